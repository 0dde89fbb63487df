<%-- FirmwareJobDetailsAction (forwards response, deviceResponse, groupResponse,
     jobErrorResponse): the outcome, and the job form (devices or groups, image, schedule). --%>
<% request.setAttribute("pageTitle", "Firmware upgrade job"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<c:if test="${!empty jobStatus}"><p>Job status: <c:out value="${jobStatus}"/></p></c:if>
<c:if test="${!empty currentVersion}"><p>Firmware version of the device: <c:out value="${currentVersion}"/></p></c:if>
<html:form action="/devices/FirmwareJobDetails" method="post">
<input type="hidden" name="operation" value="save">
<input type="hidden" name="source" value="<c:out value='${operation}'/>">
<input type="hidden" name="responsePage" value="<c:out value='${firmwareJob.map.selectType == "configuration" ? "configuration" : (firmwareJob.map.selectType == "group" ? "group" : "device")}'/>">
<html:hidden property="selectType"/>
<table class="form">
<tr><th>Job name</th><td><html:text property="name"/></td></tr>
<tr><th>Description</th><td><html:text property="description" size="50"/></td></tr>
<tr><th>Devices or groups (names, comma list)</th><td><html:text property="deviceName" size="50"/>
 <select name="deviceSelectType"><option value="device">devices</option><option value="group" <c:if test="${firmwareJob.map.selectType == 'group'}">selected</c:if>>groups</option></select></td></tr>
<tr><th>Display names (comma list)</th><td><html:text property="displayName" size="50"/></td></tr>
<tr><th>Image</th><td><html:select property="imageFileName"><c:forEach var="img" items="${firmwareJob.map.images}"><html:option value="${img}"><c:out value="${img}"/></html:option></c:forEach></html:select></td></tr>
<tr><th>Protocol</th><td><html:text property="protocol"/></td></tr>
<tr><th>Restore the configuration</th><td><html:text property="restoreConfiguration"/></td></tr>
<tr><th>Schedule</th><td><html:select property="scheduleType"><html:option value="Run Now">Run now</html:option><html:option value="Run Later">Run later</html:option></html:select>
 at <html:text property="scheduleTime"/> (yyyy-MM-dd HH:mm)</td></tr>
</table>
<html:submit value="Save"/>
</html:form>
<c:if test="${!empty availableDevices}">
<p>Access points (name = display name):
<c:forEach var="dev" items="${availableDevices}"><c:out value="${dev.key}"/> = <c:out value="${dev.value}"/>; </c:forEach></p>
<p>Groups: <c:forEach var="grp" items="${availableGroups}"><c:out value="${grp}"/>; </c:forEach></p>
</c:if>
<p><a href="/devices/FirmwareJob.do">Upgrade jobs</a> | <a href="/devices/FirmwareImage.do?operation=get">Images</a></p>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
