<%-- APByMediaReport (forward APMedia): the pie of access points by radio (APByMediaImage) and the access points of the chosen radio. --%>
<% request.setAttribute("pageTitle", "Access points by radio"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty APByMediaImage}"><p><img src="/temp/${APByMediaImage}" alt="Access points by radio"></p></c:if>
<p>Show: <a href="/reports/APMedia.do?Media=80211b/g">802.11b/g</a> | <a href="/reports/APMedia.do?Media=80211a">802.11a</a></p>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList(new Integer[] {2, 3, 4, 5, 6})); %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
