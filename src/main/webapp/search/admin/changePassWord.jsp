<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>修改密码</title></head>
<body>
<form action="${pageContext.request.contextPath}/searchAdmin.do" method="post">
	<input type="hidden" name="dealMethod" value="changePassWord" />
	原密码：<input type="password" name="passWord" />
	新密码：<input type="password" name="newPassWord" />
	<input type="submit" value="修改" />
</form>
<p>${searchForm.infoMessage == '0' ? '密码修改成功' : searchForm.infoMessage}</p>
<a href="${pageContext.request.contextPath}/searchAdmin.do?dealMethod=logout">退出</a>
</body>
</html>
