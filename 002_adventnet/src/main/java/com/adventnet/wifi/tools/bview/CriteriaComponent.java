/*
 * A panel holds a key combo box, a condition combo box and a value text field that together
 * describe one filter criterion. The constructor stores a vector of key names, a map from key name
 * to type and a map from type to a vector of conditions, then init creates, lays out and fills the
 * widgets. Picking a key looks up its type, then that type's condition list, and replaces the
 * condition combo's model; picking a condition moves focus to the text field. Callers read the
 * chosen key, condition and typed value through three getters.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CriteriaComponent extends JPanel
  implements ParameterChangeListener
{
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

  private Vector keyNameVector = new Vector();
  private Map keyNameVsTypeMap = new HashMap();
  private Map keyTypeVsConditionMap = new HashMap();

  /**
   * The three arguments are kept by reference, not copied, and are assigned before init because
   * setUpProperties reads them to fill the combos.
   */
  public CriteriaComponent(Vector keyNameVector1, Map keyNameVsTypeMap1, Map keyTypeVsConditionMap1)
  {
    this.keyNameVector = keyNameVector1;
    this.keyNameVsTypeMap = keyNameVsTypeMap1;
    this.keyTypeVsConditionMap = keyTypeVsConditionMap1;
    init();
  }

  public void stop()
  {
    if (!this.running)
      return;
    this.running = false;
  }

  public void start()
  {
    if (this.running)
      return;
    this.running = true;
  }

  public void init()
  {
    if (this.initialized)
      return;
    // Adds 373x53 to the preferred size of the still-empty panel and uses the result as the
    // initial size.
    setPreferredSize(new Dimension(373 + getPreferredSize().width, 53 + getPreferredSize().height));
    setSize(getPreferredSize());
    Container contentPane = this;
    contentPane.setLayout(new BorderLayout());

    try
    {
      initVariables();
      setUpGUI(contentPane);
      setUpProperties();
      setUpConnections();
    }
    catch (Exception e)
    {
      showStatus("Error in init method", e);
    }
    // Set even when a step above failed, so init never runs twice.
    this.initialized = true;
  }

  public String getParameter(String name)
  {
    if ((this.po != null) && (this.po.getParameter(name) != null))
    {
      return (String)this.po.getParameter(name);
    }
    String value = null;
    if (this.applet != null)
    {
      value = this.applet.getParameter(name);
    }
    else
    {
      value = (String)Utility.getParameter(name);
    }
    if ((value == null) && (name.equals("URLPREFIX")))
    {
      value = "./projects/AdvMapMaker/xml";
    }
    return value;
  }

  public void setUpProperties()
  {
    try
    {
      this.valueText.setHorizontalAlignment(2);
      this.valueText.setFont(new Font("SansSerif", 0, 12));
    }
    catch (Exception e)
    {
      showStatus("Exception while setting properties for bean " + this.valueText, e);
    }

    try
    {
      this.keyCombo.setFont(new Font("SansSerif", 0, 12));
    }
    catch (Exception e)
    {
      showStatus("Exception while setting properties for bean " + this.keyCombo, e);
    }

    // The first key becomes the selected item, so the condition list is preloaded for it: for
    // example key "name" maps to a type, and that type maps to a vector of its conditions.
    this.keyCombo.setModel(new DefaultComboBoxModel(this.keyNameVector));
    String key = (String)this.keyCombo.getSelectedItem();
    String type = (String)this.keyNameVsTypeMap.get(key);
    Vector vecConditions = (Vector)this.keyTypeVsConditionMap.get(type);
    // A key with no type, or a type with no condition vector, leaves the condition combo empty
    // rather than failing.
    this.conditionCombo.setModel(vecConditions != null ? new DefaultComboBoxModel(vecConditions) : new DefaultComboBoxModel());

    try
    {
      this.conditionCombo.setFont(new Font("SansSerif", 0, 12));
    }
    catch (Exception e)
    {
      showStatus("Exception while setting properties for bean " + this.conditionCombo, e);
    }
  }

  public void initVariables()
  {
    if (this.po == null)
    {
      this.po = new ParameterObject();
    }
    this.Top = new JPanel();
    this.valueText = new JTextField();
    this.keyCombo = new JComboBox();
    this.conditionCombo = new JComboBox();
    initializeParameters();
  }

  public void setUpGUI(Container contentPane)
  {
    contentPane.add(this.Top, "Center");
    this.Top.setLayout(new GridBagLayout());
    this.inset = new Insets(0, 3, 0, 3);
    // Columns are chosen by gridx, not add order: key in column 0 and condition in column 1 at
    // weight 0.3 each, value in column 2 at 0.4; ipady 5 makes the text field taller.
    setConstraints(2, 0, 1, 1, 0.4D, 0.0D, 10, 2, this.inset, 0, 5);
    this.Top.add(this.valueText, this.cons);
    this.inset = new Insets(0, 3, 0, 3);
    setConstraints(0, 0, 1, 1, 0.3D, 0.0D, 10, 2, this.inset, 0, 0);
    this.Top.add(this.keyCombo, this.cons);
    this.inset = new Insets(0, 3, 0, 3);
    setConstraints(1, 0, 1, 1, 0.3D, 0.0D, 10, 2, this.inset, 0, 0);
    this.Top.add(this.conditionCombo, this.cons);
  }

  public void setUpConnections()
  {
    keyCombo_keyCombo_conn aconn = new keyCombo_keyCombo_conn();
    this.keyCombo.addItemListener(aconn);
    conditionCombo_conditionCombo_conn bconn = new conditionCombo_conditionCombo_conn();
    this.conditionCombo.addItemListener(bconn);
  }

  public void showStatus(String s)
  {
    System.out.println("Internal Error :" + String.valueOf(s));
  }

  public void showStatus(String s, Exception ex)
  {
    System.out.println("Internal Error :" + String.valueOf(s));
    ex.printStackTrace();
  }

  /**
   * Without arguments the vector and maps are empty, so the key combo selects nothing and, since a
   * HashMap lookup of null finds nothing here, the condition combo stays empty.
   */
  public CriteriaComponent()
  {
    init();
  }

  public CriteriaComponent(Applet applet)
  {
    this.applet = applet;
    init();
  }

  public void setProperties(Properties prop)
  {
    if (this.po != null)
      this.po.setParameters(prop);
  }

  private void initializeParameters()
  {
    if (this.po != null)
      this.po.addParameterChangeListener(this);
  }

  public void destroy()
  {
    if (this.po != null)
      this.po.removeParameterChangeListener(this);
  }

  public void setParameterObject(ParameterObject po)
  {
    this.po = po;
    // Registers this panel on the new object; the object it replaces keeps its registration.
    initializeParameters();
  }

  public void parameterChanged(ParameterObject po)
  {
  }

  class conditionCombo_conditionCombo_conn implements ItemListener, Serializable
  {

    public void itemStateChanged(ItemEvent e)
    {
      CriteriaComponent.this.valueText.requestFocus();
    }
  }

  class keyCombo_keyCombo_conn implements ItemListener, Serializable
  {

    public void itemStateChanged(ItemEvent e)
    {
      // JComboBox fires one event for the deselected item and one for the selected item, so the
      // condition model is rebuilt twice per key change, ending with the newly selected key.
      String key = (String)CriteriaComponent.this.keyCombo.getSelectedItem();
      String type = (String)CriteriaComponent.this.keyNameVsTypeMap.get(key);
      Vector vecConditions = (Vector)CriteriaComponent.this.keyTypeVsConditionMap.get(type);
      CriteriaComponent.this.conditionCombo.setModel(vecConditions != null ? new DefaultComboBoxModel(vecConditions) : new DefaultComboBoxModel());
      CriteriaComponent.this.conditionCombo.requestFocus();
    }
  }

  public void setConstraints(int x, int y, int width, int height, double wtx, double wty, int anchor, int fill, Insets inset, int ipadx, int ipady)
  {
    this.cons.gridx = x;
    this.cons.gridy = y;
    this.cons.gridwidth = width;
    this.cons.gridheight = height;
    this.cons.weightx = wtx;
    this.cons.weighty = wty;
    this.cons.anchor = anchor;
    this.cons.fill = fill;
    this.cons.insets = inset;
    this.cons.ipadx = ipadx;
    this.cons.ipady = ipady;
  }

  /**
   * Each getter returns null when its combo box has no items; getConditionValue returns the text
   * as typed, without trimming.
   */
  public String getSelectedFieldName() {
    return (String)this.keyCombo.getSelectedItem();
  }

  public String getSelectedConditionName() {
    return (String)this.conditionCombo.getSelectedItem();
  }

  public String getConditionValue() {
    return this.valueText.getText();
  }
}
