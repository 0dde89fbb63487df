/*
 * Shows a dialog for editing how one map link is drawn: its colour, line thickness, dash style and
 * arrowheads. The first setVisible(true) runs init, which creates the components, lays them out,
 * styles them, wires the buttons, fills the three combo boxes and, when link properties were
 * supplied, preselects the current values from them. Save copies the chosen values into a fresh
 * Properties object and hides the dialog, Cancel clears that object, and callers read the outcome
 * through getUpdatedProperties once the dialog is hidden. Each combo box lists plain number
 * strings and shows them through a custom renderer that paints a sample line.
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
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ModifyLinkDialog extends JDialog implements ParameterChangeListener  {
	
    /**
     * Guards init so the components are built and the combo boxes filled only on the first show;
     * later shows reuse them with their last selections.
     */
    private boolean initialized = false;
	private Applet applet = null;


// Internal variables

	private boolean running = false;

	JPanel Top = null; 
	JPanel linkPropsPanel = null;
	JLabel JLabel6 = null;
	JRadioButton srcRadioButton = null; 
	JRadioButton targetRadioButton = null; 
	JLabel JLabel7 = null; 
	JLabel JLabel8 = null; 
	JLabel JLabel9 = null;
	JButton linkColorButton = null;
	JComboBox linkTypeCombo = null;
	JComboBox linkThicknessCombo = null;
	JLabel JLabel1 = null;
	JComboBox linkArrowCombo = null;
	JPanel JPanel1 = null;
	JButton saveButton = null;
	JButton cancelButton = null;
	/**
	 * One shared constraints object that setConstraints overwrites before every add in setUpGUI;
	 * GridBagLayout copies the constraints on each add, so reusing it does not disturb earlier
	 * components.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	private ParameterObject po=null;

 /**
  * Showing runs init (a no-op after the first time) before the window appears; for the modal
  * dialog built by the three-argument constructor, super.setVisible(true) blocks until Save,
  * Cancel or the window close hides it.
  */
 public void setVisible(boolean visible) {
 	if(visible){
 		init();
 		start();
 	}else{
 		stop();
 	}
 	super.setVisible(visible);
}

/**
 * Only flips the running flag, and only when it is set, so repeated hides are harmless.
 */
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
 * Setup order matters: initVariables must create the components before setUpGUI places them,
 * setUpProperties styles them and setUpConnections attaches listeners. Any exception in those four
 * steps is printed through showStatus rather than thrown.
 */
