package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.WindowUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;
import com.adventnet.wifi.utils.server.WLANUtil;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphUndoManager;
import org.jgraph.graph.Port;
import org.w3c.dom.Node;

public class MapConfigUI extends JFrame implements KeyListener, GraphSelectionListener, GraphModelListener, IconSelectionListener, NmsJGraphObjectDropListener, ParameterChangeListener {
    SliderPanel slider = null;
    boolean isGraphChanged = false;
    NmsJGraph jgraph = null;
    public static String homeDir = "/home/jdoe/products/WebNMS/Apr21/AdventNet/WebNMS/";
    protected GraphUndoManager undoManager;
    protected JButton saveMap, saveAllMap, undo, redo;
    protected Map jgraphMap = new HashMap();
    private Vector treeVector = new Vector();
    private Map deletedSymbolsOrLinksMap = new HashMap();
    Rectangle2D.Double ctrl;

    Rectangle2D.Double rect = null;
    QuadCurve2D.Double quad = new QuadCurve2D.Double();

    private void drawCurve(Graphics2D gr, Color bg) {
        // XOR mode lets the same call both draw and erase: drawing the curve and control square a
        // second time restores the pixels underneath.
        gr.setXORMode(bg);
        gr.setPaint(Color.black);
        gr.setStroke(new BasicStroke(2.0f));
        gr.draw(quad);
        gr.setPaint(Color.blue);
        gr.fill(ctrl);
    }

