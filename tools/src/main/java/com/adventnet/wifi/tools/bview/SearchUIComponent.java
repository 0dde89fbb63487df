/*
 * Builds a Swing search panel where the user stacks criteria rows, runs a query through
 * CustomSearchAction, and moves the matching object names between a result list on the left and a
 * chosen list on the right. Construction calls init, which creates the widgets, lays them out,
 * styles them and wires the listeners, and then loads the field metadata before adding the first
 * criteria row. The Load button collects each row's field, type, condition and value into parallel
 * lists and stores the returned table in moNames. Moves between the two lists first tell every
 * registered SearchComponentListener through itemsAdded, itemsDeleted or itemsSelected, and only
 * then change the list models.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * The panel is its own ParameterChangeListener, so it registers itself on whatever ParameterObject
 * it holds and detaches itself on destroy or when the object is replaced.
 */
public class SearchUIComponent extends JPanel implements ParameterChangeListener {
    /**
     * Set once init has run, even if a setup step threw, so a second init call does nothing.
     */
    private boolean initialized = false;
    private java.applet.Applet applet = null; 
    /**
     * Flipped only by start and stop; nothing else in this class reads it.
     */
    private boolean running = false;

    /**
     * Result of the last Load: the table returned by getMONamesFromDB, whose values are read as
     * Properties carrying a displayName entry.
     */
    public Hashtable moNames = new Hashtable();

    /**
     * Listeners are kept in a Vector without a duplicate check, so a listener added twice is
     * notified twice per event.
     */
    public void addSearchComponentListener(SearchComponentListener scl){
        vecSCListener.addElement(scl);
    }

    public void stop(){
        if (!running) {
            return;
        }
        running = false;
    }

    public void start() {
        if(running) return;
        running = true;
    }

    /**
     * Called from both constructors, so it relies on field initializers such as cons,
     * vecSCListener and the cursors having already run, which Java does before a constructor body.
     */
    public void init() {
        if(initialized) return;

        // Grows the preferred size by fixed amounts over what the empty panel reports, then sizes
        // the panel to match.
        setPreferredSize(new Dimension(getPreferredSize().width + 552, getPreferredSize().height + 460));
        setSize(getPreferredSize());

        Container container = this;
        container.setLayout(new BorderLayout ());
        
        try{
            // The order matters: the widgets must exist before setUpGUI adds them, setUpProperties
            // styles them and setUpConnections attaches listeners to them.
            initVariables();
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        }catch(Exception ex){
            showStatus("Error in init method",ex);
        }
        initialized = true;
        //set criteria details
        setCriteriaDetails();
        addNewSearchComponent();
    }

    /**
     * Looks a parameter up in a fixed order: the ParameterObject first, then the applet if one was
     * given, otherwise the Utility lookup, and finally a built-in default that exists only for
     * URLPREFIX. With no ParameterObject value and no applet, a null from Utility for URLPREFIX
     * yields the default path, and for any other name it stays null.
     */
    public String getParameter(String argName){
        if(po != null && po.getParameter(argName) != null){
            return (String)po.getParameter(argName);
        }
        String value = null;
        if(applet != null){
            value = applet.getParameter(argName);
        }else{
            value = (String)com.adventnet.apiutils.Utility.getParameter(argName);
        }
        if(value == null && argName.equals("URLPREFIX")){
            value = "./projects/AdvMapMaker/xml";
        }
        return value;
    }
    
