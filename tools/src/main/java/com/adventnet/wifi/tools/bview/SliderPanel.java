/*
 * Palette side panel: a vertical split with a MapTree on top and, below, an accordion of icon
 * categories read through PaletteIconFetcher, with one button and one scroll pane per category.
 * Both constructors call init at once, which builds the split, then adds each category's button
 * and a table of its icons laid out columnCount per row. Clicking a category button hides the pane
 * held in prevComponent and shows that category's pane. A double click on an icon notifies every
 * registered IconSelectionListener with the category name, path, row and column, and dragging an
 * icon exports its path as a string.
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

public class SliderPanel extends JPanel implements ParameterChangeListener
{
	private boolean initialized = false;
	private Applet applet = null;  
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JScrollPane JScrollPane1 = null;
	MapTree mapTree = null;
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	private ParameterObject po = null;
	JComponent prevComponent = null;
	
	public void stop() {
		if ( ! running ) {
			return;
		}
		running = false;
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
	}

	public void init() {
		if (initialized) {
			return;
		}
		// Adds fixed amounts to the current preferred size and adopts the result as the actual
		// size too.
		setPreferredSize (new Dimension(getPreferredSize().width+236,getPreferredSize().height+470));
		setSize(getPreferredSize());
		Container container = this;
		container.setLayout (new BorderLayout());
		// initVariables must run first: it creates mapTree and the panels that setUpGUI lays out
		// and setUpProperties sizes.
		try	{
			initVariables();
			setUpGUI (container);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception ex) {
			showStatus("Error in init method",ex); 
		}

		initialized = true;

                // Reads the same cached fetcher that getIconsTableModel uses, so category names
                // and icon lists come from one scan; the Vector is shared, not copied.
                vecCatagoryNames = PaletteIconFetcher.getInstance ("./images/mapmaker/palette").getAllIconSetNames ();

		int size = vecCatagoryNames.size();

                jButton = new JButton[size];
                scrollPane = new JScrollPane[size];
                jTable = new IconTable[size];
		// One action listener serves all buttons and tells them apart by their action command,
		// which is the button text.
		listener = new CustomActionListener ();

                int idx = 0;
		MouseListenerImpl1 impl = new MouseListenerImpl1(this);
                // Each category takes two grid rows: its button at row 2i with no vertical weight
                // and its scroll pane at row 2i+1 with weight 1, so the open pane takes the spare
                // height. Three categories fill rows 0 to 5.
                for(int i=0;i<size ;i++)
                {
			String name = (String) vecCatagoryNames.elementAt(i);
			jButton[i] = new JButton (name);
			jButton[i].addMouseListener(impl);
			jButton[i].setBorder(new BevelBorder(0));
                	jTable[i] = new IconTable(this);
                	scrollPane[i] = new JScrollPane();

			jButton[i].addActionListener(listener);
			inset = new Insets (5, 5, 5, 5);

			setConstraints(0, idx, 1, 1, 1, 0, GridBagConstraints.CENTER, 
					GridBagConstraints.HORIZONTAL, inset, 0, 0);
			JPanel1.add(jButton[i], cons);
			idx ++;
			// The table name carries the category name, which MouseListenerImpl passes on to
			// listeners as the node.
			jTable[i].setName (name);
                	scrollPane[i].setVisible(false);
                	jTable[i].setCellSelectionEnabled(true);
                	jTable[i].addMouseListener(impl);
                	// the field's listener: a double click on an icon selects it
                	jTable[i].addMouseListener(this.impl);

                	jTable[i].setPreferredScrollableViewportSize(new Dimension(230,401));
                	jTable[i].setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                	jTable[i].setRowHeight(50);


                	// The model is built once here with the current columnCount, so setColumnCount
                	// after construction does not change existing tables.
                	jTable[i].setModel (getIconsTableModel (name));
                	jTable[i].setShowGrid(false);
                	scrollPane[i].getViewport().add(jTable[i]);

                	setConstraints(0, idx, 1, 1, 1, 1, 
                       		GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
                	JPanel1.add(scrollPane[i],cons);
			idx ++;
                }

                // The first category starts open. prevComponent always holds the pane currently
                // shown; with no icon sets it stays null.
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

	/**
	 * Replaced in init by the fetcher's list of category names; index i lines up with jButton,
	 * scrollPane and jTable at i.
	 */
	private Vector vecCatagoryNames = new Vector ();

	static class MouseListenerImpl extends MouseAdapter
	{
		JTable jtable;
		private final SliderPanel sliderPanel;
		
		MouseListenerImpl(SliderPanel sliderPanel)
		{
		    this.sliderPanel = sliderPanel;
		    this.jtable=null;
		}
			
		/**
		 * Records the source table on every click but acts only on the second click of a double
		 * click; the selection it reads was set by the first click.
		 */
		public void mouseClicked(MouseEvent me)
                {
                	jtable = (JTable)me.getSource();
			if (me.getClickCount() != 2) return;
			int row = jtable.getSelectedRow();
      			int col = jtable.getSelectedColumn();
		
                	Object obj = jtable.getModel().getValueAt(row,col);
			// The cast holds because the table models store path strings.
			sliderPanel.doIconSelected (jtable.getName(), (String) obj, row, col);
		}
	}
	
	static class MouseListenerImpl1 extends MouseAdapter
	{
 		private final SliderPanel sliderPanel;

		MouseListenerImpl1(SliderPanel sliderPanel)
		{
		    this.sliderPanel = sliderPanel;
		}
		/**
		 * Gives hover feedback by changing the bevel type; on exit every component, button or
		 * table, gets the bevel the buttons start with.
		 */
		public void mouseEntered(MouseEvent e)
                {
                	JComponent comp = (JComponent)e.getSource();
			comp.setBorder(new BevelBorder(1));
		}
		public void mouseExited(MouseEvent e)
                {
                	JComponent comp= (JComponent)e.getSource();
			comp.setBorder(new BevelBorder(0));
		}

	}



	/**
	 * Calls the listeners one after another in registration order, on the calling thread.
	 */
	public void doIconSelected (String Node, Object obj, int row, int col)
	{
		Enumeration enumeration = vecListeners.elements ();
		while (enumeration.hasMoreElements())
			{
			IconSelectionListener  l = (IconSelectionListener ) enumeration.nextElement ();
			l.iconSelected (Node, obj, row, col);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor's init call attaches it.
	 */
	MouseListenerImpl impl = new MouseListenerImpl(this);
	private Vector vecListeners = new Vector ();

	public void addIconSelectionListener (IconSelectionListener  listener)
	{
		vecListeners.addElement (listener);
	}

	/**
	 * Icons per table row; used as a divisor, so it must be at least 1.
	 */
	int columnCount = 2;

	public void setColumnCount (int c)
	{
		columnCount = c;
	}

	public int getColumnCount ()
	{
		return columnCount;	
	}

	/**
	 * Lays the set's paths out row by row: with columnCount 2, five paths a to e give rows [a, b],
	 * [c, d], [e]. DefaultTableModel pads the short last row with null, which the renderer skips.
	 * An unknown set yields a model with columns but no rows.
	 */
	private CustomIconTableModel getIconsTableModel(String setName)
	{
		Vector colNames = new Vector ();

		for (int i = 0; i < columnCount; i++)
		{
			colNames.addElement ("");
		}

		Vector vecRows = new Vector ();

		Vector vecFileList = (Vector) PaletteIconFetcher.getInstance ("./images/mapmaker/palette").getIconSetVsIconMap ().get(setName);

		if (vecFileList == null) return new CustomIconTableModel (this, vecRows, colNames);

		int count = vecFileList.size ();

		Vector vecCols = new Vector ();

		for (int i = 0; i < count; i++)
		{
			// A new row starts at every multiple of columnCount; vecCols is stored before it is
			// filled, so later appends land in the row already added.
			if ( i % columnCount == 0)
			{
				vecCols = new Vector ();

				vecRows.addElement (vecCols);
			}
           
                        try{

                             String sf = (String)vecFileList.elementAt(i);
                            vecCols.addElement ((String)sf);

                        }catch(Exception e){e.printStackTrace();}
		}
		return new CustomIconTableModel (this, vecRows, colNames);
	}

        CustomActionListener listener = null;
        JButton[] jButton = null;
        JScrollPane[] scrollPane = null;
        IconTable [] jTable = null;

	class CustomActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			// The action command is the category name, so indexOf gives the position shared by the
			// button and pane arrays.
			String name = event.getActionCommand();
	
			int idx = vecCatagoryNames.indexOf (name);

			// init sets prevComponent whenever a button exists, so there is always a pane to hide
			// here.
			prevComponent.setVisible(false);

			scrollPane[idx].setVisible(true);
			scrollPane[idx].validate();
			prevComponent = scrollPane[idx];
			// Revalidates the grid so the rows of the hidden and the shown pane are recomputed.
			JPanel1.validate();
		}
	}
		
	public String getParameter (String input) {
		if (po != null && po.getParameter(input) != null )
			return (String) po.getParameter(input);
		String value = null;
		if (applet == null) {
			value = (String) Utility.getParameter (input);
		}
		else {
			value = applet.getParameter(input);
		}

		if ((value == null) && (input.equals("URLPREFIX")))
		value="./projects/AdvMapMaker/xml";
		return value;
	}

	public void setUpProperties() {
		try
		{
			mapTree.setMinimumSize(new Dimension(150,230));
		}
		catch (Exception ex) {
			showStatus("Exception while setting properties for bean "+mapTree, ex);
		}
	}

	public void initVariables() {
		if (po == null) {
			po = new ParameterObject();
		}

		Top = new JPanel();
		JPanel1 = new JPanel();
		JScrollPane1 = new JScrollPane();
		mapTree = new MapTree();
		initializeParameters();
	}

	public void setUpGUI(Container container) {
		container.add(Top,BorderLayout.CENTER);
		Top.setLayout(new BorderLayout(5, 5));
		JSplitPane split = null;
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		split.setDividerSize(5);
		// The tree scrolls in the top half; the divider at 230 matches the tree's minimum height
		// set in setUpProperties.
		JScrollPane temp = new JScrollPane(mapTree);
		split.setTopComponent(temp);
		temp.validate();
		JPanel1.setLayout(new GridBagLayout());
		split.setBottomComponent(JPanel1);
		split.setDividerLocation(230);
		Top.add(split, BorderLayout.CENTER);
	}

	public void setUpConnections() {
	}

	public void showStatus(String message) {
		System.out.println("Internal Error :"+ message);
	}

	public void showStatus(String message, Exception ex) {
		System.out.println("Internal Error :"+ message);
		ex.printStackTrace();
	}

	public SliderPanel() {
		init();
	}

	public SliderPanel(Applet applet) {
		this.applet = applet;
		init();
	}

	public void setProperties(Properties props) {
		if (po != null) po.setParameters(props);
	} 

	private void initializeParameters() {
		if (po != null) {
			po.addParameterChangeListener(this);
		}
	}

	public void destroy() {
		if (po != null) {
			po.removeParameterChangeListener(this);
		}
	}

	/**
	 * Unregisters from the old ParameterObject before registering with the new one, so this panel
	 * listens to exactly one.
	 */
	public void setParameterObject(ParameterObject paramObj) {
		if (po != null) po.removeParameterChangeListener(this);
		po = paramObj;
		initializeParameters();
	}

	public void parameterChanged(ParameterObject paramObj) {
	}

	/**
	 * Overwrites the shared cons on each call; GridBagLayout copies the constraints when a
	 * component is added, so reusing cons for the next component leaves earlier ones as they were.
	 */
	public void setConstraints(int x, int y, int width, int height,
			double wtX, double wtY, int anchor, int fill, Insets inset,
			int padX, int padY)	{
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

	static class CustomIconTableModel extends DefaultTableModel
	{
		private final SliderPanel sliderPanel;

		public CustomIconTableModel(SliderPanel sliderPanel, Vector v, Vector c)
		{
			super (v, c);
			this.sliderPanel = sliderPanel;
		}
	
		public boolean isCellEditable (int row, int col)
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
		
		/**
		 * Accepts either a URL or a path string; a string is turned into a file URL, and the text
		 * form is shown as the tooltip.
		 */
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
		{
                	try{
                          if (value != null)
                          {
                                setVerticalAlignment (SwingConstants.CENTER);
                                setHorizontalAlignment (SwingConstants.CENTER);
                                setVerticalTextPosition (SwingConstants.BOTTOM);
                                setHorizontalTextPosition (SwingConstants.CENTER);

                                URL url = null;
                                String str = null;

                                if (value instanceof URL)
                                {
                                       url = (URL) value;
                                       str = url.toString ();
                                }
                                else
                                {
                                       str = (String)value;
                                       url = new File(str).toURL();
                                }

                                if (url != null)
                                {
                                       ImageIcon  icon = new ImageIcon(url);
                                       int width = icon.getIconWidth ();
                                       int height = icon.getIconHeight ();
                                       boolean toScale = false;
                                       // Caps each side at 40 on its own, e.g. a 64x32 image
                                       // becomes 40x32, so the aspect ratio is not kept.
                                       if (width > 40 ) {width = 40; toScale = true;}
                                        if (height > 40 ) { height = 40; toScale = true;}
                                        if (toScale)
                                        {
                                                Image img = icon.getImage ();
                                                Image newImage = img.getScaledInstance (width, height, Image.SCALE_DEFAULT);
                                                setIcon (new ImageIcon (newImage));
                                        }
                                        else
                                        {
                                                setIcon (icon);
                                        }
                                        setSize (width, height);
                                }

				// IconTable makes a fresh renderer for every cell, so this border never carries
				// over to an unselected cell.
				if (isSelected)
				{
                                      setBorder(BorderFactory.createMatteBorder(2,2,2,2,Color.blue));
				}

                                setToolTipText( str );

                          }
                      }catch(Exception ee){ ee.printStackTrace();}

			// Returns this label even when loading failed; the exception is only printed.
			return this;
		}
	}

	static class IconTable extends JTable implements DragGestureListener, DragSourceListener
	{
 		private final SliderPanel sliderPanel;
		
		public IconTable (SliderPanel sliderPanel)
                {
 		this.sliderPanel = sliderPanel;
                        // Registers the table as both the gesture listener and the drag-source
                        // listener; a drag starts from the selected cell.
                        DragSource dragSource = DragSource.getDefaultDragSource();
                        dragSource.createDefaultDragGestureRecognizer (this, DnDConstants.ACTION_COPY_OR_MOVE, this);
                }

                public TableCellRenderer getCellRenderer(int row, int column)
                {
                        return new CustomIconTableCellRenderer (sliderPanel);
                }

                public void dragGestureRecognized (DragGestureEvent e)
                {
                        // Exports the selected icon's path as plain text, with the copy-drop
                        // cursor.
                        e.startDrag (DragSource.DefaultCopyDrop, new StringSelection (getSelectedIcon ()),  this);
                }

                public void dragDropEnd (DragSourceDropEvent e)
                {
                }
                public void dragEnter (DragSourceDragEvent  e)
                {
                }

                public void dragExit(DragSourceEvent e)
		{
                }

                public void dragOver (DragSourceDragEvent  e)
                {
                }

                public void dropActionChanged ( DragSourceDragEvent  e)
                {
                }

                public String getSelectedIcon ()
                {
                    int row = getSelectedRow();
                    int col = getSelectedColumn();

                    Object obj = getModel().getValueAt(row,col);
			return (String)obj;
                }
	}
}
