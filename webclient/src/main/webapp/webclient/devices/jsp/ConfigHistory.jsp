<%-- ConfigHistoryAction, forward viewHistory: the configuration or firmware history (historyInfo),
     times shown through DateTimeDecorator. --%>
<% request.setAttribute("pageTitle", "getFirmwareHistory".equals(request.getParameter("operation")) ? "Firmware history" : "Configuration history"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<display:table name="requestScope.historyInfo" id="row" class="attrMap">
  <display:column property="timeValue" title="Time" decorator="com.adventnet.wifi.webclient.devices.DateTimeDecorator"/>
  <display:column property="deviceName" title="Device"/>
  <display:column property="status" title="Status"/>
  <display:column property="message" title="Message"/>
</display:table>
<c:url var="pdfUrl" value="/devices/ConfigHistory.do"><c:param name="operation" value="${empty param.operation ? 'getConfigHistory' : param.operation}"/><c:param name="generate_pdf" value="true"/></c:url>
<p><a href="${pdfUrl}">As PDF</a> |
<a href="/devices/ConfigHistory.do?operation=getConfigHistory">Configuration history</a> |
<a href="/devices/ConfigHistory.do?operation=getFirmwareHistory">Firmware history</a></p>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
