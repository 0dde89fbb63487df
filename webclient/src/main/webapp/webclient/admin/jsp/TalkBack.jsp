<%-- TalkBackAction (forward response): the feedback form and that it was sent. --%>
<% request.setAttribute("pageTitle", "Feedback"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/TalkBack.do" method="post">
<table class="form">
<tr><th>from</th><td><input type="text" name="from" value="<c:out value='${param.from}'/>"></td></tr>
<tr><th>username</th><td><input type="text" name="username" value="<c:out value='${param.username}'/>"></td></tr>
<tr><th>title</th><td><input type="text" name="title" value="<c:out value='${param.title}'/>"></td></tr>
<tr><th>comment</th><td><input type="text" name="comment" value="<c:out value='${param.comment}'/>"></td></tr>
<tr><th>rate</th><td><input type="text" name="rate" value="<c:out value='${param.rate}'/>"></td></tr>
<tr><th>pageURI</th><td><input type="text" name="pageURI" value="<c:out value='${param.pageURI}'/>"></td></tr>
<tr><td></td><td><input type="hidden" name="type" value="issue"><input type="submit" value="Send"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
