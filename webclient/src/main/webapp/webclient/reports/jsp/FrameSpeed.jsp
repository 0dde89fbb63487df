<%-- FrameSpeedReport (forwards FrameSpeedReport, FrameSpeedReportNW): frames per rate and station over a period (APListVector), or rfDisabled. --%>
<% request.setAttribute("pageTitle", "Frame rates by station"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/reports/jspf/period.jspf" %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