    /**
     * Each widget is styled in its own try block, so a failure on one is reported through
     * showStatus and the rest are still styled.
     */
    public void setUpProperties(){
        try{
            topPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(topPanel).toString(), ex);
        }
        try{
            allRadioButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            allRadioButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            allRadioButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            allRadioButton.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
            allRadioButton.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
            // The text is cleared here and then set outside the try through getValue, so the label
            // still gets its text if a style call above throws.
            allRadioButton.setText("");
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(allRadioButton).toString(), ex);
        }
        allRadioButton.setText(getValue("Match All of the Following"));
        try{
            anyRadioButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            anyRadioButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            anyRadioButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            anyRadioButton.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
            anyRadioButton.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
            anyRadioButton.setText("");
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(anyRadioButton).toString(), ex);
        }
        anyRadioButton.setText(getValue("Match Any of the Following"));
        // Grouping the two radio buttons makes them exclusive; "all" starts selected, which makes
        // Load add the isNode criterion unless the user picks "any".
        criteriaButtonGroup.add(allRadioButton);
        criteriaButtonGroup.add(anyRadioButton);
        allRadioButton.setSelected(true);
        try{
            searchFooterPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(searchFooterPanel).toString(), ex);
        }
        try{
            addMoreCriteriaButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            addMoreCriteriaButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            addMoreCriteriaButton.setText("More");
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(addMoreCriteriaButton).toString(), ex);
        }
        addMoreCriteriaButton.setText(getValue("More"));
        try{
            removeAvailableCriteriaButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            removeAvailableCriteriaButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            removeAvailableCriteriaButton.setText("Fewer");
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(removeAvailableCriteriaButton).toString(), ex);
        }
        removeAvailableCriteriaButton.setText(getValue("Fewer"));
        try{
            loadButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            loadButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            loadButton.setText("Load");
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(loadButton).toString(), ex);
        }
        loadButton.setText(getValue("Load"));
        try{
            JScrollPane2.setMaximumSize(new Dimension (100, 100));
            JScrollPane2.setMinimumSize(new Dimension (22, 22));
            JScrollPane2.setPreferredSize(new Dimension (38, 38));
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(JScrollPane2).toString(), ex);
        }
        try{
            coreCriteriaPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
            coreCriteriaPanel.setDoubleBuffered(false);
        coreCriteriaPanel.setAutoscrolls(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(coreCriteriaPanel).toString(), ex);
        }
        try{
            bottomPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(bottomPanel).toString(), ex);
        }
        try{
            moveButtonPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(moveButtonPanel).toString(), ex);
        }
        try{
            moveNextAllButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            moveNextAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            moveNextAllButton.setText("->>");
            // All four move buttons start disabled; Load, list clicks and the move actions enable
            // them as items become available.
            moveNextAllButton.setEnabled(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(moveNextAllButton).toString(), ex);
        }
        try{
            moveNextButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            moveNextButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            moveNextButton.setText("-->");
            moveNextButton.setEnabled(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(moveNextButton).toString(), ex);
        }
        try{
            movePrevButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            movePrevButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            movePrevButton.setText("<--");
            movePrevButton.setEnabled(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(movePrevButton).toString(), ex);
        }
        try{
            movePrevAllButton.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            movePrevAllButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            movePrevAllButton.setText("<<-");
            movePrevAllButton.setEnabled(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(movePrevAllButton).toString(), ex);
        }
        try{
            resultCountLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            resultCountLabel.setFont(new Font ("SansSerif" , Font.PLAIN, 12));
            resultCountLabel.setForeground(new Color (-16777216));
            resultCountLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
            resultCountLabel.setText("");
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(resultCountLabel).toString(), ex);
        }
        try{
            leftList.setBorder( new javax.swing.border.TitledBorder( new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED),"", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font ("Dialog" , Font.PLAIN, 12), new Color (-13421773)));
            leftList.setAutoscrolls(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(leftList).toString(), ex);
        }
        // Both lists get a DefaultListModel here, because the move methods cast getModel() to
        // DefaultListModel and call removeElement and addElement on it.
        leftList.setModel(new DefaultListModel());
        try{
            rightList.setBorder( new javax.swing.border.TitledBorder( new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED),"", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font ("Dialog" , Font.PLAIN, 12), new Color (-13421773)));
            rightList.setAutoscrolls(false);
        }catch (Exception ex){
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(rightList).toString(), ex);
        }
        rightList.setModel(new DefaultListModel());
        // Widens the Load button and the "any" radio button by fixed amounts beyond their natural
        // size.
        loadButton.setPreferredSize(new Dimension(loadButton.getPreferredSize().width + 5, loadButton.getPreferredSize().height + 0));
        anyRadioButton.setPreferredSize(new Dimension(anyRadioButton.getPreferredSize().width + 158, anyRadioButton.getPreferredSize().height + 2));
    }

    /**
     * Creates a fresh ParameterObject only when none has been supplied, then builds every widget
     * and registers the panel as a parameter listener.
     */
    public void initVariables(){
        if(po == null){
            po = new ParameterObject();
        }
        Top = new JPanel ();
        topPanel = new JPanel ();
        allRadioButton = new JRadioButton ();
        anyRadioButton = new JRadioButton ();
        criteriaButtonGroup = new ButtonGroup ();
        JPanel1 = new JPanel ();
        centerPanel = new JPanel ();
        searchFooterPanel = new JPanel ();
        addMoreCriteriaButton = new JButton ();
        removeAvailableCriteriaButton = new JButton ();
        loadButton = new JButton ();
        JScrollPane2 = new JScrollPane ();
        coreCriteriaPanel = new JPanel ();
        bottomPanel = new JPanel ();
        moveButtonPanel = new JPanel ();
        moveNextAllButton = new JButton ();
        moveNextButton = new JButton ();
        movePrevButton = new JButton ();
        movePrevAllButton = new JButton ();
        resultCountLabel = new JLabel ();
        JScrollPane1 = new JScrollPane ();
        leftList = new JList ();
        JScrollPane3 = new JScrollPane ();
        rightList = new JList ();
        initializeParameters();
    }

    /**
     * Nesting: Top holds the radio row at gridy 0 and JPanel1 at gridy 1 with all the vertical
     * weight; JPanel1 holds the criteria area above and the bottom panel below. The single cons
     * object is reused for every add, which works because GridBagLayout takes its own copy of the
     * constraints when a component is added.
     */
    public void setUpGUI(Container container){
        // Set constraints for the main container.
        container.add(Top,"Center");
        Top.setLayout(new GridBagLayout() );
        inset = new Insets(5,5,5,5);
        setConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,inset,0,0);
        Top.add(topPanel,cons);
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        topPanel.add(allRadioButton);
        topPanel.add(anyRadioButton);
        inset = new Insets(5,5,5,5);
        setConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
        Top.add(JPanel1,cons);
        JPanel1.setLayout(new GridBagLayout() );
        inset = new Insets(5,5,5,5);
        setConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
        JPanel1.add(centerPanel,cons);
        centerPanel.setLayout(new BorderLayout (5,5));
        // The footer with More, Fewer and Load sits south, and the scrollable criteria panel takes
        // the center, so extra height goes to the criteria rows.
        centerPanel.add(searchFooterPanel,"South");
        searchFooterPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        searchFooterPanel.add(addMoreCriteriaButton);
        searchFooterPanel.add(removeAvailableCriteriaButton);
        searchFooterPanel.add(loadButton);
        centerPanel.add(JScrollPane2,"Center");
        // Criteria rows are added to coreCriteriaPanel later, by addNewSearchComponent, not during
        // layout setup.
        JScrollPane2.getViewport().add(coreCriteriaPanel);
        coreCriteriaPanel.setLayout(new GridBagLayout() );
        inset = new Insets(5,5,5,5);
        // These constraints are for bottomPanel, which goes into JPanel1 at row 1 below the
        // criteria area.
        setConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
        JPanel1.add(bottomPanel,cons);
        bottomPanel.setLayout(new GridBagLayout() );
        inset = new Insets(5,5,5,5);
        // The bottom panel is a three-column grid: left list at column 0, the move buttons at
        // column 1 with no weight so they keep their size, and the chosen list at column 2.
        setConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,inset,0,0);
        bottomPanel.add(moveButtonPanel,cons);
        moveButtonPanel.setLayout(new GridBagLayout() );
        inset = new Insets(5,5,5,5);
        setConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,inset,0,0);
        moveButtonPanel.add(moveNextAllButton,cons);
        inset = new Insets(5,5,5,5);
        setConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,inset,0,0);
        moveButtonPanel.add(moveNextButton,cons);
        inset = new Insets(5,5,5,5);
        setConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,inset,0,0);
        moveButtonPanel.add(movePrevButton,cons);
        inset = new Insets(5,5,5,5);
        setConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,inset,0,0);
        moveButtonPanel.add(movePrevAllButton,cons);
        inset = new Insets(5,5,5,5);
        // The result count label spans all three columns on row 0, above the lists and buttons.
        setConstraints(0,0,3,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,inset,0,0);
        bottomPanel.add(resultCountLabel,cons);
        inset = new Insets(5,5,5,5);
        setConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
        bottomPanel.add(JScrollPane1,cons);
        JScrollPane1.getViewport().add(leftList);
        inset = new Insets(5,5,5,5);
        setConstraints(2,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,inset,0,0);
        bottomPanel.add(JScrollPane3,cons);
        JScrollPane3.getViewport().add(rightList);
    }
    
    /**
     * Action listeners go on the five buttons and mouse listeners on the two lists; each connector
     * class just forwards to the matching method of this panel.
     */
    public void setUpConnections(){
        removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn conn1 = new removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn();
        removeAvailableCriteriaButton.addActionListener(conn1);
        moveNextButton_moveNextButton_conn conn2 = new moveNextButton_moveNextButton_conn();
        moveNextButton.addActionListener(conn2);
        loadButton_loadButton_conn conn3 = new loadButton_loadButton_conn();
        loadButton.addActionListener(conn3);
        addMoreCriteriaButton_addMoreCriteriaButton_conn conn4 = new addMoreCriteriaButton_addMoreCriteriaButton_conn();
        addMoreCriteriaButton.addActionListener(conn4);
        movePrevButton_movePrevButton_conn conn5 = new movePrevButton_movePrevButton_conn();
        movePrevButton.addActionListener(conn5);
        leftList_leftList_conn conn6 = new leftList_leftList_conn(this);
        leftList.addMouseListener(conn6);
        movePrevAllButton_movePrevAllButton_conn conn7 = new movePrevAllButton_movePrevAllButton_conn();
        movePrevAllButton.addActionListener(conn7);
        rightList_rightList_conn conn8 = new rightList_rightList_conn(this);
        rightList.addMouseListener(conn8);
        moveNextAllButton_moveNextAllButton_conn conn9 = new moveNextAllButton_moveNextAllButton_conn();
        moveNextAllButton.addActionListener(conn9);
    }

    public void showStatus(String msg){
        System.out.println(new StringBuffer().append("Internal Error :").append(msg).toString());
    }
    
    /**
     * Prints the message and then the exception's stack trace to standard output and standard
     * error, and does not rethrow, so the calling setup step carries on.
     */
    public void showStatus(String msg,Exception ex){
        System.out.println(new StringBuffer().append("Internal Error :").append(msg).toString());
        ex.printStackTrace();
    }

    
    /**
     * Holds the parameter source used by getParameter; it gets a value before init runs only if
     * something has set it already, otherwise initVariables creates one.
     */
    private ParameterObject po = null;

    
    /**
     * Forwards the properties to the current ParameterObject and does nothing when there is none.
     */
    public void setProperties(Properties props){
        if(po != null){
            po.setParameters(props);
        }
    }

    private void initializeParameters(){
        if(po != null){
            po.addParameterChangeListener(this);
        }
    }

    /**
     * Empty, so a change reported by the ParameterObject has no effect on the panel.
     */
    public void parameterChanged(ParameterObject po){
    }

    /**
     * Only detaches the panel from its ParameterObject; widgets and listeners stay in place.
     */
    public void destroy(){
        if(po != null){
            po.removeParameterChangeListener(this);
        }
    }

    /**
     * Moves this component's listener from the current object to the new one.
     */
    public void setParameterObject(ParameterObject po){
        // Unhooks from the previous object first so it no longer notifies this panel;
        // initializeParameters then registers on the new one if it is not null.
        if (this.po != null) this.po.removeParameterChangeListener(this);
        this.po = po;
        initializeParameters();
    }

    public SearchUIComponent(){
    	init();
    }

    public SearchUIComponent(java.applet.Applet applet){
        this.applet = applet;
    	init();
    }

    /**
     * Shared scratch constraints: setConstraints overwrites every field before each add, so no
     * setting carries over from one add to the next.
     */
    java.awt.GridBagConstraints cons = new java.awt.GridBagConstraints();
    /**
     * Reassigned before each setConstraints call and stored by reference in cons.insets.
     */
    java.awt.Insets inset;
    

    /**
     * Copies all eleven arguments into the shared cons, which the caller then passes to add.
     */
    public void setConstraints(int gridX, int gridY, int gridWidth,int gridHeight, double weightX, double weightY,int anchor, int fill, Insets i, int ipadX, int ipadY) {
            cons.gridx = gridX;                 // initial gridX
            cons.gridy = gridY;                 // initial gridY
            cons.gridwidth = gridWidth;        // x span
            cons.gridheight = gridHeight;       // y span
            /*
              weightX - used to distribute the extra space
              horizontally among the components.
            */
            cons.weightx = weightX;
            /*
              weightY - used to distribute the extra space
              vertically among the components.
            */
            cons.weighty = weightY;
            cons.anchor = anchor;    // set the anchor
            cons.fill = fill;       // set the fill
            cons.insets = i;
            cons.ipadx = ipadX;
            cons.ipady = ipadY;
    }
    JPanel Top = null;
    JPanel topPanel = null;
    JRadioButton allRadioButton = null;
    JRadioButton anyRadioButton = null;
    ButtonGroup criteriaButtonGroup = null;
    JPanel JPanel1 = null;
    JPanel centerPanel = null;
    JPanel searchFooterPanel = null;
    JButton addMoreCriteriaButton = null;
    JButton removeAvailableCriteriaButton = null;
    JButton loadButton = null;
    JScrollPane JScrollPane2 = null;
    JPanel coreCriteriaPanel = null;
    JPanel bottomPanel = null;
    JPanel moveButtonPanel = null;
    JButton moveNextAllButton = null;
    JButton moveNextButton = null;
    JButton movePrevButton = null;
    JButton movePrevAllButton = null;
    JLabel resultCountLabel = null;
    JScrollPane JScrollPane1 = null;
    JList leftList = null;
    JScrollPane JScrollPane3 = null;
    JList rightList = null;
    /**
     * These three are filled by setCriteriaDetails and the same instances are handed to every
     * CriteriaComponent.
     */
    protected java.util.Vector vecFieldNames = null;
    protected java.util.Map mapFieldTypes = null;
    protected java.util.Map mapConditions = null;

    // Subcomponent Managing Methods
    public String getValue(String key){
	return key;
    }

    public void setCriteriaDetails(){
        vecFieldNames = CustomSearchAction.getInstance().getFieldNames();
        mapFieldTypes = CustomSearchAction.getInstance().getFieldTypes();
        // The condition table is built from the set of field types, taken as the values of the
        // field-type map.
        mapConditions = CustomSearchAction.getInstance().getAllConditionValues(mapFieldTypes.values().iterator());
    }
    /**
     * Next free grid row in coreCriteriaPanel; it goes up by one for each row added and down by
     * one for each row removed, so it stays equal to the row count.
     */
    int top = 0;
    
    /**
     * Puts a new criteria row at gridy top with horizontal fill and no vertical weight, then
     * updates the Fewer button. After init one row exists and Fewer is disabled; pressing More
     * adds a row at gridy 1, the count becomes 2 and Fewer is enabled.
     */
    public void addNewSearchComponent(){
        int cntComp = coreCriteriaPanel.getComponentCount();       
	CriteriaComponent cc = new CriteriaComponent(vecFieldNames,mapFieldTypes,mapConditions);
	inset = new Insets(0,5,0,5);
	setConstraints(0,top,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,inset,0,0);
        coreCriteriaPanel.add(cc,cons);
        top++;
        // updateUI reinstalls the panel's UI delegate, which revalidates and repaints it so the
        // new row shows up.
        coreCriteriaPanel.updateUI();
        // Fewer stays disabled while only one row remains, so the button can never remove the last
        // criteria row.
        if(coreCriteriaPanel.getComponentCount() <=1){
            removeAvailableCriteriaButton.setEnabled(false);
        }else{
            removeAvailableCriteriaButton.setEnabled(true);
        }
    }

    /**
     * Removes the last component and decrements top, so the next More reuses that grid row.
     * Reached through Fewer, which is enabled only with two or more rows; with three rows, removal
     * leaves two, top goes from 3 to 2, and Fewer stays enabled.
     */
    public void removeSearchCriteriaComponent(){
        JPanel container = coreCriteriaPanel ;
        int compCnt = container.getComponentCount();
	Component c = container.getComponent(compCnt-1);
	container.remove(c);
	top--;
	container.updateUI();
	if(container.getComponentCount() <=1){
            removeAvailableCriteriaButton.setEnabled(false);
	}else{
	    removeAvailableCriteriaButton.setEnabled(true);
	}
    }

    /**
     * Host name passed to getMONamesFromDB on each Load; setServer replaces it.
     */
    String server = "localhost";
    
    public void setServer(String ser){
	server = ser;
    }

    /**
     * Builds four parallel lists, one entry per CriteriaComponent in panel order, so index i of
     * each list describes the same criterion. The field's type comes from mapFieldTypes, not from
     * the row itself.
     */
    public void loadMONamesForTheSelectedCriteria(){
        // The wait cursor is shown for the whole query and list rebuild, and the default cursor is
        // restored at the end.
        setCursor(waitCursor);
        int nComp = coreCriteriaPanel.getComponentCount();
        java.util.ArrayList keyList = new java.util.ArrayList();
	java.util.ArrayList keyType= new java.util.ArrayList();
        java.util.ArrayList keyCondition = new java.util.ArrayList();
        java.util.ArrayList keyValue = new java.util.ArrayList();
        for(int i = 0 ;i < nComp ;i++){
	    Component c = coreCriteriaPanel.getComponent(i);
	    if(c instanceof CriteriaComponent){
	      CriteriaComponent comp=(CriteriaComponent)c;
	      String key = comp.getSelectedFieldName();
	      String type = (String)mapFieldTypes.get(key);
	      String condition = comp.getSelectedConditionName();
	      String value =  comp.getConditionValue();
	      keyList.add(key);
	      keyType.add(type);
	      keyCondition.add(condition);
	      keyValue.add(value);
	    }
	}
	// True means "any" is selected, and the flag goes to the query as is.
	boolean anyOrAll = anyRadioButton.isSelected();
        // In "all" mode one more criterion, isNode equals true, is appended to the lists. With two
        // rows and "all" selected the four arrays have length 3, their last entries being isNode,
        // STRING, equals and true; with "any" they keep length 2.
        if(!anyOrAll){
	    keyList.add("isNode");
	    keyType.add("STRING");
	    keyCondition.add("equals");
	    keyValue.add("true");
	}
        // Listeners are told through itemsDeleted that the earlier chosen items are dropped, while
        // moNames still holds them.
        doActionBeforeDeletingFromSelectedList(((DefaultListModel)rightList.getModel()).toArray());
        moNames =  CustomSearchAction.getInstance().getMONamesFromDB(server,keyList.toArray(),keyType.toArray(),keyCondition.toArray(),keyValue.toArray(),anyOrAll);
        // The label shows the number of entries in the returned table, which matches the number of
        // names then put in the left list.
        resultCountLabel.setText(new StringBuffer().append(getValue("Resulted Object Count :")).append(moNames.size()).toString());
	java.util.Properties moprops= new java.util.Properties();
	DefaultListModel model = new DefaultListModel();
	
        // Hashtable enumeration order is not insertion order, so the left list order follows the
        // table's internal order, not the query's.
        for(Enumeration e = moNames.elements() ; e.hasMoreElements() ;){
	    moprops = (Properties)e.nextElement();
	    model.addElement(moprops.getProperty("displayName"));
	}
	// The left list gets a new model each Load, replacing any earlier results and any items moved
	// back from the right.
	leftList.setModel(model);
	//to enable the moveNextAll button
	moveNextAllButton.setEnabled(true);
	//reset the rightList
	rightList.setModel(new DefaultListModel());
	// With the right list now empty, moving everything back is disabled until something is moved
	// across again.
	movePrevAllButton.setEnabled(false);
        setCursor(defCursor);
        
    }

    private java.awt.Cursor waitCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
    private  java.awt.Cursor  defCursor= new  java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);

    /**
     * A double-click moves the left selection straight to the right list; any other click count
     * only updates the move buttons.
     */
    public void doLeftListMouseClicked(java.awt.event.MouseEvent e){
      if(e.getClickCount() == 2 ){
          doMoveNextButtonPressedAction();
      }else{
          doLeftMousePressedAction();
      } 
    }
    
    public void doRightListMouseClicked(java.awt.event.MouseEvent e){
     // Every click on the right list, whatever the click count, reports the selection and updates
     // the move buttons.
     doRightMousePressedAction();
    }
    
    /**
     * Selecting on the left disables the move-back button and enables the move-across button only
     * when a row is selected, so the two single-move buttons match the list last clicked.
     */
    public void doLeftMousePressedAction(){
        
        movePrevButton.setEnabled(false);
        if(leftList.getSelectedIndex() == -1){
               moveNextButton.setEnabled(false);
        }else{
                moveNextButton.setEnabled(true);
        }
    }

    public void doRightMousePressedAction(){
        // Listeners receive the selected values before the buttons change; an empty selection
        // sends an empty array.
        doActionBeforeSelectingTheSelectedList(rightList.getSelectedValues());
        moveNextButton.setEnabled(false);
        if(rightList.getSelectedIndex() == -1){
                movePrevButton.setEnabled(false);
        }else{
                movePrevButton.setEnabled(true);
        }
    }
 
    /**
     * Listeners are told through itemsAdded before the models change, so they see the items while
     * they are still in the left list.
     */
    public void doMoveNextButtonPressedAction(){
        movePrevAllButton.setEnabled(true);
        Object[] s = leftList.getSelectedValues();
        doActionBeforeAddingToSelectedList(s);
        int size = s.length;
        String item =null;
        for(int i = 0 ;i<size ;i++){
           // removeElement drops the first equal entry, so with duplicate display names the first
           // match leaves the left list and one copy is added on the right.
           item = (String)s[i];
           ((DefaultListModel)leftList.getModel()).removeElement(item);
           ((DefaultListModel)rightList.getModel()).addElement(item);
        }   
        // Disabled after the move because the moved items are no longer selected in the left list.
        moveNextButton.setEnabled(false);
    }
    /**
     * Mirror of the forward move: itemsDeleted goes out before the selected items go back to the
     * left list.
     */
    public void doMovePrevButtonPressedAction(){
        Object[] s = rightList.getSelectedValues();
        doActionBeforeDeletingFromSelectedList(s);
        int size = s.length;
        String item =null;
        for(int i = 0 ;i<size ;i++){
           item = (String)s[i];
           ((DefaultListModel)rightList.getModel()).removeElement(item);
           ((DefaultListModel)leftList.getModel()).addElement(item);
        }   
        movePrevButton.setEnabled(false);
    }
    public void doMoveNextAllButtonPressedAction(){
        movePrevAllButton.setEnabled(true);
        DefaultListModel model = (DefaultListModel)leftList.getModel();
        // Takes a snapshot of the whole left model first, so the loop walks a fixed array while
        // the model shrinks.
        Object[] s =  model.toArray();
        doActionBeforeAddingToSelectedList(s);
        int size = s.length;
        String item =null;
        for(int i = 0 ;i<size ;i++){
           item = (String)s[i];
           ((DefaultListModel)leftList.getModel()).removeElement(item);
           ((DefaultListModel)rightList.getModel()).addElement(item);
        }   
    }
    /**
     * Moves every item in the right list back to the left, using a snapshot taken before
     * itemsDeleted is sent and before the model changes.
     */
    public void doMovePrevAllButtonPressedAction(){
	DefaultListModel model = (DefaultListModel)rightList.getModel();
        Object[] s =  model.toArray();
        doActionBeforeDeletingFromSelectedList(s);
        int size = s.length;
        String item =null;
        for(int i = 0 ;i<size ;i++){
           item = (String)s[i];
           ((DefaultListModel)rightList.getModel()).removeElement(item);
           ((DefaultListModel)leftList.getModel()).addElement(item);
        }   
    }
    
    //event delegation methods for the registered search component listeners
    
    public void doLoadObjectNamesFort(Object[] item){
	// Sends itemsAdded to each listener in registration order with the given array.
	for(Enumeration e = vecSCListener.elements() ; e.hasMoreElements() ;){
	    SearchComponentListener scl = (SearchComponentListener)e.nextElement();
	    scl.itemsAdded(item);
	}
    }
    /**
     * Called just before items enter the right list; listeners run in registration order on the
     * caller's thread.
     */
    public void doActionBeforeAddingToSelectedList(Object[] item){
         for(Enumeration e = vecSCListener.elements() ; e.hasMoreElements() ;){
             SearchComponentListener scl = (SearchComponentListener)e.nextElement();
             scl.itemsAdded(item);
         }
    }
    /**
     * Called just before items leave the right list, and before a Load empties it.
     */
    public void doActionBeforeDeletingFromSelectedList(Object[] item){
        for(Enumeration e = vecSCListener.elements() ; e.hasMoreElements() ;){
            SearchComponentListener scl = (SearchComponentListener)e.nextElement();
            scl.itemsDeleted(item);
	}
    }
    /**
     * Reports a click selection in the right list; it does not change either list.
     */
    public void doActionBeforeSelectingTheSelectedList(Object[] item){
         for(Enumeration e = vecSCListener.elements() ; e.hasMoreElements() ;){
             SearchComponentListener scl = (SearchComponentListener)e.nextElement();
             scl.itemsSelected(item);
         }
    }
    /**
     * Declared after the constructors but set up by its field initializer before any constructor
     * body runs, so addSearchComponentListener and the dispatch methods can use it at once.
     */
    private java.util.Vector  vecSCListener =  new java.util.Vector();
    /**
     * Returns the live list, not a copy, so callers see and can change the chosen items directly.
     */
    public JList getRightList(){
	return rightList;
    }
    
    // Action Connection Implementation Code
    class addMoreCriteriaButton_addMoreCriteriaButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            addNewSearchComponent();
        }
    }

    class removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            removeSearchCriteriaComponent();
        }
    }

    class loadButton_loadButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            loadMONamesForTheSelectedCriteria();
        }
    }

    /**
     * Static mouse connector that keeps an explicit reference to the panel it was built with and
     * forwards clicks to it.
     */
    static class leftList_leftList_conn extends java.awt.event.MouseAdapter implements java.io.Serializable{
        private final SearchUIComponent owner;
        leftList_leftList_conn(SearchUIComponent owner){
            this.owner = owner;
        }
        public void mouseClicked(java.awt.event.MouseEvent me){
            owner.doLeftListMouseClicked(me);
        }
    }

    class movePrevButton_movePrevButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            doMovePrevButtonPressedAction();
        }
    }

    class moveNextAllButton_moveNextAllButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            doMoveNextAllButtonPressedAction();
        }
    }

    /**
     * Forwards every click on the right list to the owning panel, which treats single and double
     * clicks the same.
     */
    static class rightList_rightList_conn extends java.awt.event.MouseAdapter implements java.io.Serializable{
        private final SearchUIComponent owner;
        rightList_rightList_conn(SearchUIComponent owner){
            this.owner = owner;
        }
        public void mouseClicked(java.awt.event.MouseEvent me){
            owner.doRightListMouseClicked(me);
        }
    }

    class moveNextButton_moveNextButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            doMoveNextButtonPressedAction();
        }
    }
    
    class movePrevAllButton_movePrevAllButton_conn implements java.awt.event.ActionListener, java.io.Serializable{
        public void actionPerformed(java.awt.event.ActionEvent e){
            doMovePrevAllButtonPressedAction();
        }
    }


}
