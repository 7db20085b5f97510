<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<c:set var="keyValue" value="${fn:escapeXml(searchForm.keyValue)}" />
<c:set var="currPage" value="${searchForm.pagination.currPage}" />
<c:set var="action" value="${pageContext.request.contextPath}/search.do" />
<html>
<head><title>站内搜索</title></head>
<body>
<form action="${action}" method="post">
	<input type="hidden" name="dealMethod" value="searchlist" />
	<input type="text" name="keyValue" value="${keyValue}" />
	<input type="submit" value="搜索" />
</form>
<p>${searchForm.infoMessage}</p>
<c:if test="${not empty searchForm.keyValue and empty searchForm.infoMessage}">
	<p>共${searchForm.resultCount}条结果，用时${searchForm.searchTime}毫秒，当前显示第${searchForm.infoStart}-${searchForm.infoEnd}条</p>
	<c:forEach var="entity" items="${searchForm.resultList}">
		<p><a href="${entity.href}">${entity.name}</a><br />${entity.result}<br />${entity.lastModifyTime} ${entity.fileSize}</p>
	</c:forEach>
	<c:if test="${currPage > 1}">
		<form action="${action}" method="post">
			<input type="hidden" name="dealMethod" value="searchlist" />
			<input type="hidden" name="keyValue" value="${keyValue}" />
			<input type="hidden" name="pagination.currPage" value="${currPage - 1}" />
			<input type="submit" value="上一页" />
		</form>
	</c:if>
	<c:if test="${searchForm.infoEnd < searchForm.resultCount}">
		<form action="${action}" method="post">
			<input type="hidden" name="dealMethod" value="searchlist" />
			<input type="hidden" name="keyValue" value="${keyValue}" />
			<input type="hidden" name="pagination.currPage" value="${currPage + 1}" />
			<input type="submit" value="下一页" />
		</form>
	</c:if>
</c:if>
</body>
</html>
