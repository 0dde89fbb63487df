/*
 * Dialog that edits the stored default properties for maps, symbols and links, loading them from
 * MapConfigClientUtil and writing them back on Save. The first setVisible(true) runs init, which
 * calls initVariables to create every widget, setUpGUI to lay them out around a card panel,
 * setUpProperties to set texts and groups, and setUpConnections to attach listeners, in that
 * order. It then fills the link combos with their renderers and copies the stored defaults into
 * the widgets. Four toggle buttons pick which card showRespectivePanel displays. Chosen colors
 * live only as button backgrounds and images as button text or icon description, and
 * saveDefaultValues reads them back from there into three Properties objects.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.nms.webclient.map.SymbolConstants;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;

/**
 * Every widget field below stays null until initVariables runs inside init, so any method that
 * touches widgets, such as saveDefaultValues or showRespectivePanel, would hit null before the
 * first setVisible(true). Registering as a ParameterChangeListener happens in
 * initializeParameters.
 */
public class SettingsDialog extends JDialog implements ParameterChangeListener
{
	/**
	 * Set by init once it has run, even if a setup step threw, so widgets are built and defaults
	 * loaded only on the first show; later shows keep whatever the widgets last held, including
	 * edits that were never saved.
	 */
	private boolean initialized = false;
    private Applet applet = null;
    /**
     * Flipped by start and stop; no other code in this class reads it.
     */
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel1 = null;
    JButton JButton1 = null;
    JPanel JPanel6 = null;
    JToggleButton mapButton = null;
    JToggleButton symbolButton = null;
    JToggleButton linkButton = null;
    JToggleButton miscButton = null;
    JPanel JPanel2 = null;
    JPanel ParentPanel = null;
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
    JLabel JLabel10 = null;
    JComboBox linkArrowCombo = null;
    JPanel mapPropsPanel = null;
    JPanel JPanel3 = null;
    JRadioButton bgColorRadio = null;
    JRadioButton bgImageRadio = null;
    JCheckBox bgCheckbox = null;
    JButton bgColorButton = null;
    JButton bgImageButton = null;
    JPanel JPanel4 = null;
    JLabel JLabel1 = null;
    JTextField mapNameText = null;
    JPanel JPanel7 = null;
    JLabel JLabel14 = null;
    JLabel JLabel15 = null;
    JLabel JLabel16 = null;
    JCheckBox showGridChk = null;
    JButton gridColorBtn = null;
    JTextField gridWidthText = null;
    JComboBox gridModeCombo = null;
    JPanel JPanel5 = null;
    JButton settingSaveButton = null;
    JButton settingCancelButton = null;
    ButtonGroup mapBgButon = null;
    ButtonGroup linkStatusGroup = null;
    ButtonGroup settingButtonGroup = null;
    /**
     * One constraints object shared by every GridBag add; setConstraints refills all of its fields
     * before each add, and GridBagLayout keeps its own copy of the constraints for each component,
     * so refilling it does not disturb components already added.
     */
    java.awt.GridBagConstraints cons = new java.awt.GridBagConstraints();
    /**
     * Holds the Insets for the next setConstraints call; setUpGUI creates a new Insets object each
     * time, so the copy kept for one component is never changed by a later assignment.
     */
    java.awt.Insets inset;
    /**
     * Consulted first by getParameter; initVariables creates one only when setParameterObject has
     * not already supplied one.
     */
    private ParameterObject po = null;
    /**
     * The CardLayout of ParentPanel, captured in init after setUpGUI; showRespectivePanel calls
     * show on it, so any toggle event before that capture would fail on null.
     */
    CardLayout cLayout = null;

    /**
     * Showing runs init and start before the dialog appears; with the frame constructor the dialog
     * is modal, so super.setVisible(true) blocks until the dialog is hidden. Hiding runs stop
     * first. The Cancel handler comes back through here with false.
     */
    public void setVisible(boolean b)
    {
		if(b)
		{
			init();
  			start();
		}
		else
			stop();
		super.setVisible(b);
	}

    /**
     * Clears the running flag; the early return makes a second call do nothing.
     */
    public void stop()
    {
        if (!running)
            return;
        running = false;
    }

    /**
     * Sets the running flag; the early return makes a second call do nothing.
     */
    public void start()
    {
        if (running)
            return;
        running = true;
    }

    /**
     * The size is the preferred size reported at this moment, before any content exists, enlarged
     * by 618 by 366 pixels; the placeholder title is set only when the constructor gave none.
     */
    public void init()
    {
        if (initialized)
            return;        
        this.setSize(getPreferredSize().width + 618, getPreferredSize().height + 366);
        String title = "ScreenTitle";
        if (getTitle() == null || getTitle().length() == 0)
            this.setTitle(title);
        java.awt.Container container;
        container = getContentPane();
        container.setLayout(new java.awt.BorderLayout());
        // The order matters: components must exist before they are laid out, setUpProperties reads
        // JPanel2's preferred size after setUpGUI has filled it, and listeners come last so the
        // selections made during setup fire no handlers. Any exception is logged and init carries
        // on.
        try
        {
            initVariables();
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        }
        catch(Exception e)
        {
            showStatus("Error in init method", e);
        }

        // Marked before the remaining steps so that, even if one of them throws, a later show does
        // not create and add a second set of components.
        initialized = true;
        // ParentPanel was given a CardLayout in setUpGUI; this cast would throw ClassCastException
        // if that layout were changed there.
        cLayout = (java.awt.CardLayout)ParentPanel.getLayout();
        // Items are the strings "1" to "9". ThicknessCellRenderer parses each back into a stroke
        // width, and initialializeDefaultValues selects by string, so a stored thickness must
        // equal one of these strings exactly, such as "3".
        linkThicknessCombo.setMaximumRowCount(5);
        linkThicknessCombo.setRenderer(new ThicknessCellRenderer(this));
        for(int i = 1; i < 10; i++)
        {
            linkThicknessCombo.addItem(i+"");
        }
        // Items "0" to "3" are the arrow codes understood by ArrowCellRenderer: 0 plain line, 1
        // head at the left end, 2 at the right end, 3 at both.
        linkArrowCombo.setMaximumRowCount(5);
        linkArrowCombo.setRenderer(new ArrowCellRenderer(this));
        for(int i = 0; i < 4; i++)
        {
            linkArrowCombo.addItem(i + "");
        }
        // One item per entry of SymbolConstants.DASHCONSTANTS, each the entry's index as a string;
        // for a four-entry array the items are "0" to "3", and LinkDashStyleRenderer uses the
        // index to pick the dash pattern.
        linkTypeCombo.setMaximumRowCount(5);
        linkTypeCombo.setRenderer(new LinkDashStyleRenderer(this));
        for(int i = 0; i < SymbolConstants.DASHCONSTANTS.length; i++)
        {
            linkTypeCombo.addItem(i + "");
        }
        
        // Centers the dialog on the screen: for a 1280 by 1024 screen and a 700 by 400 dialog, x =
        // 640 - 350 = 290 and y = 512 - 200 = 312.
        java.awt.Dimension sd = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension fd = this.getSize(); 
        int x = (int) (sd.getWidth()/2 - fd.getWidth()/2);
        int y = (int) (sd.getHeight()/2 - fd.getHeight()/2);
        this.setLocation(x,y);
        // Selecting the map toggle fires mapButton's item listener, which calls
        // showRespectivePanel, so the map card is the first one shown; this relies on cLayout
        // having been set above.
        mapButton.setSelected(true);
        // Runs last because it selects items that exist only after the loops above, and its
        // setSelected calls are meant to reach the listeners wired in setUpConnections.
        initialializeDefaultValues();
    }
    
