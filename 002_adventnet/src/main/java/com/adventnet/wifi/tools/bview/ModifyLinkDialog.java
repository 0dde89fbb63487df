/*
 * Shows a Swing dialog for editing a link's colour, line thickness, dash style and arrow ends. It
 * is pre-filled from a Properties object and returns the edited values as a new one. The first
 * showing runs init once: it creates the components, lays them out, styles them, wires the button
 * listeners and fills the three combo boxes with numeric strings drawn by custom renderers, then
 * copies any incoming values into the controls. Save writes the controls into updatedProps and
 * hides the dialog. With the modal constructor, setVisible(true) blocks until the dialog is
 * hidden, after which getUpdatedProperties is null unless Save was pressed. getParameter looks in
 * a shared ParameterObject before falling back to the applet or Utility.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>ModifyLinkDialog</code> modal dialog is used to
 * configure the properties of an existing link.
 *
 */
public class ModifyLinkDialog
		extends JDialog
            implements ParameterChangeListener
{
        /**
         * Set once init has run, so later showings reuse the built components and keep whatever
         * the controls last held rather than reloading linkProps.
         */
        private boolean initialized = false;
        private Applet applet = null;
	/**
	 * Toggled only by start and stop; no other method here reads it.
	 */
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
	 * Shared constraints object rewritten by setConstraints before each add in setUpGUI;
	 * GridBagLayout copies the constraints when a component is added, so reusing this one does not
	 * alter earlier placements.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;

        /**
         * First source consulted by getParameter; initVariables creates one only if
         * setParameterObject has not supplied one, and this dialog then registers itself as its
         * listener.
         */
        private ParameterObject po = null;
        
/** <br>
 *  Overridden here to start/stop the dialog
 *  as soon as the visible state is changed 
 *  @param visible is a boolean 
 *  @return void */

	public void setVisible(boolean visible) {
		// Cleared on every show before the controls are built, so a result from an earlier Save
		// does not carry into this showing.
		if (visible) {   // if truly visible
			updatedProps = null;
			this.init();
			this.start();
		} else { // if only hiding the frame
			this.stop();
		}
		// Called last so that init has filled the content pane before the window appears; with the
		// modal constructor this call blocks until Save, Cancel or closing hides the dialog.
		super.setVisible(visible);
	}

/** <br>
 *  This method is used as a replacement for the method 
 *  stop() in java.applet.Applet
 *  @return void */

	public void stop() {
		if (!running) {
			return;
		}
		running = false;
	
	}

/** <br>
 *  This method is used as a replacement for the method 
 *  start() in java.applet.Applet
 *  @return void */

	public void start() {
		if (running) {
			return;
		}
		
                running = true;
	}

        /**
         * Builds the dialog once; the four setup steps must run in this order because setUpGUI,
         * setUpProperties and setUpConnections all use the components that initVariables creates.
         */
        public void init(){
		if (initialized) {
			return;
		}
		/*
		The following code sets the dialog's initial size and,
		when no title was given, the title bar by the call to <code>setTitle</code>.  
		*/
		this.setSize(this.getPreferredSize().width + 500, this.getPreferredSize().height + 321);

		if (this.getTitle() == null || this.getTitle().length() == 0) {
			this.setTitle("ScreenTitle");
		}

		/*
		The assumption about the contents of the frame is that
		it is constructed of <code>Container</code>s and
		<code>Component</code>s.
		In case, of a window or a dialog, the content pane is set as BorderLayout
		by default.
		*/
		Container container = this.getContentPane();
		container.setLayout(new BorderLayout());
		// An exception in any of the four steps is printed, and init still marks itself
		// initialized, so setup is not retried on the next showing.
		try {

			this.initVariables();
			this.setUpGUI(container);
			this.setUpProperties();
			this.setUpConnections();
		} catch (Exception ex) {
		    showStatus("Error in init method", ex);
		}
		
		initialized = true;
                // Renderers are installed before items are added; the first addItem on an empty
                // combo selects that item, so the combo face is already drawn by the custom
                // renderer.
                linkThicknessCombo.setMaximumRowCount(5);
                linkThicknessCombo.setRenderer(new ThicknessCellRenderer(this));
                
                // Thickness items are the strings "1" to "9"; ThicknessCellRenderer parses each
                // one back into a stroke width in pixels.
                for(int i=1;i<10;i++){
                    linkThicknessCombo.addItem(i+"");
                }
                
                linkArrowCombo.setMaximumRowCount(5);
                linkArrowCombo.setRenderer(new ArrowCellRenderer(this));
                
                // Arrow items "0" to "3" are codes read by ArrowCellRenderer: 0 draws no head, 1 a
                // head at the left end, 2 at the right end, 3 at both.
                for(int i=0;i<4;i++){
                    linkArrowCombo.addItem(i+"");
                }
                
                linkTypeCombo.setMaximumRowCount(5);
                linkTypeCombo.setRenderer(new LinkDashStyleRenderer(this));
                
                // Dash items are index strings into SymbolConstants.DASHCONSTANTS, one per entry,
                // so LinkDashStyleRenderer can find the pattern by parsing the item.
                for(int i=0;i<SymbolConstants.DASHCONSTANTS.length;i++){
                    linkTypeCombo.addItem(i+"");
                }
                
                // linkProps is set only by the (JFrame, String, Properties) constructor, and then
                // must hold source, dest, linkColor, thickness, linkType and linkArrow. The other
                // constructors leave it null and the fields keep their defaults.
                if(linkProps != null){
                    // These run after setUpProperties, so the link's source and destination names
                    // replace the default Source and Target texts.
                    srcRadioButton.setText(linkProps.getProperty("source"));
                    targetRadioButton.setText(linkProps.getProperty("dest"));
                }
                        
                // Centres the dialog using the size set at the start of init; e.g. a 1280x800
                // screen and a 520x350 dialog give the location (380, 225).
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension size = this.getSize();
                int x = (int) (screenSize.getWidth()/2 - size.getWidth()/2);
                int y = (int) (screenSize.getHeight()/2 - size.getHeight()/2);
                this.setLocation(x, y);
                
                if(linkProps != null){
                    // Runs last so the combos already hold their items, since setSelectedItem
                    // matches against those strings.
                    initialialize();
                }
                
        }
        
        /**
         * Copies colour, thickness, dash type and arrow from linkProps into the controls. The
         * colour must be three colon-separated integers, e.g. "255:128:0" gives orange; fewer
         * tokens, a non-number or a value outside 0 to 255 throws from StringTokenizer,
         * Integer.parseInt or Color.
         */
        private void initialialize(){
            String lColor = linkProps.getProperty("linkColor");
            String thickness = linkProps.getProperty("thickness");
            String linkType = linkProps.getProperty("linkType");
            String linkArrow = linkProps.getProperty("linkArrow");
            
            StringTokenizer token = new StringTokenizer(lColor,":");
            int red = Integer.parseInt(token.nextToken());
            int green = Integer.parseInt(token.nextToken());
            int blue = Integer.parseInt(token.nextToken());
            
            // On these non-editable combos the selection changes only when the value equals an
            // item, e.g. thickness "4" selects the fourth entry, while "12" or " 4" leaves the
            // current selection in place.
            linkThicknessCombo.setSelectedItem(thickness);
            linkTypeCombo.setSelectedItem(linkType);
            linkArrowCombo.setSelectedItem(linkArrow);
            
            // Opaque so the button paints its background, which save later reads back as the
            // chosen colour.
            linkColorButton.setOpaque(true);
            linkColorButton.setBackground(new Color(red,green,blue));
        }
        
	/**
	 * This is null until Save is pressed in the current showing, and after Cancel.
	 */
	public Properties getUpdatedProperties(){
              return updatedProps;  
        }
        
        Properties updatedProps = null;
        /**
         * Builds a fresh Properties in the same formats initialialize reads, so a saved result can
         * be passed back in as linkProps: colour as "r:g:b" from the button background, the other
         * three as the selected item strings. A combo with no selection is written as "null".
         * Source and destination are not included.
         */
        private void save(){
            updatedProps = new Properties();
            
            Color lColor = linkColorButton.getBackground();
            
            updatedProps.setProperty("linkColor",lColor.getRed()+":"+lColor.getGreen()+":"+lColor.getBlue());
            updatedProps.setProperty("thickness",linkThicknessCombo.getSelectedItem()+"");
            updatedProps.setProperty("linkType",linkTypeCombo.getSelectedItem()+"");
            updatedProps.setProperty("linkArrow",linkArrowCombo.getSelectedItem()+"");
        }
        
        /**
         * Looks a key up in order: the ParameterObject, then the applet if one was given to the
         * constructor, otherwise Utility.getParameter. Only URLPREFIX gets a default when every
         * source returns null; other missing keys return null.
         */
        public String getParameter (String input) {

		String value = null;

                if(po!=null && po.getParameter(input)!=null){
                    return (String)po.getParameter(input);
                }
		if (applet != null) {
			value = applet.getParameter(input);		
		} else {
			value = (String) Utility.getParameter(input);
		}

		if (value == null  && input.equals("URLPREFIX")) {

//			Default location used when URLPREFIX is not supplied

			value = "./projects/AdvMapMaker/xml" ;
		}
		return value;
	}

        /**
         * Each component is styled inside its own try block, so a failure on one is reported and
         * the rest are still styled. The numbers used below are SwingConstants values (2 is LEFT,
         * 4 is RIGHT, 0 is CENTER), and font style 0 is Font.PLAIN.
         */
        public void setUpProperties(){
        try {
		// Setting the properties for bean linkPropsPanel
		linkPropsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), 
			"Link Properties", 
			TitledBorder.DEFAULT_JUSTIFICATION, 
			TitledBorder.DEFAULT_POSITION, 
			new java.awt.Font("Dialog", 0, 12), 
			new Color(0, 0, 0)));
	} catch (Exception ex) {
		showStatus("Exception while setting properties for bean " + linkPropsPanel, ex);
	}


		try {
			// Setting the properties for bean JLabel6
			JLabel6.setHorizontalAlignment(2);
			JLabel6.setFont(new java.awt.Font("SansSerif", 0, 12));
			JLabel6.setForeground(new Color(0, 0, 0));
			JLabel6.setHorizontalTextPosition(4);
			JLabel6.setText("Link Status");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + JLabel6, ex);
		}

		try {
			// Setting the properties for bean srcRadioButton
			srcRadioButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			srcRadioButton.setHorizontalTextPosition(4);
			srcRadioButton.setHorizontalAlignment(2);
			srcRadioButton.setVerticalAlignment(0);
			srcRadioButton.setVerticalTextPosition(0);
			srcRadioButton.setText("Source");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + srcRadioButton, ex);
		}

		try {
			// Setting the properties for bean targetRadioButton
			targetRadioButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			targetRadioButton.setHorizontalTextPosition(4);
			targetRadioButton.setHorizontalAlignment(2);
			targetRadioButton.setVerticalAlignment(0);
			targetRadioButton.setVerticalTextPosition(0);
			targetRadioButton.setText("Target");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + targetRadioButton, ex);
		}

		try {
			// Setting the properties for bean JLabel7
			JLabel7.setHorizontalAlignment(2);
			JLabel7.setFont(new java.awt.Font("SansSerif", 0, 12));
			JLabel7.setForeground(new Color(0, 0, 0));
			JLabel7.setHorizontalTextPosition(4);
			JLabel7.setText("Link Thickness");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + JLabel7, ex);
		}

		try {
			// Setting the properties for bean JLabel8
			JLabel8.setHorizontalAlignment(2);
			JLabel8.setFont(new java.awt.Font("SansSerif", 0, 12));
			JLabel8.setForeground(new Color(0, 0, 0));
			JLabel8.setHorizontalTextPosition(4);
			JLabel8.setText("Link Type");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + JLabel8, ex);
		}

		try {
			// Setting the properties for bean JLabel9
			JLabel9.setHorizontalAlignment(2);
			JLabel9.setFont(new java.awt.Font("SansSerif", 0, 12));
			JLabel9.setForeground(new Color(0, 0, 0));
			JLabel9.setHorizontalTextPosition(4);
			JLabel9.setText("Link Color");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + JLabel9, ex);
		}

		try {
			// Setting the properties for bean linkColorButton
			linkColorButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			linkColorButton.setHorizontalTextPosition(4);
			linkColorButton.setText(" ");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + linkColorButton, ex);
		}

		try {
			// Setting the properties for bean linkTypeCombo
			linkTypeCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + linkTypeCombo, ex);
		}

		try {
			// Setting the properties for bean linkThicknessCombo
			linkThicknessCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + linkThicknessCombo, ex);
		}

		try {
			// Setting the properties for bean JLabel1
			JLabel1.setHorizontalAlignment(2);
			JLabel1.setFont(new java.awt.Font("SansSerif", 0, 12));
			JLabel1.setForeground(new Color(0, 0, 0));
			JLabel1.setHorizontalTextPosition(4);
			JLabel1.setText("Link Arrow");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + JLabel1, ex);
		}

		try {
			// Setting the properties for bean linkArrowCombo
			linkArrowCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + linkArrowCombo, ex);
		}

		try {
			// Setting the properties for bean saveButton
			saveButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			saveButton.setHorizontalTextPosition(4);
			saveButton.setText("Save");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + saveButton, ex);
		}

		try {
			// Setting the properties for bean cancelButton
			cancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + cancelButton, ex);
		}

	}

        
        
        /**
         * Creates every component afresh; it must run before setUpGUI and the rest of init, which
         * assume these fields are non-null.
         */
        public void initVariables(){
         // A ParameterObject supplied through setParameterObject before the first show is kept;
         // otherwise a new one is created here.
         if(po==null){
            po = new ParameterObject();
	}
		Top = new JPanel();
		linkPropsPanel = new JPanel();
		JLabel6 = new JLabel();
		srcRadioButton = new JRadioButton();
		targetRadioButton = new JRadioButton();
		JLabel7 = new JLabel();
		JLabel8 = new JLabel();
		JLabel9 = new JLabel();
		linkColorButton = new JButton();
		linkTypeCombo = new JComboBox();
		linkThicknessCombo = new JComboBox();
		JLabel1 = new JLabel();
		linkArrowCombo = new JComboBox();
		JPanel1 = new JPanel();
		saveButton = new JButton();
		cancelButton = new JButton();
                
                // Registers this dialog as a listener on whichever ParameterObject is now in
                // place.
                initializeParameters();
        }

        
	/**
	 * Lays out five rows in the titled panel: labels in column 0 and controls spanning columns 1
	 * and 2, except row 0, where the source and target buttons take one column each. The rows are
	 * status, thickness, type, colour and arrow, and Save and Cancel sit in a centred row below.
	 */
	public void setUpGUI(Container container){
            container.add(Top, BorderLayout.CENTER);

		Top.setLayout(new BorderLayout(5, 5));

		Top.add(linkPropsPanel, BorderLayout.CENTER);
		linkPropsPanel.setLayout(new GridBagLayout());

		inset = new Insets(5, 5, 5, 5);
                setConstraints(0, 0, 1, 1, 0.3, 0.0, GridBagConstraints.EAST , GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(JLabel6 , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(srcRadioButton , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(2, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(targetRadioButton , cons);


		inset = new Insets(5, 5, 5, 5);
                setConstraints(0, 1, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(JLabel7 , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(0, 2, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(JLabel8 , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(0, 3, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(JLabel9 , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(1, 3, 2, 1, 0.7, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(linkColorButton , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(1, 2, 2, 1, 0.7, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(linkTypeCombo , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(1, 1, 2, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(linkThicknessCombo , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(0, 4, 1, 1, 0.3, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(JLabel1 , cons);

		inset = new Insets(5, 5, 5, 5);
                setConstraints(1, 4, 2, 1, 0.7, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		linkPropsPanel.add(linkArrowCombo , cons);

		Top.add(JPanel1, BorderLayout.SOUTH);
		JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel1.add(saveButton);
		JPanel1.add(cancelButton);

        }
        
	/** 
 *  Adds listener to all the Components
 *  */

	public void setUpConnections () {

		// Only the three buttons get listeners; save reads the combos and the colour button
		// directly when Save is pressed.
		saveButton_saveButton_conn saveButton_saveButton_conn1 = new saveButton_saveButton_conn();
		saveButton.addActionListener(saveButton_saveButton_conn1);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);
		linkColorButton_linkColorButton_conn linkColorButton_linkColorButton_conn1 = new linkColorButton_linkColorButton_conn();
		linkColorButton.addActionListener(linkColorButton_linkColorButton_conn1);
	}

/** <br>
 *  Print the message passed to it to System.out
 *  Could be changed to print to a dialog
 *  @param message is a message to be printed
 *  @return void */

	public void showStatus(String message) {
		System.out.println( "Internal Error :" + message );
	}

	/** <br>
	 *  Print the message passed to it to System.out
	 *  Could be changed to print to a dialog
	 *  @param message is a message to be printed
	 *  @return void */
 		
	public void showStatus(String message, Exception ex) {
		System.out.println( "Internal Error :" + message );
		ex.printStackTrace();
	}

        
        /**
         * Owner given to the modal constructor, also used as the colour chooser's parent; it stays
         * null with the other constructors.
         */
        private JFrame frame = null;
        private Properties linkProps = null;

        /** Creates a new instance of ModifyLinkDialog */
        public ModifyLinkDialog(JFrame fr,String title,Properties props) {
            // Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
            // dialog is hidden.
            super(fr,title,true);
            frame = fr;
            linkProps = props;
            
            // pack runs before init has added anything, so it sizes only the empty dialog, and
            // init later derives the real size from this preferred size plus 500 by 321.
            pack();
        }

        /**
         * No owner and no linkProps: the dialog is not modal and the controls keep their default
         * values.
         */
        public ModifyLinkDialog() {
            pack();
        }
        
         public ModifyLinkDialog(Applet applet) {
               this.applet = applet;
               pack();
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes it.
        this.setDefaultCloseOperation(2);
    }
     
    /**
     * Has no effect until a ParameterObject exists, that is, after setParameterObject or the first
     * showing.
     */
    public void setProperties(Properties props){
        if(po!=null){
            po.setParameters(props);
        }
    }
        
    private void initializeParameters() {
                                                                                                                                                         
        if (po != null) {
            po.addParameterChangeListener(this);
                                                                                                                                                         
        }
    }
    /**
     * Undoes the registration made in initializeParameters, so the ParameterObject no longer
     * notifies this dialog.
     */
    public void destroy(){
        if(po!=null){
            po.removeParameterChangeListener(this);
        }
    }
                                                                                                                                                         
        /**
         * Call this before the first show for the object to be both used for lookups and
         * registered with; a later call changes the lookup source but leaves the listener on the
         * previous object.
         */
        public void setParameterObject(ParameterObject paramObj){
                po = paramObj;
        }
                                                                                                                                                         
                                                                                                                                                         
        public void parameterChanged(ParameterObject paramObj){
                      return;
        }

        /**
         * Overwrites every field of the shared cons, so nothing from the previous component
         * carries over to the next add.
         */
        public void setConstraints(int x,int y,int width, int height,double wtX, double wtY,int anchor,int fill,Insets inset,int padX,int padY){
	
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
     * One label instance draws every cell: getListCellRendererComponent parses the item as an
     * index into SymbolConstants.DASHCONSTANTS, and paintComponent, which Swing calls right after,
     * strokes a 2-pixel line with that dash pattern across the cell. Selection colours are not
     * applied.
     */
    static class LinkDashStyleRenderer extends JLabel implements ListCellRenderer {
	
	int style;
        private final ModifyLinkDialog dialog;
		
	public LinkDashStyleRenderer(ModifyLinkDialog dialog) {
            this.dialog = dialog;
	style = 0;
	setOpaque(true);
	}
		
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	style = Integer.parseInt(value.toString());
	// A single space gives the label the height of a text line, because the drawn line does not
	// add to its size.
	setText(" ");
       return this;
       
        }
	
	public void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D gr2d = (Graphics2D)g;
	// Round caps and joins, miter limit 1 and dash phase 1; style must be a valid index into
	// DASHCONSTANTS.
	gr2d.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f, SymbolConstants.DASHCONSTANTS[style],1.0f));
	// Integer division puts the line at the vertical middle, e.g. a 17-pixel-high cell draws it at
	// y = 8.
	int height = getBounds().height/2;
	int width = getBounds().width;
	gr2d.drawLine(0,height,width,height);
        }
        
    }

                                                                                                                                                         
   /**
    * Draws the link line plus arrowheads chosen by the code stored in
    * getListCellRendererComponent; the starting value -1 matches no case, so a plain line is
    * drawn.
    */
   static class ArrowCellRenderer extends JLabel implements ListCellRenderer {
        int arrow = -1;
        private final ModifyLinkDialog dialog;
                                                                                                                                                         
        public ArrowCellRenderer(ModifyLinkDialog dialog) {
            this.dialog = dialog;
                arrow = -1;
                setOpaque(true);
        }
                                                                                                                                                         
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                                                                                                                                                         
             // A null value, which a combo passes when nothing is selected, keeps the previous
             // code instead of reaching parseInt.
             if(value != null){
			arrow = Integer.parseInt(value.toString());
			setText(" ");
            }
            return this;
        }
                                                                                                                                                         
        public void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D gr2d = (Graphics2D)g;
	gr2d.setStroke(new BasicStroke(2.0f));
	int height = getBounds().height/2;
	int width = getBounds().width;
	gr2d.drawLine(0,height,width,height);
	
	// Each head is two strokes from the line end reaching 10 pixels inward and 10 up or down; 0
	// and any code outside 1 to 3 draw no head.
	switch(arrow){
	
		case 1:	gr2d.drawLine(0,height,10,height-10);
			gr2d.drawLine(0,height,10,height+10);
			break;
		case 2: gr2d.drawLine(width,height,width-10,height-10);
			gr2d.drawLine(width,height,width-10,height+10);
			break;
		case 3: gr2d.drawLine(0,height,10,height-10);
			gr2d.drawLine(0,height,10,height+10);

			gr2d.drawLine(width,height,width-10,height-10);
			gr2d.drawLine(width,height,width-10,height+10);
			break;
	}	
                
        }
   }
        
    /**
     * Draws a horizontal line whose stroke width in pixels is the parsed item, so item "5"
     * previews a 5-pixel line.
     */
    static class ThicknessCellRenderer extends JLabel implements ListCellRenderer {
	
	int thick;
        private final ModifyLinkDialog dialog;
		
	public ThicknessCellRenderer(ModifyLinkDialog dialog) {
            this.dialog = dialog;
	thick = 1;
	setOpaque(true);
	}
		
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null or non-numeric item throws here; unlike ArrowCellRenderer, no null check is made.
        thick = Integer.parseInt(value.toString());
        setText(" ");
        return this;
        }
	
	public void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D gr2d = (Graphics2D)g;
	gr2d.setStroke(new BasicStroke(thick));
	int height = getBounds().height/2;
	int width = getBounds().width;
	gr2d.drawLine(0,height,width,height);
        }
    }

    /**
     * Values are stored before hiding, because hiding is what lets a blocked modal caller continue
     * and read getUpdatedProperties; hiding also runs stop.
     */
    class saveButton_saveButton_conn implements ActionListener, java.io.Serializable {
	public void actionPerformed (ActionEvent e) {
        save();
	setVisible(false);
      }
   }
   
   class cancelButton_cancelButton_conn implements ActionListener, java.io.Serializable {
	public void actionPerformed (ActionEvent e) {
        // Cancel resets to null so the caller can tell it from Save. Closing from the title bar
        // does not pass through here, and updatedProps then stays null as set on show.
        updatedProps = null;
	setVisible(false);
      }
   }
   
   class linkColorButton_linkColorButton_conn implements ActionListener, java.io.Serializable {
	public void actionPerformed (ActionEvent e) {
        
        // The chooser opens at the current colour; cancelling it returns null and leaves the
        // button colour unchanged. Outside the modal constructor frame is null, so the chooser has
        // no owner.
        Color c = JColorChooser.showDialog(frame,"Select Color",linkColorButton.getBackground());
        if(c!=null){
            linkColorButton.setBackground(c);
        }
      }
   }
   
}
