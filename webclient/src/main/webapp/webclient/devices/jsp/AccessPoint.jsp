<%-- WLANDeviceDetailsAction, forward AccessPoint: the access point's system data, radios,
     associations, services, polling, switch port, availability chart and interfaces. --%>
<% request.setAttribute("pageTitle", "Access point " + request.getAttribute("displayName")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/links.jspf" %>
<c:if test="${!empty deviceData.Availability}"><p><img src="/temp/${deviceData.Availability}" alt="Availability"></p></c:if>
<c:forEach var="radio" items="${deviceData.radioVector}">
<c:if test="${!empty radio.graphName}"><p><c:out value="${radio.radioName}"/> <img src="/temp/${radio.graphName}" alt="Down time"></p></c:if>
</c:forEach>
<p>Mark as: <a href="/topo/MarkAccessPointType.do?keys=${n}&amp;newtype=TRUSTED_AP">trusted</a>,
<a href="/topo/MarkAccessPointType.do?keys=${n}&amp;newtype=FRIENDLY_AP">friendly</a>,
<a href="/topo/MarkAccessPointType.do?keys=${n}&amp;newtype=ROGUE_AP">rogue</a>
| <a href="/topo/SwitchPort.do?deviceName=${n}&amp;deviceDisplayName=${d}">Find the switch port</a></p>
<p>Data collected: <c:forEach var="g" items="${assignedprofiles}"><c:url var="delUrl" value="/devices/objectdetails.do"><c:param name="name" value="${name}"/><c:param name="graphaction" value="DELETE"/><c:param name="polledName" value="${g.value.nameStr}"/><c:param name="oid" value="${g.value.oidStr}"/></c:url>
<c:out value="${g.key}"/> (<a href="${delUrl}">stop</a>) </c:forEach></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