public void init() {
	if (initialized) {
		return;
	}
	// Width and height are the current preferred size plus fixed margins of 500 and 321 pixels.
	setSize(getPreferredSize().width+500,getPreferredSize().height+321);
	if (getTitle() == null || getTitle().length() == 0) {
		setTitle("ScreenTitle");
	}

	Container container = getContentPane();
	container.setLayout(new BorderLayout());						
	try {
		initVariables();
		setUpGUI(container);
		setUpProperties();		
		setUpConnections();
	} catch (Exception ex) {
		showStatus("Error in init method",ex);
	}

	initialized = true;

	// These steps run after initialized is set, and outside the try, so they happen exactly once,
	// even when the setup inside the try failed. linkProps may be null here; only the
	// three-argument constructor sets it.
	linkThicknessCombo.setMaximumRowCount(5);
        linkThicknessCombo.setRenderer(new ThicknessCellRenderer(this));
        // Thickness choices are the strings "1" to "9"; ThicknessCellRenderer parses each back to
        // an int for the stroke width.
        for(int i=1;i<10;i++) {
            linkThicknessCombo.addItem(i+"");
        }

        linkArrowCombo.setMaximumRowCount(5);
        linkArrowCombo.setRenderer(new ArrowCellRenderer(this));
        // Arrow choices are "0" to "3": none, arrowhead at the start, at the end, or at both ends,
        // as drawn by ArrowCellRenderer.
        for(int i=0;i<4;i++) {
            linkArrowCombo.addItem(i+"");
        }

        linkTypeCombo.setMaximumRowCount(5);
        linkTypeCombo.setRenderer(new LinkDashStyleRenderer(this));
        // One item per entry of SymbolConstants.DASHCONSTANTS, so every item is a valid index into
        // that array for LinkDashStyleRenderer.
        for(int i=0;i<SymbolConstants.DASHCONSTANTS.length;i++) {
            linkTypeCombo.addItem(i+"");
        }

        if(linkProps != null) {
        srcRadioButton.setText(linkProps.getProperty("source"));
        targetRadioButton.setText(linkProps.getProperty("dest"));
        }
        // center the popup
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension size = getSize();
	    // Centres the dialog on screen; for a 1280x1024 screen and a 600x400 dialog, x = 640 - 300
	    // = 340 and y = 512 - 200 = 312.
	    int x = (int)((screenSize.getWidth() / 2.0) - (size.getWidth() / 2.0));
	    int y = (int)((screenSize.getHeight() / 2.0) - (size.getHeight() / 2.0));
	    setLocation(x, y);
	// Preselection runs only after the combo boxes are filled, because setSelectedItem on a
	// non-editable JComboBox leaves the selection unchanged when the item is not in its list.
	if(linkProps != null) {
		initialialize();
	}
}

    /**
     * Copies the incoming link properties into the controls. linkColor must be three decimal
     * components joined by colons, such as "0:128:255", and the other three values must equal one
     * of the combo strings exactly, such as thickness "3", to be selected.
     */
    private void initialialize() {
        String lColor = linkProps.getProperty("linkColor");
        String thickness = linkProps.getProperty("thickness");
        String linkType = linkProps.getProperty("linkType");
        String linkArrow = linkProps.getProperty("linkArrow");
        StringTokenizer token = new StringTokenizer(lColor,":") ;
        int red = Integer.parseInt(token.nextToken());
        int green = Integer.parseInt(token.nextToken());
        int blue = Integer.parseInt(token.nextToken());
        linkThicknessCombo.setSelectedItem(thickness);
        linkTypeCombo.setSelectedItem(linkType);
        linkArrowCombo.setSelectedItem(linkArrow);
        // The button shows the chosen colour as its background, so it must be opaque; save and the
        // colour chooser both read the colour back from this background.
        this.linkColorButton.setOpaque(true);
        linkColorButton.setBackground(new Color(red,green,blue));
    }

    /**
     * Returns the values saved by the last Save, or null after Cancel or before any save; closing
     * the window another way leaves whatever it held before.
     */
    public Properties getUpdatedProperties() {
        return updatedProps;

    }

    Properties updatedProps = null;
     /**
      * Rebuilds the result from the controls, using the same formats that initialialize reads, so
      * a saved set can be passed back in later: a colour of (0,128,255) becomes "0:128:255", and
      * the combo selections are stored as their strings, such as "3".
      */
     private void save() {
        updatedProps = new Properties();

        Color lColor = linkColorButton.getBackground();
        updatedProps.setProperty("linkColor",lColor.getRed()+":"+lColor.getGreen()+":"+lColor.getBlue());
        updatedProps.setProperty("thickness",linkThicknessCombo.getSelectedItem()+"");
        updatedProps.setProperty("linkType",linkTypeCombo.getSelectedItem()+"");
        updatedProps.setProperty("linkArrow",linkArrowCombo.getSelectedItem()+"");

    }

/**
 * A non-null value from the ParameterObject field wins; otherwise the applet is asked when one was
 * given, else Utility. Only URLPREFIX gets a fallback path when every source returns null; any
 * other missing key yields null.
 */
public String getParameter(String input){
		if(po!=null && po.getParameter(input)!=null){
			return (String)po.getParameter(input);
		}
		String value = null;
		if(applet!=null){
			value = applet.getParameter(input);
		}else{
			value = (String)Utility.getParameter(input);
		} 
		if(value==null   && input.equals("URLPREFIX")){
			value ="./projects/AdvMapMaker/xml";
		}
		return value;	
}

