/*
 * Edits one map symbol's settings in a modal Swing dialog: a Properties set given to the
 * constructor fills the form, and saving gathers the form back into a new Properties set. The
 * caller reads that set through getUpdatedProperties after the dialog closes. The first time the
 * dialog is shown, init creates the components, lays them out on a grid, styles them and wires the
 * button listeners, then copies the incoming values into the fields. The Device and Map radio
 * buttons record their choice in a static field, and both the save step and the name chooser
 * button read it to pick which keys and lookups apply. Save stores the result and cancel clears
 * it, and both then hide the dialog.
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ModifySymbolDialog extends JDialog 
	implements ParameterChangeListener
{

	/**
	 * Set once init has run, so later calls to setVisible(true) neither rebuild the components nor
	 * reload the properties.
	 */
	private boolean initialized = false;
	/**
	 * Second source tried by getParameter; only the applet constructor sets it.
	 */
	private Applet applet = null;
	/**
	 * Toggled by start and stop; the shown code reads it only inside those two methods.
	 */
	private boolean running = false;

	/**
	 * Showing runs init and start before the superclass call, so the components exist and hold the
	 * symbol's values when the dialog appears; for a modal dialog that superclass call blocks
	 * until the dialog is hidden. Hiding runs only stop and keeps the built components.
	 */
	public void setVisible(boolean value)
	{
		if(value)
			{
				init();
				start();
			}
		else
			{
				stop();
			}
		super.setVisible(value);
	}

	/**
	 * Only clears the running flag; a call while already stopped returns at once.
	 */
	public void stop()
	{
		if(!running) return;
		running = false;
	}


	/**
	 * Only sets the running flag; a call while already running returns at once.
	 */
	public void start()
	{
		if(running) return;
		running = true;
	}


	/**
	 * Builds the dialog once. The size is the packed preferred size plus a fixed 564 by 431
	 * pixels. The four setup steps run in this order because initVariables creates every component
	 * that the layout, styling and listener steps use. An exception in any of them is printed and
	 * skips the rest of that block, yet the dialog is still marked initialized.
	 */
	public void init()
	{
		if(initialized) return;
		setSize(
			getPreferredSize().width + 564,
			getPreferredSize().height + 431);
		// A title passed to the constructor is kept; only a missing or empty title gets the fixed
		// placeholder.
		if(getTitle() == null || getTitle().length() == 0)
			setTitle("ScreenTitle");
		Container contentPane = getContentPane();
	
		contentPane.setLayout(new BorderLayout());
		try
		{
			initVariables();
			setUpGUI(contentPane);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception ex)
		{
			showStatus("Error in init method", ex);
		}
		initialized = true;
		// Centers the dialog on the screen: for a 600 by 450 dialog on a 1280 by 1024 screen, x =
		// 640 - 300 = 340 and y = 512 - 225 = 287.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = this.getSize();
		int x = (int)(dim.getWidth() / 2.0 - size.getWidth() / 2.0);
		int y = (int)(dim.getHeight() / 2.0 - size.getHeight() / 2.0);
		this.setLocation(x, y);

		// The symbol's values must be loaded after setUpProperties, because that step writes a
		// default caption and radio selection, and initialize then overrides them.
		initialize();
	}

	private void loadMenus()
	{
	}
	
	/**
	 * Display label for the symbol. It comes from the incoming properties, falls back to the name
	 * field and is replaced by the device chooser. save builds its own label from the name field
	 * instead of reading this field.
	 */
	private String label = null;
	
	/**
	 * Values the dialog was opened with; initialize reads them all, and save reads their name key
	 * for map symbols.
	 */
	private Properties symbolProps = null;
	/**
	 * Result of the last save, built fresh each time so that keys from an earlier save do not
	 * linger.
	 */
	private Properties updatedProps = null;
	
	/**
	 * Returns the properties collected on save; null before a save and once the dialog was
	 * cancelled.
	 */
	public Properties getUpdatedProperties()
	{
		return updatedProps;
	}
	
	/**
	 * Copies symbolProps into the form. A subviewName that is present and is not the text null, in
	 * any letter case, marks a map symbol: the Map button is selected and the name field shows the
	 * subview name. Otherwise the symbol is treated as a device and the field shows objName. Text
	 * fields default to empty when a key is missing.
	 */
	private void initialize()
	{
		Properties p = symbolProps;
		label = p.getProperty("label");
		
		String tempSubview = p.getProperty("subviewName");
		if (tempSubview != null && !tempSubview.equalsIgnoreCase("null")) 
		{
                	selectedOption = this.map;
			mapAssocButton.setSelected(true);
			JLabel1.setText("Map Name");
        		objNameTxt.setText(tempSubview);
		}
	        else
		{
                	selectedOption = this.device;
			deviceAssocButton.setSelected(true);
		        JLabel1.setText("Device Name");
			objNameTxt.setText(p.getProperty("objName", ""));
		}

		// With no label key, the label falls back to the trimmed name just placed in the field.
		if(label == null)
			label = objNameTxt.getText().trim();
		
		xText.setText(p.getProperty("x", ""));
		yText.setText(p.getProperty("y", ""));
		widthText.setText(p.getProperty("width", ""));
		heightText.setText(p.getProperty("height", ""));
		hrefLinkText.setText(p.getProperty("hrefLink", ""));
		// bgColor must hold three colon-separated integers, each a 0 to 255 channel for the Color
		// constructor; for example, 0:128:255 sets the button background to red 0, green 128 and
		// blue 255.
		String bgc = p.getProperty("bgColor");
		StringTokenizer token = new StringTokenizer(bgc, ":");
		int red = Integer.parseInt(token.nextToken());
		int green = Integer.parseInt(token.nextToken());
		int blue = Integer.parseInt(token.nextToken());
		symbolBgColorButton.setBackground(new Color(red, green, blue));
				
		// The icon is loaded from iconName as a file path, and its description keeps the raw
		// iconName so that save writes it back. Any failure here is printed and leaves the icon
		// unset.
		try
		{
			URL url = (new File(p.getProperty("iconName"))).toURL();
			if (url != null)
			{
				ImageIcon icon = new ImageIcon(url);
				icon.setDescription(p.getProperty("iconName"));
				synbolIconButton.setIcon(icon);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Boolean.valueOf yields true only for the text true in any letter case, so any other
		// stored value unchecks the box. Missing keys default to unchecked for anchored, border
		// and opaque, and to checked for status, icon and label painting.
		boolean flag = Boolean.valueOf(p.getProperty("anchored", "false")).booleanValue();
		chkAnchored.setSelected(flag);

		flag = Boolean.valueOf(p.getProperty("isStatusPainted", "true")).booleanValue();
		chkStatus.setSelected(flag);

		flag = Boolean.valueOf(p.getProperty("isIconPainted", "true")).booleanValue();
		chkIcon.setSelected(flag);

		flag = Boolean.valueOf(p.getProperty("isLabelPainted", "true")).booleanValue();
		chkLabel.setSelected(flag);
		
		flag = Boolean.valueOf(p.getProperty("isBorderPainted", "false")).booleanValue();
		chkBorder.setSelected(flag);

		flag = Boolean.valueOf(p.getProperty("isOpaque", "false")).booleanValue();
		chkOpaque.setSelected(flag);

		loadMenus();

	}

	/**
	 * Rebuilds updatedProps from the current form. The keys written depend on selectedOption: for
	 * a map, subviewName takes the name field and the label repeats it; for a device, objName and
	 * label both take the name field. Every text value is trimmed.
	 */
	private void save()
	{
	        updatedProps = new Properties();
                // The comparison ignores case; any option other than map, device included, takes
                // the device branch.
                if (selectedOption.equalsIgnoreCase("map")) 
	        {
			
        		updatedProps.setProperty("subviewName", objNameTxt.getText().trim());
			// map symbols get an object name derived from the symbol name
			updatedProps.setProperty("objName", new StringBuffer().append("MONameFor_").
				append(symbolProps.getProperty("name")).toString());
			updatedProps.setProperty("label", updatedProps.getProperty("subviewName"));
			
		}
		else
		{
			updatedProps.setProperty("objName", objNameTxt.getText().trim());
			updatedProps.setProperty("label", updatedProps.getProperty("objName"));
		}
		updatedProps.setProperty("x", xText.getText().trim());
		updatedProps.setProperty("y", yText.getText().trim());
		updatedProps.setProperty("width", widthText.getText().trim());
		updatedProps.setProperty("height", heightText.getText().trim());
		updatedProps.setProperty("hrefLink", hrefLinkText.getText().trim());
		// bgColor is written as red:green:blue in decimal, the same form initialize parses; for
		// example, a background of 255, 128, 0 becomes 255:128:0.
		Color sColor = symbolBgColorButton.getBackground();
		updatedProps.setProperty("bgColor", new StringBuffer().append(sColor.getRed()).append(":").append(sColor.getGreen()).append(":").append(sColor.getBlue()).toString());
		ImageIcon imIcon = ((ImageIcon)synbolIconButton.getIcon());
		// iconName is written only when the icon button holds an icon, whose description is set
		// by initialize() or the icon chooser.
		if(imIcon != null){
		String str = imIcon.getDescription();
		// When the description contains !, everything up to and including the character after the
		// last ! is dropped, so a.jar!/images/x.png is stored as images/x.png. A description
		// without ! is stored as it is.
		int idx = str.lastIndexOf("!");
		if(idx != -1){
			str = str.substring(idx + 2);
		}
		updatedProps.setProperty("iconName", str);
		}
		// Each flag is written as the text true or false, which initialize reads back with
		// Boolean.valueOf.
		updatedProps.setProperty("anchored", new StringBuffer().append(chkAnchored.isSelected()).append("").toString());
		updatedProps.setProperty("isStatusPainted", new StringBuffer().append(chkStatus.isSelected()).append("").toString());
		updatedProps.setProperty("isIconPainted", new StringBuffer().append(chkIcon.isSelected()).append("").toString());
		updatedProps.setProperty("isLabelPainted", new StringBuffer().append(chkLabel.isSelected()).append("").toString());
		updatedProps.setProperty("isBorderPainted", new StringBuffer().append(chkBorder.isSelected()).append("").toString());
		updatedProps.setProperty("isOpaque", new StringBuffer().append(chkOpaque.isSelected()).append("").toString());
	}
	
	/**
	 * First parameter source for getParameter. initVariables creates it unless one was supplied
	 * earlier through setParameterObject, and it registers this dialog as its listener.
	 */
	private ParameterObject po = null;
	/**
	 * Looks a key up in this order: the parameter object, then the applet when one was given,
	 * otherwise the shared Utility parameters. Only URLPREFIX falls back to a relative xml path
	 * when every source yields null; any other missing key returns null.
	 */
	public String getParameter(String key)
	{
		if(po != null && po.getParameter(key) != null)
		{
			return (String)po.getParameter(key);
		}
		String value = null;
		if(applet != null)
		{
			value = applet.getParameter(key);
		}
		else
		{
			value = (String)Utility.getParameter(key);
		}
		if(value == null && key.equals("URLPREFIX"))
		{
			value = "./projects/AdvMapMaker/xml";
		}		
		return value;
	}


	/**
	 * Sets text, fonts and alignment on each component. Every component has its own try block, so
	 * a failing setter is reported through showStatus and the remaining components are still
	 * styled.
	 */
	public void setUpProperties()
	{
		try
		{
			saveButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			saveButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			saveButton.setText("Save");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + saveButton, ex);
		}
		try
		{
			cancelButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			cancelButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			cancelButton.setText("Cancel");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + cancelButton, ex);
		}
		try
		{
			symbolPropsPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED), "Symbol Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 12), new Color(0x000000)));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + symbolPropsPanel, ex);
		}
		try
		{
			xLbl.setHorizontalAlignment(SwingConstants.LEFT);
			xLbl.setFont(new Font("SansSerif", Font.PLAIN, 12));
			xLbl.setForeground(new Color(0x000000));
			xLbl.setHorizontalTextPosition(SwingConstants.RIGHT);
			xLbl.setText("X Position");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + xLbl, ex);
		}
		try
		{
			JLabel2.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel2.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel2.setForeground(new Color(0x000000));
			JLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
			JLabel2.setText("Y Position");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel2, ex);
		}
		try
		{
			JLabel3.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel3.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel3.setForeground(new Color(0x000000));
			JLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
			JLabel3.setText("Symbol Width");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel3, ex);
		}
		try
		{
			JLabel4.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel4.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel4.setForeground(new Color(0x000000));
			JLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
			JLabel4.setText("Symbol Height");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel4, ex);
		}
		try
		{
			JLabel5.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel5.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel5.setForeground(new Color(0x000000));
			JLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
			JLabel5.setText("Background Color");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel5, ex);
		}
		try
		{
			JLabel11.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel11.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel11.setForeground(new Color(0x000000));
			JLabel11.setHorizontalTextPosition(SwingConstants.RIGHT);
			JLabel11.setText("Symbol Icon");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel11, ex);
		}
		try
		{
			JLabel12.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel12.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel12.setForeground(new Color(0x000000));
			JLabel12.setHorizontalTextPosition(SwingConstants.RIGHT);
			JLabel12.setText("Href URL");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel12, ex);
		}
		try
		{
			hrefLinkText.setHorizontalAlignment(SwingConstants.LEFT);
			hrefLinkText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + hrefLinkText, ex);
		}
		try
		{
			symbolBgColorButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			symbolBgColorButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			symbolBgColorButton.setText(" ");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + symbolBgColorButton, ex);
		}
		try
		{
			synbolIconButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			synbolIconButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			synbolIconButton.setText(" ");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + synbolIconButton, ex);
		}
		try
		{
			heightText.setHorizontalAlignment(SwingConstants.LEFT);
			heightText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + heightText, ex);
		}
		try
		{
			yText.setHorizontalAlignment(SwingConstants.LEFT);
			yText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + yText, ex);
		}
		try
		{
			xText.setHorizontalAlignment(SwingConstants.LEFT);
			xText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + xText, ex);
		}
		try
		{
			widthText.setHorizontalAlignment(SwingConstants.LEFT);
			widthText.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + widthText, ex);
		}
		try
		{
			chkOpaque.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkOpaque.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkOpaque.setText("Opaque");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkOpaque, ex);
		}
		try
		{
			chkBorder.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkBorder.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkBorder.setText("Show Border");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkBorder, ex);
		}
		try
		{
			chkLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkLabel.setText("Show Label");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkLabel, ex);
		}
		try
		{
			chkAnchored.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkAnchored.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkAnchored.setText("Anchored");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkAnchored, ex);
		}
		try
		{
			chkStatus.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkStatus.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkStatus.setText("Show Status");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkStatus, ex);
		}
		try
		{
			chkIcon.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkIcon.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkIcon.setText("Show Icon");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkIcon, ex);
		}
		try
		{
			JLabel1.setHorizontalAlignment(SwingConstants.LEFT);
			JLabel1.setFont(new Font("SansSerif", Font.PLAIN, 12));
			JLabel1.setForeground(new Color(0x000000));
			JLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
			// Default caption only; initialize sets it again to Device Name or Map Name from the
			// loaded properties.
			JLabel1.setText("Device Name");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + JLabel1, ex);
		}
		try
		{
			objNameTxt.setHorizontalAlignment(SwingConstants.LEFT);
			objNameTxt.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + objNameTxt, ex);
		}
		try
		{
			objNameButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			objNameButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			objNameButton.setText("..");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + objNameButton, ex);
		}
		try
		{
			chkShowMenu.setFont(new Font("SansSerif", Font.PLAIN, 12));
			chkShowMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
			chkShowMenu.setText("Show Menus");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + chkShowMenu, ex);
		}
		try
		{
			deviceAssocButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			deviceAssocButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			deviceAssocButton.setText("Device");
			// The action commands are the static device and map strings, which the association
			// listener compares to switch modes.
			deviceAssocButton.setActionCommand(this.device);
			// Device is the default choice here; initialize then selects the button that matches
			// the loaded symbol.
			deviceAssocButton.setSelected(true);	
			
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + deviceAssocButton, ex);
		}
		try
		{
			mapAssocButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			mapAssocButton.setHorizontalTextPosition(SwingConstants.RIGHT);
			mapAssocButton.setText("Map");
			mapAssocButton.setActionCommand(this.map);	
			
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + mapAssocButton, ex);
		}
		try
		{
			assocLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			assocLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			assocLabel.setText("Associate Symbol To ");	
			
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + assocLabel, ex);
		}
		try
		{
			// Grouping makes the two radio buttons mutually exclusive.
			assoptGroup.add(deviceAssocButton);
			assoptGroup.add(mapAssocButton);	
			
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + assoptGroup, ex);
		}
	}

	/**
	 * Creates every component field. It must run before setUpGUI, setUpProperties and
	 * setUpConnections, which all dereference them. Running it again would swap in fresh
	 * components, which the initialized flag in init prevents.
	 */
	public void initVariables()
	{
		// A parameter object supplied beforehand through setParameterObject is kept.
		if(po == null)
		{
			po = new com.adventnet.apiutils.ParameterObject();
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
		deviceAssocButton = new JRadioButton();
		mapAssocButton = new JRadioButton();
		assocLabel = new JLabel();
		assoptGroup = new ButtonGroup();
		// Registers this dialog as a listener on the parameter object.
		initializeParameters();
	}

	/**
	 * Lays out the form: Save and Cancel sit centered in a bottom row, and the symbol panel fills
	 * the center on a four-column grid. Row 0 holds the association choice, row 1 the name and its
	 * chooser button, row 2 the color and icon, row 3 x and y, row 4 width and height, rows 5 and
	 * 6 the six checkboxes, and row 7 the href field. Each add uses the shared cons just filled by
	 * setConstraints, so the two calls must stay paired and in order.
	 */
	public void setUpGUI(Container contentPane)
	{
		contentPane.add(Top,"Center");
		Top.setLayout(new BorderLayout(5,5));
		Top.add(JPanel1,"South");
		JPanel1.setLayout(new FlowLayout(1,5,5));
		JPanel1.add(saveButton);
		JPanel1.add(cancelButton);
		Top.add(symbolPropsPanel,"Center");
		symbolPropsPanel.setLayout(new GridBagLayout());
		// Insets run top, left, bottom, right. The first column gets a left inset of 15 and the
		// last column a right inset of 15, which frames the grid.
		inset = new Insets(5, 15, 5, 5);
		setConstraints(0, 0, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(assocLabel, cons);
		inset = new Insets(5, 0, 5, 5);
		setConstraints(1, 0, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(deviceAssocButton, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(2, 0, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(mapAssocButton, cons);
		inset = new Insets(15, 15, 5, 5);
		setConstraints(0, 1, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel1, cons);
		inset = new Insets(15, 5, 5, 5);
		// The name field spans columns 1 and 2, leaving column 3 for the chooser button.
		setConstraints(1, 1, 2, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(objNameTxt, cons);
		inset = new Insets(15, 5, 5, 15);
		setConstraints(3, 1, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(objNameButton, cons);
		inset = new Insets(5, 15, 5, 5);
		setConstraints(0, 2, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel5, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(symbolBgColorButton, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(2, 2, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel11, cons);
		inset = new Insets(5, 5, 5, 15);
		setConstraints(3, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(synbolIconButton, cons);
		inset = new Insets(5, 15, 5, 5);
		setConstraints(0, 3, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(xLbl, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 3, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(xText, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(2, 3, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel2, cons);
		inset = new Insets(5, 5, 5, 15);
		setConstraints(3, 3, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(yText, cons);
		inset = new Insets(5, 15, 5, 5);
		setConstraints(0, 4, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel3, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 4, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(widthText, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(2, 4, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel4, cons);
		inset = new Insets(5, 5, 5, 15);
		setConstraints(3, 4, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(heightText, cons);
		inset = new Insets(5, 15, 5, 5);
		setConstraints(0, 5, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(chkAnchored, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 5, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(chkOpaque, cons);
                inset = new Insets(5, 5, 5, 5);
                setConstraints(2, 5, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
                symbolPropsPanel.add(chkStatus, cons);
		inset = new Insets(5, 15, 5, 5);
		setConstraints(0, 6, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(chkBorder, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 6, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(chkLabel, cons);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(2, 6, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(chkIcon, cons);
		inset = new Insets(5, 15, 15, 5);
		setConstraints(0, 7, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(JLabel12, cons);
		inset = new Insets(5, 5, 15, 5);
		// The href field spans columns 1 to 3, and the bottom inset of 15 on this last row matches
		// the side margins.
		setConstraints(1, 7, 3, 1, 0.8, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL , inset, 0, 0);
		symbolPropsPanel.add(hrefLinkText, cons);
	}

	/**
	 * Attaches one listener object to each button; both radio buttons share a single listener that
	 * tells them apart by action command.
	 */
	public void setUpConnections()
	{
		symbolBgColorButton_symbolBgColorButton_conn symbolBgColorButton_symbolBgColorButton_conn1 = new symbolBgColorButton_symbolBgColorButton_conn();
		symbolBgColorButton.addActionListener(symbolBgColorButton_symbolBgColorButton_conn1);
		synbolIconButton_synbolIconButton_conn synbolIconButton_synbolIconButton_conn1 = new synbolIconButton_synbolIconButton_conn();
		synbolIconButton.addActionListener(synbolIconButton_synbolIconButton_conn1);
		saveButton_saveButton_conn saveButton_saveButton_conn1 = new saveButton_saveButton_conn();
		saveButton.addActionListener(saveButton_saveButton_conn1);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);
		objNameButton_objNameButton_conn objNameButton_objNameButton_conn1 = new objNameButton_objNameButton_conn();
		objNameButton.addActionListener(objNameButton_objNameButton_conn1);
		AssocButton_AssocButton_conn AssocButton_AssocButton_conn1 = new AssocButton_AssocButton_conn();
		deviceAssocButton.addActionListener(AssocButton_AssocButton_conn1);
		mapAssocButton.addActionListener(AssocButton_AssocButton_conn1);
	}

	/**
	 * Reports problems only on standard output; the two-argument form also prints the stack trace.
	 */
	public void showStatus(String msg)
	{
		System.out.println("Internal Error :" + msg);
	}

	public void showStatus(String msg, Exception ex)
	{
		System.out.println("Internal Error :" + msg);
		ex.printStackTrace();
	}

	/**
	 * All components are package-private and stay null until initVariables runs.
	 */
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
	JRadioButton deviceAssocButton = null;
	JRadioButton mapAssocButton = null;
	JLabel assocLabel = null;
	ButtonGroup  assoptGroup = null;
	/**
	 * map and device are the two association modes, and selectedOption holds the current one. All
	 * three are static, so every instance of the dialog shares one mode. selectedOption stays null
	 * until initialize or a radio button sets it.
	 */
	static String  map = "map";
	static String  device = "device";
	static String  selectedOption = null;
	
	/**
	 * One constraints object is reused for every grid cell. setConstraints overwrites all its
	 * fields before each add, and GridBagLayout keeps its own copy on add, so later changes do not
	 * move components already placed.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	/**
	 * Insets for the next cell, reassigned before each setConstraints call.
	 */
	Insets inset;

	/**
	 * Owner frame, used as parent of the color, icon, device and map choosers; the map chooser
	 * also casts it to MapConfigUI.
	 */
	private JFrame fr = null;

	/**
	 * Modal constructor for the symbol to edit. pack here sizes only the empty dialog; init adds
	 * the fixed extra size on the first show.
	 */
	public ModifySymbolDialog(JFrame fr, String title, Properties p)
	{
		super(fr, title, true);
		symbolProps = p;
		this.fr = fr;
		pack();
	}

	public ModifySymbolDialog()
	{
		pack();
	}

	/**
	 * Sets the applet that getParameter consults after the parameter object, and disposes the
	 * dialog when its window is closed.
	 */
	public ModifySymbolDialog(Applet applet)
	{
		this.applet = applet;
		pack();
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Passes the given values to the parameter object; does nothing while that object is null, as
	 * before initVariables when none was supplied.
	 */
	public void setProperties(java.util.Properties props)
	{
		if(po != null)
		{
			po.setParameters(props);
		}
	}

	private void initializeParameters()
	{
		if(po != null)
		{
			po.addParameterChangeListener(this);
		}
	}

	/**
	 * Unregisters this dialog from the parameter object, undoing initializeParameters.
	 */
	public void destroy()
	{
		if(po != null)
		{
			po.removeParameterChangeListener(this);
		}
	}

	/**
	 * To take effect for the first show, this must be called before init, since initVariables
	 * creates a parameter object only when this field is null. A later call swaps the object
	 * without moving the listener registration to it.
	 */
	public void setParameterObject(ParameterObject po)
	{
		this.po = po;
	}

	public void parameterChanged(ParameterObject po)
	{
	}

	/**
	 * Stores the form into updatedProps before hiding, so the result is ready when the modal show
	 * returns to the caller.
	 */
	class saveButton_saveButton_conn implements java.awt.event.ActionListener, java.io.Serializable
	{
		public void actionPerformed(ActionEvent event)
		{
			save();
			setVisible(false);
		}
	}

	/**
	 * Clearing updatedProps makes getUpdatedProperties return null even if an earlier save in this
	 * dialog had set it.
	 */
	class cancelButton_cancelButton_conn implements java.awt.event.ActionListener, java.io.Serializable 
	{
		public void actionPerformed(ActionEvent event)
		{
			updatedProps = null;
			setVisible(false);
		}
	}

	/**
	 * Copies every argument into the shared cons; the Insets object is stored by reference.
	 */
	public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill , Insets insets, int ipadx, int ipady)
	{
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

	/**
	 * Opens a color chooser that starts from the current background; a cancelled chooser returns
	 * null and leaves the color unchanged.
	 */
	class symbolBgColorButton_symbolBgColorButton_conn implements java.awt.event.ActionListener, java.io.Serializable 
	{
		public void actionPerformed(ActionEvent event)
		{
			Color c = JColorChooser.showDialog(fr, "Select Color", symbolBgColorButton.getBackground());
			if(c != null)
			{
				symbolBgColorButton.setBackground(c);
			}
		}
	}


	/**
	 * Opens the icon viewer and, when it returns a path, loads that path as a class-path resource.
	 * The path becomes the icon's description, which save writes as iconName.
	 */
	class synbolIconButton_synbolIconButton_conn implements java.awt.event.ActionListener, java.io.Serializable 
	{
		public void actionPerformed(ActionEvent event)
		{
			SymbolIconViewer siv = new SymbolIconViewer(fr, "", true);
			siv.setVisible(true);
			String path = siv.getSelectedImagePath();
			if(path != null)
			{
				ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource(path));
				icon.setDescription(path);
				synbolIconButton.setIcon(icon);
			}
		}
	}


	/**
	 * In device mode this opens a device search, and in map mode a map list. Either way it fills
	 * the name field and the href link.
	 */
	class objNameButton_objNameButton_conn implements java.awt.event.ActionListener, java.io.Serializable 
	{
		public void actionPerformed(ActionEvent event)
		{
			
			String name = null;
			String url = null;
			String label = null;
			// selectedOption is compared ignoring case; any mode other than device opens the map
			// chooser.
			if(selectedOption.equalsIgnoreCase("device")){	
				SearchMODialog smd = new SearchMODialog(fr, "Add Devices", true);
				smd.setVisible(true);
				Vector tempvector = smd.getSelectedValues();
				if(tempvector != null)
				{
					int i = 0;
					int n = tempvector.size();
					// Each selected device overwrites the same fields in turn, so with several
					// selections the last one sets the name, label, link and icon.
					for(i = 0; i < n; i++)
					{
						name = (String) tempvector.elementAt(i);
						String category = null;
						// Per-device details come from the search panel's moNames table, keyed by
						// the chosen name; displayName becomes the label and category picks the
						// icon.
						Hashtable temphash = smd.SearchUIComponent1.moNames;
						Properties MoProperties = null;
						String imageName = null;
						MoProperties  = (Properties) (temphash.get(name));
						label = MoProperties.getProperty("displayName");
						objNameTxt.setText(name);
						ModifySymbolDialog.this.label = label;
						category =  (String) MoProperties.getProperty("category");
						// Default link to the device details page; for a device named ap1 it is
						// /devices/objectdetails.do?name=ap1&requestid=SNAPSHOT.
						url = (new StringBuffer()).append("/devices/objectdetails.do?name=").append(name).append("&requestid=SNAPSHOT").toString();
						// Categories other than AccessPoint and ThinAP each map to an icon file.
						// WirelessSwitch, Switch, Router, MobileUnit, Sensor and Gateway each get
						// their own image, and any other category gets the workstation image.
						if (!(category.equals("AccessPoint")) && !(category.equals("ThinAP")))
						{
							if (category.equals("WirelessSwitch")) 
							{
									imageName = "wirelessswitch.png";
							}
							else
							{
								if (category.equals("Switch")) 
								{
										imageName = "coreswitch.png";
								}
								else
								{
									if (category.equals("Router")) 
									{
										imageName = "router.png";
									}
									else
									{
										if (category.equals("MobileUnit")) 
										{
												imageName = "laptop.png";
										}
										else
											{
													if (category.equals("Sensor")) 
													{
															imageName = "sensor1.png";
													}
													else{
															if (category.equals("Gateway")) 
																			{
																					imageName = "accesspoint_2.png";
																			}
														else 
														{
																imageName = "workstation.png";
														}
												}
											}
									}
								}
							}
						}
                                        	   else
                                                 {
							     // Only AccessPoint gets a javascript link, which passes the mini
							     // details page to showURLInDialog with width 400 and height 225;
							     // ThinAP keeps the default details link.
							     if (category.equals("AccessPoint"))
				  				url = ( new StringBuffer() ).append("javascript:showURLInDialog ('/devices/APMiniDetails.do?name=").append(name).append("&category=").append(category).append("','title=DeviceDetails,width=400,height=225')").toString();       
					
								// For both access point categories the icon depends on APType. The
								// three listed types all give the same image; any other type
								// leaves imageName null, and the icon button keeps its current
								// icon.
								String APType=MoProperties.getProperty("APType");
								if (APType.equals("ROGUE_AP"))
								{
								imageName = "accesspoint.gif";
								}
								else if (APType.equals("TRUSTED_AP"))
								{
									imageName = "accesspoint.gif";
								}
								else if (APType.equals("FRIENDLY_AP"))
								{
									imageName = "accesspoint.gif";
		  						}
						}

						
						if(imageName != null){
								// For example, router.png becomes
								// "images/mapmaker/palette/Devices/router.png".
								String path = (new StringBuffer()).append("images").append("/").append("mapmaker").append("/").append("palette").append("/").append("Devices").append("/").append(imageName).toString();
	                                                if(path != null)
	                                                {
        	                                                // Loads the image from the class path and keeps the
        	                                                // path as its description, the same form the icon
        	                                                // chooser uses, so save writes it as iconName.
        	                                                ImageIcon icon = new ImageIcon(getClass().getClassLoader().getResource(path));
                	                                        icon.setDescription(path);
                        	                                synbolIconButton.setIcon(icon);
                                	                }

						}
						
						hrefLinkText.setText(url);
						// Choosing a device always switches status painting on.
						chkStatus.setSelected(true);
					}
				}
			} else
		        {
		        	// The map chooser receives the owner frame's jgraphMap, which requires the
		        	// owner to be a MapConfigUI.
		        	AddMapDialog amd = new AddMapDialog(fr,((HashMap)(((MapConfigUI)fr).jgraphMap)));
					
					amd.setVisible(true);
					name = (String) amd.getSelectedMapName();
					objNameTxt.setText(name);
					// Link to the map's home view; for a map named Floor1 it is
					// /home.do?nodeClicked=Floor1&selectedTab=Home&selectedNode=Floor1&BView=true.
					url = "/home.do?nodeClicked="+name+"&selectedTab=Home&selectedNode="+name+"&BView=true";					
					hrefLinkText.setText(url);
	        }
		
			
		}
	}


	/**
	 * Shared by both radio buttons. The device command sets the Device Name caption and device
	 * mode; any other command sets the Map Name caption and map mode. The name field keeps its
	 * text when the mode changes.
	 */
	class AssocButton_AssocButton_conn  implements java.awt.event.ActionListener, java.io.Serializable 
	{
		public void actionPerformed(ActionEvent event)
		{
			if (event.getActionCommand().equalsIgnoreCase(device))
			{
				System.out.println(device +" pressed.");
				JLabel1.setText("Device Name");
                        	selectedOption = device;
                                
			}
			else
			{
				JLabel1.setText("Map Name");
				selectedOption = map;
                         	System.out.println(map + " pressed.");
			}
		}
	}
}
