<%-- After a login: to the page asked for (urlString, built by LoginAction from requestPath) or home. --%>
<%
    String next = (String) request.getAttribute("urlString");
    response.sendRedirect(next != null ? next : "/home.do");
%>
