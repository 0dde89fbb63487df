<%-- WLANDeviceDetailsAction, forward MobileUnit: the mobile unit's data and its signal quality
     graph (muGraphType 1 per access point, 2 per sensor). --%>
<% request.setAttribute("pageTitle", "Mobile unit " + request.getAttribute("name")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:set var="category" value="MobileUnit"/>
<c:set var="snapshot" value="MobileUnit"/>
<%@ include file="/webclient/devices/jspf/links.jspf" %>
<p>Signal quality <a href="/devices/objectdetails.do?name=${n}&amp;category=MobileUnit&amp;muGraphType=1">per access point</a>,
<a href="/devices/objectdetails.do?name=${n}&amp;category=MobileUnit&amp;muGraphType=2">per sensor</a>
| Mark as: <a href="/topo/MarkAccessPointType.do?keys=${n}&amp;category=MobileUnit&amp;newtype=TRUSTED_MU">trusted</a>,
<a href="/topo/MarkAccessPointType.do?keys=${n}&amp;category=MobileUnit&amp;newtype=ROGUE_MU">rogue</a></p>
<c:if test="${!empty deviceData.muGraphName}"><p><img src="/temp/${deviceData.muGraphName}" alt="Signal quality"></p></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
