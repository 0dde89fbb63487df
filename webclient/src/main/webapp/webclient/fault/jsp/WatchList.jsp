<%-- DeviceSearchAction (forward configWatchList): the devices of a category (DeviceList, at most
     5000) and the devices chosen (SelectedList, name to display name); saving stores the watch
     list (method storeSelectedList). --%>
<% request.setAttribute("pageTitle", request.getAttribute("title") != null ? request.getAttribute("title") : "Watch list"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form method="get" action="/fault/DeviceSearch.do">
<input type="hidden" name="method" value="search">
<input type="hidden" name="cancelAction" value="<c:out value='${param.cancelAction}'/>">
<input type="hidden" name="formAction" value="<c:out value='${FormAction}'/>">
<input type="hidden" name="title" value="<c:out value='${title}'/>">
<input type="hidden" name="assoTitle" value="<c:out value='${assoTitle}'/>">
<%
    java.util.Map chosen = (java.util.Map) request.getAttribute("SelectedList");
    StringBuffer names = new StringBuffer(), displays = new StringBuffer();
    if (chosen != null)
    {
        for (java.util.Iterator it = chosen.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            names.append(names.length() == 0 ? "" : ",").append(e.getKey());
            displays.append(displays.length() == 0 ? "" : ",").append(e.getValue());
        }
    }
    pageContext.setAttribute("selNames", names.toString());
    pageContext.setAttribute("selDisplays", displays.toString());
%>
<input type="hidden" name="selitems" value="<c:out value='${selNames}'/>">
<input type="hidden" name="displaynames" value="<c:out value='${selDisplays}'/>">
Category <select name="DeviceType"><c:forEach var="t" items="${DeviceTypeList}"><option <c:if test="${t == notificationDevices.map.DeviceType}">selected</c:if>><c:out value="${t}"/></option></c:forEach></select>
<input type="submit" value="Show">
</form>
<h3><c:out value="${assoTitle}"/></h3>
<p><c:forEach var="s" items="${SelectedList}"><c:out value="${s.value}"/> (<c:out value="${s.key}"/>); </c:forEach></p>
<script type="text/javascript">
function pick(box) {
    var f = box.form.selitems, names = f.value == "" ? [] : f.value.split(","), i = names.indexOf(box.value);
    if (box.checked && i < 0) { names.push(box.value); } else if (!box.checked && i >= 0) { names.splice(i, 1); }
    f.value = names.join(",");
}
</script>
<form method="post" action="/fault/DeviceSearch.do">
<input type="hidden" name="method" value="storeSelectedList">
<table class="attrMap"><tr><th>Watch</th><th>Device</th></tr>
<c:forEach var="d" items="${DeviceList}">
<tr><td><input type="checkbox" onclick="pick(this)" value="<c:out value='${d.name}'/>" <c:if test="${!empty SelectedList[d.name]}">checked</c:if>></td><td><c:out value="${d.displayName}"/> (<c:out value="${d.name}"/>)</td></tr>
</c:forEach>
</table>
Devices watched (names, comma list): <input type="text" name="selitems" size="60" value="<c:out value='${selNames}'/>">
<input type="submit" value="Save"> <a href="<c:out value='${cancelAction}'/>">Cancel</a>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
