<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="admin" value="${pageContext.request.contextPath}/searchAdmin.do" />
<html>
<head><title>站点管理</title></head>
<body>
<table>
	<tr><th>站点Id</th><th>站点名</th><th></th><th>修改</th><th></th></tr>
	<c:forEach var="site" items="${searchForm.resultList}">
		<c:set var="siteId" value="${fn:escapeXml(site[0])}" />
		<c:set var="siteName" value="${fn:escapeXml(site[1])}" />
		<tr>
			<td>${siteId}</td>
			<td>${siteName}</td>
			<td><form action="${admin}" method="post">
				<input type="hidden" name="dealMethod" value="deleteSite" />
				<input type="hidden" name="siteId" value="${siteId}" />
				<input type="submit" value="删除" />
			</form></td>
			<td><form action="${admin}" method="post">
				<input type="hidden" name="dealMethod" value="modifySite" />
				<input type="hidden" name="siteId" value="${siteId}" />
				<input type="text" name="newSiteId" value="${siteId}" />
				<input type="text" name="newSiteName" value="${siteName}" />
				<input type="submit" value="修改" />
			</form></td>
			<td><form action="${pageContext.request.contextPath}/search.do" method="post">
				<input type="hidden" name="dealMethod" value="search" />
				<input type="hidden" name="siteId" value="${siteId}" />
				<input type="submit" value="建立索引" />
			</form></td>
		</tr>
	</c:forEach>
</table>
<form action="${admin}" method="post">
	<input type="hidden" name="dealMethod" value="addSite" />
	站点Id：<input type="text" name="siteId" />
	站点名：<input type="text" name="siteName" />
	<input type="submit" value="添加站点" />
</form>
<a href="${pageContext.request.contextPath}/search/admin/changePassWord.jsp">修改密码</a>
<a href="${admin}?dealMethod=logout">退出</a>
</body>
</html>
