<%-- HomePageAction's page (forward home): device counts, the latest alarms, the charts and the
     business views (each one a link to its picture). --%>
<% request.setAttribute("pageTitle", "Home"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<h3>Business views</h3>
<%
    javax.swing.tree.TreeModel bviews = (javax.swing.tree.TreeModel) request.getAttribute("BView_Tree_Model");
    if (bviews == null)
    {
%><p>No business view.</p><%
    }
    else
    {
        Object root = bviews.getRoot();
%><ul><%
        for (int i = 0; i < bviews.getChildCount(root); i++)
        {
            Object child = bviews.getChild(root, i);
            Object element = child instanceof javax.swing.tree.DefaultMutableTreeNode ? ((javax.swing.tree.DefaultMutableTreeNode) child).getUserObject() : null;
            if (!(element instanceof org.w3c.dom.Element))
            {
                continue;
            }
            String map = ((org.w3c.dom.Element) element).getAttribute("ID");
            String label = ((org.w3c.dom.Element) element).getAttribute("TREE-NAME");
%><li><a href="/home.do?BView=true&amp;selectedNode=<%= java.net.URLEncoder.encode(map, "UTF-8") %>"><c:out value="<%= label.length() > 0 ? label : map %>"/></a></li><%
        }
%></ul><%
    }
%>
<p><a href="/home.do?generate_pdf=true">This page as PDF</a> | <a href="/dashboard.do">Dashboard</a> | <a href="/FavouriteLink.do?method=getLinks">Favourite links</a></p>
<h3>Counts, alarms and charts</h3>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
