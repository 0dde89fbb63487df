<%-- AckUnackHandler (the host's alarm view): fetchTempCV (forward alarmView) lists the alarms
     (viewData) of a severity, device or the watch list; ackUnAckAlarm acknowledges or
     unacknowledges the checked ones (success); each opens its properties. --%>
<% request.setAttribute("pageTitle", "WatchListAlarms".equals(request.getAttribute("Chart")) ? "Watch list alarms" : "Alarms"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty success}"><div class="success"><c:out value="${success}"/></div></c:if>
<c:if test="${!empty failure}"><div class="failure"><c:out value="${failure}"/></div></c:if>
<p>Severity: <c:forEach var="s" items="All,Critical,Major,Minor,Warning,Clear"><a href="/fault/FaultTempCV.do?method=fetchTempCV&amp;severity=${s}&amp;Chart=${Chart}&amp;selectedOption=${fn:escapeXml(selectedOption)}">${s}</a> </c:forEach></p>
<form method="post" action="/fault/FaultTempCV.do">
<input type="hidden" name="method" value="ackUnAckAlarm">
<input type="hidden" name="viewId" value="<c:out value='${viewId}'/>">
<input type="hidden" name="Chart" value="<c:out value='${Chart}'/>">
<input type="hidden" name="selectedOption" value="<c:out value='${selectedOption}'/>">
<input type="hidden" name="severity" value="<c:out value='${severity}'/>">
<input type="hidden" name="selectedEntity" value="">
<table class="attrMap report"><tr><th></th><th>Severity</th><th>Device</th><th>Message</th><th>Acknowledged by</th><th>Time</th></tr>
<c:forEach var="a" items="${viewData}">
<c:url var="propUrl" value="/fault/FaultTempCV.do"><c:param name="method" value="alarmProperties"/><c:param name="entity" value="${a.entity}"/></c:url>
<tr><td><input type="checkbox" value="<c:out value='${a.entity}'/>" onclick="var f=this.form.selectedEntity;var l=f.value==''?[]:f.value.split(',');var i=l.indexOf(this.value);if(this.checked&&i<0)l.push(this.value);if(!this.checked&&i>=0)l.splice(i,1);f.value=l.join(',');"></td>
<td><c:out value="${a.stringseverity}"/></td><td><c:out value="${a.source}"/></td><td><a href="${propUrl}"><c:out value="${a.message}"/></a></td>
<td><c:out value="${a.who}"/></td><td><c:out value="${a.modTime}"/></td></tr>
</c:forEach>
</table>
<button type="submit" name="ackaction" value="true">Acknowledge</button> <button type="submit" name="ackaction" value="false">Unacknowledge</button>
</form>
<c:url var="action" scope="request" value="/fault/FaultTempCV.do"><c:param name="method" value="fetchTempCV"/><c:param name="selectedOption" value="${selectedOption}"/></c:url><jsp:include page="/webclient/common/jsp/PageLengthConfig.jsp"/>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
