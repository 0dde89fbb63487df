<%-- DiagnosticsInfoAction and SendFileAction (forward success): system, heap, product and server information; the support file. --%>
<% request.setAttribute("pageTitle", "Support information"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${param.send == 'true'}"><c:redirect url="/SendFile.do"><c:param name="zipName" value="${param.zipName}"/></c:redirect></c:if>
<p><a href="/DiagnosticsInfo.do?support=true">Make a support file</a><c:if test="${!empty supportZipName}"> | <a href="/DiagnosticsInfo.do?send=true&amp;zipName=<c:out value='${supportZipName}'/>">Send <c:out value="${supportZipName}"/></a></c:if></p>
<c:if test="${!empty failure}"><p class="failure"><c:out value="${failure}"/></p></c:if><c:if test="${!empty result}"><p class="success"><c:out value="${result}"/></p></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
