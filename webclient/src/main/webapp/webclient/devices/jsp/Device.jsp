<%-- WLANDeviceDetailsAction for devices other than access points, mobile units, sensors and
     gateways (the host's snapshot, forward details): the object's properties (details). --%>
<% request.setAttribute("pageTitle", "Device " + request.getAttribute("name")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:set var="category" value="${details.MO_PROPERTIES.category}"/>
<%@ include file="/webclient/devices/jspf/links.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
