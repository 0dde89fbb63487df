<%-- DeviceSpecificReports method=getChart (forward customgraph): one graph of a device's snapshot (imgFile) with its data. --%>
<% request.setAttribute("pageTitle", "Device graph"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<h3><c:out value="${title}"/></h3><c:if test="${!empty imgFile}"><p><img src="/temp/${imgFile}" alt="graph"></p></c:if>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
