<%-- ACLPageInvokeAction and ACLPageUpdateAction (forward success): trusted SSIDs, MACs, vendors (OUI) and channels. --%>
<% request.setAttribute("pageTitle", "Trusted SSIDs, MACs, vendors and channels"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<% pageContext.setAttribute("trusted", com.adventnet.wifi.packet.internal.APTypeHandler.getInstance()); %>
<form action="/admin/ACLPageUpdate.do" method="post">
<table class="form">
<tr><th>modifiedSSIDList</th><td><input type="text" name="modifiedSSIDList" value="<c:forEach var='v' items='${trusted.trustedSSIDList}' varStatus='i'><c:if test='${!i.first}'>, </c:if><c:out value='${v}'/></c:forEach>"></td></tr>
<tr><th>modifiedMacList</th><td><input type="text" name="modifiedMacList" value="<c:forEach var='v' items='${trusted.trustedAPMacList}' varStatus='i'><c:if test='${!i.first}'>, </c:if><c:out value='${v}'/></c:forEach>"></td></tr>
<tr><th>modifiedOuiList</th><td><input type="text" name="modifiedOuiList" value="<c:forEach var='v' items='${trusted.trustedAPVendorOuiList}' varStatus='i'><c:if test='${!i.first}'>, </c:if><c:out value='${v}'/></c:forEach>"></td></tr>
<tr><th>modified80211aList</th><td><input type="text" name="modified80211aList" value="<c:forEach var='v' items='${trusted.trusted80211AChannelList}' varStatus='i'><c:if test='${!i.first}'>, </c:if><c:out value='${v}'/></c:forEach>"></td></tr>
<tr><th>modified80211bList</th><td><input type="text" name="modified80211bList" value="<c:forEach var='v' items='${trusted.trusted80211BChannelList}' varStatus='i'><c:if test='${!i.first}'>, </c:if><c:out value='${v}'/></c:forEach>"></td></tr>
<tr><th>cb_80211a</th><td><input type="text" name="cb_80211a" value="<c:out value='${param.cb_80211a}'/>"></td></tr>
<tr><th>cb_80211b</th><td><input type="text" name="cb_80211b" value="<c:out value='${param.cb_80211b}'/>"></td></tr>
<tr><td></td><td><input type="submit" value="Save"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
