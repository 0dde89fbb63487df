/*
 * Builds a vertical split panel with a MapTree on top and, below it, a GridBagLayout column that
 * holds one button per palette icon set, each followed by a scrolled IconTable. Both constructors
 * call init, which builds everything once from the cached PaletteIconFetcher scan. Only one
 * table's scroll pane is visible at a time: the first one after init, then whichever set's button
 * was last clicked, tracked in prevComponent. Double-clicking a cell passes the set name, icon
 * path, row and column to every registered IconSelectionListener. Dragging a cell starts a copy
 * drag that carries the path as a string.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class SliderPanel extends JPanel implements ParameterChangeListener{
	private boolean initialized = false;

	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JScrollPane JScrollPane1 = null;
	MapTree mapTree = null;
	/**
	 * Shared and overwritten by setConstraints before each add; GridBagLayout copies the
	 * constraints when a component is added, so reusing it is fine.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	private ParameterObject po = null;
	
	public void stop() {
		if(!running) {
			return;
		}
		running = false;
	}
	public void start() {
		if(running) {
			return;
		}
		running = true;
	}


	public void init() {
		if(initialized) {
			return;
		}
		setPreferredSize(new Dimension(getPreferredSize().width + 236, getPreferredSize().height + 470));
		setSize(getPreferredSize());
		Container ivjScreenPanelContentPane = this;
		ivjScreenPanelContentPane.setLayout(new BorderLayout());
		try
		{
			initVariables();
			setUpGUI(ivjScreenPanelContentPane);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception ex)
		{
			showStatus("Error in init method", ex);
		}
		
		// Set even if a build step threw, so a failed init is not retried.
		initialized = true;
					
		// one button per icon set, each followed by its icon table; only one table is shown at a time
		vecCatagoryNames = PaletteIconFetcher.getInstance(
				"./images/mapmaker/palette").getAllIconSetNames();
		// Button, table and scroll pane for set i share index i, which CustomActionListener relies
		// on when it maps a button's text back through vecCatagoryNames.indexOf.
		int size = vecCatagoryNames.size();
		jButton = new JButton[size];
		scrollPane = new JScrollPane[size];
		jTable = new IconTable[size];//JTable's for each nodeType
		listener = new CustomActionListener();
		int idx = 0;
		// One hover listener is shared by every button and table; it lowers the border on enter
		// and raises it on exit.
		MouseListenerImpl1 impl = new MouseListenerImpl1(this);
		for (int i = 0; i < size; i++) {
			String name = (String) vecCatagoryNames.elementAt(i);
			jButton[i] = new JButton(name);
			jButton[i].addMouseListener(impl);
			jButton[i].setBorder(new BevelBorder(BevelBorder.RAISED));

			jTable[i] = new IconTable(this);
			scrollPane[i] = new JScrollPane();

			// A JButton's action command defaults to its text, so the listener receives the set
			// name.
			jButton[i].addActionListener(listener);

			inset = new Insets(5, 5, 5, 5);
			// Rows alternate: button i goes to row 2i with weighty 0, and its pane goes to row
			// 2i+1 with weighty 1, e.g. set 1 gives button row 2 and pane row 3, so only the panes
			// stretch vertically.
			setConstraints(0, idx, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, inset, 0, 0);

			JPanel1.add(jButton[i], cons);
			idx++;

			// The table name carries the set name, which MouseListenerImpl passes on to the
			// listeners.
			jTable[i].setName(name);
			scrollPane[i].setVisible(false);
			jTable[i].setCellSelectionEnabled(true);
			jTable[i].addMouseListener(impl);
			// this.impl is the field's double-click handler, distinct from the local hover
			// listener; field initialisers run before the constructor body, so it is already set
			// here.
			jTable[i].addMouseListener(this.impl);

			jTable[i]
					.setPreferredScrollableViewportSize(new Dimension(230, 401));
			jTable[i].setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			jTable[i].setRowHeight(50);
			// The model is built with columnCount as it stands during construction, so a later
			// setColumnCount does not reshape existing tables.
			jTable[i].setModel(getIconsTableModel(name));
			jTable[i].setShowGrid(false);

			scrollPane[i].getViewport().add(jTable[i]);

			setConstraints(0, idx, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, inset, 0, 0);
			JPanel1.add(scrollPane[i], cons);
			idx++;
		}
		// Makes the first set visible and records it so the first button click has something to
		// hide.
		if (size > 0) {
			scrollPane[0].setVisible(true);
			scrollPane[0].validate();
			prevComponent = scrollPane[0];
		}

	}
	public MapTree getMapTree()
	{
		return mapTree;
	}
	static class MouseListenerImpl extends MouseAdapter
	{
		JTable jtable;
		private final SliderPanel sliderPanel;
		MouseListenerImpl(SliderPanel sliderPanel)
		{
			this.sliderPanel = sliderPanel;
			jtable = null;
		}
		/**
		 * Single clicks only select a cell; the action happens on the second click.
		 */
		public void mouseClicked(MouseEvent me) {
			jtable = (JTable) me.getSource();
			if (me.getClickCount() != 2) {
				return;
			}

			// Reads the current selection, which the first click of the double-click has already
			// set, rather than the click point.
			int row = jtable.getSelectedRow();
			int col = jtable.getSelectedColumn();
			Object obj = jtable.getModel().getValueAt(row, col);
			sliderPanel.doIconSelected(jtable.getName(), (String) obj, row, col);
		}
	}

	static class MouseListenerImpl1 extends MouseAdapter
	{
		private final SliderPanel sliderPanel;

		MouseListenerImpl1(SliderPanel sliderPanel)
		{
			this.sliderPanel = sliderPanel;
		}
		public void mouseEntered(MouseEvent e)
		{
			JComponent comp = (JComponent) e.getSource();
			comp.setBorder(new BevelBorder(BevelBorder.LOWERED));
		}

		public void mouseExited(MouseEvent e)
		{
			JComponent comp = (JComponent) e.getSource();
			comp.setBorder(new BevelBorder(BevelBorder.RAISED));

		}
	}

	/**
	 * Notifies listeners in registration order; obj is the cell value, a file path string.
	 */
	public void doIconSelected(String Node, Object obj, int row, int col)
	{
		Enumeration enumeration = vecListeners.elements();
		while (enumeration.hasMoreElements()) {
			IconSelectionListener l = (IconSelectionListener) enumeration
					.nextElement();
			l.iconSelected(Node, obj, row, col);
		}
	}
	/**
	 * Handles double-clicks on every table; a field, so it exists before init attaches it.
	 */
	MouseListenerImpl impl = new MouseListenerImpl(this);
	private Vector vecListeners = new Vector();

	public void addIconSelectionListener(IconSelectionListener listener)
	{
		vecListeners.addElement(listener);
	}

	static class CustomIconTableModel extends DefaultTableModel
	{
		private final SliderPanel sliderPanel;

		public CustomIconTableModel(SliderPanel sliderPanel, Vector v, Vector c)
		{
			super(v, c);
			this.sliderPanel = sliderPanel;
		}
		/**
		 * Cells are read-only, so a double-click selects an icon instead of opening an editor.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}
	static class CustomIconTableCellRenderer extends DefaultTableCellRenderer
	{
		private final SliderPanel sliderPanel;
		CustomIconTableCellRenderer(SliderPanel sliderPanel)
		{
			this.sliderPanel = sliderPanel;
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column)
		{
			try {
				if (value != null) {
					setVerticalAlignment(CENTER);
					setHorizontalAlignment(CENTER);
					setVerticalTextPosition(SwingConstants.BOTTOM);
					setHorizontalTextPosition(SwingConstants.CENTER);
					URL url = null;
					String str = null;
					// A cell may hold a URL or a path string; a string is turned into a file URL
					// so ImageIcon can load it.
					if (value instanceof URL) {
						url = (URL) value;
						str = url.toString();
					} else {
						str = (String) value;
						url = new File(str).toURL();
					}
					if (url != null) {
						ImageIcon icon = new ImageIcon(url);
						int width = icon.getIconWidth();
						int height = icon.getIconHeight();
						boolean toScale = false;
						// Each side is capped at 40 independently without keeping the aspect
						// ratio, e.g. 64x32 becomes 40x32, while 30x30 is left as is.
						if (width > 40) {
							width = 40;
							toScale = true;
						}
						if (height > 40) {
							height = 40;
							toScale = true;
						}
						if (toScale) {
							Image img = icon.getImage();
							Image newImage = img.getScaledInstance(width,
									height, Image.SCALE_DEFAULT);
							setIcon(new ImageIcon(newImage));
						} else {
							setIcon(icon);
						}
						setSize(width, height);
					}
					// getCellRenderer builds a fresh renderer per cell, so this blue border never
					// carries over to unselected cells.
					if (isSelected) {
						setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2,
								Color.blue));
					}
					setToolTipText(str);
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return this;
		}
	}

	static class IconTable extends JTable implements DragGestureListener,
			DragSourceListener
	{
		private final SliderPanel sliderPanel;
		public IconTable(SliderPanel sliderPanel)
		{
			this.sliderPanel = sliderPanel;
			// Registers the table as both the gesture recognizer's listener and, via startDrag,
			// the drag source listener.
			DragSource dragSource = DragSource.getDefaultDragSource();
			dragSource.createDefaultDragGestureRecognizer(this,
					DnDConstants.ACTION_COPY_OR_MOVE, this);
		}

		public TableCellRenderer getCellRenderer(int row, int column)
		{
			// Returns a new renderer on every call, so no border or icon state is shared between
			// cells.
			return new CustomIconTableCellRenderer(sliderPanel);
		}
		public void dragGestureRecognized(DragGestureEvent e)
		{
			// The drag payload is the selected cell's path as plain text.
			e.startDrag(DragSource.DefaultCopyDrop, new StringSelection(
					getSelectedIcon()), this);
		}

		public void dragDropEnd(DragSourceDropEvent e)
		{
		}

		public void dragEnter(DragSourceDragEvent e)
		{
		}

		public void dragExit(DragSourceEvent e)
		{
		}

		public void dragOver(DragSourceDragEvent e)
		{
		}

		public void dropActionChanged(DragSourceDragEvent e)
		{
		}

		/**
		 * Uses the current selection; the cast assumes the cell holds a String, as
		 * getIconsTableModel stores.
		 */
		public String getSelectedIcon()
		{
			int row = getSelectedRow();
			int col = getSelectedColumn();
			Object obj = getModel().getValueAt(row, col);
			return (String) obj;
		}
	}

	private Vector vecCatagoryNames = new Vector();
	/**
	 * Icons per table row; read only when a model is built during init.
	 */
	int columnCount = 2;
	public void setColumnCount(int c)
	{
		columnCount = c;
	}
	public int getColumnCount()
	{
		return columnCount;
	}
	/**
	 * Splits the set's path list into rows of columnCount, e.g. five paths a to e with 2 columns
	 * give rows [a,b], [c,d] and [e]; the short last row's missing cell holds null, which the
	 * renderer skips.
	 */
	private CustomIconTableModel getIconsTableModel(String setName)
	{
		Vector colNames = new Vector();
		for (int i = 0; i < columnCount; i++) {
			colNames.addElement("");
		}
		Vector vecRows = new Vector();
		Vector vecFileList = (Vector) PaletteIconFetcher.getInstance(
				"./images/mapmaker/palette").getIconSetVsIconMap().get(setName);		
		// An unknown set name yields a model with column headers but no rows.
		if (vecFileList == null) {
			return new CustomIconTableModel(this, vecRows, colNames);
		}
		int count = vecFileList.size();		
		Vector vecCols = new Vector();
		for (int i = 0; i < count; i++) {
			// A new row starts at every multiple of columnCount, and later paths append to that
			// row.
			if (i % columnCount == 0) {
				vecCols = new Vector();
				vecRows.addElement(vecCols);
			}
			try {
				String sf = (String) vecFileList.elementAt(i);				
				vecCols.addElement(sf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new CustomIconTableModel(this, vecRows, colNames);
	}
	
	CustomActionListener listener = null;
	JButton jButton[] = null;
	JScrollPane[] scrollPane = null;
	IconTable[] jTable = null;
	
    /**
     * Same lookup order as the dialog: the ParameterObject first, then the applet or Utility, then
     * the URLPREFIX default.
     */
    public String getParameter(String input)
	{
		if((po != null) && (po.getParameter(input) !=  null)) {
			return (String) po.getParameter(input);
		}
		else {
			String value = null;
			if(applet != null) {
				value = applet.getParameter(input);
			}
			else {
				value = (String) Utility.getParameter(input);
			}
			if(value == null && input.equals("URLPREFIX")) {
				value = "./projects/AdvMapMaker/xml";
	}
			return value;
		}	
	}
	public void setUpProperties()
	{
		try
		{
			// Relies on initVariables having created mapTree; it runs after it in init.
			mapTree.setPreferredSize(new Dimension (150,200));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + mapTree, ex);
		}
	}
	public void initVariables()
	{
		if (po == null) {
			po = new ParameterObject();
		}
		Top = new JPanel();
		JPanel1 = new JPanel();
		JScrollPane1 = new JScrollPane();
		mapTree = new MapTree();
		initializeParameters();
	}
	public void setUpGUI(Container ivjContainerContainer)
	{
			ivjContainerContainer.add(Top, "Center");
			Top.setLayout(new BorderLayout(5, 5));
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			split.setDividerSize(5);
			JScrollPane treeScroll = new JScrollPane(mapTree);
			split.setTopComponent(treeScroll);
			
			JPanel1.setLayout(new GridBagLayout());
			
			split.setBottomComponent(JPanel1);
			// The divider starts 180 pixels down, giving the tree the top band and the palettes
			// the rest.
			split.setDividerLocation(180);
			Top.add(split, BorderLayout.CENTER);
	}
    public void setUpConnections()
    {
	}
    public  void showStatus(String status)
	{
		System.out.println("Internal Error :" + status);
	}
    public void showStatus(String status, Exception e)
    {
	System.out.println("Internal Error :" + status);
	e.printStackTrace();
    }
    public void setProperties(Properties props) {
	if(po != null) {
            po.setParameters(props);
        }
    }
    private void initializeParameters() {
        if(po != null){
			po.addParameterChangeListener(this);
        }
    }
    public void destroy() {
        if(po != null) {
            po.removeParameterChangeListener(this);
        }
    }
    /**
     * Unlike the construction path, this registers the panel with the new object right away.
     */
    public void setParameterObject(ParameterObject paramObj) {
		po = paramObj;
		initializeParameters();
	}
    public void parameterChanged(ParameterObject obj) {
	}
	/**
	 * Overwrites every field of the shared cons, so no value leaks from the previous component's
	 * placement.
	 */
	public void setConstraints(int x,int y,int width,int height,double wtX,double wtY,int anchor,int fill,Insets inset,int padX,int padY)
	{
		cons.gridx = x;
		cons.gridy = y;
		cons.gridwidth = width;
		cons.gridheight = height;
		cons.weightx = wtX;
		cons.weighty = wtY;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = inset;
		cons.ipadx = padX;
		cons.ipady = padY;
	}
	

	/**
	 * The panel is fully built on construction; no separate init call is needed.
	 */
	public SliderPanel() {
		init();
	}
	public SliderPanel(Applet applet) {
		this.applet = applet;
		init();
	}
	class CustomActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
		{
			String name = arg0.getActionCommand();
			// Hides the previously shown pane, shows the clicked set's pane, and revalidates so
			// the GridBagLayout gives it the free space.
			int idx = vecCatagoryNames.indexOf(name);
			prevComponent.setVisible(false);
			scrollPane[idx].setVisible(true);
			scrollPane[idx].validate();
			prevComponent = scrollPane[idx];			
			JPanel1.validate();

		}
	}

	/**
	 * Tracks the visible scroll pane; it stays null when there are no icon sets.
	 */
	JComponent prevComponent = null;
}
