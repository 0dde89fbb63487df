package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import javax.swing.AbstractAction;
import javax.swing.DefaultDesktopManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.Port;
import org.jgraph.graph.PortView;
import org.jgraph.layout.CircleGraphLayout;
import org.jgraph.layout.MoenLayoutAlgorithm;
import org.jgraph.layout.RadialTreeLayoutAlgorithm;
import org.jgraph.layout.SpringEmbeddedLayoutAlgorithm;
import org.jgraph.layout.SugiyamaLayoutAlgorithm;
import org.jgraph.layout.TreeLayoutAlgorithm;
import org.jgraph.util.JGraphUtilities;

public class MapConfigUI extends JFrame implements IconSelectionListener, NmsJGraphObjectDropListener
    ,GraphSelectionListener, GraphModelListener, ParameterChangeListener, KeyListener
{
    SliderPanel slider =null;
    /**
     * Checked on exit to decide whether to save before quitting.
     */
    boolean isGraphChanged = false;
    NmsJGraph jgraph = null;
    protected JToggleButton rectButton;
    protected JButton saveMap;
    protected JButton saveAllMap;
    protected JButton deleteMap;
    protected JButton undo;
    protected JButton redo;
    protected JButton remove;
    Rectangle2D.Double startpt;
    Rectangle2D.Double endpt;
    Rectangle2D.Double ctrl;

    Rectangle2D.Double rect = null;
    QuadCurve2D.Double quad = new QuadCurve2D.Double();
    Point2D.Double qstart,qend,qcontrol;
    Point2D.Double qpoint;
    
    /**
     * Open internal frames, keyed by frame title; closeFrame removes entries by that key.
     */
    Map iframeMap = new HashMap();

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
		private Rectangle rectBounds;

		// Constructs a marquee handler and sets up the bendable link curve
		public MyMarqueeHandler(MapConfigUI ui) {
			outer = ui;
			
		rectBounds = null;
				
		// The curve and its three 8x8 handles are shared with the outer frame; rect stays null
		// until a handle is grabbed.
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
			
			Point pt = e.getPoint();
			Object cell1 = outer.jgraph.getFirstCellForLocation(pt.x, pt.y);

			if(cell1 != null) {
				// Edges have no port child here, so they are left to the superclass.
				if(cell1 instanceof DefaultEdge) 
				{
					return super.isForceMarqueeEvent(e);
				}
				// Every non-edge cell under the pointer must be a DefaultGraphCell. Its first
				// child must map to a PortView, or the cast fails.
				DefaultGraphCell cell  = (DefaultGraphCell)cell1;
				Object obj = cell.getChildAt(0);
				Object [] pv  = outer.jgraph.getGraphLayoutCache().getMapping(new Object[]{obj});
				port = (PortView)pv[0];
			}

			// A port found here is what mousePressed uses to start connecting, but only when ports
			// are visible.
			if (port != null && outer.jgraph.isPortsVisible())
		    	return true;

			// Else Use Superclass
			return super.isForceMarqueeEvent(e);

		}

		// Display PopupMenu or Start Connecting if Port Under Mouse
		public void mousePressed(final MouseEvent e) 
		{
			
		    Point2D loc = outer.jgraph.fromScreen(e.getPoint());
			// Check Popup Trigger
		    if(SwingUtilities.isRightMouseButton(e))
		    {
			    Object cell  = outer.jgraph.getFirstCellForLocation(loc.getX(), loc.getY());
			    // Record the cell before building the menu; the menu actions read selectedCell
			    // when they run.
			    outer.selectedCell = cell;
			    JPopupMenu menu = outer.createPopupMenu(e.getPoint(), cell);
			    menu.show(outer.jgraph, e.getX(), e.getY());
		    }
		    else if(outer.ctrl.contains(e.getPoint()))
		    {
			// A non-null rect marks a handle drag in progress. mouseDragged moves it and
			// mouseReleased ends it.
			outer.rect = outer.ctrl;
			outer.qpoint = outer.qcontrol;
		    }
			// Else if in Connect Mode and Not a Popup Trigger
		    else if (port != null && !e.isConsumed()&&
			       outer.jgraph.isPortsVisible()) 
			{
				// Start Connecting from Port (No Snap To Port)
				start = outer.jgraph.toScreen(port.getLocation(null));
				// firstPort marks that connecting has started; mouseReleased only connects when it
				// is set.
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
			
			if(outer.rect!=null)
			{
			    Point pt = e.getPoint();
			    // Shift the mouse point by half the handle size so the 8x8 handle is centred on
			    // the pointer. A press at (100,60) puts the handle origin at (96,56).
			    pt.x = (int)(pt.x - outer.rect.getWidth()/2);
			    pt.y = (int)(pt.y - outer.rect.getHeight()/2);

			    // The curve is drawn in XOR mode, so drawing it with the old points erases it.
			    // Then the points are updated and the curve is drawn again. Both calls must stay
			    // paired or stale curves remain on screen.
			    outer.drawCurve((Graphics2D) outer.jgraph.getGraphics(), outer.jgraph.getBackground());
			    
			    outer.rect.x = pt.x;
			    outer.rect.y = pt.y;
			    // qpoint is the same object as qcontrol, set in mousePressed, so this moves the
			    // curve's control point.
			    outer.qpoint.setLocation(pt);

			    outer.quad.setCurve(outer.qstart,outer.qcontrol,outer.qend);

			    outer.drawCurve((Graphics2D) outer.jgraph.getGraphics(), outer.jgraph.getBackground());
			}

			// If Was Connecting
			if (start != null && !e.isConsumed()) {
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
			    // Erase the previous rectangle by XOR-drawing it again, then snap the corner and
			    // draw the new one.
			    paintRectangle(Color.black, outer.jgraph.getBackground(), outer.jgraph.getGraphics());
			    point = outer.jgraph.snap(e.getPoint());
			    paintRectangle(outer.jgraph.getBackground(), Color.black, outer.jgraph.getGraphics());
			}
			super.mouseDragged(e);
		}

		// Get PortView at point
		public PortView getSourcePortAt(Point2D point) {
			Point2D tmp = outer.jgraph.fromScreen(point);
			return outer.jgraph.getPortViewAt(tmp.getX(), tmp.getY());
		}

		protected PortView getTargetPortAt(Point2D point) {
			// Find a Cell at point and Return its first Port
			Object cell = outer.jgraph.getFirstCellForLocation(point.getX(), point.getY());
			// Return the first port of the cell under the point, skipping the port the connection
			// started from. Otherwise fall back to whatever port view lies at the point.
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
		    
		    if(outer.rect!=null)
			{
			    // The curve's end points become the link's end points; the control point comes
			    // from the release position.
			    Point startPt = new Point((int)outer.quad.getX1(),(int)outer.quad.getY1());
			    Point endPt = new Point((int)outer.quad.getX2(),(int)outer.quad.getY2());
			    outer.addJGraphLink(outer.jgraph.getSelectionCells(),e.getPoint(),startPt,endPt);
			    // Clearing rect ends the handle drag so later drags draw nothing.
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
				// Show a hand cursor over cells only while ports are visible, which is the connect
				// mode.
				outer.jgraph.setCursor(new Cursor(Cursor.HAND_CURSOR));
				e.consume();
			}
			// Call Superclass
			super.mouseReleased(e);
		}

    	// Paint the connector line in XOR mode
    	protected void paintConnector(Color fg, Color bg, Graphics g) {
    		// Set Foreground
    		g.setXORMode(bg);
    		Graphics2D g2d = (Graphics2D) g;
    		// Swapping fg and bg between calls gives the same XOR value, so each call toggles the
    		// same pixels. The first call erases the old line and the second draws the new one.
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
		    int width = (int) (point.getX()-firstPt.getX());
		    int height = (int) (point.getY()-firstPt.getY());
		    int x =(int) firstPt.getX();
		    int y = (int) firstPt.getY();
		    int w = width;
		    int h = height;
		    // Normalise a drag that goes up or left. From (50,40) to (20,10) the width is -30, so
		    // x becomes 20 and w becomes 30. The same applies to the height.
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
		    // Keep the last drawn bounds; mouseReleased inserts this rectangle when the rectangle
		    // tool is selected.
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
    			// A port with an offset has its own bounds; otherwise the parent cell's bounds are
    			// highlighted.
    			Rectangle2D r = (o) ? port.getBounds() : port.getParentView().getBounds();
    			// Scale from Model to Screen
    			r = outer.jgraph.toScreen(r);
    			// Grow the highlight 3 pixels on each side. A 10x10 port becomes 16x16, moved up
    			// and left by 3.
    			r.setRect(r.getX() - 3, r.getY() - 3, r.getWidth() + 6, r.getHeight() + 6);
    			// Paint Port in Preview (=compatible) Mode
    			outer.jgraph.getUI().paintCell(g, port, r, true);
    		}
    	}

	    } 
	// End of Class MyMarqueeHandler


    Object selectedCell = null;
   
    public JPopupMenu createPopupMenu(final Point pt, final Object cell)
    {
    	JPopupMenu menu = new JPopupMenu();
    	// With nothing selected the menu offers map-level actions; otherwise it offers actions on
    	// the selection.
    	if(jgraph.isSelectionEmpty()) {
    		menu.add(new AbstractAction("Add Devices") {
    			public void actionPerformed(ActionEvent e) {
    				addBulkSymbols();
    			}
    		});
    		
        	menu.add(new AbstractAction("Add Shortcut to Subview") {
        		public void actionPerformed(ActionEvent e) {
        			JFrame top = new JFrame("Choose Submap");
        			SubviewDialog dialog = new SubviewDialog("Choose Submap", top, true);
        			dialog.setValues(pt,selectedCell, jgraph);
        			top.setVisible(true);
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
    		menu.add(new AbstractAction("Edit", icon) {
    			public void actionPerformed(ActionEvent e) {
    				Properties p = new Properties();
    				p.setProperty("x", "10");
    				p.setProperty("y", "10");
    				addNewMapSymbol(p);
    			}
    		});
    		
    		// Edges get no Change Icon entry because its action casts the cell to
    		// DefaultGraphCell.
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
    				// Include descendants so a cell's ports are removed with it.
    				selectedCells = jgraph.getDescendants(selectedCells);
    				jgraph.getModel().remove(selectedCells);
    			}
    		});
    	}
        
        return menu;
    }

    protected ActionEvent eventRedirector(ActionEvent ae)
    {
	// Swing's cut, copy and paste actions act on the event source, so the event is rebuilt with
	// the graph as its source.
	ActionEvent e = new ActionEvent(jgraph,
					ae.getID(), 
					ae.getActionCommand(),
					ae.getModifiers());
	return e;
    }
    
    /**
     * Always returns an empty Properties, whatever is passed in.
     */
    public Properties showPropertyForm(Properties p, int type)
    {
       return new Properties();
    }

    
    public void showStatus(String message) {
    	System.out.println(new StringBuffer().append("Internal Error :").append(message)
			   .toString());
    }

    public static class MMDefaultDesktopManager extends DefaultDesktopManager 
    {
    	private final MapConfigUI outer;

    	public MMDefaultDesktopManager(MapConfigUI ui) {
    		outer = ui;
    	}

    	/**
    	 * Every internal frame on this desktop must be an MMInternalFrame whose node is a
    	 * TreePath. Activating one makes its graph the current jgraph and selects it in the map
    	 * tree.
    	 */
    	public void activateFrame(JInternalFrame f) {
    		super.activateFrame(f);
    		MMInternalFrame fr = (MMInternalFrame)f;
    		outer.slider.getMapTree().setSelectionPath((TreePath)fr.getNode());
    		outer.jgraph = fr.getJGraph();
    	}
    	
    	public void closeFrame(JInternalFrame frame) {
    		// iframeMap is keyed by frame title, so the key must equal the title for the entry to
    		// be dropped on close.
    		outer.iframeMap.remove(frame.getTitle());
    		super.closeFrame(frame);
    	}
    }

   
    public static class MMInternalFrame extends JInternalFrame
    {
	private NmsJGraph jgraph = null;
	private Object node = null;
	private final MapConfigUI outer;

	public MMInternalFrame(MapConfigUI ui,String mapName, NmsJGraph graph, Object obj) {
		// The frame is resizable, closable, maximizable and iconifiable.
		super(mapName, true, true, true, true);
		outer = ui;
		jgraph = graph;
		// Give a graph without a size a default one
		if (graph.getSize().getHeight() == 0 || graph.getSize().getWidth() == 0) {
			// A graph with a zero height or width gets a default size of 825x600.
			graph.setSize(825, 600);
		}
		setSize(graph.getSize());
		node = obj;
		JScrollPane spane = new JScrollPane();
		spane.getViewport().add(graph);
		getContentPane().add(spane);
	}
	
	public NmsJGraph getJGraph(){
	   return jgraph;
	}
	public void setJGraph(NmsJGraph gr)
	{
	    this.jgraph = gr;
	}
	public Object getNode(){
	    return node;
	}
    } // End of class MMInternalFrame
    
    
    
   public class ToolBarActionListener implements ActionListener{

	public void actionPerformed(ActionEvent ae) {
		// Both commands only toggle port visibility, which is what the marquee handler treats as
		// connect mode.
		if(ae.getActionCommand().equals("Add New Link")) {			
			jgraph.setPortsVisible(!jgraph.isPortsVisible());
		} else if(ae.getActionCommand().equals("Draw Rectangle")) {
			jgraph.setPortsVisible(!jgraph.isPortsVisible());
		}
	}  
   }
 
   public static class ToolBarAction extends AbstractAction { 
	private final MapConfigUI outer;

	 public ToolBarAction(MapConfigUI ui) {
		 outer = ui;
	 }

	 
	 public void actionPerformed(ActionEvent evt) {
		 		 
		 
		 // Commands are matched by exact string, so names such as "Circuar Layout" and "Sugiyamma
		 // Layout" must match the toolbar as spelled.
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
			  // Hiding the grid also turns off snapping to it.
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
			  outer.updateMapSymbolIconImage(cell);
		  } else if(evt.getActionCommand().equals("Add Bendable Link")) {
			  outer.initQuad(outer.jgraph);
			  outer.drawCurve((Graphics2D) outer.jgraph.getGraphics(), outer.jgraph.getBackground());
			  
		  } else if(evt.getActionCommand().equals("Change Hyper Link")) {
			  outer.editHyperLink();
		  } else if(evt.getActionCommand().equals("Remove Symbol or Link")) {
			  Object[] selectedCells = outer.jgraph.getSelectionCells();
			  selectedCells = outer.jgraph.getDescendants(selectedCells);
			  outer.jgraph.getModel().remove(selectedCells);
		  } else if(evt.getActionCommand().equals("Undo")) {
			  outer.undo();
		  }  else if(evt.getActionCommand().equals("Redo")) {
			  outer.redo();
		  }  else if(evt.getActionCommand().equals("Cut")) {
			// The graph is made the event source so the transfer action works on the graph.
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
			  // Ring, Star and Circuar layouts all apply the same circle layout.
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
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 2);
		  } else if(evt.getActionCommand().equals("Align Right")) {
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 4);
		  } else if(evt.getActionCommand().equals("Align Top")) {
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 3);
		  } else if(evt.getActionCommand().equals("Align Bottom")) {
			  JGraphUtilities.alignCells(outer.jgraph,outer.jgraph.getSelectionCells(), 1);
		  } else if(evt.getActionCommand().equals("Center Horizontally")) {
			  outer.alignCenterHorizontally(outer.jgraph,outer.jgraph.getSelectionCells());
		  } else if(evt.getActionCommand().equals("Center Vertically")) {
			  outer.alignCenterVertically(outer.jgraph,outer.jgraph.getSelectionCells());
		  } else if(evt.getActionCommand().equals("Zoom")) {
			  // Zoom resets the scale to 1. Zoom In doubles it and Zoom Out halves it, so 1 goes
			  // to 2 and back to 1 then 0.5.
			  outer.jgraph.setScale(1);
		  } else if(evt.getActionCommand().equals("Zoom In")) {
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
			  // Unsaved changes are saved first, but the program exits in every case.
			  if(outer.isGraphChanged) {
				  outer.saveAndExit();
			  }
			  System.exit(0);                   
		  } 
	 }

  } // End of Class ToolBarAction
}
