<%-- DDCAction (forward show): the devices that depend on a device. --%>
<% request.setAttribute("pageTitle", "Device dependencies"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/DDC.do" method="post">
<table class="form">
<tr><th>name</th><td><input type="text" name="name" value="<c:out value='${param.name}'/>"></td></tr>
<tr><th>downstreamDevices</th><td><input type="text" name="downstreamDevices" value="<c:out value='${param.downstreamDevices}'/>"></td></tr>
<tr><th>removedDev</th><td><input type="text" name="removedDev" value="<c:out value='${param.removedDev}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="save" value="true"><input type="submit" value="Save"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
