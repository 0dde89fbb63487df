<%-- ChannelSNRReport (forward ChannelSNR): signal and noise per channel (HomePageUtils chart), or rfDisabled when neither the RF engine nor the BSS discovery runs. --%>
<% request.setAttribute("pageTitle", "Signal and noise by channel"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${rfDisabled == 'true'}"><p class="note">The RF analytical engine and the BSS discovery are not running.</p></c:if>
<c:set var="repPdf" value="${rfDisabled != 'true'}"/>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
