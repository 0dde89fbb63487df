/*
 * Runs a Swing editor for a tree of maps, each a JGraph model of symbols and links shown in its
 * own internal frame. Showing the frame calls init, which builds menus and toolbar and loads every
 * map from MapConfigClientUtil into jgraphMap by name. Selecting a tree node opens that map's
 * frame and makes its graph the shared field jgraph, which most edit, layout, export and save
 * methods act on. ToolBarAction and MenuToolBarAction dispatch command strings to those methods,
 * MyMarqueeHandler turns mouse gestures into links and rectangles, and graphChanged records
 * removed cells per map for saving.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.WindowUtil;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultDesktopManager;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jgraph.JGraph;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphUndoManager;
import org.jgraph.graph.Port;
import org.jgraph.graph.PortView;
import org.jgraph.layout.CircleGraphLayout;
import org.jgraph.layout.MoenLayoutAlgorithm;
import org.jgraph.layout.RadialTreeLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.SugiyamaLayoutAlgorithm;
import org.jgraph.layout.TreeLayoutAlgorithm;
import org.jgraph.util.JGraphUtilities;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One frame is the key, selection, model, drop, icon and parameter listener for every graph it
 * creates, so each callback acts on the field jgraph or on the tree selection rather than on the
 * event's own graph. jgraph must therefore be the graph of the map whose tree node is selected;
 * doTreeSelected and MMDefaultDesktopManager.activateFrame keep the two in step.
 */
