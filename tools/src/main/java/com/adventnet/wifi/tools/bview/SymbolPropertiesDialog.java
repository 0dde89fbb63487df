/*
 * A modal Swing dialog for editing one Properties set for a map symbol, a link or a map, shown as
 * a two-column table of key and value in which each key picks its own cell editor and renderer.
 * The constructor stores the Properties and the type. The first setVisible(true) runs init, which
 * builds and wires the components, chooses the key list and the editor/renderer maps for the type,
 * fills the table with the keys that have values, and centers the dialog. Update copies every row
 * back into the stored Properties object and disposes the dialog. Cancel only hides it, so callers
 * read getUpdatedProperties after the modal show returns.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;
import com.adventnet.nms.webclient.map.SymbolConstants;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * TableModelListener lets it record each edited cell into changedProps. ParameterChangeListener
 * lets it register with a ParameterObject, but parameterChanged has an empty body.
 */
public class SymbolPropertiesDialog extends JDialog implements TableModelListener, ParameterChangeListener {

	/**
	 * Set once init has run, so later setVisible(true) calls reuse the same components, listeners
	 * and table model instead of building them again.
	 */
	private boolean initialized = false;
	private Applet applet = null;

	/**
	 * Only flipped by start and stop; nothing else in the dialog reads it.
	 */
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel2 = null;
	JButton updateButton = null;
	JButton cancelButton = null;
	JPanel JPanel3 = null;
	JTabbedPane symbolPropertiesPane = null;
	JPanel JPanel5 = null;
	JScrollPane JScrollPane1 = null;
	JPanel previewPanel = null;
	/**
	 * One shared constraints object: setConstraints overwrites every field and the caller then
	 * passes it to add, so each add uses whatever values were set last.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	private ParameterObject po = null;
	/**
	 * Built at field initialization, so it exists before init adds it to the scroll pane; its
	 * editor and renderer lookups read the two key maps declared below.
	 */
	PropertiesTable propsTable = new PropertiesTable();

	/**
	 * Replaced by the props given to the three-argument constructor. The table is built from it
	 * and Update writes into it with putAll, so the caller's own object is changed in place.
	 */
	Properties p = new Properties();
	/**
	 * Filled by tableChanged with the row's key mapped to the new value, one entry per key, a
	 * later edit replacing an earlier one.
	 */
	Properties changedProps = new Properties();

	/**
	 * Only SYMBOL and MAP are tested in init; any other value, LINK included, takes the link
	 * branch.
	 */
	int type = 0;

	public static final int SYMBOL = 0;
	public static final int LINK = 1;
	public static final int MAP = 2;
	/**
	 * Each array fixes both which keys may appear as rows and their order for its type; a key with
	 * no value in the Properties gets no row.
	 */
	String symbolKeys[] = {"objName", "iconName", "bgColor", "isIconPainted", "isStatusPainted", "isLabelPainted", "isOpaque", "isBorderPainted", "anchored"};
        String mapKeys[] = {"label", "imageName", "treeIconFileName", "bgColor"};
        String linkKeys[] = {"label", "objName", "thickness", "linkType", "linkColor"};

	String keys[] = null;
	/**
	 * Used as a general map from key string to editor instance. A key with no entry, such as
	 * "label", falls back to the table's default editor.
	 */
	Properties keyVsPropertyEditorProps = new Properties();
	Properties keyVsPropertyRendererProps = new Properties();

	private String server = "localhost";

	public void setServer(String server1) {
		server = server1;
	}

	/**
	 * init and start run before super.setVisible, so the table is filled before the dialog
	 * appears; for a modal dialog that super call does not return until the dialog is hidden.
	 */
	public void setVisible(boolean show) {
		if (show) {
			init();
			start();
		} else {
			stop();
		}
		super.setVisible(show);
	}

