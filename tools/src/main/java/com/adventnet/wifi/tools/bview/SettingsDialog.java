/*
 * A JDialog (modal when built with a frame) that edits the default properties for new maps,
 * symbols and links, loading them from MapConfigClientUtil and writing them back when Save is
 * pressed. The first setVisible(true) runs init once: initVariables creates every component and
 * registers with a ParameterObject, setUpGUI lays them out, setUpProperties sets texts, fonts and
 * button groups, and setUpConnections attaches the nested listener classes. init then fills the
 * link combo boxes and calls initialializeDefaultValues to copy the stored defaults into the
 * widgets. Toggle buttons on the left switch a CardLayout among the map, symbol and link cards
 * through showRespectivePanel. Colours live only as the background of their buttons, so
 * saveDefaultValues reads the widgets directly and encodes each colour as a red:green:blue string;
 * three static renderers draw each link combo entry as a sample line.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;
import com.adventnet.nms.webclient.map.SymbolConstants;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ParameterChangeListener so it can register itself with the ParameterObject held in
 * po. Every component field below stays null until initVariables runs during the first init, so no
 * method that touches them may run before the dialog is first shown.
 */
public class SettingsDialog extends JDialog implements ParameterChangeListener{
    /**
     * Set at the end of the first init; every later setVisible(true) returns from init at once, so
     * the widgets are built and loaded with stored defaults a single time per dialog instance.
     */
    private boolean initialized = false;
    private Applet applet = null;
    /**
     * Flipped by start and stop; each returns early when the flag already has the requested value,
     * so repeated calls are harmless.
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
    /**
     * Holds the "map", "symbol" and "link" cards under a CardLayout; cLayout caches that layout
     * once init has run.
     */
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
    /**
     * mapBgButon makes the background colour and image radios exclusive, linkStatusGroup does the
     * same for source and target, and settingButtonGroup keeps exactly one of the four toggle
     * buttons selected once one has been chosen.
     */
    ButtonGroup mapBgButon = null;
    ButtonGroup linkStatusGroup = null;
    ButtonGroup settingButtonGroup = null;
    
    /**
     * Single constraints object rewritten by setConstraints before every add. GridBagLayout copies
     * the constraints (including their Insets) when a component is added, so reusing this instance
     * does not tie earlier components to later values.
     */
    GridBagConstraints cons = new GridBagConstraints();
    /**
     * Scratch Insets passed into setConstraints; a fresh object is built before each add in
     * setUpGUI.
     */
    Insets inset;

    /**
     * Source of parameters consulted first by getParameter; created in initVariables only when
     * none was supplied through setParameterObject.
     */
    private ParameterObject po = null;

    /**
     * Assigned in init right after the GUI is built. showRespectivePanel dereferences it, so no
     * toggle button may change selection before that assignment.
     */
    CardLayout cLayout = null;
    /**
     * Builds and starts before calling super.setVisible, because for a modal dialog
     * super.setVisible(true) blocks until the dialog closes and the components must exist and hold
     * their defaults before it is displayed. Hiding calls stop first.
     */
    public void setVisible(boolean val){
        if(val){
            init();
            start();
        }
        else{
            stop();
        }
    super.setVisible(val);
    }

    /**
     * Clears running; does nothing if the dialog is not running.
     */
    public void stop(){
        if (!running){
            return;
        }
        running = false;
    }

    /**
     * Sets running; does nothing if it is already set.
     */
    public void start(){
        if (running) {
            return;
        }
        running = true;

    }

    /**
     * One-time setup run from setVisible(true). Builds the widgets, fills the link combos, centres
     * the dialog, selects the map card and loads the stored defaults; every call after the first
     * returns immediately.
     */
    public void init(){

        if (initialized) {
			return;
        }
        // The constructors pack an empty content pane, so the preferred size here is little more
        // than the window frame; the fixed 618 by 366 pixels added on top give the cards their
        // room.
        setSize(getPreferredSize().width+618,getPreferredSize().height+366);
        // A dialog built with the no-argument or Applet constructor has no title, so a placeholder
        // is set.
        if (getTitle() == null || getTitle().length() == 0) {
            setTitle("ScreenTitle");
        }
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        // The order matters: components must exist before layout, setUpProperties measures JPanel2
        // after it has been filled, and listeners are attached last so the selections made in
        // setUpProperties fire no events. Any exception is only logged through showStatus.
        try {
            initVariables();
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        } catch (Exception ex){
            showStatus("Error in init method",ex);
        }
        initialized = true;

        // Taken after setUpGUI has installed the CardLayout on ParentPanel; the cast depends on
        // that layout.
        cLayout = (CardLayout)ParentPanel.getLayout();
        // Entries are the strings "1" to "9". ThicknessCellRenderer parses each back into a stroke
        // width, and saveDefaultValues stores the selected string as "thickness", so a stored
        // value must be one of these strings to be reselected.
        linkThicknessCombo.setMaximumRowCount(5);
        linkThicknessCombo.setRenderer(new ThicknessCellRenderer());
        for(int i=1;i<10;i++){
            linkThicknessCombo.addItem(i+"");
        }
        // Entries "0" to "3" are arrow codes drawn by ArrowCellRenderer: 0 plain line, 1 head at
        // the start, 2 head at the end, 3 heads at both ends.
        linkArrowCombo.setMaximumRowCount(5);
        linkArrowCombo.setRenderer(new ArrowCellRenderer());
        for(int i=0;i<4;i++){
            linkArrowCombo.addItem(i+"");
        }
        // One string index per DASHCONSTANTS entry, so LinkDashStyleRenderer can index that array
        // with the parsed value and every entry stays in range.
        linkTypeCombo.setMaximumRowCount(5);
        linkTypeCombo.setRenderer(new LinkDashStyleRenderer());
        for(int i=0;i<SymbolConstants.DASHCONSTANTS.length;i++){
            linkTypeCombo.addItem(i+"");
        }
        // Centres the dialog on the screen. For example, a 1920 by 1080 screen and an 800 by 500
        // dialog give 1920/2 - 800/2 = 560 and 1080/2 - 500/2 = 290.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim1 = getSize();
        int frameLoc_X = (int)(dim.getWidth()/2-dim1.getWidth()/2);
        int frameLoc_Y = (int)(dim.getHeight()/2-dim1.getHeight()/2);
        setLocation(frameLoc_X,frameLoc_Y);

        // Selecting the map toggle fires its ItemListener, which calls showRespectivePanel and
        // shows the "map" card; otherwise the CardLayout keeps its first card, "symbol". This must
        // follow the cLayout assignment above.
        mapButton.setSelected(true);
        // Runs outside the try above, so a malformed stored value (for example a colour that does
        // not parse) throws out of init and out of setVisible.
        initialializeDefaultValues();

    }

