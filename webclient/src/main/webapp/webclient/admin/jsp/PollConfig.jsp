<%-- PollConfigAction (forward show): the access points' polling objects, their intervals and whether they run. --%>
<% request.setAttribute("pageTitle", "Polling intervals"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/PollConfig.do" method="post"><input type="hidden" name="save" value="true">
<table class="attrMap"><c:forEach var="p" items="${wifiPollObjectVect}"><tr><td><c:out value="${p.displayname}"/></td><td><input type="checkbox" name="active_ap_<c:out value='${p.wifiPolledData}'/>" <c:if test="${p.activeofPolledData == 'true'}">checked</c:if>></td><td><input type="text" name="interval_ap_<c:out value='${p.wifiPolledData}'/>" value="<c:out value='${p.intervalOfPolledData}'/>"> minutes</td></tr></c:forEach></table>
<input type="submit" value="Save"></form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
