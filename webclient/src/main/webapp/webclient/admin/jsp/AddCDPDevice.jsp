<%-- AddCDPDeviceAction (forward response): the result (cdpresult). --%>
<% request.setAttribute("pageTitle", "Add a CDP device"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/AddCDPDevice.do" method="post">
<table class="form">
<tr><th>ipAddress</th><td><html:text property="ipAddress"/></td></tr>
<tr><th>snmpport</th><td><html:text property="snmpport"/></td></tr>
<tr><th>community</th><td><html:text property="community"/></td></tr>
<tr><td></td><td><input type="submit" value="Add"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
