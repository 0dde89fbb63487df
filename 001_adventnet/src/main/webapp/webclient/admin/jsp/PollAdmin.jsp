<%-- PollAdminAction (forward show): which polls run per category and type. --%>
<% request.setAttribute("pageTitle", "Poll administration"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/PollAdmin.do" method="post"><input type="hidden" name="save" value="true"><p>Enabled polls: give one parameter named &lt;category&gt;-&lt;type&gt; per poll.</p><input type="submit" value="Save"></form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
