package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jgraph.JGraph;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.layout.CircleGraphLayout;
import org.jgraph.layout.MoenLayoutAlgorithm;
import org.jgraph.layout.RadialTreeLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.SugiyamaLayoutAlgorithm;
import org.jgraph.layout.TreeLayoutAlgorithm;
import org.jgraph.util.JGraphUtilities;

/**
 * Map editor frame. It builds one NmsJGraph per map, keyed by map name in jgraphMap, and listens
 * to each graph's keys, selection, model changes and drops.
 */
public class MapConfigUI extends JFrame implements KeyListener ,GraphSelectionListener,GraphModelListener,IconSelectionListener,NmsJGraphObjectDropListener,ParameterChangeListener 
{
	SliderPanel slider = null; 
	/**
	 * Set to true when an edit changes a graph's data outside its model, as in editHyperLink.
	 */
	boolean isGraphChanged = false;
	NmsJGraph jgraph = null;
	protected  JToggleButton newLink;          
	protected  JButton newMap;      
	protected  JButton saveMap;      
	protected  JButton saveAllMap;  
	protected  JButton deleteMap;   
	protected  JButton newSymbol;	
	protected  JButton bulkSymbols; 
	protected  JButton undo;        
	protected  JButton redo;        
	protected  JButton cut;  
	protected  JButton copy;
	protected  JButton paste;
	protected  JButton remove;
	/**
	 * Map name to its NmsJGraph. loadMapTree fills it, and DeleteMapDependent removes entries on
	 * the event thread.
	 */
	protected Map jgraphMap = new HashMap();
	private Vector treeVector = new Vector();

	ToolBarActionListener listener = new ToolBarActionListener();

	ToolBarAction toolBarAction = new ToolBarAction(this);
	Rectangle2D.Double startpt;
	Rectangle2D.Double endpt;
	Rectangle2D.Double ctrl;	

