<%-- PollAdminAction (forward show): which polls run per category and type. --%>
<% request.setAttribute("pageTitle", "Poll administration"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/PollAdmin.do" method="post"><input type="hidden" name="save" value="true">
<table class="attrMap"><c:forEach var="cat" items="${pollAdminProp}"><c:forEach var="t" items="${cat.value}"><c:if test="${t.key != 'name'}"><tr><td><c:out value="${cat.key}"/></td><td><c:out value="${t.key}"/></td><td><input type="checkbox" name="<c:out value='${cat.key}-${t.key}'/>" <c:if test="${t.value.enable == 'true'}">checked</c:if>></td></tr></c:if></c:forEach></c:forEach></table>
<input type="submit" value="Save"></form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
