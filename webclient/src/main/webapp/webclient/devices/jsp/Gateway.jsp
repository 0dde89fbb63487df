<%-- WLANDeviceDetailsAction, forwards NomadixGateway and VernierGateway: the gateway's data,
     radio, subscribers or ports. --%>
<% request.setAttribute("pageTitle", "Gateway " + request.getAttribute("name")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/wifi.tld" prefix="wifi" %>
<c:set var="category" value="Gateway"/>
<%@ include file="/webclient/devices/jspf/links.jspf" %>
<wifi:showNomadix><c:if test="${!empty radioProps.nmBroadcastImage}"><p>Broadcast <img src="${radioProps.nmBroadcastImage}" alt="broadcast"></p></c:if></wifi:showNomadix>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
