/*
 * Builds a Swing search panel where the user composes one or more field, condition and value
 * criteria rows, runs them through the CustomSearchAction singleton against a server, and picks
 * result names by moving them from a left list to a right list. The constructors call init, which
 * creates the widgets, lays them out, sets their properties and wires listeners, then loads field
 * metadata and adds the first criteria row; the metadata must be loaded before any row is built.
 * The Load button gathers every row into four parallel arrays and fills the left list with the
 * returned names. The move buttons and list clicks shift names between the two DefaultListModels,
 * and each registered SearchComponentListener is told of an add, removal or selection before the
 * models change.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterObject;

import java.awt.Cursor;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

/**
 * Implements ParameterChangeListener so it can register itself with its ParameterObject, though
 * its parameterChanged callback does nothing.
 */
public class SearchUIComponent extends javax.swing.JPanel implements com.adventnet.apiutils.ParameterChangeListener {

	/**
	 * Guards init against a second run; it is set to true even when the setup inside init threw.
	 */
	private boolean initialized = false;
	private java.applet.Applet applet = null;
	/**
	 * Only toggled by start and stop; no other shown method reads it.
	 */
	private boolean running = false;
	javax.swing.JPanel Top = null;
	javax.swing.JPanel topPanel = null;
	javax.swing.JRadioButton allRadioButton = null;
	javax.swing.JRadioButton anyRadioButton = null;
	javax.swing.ButtonGroup criteriaButtonGroup = null;
	javax.swing.JPanel JPanel1 = null;
	javax.swing.JPanel centerPanel = null;
	javax.swing.JPanel searchFooterPanel = null;
	javax.swing.JButton addMoreCriteriaButton = null;
	javax.swing.JButton removeAvailableCriteriaButton = null;
	javax.swing.JButton loadButton = null;
	javax.swing.JScrollPane JScrollPane2 = null;
	javax.swing.JPanel coreCriteriaPanel = null;
	javax.swing.JPanel bottomPanel = null;
	javax.swing.JPanel moveButtonPanel = null;
	javax.swing.JButton moveNextAllButton = null;
	javax.swing.JButton moveNextButton = null;
	javax.swing.JButton movePrevButton = null;
	javax.swing.JButton movePrevAllButton = null;
	javax.swing.JLabel resultCountLabel = null;
	javax.swing.JScrollPane JScrollPane1 = null;
	javax.swing.JList leftList = null;
	javax.swing.JScrollPane JScrollPane3 = null;
	javax.swing.JList rightList = null;
	/**
	 * One shared constraints object, refilled by setConstraints before each add; GridBagLayout
	 * copies the constraints when a component is added, so refilling it does not move components
	 * added earlier.
	 */
	java.awt.GridBagConstraints cons = new java.awt.GridBagConstraints();
	/**
	 * Reassigned to a fresh Insets before each setConstraints call rather than mutated, since the
	 * constraints hold a reference to it.
	 */
	java.awt.Insets inset;

	/**
	 * Holds parameter values set in code; getParameter consults it before the applet or the
	 * Utility fallback.
	 */
	private  ParameterObject po=null;
	/**
	 * Listeners are called in the order they were added; addSearchComponentListener does not check
	 * for duplicates, so a listener added twice is called twice.
	 */
	private java.util.Vector vecSCListener = new  java.util.Vector();	
	
	public void addSearchComponentListener(SearchComponentListener sListener){
		vecSCListener.addElement(sListener);
	}

/**
 * stop method
 */
public void stop ()  {

	 // A stop without a prior start returns without changing anything.
	 if (running == false) return; // double stop!
	 else {
	 running = false;
	 }
	
	return; 
}
/**
 * start method
 */
public void start ()  {

	 // A second start while already running is ignored.
	 if (running) return; // double start! 
	 else {
	 running = true;
	 }
	
	
}
/**
 * init method
 */
public void init ()  {

	//This is how we can prevent the double Initialization of the Applet 
	if  (initialized) return; 

	
	// Grows the preferred size by 552 by 460 pixels over what the still empty panel reports, and
	// setSize then matches it.
	setPreferredSize ( new java.awt.Dimension( getPreferredSize().width+552, getPreferredSize().height+460) );
	
	setSize(getPreferredSize());
	
	java.awt.Container container = this;
	// Top is later added to the CENTER of this BorderLayout, so it fills the whole panel.
	container.setLayout( new java.awt.BorderLayout() );
	// The order matters: the widgets must exist before setUpGUI adds them, and setUpProperties
	// installs the list models that the listeners wired in setUpConnections later cast and use.
	try {
	
	
		//Initialize Variables
		initVariables();
	
		
		//Setup the GUI
		setUpGUI(container);
		
	
		//Set the properties
		setUpProperties();		
				
		//Make the Connections between the different components
		setUpConnections();
		
	}catch (Exception ex){
		// Any setup failure is only printed; construction goes on with whatever was built.
		showStatus("Error in init method", ex);
	}
	// The flag is set outside the try, so even a failed setup is never retried by a later init
	// call.
	initialized = true;
	
	// Runs first because addNewSearchComponent builds its CriteriaComponent from the field names,
	// types and conditions loaded here; both calls sit outside the try, so an exception from them
	// leaves the constructor.
	setCriteriaDetails();
	addNewSearchComponent();
}
/**
 * getParameter method, PARAMETERS supported by SearchUIComponent
 */
public String getParameter (String inputComp)  {
       
	/* Before obtaining value from the environment check whether the value was set programmatically.
         */
	if((po!=null)&&(po.getParameter(inputComp)!=null)){
		// A value set in code wins over the applet's or the environment's value for the same name.
		return (String)po.getParameter(inputComp);
	}

	
	/* If the parameter value is not set programmatically, get it from parent's environment.
	 */
	String value=null;
	if (applet != null) {
	       // With an applet, parameters come from its page parameters.
	       value = applet.getParameter (inputComp);
	}
	else
	{
		// Without an applet, as with the no-argument constructor, the value comes from the Utility
		// lookup instead.
		value = (String) com.adventnet.apiutils.Utility.getParameter(inputComp);
	}
	
	/* //Value can be set to default here
	 */
	if ( (value==null) && (inputComp.equals("URLPREFIX")) ) {
		// Only URLPREFIX has a default; any other missing name returns null.
		value="./projects/AdvMapMaker/xml";
	}

	return value;
}

public void setUpProperties ()  {

	//Setting the topPanel's properties ... 
	try {                                                              
		topPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+topPanel, ex);
	}
	