public class
  MapConfigUI extends JFrame implements KeyListener, GraphSelectionListener, GraphModelListener,IconSelectionListener,NmsJGraphObjectDropListener, ParameterChangeListener {

    /**
     * Set after init's first pass, even when building the panels threw; init returns at once while
     * it is true, so showing the frame again does not rebuild the menus, tree or toolbar.
     */
    private boolean initialized = false;
    private Applet applet = null;
    /**
     * Toggled only by start and stop, which setVisible calls.
     */
    private boolean running = false;
    /**
     * Top is the content panel holding JSplitPane1, whose left side is JScrollPane1 around slider
     * and whose right side init fills with desktopPane.
     */
    JPanel Top = null;
    JSplitPane JSplitPane1 = null;
    JScrollPane JScrollPane1 = null;
    /**
     * slider supplies the map tree through getMapTree, which every map-name lookup here reads, and
     * reports palette icon picks to iconSelected once loadMapTree registers this frame.
     */
    SliderPanel slider = null;
    ButtonGroup criteriaOptionsButtonGroup = null;
    ButtonGroup mainCrButtonGroup = null;
    /**
     * Built lazily by getMapLayout and then reused, so its three items are created once.
     */
    JPopupMenu MapLayout = null;


    JMenuItem Add_MapmenuItem1 = null;

    JMenuItem ViewmenuItem = null;
    JMenuItem DeletemenuItem = null;
    PopupMenuMouseListener popupMenuMouseListener = new PopupMenuMouseListener(this);

    private JMenuBar menuBar = null;
    JMenu Filemenu = null;
    JMenuItem NewmenuItem = null;
    JMenuItem SavemenuItem = null;
    JMenuItem Save_AllmenuItem = null;
    JMenuItem Remove_MapmenuItem = null;
    JMenuItem Refresh_AllmenuItem = null;
    JMenuItem PrintmenuItem = null;
    JMenuItem Print_PreviewmenuItem = null;
    JMenuItem Print_SetupmenuItem = null;
    JMenu Import_Frommenu = null;

    JMenuItem xmlmenuItem = null;
    JMenu Export_Tomenu = null;
    JMenuItem HTMLmenuItem = null;
    JMenuItem XMLmenuItem = null;
    JMenuItem JPGmenuItem = null;
    JMenuItem PNGmenuItem = null;
    JMenuItem GIFmenuItem = null;
    JMenuItem Background_ImagemenuItem = null;
    JMenuItem SettingsmenuItem = null;
    JMenuItem ExitmenuItem = null;

    JMenu Editmenu = null;
    JMenuItem UndomenuItem = null;
    JMenuItem RedomenuItem = null;
    JMenuItem CutmenuItem = null;
    JMenuItem CopymenuItem = null;
    JMenuItem PastemenuItem = null;
    JMenuItem DuplicatemenuItem = null;
    JMenuItem Delete_AllmenuItem = null;

    JMenu Selectmenu = null;
    JMenuItem AllmenuItem = null;
    JMenuItem All_SymbolsmenuItem = null;
    JMenuItem All_LinksmenuItem = null;
    JMenuItem All_LabelsmenuItem = null;
    JMenuItem Hide_SelectedmenuItem = null;
    JMenuItem Un_Hide_AllmenuItem = null;

    JMenu Alignmentmenu = null;
    JMenuItem Align_leftmenuItem = null;
    JMenuItem Align_RightmenuItem = null;
    JMenuItem Align_BottommenuItem = null;
    JMenuItem Align_TopmenuItem = null;
    JMenuItem Center_VerticallymenuItem = null;
    JMenuItem Center_HorizontallymenuItem = null;
    JMenuItem Distribute_HorizontallymenuItem = null;
    JMenuItem Distribute_VerticallymenuItem = null;

    JMenu Mapmenu = null;
    JMenu Gridmenu = null;
    JMenuItem OnmenuItem = null;
    JMenuItem ColormenuItem = null;
    JMenuItem LinemenuItem = null;
    JMenuItem CrossmenuItem = null;
    JMenuItem PointsmenuItem = null;
    JMenuItem CustommenuItem = null;
    JMenuItem OffmenuItem = null;
    JMenuItem BgImagemenuItem = null;
    JMenuItem BgColormenuItem = null;
    JMenuItem BgTexuremenuItem = null;
    JMenuItem Clear_BgmenuItem = null;

    JMenu Layoutmenu = null;
    JMenuItem FlowmenuItem = null;
    JMenuItem GridmenuItem = null;
    JMenuItem RingmenuItem = null;
    JMenuItem StarmenuItem = null;
    JMenuItem CirclemenuItem = null;
    JMenuItem MoenmenuItem = null;
    JMenuItem Radial_TreemenuItem = null;
    JMenuItem Spring_EmbeddedmenuItem = null;
    JMenuItem SugiyammamenuItem = null;
    JMenuItem TreemenuItem = null;

    JMenuItem Map_PropertiesmenuItem = null;

    JMenu Symbolmenu = null;
    JMenuItem New_SymbolmenuItem = null;
    JMenuItem Add_Bulk_SymbolsmenuItem = null;
    JMenuItem Add_SubviewmenuItem = null;
    JMenuItem Attach_to_MapmenuItem = null;
    JMenuItem Add_LabelmenuItem = null;
    JMenuItem Change_IconmenuItem = null;
    JMenuItem Add_Remove_MenumenuItem = null;
    JMenuItem PropertiesmenuItem = null;

    JMenu Network_Linksmenu = null;
    JMenuItem Attach_To_MapmenuItem = null;
    JMenuItem Add_LabelmenuItem1 = null;
    JMenuItem Link_PropertiesmenuItem = null;

    JMenu Toolsmenu = null;
    JMenuItem Add_LinesmenuItem = null;
    JMenuItem Add_Curved_LinesmenuItem = null;
    JMenuItem PanmenuItem = null;
    JMenuItem Marquee_ZoommenuItem = null;
    JMenuItem Fit_in_ZoommenuItem = null;
    JMenuItem Zoom_InmenuItem = null;
    JMenuItem Zoom_OutmenuItem = null;
    JMenuItem Web_PreviewmenuItem = null;

    JMenu Windowsmenu = null;
    JMenuItem CascademenuItem = null;
    JMenuItem Tile_HorizontallymenuItem = null;
    JMenuItem Tile_VerticallymenuItem = null;
    JMenuItem Maximize_AllmenuItem = null;
    JMenuItem Minimize_AllmenuItem = null;
    JMenuItem Close_AllmenuItem = null;

    JMenu Helpmenu = null;
    JMenuItem HlpmenuItem = null;
    /**
     * One action instance answers every menu item and the tree popup; it dispatches on the item's
     * action command, so a command string set in setUpMenus must match a test in MenuToolBarAction
     * for the item to do anything.
     */
    MenuToolBarAction menuToolBarAction = new MenuToolBarAction(this);


    private ParameterObject po = null;
    /**
     * Sleep between AutoSaveThread saves, in milliseconds: 120000 ms is two minutes.
     */
    public static int autoSaveInterval = 120000;
    /**
     * Unsaved-change flag: set by graphChanged and by edits that change properties outside the
     * model, cleared by saveAllMap; the Exit commands offer to save only while it is set.
     */
    boolean isGraphChanged = false;
    /**
     * Graph of the active map. init starts it with an empty model so it is set before any map is
     * opened; doTreeSelected and activateFrame replace it, and importMapFromXML swaps its model.
     */
    NmsJGraph jgraph = null;
    /**
     * Base directory for showJGraphImage output; main sets it from its first argument and init
     * copies it to MMPureUtils.rootDir.
     */
    public static String homeDir = "./";
    boolean treeViewFlag = false;
    boolean hideLoginDialogFlag = true;
    JDesktopPane desktopPane = null;
    /**
     * A single manager listens to every map's model, so edits from all maps share one history;
     * undo and redo pass the current graph's layout cache as the source.
     */
    protected GraphUndoManager undoManager;
    /**
     * Shared constraints object; setConstraints overwrites all its fields on each call, so a
     * component must be added with it before the next call.
     */
    GridBagConstraints cons = new GridBagConstraints();
    protected JToggleButton newLink, rectButton;
    protected JButton changeIconAction, settings, back, next,
                          newMap, saveMap, saveAllMap, modifyMap,
                          bgImage, bgColor, clearBg, deleteMap,
                          newSymbol, bulkSymbols, href,
                          deleteSymbol,
                          undo, redo, cut, copy, paste, remove,
                          group, ungroup, tofront, toback,
                          zoomNormal, zoomIn, zoomOut, helpUrl, exitUrl, toCurve,
                          webPreview;
    /**
     * Map name, with its .netmap suffix, to that map's graph. loadMapTree and addNewMap fill it,
     * saveAllMap and doTreeSelected read it, DeleteMapDependent removes a deleted map, and
     * addNewMap compares new names against its keys ignoring case.
     */
    protected Map jgraphMap = new HashMap();
    /**
     * Tree nodes selected at least once, without duplicates; saveAllMap saves the map of each,
     * saveMap reads its size, and deleteMap removes a deleted node and its subtree.
     */
    private Vector treeVector = new Vector();
    /**
     * Map name to a Vector of cells removed from that map, appended to by graphChanged and handed
     * to MapConfigClientUtil.saveMap.
     */
    private Map deletedSymbolsOrLinksMap = new HashMap();

     /**
      * The Delete key removes the selection from the current graph. Descendants are gathered first
      * so a group's children and every port go with their parent, and the last flag asks the
      * layout cache to take connected edges as well.
      */
     public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            Object[] cells = jgraph.getSelectionCells();
            cells = jgraph.getDescendants(cells);
            jgraph.getGraphLayoutCache().remove(cells, false, true);
        }
    }
    /** Handle the key typed event. */
    public void keyTyped(KeyEvent e) {
    }

    /** Handle the key-released event. */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Assigns icon files to menus and items by file name; each goes through getImage, which
     * resolves it against the working directory, and many entries share add_new_map.png.
     */
    private void setMenuItemIcon(){
        setActionIcon(Filemenu, "add_new_map.png");
        setActionIcon(NewmenuItem, "add_new_map.png");
        setActionIcon(SavemenuItem, "save_map.png");
        setActionIcon(Save_AllmenuItem, "save_all_maps.png");
        setActionIcon(Remove_MapmenuItem, "delete_map.png");
        setActionIcon(Refresh_AllmenuItem, "add_new_map.png");
        setActionIcon(PrintmenuItem, "add_new_map.png");
        setActionIcon(Print_SetupmenuItem, "add_new_map.png");
        setActionIcon(Import_Frommenu, "add_new_map.png");
        setActionIcon(xmlmenuItem, "add_new_map.png");
        setActionIcon(Export_Tomenu, "add_new_map.png");
        setActionIcon(HTMLmenuItem, "add_new_map.png");
        setActionIcon(XMLmenuItem, "add_new_map.png");
        setActionIcon(JPGmenuItem, "add_new_map.png");
        setActionIcon(PNGmenuItem, "add_new_map.png");
        setActionIcon(GIFmenuItem, "add_new_map.png");
        setActionIcon(Background_ImagemenuItem, "add_new_map.png");
        setActionIcon(SettingsmenuItem, "add_new_map.png");
        setActionIcon(ExitmenuItem, "exit.png");
        setActionIcon(Editmenu, "add_new_map.png");
        setActionIcon(UndomenuItem, "undo.png");
        setActionIcon(RedomenuItem, "redo.png");
        setActionIcon(CutmenuItem, "cut.png");
        setActionIcon(CopymenuItem, "copy.png");
        setActionIcon(PastemenuItem, "past.png");
        setActionIcon(DuplicatemenuItem, "add_new_map.png");
        setActionIcon(Delete_AllmenuItem, "remove_symbol_or_link.png");
        setActionIcon(Selectmenu, "add_new_map.png");
        setActionIcon(AllmenuItem, "add_new_map.png");
        setActionIcon(All_SymbolsmenuItem, "add_new_map.png");
        setActionIcon(All_LinksmenuItem, "add_new_map.png");
        setActionIcon(All_LabelsmenuItem, "add_new_map.png");
        setActionIcon(Hide_SelectedmenuItem, "add_new_map.png");
        setActionIcon(Un_Hide_AllmenuItem, "add_new_map.png");
        setActionIcon(Alignmentmenu,  "add_new_map.png");
        setActionIcon(Align_leftmenuItem,  "add_new_map.png");
        setActionIcon(Align_RightmenuItem,  "add_new_map.png");
        setActionIcon(Align_BottommenuItem,  "add_new_map.png");
        setActionIcon(Align_TopmenuItem,  "add_new_map.png");
        setActionIcon(Center_VerticallymenuItem,  "add_new_map.png");
        setActionIcon(Center_HorizontallymenuItem, "add_new_map.png");
        setActionIcon(Distribute_HorizontallymenuItem,  "add_new_map.png");
        setActionIcon(Distribute_VerticallymenuItem,  "add_new_map.png");
        setActionIcon(Mapmenu,  "add_new_map.png");
        setActionIcon(Gridmenu,  "add_new_map.png");
        setActionIcon(OnmenuItem,  "add_new_map.png");
        setActionIcon(ColormenuItem,  "add_new_map.png");
        setActionIcon(LinemenuItem,  "add_new_map.png");
        setActionIcon(CrossmenuItem,  "add_new_map.png");
        setActionIcon(PointsmenuItem,  "add_new_map.png");
        setActionIcon(CustommenuItem,  "add_new_map.png");
        setActionIcon(OffmenuItem,  "add_new_map.png");
        setActionIcon(BgImagemenuItem,  "change_map_bg_image.png");
        setActionIcon(BgColormenuItem,  "change_map_bg_color.png");
        setActionIcon(Clear_BgmenuItem,  "clear_map_bg.png");
        setActionIcon(Layoutmenu,  "add_new_map.png");
        setActionIcon(FlowmenuItem,  "add_new_map.png");
        setActionIcon(GridmenuItem,  "add_new_map.png");
        setActionIcon(RingmenuItem,  "add_new_map.png");
        setActionIcon(StarmenuItem,  "add_new_map.png");
        setActionIcon(CirclemenuItem,  "add_new_map.png");
        setActionIcon(MoenmenuItem,  "add_new_map.png");
        setActionIcon(Radial_TreemenuItem,  "add_new_map.png");
        setActionIcon(Spring_EmbeddedmenuItem,  "add_new_map.png");
        setActionIcon(SugiyammamenuItem,  "add_new_map.png");
        setActionIcon(TreemenuItem,  "add_new_map.png");
        setActionIcon(Map_PropertiesmenuItem,  "add_new_map.png");
        setActionIcon(Symbolmenu,  "add_new_symbol.png");
        setActionIcon(New_SymbolmenuItem,  "add_new_symbol.png");
        setActionIcon(Add_Bulk_SymbolsmenuItem,  "add_bulk_symbols.png");
        setActionIcon(Attach_to_MapmenuItem,  "add_new_map.png");
        setActionIcon(Add_LabelmenuItem,  "add_new_map.png");
        setActionIcon(Change_IconmenuItem,  "change_icon.png");
        setActionIcon(Add_Remove_MenumenuItem,  "remove_symbol_or_link.png");
        setActionIcon(PropertiesmenuItem,  "add_new_map.png");
        setActionIcon(Network_Linksmenu,  "add_new_link.png");
        setActionIcon(Attach_To_MapmenuItem,  "add_new_map.png");
        setActionIcon(Add_LabelmenuItem1,  "add_new_map.png");
        setActionIcon(Link_PropertiesmenuItem, "add_new_map.png");
        setActionIcon(Toolsmenu,  "add_new_map.png");
        setActionIcon(Add_LinesmenuItem,  "add_new_link.png");
        setActionIcon(Add_Curved_LinesmenuItem,  "add_curved_link.png");
        setActionIcon(PanmenuItem,  "add_new_map.png");
        setActionIcon(Marquee_ZoommenuItem,  "add_new_map.png");
        setActionIcon(Fit_in_ZoommenuItem, "add_new_map.png");
        setActionIcon(Zoom_InmenuItem, "zoomin.png");
        setActionIcon(Zoom_OutmenuItem, "zoomout.png");
        setActionIcon(Web_PreviewmenuItem,  "add_new_map.png");
        setActionIcon(Windowsmenu,  "add_new_map.png");
        setActionIcon(CascademenuItem,  "add_new_map.png");
        setActionIcon(Tile_VerticallymenuItem,  "add_new_map.png");
        setActionIcon(Tile_HorizontallymenuItem,  "add_new_map.png");
        setActionIcon(Maximize_AllmenuItem,  "add_new_map.png");
        setActionIcon(Minimize_AllmenuItem,  "add_new_map.png");
        setActionIcon(Close_AllmenuItem,  "add_new_map.png");

        setActionIcon(Helpmenu, "help.png");
        setActionIcon(HlpmenuItem, "help.png");
    }
    /**
     * JMenu extends JMenuItem, so menus and items both pass through here; a null icon from
     * getImage removes the entry's icon.
     */
    private void setActionIcon(JMenuItem menuItem, String icon) {
        menuItem.setIcon(getImage(icon));
    }

    /**
     * Turns a path, relative to the process working directory when not absolute, into a file URL
     * and then an icon; any exception is printed and gives null.
     */
    private ImageIcon getImage(String imageName)
    {
        try {
            URL url = (new File(imageName)).toURL();
            if (url == null) {
                System.err.println("MapConfigUI.getImage(): image url is null for "+ imageName);
                return null;
            }
            return new ImageIcon(url);
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the eleven layout values into cons. GridBagLayout copies constraints when a component
     * is added, so cons can be refilled for the next component right after an add.
     */
    public void setConstraints(int grdX, int grdY,int gridWidth,
                               int gridHeight,double wtX, double wtY,
                               int cellAlign, int imageFill,
                               Insets gridInsets, int padX, int padY) {
        cons.gridx = grdX;
        cons.gridy = grdY;
        cons.gridwidth = gridWidth;
        cons.gridheight = gridHeight;
        cons.weightx = wtX;
        cons.weighty = wtY;
        cons.anchor = cellAlign;
        cons.fill = imageFill;
        cons.insets = gridInsets;
        cons.ipadx = padX;
        cons.ipady = padY;
    }
    /**
     * Lines the cells up in a row: the first cell's vertical centre is taken and every cell with
     * bounds is moved so its own centre sits there, keeping x, width and height. Example: the
     * first cell at y 100, height 40, gives centre 120, so a cell 20 high moves to y 110. Cells
     * without bounds are skipped.
     */
    public void alignCenterHorizontally(JGraph graph, Object[] cells) {
        // The union bounds serve only as a non-null check before each move.
        Rectangle2D bounds = graph.getCellBounds(cells);
        GraphLayoutCache layoutCache = graph.getGraphLayoutCache();
        Map nested = new Hashtable();
        int cellMeanHt = 0;
        int length = cells.length;
        if (length > 0) {
            CellView cellView1 = layoutCache.getMapping(cells[0],
                                                        false);
            Rectangle2D bounds1 = GraphConstants.getBounds(cellView1.
                    getAllAttributes());
            // The centre is truncated to an int: y 10 with height 5 gives 12.5, stored as 12.
            cellMeanHt = (int)(bounds1.getY() + bounds1.getHeight()/2);
        }
        for (int i = 0; i < length; i++) {
            CellView cellView = layoutCache.getMapping(cells[i], false);
            Rectangle2D cBounds = GraphConstants.getBounds(cellView.getAllAttributes());
            if (bounds != null && cBounds != null) {
                AttributeMap attrs = new AttributeMap();
                Rectangle2D newBounds = (Rectangle2D) cBounds.clone();
                newBounds.setFrame(newBounds.getX(), cellMeanHt -
                                   newBounds.getHeight()/2, newBounds.getWidth(),
                                   newBounds.getHeight());
                GraphConstants.setBounds(attrs, newBounds);
                nested.put(cellView.getCell(), attrs);
            }
        }
        // All moves go into one edit call, so they form a single undoable change; nothing is
        // edited when no cell had bounds.
        if (!nested.isEmpty())
            layoutCache.edit(nested, null, null, null);
    }

    /**
     * Stacks the cells in a column: cellMeanY holds the first cell's horizontal centre, and every
     * cell with bounds is moved so its own horizontal centre matches, keeping y and size. Example:
     * the first cell at x 50, width 60, gives 80, so a cell 20 wide moves to x 70.
     */
    public void alignCenterVertically(JGraph graph, Object[] cells) {
        Rectangle2D bounds = graph.getCellBounds(cells);
        GraphLayoutCache layoutCache = graph.getGraphLayoutCache();
        Map nested = new Hashtable();
        int cellMeanY = 0;
        int length = cells.length;
        if (length > 0) {
            CellView cellView1 = layoutCache.getMapping(cells[0], false);
            Rectangle2D bounds1 = GraphConstants.getBounds(cellView1.getAllAttributes());
            cellMeanY = (int)(bounds1.getX() + bounds1.getWidth()/2);
        }
        for (int i = 0; i < length; i++) {
            CellView cellView = layoutCache.getMapping(cells[i], false);
            Rectangle2D cBounds = GraphConstants.getBounds(cellView.getAllAttributes());
            if (bounds != null && cBounds != null) {
                AttributeMap attrs = new AttributeMap();
                Rectangle2D newBounds = (Rectangle2D) cBounds.clone();
                newBounds.setFrame(cellMeanY - newBounds.getWidth()/2, newBounds.getY(), newBounds.getWidth(), newBounds.getHeight());
                GraphConstants.setBounds(attrs, newBounds);
                nested.put(cellView.getCell(), attrs);
            }
        }
        if (!nested.isEmpty())
            layoutCache.edit(nested, null, null, null);
    }

    /**
     * The chooser opens on the current grid colour; Cancel returns null and leaves the grid as it
     * was.
     */
    private void setGridColor(){
        Color c = JColorChooser.showDialog(null,"Select Grid Color",jgraph.getGridColor());
        if (c != null)
            jgraph.setGridColor(c);
    }

    /**
     * Paints the current graph at its component width and height into an RGB image and writes it
     * with ImageIO under the format name type, such as png or jpg. A graph of zero width or height
     * makes the BufferedImage constructor throw, which reaches the caller. Output is buffered in
     * 153600 bytes, 150 KB.
     */
    private void persist(String file, String type) throws Exception {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            int w = jgraph.getWidth();
            int h = jgraph.getHeight();
            BufferedImage img = new BufferedImage((int) w, (int) h, BufferedImage.TYPE_INT_RGB);
            jgraph.paint(img.getGraphics());
            String filePath = file;
            fos = new FileOutputStream(filePath);
            bos = new BufferedOutputStream(fos, 153600);
            ImageIO.write(img, type, bos);
            bos.flush();
            fos.flush();
        } finally {
            // Both streams go to GenUtil.close in finally, so this runs even when painting or
            // writing throws.
            GenUtil.close(fos);
            GenUtil.close(bos);
        }
    }

    /**
     * Selects among root cells only: 0 selects all of them, 1 the symbols, 2 the links, and any
     * other value leaves the selection alone. Cells nested in a group are not selected on their
     * own, and in mode 1 a group counts as a symbol.
     */
    private void selectAllSymbolsAndLinks(int num) {
        Object[] obj = jgraph.getRoots();
        if (num == 0) {
            jgraph.setSelectionCells(obj);
            return;
        } else if (num == 1) {
            Vector vec = new Vector();
            for(int i=0, length = obj.length; i < length; i++) {
                // DefaultEdge is itself a DefaultGraphCell, so links are skipped before the symbol
                // test.
                if ((obj[i] instanceof DefaultEdge))
                    continue;
                if(obj[i] instanceof DefaultGraphCell) {
                    vec.addElement(obj[i]);
                }
            }
            jgraph.setSelectionCells(vec.toArray());
            return;
        } else if (num == 2) {
            Vector vec = new Vector();
            for(int i=0, length = obj.length; i < length; i++) {
                if ((obj[i] instanceof DefaultEdge)) {
                    vec.addElement(obj[i]);
                }
            }
            jgraph.setSelectionCells(vec.toArray());
            return;
        }
    }


    /**
     * RightClicks Mouse Listener
     */
    public static class PopupMenuMouseListener extends MouseAdapter {
        private final MapConfigUI mapConfigUI;
        public PopupMenuMouseListener(MapConfigUI mapConfigUI) {
            this.mapConfigUI= mapConfigUI;
        }
        public void mouseClicked(MouseEvent evt) {
            if (evt.isMetaDown()) {
            }
        }
    }
	
    /**
     * Keeps the tree, the current graph and the active internal frame in step, and forgets a frame
     * when it closes so its map can be opened again.
     */
    public static class MMDefaultDesktopManager extends DefaultDesktopManager 
	{	
		private final MapConfigUI mapConfig;
		
		public MMDefaultDesktopManager(MapConfigUI mapConfig)
		{
			super();
			this.mapConfig = mapConfig;
		}
		
    	/**
    	 * Every frame on the desktop must be an MMInternalFrame, whose node is the TreePath it was
    	 * opened from. Selecting that path can fire the tree listener, and jgraph is then set to
    	 * the frame's graph, so bringing a frame forward makes its map current.
    	 */
    	public void activateFrame(JInternalFrame f){
			super.activateFrame(f);
			MMInternalFrame fr = (MMInternalFrame)f;
			mapConfig.slider.getMapTree().setSelectionPath((TreePath)fr.getNode());
			mapConfig.jgraph=fr.getJGraph();
		}

    /**
     * Frames are keyed by title, which doTreeSelected sets to the map name, so removing the entry
     * lets the next selection of that node build a new frame around the same graph from jgraphMap.
     */
    public void closeFrame( JInternalFrame frame ) 
	{  
		mapConfig.iframeMap.remove( frame.getTitle());
		super.closeFrame( frame );
	}  
    } 

    /**
     * Both commands flip port visibility on the current graph; MyMarqueeHandler starts drawing a
     * link from a port only while ports are visible, so the toggle switches link drawing on and
     * off.
     */
    public class ToolBarActionListener implements ActionListener{
		public void actionPerformed(ActionEvent ae){
			if(ae.getActionCommand().equals("Add New Link")){
				MapConfigUI.this.jgraph.setPortsVisible(!MapConfigUI.this.jgraph.isPortsVisible());
			}
			else if(ae.getActionCommand().equals("Draw Rectangle")){
				MapConfigUI.this.jgraph.setPortsVisible(!MapConfigUI.this.jgraph.isPortsVisible());
			}
		}
	}

	/**
	 * Saves the selected map every autoSaveInterval milliseconds for as long as the JVM runs. An
	 * interrupted sleep is ignored and the save simply comes early; saveMap catches its own
	 * exceptions, so a failed save does not end the loop. saveMap runs here off the event thread.
	 */
	static class AutoSaveThread extends Thread{
		private final MapConfigUI mapConfig;
		
		public AutoSaveThread(MapConfigUI mapConfig){
			super();
			this.mapConfig = mapConfig;
		}
		public void run(){
			while(true)
			{
				try{Thread.sleep(autoSaveInterval);}
				catch(Exception e){}			
				mapConfig.saveMap();
			}
		}
	}
    
	/**
	 * Asks for a file, writes the current graph as an image of the given type, and adds the
	 * extension when the name lacks it, checked ignoring case: map becomes map.png for png, while
	 * MAP.PNG is kept. An existing file is written only after the user answers Yes; errors are
	 * printed.
	 */
	public void exportToImage(String type)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ExpImageFileFilter(this,type));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File f = chooser.getSelectedFile();
		String strFile = f.getAbsolutePath();
		if(f.exists())
		{
 	 		   int option= JOptionPane.showConfirmDialog(null,"Do you want overwrite "+strFile + "?","File Available",JOptionPane.YES_NO_OPTION);
		       if(option==JOptionPane.YES_OPTION)
			      	try
					{
						if(!strFile.toLowerCase().endsWith("."+type))
							strFile=strFile+ "." + type;
						persist(strFile,type);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
						
		}else
		{
			try
			{
				if(!strFile.toLowerCase().endsWith("."+type))
					strFile=strFile + "." + type;
				persist(strFile,type);	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows directories, so the user can move through folders, and files whose names end with the
	 * type text, compared case-sensitively and without a dot: for xml both a.xml and notes_xml
	 * pass, but A.XML does not. The constructor always replaces the gif default.
	 */
	static class ExpImageFileFilter extends FileFilter
	{
		
		private String expImageType = "gif";
		private final MapConfigUI mapConfig;
		
		public ExpImageFileFilter(MapConfigUI mapConfig,String type)
		{
			super();
			this.mapConfig = mapConfig;
			this.expImageType = type;
		}
		public boolean accept(java.io.File file)
		{
			if(file.isDirectory())
			    return true;
			String name = file.getName();
			if(name.endsWith(expImageType))
				return true;
			return false;
		}
		public String getDescription()
		{
			return expImageType;
		}
	} 
	
	/**
	 * Same file prompt as exportToImage, with the .xml extension, before writing through
	 * exportToXML(String).
	 */
	private void exportToXML()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ExpImageFileFilter(this,"xml"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		
		File f = chooser.getSelectedFile();
		String strFile = f.getAbsolutePath();
		if(f.exists())
		{
 	 		   int option= JOptionPane.showConfirmDialog(null,"Do you want overwrite "+strFile + "?","File Available",JOptionPane.YES_NO_OPTION);
		       if(option==JOptionPane.YES_OPTION)
		       {
		       		if(!strFile.toLowerCase().endsWith(".xml"))
						strFile=strFile + ".xml";
					exportToXML(strFile);
		       }
						
		}else
		{
				if(!strFile.toLowerCase().endsWith(".xml"))
					strFile=strFile + ".xml";
				exportToXML(strFile);	
		}
	}

	/**
	 * Writes the current graph as an XML MAP element whose attributes are the map properties, with
	 * one SYMBOL element per symbol and one LINK element per link, each carrying its properties as
	 * attributes. parseJGraph supplies the mapProps, symbols and links entries, and
	 * importMapFromXML reads this same shape back. Write errors are printed; the stream is closed
	 * in finally.
	 */
	private void exportToXML(String strFile)
	{
		Map map = MapConfigClientUtil.getInstance().parseJGraph(jgraph);
		Properties p = (Properties)map.get("mapProps");
		String str = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<MAP ";
		str+=appendAttributes(p);
		str+=">\n";
		ArrayList symbols = (ArrayList)map.get("symbols");
		int length = symbols.size();
		for(int i=0;i<length;i++)
		{
			Properties sp = (Properties)symbols.get(i);
			str+="<SYMBOL ";
			str+=appendAttributes(sp);
			str+="/>\n";
		}
		ArrayList links = (ArrayList)map.get("links");
		length = links.size();
		for(int i=0;i<length;i++)
		{
			Properties lp = (Properties)links.get(i);
			str+="<LINK ";
			str+=appendAttributes(lp);
			str+="/>\n";
		}
		str+="</MAP>";
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(strFile);
			fos.write(str.getBytes());
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			GenUtil.close(fos);
		}
		str=null;
	} 


	/**
	 * Each property becomes ` key="value" `, in Properties enumeration order, which is not stable.
	 * "&" is replaced first so the entities added after it are not escaped twice, e.g. a<b gives
	 * a&lt;b. Keys are written unescaped.
	 */
	private String appendAttributes(Properties p)
	{
		Enumeration names  = p.propertyNames();
		String str = "";
		while(names.hasMoreElements())
		{
			String key = (String)names.nextElement();
			String value = p.getProperty(key);
			// escape markup characters so the value stays a well-formed attribute
			if(value!=null)
				value=value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
			str=str + ' ' + key + "=\"" +value+"\" ";
		}
		return str;
	}


	/**
	 * Same file prompt, with the .html extension, before exportToHTML(String).
	 */
	private void exportToHTML()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ExpImageFileFilter(this,"html"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		
		File f = chooser.getSelectedFile();
		String strFile = f.getAbsolutePath();
		if(f.exists())
		{
 	 		   int option= JOptionPane.showConfirmDialog(null,"Do you want overwrite "+strFile + "?","File Available",JOptionPane.YES_NO_OPTION);
		       if(option==JOptionPane.YES_OPTION)
		       {
		       		if(!strFile.toLowerCase().endsWith(".html"))
						strFile=strFile + ".html";
					exportToHTML(strFile);
		       }
						
		}else
		{
				if(!strFile.toLowerCase().endsWith(".html"))
					strFile=strFile + ".html";
				exportToHTML(strFile);	
		}
	}

	/**
	 * Writes a PNG snapshot of the current graph into the HTML file's directory, then an HTML page
	 * showing it with a client-side image map. The image file and the map name share one
	 * timestamp, which ties usemap to the map. Each symbol with a non-blank hrefLink gets a
	 * rectangular AREA from its x, y, width and height properties. If the snapshot fails, the page
	 * is still written.
	 */
	private void exportToHTML(String htmlFile)
	{
		String sTime = ""+System.currentTimeMillis();
		// The chooser gives an absolute path, so the last separator splits off the directory: for
		// /out/map.html and timestamp 1000 the image is /out/1000.png.
		int idx = htmlFile.lastIndexOf(File.separator);
		String imageFile = htmlFile.substring(0,idx+1)+sTime+".png";
		try
		{
			persist(imageFile,"png");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		Map map = MapConfigClientUtil.getInstance().parseJGraph(jgraph);
		// The title and image source are escaped, so a quote in the path cannot end the attribute
		// early.
		String str = "<html>\n<head><title>"+escapeMarkup(htmlFile)+"</title>\n</head>\n<body>\n<img src=\""+escapeMarkup(imageFile)+"\" border=\"0\" usemap=\"#"+sTime+"\">";
		str+="\n<map name=\""+sTime+"\">";
		ArrayList symbols = (ArrayList)map.get("symbols");
		int length = symbols.size();
		for(int i=0;i<length;i++)
		{
			Properties sp = (Properties)symbols.get(i);
			String href = sp.getProperty("hrefLink");
			if(href!=null && !href.trim().equals(""))
			{
				int x = Integer.parseInt(sp.getProperty("x","0"));	
				int y = Integer.parseInt(sp.getProperty("y","0"));
				int width = Integer.parseInt(sp.getProperty("width","0"));
				int height = Integer.parseInt(sp.getProperty("height","0"));
				// Coordinates are left, top, right, bottom: x 10, y 20, width 50, height 40 give
				// 10,20,60,60. A non-integer coordinate property makes parseInt throw out of this
				// method.
				str+="\n<AREA shape=\"rect\" href=\""+escapeMarkup(href)+"\""+"  coords=\""+x+","+y+","+(x+width)+","+(y+height)+" \">";
			}
		}
		str+="\n</map>\n</body>\n</html>";
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(htmlFile);
			fos.write(str.getBytes());
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			GenUtil.close(fos);
		}
		str=null;
	}

	/**
	 * Replaces the ampersand first so the entities added after it are not escaped again: a"b&c
	 * becomes a&quot;b&amp;c. Unlike appendAttributes it also escapes the single quote. Null comes
	 * back as null.
	 */
	private static String escapeMarkup(String value)
	{
		if(value==null)
			return null;
		return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

	/**
	 * Replaces the current graph's contents with a map read from an XML file in the form
	 * exportToXML writes: the MAP root's attributes become the map properties, and its SYMBOL and
	 * LINK children become cells through getGraphModel. Any failure, including a parser that
	 * refuses one of the features set below, is printed and ends the import, possibly after the
	 * properties or background were already changed.
	 */
	public void importMapFromXML()
	{
		FileReader fReader = null;
		try
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new ExpImageFileFilter(this,"xml"));
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;

			File f = chooser.getSelectedFile();
			String strFile = f.getAbsolutePath();


			DocumentBuilderFactory docBuildFactory=DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs out of the parsed map file
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			fReader = new FileReader(f);
			Document document = docBuilder.parse(new InputSource(fReader));
			Element rootNode = document.getDocumentElement();
			rootNode.normalize();
			Properties mapProps = getAllAttributes(rootNode);
			// Stored once now and again after setModel, so the properties are on the graph
			// after the model is replaced.
			jgraph.putClientProperty("mapProps", mapProps);
			// With no imageName the colour comes from bgColor as red:green:blue, so 255:0:0 gives
			// red; a missing bgColor makes the tokenizer throw into the catch.
			String mapbgName = mapProps.getProperty("imageName","");
			if(mapbgName.equals(""))
			{
				String strClr = mapProps.getProperty("bgColor");
				StringTokenizer token = new StringTokenizer(strClr,":");
				int red = Integer.parseInt(token.nextToken());
				int green = Integer.parseInt(token.nextToken());
				int blue = Integer.parseInt(token.nextToken());
				jgraph.setBackground(new Color(red,green,blue));
			}
			else
				jgraph.setBackgroundImagePath(mapbgName);
			Vector vecSymbols = new Vector();
			Vector vecLinks = new Vector();
			// Only direct children of the root are read; other element names, text and comments
			// are skipped.
			NodeList subNodeList = rootNode.getChildNodes();
			int jlength = subNodeList.getLength();
			for(int j=0;j<jlength;j++)
			{
				Node subNode = subNodeList.item(j);
				if(subNode.getNodeType()==Node.ELEMENT_NODE)
				{
					Element elmt = (Element)subNode;
					if(elmt.getTagName().equals("SYMBOL"))
					{
						vecSymbols.add(getAllAttributes(subNode));
					}
					else if(elmt.getTagName().equals("LINK"))
					{
						vecLinks.add(getAllAttributes(subNode));
					}
				}
			}
			// getGraphModel adds this frame as model listener but not the undo manager, which is
			// added here so edits after the import can be undone.
			BusinessViewGraphModel model = getGraphModel(vecSymbols,vecLinks);
			model.addUndoableEditListener(undoManager);
			jgraph.setModel(model);
			jgraph.putClientProperty("mapProps", mapProps);
			// getGraphModel inserts the cells before this frame listens to the model, so
			// graphChanged never saw them; the flag is set here so the import counts as unsaved.
			isGraphChanged=true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			GenUtil.close(fReader);
		}
	}
	
	/**
	 * Copies every attribute of an element into Properties by name; a node that is not an element
	 * has no attribute map, so callers pass elements only.
	 */
	private Properties getAllAttributes(Node node)
	{
		NamedNodeMap map	 = node.getAttributes();
		int length = map.getLength();
		Properties p = new Properties();
		for(int i=0;i<length;i++)
		{
			Node nd = map.item(i);
			if(nd.getNodeType()==Node.ATTRIBUTE_NODE)
			{
				String name = nd.getNodeName();
				String value = nd.getNodeValue();
				p.setProperty(name,value);
			}
		}
		return p;
	}
    
    /**
     * Builds a fresh model from symbol and link property sets. Each symbol is keyed by its name
     * property; one with no name, or a name already used, is skipped, so the first of two symbols
     * named A wins and links to A attach to it. Each vertex gets a single port as child 0, which
     * links connect to. A link whose source or dest is not found still enters the model with that
     * end unconnected.
     */
    public BusinessViewGraphModel getGraphModel(Vector symbols, Vector links) throws Exception 
	{
		BusinessViewGraphModel graphModel = new BusinessViewGraphModel();

		ArrayList newCells = new ArrayList();		
		ConnectionSet cs = new ConnectionSet();
		int symbolCount = symbols.size();
		DefaultGraphCell vertex;
		Map ids = new HashMap();
		for (int i=0;i<symbolCount;i++)
		{
			Properties p = (Properties) symbols.get(i);			
			// The renderer property is set on the caller's own Properties object, so the passed
			// vectors are changed too.
			p.setProperty("webUISymbolRenderer",MMPureUtils.SYMBOL_RENDERER);	
			String id = p.getProperty("name");

				if((id!=null) && (!ids.keySet().contains(id)))
				{
				vertex = new DefaultGraphCell();
				vertex.setUserObject(p);
				vertex.add(new DefaultPort());
				// Missing position or size values default to 10; a non-integer value makes
				// parseInt throw out of this method.
				int x = Integer.parseInt(p.getProperty("x","10"));
				int y = Integer.parseInt(p.getProperty("y","10"));
				int width = Integer.parseInt(p.getProperty("width","10"));
				int height = Integer.parseInt(p.getProperty("height","10"));
				GraphConstants.setBounds(vertex.getAttributes(), new Rectangle(x,y,width,height));
				// Boolean.valueOf gives false for a missing isOpaque.
				GraphConstants.setOpaque(vertex.getAttributes(), Boolean.valueOf(p.getProperty("isOpaque")).booleanValue());
				ids.put(id,vertex);
				newCells.add(vertex);
				}
		}
		int linkCount = links.size();
		for (int i=0;i<linkCount;i++) 
			{
			Properties link = (Properties) links.get(i);
			link.setProperty("webUISymbolRenderer",MMPureUtils.LINK_RENDERER);
			DefaultEdge edge=new DefaultEdge(link);
			String source = link.getProperty("source");
			String target = link.getProperty("dest");
			if(source!=null){
				// The source end attaches to the named symbol's port, the child added when its
				// vertex was built; the dest end below does the same with false.
				vertex = (DefaultGraphCell)ids.get(source);
				if(vertex!=null)
                                     cs.connect(edge,vertex.getChildAt(0),true);
			}
			if(target!=null){
				vertex = (DefaultGraphCell)ids.get(target);
				if(vertex!=null)
                                    cs.connect(edge,vertex.getChildAt(0),false);
			}
			newCells.add(edge);
			}
		// Bounds are already on each cell's attributes, so no attribute map is passed; the
		// connection set attaches the links in the same single insert, made before this frame is
		// added as listener.
		graphModel.insert(newCells.toArray(),null,cs,null,null);
		graphModel.addGraphModelListener(this);
		return graphModel;
	}


	/**
	 * Showing the frame first builds it through init, which returns at once after the first time,
	 * so the menus, tree and toolbar exist before the first paint; hiding it calls stop.
	 */
	public void setVisible(boolean val)
	{
		if(val == true)
		{
			init();
			start();
			
		}
		else
		{
			stop();			
		}
		super.setVisible(val);
	}


    public void stop()
    {
		if (!running)
			return;
	
	running=false;
    }
    public void start()
    {
		if (running)
			return;
	

	running = true;
    }
	/**
	 * Builds the frame on the first call only. An exception while creating the panels is reported
	 * through showStatus, the rest still runs, and initialized is set either way. slider, made in
	 * initVariables, must exist before loadMapTree fills its tree.
	 */
	public void init() 
	{
		if (initialized)
			return;
		setTitle("WiFi Manager Business View Maker");
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		try {
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		} catch(Exception ex) {
			showStatus("Error in init method",ex);
		}

		initialized = true;
		setUpMenus();
		// rectButton must not be null: MyMarqueeHandler asks whether it is selected on every
		// press, drag and release.
		rectButton = new JToggleButton(getImage ("./images/mapmaker/images/add_rectangle.png"));
		// createToolBar1 later assigns a new toggle to newLink, replacing this one.
		newLink=new JToggleButton(getImage("./images/mapmaker/images/add_rectangle.png"));
		MMPureUtils.rootDir = MapConfigUI.homeDir;

		// The desktop manager links frame activation to the tree selection and to jgraph.
		desktopPane = new JDesktopPane();
		desktopPane.setDesktopManager(new MMDefaultDesktopManager(this));
		JSplitPane1.setRightComponent(desktopPane);	
		BusinessViewGraphModel model = new BusinessViewGraphModel();
		// An empty graph so jgraph is usable before any map node is selected; it is wired like the
		// loaded graphs.
		jgraph = new NmsJGraph(model);
		jgraph.addKeyListener(this);
       	jgraph.addGraphSelectionListener(this);   
		jgraph.addNmsJGraphObjectDropListner(this);
		jgraph.setMarqueeHandler(new MyMarqueeHandler(this));
		// Editing is turned off, so labels cannot be edited in place; symbol and link properties
		// change through the dialogs.
		jgraph.setEditable(false);
		jgraph.setOpaque(true);
        jgraph.setBackground(Color.white);
		// Made before the maps are loaded, so every map's model can report its edits to it.
		undoManager = new GraphUndoManager() {

			public void undoableEditHappened(UndoableEditEvent e) {
				super.undoableEditHappened(e);
				updateHistoryButtons();
			}

			public void updateHistoryButtons() {
			}
			
		};
		this.loadMapTree();
		new java.awt.Insets(0,0,0,0);
		ToolBarActionListener toolBarListener = new ToolBarActionListener();
		// doTreeSelected enables and disables these toolbar buttons, so it must not run before
		// this point; loadMapTree adds the tree listener without selecting any node.
		JToolBar tbl = createToolBar1();
		getContentPane().add(tbl, BorderLayout.NORTH);
		autoSavingThread = new AutoSaveThread(this);
		// Closing the window goes through saveAndExit, which ends the JVM whatever the user
		// answers.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we)
			{
				saveAndExit();
			}
		}
		);
    }	
	
	/**
	 * Yes saves every map opened, as Save All does. The JVM exits whatever is answered. Closing
	 * the dialog exits without saving.
	 */
	public void saveAndExit()
	{
		int option = 
			JOptionPane.showConfirmDialog(null,"Do you want to save the changes?","Exiting without save",JOptionPane.YES_NO_OPTION);
		if(option==JOptionPane.YES_OPTION)
				saveAllMap ();
		System.exit(0);
	}
	
	/**
	 * Listener for the newLink toggle; it flips port visibility on the current graph.
	 */
	ToolBarActionListener listener = new ToolBarActionListener();
	AutoSaveThread autoSavingThread = null;
	JToolBar toolbar = null;
	/**
	 * Adds one symbol per device chosen in the search dialog. Each gets the device name as
	 * objName, its displayName as label, an icon and a link picked by category, and
	 * isStatusPainted true. The symbols carry no position, so the Grid layout applied at the end
	 * spreads them out; the layout runs even when nothing was chosen.
	 */
	public void addBulkSymbols()
	{
		SearchMODialog dialog = new SearchMODialog(this,"Add Devices",true);
		dialog.setVisible(true);
		Vector v = dialog.getSelectedValues();
		if(v!=null)
		{
			int length = v.size();
			for(int i=0;i<length;i++)
		    {
		    	String name = (String)v.elementAt(i);
				// The dialog's moNames table maps each device name to its properties, including
				// displayName, category and APType.
				Hashtable moProps = dialog.SearchUIComponent1.moNames;
				String pngName = null;
				Properties p = new Properties();
				p.setProperty("objName",name);
				Properties props = (Properties)moProps.get(name);
				String displayName = props.getProperty("displayName");
				p.setProperty("label",displayName);
                String category = props.getProperty("category");
				String url = "/devices/objectdetails.do?name="+name+"&requestid=SNAPSHOT";
				// AccessPoint and ThinAP share this branch: an AccessPoint link opens a small
				// details dialog through JavaScript, a ThinAP keeps the object details URL, and
				// the three listed AP types all use accesspoint.gif. Any other APType leaves
				// pngName null, so no iconName is set.
				if(category.equals("AccessPoint") || category.equals("ThinAP"))
				{
					String APType = props.getProperty("APType");
					if(category.equals("AccessPoint"))
						url="javascript:showURLInDialog ('/devices/APMiniDetails.do?name="+name+"&category="+category+"','width=400,height=225')";
					if(APType.equals("ROGUE_AP"))
						pngName="accesspoint.gif";
					else if(APType.equals("TRUSTED_AP"))
						pngName="accesspoint.gif";
					else if(APType.equals("FRIENDLY_AP"))
						pngName="accesspoint.gif";
				}
				else
				if(category.equals("WirelessSwitch"))
					pngName="wirelessswitch.png";
				else
				if(category.equals("Switch"))
					pngName="coreswitch.png";
				else
				if(category.equals("Router"))
					pngName = "router.png";
				else if(category.equals("MobileUnit"))
					pngName = "laptop.png";
				else if(category.equals("Sensor"))
					pngName = "sensor1.png";
				else if(category.equals("Gateway"))
                                	pngName = "accesspoint_2.png";
				else
					pngName = "workstation.png";
				// The icon path is relative to the working directory: Router gives
				// ./images/mapmaker/palette/Devices/router.png, joined with the platform
				// separator.
				if(pngName!=null)
				{
					String path=".";
					path+=File.separator+"images"+File.separator+"mapmaker"+File.separator+"palette"+File.separator+"Devices";
					path+=File.separator+pngName;
					p.setProperty("iconName",path);
				}
				p.setProperty("hrefLink",url);
				p.setProperty("isStatusPainted","true");
				this.addNewMapSymbol(p);
			}
		}
		applyLayout(jgraph, "Grid");
	}

	/**
	 * Shared action for toolbar buttons: each toolBar.add call makes a new button around it, and
	 * the button's action command tells ToolBarAction which operation was clicked.
	 */
	ToolBarAction toolBarAction = new ToolBarAction(this);
	
	/**
	 * startpt, endpt and ctrl are 8 by 8 handle squares for the bendable link; ctrl is the one a
	 * press must land in to drag the curve's control point.
	 */
	Rectangle2D.Double area;
	Rectangle2D.Double startpt;
	Rectangle2D.Double endpt;
	Rectangle2D.Double ctrl;

	/**
	 * Every tree selection change, including ones made in code, opens or activates that map's
	 * frame.
	 */
	class SliderTreeSelectionListenerImpl implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			MapConfigUI.this.doTreeSelected();
		}
	}

	/**
	 * Deletes a map on its own thread so the event thread is not blocked by the call to
	 * MapConfigClientUtil. It then prunes the tree on the event thread, so the tree is only touched
	 * after the delete call has returned, and removes the map's dependents (MapDependentRemover).
	 */
	static class DeleteMapDependent extends Thread
	{
		Vector symVec = null;
		String mapName = null;
		DefaultTreeModel model = null;
		TreePath currentIFrameSelectionPath = null;
		final MapConfigUI ui;
		public DeleteMapDependent(MapConfigUI ui,String map,DefaultTreeModel model,TreePath currentIFrameSelectionPath)
		{
			this.ui = ui;
			mapName = map;
			this.model = model;
			this.currentIFrameSelectionPath = currentIFrameSelectionPath;
		}	
		public void run()
		{	  
			try
			{
				// Returns the names of devices that refer to the deleted map; on failure symVec
				// stays null and only the tree is refreshed.
				symVec = MapConfigClientUtil.getInstance().deleteMap(mapName);
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}	
			// Updates the UI for the deleted map on the event thread
			Runnable deleteAllDependent = new Runnable()
			{
				public void run()
				{
					// The map's graph is dropped from jgraphMap whether or not the server call
					// succeeded.
					ui.jgraphMap.remove(mapName);
					if (symVec == null)
					{
						ui.slider.getMapTree().updateUI();
						return;
					}
                                //Deleting all the devices in tree structure that references this map as device-type                            
                                    ArrayList symVecArray = new ArrayList();                                    
                                    Object[] childrenObj = null;
                                    for(int i = 0;i<symVec.size();i++ ){
                                        String deviceName = String.valueOf(symVec.get(i)).trim();
                                        symVecArray.add(deviceName);
                                    }
                                    // Walks every node on the old selection path, from the root
                                    // down to the deleted node, and removes any direct child whose
                                    // trimmed string form is one of the returned names. Example:
                                    // path Root, A, B with result X removes a child labelled X
                                    // under Root, A or B. Children are copied to an array first,
                                    // so removing them does not disturb the loop.
                                    int c = currentIFrameSelectionPath.getPathCount();
                                    for(int i = 0 ;i<c;i++){
                                        MutableTreeNode treeNode = null;
                                        treeNode = (MutableTreeNode)currentIFrameSelectionPath.getPathComponent(i);
                                        if(treeNode instanceof MutableTreeNode){
                                            childrenObj = Collections.list(treeNode.children()).toArray();
                                            for (int j = 0; j < childrenObj.length; j++){
                                                String childName =  (String.valueOf(childrenObj[j])).trim();
                                                int index =  symVecArray.indexOf(childName);
                                                if( index != -1 ){
                                                    ((MutableTreeNode)treeNode).remove((MutableTreeNode)childrenObj[j]);
                                                }
                                            }
                                        }
                                    }
                                // Nodes were removed directly rather than through the model, which
                                // sends no change events, so the whole tree is reloaded to show
                                // the result.
                                model.reload();
				}
			}; 
			// The dependents go first, while a tree node is still selected: the reload below clears
			// the selection, and graphChanged reads it for every symbol removed.
			SwingUtilities.invokeLater(new MapDependentRemover(this));
			SwingUtilities.invokeLater(deleteAllDependent);
		}
	}

	/**
	 * Builds the main toolbar. Each button from toolBar.add wraps the shared toolBarAction, gets a
	 * fixed 28 by 28 size, normal, rollover and disabled icons, and an action command that
	 * ToolBarAction matches; newLink is a toggle that uses the port listener instead.
	 */
	public JToolBar createToolBar1()
	{
		Dimension dim = new Dimension(28,28);
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(true);		
		newMap = toolBar.add(toolBarAction);
		newMap.setBorder(null);
		newMap.setPreferredSize(dim);
		newMap.setMinimumSize(dim);
		newMap.setMaximumSize(dim);
		newMap.setIcon(getImage("./images/mapmaker/images/add_new_map.png"));
		newMap.setRolloverIcon(getImage("./images/mapmaker/images/add_new_map_mo.png"));
		newMap.setDisabledIcon(getImage("./images/mapmaker/images/add_new_map_dis.png"));
		newMap.setActionCommand("Add New Map");
		newMap.setToolTipText("Add New Map");
		newMap.addMouseListener(new MouseListenerImpl());
		
		saveMap = toolBar.add(toolBarAction);
		saveMap.setBorder(null);
		saveMap.setPreferredSize(dim);
		saveMap.setMinimumSize(dim);
		saveMap.setMaximumSize(dim);
		saveMap.setIcon(getImage("./images/mapmaker/images/save_map.png"));
		saveMap.setRolloverIcon(getImage("./images/mapmaker/images/save_map_mo.png"));
		saveMap.setDisabledIcon(getImage("./images/mapmaker/images/save_map_dis.png"));
		saveMap.setActionCommand("Save Map");
		saveMap.setToolTipText("Save Map");
		saveMap.addMouseListener(new MouseListenerImpl());
		
		saveAllMap = toolBar.add(toolBarAction);
		saveAllMap.setBorder(null);
		saveAllMap.setPreferredSize(dim);
		saveAllMap.setMinimumSize(dim);
		saveAllMap.setMaximumSize(dim);
		saveAllMap.setIcon(getImage("./images/mapmaker/images/save_all_maps.png"));
		saveAllMap.setRolloverIcon(getImage("./images/mapmaker/images/save_all_maps_mo.png"));
		saveAllMap.setDisabledIcon(getImage("./images/mapmaker/images/save_all_maps_dis.png"));
		saveAllMap.setActionCommand("Save All Maps");
		saveAllMap.setToolTipText("Save All Map");
		saveAllMap.addMouseListener(new MouseListenerImpl());
		
		deleteMap = toolBar.add(toolBarAction);
		deleteMap.setBorder(null);
		deleteMap.setPreferredSize(dim);
		deleteMap.setMinimumSize(dim);
		deleteMap.setMaximumSize(dim);
		deleteMap.setIcon(getImage("./images/mapmaker/images/delete_map.png"));
		deleteMap.setRolloverIcon(getImage("./images/mapmaker/images/delete_map_mo.png"));
		deleteMap.setDisabledIcon(getImage("./images/mapmaker/images/delete_map_dis.png"));
		deleteMap.setActionCommand("Delete Map");
		deleteMap.setToolTipText("Delete Map");
		deleteMap.addMouseListener(new MouseListenerImpl());
		toolBar.addSeparator();		
		
		newSymbol = toolBar.add(toolBarAction);
		newSymbol.setBorder(null);
		newSymbol.setPreferredSize(dim);
		newSymbol.setMinimumSize(dim);
		newSymbol.setMaximumSize(dim);
		newSymbol.setIcon(getImage("./images/mapmaker/images/add_new_symbol.png"));
		newSymbol.setRolloverIcon(getImage("./images/mapmaker/images/add_new_symbol_mo.png"));
		newSymbol.setDisabledIcon(getImage("./images/mapmaker/images/add_new_symbol_dis.png"));
		newSymbol.setActionCommand("Add New Symbol");
		newSymbol.setToolTipText("Add New Symbol");
		newSymbol.addMouseListener(new MouseListenerImpl());
		
		bulkSymbols = toolBar.add(toolBarAction);
		bulkSymbols.setBorder(null);
		bulkSymbols.setPreferredSize(dim);
		bulkSymbols.setMinimumSize(dim);
		bulkSymbols.setMaximumSize(dim);
		bulkSymbols.setIcon(getImage("./images/mapmaker/images/add_bulk_symbols.png"));
		bulkSymbols.setRolloverIcon(getImage("./images/mapmaker/images/add_bulk_symbols_mo.png"));
		bulkSymbols.setDisabledIcon(getImage("./images/mapmaker/images/add_bulk_symbols_dis.png"));
		bulkSymbols.setActionCommand("Add Bulk Symbols");
		bulkSymbols.setToolTipText("Add Bulk Symbols");
		bulkSymbols.addMouseListener(new MouseListenerImpl());
		
		// newLink is a JToggleButton so it stays pressed while ports are visible for drawing
		// links; its action goes to listener, not to toolBarAction.
		newLink = new JToggleButton(getImage("./images/mapmaker/images/add_new_link.png"));
		newLink.setBorder(null);
		newLink.addActionListener(listener);
		newLink.setPreferredSize(dim);
		newLink.setMinimumSize(dim);
		newLink.setMaximumSize(dim);
		newLink.setDisabledIcon(getImage("./images/mapmaker/images/add_new_link_dis.png"));
		newLink.setRolloverIcon(getImage("./images/mapmaker/images/add_new_link_mo.png"));
		newLink.setActionCommand("Add New Link");
		newLink.setToolTipText("Add New Link");
		newLink.addMouseListener(new MouseListenerImpl());
		toolBar.add(newLink);
		
		// Deletes the selection with its descendants through the Remove Symbol or Link command,
		// the same removal the Delete key makes.
		remove = toolBar.add(toolBarAction);
		remove.setBorder(null);
		remove.setPreferredSize(dim);
		remove.setMinimumSize(dim);
		remove.setMaximumSize(dim);
		remove.setIcon(getImage("./images/mapmaker/images/remove_symbol_or_link.png"));
		remove.setRolloverIcon(getImage("./images/mapmaker/images/remove_symbol_or_link_mo.png"));
		remove.setDisabledIcon(getImage("./images/mapmaker/images/remove_symbol_or_link_dis.png"));
		remove.setActionCommand("Remove Symbol or Link");
		remove.setToolTipText("Remove Symbol or Link");
		remove.addMouseListener(new MouseListenerImpl());
		toolBar.addSeparator();
		
		undo = toolBar.add(toolBarAction);
		undo.setBorder(null);
		undo.setPreferredSize(dim);
		undo.setMinimumSize(dim);
		undo.setMaximumSize(dim);
		undo.setIcon(getImage("./images/mapmaker/images/undo.png"));
		undo.setRolloverIcon(getImage("./images/mapmaker/images/undo_mo.png"));
		undo.setDisabledIcon(getImage("./images/mapmaker/images/undo_dis.png"));
		undo.setActionCommand("Undo");
		undo.setToolTipText("Undo");
		undo.addMouseListener(new MouseListenerImpl());		
		
		redo = toolBar.add(toolBarAction);
		redo.setBorder(null);
		redo.setPreferredSize(dim);
		redo.setMinimumSize(dim);
		redo.setMaximumSize(dim);
		redo.setIcon(getImage("./images/mapmaker/images/redo.png"));
		redo.setRolloverIcon(getImage("./images/mapmaker/images/redo_mo.png"));
		redo.setDisabledIcon(getImage("./images/mapmaker/images/redo_dis.png"));
		redo.setActionCommand("Redo");
		redo.setToolTipText("Redo");
		redo.addMouseListener(new MouseListenerImpl());
		toolBar.addSeparator();		
		
		cut = toolBar.add(toolBarAction);
		cut.setBorder(null);
		cut.setPreferredSize(dim);
		cut.setMinimumSize(dim);
		cut.setMaximumSize(dim);
		cut.setIcon(getImage("./images/mapmaker/images/cut.png"));
		cut.setRolloverIcon(getImage("./images/mapmaker/images/cut_mo.png"));
		cut.setDisabledIcon(getImage("./images/mapmaker/images/cut_dis.png"));
		cut.setActionCommand("Cut");
		cut.setToolTipText("Cut");
		cut.addMouseListener(new MouseListenerImpl());
		
		copy = toolBar.add(toolBarAction);
		copy.setBorder(null);
		copy.setPreferredSize(dim);
		copy.setMinimumSize(dim);
		copy.setMaximumSize(dim);
		copy.setIcon(getImage("./images/mapmaker/images/copy.png"));
		copy.setRolloverIcon(getImage("./images/mapmaker/images/copy_mo.png"));
		copy.setDisabledIcon(getImage("./images/mapmaker/images/copy_dis.png"));
		copy.setActionCommand("Copy");
		copy.setToolTipText("Copy");
		copy.addMouseListener(new MouseListenerImpl());
		
		paste = toolBar.add(toolBarAction);
		paste.setBorder(null);
		paste.setPreferredSize(dim);
		paste.setMinimumSize(dim);
		paste.setMaximumSize(dim);
		paste.setIcon(getImage("./images/mapmaker/images/paste.png"));
		paste.setRolloverIcon(getImage("./images/mapmaker/images/paste_mo.png"));
		paste.setDisabledIcon(getImage("./images/mapmaker/images/paste_dis.png"));
		paste.setActionCommand("Paste");
		paste.setToolTipText("Paste");
		paste.addMouseListener(new MouseListenerImpl());
		return toolBar;
	}

	
	public void showSettingsDialog()
	{
		SettingsDialog dialog = new SettingsDialog(this,"Settings");
		dialog.setVisible(true);
	}

	/**
	 * Wraps another action, showing its small icon with no text; that icon must be an ImageIcon
	 * because of the cast. jgraph is read when each event arrives, so the wrapped action sees the
	 * graph current at that moment.
	 */
	protected static class EventRedirector extends AbstractAction 
	{
		final private MapConfigUI mapConfigUI;
		public EventRedirector(MapConfigUI mapConfigUI,Action action) 
		{
			super("", (ImageIcon) action.getValue(SMALL_ICON));
			this.mapConfigUI = mapConfigUI;
			this.action = action;
		}
		protected Action action;
		// Redirects the event to the wrapped action with the graph as its source.
		public void actionPerformed(ActionEvent e) 
		{
			e = new ActionEvent(mapConfigUI.jgraph, e.getID(), e.getActionCommand(),
					e.getModifiers());
			action.actionPerformed(e);
		}
	}

	/**
	 * Edits the hrefLink of the single selected cell; links are DefaultGraphCells too, so they can
	 * be edited, and the user object must be Properties. A null result from HrefEditor means
	 * cancel and nothing changes. The property is changed in place, which the model does not
	 * report, so the changed flag is set here.
	 */
	private void editHyperLink() 
	{
		DefaultGraphCell obj = (DefaultGraphCell)jgraph.getSelectionCell();
		if(obj!= null)
		{
			Properties p = (Properties)obj.getUserObject();
			String mapName = p.getProperty("mapName");
			String type = p.getProperty("name");
			String objName = p.getProperty("objName");
			HrefEditor editor = new HrefEditor(this,p.getProperty("hrefLink"),mapName,objName);
			editor.setVisible(true);
			String str = editor.getURL();	
			if(str  != null) 
			{
				p.setProperty("hrefLink", str);
				obj.setUserObject(p);
				isGraphChanged = true;	
			}
		}
	}

	/**
	 * Loads every map's properties from MapConfigClientUtil and builds both the tree and a wired
	 * graph per map. A map goes under its parent's node only when the parent came earlier in the
	 * list; otherwise it is logged and left out of the tree, though its graph is still stored.
	 * Example: A with no parent, B under A, C under D gives Root, A, B, with C only in jgraphMap.
	 * Any exception ends in showMessageAndExit.
	 */
	private void loadMapTree()
	{
		try
		{
			Map ids = new HashMap();
			DefaultMutableTreeNode node = new MapMutableTreeNode("Business Views","Business Views");
			Vector vecMapProps = MapConfigClientUtil.getInstance().getAllMapProperties();
			Enumeration enum1 = vecMapProps.elements();
			while(enum1.hasMoreElements())
			{
				Properties p = (Properties)enum1.nextElement();	
				String name = p.getProperty("name","");
				String label = p.getProperty("label","");
				String parentName = p.getProperty("parentMapKey","");
				DefaultMutableTreeNode tNode = new MapMutableTreeNode(name,label);
				// An empty parent key, the text null or BusinessView.netmap all mean a top-level
				// map under the root.
				if(parentName!= null && !parentName.equals("null") && !parentName.equals("BusinessView.netmap"))
				{
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)ids.get(parentName);
					if(parent!= null)
					{
						parent.add(tNode);
						ids.put(name,tNode);
					}
					else
					{	
						System.err.println("Parent "+parentName+" Node does not exist for the child Node "+name);
					}
				}
				else
				{
					node.add(tNode);
					ids.put(name,tNode);
				}
				BusinessViewGraphModel gmodel = MapConfigClientUtil.getInstance().getJGraphModel(name);						
				gmodel.addGraphModelListener(this);
				gmodel.addUndoableEditListener(undoManager);
				NmsJGraph graph = new  NmsJGraph(gmodel);
				graph.addKeyListener(this);
				graph.addGraphSelectionListener(this);	
				graph.addNmsJGraphObjectDropListner(this);
				graph.setMarqueeHandler(new MyMarqueeHandler(this));
				graph.setEditable(false);		
				graph.setOpaque(true);
				setGridDetails(graph, p);
				// The map properties ride along as a client property of the graph so code holding only the graph
				// can read them back.
				graph.putClientProperty("mapProps", p);				
				// height and width must be present integers, or parseInt throws and the whole load
				// ends in showMessageAndExit. The model keeps them, and applyLayout later sizes
				// the graph from them.
				int height = Integer.parseInt(p.getProperty("height"));
				int width = Integer.parseInt(p.getProperty("width"));
				gmodel.setHeight(height);
				gmodel.setWidth(width);				
				String mapbgName = p.getProperty("imageName","");				
				if(mapbgName.equals(""))
				{
		    		// bgColor is red:green:blue, so 0:0:255 gives blue.
		    		String strClr = p.getProperty("bgColor");
		    		StringTokenizer token = new StringTokenizer(strClr , ":");
		    		int red = Integer.parseInt(token.nextToken());
		    		int green = Integer.parseInt(token.nextToken());
		    		int blue = Integer.parseInt(token.nextToken());
					graph.setBackground(new Color(red,green,blue));
				}
				else
				{
					 graph.setBackgroundImagePath(mapbgName);
				}
				jgraphMap.put(name,graph);				
			}
			// The model is set and the listeners added only after all nodes are built, so setting
			// the model triggers no doTreeSelected.
			slider.getMapTree().setModel(new DefaultTreeModel(node));
			slider.getMapTree().addTreeSelectionListener(new SliderTreeSelectionListenerImpl());
			slider.addIconSelectionListener(this);
		}
		catch(Exception exp)
		{
			MapConfigClientUtil.getInstance().showMessageAndExit();
		}
	}



	/**
	 * Applies a layout chosen by name, ignoring case; Ring, Star and Circuar all use
	 * CircleGraphLayout, and an unknown name applies nothing. Every call then sizes the graph to
	 * its model's width and height, 800 and 600 giving an 800 by 600 graph, and refreshes its UI.
	 */
	private void applyLayout(NmsJGraph jgraph,String layout)
	{
		if(layout.equalsIgnoreCase("Flow"))
		{     
			JGraphUtilities.applyLayout(jgraph, new FlowGraphLayout());
		}
		else if(layout.equalsIgnoreCase("Grid"))
		{	
			JGraphUtilities.applyLayout(jgraph, new GridGraphLayout());	
		}
		else if(layout.equalsIgnoreCase("Ring"))
		{
			JGraphUtilities.applyLayout(jgraph, new CircleGraphLayout());	
		}
		else if(layout.equalsIgnoreCase("Star"))
		{
			JGraphUtilities.applyLayout(jgraph, new CircleGraphLayout());
		}
		else if(layout.equalsIgnoreCase("Circuar"))
		{      
			JGraphUtilities.applyLayout(jgraph, new CircleGraphLayout());
		}
		else if(layout.equalsIgnoreCase("Moen"))
		{
			JGraphUtilities.applyLayout(jgraph,new MoenLayoutAlgorithm());
		}
		else if(layout.equalsIgnoreCase("Radial Tree"))
		{
			JGraphUtilities.applyLayout(jgraph,new RadialTreeLayoutAlgorithm());	
		}
		else if(layout.equalsIgnoreCase("Spring Embedded"))
		{
			JGraphUtilities.applyLayout(jgraph,new SpringEmbeddedLayoutAlgorithm()); 	 	    }
		else if(layout.equalsIgnoreCase("Sugiyamma"))
		{	
			JGraphUtilities.applyLayout(jgraph,new SugiyamaLayoutAlgorithm());
		}
		else if(layout.equalsIgnoreCase("Tree"))
		{	 
			JGraphUtilities.applyLayout(jgraph,new TreeLayoutAlgorithm());
		}
		BusinessViewGraphModel graphModel = (BusinessViewGraphModel)jgraph.getModel();
		jgraph.setSize(graphModel.getWidth(),graphModel.getHeight());
		jgraph.updateUI();
	}
	
	/**
	 * Method to set the grid properties to the graph
	 * @param gr JGraph to which the grid properties needs to be set.
	 * @param p Map properties from where the grid details can be taken.
	 * 
	 */
	private void setGridDetails(NmsJGraph gr, Properties p)
	{
		String temp = null;
		
		//gridSize
		double gridSize = 5;

		temp = p.getProperty("gridSize");
		
		// A missing, blank or non-numeric gridSize keeps the default 5; a bad value is printed.
		if(temp != null && !temp.trim().equals(""))
		{
			try
			{
				gridSize = Double.parseDouble(temp);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		//gridMode
		int gridMode = 0;
		
		// gridMode uses the values the Grid menu sets: 0 points, 1 cross, 2 lines; a bad value
		// keeps 0.
		temp = p.getProperty("gridMode", "0");
		
		if(temp != null && !temp.trim().equals(""))
		{
			try
			{
				gridMode = Integer.parseInt(temp);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		
		//gridVisible
		boolean gridVisible = Boolean.valueOf(p.getProperty("gridVisible", "false")).booleanValue();		

		gr.setGridVisible(gridVisible);
		gr.setGridSize(gridSize);
		gr.setGridMode(gridMode);		
		
		//Grid color
		String gridColor = p.getProperty("gridColor");
		
		// White is used unless gridColor holds red:green:blue; a malformed value makes parseInt
		// throw to the caller.
		int red = 255;
		int green = 255;
		int blue = 255;
		
		if(gridColor != null && !gridColor.trim().equals(""))
		{
    		StringTokenizer token = new StringTokenizer(gridColor, ":");
    		red = Integer.parseInt(token.nextToken());
    		green = Integer.parseInt(token.nextToken());
    		blue = Integer.parseInt(token.nextToken());        		
		}
		
		gr.setGridColor(new Color(red, green, blue));

	}


	/**
	 * Deletes the selected map after a Yes. The node and its subtree leave treeVector so
	 * saveAllMap skips them, the selection moves to the parent, which opens the parent's frame or,
	 * for the root, disables the map tools, and the node leaves the tree. The server call and
	 * dependent cleanup then run on a DeleteMapDependent thread. With no selection the null path
	 * throws and the error is printed.
	 */
	private void deleteMap()
	{
		try
		{
			int n = JOptionPane.showConfirmDialog(
					null,"Are you sure to delete this Business View?",
					"Business View Deletion",
					JOptionPane.YES_NO_OPTION
			);

			if(n == JOptionPane.YES_OPTION)
			{							
				TreePath tp = slider.getMapTree().getSelectionPath();
				TreePath parent = tp.getParentPath();
				DefaultMutableTreeNode sNode = (DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent();
				treeVector.remove(sNode);
				// The node and every node beneath it are taken out of treeVector.
				Enumeration subtree = sNode.depthFirstEnumeration();
				while(subtree.hasMoreElements())
				{
					treeVector.remove(subtree.nextElement());
				}
				DefaultTreeModel tModel = (DefaultTreeModel)slider.getMapTree().getModel();
				String mapName =(String)sNode.getUserObject();
				// Moved before the node is removed so the selection does not point at the removed
				// node.
				slider.getMapTree().setSelectionPath(parent);
				slider.getMapTree().updateUI();
				tModel.removeNodeFromParent(sNode);
				// The old path is handed over so the thread can prune device nodes along it after
				// the node is gone.
				DeleteMapDependent nDelete = new DeleteMapDependent(this, mapName,tModel,tp);
				nDelete.start();				  
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}

	/**
	 * rect is the handle being dragged, non-null only between a press on the control handle and
	 * the release.
	 */
	Rectangle2D.Double rect = null;
	/**
	 * Curve for a bendable link. MyMarqueeHandler's constructor creates qstart, qcontrol and qend,
	 * which initQuad writes into, so a handler must have been built first; qpoint is aimed at
	 * qcontrol while it is dragged.
	 */
	QuadCurve2D.Double quad = new QuadCurve2D.Double();
	Point2D.Double qstart,qend,qcontrol,qpoint; 
	/**
	 * Sets up the quadratic curve between the centres of the first two selected cells.
	 * @param grap graph whose selection is used
	 */
	private void initQuad(JGraph grap)
	{
		double x1,y1,x2,y2,cx,cy;

		// Needs at least two selected cells with bounds; the first two give the ends.
		Object[] obj = grap.getSelectionCells();
		DefaultGraphCell src = (DefaultGraphCell)obj[0];
		DefaultGraphCell dest = (DefaultGraphCell)obj[1];

		Rectangle2D r1 = GraphConstants.getBounds(src.getAttributes());
		Rectangle2D r2 = GraphConstants.getBounds(dest.getAttributes());
		x1 = r1.getX()+r1.getWidth()/2;
		y1 = r1.getY()+r1.getHeight()/2;
		x2 = r2.getX()+r2.getWidth()/2;
		y2 = r2.getY()+r2.getHeight()/2;

		startpt = new Rectangle2D.Double(0,0,8,8);
		endpt = new Rectangle2D.Double(0,0,8,8);
		ctrl = new Rectangle2D.Double(0,0,8,8);

		qstart.x = x1;
		qstart.y = y1;
		startpt.x = x1;
		startpt.y = y1;
		
		qend.setLocation(x2,y2);
		endpt.x = x2;
		endpt.y = y2;

		// The control point starts at the midpoint, so the curve begins as a straight line:
		// centres at 0,0 and 100,40 give control 50,20.
		cx = (x1+x2)/2;
		cy = (y1+y2)/2;

		qcontrol.setLocation(cx,cy);
		ctrl.x = cx;
		ctrl.y = cy;

		quad.setCurve(qstart,qcontrol,qend);
	}

    /**
     * XOR drawing: painting the same curve and handle twice restores the pixels, so callers draw
     * once to erase and once to show the new shape.
     */
    private void drawCurve(Graphics2D gr, Color bg) {
        gr.setXORMode(bg);
        gr.setPaint(Color.black);
        gr.setStroke(new BasicStroke(2.0f));
        gr.draw(quad);
        gr.setPaint(Color.blue);
        gr.fill(ctrl);
    }

    /**
     * Handles an icon dropped on the graph: the dropped object is the icon's resource path, the
     * drop point becomes x and y, and width and height come from the icon with 30 pixels added to
     * the height, so a 32 by 32 icon gives 32 by 62. If the icon cannot be loaded the error is
     * printed and the symbol is added without those sizes.
     */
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
                    int iconHeight = icon.getIconHeight() + 30;
                    p.setProperty("width", iconWidth + "");
                    p.setProperty("height", iconHeight + "");
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        addNewMapSymbol(p);
    }

    /**
     * Adds a symbol for an icon picked in the palette; with no x or y given, it lands where
     * getDefaultSymbolProps places it, or at 0,0.
     */
    public void iconSelected(String node, Object obj, int row, int col) {
        String iconName = (String) obj;
        Properties p = new Properties();
        p.setProperty("iconName", iconName);
        addNewMapSymbol(p);
    }

    private String server = "";

    /**
     * Removes the selected entries from the list, whose model must be a DefaultListModel. The
     * selection is copied first, so removals do not change what is removed. A tree node must be
     * selected.
     */
    public void deleteSelectedValuesOfList(final JList list) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        final Object[] selected = list.getSelectedValues();
        final DefaultListModel model = ((DefaultListModel) list.getModel());
        final int length = selected.length;
        for (int i = 0; i < length; i++) {
            model.removeElement(selected[i]);
        }
    }

    /**
     * Saves the current graph under the selected node's map name and its parent's name, passing
     * the cells removed from that map; it relies on jgraph being the selected map's graph. With
     * the root selected the parent is null and the save fails into the catch. AutoSaveThread also
     * calls it, off the event thread.
     */
    public void saveMap() {
        try {
            final TreeNode selectedPath = (TreeNode) slider.getMapTree().getLastSelectedPathComponent();
            final TreeNode selectedParentPath = selectedPath.getParent();
            final String mapName = (String) ((DefaultMutableTreeNode) selectedPath).getUserObject();
            final String parentMapName = (String) ((DefaultMutableTreeNode) selectedParentPath).getUserObject();
            Vector v = (Vector) deletedSymbolsOrLinksMap.get(mapName);
            if (v == null) {
                v = new Vector();
            }
            MapConfigClientUtil.getInstance().saveMap(mapName, parentMapName, jgraph, v);

            // The changed flag covers every map opened, so it stays set while another map was
            // opened, whose edits may still be unsaved; saveAllMap clears it.
            isGraphChanged = treeVector.size() > 1;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the graph held in jgraphMap for every node in treeVector except the root, so only maps
     * whose nodes were selected this session are saved. The changed flag is cleared on each pass,
     * so it ends false when the loop finishes and is untouched when treeVector is empty.
     */
    public void saveAllMap() {
        try {
            for (final Enumeration elements = treeVector.elements(); elements.hasMoreElements();) {
                final TreeNode selectedPath = (TreeNode) elements.nextElement();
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

    /**
     * Starts the editor on its own. Logging goes to ./logs/bview.txt. One argument sets homeDir;
     * two set homeDir and the server MapConfigServerUtil uses; any other count keeps the defaults.
     * setVisible(true) then runs init.
     */
    public static void main(String[] args) {
        String path = "." + File.separator + "logs" + File.separator + "bview.txt";

        WLANUtil.initLog(path);

        NmsLogMgr.MAPUSER.setLevel(3);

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
     * Any change to a model marks the graph changed. Removed cells are appended to the list of the
     * map selected in the tree, not necessarily the model that fired, so a tree node must be
     * selected. Example: one edit removing two cells appends both to that map's list; additions
     * and attribute changes only set the flag.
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

    /**
     * Creates an empty map under the selected node, or under the root when nothing is selected.
     * The prompt repeats until the name is not blank and Cancel ends it; .netmap is appended when
     * missing, and a name matching an existing map ignoring case is refused. Example: typing
     * floor1 gives floor1.netmap with label floor1, refused when FLOOR1.netmap exists.
     */
    public void addNewMap() {
        DefaultTreeModel model = (DefaultTreeModel) slider.getMapTree().getModel();

        String mapName = "";
        while (mapName.trim().equals("")) {
            mapName = JOptionPane.showInputDialog("Please enter map name..");
            if (mapName == null) {
                return;
            } else if (mapName.trim().equals("")) {
                JOptionPane.showMessageDialog(this, " Please Give a Proper Name...");
            }
        }
        if (!mapName.endsWith(".netmap")) {
            mapName += ".netmap";
        }

        Iterator mapIterator = jgraphMap.keySet().iterator();
        while (mapIterator.hasNext()) {
            String name = mapIterator.next().toString();

            if (name.equalsIgnoreCase(mapName)) {
                JOptionPane.showMessageDialog(this, mapName + " : This map name is already available. Please enter different name...");
                return;
            }
        }

        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent();

        if (parentNode == null) {
            parentNode = (DefaultMutableTreeNode) slider.getMapTree().getModel().getRoot();
        }

        int childCount = model.getChildCount(parentNode);
        DefaultMutableTreeNode newNode = new MapMutableTreeNode(mapName, mapName.substring(0, mapName.indexOf(".netmap")));
        TreePath oldPath = new TreePath(parentNode.getPath());

        model.insertNodeInto(newNode, parentNode, childCount);
        TreePath newPath = new TreePath(model.getPathToRoot(newNode));
        BusinessViewGraphModel gmodel = new BusinessViewGraphModel();
        gmodel.addGraphModelListener(this);
        gmodel.addUndoableEditListener(undoManager);
        NmsJGraph graph = new NmsJGraph(gmodel);
        graph.addKeyListener(this);
        graph.addGraphSelectionListener(this);
        graph.addNmsJGraphObjectDropListner(this);
        graph.setMarqueeHandler(new MyMarqueeHandler(this));
        graph.setEditable(false);
        graph.setOpaque(true);

        Properties p = MapConfigClientUtil.getInstance().getDefaultMapProps(mapName, (String) parentNode.getUserObject());
        setGridDetails(graph, p);
        try {
            // A failed server registration is printed and the map is still added locally.
            MapConfigClientUtil.getInstance().addMap(mapName, p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map properties ride as the graph's client property "mapProps" so updateMapDetails can read
        // them back.
        graph.putClientProperty("mapProps", p);

        int h = Integer.parseInt(p.getProperty("height"));
        int w = Integer.parseInt(p.getProperty("width"));
        String mapbgName = p.getProperty("imageName", "");

        try {
            // Errors from the background path are ignored so the map still opens.
            graph.setBackgroundImagePath(mapbgName);
        } catch (Exception ex) {
        }
        jgraphMap.put(mapName, graph);
        slider.getMapTree().setExpandsSelectedPaths(true);
        slider.getMapTree().scrollPathToVisible(newPath);
        slider.getMapTree().expandPath(oldPath);
        // Selecting the new path fires doTreeSelected, which opens the map's frame and makes its
        // graph current.
        slider.getMapTree().setSelectionPath(newPath);
    }

    /**
     * Edits the current map's properties in a dialog and merges the result into the stored ones,
     * so keys are added or replaced but never removed. An imageName of null or empty text,
     * compared ignoring case, clears the image and applies bgColor, white when unset, so 0:128:0
     * gives green. Otherwise the image path is set.
     */
    public void updateMapDetails() {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        Properties p = (Properties) jgraph.getClientProperty("mapProps");
        SymbolPropertiesDialog dialog = new SymbolPropertiesDialog(this, 2, p);
        dialog.setVisible(true);
        Properties p1 = dialog.getUpdatedProperties();
        p.putAll(p1);

        String bgName = p.getProperty("imageName", "null");
        if ("null".equalsIgnoreCase(bgName) || "".equalsIgnoreCase(bgName)) {
            jgraph.setBackgroundImagePath(null);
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
        jgraph.putClientProperty("mapProps", p);
    }

    /**
     * Edits a symbol's properties in a dialog; a null or empty result means no change. Otherwise
     * the merged properties, a label defaulting to objName, and new bounds from x, y, width and
     * height go onto the cell. The bounds pass through the layout cache, so the move is undoable
     * and fires graphChanged. The result must hold all four numbers, or parseDouble throws.
     */
    public void updateMapSymbolDetails(final DefaultGraphCell cell) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        Properties pr = (Properties) cell.getUserObject();
        ModifySymbolDialog dialog = new ModifySymbolDialog(this, "Symbol Properties", pr);
        dialog.setVisible(true);
        Properties p = dialog.getUpdatedProperties();

        if (p != null && p.size() > 0) {
            String subViewNameStr = p.getProperty("subviewName");
            // putAll cannot remove a key, so a subviewName missing from the result is removed
            // first, which detaches the symbol from its subview.
            if (subViewNameStr == null) {
                pr.remove("subviewName");
            }
            pr.putAll(p);
            String name = p.getProperty("objName", "MapSymbol1");
            pr.setProperty("label", p.getProperty("label", name));
            pr.setProperty("objName", name);
            cell.setUserObject(pr);
            // The edited position and size go into the graph's bounds, which the map shows and the save reads.
            AttributeMap moved = new AttributeMap();
            GraphConstants.setBounds(moved, new Rectangle2D.Double(Double.parseDouble(p.getProperty("x")), Double.parseDouble(p.getProperty("y")), Double.parseDouble(p.getProperty("width")), Double.parseDouble(p.getProperty("height"))));
            Map nested = new Hashtable();
            nested.put(cell, moved);
            jgraph.getGraphLayoutCache().edit(nested, null, null, null);
            // Update Label
            Rectangle2D rect = GraphConstants.getBounds(cell.getAttributes());
            CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[] { cell });
            // Paints the cell straight onto the component's graphics so the new label shows at
            // once; a later repaint redraws from the views.
            jgraph.getUI().paintCell(jgraph.getGraphics(), cv[0], rect, true);
            isGraphChanged = true;
        }
    }

    /**
     * Adds a 50 by 50 shortcut symbol at x, y pointing to another map picked in AddMapDialog. Its
     * name is MS plus the current milliseconds, its objName MONameFor_ plus that name, and its
     * label the picked map name without .netmap: lab.netmap at millisecond 1000 gives MS1000,
     * MONameFor_MS1000 and lab. The insert goes through the layout cache, so graphChanged marks
     * the change.
     */
    public void addMapAsSymbol(final int x, final int y) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        // jgraphMap is created as a HashMap, which the cast relies on.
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
            p.setProperty("hrefLink", "/home.do?nodeClicked=" + name + "&selectedTab=Home&selectedNode=" + name + "&BView=true");

            String nname = "MS" + System.currentTimeMillis();
            p.setProperty("name", nname);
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

    /**
     * Counts the root cells, then moves up from that count past any number already used as a root
     * symbol's objName. Example: three roots with objNames 3, 4 and x try 3, then 4, and return 5.
     */
    private String nextSymbolName() {
        Object[] roots = jgraph.getRoots();
        Set names = new HashSet();
        for (int i = 0; i < roots.length; i++) {
            if (roots[i] instanceof DefaultGraphCell && ((DefaultGraphCell) roots[i]).getUserObject() instanceof Properties) {
                names.add(((Properties) ((DefaultGraphCell) roots[i]).getUserObject()).getProperty("objName"));
            }
        }
        int n = roots.length;
        while (names.contains(n + "")) {
            n++;
        }
        return n + "";
    }

    /**
     * Adds a symbol to the current graph: defaults from getDefaultSymbolProps, overridden by p,
     * become its user object, while its size comes from the default XML symbol properties, not
     * from p. A bare object details link gets a query for the symbol's objName, and such a symbol
     * with no label takes objName as label. The insert goes through the layout cache, so it is
     * undoable and fires graphChanged.
     */
    @SuppressWarnings("unchecked")
    public void addNewMapSymbol(Properties p) {
        String mapName = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();

        // Without a given name, the symbol gets the first number from the current root count
        // upward that no root already uses as its objName (getDefaultSymbolProps makes it the
        // objName and label; the symbol's own "name" is a unique id).
        String name = p.getProperty("name", nextSymbolName());

        final Properties pr = MapConfigClientUtil.getInstance().getDefaultSymbolProps(name, mapName);
        pr.putAll(p);
        Properties props = pr;

        String hrefLink = props.getProperty("hrefLink");
        String objName = props.getProperty("objName");

        if (objName != null && hrefLink != null && !hrefLink.trim().equals("")) {
            // Example: objName sw1 turns /devices/objectdetails.do into
            // /devices/objectdetails.do?requestid=SNAPSHOT&name=sw1.
            if (hrefLink.equals("/devices/objectdetails.do")) {
                props.setProperty("hrefLink", hrefLink + "?requestid=SNAPSHOT&name=" + objName);
            }

            String label = props.getProperty("label");

            if (label == null) {
                props.setProperty("label", objName);
            }
        }

        Properties symprop = MapConfigServerUtil.getInstance().getDefaultXMLSymbolProps();

        int width = Integer.parseInt(symprop.getProperty("width"));
        int height = Integer.parseInt(symprop.getProperty("height"));

        DefaultGraphCell cell = new DefaultGraphCell();
        cell.add(new DefaultPort());
        cell.setUserObject(props);
        // The bounds start at x and y of the symbol (the drop point, or the defaults).
        Rectangle rect = new Rectangle(Integer.parseInt(props.getProperty("x", "0")), Integer.parseInt(props.getProperty("y", "0")), width, height);
        GraphConstants.setBounds(cell.getAttributes(), rect);
        Map attributes = new HashMap();
        Map map = new AttributeMap();
        attributes.put(cell, map);
        jgraph.getGraphLayoutCache().insert(new Object[] { cell }, attributes, null, null, null);
        // true creates the view when the cache has none yet, so paintCell gets a view.
        CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[] { cell }, true);
        jgraph.getUI().paintCell(jgraph.getGraphics(), cv[0], rect, true);
    }

    /**
     * Edits a link's properties in a dialog; a null result means no change. The merge changes the
     * user object in place, adding or replacing keys, and the link is then repainted directly.
     */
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
     * Undoes through the shared manager with the current graph's layout cache as source; when
     * nothing can be undone, the exception's message is printed.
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

    /**
     * Redo counterpart of undo; a failure is printed and the history buttons are updated either
     * way.
     */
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

    /**
     * Creates a bendable link between the first two selected cells, the first as source, after the
     * control handle is released. The link id is the root count, so five roots give 5, its objName
     * is the target's name, and the control, start and end points are stored for the bendable
     * renderer. With fewer than two selected the user is told to pick two.
     */
    public void addJGraphLink(Object[] obj, final Point ptc, final Point pts, final Point pte) {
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

            Properties p = MapConfigClientUtil.getInstance().getDefaultLinkProps(jgraph.getRoots().length + "", mapName, src,
                    dest);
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
            // Each symbol's port is child 0, the port it was built with.
            cs.connect(edge, firstCell.getChildAt(0), true);
            cs.connect(edge, secondCell.getChildAt(0), false);
            try {
                // Inserted straight into the model, so graphChanged fires; insert errors are
                // ignored and the flag is set either way.
                jgraph.getModel().insert(new Object[] { edge }, null, cs, null, null);
            } catch (Exception exp) {

            }
            isGraphChanged = true;
        } else {
            JOptionPane.showMessageDialog(this, "Please select any two map symbols to link");
        }

    }

    /**
     * Adds the rectangle drawn with the marquee handler as a symbol with its own port, so links
     * can attach to it.
     */
    public void insert(Rectangle rectBounds) {
        Properties p = MapConfigClientUtil.getInstance().getDefaultRectSymbolProps(rectBounds);

        DefaultGraphCell cell = new DefaultGraphCell();
        cell.add(new DefaultPort());
        cell.setUserObject(p);

        GraphConstants.setBounds(cell.getAttributes(), rectBounds);
        jgraph.getGraphLayoutCache().insert(new Object[] { cell }, null, null, null, null);

    }

    /**
     * Links two symbols through their first children, the ports they are built with.
     */
    public void connect(DefaultGraphCell src, DefaultGraphCell dest) {
        connect((Port) src.getChildAt(0), (Port) dest.getChildAt(0));
    }

    /**
     * Links two ports: their parents are the symbols whose name properties fill the link's source
     * and target, and the link id is the current root count. Ports must be DefaultPorts, since
     * they are cast to DefaultGraphCell to reach the parent. Insert errors are ignored and the
     * changed flag is set either way.
     */
    public void connect(final Port source, final Port target) {

        final DefaultGraphCell src = (DefaultGraphCell) ((DefaultGraphCell) source).getParent();
        final DefaultGraphCell dest = (DefaultGraphCell) ((DefaultGraphCell) target).getParent();
        final Properties sp = (Properties) src.getUserObject();
        final Properties tp = (Properties) dest.getUserObject();

        String name = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();

        String ssrc = sp.getProperty("name");
        String tgt = tp.getProperty("name");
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
        isGraphChanged = true;

    }

    /**
     * Changes paint order only; the cells and their bounds stay as they are.
     */
    public void toFront(Object[] c) {

        jgraph.getGraphLayoutCache().toFront(c);

    }

    public void toBack(Object[] c) {

        jgraph.getGraphLayoutCache().toBack(c);
    }

    public void group(Object [] object) {

        // Cells are put into model order first; if that yields null or nothing, no group is
        // made.
        object = DefaultGraphModel.order(jgraph.getModel(), object);
        if (object != null && object.length > 0) {
            int i = getCellCount(jgraph) ;
            // The group's user object is MapGroup plus one less than the number of all cells,
            // ports included: two symbols with ports and one link make five, giving MapGroup4.
            org.jgraph.graph.DefaultGraphCell group = new org.jgraph.graph.DefaultGraphCell("MapGroup"+new Integer(i-1));                 
            org.jgraph.graph.ParentMap pm = new org.jgraph.graph.ParentMap();            
            for(int k = 0;k < object.length ; k++) 
                pm.addEntry(object[k], group);

            // The parent map makes each ordered cell a child of the new group in the same insert,
            // so grouping is one undoable step.
            jgraph.getGraphLayoutCache().insert(new Object[]{group}, null,null , pm, null);
       }   
    }

    /**
     * Counts every cell reachable from the roots, so ports and grouped cells are included.
     */
    protected int getCellCount(org.jgraph.JGraph graph) {
        Object[] o = graph.getDescendants(graph.getRoots());
        return (o.length);
    }

    /**
     * For each selected group, collects its non-port children, removes the group cells themselves,
     * and selects those children; selected cells that are not groups stay as they are.
     */
    public void ungroup(Object [] object) {

        if (object != null && object.length > 0) {    
            java.util.ArrayList removeableCells = new java.util.ArrayList();
            java.util.ArrayList selectionCells = new java.util.ArrayList();
            Object child = null;

            for(int i = 0 ; i < object.length ; i++) {

                if (isGroup(object[i])) {                    
                    removeableCells.add(object[i]);

                    for(int j=0 ; j < jgraph.getModel().getChildCount(object[i]) ; j++) {
                        child = jgraph.getModel().getChild(object[i], j);

                        if(!(child instanceof org.jgraph.graph.Port)) {
                            selectionCells.add(child);
                        }
                    }
                }
            }

            jgraph.getGraphLayoutCache().remove(removeableCells.toArray());
            jgraph.setSelectionCells(selectionCells.toArray());   

        }           
    }
    
    /**
     * A cell counts as a group when its view has child views; a cell with no view is not one.
     */
    public boolean isGroup(Object child) {
        org.jgraph.graph.CellView cell = jgraph.getGraphLayoutCache().getMapping(child,false);

        if(cell != null) 
           return(!cell.isLeaf());            

        return false;
    }    


    /**
     * Looks the parameter up in the ParameterObject first, then the applet when there is one,
     * otherwise the Utility parameter store; URLPREFIX falls back to a fixed relative path when
     * all of these give null.
     */
    public String getParameter(String param)
    {
    	if (po!=null && po.getParameter(param)!=null)
    		return ((String) po.getParameter(param));

		String val = null;
		if(applet!=null)
		{
			val = applet.getParameter(param);
		}
		else
		{
			val=(String) com.adventnet.apiutils.Utility.getParameter(param);
		}
		if (val==null && param.equals("URLPREFIX"))
			val="./projects/AdvMapMaker/xml"; // NO I18N
        return val;
    }
        
    /**
     * Method to set properties for beans .
     */
    public void setUpProperties()
    {
      // Sets the split divider at 180 pixels, 5 wide, and keeps the tree panel 150 wide with a
      // minimum height of 348; the split pane's preferred size then grows by 1003 by 198 over its
      // computed size. Failures are reported and the rest still runs.
      try{JSplitPane1.setDividerLocation(180);
		JSplitPane1.setDividerSize(5);
      }
      catch(Exception Ex)
      {
        showStatus( "Exception while setting properties for bean " + JSplitPane1,Ex);
      }

      try {
    		slider.setMinimumSize (new Dimension(150, 348));
    		slider.setMaximumSize (new Dimension(150, Integer.MAX_VALUE));
    		slider.setPreferredSize (new Dimension(150, 480));
	  }
      catch(Exception Ex)
      {
        showStatus( "Exception while setting properties for bean " + slider,Ex );
      }

      JSplitPane1.setPreferredSize (new Dimension(JSplitPane1.getPreferredSize().width+1003, JSplitPane1.getPreferredSize().height+198));
    }

    /**
     * Method for initializing variables
     */
    public void initVariables()
    {
    	// A ParameterObject given through setParameterObject before init is kept; otherwise a new
    	// one is made. initializeParameters must come after slider exists, since it hands the
    	// object to slider.
    	if (po==null)
    		po = new ParameterObject();
        Top = new JPanel ();
		JSplitPane1 = new JSplitPane ();
		JScrollPane1 = new JScrollPane ();
		slider = new SliderPanel(applet);
        criteriaOptionsButtonGroup = new javax.swing.ButtonGroup();
       mainCrButtonGroup = new javax.swing.ButtonGroup();
    	initializeParameters();
    }

    /**
     * Method for setting up GUI.
     * Gets the Container from the extended classes and add components
     * to it.
     * @param MainPanel,Container of the extended class
     */
    public void setUpGUI(Container MainPanel)
    {

      MainPanel.add(Top,BorderLayout.CENTER);

	  Top.setLayout(new BorderLayout(5,5));
	  Top.add(JSplitPane1,BorderLayout.CENTER);

	  // The right side of the split is filled with the desktop pane later in init.
	  JSplitPane1.setLeftComponent(JScrollPane1);
	  JSplitPane1.setDividerLocation(180);
  	  JScrollPane1.getViewport().add(slider);

    }

    /**
     * Method for setting up connection for components.
     */
    public void setUpConnections()
    {

    }

    /**
     * Method for printing the given status to the error stream.
     * @param status String showing the status.
     * @param flag not used.
     */
    public void setStatus(String status,boolean flag)
    {
      System.err.println( "setStatus == "+status);
    }

    /**
     * Method for displays the internal error status.
     * @param status String showing the status.
     * @param e Exception that has been catched.
     */
    public void showStatus(String status,Exception e)
    {
       System.out.println("Internal Error :"+status);
       e.printStackTrace();
    }
        /**
         * Forwards to the ParameterObject; while there is none, the properties are dropped.
         */
        public void setProperties(Properties props)
        {
            if (po!=null)
                po.setParameters(props);
        }  

	/**
	 * Builds the File, Edit, Business View, Windows and Help menus. Each item's action command,
	 * not its label, is what MenuToolBarAction tests: Color sends GridColor, Cross sends CROSS,
	 * Point sends Points and width sends GRIDWIDTH.
	 */
	public void setUpMenus() {

		menuBar = new JMenuBar();

		Filemenu = getStandardsCompliantMenu("File");
		Filemenu.setMnemonic('F');
		menuBar.add(Filemenu);

		NewmenuItem = getStandardsCompliantMenuItem("New Business View");
		NewmenuItem.setActionCommand("New");
		NewmenuItem.addActionListener(menuToolBarAction);
        // Ctrl with N, S, D, P, X, C, V and A, and Alt with F4, are the accelerators set in this
        // menu bar.
        NewmenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_N, ActionEvent.CTRL_MASK));		
		Filemenu.add(NewmenuItem);

		Filemenu.addSeparator();

		SavemenuItem = getStandardsCompliantMenuItem("Save Business View");
		SavemenuItem.setActionCommand("Save");
		SavemenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		SavemenuItem.addActionListener(menuToolBarAction);
		Filemenu.add(SavemenuItem);

		Save_AllmenuItem = getStandardsCompliantMenuItem("Save All Business View");
		Save_AllmenuItem.setActionCommand("Save All");
		Save_AllmenuItem.addActionListener(menuToolBarAction);
		Filemenu.add(Save_AllmenuItem);

		Filemenu.addSeparator();

		Remove_MapmenuItem = getStandardsCompliantMenuItem("Delete Business View");
		Remove_MapmenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		Remove_MapmenuItem.setActionCommand("Delete Map");
		Remove_MapmenuItem.addActionListener(menuToolBarAction);
		Filemenu.add(Remove_MapmenuItem);

		Filemenu.addSeparator();

		PrintmenuItem = getStandardsCompliantMenuItem("Print");
        PrintmenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		PrintmenuItem.setActionCommand("Print");
		PrintmenuItem.addActionListener(menuToolBarAction);
		Filemenu.add(PrintmenuItem);

		Print_SetupmenuItem = getStandardsCompliantMenuItem("Print Setup");
		Print_SetupmenuItem.setActionCommand("Print Setup");
		Print_SetupmenuItem.addActionListener(menuToolBarAction);
		Filemenu.add(Print_SetupmenuItem);

		Filemenu.addSeparator();

		Import_Frommenu = getStandardsCompliantMenu("Import");//NO I18N
		Filemenu.add(Import_Frommenu);

		xmlmenuItem = getStandardsCompliantMenuItem("From XML");
		xmlmenuItem.setActionCommand("From XML");
		xmlmenuItem.addActionListener(menuToolBarAction);
		Import_Frommenu.add(xmlmenuItem);

		Export_Tomenu = getStandardsCompliantMenu("Export To"); 
		Filemenu.add(Export_Tomenu);

		HTMLmenuItem = getStandardsCompliantMenuItem("HTML");
		HTMLmenuItem.setActionCommand("HTML");
		HTMLmenuItem.addActionListener(menuToolBarAction);
		Export_Tomenu.add(HTMLmenuItem);

		XMLmenuItem = getStandardsCompliantMenuItem("XML");
		XMLmenuItem.setActionCommand("XML");
		XMLmenuItem.addActionListener(menuToolBarAction);
		Export_Tomenu.add(XMLmenuItem);

		Export_Tomenu.addSeparator();

		JPGmenuItem = getStandardsCompliantMenuItem("JPG");
		JPGmenuItem.setActionCommand("JPG");
		JPGmenuItem.addActionListener(menuToolBarAction);
		Export_Tomenu.add(JPGmenuItem);

		PNGmenuItem = getStandardsCompliantMenuItem("PNG");
		PNGmenuItem.setActionCommand("PNG");
		PNGmenuItem.addActionListener(menuToolBarAction);
		Export_Tomenu.add(PNGmenuItem);

		GIFmenuItem = getStandardsCompliantMenuItem("GIF");
		GIFmenuItem.setActionCommand("GIF");
		GIFmenuItem.addActionListener(menuToolBarAction);
		Export_Tomenu.add(GIFmenuItem);

		Export_Tomenu.addSeparator();

		Background_ImagemenuItem = getStandardsCompliantMenuItem("Background Image");
		Background_ImagemenuItem.setActionCommand("Background Image");
		Background_ImagemenuItem.addActionListener(menuToolBarAction);
		Export_Tomenu.add(Background_ImagemenuItem);

		Filemenu.addSeparator();

		ExitmenuItem = getStandardsCompliantMenuItem("Exit");
		ExitmenuItem.setMnemonic('x'); 
		ExitmenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
				ActionEvent.ALT_MASK));
		ExitmenuItem.setActionCommand("Exit");
		ExitmenuItem.addActionListener(menuToolBarAction);
		Filemenu.add(ExitmenuItem);

		Editmenu = getStandardsCompliantMenu("Edit");
		Editmenu.setMnemonic('E');
		menuBar.add(Editmenu);

		UndomenuItem = getStandardsCompliantMenuItem("Undo");
		UndomenuItem.setActionCommand("Undo");
		UndomenuItem.addActionListener(menuToolBarAction);
		Editmenu.add(UndomenuItem);

		RedomenuItem = getStandardsCompliantMenuItem("Redo");
		RedomenuItem.setActionCommand("Redo");
		RedomenuItem.addActionListener(menuToolBarAction);
		Editmenu.add(RedomenuItem);

		Editmenu.addSeparator();

		CutmenuItem = getStandardsCompliantMenuItem("Cut");
		CutmenuItem.setActionCommand("Cut");
        CutmenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		CutmenuItem.addActionListener(menuToolBarAction);
		Editmenu.add(CutmenuItem);

		CopymenuItem = getStandardsCompliantMenuItem("Copy");
		CopymenuItem.setActionCommand("Copy");
		CopymenuItem.addActionListener(menuToolBarAction);
        CopymenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		Editmenu.add(CopymenuItem);

		PastemenuItem = getStandardsCompliantMenuItem("Paste");
		PastemenuItem.setActionCommand("Paste");
		PastemenuItem.addActionListener(menuToolBarAction);
        PastemenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		Editmenu.add(PastemenuItem);

		Editmenu.addSeparator();

		DeletemenuItem = getStandardsCompliantMenuItem("Delete");
		DeletemenuItem.setActionCommand("Delete");
		DeletemenuItem.addActionListener(menuToolBarAction);
		Editmenu.add(DeletemenuItem);

		Delete_AllmenuItem = getStandardsCompliantMenuItem("Delete All");
		Delete_AllmenuItem.setActionCommand("Delete All");
		Delete_AllmenuItem.addActionListener(menuToolBarAction);
		Editmenu.add(Delete_AllmenuItem);

		Editmenu.addSeparator();

		Selectmenu = getStandardsCompliantMenu("Select");
		Editmenu.add(Selectmenu);

		AllmenuItem = getStandardsCompliantMenuItem("All");
		AllmenuItem.setActionCommand("All");
		AllmenuItem.addActionListener(menuToolBarAction);
        AllmenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		Selectmenu.add(AllmenuItem);

		All_SymbolsmenuItem = getStandardsCompliantMenuItem("All Symbols");
		All_SymbolsmenuItem.setActionCommand("All Symbols");
		All_SymbolsmenuItem.addActionListener(menuToolBarAction);
		Selectmenu.add(All_SymbolsmenuItem);

		All_LinksmenuItem = getStandardsCompliantMenuItem("All Links");
		All_LinksmenuItem.setActionCommand("All Links");
		All_LinksmenuItem.addActionListener(menuToolBarAction);
		Selectmenu.add(All_LinksmenuItem);


		Mapmenu = getStandardsCompliantMenu("Business View");
		Mapmenu.setMnemonic('B');
		menuBar.add(Mapmenu);

		Add_Bulk_SymbolsmenuItem = getStandardsCompliantMenuItem("Add Devices");
		Add_Bulk_SymbolsmenuItem.setActionCommand("Add Devices");
		Add_Bulk_SymbolsmenuItem.addActionListener(menuToolBarAction);
		Mapmenu.add(Add_Bulk_SymbolsmenuItem);

		Add_SubviewmenuItem = getStandardsCompliantMenuItem("Add Shortcut to Subview");
		Add_SubviewmenuItem.setActionCommand("Add Shortcut to Subview");
		Add_SubviewmenuItem.addActionListener(menuToolBarAction);
		Mapmenu.add(Add_SubviewmenuItem);

		Mapmenu.addSeparator();

		BgImagemenuItem = getStandardsCompliantMenuItem("Change Background");
		BgImagemenuItem.setActionCommand("Change Background");
		BgImagemenuItem.addActionListener(menuToolBarAction);
		Mapmenu.add(BgImagemenuItem);

		Clear_BgmenuItem = getStandardsCompliantMenuItem("Clear Background");
		Clear_BgmenuItem.setActionCommand("Clear Background");
		Clear_BgmenuItem.addActionListener(menuToolBarAction);
		Mapmenu.add(Clear_BgmenuItem);

		Mapmenu.addSeparator();

		Gridmenu = getStandardsCompliantMenu("Grid");
		Mapmenu.add(Gridmenu);

		OnmenuItem = getStandardsCompliantMenuItem("On");
		OnmenuItem.setActionCommand("On");
		OnmenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(OnmenuItem);

		ColormenuItem = getStandardsCompliantMenuItem("Color");
		ColormenuItem.setActionCommand("GridColor");
		ColormenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(ColormenuItem);

		LinemenuItem = getStandardsCompliantMenuItem("Line"); 
		LinemenuItem.setActionCommand("Line");
		LinemenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(LinemenuItem);

		CrossmenuItem = getStandardsCompliantMenuItem("Cross"); 
		CrossmenuItem.setActionCommand("CROSS");
		CrossmenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(CrossmenuItem);
		
		PointsmenuItem = getStandardsCompliantMenuItem("Point");
		PointsmenuItem.setActionCommand("Points");
		PointsmenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(PointsmenuItem);

		Gridmenu.addSeparator();

		CustommenuItem = getStandardsCompliantMenuItem("width");
		CustommenuItem.setActionCommand("GRIDWIDTH");
		CustommenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(CustommenuItem);

		Gridmenu.addSeparator();

		OffmenuItem = getStandardsCompliantMenuItem("Off");
		OffmenuItem.setActionCommand("Off");
		OffmenuItem.addActionListener(menuToolBarAction);
		Gridmenu.add(OffmenuItem);

		Mapmenu.addSeparator();

		Layoutmenu = getStandardsCompliantMenu("Layout");
		Mapmenu.add(Layoutmenu);

		FlowmenuItem = getStandardsCompliantMenuItem("Flow");
		FlowmenuItem.setActionCommand("Flow");
		FlowmenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(FlowmenuItem);

		GridmenuItem = getStandardsCompliantMenuItem("Grid");
		GridmenuItem.setActionCommand("Grid");
		GridmenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(GridmenuItem);

		RingmenuItem = getStandardsCompliantMenuItem("Ring");
		RingmenuItem.setActionCommand("Ring");
		RingmenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(RingmenuItem);

		StarmenuItem = getStandardsCompliantMenuItem("Star"); 
		StarmenuItem.setActionCommand("Star");
		StarmenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.addSeparator();

		CirclemenuItem = getStandardsCompliantMenuItem("Circle");
		CirclemenuItem.setActionCommand("Circle");
		CirclemenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(CirclemenuItem);

		MoenmenuItem = getStandardsCompliantMenuItem("Moen"); 
		MoenmenuItem.setActionCommand("Moen");
		MoenmenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(MoenmenuItem);

		Radial_TreemenuItem = getStandardsCompliantMenuItem("Radial Tree");
		Radial_TreemenuItem.setActionCommand("Radial Tree");
		Radial_TreemenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(Radial_TreemenuItem);

		Spring_EmbeddedmenuItem = getStandardsCompliantMenuItem("Spring Embedded");
		Spring_EmbeddedmenuItem.setActionCommand("Spring Embedded");
		Spring_EmbeddedmenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(Spring_EmbeddedmenuItem);

		SugiyammamenuItem = getStandardsCompliantMenuItem("Sugiyamma");
		SugiyammamenuItem.setActionCommand("Sugiyamma");
		SugiyammamenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(SugiyammamenuItem);

		TreemenuItem = getStandardsCompliantMenuItem("Tree");
		TreemenuItem.setActionCommand("Tree");
		TreemenuItem.addActionListener(menuToolBarAction);
		Layoutmenu.add(TreemenuItem);

		Mapmenu.addSeparator();

		Map_PropertiesmenuItem = getStandardsCompliantMenuItem("Properties");
		Map_PropertiesmenuItem.setActionCommand("Map Properties");
		Map_PropertiesmenuItem.addActionListener(menuToolBarAction);
		Mapmenu.add(Map_PropertiesmenuItem);

		Windowsmenu = getStandardsCompliantMenu("Windows");
		Windowsmenu.setMnemonic('W');
		menuBar.add(Windowsmenu);

		CascademenuItem = getStandardsCompliantMenuItem("Cascade");
		CascademenuItem.setActionCommand("Cascade");
		CascademenuItem.addActionListener(menuToolBarAction);
		Windowsmenu.add(CascademenuItem);

		Tile_HorizontallymenuItem = getStandardsCompliantMenuItem("Tile Horizontally");
		Tile_HorizontallymenuItem.setActionCommand("Tile Horizontally");
		Tile_HorizontallymenuItem.addActionListener(menuToolBarAction);
		Windowsmenu.add(Tile_HorizontallymenuItem);

		Tile_VerticallymenuItem = getStandardsCompliantMenuItem("Tile Vertically");
		Tile_VerticallymenuItem.setActionCommand("Tile Vertically");
		Tile_VerticallymenuItem.addActionListener(menuToolBarAction);
		Windowsmenu.add(Tile_VerticallymenuItem);

		Maximize_AllmenuItem = getStandardsCompliantMenuItem("Maximize All");
		Maximize_AllmenuItem.setActionCommand("Maximize All");
		Maximize_AllmenuItem.addActionListener(menuToolBarAction);
		Windowsmenu.add(Maximize_AllmenuItem);

		Minimize_AllmenuItem = getStandardsCompliantMenuItem("Minimize All");
		Minimize_AllmenuItem.setActionCommand("Minimize All");
		Minimize_AllmenuItem.addActionListener(menuToolBarAction);
		Windowsmenu.add(Minimize_AllmenuItem);

		Close_AllmenuItem = getStandardsCompliantMenuItem("Close All");
		Close_AllmenuItem.setActionCommand("Close All");
		Close_AllmenuItem.addActionListener(menuToolBarAction);
		Windowsmenu.add(Close_AllmenuItem);

		Helpmenu = getStandardsCompliantMenu("Help"); 
		Helpmenu.setMnemonic('H');
		menuBar.add(Helpmenu);

		HlpmenuItem = getStandardsCompliantMenuItem("Help");
		HlpmenuItem.setActionCommand("Hlp");
		HlpmenuItem.addActionListener(menuToolBarAction);
		Helpmenu.add(HlpmenuItem);

		this.setJMenuBar(menuBar);

	}

	/**
	 * Gives a menu item plain 12-point SansSerif black text, centred vertically and placed right
	 * of any icon; a failure is reported and the item is still returned.
	 */
	public JMenuItem getStandardsCompliantMenuItem(String menuItemName) {
		JMenuItem newInstance = new JMenuItem(menuItemName);

		try {
			newInstance.setFont(new java.awt.Font("SansSerif", 0, 12));
			newInstance.setForeground(new java.awt.Color(0, 0, 0));
			newInstance.setVerticalAlignment(SwingConstants.CENTER);
			newInstance.setVerticalTextPosition(SwingConstants.CENTER);
			newInstance.setHorizontalAlignment(SwingConstants.LEFT);
			newInstance.setHorizontalTextPosition(SwingConstants.RIGHT);
		} catch (Exception ex) {
			this.showStatus("Exception while setting properties for bean "
					+ newInstance, ex);
		}
		return newInstance;
	}

	/**
	 * Registers for parameter changes and shares the ParameterObject with the tree panel.
	 */
	private void initializeParameters() {
		if (po != null) {
			po.addParameterChangeListener(this);
			slider.setParameterObject(po);
		}
	}

	public void parameterChanged(ParameterObject paramObj) {
	}

	/**
	 * Stops listening to the ParameterObject; closeApplication calls it after hiding the frame.
	 */
	public void destroy() {
		if (po != null) {
			po.removeParameterChangeListener(this);
		}
	}

	/**
	 * Takes effect only when called before init, which then keeps this object instead of making a
	 * new one and registers for its changes.
	 */
	public void setParameterObject(ParameterObject paramObj) {
		po = paramObj;
	}

	/**
	 * pack runs before any content exists; the real content is built on the first
	 * setVisible(true).
	 */
	public MapConfigUI() {
		pack();
	}

	/**
	 * With an applet, parameters are read from it and closing disposes the frame, though the
	 * windowClosing listener added in init still goes to saveAndExit.
	 */
	public MapConfigUI(Applet applet) {
		this.applet = applet;
		pack();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	
	}

	/**
	 * Hiding runs stop through setVisible; destroy then drops the parameter listener.
	 */
	public void closeApplication() {
		setVisible(false);
		destroy();
	}
		
	/**
	 * Picks a background image in MapBGImageViewer for the current map, then sizes the active
	 * internal frame to the graph's size as it stands after the change.
	 */
	public void updateMapBackGroundImage() {
		MapBGImageViewer mapBGImageViewer = new MapBGImageViewer(this,"");
		mapBGImageViewer.setVisible(true);
		String imagePath = mapBGImageViewer.getSelectedImagePath();

		// An empty or null path (Open with no image chosen) leaves the graph and the change flag
		// untouched.
		if (imagePath != null && !imagePath.equals("")) {
			jgraph.setBackgroundImagePath(imagePath);
			isGraphChanged = true;
			desktopPane.getSelectedFrame().setSize(jgraph.getSize());		
		}
	}
	
	/**
	 * Colours the current map; choosing a colour clears any background image path and re-applies
	 * the same bounds. Cancel leaves everything as it was.
	 */
	public void updateMapBGColor() {
		
		Color clr = jgraph.getBackground();
		Color c = JColorChooser.showDialog(null, "Select Color", clr);// NO I18N
		if (c != null) {
			jgraph.setOpaque(true);
			jgraph.setBackground(c);
			jgraph.setBackgroundImagePath("");
			jgraph.setBounds(jgraph.getBounds());
			isGraphChanged = true;
		}
	}

	public void updateMapBGTexture() {
	}

    /**
     * Internal frame that shows the graph of one map inside a scroll pane.
     */
    public class MMInternalFrame extends JInternalFrame
    {
        private NmsJGraph jgraph = null;
        private Object node = null;
        /**
         * A graph with zero width or height is first given 825 by 600, so a new empty map opens in
         * a frame of that size; the frame then takes the graph's size. obj is the tree path, read
         * back by the desktop manager.
         */
        public MMInternalFrame(String title, NmsJGraph jgc, Object obj)
        {
            super(title,true/*resizable*/,true/*closeable*/,true/*maximizable*/,true/*iconifiable*/);
            jgraph = jgc;
            if(jgc.getSize().getHeight() == 0 || jgc.getSize().getWidth() == 0)
            {
                jgc.setSize(825,600);
            }
            this.setSize(jgc.getSize());
            node = obj;
            JScrollPane spane = new JScrollPane();
            spane.getViewport().add(jgc);
            this.getContentPane().add(spane);
        }
        public NmsJGraph getJGraph()
        {
            return jgraph;
        }
        public void setJGraph(NmsJGraph gr)
        {
            jgraph = gr;
        }
        public Object getNode()
        {
            return node;
        }
    }

    /**
     * Clears the current map to plain white with no image; the model is not touched, so the flag
     * is set here.
     */
    public void clearMapBG()
    {
        jgraph.setOpaque(true);
        jgraph.setBackgroundImagePath("");
        jgraph.setBackground(Color.white);
        jgraph.repaint();
        isGraphChanged = true;
    }

    /**
     * Lets the user pick a new icon for a symbol; null means cancelled. iconName is changed in
     * place, which the model does not report, so the changed flag is set here.
     */
    public void updateMapSymbolIconImage(DefaultGraphCell cell)
    {
        SymbolIconViewer siv = new SymbolIconViewer(this,"",true/*in insert icon panel*/);
        siv.setVisible(true);

        String fileName = siv.getSelectedImagePath();
        if(fileName != null)
        {
            Properties prop = (Properties)cell.getUserObject();
            prop.setProperty("iconName",fileName);
            CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[]{cell});
            jgraph.getUI().paintCell(jgraph.getGraphics(),cv[0],rect,true);
            isGraphChanged = true;
        }
    }

   

    /**
     * Writes a PNG of the current graph into mapmaker_images under homeDir, at the graph's size
     * times its scale: 800 by 600 at scale 0.5 gives 400 by 300. setupDir empties the folder
     * first, so only the latest snapshot is kept there. Errors are printed.
     */
    public void showJGraphImage()
    {
        
        
        try
        {            
            Dimension modelSize = jgraph.getSize();
            int width  = (int) (modelSize.width  * jgraph.getScale());
            int height = (int) (modelSize.height * jgraph.getScale());

            BufferedImage buffer = new BufferedImage(width, height,
                                                     BufferedImage.TYPE_INT_RGB);

            Graphics g = buffer.getGraphics();

            jgraph.paint(g);
            String dir = "mapmaker_images";
            setupDir(dir);
            String filePath = persist(dir,buffer);
            
            String filename = "file://" + filePath;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Writes img as homeDir/dir/milliseconds.png and returns that path; a null image or a write
     * failure gives null. With homeDir /opt/bv, dir mapmaker_images and millisecond 1000 the path
     * is /opt/bv/mapmaker_images/1000.png.
     */
    protected String persist(String dir,BufferedImage img)
    {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try
        {
            if (img == null)
            {
                return null;
            }
            String filePath = dir + "/"+ System.currentTimeMillis()+".png";
            String absoluteFileName = homeDir + "/" + filePath;
            fos = new FileOutputStream(absoluteFileName);
            bos = new BufferedOutputStream(fos,150 * 1024);
            javax.imageio.ImageIO.write(img,"png",bos);
            bos.flush();
            fos.flush();
            return absoluteFileName;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            GenUtil.close(fos);
            GenUtil.close(bos);
        }
        return null;
    }

    /**
     * Creates the dir for storing the processed images. If it already exists, the files in it are deleted.
     */
    protected void setupDir(String dir)
    {
        // The same separator persist uses is added, so the directory lands where the image is
        // written.
        String absoluteDir = homeDir + "/" + dir;
        File f = new File(absoluteDir);
        if (f.exists())
        {
            // list is null when the path is not a directory or cannot be read; only entries
            // directly inside are deleted, and File.delete leaves non-empty subdirectories in
            // place.
            String[] list = f.list();
            if (list != null)
            {
                int l = list.length;
                for (int i=0;i < l;i++)
                {
                    File f1 = new File(absoluteDir, list[i]);
                    f1.delete();
                }
            }
        }
        else
        {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }
    }
    /**
     * Shows directories and names ending in png, jpg or gif, compared case-sensitively and without
     * the dot.
     */
    class ImageFileFilter extends FileFilter
    {
        public boolean accept(File file)
        {
            if(file.isDirectory())
                return true;

            String fileName = file.getName();
            if(!fileName.endsWith("png") && !fileName.endsWith("jpg") && !fileName.endsWith("gif")) 
                return false;
            
            return true;
        }

        public String getDescription()
        {
            return "Image files";
        }
    }
    
    /**
    *Disables the map menus and toolbar buttons.
    */
    public void disableToolbars()
    {
        // doTreeSelected enables this same set for a map node, so the two lists must change
        // together.
        SavemenuItem.setEnabled(false);
        Remove_MapmenuItem.setEnabled(false);
        PrintmenuItem.setEnabled(false);
        Print_SetupmenuItem.setEnabled(false);
        Import_Frommenu.setEnabled(false);
        Export_Tomenu.setEnabled(false);
        Editmenu.setEnabled(false);
        Selectmenu.setEnabled(false);
        Mapmenu.setEnabled(false);
        Gridmenu.setEnabled(false);
        Layoutmenu.setEnabled(false);
        saveMap.setEnabled(false);
        saveAllMap.setEnabled(false);
        deleteMap.setEnabled(false);
        newSymbol.setEnabled(false);
        bulkSymbols.setEnabled(false);
        newLink.setEnabled(false);
        remove.setEnabled(false);
        undo.setEnabled(false);
        redo.setEnabled(false);
        cut.setEnabled(false);
        copy.setEnabled(false);
        copy.setEnabled(false);
        paste.setEnabled(false);
    }   

    /**
     * Map name to its open internal frame; doTreeSelected adds entries and the desktop manager's
     * closeFrame removes them.
     */
    Map iframeMap = new HashMap();
    
    /**
     * Runs on each tree selection. The node is remembered in treeVector for saveAllMap, and the
     * map tools are disabled for the root and enabled for a map. The map's frame is then reused or
     * built around its graph from jgraphMap, or around a new empty graph when none is stored, as
     * for the root. The frame is selected, its graph becomes jgraph, and the Grid layout is
     * applied each time, sizing the graph to its model.
     */
    public void doTreeSelected()
    {
    	
    	Object o = slider.getMapTree().getLastSelectedPathComponent();
    	if(o != null)
    	{
    		String nodeName = (String)((DefaultMutableTreeNode)slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
    		if(!treeVector.contains(o))
    	    {
    	        treeVector.add(o);
    	    }
    		if(nodeName.equals("Business Views"))
    		{
    			disableToolbars();
    		}
    		else
    		{
    			SavemenuItem.setEnabled(true);
    	        Remove_MapmenuItem.setEnabled(true);
    	        PrintmenuItem.setEnabled(true);
    	        Print_SetupmenuItem.setEnabled(true);
    	        Import_Frommenu.setEnabled(true);
    	        Export_Tomenu.setEnabled(true);
    	        Editmenu.setEnabled(true);
    	        Selectmenu.setEnabled(true);
    	        Mapmenu.setEnabled(true);
    	        Gridmenu.setEnabled(true);
    	        Layoutmenu.setEnabled(true);
    	        saveMap.setEnabled(true);
    	        saveAllMap.setEnabled(true);
    	        deleteMap.setEnabled(true);
    	        newSymbol.setEnabled(true);
    	        bulkSymbols.setEnabled(true);
    	        newLink.setEnabled(true);
    	        remove.setEnabled(true);
    	        undo.setEnabled(true);
    	        redo.setEnabled(true);
    	        cut.setEnabled(true);
    	        copy.setEnabled(true);
    	        copy.setEnabled(true);
    	        paste.setEnabled(true);
    	        
    		}
    	}
        
        if(o != null)
        {
            String str = (String) ((DefaultMutableTreeNode) o).getUserObject();

            MMInternalFrame iframe = (MMInternalFrame) iframeMap.get(str);
            if(iframe == null)
            {
                // This local hides the field; the field is set from the frame afterwards.
                NmsJGraph jgraph = (NmsJGraph)jgraphMap.get(str);
                if(jgraph == null)
                {
                    jgraph = new NmsJGraph(new BusinessViewGraphModel());
                }
                iframe = new MMInternalFrame(str, jgraph, slider.getMapTree().getSelectionPath());
                try
                {
                    desktopPane.add(iframe);
                    iframe.setVisible(true);
                    // Selecting the frame runs the desktop manager's activateFrame; a veto is
                    // ignored.
                    iframe.setSelected(true);
                }
                catch(Exception e)
                {
                }
                iframe.setPreferredSize(desktopPane.getPreferredSize());
                iframe.setLocation(0, 0);
                iframeMap.put(str,iframe);
            }
            jgraph = iframe.getJGraph();
            jgraph.updateUI();

            applyLayout(jgraph, "Grid");


            try
            {
                iframe.setSelected(true);
            }
            catch(Exception e)
            {
            }
            setStatus("",false);
        }
    }

    /**
     * Copies the vector's elements, in order, into a new list model.
     */
    private DefaultListModel convertVector2ListModel(Vector v)
    {
        DefaultListModel model = new DefaultListModel();
        Enumeration items = v.elements();
        while(items.hasMoreElements())
        {
            model.addElement(items.nextElement());
        }
        return model;
    }
    public void doSelectAvailableListItem()
    {
    }

    private int arrangeWindow = 0;
    /**
     * Gives every frame 400 by 400 and offsets each by 30 pixels more than the last: the third
     * frame goes to 60, 60.
     */
    public void doCascade()
    {
        int xOffset = 30;
        int yOffset = 30;
        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;
        for ( int i = 0; i < count; i++)
        {
            iframes[i].setSize( 400, 400 );
            iframes[i].setLocation( i * xOffset, i * yOffset );
        }      
    }

    /**
     * Stacks frames top to bottom at full width, each getting the desktop height divided by the
     * count: 500 pixels over 3 frames gives 166 each at 0, 166 and 332, leaving 2 pixels unused.
     * Returning on zero frames avoids a division by zero.
     */
    public void doTileHorizontally()
    {
        int frameHeight = desktopPane.getHeight();
        int frameWidth = desktopPane.getWidth();

        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;
        if (count == 0)
        {
            return;
        }
        int frame_Height = frameHeight /count;

        for (int i = 0; i < count; i++) {
           iframes[i].setSize( frameWidth,frame_Height);
           iframes[i].setLocation(0,i * frame_Height);
        }
    }

    /**
     * Places frames side by side at full height: 900 pixels over 4 frames gives 225 each at x 0,
     * 225, 450 and 675.
     */
    public void doTileVertically()
    {
        int frameWidth = desktopPane.getWidth();
        int frameHeight = desktopPane.getHeight();

        JInternalFrame iframes[] = desktopPane.getAllFrames();

        int count = iframes.length;
        if (count == 0)
        {
            return;
        }
        int frameWidth_ = frameWidth /count;
        for (int i = 0; i < count; i++) {
           iframes[i].setSize(frameWidth_,frameHeight);
           iframes[i].setLocation(i * frameWidth_,0);
        }
    }


    /**
     * Iconifies every frame; a veto on one is ignored and the rest continue.
     */
    public void doMinimizeAll()
    {
        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;

        for ( int i = 0; i < count; i++)
        {
            try
            {
                iframes[i].setIcon( true );
            }

            catch ( Exception e )
            {
            }
        }
    }

    /**
     * Maximizes every frame, ignoring vetoes.
     */
    public void doMaximizeAll()
    {
        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;

        for ( int i = 0; i < count; i++)
        {
            try
            {
                iframes[i].setMaximum( true );
            }
            catch ( Exception e )
            {
            }
        }
    }
    /**
     * Closes every frame, ignoring vetoes.
     */
    public void doCloseAll()
    {
        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;

        for ( int i = 0; i < count; i++)
        {
            try
            {
                iframes[i].setClosed( true);
            }
            catch ( Exception e )
            {
            }
        }
    }  


    public void addSymbolFromMouseClick()
    {
    }



    public void reloadJGraph()
    {
        String str = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
     }
     
     public void doMousePressActionForNewSymbol(MouseEvent me)
     {
     }

     public void doMouseDragActionForNewSymbol(MouseEvent me)
     {
     }

     public void doSymbolAddAction(String symbolName,String iconName)
     {
        String str = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        
        if(symbolName == null)
        {
            symbolName = "MapSymbol1";
        }
        Properties prop = new Properties();
        if(iconName != null)
        {
            prop.setProperty("iconName",iconName);
        }
        
        DefaultGraphCell cell = new DefaultGraphCell(prop);
        DefaultPort port1 = new DefaultPort();
        cell.add(port1);
     }

      public void doSymbolAddAction(String symbolName,String iconName,Point pt)
     {
        String str = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        if(symbolName == null)
        {
            symbolName = "MapSymbol1";
        }
        Properties prop = new Properties();
        if(iconName != null)
        {
            prop.setProperty("iconName",iconName);
        }
        prop.put("x", pt.x+"");
        prop.put("y", pt.y+"");
        
        DefaultGraphCell cell = new DefaultGraphCell(prop);
        DefaultPort port1 = new DefaultPort();
        cell.add(port1);
     }
    

    public void doSymbolUpdateAction(String action)
    {
    }
    public void doSymbolUpdateAction(DefaultGraphCell cell)
    {
    }

    /**
     * Builds the tree popup once, with New, View and Delete sending Add Map, View and Remove Map
     * to menuToolBarAction, and returns that same menu afterwards.
     */
    public JPopupMenu getMapLayout()
    {
        if(MapLayout  == null)
        {
            MapLayout  = new JPopupMenu();
            Add_MapmenuItem1 = getStandardsCompliantMenuItem("New");
            Add_MapmenuItem1.setActionCommand("Add Map");
            Add_MapmenuItem1.addActionListener(menuToolBarAction);
            MapLayout.add(Add_MapmenuItem1);
            ViewmenuItem = getStandardsCompliantMenuItem("View");
            ViewmenuItem.setActionCommand("View");
            ViewmenuItem.addActionListener(menuToolBarAction);
            MapLayout.add(ViewmenuItem);
            DeletemenuItem = getStandardsCompliantMenuItem("Delete");
            DeletemenuItem.setActionCommand("Remove Map");
            DeletemenuItem.addActionListener(menuToolBarAction);
            MapLayout.add(DeletemenuItem);
        }
        return MapLayout;
    }

    /**
     * Turns mouse gestures on a graph into edits: a right click opens the popup, a press on the
     * curve handle drags a bendable link's control point, a press on a port while ports are
     * visible draws a link, and with rectButton selected a drag draws a rectangle symbol; anything
     * else falls to marquee selection. It works on the outer frame's current jgraph and shared
     * curve fields.
     */
    static class MyMarqueeHandler extends BasicMarqueeHandler
    {
    	private final MapConfigUI outer;

		// Holds the start and the current point
		protected Point2D start, current;

		// Holds the first and the current port under the mousepointer
		protected PortView port, firstPort;

		// Holds the first and the current cell under the mousepointer
		protected CellView cell, firstCell;
		
		// Holds the current and the first corner of the rectangle being drawn
		protected Point2D point, firstPt;
		/**
		 * Bounds of the rectangle last drawn by paintRectangle, normalised to a positive size,
		 * handed to insert on release.
		 */
		private Rectangle rectBounds;

		// Constructs a marquee handler and sets up the bendable link curve
		public MyMarqueeHandler(MapConfigUI ui) {
			outer = ui;
			
		rectBounds = null;
				
		// Each new handler replaces the outer frame's curve points and handles, so initQuad, which
		// writes into them, needs a handler built first.
		outer.qstart = new Point2D.Double();
		outer.qcontrol = new Point2D.Double();
		outer.qend = new Point2D.Double();
		outer.quad.setCurve(outer.qstart,outer.qcontrol,outer.qend);
		outer.startpt = new Rectangle2D.Double(0,0,8,8);
		outer.endpt = new Rectangle2D.Double(0,0,8,8);
		outer.ctrl = new Rectangle2D.Double(0,0,8,8);
		outer.rect = null;	
		}

		// Override to gain control (for PopupTrigger)
		public boolean isForceMarqueeEvent(MouseEvent e) {

			

			// If over a cell in a non-live graph then select
			// the cell under the mousepointer unless it is
			// already selected
			if (SwingUtilities.isRightMouseButton(e))
				return true;
			
			// Over a symbol, the view of its first child, the port, becomes port; over a link the
			// superclass decides.
			Point pt = e.getPoint();
			Object cell1 = outer.jgraph.getFirstCellForLocation(pt.x, pt.y);

			if(cell1 != null) {
				if(cell1 instanceof DefaultEdge) 
				{
					return super.isForceMarqueeEvent(e);
				}
				DefaultGraphCell cell  = (DefaultGraphCell)cell1;
				Object obj = cell.getChildAt(0);
				Object [] pv  = outer.jgraph.getGraphLayoutCache().getMapping(new Object[]{obj});
				port = (PortView)pv[0];
			}

			// Forcing the event here is what lets mousePressed start a link from the port while
			// ports are visible.
			if (port != null && outer.jgraph.isPortsVisible())
		    	return true;

			// Else Use Superclass
			return super.isForceMarqueeEvent(e);

		}

		// Display PopupMenu or Start Connecting if Port Under Mouse
		public void mousePressed(final MouseEvent e) 
		{
			
		    // Branches are tried in order: a right click opens the popup for the cell under the
		    // pointer and remembers it for Change Icon; a press inside the curve handle starts
		    // dragging the control point; a press on a port with ports visible starts a link; with
		    // rectButton selected the press fixes the first corner; otherwise marquee selection
		    // starts.
		    Point2D loc = outer.jgraph.fromScreen(e.getPoint());
			// Check Popup Trigger
		    if(SwingUtilities.isRightMouseButton(e))
		    {
			    Object cell  = outer.jgraph.getFirstCellForLocation(loc.getX(), loc.getY());
			    outer.selectedCell = cell;
			    JPopupMenu menu = outer.createPopupMenu(e.getPoint(), cell);
			    menu.show(outer.jgraph, e.getX(), e.getY());
		    }
		    else if(outer.ctrl.contains(e.getPoint()))
		    {
			// rect and qpoint alias the control handle and control point, so the drag moves them
			// directly.
			outer.rect = outer.ctrl;
			outer.qpoint = outer.qcontrol;
		    }
			// Else if in Connect Mode and Not a Popup Trigger
		    else if (port != null && !e.isConsumed()&&
			       outer.jgraph.isPortsVisible()) 
			{
				// Start Connecting from Port (No Snap To Port)
				start = outer.jgraph.toScreen(port.getLocation(null));
				// firstPort stays set until release, which links it to the port then under the
				// pointer.
				firstPort = port;
				e.consume();
			} 
			
		else if(outer.rectButton.isSelected())
		{
		    point = loc;
		    firstPt = loc;
		    }
			else {
				super.mousePressed(e);
			}
			
		      }

		// Move the curve control point, draw the connector or the rectangle,
		// then let the superclass handle marquee selection
		public void mouseDragged(MouseEvent e) {
			
			// Draws the old curve again to erase it in XOR mode, moves the handle so the pointer
			// sits at its centre, then draws the new curve: a pointer at 104, 54 puts the 8 by 8
			// handle and the control point at 100, 50.
			if(outer.rect!=null)
			{
			    Point pt = e.getPoint();
			    pt.x = (int)(pt.x - outer.rect.getWidth()/2);
			    pt.y = (int)(pt.y - outer.rect.getHeight()/2);

			    outer.drawCurve((Graphics2D) outer.jgraph.getGraphics(), outer.jgraph.getBackground());
			    
			    outer.rect.x = pt.x;
			    outer.rect.y = pt.y;
			    outer.qpoint.setLocation(pt);

			    outer.quad.setCurve(outer.qstart,outer.qcontrol,outer.qend);

			    outer.drawCurve((Graphics2D) outer.jgraph.getGraphics(), outer.jgraph.getBackground());
			}

			// If Was Connecting
			if (start != null && !e.isConsumed()) {
				// The old connector is erased by redrawing it in XOR, the end snaps to a target
				// port when one is under the pointer or to the grid otherwise, and the new
				// connector is drawn.
				Graphics g = outer.jgraph.getGraphics();
				// Then Erase Old Connector Line
				paintConnector(Color.black, outer.jgraph.getBackground(), g);
				// Get Ending Port at Point
				port = getTargetPortAt(new Point2D.Double(e.getPoint().getX(), e.getPoint().getY()));
				// Set Current Point to Port if Exists
				if (port != null)
					current = outer.jgraph.toScreen(port.getLocation(null));
				else
					// Snap Current Point to Screen Snap Grid
					current = outer.jgraph.snap(e.getPoint());
				// Then Draw New Connector Line
				paintConnector(outer.jgraph.getBackground(), Color.black, g);
				e.consume();
			}

		    else if(outer.rectButton.isSelected())
			{
			    // Same erase and redraw pattern for the rectangle, with the far corner snapped to
			    // the grid.
			    paintRectangle(Color.black, outer.jgraph.getBackground(), outer.jgraph.getGraphics());
			    point = outer.jgraph.snap(e.getPoint());
			    paintRectangle(outer.jgraph.getBackground(), Color.black, outer.jgraph.getGraphics());
			}
			super.mouseDragged(e);
		}

		// Get PortView at point
		public PortView getSourcePortAt(Point2D point) {
			// Converts to model coordinates before asking for the port view there.
			Point2D tmp = outer.jgraph.fromScreen(point);
			return outer.jgraph.getPortViewAt(tmp.getX(), tmp.getY());
		}

		protected PortView getTargetPortAt(Point2D point) {
			// Find a Cell at point and Return its first Port
			Object cell = outer.jgraph.getFirstCellForLocation(point.getX(), point.getY());
			// Returns the first port of the cell under the point, skipping the port the link
			// started from; without one, the port at the point.
			for (int i = 0; i < outer.jgraph.getModel().getChildCount(cell); i++) {
				Object tmp = outer.jgraph.getModel().getChild(cell, i);
				tmp = outer.jgraph.getGraphLayoutCache().getMapping(tmp, false);
				if (tmp instanceof PortView && tmp != firstPort)
					return (PortView) tmp;
			}
			return getSourcePortAt(point);
		}

		// Find Port under Mouse and Repaint Connector
		public void mouseReleased(final MouseEvent e) 
		{
		    
		    // On release: finishing a control-point drag makes a bendable link from the selection,
		    // the release point becoming the control point; finishing a port drag on a different
		    // port links the two; in rectangle mode the drawn bounds become a symbol; otherwise
		    // the graph is repainted to clear connector traces. The port and point fields are
		    // reset every time.
		    if(outer.rect!=null)
			{
			    Point startPt = new Point((int)outer.quad.getX1(),(int)outer.quad.getY1());
			    Point endPt = new Point((int)outer.quad.getX2(),(int)outer.quad.getY2());
			    outer.addJGraphLink(outer.jgraph.getSelectionCells(),e.getPoint(),startPt,endPt);
			    outer.rect = null;
			}

			// If over a port and not over the parent cell for the an event
			// That is not consumed and we started connecting (firstPort != null)
			else if (e != null && !e.isConsumed() &&
			// Not the Same Port
			port != null && firstPort != null && firstPort != port)
			{
				// Connect the first port and the current port
				outer.connect((Port) firstPort.getCell(), (Port) port.getCell());
				e.consume();
			}

			else if(outer.rectButton.isSelected()){
			    outer.insert(rectBounds);
			}
			// Else Repaint (Remove Connector Artefacts)
			else
				outer.jgraph.repaint();

			// Reset Global Vars
			port = firstPort = null;
			current = start = null;

			// Call Superclass
			super.mouseReleased(e);
		}

		public void mouseMoved(MouseEvent e) {
			if (e != null
					&& outer.jgraph.getFirstCellForLocation(e.getPoint().x,
							e.getPoint().y) != null && !e.isConsumed()
					&& outer.jgraph.isPortsVisible()) {
				// Over any cell while ports are visible the cursor becomes a hand to show a link
				// can start there.
				outer.jgraph.setCursor(new Cursor(Cursor.HAND_CURSOR));
				e.consume();
			}
			// Call Superclass
			super.mouseMoved(e);
		}

    	// Paint the connector line in XOR mode
    	protected void paintConnector(Color fg, Color bg, Graphics g) {
    		// Set Foreground
    		g.setXORMode(bg);
    		// XOR with the background, so each call toggles the line; it is drawn only once a link
    		// has started and has a current end.
    		Graphics2D g2d = (Graphics2D) g;
    		g2d.setPaint(fg);
    		g2d.setStroke(new BasicStroke(2));
    		// Draw the Connector
    		if (firstPt != null || true)
    		if (firstPort != null && start != null && current != null)
    			g.drawLine((int) start.getX(), (int) start.getY(),
				   (int) current.getX(), (int) current.getY());
    	}

    	// Paint the rectangle being drawn in XOR mode and remember its bounds
    	protected void paintRectangle(Color fg, Color bg, Graphics g) {
    	    // Set Foreground
    	    g.setColor(fg);
    	    g.setXORMode(bg);
    	    // Draw the Rectangle
    	    if(firstPt != null && point != null)
		{
		    // Normalises a drag in any direction: from 100,100 to 60,130 gives width -40, so x
		    // becomes 60 and w 40, and the rectangle is 60,100,40,30.
		    int width = (int) (point.getX()-firstPt.getX());
		    int height = (int) (point.getY()-firstPt.getY());
		    int x =(int) firstPt.getX();
		    int y = (int) firstPt.getY();
		    int w = width;
		    int h = height;
		    if(width<0)
		    {
			x = (int) point.getX();
			w = Math.abs(width);
		    }
		    if(height <0)
		    {
			y = (int) point.getY();
			h = Math.abs(height);
		    }
		    rectBounds = new Rectangle(x,y,w,h);
		    g.drawRect(x,y,w,h);
		}

    	}

    	// Use the Preview Flag to Draw a Highlighted Port
    	protected void paintPort(Graphics g) {
    		// If Current Port is Valid
    		if (port != null) {
    			// Get Location
    			boolean o = (GraphConstants.getOffset(port.getAttributes()) != null);
    			Rectangle2D r = (o) ? port.getBounds() : port.getParentView().getBounds();
    			// Scale from Model to Screen
    			r = outer.jgraph.toScreen(r);
    			// A port with an offset uses its own bounds, otherwise its vertex's; the result is
    			// widened by 3 pixels on each side, so 10 by 10 becomes 16 by 16.
    			r.setRect(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6);
    			// Paint Port in Preview (=compatible) Mode
    			outer.jgraph.getUI().paintCell(g, port, r, true);
    		}
    	}

	    } 
	// End of Class MyMarqueeHandler


    Object selectedCell = null;
   
    /**
     * Builds a new popup per right click. With nothing selected it offers map actions, Add
     * Shortcut using the click point; with a selection it offers Edit, Change Icon unless the
     * clicked cell is a link, and Remove for the selection and its descendants. The choice depends
     * on the selection, not on the cell under the pointer.
     */
    public JPopupMenu createPopupMenu(final Point pt, final Object cell)
    {
    	JPopupMenu menu = new JPopupMenu();
    	if(jgraph.isSelectionEmpty()) {
    		menu.add(new AbstractAction("Add Devices") {
    			public void actionPerformed(ActionEvent e) {
    				addBulkSymbols();
    			}
    		});
    		
        	menu.add(new AbstractAction("Add Shortcut to Subview") {
        		public void actionPerformed(ActionEvent e) {
        			addMapAsSymbol(pt.x, pt.y);
        		}
        	});

        	menu.add(new AbstractAction("Change Background") {
        		public void actionPerformed(ActionEvent e) {
        			updateMapBackGroundImage();
        		}
        	});

        	menu.add(new AbstractAction("Clear Background") {
        		public void actionPerformed(ActionEvent e) {
        			clearMapBG();
        		}
        	});

        	menu.add(new AbstractAction("Save Business View") {
        		public void actionPerformed(ActionEvent e) {
        			saveMap();
        		}
        	});
    	}
    	else {
    		Icon icon = getImage("./images/mapmaker/"+"images/"+"add_new_symbol.png");
    		menu.add(new UpdateDetailsAction(this, "Edit", icon));
    		
    		if(!(cell instanceof DefaultEdge)) {
    			Icon chicon = getImage("./images/mapmaker/"+"images/"+"change_icon.png");
    			menu.add(new AbstractAction("Change Icon", chicon) {
    				public void actionPerformed(ActionEvent e) {
    					updateMapSymbolIconImage((DefaultGraphCell)selectedCell);
    				}
    			});
    		}
    		Icon reicon = getImage("./images/mapmaker/"+"images/"+"remove_symbol_or_link.png");
    		menu.add(new AbstractAction("Remove", reicon) {
    			public void actionPerformed(ActionEvent e) {
    				Object[] selectedCells = jgraph.getSelectionCells();
    				selectedCells = jgraph.getDescendants(selectedCells);
    				jgraph.getGraphLayoutCache().remove(selectedCells, false, true);
    			}
    		});
    	}
        
        return menu;
    }

    /**
     * Copies the event with the current graph as its source.
     */
    protected ActionEvent eventRedirector(ActionEvent ae)
    {
	ActionEvent e = new ActionEvent(jgraph,
					ae.getID(), 
					ae.getActionCommand(),
					ae.getModifiers());
	return e;
    }
    
    public Properties showPropertyForm(Properties p, int type)
    {
       return new Properties();
    }

    
    public void showStatus(String message) {
    	System.out.println(new StringBuffer().append("Internal Error :").append(message)
			   .toString());
    }
 
   /**
    * Answers the toolbar: the twelve buttons from createToolBar1 send Add New Map, Save Map, Save
    * All Maps, Delete Map, Add New Symbol, Add Bulk Symbols, Remove Symbol or Link, Undo, Redo,
    * Cut, Copy and Paste, all matched here. Tests form an else-if chain, so the first match wins.
    */
   public static class ToolBarAction extends AbstractAction { 
	private final MapConfigUI outer;

	 public ToolBarAction(MapConfigUI ui) {
		 outer = ui;
	 }

	 
	 public void actionPerformed(ActionEvent evt) {
		 		 
		 
		 if(evt.getActionCommand().equals("Add New Map")) {
			  outer.addNewMap();
		 } else if(evt.getActionCommand().equals("Save Map")) {
			  outer.saveMap();
		 } else if(evt.getActionCommand().equals("Save All Maps")) {
			  outer.saveAllMap();
		 } else if(evt.getActionCommand().equals("Print Map")) {
			PrintUtilities.printComponent(outer.jgraph);
		  } else if(evt.getActionCommand().equals("Print Preview")) {
			  outer.updateMapDetails();
		  } else if(evt.getActionCommand().equals("Change Map Background Image")) {
			  outer.updateMapBackGroundImage();
		  } else if(evt.getActionCommand().equals("Change Map Background Color")) {
			  outer.updateMapBGColor();
		  } else if(evt.getActionCommand().equals("change_map_bg_texure")) {
			  // nothing to do
		  } else if(evt.getActionCommand().equals("Clear Map Background")) {
			  outer.clearMapBG();
		  } else if(evt.getActionCommand().equals("Delete Map")) {
			  outer.deleteMap();
		  }  else if(evt.getActionCommand().equals("Grid Off")) {
			  outer.jgraph.setGridVisible(false);
			  outer.jgraph.setGridEnabled(false);
		  } else if(evt.getActionCommand().equals("Grid On")) {
			  outer.jgraph.setGridEnabled(true);
			  outer.jgraph.setGridVisible(true);
		  } else if(evt.getActionCommand().equals("Add New Symbol")) {
			  Properties p = new Properties();
			  p.setProperty("x","10");
			  p.setProperty("y","10");
			  outer.addNewMapSymbol(p);
			  
		  } else if(evt.getActionCommand().equals("Add Bulk Symbols")) {
			  outer.addBulkSymbols();
			  
		 } else if(evt.getActionCommand().equals("Change Symbol Icon")) {
			  DefaultGraphCell cell = (DefaultGraphCell)outer.jgraph.getSelectionCell();
			  outer.updateMapSymbolIconImage(cell);
		  } else if(evt.getActionCommand().equals("Symbol Properties")) {
			  DefaultGraphCell cell = (DefaultGraphCell)outer.jgraph.getSelectionCell();
			  outer.updateMapSymbolDetails(cell);
		  } else if(evt.getActionCommand().equals("Add Bendable Link")) {
			  outer.initQuad(outer.jgraph);
			  outer.drawCurve((Graphics2D) outer.jgraph.getGraphics(), outer.jgraph.getBackground());
			  
		  } else if(evt.getActionCommand().equals("Change Hyper Link")) {
			  outer.editHyperLink();
		  } else if(evt.getActionCommand().equals("Remove Symbol or Link")) {
			  Object[] selectedCells = outer.jgraph.getSelectionCells();
			  selectedCells = outer.jgraph.getDescendants(selectedCells);
			  outer.jgraph.getGraphLayoutCache().remove(selectedCells, false, true);
		  } else if(evt.getActionCommand().equals("Undo")) {
			  outer.undo();
		  }  else if(evt.getActionCommand().equals("Redo")) {
			  outer.redo();
		  }  else if(evt.getActionCommand().equals("Cut")) {
			// TransferHandler's shared cut, copy and paste actions work on the event's source
			// component, so the event is rebuilt with the graph as source.
			ActionEvent ae = new ActionEvent(outer.jgraph,
							 evt.getID(), 
							 evt.getActionCommand(),
							 evt.getModifiers());
			outer.jgraph.getTransferHandler();
			TransferHandler.getCutAction().actionPerformed(ae);
		  }  else if(evt.getActionCommand().equals("Copy")) {
			ActionEvent ae = new ActionEvent(outer.jgraph,
							 evt.getID(), 
							 evt.getActionCommand(),
							 evt.getModifiers());
			outer.jgraph.getTransferHandler();
			TransferHandler.getCopyAction().actionPerformed(ae);	
		  } else if(evt.getActionCommand().equals("Paste")) {
			  ActionEvent ae = new ActionEvent(outer.jgraph,
							   evt.getID(), 
							   evt.getActionCommand(),
							   evt.getModifiers());
			  outer.jgraph.getTransferHandler();
			  TransferHandler.getPasteAction().actionPerformed(ae);
		  } else if(evt.getActionCommand().equals("TextFont")||  
		    	   evt.getActionCommand().equals("TextAlignLeft")|| 
		    	   evt.getActionCommand().equals("Refresh All")|| 
		    	   evt.getActionCommand().equals("TextAlignCenter")|| 
		     	   evt.getActionCommand().equals("TextAlignRight")||
		    	   evt.getActionCommand().equals("Text Font Color")|| 
		    	   evt.getActionCommand().equals("Label Properties")
		     	   ){ 
		    	  // nothing to do
		  } else if(evt.getActionCommand().equals("Flow Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new FlowGraphLayout());
		  } else if(evt.getActionCommand().equals("Grid Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new GridGraphLayout());
		  } else if(evt.getActionCommand().equals("Ring Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new CircleGraphLayout());
		  } else if(evt.getActionCommand().equals("Star Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new CircleGraphLayout());
		  } else if(evt.getActionCommand().equals("Circuar Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new CircleGraphLayout());
		  } else if(evt.getActionCommand().equals("Moen Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new MoenLayoutAlgorithm());
		  } else if(evt.getActionCommand().equals("Radial Tree Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new RadialTreeLayoutAlgorithm());
		  } else if(evt.getActionCommand().equals("Spring Embedded Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new SpringEmbeddedLayoutAlgorithm());
		  } else if(evt.getActionCommand().equals("Sugiyamma Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new SugiyamaLayoutAlgorithm());
		  } else if(evt.getActionCommand().equals("Tree Layout")) {
			  JGraphUtilities.applyLayout(outer.jgraph, new TreeLayoutAlgorithm());
		  } else if(evt.getActionCommand().equals("Align Left")) {
			  // The align codes are SwingConstants values, 2 LEFT, 4 RIGHT, 1 TOP and 3 BOTTOM,
			  // the same ones MenuToolBarAction passes by name.
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 2);
		  } else if(evt.getActionCommand().equals("Align Right")) {
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 4);
		  } else if(evt.getActionCommand().equals("Align Top")) {
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 1);
		  } else if(evt.getActionCommand().equals("Align Bottom")) {
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 3);
		  } else if(evt.getActionCommand().equals("Center Horizontally")) {
			  outer.alignCenterHorizontally(outer.jgraph,outer.jgraph.getSelectionCells());
		  } else if(evt.getActionCommand().equals("Center Vertically")) {
			  outer.alignCenterVertically(outer.jgraph,outer.jgraph.getSelectionCells());
		  } else if(evt.getActionCommand().equals("Zoom")) {
			  outer.jgraph.setScale(1);
		  } else if(evt.getActionCommand().equals("Zoom In")) {
			  // Zoom In doubles and Zoom Out halves the scale, 1 to 2 to 4 or 1 to 0.5; Zoom
			  // resets it to 1.
			  outer.jgraph.setScale(2*outer.jgraph.getScale());
		  } else if(evt.getActionCommand().equals("Zoom Out")) {
			  outer.jgraph.setScale(outer.jgraph.getScale()/2);
		  } else if(evt.getActionCommand().equals("WebPreview")) {
			  outer.showJGraphImage();
		  } else if(evt.getActionCommand().equals("Settings")) {
			  outer.showSettingsDialog();
		  } else if(evt.getActionCommand().equals("Help")) {
			  HelpJEditor editor = new HelpJEditor();
			  editor.setVisible(true);
		  } else if(evt.getActionCommand().equals("Exit Map Maker")) {
			  // saveAndExit ends the JVM itself, so the exit below is reached only when nothing
			  // changed.
			  if(outer.isGraphChanged) {
				  outer.saveAndExit();
			  }
			  System.exit(0);                   
		  } 
	 }

  } // End of Class ToolBarAction
      
    /**
     * Answers the menus and the tree popup. Unlike ToolBarAction each test is a separate if, so
     * every test runs on each event; each command set in setUpMenus and getMapLayout has a test
     * here, some of them with an empty body.
     */
    public static class MenuToolBarAction extends AbstractAction {
        private final MapConfigUI owner;
        
        public MenuToolBarAction(MapConfigUI owner) {
            this.owner = owner;
        }
        
        public void actionPerformed( ActionEvent evt ){
            if ( evt.getActionCommand().equals("Add Map")){ owner.addNewMap();};
            if ( evt.getActionCommand().equals("View")){ owner.doTreeSelected();};
            if ( evt.getActionCommand().equals("Remove Map")){
                // Deletes the map selected in the tree, as the Delete Map command does.
                owner.deleteMap();
            };
            
            if ( evt.getActionCommand().equals("New")){ owner.addNewMap();};
            if ( evt.getActionCommand().equals("Save")){ owner.saveMap();};
            if ( evt.getActionCommand().equals("Save All")){ owner.saveAllMap();};
            if ( evt.getActionCommand().equals("Delete Map")){ owner.deleteMap();};
            if ( evt.getActionCommand().equals("Refresh All")){  };
            if ( evt.getActionCommand().equals("Print")){  PrintUtilities.printComponent(owner.jgraph);};
            if ( evt.getActionCommand().equals("Print Preview")){  };
            if ( evt.getActionCommand().equals("Print Setup")){ PrintUtilities.pageSetup(); };
            if ( evt.getActionCommand().equals("From XML")){ owner.importMapFromXML(); };
            if ( evt.getActionCommand().equals("HTML")){ owner.exportToHTML(); };
            if ( evt.getActionCommand().equals("XML")){ owner.exportToXML(); };
            if ( evt.getActionCommand().equals("JPG")){ owner.exportToImage("jpg"); };
            if ( evt.getActionCommand().equals("PNG")){ owner.exportToImage("png"); };
            if ( evt.getActionCommand().equals("GIF")){ owner.exportToImage("gif"); };
            if ( evt.getActionCommand().equals("Background Image")){  };
            if ( evt.getActionCommand().equals("Settings")){ owner.showSettingsDialog(); };
            if ( evt.getActionCommand().equals("Exit"))
            {
                if( owner.isGraphChanged ){
                    owner.saveAndExit();
                }
                System.exit(0);
            };
            if ( evt.getActionCommand().equals("Undo")){ owner.undo(); };
            if ( evt.getActionCommand().equals("Redo")){ owner.redo(); };
            if ( evt.getActionCommand().equals("Cut")){  
                ActionEvent ae = new ActionEvent( owner.jgraph,  evt.getID(), evt.getActionCommand(), evt.getModifiers());
                owner.jgraph.getTransferHandler();
                TransferHandler.getCutAction().actionPerformed(ae);
            };
            if ( evt.getActionCommand().equals("Copy")){
                ActionEvent ae = new ActionEvent( owner.jgraph,  evt.getID(), evt.getActionCommand(), evt.getModifiers());
                owner.jgraph.getTransferHandler();
                TransferHandler.getCopyAction().actionPerformed(ae);
            };
            if ( evt.getActionCommand().equals("Paste")){
                ActionEvent ae = new ActionEvent( owner.jgraph,  evt.getID(), evt.getActionCommand(), evt.getModifiers());
                owner.jgraph.getTransferHandler();
                TransferHandler.getPasteAction().actionPerformed(ae);
            };
            if ( evt.getActionCommand().equals("Duplicate")){};
            if ( evt.getActionCommand().equals("Delete")){
                Object[] cells = owner.jgraph.getSelectionCells();
                cells = owner.jgraph.getDescendants(cells);
                owner.jgraph.getGraphLayoutCache().remove(cells, false, true);
            };
            // Removes every root and its descendants in one model call, so graphChanged records
            // them all as removed from the selected map and the removal is one undoable step.
            if ( evt.getActionCommand().equals("Delete All")){ 
                Object[] cells = owner.jgraph.getRoots();
                cells = owner.jgraph.getDescendants(cells);
                owner.jgraph.getModel().remove(cells);
            };
            if ( evt.getActionCommand().equals("Edit Hyperlink")){ owner.editHyperLink(); };
            if ( evt.getActionCommand().equals("All")){ owner.selectAllSymbolsAndLinks(0) ; };
            if ( evt.getActionCommand().equals("All Symbols")){ owner.selectAllSymbolsAndLinks(1); };
            if ( evt.getActionCommand().equals("All Links")){ owner.selectAllSymbolsAndLinks(2); };
            if ( evt.getActionCommand().equals("All Labels") ){};
            if ( evt.getActionCommand().equals("Hide Selected") ){};
            if ( evt.getActionCommand().equals("Un Hide All") ){};
            if ( evt.getActionCommand().equals("Align left")){
                org.jgraph.util.JGraphUtilities.alignCells(owner.jgraph,owner.jgraph.getSelectionCells(),SwingConstants.LEFT);
            };
            if ( evt.getActionCommand().equals("Align Right")){
                org.jgraph.util.JGraphUtilities.alignCells(owner.jgraph,owner.jgraph.getSelectionCells(),SwingConstants.RIGHT);
            };
            if ( evt.getActionCommand().equals("Align Bottom")){
                org.jgraph.util.JGraphUtilities.alignCells(owner.jgraph,owner.jgraph.getSelectionCells(),SwingConstants.BOTTOM);
            };
            if ( evt.getActionCommand().equals("Align Top")){
                org.jgraph.util.JGraphUtilities.alignCells(owner.jgraph,owner.jgraph.getSelectionCells(),SwingConstants.TOP);
            };
            if ( evt.getActionCommand().equals("Center Vertically")){
                owner.alignCenterVertically(owner.jgraph,owner.jgraph.getSelectionCells());
            };
            if ( evt.getActionCommand().equals("Center Horizontally")){
                owner.alignCenterHorizontally(owner.jgraph,owner.jgraph.getSelectionCells());
            };
            if ( evt.getActionCommand().equals("Distribute Horizontally")){};
            if ( evt.getActionCommand().equals("Distribute Vertically")){};
            if ( evt.getActionCommand().equals("On")){
                owner.jgraph.setGridVisible(true);
                owner.jgraph.setGridEnabled(true);
            };
            if ( evt.getActionCommand().equals("GridColor")){
                owner.setGridColor();
            };
            // Grid modes: Line sets 2, Cross 1 and Points 0, the values setGridDetails reads from
            // gridMode.
            if ( evt.getActionCommand().equals("Line")){
                owner.jgraph.setGridMode(2);
                owner.jgraph.refresh();
            };
            if ( evt.getActionCommand().equals("CROSS")){
                owner.jgraph.setGridMode(1);
                owner.jgraph.refresh();
            };
            if ( evt.getActionCommand().equals("Points")){
                owner.jgraph.setGridMode(0);
                owner.jgraph.refresh();
            };
            if ( evt.getActionCommand().equals("GRIDWIDTH")){
                // The answer must be an integer, 10 giving a grid size of 10; Cancel returns null
                // and leaves the grid as it was.
                String strGridWidth = JOptionPane.showInputDialog("Please enter grid width.");
                if ( strGridWidth != null ) {
                    int gridWidth = Integer.parseInt(strGridWidth);
                    owner.jgraph.setGridSize(gridWidth);
                    owner.jgraph.refresh();
                }
            };
            if ( evt.getActionCommand().equals("Off")){
                owner.jgraph.setGridVisible(false);
                owner.jgraph.setGridEnabled(false);
            };
            if ( evt.getActionCommand().equals("Change Background")){
                owner.updateMapBackGroundImage();
            };
            if ( evt.getActionCommand().equals("BgColor")){
                owner.updateMapBGColor();
            };
            if ( evt.getActionCommand().equals("BgTexure")){
                owner.updateMapBGTexture();
            };
            if ( evt.getActionCommand().equals("Clear Background")){                
                owner.clearMapBG();
            };
            if ( evt.getActionCommand().equals("Flow")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new FlowGraphLayout());
            };
            if ( evt.getActionCommand().equals("Grid")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new GridGraphLayout());
            };
            if ( evt.getActionCommand().equals("Ring")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new CircleGraphLayout());
            };
            if ( evt.getActionCommand().equals("Star")){ } ;
            if ( evt.getActionCommand().equals("Circle")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new CircleGraphLayout());
            };
            if ( evt.getActionCommand().equals("Moen")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new MoenLayoutAlgorithm());
            };
            if ( evt.getActionCommand().equals("Radial Tree")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new RadialTreeLayoutAlgorithm());
            };
            if ( evt.getActionCommand().equals("Spring Embedded")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new SpringEmbeddedLayoutAlgorithm());
            };
            if ( evt.getActionCommand().equals("Sugiyamma")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new SugiyamaLayoutAlgorithm());
            };
            if ( evt.getActionCommand().equals("Tree")){
                org.jgraph.util.JGraphUtilities.applyLayout(owner.jgraph, new TreeLayoutAlgorithm());
            };
            if ( evt.getActionCommand().equals("Map Properties")){
                owner.updateMapDetails();
            };
            if ( evt.getActionCommand().equals("Add  Symbol")){
                Properties p = new Properties();
                p.setProperty("x","10");
                p.setProperty("y","10");
                owner.addNewMapSymbol(p);
            };
            if ( evt.getActionCommand().equals("Add Devices")){
                owner.addBulkSymbols();
            };
            if ( evt.getActionCommand().equals("Add Shortcut to Subview")){
                // From the menu, the shortcut is placed at 10, 10.
                int x = 10;
                int y = 10;
                owner.addMapAsSymbol(x,y);
            };
            if ( evt.getActionCommand().equals("Attach to Map")){ };
            if ( evt.getActionCommand().equals("Add Label")){ };
            if ( evt.getActionCommand().equals("Change Icon")){
                DefaultGraphCell cell1 = (DefaultGraphCell)owner.jgraph.getSelectionCell();
                owner.updateMapSymbolIconImage(cell1);
            };
            if ( evt.getActionCommand().equals("Add/Remove Menu")){ };
            if ( evt.getActionCommand().equals("Properties")){};
            if ( evt.getActionCommand().equals("Attach To Map")){};
            if ( evt.getActionCommand().equals("Add Label")){};
            if ( evt.getActionCommand().equals("Link Properties")){};
            if ( evt.getActionCommand().equals("Add Lines")){ };
            if ( evt.getActionCommand().equals("Add Curved Lines")){
                owner.initQuad(owner.jgraph);
                owner.drawCurve((Graphics2D)owner.jgraph.getGraphics(),owner.jgraph.getBackground());
            };
            if ( evt.getActionCommand().equals("Pan")){};
            if ( evt.getActionCommand().equals("Marquee Zoom")){};
            if ( evt.getActionCommand().equals("Fit in Zoom")){ };
            if ( evt.getActionCommand().equals("Zoom In")){  owner.jgraph.setScale(2*owner.jgraph.getScale());};
            if ( evt.getActionCommand().equals("Zoom Out")){  owner.jgraph.setScale(owner.jgraph.getScale()/2);};
            if ( evt.getActionCommand().equals("Web Preview")){ owner.showJGraphImage();};
            if ( evt.getActionCommand().equals("Cascade") )
            {
                owner.doCascade();
    
            }
            ;
            if ( evt.getActionCommand().equals("Tile Horizontally") )
            {
                owner.doTileHorizontally();
            }
            ;
            if ( evt.getActionCommand().equals("Tile Vertically") )
            {
                owner.doTileVertically();
            }
            ;
            if ( evt.getActionCommand().equals("Maximize All") )
            {
                owner.doMaximizeAll();
            }
            ;
            if ( evt.getActionCommand().equals("Minimize All") )
            {
                owner.doMinimizeAll();
            }
            ;
            if ( evt.getActionCommand().equals("Close All") )
            {
                owner.doCloseAll();
            }
            ;
            if ( evt.getActionCommand().equals("Hlp") )
            {
              HelpJEditor editor = new HelpJEditor();
              editor.setVisible(true);
            }
         
        }
    }
    
    /**
     * Styles a menu the same way getStandardsCompliantMenuItem styles items: plain 12-point
     * SansSerif black text, centred vertically; a failure is reported and the menu is still
     * returned.
     */
    public JMenu getStandardsCompliantMenu(String menuName) {
        JMenu newInstance = new JMenu(menuName);
        try {
            newInstance.setFont(new java.awt.Font("SansSerif", 0, 12));
            newInstance.setForeground(new java.awt.Color(0, 0, 0));
            newInstance.setVerticalAlignment(JMenu.CENTER);
            newInstance.setVerticalTextPosition(JMenu.CENTER);
            newInstance.setHorizontalAlignment(JMenu.LEFT);
            newInstance.setHorizontalTextPosition(JMenu.RIGHT);

        }
        catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + newInstance, ex);
        }
        return newInstance;
    }


}
