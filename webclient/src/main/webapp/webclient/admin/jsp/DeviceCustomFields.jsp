<%-- DeviceCustomFieldsAction (forwards deviceCustomFields, addDeviceCustomFields, addnewfield): the custom fields of devices. --%>
<% request.setAttribute("pageTitle", "Device custom fields"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/DeviceCustomFields.do" method="post">
<table class="form">
<tr><th>fieldname</th><td><input type="text" name="fieldname" value="<c:out value='${param.fieldname}'/>"></td></tr>
<tr><th>fieldtype</th><td><input type="text" name="fieldtype" value="<c:out value='${param.fieldtype}'/>"></td></tr>
<tr><th>fieldlength</th><td><input type="text" name="fieldlength" value="<c:out value='${param.fieldlength}'/>"></td></tr>
<tr><th>description</th><td><input type="text" name="description" value="<c:out value='${param.description}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="operation" value="add"><input type="submit" value="Add field"></td></tr>
</table>
</form>
<form action="/admin/DeviceCustomFields.do" method="post">
<table class="form">
<tr><th>fieldname</th><td><input type="text" name="fieldname" value="<c:out value='${param.fieldname}'/>"></td></tr>
<tr><th>fieldid</th><td><input type="text" name="fieldid" value="<c:out value='${param.fieldid}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="operation" value="delete"><input type="submit" value="Delete field"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
