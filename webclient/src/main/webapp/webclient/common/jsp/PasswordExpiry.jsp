<%-- LoginAction's page for an expired password or a first login: its messages. --%>
<% request.setAttribute("pageTitle", request.getAttribute("keyMessage")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p class="failure"><c:out value="${errorMessage}"/></p>
<ul>
<li><c:out value="${detailedMessage1}"/></li>
<li><c:out value="${detailedMessage2}"/></li>
<li><c:out value="${detailedMessage3}"/></li>
</ul>
<p><a href="/logout.do">Back to the login page</a></p>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
