<%-- SecuritySnapshotAction (forward SecuritySnapshot): the bar chart of security modes by SSID and, for one SSID (category), its radios. --%>
<% request.setAttribute("pageTitle", "Security modes by SSID"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty SecuritySnapshot}"><p><img src="/temp/${SecuritySnapshot}" alt="Security modes"></p></c:if>
<form method="get" action="/reports/SecuritySnapshotAction.do">Radios of the SSID <input type="text" name="category" value="<c:out value="${param.category}"/>"> <input type="submit" value="Show"></form>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList(new String[] {"apDisplayName", "rfIntfName", "operMode", "channel", "vendor", "encType", "authType"})); %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
