/*
 * Shows a form for editing one map symbol's properties. It reads a Properties object given to the
 * constructor and fills text fields, a color button, an icon button and check boxes from it; on
 * Save it writes the edited values into a separate Properties object that the caller fetches with
 * getUpdatedProperties. The first show runs init, which builds the widgets (initVariables), lays
 * them out (setUpGUI), styles them (setUpProperties), wires the buttons (setUpConnections),
 * centers the window and loads the values (initialialize). The JFrame constructor makes the dialog
 * modal, so setVisible(true) blocks until Save or Cancel hides it, and Cancel sets the result to
 * null. Parameter lookups try a ParameterObject first, then the applet or Utility.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog also acts as a ParameterChangeListener: initVariables registers it on the
 * ParameterObject and destroy removes it.
 */
public class ModifySymbolDialog extends JDialog implements ParameterChangeListener {
	/**
	 * Set at the end of init even when a step threw, so init runs at most once per dialog. Later
	 * shows reuse the widgets and keep whatever the user last entered.
	 */
	private boolean initialized = false;
	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JButton saveButton = null;
	JButton cancelButton = null;
	JPanel symbolPropsPanel = null;
	JLabel xLbl = null;
	JLabel JLabel2 = null;
	JLabel JLabel3 = null;
	JLabel JLabel4 = null;
	JLabel JLabel5 = null;
	JLabel JLabel11 = null;
	JLabel JLabel12 = null;
	JTextField hrefLinkText = null;
	JButton symbolBgColorButton = null;
	JButton synbolIconButton = null;
	JTextField heightText = null;
	JTextField yText = null;
	JTextField xText = null;
	JTextField widthText = null;
	JCheckBox chkOpaque = null;
	JCheckBox chkBorder = null;
	JCheckBox chkLabel = null;
	JCheckBox chkAnchored = null;
	JCheckBox chkStatus = null;
	JCheckBox chkIcon = null;
	JLabel JLabel1 = null;
	JTextField objNameTxt = null;
	JButton objNameButton = null;
	JCheckBox chkShowMenu = null;
	/**
	 * Single constraints object that setConstraints changes before each add in setUpGUI.
	 * GridBagLayout keeps its own copy for each component, so reusing it does not make earlier
	 * components share later values.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	/**
	 * Set to a fresh Insets before each setConstraints call, which stores this reference in cons.
	 */
	Insets inset ;
	/**
	 * Source that getParameter consults first. initVariables creates it unless setParameterObject
	 * supplied one earlier.
	 */
	private ParameterObject po = null;

/**
 * Runs init and start when showing and stop when hiding. super.setVisible runs last, so the
 * widgets exist and hold their values before the dialog appears; for a modal dialog the call
 * returns only after the dialog is hidden again.
 */
public void setVisible(boolean visible){
	if(visible){
		this.init();
		this.start();
	}
	else{
		stop();
	}
	super.setVisible(visible);
}

/**
 * start and stop only flip the running flag, and each returns early when the flag is already in
 * the wanted state.
 */
public void stop() { 
		if (!running) return; 			
		running = false; 
	} 

	public void start() {
		if (running) return;
		running = true; 
	} 

	/**
	 * The order of the steps matters: initVariables creates every widget that the later steps and
	 * initialialize dereference.
	 */
	public void init() { 
	
		if (initialized) return;
		// pack() has already run in the constructor on an empty content pane, so this is that
		// small preferred size plus fixed margins of 564 by 431 pixels. For example, a preferred
		// size of 10 by 30 gives 574 by 461.
		setSize(getPreferredSize().width + 564, getPreferredSize().height + 431);
		if (getTitle() == null || getTitle().length() == 0)
			setTitle("ScreenTitle");
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		// One try covers all four steps, so an exception in any of them skips the remaining steps
		// and is only printed through showStatus.
		try 
		{
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		} 
		catch (Exception ex)
		{
			showStatus("Error in init method",ex);
		}
		initialized = true;
		Toolkit k = Toolkit.getDefaultToolkit();
		Dimension screenSize = k.getScreenSize();
		Dimension size = getSize();
		// Centers the dialog using the size set above. For example, a 1280 by 1024 screen and a
		// 574 by 461 dialog give x = 640 - 287 = 353 and y = 512 - 230.5 = 281.5, cast to 281.
		int x= (int)( screenSize.getWidth()  / 2.0 - size.getWidth()  / 2.0);
		int y= (int) (screenSize.getHeight()  / 2.0 - size.getHeight()  / 2.0);
		this.setLocation(x,y);
		// Runs after the widgets exist. It reads symbolProps, which only the JFrame constructor
		// sets.
		initialialize();
		
	}