    /**
     * Copies the three default Properties sets from MapConfigClientUtil into the widgets: map
     * name, background and grid first, then symbol fields and flags, then link colour, thickness,
     * dash type and arrows. saveDefaultValues writes the same keys back.
     */
    private void initialializeDefaultValues(){

        //Default values to map
        Properties p =MapConfigClientUtil.getInstance().getDefaultMapProps("","");
        // The string "NULL" marks an unset background image or colour, both here and in
        // saveDefaultValues.
        String imageName = p.getProperty("imageName","NULL");
        String bgColor = p.getProperty("bgColor","NULL");
        String name = p.getProperty("name","");
        
        String gridVisible = p.getProperty("gridVisible","false");
        // Colours are stored as "red:green:blue" decimal strings; the fallback "255:255:255"
        // yields Color(255,255,255).
        String gridColor = p.getProperty("gridColor","255:255:255");
        String gridSize = p.getProperty("gridSize","5");
        String gridMode = p.getProperty("gridMode","0");

        // Selecting first and then possibly deselecting makes the checkbox fire a deselect event
        // when the background is off, so its listener disables the colour and image controls;
        // starting unselected and setting false would fire nothing.
        bgCheckbox.setSelected(true);
        // Three cases: both "NULL" turns the background off; only the image "NULL" picks colour
        // mode; only the colour "NULL" picks image mode with the name shown on the image button.
        // When both are set, no branch runs and the radios keep their state.
        if(bgColor.equals("NULL") && imageName.equals("NULL") ){
            bgCheckbox.setSelected(false);
        }else if(imageName.equals("NULL")){
            bgImageRadio.setSelected(false);
            bgColorRadio.setSelected(true);
            // Splits on ":"; "0:128:255" becomes Color(0,128,255). Fewer than three tokens raise
            // NoSuchElementException and a non-numeric token raises NumberFormatException.
            StringTokenizer token = new StringTokenizer(bgColor,":");
            int red = Integer.parseInt(token.nextToken());
            int green = Integer.parseInt(token.nextToken());
            int blue = Integer.parseInt(token.nextToken());
            bgColorButton.setOpaque(true);
            bgColorButton.setBackground(new Color(red,green,blue));
        }else if(bgColor.equals("NULL")){
            bgImageRadio.setSelected(true);
            bgImageButton.setText(imageName);
            bgColorButton.setOpaque(false);
            bgColorRadio.setSelected(false);
        }
        mapNameText.setText(name);

        StringTokenizer token = new StringTokenizer(gridColor,":");
        int red = Integer.parseInt(token.nextToken());
        int green = Integer.parseInt(token.nextToken());
        int blue = Integer.parseInt(token.nextToken());
        gridColorBtn.setOpaque(true);
        gridColorBtn.setBackground(new Color(red,green,blue));
        gridWidthText.setText(gridSize);
        // The stored mode is an index into DOT, CROSS, LINE added in setUpProperties, so "0"
        // selects DOT; an index outside 0 to 2 makes setSelectedIndex throw
        // IllegalArgumentException.
        gridModeCombo.setSelectedIndex(Integer.parseInt(gridMode));
        // Same select-then-set pattern as the background checkbox: a false value now fires a
        // deselect event so the grid listener disables the size, mode and colour controls.
        showGridChk.setSelected(true);
        // Boolean.valueOf is true only for "true" in any letter case; any other text, such as
        // "yes", gives false.
        showGridChk.setSelected(Boolean.valueOf(gridVisible));

        //Default values to symbol 
        p =MapConfigClientUtil.getInstance().getDefaultSymbolProps("","");
        xText.setText(p.getProperty("x",""));
        yText.setText(p.getProperty("y",""));
        widthText.setText(p.getProperty("width",""));
        heightText.setText(p.getProperty("height",""));
        hrefLinkText.setText(p.getProperty("hrefLink",""));

        // No default is given, so the symbol properties must contain "bgColor" for the tokenizer
        // to get a non-null string.
        String bgc = p.getProperty("bgColor");
        token = new StringTokenizer(bgc,":");
        red = Integer.parseInt(token.nextToken());
        green = Integer.parseInt(token.nextToken());
        blue = Integer.parseInt(token.nextToken());
        symbolBgColorButton.setBackground(new Color(red,green,blue));
        
        URL url=null;
        try{
          // iconName is a class-path resource path. When the resource is not found, getResource
          // returns null and the button keeps its current icon; the description is set to the path
          // because saveDefaultValues reads it back from there.
          url = getClass().getClassLoader().getResource(p.getProperty("iconName"));
          if(url!=null){
              ImageIcon ii = new ImageIcon(url);
              ii.setDescription(p.getProperty("iconName"));
              synbolIconButton.setIcon(ii);
          }
        }catch(Exception exp){
            exp.printStackTrace();
        }
        // Each flag uses "false" as its fallback, so a missing key leaves its checkbox cleared.
        boolean flag = Boolean.valueOf(p.getProperty("anchored","false"));
        chkAnchored.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isStatusPainted","false"));
        chkStatus.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isIconPainted","false"));
        chkIcon.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isLabelPainted","false"));
        chkLabel.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isBorderPainted","false"));
        chkBorder.setSelected(flag);
        flag = Boolean.valueOf(p.getProperty("isOpaque","false"));
        chkOpaque.setSelected(flag);

        //Default values to Links
        p = MapConfigClientUtil.getInstance().getDefaultLinkProps("","","","");
        String lColor = p.getProperty("linkColor");
        String thickness = p.getProperty("thickness");
        String linkType = p.getProperty("linkType");
        String linkArrow = p.getProperty("linkArrow");

        token = new StringTokenizer(lColor,":");
        red = Integer.parseInt(token.nextToken());
        green = Integer.parseInt(token.nextToken());
        blue = Integer.parseInt(token.nextToken());
        // The combos hold strings and are not editable, so setSelectedItem selects an entry only
        // when the stored string equals one of them (for example "3"); an unmatched value leaves
        // the selection unchanged.
        linkThicknessCombo.setSelectedItem(thickness);
        linkTypeCombo.setSelectedItem(linkType);
        linkArrowCombo.setSelectedItem(linkArrow);
        linkColorButton.setOpaque(true);
        linkColorButton.setBackground(new Color(red,green,blue));
        
    }



