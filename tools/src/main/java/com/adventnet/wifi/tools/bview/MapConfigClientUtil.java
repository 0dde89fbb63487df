/*
 * Converts a business-view map between its on-screen NmsJGraph form and the Properties-based form
 * exchanged with MapConfigServerUtil, and builds the Swing toolbars of the map editor. parseJGraph
 * flattens the graph into symbol Properties, link Properties and map-level properties, and saveMap
 * hands that result to the server. getJGraphModel goes the other way: it turns server symbols and
 * links into vertices, each with one port, and into edges connected to those ports. Most other
 * public methods forward straight to the MapConfigServerUtil singleton. The toolbar builders share
 * one hover listener through getToolBarButton and getToggleBarButton. getInt and getColor parse
 * the integer and "r:g:b" strings these property sets carry.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

/**
 * Used as a singleton: the one instance is created on the first getInstance call and returned on
 * every later call.
 */
public class MapConfigClientUtil {

    /**
     * Holds the shared instance; it stays null until getInstance is first called.
     */
    private static MapConfigClientUtil util = null;

    /**
     * Private, so instances can only be obtained through getInstance.
     */
    private MapConfigClientUtil(){

    }
    public static MapConfigClientUtil getInstance(){
        if(util == null)
            util = new MapConfigClientUtil();
        return util;
    }

