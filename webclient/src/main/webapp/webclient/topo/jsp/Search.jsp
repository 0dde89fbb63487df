<%-- WLANTopoSearchAction (forwards searchView, selectorView, singleSelectorView): the search
     fields of the view (keys) with their default values, and the devices found (viewData). The
     selector views pick devices for a configuration page. --%>
<% request.setAttribute("pageTitle", "Search"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form method="post" action="/topoSearch.do" onsubmit="for (var i = 0; this['criteriaValues' + i]; i++) { var v = this['criteriaValues' + i]; var off = v.value == ''; v.disabled = off; this['selectedKeys' + i].disabled = off; this['selectedConditions' + i].disabled = off; }">
<input type="hidden" name="method" value="search">
<input type="hidden" name="viewId" value="<c:out value='${viewId}'/>">
<input type="hidden" name="searchAction" value="<c:out value='${searchAction}'/>">
<input type="hidden" name="ComplexSearchView" value="<c:out value='${ComplexSearchView}'/>">
<input type="hidden" name="forwardTo" value="<c:out value='${forwardTo}'/>">
<table class="form">
<c:set var="rowCount" value="${empty rows || rows < 3 ? 3 : rows}"/>
<c:forEach var="i" begin="0" end="${rowCount - 1}">
<tr><td><select name="selectedKeys" id="selectedKeys${i}"><c:forEach var="key" items="${keys}"><option value="<c:out value='${key.name}'/>" <c:if test="${key.name == searchForm.selectedKeys[i]}">selected</c:if>><c:out value="${key.displayName}"/></option></c:forEach></select></td>
<td><select name="selectedConditions" id="selectedConditions${i}"><c:forEach var="op" items="equals,notequals,contains,doesntcontain,startswith,endswith"><option <c:if test="${op == searchForm.selectedConditions[i]}">selected</c:if>>${op}</option></c:forEach></select></td>
<td><input type="text" name="criteriaValues" id="criteriaValues${i}" value="<c:out value='${searchForm.criteriaValues[i]}'/>"></td></tr>
</c:forEach>
</table>
<input type="submit" value="Search"> (rows with a value count, all of them must match)
</form>
<c:url var="moreUrl" value="/topoSearch.do"><c:param name="method" value="more"/><c:param name="rows" value="${rowCount}"/><c:param name="viewId" value="${viewId}"/><c:param name="searchAction" value="${searchAction}"/><c:param name="ComplexSearchView" value="${ComplexSearchView}"/><c:param name="forwardTo" value="${forwardTo}"/></c:url>
<c:url var="fewerUrl" value="/topoSearch.do"><c:param name="method" value="fewer"/><c:param name="rows" value="${rowCount}"/><c:param name="viewId" value="${viewId}"/><c:param name="searchAction" value="${searchAction}"/><c:param name="ComplexSearchView" value="${ComplexSearchView}"/><c:param name="forwardTo" value="${forwardTo}"/></c:url>
<p><a href="${moreUrl}">More rows</a> | <a href="${fewerUrl}">Fewer rows</a></p>
<c:url var="action" scope="request" value="/topoSearch.do"><c:forEach var="p" items="${paramValues}"><c:if test="${p.key != 'viewLength' && p.key != 'FROM_INDEX'}"><c:forEach var="v" items="${p.value}"><c:param name="${p.key}" value="${v}"/></c:forEach></c:if></c:forEach><c:param name="FROM_INDEX" value="1"/></c:url><jsp:include page="/webclient/common/jsp/PageLengthConfig.jsp"/>
<table class="attrMap report"><tr><th>Device</th><th>IP address</th><th>Category</th></tr>
<c:forEach var="row" items="${viewData}">
<c:url var="devUrl" value="/devices/objectdetails.do"><c:param name="name" value="${row.name}"/><c:param name="requestid" value="SNAPSHOT"/></c:url>
<tr><td><a href="${devUrl}"><c:out value="${row.displayName}"/></a></td><td><c:out value="${row.ipAddress}"/></td><td><c:out value="${row.category}"/></td></tr>
</c:forEach>
</table>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
