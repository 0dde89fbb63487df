<%-- UpdateProfilesAction (forward configure): one notification profile. --%>
<% request.setAttribute("pageTitle", "Notification profile"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/UpdateProfiles.do" method="post">
<table class="form">
<tr><th>profiletype</th><td><html:text property="profiletype"/></td></tr>
<tr><th>profileName</th><td><html:text property="profileName"/></td></tr>
<tr><th>name</th><td><html:text property="name"/></td></tr>
<tr><th>toAddress</th><td><html:text property="toAddress"/></td></tr>
<tr><th>fromAddress</th><td><html:text property="fromAddress"/></td></tr>
<tr><th>subject</th><td><html:text property="subject"/></td></tr>
<tr><th>message</th><td><html:text property="message"/></td></tr>
<tr><th>audioFile</th><td><html:text property="audioFile"/></td></tr>
<tr><th>command</th><td><html:text property="command"/></td></tr>
<tr><th>specific</th><td><html:text property="specific"/></td></tr>
<tr><th>generic</th><td><html:text property="generic"/></td></tr>
<tr><th>trap_port</th><td><html:text property="trap_port"/></td></tr>
<tr><th>enterprise</th><td><html:text property="enterprise"/></td></tr>
<tr><th>community</th><td><html:text property="community"/></td></tr>
<tr><th>peername</th><td><html:text property="peername"/></td></tr>
<tr><th>varbinds</th><td><c:forEach var="vb" items="${notificationProfile.map.varbinds}"><input type="text" name="varbinds" value="<c:out value="${vb}"/>" onchange="this.name = this.value ? 'varbinds' : ''"> </c:forEach><input type="text" onchange="this.name = this.value ? 'varbinds' : ''"> (OID:type:value)</td></tr>
<tr><td></td><td><input type="hidden" name="operation" value="${notificationProfile.map.operation == 'modify' || notificationProfile.map.operation == 'update' ? 'update' : 'save'}"><input type="submit" value="Save"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
