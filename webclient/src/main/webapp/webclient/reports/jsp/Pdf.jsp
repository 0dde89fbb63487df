<%-- FrameTypeReport and FrameSpeedReport (forwards genpdf, emailpdf): the link to the PDF written (pdfFileName; reportsName for mailing). --%>
<% request.setAttribute("pageTitle", "Report as PDF"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%
    String pdf = (String) request.getAttribute("pdfFileName");
    pageContext.setAttribute("pdfName", pdf == null ? null : new java.io.File(pdf).getName());
%>
<c:choose><c:when test="${!empty pdfName}"><p><a href="/temp/${pdfName}">The PDF</a></p></c:when><c:otherwise><p class="failure">The PDF could not be written.</p></c:otherwise></c:choose>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
