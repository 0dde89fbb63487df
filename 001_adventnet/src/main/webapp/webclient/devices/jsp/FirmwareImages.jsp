<%-- FirmwareImageAction operation=get (forward viewImages): the stored firmware images, to delete. --%>
<% request.setAttribute("pageTitle", "Firmware images"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<form method="post" action="/devices/FirmwareImage.do">
<input type="hidden" name="operation" value="delete">
<input type="hidden" name="imageFileName" value="">
<table class="attrMap"><tr><th></th><th>Name</th><th>Version</th><th>Model</th><th>Type</th><th>Description</th></tr>
<c:forEach var="img" items="${images}">
<tr><td><input type="checkbox" value="<c:out value='${img.name}'/>" onclick="var f=this.form.imageFileName;var l=f.value==''?[]:f.value.split(',');var i=l.indexOf(this.value);if(this.checked&amp;&amp;i&lt;0)l.push(this.value);if(!this.checked&amp;&amp;i&gt;=0)l.splice(i,1);f.value=l.join(',');"></td>
<td><c:out value="${img.name}"/></td><td><c:out value="${img.version}"/></td>
<td><c:out value="${img.deviceModel}"/></td><td><c:out value="${img.deviceType}"/></td><td><c:out value="${img.description}"/></td></tr>
</c:forEach>
</table>
<input type="submit" value="Delete the checked images">
</form>
<p><a href="/devices/FirmwareImage.do?operation=create&amp;fullPage=true">Import an image</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
