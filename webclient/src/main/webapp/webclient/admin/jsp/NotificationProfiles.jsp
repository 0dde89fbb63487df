<%-- UpdateProfilesAction (forward showList): the notification profiles. --%>
<% request.setAttribute("pageTitle", "Notification profiles"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p>New profile: <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=1">mail</a> | <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=2">sound</a> | <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=3">command</a> | <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=4">trap</a></p>
<c:forEach var="p" items="${profiles}"><c:url var="editUrl" value="/admin/UpdateProfiles.do"><c:param name="operation" value="modify"/><c:param name="profiletype" value="${p.profiletype}"/><c:param name="profileName" value="${p.profileName}"/></c:url><c:url var="devUrl" value="/admin/NotificationAssociation.do"><c:param name="cancelAction" value="/admin/UpdateProfiles.do?operation=showList"/><c:param name="formAction" value="/admin/NotificationAssociation.do"/><c:param name="profileName" value="${p.profileName}"/></c:url>
<p><c:out value="${p.profileName}"/>: <a href="${editUrl}">edit</a> | <a href="${devUrl}">devices</a></p></c:forEach>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
