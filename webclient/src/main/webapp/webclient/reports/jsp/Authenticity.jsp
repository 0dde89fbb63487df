<%-- WLANAuthenticityInventoryReport (forwards APAuthenticity, MUAuthenticity): the pies of access points or mobile units by credibility and by operation, and the devices of the chosen kind. --%>
<% request.setAttribute("pageTitle", "Authenticity"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p><c:forEach var="img" items="${APTypeImage},${OperAPImage},${MUTypeImage},${MUOperImage}"><c:if test="${!empty img}"><img src="/temp/${img}" alt="chart"> </c:if></c:forEach></p>
<p>Show: <c:forEach var="t" items="Rogue,Trusted,Friendly,Operational,Lost/Non-Operational"><c:url var="tUrl" value="/reports/APAuthenticity.do"><c:param name="device" value="${device}"/><c:param name="repType" value="${t == 'Operational' || t == 'Lost/Non-Operational' ? 1 : 0}"/><c:param name="devtype" value="${t}"/></c:url><a href="${tUrl}"><c:out value="${t}"/></a> </c:forEach></p>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList("1".equals(request.getAttribute("device")) ? new Integer[] {2, 3, 5, 6, 7, 8, 9} : new Integer[] {2, 3, 4, 5, 6, 7})); %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
