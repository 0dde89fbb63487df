package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.layout.CircleGraphLayout;
import org.jgraph.layout.MoenLayoutAlgorithm;
import org.jgraph.layout.RadialTreeLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.SugiyamaLayoutAlgorithm;
import org.jgraph.layout.TreeLayoutAlgorithm;

/**
 * Main map editor frame. It listens for keys, graph selection, graph model changes, icon
 * selection, object drops and parameter changes. The toolbar and menu actions below all work on
 * its jgraph.
 */
public class MapConfigUI extends JFrame implements KeyListener,GraphSelectionListener,GraphModelListener,IconSelectionListener,NmsJGraphObjectDropListener, ParameterChangeListener {
    
    /**
     * Milliseconds, because Thread.sleep takes milliseconds; 120000 is two minutes. The field is
     * static and read before every sleep, so a new value applies from the next cycle.
     */
    public static int autoSaveInterval = 120000;
    
    /**
     * Calls saveMap on the owner once per autoSaveInterval, forever. The loop has no exit, so this
     * thread lives until the JVM stops.
     */
    static class AutoSaveThread extends Thread {
        private final MapConfigUI owner;
        
        public AutoSaveThread(MapConfigUI owner) {
            this.owner = owner;
        }
        
        public void run(){
            while(true){
                try{
                    // Every exception from sleep is swallowed. An interrupt only ends the current
                    // wait early and leads to an immediate save; it never stops the loop.
                    Thread.sleep(autoSaveInterval);                    
                }catch(Exception e){    }
                // The save runs on this thread, not on the Swing event thread.
                owner.saveMap();
            } 
        }
    }
    
    /**
     * Any change of tree selection goes to doTreeSelected, the same method the "View" command
     * calls.
     */
    class SliderTreeSelectionListenerImpl implements TreeSelectionListener{
        public void valueChanged(TreeSelectionEvent arg0) {
            doTreeSelected();
        }
    }
    
    /**
     * Deletes a map through MapConfigClientUtil off the event thread. It then prunes the tree on
     * the event thread, so the tree is only touched after the delete call has returned.
     */
    static class DeleteMapDependent extends Thread{

        Vector symVec = null;
        String mapName = null;
        DefaultTreeModel model = null;
        TreePath currentIFrameSelectionPath = null;
        final MapConfigUI owner;
        
        public DeleteMapDependent(MapConfigUI owner, String mapName, DefaultTreeModel model,  TreePath currentIFrameSelectionPath){
            this.owner = owner;
            this.mapName = mapName;
            this.model = model;
            this.currentIFrameSelectionPath  = currentIFrameSelectionPath;
        }
        
