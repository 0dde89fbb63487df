<%-- APConfigAction reqType=showResult (forward resultPage): the result per setting given as
     the parameter result ("{key=value, ...}"). --%>
<% request.setAttribute("pageTitle", "Configuration result"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<table class="attrMap"><tr><th>Setting</th><th>Result</th></tr>
<c:forEach var="r" items="${result}"><tr><td><c:out value="${r.key}"/></td><td><c:out value="${r.value}"/></td></tr></c:forEach>
</table>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
