<%-- The forwards onerror, authError and messagePage: the errors and messages the action saved,
     and what it put in the request. --%>
<% request.setAttribute("pageTitle", "The request could not be done"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
