<%-- MaintenanceTaskListAction (forward show): deleting maintenance tasks (keys, a comma list). --%>
<% request.setAttribute("pageTitle", "Maintenance tasks"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/MaintenanceTaskList.do" method="post">
<table class="form">
<tr><th>keys</th><td><input type="text" name="keys" value="<c:out value='${param.keys}'/>"></td></tr>
<tr><td></td><td><input type="submit" value="Delete"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
