<%-- AckUnackHandler.alarmProperties (forward alarmProperties): the alarm (prop) with the expert
     alert's description, action and link when the alarm has one. --%>
<% request.setAttribute("pageTitle", "Alarm"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty prop.detailsurl}"><p><a href="<c:out value='${prop.detailsurl}'/>">More about this alert</a></p></c:if>
<c:url var="delUrl" value="/fault/FaultTempCV.do"><c:param name="method" value="alarmProperties"/><c:param name="operation" value="Delete"/><c:param name="entity" value="${prop.entity}"/></c:url>
<p><a href="/fault/FaultTempCV.do?method=fetchTempCV">Alarms</a> | <a href="${delUrl}">Delete this alarm</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