/**
 * Each component is styled in its own try block, so a failure on one is printed and the rest are
 * still styled. Font style 0 is plain and new Color(0) is black.
 */
public void setUpProperties() {
	try {
		linkPropsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Link Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12), new Color(0)));			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + linkPropsPanel, ex);		
	}								
	try {
		JLabel6.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel6.setFont(new Font("SansSerif", 0, 12));
		JLabel6.setForeground(new Color(0));
		JLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
		JLabel6.setText("Link Status");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + JLabel6, ex);		
	}								
	try {
		srcRadioButton.setFont(new Font("SansSerif", 0, 12));
		srcRadioButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		srcRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
		srcRadioButton.setVerticalAlignment(SwingConstants.CENTER);
		srcRadioButton.setVerticalTextPosition(SwingConstants.CENTER);
		srcRadioButton.setText("Source");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + srcRadioButton, ex);		
	}								
	try {
		targetRadioButton.setFont(new Font("SansSerif", 0, 12));
		targetRadioButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		targetRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
		targetRadioButton.setVerticalAlignment(SwingConstants.CENTER);
		targetRadioButton.setVerticalTextPosition(SwingConstants.CENTER);
		targetRadioButton.setText("Target");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + targetRadioButton, ex);		
	}								
	try {
		JLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel7.setFont(new Font("SansSerif", 0, 12));
		JLabel7.setForeground(new Color(0));
		JLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
		JLabel7.setText("Link Thickness");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + JLabel7, ex);		
	}								
	try {
		JLabel8.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel8.setFont(new Font("SansSerif", 0, 12));
		JLabel8.setForeground(new Color(0));
		JLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
		JLabel8.setText("Link Type");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + JLabel8, ex);		
	}								
	try {
		JLabel9.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel9.setFont(new Font("SansSerif", 0, 12));
		JLabel9.setForeground(new Color(0));
		JLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
		JLabel9.setText("Link Color");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + JLabel9, ex);		
	}								
	try {
		linkColorButton.setFont(new Font("SansSerif", 0, 12));
		linkColorButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		linkColorButton.setText(" ");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + linkColorButton, ex);		
	}								
	try {
		linkTypeCombo.setFont(new Font("SansSerif", 0, 12));
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + linkTypeCombo, ex);		
	}								
	try {
		linkThicknessCombo.setFont(new Font("SansSerif", 0, 12));
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + linkThicknessCombo, ex);		
	}								
	try {
		JLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		JLabel1.setFont(new Font("SansSerif", 0, 12));
		JLabel1.setForeground(new Color(0));
		JLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
		JLabel1.setText("Link Arrow");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + JLabel1, ex);		
	}								
	try {
		linkArrowCombo.setFont(new Font("SansSerif", 0, 12));
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + linkArrowCombo, ex);		
	}								
	try {
		saveButton.setFont(new Font("SansSerif", 0, 12));
		saveButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		saveButton.setText("Save");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + saveButton, ex);		
	}								
	try {
		cancelButton.setFont(new Font("SansSerif", 0, 12));
		cancelButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		cancelButton.setText("Cancel");			
	} catch(Exception ex) {
		showStatus("Exception while setting properties for bean " + cancelButton, ex);		
	}								
} 

public void initVariables(){
	// A ParameterObject supplied earlier through setParameterObject is kept; one is created here
	// only when none was set.
	if (po==null){
		po = new ParameterObject();		
	}
	Top = new javax.swing.JPanel();
	linkPropsPanel = new javax.swing.JPanel();
	JLabel6 = new javax.swing.JLabel();
	srcRadioButton = new javax.swing.JRadioButton();
	targetRadioButton = new javax.swing.JRadioButton();
	JLabel7 = new javax.swing.JLabel();
	JLabel8 = new javax.swing.JLabel();
	JLabel9 = new javax.swing.JLabel();
	linkColorButton = new javax.swing.JButton();
	linkTypeCombo = new javax.swing.JComboBox();
	linkThicknessCombo = new javax.swing.JComboBox();
	JLabel1 = new javax.swing.JLabel();
	linkArrowCombo = new javax.swing.JComboBox();
	JPanel1 = new javax.swing.JPanel();
	saveButton = new javax.swing.JButton();
	cancelButton = new javax.swing.JButton();
	
	// Registers the dialog as a listener on the ParameterObject field; destroy is the matching
	// removal.
	initializeParameters();
	
}

