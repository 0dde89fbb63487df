package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;

public class MapConfigUI extends JFrame implements KeyListener, GraphSelectionListener, GraphModelListener, IconSelectionListener, NmsJGraphObjectDropListener, ParameterChangeListener
{
 
    SliderPanel slider = null;
    JPopupMenu MapLayout = null;
    JMenuItem Add_MapmenuItem1 = null;
    JMenuItem ViewmenuItem = null;
    JMenuItem DeletemenuItem = null;
    JMenuItem SavemenuItem = null;
    JMenuItem Remove_MapmenuItem = null;
    JMenuItem PrintmenuItem = null;
    JMenuItem Print_SetupmenuItem = null;
    JMenu Import_Frommenu = null;
    JMenu Export_Tomenu = null;
    JMenu Editmenu = null;
    JMenu Selectmenu = null;
    JMenu Mapmenu = null;
    JMenu Gridmenu = null;
    JMenu Layoutmenu = null;
    
    MenuToolBarAction menuToolBarAction = new MenuToolBarAction(this);
    
    boolean isGraphChanged = false;
    NmsJGraph jgraph = null;
    public static String homeDir = "/home/user/products/WebNMS/Apr21/AdventNet/WebNMS/";
    JDesktopPane desktopPane = null;
    protected JToggleButton newLink;
    protected JButton saveMap;
    protected JButton saveAllMap;
    protected JButton deleteMap;
    protected JButton newSymbol;
    protected JButton bulkSymbols;
    protected JButton undo;
    protected JButton redo;
    protected JButton cut;
    protected JButton copy;
    protected JButton paste;
    protected JButton remove;
    protected Map jgraphMap = new HashMap();
    private Vector treeVector = new Vector();

    Rectangle2D.Double rect = null;

    /**
     * Internal frame that shows the graph of one map inside a scroll pane.
     */
    public class MMInternalFrame extends JInternalFrame
    {
        private NmsJGraph jgraph = null;
        private Object node = null;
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

    public void clearMapBG()
    {
        jgraph.setOpaque(false);
        // An empty path clears the background image, and white becomes the fill colour.
        jgraph.setBackgroundImagePath("");
        jgraph.setBackground(Color.white);
        jgraph.repaint();
        isGraphChanged = true;
    }

    public void updateMapSymbolIconImage(DefaultGraphCell cell)
    {
        SymbolIconViewer siv = new SymbolIconViewer(this,"",true/*in insert icon panel*/);
        siv.setVisible(true);

        String fileName = siv.getSelectedImagePath();
        // A null path leaves the cell and the change flag untouched.
        if(fileName != null)
        {
            // The cell's user object must be a Properties holding the symbol's settings.
            Properties prop = (Properties)cell.getUserObject();
            prop.setProperty("iconName",fileName);
            CellView[] cv = jgraph.getGraphLayoutCache().getMapping(new Object[]{cell});
            // Only the updated cell is repainted, not the whole graph.
            jgraph.getUI().paintCell(jgraph.getGraphics(),cv[0],rect,true);
            isGraphChanged = true;
        }
    }

   

