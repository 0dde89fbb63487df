<%-- The tab layout (tiles definition wlan.tab, controller WLANTabAction): the pages of the selected
     tab. Each tab's links are in /webclient/<folder>/jsp/Tab.jsp of its developer. --%>
<% request.setAttribute("pageTitle", request.getAttribute("selectedTab")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%
    String tab = (String) request.getAttribute("selectedTab");
    java.util.Map folders = new java.util.HashMap();
    folders.put("Admin", "admin");
    folders.put("Devices", "devices");
    folders.put("Topology", "topo");
    folders.put("Fault", "fault");
    folders.put("Reports", "reports");
    String folder = (String) folders.get(tab);
    String tabPage = folder == null ? null : "/webclient/" + folder + "/jsp/Tab.jsp";
    if (tabPage != null && application.getResource(tabPage) != null)
    {
%><jsp:include page="<%= tabPage %>"/><%
    }
    else
    {
%><p><a href="/home.do">Home page</a></p><%
    }
%>
<p class="note">Licence: <c:out value="${UserType}"/></p>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
