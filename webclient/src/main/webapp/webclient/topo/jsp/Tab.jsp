<%-- The Topology tab's pages. --%>
<ul>
<li>Inventory:
 <a href="/topo/InventoryView.do?viewId=AccessPoint">Access points</a>,
 <a href="/topo/InventoryView.do?viewId=WirelessRouter">Wireless routers</a>,
 <a href="/topo/InventoryView.do?viewId=User">Mobile units</a>,
 <a href="/topo/InventoryView.do?viewId=Network%20Database.Sensors">Sensors</a></li>
<li>Search:
 <a href="/topoSearch.do?method=conditionalStart&amp;viewId=Network%20Database.WLANNodes&amp;searchAction=topoSearch.do&amp;defaultSearchResult=true">Wireless devices</a></li>
<li>Discovery:
 <a href="/topo/ForceDiscover.do?MOType=Sensors">Scan for RF sensors</a>,
 <a href="/admin/AddNetwork.do?operation=show">Networks (rediscover one below)</a></li>
</ul>
<form method="get" action="/topo/ForceDiscover.do"><input type="hidden" name="MOType" value="Networks">
Rediscover the network <input type="text" name="networkName"> <input type="submit" value="Rediscover"></form>
<form method="get" action="/topo/SwitchPort.do">Find the switch ports of the access point
<input type="text" name="deviceName"> <input type="hidden" name="deviceDisplayName" value=""> <input type="submit" value="Retrace"></form>
<%-- the business views of the user's tree, each drawn by MapSwipeTreeRenderer (link /map/bviewAction.do) --%>
<%
    org.w3c.dom.Element views = com.adventnet.nms.webclient.common.WebFrameworkUtil.getInstance().getSubRootNode(
        com.adventnet.nms.webclient.common.WebFrameworkUtil.getInstance().getRootNode((String) session.getAttribute("userName")), "BusinessView.netmap");
    if (views != null)
    {
        javax.swing.tree.TreeModel maps = new com.adventnet.webclient.components.tree.XmlTreeModel(views);
        Object root = maps.getRoot();
        out.print("<p>Business views:");
        for (int i = 0; i < maps.getChildCount(root); i++)
        {
            com.adventnet.wifi.webclient.topo.MapSwipeTreeRenderer r = new com.adventnet.wifi.webclient.topo.MapSwipeTreeRenderer();
            r.setTreeNode((javax.swing.tree.TreeNode) maps.getChild(root, i));
            out.print(" <a href=\"" + org.apache.struts.util.ResponseUtils.filter(r.getActionLink()) + "\">"
                + org.apache.struts.util.ResponseUtils.filter(r.getDisplayName()) + "</a>");
        }
        out.print("</p>");
    }
%>
