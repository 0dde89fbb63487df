package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

import org.jgraph.JGraph;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphUndoManager;

public class
  MapConfigUI extends JFrame implements KeyListener, GraphSelectionListener, GraphModelListener,IconSelectionListener,NmsJGraphObjectDropListener, ParameterChangeListener {

    private boolean initialized = false;
    private Applet applet = null;
    private boolean running = false;
    JPanel Top = null;
    JSplitPane JSplitPane1 = null;
    JScrollPane JScrollPane1 = null;
    SliderPanel slider = null;
    ButtonGroup criteriaOptionsButtonGroup = null;
    ButtonGroup mainCrButtonGroup = null;
    JPopupMenu MapLayout = null;


    JMenuItem Add_MapmenuItem1 = null;

    JMenuItem ViewmenuItem = null;
    JMenuItem DeletemenuItem = null;
    /**
     * Created during field initialization, so it receives this before the constructor body has
     * run. It must not rely on fields the constructor assigns later.
     */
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
     * Also receives this before construction finishes, so the same ordering rule applies.
     */
    MenuToolBarAction menuToolBarAction = new MenuToolBarAction(this);


    private ParameterObject po = null;
    public static int autoSaveInterval = 120000;
    boolean isGraphChanged = false;
    NmsJGraph jgraph = null;
    public static String homeDir = "/home/jdoe/products/WebNMS/Apr21/AdventNet/WebNMS/";
    boolean treeViewFlag = false;
    boolean hideLoginDialogFlag = true;
    JDesktopPane desktopPane = null;
    protected GraphUndoManager undoManager;
    /**
     * Shared by every setConstraints call. Each call overwrites its fields, so all values must be
     * set before the component that uses them is added.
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
    protected Map jgraphMap = new HashMap();
    private Vector treeVector = new Vector();
    private Map deletedSymbolsOrLinksMap = new HashMap();

     /**
      * Delete removes the selected cells together with all their descendants. With nothing
      * selected, an empty array reaches the model.
      */
     public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            Object[] cells = jgraph.getSelectionCells();
            // Expands the selection to every nested child cell, so a group or vertex is removed
            // along with the cells beneath it, not just its top-level entry.
            cells = jgraph.getDescendants(cells);
            jgraph.getModel().remove(cells);
        }
    }
    /** Handle the key typed event. */
    public void keyTyped(KeyEvent e) {
    }

    /** Handle the key-released event. */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Many entries share add_new_map.png as a common image. Items not listed here, such as
     * Print_PreviewmenuItem, Add_SubviewmenuItem and BgTexuremenuItem, get no icon from this
     * method.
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
     * JMenu extends JMenuItem, so whole menus take icons through this method too. A null item
     * throws, so this may only run after the menu items are created. When getImage returns null,
     * the item is shown without an icon.
     */
    private void setActionIcon(JMenuItem menuItem, String icon) {
        menuItem.setIcon(getImage(icon));
    }

    /**
     * The name is resolved as a file relative to the process working directory, not the classpath.
     * A missing file does not throw here; the returned icon simply holds no loaded image.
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
     * Overwrites every field of the shared cons object on each call, so no value from the previous
     * component carries over. The caller must pass all eleven values each time.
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
     * Moves every cell so its vertical center matches the first cell's vertical center, keeping x,
     * width and height. The reference is cells[0], not an average. For example, if the first cell
     * has y=40 and height 20, its center is 50, so a cell of height 30 moves to y=35. An empty
     * array makes no edit.
     */
    public void alignCenterHorizontally(JGraph graph, Object[] cells) {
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
            // The cast truncates toward zero: y=40.5 with height 21 gives 50.5 + 0.5 = 51, but
            // y=40.2 with height 21 gives 50.7, stored as 50.
            cellMeanHt = (int)(bounds1.getY() + bounds1.getHeight()/2);
        }
        for (int i = 0; i < length; i++) {
            CellView cellView = layoutCache.getMapping(cells[i], false);
            Rectangle2D cBounds = GraphConstants.getBounds(cellView.getAllAttributes());
            // Cells with no bounds attribute are left where they are. If the combined bounds are
            // null, no cell moves.
            if (bounds != null && cBounds != null) {
                AttributeMap attrs = graph.getModel().createAttributes();
                Rectangle2D newBounds = (Rectangle2D) cBounds.clone();
                newBounds.setFrame(newBounds.getX(), cellMeanHt -
                                   newBounds.getHeight()/2, newBounds.getWidth(),
                                   newBounds.getHeight());
                GraphConstants.setBounds(attrs, newBounds);
                nested.put(cellView.getCell(), attrs);
            }
        }
        // All new bounds go into one edit call. When no cell qualified, the edit is skipped
        // entirely.
        if (!nested.isEmpty())
            layoutCache.edit(nested, null, null, null);
    }

    /**
     * Moves every cell so its horizontal center matches the first cell's, keeping y, width and
     * height. cellMeanY holds an x coordinate. For example, a first cell at x=100 with width 40
     * has its center at 120, so a cell of width 60 moves to x=90.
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
                AttributeMap attrs = graph.getModel().createAttributes();
                Rectangle2D newBounds = (Rectangle2D) cBounds.clone();
                // Only x changes. The y value is copied from the cell's own bounds.
                newBounds.setFrame(cellMeanY - newBounds.getWidth()/2, newBounds.getY(), newBounds.getWidth(), newBounds.getHeight());
                GraphConstants.setBounds(attrs, newBounds);
                nested.put(cellView.getCell(), attrs);
            }
        }
        // All new bounds go into one edit call. When no cell qualified, the edit is skipped
        // entirely.
        if (!nested.isEmpty())
            layoutCache.edit(nested, null, null, null);
    }

    private void setGridColor(){
        // showDialog returns null when the user cancels, and in that case the current grid color
        // is kept.
        Color c = JColorChooser.showDialog(null,"Select Grid Color",jgraph.getGridColor());
        if (c != null)
            jgraph.setGridColor(c);
    }

    /**
     * Renders the graph at its current on-screen size into an image and writes it to file in the
     * ImageIO format named by type, such as "png", "jpg" or "gif". An existing file is
     * overwritten. If the component has zero width or height, creating the image throws before the
     * file is opened.
     */
    private void persist(String file, String type) throws Exception {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            int w = jgraph.getWidth();
            int h = jgraph.getHeight();
            // TYPE_INT_RGB has no alpha channel, so the same image can be handed to the JPEG
            // writer as well as PNG or GIF.
            BufferedImage img = new BufferedImage((int) w, (int) h, BufferedImage.TYPE_INT_RGB);
            jgraph.paint(img.getGraphics());
            String filePath = file;
            // The file is created before ImageIO.write runs. If no writer exists for type, write
            // returns false and the file stays empty.
            fos = new FileOutputStream(filePath);
            // 153600 bytes is a 150 KiB buffer.
            bos = new BufferedOutputStream(fos, 153600);
            ImageIO.write(img, type, bos);
            bos.flush();
            fos.flush();
        } finally {
            GenUtil.close(fos);
            GenUtil.close(bos);
        }
    }

    /**
     * num picks what to select from the root cells: 0 selects all roots, 1 selects vertices
     * (non-edge DefaultGraphCells), and 2 selects edges. Any other value leaves the selection
     * unchanged. Cells nested inside a group are never selected individually, only their root.
     */
    private void selectAllSymbolsAndLinks(int num) {
        Object[] obj = jgraph.getRoots();
        if (num == 0) {
            jgraph.setSelectionCells(obj);
            return;
        } else if (num == 1) {
            Vector vec = new Vector();
            for(int i=0, length = obj.length; i < length; i++) {
                // DefaultEdge is itself a DefaultGraphCell, so edges must be skipped before the
                // DefaultGraphCell test or they would be selected as symbols.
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
            // AWT reports a right-button click as isMetaDown.
            if (evt.isMetaDown()) {
            }
        }
    }


}