	//Setting the allRadioButton's properties ... 
	try {                                                              
		allRadioButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		// The numeric constants are SwingConstants values: 4 is RIGHT, 2 is LEFT and 0 is CENTER,
		// so the text sits right of the icon, the content is left-aligned and both are centered
		// vertically.
		allRadioButton.setHorizontalTextPosition((int) 4);
		allRadioButton.setHorizontalAlignment((int) 2);
		allRadioButton.setVerticalAlignment((int)0);
		allRadioButton.setVerticalTextPosition((int)0);
		allRadioButton.setText("");
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+allRadioButton, ex);
	}

	// Replaces the empty text set above; getValue returns its argument unchanged, so the label is
	// this literal string.
	allRadioButton.setText(getValue("Match All of the Following"));
	
	//Setting the anyRadioButton's properties ... 
	try {                                                              
		anyRadioButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		anyRadioButton.setHorizontalTextPosition((int) 4);
		anyRadioButton.setHorizontalAlignment((int) 2);
		anyRadioButton.setVerticalAlignment((int)0);
		anyRadioButton.setVerticalTextPosition((int)0);
		anyRadioButton.setText("");
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+anyRadioButton, ex);
	}
	
	anyRadioButton.setText(getValue("Match Any of the Following"));
	
	
	//Setting the criteriaButtonGroup's properties ... 
	criteriaButtonGroup.add(allRadioButton);
	criteriaButtonGroup.add(anyRadioButton);
	
	// Match-all is the default, so a load passes anyOrAll as false until the user picks match-any.
	allRadioButton.setSelected(true);
	
	//Setting the searchFooterPanel's properties ... 
	try {                                                              
		searchFooterPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+searchFooterPanel, ex);
	}
	
	//Setting the addMoreCriteriaButton's properties ... 
	try {                                                              
		addMoreCriteriaButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		addMoreCriteriaButton.setHorizontalTextPosition((int) 4);
		addMoreCriteriaButton.setText("More");
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+addMoreCriteriaButton, ex);
	}
	
	// As with the radio buttons, the text set inside the try is replaced by getValue's result.
	addMoreCriteriaButton.setText(getValue("More"));
	
	//Setting the removeAvailableCriteriaButton's properties ... 
	try {                                                              
		removeAvailableCriteriaButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		removeAvailableCriteriaButton.setHorizontalTextPosition((int) 4);
		removeAvailableCriteriaButton.setText("Fewer");
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+removeAvailableCriteriaButton, ex);
	}
	
	removeAvailableCriteriaButton.setText(getValue("Fewer"));
	
	//Setting the loadButton's properties ... 
	try {                                                              
		loadButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		loadButton.setHorizontalTextPosition((int) 4);
		loadButton.setText("Load");
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+loadButton, ex);
	}
	
	loadButton.setText(getValue("Load"));
	
	//Setting the JScrollPane2's properties ... 
	try {                                                              
		// Small preferred and minimum sizes let the criteria scroll pane shrink and share height
		// with the result lists instead of demanding room for every row.
		JScrollPane2.setMaximumSize(new java.awt.Dimension(100, 100));
		JScrollPane2.setMinimumSize(new java.awt.Dimension(22, 22));
		JScrollPane2.setPreferredSize(new java.awt.Dimension(38, 38));
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+JScrollPane2, ex);
	}
	
	//Setting the coreCriteriaPanel's properties ... 
	try {                                                              
		coreCriteriaPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
		coreCriteriaPanel.setDoubleBuffered(false);
		coreCriteriaPanel.setAutoscrolls(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+coreCriteriaPanel, ex);
	}
	
	//Setting the bottomPanel's properties ... 
	try {                                                              
		bottomPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+bottomPanel, ex);
	}
	
	//Setting the moveButtonPanel's properties ... 
	try {                                                              
		moveButtonPanel.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+moveButtonPanel, ex);
	}
	
	//Setting the moveNextAllButton's properties ... 
	try {                                                              
		moveNextAllButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		moveNextAllButton.setHorizontalTextPosition((int) 4);
		// "->>" moves every left item; the other three buttons move selected items right, selected
		// items left, and every right item left.
		moveNextAllButton.setText("->>");
		// The move buttons start disabled. "->>" is enabled after a load, and "<<-" after the
		// first move to the right. "<<-" is disabled again when a load empties the right list.
		moveNextAllButton.setEnabled(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+moveNextAllButton, ex);
	}
	
	//Setting the moveNextButton's properties ... 
	try {                                                              
		moveNextButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		moveNextButton.setHorizontalTextPosition((int) 4);
		moveNextButton.setText("-->");
		moveNextButton.setEnabled(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+moveNextButton, ex);
	}
	
	//Setting the movePrevButton's properties ... 
	try {                                                              
		movePrevButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		movePrevButton.setHorizontalTextPosition((int) 4);
		movePrevButton.setText("<--");
		movePrevButton.setEnabled(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+movePrevButton, ex);
	}
	
	//Setting the movePrevAllButton's properties ... 
	try {                                                              
		movePrevAllButton.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		movePrevAllButton.setHorizontalTextPosition((int) 4);
		movePrevAllButton.setText("<<-");
		movePrevAllButton.setEnabled(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+movePrevAllButton, ex);
	}
	
	//Setting the resultCountLabel's properties ... 
	try {                                                              
		resultCountLabel.setHorizontalAlignment((int) 2);
		resultCountLabel.setFont(new java.awt.Font("SansSerif",	 java.awt.Font.PLAIN, 12));
		// -16777216 is 0xFF000000, opaque black.
		resultCountLabel.setForeground(new java.awt.Color(-16777216));
		resultCountLabel.setHorizontalTextPosition((int) 4);
		resultCountLabel.setText("");
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+resultCountLabel, ex);
	}
	
	//Setting the leftList's properties ... 
	try {                                                              
		// -13421773 is 0xFF333333, an opaque dark gray of RGB 51, 51, 51, used for the empty title
		// of the etched border.
		leftList.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED), "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",	 java.awt.Font.PLAIN, 12), new java.awt.Color(-13421773)));
		leftList.setAutoscrolls(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+leftList, ex);
	}
	
	// The move and load methods cast both list models to DefaultListModel, so any model installed
	// later must be of that type.
	leftList.setModel ( new javax.swing.DefaultListModel() );
	
	//Setting the rightList's properties ... 
	try {                                                              
		rightList.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED), "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog",	 java.awt.Font.PLAIN, 12), new java.awt.Color(-13421773)));
		rightList.setAutoscrolls(false);
	} catch (Exception ex) {
		showStatus ("Exception while setting properties for bean "+rightList, ex);
	}
	
	rightList.setModel ( new javax.swing.DefaultListModel() );
	
	
	
	// Widens the Load button by 5 pixels over its natural size.
	loadButton.setPreferredSize( new java.awt.Dimension( loadButton.getPreferredSize().width+5, loadButton.getPreferredSize().height+0) );
	
	
	// Widens the match-any button by 158 pixels and 2 pixels in height, adding space after it in
	// the left-aligned flow row.
	anyRadioButton.setPreferredSize( new java.awt.Dimension( anyRadioButton.getPreferredSize().width+158, anyRadioButton.getPreferredSize().height+2) );
}

