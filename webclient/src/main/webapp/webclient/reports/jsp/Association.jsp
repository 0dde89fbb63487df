<%-- AssociationHistoryAction (forwards CurrentAssociation, AssociationPage, BySession, default): the current associations, or the association history of access points, mobile units or sessions over a time range, with its chart. --%>
<% request.setAttribute("pageTitle", "Associations"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty AssoChart}"><p><img src="/temp/${AssoChart}" alt="Associations"></p></c:if>
<c:if test="${reportType != 'Current'}">
<form method="post" action="/reports/AssociationHistoryAction.do">
<input type="hidden" name="reportType" value="<c:out value="${reportType}"/>"><input type="hidden" name="reportName" value="<c:out value="${empty reportName ? param.reportName : reportName}"/>">
<input type="hidden" name="device" value="<c:out value="${param.device}"/>">
Time <select name="time"><c:forEach var="t" items="${associationHistory.map.timeLists}" varStatus="s"><option value="${t}" <c:if test="${t == associationHistory.map.time}">selected</c:if>><c:out value="${associationHistory.map.timeListValues[s.index]}"/></option></c:forEach></select>
or from <input type="text" name="startTime" value="<c:out value="${associationHistory.map.startTime}"/>"> to <input type="text" name="endTime" value="<c:out value="${associationHistory.map.endTime}"/>">
<input type="submit" name="show" value="Show Report">
</form>
<c:forEach var="row" items="${viewData}"><c:if test="${!empty row.name}"><c:url var="dUrl" value="/reports/AssociationHistoryAction.do"><c:param name="reportType" value="${reportType}"/><c:param name="reportName" value="AssociationReport"/><c:param name="device" value="${row.name}"/><c:param name="deviceDisplayName" value="${row.displayName}"/></c:url><a href="${dUrl}"><c:out value="${empty row.displayName ? row.name : row.displayName}"/></a> </c:if></c:forEach>
</c:if>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList("Current".equals(request.getAttribute("reportType")) ? new String[] {"MUName", "APName", "AssociationTime", "SessionDuration", "ssid"}
    : new String[] {"MUName", "APName", "AssociationTime", "DisassociationTime", "SessionDuration", "TotalSessionDuration"})); %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