    /**
     * Reads the current widget values into three Properties sets using the same keys and formats
     * that initialialize reads, then hands them to MapConfigClientUtil in one call. Text fields
     * are trimmed and stored without checks on their values.
     */
    private void saveDefaultValues(){

        Properties defMapProps = new Properties();
        
        defMapProps.setProperty("name",mapNameText.getText().trim());

        // The background is saved in one of three forms: checkbox cleared stores "NULL" for both
        // keys; image radio stores the image button's text with colour "NULL"; otherwise the
        // colour button's background is stored with image "NULL".
        if(!bgCheckbox.isSelected()){
            defMapProps.setProperty("imageName","NULL");
            defMapProps.setProperty("bgColor","NULL");
        }else if(bgImageRadio.isSelected()){
            defMapProps.setProperty("imageName",bgImageButton.getText());
            defMapProps.setProperty("bgColor","NULL");
        }else{
            defMapProps.setProperty("imageName","NULL");
            Color clr = bgColorButton.getBackground();
            // A background of Color(0,128,255) is stored as "0:128:255", the form the tokenizer in
            // initialialize splits back apart.
            defMapProps.setProperty("bgColor",clr.getRed()+":"+clr.getGreen()+":"+clr.getBlue());
        }
        // Appending "" gives "true" or "false", which Boolean.valueOf reads back on the next load.
        defMapProps.setProperty("gridVisible",showGridChk.isSelected()+"");
        Color cl  = gridColorBtn.getBackground();
        defMapProps.setProperty("gridColor",cl.getRed()+":"+cl.getGreen()+":"+cl.getBlue());
        defMapProps.setProperty("gridSize",gridWidthText.getText().trim());
        // Stores the index, not the label, so "LINE" is saved as "2".
        defMapProps.setProperty("gridMode",gridModeCombo.getSelectedIndex()+"");

        Properties defSymbolProps = new Properties();
        defSymbolProps.setProperty("x",xText.getText().trim());
        defSymbolProps.setProperty("y",yText.getText().trim());
        defSymbolProps.setProperty("width",widthText.getText().trim());
        defSymbolProps.setProperty("height",heightText.getText().trim());
        defSymbolProps.setProperty("hrefLink",hrefLinkText.getText().trim());
        Color sColor = symbolBgColorButton.getBackground();
        defSymbolProps.setProperty("bgColor",sColor.getRed()+":"+sColor.getGreen()+":"+sColor.getBlue());
        
        // The icon must be an ImageIcon whose description holds its resource path, as set by
        // initialializeDefaultValues or the icon chooser. If no icon was ever set, iconName is not
        // written.
        ImageIcon ii = (ImageIcon)synbolIconButton.getIcon();
        if(ii!=null){
        String str = ii.getDescription();
        // keep only the resource path after a jar URL's "!/"
        int idx = str.lastIndexOf("!");
        if(idx!=-1){
            // For a description such as "jar:file:/app.jar!/icons/a.png" the last "!" is found and
            // two characters are skipped, leaving "icons/a.png"; a description without "!" is
            // stored unchanged.
            str = str.substring(idx+2);
        }
        defSymbolProps.setProperty("iconName",str);
        }
        
        // Keys and meanings mirror the checkbox reads in initialialize, one key per symbol flag.
        defSymbolProps.setProperty("anchored",chkAnchored.isSelected()+"");
        defSymbolProps.setProperty("isStatusPainted",chkStatus.isSelected()+"");
        defSymbolProps.setProperty("isIconPainted",chkIcon.isSelected()+"");
        defSymbolProps.setProperty("isLabelPainted",chkLabel.isSelected()+"");
        defSymbolProps.setProperty("isBorderPainted",chkBorder.isSelected()+"");
        defSymbolProps.setProperty("isOpaque",chkOpaque.isSelected()+"");

        Properties defLinkProps = new Properties();
        Color lColor = linkColorButton.getBackground();
        defLinkProps.setProperty("linkColor",lColor.getRed()+":"+lColor.getGreen()+":"+lColor.getBlue());
        // Selected items are the strings added in init, so a thickness of 4 is stored as "4" and
        // an arrow at both ends as "3".
        defLinkProps.setProperty("thickness",linkThicknessCombo.getSelectedItem()+"");
        defLinkProps.setProperty("linkType",linkTypeCombo.getSelectedItem()+"");
        defLinkProps.setProperty("linkArrow",linkArrowCombo.getSelectedItem()+"");

        MapConfigClientUtil.getInstance().updateDefaultValueProps(defMapProps,defSymbolProps,defLinkProps);
        
    }
    
     /**
      * Looks up a parameter in order: the ParameterObject, then the applet when one was given,
      * otherwise Utility.getParameter. A null from every source is returned as null, except for
      * "URLPREFIX", which falls back to a fixed relative path.
      */
     public String getParameter(String strVarName){
            if(po!=null && po.getParameter(strVarName) != null )
                return (String)po.getParameter(strVarName);

            String strValue = null;
            if(applet != null){
                strValue = applet.getParameter(strVarName);
            }
            else{
              strValue = (String)Utility.getParameter(strVarName);
            }
            if(strValue == null && strVarName.equals("URLPREFIX"))
                strValue = "./projects/AdvMapMaker/xml";
            return strValue;
    }

