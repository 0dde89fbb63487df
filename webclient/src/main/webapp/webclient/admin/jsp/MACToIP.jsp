<%-- MACToIPMappingAction (forward showMACtoIPForward): the MAC to IP cache; a CSV upload (mac,ip,dns,displayName) adds to it. --%>
<% request.setAttribute("pageTitle", "MAC to IP mapping"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/MACToIPMapping.do?operation=save" method="post" enctype="multipart/form-data" onsubmit="this.fileName.value=this.file.value">
<table class="form"><tr><th>CSV file</th><td><input type="file" name="file"></td></tr>
<tr><td></td><td><input type="hidden" name="fileName" value=""><input type="submit" value="Upload"> <input type="submit" formaction="/admin/MACToIPMapping.do?operation=save&amp;reset=true" value="Reset the cache and upload"></td></tr></table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
