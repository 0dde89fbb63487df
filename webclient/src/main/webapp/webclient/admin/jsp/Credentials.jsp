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
<tr><th>protocol</th><td><html:text property="protocol"/></td></tr>
<tr><th>cliusername</th><td><html:text property="cliusername"/></td></tr>
<tr><th>clipassword</th><td><html:password property="clipassword"/></td></tr>
<tr><th>enablePassword</th><td><html:password property="enablePassword"/></td></tr>
<tr><th>loginPrompt</th><td><html:text property="loginPrompt"/></td></tr>
<tr><th>passwordPrompt</th><td><html:text property="passwordPrompt"/></td></tr>
<tr><th>prompt</th><td><html:text property="prompt"/></td></tr>
<tr><th>enablePrompt</th><td><html:text property="enablePrompt"/></td></tr>
<tr><th>port</th><td><html:text property="port"/></td></tr>
<c:if test="${httpEnable}">
<tr><th>httpport</th><td><input type="text" name="httpport" value="<c:out value='${httpport}'/>"></td></tr>
<tr><th>linetoscan</th><td><input type="text" name="linetoscan" value="<c:out value='${linetoscan}'/>"></td></tr>
<tr><th>modifiedUserNames</th><td><input type="text" name="modifiedUserNames" value="<c:forEach var="u" items="${httpuser}" varStatus="s"><c:if test="${!s.first}">,</c:if><c:out value="${u}"/></c:forEach>"></td></tr>
<tr><th>modifiedPassword</th><td><input type="password" name="modifiedPassword" value="<c:forEach var="p" items="${httppass}" varStatus="s"><c:if test="${!s.first}">,</c:if><c:out value="${p}"/></c:forEach>"></td></tr>
</c:if>
<tr><td></td><td><select name="reqType"><option>setGlobalCredentials</option><option>setCredentials</option><option>getCredentials</option><option>getGlobalCredentials</option></select><input type="submit" value="Go"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
