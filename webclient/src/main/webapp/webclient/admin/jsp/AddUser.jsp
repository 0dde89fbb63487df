<%-- The add-user form (/admin/InvokeAddUserForm.do) and AddUserAction's failure page. --%>
<% request.setAttribute("pageTitle", "Add a user"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/AddUser.do" method="post">
<table class="form">
<tr><th>username</th><td><html:text property="username"/></td></tr>
<tr><th>password</th><td><input type="password" name="password"></td></tr>
<tr><th>repassword</th><td><html:password property="repassword" redisplay="false"/></td></tr>
<tr><th>existingGroups</th><td><html:select property="existingGroups" multiple="true"><html:option value="Administrators">Administrators</html:option><html:option value="Operators">Operators</html:option></html:select></td></tr>
<tr><th>newGroup</th><td><html:text property="newGroup"/></td></tr>
<tr><th>passwordExpiryTime (days)</th><td><html:text property="passwordExpiryTime"/></td></tr>
<tr><th>accountExpiryTime (days)</th><td><html:text property="accountExpiryTime"/></td></tr>
<tr><td></td><td><input type="submit" value="Add"></td></tr>
</table>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