public void initVariables ()  {
	
	// Creates a ParameterObject only if none exists yet, so getParameter and the listener
	// registration below always have one.
	if(po==null){
		 po = new ParameterObject();
	}	
	
	//Initialize the Top
	Top=new javax.swing.JPanel();
	
	//Initialize the topPanel
	topPanel=new javax.swing.JPanel();
	
	//Initialize the allRadioButton
	allRadioButton=new javax.swing.JRadioButton();
	
	//Initialize the anyRadioButton
	anyRadioButton=new javax.swing.JRadioButton();
	
	//Initialize the criteriaButtonGroup
	criteriaButtonGroup=new javax.swing.ButtonGroup();
	
	//Initialize the JPanel1
	JPanel1=new javax.swing.JPanel();
	
	//Initialize the centerPanel
	centerPanel=new javax.swing.JPanel();
	
	//Initialize the searchFooterPanel
	searchFooterPanel=new javax.swing.JPanel();
	
	//Initialize the addMoreCriteriaButton
	addMoreCriteriaButton=new javax.swing.JButton();
	
	//Initialize the removeAvailableCriteriaButton
	removeAvailableCriteriaButton=new javax.swing.JButton();
	
	//Initialize the loadButton
	loadButton=new javax.swing.JButton();
	
	//Initialize the JScrollPane2
	JScrollPane2=new javax.swing.JScrollPane();
	
	//Initialize the coreCriteriaPanel
	coreCriteriaPanel=new javax.swing.JPanel();
	
	//Initialize the bottomPanel
	bottomPanel=new javax.swing.JPanel();
	
	//Initialize the moveButtonPanel
	moveButtonPanel=new javax.swing.JPanel();
	
	//Initialize the moveNextAllButton
	moveNextAllButton=new javax.swing.JButton();
	
	//Initialize the moveNextButton
	moveNextButton=new javax.swing.JButton();
	
	//Initialize the movePrevButton
	movePrevButton=new javax.swing.JButton();
	
	//Initialize the movePrevAllButton
	movePrevAllButton=new javax.swing.JButton();
	
	//Initialize the resultCountLabel
	resultCountLabel=new javax.swing.JLabel();
	
	//Initialize the JScrollPane1
	JScrollPane1=new javax.swing.JScrollPane();
	
	//Initialize the leftList
	leftList=new javax.swing.JList();
	
	//Initialize the JScrollPane3
	JScrollPane3=new javax.swing.JScrollPane();
	
	//Initialize the rightList
	rightList=new javax.swing.JList();
	

	// Registration comes last, after po is known to be set.
	initializeParameters();   	
}
/**
 * setUpGUI method
 */
