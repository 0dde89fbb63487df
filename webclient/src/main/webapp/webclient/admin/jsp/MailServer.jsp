<%-- MailServerAction (forwards response, mailPopup): the mail server settings and the result of saving them. --%>
<% request.setAttribute("pageTitle", "Mail server"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<html:form action="/admin/MailServerAction.do" method="post">
<table class="form">
<tr><th>mailserver</th><td><html:text property="mailserver"/></td></tr>
<tr><th>mailserverport</th><td><html:text property="mailserverport"/></td></tr>
<tr><th>username</th><td><html:text property="username"/></td></tr>
<tr><th>password</th><td><html:password property="password" redisplay="false"/></td></tr>
<tr><td></td><td><input type="hidden" name="operation" value="save"><c:if test="${!empty param.zipName}"><input type="hidden" name="zipName" value="<c:out value='${param.zipName}'/>"></c:if><input type="submit" value="Save"></td></tr>
</table>
</html:form>
<c:if test="${!empty param.zipName}"><p>Saving sends the support file <c:out value="${param.zipName}"/>.</p></c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
