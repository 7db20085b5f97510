<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>搜索管理登录</title></head>
<body>
<form action="${pageContext.request.contextPath}/searchAdmin.do" method="post">
	<input type="hidden" name="dealMethod" value="checkLogin" />
	用户名：<input type="text" name="userName" />
	密码：<input type="password" name="passWord" />
	<input type="submit" value="登录" />
</form>
<p>${searchForm.infoMessage}</p>
</body>
</html>
