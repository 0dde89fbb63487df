/*
 * A modal dialog for choosing a link URL, either a default object-details URL built from the name
 * passed in or a custom URL the user types. Showing it with setVisible(true) first runs init once:
 * it creates the components, lays them out, sets their look and wires the listeners. Then the
 * default or custom option is chosen by comparing the starting location with the default. Because
 * the dialog is modal, the caller's setVisible(true) returns only once Save or Cancel hides it,
 * and getURL then reports the outcome. The radio-button listener and init share urlDef and
 * urlText, so the field can be reset to the default.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog hands back its result through url. After Save it holds the trimmed text and after
 * Cancel it holds null; a dialog closed any other way keeps the location given at construction.
 */
public class HrefEditor extends JDialog implements ParameterChangeListener {
  /**
   * Guards init so the components are built only once, however many times the dialog is shown.
   */
  private boolean initialized = false;
  private Applet applet = null;
  private boolean running = false;
  JPanel Top = null;
  JPanel JPanel1 = null;
  JPanel JPanel2 = null;
  JButton SaveButton = null;
  JButton CancelButton = null;
  JPanel JPanel3 = null;
  JRadioButton defaultRadioButton = null;
  JRadioButton customRadioButton = null;
  JTextField urlText = null;
  ButtonGroup ButtonGroup1 = null;
  /**
   * setConstraints rewrites this one object before each add. GridBagLayout keeps its own copy for
   * each component, so reusing it does not disturb components added earlier.
   */
  GridBagConstraints cons = new GridBagConstraints();
  Insets inset;
  private ParameterObject po = null;

  /**
   * The dialog is modal (third argument true). The name given here becomes part of the default URL
   * built in init, and the location is the starting value of url.
   */
  public HrefEditor(JFrame fr, String alocation, String amapName, String aname) {
    super(fr, "", true);
    url = alocation;
    map = amapName;
    name = aname;
  }

  private String url = null;
  private String map = null;
  private String name = null;

  /**
   * Read this after the modal setVisible(true) has returned.
   */
  public String getURL() {
    return url;
  }

  /**
   * Built in init from name, and written back into the field whenever the default option is
   * selected again.
   */
  private String urlDef = null;

  // Visible=true must include a start method

  public void setVisible(boolean b) {
    // init and start run before super.setVisible, because for a modal dialog
    // super.setVisible(true) blocks until the dialog is hidden, so the components must exist
    // first.
    if (b) {
      this.init();
      this.start();
    } else {
      this.stop();
    }
    super.setVisible(b);
  }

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

  public void init() {
    if (initialized) {
      return;
    }
    // The size is the preferred size before any components are added, plus 522 by 209 pixels.
    this.setSize (this.getPreferredSize().width + 522, this.getPreferredSize().height + 209);
    this.setTitle("ScreenTitle");
    Container container = this.getContentPane();

    container.setLayout (new BorderLayout ());

  // The build steps must run in this order, since each one uses the fields created by the step
  // before it. Any exception is only logged, and initialized is still set below, so a failed build
  // is not retried.
  try {
         initVariables();
         setUpGUI (container);
         setUpProperties();
         setUpConnections();
      }
      catch (Exception ex)
      {
         showStatus ("Error in init method", ex);
      }

    initialized = true;
    // Example: with name "r1" this gives "/devices/objectdetails.do?name=r1&requestid=SNAPSHOT".
    urlDef ="/devices/objectdetails.do?name="+name+"&requestid=SNAPSHOT";
// This replaces the text set in setUpProperties, so the field opens showing the default URL
// unless an existing, non-empty link differs from it.
urlText.setText(urlDef);

    // The item listener is already registered by now, so selecting the custom option here also
    // makes the field editable. A null, blank or default location leaves the default option
    // selected and the field read-only.
    if(url!=null && url.trim().length()>0 && !url.equals(urlDef)) {
      customRadioButton.setSelected(true);
      urlText.setText(url);
    }

    // Centres the dialog on the screen. Example: a 1920x1080 screen and a 700x400 dialog give the
    // location (610, 340).
    Dimension dim  = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = this.getSize();
    int locx       = (int) ((dim.getWidth()/2)-(size.getWidth()/2));
    int locy       = (int) ((dim.getHeight()/2)-(size.getHeight()/2));
    this.setLocation(locx,locy);

  }

