<%-- The outcome of a device operation (forward response of FirmwareJobAction): result and
     resultMessage, and what the action put in the request. --%>
<% request.setAttribute("pageTitle", "Result"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
