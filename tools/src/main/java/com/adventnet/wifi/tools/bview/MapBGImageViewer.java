/*
 * Dialog for browsing background images grouped into named sets and picking one. The first
 * setVisible(true) builds the widgets, lays them out, styles them and wires listeners, then fills
 * the set combo with names from PaletteIconFetcher and centres the dialog. Choosing a set refills
 * the list from the fetcher's set-to-images map, and selecting a list entry loads that path as a
 * file into the preview label. Open stores the selected entry and Cancel stores an empty string in
 * selectedImagePath, and both hide the dialog, so callers read getSelectedImagePath after it
 * closes.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;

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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MapBGImageViewer extends JDialog
		implements ParameterChangeListener {


	/**
	 * Guards init so the widgets are built only once, however often the dialog is shown.
	 */
	private boolean initialized = false;
	/**
	 * Set only by the Applet constructor; getParameter asks it for values when present and
	 * otherwise asks Utility.
	 */
	private Applet applet = null;
	/**
	 * Only start and stop read and write this flag.
	 */
	private boolean running = false;

	/* user defined members */
	JPanel Top = null;
	JSplitPane JSplitPane1 = null;
	JScrollPane JScrollPane2 = null;
	JLabel imageViewLabel = null;
	JPanel JPanel2 = null;
	JScrollPane JScrollPane1 = null;
	JList imageList = null;

	JPanel JPanel3 = null;
	JComboBox imageSetCombo = null;
	JPanel JPanel1 = null;
	JButton okButton = null;
	JButton cancelButton = null;
	/**
	 * Shared constraint object that setConstraints overwrites field by field before each GridBag
	 * add.
	 */
	GridBagConstraints cons = new GridBagConstraints();

	Insets inset;


	// all properties that is object of JavaBean
	private ParameterObject po = null;

	/**
	 * Cancel resets this to empty; Open sets it to the list's selected value, which is null when
	 * nothing is selected.
	 */
	private String selectedImagePath="";

	public String getSelectedImagePath() {
		return selectedImagePath;
	}


	/**
	 * Showing runs init, a no-op after the first time, and start before the window appears; hiding
	 * runs stop first.
	 */
	public void setVisible(
			boolean bFlag) {
		if (bFlag) {
			init();
			start();
		} else {
			stop();
		}
		super.setVisible(bFlag);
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

	public void init() {
		if (initialized) {
			return;
		}
		// Adds fixed amounts to the packed preferred size; e.g. a preferred 100 by 50 gives a 688
		// by 513 dialog.
		this.setSize(getPreferredSize().width+588, getPreferredSize().height+463);
		this.setTitle("Map Background Image Viewer");
		Container content = getContentPane();
		content.setLayout(new BorderLayout());

		// Initialize Variables will create all user gui variables

		try {
			// Order matters: the widgets must exist before setUpGUI adds them and before
			// properties and listeners touch them; any exception skips the remaining steps and is
			// only printed.
			initVariables();

			setUpGUI(content);

			// setUpProperties will set all registered props
			setUpProperties();
			setUpConnections();

		} catch (Exception e) {
			showStatus("Error in init method", e);
		}

		// Marked initialized even when setup failed, so a failed build is not retried on the next
		// show.
		initialized = true;
		// A DefaultComboBoxModel built from a non-empty vector starts with its first name
		// selected, which populateBgImages reads to fill the list.
		imageSetCombo.setModel(new DefaultComboBoxModel<>(PaletteIconFetcher.getInstance("./images/mapmaker/background").getAllIconSetNames()));
        populateBgImages();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension appletDim = this.getSize();
	    // Centres the dialog; e.g. a 1280x1024 screen and a 700x500 dialog give a top-left corner
	    // of (290, 262).
	    int xStart = (int) (screenDim.getWidth()/2 - appletDim.getWidth()/2);
	    int yStart = (int) (screenDim.getHeight()/2 - appletDim.getHeight()/2);
	    this.setLocation(xStart, yStart);
	}

	public void populateBgImages() {
		// The selected set name is the key into the fetcher's map, and the list then shows that
		// set's entries in their stored order.
		String imageSetName = (String)imageSetCombo.getSelectedItem();
		Vector vec=((Vector)PaletteIconFetcher.getInstance("./images/mapmaker/background").getIconSetVsIconMap().get(imageSetName));
		
		imageList.setListData(vec);
		
	}

	public void showImage() {
		try {
			// Clears any earlier error text before trying the new image.
			imageViewLabel.setText("");
			// Each entry is a file path; a null selection, as after the list is refilled, makes
			// new File throw and lands in the error branch.
			String imgName = (String)imageList.getSelectedValue();
			URL url=new File(imgName).toURL();
			imageViewLabel.setIcon(new ImageIcon(url));
		} catch (Exception eItem) {
			imageViewLabel.setIcon(null);
			imageViewLabel.setText("Unable to show this image");
		}
	}


	/**
	 * Resolves a name in order: the ParameterObject, then the applet or Utility, then a built-in
	 * default that exists only for URLPREFIX; other unresolved names return null.
	 */
	public String getParameter(
			String input) {
		String value = null;

		// check whether the parameter value is available in "Properties"
		// if yes use it.

		if (po != null && po.getParameter(input) != null) {
			return (String)po.getParameter(input);
		}

		if (applet != null) {
			value = applet.getParameter(input);
		} else {
			value = (String)Utility.getParameter(input);
			// if application
		}
		// if parameters are not specified , take the default ones.
		if (value == null) {
			if (input.equals("URLPREFIX")) {
				value = "./projects/AdvMapMaker/xml";
			}
		}
		return value;
	}


	public void setUpProperties() {
		// Each widget is styled in its own try block, so a failure on one is printed and the
		// others are still styled.
		try {
			imageViewLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
			imageViewLabel.setForeground(new java.awt.Color(-16777216));
			// 0 is SwingConstants.CENTER, so the preview image and any error text sit centred in
			// the label.
			imageViewLabel.setHorizontalAlignment(0);
			imageViewLabel.setHorizontalTextPosition(0);
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(imageViewLabel).toString(), e);

		}

		try {
			imageSetCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(imageSetCombo).toString(), e);

		}
		try {
			okButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			okButton.setHorizontalTextPosition(4);
			okButton.setText("Open");
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(okButton).toString(), e);

		}

		try {
			cancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
		} catch (Exception e) {
			showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(cancelButton).toString(), e);

		}
	}
	public void initVariables() {
		// A ParameterObject supplied earlier through setParameterObject is kept; a fresh one is
		// made only when none is set.
		if (po == null) { // when po is not set this will create a new
            // parameter object
            po = new ParameterObject(); // there on if any one uses getParameter
            // from any other class, even though the
            // parameter object is not given to bean
            // he can get all properties registered there
        }
        Top = new JPanel();
		JSplitPane1 = new JSplitPane();
		JScrollPane2 = new JScrollPane();
		imageViewLabel = new JLabel();
		JPanel2 = new JPanel();
		JScrollPane1 = new JScrollPane();
		imageList = new JList();
		imageList.setCellRenderer(new MyCellRenderer());
		JPanel3 = new JPanel();
		imageSetCombo = new JComboBox();
		JPanel1 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
        // Registers this dialog on po, so it must run after po is settled above.
        initializeParameters();
	}


    public void setUpGUI(Container cont) {
		cont.add(Top, "Center");
		Top.setLayout(new BorderLayout(5, 5));
		Top.add(JSplitPane1, "Center");
		JSplitPane1.setRightComponent(JScrollPane2);
		JScrollPane2.getViewport().add(imageViewLabel);
		JSplitPane1.setLeftComponent(JPanel2);
		// Left side holds the set combo above the image list, right side the preview, with the
		// divider 133 pixels from the left.
		JSplitPane1.setDividerLocation(133);
		JPanel2.setLayout(new BorderLayout(5, 5));
		JPanel2.add(JScrollPane1, "Center");
		JScrollPane1.getViewport().add(imageList);
		JPanel2.add(JPanel3, "North");
		JPanel3.setLayout(new GridBagLayout());
		inset = new Insets(5, 5, 5, 5);
        // One cell with weightx 1 and horizontal fill, so the combo stretches across the panel
        // width.
        setConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel3.add(imageSetCombo, cons);
		Top.add(JPanel1, "South");
		// 1 is FlowLayout.CENTER, so Open and Cancel sit centred along the bottom.
		JPanel1.setLayout(new FlowLayout(1, 5, 5));
		JPanel1.add(okButton);
		JPanel1.add(cancelButton);
	}





	public void setUpConnections() {
		// Set change refills the list, list selection loads the preview, and both buttons set the
		// result and hide the dialog.
		imageSetCombo_imageSetCombo_conn    imageSetCombo_imageSetCombo_conn1    = new imageSetCombo_imageSetCombo_conn();
		imageSetCombo.addItemListener(imageSetCombo_imageSetCombo_conn1);

		okButton_okButton_conn    okButton_okButton_conn1    = new okButton_okButton_conn();
		okButton.addActionListener(okButton_okButton_conn1);

		cancelButton_cancelButton_conn    cancelButton_cancelButton_conn1    = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);

		imageList_imageList_conn    imageList_imageList_conn1    = new imageList_imageList_conn();
        imageList.addListSelectionListener(imageList_imageList_conn1);
	}

    public void showStatus(
            String s) {
        System.out.println("Internal Error :" + s);
    }

    /**
     * Output goes only to the console streams; the user sees nothing in the dialog.
     */
    public void showStatus(
            String s, Exception e) {
        System.out.println("Internal Error :" + s);
		e.printStackTrace();
    }
    /**
     * While po is null the properties are dropped; once initVariables has run, po is always set.
     */
    public void setProperties(
            Properties p) {
        if (po != null) {
            po.setParameters(p);
        }
    }

	/*
		ParameterChangeListener Implementation
	*/

	private void initializeParameters() {
		// we are intersted in any property change made by user
        if (po != null) {
            po.addParameterChangeListener(this);
		}
	}


    /**
     * Detaches this dialog from po's change notifications, undoing the registration made in
     * initVariables.
     */
    public void destroy() {
        if (po != null) {
            po.removeParameterChangeListener(this);
        }
    }

	/**
	 * Setting this after init replaces po without registering this dialog as its listener, since
	 * that happens only in initVariables.
	 */
	public void setParameterObject(
			ParameterObject paramObj) {
		po = paramObj;
	}

	public void parameterChanged(
			ParameterObject paramObj) {
	// parameter changes need no handling here
	}

	/**
	 * Modal dialog owned by the frame; pack sizes the still-empty dialog, which init later
	 * enlarges by fixed amounts.
	 */
	public MapBGImageViewer(
			JFrame parent, String title) {
		super(parent, title, true);
        pack();
	}

	public MapBGImageViewer() {
		super();
		pack();
	}

	/**
	 * Applet variant: parameters come from the applet, and closing the window disposes the dialog
	 * instead of hiding it.
	 */
	public MapBGImageViewer(
			Applet a) {
        applet = a;
		pack();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}


    /**
     * Copies every argument into the shared cons; the Insets object is stored by reference.
     */
    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets inset, int ipadx, int ipady) {
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = inset;
		cons.ipadx = ipadx;
		cons.ipady = ipady;
	}


	class imageSetCombo_imageSetCombo_conn
			implements ItemListener, Serializable {
		/**
		 * Fires for the deselected old set as well as the selected new one, so one change refills
		 * the list twice from the current selection.
		 */
		public void itemStateChanged(ItemEvent itemEvent) {
			populateBgImages();
		}
	}


	class imageList_imageList_conn
			implements ListSelectionListener, Serializable {
		/**
		 * No check on whether the selection is still adjusting, so a single click can load the
		 * preview more than once.
		 */
		public void valueChanged(
				ListSelectionEvent listSelectionEvent) {
            showImage();
		}
	}
	class okButton_okButton_conn
			implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent actionEvent) {
			// Null when no entry is selected, so callers may see null rather than an empty string.
			selectedImagePath = (String)imageList.getSelectedValue();
			setVisible(false);
		}
	}
	class cancelButton_cancelButton_conn
			implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent actionEvent) {
			selectedImagePath = "";
			setVisible(false);
		}
	}
}