  /**
   * Gets parameter value to which the specified key is mapped in a parameter object.
   * First tries to get the parameter from the parameter object (po) which holds all the parameters with its current values.
   * If the parameter is not present, gets the parameter from the applet or application.
   * <p>
   * @param key the key
   * @return returns the parameter value
   */
   public String getParameter(String key)
   {
      // A non-null value from po wins at once and must be a String, or the cast throws. Only the
      // key URLPREFIX gets a built-in fallback when every source returns null.
      String value = null;
      if (po != null && po.getParameter(key) != null) {
         value = (String)po.getParameter(key);
         return (value);
      }
      value = null;
      if (applet != null) {
         value = applet.getParameter(key);
      }
     else {
         value = (String)Utility.getParameter(key);
     }
      if(value==null&&key.equals("URLPREFIX"))
      value="./projects/AdvMapMaker/xml";
      return value;
   }

  /**
   * Each component has its own try, so one failure is logged without stopping the others. The
   * buttons are grouped outside any try, so an exception there reaches init's catch.
   */
  public void setUpProperties()
  {
    try {
        JPanel2.setBorder (new EtchedBorder (EtchedBorder.RAISED));
    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          JPanel2, ex);
    }
    try {
        SaveButton.setFont (new Font ("SansSerif", 0, 12));
        SaveButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        SaveButton.setText ("Save");
    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          SaveButton, ex);
    }
    try {
        CancelButton.setFont (new Font ("SansSerif", 0, 12));
        CancelButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        CancelButton.setText ("Cancel");
    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          CancelButton, ex);
    }
    try {
        JPanel3.setBorder (new TitledBorder (new EtchedBorder (EtchedBorder.RAISED), "URL Options", 0, 0, new Font ("Dialog", 0, 12), new Color (-16777216)));
    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          JPanel3, ex);
    }
    try {
        defaultRadioButton.setFont (new Font ("SansSerif", 0, 12));
        defaultRadioButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        defaultRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
        defaultRadioButton.setVerticalAlignment(SwingConstants.CENTER);
        defaultRadioButton.setVerticalTextPosition(SwingConstants.CENTER);
        defaultRadioButton.setText ("Default URL");
        // Starts on the default option; init may switch to the custom one afterwards.
        defaultRadioButton.setSelected (true);
    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          defaultRadioButton, ex);
    }
    try {
        customRadioButton.setFont (new Font ("SansSerif", 0, 12));
        customRadioButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        customRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
        customRadioButton.setVerticalAlignment(SwingConstants.CENTER);
        customRadioButton.setVerticalTextPosition(SwingConstants.CENTER);
        customRadioButton.setText ("Custom URL");
    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          customRadioButton, ex);
    }
    try {
        urlText.setHorizontalAlignment(SwingConstants.LEFT);
        urlText.setFont (new Font ("SansSerif", 0, 12));
        // The field stays read-only until the custom option makes it editable.
        urlText.setEditable (false);
        // This placeholder text is always replaced by init with urlDef.
        urlText.setText ("/map/mapSymbolDetails.do?name=${name}&mapName=${mapName}");

    } catch (Exception ex) {
        showStatus ("Exception while setting properties for bean " +
                          urlText, ex);
    }

    ButtonGroup1.add(defaultRadioButton);
    ButtonGroup1.add(customRadioButton);
  }

  /**
   * A po given earlier through setParameterObject is kept rather than replaced; either way this
   * dialog is registered on it as a listener.
   */
  public void initVariables()
  {
    if (po == null) {
        po = new ParameterObject();
    }

    Top = new JPanel();
    JPanel1 = new JPanel();
    JPanel2 = new JPanel();
    SaveButton = new JButton();
    CancelButton = new JButton();
    JPanel3 = new JPanel();
    defaultRadioButton = new JRadioButton();
    customRadioButton = new JRadioButton();
    urlText = new JTextField();
    ButtonGroup1 = new ButtonGroup();
    initializeParameters();
  }

  /**
   * The Save and Cancel row sits south, the URL options panel centre and the empty JPanel1 north.
   */
  public void setUpGUI(Container container)
  {
    container.add (Top, BorderLayout.CENTER);

    Top.setLayout (new BorderLayout (5, 5));
    Top.add (JPanel1, BorderLayout.NORTH);
    JPanel1.setLayout (new FlowLayout (FlowLayout.CENTER, 5, 5));
    Top.add (JPanel2, BorderLayout.SOUTH);
    JPanel2.setLayout (new FlowLayout (FlowLayout.CENTER, 5, 5));
    JPanel2.add (SaveButton);
    JPanel2.add (CancelButton);
    Top.add (JPanel3, BorderLayout.CENTER);
    JPanel3.setLayout (new GridBagLayout ());
    inset = new Insets (5, 5, 5, 5);
    cons = this.cons;GridBagConstraints cons1 = this.cons;
    // Default option at column 0 and custom option at column 1 of row 0, each with half the
    // horizontal weight; the text field fills row 1 across both columns with full weight.
    setConstraints(0, 0, 1, 1, 0.5, 0.0, 10, 2, inset, 0, 0);
    JPanel3.add (defaultRadioButton, cons);
    inset = new Insets (5, 5, 5, 5);
    cons = this.cons;GridBagConstraints cons2 = this.cons;
    setConstraints(1, 0, 1, 1, 0.5, 0.0, 10, 2, inset, 0, 0);
    JPanel3.add (customRadioButton, cons);
    inset = new Insets (5, 5, 5, 5);
    cons = this.cons;GridBagConstraints cons3 = this.cons;
    setConstraints(0, 1, 2, 1, 1.0, 0.0, 10, 2, inset, 0, 0);
    JPanel3.add (urlText, cons);
  }

  public void setUpConnections()
  {
    CancelButton_CancelButton_conn CancelButton_CancelButton_conn1 = new CancelButton_CancelButton_conn ();
    CancelButton.addActionListener (CancelButton_CancelButton_conn1);
    customRadioButton_customRadioButton_conn customRadioButton_customRadioButton_conn1 = new customRadioButton_customRadioButton_conn ();
    customRadioButton.addItemListener (customRadioButton_customRadioButton_conn1);
    SaveButton_SaveButton_conn SaveButton_SaveButton_conn1 = new SaveButton_SaveButton_conn ();
    SaveButton.addActionListener (SaveButton_SaveButton_conn1);
  }

  // Used to display the console message
   public void showStatus (String msg)
    {
       System.out.println("Internal Error :" + msg);
    }

  // Overloaded method..
  public void showStatus (String msg, Exception ex)
  {
   System.out.println("Internal Error :" + msg);
   ex.printStackTrace();
  }

  /**
   * With no owner, no name and no location, url and name stay null, so the default URL contains
   * the text "null".
   */
  public HrefEditor ()
  {

    this.pack ();

  }

  /**
   * Unlike the other constructors, this one disposes the dialog when its window is closed.
   */
  public HrefEditor (Applet applet)
  {
    this.applet = applet;
    this.pack ();
    setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
  }

  /**
   * Before init or setParameterObject, po is null and the properties are dropped.
   */
  public void setProperties (Properties p) {

    if (po != null) {
        po.setParameters(p);
    }
  }

      /**
      * Initialize parameter for getting from ParameterObject and set in GUI.
      */
      private void initializeParameters()
      {
         if (po != null) {
             po.addParameterChangeListener(this);
         }
      }

    /**
    * Remove ParameterObject.
    */
    public void destroy()
    {
        if (po != null)
        {
            po.removeParameterChangeListener(this);
        }
    }

    /**
     * Replaces po without moving the listener registration. Only when called before the first init
     * does initVariables keep this object and register the dialog on it.
     */
    public void setParameterObject(ParameterObject po)
    {
        this.po = po;
    }

      /**
      *Implemented from ParameterChangeListener.
      */
      public void parameterChanged(ParameterObject po) {

      }

    @SuppressWarnings({"unchecked","unchecked"})
  public void setConstraints(int x, int y, int nbx, int nby, double wtx, double wty, int anchor, int fill, Insets insets, int padx, int pady)
  {
    cons.gridx = x;
    cons.gridy = y;
    cons.gridwidth = nbx;
    cons.gridheight = nby;
    cons.weightx = wtx;
    cons.weighty = wty;
    cons.anchor = anchor;
    cons.fill = fill;
    cons.insets = insets;
    cons.ipadx = padx;
    cons.ipady = pady;
  }

  class customRadioButton_customRadioButton_conn implements ItemListener, Serializable
  {
     /**
      * Runs on both selection and deselection.
      */
     public void itemStateChanged(ItemEvent event)
     {
        // Editable only while the custom option is selected.
        urlText.setEditable(customRadioButton.isSelected());
        // Going back to the default throws away any typed text and restores urlDef.
        if(!customRadioButton.isSelected())
        urlText.setText(urlDef);
     }
  }

  class CancelButton_CancelButton_conn implements ActionListener, Serializable
  {
     public void actionPerformed(ActionEvent event)
     {
        // A null url tells the caller of getURL that the edit was cancelled; setVisible(false)
        // then also calls stop.
        url=null;
        setVisible(false);

     }
  }


  class SaveButton_SaveButton_conn implements ActionListener, Serializable
  {
     public void actionPerformed(ActionEvent event)
     {
        // url is assigned before the check, so after a rejected save it holds "". Example: "  "
        // trims to "", shows the message and keeps the dialog open.
        url=urlText.getText().trim();
        if(url.equals(""))
        {
         JOptionPane.showMessageDialog(null,"Please enter url..");
         urlText.requestFocus();
        }
        else
        setVisible(false);
     }
  }
}
