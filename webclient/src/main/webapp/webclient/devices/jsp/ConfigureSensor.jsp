<%-- ConfigureSensorAction (forward success): the outcome, and the sensor's WEP keys, dwell time
     and scanned channels (channel_<n> = true for channel index n, 1..31). --%>
<% request.setAttribute("pageTitle", "Sensor " + (request.getAttribute("sensorName") != null ? request.getAttribute("sensorName") : request.getParameter("sensorName"))); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty message}"><div class="${result}"><c:out value="${message}"/></div></c:if>
<html:form action="/devices/ConfigureSensor" method="post">
<input type="hidden" name="reqType" value="set">
<input type="hidden" name="sensorName" value="<c:out value='${empty sensorName ? param.sensorName : sensorName}'/>">
<input type="hidden" name="ipAddress" value="<c:out value='${empty ipAddress ? param.ipAddress : ipAddress}'/>">
<table class="form">
<tr><th>Decrypt WEP</th><td><html:select property="webDecrypt"><html:option value="true">yes</html:option><html:option value="false">no</html:option></html:select></td></tr>
<tr><th>Key 1</th><td>in use <html:select property="webKey1"><html:option value="1">yes</html:option><html:option value="0">no</html:option></html:select> value <html:text property="value1"/></td></tr>
<tr><th>Key 2</th><td>in use <html:select property="webKey2"><html:option value="1">yes</html:option><html:option value="0">no</html:option></html:select> value <html:text property="value2"/></td></tr>
<tr><th>Key 3</th><td>in use <html:select property="webKey3"><html:option value="1">yes</html:option><html:option value="0">no</html:option></html:select> value <html:text property="value3"/></td></tr>
<tr><th>Key 4</th><td>in use <html:select property="webKey4"><html:option value="1">yes</html:option><html:option value="0">no</html:option></html:select> value <html:text property="value4"/></td></tr>
<tr><th>Channel dwell time</th><td><html:text property="channelDwellTime"/></td></tr>
<%
    StringBuffer bList = new StringBuffer(), aList = new StringBuffer();
    for (int ch = 1; ch <= 31; ch++)
    {
        if ("true".equals(request.getAttribute("channel_" + ch)))
        {
            StringBuffer l = ch <= 14 ? bList : aList;
            l.append(l.length() == 0 ? "" : ",").append(ch);
        }
    }
    pageContext.setAttribute("bList", bList.toString());
    pageContext.setAttribute("aList", aList.toString());
%>
<tr><th>802.11b/g channel indices (1..14, comma list)</th><td><input type="text" name="modified80211bList" value="${bList}"></td></tr>
<tr><th>802.11a channel indices (15..31, comma list)</th><td><input type="text" name="modified80211aList" value="${aList}"></td></tr>
</table>
<html:submit value="Apply"/>
</html:form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
