<%-- AddUserAction (forward success): the message and a link back to the form. --%>
<% request.setAttribute("pageTitle", "User added"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p><a href="<c:out value='${actionURL}'/>"><c:out value="${msgForUrl}"/></a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