        public void run(){
            try{
                // The names returned here decide which tree children are removed below.
                symVec= MapConfigClientUtil.getInstance().deleteMap(mapName);
            }catch(Exception ee){
                ee.printStackTrace();
            }
            Runnable deleteAllDependent = new Runnable(){
                        public void run(){
                                //Deleting all the devices in tree structure that references this map as device-type                            
                                    ArrayList symVecArray = new ArrayList();                                    
                                    Object[] childrenObj = null;
                                    for(int i = 0;i<symVec.size();i++ ){
                                        // Trimmed so the indexOf lookup matches child names that
                                        // are trimmed the same way.
                                        String deviceName = String.valueOf(symVec.get(i)).trim();
                                        symVecArray.add(deviceName);
                                    }
                                    // Only the nodes on the selected path are scanned, and only
                                    // their direct children. Matching nodes deeper in the tree are
                                    // left in place.
                                    int c = currentIFrameSelectionPath.getPathCount();
                                    for(int i = 0 ;i<c;i++){
                                        MutableTreeNode treeNode = null;
                                        treeNode = (MutableTreeNode)currentIFrameSelectionPath.getPathComponent(i);
                                        // The cast above already fails for any other type, so this
                                        // test only skips null components.
                                        if(treeNode instanceof MutableTreeNode){
                                            // The children are copied into an array first, so
                                            // removing nodes does not disturb the list being
                                            // walked.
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
                                // MutableTreeNode.remove fires no model events, so the JTree only
                                // sees the removals after this single reload.
                                model.reload();
                        }
            };
            // Tree changes are queued onto the Swing event thread.
            SwingUtilities.invokeLater(deleteAllDependent);
        }    
    }
      
    /**
     * Sends each action command string to an owner operation. Every test runs in turn, so a label
     * must match exactly as written here, including the double space in "Add  Symbol" and the
     * spelling "Sugiyamma". Commands with empty bodies do nothing.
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
                // Descendants are added so that children of the selected cells are removed with
                // them.
                Object[] cells = owner.jgraph.getSelectionCells();
                cells = owner.jgraph.getDescendants(cells);
                owner.jgraph.getModel().remove(cells);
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
                // Saves only when the graph is marked changed. The JVM exits either way.
                if( owner.isGraphChanged ){
                    owner.saveAndExit();
                }
                System.exit(0);
            };
            if ( evt.getActionCommand().equals("Undo")){ owner.undo(); };
            if ( evt.getActionCommand().equals("Redo")){ owner.redo(); };
            if ( evt.getActionCommand().equals("Cut")){  
                // The TransferHandler cut, copy and paste actions work on the event's source
                // component, so the event is rebuilt with jgraph as its source.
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
                owner.jgraph.getModel().remove(cells);
            };
            if ( evt.getActionCommand().equals("Delete All")){ 
                // The roots plus all their descendants make up every cell, so this empties the
                // graph.
                Object[] cells = owner.jgraph.getRoots();
                cells = owner.jgraph.getDescendants(cells);
                owner.jgraph.getModel().remove(cells);
            };
            if ( evt.getActionCommand().equals("Edit Hyperlink")){ owner.editHyperLink(); };
            // Selection mode 0 selects symbols and links, 1 only symbols and 2 only links.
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
                // These center alignments are owner methods, while left, right, top and bottom use
                // JGraphUtilities.alignCells.
                owner.alignCenterVertically(owner.jgraph,owner.jgraph.getSelectionCells());
            };
            if ( evt.getActionCommand().equals("Center Horizontally")){
                owner.alignCenterHorizontally(owner.jgraph,owner.jgraph.getSelectionCells());
            };
            if ( evt.getActionCommand().equals("Distribute Horizontally")){};
            if ( evt.getActionCommand().equals("Distribute Vertically")){};
            if ( evt.getActionCommand().equals("On")){
                // Visibility and snapping are switched together, so the grid is never shown
                // without snapping or the other way round.
                owner.jgraph.setGridVisible(true);
                owner.jgraph.setGridEnabled(true);
            };
            if ( evt.getActionCommand().equals("GridColor")){
                owner.setGridColor();
            };
            if ( evt.getActionCommand().equals("Line")){
                // Grid modes used here: 2 for lines, 1 for crosses, 0 for points.
                owner.jgraph.setGridMode(2);
            };
            if ( evt.getActionCommand().equals("CROSS")){
                owner.jgraph.setGridMode(1);
            };
            if ( evt.getActionCommand().equals("Points")){
                owner.jgraph.setGridMode(0);
            };
            if ( evt.getActionCommand().equals("GRIDWIDTH")){
                String strGridWidth = JOptionPane.showInputDialog("Please enter grid width.");
                // showInputDialog returns null when the dialog is cancelled, and the grid size is
                // left unchanged.
                if ( strGridWidth != null ) {
                    int gridWidth = Integer.parseInt(strGridWidth);
                    owner.jgraph.setGridSize(gridWidth);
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
                // "Ring" and "Circle" both apply CircleGraphLayout.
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
                // A new symbol is placed at (10, 10), given as string properties.
                p.setProperty("x","10");
                p.setProperty("y","10");
                owner.addNewMapSymbol(p);
            };
            if ( evt.getActionCommand().equals("Add Devices")){
                owner.addBulkSymbols();
            };
            if ( evt.getActionCommand().equals("Add Shortcut to Subview")){
                // Shortcuts to subviews start at the same (10, 10) position as new symbols.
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
            // Each step doubles the current scale, so the effect compounds: 1.0 becomes 2.0, then
            // 4.0.
            if ( evt.getActionCommand().equals("Zoom In")){  owner.jgraph.setScale(2*owner.jgraph.getScale());};
            // Each step halves the current scale: 1.0 becomes 0.5, then 0.25.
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
     * Builds a menu with a plain 12-point SansSerif font in black, left-aligned and vertically
     * centered. A failure while setting these is reported through showStatus, and the menu is
     * still returned.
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
    /**
     * Read by the Exit command to decide whether to save before exiting.
     */
    boolean isGraphChanged = false;

    NmsJGraph jgraph = null;

    protected JButton saveMap;
    protected JButton saveAllMap;
    protected JButton deleteMap;
    protected JButton undo;
    protected JButton redo;
    protected JButton remove ;
    
}