	/**
	 * Forwards every selection change in the slider's map tree to doTreeSelected.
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
	 * MapConfigClientUtil.
	 */
	static class DeleteMapDependent extends Thread
	{
		Vector symVec = null;
		String mapName = null;
		DefaultTreeModel model = null;
		TreePath currentIFrameSelectionPath = null;
		final MapConfigUI mapConfigUI;
		public DeleteMapDependent(MapConfigUI mapConfigUI,String map,DefaultTreeModel model,TreePath currentIFrameSelectionPath)
		{
			this.mapConfigUI = mapConfigUI;
			mapName = map;
			this.model = model;
			this.currentIFrameSelectionPath = currentIFrameSelectionPath;
		}	
		/**
		 * The graph entry is dropped even when the delete call throws, because the failure is only
		 * printed.
		 */
		public void run()
		{	  
			try
			{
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
					mapConfigUI.jgraphMap.remove(mapName);
					mapConfigUI.slider.getMapTree().updateUI();
				}
			}; 
			SwingUtilities.invokeLater(deleteAllDependent);
		}
	}

	/**
	 * Every button except newLink shares toolBarAction, so the action command set on each button
	 * is the only thing that tells them apart. Setting the preferred, minimum and maximum size to
	 * 28x28 keeps each button that size in the toolbar.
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
		
		// Add New Link is a toggle that reports to the toolbar listener instead of toolBarAction,
		// so it keeps a pressed state between clicks.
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

	protected static class EventRedirector extends AbstractAction 
	{
		final private MapConfigUI mapConfigUI;
		/**
		 * The empty label leaves only the wrapped action's small icon on the button.
		 */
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
			// The event is rebuilt with the graph as its source, keeping the id, command and
			// modifiers. The wrapped action then works on jgraph whatever component fired it.
			e = new ActionEvent(mapConfigUI.jgraph, e.getID(), e.getActionCommand(),
					e.getModifiers());
			action.actionPerformed(e);
		}
	}

	/**
	 * Edits the hrefLink of the single selected cell, whose user object must be a Properties. A
	 * null result from the editor leaves the link and isGraphChanged untouched.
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
	 * Builds the map tree and one configured graph per map. Any exception, including a missing
	 * height or width or a malformed bgColor, ends in showMessageAndExit, so one bad map stops the
	 * whole load.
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
				// Only "null" and "BusinessView.netmap" put a map under the root. An absent
				// parentMapKey is looked up as a key like any other.
				if(parentName!= null && !parentName.equals("null") && !parentName.equals("BusinessView.netmap"))
				{
					// A parent must come earlier in the vector than its children. Otherwise the
					// child is left out of the tree, but its graph is still built and stored
					// below.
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
				NmsJGraph graph = new  NmsJGraph(gmodel);
				graph.addKeyListener(this);
				graph.addGraphSelectionListener(this);	
				graph.addNmsJGraphObjectDropListner(this);
				graph.setMarqueeHandler(new MyMarqueeHandler(this));
				graph.setEditable(false);		
				graph.setOpaque(true);
				setGridDetails(graph, p);
				// The map properties ride along in the hidden set so code holding only the graph
				// can read them back.
				graph.getGraphLayoutCache().getHiddenSet().put("mapProps",p);				
				int height = Integer.parseInt(p.getProperty("height"));
				int width = Integer.parseInt(p.getProperty("width"));
				gmodel.setHeight(height);
				gmodel.setWidth(width);				
				String mapbgName = p.getProperty("imageName","");				
				// A background image takes precedence. Without one, bgColor must be
				// "red:green:blue", e.g. "0:128:255".
				if(mapbgName.equals(""))
				{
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
	 * Names are matched ignoring case, but the spelling must be exactly as written here. Ring,
	 * Star and Circuar all use the same circle layout. An unknown name applies no layout, yet the
	 * graph is still resized.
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
		// The graph is resized to the model's stored width and height after the layout runs.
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
		// Defaults are grid size 5, mode 0, grid hidden and a white grid. A gridSize or gridMode
		// that fails to parse is printed and the default is kept.
		String temp = null;
		
		//gridSize
		double gridSize = 5;

		temp = p.getProperty("gridSize");
		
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
		
		int red = 255;
		int green = 255;
		int blue = 255;
		
		// Unlike the values above, gridColor is parsed outside a try. A malformed value such as
		// "12:34" throws to the caller.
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
	 * Order matters here. Selection moves to the parent before the node leaves the model, so the
	 * tree never keeps a path to a detached node. The node is gone from the tree before the server
	 * delete runs, whatever its result. With nothing selected, tp is null and the exception is
	 * only printed.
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
				// Only the node and its direct children are taken out of treeVector. Deeper
				// descendants stay.
				int childNodes = sNode.getChildCount();
				for(int i = 0;i<childNodes;i++)
				{
					TreeNode tempNode = sNode.getChildAt(i);
					treeVector.remove(tempNode);
				}
				DefaultTreeModel tModel = (DefaultTreeModel)slider.getMapTree().getModel();
				String mapName =(String)sNode.getUserObject();
				slider.getMapTree().setSelectionPath(parent);
				slider.getMapTree().updateUI();
				tModel.removeNodeFromParent(sNode);
				DeleteMapDependent nDelete = new DeleteMapDependent(this, mapName,tModel,tp);
				nDelete.start();				  
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}

	Rectangle2D.Double rect = null;
	QuadCurve2D.Double quad = new QuadCurve2D.Double();
	Point2D.Double qstart,qend,qcontrol,qpoint; 
	/**
	 * Sets up the quadratic curve between the centres of the first two selected cells.
	 * @param grap graph whose selection is used
	 */
	private void initQuad(JGraph grap)
	{
		double x1,y1,x2,y2,cx,cy;

		Object[] obj = grap.getSelectionCells();
		DefaultGraphCell src = (DefaultGraphCell)obj[0];
		DefaultGraphCell dest = (DefaultGraphCell)obj[1];

		Rectangle2D r1 = GraphConstants.getBounds(src.getAttributes());
		Rectangle2D r2 = GraphConstants.getBounds(dest.getAttributes());
		x1 = r1.getX()+r1.getWidth()/2;
		y1 = r1.getY()+r1.getHeight()/2;
		x2 = r2.getX()+r2.getWidth()/2;
		y2 = r2.getY()+r2.getHeight()/2;

		// Each 8x8 handle gets its top-left corner set to the point it marks.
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

		cx = (x1+x2)/2;
		cy = (y1+y2)/2;

		qcontrol.setLocation(cx,cy);
		ctrl.x = cx;
		ctrl.y = cy;

		quad.setCurve(qstart,qcontrol,qend);
	}
}
