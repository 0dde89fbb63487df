<%-- ImportLogAction (forwards importlog, failurelog): the CSV import history, or the failures of one import
     (result: device -> message). --%>
<% request.setAttribute("pageTitle", "CSV import logs"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p><a href="/admin/ImportLog.do?operation=getImportLog">Logs</a> | <a href="/admin/ImportLog.do?operation=stop">Stop the import</a> | <a href="/admin/ImportLog.do?operation=clearlog">Clear the logs</a> | <a href="/admin/ImportLog.do?operation=purgelog">Purge the logs</a></p>
<c:if test="${param.operation != 'getFailureLog'}"><c:forEach var="log" items="${result}"><c:if test="${!empty log.importid}"><p><a href="/admin/ImportLog.do?operation=getFailureLog&amp;importid=<c:out value='${log.importid}'/>">failures of import <c:out value="${log.importid}"/></a></p></c:if></c:forEach></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