public void setUpGUI(java.awt.Container container)  {

	//Set Top's constraints
	container.add( Top ,  java.awt.BorderLayout.CENTER );
	
	//Set Top's layout & constraints
	Top.setLayout( new java.awt.GridBagLayout() );
	
	//Setting the Top's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	// topPanel is row 0 with zero vertical weight, so it keeps its natural height while JPanel1 in
	// row 1 takes all extra space.
	setConstraints(0,0,1,1,1,0,java.awt.GridBagConstraints.NORTH,java.awt.GridBagConstraints.HORIZONTAL,inset,0,0);
	Top.add( topPanel,cons );
	
	//Setting the topPanel's layout & constraints   
	topPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
	topPanel.add( allRadioButton );
	topPanel.add( anyRadioButton ); 
	
	//Setting the Top's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(0,1,1,1,1,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.BOTH,inset,0,0);
	Top.add( JPanel1,cons );
	
	//Setting the JPanel1's layout & constraints   
	JPanel1.setLayout( new java.awt.GridBagLayout() );
	
	//Setting the JPanel1's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	// centerPanel and bottomPanel, rows 0 and 1 of JPanel1, both have vertical weight 1 and so
	// split the extra height evenly.
	setConstraints(0,0,1,1,1,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.BOTH,inset,0,0);
	JPanel1.add( centerPanel,cons );
	
	//Setting the centerPanel's layout & constraints   
	centerPanel.setLayout( new java.awt.BorderLayout(5,5) );
	centerPanel.add( searchFooterPanel , java.awt.BorderLayout.SOUTH );   
	
	//Setting the searchFooterPanel's layout & constraints   
	searchFooterPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));
	searchFooterPanel.add( addMoreCriteriaButton );
	searchFooterPanel.add( removeAvailableCriteriaButton );
	searchFooterPanel.add( loadButton ); 
	// The criteria rows live inside this scroll pane, so adding many rows scrolls rather than
	// growing the panel.
	centerPanel.add( JScrollPane2 ,  java.awt.BorderLayout.CENTER );   
	
	//Setting the coreCriteriaPanel's constraints   
	JScrollPane2.getViewport().add( coreCriteriaPanel );
	
	//Set coreCriteriaPanel's layout & constraints
	coreCriteriaPanel.setLayout( new java.awt.GridBagLayout() );
	
	//Setting the JPanel1's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(0,1,1,1,1,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.BOTH,inset,0,0);
	JPanel1.add( bottomPanel,cons );
	
	//Setting the bottomPanel's layout & constraints   
	bottomPanel.setLayout( new java.awt.GridBagLayout() );
	
	//Setting the bottomPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	// The button column sits in column 1 with zero weight, between the left list in column 0 and
	// the right list in column 2, which both have weight 1 and share the width.
	setConstraints(1,1,1,1,0,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,inset,0,0);
	bottomPanel.add( moveButtonPanel,cons );
	
	//Setting the moveButtonPanel's layout & constraints   
	moveButtonPanel.setLayout( new java.awt.GridBagLayout() );
	
	//Setting the moveButtonPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	// The four move buttons stack in rows 0 to 3 of their own grid, in the order all-right, right,
	// left, all-left.
	setConstraints(0,0,1,1,0,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,inset,0,0);
	moveButtonPanel.add( moveNextAllButton,cons );
	   
	
	//Setting the moveButtonPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(0,1,1,1,0,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,inset,0,0);
	moveButtonPanel.add( moveNextButton,cons );
	   
	
	//Setting the moveButtonPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(0,2,1,1,0,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,inset,0,0);
	moveButtonPanel.add( movePrevButton,cons );
	   
	
	//Setting the moveButtonPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(0,3,1,1,0,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.NONE,inset,0,0);
	moveButtonPanel.add( movePrevAllButton,cons );
	   
	
	//Setting the bottomPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	// The result count label spans all three columns above the two lists.
	setConstraints(0,0,3,1,1,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.HORIZONTAL,inset,0,0);
	bottomPanel.add( resultCountLabel,cons );
	   
	
	//Setting the bottomPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(0,1,1,1,1,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.BOTH,inset,0,0);
	bottomPanel.add( JScrollPane1,cons );
	
	//Setting the leftList's constraints   
	JScrollPane1.getViewport().add( leftList );
	
	
	//Setting the bottomPanel's constraints   
	inset=new java.awt.Insets(5,5,5,5);
	setConstraints(2,1,1,1,1,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.BOTH,inset,0,0);
	bottomPanel.add( JScrollPane3,cons );
	
	//Setting the rightList's constraints   
	JScrollPane3.getViewport().add( rightList );
	
	
}