    /**
     * Sets fonts, texts, borders and sizes on every component, each in its own try so one failure
     * is logged through showStatus and the rest still get set. In the Swing constants used here,
     * font style 0 is plain, text position 4 is RIGHT and alignment 2 is LEFT.
     */
    public void setUpProperties(){
        try{
            JPanel1.setMaximumSize(new Dimension(126,103));
            JPanel1.setMinimumSize(new Dimension(126,103));
            JPanel1.setPreferredSize(new Dimension(126,103));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JPanel1,ex);
        }
        try{
            JButton1.setFont(new Font("SansSerif",0,12));
            JButton1.setHorizontalTextPosition(4);
            JButton1.setText("Settings");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JButton1,ex);
        }
        try{
            mapButton.setFont(new Font("SansSerif",0,12));
            mapButton.setHorizontalTextPosition(4);
            mapButton.setText("Map");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+mapButton,ex);
        }
        try{
            symbolButton.setFont(new Font("SansSerif",0,12));
            symbolButton.setHorizontalTextPosition(4);
            symbolButton.setText("Symbol");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+symbolButton,ex);
        }
        try{
            linkButton.setFont(new Font("SansSerif",0,12));
            linkButton.setHorizontalTextPosition(4);
            linkButton.setText("Link");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+linkButton,ex);
        }
        try{
            miscButton.setFont(new Font("SansSerif",0,12));
            miscButton.setHorizontalTextPosition(4);
            miscButton.setText("Misc");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+miscButton,ex);
        }
        try{
            // Titled, etched border that labels the symbol card; the link and map cards and the
            // grid panel get the same treatment below.
            symbolPropsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Default Symbol Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12), new Color(-16777216)));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+symbolPropsPanel,ex);
        }
        try{
            xLbl.setHorizontalAlignment(2);
            xLbl.setFont(new Font("SansSerif",0,12));
            xLbl.setForeground(new Color(-16777216));
            xLbl.setHorizontalTextPosition(4);
            xLbl.setText("X Position");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+xLbl,ex);
        }
        try{
            JLabel2.setHorizontalAlignment(2);
            JLabel2.setFont(new Font("SansSerif",0,12));
            JLabel2.setForeground(new Color(-16777216));
            JLabel2.setHorizontalTextPosition(4);
            JLabel2.setText("Y Position");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel2,ex);
        }
        try{
            JLabel3.setHorizontalAlignment(2);
            JLabel3.setFont(new Font("SansSerif",0,12));
            JLabel3.setForeground(new Color(-16777216));
            JLabel3.setHorizontalTextPosition(4);
            JLabel3.setText("Symbol Width");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel3,ex);
        }
        try{
            JLabel4.setHorizontalAlignment(2);
            JLabel4.setFont(new Font("SansSerif",0,12));
            JLabel4.setForeground(new Color(-16777216));
            JLabel4.setHorizontalTextPosition(4);
            JLabel4.setText("Symbol Height");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel4,ex);
        }
        try{
            JLabel5.setHorizontalAlignment(2);
            JLabel5.setFont(new Font("SansSerif",0,12));
            JLabel5.setForeground(new Color(-16777216));
            JLabel5.setHorizontalTextPosition(4);
            JLabel5.setText("Background Color");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel5,ex);
        }
        try{
            JLabel11.setHorizontalAlignment(2);
            JLabel11.setFont(new Font("SansSerif",0,12));
            JLabel11.setForeground(new Color(-16777216));
            JLabel11.setHorizontalTextPosition(4);
            JLabel11.setText("Symbol Icon");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel11,ex);
        }
        try{
            JLabel12.setHorizontalAlignment(2);
            JLabel12.setFont(new Font("SansSerif",0,12));
            JLabel12.setForeground(new Color(-16777216));
            JLabel12.setHorizontalTextPosition(4);
            JLabel12.setText("Href URL");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel12,ex);
        }
        try{
            hrefLinkText.setHorizontalAlignment(2);
            hrefLinkText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+hrefLinkText,ex);
        }
        try{
            symbolBgColorButton.setFont(new Font("SansSerif",0,12));
            symbolBgColorButton.setHorizontalTextPosition(4);
            symbolBgColorButton.setText(" ");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+symbolBgColorButton,ex);
        }
        try{
            synbolIconButton.setFont(new Font("SansSerif",0,12));
            synbolIconButton.setHorizontalTextPosition(4);
            synbolIconButton.setText(" ");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+synbolIconButton,ex);
        }
        try{
            heightText.setHorizontalAlignment(2);
            heightText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+heightText,ex);
        }
        try{
            yText.setHorizontalAlignment(2);
            yText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+yText,ex);
        }
        try{
            xText.setHorizontalAlignment(2);
            xText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+xText,ex);
        }
        try{
            widthText.setHorizontalAlignment(2);
            widthText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+widthText,ex);
        }
        try{
            chkOpaque.setFont(new Font("SansSerif",0,12));
            chkOpaque.setHorizontalTextPosition(4);
            chkOpaque.setText("Opaque");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+chkOpaque,ex);
        }
        try{
            chkBorder.setFont(new Font("SansSerif",0,12));
            chkBorder.setHorizontalTextPosition(4);
            chkBorder.setText("Show Border");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+chkBorder,ex);
        }
        try{
            chkLabel.setFont(new Font("SansSerif",0,12));
            chkLabel.setHorizontalTextPosition(4);
            chkLabel.setText("Show Label");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+chkLabel,ex);
        }
        try{
            chkAnchored.setFont(new Font("SansSerif",0,12));
            chkAnchored.setHorizontalTextPosition(4);
            chkAnchored.setText("Anchored");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+chkAnchored,ex);
        }
        try{
            chkStatus.setFont(new Font("SansSerif",0,12));
            chkStatus.setHorizontalTextPosition(4);
            chkStatus.setText("Show Status");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+chkStatus,ex);
        }
        try{
            chkIcon.setFont(new Font("SansSerif",0,12));
            chkIcon.setHorizontalTextPosition(4);
            chkIcon.setText("Show Icon");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+chkIcon,ex);
        }
        try{
            linkPropsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Default Link Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12), new Color(-16777216)));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+linkPropsPanel,ex);
        }
        try{
            JLabel6.setHorizontalAlignment(2);
            JLabel6.setFont(new Font("SansSerif",0,12));
            JLabel6.setForeground(new Color(-16777216));
            JLabel6.setHorizontalTextPosition(4);
            JLabel6.setText("Link Status");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel6,ex);
        }
        try{
            srcRadioButton.setFont(new Font("SansSerif",0,12));
            srcRadioButton.setHorizontalTextPosition(4);
            srcRadioButton.setHorizontalAlignment(2);
            // Vertical alignment and text position 0 are Swing's CENTER.
            srcRadioButton.setVerticalAlignment(0);
            srcRadioButton.setVerticalTextPosition(0);
            srcRadioButton.setText("Source");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+srcRadioButton,ex);
        }
        try{
            targetRadioButton.setFont(new Font("SansSerif",0,12));
            targetRadioButton.setHorizontalTextPosition(4);
            targetRadioButton.setHorizontalAlignment(2);
            targetRadioButton.setVerticalAlignment(0);
            targetRadioButton.setVerticalTextPosition(0);
            targetRadioButton.setText("Target");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+targetRadioButton,ex);
        }
        try{
            JLabel7.setHorizontalAlignment(2);
            JLabel7.setFont(new Font("SansSerif",0,12));
            JLabel7.setForeground(new Color(-16777216));
            JLabel7.setHorizontalTextPosition(4);
            JLabel7.setText("Link Thickness");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel7,ex);
        }
        try{
            JLabel8.setHorizontalAlignment(2);
            JLabel8.setFont(new Font("SansSerif",0,12));
            JLabel8.setForeground(new Color(-16777216));
            JLabel8.setHorizontalTextPosition(4);
            JLabel8.setText("Link Type");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel8,ex);
        }
        try{
            JLabel9.setHorizontalAlignment(2);
            JLabel9.setFont(new Font("SansSerif",0,12));
            JLabel9.setForeground(new Color(-16777216));
            JLabel9.setHorizontalTextPosition(4);
            JLabel9.setText("Link Color");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel9,ex);
        }
        try{
            linkColorButton.setFont(new Font("SansSerif",0,12));
            linkColorButton.setHorizontalTextPosition(4);
            linkColorButton.setText(" ");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+linkColorButton,ex);
        }
        try{
            linkTypeCombo.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+linkTypeCombo,ex);
        }
        try{
            linkThicknessCombo.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+linkThicknessCombo,ex);
        }
        try{
            JLabel10.setHorizontalAlignment(2);
            JLabel10.setFont(new Font("SansSerif",0,12));
            JLabel10.setForeground(new Color(-16777216));
            JLabel10.setHorizontalTextPosition(4);
            JLabel10.setText("Link Arrows");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel10,ex);
        }
        try{
            linkArrowCombo.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+linkArrowCombo,ex);
        }
        try{
            mapPropsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Default Map Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12), new Color(-16777216)));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+mapPropsPanel,ex);
        }
        try{
            JPanel3.setPreferredSize(new Dimension(200,80));
            JPanel3.setMaximumSize(new Dimension(200,80));
            JPanel3.setMinimumSize(new Dimension(200,80));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JPanel3,ex);
        }
        try{
            bgColorRadio.setFont(new Font("SansSerif",0,12));
            bgColorRadio.setHorizontalTextPosition(4);
            bgColorRadio.setHorizontalAlignment(2);
            bgColorRadio.setVerticalAlignment(0);
            bgColorRadio.setVerticalTextPosition(0);
            bgColorRadio.setText("");
            // Colour mode is preselected here, before setUpConnections runs, so no ItemEvent fires
            // and the enabled state of the background buttons is not changed by this call.
            bgColorRadio.setSelected(true);
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+bgColorRadio,ex);
        }
        try{
            bgImageRadio.setFont(new Font("SansSerif",0,12));
            bgImageRadio.setHorizontalTextPosition(4);
            bgImageRadio.setHorizontalAlignment(2);
            bgImageRadio.setVerticalAlignment(0);
            bgImageRadio.setVerticalTextPosition(0);
            bgImageRadio.setText("");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+bgImageRadio,ex);
        }
        try{
            bgCheckbox.setFont(new Font("SansSerif",0,12));
            bgCheckbox.setHorizontalTextPosition(4);
            bgCheckbox.setText("Background");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+bgCheckbox,ex);
        }
        try{
            bgColorButton.setFont(new Font("SansSerif",0,12));
            bgColorButton.setHorizontalTextPosition(4);
            bgColorButton.setText(" ");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+bgColorButton,ex);
        }
        try{
            bgImageButton.setFont(new Font("SansSerif",0,12));
            bgImageButton.setHorizontalTextPosition(4);
            bgImageButton.setText("..");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+bgImageButton,ex);
        }
        try{
            JLabel1.setHorizontalAlignment(2);
            JLabel1.setFont(new Font("SansSerif",0,12));
            JLabel1.setForeground(new Color(-16777216));
            JLabel1.setHorizontalTextPosition(4);
            JLabel1.setText("Map Name");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel1,ex);
        }
        try{
            mapNameText.setHorizontalAlignment(2);
            mapNameText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+mapNameText,ex);
        }
        try{
            JPanel7.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED), "Grid", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12), new Color(-16777216)));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JPanel7,ex);
        }
        try{
            JLabel14.setHorizontalAlignment(2);
            JLabel14.setFont(new Font("SansSerif",0,12));
            JLabel14.setForeground(new Color(-16777216));
            JLabel14.setHorizontalTextPosition(4);
            JLabel14.setText("Grid Color");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel14,ex);
        }
        try{
            JLabel15.setHorizontalAlignment(2);
            JLabel15.setFont(new Font("SansSerif",0,12));
            JLabel15.setForeground(new Color(-16777216));
            JLabel15.setHorizontalTextPosition(4);
            JLabel15.setText("Grid Size");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel15,ex);
        }
        try{
            JLabel16.setHorizontalAlignment(2);
            JLabel16.setFont(new Font("SansSerif",0,12));
            JLabel16.setForeground(new Color(-16777216));
            JLabel16.setHorizontalTextPosition(4);
            JLabel16.setText("Grid Mode");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+JLabel16,ex);
        }
        try{
            showGridChk.setFont(new Font("SansSerif",0,12));
            showGridChk.setHorizontalTextPosition(4);
            showGridChk.setText("Show Grid");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+showGridChk,ex);
        }
        try{
            gridColorBtn.setFont(new Font("SansSerif",0,12));
            gridColorBtn.setHorizontalTextPosition(4);
            gridColorBtn.setText(" ");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+gridColorBtn,ex);
        }
        try{
            gridWidthText.setHorizontalAlignment(2);
            gridWidthText.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+gridWidthText,ex);
        }
        try{
            gridModeCombo.setFont(new Font("SansSerif",0,12));
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+gridModeCombo,ex);
        }
        // The order of these three entries defines the index stored as gridMode, so reordering
        // them changes the meaning of saved values.
        gridModeCombo.addItem("DOT");
        gridModeCombo.addItem("CROSS");
        gridModeCombo.addItem("LINE");
        try{
            settingSaveButton.setFont(new Font("SansSerif",0,12));
            settingSaveButton.setHorizontalTextPosition(4);
            settingSaveButton.setText("Save");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+settingSaveButton,ex);
        }
        try{
            settingCancelButton.setFont(new Font("SansSerif",0,12));
            settingCancelButton.setHorizontalTextPosition(4);
            settingCancelButton.setText("Cancel");
        }catch(Exception ex){
            showStatus("Exception while setting properties for bean "+settingCancelButton,ex);
        }
        // Radios and toggles become mutually exclusive only through these groups; the toggle group
        // is what makes the card-switch listeners see exactly one selected button.
        mapBgButon.add(bgColorRadio);
        mapBgButon.add(bgImageRadio);
        linkStatusGroup.add(srcRadioButton);
        linkStatusGroup.add(targetRadioButton);
        settingButtonGroup.add(mapButton);
        settingButtonGroup.add(symbolButton);
        settingButtonGroup.add(linkButton);
        settingButtonGroup.add(miscButton);

        // Measures JPanel2 after setUpGUI has filled it, then adds 10 pixels each way; run before
        // the layout it would measure an empty panel.
        JPanel2.setPreferredSize(new Dimension(JPanel2.getPreferredSize().width+10,JPanel2.getPreferredSize().height+10));
    }


    /**
     * Creates every component and the three button groups, making a new ParameterObject only when
     * none was supplied, then registers this dialog as its listener. Must run before setUpGUI,
     * which adds these objects to containers.
     */
    public void initVariables(){

       if(po == null) {
            po = new ParameterObject();
        }

        // Initializing all the JComponents.
        Top  = new JPanel();
        JPanel1  = new JPanel();
        JButton1  = new JButton();
        JPanel6  = new JPanel();
        mapButton  = new JToggleButton();
        symbolButton  = new JToggleButton();
        linkButton  = new JToggleButton();
        miscButton  = new JToggleButton();
        JPanel2  = new JPanel();
        ParentPanel  = new JPanel();
        symbolPropsPanel  = new JPanel();
        xLbl  = new JLabel();
        JLabel2  = new JLabel();
        JLabel3  = new JLabel();
        JLabel4  = new JLabel();
        JLabel5  = new JLabel();
        JLabel11  = new JLabel();
        JLabel12  = new JLabel();
        hrefLinkText  = new JTextField();
        symbolBgColorButton  = new JButton();
        synbolIconButton  = new JButton();
        heightText  = new JTextField();
        yText  = new JTextField();
        xText  = new JTextField();
        widthText  = new JTextField();
        chkOpaque  = new JCheckBox();
        chkBorder  = new JCheckBox();
        chkLabel  = new JCheckBox();
        chkAnchored  = new JCheckBox();
        chkStatus  = new JCheckBox();
        chkIcon  = new JCheckBox();
        linkPropsPanel  = new JPanel();
        JLabel6  = new JLabel();
        srcRadioButton  = new JRadioButton();
        targetRadioButton  = new JRadioButton();
        JLabel7  = new JLabel();
        JLabel8  = new JLabel();
        JLabel9  = new JLabel();
        linkColorButton  = new JButton();
        linkTypeCombo  = new JComboBox();
        linkThicknessCombo  = new JComboBox();
        JLabel10  = new JLabel();
        linkArrowCombo  = new JComboBox();
        mapPropsPanel  = new JPanel();
        JPanel3  = new JPanel();
        bgColorRadio  = new JRadioButton();
        bgImageRadio  = new JRadioButton();
        bgCheckbox  = new JCheckBox();
        bgColorButton  = new JButton();
        bgImageButton  = new JButton();
        JPanel4  = new JPanel();
        JLabel1  = new JLabel();
        mapNameText  = new JTextField();
        JPanel7  = new JPanel();
        JLabel14  = new JLabel();
        JLabel15  = new JLabel();
        JLabel16  = new JLabel();
        showGridChk  = new JCheckBox();
        gridColorBtn  = new JButton();
        gridWidthText  = new JTextField();
        gridModeCombo  = new JComboBox();
        JPanel5  = new JPanel();
        settingSaveButton  = new JButton();
        settingCancelButton  = new JButton();
        mapBgButon  = new ButtonGroup();
        linkStatusGroup  = new ButtonGroup();
        settingButtonGroup  = new ButtonGroup();


        // Registers this dialog on whichever ParameterObject po now holds.
        initializeParameters();

    }

    /**
     * Builds the layout: the toggle column on the west of Top, the card panel in the centre and
     * the Save and Cancel row on the south. Each card is a GridBagLayout whose cells are placed by
     * setConstraints calls on the shared cons.
     */
    public void setUpGUI(Container container){

        container.add(Top, "Center");
        Top.setLayout(new BorderLayout(5,5));

        Top.add(JPanel1, "West");
        JPanel1.setLayout(new GridBagLayout());

        // The Settings heading button takes row 0 and stretches only horizontally; the toggle
        // panel below gets both weights so it takes the spare height.
        inset = new Insets(10,10,0,10);
        setConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel1.add(JButton1, cons);

        inset = new Insets(10,10,10,10);
        setConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, inset, 0, 0);
        JPanel1.add(JPanel6, cons);
        // Zero rows with one column stacks the four toggles vertically with 5 pixel gaps, however
        // many are added.
        JPanel6.setLayout(new GridLayout(0,1,5,5));
        JPanel6.add(mapButton);
        JPanel6.add(symbolButton);
        JPanel6.add(linkButton);
        JPanel6.add(miscButton);

        Top.add(JPanel2, "Center");
        JPanel2.setLayout(new BorderLayout(5,5));

        JPanel2.add(ParentPanel, "Center");
        // The card names "symbol", "link" and "map" are the keys showRespectivePanel passes to
        // CardLayout.show.
        ParentPanel.setLayout(new CardLayout(5,5));

        ParentPanel.add(symbolPropsPanel, "symbol");
        symbolPropsPanel.setLayout(new GridBagLayout());

        // Symbol card grid of four columns: row 0 background colour and icon, row 1 X and Y, row 2
        // width and height, rows 3 and 4 the checkboxes, row 5 the href field. Left-column cells
        // use a 15 pixel left inset to indent from the border.
        inset = new Insets(5,15,5,5);
        setConstraints(0, 1, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(xLbl, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(2, 1, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(JLabel2, cons);

        inset = new Insets(5,15,5,5);
        setConstraints(0, 2, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(JLabel3, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(2, 2, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(JLabel4, cons);

        inset = new Insets(15,15,5,5);
        setConstraints(0, 0, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(JLabel5, cons);

        inset = new Insets(15,5,5,5);
        setConstraints(2, 0, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(JLabel11, cons);

        // The href label takes 0.2 of the width and its text field spans columns 1 to 3 with
        // weight 0.8, so the field gets most of the last row.
        inset = new Insets(5,15,15,5);
        setConstraints(0, 5, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(JLabel12, cons);

        inset = new Insets(5,5,15,5);
        setConstraints(1, 5, 3, 1, 0.8, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(hrefLinkText, cons);

        inset = new Insets(15,5,5,5);
        setConstraints(1, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(symbolBgColorButton, cons);

        inset = new Insets(15,5,5,15);
        setConstraints(3, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(synbolIconButton, cons);

        inset = new Insets(5,5,5,15);
        setConstraints(3, 2, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(heightText, cons);

        inset = new Insets(5,5,5,15);
        setConstraints(3, 1, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(yText, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 1, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(xText, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 2, 1, 1, 0.125, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(widthText, cons);

        // Row 3 holds anchored, opaque, status and icon across the four columns; row 4 holds
        // border and label in the first two.
        inset = new Insets(5,5,5,5);
        setConstraints(1, 3, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(chkOpaque, cons);

        inset = new Insets(5,15,5,5);
        setConstraints(0, 4, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(chkBorder, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 4, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(chkLabel, cons);

        inset  = new Insets(5,15,5,5);
        setConstraints(0, 3, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(chkAnchored, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(2, 3, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(chkStatus, cons);

        inset = new Insets(5,5,5,15);
        setConstraints(3, 3, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        symbolPropsPanel.add(chkIcon, cons);

        // Link card grid of three columns: row 0 status radios, row 1 thickness, row 2 dash type,
        // row 3 colour, row 4 arrows. Labels sit in column 0 anchored east; each control spans
        // columns 1 and 2.
        ParentPanel.add(linkPropsPanel, "link");
        linkPropsPanel.setLayout(new GridBagLayout());

        inset = new Insets(5,5,5,5);
        setConstraints(0, 0, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(JLabel6, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(srcRadioButton, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(2, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(targetRadioButton, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(0, 1, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(JLabel7, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(0, 2, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(JLabel8, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(0, 3, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(JLabel9, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 3, 2, 1, 0.7, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(linkColorButton, cons);

        inset = new Insets(5,5,5,5);     
        setConstraints(1, 2, 2, 1, 0.7, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(linkTypeCombo, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 1, 2, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(linkThicknessCombo, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(0, 4, 1, 1, 0.3, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(JLabel10, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 4, 2, 1, 0.7, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        linkPropsPanel.add(linkArrowCombo, cons);

        // The map card holds a single inner panel, JPanel3, that fills it in both directions.
        ParentPanel.add(mapPropsPanel, "map");
        mapPropsPanel.setLayout(new GridBagLayout());

        // JPanel3 rows: 0 the map-name panel, 1 the background checkbox, 2 the colour radio and
        // button, 3 the image radio and button, 4 the grid panel. Rows 0, 1 and 4 span both
        // columns.
        inset = new Insets(2,2,2,2);
        setConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, inset, 0, 0);
        mapPropsPanel.add(JPanel3, cons);
        JPanel3.setLayout(new GridBagLayout());

        inset = new Insets(5,15,5,5);
        setConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel3.add(bgColorRadio, cons);

        inset = new Insets(5,15,5,5);
        setConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, inset, 0, 0);
        JPanel3.add(bgImageRadio, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel3.add(bgCheckbox, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel3.add(bgColorButton, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel3.add(bgImageButton, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel3.add(JPanel4, cons);
        JPanel4.setLayout(new GridBagLayout());

        inset = new Insets(5,5,5,5);
        setConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0);
        JPanel4.add(JLabel1, cons);

        inset = new Insets(5,5,5,5);
        setConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel4.add(mapNameText, cons);

        // Grid panel: row 0 holds Show Grid, the colour label and button, and the size label and
        // field; row 1 holds the mode label spanning two columns and the mode combo spanning
        // three.
        inset = new Insets(5,5,5,5);
        setConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel3.add(JPanel7, cons);
        JPanel7.setLayout(new GridBagLayout());

        inset = new Insets(5,5,2,5);
        setConstraints(1, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel7.add(JLabel14, cons);

        inset = new Insets(5,5,2,5);
        setConstraints(3, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel7.add(JLabel15, cons);
        
        inset = new Insets(1,5,5,5);
        setConstraints(0, 1, 2, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel7.add(JLabel16, cons);

        inset = new Insets(5,5,2,5);
        setConstraints(0, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel7.add(showGridChk, cons);

        inset = new Insets(5,5,2,5);
        setConstraints(2, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel7.add(gridColorBtn, cons);

        // The 30 pixel internal padding widens the grid-size field beyond its empty-text preferred
        // width.
        inset = new Insets(5,5,2,5);
        setConstraints(4, 0, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 30, 0);
        JPanel7.add(gridWidthText, cons);

        inset = new Insets(0,5,5,5);
        setConstraints(2, 1, 3, 1, 0.25, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        JPanel7.add(gridModeCombo, cons);

        Top.add(JPanel5, "South");
        // Alignment 1 is FlowLayout.CENTER, so Save and Cancel sit centred with 5 pixel gaps.
        JPanel5.setLayout(new FlowLayout(1,5,5));

        JPanel5.add(settingSaveButton);
        JPanel5.add(settingCancelButton);

    }

    /**
     * Attaches one listener object per control. Item listeners on the toggles switch cards, those
     * on the background and grid checkboxes and the background radios enable or disable related
     * controls; action listeners open choosers or save or hide the dialog.
     */
    public void setUpConnections(){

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

    /**
     * Logs to standard output with an "Internal Error :" prefix.
     */
    public void showStatus(String message) {
        System.out.println("Internal Error :" + message);
    }

    /**
     * Same message as the one-argument form, followed by the exception's stack trace.
     */
    public void showStatus(String message,Exception ex) {
        System.out.println("Internal Error :" + message);
        ex.printStackTrace();
    }

    /**
     * Owner passed to the colour, image and icon choosers; it stays null for the no-argument and
     * Applet constructors.
     */
    JFrame fr = null;
    
    /**
     * Builds a modal dialog owned by the frame; components are created later, in the first init.
     */
    public SettingsDialog(JFrame frame,String title){
        super(frame,title,true);
            fr = frame;
            pack();
    }

    public SettingsDialog(){
        pack();
    }

    /**
     * Keeps the applet so getParameter reads its parameters, and disposes the dialog when its
     * window is closed.
     */
    public SettingsDialog(Applet a){
        applet = a;
        pack();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Forwards the properties to po when one exists; before the first init with no object
     * supplied, po is still null and the call has no effect.
     */
    public void setProperties(java.util.Properties p){
        if(po != null)
        {
            po.setParameters(p);
        }
    }

    /**
     * Registers this dialog for change callbacks on po when it exists.
     */
    private void initializeParameters(){
        if(po !=null){
            po.addParameterChangeListener(this);
        }
    }

    /**
     * Unregisters this dialog from po, undoing initializeParameters.
     */
    public void destroy(){
        if(po !=null){
            po.removeParameterChangeListener(this);
        }
    }

    /**
     * Replaces po. If called before the first init, initVariables keeps the supplied object and
     * this dialog registers with it there.
     */
    public void setParameterObject(ParameterObject obj){
        po = obj;
    }

    public void parameterChanged(ParameterObject newobj){
    }

    /**
     * Checks the toggles in order map, symbol, link and shows the matching card. When only the
     * Misc toggle is selected, no branch matches and the current card stays showing.
     */
    public void showRespectivePanel(){
            if(mapButton.isSelected()){
            cLayout.show(ParentPanel,"map");
            }
            else if(symbolButton.isSelected()){
            cLayout.show(ParentPanel,"symbol");
            }
            else if(linkButton.isSelected()){
            cLayout.show(ParentPanel,"link");
            }
    }
    
    /**
     * Copies every argument into the shared cons, which the caller passes to add right after; the
     * insets object is stored by reference until add copies it.
     */
    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
    {
    cons.gridx      = gridx;
    cons.gridy      = gridy;
    cons.gridwidth  = gridwidth;
    cons.gridheight = gridheight;
    cons.weightx    = weightx;
    cons.weighty    = weighty;
    cons.anchor     = anchor;
    cons.fill       = fill;
    cons.insets     = insets;
    cons.ipadx      = ipadx;
    cons.ipady      = ipady;
    }
    
    /**
     * Enables the image chooser button only while the image radio is selected; the group
     * deselecting it disables the button again.
     */
    class bgImageRadio_bgImageRadio_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        bgImageButton.setEnabled(bgImageRadio.isSelected());
      }
    }

    /**
     * Enables the colour button only while the colour radio is selected.
     */
    class bgColorRadio_bgColorRadio_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        bgColorButton.setEnabled(bgColorRadio.isSelected());
      }
    }

    /**
     * Enables or disables both background radios and both background buttons together with the
     * checkbox, regardless of which radio is selected.
     */
    class bgCheckbox_bgCheckbox_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        bgColorRadio.setEnabled(bgCheckbox.isSelected());
        bgColorButton.setEnabled(bgCheckbox.isSelected());
        bgImageRadio.setEnabled(bgCheckbox.isSelected());
        bgImageButton.setEnabled(bgCheckbox.isSelected());
      }
    }

    /**
     * Opens the background image viewer, reads its selected path once setVisible returns and shows
     * it as the button text, which saveDefaultValues later stores as imageName.
     */
    class bgImageButton_bgImageButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        MapBGImageViewer mImgViewer = new MapBGImageViewer(fr,"");
        mImgViewer.setVisible(true);
        String imagePath = mImgViewer.getSelectedImagePath();
        bgImageButton.setText(imagePath);
      }
    }

    /**
     * JColorChooser.showDialog returns null on cancel, so the button keeps its previous colour;
     * the chosen colour is held only as the button background, which saveDefaultValues reads.
     */
    class bgColorButton_bgColorButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        Color c = JColorChooser.showDialog(fr,"Select Color",bgColorButton.getBackground());
        if(c!= null)
            bgColorButton.setBackground(c);
      }
    }

    /**
     * Same pattern for the symbol background colour.
     */
    class symbolBgColorButton_symbolBgColorButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        Color c = JColorChooser.showDialog(fr,"Select Color",symbolBgColorButton.getBackground());
        if(c!= null)
            symbolBgColorButton.setBackground(c);
      }
    }
    
    /**
     * Opens the symbol icon viewer and, when it yields a path, loads it as a class-path resource
     * and stores the path in the icon description, where saveDefaultValues reads it as iconName.
     */
    class synbolIconButton_synbolIconButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        SymbolIconViewer imgViewer = new SymbolIconViewer(fr,"",true);
        imgViewer.setVisible(true);
        String path = imgViewer.getSelectedImagePath();
        if(path!=null){
            ImageIcon ii = new ImageIcon(getClass().getClassLoader().getResource(path));
            ii.setDescription(path);
            synbolIconButton.setIcon(ii);
        }
      }
    }

    /**
     * One label instance renders every entry of the dash-type combo: getListCellRendererComponent
     * stores the entry's index in style and paintComponent draws a horizontal line with that dash
     * pattern.
     */
    static class LinkDashStyleRenderer extends JLabel implements ListCellRenderer{
     int style ;
     public LinkDashStyleRenderer(){
         style = 0;
         setOpaque(true);
     }

     public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus){
        // Entries are index strings such as "2", so the parsed value picks DASHCONSTANTS[2]; the
        // text is a single space so the label has a height to paint in.
        style = Integer.parseInt(value.toString());
        setText(" ");
        return this;
    }

    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D gr2d = (Graphics2D)g;
        // A 2 pixel round-capped stroke using the indexed dash array with phase 1.0.
        gr2d.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1.0f,SymbolConstants.DASHCONSTANTS[style],1.0f));
        int height = getBounds().height/2;
        int width = getBounds().width;
        gr2d.drawLine(0,height,width,height);
    }
}

/**
 * Single label reused for each arrow-combo entry; the entry code picks which arrowheads
 * paintComponent adds to a horizontal 2 pixel line.
 */
static class ArrowCellRenderer extends JLabel implements ListCellRenderer{
    int arrow ;
    public ArrowCellRenderer(){
        // Starts at -1, which matches no case, so only the plain line is drawn until a value
        // arrives.
        arrow = -1;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus){
        // A null value keeps the previous code and text.
        if(value != null){
            arrow = Integer.parseInt(value.toString());
            setText(" ");
        }
        return this;
    }

    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D gr2d = (Graphics2D)g;
        gr2d.setStroke(new BasicStroke(2));
        int height = getBounds().height/2;
        int width = getBounds().width;
        gr2d.drawLine(0,height,width,height);
        // For a 20 pixel tall cell the line runs at y = 10; code 1 adds strokes from (0,10) to
        // (10,0) and (10,20), code 2 mirrors them at the right edge, code 3 draws both, and 0
        // draws none.
        switch(arrow){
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
}

/**
 * Single label reused for each thickness entry; the parsed number becomes the stroke width of a
 * centred horizontal line.
 */
static class ThicknessCellRenderer extends JLabel implements ListCellRenderer{
    int thick ;
    public ThicknessCellRenderer(){
        thick = 1;
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus){
        thick = Integer.parseInt(value.toString());
        setText(" ");
        return this;
    }

    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D gr2d = (Graphics2D)g;
        // Entry "5" draws a 5 pixel wide line across the full cell width.
        gr2d.setStroke(new BasicStroke(thick));
        int height = getBounds().height/2;
        int width = getBounds().width;
        gr2d.drawLine(0,height,width,height);
    }
}

    /**
     * Same colour-chooser pattern for the link colour; the background is read back as linkColor on
     * save.
     */
    class linkColorButton_linkColorButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        Color c = JColorChooser.showDialog(fr,"Select Color",linkColorButton.getBackground());
        if(c!= null)
            linkColorButton.setBackground(c);
      }
    }

    /**
     * Hides the dialog through setVisible(false), which calls stop; nothing is sent to
     * MapConfigClientUtil.
     */
    class settingCancelButton_settingCancelButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        setVisible(false);
      }
    }

    /**
     * Runs on both select and deselect events; showRespectivePanel checks which toggle is
     * selected, so the extra call is harmless.
     */
    class symbolButton_symbolButton_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        showRespectivePanel();
      }
    }

    /**
     * Same handler for the Misc toggle.
     */
    class miscButton_miscButton_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        showRespectivePanel();
      }
    }

    /**
     * Same handler for the Link toggle.
     */
    class linkButton_linkButton_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        showRespectivePanel();
      }
    }

    /**
     * Same handler for the Map toggle; it also runs for the initial mapButton.setSelected(true) in
     * init.
     */
    class mapButton_mapButton_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
        showRespectivePanel();
      }
    }

    /**
     * Same colour-chooser pattern for the grid colour, later saved as gridColor.
     */
    class gridColorBtn_gridColorBtn_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        Color c = JColorChooser.showDialog(fr,"Select Color",gridColorBtn.getBackground());
        if(c!= null)
            gridColorBtn.setBackground(c);
      }
    }
    
    /**
     * Enables the grid size, mode and colour controls only while Show Grid is checked.
     */
    class showGridChk_showGridChk_conn implements ItemListener, Serializable {
      public void itemStateChanged(ItemEvent event) {
            gridWidthText.setEnabled(showGridChk.isSelected());
            gridModeCombo.setEnabled(showGridChk.isSelected());
            gridColorBtn.setEnabled(showGridChk.isSelected());
      }
    }

    /**
     * Writes the current widget values as the new defaults through saveDefaultValues.
     */
    class settingSaveButton_settingSaveButton_conn implements ActionListener, Serializable {
      public void actionPerformed(ActionEvent event) {
        saveDefaultValues();
      }
    }
}
