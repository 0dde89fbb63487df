<%-- Tiles definition wlan.reports.tree (controller WLANReportLeftLinkController, which keeps the
     trees of conf/reports_tree.xml in the session): the reports tree WLANReportsTree, each node
     drawn by XmlTreeNodeRenderer. --%>
<%@ page import="javax.swing.tree.TreeModel, com.adventnet.wifi.webclient.reports.XmlTreeNodeRenderer" %>
<%!
    private static void node(TreeModel model, Object node, javax.servlet.jsp.JspWriter out) throws Exception
    {
        XmlTreeNodeRenderer r = new XmlTreeNodeRenderer();
        r.setTreeNode((javax.swing.tree.TreeNode) node);
        String label = org.apache.struts.util.ResponseUtils.filter(r.getDisplayName());
        out.print("<li id=\"report-" + org.apache.struts.util.ResponseUtils.filter(r.getID()) + "\">");
        if (r.getActionLink() != null && r.getActionLink().length() > 0)
        {
            out.print("<a href=\"" + org.apache.struts.util.ResponseUtils.filter(r.getActionLink()) + "\">" + label + "</a>");
        }
        else
        {
            out.print(label);
        }
        int n = model.getChildCount(node);
        if (n > 0)
        {
            out.print("<ul>");
            for (int i = 0; i < n; i++)
            {
                node(model, model.getChild(node, i), out);
            }
            out.print("</ul>");
        }
        out.print("</li>");
    }
%>
<%
    TreeModel reports = (TreeModel) session.getAttribute("WLANReportsTree");
    if (reports == null)
    {
        out.print("<p>No reports tree (conf/reports_tree.xml).</p>");
    }
    else
    {
        Object root = reports.getRoot();
        out.print("<ul class=\"reportsTree\">");
        for (int i = 0; i < reports.getChildCount(root); i++)
        {
            node(reports, reports.getChild(root, i), out);
        }
        out.print("</ul>");
    }
%>