public void setUpConnections ()  {

	//Set connections for removeAvailableCriteriaButton   
	removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn1=new removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn();
	// Each button gets a non-static inner listener that calls the matching method on this panel.
	removeAvailableCriteriaButton.addActionListener(removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn1);
	
		//Set connections for moveNextButton   
	moveNextButton_moveNextButton_conn moveNextButton_moveNextButton_conn1=new moveNextButton_moveNextButton_conn();
	moveNextButton.addActionListener(moveNextButton_moveNextButton_conn1);
	
		//Set connections for loadButton   
	loadButton_loadButton_conn loadButton_loadButton_conn1=new loadButton_loadButton_conn();
	loadButton.addActionListener(loadButton_loadButton_conn1);
	
		//Set connections for addMoreCriteriaButton   
	addMoreCriteriaButton_addMoreCriteriaButton_conn addMoreCriteriaButton_addMoreCriteriaButton_conn1=new addMoreCriteriaButton_addMoreCriteriaButton_conn();
	addMoreCriteriaButton.addActionListener(addMoreCriteriaButton_addMoreCriteriaButton_conn1);
	
		//Set connections for movePrevButton   
	movePrevButton_movePrevButton_conn movePrevButton_movePrevButton_conn1=new movePrevButton_movePrevButton_conn();
	movePrevButton.addActionListener(movePrevButton_movePrevButton_conn1);
	
		//Set connections for leftList   
	leftList_leftList_conn leftList_leftList_conn1=new leftList_leftList_conn(this);
	// The list listeners are static classes, so they receive this panel explicitly.
	leftList.addMouseListener(leftList_leftList_conn1);
	
		//Set connections for movePrevAllButton   
	movePrevAllButton_movePrevAllButton_conn movePrevAllButton_movePrevAllButton_conn1=new movePrevAllButton_movePrevAllButton_conn();
	movePrevAllButton.addActionListener(movePrevAllButton_movePrevAllButton_conn1);
	
		//Set connections for rightList   
	rightList_rightList_conn rightList_rightList_conn1=new rightList_rightList_conn(this);
	rightList.addMouseListener(rightList_rightList_conn1);
	
		//Set connections for moveNextAllButton   
	moveNextAllButton_moveNextAllButton_conn moveNextAllButton_moveNextAllButton_conn1=new moveNextAllButton_moveNextAllButton_conn();
	moveNextAllButton.addActionListener(moveNextAllButton_moveNextAllButton_conn1);

	
}
/**
 * showStatus method
 */
public void showStatus (String message)  {

	// Status messages only go to standard output; nothing is shown in the UI.
	System.out.println("Internal Error :"+message);
}
/**
 * showStatus method
 */
