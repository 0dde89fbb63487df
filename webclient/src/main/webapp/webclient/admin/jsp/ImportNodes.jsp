<%-- ImportNodesAction (forward response): the result (importresult). --%>
<% request.setAttribute("pageTitle", "Import nodes"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/ImportNodes.do" method="post">
<table class="form">
<tr><th>nodes</th><td><html:textarea property="nodes" rows="5" cols="40"/></td></tr>
<tr><th>netmask</th><td><html:text property="netmask"/></td></tr>
<tr><td></td><td><input type="submit" value="Import"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
