<%-- NotificationAssociation (forwards configWatchList, WatchListPage): the devices a notification profile is for. --%>
<% request.setAttribute("pageTitle", "Devices of a notification profile"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/NotificationAssociation.do" method="post">
<table class="form">
<tr><th>profileName</th><td><input type="text" name="profileName" value="<c:out value='${param.profileName}'/>"></td></tr>
<tr><th>selitems</th><td><input type="text" name="selitems" value="<c:out value='${param.selitems}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="method" value="storeSelectedList"><input type="submit" value="Save"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
