<%-- UpdateProfilesAction (forward showList): the notification profiles. --%>
<% request.setAttribute("pageTitle", "Notification profiles"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p>New profile: <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=1">mail</a> | <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=2">sound</a> | <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=3">command</a> | <a href="/admin/UpdateProfiles.do?operation=add&amp;profiletype=4">trap</a></p>
<p>Devices of a profile: <code>/admin/NotificationAssociation.do?profileName=&lt;profile&gt;</code></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
