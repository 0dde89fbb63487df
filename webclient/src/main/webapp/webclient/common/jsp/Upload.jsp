<%-- UploadAction (forward success): upload of a sound file into the audio directory. --%>
<% request.setAttribute("pageTitle", "Upload a sound file"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/Upload.do?destination=audio" method="post" enctype="multipart/form-data" onsubmit="this.fileName.value=this.file.value">
<table class="form"><tr><th>Sound file</th><td><input type="file" name="file"></td></tr>
<tr><td></td><td><input type="hidden" name="fileName" value=""><input type="submit" value="Upload"></td></tr></table>
</form>
<c:if test="${!empty failure_message}"><p class="failure"><c:out value="${failure_message}"/></p></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
