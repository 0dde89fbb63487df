<%-- The outcome of a topology operation (forwards reloadview, mapreloadview, retraceresultpage of
     the topology actions): the messages they set (successmsg, failuremsg, processed, failure,
     mark_status ...) and the rest of what they put in the request. --%>
<% request.setAttribute("pageTitle", "Result"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:forEach var="k" items="successmsg,processed,success,refreshresult,device_operation_result,port_block_result,mark_status,retraceresult">
<c:if test="${!empty requestScope[k]}"><div class="success" id="msg-${k}"><c:out value="${requestScope[k]}"/></div></c:if></c:forEach>
<c:forEach var="k" items="failuremsg,failure,unauthorized,notinitialized,insufficient,message">
<c:if test="${!empty requestScope[k]}"><div class="failure" id="msg-${k}"><c:out value="${requestScope[k]}"/></div></c:if></c:forEach>
<c:set var="back" value="${empty param.name ? (empty param.keys ? param.deviceName : param.keys) : param.name}"/>
<c:if test="${!empty back && !fn:contains(back, ',')}"><c:url var="backUrl" value="/devices/objectdetails.do"><c:param name="name" value="${back}"/><c:param name="requestid" value="SNAPSHOT"/></c:url>
<p><a href="${backUrl}">Back to the device</a></p></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
