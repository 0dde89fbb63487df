<%-- WLANDeviceDetailsAction, forward Sensor: the RF sensor's data and polling. --%>
<% request.setAttribute("pageTitle", "Sensor " + request.getAttribute("name")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:set var="category" value="Sensor"/>
<%@ include file="/webclient/devices/jspf/links.jspf" %>
<p><a href="/devices/ConfigureSensor.do?sensorName=${n}&amp;ipAddress=<c:out value='${sensorData.ipAddress}'/>">WEP keys and channels</a>
| <a href="/topo/ForceDiscover.do?MOType=Sensors">Scan for sensors</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
