<%-- FirmwareImageAction operation=get (forward viewImages): the stored firmware images, to delete. --%>
<% request.setAttribute("pageTitle", "Firmware images"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/wifi.tld" prefix="wifi" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<form method="post" action="/devices/FirmwareImage.do">
<input type="hidden" name="operation" value="delete">
<input type="hidden" name="imageFileName" value="">
<%-- the images as stored (table FirmwareImage), a checkbox a row valued with the image's name --%>
<wifi:showTable tableName="FirmwareImage" criteria="order by NAME">
  <wifi:checkColumn name="image"><wifi:link name="name" columnName="NAME"/></wifi:checkColumn>
  <wifi:column columnName="NAME" displayName="Name"/>
  <wifi:column columnName="VERSION" displayName="Version"/>
  <wifi:column columnName="DEVICEMODEL" displayName="Model"/>
  <wifi:column columnName="DEVICETYPE" displayName="Type"/>
  <wifi:column columnName="DESCRIPTION" displayName="Description" defaultVal=""/>
</wifi:showTable>
<script type="text/javascript">
function catchclick(box) {
    var f = box.form.imageFileName, l = f.value == "" ? [] : f.value.split(","), i = l.indexOf(box.value);
    if (box.checked && i < 0) { l.push(box.value); } else if (!box.checked && i >= 0) { l.splice(i, 1); }
    f.value = l.join(",");
}
</script>
<input type="submit" value="Delete the checked images">
</form>
<p><a href="/devices/FirmwareImage.do?operation=create&amp;fullPage=true">Import an image</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
