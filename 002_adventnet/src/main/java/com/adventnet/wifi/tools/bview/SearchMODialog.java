/*
 * Dialog that wraps a SearchUIComponent above an Add and a Cancel button, and builds its UI lazily
 * on the first setVisible(true). The init method runs initVariables, setUpGUI, setUpProperties and
 * setUpConnections in that order, then registers the dialog as the search component's listener.
 * Each itemsAdded callback appends its array to objSelected. Add hides the dialog and keeps those
 * selections. Cancel sets objSelected to null before hiding, so getSelectedValues returns null
 * after a cancel. Parameters are read from the ParameterObject first, then from the applet or
 * Utility.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SearchMODialog extends JDialog implements SearchComponentListener,ParameterChangeListener{
	private boolean initialized = false;
	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	JPanel JPanel1 = null;
	JButton addButton = null;
	JButton cancelButton = null;
	SearchUIComponent SearchUIComponent1 = null;
	private ParameterObject po = null;
	/**
	 * Each element is a whole Object[] from one itemsAdded call, not a single item; Cancel sets
	 * this to null.
	 */
	Vector objSelected=new Vector();
		
		public void setVisible(boolean b) {
			if(b) {
				// Cancel leaves this null, so reopening must recreate it or the next itemsAdded
				// would throw NullPointerException.
				if(objSelected == null) {
					objSelected = new Vector();
				}
				init();
				start();
			} else {
				stop();
			}
			super.setVisible(b);
		}
		
		public void stop() {
			if(!running) {
				return;
			}
			running = false;
		}
		public void start() {
			if(running) {
				return;
			}
			running = true;
		}
		
		public void init() {
			if(initialized) {
				return;
			}
			// Grows the size left by pack() by fixed amounts; because of the initialized guard,
			// this runs once.
			setSize(getPreferredSize().width + 629, getPreferredSize().height + 540);
			if(getTitle() == null || getTitle().length() == 0)
				setTitle("ScreenTitle");
			Container ivjScreenPanelContentPane = getContentPane();
			ivjScreenPanelContentPane.setLayout(new BorderLayout());
			try
			{
				initVariables();
				setUpGUI(ivjScreenPanelContentPane);
				setUpProperties();
				setUpConnections();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				showStatus("Error in init method", ex);
			}
			// Set even when a build step threw, so init is never retried.
			initialized = true;
            SearchUIComponent1.addSearchComponentListener(this);
            // center the dialog on the screen
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension size = this.getSize();
            // The dialog is centred by halving the two sizes, e.g. a 1920x1080 screen and an
            // 800x600 dialog give x = 960 - 400 = 560 and y = 540 - 300 = 240.
            int x = (int)((screenSize.getWidth()/2.0) - (size.getWidth()/2.0));
            int y = (int)((screenSize.getHeight()/2.0) - (size.getHeight()/2.0));
            this.setLocation(x,y);
		}
    
 
    /**
     * Looks in the ParameterObject first; only when it lacks the key does it fall back to the
     * applet, or to Utility when there is no applet.
     */
    public String getParameter(String input)
	{
		if((po != null) && (po.getParameter(input) !=  null)) {
			return (String) po.getParameter(input);
		}
		else {
			String value = null;
			if(applet != null) {
				value = applet.getParameter(input);
			}
			else {
				value = (String) Utility.getParameter(input);
			}
			// The built-in default applies only to URLPREFIX and only when neither source supplied
			// it.
			if(value == null && input.equals("URLPREFIX")) {
				value = "./projects/AdvMapMaker/xml";
			}
			return value;
		}	
	}
	public void setUpProperties()
	{
		try
		{
			addButton.setFont(new Font("SansSerif", 0, 12));
			// Style 0 is Font.PLAIN, and 4 is SwingConstants.RIGHT, placing the text to the right
			// of any icon.
			addButton.setHorizontalTextPosition(4);
			addButton.setText("Add Symbols");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + addButton, ex);
		}
		try
		{
			cancelButton.setFont(new Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
		}
		catch (Exception ex)
		{
			showStatus("Exception while setting properties for bean " + cancelButton, ex);
		}
	}
	public void initVariables()
	{
		if (po == null) {
			po = new ParameterObject();
		}
		Top = new JPanel();
		JPanel1 = new JPanel();
		addButton = new JButton();
		cancelButton = new JButton();
		SearchUIComponent1 = new SearchUIComponent(applet);
		// Must run after SearchUIComponent1 is created, because it hands the same ParameterObject
		// to that component.
		initializeParameters();
	}
	public void setUpGUI(Container ivjContainerContainer)
	{
			ivjContainerContainer.add(Top, "Center");
			Top.setLayout(new BorderLayout(5, 5));
			Top.add(JPanel1, "South");
			// Alignment 1 is FlowLayout.CENTER, so the two buttons sit centred along the bottom
			// edge.
			JPanel1.setLayout(new FlowLayout(1, 5, 5));
			JPanel1.add(addButton);
			JPanel1.add(cancelButton);
			Top.add(SearchUIComponent1, "Center");
	}
    public void setUpConnections()
    {
		addButton_addButton_conn addButton_addButton_conn1 = new addButton_addButton_conn();
		addButton.addActionListener(addButton_addButton_conn1);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);
    }
    public  void showStatus(String status)
	{
		System.out.println("Internal Error :" + status);
	}
    public void showStatus(String status, Exception e)
    {
	System.out.println("Internal Error :" + status);
	e.printStackTrace();
    }
	
    /**
     * pack() runs here on the still-empty content pane; the real layout is built later in init.
     */
    public SearchMODialog(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		pack();
	}
	
	public void itemsSelected(Object[] selected) {
	}
	public void itemsAdded(Object[] selected) {
		// Stores the array itself as one element, so callers must unpack each element as Object[].
		objSelected.add(selected);
	}
	public void itemsDeleted(Object[] selected) {	
	}

	public Vector getSelectedValues() {
		return objSelected;
	}
 public SearchMODialog() {
		pack();
	}
	public SearchMODialog(Applet applet) {
	 this.applet = applet;
		pack();
		// Only the applet constructor sets dispose-on-close; the others keep JDialog's default of
		// hiding.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
   
    public void setProperties(Properties props) {
	if(po != null) {
            po.setParameters(props);
        }
    }
    private void initializeParameters() {
        if(po != null){
			po.addParameterChangeListener(this);
			SearchUIComponent1.setParameterObject(po);
        }
    }
    public void destroy() {
        if(po != null) {
            po.removeParameterChangeListener(this);
        }
    }
    /**
     * Does not register the listener itself; set before init, this object is kept by initVariables
     * and registered there.
     */
    public void setParameterObject(ParameterObject paramObj) {
		po = paramObj;
	}
    
    public void parameterChanged(ParameterObject obj) {
	}

	class addButton_addButton_conn implements ActionListener,Serializable {
	 
		public void actionPerformed(ActionEvent arg0) {
			// Add just hides the dialog, leaving objSelected for getSelectedValues.
			setVisible(false);
		}
	}
	class cancelButton_cancelButton_conn implements ActionListener,Serializable {
 
	public void actionPerformed(ActionEvent arg0) {
		// Nulling before hiding tells the caller the dialog was cancelled.
		objSelected = null;
		setVisible(false);
	}
	}

}