    /**
     * Passes "BusinessView.netmap" as the parent, which the two-argument form then stores as the
     * map's parentNode.
     */
    public Map parseJGraph(NmsJGraph jgraph)
    {
        return parseJGraph(jgraph,"BusinessView.netmap");
    }
    /**
     * Returns a map with "symbols" and "links" (ArrayLists of Properties) and "mapProps". The
     * Properties are the cells' own user objects and the graph's "mapProps" client property,
     * changed in place rather than copied. Vertices and edges are handled in two passes over the
     * roots, so that every symbol's objName is known before any edge looks it up, whatever order
     * the roots come in.
     */
    public Map parseJGraph(NmsJGraph jgraph, String parentMapName)
    {
        ArrayList links = new ArrayList();
        ArrayList symbols = new ArrayList();
        Object[] obj = jgraph.getRoots();
        int length = obj.length;
        // Keyed by a symbol's "name" and holding its "objName". Symbols without an objName get no
        // entry, so links that end on them receive an empty objName.
        Map objNameVsSymbolNameMap = new HashMap();
        for(int i=0;i<length;i++)
        {
            // Any root that is not an edge is cast to DefaultGraphCell, and its user object to
            // Properties, so every vertex in the graph must carry Properties.
            if(!(obj [i] instanceof DefaultEdge))
            {
                DefaultGraphCell cell = (DefaultGraphCell) obj[i];
                Rectangle2D rect = GraphConstants.getBounds(cell.getAttributes());
                Object o = cell.getUserObject();
                Properties pr = (Properties)o;

                // Normalise path separators to '/'
                String iconPath = pr.getProperty("iconName");
                if(iconPath != null)
                    pr.setProperty("iconName",iconPath.replace('\\','/'));

                // Bounds are truncated to whole pixels, so an x of 12.7 is stored as "12".
                pr.setProperty("x",String.valueOf((int)rect.getX()));
                pr.setProperty("y",String.valueOf((int)rect.getY()));
                pr.setProperty("width",String.valueOf((int)rect.getWidth()));
                pr.setProperty("height",String.valueOf((int)rect.getHeight()));
                // Stored as the string "true" or "false", which getJGraphModel reads back with
                // Boolean.valueOf.
                pr.setProperty("isOpaque",(GraphConstants.isOpaque(cell.getAttributes())) + "");
                Color bgColor = GraphConstants.getBackground(cell.getAttributes());
                if(bgColor != null)
                {
                    // Written as "red:green:blue", so (255,0,128) becomes "255:0:128", the format
                    // getColor parses back.
                    pr.setProperty("bgColor",bgColor.getRed() + ":" + bgColor.getGreen()+":" + bgColor.getBlue());
                }
                String objName = pr.getProperty("objName");
                if(objName != null)
                    objNameVsSymbolNameMap.put(pr.getProperty("name"),objName);
                symbols.add(pr);
            }
        }
        // Second pass: each edge's Properties get the objName of the symbol chosen by its
        // statusCheck.
        for(int i=0;i<length;i++)
        {
            if(obj[i] instanceof DefaultEdge)
            {
                DefaultEdge edge = (DefaultEdge)obj[i];
                Properties pr = (Properties) edge.getUserObject();
                // statusCheck defaults to "dest". Any other value uses the source end. For
                // example, statusCheck "source" with source "S1", where S1 has objName "MO1",
                // gives the link objName "MO1".
                String statusChk = pr.getProperty("statusCheck","dest");
                String objName="";
                if(statusChk.equals("dest"))
                {
                    String dest = pr.getProperty("dest");
                    objName = (String)objNameVsSymbolNameMap.get(dest);
                }
                else
                {
                    String source = pr.getProperty("source");
                    objName = (String)objNameVsSymbolNameMap.get(source);
                }
                // An unresolved endpoint yields an empty string rather than a missing key, so
                // every link Properties ends up with an objName.
                pr.setProperty("objName",objName != null ? objName : "");
                links.add(pr);
            }
        }
        Map map = new HashMap();
        map.put("symbols",symbols);
        map.put("links",links);
        // The "mapProps" client property of the graph is updated in place and returned as part of the
        // result.
        Properties props = (Properties)jgraph.getClientProperty("mapProps");
        // With no background image path, the background colour is stored and imageName is cleared.
        // Otherwise only imageName is set, and any earlier bgColor value is left as it was.
        String mapImage = jgraph.getBackgroundImagePath();
        if(mapImage.trim().equals(""))
        {
            Color clr =  jgraph.getBackground();
            String strClr = clr.getRed() + ":" + clr.getGreen() + ":" + clr.getBlue();
            props.setProperty("bgColor",strClr);
            props.setProperty("imageName","");
        }
        else
        {
            props.setProperty("imageName",jgraph.getBackgroundImagePath());
        }
        // Grid visibility, colour, size and mode are all stored as strings. The colour uses the
        // same "r:g:b" form as the symbols.
        props.setProperty("gridVisible",jgraph.isGridVisible()+"");
        Color clr = jgraph.getGridColor();
        props.setProperty("gridColor",clr.getRed() + ":" + clr.getGreen() + ":" + clr.getBlue());
        props.setProperty("gridSize",jgraph.getGridSize()+"");
        props.setProperty("gridMode",jgraph.getGridMode()+"");
        // These are the component's current pixel width and height, not the bounds of its cells.
        props.setProperty("width",jgraph.getWidth()+"");
        props.setProperty("height",jgraph.getHeight()+"");

        // parentNode falls back to "BusinessView.netmap" when the name is null, the literal
        // "null", "BusinessViews" or "BusinessView.netmap" itself. Any other name is kept, so
        // "Floor1" gives parentNode "Floor1".
        if(parentMapName != null && !parentMapName.equals("null") && !parentMapName.equals("BusinessView.netmap") && !parentMapName.equals("BusinessViews"))
            props.setProperty("parentNode",parentMapName);
        else
            props.setProperty("parentNode","BusinessView.netmap");
        map.put("mapProps",props);
        return map;
    }

    /**
     * Forwards the new map's name and properties to the server side unchanged.
     */
    public void addMap(String mapName, Properties p)throws Exception
    {
        MapConfigServerUtil.getInstance().addMap(mapName,p);
    }

    /**
     * parseJGraph runs first and rewrites the graph's user objects and mapProps in place. Its
     * result then goes to the server together with the objects deleted from the map.
     */
    public void saveMap(String mapName, String parentMapName, NmsJGraph graph,Vector deletedObjects)throws Exception{
        MapConfigServerUtil.getInstance().saveMap(mapName,parseJGraph(graph,parentMapName),deletedObjects);
    }

