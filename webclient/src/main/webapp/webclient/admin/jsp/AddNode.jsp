<%-- AddNodeAction (forward response): defaults (operation=add), then the result of adding a node or a range. --%>
<% request.setAttribute("pageTitle", "Add a node or a range"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/AddNode.do" method="post">
<table class="form">
<tr><th>rangeOfDevice</th><td><html:text property="rangeOfDevice"/></td></tr>
<tr><th>ipAddress</th><td><html:text property="ipAddress"/></td></tr>
<tr><th>startip</th><td><html:text property="startip"/></td></tr>
<tr><th>endip</th><td><html:text property="endip"/></td></tr>
<tr><th>netmask</th><td><html:text property="netmask"/></td></tr>
<tr><th>snmpport</th><td><html:text property="snmpport"/></td></tr>
<tr><th>community</th><td><html:text property="community"/></td></tr>
<tr><th>writeCommunity</th><td><html:text property="writeCommunity"/></td></tr>
<tr><th>cliusername</th><td><html:text property="cliusername"/></td></tr>
<tr><th>clipassword</th><td><html:password property="clipassword" redisplay="false"/></td></tr>
<tr><th>cliPrompt</th><td><html:text property="cliPrompt"/></td></tr>
<tr><th>clipasswordprompt</th><td><html:text property="clipasswordprompt"/></td></tr>
<tr><th>clienableprompt</th><td><html:text property="clienableprompt"/></td></tr>
<tr><th>cliport</th><td><html:text property="cliport"/></td></tr>
<tr><td></td><td><input type="submit" value="Add"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