/**
 * Builds a five-row grid inside linkPropsPanel: row 0 holds the status label with the source and
 * target radio buttons, and rows 1 to 4 pair the thickness, type, colour and arrow labels with
 * controls spanning two columns. Save and Cancel sit in a centred flow panel along the bottom.
 */
public void setUpGUI(Container container){
	container.add(Top, "Center");
	Top.setLayout(new java.awt.BorderLayout(5, 5));
	Top.add(linkPropsPanel, "Center");
	linkPropsPanel.setLayout(new java.awt.GridBagLayout());
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc = this.cons;
	java.awt.GridBagConstraints gbc1 = this.cons;
	// Anchor 13 is GridBagConstraints.EAST, so labels sit at the right of their cell next to the
	// control; fill 2 is HORIZONTAL and anchor 10 is CENTER.
	setConstraints(0, 0, 1, 1, 0.3, 0.0D, 13, 2, inset, 0, 0);
	linkPropsPanel.add(JLabel6, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc2 = this.cons;
	java.awt.GridBagConstraints gbc3 = this.cons;
	setConstraints(1, 0, 1, 1, 0.5, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(srcRadioButton, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc4 = this.cons;
	java.awt.GridBagConstraints gbc5 = this.cons;
	setConstraints(2, 0, 1, 1, 0.5, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(targetRadioButton, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc6 = this.cons;
	java.awt.GridBagConstraints gbc7 = this.cons;
	setConstraints(0, 1, 1, 1, 0.3, 0.0D, 13, 2, inset, 0, 0);
	linkPropsPanel.add(JLabel7, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc8 = this.cons;
	java.awt.GridBagConstraints gbc9 = this.cons;
	setConstraints(0, 2, 1, 1, 0.3, 0.0D, 13, 2, inset, 0, 0);
	linkPropsPanel.add(JLabel8, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc10 = this.cons;
	java.awt.GridBagConstraints gbc11 = this.cons;
	setConstraints(0, 3, 1, 1, 0.3, 0.0D, 13, 2, inset, 0, 0);
	linkPropsPanel.add(JLabel9, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc12 = this.cons;
	java.awt.GridBagConstraints gbc13 = this.cons;
	setConstraints(1, 3, 2, 1, 0.7, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(linkColorButton, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc14 = this.cons;
	java.awt.GridBagConstraints gbc15 = this.cons;
	setConstraints(1, 2, 2, 1, 0.7, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(linkTypeCombo, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc16 = this.cons;
	java.awt.GridBagConstraints gbc17 = this.cons;
	setConstraints(1, 1, 2, 1, 0.1, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(linkThicknessCombo, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc18 = this.cons;
	java.awt.GridBagConstraints gbc19 = this.cons;
	setConstraints(0, 4, 1, 1, 0.3, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(JLabel1, this.cons);
	inset = new java.awt.Insets(5, 5, 5, 5);
	java.awt.GridBagConstraints gbc20 = this.cons;
	java.awt.GridBagConstraints gbc21 = this.cons;
	setConstraints(1, 4, 2, 1, 0.7, 0.0D, 10, 2, inset, 0, 0);
	linkPropsPanel.add(linkArrowCombo, this.cons);
	Top.add(JPanel1, "South");
	// Alignment 1 is FlowLayout.CENTER with 5-pixel gaps between the two buttons.
	JPanel1.setLayout(new java.awt.FlowLayout(1, 5, 5));
	JPanel1.add(saveButton);
	JPanel1.add(cancelButton);
	
}

/**
 * Each listener is an inner class, so its handler reaches this dialog's fields and methods
 * directly.
 */
public void setUpConnections(){
	saveButton_saveButton_conn saveButton_saveButton_conn1 = new saveButton_saveButton_conn();
	saveButton.addActionListener(saveButton_saveButton_conn1);
	cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
	cancelButton.addActionListener(cancelButton_cancelButton_conn1);
	linkColorButton_linkColorButton_conn linkColorButton_linkColorButton_conn1 = new
		linkColorButton_linkColorButton_conn();
	linkColorButton.addActionListener(linkColorButton_linkColorButton_conn1);
	
}

public void showStatus(String message) {
	System.out.println("Internal Error :" + message);
	
}

/**
 * Prints the message and the stack trace to the console; nothing is shown in the user interface.
 */
public void showStatus(String message, Exception ex) {
	System.out.println("Internal Error :" + message);
	ex.printStackTrace();
	
}


	/**
	 * Parent for the colour chooser; it stays null unless the three-argument constructor is used.
	 */
	private JFrame frame = null;
       private Properties linkProps = null;

	/**
	 * The third super argument makes the dialog modal, so the caller's setVisible(true) returns
	 * only after the dialog is hidden and getUpdatedProperties can then be read. The supplied
	 * properties are applied on the first show, not here.
	 */
	public ModifyLinkDialog(JFrame fr, String title, Properties props) {
		super(fr,title,true);
                frame = fr;
		linkProps = props;
		pack();
	}

	public ModifyLinkDialog() {
		pack();
	}

	/**
	 * Parameters are then looked up through this applet in getParameter, and closing the window
	 * disposes the dialog.
	 */
	public ModifyLinkDialog(Applet applet) {
		this.applet = applet;
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

        /**
         * Forwards only when a ParameterObject field is present, which is after setParameterObject
         * or the first show; calls made before either are dropped.
         */
        public void setProperties(Properties props){
		if(po!=null){
			po.setParameters(props);
		}
	}
	
	private void initializeParameters() {
		if(po!=null){
			po.addParameterChangeListener(this);	
		}
	}

	public void destroy() {
		if(po!=null){
			po.removeParameterChangeListener(this);
		}
	}	
	/**
	 * Must be called before the first show for initVariables to keep this object and register the
	 * listener on it.
	 */
	public void setParameterObject(ParameterObject paramObj) {	
		this.po=paramObj;
	}	
	public void parameterChanged(ParameterObject paramObj){
		
	}
	
	/**
	 * Copies all eleven GridBagConstraints values into the shared cons object; callers then pass
	 * cons to add.
	 */
	public void setConstraints(int x, int y, int w, int h, double wtx, double wty, int anchor, int fill, Insets insets, int px, int py){ 
		cons.gridx = x;
		cons.gridy = y;
		cons.gridwidth = w;
		cons.gridheight = h;
		cons.weightx = wtx;
		cons.weighty = wty;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = insets;
		cons.ipadx = px;
		cons.ipady = py;
	}

	/**
	 * Saves before hiding, so the result is ready when a modal setVisible(true) returns to its
	 * caller.
	 */
	class saveButton_saveButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			save();
                        setVisible(false);
		}
	}

	/**
	 * Clearing the result lets callers tell a cancel from a save by checking getUpdatedProperties
	 * for null.
	 */
	class cancelButton_cancelButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			updatedProps = null;
                        setVisible(false);
		}
	}

	class linkColorButton_linkColorButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			// showDialog returns null when the chooser is cancelled, in which case the button
			// keeps its current colour.
			Color c = JColorChooser.showDialog(frame,"Select Color",linkColorButton.getBackground());
                        if(c != null)
                           linkColorButton.setBackground(c);
		}
	}

    /**
     * One label instance serves every cell: each call stamps the current value into thick and
     * returns the same label, which then paints a horizontal line that thick across its middle.
     */
    static class ThicknessCellRenderer extends JLabel implements ListCellRenderer {
       int thick;

       public ThicknessCellRenderer(ModifyLinkDialog owner) {
              this.owner = owner;
              thick = 1;
              setOpaque(true);
       }

       public Component getListCellRendererComponent(JList list, Object value,
                                                     int index, boolean isSelected,
                                                     boolean cellHasFocus) {
             // Values are the number strings added in init, for example "4" gives a 4-pixel
             // stroke.
             thick = Integer.parseInt(value.toString());
             // A single space gives the label the height of a line of text, so the drawn line has
             // room.
             setText(" ");
             return this;
       }

       /**
        * super paints the opaque background first, then the line is drawn at half the cell height,
        * for example y = 10 in a 20-pixel cell.
        */
       public void paintComponent(Graphics g) {
              super.paintComponent(g);
              Graphics2D gr2d = (Graphics2D)g;
              gr2d.setStroke(new BasicStroke(thick));

              int height = getBounds().height/2;
              int width = getBounds().width;

              gr2d.drawLine(0,height,width,height);
       }
        private final ModifyLinkDialog owner;
  }

    /**
     * Draws a 2-pixel line with arrowheads chosen by the parsed value; each arrowhead is two
     * strokes running 10 pixels back and 10 pixels up or down from an end.
     */
    static class ArrowCellRenderer extends JLabel implements ListCellRenderer {
       int arrow;

       public ArrowCellRenderer(ModifyLinkDialog owner) {
              this.owner = owner;
              // -1 matches no case, so until a value arrives only the plain line is drawn.
              arrow = -1;
              setOpaque(true);
       }

       public Component getListCellRendererComponent(JList list, Object value,
                                                     int index, boolean isSelected,
                                                     boolean cellHasFocus) {
             // A null value, as JComboBox passes when nothing is selected, keeps the previous
             // arrow and text.
             if(value != null) {
               arrow = Integer.parseInt(value.toString());
               setText(" ");
             }
             return this;
       }

       public void paintComponent(Graphics g) {
              super.paintComponent(g);
              Graphics2D gr2d = (Graphics2D)g;
              gr2d.setStroke(new BasicStroke(2f));

              int height = getBounds().height/2;
              int width = getBounds().width;

              gr2d.drawLine(0,height,width,height);
              // Case 1 heads the left end, case 2 the right end, case 3 both; 0 and any other
              // value leave a plain line.
              switch(arrow) {
                 case 1 : gr2d.drawLine(0,height,10,height-10);
                              gr2d.drawLine(0,height,10,height+10);
                              break;
                 case 2 : gr2d.drawLine(width,height,width-10,height-10);
                                gr2d.drawLine(width,height,width-10,height+10);
                                break;
                 case 3 : gr2d.drawLine(0,height,10,height-10);
                              gr2d.drawLine(0,height,10,height+10);
                              gr2d.drawLine(width,height,width-10,height-10);
                                gr2d.drawLine(width,height,width-10,height+10);
                                break;
              }
       }
        private final ModifyLinkDialog owner;
  }



  /**
   * Paints a 2-pixel round-capped sample line using the dash pattern at the parsed index in
   * SymbolConstants.DASHCONSTANTS.
   */
  static class LinkDashStyleRenderer extends JLabel implements ListCellRenderer {

        int style;

       public LinkDashStyleRenderer(ModifyLinkDialog owner) {
              this.owner = owner;
              style = 0;
              setOpaque(true);
       }

       public Component getListCellRendererComponent(JList list, Object value,
                                                     int index, boolean isSelected,
                                                     boolean cellHasFocus) {
             style = Integer.parseInt(value.toString());
             setText(" ");
             return this;
       }

       public void paintComponent(Graphics g) {
              super.paintComponent(g);
              Graphics2D gr2d = (Graphics2D)g;
              // The dash array comes straight from SymbolConstants.DASHCONSTANTS[style], so style
              // must lie between 0 and that array's length minus one, which the items added in
              // init do.
              gr2d.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, SymbolConstants.DASHCONSTANTS[style], 1.0f));

              int height = getBounds().height/2;
              int width = getBounds().width;

              gr2d.drawLine(0,height,width,height);
       }
    private final ModifyLinkDialog owner;
  }

}