	public void stop() {
		if (!running) {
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

	/**
	 * The order matters: initVariables creates the components, setUpGUI lays them out,
	 * setUpProperties styles them and setUpConnections attaches the button listeners. The type
	 * branch must follow, because the table model is built from keys. The link editors read
	 * "source" and "dest" from p at this point, so p must already be set.
	 */
	public void init() {
		
		if (initialized) {
			return;
		}
		
		// Grows the current preferred size by fixed pixel offsets; this runs before any component
		// is added, so it is based on an empty content pane.
		setSize(getPreferredSize().width+366,getPreferredSize().height+391);
		setTitle("Properties");
		Container contentPane = getContentPane();

		contentPane.setLayout(new BorderLayout());
			try {
				initVariables();
				setUpGUI(contentPane);
				setUpProperties();
				setUpConnections();
			} catch (Exception e) {
				// A failure is only printed; init carries on and still marks itself initialized,
				// so it is not retried on the next show.
				showStatus("Error in init method", e);
			}

			initialized = true;
		
		// Every symbol key has its own editor and renderer. A separate editor instance is made per
		// boolean key, so each one holds its own selected value.
		if (type == SYMBOL) {
			keys = symbolKeys;
			keyVsPropertyEditorProps.put("objName", new SearchMONameTableCellEditor());
			keyVsPropertyRendererProps.put("objName", new SearchMONameTableCellRenderer());

			keyVsPropertyEditorProps.put("iconName", new FileTextTableCellEditor());
			keyVsPropertyRendererProps.put("iconName", new FileTextTableCellRenderer());

			keyVsPropertyEditorProps.put("bgColor", new ColorTableCellEditor());
			keyVsPropertyRendererProps.put("bgColor", new ColorTableCellRenderer());

			keyVsPropertyEditorProps.put("isIconPainted", new BooleanTableCellEditor());
			keyVsPropertyRendererProps.put("isIconPainted", new BooleanTableCellRenderer());

			keyVsPropertyEditorProps.put("isStatusPainted", new BooleanTableCellEditor());
			keyVsPropertyRendererProps.put("isStatusPainted", new BooleanTableCellRenderer());

			keyVsPropertyEditorProps.put("isLabelPainted", new BooleanTableCellEditor());
			keyVsPropertyRendererProps.put("isLabelPainted", new BooleanTableCellRenderer());

			keyVsPropertyEditorProps.put("isOpaque", new BooleanTableCellEditor());
			keyVsPropertyRendererProps.put("isOpaque", new BooleanTableCellRenderer());

			keyVsPropertyEditorProps.put("isBorderPainted", new BooleanTableCellEditor());
			keyVsPropertyRendererProps.put("isBorderPainted", new BooleanTableCellRenderer());

			keyVsPropertyEditorProps.put("anchored", new BooleanTableCellEditor());
			keyVsPropertyRendererProps.put("anchored", new BooleanTableCellRenderer());
		} else if(type == MAP ){
					// For maps, "label" has no entry and is edited as plain text by the default
					// editor.
					keys = mapKeys;

			keyVsPropertyEditorProps.put("imageName", new BGImageViewerTableCellEditor());
			keyVsPropertyRendererProps.put("imageName", new BGImageViewerTableCellRenderer());

			keyVsPropertyEditorProps.put("treeIconFileName", new FileTextTableCellEditor());
			keyVsPropertyRendererProps.put("treeIconFileName", new FileTextTableCellRenderer());

			keyVsPropertyEditorProps.put("bgColor", new ColorTableCellEditor());
			keyVsPropertyRendererProps.put("bgColor", new ColorTableCellRenderer());
			
			}else {
				// Link branch: "label" again uses the default editor. "thickness" and "linkType"
				// hold decimal strings that their editors parse.
				keys = linkKeys;
				keyVsPropertyEditorProps.put("linkColor", new ColorTableCellEditor());
				keyVsPropertyRendererProps.put("linkColor", new ColorTableCellRenderer());
				
				keyVsPropertyEditorProps.put("thickness", new LinkThicknessEditor());
				keyVsPropertyRendererProps.put("thickness", new LinkThicknessRenderer());

				keyVsPropertyEditorProps.put("linkType", new LinkStyleEditor());
				keyVsPropertyRendererProps.put("linkType", new LinkStyleCellRenderer());

				// The source and dest values are read once here, so the two combo entries stay
				// fixed for the life of the dialog.
				keyVsPropertyEditorProps.put("objName", new LinkObjNameCellEditor(p.getProperty("source"), p.getProperty("dest")));
				keyVsPropertyRendererProps.put("objName", new LinkObjNameCellRenderer(p.getProperty("source"), p.getProperty("dest")));

			}

			// Asks JTable to stop an edit in progress when focus leaves the table, so clicking
			// Update or Cancel ends the edit instead of leaving it open.
			propsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			JScrollPane1.getViewport().add(propsTable);
			propsTable.setRowHeight(25);

			// Needs keys from the branch above; before it, keys is null and the model could not be
			// built.
			propsTable.setModel(getTableModelFromProperties(p));

			// Attached only after the rows are loaded, so building the model records nothing; only
			// later cell changes reach tableChanged.
			propsTable.getModel().addTableModelListener(this);

			// center the dialog on the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension d1 = getSize();
			// Centers the dialog: on a 1920x1080 screen a 500x400 dialog goes to (960-250,
			// 540-200) = (710, 340).
			int x = (int) ((d.getWidth() / 2) - (d1.getWidth() / 2));
			int y = (int) ((d.getHeight() / 2) - (d1.getHeight() / 2));
			setLocation(x, y);

		}

	/**
	 * For a single-cell edit the first row and the column identify the edited cell, and column 0
	 * of that row holds the key. Example: setting bgColor to "0:0:255" stores bgColor mapped to
	 * "0:0:255".
	 */
	public void tableChanged(TableModelEvent tme) {
		int row = tme.getFirstRow();
		int column = tme.getColumn();

		TableModel model = (TableModel) tme.getSource();
		Object data = model.getValueAt(row, column);
		Object key = model.getValueAt(row, 0);
		changedProps.put(key, data);
	}

	private JFrame frame = null;

	/**
	 * The window title comes from the "name" property, or is empty if that is missing. The dialog
	 * is modal, and the props reference is kept as is rather than copied.
	 */
	public SymbolPropertiesDialog(JFrame frame, int type, Properties props) {
		super(frame, props.getProperty("name", ""), true);
		this.frame = frame;
		this.type = type;
		p = props;
	}

	//Method to accept updated properties
	public Properties getUpdatedProperties() {
		return p;
	}

	private Properties getPropertiesFromTableModel(TableModel model) {
		return p;
	}

	/**
	 * Builds one row per key of the current type whose value is present in props, in key order;
	 * for example, with the four map keys and only "label" and "bgColor" set, the table has two
	 * rows.
	 */
	private TableModel getTableModelFromProperties(Properties props) {
		int numRows = keys.length;
		String columnNames[] = {"Property Name", "Property Value"};
		Object rowData[][] = new Object[numRows][2];
		int len = keys.length;
		int currentIndex = 0;
		Vector vecAdded = new Vector();
		for (int i = 0; i < len; i++) {
			String key = keys[i];
			Object o = props.get(key);
			if (o != null) {
				rowData[currentIndex][0] = key;
				rowData[currentIndex][1] = o;
				vecAdded.addElement(key);
				currentIndex++;
			}
		}
		// rowData is sized for every key, then trimmed to the filled rows so the model has no
		// trailing null rows; for example, three of the five link keys present gives a 3-row
		// model.
		TableModel t = new CustomDataModel(java.util.Arrays.copyOf(rowData, currentIndex), columnNames);
		return t;
	}

	/**
	 * Looks in three places in order: the ParameterObject, then the applet if one was given,
	 * otherwise Utility's static lookup. A missing URLPREFIX falls back to a relative path.
	 */
	public String getParameter(String key) {

			// A non-null value from the ParameterObject wins over the applet and Utility lookups.
			if (po != null && po.getParameter(key) != null) {
				return (String) po.getParameter(key);
			}


		String value = null;
		if (applet != null) {
			value = applet.getParameter(key);
		} else {
			value = (String) Utility.getParameter(key);
		}

		if (value == null && key.equals("URLPREFIX")) {
			value = "./projects/AdvMapMaker/xml";
		}

		return value;
	}

	/**
	 * Each component is styled in its own try block, so one failure is printed and the rest are
	 * still styled. The size changes at the end are outside any try block.
	 */
	public void setUpProperties() {
		try {
			updateButton.setFont(new Font("SansSerif", 0, 12));
			updateButton.setHorizontalTextPosition(4);
			updateButton.setText("Update");
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(updateButton).toString(), e);
		}

		try {
			cancelButton.setFont(new Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(cancelButton).toString(), e);
		}

		try {
			symbolPropertiesPane.setFont(new Font("SansSerif", 0, 12));
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(symbolPropertiesPane).toString(), e);
		}

		try {
			previewPanel.setBorder(new TitledBorder(new EtchedBorder(0), "Preview", 0, 0, new Font("Dialog", 0, 12), new Color(-16777216)));
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(previewPanel).toString(), e);
		}
		// Adds fixed offsets to the current preferred sizes, so each call grows them again; init's
		// guard means this normally runs once.
		previewPanel.setPreferredSize(new Dimension(previewPanel.getPreferredSize().width+300, previewPanel.getPreferredSize().height+0));
		symbolPropertiesPane.setPreferredSize(new Dimension(symbolPropertiesPane.getPreferredSize().width+368, symbolPropertiesPane.getPreferredSize().height+18));
		JPanel3.setPreferredSize(new Dimension(JPanel3.getPreferredSize().width+10, JPanel3.getPreferredSize().height+10));
	}

	/**
	 * A ParameterObject given earlier through setParameterObject is kept; otherwise a new one is
	 * made. Either way this dialog then registers as its listener.
	 */
	public void initVariables() {
		if (po == null) {
			po = new ParameterObject();
		}

		Top = new JPanel();
		JPanel2 = new JPanel();
		updateButton = new JButton();
		cancelButton = new JButton();
		JPanel3 = new JPanel();
		symbolPropertiesPane = new JTabbedPane();
		JPanel5 = new JPanel();
		JScrollPane1 = new JScrollPane();
		previewPanel = new JPanel();
		initializeParameters();
	}

	/**
	 * Layout: Top fills the content pane with the button row at its south. JPanel3 sits in Top's
	 * center, holding the tabbed pane in its center and the preview panel at its south. The single
	 * tab uses GridBag weights of 1 and BOTH fill so the table's scroll pane takes all of the
	 * tab's space.
	 */
	public void setUpGUI(Container contentPane) {
		contentPane.add(Top, BorderLayout.CENTER);
		Top.setLayout(new BorderLayout(5, 5));
		Top.add(JPanel2, BorderLayout.SOUTH);
		JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JPanel2.add(updateButton);
		JPanel2.add(cancelButton);
		Top.add(JPanel3, BorderLayout.CENTER);

		JPanel3.setLayout(new BorderLayout(5, 5));
		JPanel3.add(symbolPropertiesPane, BorderLayout.CENTER);
		symbolPropertiesPane.addTab("Properties", null, JPanel5, null);
		JPanel5.setLayout(new GridBagLayout());
		inset = new Insets(5, 5, 5, 5);
		setConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
		JPanel5.add(JScrollPane1, cons);
		JPanel3.add(previewPanel, BorderLayout.SOUTH);
		previewPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	}

	/**
	 * A new listener object is attached to each button on each call; init's guard keeps this to
	 * one call per dialog.
	 */
	public void setUpConnections() {
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);
		updateButton_updateButton_conn updateButton_updateButton_conn1 = new updateButton_updateButton_conn();
		updateButton.addActionListener(updateButton_updateButton_conn1);
	}

	//Method to display status string
	public void showStatus(String str) {
		System.out.println(new StringBuffer().append("Internal Error :").append(str).toString());
	}

	//Method to display status string
	public void showStatus(String str, Exception e) {
		System.out.println(new StringBuffer().append("Internal Error :").append(str).toString());
		e.printStackTrace();
	}

	/**
	 * Passes the values to the ParameterObject only; p and the table are not touched.
	 */
	public void setProperties(Properties props) {
		if (po != null) {
			po.setParameters(props);
		}
	}

	/**
	 * Paired with destroy, which removes the same listener registration.
	 */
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

	public void setParameterObject(ParameterObject po) {
		this.po = po;
	}

	public void parameterChanged(ParameterObject po) {}

	public Properties getProperties() {
		return p;
	}

	/**
	 * Leaves type at SYMBOL and p empty, so the table built by init has no rows until a caller
	 * changes p.
	 */
	public SymbolPropertiesDialog() {
		pack();
	}

	/**
	 * With an applet, getParameter reads values from it instead of from Utility. Closing the
	 * window disposes the dialog.
	 */
	public SymbolPropertiesDialog(Applet applet) {
		this.applet = applet;
		this.pack();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}

	class updateButton_updateButton_conn implements ActionListener, Serializable {
	/**
	 * Reads the model, not the editors, and casts both columns to String. Keys already in p but
	 * absent from the table keep their values, while every key in the table is overwritten with
	 * its row's value.
	 */
	public void actionPerformed(ActionEvent event) {

			TableModel tablemodel = propsTable.getModel();

			int tablemodelrows = tablemodel.getRowCount();
                        Properties changedtableprops = new Properties();
			for (int i = 0; i < tablemodelrows; i++) {
				String key = (String)tablemodel.getValueAt(i,0);
                                String val = (String)tablemodel.getValueAt(i,1);
                                changedtableprops.setProperty(key,val);
			}

			p.putAll(changedtableprops);

			setVisible(false);
			dispose();
		}
	}

	/**
	 * Only column 1 can be edited, so property names cannot be changed from the table.
	 */
	class CustomDataModel extends DefaultTableModel {

		public boolean isCellEditable(int row, int col) {
			return (col == 1);
		}
		public CustomDataModel(Object data[][], Object columnNames[]) {
			super(data, columnNames);
		}
	}

	/**
	 * Copies every argument into the shared cons; the insets object is stored by reference, not
	 * copied.
	 */
	public void setConstraints(int gridX, int gridY, int gridWidth, int gridHeight, double weightX, double weightY, int anchor, int fill, Insets insets, int ipadx1, int ipady1) {
		cons.gridx = gridX;
		cons.gridy = gridY;
		cons.gridwidth = gridWidth;
		cons.gridheight = gridHeight;
		cons.weightx = weightX;
		cons.weighty = weightY;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = insets;
		cons.ipadx = ipadx1;
		cons.ipady = ipady1;
	}

	/**
	 * Hides the dialog without writing to p. The dialog is not disposed, so showing it again
	 * reuses the same table with any edits still in it.
	 */
	class cancelButton_cancelButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			setVisible(false);
		}
	}

	/**
	 * For column 1 it looks up column 0 of the same row and uses the editor or renderer registered
	 * for that key; for example, row "bgColor" gets the ColorTableCellEditor. Column 0, and keys
	 * with no entry, use JTable's defaults.
	 */
	class PropertiesTable extends JTable {
		public TableCellEditor getCellEditor(int row, int column) {
			if (column == 1) {
				Object v = this.getValueAt(row, 0);
				if (v != null) {
					Object obj = keyVsPropertyEditorProps.get(v);
					if (obj != null) {
						return (TableCellEditor) obj;
					}
				}
			}
			return super.getCellEditor(row, column);
		}
		public TableCellRenderer getCellRenderer(int row, int column) {
			if (column == 1) {
				Object v = this.getValueAt(row, 0);
				if (v != null) {
					Object obj = keyVsPropertyRendererProps.get(v);
					if (obj != null) {
						return (TableCellRenderer) obj;
					}
				}
			}
			return super.getCellRenderer(row, column);
		}
	}

	/**
	 * A combo box holding "true" and "false". Choosing an item stops editing at once, so the
	 * choice commits without pressing Enter.
	 */
	class BooleanTableCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
		JComboBox cb;
		Object selecedValue;
		public BooleanTableCellEditor() {
			cb = new JComboBox();
			selecedValue = null;
			cb.addItem("true");
			cb.addItem("false");
			cb.setSelectedItem(selecedValue);
			cb.addItemListener(this);
		}
		public void itemStateChanged(ItemEvent ie) {
			selecedValue = cb.getSelectedItem();
			fireEditingStopped();
		}
		public Object getCellEditorValue() {
			return selecedValue;
		}
		/**
		 * selecedValue is set to the cell's value first, so the editor returns the unchanged value
		 * if no new item is chosen.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.selecedValue = value;
			cb.setSelectedItem(value);
			cb.validate();
			return cb;
		}
	}

	/**
	 * Values are colon-separated decimal red, green and blue strings, such as "255:0:0". A click
	 * opens a color chooser; if it is cancelled the value stays the same and editing stays open.
	 */
	class ColorTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		JButton cb;
		String sValue;
		public ColorTableCellEditor() {
			cb = new JButton();
			sValue = "255:0:0";
			cb.setBackground(Color.red);
			cb.addActionListener(this);
		}
		/**
		 * Splits sValue on colons into three integers; for example, "0:128:255" gives Color(0,
		 * 128, 255). Fewer than three tokens or a non-number throws.
		 */
		private Color getColor(String val) {
			StringTokenizer token = new StringTokenizer(sValue, ":");
			int r = Integer.parseInt(token.nextToken());
			int g = Integer.parseInt(token.nextToken());
			int b = Integer.parseInt(token.nextToken());
			return new Color(r, g, b);
		}
		public void actionPerformed(ActionEvent ae) {
			Color c = JColorChooser.showDialog(null, "Select Color", getColor(sValue));
			if (c != null) {
				// Formats the chosen color back into the same form; for example, Color(10, 20, 30)
				// becomes "10:20:30".
				sValue = "" + c.getRed() + ":" + c.getGreen() + ":" + c.getBlue();
				this.fireEditingStopped();
			}
		}
		public Object getCellEditorValue() {
			return sValue;
		}
		/**
		 * The value must be a String in the r:g:b form. The button is filled with that color and
		 * gets a red border while the row is selected.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.sValue = (String) value;
			cb.setBackground(getColor(sValue));
			if (isSelected) {
				cb.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.red));
			}
			cb.validate();
			return cb;
		}
	}

	/**
	 * One button instance paints every color cell, so the border is set again on each call;
	 * otherwise a selected cell's red border would stay on other cells.
	 */
	class ColorTableCellRenderer extends JButton implements TableCellRenderer {
		public ColorTableCellRenderer() {
			setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
			String sValue = (String) obj;
			StringTokenizer token = new StringTokenizer(sValue, ":");
			int r = Integer.parseInt(token.nextToken());
			int g = Integer.parseInt(token.nextToken());
			int b = Integer.parseInt(token.nextToken());
			setBackground(new Color(r, g, b));
			if (isSelected) {
				setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.red));
			} else {
				setBorder(UIManager.getBorder("Button.border"));
			}
			validate();
			return this;
		}
	}

	/**
	 * Paints the value as the selected item of a two-item combo box; one instance is reused for
	 * every boolean cell.
	 */
	class BooleanTableCellRenderer extends JComboBox implements TableCellRenderer {
		public BooleanTableCellRenderer() {
			addItem("true");
			addItem("false");
		}
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
			setSelectedItem(obj);
			validate();
			return this;
		}
	}

	/**
	 * A text field with a ".." button. Typed text commits when the field loses focus, and the
	 * button lets the user pick an image path instead.
	 */
	class FileTextTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, FocusListener {
		JPanel jp;
		JTextField cb;
		JButton jb;
		String selectedValue;
		public FileTextTableCellEditor() {
			jp = new JPanel();
			cb = new JTextField();
			jb = new JButton("..");
			selectedValue = "";
			jp.setLayout(new GridLayout(1, 2));
			jp.add(cb);
			jp.add(jb);
			jb.addActionListener(this);
			cb.addFocusListener(this);
			jp.setPreferredSize(new Dimension(60, 20));
			jb.setPreferredSize(new Dimension(20, 20));
		}
		public void focusGained(FocusEvent fe) {}
		public void focusLost(FocusEvent fe) {
			this.selectedValue = cb.getText();
			this.fireEditingStopped();
		}
		/**
		 * Reads the chosen path once setVisible returns. A null result leaves the cell and its
		 * text unchanged, while a non-null one is put in the field and committed.
		 */
		public void actionPerformed(ActionEvent ae) {
			SymbolIconViewer siv = new SymbolIconViewer((JFrame) null, "", true);
			siv.setVisible(true);
			String fileName = siv.getSelectedImagePath();
			if (fileName != null) {
				cb.setText(siv.getSelectedImagePath());
				this.selectedValue = siv.getSelectedImagePath();
				this.fireEditingStopped();
			}
		}
		public Object getCellEditorValue() {
			return selectedValue;
		}
		/**
		 * The cell value is cast to String and shown in the field; the whole panel becomes the
		 * editor component.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.selectedValue = (String) value;
			cb.setText(selectedValue);
			return jp;
		}
	}

	/**
	 * Copies the editor's text-and-button layout so a cell looks the same whether or not it is
	 * being edited; the button here is only painted.
	 */
	class FileTextTableCellRenderer extends JPanel implements TableCellRenderer {
		JTextField tf;
		JButton jb;
		public FileTextTableCellRenderer() {
			tf = new JTextField();
			jb = new JButton("..");
			setLayout(new GridLayout(1, 2));
			add(tf);
			add(jb);
			jb.setPreferredSize(new Dimension(20, 20));
			setPreferredSize(new Dimension(60, 20));
		}
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
			tf.setText((String) obj);
			return this;
		}
	}

	/**
	 * The text field is read-only, so the value can only change through the background image
	 * viewer.
	 */
	class BGImageViewerTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		JPanel jp;
		JTextField cb;
		JButton jb;
		String selectedValue;
		public BGImageViewerTableCellEditor() {
			jp = new JPanel();
			cb = new JTextField();
			jb = new JButton("..");
			selectedValue = "";
			jp.setLayout(new GridLayout(1, 2));
			jp.add(cb);
			jp.add(jb);
			jb.addActionListener(this);
			cb.setEditable(false);
			jp.setPreferredSize(new Dimension(60, 20));
			jb.setPreferredSize(new Dimension(20, 20));
		}
		public void actionPerformed(ActionEvent ae) {
			MapBGImageViewer mbgViewer = new MapBGImageViewer(null, "");
			mbgViewer.setVisible(true);
			String bgImageName = mbgViewer.getSelectedImagePath();

			// An empty path from the viewer means nothing was chosen, so the cell keeps its value
			// and editing stays open.
			if (!bgImageName.equals("")) {
				cb.setText(bgImageName);
				this.selectedValue = bgImageName;
				this.fireEditingStopped();
			}
		}
		public Object getCellEditorValue() {
			return selectedValue;
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.selectedValue = (String) value;
			cb.setText(selectedValue);
			return jp;
		}
	}

	class BGImageViewerTableCellRenderer extends JPanel implements TableCellRenderer {
		JTextField tf;
		JButton jb;
		public BGImageViewerTableCellRenderer() {
			tf = new JTextField();
			jb = new JButton("..");
			setLayout(new GridLayout(1, 2));
			add(tf);
			add(jb);
			tf.setEditable(false);
			jb.setPreferredSize(new Dimension(20, 20));
			setPreferredSize(new Dimension(60, 20));
		}
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
			tf.setText((String) obj);
			return this;
		}
	}

	/**
	 * The items are "1" to "9", each drawn as a bar of that thickness. The value is kept as an int
	 * and returned as a String, so choosing "4" stores "4".
	 */
	class LinkThicknessEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
		JComboBox cb;
		int thickness;
		public LinkThicknessEditor() {
			cb = new JComboBox();
			thickness = 1;
			cb.setMaximumRowCount(5);
			cb.setRenderer(new ThicknessCellRenderer());
			cb.addItemListener(this);
			for (int i = 1; i < 10; i++) {
				cb.addItem(i + "");
			}
		}
		public void itemStateChanged(ItemEvent ie) {
			thickness = Integer.parseInt((String) cb.getSelectedItem());
			this.fireEditingStopped();
		}
		public Object getCellEditorValue() {
			return thickness + "";
		}
		/**
		 * The cell value must be a decimal string; anything else makes parseInt throw.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.thickness = Integer.parseInt((String) value);
			cb.setSelectedItem(value);
			if (isSelected) {
				cb.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.red));
			}
			return cb;
		}
	}

	/**
	 * Draws each list item as a filled bar thick pixels high, centered vertically; with height 20
	 * and thick 5, ly = 10 - 2 = 8, so rows 8 to 12 are filled.
	 */
	class ThicknessCellRenderer extends JLabel implements ListCellRenderer {
		int thick;
		public ThicknessCellRenderer() {
			thick = 1;
			setOpaque(true);
		}
		public Component getListCellRendererComponent(JList list, Object obj, int row, boolean isSelected, boolean cellHasFocus) {
			thick = Integer.parseInt(obj.toString());
			// A single space gives the label one line of text height, so the list rows do not
			// collapse.
			setText(" ");
			return this;
		}
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			int lx = 0;
			int ly = getBounds().height / 2 - thick / 2;
			int wd = getBounds().width;
			int ht = thick;
			g.fillRect(lx, ly, wd, ht);
		}
	}

	/**
	 * Draws only a horizontal line through the middle with a stroke as wide as the value. The
	 * label's own painting is not called, so no text or background is drawn.
	 */
	class LinkThicknessRenderer extends JLabel implements TableCellRenderer {
		private int thickness;

		LinkThicknessRenderer() {
			super();
			this.thickness = 1;
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			this.thickness = Integer.parseInt((String) value);
			return this;
		}
		public void paintComponent(Graphics g) {
			Graphics2D gr = (Graphics2D) g;
			gr.setStroke(new BasicStroke(thickness));
			int y = getBounds().height / 2;
			int wd = getBounds().width;
			gr.drawLine(0, y, wd, y);
		}

	}

	/**
	 * Accepts names ending in png, jpg or gif written all in lower case or all in upper case;
	 * mixed case such as "a.Png" is rejected. Only the ending is checked.
	 */
	class ImageFileFilter extends FileFilter {
		public boolean accept(File f) {
			String fileName = f.getName();
			if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("gif") || fileName.endsWith("PNG") || fileName.endsWith("JPG") || fileName.endsWith("GIF")) {
				return true;
			} else {
				return false;
			}
		}
		public String getDescription() {
			return "Image files";
		}
	}

	/**
	 * Shows the link's source and dest values as the two items, with the cell's value selected.
	 */
	class LinkObjNameCellRenderer extends JComboBox implements TableCellRenderer {
		public LinkObjNameCellRenderer(String src, String dest) {
			addItem(src);
			addItem(dest);
		}
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
			setSelectedItem((String) obj);
			return this;
		}
	}

	/**
	 * Choosing source or dest commits at once. The returned value is whichever item is selected,
	 * or the cell's value if no other item was chosen.
	 */
	class LinkObjNameCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
		JComboBox cb;
		Object selecedValue;
		public LinkObjNameCellEditor(String src, String dest) {
			cb = new JComboBox();
			selecedValue = null;
			cb.addItem(src);
			cb.addItem(dest);
			cb.addItemListener(this);
		}
		public void itemStateChanged(ItemEvent e) {
			selecedValue = cb.getSelectedItem();
			this.fireEditingStopped();
		}
		public Object getCellEditorValue() {
			return selecedValue;
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			selecedValue = value;
			cb.setSelectedItem(value);
			cb.validate();
			return cb;
		}
	}

	/**
	 * A text field with a ".." button. Each key release copies the text into selectedValue, and
	 * the button lets the user pick a managed object by name instead.
	 */
	class SearchMONameTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, FocusListener, KeyListener {
		JPanel jp;
		JTextField cb;
		JButton jb;
		String selectedValue;
		public SearchMONameTableCellEditor() {
			jp = new JPanel();
			cb = new JTextField();
			jb = new JButton("..");
			selectedValue = "";
			jp.setLayout(new GridLayout(1, 2));
			jp.add(cb);
			jp.add(jb);
			jb.addActionListener(this);
			cb.addKeyListener(this);
			jp.setPreferredSize(new Dimension(60, 20));
			jb.setPreferredSize(new Dimension(20, 20));
		}
		public void focusGained(FocusEvent fe) {}
		public void focusLost(FocusEvent fe) {
			this.fireEditingStopped();
		}
		public void keyPressed(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {
			selectedValue = cb.getText();
		}
		public void keyReleased(KeyEvent e) {
			// keyReleased picks up the text after the typed character is in the field, which
			// keyTyped alone may miss.
			selectedValue = cb.getText();
		}
		/**
		 * The search dialog is owned by this dialog's frame. Any exception from it is printed and
		 * the cell is left unchanged.
		 */
		public void actionPerformed(ActionEvent ae) {
			try {
				SearchMODialog smd = new SearchMODialog(frame, "Add Symbols", true);
				smd.setVisible(true);
				Vector v = smd.getSelectedValues();
				if (v != null) {
					// Uses only the first selected entry, the object's name.
					if (v.size() > 0) {
						String s = (String) v.elementAt(0);
						cb.setText(s);
						selectedValue = s;
						fireEditingStopped();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		public Object getCellEditorValue() {
			return selectedValue;
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.selectedValue = (String) value;
			cb.setText(selectedValue);
			return jp;
		}
	}

	/**
	 * Only painted, and matches the editor's field-plus-button layout.
	 */
	class SearchMONameTableCellRenderer extends JPanel implements TableCellRenderer {
		JTextField tf;
		JButton jb;
		public SearchMONameTableCellRenderer() {
			tf = new JTextField();
			jb = new JButton("..");
			setLayout(new GridLayout(1, 2));
			add(tf);
			add(jb);
			jb.setPreferredSize(new Dimension(20, 20));
			setPreferredSize(new Dimension(60, 20));
		}
		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
			tf.setText((String) obj);
			return this;
		}
	}

	/**
	 * Items are "0" up to one less than the length of SymbolConstants.DASHCONSTANTS, each an index
	 * into that array. The choice commits at once and is returned as a String.
	 */
	class LinkStyleEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {
		JComboBox cb;
		int linkStyle;
		public LinkStyleEditor() {
			cb = new JComboBox();
			linkStyle = 0;
			cb.setMaximumRowCount(5);
			cb.setRenderer(new LinkDashStyleRenderer());
			cb.addItemListener(this);
			for (int i = 0; i < SymbolConstants.DASHCONSTANTS.length; i++) {
				cb.addItem(i + "");
			}
		}
		public void itemStateChanged(ItemEvent ie) {
			linkStyle = Integer.parseInt((String) cb.getSelectedItem());
			this.fireEditingStopped();
		}
		public Object getCellEditorValue() {
			return linkStyle + "";
		}
		/**
		 * The cell value must be a decimal index string, and it must be in range for the renderers
		 * that use it as an index.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			this.linkStyle = Integer.parseInt((String) value);
			cb.setSelectedItem(value);
			if (isSelected) {
				cb.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.red));
			}
			return cb;
		}
	}

	/**
	 * Draws each list item as a line two pixels wide using the dash pattern stored at its index in
	 * DASHCONSTANTS.
	 */
	class LinkDashStyleRenderer extends JLabel implements ListCellRenderer {
		int style;
		public LinkDashStyleRenderer() {
			style = 0;
			setOpaque(true);
		}
		public Component getListCellRendererComponent(JList list, Object obj, int row, boolean isSelected, boolean cellHasFocus) {
			style = Integer.parseInt(obj.toString());
			setText(" ");
			return this;
		}
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D gr = (Graphics2D) g;
			gr.setStroke(new BasicStroke(2,1, 1, 1.f, SymbolConstants.DASHCONSTANTS[style], 1.f));
			int y = getBounds().height / 2;
			int wd = getBounds().width;
			gr.drawLine(0, y, wd, y);
		}
	}

	/**
	 * Draws the same dashed line as the list renderer for the value in the table cell; an index
	 * outside DASHCONSTANTS throws when painted.
	 */
	class LinkStyleCellRenderer extends JLabel implements TableCellRenderer {
		private int dashStyle;

		LinkStyleCellRenderer() {
			super();
			this.dashStyle = 0;
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			this.dashStyle = Integer.parseInt((String) value);
			return this;
		}
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D gr = (Graphics2D) g;
			gr.setStroke(new BasicStroke(2, 1, 1, 1.f, SymbolConstants.DASHCONSTANTS[dashStyle], 1.f));
			int y = getBounds().height / 2;
			int wd = getBounds().width;
			gr.drawLine(0, y, wd, y);
		}
	}
}