public void showStatus (String message, Exception ex)  {

	System.out.println("Internal Error :"+message);
	// Prints the stack trace after the message; ex must not be null.
	ex.printStackTrace();
}
	public void setProperties ( java.util.Properties props ) {
		if(po!=null){
			// Without a ParameterObject the properties are dropped.
			po.setParameters(props);
		}
	}
		    
	/**
	 * Add this UI component to "ParameterChangeListener" of ParameterObject. 
	 */
	private void initializeParameters() {
		if (po != null) {
			// Since parameterChanged is empty, this registration has no visible effect in this
			// class.
			po.addParameterChangeListener ( this );
		}	       
	}
	
	public void parameterChanged( ParameterObject paramObj) {		
	}
	
	/**
	 * Remove this UI component from the "ParameterChangeListener" of ParameterObject .
	 */
	public void destroy () {

		if ( po != null ) {
			// Unregisters from the current po so it stops calling this panel.
			po.removeParameterChangeListener ( this );
		}
	}
	
	/**
	 * Set ParameterObject
         * @param     paramObj     ParameterObject
	 */
	public void setParameterObject( ParameterObject paramObj) {
		// Replaces the object getParameter consults and registers this panel with the new one.
		po = paramObj;
		initializeParameters();
	}
	public SearchUIComponent() {
		super();
		// Builds the full UI immediately; applet stays null, so getParameter falls back to the
		// Utility lookup.
		init();
	}
	public SearchUIComponent(java.applet.Applet appl) {
		super();
		// The applet is stored before init so that all setup already runs with it available.
		this.applet=appl;
		init();
	}
	/**
	 * Fills the shared GridBagConstraints before a component is added to a GridBagLayout container.
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param height int
	 * @param wtX double
	 * @param wtY double
	 * @param anchor int
	 * @param fill int
	 * @param inset java.awt.Insets
	 * @param padX int
	 * @param padY int
	 */
	public void setConstraints(int x, int y, int width, int height, double wtX, double wtY, int anchor, int fill, java.awt.Insets inset, int padX, int padY) {
		// Every constraints field is overwritten on each call, so no value carries over from the
		// previous component.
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
 public String getValue(String  name) {
 	// Returns the name unchanged, so each label is its literal key.
 	return ((String)name);
 }

 protected java.util.Vector vecFieldNames = null;
 protected java.util.Map mapFieldTypes = null;
 protected java.util.Map mapConditions = null;
 
 public void setCriteriaDetails(){
 	// Loads field names, field types by name, and the condition values for all field types from
 	// the CustomSearchAction singleton; mapFieldTypes must be non-null, since its values feed the
 	// conditions call.
 	vecFieldNames = com.adventnet.wifi.tools.bview.CustomSearchAction.getInstance().getFieldNames();
	mapFieldTypes = com.adventnet.wifi.tools.bview.CustomSearchAction.getInstance().getFieldTypes();
	mapConditions = com.adventnet.wifi.tools.bview.CustomSearchAction.getInstance().getAllConditionValues(mapFieldTypes.values().iterator());
 }

/**
 * Next free grid row in coreCriteriaPanel; each add places its row here and increments it, and
 * each remove decrements it.
 */
int top=0;
public void addNewSearchComponent(){

	int count = coreCriteriaPanel.getComponentCount();
	
	// Each row receives the same metadata references loaded by setCriteriaDetails.
	CriteriaComponent criCom = new CriteriaComponent(vecFieldNames, mapFieldTypes, mapConditions);
	// Zero top and bottom insets stack the rows tightly, with 5 pixels on each side.
	inset=new java.awt.Insets(00,5,00,5);
	// Horizontal weight 1 with horizontal fill stretches each row across the panel's width.
	setConstraints(0,top,1,1,1,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.HORIZONTAL,inset,0,0);

	coreCriteriaPanel.add(criCom,cons);
	top++;
	// Forces the panel to refresh so the new row appears at once.
	coreCriteriaPanel.updateUI();
	// Fewer is enabled only with two or more rows, so the button can never remove the last row;
	// after the first add there is one row and it stays disabled.
	if(coreCriteriaPanel.getComponentCount()<=1){
		removeAvailableCriteriaButton.setEnabled(false);
	}else{
		removeAvailableCriteriaButton.setEnabled(true);
	}

}

public void removeSearchCriteriaComponent(){

	JPanel panel = (JPanel)coreCriteriaPanel;
   	int count = panel.getComponentCount();
	// Removes the most recently added row; with rows at grid rows 0, 1 and 2 and top at 3, row 2
	// goes, top becomes 2 and the next add reuses grid row 2. At least one component must exist,
	// which the disabled Fewer button ensures.
	java.awt.Component c = panel.getComponent(count-1);
	panel.remove(c);
	top--;
	coreCriteriaPanel.updateUI();
	if(panel.getComponentCount()<=1){
		removeAvailableCriteriaButton.setEnabled(false);
	}else{
		removeAvailableCriteriaButton.setEnabled(true);

	}

}

/**
 * Host passed to the database query on every load unless setServer changes it.
 */
String server = "localhost";
public void setServer(String s){
	server = s;

}


public void loadMONamesForTheSelectedCriteria(){
	
	// The wait cursor covers the query below; it is reset only at the end of this method.
	this.setCursor(waitCursor);

	int count = coreCriteriaPanel.getComponentCount();
	java.util.ArrayList keyList = new java.util.ArrayList();
	java.util.ArrayList keyType = new java.util.ArrayList();
	java.util.ArrayList keyCondition = new java.util.ArrayList();
	java.util.ArrayList keyValue = new java.util.ArrayList();
	
	// Only CriteriaComponent children are read; for each one, the same index of all four lists
	// describes one criterion.
	for(int i=0; i<count;i++){ 
		java.awt.Component c = coreCriteriaPanel.getComponent(i);
		if(c instanceof CriteriaComponent){
			CriteriaComponent comp = (CriteriaComponent)c;
			String key = comp.getSelectedFieldName();
			// The type is looked up by the chosen field name and is null if that name is absent
			// from the map.
			String type = (String)mapFieldTypes.get(key);
			String condition = comp.getSelectedConditionName();
			String value = comp.getConditionValue();
			keyList.add(key);
			keyType.add(type);
			keyCondition.add(condition);
			keyValue.add(value);
		}
	}

	// Restrict the result to node objects
	keyList.add("isNode");
	keyType.add("STRING");
	keyCondition.add("equals");
	keyValue.add("true");
	
	// True when match-any is selected, false for the default match-all.
	boolean anyOrAll = anyRadioButton.isSelected();
	
	// Every element of the returned vector is later cast to String.
	java.util.Vector moNames = com.adventnet.wifi.tools.bview.CustomSearchAction.getInstance().getMONamesFromDB(server, keyList.toArray(), keyType.toArray(), keyCondition.toArray(), keyValue.toArray(), anyOrAll);

	// For three results the label reads "Resulted Object Count :3".
	resultCountLabel.setText(getValue("Resulted Object Count :") + moNames.size());

	// A new model replaces the old left list, so results of any earlier load are discarded rather
	// than merged.
	DefaultListModel model = new DefaultListModel();
	java.util.Enumeration enumKey = moNames.elements();
	while(enumKey.hasMoreElements()){
		model.addElement((String)enumKey.nextElement());
	}
	leftList.setModel(model);
	moveNextAllButton.setEnabled(true);
	// Listeners are told through itemsDeleted that earlier chosen items are dropped, before the
	// right list is replaced by a new empty model.
	doActionBeforeDeletingFromSelectedList(((DefaultListModel)rightList.getModel()).toArray());
	rightList.setModel(new DefaultListModel());
	// The right list is now empty, so move-all-left is disabled; move-all-right was enabled above
	// for the new results.
	movePrevAllButton.setEnabled(false);
	
	this.setCursor(defCursor);

} 

private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR); 
private Cursor defCursor = new Cursor(Cursor.DEFAULT_CURSOR);
       

