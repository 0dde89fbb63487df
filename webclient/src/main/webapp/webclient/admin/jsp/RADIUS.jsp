<%-- AddRADIUSAction (forward configPage): the RADIUS servers. --%>
<% request.setAttribute("pageTitle", "RADIUS servers"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/AddRADIUS.do" method="post">
<table class="form">
<tr><th>reqType</th><td><html:text property="reqType"/></td></tr>
<tr><th>serverName</th><td><html:text property="serverName"/></td></tr>
<tr><th>hostIpAddress</th><td><html:text property="hostIpAddress"/></td></tr>
<tr><th>authPort</th><td><html:text property="authPort"/></td></tr>
<tr><th>secret</th><td><html:password property="secret" redisplay="false"/></td></tr>
<tr><th>confirmSecret</th><td><html:password property="confirmSecret" redisplay="false"/></td></tr>
<tr><th>timeOut</th><td><html:text property="timeOut"/></td></tr>
<tr><th>maxRetries</th><td><html:text property="maxRetries"/></td></tr>
<tr><td></td><td><input type="submit" value="Go"></td></tr>
</table>
</html:form>
<p>reqType: set (add), get (one, by serverName), update (selectedServerName), delete (selectedKeys, a comma list); none: the list.</p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
