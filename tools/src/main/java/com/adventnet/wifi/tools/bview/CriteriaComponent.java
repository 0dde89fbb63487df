/*
 * Builds one row for a single search criterion: a key combo, a condition combo and a free-text
 * value field. The key names come from the vector. The selected key is looked up in
 * keyNameVsTypeMap to get a type, and the type in keyTypeVsConditionMap to get the list of
 * conditions. That list replaces the condition combo's model when the panel is built and again
 * each time the key changes; a missing type or list gives an empty combo. Every constructor calls
 * init at once, and the three getters return the current choices.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CriteriaComponent extends javax.swing.JPanel implements ParameterChangeListener {
	private boolean initialized = false;
	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	JTextField valueText = null;
	JComboBox keyCombo = null;
	JComboBox conditionCombo = null;
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;

	private ParameterObject po = null;

	/**
	 * The constructors without arguments keep these empty defaults, so both combos start empty.
	 */
	private Vector keyNameVector = new Vector();
	private Map keyNameVsTypeMap = new HashMap();
	private Map keyTypeVsConditionMap = new HashMap();

	/**
	 * The vector and maps are kept as given, not copied.
	 */
	public CriteriaComponent(Vector vec, Map type, Map map) {
		keyNameVector = vec;
		keyNameVsTypeMap = type;
		keyTypeVsConditionMap = map;
		init();
	}

	/**
	 * Stops the bean.
	 */
	public void stop() {
		if (running != true){
			return;
		}
		running = false;
	}

	/**
	 * Starts the bean.
	 */
	public void start() {
		if (running == true){
			return;
		}
		running = true;
	}

	/**
	 * Initializes the bean.
	 */
	public void init() {
		if (initialized == true){
			return;
		}
		// The preferred size grows by 373 by 53 from the size before any components are added, and
		// the panel is then sized to it.
		setPreferredSize(new java.awt.Dimension(this.getPreferredSize().width + 373, this.getPreferredSize().height + 53));
		this.setSize(this.getPreferredSize());

		java.awt.Container container = this;
		container.setLayout(new BorderLayout());
		try {
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception ex){
			showStatus("Error in init method", ex);
		}
		initialized = true;
	}

	/**
	 * Returns String representation of the Parameter 'input' passed to this Class.
	 * @param input Name of the Parameter
	 * @return String Value of the Parameter 'input'.
	 */
	public String getParameter(String input) {
		if ((po != null) && (po.getParameter(input) != null)){
			return (String) po.getParameter(input);
		}
		String value = null;
		if (applet != null){
			value = applet.getParameter(input);
		}
		else{
			value = (String) com.adventnet.apiutils.Utility.getParameter(input);
		}
		if ((value == null) && input.equals("URLPREFIX")){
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
			valueText.setHorizontalAlignment(JTextField.LEFT);
			valueText.setFont(new java.awt.Font("SansSerif", 0, 12));
		}
		catch (Exception ex){
			showStatus("Exception while setting properties for bean " + valueText, ex);
		}
		try {
			keyCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
		}
		catch (Exception ex){
			showStatus("Exception while setting properties for bean " + keyCombo, ex);
		}
		// A non-empty DefaultComboBoxModel selects its first item. The listener is not attached
		// until setUpConnections runs later, so the first condition list has to be filled here by
		// the same lookup it uses. With no keys, the selection is null and the condition combo
		// ends up empty unless a map has a null key.
		keyCombo.setModel(new javax.swing.DefaultComboBoxModel(keyNameVector));
		String selected = (String) keyCombo.getSelectedItem();
		String type  = (String) keyNameVsTypeMap.get(selected);
		Vector vecConditions = (Vector) keyTypeVsConditionMap.get(type);
		if (vecConditions == null){
			vecConditions = new Vector();
		}
		conditionCombo.setModel(new javax.swing.DefaultComboBoxModel(vecConditions));
		try {
			conditionCombo.setFont(new java.awt.Font("SansSerif", 0, 12));
		}
		catch (Exception ex){
			showStatus("Exception while setting properties for bean " + conditionCombo, ex);
		}
	}

	/**
	 * Sets up the constants and variables
	 * of this Class.
	 */
	public void initVariables() {
		if (po == null){
			po = new ParameterObject();
		}
		Top = new JPanel();
		valueText = new JTextField();
		keyCombo = new JComboBox();
		conditionCombo = new JComboBox();
		initializeParameters();
	}

	/**
	 * Sets up the bean component in the given container.
	 * @param container java.awt.Container
	 */
	public void setUpGUI(java.awt.Container container) {
		container.add(Top, BorderLayout.CENTER);
		Top.setLayout(new GridBagLayout());
		inset = new Insets(0, 3, 0, 3);
		// Columns are key 0, condition 1 and value 2. Weights 0.3, 0.3 and 0.4 share the extra
		// width, and ipady 5 makes the text field 5 pixels taller than its natural height.
		setConstraints(2, 0, 1, 1, 0.4, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 5);
		Top.add(valueText, cons);
		inset = new Insets(0, 3, 0, 3);
		setConstraints(0, 0, 1, 1, 0.3, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		Top.add(keyCombo, cons);
		inset = new Insets(0, 3, 0, 3);
		setConstraints(1, 0, 1, 1, 0.3, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
		Top.add(conditionCombo, cons);
	}

	/**
	 * Sets up the connections of the components of this class.
	 */
	public void setUpConnections() {
		keyCombo_keyCombo_conn keyCombo_keyCombo_conn1 = new keyCombo_keyCombo_conn();
		keyCombo.addItemListener(keyCombo_keyCombo_conn1);
		conditionCombo_conditionCombo_conn conditionCombo_conditionCombo_conn1 = new conditionCombo_conditionCombo_conn();
		conditionCombo.addItemListener(conditionCombo_conditionCombo_conn1);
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
	public CriteriaComponent() {
		init();
	}

	/**
	 *  Bean constructor
	 */
	public CriteriaComponent(Applet applet) {
		this.applet = applet;
		init();
	}

	/**
	 * Sets the bean parameters.
	 * @param props  List of parameters passed to the bean
	 */
	public void setProperties(Properties props) {
		if (po != null){
			po.setParameters(props);
		}
	}

	private void initializeParameters() {
		if (po != null){
			po.addParameterChangeListener(this);
		}
	}

	public void destroy() {
		if (po != null){
			po.removeParameterChangeListener(this);
		}
	}

	public void setParameterObject(ParameterObject paramObj) {
		// Moves this listener from the old ParameterObject to the new one, so destroy later
		// removes it from the object that is actually current.
		if (po != null) po.removeParameterChangeListener(this);
		po = paramObj;
		// Registers on the new object. A previous object no longer has this listener.
		initializeParameters();
	}

	public void parameterChanged(ParameterObject paramObj) {
	}

	class keyCombo_keyCombo_conn implements java.awt.event.ItemListener, Serializable {
		public void itemStateChanged(ItemEvent e) {
			// ItemListener fires for both the deselect and the select, so this runs twice per
			// change; both runs read the current selection and end with the same model.
			String selected = (String) keyCombo.getSelectedItem();
			String type  = (String) keyNameVsTypeMap.get(selected);
			Vector vecConditions = (Vector) keyTypeVsConditionMap.get(type);
			if (vecConditions == null){
				vecConditions = new Vector();
			}
			conditionCombo.setModel(new javax.swing.DefaultComboBoxModel(vecConditions));
			// Moves focus to the next field: a key change moves it to the condition combo, and a
			// condition change moves it to the value field.
			conditionCombo.requestFocus();
		}
	}

	class conditionCombo_conditionCombo_conn implements java.awt.event.ItemListener, Serializable {
		public void itemStateChanged(ItemEvent e) {
			valueText.requestFocus();
		}
	}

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

	/**
	 * Both selection getters return null when their combo has no items.
	 */
	public String getSelectedFieldName() {
		return ((String)keyCombo.getSelectedItem());
	}

	public String getSelectedConditionName() {
		return ((String)conditionCombo.getSelectedItem());
	}

	public String getConditionValue() {
		return (valueText.getText());
	}
}