public void doLeftListMouseClicked (java.awt.event.MouseEvent eventObj) {
	// A double click moves the selected left items right at once; a single click only updates the
	// button states.
	if(eventObj.getClickCount() == 2){
		doMoveNextButtonPressedAction();
	}else{
		doLeftMousePressedAction();
	}
}
public void doRightListMouseClicked (java.awt.event.MouseEvent eventObj) {
	// Every click on the right list, single or double, is treated as a selection change.
	doRightMousePressedAction();
}


public void doLeftMousePressedAction(){
	// Selecting on the left disables moving left, so only the direction of the active list stays
	// enabled.
	movePrevButton.setEnabled(false);
	// getSelectedIndex returns -1 when nothing is selected, so "-->" is enabled only with a
	// selection.
	if(leftList.getSelectedIndex() == -1){
		moveNextButton.setEnabled(false);
	}else{
		moveNextButton.setEnabled(true);
	}
}

public void doRightMousePressedAction(){
	// Listeners hear of every click, including one that leaves nothing selected, in which case the
	// array is empty.
	doActionBeforeSelectingTheSelectedList(rightList.getSelectedValues());
	moveNextButton.setEnabled(false);	
	if(rightList.getSelectedIndex() == -1){
		movePrevButton.setEnabled(false);
	}else{
		movePrevButton.setEnabled(true);
	}
}

public void doMoveNextButtonPressedAction(){
	// Something is about to be in the right list, so move-all-left becomes available.
	movePrevAllButton.setEnabled(true);
	Object[] s = leftList.getSelectedValues();
	// Listeners are told before the models change, so they still see the right list as it was.
	doActionBeforeAddingToSelectedList( s );
	int size = s.length;
	for(int i=0; i<size;i++){
		// removeElement drops the first equal entry; moving "a" and "c" from a, b, c leaves b on
		// the left and appends a, c on the right.
		String item = (String)s[i];
		((DefaultListModel)leftList.getModel()).removeElement(item);
		((DefaultListModel)rightList.getModel()).addElement(item);
	}
	// The selection has moved, so "-->" waits for a new left selection.
	moveNextButton.setEnabled(false);
}

public void doMovePrevButtonPressedAction(){
	Object[] s = rightList.getSelectedValues();
	// Listeners learn of the deletion before the items leave the right list.
	doActionBeforeDeletingFromSelectedList( s );

	int size = s.length;
	for(int i=0; i<size;i++){
		// Items go back to the end of the left list, not to their former positions.
		String item = (String)s[i];
		((DefaultListModel)rightList.getModel()).removeElement(item);
		((DefaultListModel)leftList.getModel()).addElement(item);
	}
	// The selection has moved, so "<--" waits for a new right selection.
	movePrevButton.setEnabled(false);
}

