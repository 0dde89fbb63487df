package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;

/**
 * Frame for editing a business view map. It builds the menu bar, and it registers as a parameter
 * listener, which it later removes.
 */
public class MapConfigUI extends JFrame implements 
KeyListener, GraphSelectionListener, GraphModelListener, IconSelectionListener,  NmsJGraphObjectDropListener,ParameterChangeListener {
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private Applet applet = null;	

	SliderPanel slider = null;
	private JMenuBar menuBar = null;
	JMenu Filemenu = null;
	JMenuItem NewmenuItem = null;
	JMenuItem SavemenuItem = null;
	JMenuItem Save_AllmenuItem = null;
	JMenuItem Remove_MapmenuItem = null;
	JMenuItem PrintmenuItem = null;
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
	JMenuItem ExitmenuItem = null;
	JMenu Editmenu = null;
	JMenuItem UndomenuItem = null;
	JMenuItem RedomenuItem = null;
	JMenuItem CutmenuItem = null;
	JMenuItem CopymenuItem = null;
	JMenuItem PastemenuItem = null;
	JMenuItem DeletemenuItem = null;
	JMenuItem Delete_AllmenuItem = null;
	JMenu Selectmenu = null;
	JMenuItem AllmenuItem = null;
	JMenuItem All_SymbolsmenuItem = null;
	JMenuItem All_LinksmenuItem = null;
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
	JMenuItem Add_Bulk_SymbolsmenuItem = null;
	JMenuItem Add_SubviewmenuItem = null;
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
	 * All menu items share this one listener, so the action command, not the label, is what tells
	 * items apart. It is created with the field, before any constructor body runs, so it already
	 * exists whenever setUpMenus is called.
	 */
	MenuToolBarAction menuToolBarAction = new MenuToolBarAction(this);

	/**
	 * Builds the whole menu bar and installs it on the frame. The constructors do not call this,
	 * so until it runs the menu fields stay null and the frame has no menu bar. Calling it again
	 * builds a new bar and new items and replaces the fields.
	 */
	public void setUpMenus() {

		menuBar = new JMenuBar();

		Filemenu = getStandardsCompliantMenu("File");
		Filemenu.setMnemonic('F');
		menuBar.add(Filemenu);

		NewmenuItem = getStandardsCompliantMenuItem("New Business View");
		NewmenuItem.setActionCommand("New");
		NewmenuItem.addActionListener(menuToolBarAction);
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
		// The command "Delete Map" differs from the label, so match on the command when handling
		// this item.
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
		// The command differs from the label because the Layout menu's "Grid" item already uses
		// "Grid". Keep grid commands ("GridColor", "CROSS", "Points", "GRIDWIDTH") distinct from
		// every other command here.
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

		Mapmenu.addSeparator();

		Map_PropertiesmenuItem = getStandardsCompliantMenuItem("Properties");
		// The command "Map Properties" differs from the label "Properties".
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
	 * Creates a menu item with a fixed plain 12-point SansSerif font, black text, centred
	 * vertically and with the text to the right of any icon.
	 */
	public JMenuItem getStandardsCompliantMenuItem(String menuItemName) {
		JMenuItem newInstance = new JMenuItem(menuItemName);

		try {
			// Style 0 is Font.PLAIN.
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

	private ParameterObject po = null;

	/**
	 * The parameter object must be set through setParameterObject before this runs, and slider
	 * must be non-null whenever it is. With no parameter object this does nothing.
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
	 * Unregisters this frame from the parameter object. It is a no-op when none was set, so it can
	 * be called more than once.
	 */
	public void destroy() {
		if (po != null) {
			po.removeParameterChangeListener(this);
		}
	}

	/**
	 * Only stores the object. Registration as a listener happens in initializeParameters, so that
	 * must run afterwards for changes to reach this frame.
	 */
	public void setParameterObject(ParameterObject paramObj) {
		po = paramObj;
	}
	
	/**
	 * Holds the frame it was created for. isMetaDown is true for a right-button click.
	 */
	public static class PopupMenuMouseListener extends MouseAdapter{
		
		private final MapConfigUI mapConfig;
		
		public PopupMenuMouseListener(MapConfigUI mapConfig) {
			this.mapConfig = mapConfig;
		}
		
		public void mouseClicked(MouseEvent evt){
			if (evt.isMetaDown()) {
			}
		}
	}

	/**
	 * With this constructor, applet stays null and the default close behaviour of JFrame is kept.
	 * pack() runs before any menu bar is installed.
	 */
	public MapConfigUI() {
		pack();
	}

	public MapConfigUI(Applet applet) {
		this.applet = applet;
		pack();
		// Closing through the window frees the frame's native resources but does not call destroy.
		// Listener removal happens only through closeApplication.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);	
	}

	/**
	 * Hides the frame, then unregisters from the parameter object. The frame is not disposed here.
	 */
	public void closeApplication() {
		setVisible(false);
		destroy();
	}
	

	/**
	 * Set to true by the background edits below. Nothing in this class resets it.
	 */
	boolean isGraphChanged = false;
	NmsJGraph jgraph = null;
	JDesktopPane desktopPane = null;
		
	/**
	 * The path is read right after setVisible(true), so this relies on the viewer blocking until
	 * the user closes it. jgraph and desktopPane must be set, and an internal frame must be
	 * selected, or this throws.
	 */
	public void updateMapBackGroundImage() {
		MapBGImageViewer mapBGImageViewer = new MapBGImageViewer(this,"");
		mapBGImageViewer.setVisible(true);
		String imagePath = mapBGImageViewer.getSelectedImagePath();

		// An empty path leaves the graph and the change flag untouched. A null path would throw
		// here.
		if (!imagePath.equals("")) {
			jgraph.setBackgroundImagePath(imagePath);
			isGraphChanged = true;
			// Resizes the selected internal frame to the graph's size, so the frame tracks the
			// graph after the new image is applied.
			desktopPane.getSelectedFrame().setSize(jgraph.getSize());		
		}
	}
	
	/**
	 * Lets the user pick a background colour, starting from the current one. Cancelling the dialog
	 * returns null and changes nothing. jgraph must be set before this is called.
	 */
	public void updateMapBGColor() {
		
		Color clr = jgraph.getBackground();
		Color c = JColorChooser.showDialog(null, "Select Color", clr);// NO I18N
		if (c != null) {
			// A Swing component paints its background colour only when it is opaque, so the colour
			// would not show without this.
			jgraph.setOpaque(true);
			jgraph.setBackground(c);
			// Clears any background image so the chosen colour is what is drawn. The empty path is
			// the same "no image" value that updateMapBackGroundImage ignores.
			jgraph.setBackgroundImagePath("");
			jgraph.setBounds(jgraph.getBounds());
			isGraphChanged = true;
		}
	}

	public void updateMapBGTexture() {
	}
		

}
