/*
 * Shows a modal list of map names taken from a copied name-to-graph map, can draw one graph as a
 * scaled preview image, and records which name the user picked. The first setVisible(true) runs
 * init once: it builds the components, lays them out, styles them, attaches listeners, fills the
 * list, selects the first entry and centres the dialog; start and stop only flip a flag. Add
 * stores the selected name and hides the dialog, while Cancel clears it and hides it. Callers then
 * read getSelectedMapName once setVisible(true) returns.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.nms.webclient.map.NmsJGraph;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class AddMapDialog extends javax.swing.JDialog implements ParameterChangeListener {
	private boolean initialized = false;
	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JPanel JPanel2 = null;
	JScrollPane JScrollPane1 = null;
	JList mapList = null;
	JScrollPane JScrollPane2 = null;
	JLabel previewLabel = null;
	JPanel JPanel3 = null;
	JButton addMapButton = null;
	JButton cancelButton = null;
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	private ParameterObject po = null;

	/**
	 * Returns null until Add is pressed with a selection, and again after Cancel; with the frame
	 * constructor the dialog is modal, so this value is ready once setVisible(true) returns.
	 */
	public String getSelectedMapName() {
		return selectedMapName;
	}

	/**
	 * Paints the graph of the given map, scaled down to fit,
	 * and shows it in the preview label.
	 * @param mapName name of the map to preview
	 */
	public void showJGraphImage(String mapName) {
		// A name with no entry in the map gives null here, and the next call then throws
		// NullPointerException.
		NmsJGraph graph = (NmsJGraph) map.get(mapName);
		graph.getSize();
		// These sizes match the fixed 246x247 size given to previewLabel in setUpProperties.
		double width = 246;
		double height = 247;
		double jwidth = graph.getWidth();
		double jheight = graph.getHeight();
		double zoomFactor = 1.0;
		// Only width decides the scale, e.g. a 492-wide graph gets 246 / 492 = 0.5; a narrower but
		// taller graph stays at 1.0 and is cropped at the bottom. setScale changes the graph
		// object itself, which the caller's map shares because the constructor's clone is shallow.
		if (jwidth > width) {
			zoomFactor = (width / jwidth);
			graph.setScale(zoomFactor);
		}
		// A TYPE_INT_RGB image starts all black, so any area the graph does not paint shows as
		// black in the preview.
		BufferedImage buffer = new BufferedImage(246, 247, BufferedImage.TYPE_INT_RGB);
		graph.paint(buffer.getGraphics());
		previewLabel.setIcon(new ImageIcon(buffer));
	}

	/**
	 * Field initializers run before constructor bodies, so the frame constructor replaces this
	 * empty map, while the bean constructors keep it and show an empty list.
	 */
	private HashMap map = new HashMap();

	/**
	 * Creates a modal dialog listing the given maps.
	 * @param frame  owner frame
	 * @param jgraphMap  map names mapped to their graphs; a copy is kept
	 */
	public AddMapDialog(JFrame frame, HashMap jgraphMap) {
		super(frame, "", true);
		// HashMap.clone is shallow: later key changes in the caller's map do not reach this
		// dialog, but the graph objects are shared.
		map = (HashMap) jgraphMap.clone();
	}

	private String selectedMapName = null;

	/**
	 * Sets this object visible
	 * @param visible <code>true</code> to make it visible
	 */
	public void setVisible(boolean visible) {
		// init must run before the superclass call, because showing a modal dialog blocks until it
		// is hidden and the components have to exist by then.
		if (visible) {
			init();
			start();
		} else stop();
		super.setVisible(visible);
	}

	public void stop() {
		if (running != true) return;
		running = false;
	}

	public void start() {
		if (running == true) return;
		running = true;
	}

	public void init() {
		if (initialized == true) return;
		// The size is the current preferred size plus 500 by 375, taken before any components are
		// added.
		setSize(this.getPreferredSize().width + 500, this.getPreferredSize().height + 375);
		setTitle("Available Subviews");
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		try {
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		} catch (Exception ex) {
			showStatus("Error in init method", ex);
		}
		initialized = true;
		// Entries appear in HashMap key order, which is not sorted. On an empty list
		// setSelectedIndex(0) does nothing, so no entry is selected.
		loadMapList();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		// Centres on the screen, e.g. an 800x600 dialog on a 1280x1024 screen goes to (240, 212).
		int x = (int)(screenSize.getWidth() / 2.0 - size.getWidth() / 2.0);
		int y = (int)(screenSize.getHeight() / 2.0 - size.getHeight() / 2.0);
		setLocation(x, y);
	}

	private void loadMapList() {
		Iterator itr = map.keySet().iterator();
		Vector v = new Vector();
		while(itr.hasNext()) {
			v.addElement(itr.next());
		}
		mapList.setListData(v);
		mapList.setSelectedIndex(0);
	}

	/**
	 * Returns String representation of the Parameter 'input' passed to this Class.
	 * @param input Name of the Parameter
	 * @return String Value of the Parameter 'input'.
	 */
	public String getParameter(String input) {
		// Lookup order is the ParameterObject, then the applet, then Utility; only URLPREFIX gets
		// a built-in default when all three give null.
		if ((po != null) && (po.getParameter(input) != null)) return (String) po.getParameter(input);
		String value = null;
		if (applet != null) {
			value = applet.getParameter(input);
		} else {
			value = (String) com.adventnet.apiutils.Utility.getParameter(input);
		}
		if ((value == null) && input.equals("URLPREFIX")) {
			value = "./projects/AdvMapMaker/xml";
		}
		return value;
	}

	/**
	 * Sets up the properties of the components
	 * of the main container.
	 */
	public void setUpProperties() {
		try {
			previewLabel.setHorizontalAlignment(JLabel.LEFT);
			previewLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
			previewLabel.setForeground(new java.awt.Color(0x000000));
			previewLabel.setText("Map Preview");
			previewLabel.setHorizontalTextPosition(SwingConstants.CENTER);

			previewLabel.setMaximumSize(new java.awt.Dimension(246, 247));
			previewLabel.setMinimumSize(new java.awt.Dimension(246, 247));
			previewLabel.setPreferredSize(new java.awt.Dimension(246, 247));

		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + previewLabel, ex);
		}
		try {
			addMapButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			addMapButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			addMapButton.setText("Add");
			addMapButton.setToolTipText("Add");

		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + addMapButton, ex);
		}
		try {
			cancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			cancelButton.setText("Cancel");
			cancelButton.setToolTipText("Cancel");

		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + cancelButton, ex);
		}
		// Adds 15 pixels to the preferred width of the panel that holds the list and the preview.
		JPanel2.setPreferredSize(new Dimension(JPanel2.getPreferredSize().width + 15, JPanel2.getPreferredSize().height + 0));

	}

	/**
	 * Sets up the constants and variables
	 * of this Class.
	 */
	public void initVariables() {
		// A ParameterObject set earlier through setParameterObject is kept and gets this dialog as
		// a listener in initializeParameters.
		if (po == null) po = new ParameterObject();
		Top = new JPanel();
		JPanel1 = new JPanel();
		JPanel2 = new JPanel();
		JScrollPane1 = new JScrollPane();
		mapList = new JList();
		JScrollPane2 = new JScrollPane();
		previewLabel = new JLabel();
		JPanel3 = new JPanel();
		addMapButton = new JButton();
		cancelButton = new JButton();
		initializeParameters();
	}

	/**
	 * Sets up the bean component in the given container.
	 * @param container java.awt.Container
	 */
	public void setUpGUI(Container container) {
		container.add(Top, BorderLayout.CENTER);
		Top.setLayout(new BorderLayout(5, 5));
		Top.add(JPanel1, BorderLayout.NORTH);
		JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		Top.add(JPanel2, BorderLayout.CENTER);
		JPanel2.setLayout(new GridBagLayout());
		inset = new Insets(5, 5, 5, 5);
		// Both columns get weightx 0.5, so extra width is split evenly between the list and the
		// preview; fill BOTH stretches each one in both directions.
		setConstraints(0, 0, 1, 1, 0.50, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
		JPanel2.add(JScrollPane1, cons);
		JScrollPane1.getViewport().add(mapList);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 0, 1, 1, 0.50, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
		JPanel2.add(JScrollPane2, cons);
		JScrollPane2.getViewport().add(previewLabel);
		Top.add(JPanel3, BorderLayout.SOUTH);
		JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel3.add(addMapButton);
		JPanel3.add(cancelButton);
	}

	/**
	 * Sets up the connections of the components
	 * of the main container.
	 */
	public void setUpConnections() {
		// The list selection listener has an empty body, so changing the selection does not redraw
		// the preview; only a call to showJGraphImage draws it.
		addMapButton_addMapButton_conn addMapButton_addMapButton_conn1 = new addMapButton_addMapButton_conn();
		addMapButton.addActionListener(addMapButton_addMapButton_conn1);
		mapList_mapList_conn mapList_mapList_conn1 = new mapList_mapList_conn();
		mapList.addListSelectionListener(mapList_mapList_conn1);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);

	}

	/**
	 * Shows the error messages.
	 * @param message java.lang.String
	 */
	public void showStatus(String message) {
		System.out.println("Internal Error :" + message);
	}

	/**
	 * Shows the exceptions.
	 * @param message java.lang.String
	 * @param ex java.lang.Exception
	 */
	public void showStatus(String message, Exception ex) {
		System.out.println("Internal Error :" + message);
		ex.printStackTrace();
	}

	/**
	 *  Bean constructor
	 */
	public AddMapDialog() {
		// These constructors use the no-argument JDialog constructor, so the dialog has no owner,
		// is not modal and holds an empty map.
		this.pack();
	}

	/**
	 *  Bean constructor
	 */
	public AddMapDialog(Applet applet) {
		this.applet = applet;
		this.pack();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Sets the bean parameters.
	 * @param props  List of parameters passed to the bean
	 */
	public void setProperties(Properties props) {
		if (po != null) po.setParameters(props);
	}

	private void initializeParameters() {
		if (po != null) po.addParameterChangeListener(this);
	}

	/**
	 * Undoes the listener registration that initializeParameters made on the current
	 * ParameterObject.
	 */
	public void destroy() {
		if (po != null) po.removeParameterChangeListener(this);
	}

	public void setParameterObject(ParameterObject paramObj) {
		po = paramObj;
	}

	public void parameterChanged(ParameterObject paramObj) {
	}

	class cancelButton_cancelButton_conn implements java.awt.event.ActionListener, Serializable {
		public void actionPerformed(ActionEvent e) {
			// Null lets the caller tell a cancel apart from a choice.
			selectedMapName =  null;
			setVisible(false);
		}
	}

	class addMapButton_addMapButton_conn implements java.awt.event.ActionListener, Serializable {
		public void actionPerformed(ActionEvent e) {
				Object selected = mapList.getSelectedValue();
				// With nothing selected the result is null, the same as a cancel.
				selectedMapName = (selected == null) ? null : selected.toString();
				setVisible(false);
		}
	}

	class mapList_mapList_conn implements javax.swing.event.ListSelectionListener, Serializable {
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		}
	}

	/**
	 * Changes the single shared cons object in place, so it must be called again before each add.
	 * GridBagLayout copies the constraints when a component is added, so reusing the object does
	 * not affect components added earlier.
	 */
	public void setConstraints(int x, int y, int width, int height, double wtX, double wtY, int anchor, int fill, Insets inset, int padX, int padY) {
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
}
