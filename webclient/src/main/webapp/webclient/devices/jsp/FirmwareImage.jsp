<%-- FirmwareImageAction, forwards response, fullPageResponse, errorResponse and
     errorFullPageResponse: the outcome of an import, and the import form (a file and its
     description; deviceModel "vendor:model"). --%>
<% request.setAttribute("pageTitle", "Import a firmware image"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<html:form action="/devices/FirmwareImage" method="post" enctype="multipart/form-data">
<input type="hidden" name="operation" value="add">
<input type="hidden" name="mode" value="<c:out value='${empty fullPage ? "true" : fullPage}'/>">
<input type="hidden" name="selection" value="<c:out value='${allowSelection}'/>">
<table class="form">
<tr><th>File</th><td><html:file property="file"/></td></tr>
<tr><th>Name</th><td><html:text property="name"/></td></tr>
<tr><th>Version</th><td><html:text property="version"/></td></tr>
<tr><th>Device model (vendor:model)</th><td><html:text property="deviceModel"/></td></tr>
<tr><th>Device type</th><td><html:text property="deviceType"/></td></tr>
<tr><th>Description</th><td><html:text property="description"/></td></tr>
</table>
<html:submit value="Import"/>
</html:form>
<p><a href="/devices/FirmwareImage.do?operation=get">Firmware images</a></p>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