    /**
     * Copies the stored defaults into the widgets. Colors are stored as "red:green:blue" decimal
     * strings: "255:255:255" becomes Color(255, 255, 255). A color with fewer than three parts
     * throws NoSuchElementException and a non-number throws NumberFormatException; since init
     * calls this outside its try block, such an exception propagates out of init and setVisible.
     */
    private void initialializeDefaultValues()
    {
        Properties p = MapConfigClientUtil.getInstance().getDefaultMapProps("", "");
        // The text "NULL" marks an absent background image or color, the same marker
        // saveDefaultValues writes; the second argument is used only when the key is missing.
        String imageName = p.getProperty("imageName", "NULL");
        String bgColor = p.getProperty("bgColor", "NULL");
        String name = p.getProperty("name", "");
        String gridVisible = p.getProperty("gridVisible", "false");
        String gridColor = p.getProperty("gridColor", "255:255:255");
        String gridSize = p.getProperty("gridSize", "5"); 
        String gridMode = p.getProperty("gridMode", "0");
        
        // Starting from selected means setSelected fires bgCheckbox's listener whenever the state
        // actually changes, so the four background controls end up enabled or disabled to match.
        bgCheckbox.setSelected(true);
        // Both markers present means no background at all. If both values are real, none of the
        // three branches runs: the checkbox stays on and the radios keep the state from
        // setUpProperties, with color selected.
        if(bgColor.equals("NULL") && imageName.equals("NULL"))
        {
            bgCheckbox.setSelected(false);
        }
        else if(imageName.equals("NULL"))
        {
            // Color-only background: the color radio is selected and the parsed color is shown as
            // the color button's opaque background.
            bgImageRadio.setSelected(false);
            bgColorRadio.setSelected(true);
            StringTokenizer token = new StringTokenizer(bgColor, ":");
            int red = Integer.parseInt(token.nextToken());
            int green = Integer.parseInt(token.nextToken());
            int blue = Integer.parseInt(token.nextToken());
            bgColorButton.setOpaque(true);
            bgColorButton.setBackground(new Color(red, green, blue));                 
        }
        else if(bgColor.equals("NULL"))
        {
            // Image-only background: the image name becomes the button text, which is where
            // saveDefaultValues reads it back from.
            bgImageRadio.setSelected(true);
            bgImageButton.setText(imageName);
            bgColorButton.setOpaque(false);
            bgColorRadio.setSelected(false);
        }
        mapNameText.setText(name);
        // The grid color uses the same red:green:blue format; its default "255:255:255" is white.
        StringTokenizer token = new StringTokenizer(gridColor, ":");
        int red = Integer.parseInt(token.nextToken());
        int green = Integer.parseInt(token.nextToken());
        int blue = Integer.parseInt(token.nextToken());
        gridColorBtn.setOpaque(true);
        gridColorBtn.setBackground(new Color(red, green, blue));
        gridWidthText.setText(gridSize);
        // The grid mode is stored as an index into DOT, CROSS and LINE, added in setUpProperties,
        // so "1" selects CROSS; an index below -1 or beyond 2 makes setSelectedIndex throw
        // IllegalArgumentException, and a non-number throws NumberFormatException.
        gridModeCombo.setSelectedIndex(Integer.parseInt(gridMode));
        // Boolean.valueOf yields true only for "true" in any letter case; every other text,
        // including the default, yields false. Its item listener then enables or disables the grid
        // controls only if the state changed.
        showGridChk.setSelected(Boolean.valueOf(gridVisible));
        
        p = MapConfigClientUtil.getInstance().getDefaultSymbolProps("", "");
        // Position, size and URL are copied as raw text with no parsing; a missing key gives an
        // empty field.
        xText.setText(p.getProperty("x", ""));
        yText.setText(p.getProperty("y", ""));
        widthText.setText(p.getProperty("width", ""));
        heightText.setText(p.getProperty("height", ""));
        hrefLinkText.setText(p.getProperty("hrefLink", ""));
        // No default is given for bgColor here, so a missing key passes null to StringTokenizer,
        // which throws NullPointerException.
        String bgc = p.getProperty("bgColor");
        token = new StringTokenizer(bgc, ":");
        red = Integer.parseInt(token.nextToken());
        green = Integer.parseInt(token.nextToken());
        blue = Integer.parseInt(token.nextToken());
        symbolBgColorButton.setBackground(new Color(red, green, blue));
        try
        {
            // The icon name is resolved as a class-path resource. When the resource is not found
            // the button keeps no icon, and saveDefaultValues then writes no iconName; any
            // exception during the lookup is printed and also leaves the icon unset.
            URL url = this.getClass().getClassLoader().getResource(p.getProperty("iconName"));
            if(url != null)
            {
                ImageIcon icon = new ImageIcon(url);
                // The description keeps the resource name so that saveDefaultValues can write it
                // back as iconName.
                icon.setDescription(p.getProperty("iconName"));
                synbolIconButton.setIcon(icon);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Each of the six display flags defaults to false when its key is absent, and any text
        // other than "true" in any letter case also reads as false.
        boolean flag = Boolean.valueOf(p.getProperty("anchored", "false")).booleanValue();
        chkAnchored.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isStatusPainted", "false")).booleanValue();
        chkStatus.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isIconPainted", "false")).booleanValue();
        chkIcon.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isLabelPainted", "false")).booleanValue();
        chkLabel.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isBorderPainted", "false")).booleanValue();
        chkBorder.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isOpaque", "false")).booleanValue();
        chkOpaque.setSelected(flag);
        
       
        // None of the four link values has a default: linkColor must be present and in
        // red:green:blue form, while a thickness, type or arrow that is missing or not among the
        // combo items leaves that combo's selection unchanged, because a non-editable JComboBox
        // only selects items it holds.
        p = MapConfigClientUtil.getInstance().getDefaultLinkProps("", "", "","");
        String lColor = p.getProperty("linkColor");
        String thickness = p.getProperty("thickness");
        String linkType = p.getProperty("linkType");
        String linkArrow = p.getProperty("linkArrow");
        token = new StringTokenizer(lColor, ":");
        red = Integer.parseInt(token.nextToken());
        green = Integer.parseInt(token.nextToken());
        blue = Integer.parseInt(token.nextToken());
        linkThicknessCombo.setSelectedItem(thickness);
        linkTypeCombo.setSelectedItem(linkType);
        linkArrowCombo.setSelectedItem(linkArrow);
        linkColorButton.setOpaque(true);
	    linkColorButton.setBackground(new Color(red, green, blue));
    }
    
    /**
     * The reverse of initialializeDefaultValues: it rebuilds the three Properties from the widgets
     * using the same keys and formats and passes all three to updateDefaultValueProps in one call.
     * Text fields are trimmed but not checked, so typed text is stored as is. The dialog is not
     * hidden.
     */
    private void saveDefaultValues()
    {
        Properties defMapProps = new Properties();
        defMapProps.setProperty("name", mapNameText.getText().trim());
	    // The background choice is encoded with the "NULL" marker: unchecked writes it for both
	    // keys, the image radio writes the button text as imageName, otherwise the color button's
	    // background is written as bgColor.
	    if(!bgCheckbox.isSelected())
	    {
	        defMapProps.setProperty("imageName", "NULL");
		    defMapProps.setProperty("bgColor", "NULL");
	    }
	    else if(bgImageRadio.isSelected())
	    {
		    defMapProps.setProperty("imageName", bgImageButton.getText());
		    defMapProps.setProperty("bgColor", "NULL");
	    }
	    else
	    {
		    defMapProps.setProperty("imageName", "NULL");
		    Color clr = bgColorButton.getBackground();        
		    // Example: a background of Color(0, 128, 255) is saved as "0:128:255", which
		    // initialializeDefaultValues parses back into the same color.
		    defMapProps.setProperty("bgColor", clr.getRed() + ":" + clr.getGreen() + ":" + clr.getBlue());
	    }
	    defMapProps.setProperty("gridVisible", showGridChk.isSelected() + "");
	    Color cl = gridColorBtn.getBackground();
	    defMapProps.setProperty("gridColor", cl.getRed() + ":" + cl.getGreen() + ":" + cl.getBlue());
	    defMapProps.setProperty("gridSize", gridWidthText.getText().trim());
	    // Stores the position in the DOT, CROSS, LINE list, so CROSS is saved as "1", matching
	    // what setSelectedIndex expects on load.
	    defMapProps.setProperty("gridMode", gridModeCombo.getSelectedIndex() + "");
	    
	    Properties defSymbolProps = new Properties();
	    defSymbolProps.setProperty("x", xText.getText().trim());
	    defSymbolProps.setProperty("y", yText.getText().trim());
	    defSymbolProps.setProperty("width", widthText.getText().trim());
	    defSymbolProps.setProperty("height", heightText.getText().trim());
	    defSymbolProps.setProperty("hrefLink", hrefLinkText.getText().trim());
	    Color sColor = symbolBgColorButton.getBackground();
	    defSymbolProps.setProperty("bgColor", sColor.getRed() + ":" + sColor.getGreen() + ":" + sColor.getBlue());
	    // When the icon button holds an ImageIcon, its description must be non-null. Both
	    // places that set the icon also set the description to the resource path. If the button
	    // never received an icon, iconName is not written.
	    ImageIcon imIcon = (ImageIcon)synbolIconButton.getIcon();
	    if(imIcon != null)
	    {
	    String str = imIcon.getDescription();
        // Example: the description "lib.jar!/icons/a.png" has its last '!' at index 7, so
        // substring(9) keeps "icons/a.png", dropping the '!' and the character after it; a
        // description without '!' is written unchanged.
        int idx = str.lastIndexOf("!");
        if(idx != -1)
        {
            str = str.substring(idx+2);
        }
        defSymbolProps.setProperty("iconName", str);
	    }
        defSymbolProps.setProperty("anchored", chkAnchored.isSelected() + "");
	    defSymbolProps.setProperty("isStatusPainted", chkStatus.isSelected() + "");
	    defSymbolProps.setProperty("isIconPainted", chkIcon.isSelected() + "");
	    defSymbolProps.setProperty("isLabelPainted", chkLabel.isSelected() + "");
	    defSymbolProps.setProperty("isBorderPainted", chkBorder.isSelected() + "");
	    defSymbolProps.setProperty("isOpaque", chkOpaque.isSelected() + "");
	    
	    Properties defLinkProps = new Properties();
	    Color lColor = linkColorButton.getBackground();
	    defLinkProps.setProperty("linkColor", lColor.getRed() + ":" + lColor.getGreen() + ":" + lColor.getBlue());
	    // The selected items are the strings added in init, so the saved text matches what
	    // setSelectedItem looks for on the next load; with nothing selected the concatenation
	    // stores the text "null".
	    defLinkProps.setProperty("thickness", linkThicknessCombo.getSelectedItem() + "");
	    defLinkProps.setProperty("linkType", linkTypeCombo.getSelectedItem() + "");
	    defLinkProps.setProperty("linkArrow", linkArrowCombo.getSelectedItem() + "");
	    
	    // All three property sets are handed over together; what the call does with them is up to
	    // MapConfigClientUtil.
	    MapConfigClientUtil.getInstance().updateDefaultValueProps(defMapProps, defSymbolProps, defLinkProps);
    }

    /**
     * Retrieve the value of the specified parameter.
     *
     * @param input    <code>String</code> parameter name.
     */
    public String getParameter(String input)
    {
        // Lookup order: the ParameterObject first; if it is absent or has no value, the applet's
        // parameter when one was given to the constructor, otherwise the shared Utility
        // parameters. Only URLPREFIX has a fallback, "./projects/AdvMapMaker/xml"; any other
        // unknown name returns null.
        if ((po == null) || (po.getParameter(input) == null))
        {
            String value = null;
            if (applet != null)
            {
                value = applet.getParameter(input);
            }
            else
            {
                value = (String) com.adventnet.apiutils.Utility.getParameter(input);
            }
            if (value==null && input.equals("URLPREFIX"))
                value="./projects/AdvMapMaker/xml";
            return  value;
        }
        else
        {
            return (String) po.getParameter(input);
        }
    }

    /**
     * Sets fonts, texts and alignment for every widget, each in its own try block so one failure
     * is logged through showStatus and the rest are still configured. The numbers are Swing
     * constants: text position 4 is RIGHT, horizontal alignment 2 is LEFT, vertical alignment and
     * text position 0 are CENTER, font style 0 is PLAIN, and Color(-16777216) is opaque black,
     * 0xFF000000.
     */
    public void setUpProperties()
    {
        try
        {
            // Fixes the left button column at 126 by 103 pixels by setting minimum, preferred and
            // maximum size alike.
            JPanel1.setMaximumSize(new java.awt.Dimension(126, 103));
            JPanel1.setMinimumSize(new java.awt.Dimension(126, 103));
            JPanel1.setPreferredSize(new java.awt.Dimension(126, 103));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JPanel1).toString(), e);
        }
        try
        {
            JButton1.setFont(new java.awt.Font("SansSerif", 0, 12));
            JButton1.setHorizontalTextPosition(4);
            JButton1.setText("Settings");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JButton1).toString(), e);
        }
        try
        {
            mapButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            mapButton.setHorizontalTextPosition(4);
            mapButton.setText("Map");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(mapButton).toString(), e);
        }
        try
        {
            symbolButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            symbolButton.setHorizontalTextPosition(4);
            symbolButton.setText("Symbol");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(symbolButton).toString(), e);
        }
        try
        {
            linkButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            linkButton.setHorizontalTextPosition(4);
            linkButton.setText("Link");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(linkButton).toString(), e);
        }
        try
        {
            miscButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            miscButton.setHorizontalTextPosition(4);
            miscButton.setText("Misc");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(miscButton).toString(), e);
        }
        try
        {
            // EtchedBorder(0) is the raised etch, and the two zeros after the title select
            // TitledBorder's default justification and default position.
            symbolPropsPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(0), "Default Symbol Properties", 0, 0, new java.awt.Font("Dialog", 0, 12), new java.awt.Color(-16777216)));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(symbolPropsPanel).toString(), e);
        }
        try
        {
            xLbl.setHorizontalAlignment(2);
            xLbl.setFont(new java.awt.Font("SansSerif", 0, 12));
            xLbl.setForeground(new java.awt.Color(-16777216));
            xLbl.setHorizontalTextPosition(4);
            xLbl.setText("X Position");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(xLbl).toString(), e);
        }
        try
        {
            JLabel2.setHorizontalAlignment(2);
            JLabel2.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel2.setForeground(new java.awt.Color(-16777216));
            JLabel2.setHorizontalTextPosition(4);
            JLabel2.setText("Y Position");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel2).toString(), e);
        }
        try
        {
            JLabel3.setHorizontalAlignment(2);
            JLabel3.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel3.setForeground(new java.awt.Color(-16777216));
            JLabel3.setHorizontalTextPosition(4);
            JLabel3.setText("Symbol Width");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel3).toString(), e);
        }
        try
        {
            JLabel4.setHorizontalAlignment(2);
            JLabel4.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel4.setForeground(new java.awt.Color(-16777216));
            JLabel4.setHorizontalTextPosition(4);
            JLabel4.setText("Symbol Height");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel4).toString(), e);
        }
        try
        {
            JLabel5.setHorizontalAlignment(2);
            JLabel5.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel5.setForeground(new java.awt.Color(-16777216));
            JLabel5.setHorizontalTextPosition(4);
            JLabel5.setText("Background Color");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel5).toString(), e);
        }
        try
        {
            JLabel11.setHorizontalAlignment(2);
            JLabel11.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel11.setForeground(new java.awt.Color(-16777216));
            JLabel11.setHorizontalTextPosition(4);
            JLabel11.setText("Symbol Icon");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel11).toString(), e);
        }
        try
        {
            JLabel12.setHorizontalAlignment(2);
            JLabel12.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel12.setForeground(new java.awt.Color(-16777216));
            JLabel12.setHorizontalTextPosition(4);
            JLabel12.setText("Href URL");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel12).toString(), e);
        }
        try
        {
            hrefLinkText.setHorizontalAlignment(2);
            hrefLinkText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(hrefLinkText).toString(), e);
        }
        try
        {
            symbolBgColorButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            symbolBgColorButton.setHorizontalTextPosition(4);
            // A single space gives the otherwise empty color button some text height; its
            // background, not its text, carries the chosen color.
            symbolBgColorButton.setText(" ");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(symbolBgColorButton).toString(), e);
        }
        try
        {
            synbolIconButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            synbolIconButton.setHorizontalTextPosition(4);
            synbolIconButton.setText(" ");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(synbolIconButton).toString(), e);
        }
        try
        {
            heightText.setHorizontalAlignment(2);
            heightText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(heightText).toString(), e);
        }
        try
        {
            yText.setHorizontalAlignment(2);
            yText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(yText).toString(), e);
        }
        try
        {
            xText.setHorizontalAlignment(2);
            xText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(xText).toString(), e);
        }
        try
        {
            widthText.setHorizontalAlignment(2);
            widthText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(widthText).toString(), e);
        }
        try
        {
            chkOpaque.setFont(new java.awt.Font("SansSerif", 0, 12));
            chkOpaque.setHorizontalTextPosition(4);
            chkOpaque.setText("Opaque");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(chkOpaque).toString(), e);
        }
        try
        {
            chkBorder.setFont(new java.awt.Font("SansSerif", 0, 12));
            chkBorder.setHorizontalTextPosition(4);
            chkBorder.setText("Show Border");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(chkBorder).toString(), e);
        }
        try
        {
            chkLabel.setFont(new java.awt.Font("SansSerif", 0, 12));
            chkLabel.setHorizontalTextPosition(4);
            chkLabel.setText("Show Label");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(chkLabel).toString(), e);
        }
        try
        {
            chkAnchored.setFont(new java.awt.Font("SansSerif", 0, 12));
            chkAnchored.setHorizontalTextPosition(4);
            chkAnchored.setText("Anchored");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(chkAnchored).toString(), e);
        }
        try
        {
            chkStatus.setFont(new java.awt.Font("SansSerif", 0, 12));
            chkStatus.setHorizontalTextPosition(4);
            chkStatus.setText("Show Status");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(chkStatus).toString(), e);
        }
        try
        {
            chkIcon.setFont(new java.awt.Font("SansSerif", 0, 12));
            chkIcon.setHorizontalTextPosition(4);
            chkIcon.setText("Show Icon");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(chkIcon).toString(), e);
        }
        try
        {
            linkPropsPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(0), "Default Link Properties", 0, 0, new java.awt.Font("Dialog", 0, 12), new java.awt.Color(-16777216)));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(linkPropsPanel).toString(), e);
        }
        try
        {
            JLabel6.setHorizontalAlignment(2);
            JLabel6.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel6.setForeground(new java.awt.Color(-16777216));
            JLabel6.setHorizontalTextPosition(4);
            JLabel6.setText("Link Status");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel6).toString(), e);
        }
        try
        {
            srcRadioButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            srcRadioButton.setHorizontalTextPosition(4);
            srcRadioButton.setHorizontalAlignment(2);
            srcRadioButton.setVerticalAlignment(0);
            srcRadioButton.setVerticalTextPosition(0);
            srcRadioButton.setText("Source");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(srcRadioButton).toString(), e);
        }
        try
        {
            targetRadioButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            targetRadioButton.setHorizontalTextPosition(4);
            targetRadioButton.setHorizontalAlignment(2);
            targetRadioButton.setVerticalAlignment(0);
            targetRadioButton.setVerticalTextPosition(0);
            targetRadioButton.setText("Target");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(targetRadioButton).toString(), e);
        }
        try
        {
            JLabel7.setHorizontalAlignment(2);
            JLabel7.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel7.setForeground(new java.awt.Color(-16777216));
            JLabel7.setHorizontalTextPosition(4);
            JLabel7.setText("Link Thickness");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel7).toString(), e);
        }
        try
        {
            JLabel8.setHorizontalAlignment(2);
            JLabel8.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel8.setForeground(new java.awt.Color(-16777216));
            JLabel8.setHorizontalTextPosition(4);
            JLabel8.setText("Link Type");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel8).toString(), e);
        }
        try
        {
            JLabel9.setHorizontalAlignment(2);
            JLabel9.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel9.setForeground(new java.awt.Color(-16777216));
            JLabel9.setHorizontalTextPosition(4);
            JLabel9.setText("Link Color");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel9).toString(), e);
        }
        try
        {
            linkColorButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            linkColorButton.setHorizontalTextPosition(4);
            linkColorButton.setText(" ");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(linkColorButton).toString(), e);
        }
        try
        {
            linkTypeCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(linkTypeCombo).toString(), e);
        }
        try
        {
            linkThicknessCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(linkThicknessCombo).toString(), e);
        }
        try
        {
            JLabel10.setHorizontalAlignment(2);
            JLabel10.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel10.setForeground(new java.awt.Color(-16777216));
            JLabel10.setHorizontalTextPosition(4);
            JLabel10.setText("Link Arrows");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel10).toString(), e);
        }
        try
        {
            linkArrowCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(linkArrowCombo).toString(), e);
        }
        try
        {
            mapPropsPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(0), "Default Map Properties", 0, 0, new java.awt.Font("Dialog", 0, 12), new java.awt.Color(-16777216)));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(mapPropsPanel).toString(), e);
        }
        try
        {
            // Setting minimum, preferred and maximum to 200 by 80 pins the map panel's requested
            // size before the card layout sizes it.
            JPanel3.setPreferredSize(new java.awt.Dimension(200, 80));
            JPanel3.setMaximumSize(new java.awt.Dimension(200, 80));
            JPanel3.setMinimumSize(new java.awt.Dimension(200, 80));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JPanel3).toString(), e);
        }
        try
        {
            bgColorRadio.setFont(new java.awt.Font("SansSerif", 0, 12));
            bgColorRadio.setHorizontalTextPosition(4);
            bgColorRadio.setHorizontalAlignment(2);
            bgColorRadio.setVerticalAlignment(0);
            bgColorRadio.setVerticalTextPosition(0);
            bgColorRadio.setText("");
            // Color mode is preselected while no listeners exist yet, so no item event reaches
            // bgColorRadio's handler at this point.
            bgColorRadio.setSelected(true);
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(bgColorRadio).toString(), e);
        }
        try
        {
            bgImageRadio.setFont(new java.awt.Font("SansSerif", 0, 12));
            bgImageRadio.setHorizontalTextPosition(4);
            bgImageRadio.setHorizontalAlignment(2);
            bgImageRadio.setVerticalAlignment(0);
            bgImageRadio.setVerticalTextPosition(0);
            bgImageRadio.setText("");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(bgImageRadio).toString(), e);
        }
        try
        {
            bgCheckbox.setFont(new java.awt.Font("SansSerif", 0, 12));
            bgCheckbox.setHorizontalTextPosition(4);
            bgCheckbox.setText("Background");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(bgCheckbox).toString(), e);
        }
        try
        {
            bgColorButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            bgColorButton.setHorizontalTextPosition(4);
            bgColorButton.setText(" ");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(bgColorButton).toString(), e);
        }
        try
        {
            bgImageButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            bgImageButton.setHorizontalTextPosition(4);
            // The button's text is the image name that saveDefaultValues stores while the image
            // radio is selected; ".." is shown until initialializeDefaultValues or the image
            // picker replaces it.
            bgImageButton.setText("..");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(bgImageButton).toString(), e);
        }
        try
        {
            JLabel1.setHorizontalAlignment(2);
            JLabel1.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel1.setForeground(new java.awt.Color(-16777216));
            JLabel1.setHorizontalTextPosition(4);
            JLabel1.setText("Map Name");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel1).toString(), e);
        }
        try
        {
            mapNameText.setHorizontalAlignment(2);
            mapNameText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(mapNameText).toString(), e);
        }
        try
        {
            JPanel7.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(0), "Grid", 0, 0, new java.awt.Font("Dialog", 0, 12), new java.awt.Color(-16777216)));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JPanel7).toString(), e);
        }
        try
        {
            JLabel14.setHorizontalAlignment(2);
            JLabel14.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel14.setForeground(new java.awt.Color(-16777216));
            JLabel14.setHorizontalTextPosition(4);
            JLabel14.setText("Grid Color");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel14).toString(), e);
        }
        try
        {
            JLabel15.setHorizontalAlignment(2);
            JLabel15.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel15.setForeground(new java.awt.Color(-16777216));
            JLabel15.setHorizontalTextPosition(4);
            JLabel15.setText("Grid Size");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel15).toString(), e);
        }
        try
        {
            JLabel16.setHorizontalAlignment(2);
            JLabel16.setFont(new java.awt.Font("SansSerif", 0, 12));
            JLabel16.setForeground(new java.awt.Color(-16777216));
            JLabel16.setHorizontalTextPosition(4);
            JLabel16.setText("Grid Mode");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JLabel16).toString(), e);
        }
        try
        {
            showGridChk.setFont(new java.awt.Font("SansSerif", 0, 12));
            showGridChk.setHorizontalTextPosition(4);
            showGridChk.setText("Show Grid");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(showGridChk).toString(), e);
        }
        try
        {
            gridColorBtn.setFont(new java.awt.Font("SansSerif", 0, 12));
            gridColorBtn.setHorizontalTextPosition(4);
            gridColorBtn.setText(" ");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(gridColorBtn).toString(), e);
        }
        try
        {
            gridWidthText.setHorizontalAlignment(2);
            gridWidthText.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(gridWidthText).toString(), e);
        }
        try
        {
            gridModeCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(gridModeCombo).toString(), e);
        }
        // The order fixes each entry's index, which is what gridMode stores: DOT is 0, CROSS is 1,
        // LINE is 2.
        gridModeCombo.addItem("DOT");
        gridModeCombo.addItem("CROSS");
        gridModeCombo.addItem("LINE");
        try
        {
            settingSaveButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            settingSaveButton.setHorizontalTextPosition(4);
            settingSaveButton.setText("Save");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(settingSaveButton).toString(), e);
        }
        try
        {
            settingCancelButton.setFont(new java.awt.Font("SansSerif", 0, 12));
            settingCancelButton.setHorizontalTextPosition(4);
            settingCancelButton.setText("Cancel");
        }
        catch(Exception e)
        {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(settingCancelButton).toString(), e);
        }
        // Each ButtonGroup lets at most one of its buttons be selected: color or image for the
        // background, source or target for link status.
        mapBgButon.add(bgColorRadio);
        mapBgButon.add(bgImageRadio);
        linkStatusGroup.add(srcRadioButton);
        linkStatusGroup.add(targetRadioButton);
        // Grouping the four page toggles keeps at most one selected; a switch fires item events on
        // both the old and the new button, and each of them calls showRespectivePanel.
        settingButtonGroup.add(mapButton);
        settingButtonGroup.add(symbolButton);
        settingButtonGroup.add(linkButton);
        settingButtonGroup.add(miscButton);
        // Grows JPanel2 by 10 pixels each way beyond the preferred size it reports now, which
        // depends on setUpGUI having already filled it.
        JPanel2.setPreferredSize(new Dimension(JPanel2.getPreferredSize().width+10, JPanel2.getPreferredSize().height + 10));
    }

    /**
     * Creates a fresh widget for every field and fresh button groups; it is reached only through
     * init, which runs once. An existing po is kept, and the method ends by registering this
     * dialog on whichever ParameterObject po holds.
     */
    public void initVariables()
    {
        if (po == null)
        {
            po = new ParameterObject();
        }
        Top = new JPanel();
        JPanel1 = new JPanel();
        JButton1 = new JButton();
        JPanel6 = new JPanel();
        mapButton = new JToggleButton();
        symbolButton = new JToggleButton();
        linkButton = new JToggleButton();
        miscButton = new JToggleButton();
        JPanel2 = new JPanel();
        ParentPanel = new JPanel();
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
        linkPropsPanel = new JPanel();
        JLabel6 = new JLabel();
        srcRadioButton = new JRadioButton();
        targetRadioButton = new JRadioButton();
        JLabel7 = new JLabel();
        JLabel8 = new JLabel();
        JLabel9 = new JLabel();
        linkColorButton = new JButton();
        // The three link combos start empty; init adds their items and renderers after setup has
        // finished.
        linkTypeCombo = new JComboBox<>();
        linkThicknessCombo = new JComboBox<>();
        JLabel10 = new JLabel();
        linkArrowCombo = new JComboBox<>();
        mapPropsPanel = new JPanel();
        JPanel3 = new JPanel();
        bgColorRadio = new JRadioButton();
        bgImageRadio = new JRadioButton();
        bgCheckbox = new JCheckBox();
        bgColorButton = new JButton();
        bgImageButton = new JButton();
        JPanel4 = new JPanel();
        JLabel1 = new JLabel();
        mapNameText = new JTextField();
        JPanel7 = new JPanel();
        JLabel14 = new JLabel();
        JLabel15 = new JLabel();
        JLabel16 = new JLabel();
        showGridChk = new JCheckBox();
        gridColorBtn = new JButton();
        gridWidthText = new JTextField();
        gridModeCombo = new JComboBox<>();
        JPanel5 = new JPanel();
        settingSaveButton = new JButton();
        settingCancelButton = new JButton();
        mapBgButon = new ButtonGroup();
        linkStatusGroup = new ButtonGroup();
        settingButtonGroup = new ButtonGroup();
        initializeParameters();
    }

    /**
     * Builds the layout: the content pane holds Top, whose west side has the Settings button above
     * a column of four page toggles, whose center is a card panel with the symbol, link and map
     * pages, and whose south side holds Save and Cancel.
     */
    public void setUpGUI(java.awt.Container container)
    {
        container.add(Top, "Center");
        Top.setLayout(new java.awt.BorderLayout(5, 5));
        Top.add(JPanel1, "West");
        JPanel1.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(10, 10, 0, 10);
        // Argument order is column, row, column span, row span, weightx, weighty, anchor, fill,
        // insets, ipadx, ipady; anchor 10 is CENTER, fill 2 is HORIZONTAL and fill 1 is BOTH.
        setConstraints(0, 0, 1, 1, 1D, 0.0D, 10, 2, inset, 0, 0);
        JPanel1.add(JButton1, cons);
        inset = new java.awt.Insets(10, 10, 10, 10);
        setConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, inset, 0, 0);
        JPanel1.add(JPanel6, cons);
        // Zero rows and one column means any number of rows in a single column, so the four
        // toggles stack vertically at equal size with 5-pixel gaps.
        JPanel6.setLayout(new java.awt.GridLayout(0, 1, 5, 5));
        JPanel6.add(mapButton);
        JPanel6.add(symbolButton);
        JPanel6.add(linkButton);
        JPanel6.add(miscButton);
        Top.add(JPanel2, "Center");
        JPanel2.setLayout(new java.awt.BorderLayout(5, 5));
        JPanel2.add(ParentPanel, "Center");
        // The card names given here, "symbol", "link" and "map", are the names showRespectivePanel
        // asks for; no card is added for the Misc toggle.
        ParentPanel.setLayout(new CardLayout(5, 5));
        ParentPanel.add(symbolPropsPanel, "symbol");
        // Four-column grid: row 0 holds background color and icon, rows 1 and 2 position and size,
        // rows 3 and 4 the six checkboxes, and row 5 the URL field spanning three columns.
        symbolPropsPanel.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(5, 15, 5, 5);
        setConstraints(0, 1, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(xLbl, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(2, 1, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(JLabel2, cons);
        inset = new java.awt.Insets(5, 15, 5, 5);
        setConstraints(0, 2, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(JLabel3, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(2, 2, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(JLabel4, cons);
        inset = new java.awt.Insets(15, 15, 5, 5);
        setConstraints(0, 0, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(JLabel5, cons);
        inset = new java.awt.Insets(15, 5, 5, 5);
        setConstraints(2, 0, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(JLabel11, cons);
        inset = new java.awt.Insets(5, 15, 15, 5);
        setConstraints(0, 5, 1, 1, 0.2D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(JLabel12, cons);
        inset = new java.awt.Insets(5, 5, 15, 5);
        setConstraints(1, 5, 3, 1, 0.8D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(hrefLinkText, cons);
        inset = new java.awt.Insets(15, 5, 5, 5);
        setConstraints(1, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(symbolBgColorButton, cons);
        inset = new java.awt.Insets(15, 5, 5, 15);
        setConstraints(3, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(synbolIconButton, cons);
        inset = new java.awt.Insets(5, 5, 5, 15);
        setConstraints(3, 2, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(heightText, cons);
        inset = new java.awt.Insets(5, 5, 5, 15);
        setConstraints(3, 1, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(yText, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 1, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(xText, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 2, 1, 1, 0.125D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(widthText, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 3, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(chkOpaque, cons);
        inset = new java.awt.Insets(5, 15, 5, 5);
        setConstraints(0, 4, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(chkBorder, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 4, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(chkLabel, cons);
        inset = new java.awt.Insets(5, 15, 5, 5);
        setConstraints(0, 3, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(chkAnchored, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(2, 3, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(chkStatus, cons);
        inset = new java.awt.Insets(5, 5, 5, 15);
        setConstraints(3, 3, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        symbolPropsPanel.add(chkIcon, cons);
        ParentPanel.add(linkPropsPanel, "link");
        linkPropsPanel.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(5, 5, 5, 5);
        // Anchor 13 is EAST; the link page's labels sit in column 0 and the editors in columns 1
        // and 2.
        setConstraints(0, 0, 1, 1, 0.3D, 0.0D, 13, 2, inset, 0, 0);
        linkPropsPanel.add(JLabel6, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 0, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        linkPropsPanel.add(srcRadioButton, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(2, 0, 1, 1, 0.5D, 0.0D, 10, 2, inset, 0, 0);
        linkPropsPanel.add(targetRadioButton, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 1, 1, 1, 0.3D, 0.0D, 13, 2, inset, 0, 0);
        linkPropsPanel.add(JLabel7, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 2, 1, 1, 0.3D, 0.0D, 13, 2, inset, 0, 0);
        linkPropsPanel.add(JLabel8, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 3, 1, 1, 0.3D, 0.0D, 13, 2, inset, 0, 0);
        linkPropsPanel.add(JLabel9, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 3, 2, 1, 0.7D, 0.0D, 10, 2, inset, 0, 0);
        linkPropsPanel.add(linkColorButton, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 2, 2, 1, 0.7D, 0.0D, 10, 2, inset, 0, 0);
        linkPropsPanel.add(linkTypeCombo, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 1, 2, 1, 0.1D, 0.0D, 10, 2, inset, 0, 0);
        linkPropsPanel.add(linkThicknessCombo, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 4, 1, 1, 0.3D, 0.0D, 13, 2, inset, 0, 0);
        linkPropsPanel.add(JLabel10, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 4, 2, 1, 0.7D, 0.0D, 10, 2, inset, 0, 0);
        linkPropsPanel.add(linkArrowCombo, cons);
        ParentPanel.add(mapPropsPanel, "map");
        mapPropsPanel.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(2, 2, 2, 2);
        // Anchor 11 is NORTH with fill BOTH and full weights, so the map panel takes the whole map
        // card.
        setConstraints(0, 0, 1, 1, 1.0D, 1.0D, 11, 1, inset, 0, 0);
        mapPropsPanel.add(JPanel3, cons);
        JPanel3.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(5, 15, 5, 5);
        // Fill 0 is NONE with anchor EAST, so the two radios keep their natural size next to the
        // buttons they control.
        setConstraints(0, 2, 1, 1, 0.0D, 0.0D, 13, 0, inset, 0, 0);
        JPanel3.add(bgColorRadio, cons);
        inset = new java.awt.Insets(5, 15, 5, 5);
        setConstraints(0, 3, 1, 1, 0.0D, 0.0D, 13, 0, inset, 0, 0);
        JPanel3.add(bgImageRadio, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 1, 2, 1, 1.0D, 0.0D, 10, 2, inset, 0, 0);
        JPanel3.add(bgCheckbox, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 10, 2, inset, 0, 0);
        JPanel3.add(bgColorButton, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, inset, 0, 0);
        JPanel3.add(bgImageButton, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        // Row 0 of the map panel is the name row; below it come the background checkbox, the color
        // radio, the image radio, and the grid panel in row 4.
        setConstraints(0, 0, 2, 1, 1.0D, 0.0D, 10, 2, inset, 0, 0);
        JPanel3.add(JPanel4, cons);
        JPanel4.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, inset, 0, 0);
        JPanel4.add(JLabel1, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, inset, 0, 0);
        JPanel4.add(mapNameText, cons);
        inset = new java.awt.Insets(5, 5, 5, 5);
        setConstraints(0, 4, 2, 1, 1.0D, 0.0D, 10, 2, inset, 0, 0);
        JPanel3.add(JPanel7, cons);
        JPanel7.setLayout(new java.awt.GridBagLayout());
        inset = new java.awt.Insets(5, 5, 2, 5);
        setConstraints(1, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        JPanel7.add(JLabel14, cons);
        inset = new java.awt.Insets(5, 5, 2, 5);
        setConstraints(3, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        JPanel7.add(JLabel15, cons);
        inset = new java.awt.Insets(1, 5, 5, 5);
        setConstraints(0, 1, 2, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        JPanel7.add(JLabel16, cons);
        inset = new java.awt.Insets(5, 5, 2, 5);
        setConstraints(0, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        JPanel7.add(showGridChk, cons);
        inset = new java.awt.Insets(5, 5, 2, 5);
        setConstraints(2, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        JPanel7.add(gridColorBtn, cons);
        inset = new java.awt.Insets(5, 5, 2, 5);
        // An ipadx of 30 adds 30 pixels to the grid size field's minimum width so it stays wide
        // enough to type in.
        setConstraints(4, 0, 1, 1, 0.25D, 0.0D, 10, 2, inset, 30, 0);
        JPanel7.add(gridWidthText, cons);
        inset = new java.awt.Insets(0, 5, 5, 5);
        setConstraints(2, 1, 3, 1, 0.25D, 0.0D, 10, 2, inset, 0, 0);
        JPanel7.add(gridModeCombo, cons);
        Top.add(JPanel5, "South");
        // FlowLayout alignment 1 is CENTER, so Save and Cancel sit centered with 5-pixel gaps.
        JPanel5.setLayout(new java.awt.FlowLayout(1, 5, 5));
        JPanel5.add(settingSaveButton);
        JPanel5.add(settingCancelButton);
    }

    /**
     * Attaches one inner listener per control. Item listeners run on every selection change,
     * including ones made by code such as the setSelected calls in initialializeDefaultValues,
     * while action listeners run on button presses.
     */
    public void setUpConnections()
    {
        bgColorRadio_bgColorRadio_conn bgColorRadio_bgColorRadio_conn1 = new bgColorRadio_bgColorRadio_conn();
        bgColorRadio.addItemListener(bgColorRadio_bgColorRadio_conn1);
        bgImageRadio_bgImageRadio_conn bgImageRadio_bgImageRadio_conn1 = new bgImageRadio_bgImageRadio_conn();
        bgImageRadio.addItemListener(bgImageRadio_bgImageRadio_conn1);
        symbolButton_symbolButton_conn symbolButton_symbolButton_conn1 = new symbolButton_symbolButton_conn();
        symbolButton.addItemListener(symbolButton_symbolButton_conn1);
        symbolBgColorButton_symbolBgColorButton_conn symbolBgColorButton_symbolBgColorButton_conn1 = new symbolBgColorButton_symbolBgColorButton_conn();
        symbolBgColorButton.addActionListener(symbolBgColorButton_symbolBgColorButton_conn1);
        bgImageButton_bgImageButton_conn bgImageButton_bgImageButton_conn1 = new bgImageButton_bgImageButton_conn();
        bgImageButton.addActionListener(bgImageButton_bgImageButton_conn1);
        settingCancelButton_settingCancelButton_conn settingCancelButton_settingCancelButton_conn1 = new settingCancelButton_settingCancelButton_conn();
        settingCancelButton.addActionListener(settingCancelButton_settingCancelButton_conn1);
        bgColorButton_bgColorButton_conn bgColorButton_bgColorButton_conn1 = new bgColorButton_bgColorButton_conn();
        bgColorButton.addActionListener(bgColorButton_bgColorButton_conn1);
        synbolIconButton_synbolIconButton_conn synbolIconButton_synbolIconButton_conn1 = new synbolIconButton_synbolIconButton_conn();
        synbolIconButton.addActionListener(synbolIconButton_synbolIconButton_conn1);
        miscButton_miscButton_conn miscButton_miscButton_conn1 = new miscButton_miscButton_conn();
        miscButton.addItemListener(miscButton_miscButton_conn1);
        gridColorBtn_gridColorBtn_conn gridColorBtn_gridColorBtn_conn1 = new gridColorBtn_gridColorBtn_conn();
        gridColorBtn.addActionListener(gridColorBtn_gridColorBtn_conn1);
        bgCheckbox_bgCheckbox_conn bgCheckbox_bgCheckbox_conn1 = new bgCheckbox_bgCheckbox_conn();
        bgCheckbox.addItemListener(bgCheckbox_bgCheckbox_conn1);
        settingSaveButton_settingSaveButton_conn settingSaveButton_settingSaveButton_conn1 = new settingSaveButton_settingSaveButton_conn();
        settingSaveButton.addActionListener(settingSaveButton_settingSaveButton_conn1);
        showGridChk_showGridChk_conn showGridChk_showGridChk_conn1 = new showGridChk_showGridChk_conn();
        showGridChk.addItemListener(showGridChk_showGridChk_conn1);
        linkButton_linkButton_conn linkButton_linkButton_conn1 = new linkButton_linkButton_conn();
        linkButton.addItemListener(linkButton_linkButton_conn1);
        linkColorButton_linkColorButton_conn linkColorButton_linkColorButton_conn1 = new linkColorButton_linkColorButton_conn();
        linkColorButton.addActionListener(linkColorButton_linkColorButton_conn1);
        mapButton_mapButton_conn mapButton_mapButton_conn1 = new mapButton_mapButton_conn();
        mapButton.addItemListener(mapButton_mapButton_conn1);
    }
    
    public void showStatus(String msg)
    {
        // Writes the message to standard output with an "Internal Error :" prefix.
        System.out.println(new StringBuffer().append("Internal Error :").append(msg).toString());
    }

    /**
     * Same output as the one-argument form, followed by the exception's stack trace; every setup
     * try block reports through here.
     */
    public void showStatus(String msg, Exception e)
    {
        System.out.println(new StringBuffer().append("Internal Error :").append(msg).toString());
        e.printStackTrace();
    }
    /**
     * Owner passed to the color choosers and image viewers; it stays null for the no-argument and
     * applet constructors, and that null is what those dialogs then receive.
     */
    JFrame fr = null;
    /**
     * Only this constructor makes the dialog modal and records the owner frame; pack runs before
     * any content exists, so init later sets the real size.
     */
    public SettingsDialog(JFrame frame, String title)
    {
        super(frame, title, true);
        fr = frame;
        pack();
    }

    /**
     * Creates a dialog with no owner frame, no applet and no title, so init sets the placeholder
     * title.
     */
    public SettingsDialog()
    {
        pack();
    }
    
    /**
     * With an applet set, getParameter reads that applet's parameters when the ParameterObject has
     * none; closing the window disposes of the dialog.
     */
    public SettingsDialog(Applet applet)
    {
        this.applet = applet;
        pack();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
    
    /**
     * Set the property to store the parameters.
     *
     * @param props    Input properties.
     */
    public void setProperties(java.util.Properties props)
    {
        // Before initVariables has run, and without setParameterObject, po is still null and the
        // given properties are dropped.
        if (po != null)
            po.setParameters(props);
    }

    /**
     * Initialization of parameters.
     */
    private void initializeParameters()
    {
        // Registers this dialog on po for change callbacks; destroy is the matching removal.
        if (po != null)
        {
            po.addParameterChangeListener(this);
        }
    }

    /**
     * Removes the registration made by initializeParameters.
     */
    public void destroy()
    {
        if (po != null)
        {
            po.removeParameterChangeListener(this);
        }
    }

    /**
     * Must be called before the first setVisible(true) for init to use the object: initVariables
     * only creates a ParameterObject when po is null and then registers this dialog on whatever po
     * holds.
     */
    public void setParameterObject(ParameterObject paramObj)
    {
        po = paramObj;
    }

    /**
     * Callback when a parameter is changed.
     *
     * @param paramObj    Object containing the changed parameters.
     */
    public void parameterChanged(ParameterObject paramObj)
    {}
    
    /**
     * Maps the selected page toggle to a card name, checking map, then symbol, then link. When
     * only Misc is selected no branch matches and the card already showing stays. It also runs on
     * deselection events and reads the current selection, not the event.
     */
    public void showRespectivePanel()
    {
        if(mapButton.isSelected())
        {
            cLayout.show(ParentPanel, "map");
        }
        else
        {
            if(symbolButton.isSelected())
            {
                cLayout.show(ParentPanel, "symbol");
            }
            else
            {
                if(linkButton.isSelected())
                {
                    cLayout.show(ParentPanel, "link");
                }
            }
        }
    }

    /**
     * Overwrites every field of the shared cons, so nothing from the previous component carries
     * over; callers pass cons to add right after calling this.
     */
    public void setConstraints ( int x, int y, int w, int h, double weightX, double weightY,
    int anchor, int fill, java.awt.Insets insets, int padx , int pady  )
    {
        cons.gridx      = x;
        cons.gridy      = y;
        cons.gridwidth  = w;
        cons.gridheight = h;
        cons.weightx    = weightX ;
        cons.weighty    = weightY ;
        cons.anchor     = anchor  ;
        cons.fill       = fill    ;
        cons.insets     = insets  ;
        cons.ipadx      = padx    ;
        cons.ipady      = pady    ;
    }

    /**
     * Runs on both selection and deselection, enabling the image button only while its radio is
     * selected; since the two radios share a group, a switch also runs the color radio's handler,
     * leaving one of the two buttons enabled.
     */
    class bgImageRadio_bgImageRadio_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
           bgImageButton.setEnabled(bgImageRadio.isSelected());
        }
    }
    
    /**
     * Enables the color button only while the color radio is selected, mirroring the image radio's
     * handler.
     */
    class bgColorRadio_bgColorRadio_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            bgColorButton.setEnabled(bgColorRadio.isSelected());         
        }
    }
    
    /**
     * Enables or disables all four background controls together; turning the checkbox on enables
     * both buttons whichever radio is selected.
     */
    class bgCheckbox_bgCheckbox_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            bgColorRadio.setEnabled(bgCheckbox.isSelected());
            bgColorButton.setEnabled(bgCheckbox.isSelected());
            bgImageRadio.setEnabled(bgCheckbox.isSelected());
            bgImageButton.setEnabled(bgCheckbox.isSelected());
        }
    }
    /**
     * Opens MapBGImageViewer and, once setVisible returns, copies its selected path into the
     * button text, where saveDefaultValues reads it as imageName. The returned path is used as is.
     */
    class bgImageButton_bgImageButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            MapBGImageViewer viewer = new MapBGImageViewer(fr, "");
            viewer.setVisible(true);
            String imagePath = viewer.getSelectedImagePath();
            bgImageButton.setText(imagePath);
        }
    }
    
    /**
     * showDialog returns null when the user cancels, which keeps the previous background; the
     * button background is the only place the chosen color is held.
     */
    class bgColorButton_bgColorButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            Color c = (JColorChooser.showDialog(fr, "Select Color", bgColorButton.getBackground()));
            if(c  != null)
            {
                bgColorButton.setBackground(c);            
            }
        }
    }
    
    /**
     * Same pattern as the map background color: a null result from a cancelled chooser keeps the
     * old color.
     */
    class symbolBgColorButton_symbolBgColorButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            Color c = (JColorChooser.showDialog(fr, "Select Color", symbolBgColorButton.getBackground()));
            if(c  != null)
            {
                symbolBgColorButton.setBackground(c);            
            }
        }
    }
    /**
     * Only a non-null path changes the icon. The path is resolved as a class-path resource and
     * also kept as the icon description, which saveDefaultValues writes back as iconName.
     */
    class synbolIconButton_synbolIconButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            SymbolIconViewer viewer = new SymbolIconViewer(fr, "",true);
            viewer.setVisible(true);
            String path = viewer.getSelectedImagePath();
            if(path != null)
            {
                ImageIcon icon = new ImageIcon(this.getClass().getClassLoader().getResource(path));
                icon.setDescription(path);
                synbolIconButton.setIcon(icon);
            }
        }
    }

    
    /**
     * One label instance paints every cell: getListCellRendererComponent stores the item's number
     * in style and paintComponent draws a horizontal line with the dash pattern
     * DASHCONSTANTS[style]. Items must be integer strings within the array bounds, as init adds
     * them.
     */
    class LinkDashStyleRenderer extends JLabel implements ListCellRenderer
    {
        int style;
        private final SettingsDialog owner;
        
        public LinkDashStyleRenderer(SettingsDialog owner)
        {
            this.owner = owner;
            style = 0;
            setOpaque(true);
        }
    
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            // Non-empty text gives the label a text height; the line drawn in paintComponent is
            // the visible content.
            style = Integer.parseInt(value.toString());
            setText(" ");
            return this;
        }
        
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D gr2d = (Graphics2D)g;
            // Stroke width 2 with round caps and round joins (1 and 1), miter limit 1 and dash
            // phase 1, so the selected dash pattern is shown at a fixed width.
            gr2d.setStroke(new BasicStroke(2.0F, 1, 1, 1.0F, SymbolConstants.DASHCONSTANTS[style], 1.0F));
            // Vertical middle of the cell: a 20-pixel-high cell draws at y = 10 across its full
            // width.
            int height = getBounds().height/2;
            int width = getBounds().width;
            gr2d.drawLine(0, height, width, height);
        }
    }
    
    
    /**
     * Draws a 2-pixel line with arrowheads by code: 1 at the left end, 2 at the right end, 3 at
     * both ends, and 0 or any other value a plain line.
     */
    class ArrowCellRenderer extends JLabel implements ListCellRenderer
    {
        int arrow;
        private final SettingsDialog owner;
        
        public ArrowCellRenderer(SettingsDialog owner)
        {
            this.owner = owner;
            // -1 matches no case, so before any cell is configured a plain line is drawn.
            arrow = -1; 
            setOpaque(true);
        }
    
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            // A null value, as for an empty selection, keeps the previous arrow code instead of
            // parsing.
            if(value != null)
            {
                arrow = Integer.parseInt(value.toString());
                setText(" ");
            }
            return this;
        }
        
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D gr2d = (Graphics2D)g;
            gr2d.setStroke(new BasicStroke(2.0F));
            int height = getBounds().height/2;
            int width = getBounds().width;
            gr2d.drawLine(0, height, width, height);
            switch(arrow)
            {
                case 1:
                    // Each head is two 10-pixel strokes back from the end at 45 degrees: in a 100
                    // by 20 cell the left head runs from (0, 10) to (10, 0) and to (10, 20).
                    gr2d.drawLine(0, height, 10, height - 10);
                    gr2d.drawLine(0, height, 10, height + 10);
                    break;
                case 2:
                    // Right-end head mirrors the left: from (width, height) back 10 pixels to
                    // (width - 10, height ± 10).
                    gr2d.drawLine(width, height, width - 10, height - 10);
                    gr2d.drawLine(width, height, width - 10, height + 10);
                    break;
                case 3:
                    gr2d.drawLine(0, height, 10, height - 10);
                    gr2d.drawLine(0, height, 10, height + 10);
                    
                    gr2d.drawLine(width, height, width - 10, height - 10);
                    gr2d.drawLine(width, height, width - 10, height + 10);
                    break;
                default:
                    break;
            }
        }
    }
    
    
    /**
     * Draws the midline with a stroke width equal to the item's value, so item "5" shows a 5-pixel
     * line; the value must parse as an integer.
     */
    class ThicknessCellRenderer extends JLabel implements ListCellRenderer
    {
        int thick;
        private final SettingsDialog owner;
        
        public ThicknessCellRenderer(SettingsDialog owner)
        {
            this.owner = owner;
            thick = 1;
            setOpaque(true);
        }
    
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            thick = Integer.parseInt(value.toString());
            setText(" ");
            return this;
        }
        
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D gr2d = (Graphics2D)g;
            gr2d.setStroke(new BasicStroke(thick));
            int height = getBounds().height/2;
            int width = getBounds().width;            
            gr2d.drawLine(0, height, width, height);
        }
    }
    
    /**
     * A cancelled chooser returns null and keeps the old link color; the button background is what
     * saveDefaultValues stores as linkColor.
     */
    class linkColorButton_linkColorButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {   
            Color c = (JColorChooser.showDialog(fr, "Select Color", linkColorButton.getBackground()));
            if(c  != null)
            {
                linkColorButton.setBackground(c);            
            }
        }
    }
    
    /**
     * Hides without saving; unsaved edits stay in the widgets because init does not reload the
     * defaults on the next show.
     */
    class settingCancelButton_settingCancelButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            SettingsDialog.this.setVisible(false);
        }
    }
    
    /**
     * Like the other three page toggles, it defers to showRespectivePanel, which looks at all
     * toggles rather than at this event.
     */
    class symbolButton_symbolButton_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            showRespectivePanel();
        }
    }
    
    class miscButton_miscButton_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            showRespectivePanel();
        }
    }
    
    class linkButton_linkButton_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            showRespectivePanel();
        }
    }
    
    class mapButton_mapButton_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            showRespectivePanel();
        }
    }
    
    /**
     * A cancelled chooser returns null and keeps the old grid color.
     */
    class gridColorBtn_gridColorBtn_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            Color c = (JColorChooser.showDialog(fr, "Select Color", gridColorBtn.getBackground()));
            if(c  != null)
            {
                gridColorBtn.setBackground(c);            
            }
        }
    }
    
    /**
     * Enables the three grid controls only while the grid is shown; like any item listener it runs
     * only when the checkbox state actually changes.
     */
    class showGridChk_showGridChk_conn implements ItemListener,Serializable
    {
        public void itemStateChanged(ItemEvent event)
        {
            gridWidthText.setEnabled(showGridChk.isSelected());
            gridModeCombo.setEnabled(showGridChk.isSelected());
            gridColorBtn.setEnabled(showGridChk.isSelected());
        }
    }
    /**
     * Stores the current widget values as the new defaults; the dialog stays open after saving.
     */
    class settingSaveButton_settingSaveButton_conn implements ActionListener,Serializable
    {
        public void actionPerformed(ActionEvent event)
        {
            saveDefaultValues();
        }
    }
}
