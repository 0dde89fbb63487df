<%-- FrameTypeReport (forward FrameTypeReport): management, control and data frames per station over a period (APListVector under Headers), or rfDisabled. --%>
<% request.setAttribute("pageTitle", "Frame types by station"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/reports/jspf/period.jspf" %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
