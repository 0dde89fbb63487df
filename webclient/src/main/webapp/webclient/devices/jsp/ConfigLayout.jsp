<%-- Tiles definition wlan.devices.config (controller ConfigLeftLinkController): the menu of
     configuration pages for the device, group or devices being configured, then the page (tile
     body). --%>
<% request.setAttribute("pageTitle", "Configuration: " + request.getAttribute("configSelectedLink")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%
    String cfgDevice = (String) request.getAttribute("deviceName");
    String cfgDisplay = (String) request.getAttribute("displayName");
    String cfgSelect = (String) request.getAttribute("selectType");
    String base;
    if ("group".equals(cfgSelect) && cfgDevice != null)
    {
        base = null;
    }
    else if ("device".equals(cfgSelect) && cfgDevice != null)
    {
        base = "/devices/AP";
    }
    else
    {
        base = "/devices/";
    }
    String q = cfgDevice == null ? "" : "&deviceName=" + java.net.URLEncoder.encode(cfgDevice, "UTF-8")
        + "&displayName=" + java.net.URLEncoder.encode(cfgDisplay == null ? cfgDevice : cfgDisplay, "UTF-8")
        + "&selectType=" + cfgSelect;
    pageContext.setAttribute("q", q);
    pageContext.setAttribute("base", base);
%>
<p>
<c:choose>
<c:when test="${base == null}">
Group <b><c:out value="${deviceName}"/></b>:
<a href="/devices/GroupConfig.do?reqType=getGroup&amp;templateType=RadioSettings_80211b&amp;radioType=80211b&amp;configSelectedLink=Radio%20Settings${fn:escapeXml(q)}">Radio 802.11b/g</a> |
<a href="/devices/GroupConfig.do?reqType=getGroup&amp;templateType=RadioSettings_80211a&amp;radioType=80211a&amp;configSelectedLink=Radio%20Settings${fn:escapeXml(q)}">Radio 802.11a</a> |
<a href="/devices/FirmwareJobDetails.do?operation=create${fn:escapeXml(q)}">Firmware upgrade</a>
</c:when>
<c:otherwise>
<c:if test="${!empty deviceName}">Device <b><c:out value="${displayName}"/></b> (radios: <c:out value="${availableRadio}"/>):</c:if>
<a href="${base}ExpressSetup.do?reqType=get&amp;templateType=ExpressSetup&amp;radioType=${empty availableRadio ? 'dual' : availableRadio}&amp;configSelectedLink=Express%20Setup${fn:escapeXml(q)}">Express setup</a> |
<a href="${base}RadioConfig.do?reqType=get&amp;templateType=RadioSettings&amp;radioType=80211b&amp;configSelectedLink=Radio%20Settings${fn:escapeXml(q)}">Radio 802.11b/g</a> |
<a href="${base}RadioConfig.do?reqType=get&amp;templateType=RadioSettings&amp;radioType=80211a&amp;configSelectedLink=Radio%20Settings${fn:escapeXml(q)}">Radio 802.11a</a> |
<a href="${base}ServicesConfig.do?reqType=get&amp;templateType=ServicesSettings&amp;configSelectedLink=Services${fn:escapeXml(q)}">Services</a> |
<a href="${base}WEPConfig.do?reqType=get&amp;templateType=WEPSettings&amp;radioType=80211b&amp;configSelectedLink=WEP${fn:escapeXml(q)}">WEP</a> |
<a href="${base}ACLConfig.do?reqType=get&amp;templateType=ACLSettings&amp;configSelectedLink=ACL${fn:escapeXml(q)}">MAC access list</a> |
<a href="${base}SecurityConfig.do?reqType=get&amp;templateType=SecuritySettings&amp;radioType=80211b&amp;configSelectedLink=Security${fn:escapeXml(q)}">Security</a> |
<a href="/devices/ConfigHistory.do?operation=getConfigHistory&amp;configSelectedLink=Configuration%20History${fn:escapeXml(q)}">Configuration history</a>
</c:otherwise>
</c:choose>
</p>
<tiles:insert attribute="body"/>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
