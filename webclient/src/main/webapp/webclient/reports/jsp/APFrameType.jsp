<%-- APFrameTypeReport (forward APFrameTypeReport): the frame history of one station (selectedAP) with its line and pie charts. --%>
<% request.setAttribute("pageTitle", "Frames of a station"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p><c:if test="${!empty lineChartURL}"><img src="/temp/${lineChartURL}" alt="Frames over time"></c:if> <c:if test="${!empty pieChartURL}"><img src="/temp/${pieChartURL}" alt="Frame types"></c:if></p>
<c:set var="repPdf" value="false"/>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
