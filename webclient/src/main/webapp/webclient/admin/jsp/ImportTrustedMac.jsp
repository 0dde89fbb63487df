<%-- ImportTrustedMacFromCSVFile (forward importmac): upload of a CSV file of trusted MAC addresses. --%>
<% request.setAttribute("pageTitle", "Import trusted MACs"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/ImportTrustedMac.do" method="post" enctype="multipart/form-data" onsubmit="this.fileName.value=this.file.value">
<table class="form"><tr><th>CSV file</th><td><input type="file" name="file"></td></tr>
<tr><td></td><td><input type="hidden" name="fileName" value=""><input type="submit" value="Upload"></td></tr></table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