	private void loadMenus(){
	}

	/**
	 * Input values supplied to the JFrame constructor; initialialize reads them once.
	 */
	private Properties symbolProps = null;
	/**
	 * Result filled by save and returned by getUpdatedProperties; Cancel sets it to null. Closing
	 * the window from its frame neither saves nor clears it.
	 */
	private Properties updatedProps = new Properties();

	public Properties getUpdatedProperties(){
		return updatedProps;
	}
	/**
	 * Copies symbolProps into the widgets. Missing text keys become empty strings, and missing
	 * check-box keys use the default given in each getProperty call.
	 */
	private void initialialize (){
		Properties p = symbolProps;
		
		objNameTxt.setText(p.getProperty("objName",""));
		xText.setText(p.getProperty("x",""));
		yText.setText(p.getProperty("y",""));
		widthText.setText(p.getProperty("width",""));
		heightText.setText(p.getProperty("height",""));
		hrefLinkText.setText(p.getProperty("hrefLink",""));
		// Colors
		String bgc = p.getProperty("bgColor");
		// bgColor must hold three colon-separated integers in red:green:blue order, the same form
		// save writes. For example, "255:128:0" becomes Color(255,128,0).
		StringTokenizer token = new StringTokenizer(bgc,":");
		int red=Integer.parseInt(token.nextToken());
		int green=Integer.parseInt(token.nextToken());
		int blue=Integer.parseInt(token.nextToken());
		// The button's background is the only place the chosen color is kept; the color chooser
		// handler writes it there and save reads it back.
		symbolBgColorButton.setBackground(new Color(red,green,blue));
		
		
		// Icon 
		try {
		// iconName is looked up as a class-path resource first, then as a file path. If the key is
		// missing or the file step fails, the exception is caught and the button keeps no icon.
		File f = new File(p.getProperty("iconName"));
		URL url = getClass().getClassLoader().getResource(p.getProperty("iconName"));
		if (url == null) url = f.toURL();
			if (url != null){
				ImageIcon icon = new ImageIcon(url);
				// The description keeps the raw iconName, which save writes back unchanged unless
				// it contains "!".
				icon.setDescription(p.getProperty("iconName"));
				synbolIconButton.setIcon(icon);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// Check Boxes 
		boolean flag = Boolean.valueOf(p.getProperty("anchored","false")).booleanValue();
		// Boolean.valueOf is true only for the text "true" in any letter case, so any other value
		// that is present unchecks the box. Absent keys use the defaults: status, icon and label
		// are checked; anchored, border and opaque are not.
		chkAnchored.setSelected(flag);
		flag = Boolean.valueOf(p.getProperty("isStatusPainted","true")).booleanValue();
		chkStatus.setSelected(flag);
		flag = Boolean.valueOf(p.getProperty("isIconPainted","true")).booleanValue();
		chkIcon.setSelected(flag);
		flag = Boolean.valueOf(p.getProperty("isLabelPainted","true")).booleanValue();
		chkLabel.setSelected(flag);
		flag = Boolean.valueOf(p.getProperty("isBorderPainted","false")).booleanValue();
		chkBorder.setSelected(flag);
		flag = Boolean.valueOf(p.getProperty("isOpaque","false")).booleanValue();
		chkOpaque.setSelected(flag);
		
		// Load Menus 
		loadMenus();
	}

	/**
	 * Copies every widget back into updatedProps as trimmed strings. No field is parsed, so x, y,
	 * width or height text passes through exactly as typed.
	 */
	private void save(){
		updatedProps.setProperty("objName",objNameTxt.getText().trim());
		updatedProps.setProperty("x",xText.getText().trim());
		updatedProps.setProperty("y",yText.getText().trim());
		updatedProps.setProperty("width",widthText.getText().trim());
		updatedProps.setProperty("height",heightText.getText().trim());
		updatedProps.setProperty("hrefLink",hrefLinkText.getText().trim());
		Color sColor = symbolBgColorButton.getBackground();
		// Writes the color in the red:green:blue form that initialialize parses. For example,
		// Color(255,128,0) becomes "255:128:0".
		updatedProps.setProperty("bgColor",sColor.getRed()+":"+sColor.getGreen()+":"+sColor.getBlue());
		// iconName is written only when the icon button holds an ImageIcon with a description.
		// That description is set either in initialialize() or by the icon chooser.
		ImageIcon imIcon =(ImageIcon) synbolIconButton.getIcon();
		if (imIcon != null) {
		String iconName = imIcon.getDescription();
		// keep only the part after the last "!" plus one separator character
		int idx = iconName.lastIndexOf("!");
		if ( idx != -1){
			// For example, "lib.jar!/icons/a.png" has its "!" at index 7, so the substring from
			// index 9 gives "icons/a.png".
			iconName = iconName.substring(idx+2);
		}
		updatedProps.setProperty("iconName",iconName);
		}
		// Booleans are written as "true" or "false", the text Boolean.valueOf reads back in
		// initialialize.
		updatedProps.setProperty("anchored",chkAnchored.isSelected()+ "");
		updatedProps.setProperty("isStatusPainted",chkStatus.isSelected()+"");
		updatedProps.setProperty("isIconPainted",chkIcon.isSelected()+"");
		updatedProps.setProperty("isLabelPainted",chkLabel.isSelected()+"");
		updatedProps.setProperty("isBorderPainted",chkBorder.isSelected()+"");
		updatedProps.setProperty("isOpaque",chkOpaque.isSelected()+"");
		
	}
	
	/**
	 * A non-null value from the ParameterObject wins; otherwise the applet's parameter is used
	 * when an applet was given, and Utility.getParameter when it was not. Only URLPREFIX gets a
	 * fallback, a fixed relative path, when every source returns null.
	 */
	public String getParameter(String input){
		if(po != null && po.getParameter(input) != null){
			return (String)po.getParameter(input);
		}
		String value=null;
		if(applet != null){
			value=applet.getParameter(input);
		}
		else{
			value=(String)Utility.getParameter(input);
		}
		if(value == null && input.equals("URLPREFIX")){
			value="./projects/AdvMapMaker/xml";
		}
		return value;
	}

	/**
	 * Each widget is styled in its own try block, so a failure on one is printed and the rest are
	 * still styled. The numeric arguments are Swing constants: text position 4 is RIGHT, alignment
	 * 2 is LEFT, and font style 0 is PLAIN.
	 */
	public void setUpProperties() {

		try 
		{
			saveButton.setFont(new Font("SansSerif", 0, 12));
			saveButton.setHorizontalTextPosition(4);
			saveButton.setText("Save");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+saveButton,ex);
		}
	
		try 
		{
			cancelButton.setFont(new Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+cancelButton,ex);
		}
		
		try 
		{
			// EtchedBorder(0) is the RAISED style, and the two zeros passed to TitledBorder select
			// the default title justification and position.
			symbolPropsPanel.setBorder(new TitledBorder(new EtchedBorder(0), "Symbol Properties", 0, 0, new Font("Dialog", 0, 12), new Color(-16777216)));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+symbolPropsPanel,ex);
		}

		
		try 
		{
			xLbl.setHorizontalAlignment(2);
			xLbl.setFont(new Font("SansSerif", 0, 12));
			xLbl.setForeground(new Color(-16777216));
			xLbl.setHorizontalTextPosition(4);
			xLbl.setText("X Position");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+xLbl,ex);
		}
	