    /**
     * Returns whatever Vector the server side produces for the deletion.
     */
    public Vector deleteMap(String mapName)throws Exception{
        return MapConfigServerUtil.getInstance().deleteMap(mapName);
    }

    public void saveAllMaps(Map jgraphMap,Map deletedObjects){
    }

    public void showMessageAndExit(){
        MapConfigServerUtil.getInstance().showMessageAndExit();   
    }

    /**
     * Default property sets for new maps, symbols and links all come from the server side, keyed
     * by the names passed in.
     */
    public Properties getDefaultMapProps(String mapName,String parentName)
    {
        return MapConfigServerUtil.getInstance().getDefaultMapProps(mapName,parentName);
    }

    public Properties getDefaultSymbolProps(String name,String mapName)
    {
        return MapConfigServerUtil.getInstance().getDefaultSymbolProps(name,mapName);
    }

    public Properties getDefaultLinkProps(String name, String mapName, String src, String dest){
        return MapConfigServerUtil.getInstance().getDefaultLinkProps(name,mapName,src, dest);
    }

    /**
     * Builds a shape symbol from the given rectangle. The name gets the current time in
     * milliseconds as its suffix, and the bounds are copied as strings.
     */
    public Properties getDefaultRectSymbolProps(Rectangle rect)
    {
        Properties p = new Properties();
        p.setProperty("name","MS_RECT_SYMBOL_"+ System.currentTimeMillis());
        p.setProperty("x",rect.x+"");
        p.setProperty("y",rect.y+"");
        p.setProperty("width",rect.width+"");
        p.setProperty("height",rect.height+"");
        // Marks the symbol for the shape renderer. Symbols loaded through getJGraphModel get
        // SYMBOL_RENDERER instead.
        p.setProperty("webUISymbolRenderer",MMPureUtils.SYMBOL_SHAPE_RENDERER);
        return p;
    }

    /**
     * Forwards the property filter and flag to the server side and returns its result.
     */
    public Vector getObjectNamesWithProps(Properties p,boolean flag)throws Exception{
        return MapConfigServerUtil.getInstance().getObjectNamesWithProps(p, flag);
    }

    public Vector getAllMapProperties()throws Exception{
        return MapConfigServerUtil.getInstance().getAllMapProperties();
    }

    public Properties getMapProperties(String mapName)throws Exception{
        return MapConfigServerUtil.getInstance().getMapProperties(mapName);
    }

    /**
     * Loads the map's objects from the server by name, then builds the model with the Map-based
     * overload.
     */
    public BusinessViewGraphModel getJGraphModel(String mapName)throws Exception{
        Map mapDetails = MapConfigServerUtil.getInstance().getAllMapObjects(mapName);
        return getJGraphModel(mapDetails);
    }

