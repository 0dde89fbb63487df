<%-- InventoryViewAction (forwards InventoryView, APInventoryView, MUInventoryView): the devices of
     a view (viewData under headerList), access points merged per name with their type, WEP, channel
     and SNR images; each row opens the device. --%>
<% request.setAttribute("pageTitle", "Inventory " + request.getAttribute("viewId")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ taglib uri="/WEB-INF/tld/wifi.tld" prefix="wifi" %>
<table class="attrMap report"><tr><th>Device</th><c:forEach var="h" items="${headerList}"><th><c:out value="${h.displayName}"/></th></c:forEach></tr>
<c:forEach var="row" items="${viewData}">
<c:url var="devUrl" value="/devices/objectdetails.do"><c:param name="name" value="${row.name}"/><c:param name="requestid" value="SNAPSHOT"/></c:url>
<tr><td><c:if test="${!empty row.typeImage}"><img src="${row.typeImage}" alt=""></c:if> <a href="${devUrl}"><c:out value="${empty row.displayName ? row.name : row.displayName}"/></a></td>
<c:forEach var="h" items="${headerList}"><td><c:out value="${row[h.columnName]}"/></td></c:forEach></tr>
</c:forEach>
</table>
<c:set var="action" scope="request" value="/topo/InventoryView.do"/><jsp:include page="/webclient/common/jsp/PageLengthConfig.jsp"/>
<wifi:stringContains source="viewId" value="AccessPoint"><p class="note">Access points:
<a href="/reports/APAuthenticity.do?device=0&amp;repType=0&amp;devtype=Rogue">rogue</a>,
<a href="/reports/APAuthenticity.do?device=0&amp;repType=0&amp;devtype=Trusted">trusted</a>,
<a href="/reports/APVendor.do">by vendor</a></p></wifi:stringContains>
<c:url var="pdfUrl" value="/topo/InventoryView.do"><c:param name="viewId" value="${viewId}"/><c:param name="generate_pdf" value="true"/></c:url>
<p><a href="${pdfUrl}">As PDF</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
