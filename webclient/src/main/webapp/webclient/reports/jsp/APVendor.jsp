<%-- APVendorReport (forward APVendor): the pie of access points by vendor (VendorChart), the list of vendors and models (VendorListObject) or the access points of one vendor (ReportObject). --%>
<% request.setAttribute("pageTitle", "Access points by vendor"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty VendorChart}"><p><img src="/temp/${VendorChart}" alt="Access points by vendor"></p></c:if>
<c:if test="${!empty VendorListObject}"><table class="attrMap"><tr><c:forEach var="h" items="${Headers}"><th><c:out value="${h}"/></th></c:forEach></tr>
<c:forEach var="v" items="${VendorListObject}"><c:url var="vUrl" value="/reports/APVendor.do"><c:param name="Vendor" value="${v[0]}"/></c:url>
<tr><td><a href="${vUrl}"><c:out value="${v[0]}"/></a></td><td><c:out value="${v[1]}"/></td><td><c:out value="${v[2]}"/></td></tr></c:forEach></table></c:if>
<% pageContext.setAttribute("repKeys", java.util.Arrays.asList(new Integer[] {2, 3, 4, 5, 6})); %>
<%@ include file="/webclient/reports/jspf/report.jspf" %>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
