<%-- The host's report engine with WLANTrafficDataSource (forward report): the traffic of the radios, Ethernet interfaces or mobile units (DevType) over a period (reportPeriod). --%>
<% request.setAttribute("pageTitle", "WLAN traffic"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form method="get" action="/reports/WLANTraffic.do">
<select name="DevType"><c:forEach var="t" items="Radio,Ethernet,MobileUnit"><option <c:if test="${t == param.DevType}">selected</c:if>>${t}</option></c:forEach></select>
<select name="reportPeriod"><c:forEach var="p" items="Today,Yesterday,Last 7 Days,Last 30 Days"><option <c:if test="${p == param.reportPeriod}">selected</c:if>>${p}</option></c:forEach></select>
<input type="submit" value="Show"></form>
<c:if test="${empty ReportObject}"><p class="note">No data.</p></c:if>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList("MobileUnit".equalsIgnoreCase(request.getParameter("DevType")) ? new Integer[] {1, 2, 3, 4} : new Integer[] {1, 3, 5, 7, 8})); %>
<c:set var="repPdf" value="false"/>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
