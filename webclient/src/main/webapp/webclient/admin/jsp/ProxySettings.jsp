<%-- ProxySettingsAction (forwards showInMainTab, showInPopup): the proxy and the check for a new version. --%>
<% request.setAttribute("pageTitle", "Proxy and updates"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/ProxySettings.do" method="post">
<table class="form">
<tr><th>ipaddress</th><td><html:text property="ipaddress"/></td></tr>
<tr><th>proxyport</th><td><html:text property="proxyport"/></td></tr>
<tr><th>username</th><td><html:text property="username"/></td></tr>
<tr><th>password</th><td><html:password property="password" redisplay="false"/></td></tr>
<tr><th>isAutoUpdate</th><td><html:checkbox property="isAutoUpdate"/></td></tr>
<tr><td></td><td><input type="hidden" name="operation" value="save"><input type="submit" value="Save"></td></tr>
</table>
</html:form>
<p><a href="/admin/ProxySettings.do?operation=check&amp;checkForUpdate=true">Check for a new version</a></p>
<c:if test="${proxyWarning == 'true'}"><p>The update site could not be reached.</p></c:if>
<c:if test="${proxyWarning == 'false'}"><p>A newer version is available.</p></c:if>
<c:if test="${!empty latestVer}"><p>This is the latest version (installed <c:out value="${currentVer}"/>, newest <c:out value="${latestVer}"/>).</p></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
