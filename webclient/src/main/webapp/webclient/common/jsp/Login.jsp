<%-- The login page: posts userName and password to /login.do (LoginAction), which comes back here
     with its errors. requestPath (optional) is the page to go to afterwards, the other parameters
     (a page asked for without a login comes here with them) go there with it. --%>
<% request.setAttribute("pageTitle", "Login"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form name="loginForm" method="post" action="/login.do">
<table class="form">
<tr><th>User name</th><td><input type="text" name="userName" value="<c:out value='${param.userName}'/>"></td></tr>
<tr><th>Password</th><td><input type="password" name="password"></td></tr>
<tr><td></td><td><input type="hidden" name="requestPath" value="<c:out value='${param.requestPath}'/>"><c:forEach var="p" items="${param}"><c:if test="${p.key != 'userName' && p.key != 'password' && p.key != 'requestPath'}"><input type="hidden" name="<c:out value='${p.key}'/>" value="<c:out value='${p.value}'/>"></c:if></c:forEach><input type="submit" value="Login"></td></tr>
</table>
</form>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