    public void showJGraphImage()
    {
        
        
        try
        {            
            Dimension modelSize = jgraph.getSize();
            // The image follows the current zoom, e.g. an 800x600 graph at scale 1.5 gives a
            // 1200x900 buffer. The cast drops fractions, and a zero width or height makes
            // BufferedImage throw, which the catch below reports.
            int width  = (int) (modelSize.width  * jgraph.getScale());
            int height = (int) (modelSize.height * jgraph.getScale());

            BufferedImage buffer = new BufferedImage(width, height,
                                                     BufferedImage.TYPE_INT_RGB);

            Graphics g = buffer.getGraphics();

            jgraph.paint(g);
            String dir = "mapmaker_images";
            // The directory is emptied before writing, so after each call it holds only the newest
            // image.
            setupDir(dir);
            String filePath = persist(dir,buffer);
            
            String filename = "file://" + filePath;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    protected String persist(String dir,BufferedImage img)
    {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try
        {
            // A null image returns null without creating a file. Callers also get null when the
            // write fails.
            if (img == null)
            {
                return null;
            }
            // The file name is the current time in milliseconds, so two images written in the same
            // millisecond get the same name.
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
        // No separator is added here, so homeDir must end with one for the directory to land
        // inside it.
        String absoluteDir = homeDir + dir;
        File f = new File(absoluteDir);
        if (f.exists())
        {
            // list() gives null when the path is not a readable directory. Only entries directly
            // inside are deleted, and File.delete does not remove a subdirectory that still has
            // files.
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
            f.mkdirs();
        }
    }
    class ImageFileFilter extends FileFilter
    {
        public boolean accept(File file)
        {
            // Directories are always accepted so the chooser can move through folders.
            if(file.isDirectory())
                return true;

            String fileName = file.getName();
            // The check is on the raw, case-sensitive suffix with no dot, so "photo.PNG" is
            // rejected and a name like "xpng" is accepted.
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

    Map iframeMap = new HashMap();
    
    public void doTreeSelected()
    {
    	
    	// Nothing changes when no tree node is selected.
    	Object o = slider.getMapTree().getLastSelectedPathComponent();
    	if(o != null)
    	{
    		// The node's user object must be a String, or this cast throws.
    		String nodeName = (String)((DefaultMutableTreeNode)slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
    		// Each selected node is recorded only once.
    		if(!treeVector.contains(o))
    	    {
    	        treeVector.add(o);
    	    }
    		// Selecting "Business Views" disables the map actions. Any other node enables all of
    		// them.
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

            // Frames are cached by node name, so each name opens at most one frame, and nodes with
            // the same name share one.
            MMInternalFrame iframe = (MMInternalFrame) iframeMap.get(str);
            if(iframe == null)
            {
                NmsJGraph jgraph = (NmsJGraph)jgraphMap.get(str);
                if(jgraph == null)
                {
                    // A name with no stored graph gets a new empty graph. That graph lives only in
                    // its frame and is not added to jgraphMap.
                    jgraph = new NmsJGraph(new BusinessViewGraphModel());
                }
                iframe = new MMInternalFrame(str, jgraph, slider.getMapTree().getSelectionPath());
                // setSelected can be vetoed. The failure is ignored and the frame is still cached
                // below.
                try
                {
                    desktopPane.add(iframe);
                    iframe.setVisible(true);
                    iframe.setSelected(true);
                }
                catch(Exception e)
                {
                }
                iframe.setPreferredSize(desktopPane.getPreferredSize());
                iframe.setLocation(0, 0);
                iframeMap.put(str,iframe);
            }
            // The field now points at the selected map's graph, so clearMapBG, showJGraphImage and
            // updateMapSymbolIconImage act on that map.
            jgraph = iframe.getJGraph();
            jgraph.updateUI();

            // The grid layout is applied on every selection, including maps that are already open.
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

    private DefaultListModel convertVector2ListModel(Vector v)
    {
        DefaultListModel model = new DefaultListModel();
        Enumeration items = v.elements();
        while(items.hasMoreElements())
        {
            // Items are copied in the vector's order.
            model.addElement(items.nextElement());
        }
        return model;
    }
    public void doSelectAvailableListItem()
    {
    }

    private int arrangeWindow = 0;
    public void doCascade()
    {
        // Each frame is 400x400 and shifted 30 px right and down from the previous one, so the
        // third frame sits at (60,60).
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

    public void doTileHorizontally()
    {
        int frameHeight = desktopPane.getHeight();
        int frameWidth = desktopPane.getWidth();

        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;
        // This guard avoids dividing by zero when no frames are open.
        if (count == 0)
        {
            return;
        }
        // Integer division leaves the remainder unused at the bottom, e.g. a height of 610 with 3
        // frames gives 203 px each and 1 px spare.
        int frame_Height = frameHeight /count;

        for (int i = 0; i < count; i++) {
           iframes[i].setSize( frameWidth,frame_Height);
           iframes[i].setLocation(0,i * frame_Height);
        }
    }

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
        // The same split is done on width, with any remainder left unused at the right.
        int frameWidth_ = frameWidth /count;
        for (int i = 0; i < count; i++) {
           iframes[i].setSize(frameWidth_,frameHeight);
           iframes[i].setLocation(i * frameWidth_,0);
        }
    }


    public void doMinimizeAll()
    {
        JInternalFrame iframes[] = desktopPane.getAllFrames();
        int count = iframes.length;

        for ( int i = 0; i < count; i++)
        {
            try
            {
                // A veto on one frame is ignored so the remaining frames are still iconified.
                iframes[i].setIcon( true );
            }

            catch ( Exception e )
            {
            }
        }
    }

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
        // This requires a selected tree node whose user object is a String.
        String str = (String) ((DefaultMutableTreeNode) slider.getMapTree().getLastSelectedPathComponent()).getUserObject();
        
        if(symbolName == null)
        {
            // A null name falls back to "MapSymbol1". A null icon leaves "iconName" out of the
            // properties.
            symbolName = "MapSymbol1";
        }
        Properties prop = new Properties();
        if(iconName != null)
        {
            prop.setProperty("iconName",iconName);
        }
        
        DefaultGraphCell cell = new DefaultGraphCell(prop);
        // Each new cell gets one port, which gives links a point to attach to.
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
        // The coordinates are stored as strings so getProperty can read them back.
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

    public JPopupMenu getMapLayout()
    {
        // The popup and its items are built on the first call and reused afterwards. The item
        // fields stay null until then.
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

}
