<%-- FavouriteLinkAction (forwards AddLinks, personalize, FavouriteLinks, DeleteLinks): the favourite links of the user. --%>
<% request.setAttribute("pageTitle", "Favourite links"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:forEach var="l" items="${FavLinks}"><p><c:out value="${l}"/></p></c:forEach>
<form action="/FavouriteLink.do" method="post">
<table class="form">
<tr><th>linkName</th><td><input type="text" name="linkName" value="<c:out value='${param.linkName}'/>"></td></tr>
<tr><th>linkUrl</th><td><input type="text" name="linkUrl" value="<c:out value='${param.linkUrl}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="method" value="addLink"><input type="submit" value="Add link"></td></tr>
</table>
</form>
<form action="/FavouriteLink.do" method="post">
<table class="form">
<tr><th>linkName</th><td><input type="text" name="linkName" value="<c:out value='${param.linkName}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="method" value="deleteLink"><input type="submit" value="Delete link"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
