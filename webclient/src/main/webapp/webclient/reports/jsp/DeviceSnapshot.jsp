<%-- DeviceSpecificReports (forward DeviceSnapshot): the graphs of a device's snapshot (Snapshot: graph name to image file, title and data) over TODAY, WEEK, MONTH or a CUSTOM range. --%>
<% request.setAttribute("pageTitle", "Device graphs"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form method="get" action="/reports/ChartSnapshot.do">
<input type="hidden" name="nameOfTheMO" value="<c:out value="${nameOfTheMO}"/>"><input type="hidden" name="snapshot" value="<c:out value="${param.snapshot}"/>"><input type="hidden" name="displayName" value="<c:out value="${param.displayName}"/>">
<select name="domainRange"><c:forEach var="r" items="TODAY,WEEK,MONTH,CUSTOM"><option <c:if test="${r == domainRange}">selected</c:if>>${r}</option></c:forEach></select>
from <input type="text" name="startTime" value="<c:out value="${startTime}"/>"> to <input type="text" name="endTime" value="<c:out value="${endTime}"/>"> <input type="submit" value="Show">
</form>
<c:forEach var="g" items="${Snapshot}"><h3><c:out value="${g.value.Title}"/></h3>
<c:choose><c:when test="${!empty g.value.imageFileName}"><img src="/temp/${g.value.imageFileName}" alt="${fn:escapeXml(g.key)}"></c:when><c:otherwise><p class="note">No data.</p></c:otherwise></c:choose>
<c:url var="gUrl" value="/reports/ChartSnapshot.do"><c:param name="method" value="getChart"/><c:param name="graphName" value="${g.key}"/><c:param name="nameOfTheMO" value="${nameOfTheMO}"/><c:param name="snapshot" value="${param.snapshot}"/><c:param name="domainRange" value="${domainRange}"/></c:url>
<a href="${gUrl}">This graph alone</a></c:forEach>
<c:set var="repPdf" value="false"/>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
