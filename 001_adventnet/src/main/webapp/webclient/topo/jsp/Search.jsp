<%-- WLANTopoSearchAction (forwards searchView, selectorView, singleSelectorView): the search
     fields of the view (keys) with their default values, and the devices found (viewData). The
     selector views pick devices for a configuration page. --%>
<% request.setAttribute("pageTitle", "Search"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form method="post" action="/topoSearch.do">
<input type="hidden" name="method" value="search">
<input type="hidden" name="viewId" value="<c:out value='${viewId}'/>">
<input type="hidden" name="searchAction" value="<c:out value='${searchAction}'/>">
<input type="hidden" name="ComplexSearchView" value="<c:out value='${ComplexSearchView}'/>">
<input type="hidden" name="forwardTo" value="<c:out value='${forwardTo}'/>">
<table class="form">
<c:forEach var="key" items="${keys}" varStatus="s">
<tr><th><c:out value="${key.displayName}"/><input type="hidden" name="selectedKeys" value="<c:out value='${key.name}'/>"></th>
<td><select name="selectedConditions"><c:forEach var="op" items="equals,notequals,contains,doesntcontain,startswith,endswith"><option>${op}</option></c:forEach></select>
<input type="text" name="criteriaValues" value=""></td></tr>
</c:forEach>
</table>
<input type="submit" value="Search">
</form>
<table class="attrMap report"><tr><th>Device</th><th>IP address</th><th>Category</th></tr>
<c:forEach var="row" items="${viewData}">
<c:url var="devUrl" value="/devices/objectdetails.do"><c:param name="name" value="${row.name}"/><c:param name="requestid" value="SNAPSHOT"/></c:url>
<tr><td><a href="${devUrl}"><c:out value="${row.displayName}"/></a></td><td><c:out value="${row.ipAddress}"/></td><td><c:out value="${row.category}"/></td></tr>
</c:forEach>
</table>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
