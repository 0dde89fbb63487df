<%-- RFSignalReportDataSource (forward RFSNRReport): signal, noise and SNR of each radio, sortable by column. --%>
<% request.setAttribute("pageTitle", "Signal and noise of the radios"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p>Sort by column <c:forEach var="i" begin="0" end="7"><a href="/reports/RFSignalReport.do?SortByColumn=${i}&amp;Ordering=desc"><c:out value="${i}"/></a> </c:forEach></p>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList(new Integer[] {2, 4, 5, 6, 7, 8, 9, 10})); %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