public void doMoveNextAllButtonPressedAction(){
	movePrevAllButton.setEnabled(true);
	DefaultListModel model = (DefaultListModel)leftList.getModel();
	// toArray takes a snapshot, so removing from the model inside the loop does not skip items.
	Object[] s = model.toArray();
	doActionBeforeAddingToSelectedList( s );

	int size = s.length;
	for(int i=0; i<size;i++){
		String item = (String)s[i];
		((DefaultListModel)leftList.getModel()).removeElement(item);
		((DefaultListModel)rightList.getModel()).addElement(item);
	}
}

public void doMovePrevAllButtonPressedAction(){
	DefaultListModel model = (DefaultListModel)rightList.getModel();
	// Snapshot of every right item, taken before listeners are told and before the loop empties
	// the list.
	Object[] s = model.toArray();
	doActionBeforeDeletingFromSelectedList( s );

	int size = s.length;
	for(int i=0; i<size;i++){
		String item = (String)s[i];
		((DefaultListModel)rightList.getModel()).removeElement(item);
		((DefaultListModel)leftList.getModel()).addElement(item);
	}

}

/**
 * Sends the given names to each listener's itemsAdded, exactly as
 * doActionBeforeAddingToSelectedList does.
 */
public void doLoadObjectNamesFort ( Object[] obj){
	java.util.Enumeration enumSC = vecSCListener.elements();	
	while(enumSC.hasMoreElements()){
		SearchComponentListener sListener =  (SearchComponentListener)enumSC.nextElement();
		sListener.itemsAdded(obj);
	}
}

/**
 * Called with the items about to enter the right list, before any model changes.
 */
public void doActionBeforeAddingToSelectedList( Object[] obj){
	java.util.Enumeration enumSC = vecSCListener.elements();
	while(enumSC.hasMoreElements()){
		SearchComponentListener sListener =  (SearchComponentListener)enumSC.nextElement();
		sListener.itemsAdded(obj);
	}
}

/**
 * Called with the items about to leave the right list, including all of them when a load replaces
 * it.
 */
public void doActionBeforeDeletingFromSelectedList( Object[] obj){
	java.util.Enumeration enumSC = vecSCListener.elements();
	while(enumSC.hasMoreElements()){
		SearchComponentListener sListener =  (SearchComponentListener)enumSC.nextElement();
		sListener.itemsDeleted(obj);
	}
}

/**
 * Called with the right list's current selection on each click there.
 */
public void doActionBeforeSelectingTheSelectedList ( Object[] obj){
	java.util.Enumeration enumSC = vecSCListener.elements();
	while(enumSC.hasMoreElements()){
		SearchComponentListener sListener =  (SearchComponentListener)enumSC.nextElement();
		sListener.itemsSelected(obj);
	}
}


	/**
	 * Gives callers the right list itself, whose DefaultListModel holds the chosen names.
	 */
	public javax.swing.JList getRightList() {
		return rightList;
	}
/**
 * Non-static, so it calls addNewSearchComponent on the enclosing panel.
 */
class addMoreCriteriaButton_addMoreCriteriaButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		addNewSearchComponent();
	}
}
/**
 * Removes the last criteria row; the button is disabled while only one row remains.
 */
class removeAvailableCriteriaButton_removeAvailableCriteriaButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		removeSearchCriteriaComponent();
	}
}
/**
 * Runs the query on the event thread, so the UI waits until getMONamesFromDB returns.
 */
class loadButton_loadButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		loadMONamesForTheSelectedCriteria();
	}
}
/**
 * Static, so it holds the panel in a field instead of relying on an enclosing instance.
 */
static class leftList_leftList_conn extends java.awt.event.MouseAdapter implements java.io.Serializable {
	private final SearchUIComponent component;

	leftList_leftList_conn(SearchUIComponent component) {
		this.component = component;
	}
	/**
	 * mouseClicked method
	 */
	public void mouseClicked(java.awt.event.MouseEvent evt) {
		component.doLeftListMouseClicked(evt);
	}
}
/**
 * Moves every left item to the right list.
 */
class moveNextAllButton_moveNextAllButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		doMoveNextAllButtonPressedAction();
	}
}
/**
 * Moves every right item back to the left list.
 */
class movePrevAllButton_movePrevAllButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		doMovePrevAllButtonPressedAction();
	}
}
/**
 * Moves the selected left items to the right list.
 */
class moveNextButton_moveNextButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		doMoveNextButtonPressedAction();
	}
}
/**
 * Moves the selected right items back to the left list.
 */
class movePrevButton_movePrevButton_conn implements java.awt.event.ActionListener , java.io.Serializable {
	/**
	 * actionPerformed method
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		doMovePrevButtonPressedAction();
	}
}
/**
 * Static, like the left-list listener, and holds its panel explicitly.
 */
static class rightList_rightList_conn extends java.awt.event.MouseAdapter implements java.io.Serializable {
	private final SearchUIComponent component;

	rightList_rightList_conn(SearchUIComponent component) {
		this.component = component;
	}
	/**
	 * mouseClicked method
	 */
	public void mouseClicked(java.awt.event.MouseEvent evt) {
		component.doRightListMouseClicked(evt);
	}
}
}
