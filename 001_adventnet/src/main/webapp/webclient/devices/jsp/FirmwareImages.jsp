<%-- FirmwareImageAction operation=get (forward viewImages): the stored firmware images, to delete. --%>
<% request.setAttribute("pageTitle", "Firmware images"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<form method="post" action="/devices/FirmwareImage.do">
<input type="hidden" name="operation" value="delete">
<table class="attrMap"><tr><th></th><th>Name</th><th>File</th><th>Version</th><th>Model</th><th>Description</th></tr>
<c:forEach var="img" items="${images}">
<tr><td><input type="checkbox" name="imageFileName" value="<c:out value='${img.imageFileName}'/>"></td>
<td><c:out value="${img.name}"/></td><td><c:out value="${img.imageFileName}"/></td><td><c:out value="${img.version}"/></td>
<td><c:out value="${img.deviceModel}"/></td><td><c:out value="${img.description}"/></td></tr>
</c:forEach>
</table>
<input type="submit" value="Delete the checked images">
</form>
<p><a href="/devices/FirmwareImage.do?operation=create&amp;fullPage=true">Import an image</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
