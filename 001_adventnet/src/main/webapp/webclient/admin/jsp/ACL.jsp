<%-- ACLPageInvokeAction and ACLPageUpdateAction (forward success): trusted SSIDs, MACs, vendors (OUI) and channels. --%>
<% request.setAttribute("pageTitle", "Trusted SSIDs, MACs, vendors and channels"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/ACLPageUpdate.do" method="post">
<table class="form">
<tr><th>modifiedSSIDList</th><td><input type="text" name="modifiedSSIDList" value="<c:out value='${param.modifiedSSIDList}'/>"></td></tr>
<tr><th>modifiedMacList</th><td><input type="text" name="modifiedMacList" value="<c:out value='${param.modifiedMacList}'/>"></td></tr>
<tr><th>modifiedOuiList</th><td><input type="text" name="modifiedOuiList" value="<c:out value='${param.modifiedOuiList}'/>"></td></tr>
<tr><th>modified80211aList</th><td><input type="text" name="modified80211aList" value="<c:out value='${param.modified80211aList}'/>"></td></tr>
<tr><th>modified80211bList</th><td><input type="text" name="modified80211bList" value="<c:out value='${param.modified80211bList}'/>"></td></tr>
<tr><th>cb_80211a</th><td><input type="text" name="cb_80211a" value="<c:out value='${param.cb_80211a}'/>"></td></tr>
<tr><th>cb_80211b</th><td><input type="text" name="cb_80211b" value="<c:out value='${param.cb_80211b}'/>"></td></tr>
<tr><td></td><td><input type="submit" value="Save"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
