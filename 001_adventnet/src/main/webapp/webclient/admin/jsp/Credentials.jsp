<%-- CredentialsAction (forward credentialsPage): device or global SNMP, CLI and HTTP credentials. --%>
<% request.setAttribute("pageTitle", "Credentials"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/Credentials.do" method="post">
<table class="form">
<tr><th>enableSNMP</th><td><html:checkbox property="enableSNMP"/></td></tr>
<tr><th>enableTelnet</th><td><html:checkbox property="enableTelnet"/></td></tr>
<tr><th>deviceName</th><td><html:text property="deviceName"/></td></tr>
<tr><th>snmpport</th><td><html:text property="snmpport"/></td></tr>
<tr><th>community</th><td><html:text property="community"/></td></tr>
<tr><th>writeCommunity</th><td><html:text property="writeCommunity"/></td></tr>
<tr><th>snmpRetries</th><td><html:text property="snmpRetries"/></td></tr>
<tr><th>snmpTimeout</th><td><html:text property="snmpTimeout"/></td></tr>
<tr><th>cliusername</th><td><html:text property="cliusername"/></td></tr>
<tr><th>clipassword</th><td><html:password property="clipassword" redisplay="false"/></td></tr>
<tr><th>prompt</th><td><html:text property="prompt"/></td></tr>
<tr><th>port</th><td><html:text property="port"/></td></tr>
<tr><td></td><td><select name="reqType"><option>setGlobalCredentials</option><option>setCredentials</option><option>getCredentials</option><option>getGlobalCredentials</option></select><input type="submit" value="Go"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
