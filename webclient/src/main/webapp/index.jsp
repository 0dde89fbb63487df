<%-- http://localhost:9090/ : the home page once logged in, else the login page. --%>
<%
    response.sendRedirect(session.getAttribute("userName") != null ? "/home.do" : "/webclient/common/jsp/Login.jsp");
%>