    @SuppressWarnings("deprecation")
    public void objectDropped(final Object obj, final Point pt) {
        Properties p = new Properties();

        String fileName = (String) obj;
        p.setProperty("x", pt.x + "");
        p.setProperty("y", pt.y + "");
        p.setProperty("iconName", (String) obj);

        try {
            Icon icon = null;

            String iconName = (String) obj;

            if (iconName != null && iconName.trim().length() != 0) {
                URL url = getClass().getClassLoader().getResource(iconName);
                icon = new ImageIcon(url);

                if (icon != null) {
                    int iconWidth = icon.getIconWidth();
                    // The symbol is made 30 pixels taller than its icon; a 48x48 icon gives width
                    // 48 and height 78.
                    int iconHeight = icon.getIconHeight() + 30;
                    p.setProperty("width", iconWidth + "");
                    p.setProperty("height", iconHeight + "");
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // This runs even if the icon could not be loaded; then width and height come only from the
        // symbol defaults.
        addNewMapSymbol(p);
    }

    public void iconSelected(String node, Object obj, int row, int col) {
        String iconName = (String) obj;
        Properties p = new Properties();
        p.setProperty("iconName", iconName);
        addNewMapSymbol(p);
    }

    private String server = "";

    public void deleteSelectedValuesOfList(final JList list) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        // The selection is copied to an array first, so removing items from the model does not
        // change what the loop walks over.
        final Object[] selected = list.getSelectedValues();
        final DefaultListModel model = ((DefaultListModel) list.getModel());
        final int length = selected.length;
        for (int i = 0; i < length; i++) {
            model.removeElement(selected[i]);
        }
    }

    public void saveMap() {
        try {
            final TreeNode selectedPath = (TreeNode) slider.getMapTree().getLastSelectedPathComponent();
            final TreeNode selectedParentPath = selectedPath.getParent();
            final String mapName = (String) ((DefaultMutableTreeNode) selectedPath).getUserObject();
            final String parentMapName = (String) ((DefaultMutableTreeNode) selectedParentPath).getUserObject();
            // Cells removed from this map since it was loaded, as collected by graphChanged; an
            // empty vector is passed when nothing was removed.
            Vector v = (Vector) deletedSymbolsOrLinksMap.get(mapName);
            if (v == null) {
                v = new Vector();
            }
            MapConfigClientUtil.getInstance().saveMap(mapName, parentMapName, jgraph, v);

            isGraphChanged = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveAllMap() {
        try {
            for (final Enumeration elements = treeVector.elements(); elements.hasMoreElements();) {
                final TreeNode selectedPath = (TreeNode) elements.nextElement();
                // The node shown as "Business Views" is never saved; every other node is saved
                // with its own graph from jgraphMap.
                if (selectedPath != null && !selectedPath.toString().equals("Business Views")) {

                    final TreeNode selectedParentPath = selectedPath.getParent();
                    final String mapName = (String) ((DefaultMutableTreeNode) selectedPath).getUserObject();
                    final String parentMapName = (String) ((DefaultMutableTreeNode) selectedParentPath).getUserObject();
                    Vector v = (Vector) deletedSymbolsOrLinksMap.get(mapName);
                    if (v == null) {
                        v = new Vector();
                    }
                    NmsJGraph jgraph = (NmsJGraph) jgraphMap.get(mapName);
                    MapConfigClientUtil.getInstance().saveMap(mapName, parentMapName, jgraph, v);
                }

                isGraphChanged = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] args) {
        String path = "." + File.separator + "logs" + File.separator + "bview.txt";

        WLANUtil.initLog(path);

        NmsLogMgr.MAPUSER.setLevel(3);

        // One argument sets only homeDir; two also set the server; any other count keeps the
        // defaults.
        if (args.length == 2) {
            homeDir = args[0];
            MapConfigServerUtil.server = args[1];
        } else if (args.length == 1) {
            homeDir = args[0];
        }

        MapConfigUI ui = new MapConfigUI();
        WindowUtil.positionWindow(ui, 0, 100, 90);
        ui.setVisible(true);
    }

    // Selection Notification.
    public void valueChanged(GraphSelectionEvent e) {
        int selCount = jgraph.getSelectionCount();
        boolean flag = selCount != 0;
    }

    /**
     * Only removals are recorded, per map, so a save can pass them along; insertions just set the
     * changed flag. A map must be selected in the tree.
     */
    public void graphChanged(GraphModelEvent e) {
        isGraphChanged = true;

        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        Object[] rcell = e.getChange().getRemoved();
        if (rcell != null) {
            Vector vecObjects = (Vector) deletedSymbolsOrLinksMap.get(mapName);
            if (vecObjects == null) {
                vecObjects = new Vector();
            }
            int length = rcell.length;
            for (int i = 0; i < length; i++) {
                vecObjects.add(rcell[i]);
            }
            deletedSymbolsOrLinksMap.put(mapName, vecObjects);
            return;
        }
    }

    public void addNewMap() {
        DefaultTreeModel model = (DefaultTreeModel) slider.getMapTree().getModel();

        String mapName = "";
        // Asks again until the name is not blank; cancelling the dialog returns null and aborts.
        while (mapName.trim().equals("")) {
            mapName = JOptionPane.showInputDialog("Please enter map name..");
            if (mapName == null) {
                return;
            } else if (mapName.trim().equals("")) {
                JOptionPane.showMessageDialog(this, " Please Give a Proper Name...");
            }
        }
        // The stored name always ends in ".netmap", so "Floor1" becomes "Floor1.netmap".
        if (!mapName.endsWith(".netmap")) {
            mapName += ".netmap";
        }

        Iterator mapIterator = jgraphMap.keySet().iterator();
        while (mapIterator.hasNext()) {
            String name = mapIterator.next().toString();

            // Duplicate names are compared ignoring case against every map already opened.
            if (name.equalsIgnoreCase(mapName)) {
                JOptionPane.showMessageDialog(this, mapName + " : This map name is already available. Please enter different name...");
                return;
            }
        }

        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent();

        // With nothing selected, the new map goes under the tree root.
        if (parentNode == null) {
            parentNode = (DefaultMutableTreeNode) slider.getMapTree().getModel().getRoot();
        }

        int childCount = model.getChildCount(parentNode);
        // The display text drops the suffix: "Floor1.netmap" shows as "Floor1".
        DefaultMutableTreeNode newNode = new MapMutableTreeNode(mapName, mapName.substring(0, mapName.indexOf(".netmap")));
        TreePath oldPath = new TreePath(parentNode.getPath());

        // Inserting at the child count appends the node as the last child.
        model.insertNodeInto(newNode, parentNode, childCount);
        TreePath newPath = new TreePath(model.getPathToRoot(newNode));
        BusinessViewGraphModel gmodel = new BusinessViewGraphModel();
        // The new graph reports model changes, selections and drops back to this frame, like every
        // map graph.
        gmodel.addGraphModelListener(this);
        NmsJGraph graph = new NmsJGraph(gmodel);
        graph.addGraphSelectionListener(this);
        graph.addNmsJGraphObjectDropListner(this);
        graph.setMarqueeHandler(new MyMarqueeHandler(this));
        graph.setEditable(false);
        graph.setOpaque(true);

        Properties p = MapConfigClientUtil.getInstance().getDefaultMapProps(mapName, (String) parentNode.getUserObject());
        setGridDetails(graph, p);
        try {
            // A failure here is only logged; the graph is still created and added locally.
            MapConfigClientUtil.getInstance().addMap(mapName, p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map properties ride in the hidden set under "mapProps" so updateMapDetails can read
        // them back.
        graph.getGraphLayoutCache().getHiddenSet().put("mapProps", p);

        int h = Integer.parseInt(p.getProperty("height"));
        int w = Integer.parseInt(p.getProperty("width"));
        String mapbgName = p.getProperty("imageName", "");

        try {
            graph.setBackgroundImagePath(mapbgName);
        } catch (Exception ex) {
        }
        jgraphMap.put(mapName, graph);
        slider.getMapTree().setExpandsSelectedPaths(true);
        slider.getMapTree().scrollPathToVisible(newPath);
        slider.getMapTree().expandPath(oldPath);
        // Selecting the new path makes the new map the current one in the tree.
        slider.getMapTree().setSelectionPath(newPath);
    }

    public void updateMapDetails() {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        Properties p = (Properties) jgraph.getGraphLayoutCache().getHiddenSet().get("mapProps");
        SymbolPropertiesDialog dialog = new SymbolPropertiesDialog(this, 2, p);
        dialog.setVisible(true);
        Properties p1 = dialog.getUpdatedProperties();
        // Dialog values overwrite existing keys; keys the dialog does not return keep their old
        // values.
        p.putAll(p1);

        // A missing image name, the text "null" and an empty string all mean no background image.
        String bgName = p.getProperty("imageName", "null");
        if ("null".equalsIgnoreCase(bgName) || "".equalsIgnoreCase(bgName)) {
            jgraph.setBackgroundImagePath(null);
            // Colour is "red:green:blue", for example "255:255:255" for white.
            String color = p.getProperty("bgColor", "255:255:255");

            StringTokenizer token = new StringTokenizer(color, ":");

            int red = Integer.parseInt(token.nextToken());
            int green = Integer.parseInt(token.nextToken());
            int blue = Integer.parseInt(token.nextToken());

            jgraph.setOpaque(true);
            jgraph.setBackground(new Color(red, green, blue));
        } else {
            try {
                jgraph.setBackgroundImagePath(bgName);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
        jgraph.getGraphLayoutCache().getHiddenSet().put("mapProps", p);
    }

    public void updateMapSymbolDetails(final DefaultGraphCell cell) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        Properties pr = (Properties) cell.getUserObject();
        ModifySymbolDialog dialog = new ModifySymbolDialog(this, "Symbol Properties", pr);
        dialog.setVisible(true);
        Properties p = dialog.getUpdatedProperties();

        if (p != null && p.size() > 0) {
            String subViewNameStr = p.getProperty("subviewName");
            // putAll cannot remove a key, so a subview cleared in the dialog is removed here.
            if (subViewNameStr == null) {
                pr.remove("subviewName");
            }
            pr.putAll(p);
            // The object name defaults to "MapSymbol1", and the label defaults to the object name.
            String name = p.getProperty("objName", "MapSymbol1");
            pr.setProperty("label", p.getProperty("label", name));
            pr.setProperty("objName", name);
            cell.setUserObject(pr);
            // Update Label
            Rectangle2D rect = GraphConstants.getBounds(cell.getAttributes());
            CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[] { cell });
            // Repaints the cell at once so the new label shows without waiting for a full refresh.
            jgraph.getUI().paintCell(jgraph.getGraphics(), cv[0], rect, true);
            isGraphChanged = true;
        }
    }

    public void addMapAsSymbol(final int x, final int y) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        AddMapDialog dialog = new AddMapDialog(this, (HashMap) jgraphMap);
        dialog.setVisible(true);
        String name = dialog.getSelectedMapName();
        if (name != null) {
            Properties p = MapConfigClientUtil.getInstance().getDefaultSymbolProps(name, mapName);

            p.setProperty("x", "" + x);
            p.setProperty("y", "" + y);
            p.setProperty("width", "50");
            p.setProperty("height", "50");

            p.setProperty("isLabelPainted", "true");
            p.setProperty("isOpaque", "false");
            // Clicking the symbol opens the chosen map by its name.
            p.setProperty("hrefLink", "/home.do?nodeClicked=" + name + "&selectedTab=Home&selectedNode=" + name + "&BView=true");

            // The name is unique only while no two symbols are made in the same millisecond.
            String nname = "MS" + System.currentTimeMillis();
            p.setProperty("name", nname);
            // The chosen map name must contain ".netmap"; otherwise substring throws.
            p.setProperty("label", name.substring(0, name.indexOf(".netmap")));
            p.setProperty("mapName", mapName);
            p.setProperty("objName", "MONameFor_" + nname);
            p.setProperty("subviewName", name);

            DefaultGraphCell cell = new DefaultGraphCell();
            cell.add(new DefaultPort());

            cell.setUserObject(p);

            GraphConstants.setBounds(cell.getAttributes(), new Rectangle(x, y, 50, 50));
            Map attributes = new HashMap();
            Map map = new AttributeMap();
            attributes.put(cell, map);
            jgraph.getGraphLayoutCache().insert(new Object[] { cell }, attributes, null, null, null);
            CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[] { cell });
            jgraph.getUI().paintCell(jgraph.getGraphics(), cv[0], rect, true);
        }

    }

    @SuppressWarnings("unchecked")
    public void addNewMapSymbol(Properties p) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();

        // Without a given name, the symbol is named after the current root count, for example "3"
        // when three roots exist.
        String name = p.getProperty("name", jgraph.getRoots().length + "");

        final Properties pr = MapConfigClientUtil.getInstance().getDefaultSymbolProps(name, mapName);
        // Caller values override the defaults for the same key.
        pr.putAll(p);
        Properties props = pr;

        String hrefLink = props.getProperty("hrefLink");
        String objName = props.getProperty("objName");

        if (objName != null && hrefLink != null && !hrefLink.trim().equals("")) {
            // Only this exact detail page gets the object name appended as a query.
            if (hrefLink.equals("/devices/objectdetails.do")) {
                props.setProperty("hrefLink", hrefLink + "?requestid=SNAPSHOT&name=" + objName);
            }

            String label = props.getProperty("label");

            // The label falls back to the object name only when both a link and an object name are
            // set.
            if (label == null) {
                props.setProperty("label", objName);
            }
        }

        Properties symprop = MapConfigServerUtil.getInstance().getDefaultXMLSymbolProps();

        // The size always comes from the default XML symbol properties, not from width or height
        // in p.
        int width = Integer.parseInt(symprop.getProperty("width"));
        int height = Integer.parseInt(symprop.getProperty("height"));

        DefaultGraphCell cell = new DefaultGraphCell();
        cell.add(new DefaultPort());
        cell.setUserObject(props);
        // The bounds start at the origin; x and y from p are kept only in the user object.
        Rectangle rect = new Rectangle(width, height);
        GraphConstants.setBounds(cell.getAttributes(), rect);
        Map attributes = new HashMap();
        Map map = new AttributeMap();
        attributes.put(cell, map);
        jgraph.getGraphLayoutCache().insert(new Object[] { cell }, attributes, null, null, null);
        CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[] { cell }, true);
        jgraph.getUI().paintCell(jgraph.getGraphics(), cv[0], rect, true);
    }

    public void updateMapLinkDetails(final DefaultEdge edge) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        Properties pr = (Properties) edge.getUserObject();
        ModifyLinkDialog dialog = new ModifyLinkDialog(this, "Modify Link", pr);
        dialog.setVisible(true);
        final Properties p = dialog.getUpdatedProperties();
        if (p != null) {
            pr.putAll(p);
            edge.setUserObject(pr);
            // Update Label
            Rectangle2D rectangle = GraphConstants.getBounds(edge.getAttributes());
            CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[] { edge });
            jgraph.getUI().paintCell(jgraph.getGraphics(), cv[0], rectangle, true);
        }

    }

    /**
     * The buttons are refreshed even when undo fails, for example with nothing left to undo.
     */
    public void undo() {
        try {
            undoManager.undo(jgraph.getGraphLayoutCache());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        } finally {
            updateHistoryButtons();
        }
    }

    public void redo() {
        try {

            undoManager.redo(jgraph.getGraphLayoutCache());
        } catch (Exception ex) {
            System.err.println(ex);
        } finally {
            updateHistoryButtons();
        }
    }

    protected void updateHistoryButtons() {
    }

    public void addJGraphLink(Object[] obj, final Point ptc, final Point pts, final Point pte) {
        // At least two cells must be selected; the first becomes the source and the second the
        // target, and any others are ignored.
        if (obj.length > 1) {
            ConnectionSet cs = new ConnectionSet();
            DefaultGraphCell firstCell = (DefaultGraphCell) obj[0];
            DefaultGraphCell secondCell = (DefaultGraphCell) obj[1];
            DefaultEdge edge = new DefaultEdge();
            Properties firstProps = (Properties) firstCell.getUserObject();
            Properties secondProps = (Properties) secondCell.getUserObject();
            String src = firstProps.getProperty("name");
            String dest = secondProps.getProperty("name");
            String status = secondProps.getProperty("status");

            String linkName = src + "_" + dest;
            String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();

            // The link is named after the current root count.
            Properties p = MapConfigClientUtil.getInstance().getDefaultLinkProps(jgraph.getRoots().length + "", mapName, src,
                    dest);
            // The link takes the destination symbol's name as its object name.
            p.setProperty("objName", dest);
            p.setProperty("controlPtX", ptc.x + "");
            p.setProperty("controlPtY", ptc.y + "");
            p.setProperty("startPtX", pts.x + "");
            p.setProperty("startPtY", pts.y + "");
            p.setProperty("endPtX", pte.x + "");
            p.setProperty("endPtY", pte.y + "");
            p.setProperty("webUISymbolRenderer", "com.adventnet.nms.webclient.map.BendableLinkRenderer");
            p.setProperty("webUILinkRenderer", "com.adventnet.nms.webclient.map.BendableLinkRenderer");

            edge.setUserObject(p);
            // Child 0 is the single port added when each symbol is created; true marks the source
            // end and false the target end.
            cs.connect(edge, firstCell.getChildAt(0), true);
            cs.connect(edge, secondCell.getChildAt(0), false);
            try {
                jgraph.getModel().insert(new Object[] { edge }, null, cs, null, null);
            } catch (Exception exp) {

            }
            // The map is marked changed whether or not the insert succeeded.
            isGraphChanged = true;
        } else {
            JOptionPane.showMessageDialog(this, "Please select any two map symbols to link");
        }

    }

    public void insert(Rectangle rectBounds) {
        // Rectangle symbols get their properties from the drawn bounds and are inserted without
        // extra attributes.
        Properties p = MapConfigClientUtil.getInstance().getDefaultRectSymbolProps(rectBounds);

        DefaultGraphCell cell = new DefaultGraphCell();
        cell.add(new DefaultPort());
        cell.setUserObject(p);

        GraphConstants.setBounds(cell.getAttributes(), rectBounds);
        jgraph.getGraphLayoutCache().insert(new Object[] { cell }, null, null, null, null);

    }

    public void connect(DefaultGraphCell src, DefaultGraphCell dest) {
        // Each symbol's port is its first child, as added when the symbol is created.
        connect((Port) src.getChildAt(0), (Port) dest.getChildAt(0));
    }

    public void connect(final Port source, final Port target) {

        // A port's parent is the symbol cell that holds the link end's properties.
        final DefaultGraphCell src = (DefaultGraphCell) ((DefaultGraphCell) source).getParent();
        final DefaultGraphCell dest = (DefaultGraphCell) ((DefaultGraphCell) target).getParent();
        final Properties sp = (Properties) src.getUserObject();
        final Properties tp = (Properties) dest.getUserObject();

        String name = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();

        String ssrc = sp.getProperty("name");
        String tgt = tp.getProperty("name");
        // As with addJGraphLink, the link is named after the current root count.
        Properties linkProps = MapConfigClientUtil.getInstance().getDefaultLinkProps(jgraph.getRoots().length + "", name,
                ssrc, tgt);

        ConnectionSet cs = new ConnectionSet();
        DefaultEdge edge = new DefaultEdge();
        edge.setUserObject(linkProps);
        cs.connect(edge, source, target);
        Map map = new AttributeMap();

        Hashtable attributes = new Hashtable();
        attributes.put(edge, map);
        try {
            jgraph.getGraphLayoutCache().insert(new Object[] { edge }, attributes, cs, null, null);
        } catch (Exception e) {
        }
        // The map is marked changed even if the insert threw.
        isGraphChanged = true;

    }

    public void toFront(Object[] c) {

        // Changes only drawing order, not the cells or their links.
        jgraph.getGraphLayoutCache().toFront(c);

    }

    public void toBack(Object[] c) {

        jgraph.getGraphLayoutCache().toBack(c);
    }

}