		try 
		{
			JLabel2.setHorizontalAlignment(2);
			JLabel2.setFont(new Font("SansSerif", 0, 12));
			JLabel2.setForeground(new Color(-16777216));
			JLabel2.setHorizontalTextPosition(4);
			JLabel2.setText("Y Position");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel2,ex);
		}
	
		try 
		{
			JLabel3.setHorizontalAlignment(2);
			JLabel3.setFont(new Font("SansSerif", 0, 12));
			JLabel3.setForeground(new Color(-16777216));
			JLabel3.setHorizontalTextPosition(4);
			JLabel3.setText("Symbol Width");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel3,ex);
		}
	
		try 
		{
			JLabel4.setHorizontalAlignment(2);
			JLabel4.setFont(new Font("SansSerif", 0, 12));
			JLabel4.setForeground(new Color(-16777216));
			JLabel4.setHorizontalTextPosition(4);
			JLabel4.setText("Symbol Height");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel4,ex);
		}
	
		try 
		{
			JLabel5.setHorizontalAlignment(2);
			JLabel5.setFont(new Font("SansSerif", 0, 12));
			JLabel5.setForeground(new Color(-16777216));
			JLabel5.setHorizontalTextPosition(4);
			JLabel5.setText("Background Color");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel5,ex);
		}
	
		try 
		{
			JLabel11.setHorizontalAlignment(2);
			JLabel11.setFont(new Font("SansSerif", 0, 12));
			JLabel11.setForeground(new Color(-16777216));
			JLabel11.setHorizontalTextPosition(4);
			JLabel11.setText("Symbol Icon");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel11,ex);
		}
	
		try 
		{
			JLabel12.setHorizontalAlignment(2);
			JLabel12.setFont(new Font("SansSerif", 0, 12));
			JLabel12.setForeground(new Color(-16777216));
			JLabel12.setHorizontalTextPosition(4);
			JLabel12.setText("Href URL");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel12,ex);
		}
	
		try 
		{
			hrefLinkText.setHorizontalAlignment(2);
			hrefLinkText.setFont(new Font("SansSerif", 0, 12));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+hrefLinkText,ex);
		}
	
		try 
		{
			symbolBgColorButton.setFont(new Font("SansSerif", 0, 12));
			symbolBgColorButton.setHorizontalTextPosition(4);
			// The button shows no caption; its background, set in initialialize, is what displays
			// the color.
			symbolBgColorButton.setText(" ");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+symbolBgColorButton,ex);
		}
	
		try 
		{
			synbolIconButton.setFont(new Font("SansSerif", 0, 12));
			synbolIconButton.setHorizontalTextPosition(4);
			synbolIconButton.setText(" ");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+synbolIconButton,ex);
		}
	
		try 
		{
			heightText.setHorizontalAlignment(2);
			heightText.setFont(new Font("SansSerif", 0, 12));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+heightText,ex);
		}
	
		try 
		{
			yText.setHorizontalAlignment(2);
			yText.setFont(new Font("SansSerif", 0, 12));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+yText,ex);
		}
	
		try 
		{
			xText.setHorizontalAlignment(2);
			xText.setFont(new Font("SansSerif", 0, 12));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+xText,ex);
		}
	
		try 
		{
			widthText.setHorizontalAlignment(2);
			widthText.setFont(new Font("SansSerif", 0, 12));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+widthText,ex);
		}
	
		try 
		{
			chkOpaque.setFont(new Font("SansSerif", 0, 12));
			chkOpaque.setHorizontalTextPosition(4);
			chkOpaque.setText("Opaque");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkOpaque,ex);
		}
	
		try 
		{
			chkBorder.setFont(new Font("SansSerif", 0, 12));
			chkBorder.setHorizontalTextPosition(4);
			chkBorder.setText("Show Border");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkBorder,ex);
		}
	
		try 
		{
			chkLabel.setFont(new Font("SansSerif", 0, 12));
			chkLabel.setHorizontalTextPosition(4);
			chkLabel.setText("Show Label");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkLabel,ex);
		}
	
		try 
		{
			chkAnchored.setFont(new Font("SansSerif", 0, 12));
			chkAnchored.setHorizontalTextPosition(4);
			chkAnchored.setText("Anchored");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkAnchored,ex);
		}
	
		try 
		{
			chkStatus.setFont(new Font("SansSerif", 0, 12));
			chkStatus.setHorizontalTextPosition(4);
			chkStatus.setText("Show Status");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkStatus,ex);
		}
	
		try 
		{
			chkIcon.setFont(new Font("SansSerif", 0, 12));
			chkIcon.setHorizontalTextPosition(4);
			chkIcon.setText("Show Icon");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkIcon,ex);
		}
	
		try 
		{
			JLabel1.setHorizontalAlignment(2);
			JLabel1.setFont(new Font("SansSerif", 0, 12));
			JLabel1.setForeground(new Color(-16777216));
			JLabel1.setHorizontalTextPosition(4);
			JLabel1.setText("Obj Name");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+JLabel1,ex);
		}
	
		try 
		{
			objNameTxt.setHorizontalAlignment(2);
			objNameTxt.setFont(new Font("SansSerif", 0, 12));
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+objNameTxt,ex);
		}
	
		try 
		{
			objNameButton.setFont(new Font("SansSerif", 0, 12));
			objNameButton.setHorizontalTextPosition(4);
			objNameButton.setText("..");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+objNameButton,ex);
		}
	
		try 
		{
			chkShowMenu.setFont(new Font("SansSerif", 0, 12));
			chkShowMenu.setHorizontalTextPosition(4);
			chkShowMenu.setText("Show Menus");
		} 
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean "+chkShowMenu,ex);
		}
		
	}

	/**
	 * Creates every widget and, unless one was injected, the ParameterObject. initializeParameters
	 * then registers this dialog on whichever ParameterObject is in po, and init's initialized
	 * flag keeps the widgets from being replaced.
	 */
	public void initVariables() {		
		
		if(po==null) {
			po = new ParameterObject();
		}

		Top = new JPanel();
		JPanel1 = new JPanel();
		saveButton = new JButton();
		cancelButton = new JButton();
		symbolPropsPanel = new JPanel();
		xLbl = new JLabel();
		JLabel2 = new JLabel();
		JLabel3 = new JLabel();
		JLabel4 = new JLabel();
		JLabel5 = new JLabel();
		JLabel11 = new JLabel();
		JLabel12 = new JLabel();
		hrefLinkText = new JTextField();
		symbolBgColorButton = new JButton();
		synbolIconButton = new JButton();
		heightText = new JTextField();
		yText = new JTextField();
		xText = new JTextField();
		widthText = new JTextField();
		chkOpaque = new JCheckBox();
		chkBorder = new JCheckBox();
		chkLabel = new JCheckBox();
		chkAnchored = new JCheckBox();
		chkStatus = new JCheckBox();
		chkIcon = new JCheckBox();
		JLabel1 = new JLabel();
		objNameTxt = new JTextField();
		objNameButton = new JButton();
		chkShowMenu = new JCheckBox();
		initializeParameters();

	}

	/**
	 * Puts the Save/Cancel row at the south and the property grid in the center. The grid has four
	 * columns and seven rows: row 0 holds the name, row 1 the background color and icon, row 2 X
	 * and Y, row 3 width and height, rows 4 and 5 the check boxes, and row 6 the link field
	 * spanning columns 1 to 3. Cells on the grid's outer edge get a 15-pixel inset on that side.
	 */
	public void setUpGUI(Container container) {
		container.add(Top, "Center");
		Top.setLayout(new BorderLayout(5,5));
		Top.add(JPanel1, "South");
		// FlowLayout alignment 1 is CENTER, so the two buttons sit centered with 5-pixel gaps.
		JPanel1.setLayout(new FlowLayout(1, 5, 5));
		JPanel1.add(saveButton);
		JPanel1.add(cancelButton);
		Top.add(symbolPropsPanel, "Center");
		symbolPropsPanel.setLayout(new GridBagLayout());

		inset = new Insets(5,15,5,5);
		// Arguments follow setConstraints' order: column, row, column span, row span, x and y
		// weight, anchor 10 (CENTER), fill 2 (HORIZONTAL), insets and padding.
		setConstraints(0,2,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(xLbl, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(2,2,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel2, cons);
		inset = new Insets(5,15,5,5);
		setConstraints(0,3,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel3, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(2,3,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel4, cons);
		inset = new Insets(5,15,5,5);
		setConstraints(0,1,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel5, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(2,1,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel11, cons);
		inset = new Insets(5,15,15,5);
		setConstraints(0,6,1,1,0.2,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel12, cons);
		inset = new Insets(5,5,15,5);
		// Spans three columns, so the link field reaches the grid's right edge.
		setConstraints(1,6,3,1,0.8,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(hrefLinkText, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(1,1,1,1,0.25,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(symbolBgColorButton, cons);
		inset = new Insets(5,5,5,15);
		setConstraints(3,1,1,1,0.25,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(synbolIconButton, cons);
		inset = new Insets(5,5,5,15);
		setConstraints(3,3,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(heightText, cons);
		inset = new Insets(5,5,5,15);
		setConstraints(3,2,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(yText, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(1,2,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(xText, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(1,3,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(widthText, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(1,4,1,1,0.5,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(chkOpaque, cons);
		inset = new Insets(5,15,5,5);
		setConstraints(0,5,1,1,0.5,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(chkBorder, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(1,5,1,1,0.5,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(chkLabel, cons);
		inset = new Insets(5,15,5,5);
		setConstraints(0,4,1,1,0.5,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(chkAnchored, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(2,4,1,1,0.5,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(chkStatus, cons);
		inset = new Insets(5,5,5,5);
		setConstraints(2,5,1,1,0.5,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(chkIcon, cons);
		inset = new Insets(15,15,5,5);
		setConstraints(0,0,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(JLabel1, cons);
		inset = new Insets(15,5,5,5);
		// Spans columns 1 and 2, leaving column 3 for the lookup button beside it.
		setConstraints(1,0,2,1,0.1,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(objNameTxt, cons);
		inset = new Insets(15,5,5,15);
		setConstraints(3,0,1,1,0.125,0.0,10,2,inset,0,0);
		symbolPropsPanel.add(objNameButton, cons);
	}

	/**
	 * Each button gets one inner listener class. Save and Cancel close the dialog; the other three
	 * open choosers that write into widgets.
	 */
	public void setUpConnections() {
		symbolBgColorButton_symbolBgColorButton_conn symbolBgColorButton_symbolBgColorButton_conn1 = 
		                                     new symbolBgColorButton_symbolBgColorButton_conn();
		symbolBgColorButton.addActionListener(symbolBgColorButton_symbolBgColorButton_conn1);
		synbolIconButton_synbolIconButton_conn synbolIconButton_synbolIconButton_conn1 = 
		                                     new synbolIconButton_synbolIconButton_conn();
		synbolIconButton.addActionListener(synbolIconButton_synbolIconButton_conn1);
		saveButton_saveButton_conn saveButton_saveButton_conn1 = 
		                                     new saveButton_saveButton_conn();
		saveButton.addActionListener(saveButton_saveButton_conn1);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = 
		                                     new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);
		objNameButton_objNameButton_conn objNameButton_objNameButton_conn1 = 
		                                     new objNameButton_objNameButton_conn();
		objNameButton.addActionListener(objNameButton_objNameButton_conn1);
	}

	/**
	 * Reports problems on standard output only; the user sees nothing in the dialog.
	 */
	public void showStatus (String message){
		System.out.println ( "Internal Error :" +message); 
	}

	public void showStatus (String message,Exception ex){
		System.out.println ( "Internal Error :" +message); 
		ex.printStackTrace();
	}

	private JFrame fr = null;
	/**
	 * The only constructor that sets symbolProps and makes the dialog modal with an owner. The
	 * owner is kept in fr and used as the parent of the chooser dialogs opened by the button
	 * handlers.
	 */
	public ModifySymbolDialog(JFrame fr,String title,Properties props) {
		super(fr, title, true);
		symbolProps = props;
		this.fr = fr;
		pack();
	}
	public ModifySymbolDialog() {
		pack();
	}
	/**
	 * Stores the applet so getParameter reads applet parameters, and makes a close from the window
	 * frame dispose the dialog.
	 */
	public ModifySymbolDialog(Applet applet) {
		this.applet = applet;
		pack();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Forwards the properties to the ParameterObject. If initVariables has not yet created one and
	 * setParameterObject was not called, the call has no effect.
	 */
	public void setProperties(Properties props){
		if(po!= null){
			po.setParameters(props);
		}
	}

	private void initializeParameters(){
		if(po != null){
			po.addParameterChangeListener(this);
		}
	}

	/**
	 * Undoes the listener registration made by initializeParameters.
	 */
	public void destroy(){
		if(po != null){
			po.removeParameterChangeListener(this);
		}
	}
	
	/**
	 * Listener registration happens in initVariables on whatever po holds at that moment, so this
	 * must be called before the first show to be registered.
	 */
	public void setParameterObject(ParameterObject paramObj){
		po = paramObj;
	}
	
	public void parameterChanged(ParameterObject param){
	}	

	/**
	 * Saves before hiding, so updatedProps is already filled when a modal caller blocked in
	 * setVisible resumes.
	 */
	class saveButton_saveButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			save();
			ModifySymbolDialog.this.setVisible(false);
		}
	}

	class cancelButton_cancelButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			// A null result tells the caller, through getUpdatedProperties, that the edit was
			// cancelled.
			updatedProps = null;
			ModifySymbolDialog.this.setVisible(false);
		}
	}

	/**
	 * Overwrites every field of the shared cons, so no value carries over from the previous
	 * component.
	 */
	public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		cons.gridx = gridx;
		cons.gridy = gridy;
		cons.gridwidth = gridwidth;
		cons.gridheight = gridheight;
		cons.weightx = weightx;
		cons.weighty = weighty;
		cons.anchor = anchor;
		cons.fill = fill;
		cons.insets = insets;
		cons.ipadx = ipadx;
		cons.ipady = ipady;
	}

	
	class symbolBgColorButton_symbolBgColorButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			// showDialog returns null when the chooser is cancelled, which leaves the current
			// color in place.
			Color c = JColorChooser.showDialog(fr,"Select Color",symbolBgColorButton.getBackground());
			if(c != null){
				symbolBgColorButton.setBackground(c);			
			}
		}
	}

	class synbolIconButton_synbolIconButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			// The viewer is built modal, so setVisible blocks until it closes; a null path leaves
			// the icon unchanged.
			SymbolIconViewer sIcon = new SymbolIconViewer(fr,"",true);
			sIcon.setVisible(true);
			String imgPath=sIcon.getSelectedImagePath();
			if (imgPath != null){
				// The path is resolved only through the class loader, unlike initialialize, which
				// also tries a file. The description stores the path so that save writes it as
				// iconName.
				ImageIcon ic = new ImageIcon(getClass().getClassLoader().getResource(imgPath));
				ic.setDescription(imgPath);
				synbolIconButton.setIcon(ic);
			}
		}
	}

	class objNameButton_objNameButton_conn implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent event) {
			// Modal search dialog; its selection is read only after it closes.
			SearchMODialog searchMo = new SearchMODialog(fr,"Add Symbols",true);
			searchMo.setVisible(true);
			Vector selected = searchMo.getSelectedValues();
			if( selected != null ){
				// Only the first selected row is used, and its first column is taken as the object
				// name.
				Object[] selectedRow=(Object[])selected.elementAt(0);
				if(selectedRow.length >0){
					String moName=(String)selectedRow[0];
					// For example, the name "router1" gives
					// "/devices/objectdetails.do?name=router1&requestid=SNAPSHOT"; the name is
					// concatenated as it stands.
					String moDetails = "/devices/objectdetails.do?name="+moName+"&requestid=SNAPSHOT";
					objNameTxt.setText(moName);
					hrefLinkText.setText(moDetails);
					// Choosing an object also turns on status painting for the symbol.
					chkStatus.setSelected(true);
				}	
			}
		}
	
	}
}
