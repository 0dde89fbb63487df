<%-- AddNetworkAction and EditNetworkAction (forward response): the networks, the result of the operation, a network form. --%>
<% request.setAttribute("pageTitle", "Networks"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/AddNetwork.do" method="post">
<table class="form">
<tr><th>ipAddress</th><td><html:text property="ipAddress"/></td></tr>
<tr><th>netmask</th><td><html:text property="netmask"/></td></tr>
<tr><th>snmpport</th><td><html:text property="snmpport"/></td></tr>
<tr><th>community</th><td><html:text property="community"/></td></tr>
<tr><th>cliEnabled</th><td><html:checkbox property="cliEnabled"/></td></tr>
<tr><th>cliusername</th><td><html:text property="cliusername"/></td></tr>
<tr><th>clipassword</th><td><html:password property="clipassword" redisplay="false"/></td></tr>
<tr><th>cliPrompt</th><td><html:text property="cliPrompt"/></td></tr>
<tr><th>clipasswordprompt</th><td><html:text property="clipasswordprompt"/></td></tr>
<tr><th>clienableprompt</th><td><html:text property="clienableprompt"/></td></tr>
<tr><th>cliport</th><td><html:text property="cliport"/></td></tr>
<tr><td></td><td><input type="hidden" name="operation" value="<c:out value="${empty details ? 'add' : 'edit'}"/>"><input type="submit" value="Add network"></td></tr>
</table>
</html:form>
<p>Per network: <code>/admin/AddNetwork.do?operation=delete|rediscover&amp;networkName=&lt;net&gt;</code>, <code>/admin/EditNetwork.do?ipName=&lt;net&gt;</code> (load for editing; save with operation=edit).</p>
<c:forEach var="net" items="${networks}"><p><c:out value="${net.key}"/>: <a href="/admin/EditNetwork.do?ipName=<c:out value='${net.key}'/>">edit</a> | <a href="/admin/AddNetwork.do?operation=rediscover&amp;networkName=<c:out value='${net.key}'/>">rediscover</a> | <a href="/admin/AddNetwork.do?operation=delete&amp;networkName=<c:out value='${net.key}'/>">delete</a></p></c:forEach>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