    /**
     * Expects "symbols" and "links" as Vectors of Properties. Each named symbol becomes a vertex
     * whose child 0 is its only port, and links attach to that port. A symbol without a name, or
     * with a name already seen, is skipped, so the first one wins. A link whose endpoint name is
     * not found stays unconnected on that side but is still added.
     */
    public BusinessViewGraphModel getJGraphModel(Map mapDetails)throws Exception{
        BusinessViewGraphModel graphModel = new BusinessViewGraphModel();
        ArrayList newCells = new ArrayList();
        ConnectionSet cs = new ConnectionSet();
        Vector symbols =(Vector) mapDetails.get("symbols");
        int symbolCount = symbols.size();
        Map ids=new HashMap();
        for(int i=0;i< symbolCount;i++){
            Properties p = (Properties)symbols.get(i);
            // Overwrites the renderer on every loaded symbol, including ones that were saved with
            // another renderer.
            p.setProperty("webUISymbolRenderer",MMPureUtils.SYMBOL_RENDERER);
            String id = p.getProperty("name");
            if(id != null && !ids.keySet().contains(id)){
                DefaultGraphCell vertex = new DefaultGraphCell();
                vertex.setUserObject(p);
                vertex.add(new DefaultPort());
                // Missing values default to 10, so a symbol with only x=40 gets the bounds
                // (40,10,10,10). A non-numeric value makes parseInt throw a NumberFormatException
                // out of this method.
                int x = Integer.parseInt(p.getProperty("x","10"));
                int y = Integer.parseInt(p.getProperty("y","10"));
                int width = Integer.parseInt(p.getProperty("width","10"));
                int height = Integer.parseInt(p.getProperty("height","10"));
                GraphConstants.setBounds(vertex.getAttributes(), new Rectangle(x, y, width, height));
                // A missing value, or anything other than "true" in any case, gives a non-opaque
                // vertex.
                boolean isOpaque = Boolean.valueOf(p.getProperty("isOpaque")).booleanValue();
                GraphConstants.setOpaque(vertex.getAttributes(),isOpaque);
                // Serves both as the duplicate-name check above and as the name-to-vertex lookup
                // for the links below.
                ids.put(id,vertex);
                newCells.add(vertex);
            }
        }
        Vector links = (Vector)mapDetails.get("links");
        int linkCount = links.size();
        for(int i=0;i<linkCount;i++){
            Properties link = (Properties)links.get(i);
            link.setProperty("webUISymbolRenderer",MMPureUtils.LINK_RENDERER);
            DefaultEdge edge = new DefaultEdge(link);
            String source =link.getProperty("source");
            String target = link.getProperty("dest");
            if(source != null )
            {
                // Connects the edge to the vertex's port (child 0). The flag is true for the
                // source end and false for the target end.
                DefaultGraphCell vertex = (DefaultGraphCell)ids.get(source);
                if(vertex != null)
                    cs.connect(edge,vertex.getChildAt(0),true);
            }
            if(target != null){
                DefaultGraphCell vertex = (DefaultGraphCell)ids.get(target);
                if(vertex != null)
                    cs.connect(edge,vertex.getChildAt(0),false);
            }
            newCells.add(edge);
        }

        // Vertices, edges and the connection set go in with one insert call, so the edges are
        // joined to their ports when they are added.
        graphModel.insert(newCells.toArray(),null,cs,null,null);
        return graphModel;
    }

    public boolean isManagedObjectPresent(String moName)throws Exception{
        return MapConfigServerUtil.getInstance().isManagedObjectPresent(moName);
    }

   public  String addNode(Properties p) throws Exception{
        return MapConfigServerUtil.getInstance().addNode(p);
    }
   public void updateDefaultValueProps(Properties mProps, Properties sProps, Properties lProps){
       MapConfigServerUtil.getInstance().setDefaultValuesProps(mProps, sProps, lProps);
   }

    /**
     * Hover effect for toolbar buttons: a raised bevel border on mouse enter and no border on
     * exit. The event source must be a JComponent.
     */
    static class MouseListenerImpl extends MouseAdapter {

        private final MapConfigClientUtil owner;

        MouseListenerImpl(MapConfigClientUtil owner) {
            this.owner = owner;
        }

        public void mouseEntered(MouseEvent e) {
            JComponent comp = (JComponent) e.getSource();
            comp.setBorder(new BevelBorder(BevelBorder.RAISED));
        }

        public void mouseExited(MouseEvent e) {
            JComponent comp = (JComponent) e.getSource();
            comp.setBorder(null);
        }
    }

