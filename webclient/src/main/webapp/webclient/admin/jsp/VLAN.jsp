<%-- AddVLANAction (forward configPage): the VLANs. --%>
<% request.setAttribute("pageTitle", "VLANs"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/AddVLAN.do" method="post">
<table class="form">
<tr><th>reqType</th><td><html:text property="reqType"/></td></tr>
<tr><th>vlanId</th><td><html:text property="vlanId"/></td></tr>
<tr><th>vlanName</th><td><html:text property="vlanName"/></td></tr>
<tr><th>vlanSSID</th><td><html:text property="vlanSSID"/></td></tr>
<tr><th>nativeVLAN</th><td><html:text property="nativeVLAN"/></td></tr>
<tr><th>servicePriority</th><td><html:text property="servicePriority"/></td></tr>
<tr><th>maxClientsAllowed</th><td><html:text property="maxClientsAllowed"/></td></tr>
<tr><td></td><td><input type="submit" value="Go"></td></tr>
</table>
</html:form>
<p>reqType: set (add), get (one, by vlanId), update (selectedVLANID), delete (selectedKeys, a comma list); none: the list.</p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
