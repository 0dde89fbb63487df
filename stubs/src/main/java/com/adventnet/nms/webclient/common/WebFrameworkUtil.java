/*
 * Stand-in for the host platform's web framework (com.adventnet.nms.webclient.common.
 * WebFrameworkUtil): a user's tree (users/<user>/Tree.xml of the product home, which the login
 * made from conf/Tree.xml). The tree's node BusinessView.netmap holds a node for every map of
 * the map store (ID and TREE-NAME the map's name and label), as the host keeps it.
 */
package com.adventnet.nms.webclient.common;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebFrameworkUtil
{
    static final String BUSINESS_VIEWS = "BusinessView.netmap";

    private static WebFrameworkUtil instance;

    public static synchronized WebFrameworkUtil getInstance()
    {
        if (instance == null)
        {
            instance = new WebFrameworkUtil();
        }
        return instance;
    }

    /** The root element of the user's tree; null when he has none. */
    public Element getRootNode(String user)
    {
        File f = new File(HostServer.home(), "users" + File.separator + user + File.separator + "Tree.xml");
        if (!f.exists())
        {
            return null;
        }
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
            Element root = doc.getDocumentElement();
            addMaps(getSubRootNode(root, BUSINESS_VIEWS));
            return root;
        }
        catch (Exception e)
        {
            HostServer.log("WebFrameworkUtil: cannot read " + f + ": " + e);
            return null;
        }
    }

    /** The element under root (or root itself) whose ID is id; null when none. */
    public Element getSubRootNode(Element root, String id)
    {
        if (root == null)
        {
            return null;
        }
        if (id.equals(root.getAttribute("ID")))
        {
            return root;
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                Element found = getSubRootNode((Element) n, id);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private void addMaps(Element views)
    {
        MapAPI maps = (MapAPI) NmsUtil.getAPI("MapAPI");
        if (views == null || maps == null)
        {
            return;
        }
        try
        {
            for (Object name : maps.getMapNames())
            {
                if (getSubRootNode(views, name.toString()) != null)
                {
                    continue;
                }
                MapDB map = maps.getMap(name.toString());
                String label = map == null ? null : map.getProperties().getProperty("label");
                Element node = views.getOwnerDocument().createElement("node");
                node.setAttribute("ID", name.toString());
                node.setAttribute("TREE-NAME", label == null || label.length() == 0 ? name.toString() : label);
                node.setAttribute("parent", BUSINESS_VIEWS);
                views.appendChild(node);
            }
        }
        catch (Exception e)
        {
            HostServer.log("WebFrameworkUtil: cannot read the maps: " + e);
        }
    }
}