    /**
     * One listener instance is added to every button built by this object.
     */
    private MouseListenerImpl mlistener = new MouseListenerImpl(this);
    /**
     * Passed to getInsets as the object to fill, and reused for every button.
     */
    private Insets inst = new Insets(0,0,0,0);
    /**
     * JToolBar.add(Action) creates and adds a button bound to the Action. The button is then fixed
     * at 25x25 with no border and given normal, rollover and disabled icons loaded as class-loader
     * resources by name. The action command set here is what a shared Action uses to tell the
     * buttons apart.
     */
    private JButton getToolBarButton(String icon,String icon_mo,String icon_dis, String action, String tooltip, JToolBar toolBar,Action toolBarAction) {
        Dimension dim = new Dimension(25,25);

        JButton jButton = toolBar.add(toolBarAction);

        jButton.getInsets(inst);
        jButton.setBorder(null);
        jButton.addMouseListener(mlistener);
        jButton.setPreferredSize(dim);
        jButton.setMinimumSize(dim);
        jButton.setMaximumSize(dim);
        jButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource(icon)));
        jButton.setRolloverIcon(new ImageIcon(getClass().getClassLoader().getResource(icon_mo)));
        jButton.setDisabledIcon(new ImageIcon(getClass().getClassLoader().getResource(icon_dis)));
        jButton.setActionCommand(action);
        jButton.setToolTipText(tooltip);
        return jButton;
    }
    /**
     * Same sizing, border and icons as getToolBarButton, but it makes a JToggleButton that stays
     * pressed and reports through an ActionListener. It is added to the toolbar only after it is
     * fully configured.
     */
    public JToggleButton getToggleBarButton(String icon, String icon_mo, String icon_dis, String action, String tooltip, JToolBar toolBar, ActionListener listener){
        Dimension dim = new Dimension(25,25);
        JToggleButton jButton = new JToggleButton();
        jButton.getInsets(inst);
        jButton.setBorder(null);
        jButton.addMouseListener(mlistener);
        jButton.addActionListener(listener);
        jButton.setPreferredSize(dim);
        jButton.setMinimumSize(dim);
        jButton.setMaximumSize(dim);
        jButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource(icon)));
        jButton.setRolloverIcon(new ImageIcon(getClass().getClassLoader().getResource(icon_mo)));
        jButton.setDisabledIcon(new ImageIcon(getClass().getClassLoader().getResource(icon_dis)));
        jButton.setActionCommand(action);
        jButton.setToolTipText(tooltip);
        toolBar.add(jButton);
        return jButton;
    }

    /**
     * Each builder adds its buttons left to right in call order, and they all share the given
     * Action, so handlers must switch on the action command strings exactly as written here.
     */
    public JToolBar createStandardToolBar(Action listener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Standard");

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Add New Map","Add New Map",toolBar,listener);
        getToolBarButton("save_map.png","save_map_mo.png","save_map_dis.png", "Save Map","Save Map",toolBar,listener);
        getToolBarButton("save_all_maps.png", "save_all_maps_mo.png", "save_all_maps_dis.png", "Save All Maps", "Save All Maps",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Print Map","Print Map",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Print Preview","Print Preview",toolBar,listener);
        getToolBarButton("undo.png", "undo_mo.png", "undo_dis.png", "Undo", "Undo",toolBar,listener);
        getToolBarButton("redo.png", "redo_mo.png", "redo_dis.png", "Redo", "Redo",toolBar,listener);
        getToolBarButton("cut.png", "cut_mo.png", "cut_dis.png", "Cut", "Cut",toolBar,listener);
        getToolBarButton("copy.png", "copy_mo.png", "copy_dis.png", "Copy", "Copy",toolBar,listener);
        getToolBarButton("past.png", "past_mo.png", "past_dis.png", "Paste", "Paste",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Refresh All","Refresh All",toolBar,listener);
        getToolBarButton("remove_symbol_or_link.png", "remove_symbol_or_link_mo.png", "remove_symbol_or_link_dis.png", "Remove Symbol or Link", "Remove Symbol or Link",toolBar,listener);
        getToolBarButton("edit_hyperlink.png","edit_hyperlink_mo.png","edit_hyperlink_dis.png", "Change Hyper Link","Edit Hyper Link",toolBar,listener);
        getToolBarButton("edit_hyperlink.png","edit_hyperlink_mo.png","edit_hyperlink_dis.png", "To Front","To Front",toolBar,listener);
        getToolBarButton("edit_hyperlink.png","edit_hyperlink_mo.png","edit_hyperlink_dis.png", "To Back","To Back",toolBar,listener);
        return toolBar;
    }
    /**
     * Font families come from the local graphics environment, so the list depends on the machine.
     * The toggles use the ActionListener, and the plain buttons use the Action.
     */
    public JToolBar createFormattingToolBar(Action listener,ActionListener actListener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Formatting");

        JComboBox fontNameCombo = new JComboBox();
        fontNameCombo.setModel(new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        fontNameCombo.setPreferredSize(new Dimension(180,25));
        fontNameCombo.setToolTipText("Font Names");
        fontNameCombo.setBorder(null);
        toolBar.add(fontNameCombo);

        JComboBox fontSizeCombo = new JComboBox();
        fontSizeCombo.setToolTipText("Font Size");
        // Adds the sizes "6" to "39", 34 entries in all.
        for(int i=6;i<40;i++)
            fontSizeCombo.addItem(i+"");
        fontSizeCombo.setPreferredSize(new Dimension(50,25));
        fontSizeCombo.setBorder(null);
        toolBar.add(fontSizeCombo);

        getToggleBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Bols","Bold",toolBar,actListener);
        getToggleBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Italics","Italics",toolBar,actListener);
        getToggleBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Underline","Underline",toolBar,actListener);

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "TextAlignLeft","Text Align Left",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "TextAlignCenter","Text Align Center",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "TextAlignRight","Text Align Right",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Text Font Color","Text Font Color",toolBar,listener);

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Label Properties","Label Properties",toolBar,listener);
        return toolBar;
    }
    public JToolBar createMapToolBar(Action listener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Map");

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Grid Off","Grid Off",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Grid On","Grid On",toolBar,listener);

        JComboBox gridSizeCombo = new JComboBox();
        gridSizeCombo.setToolTipText("Grid Size");
        // Odd grid sizes only, from "1" to "49", 25 entries in all.
        for(int i=1;i<50;i=i+2)
            gridSizeCombo.addItem(i+"");
        gridSizeCombo.setPreferredSize(new Dimension(50,25));
        gridSizeCombo.setBorder(null);
        toolBar.add(gridSizeCombo);

        // The mode names are added as plain strings. parseJGraph stores the graph's grid mode from
        // the graph itself, not from this combo.
        JComboBox gridModeCombo = new JComboBox();
        gridModeCombo.setToolTipText("Grid Modes");
        gridModeCombo.addItem("DOT");
        gridModeCombo.addItem("LINE");
        gridModeCombo.addItem("CROSS");
        gridModeCombo.setPreferredSize(new Dimension(65,25));
        gridModeCombo.setBorder(null);
        toolBar.add(gridModeCombo);

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Grid Color","Grid Color",toolBar,listener);
        getToolBarButton("change_map_bg_image.png","change_map_bg_image_mo.png","change_map_bg_image_dis.png", "Change Map Background Image","Change Map Background Image",toolBar,listener);
        getToolBarButton("change_map_bg_color.png","change_map_bg_color_mo.png","change_map_bg_color_dis.png", "Change Map Background Color","Change Map Background Color",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "change_map_bg_texure","change_map_bg_texure",toolBar,listener);
        getToolBarButton("clear_map_bg.png","clear_map_bg_mo.png","clear_map_bg_dis.png", "Clear Map Background","Clear Map Background",toolBar,listener);
        getToolBarButton("delete_map.png","delete_map_mo.png","delete_map_dis.png", "Delete Map","Delete Map",toolBar,listener);
        return toolBar;
    }
    /**
     * Some action commands here end in a space, for example "Tree Layout ", and a handler
     * comparing commands must include it.
     */
    public JToolBar createAutoArrangeToolBar(Action listener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Map Layout");

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Flow Layout","Flow Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Grid Layout","Grid Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Ring Layout","Ring Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Star Layout","Star Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Circular Layout","Circuar Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Moen Layout","Moen Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Radial Tree Layout","Radial Tree Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Spring Embedded Layout ","Spring Embedded Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Sugiyamma Layout ","Sugiyamma Layout",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Tree Layout ","Tree Layout",toolBar,listener);

        return toolBar;
    }
    /**
     * Alignment buttons all share one Action, just like the other toolbars, and are told apart
     * only by command.
     */
    public JToolBar createAlignmentToolBar(Action listener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Alignment");

        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Align Left","Align Left",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Align Right","Align Right",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Align Top","Align Top",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Align Bottom","Align Bottom",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Center Horizontally","Center Horizontally",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Center Vertically","Center Vertically",toolBar,listener);
        return toolBar;
    }
    /**
     * Symbol buttons reuse the standard image names for actions that have no dedicated icons.
     */
    public JToolBar createSymbolToolBar(Action listener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Map Symbols");

        getToolBarButton("add_new_symbol.png","add_new_symbol_mo.png","add_new_symbol_dis.png", "Add New Symbol","Add New Symbol",toolBar,listener);
        getToolBarButton("add_bulk_symbols.png","add_bulk_symbols_mo.png","add_bulk_symbols_dis.png", "Add Bulk Symbols","Add Bulk Symbols",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Add Label","Add Label",toolBar,listener);
        getToolBarButton("change_icon.png","change_icon_mo.png","change_icon_dis.png", "Change Symbol Icon","Change Symbol Icon",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Symbol Properties","Symbol Properties",toolBar,listener);
        return toolBar;
    }
    /**
     * Adding a link uses a toggle, so the mode stays visibly on until the button is pressed again.
     * The remaining buttons go through the Action.
     */
    public JToolBar createLinkToolBar(Action listener,ActionListener actlistener){
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(true);
        toolBar.setToolTipText("Map Links");
        getToggleBarButton("add_new_link.png","add_new_link_mo.png","add_new_link_dis.png", "Add New Link","Add New Link",toolBar,actlistener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Add New Map","Add New Map",toolBar,listener);
        getToolBarButton("add_new_map.png","add_new_map_mo.png","add_new_map_dis.png", "Add New Map","Add New Map",toolBar,listener);

        return toolBar;
    }
    public JPanel createToolBar(ActionListener listener){
        JPanel toolBarPanel = new JPanel();
        return toolBarPanel;
    }

    /**
     * Forwards to the server side and returns its menu names.
     */
    public String[] getAllMenuNames(){
        return MapConfigServerUtil.getInstance().getAllMenuNames();
    }
    /**
     * Uses 0 as the default value.
     */
    public static int getInt(Properties symbolProps, String key){
        return getInt(symbolProps,key,0);
    }
    /**
     * Returns the default without logging when the value is null, blank or the literal "null". A
     * value that does not parse is logged to stderr and also gives the default. The blank check
     * trims the value but parseInt does not, so " 5" returns the default.
     */
    public static int getInt(Properties symbolProps, String key, int defaultValue){
        String tempStr = symbolProps.getProperty(key);
        if(tempStr == null || tempStr.trim().equals("") || tempStr.trim().equals("null"))
            return defaultValue;
        try{
             return Integer.parseInt(tempStr);
        }catch(Exception ee){
            System.err.println("problem in fetching "+key+" from props "+symbolProps);
            return defaultValue;
        }
    }
    /**
     * Uses blue as the fallback colour.
     */
    public static Color getColor(String str){
        return getColor(str,Color.blue);
    }
    /**
     * Reads the first three ':'-separated tokens, so "10:20:30" gives Color(10,20,30) and
     * "1:2:3:4" gives (1,2,3). A null string, fewer than three tokens, a non-numeric token or a
     * component outside 0 to 255 throws inside the try, and is logged and returns the default.
     */
    public static Color getColor(String str,Color defaultValue){
        try{
            StringTokenizer token = new StringTokenizer(str,":");
            int red = Integer.parseInt((token.nextToken()));
            int green = Integer.parseInt(token.nextToken());
            int blue = Integer.parseInt(token.nextToken());
            return new Color(red,green,blue);
        }catch(Exception e){
             System.err.println("problem in parsing color "+str) ;
             return defaultValue;
        }
    }
}
