/*
 * Modal picker dialog that hosts a SearchUIComponent above Add Devices and Cancel buttons and
 * collects the moNames keys of the items the user adds. The UI is built lazily: the first
 * setVisible(true) runs init once, which creates the components, lays them out, styles the buttons
 * and wires the listeners. The search component reports additions and deletions through itemsAdded
 * and itemsDeleted, which translate display names back to keys in objSelected. Add only hides the
 * dialog and keeps the keys, while Cancel sets the selection to null, so getSelectedValues tells
 * the two apart.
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SearchMODialog extends JDialog implements SearchComponentListener, ParameterChangeListener 
{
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
	 * Keys chosen so far; null after Cancel until the dialog is shown again.
	 */
	Vector objSelected = new Vector ();

	public void setVisible(boolean b) {
		if (b) {
			// Recreates the list after a Cancel so the next session starts empty and itemsAdded
			// has a list to fill.
			if (objSelected == null) {
				objSelected = new Vector();
			}
			init();
			start();
		}
		else {
			stop();
		}
		super.setVisible(b);
	}

	public void stop() {
		if ( ! running ) { return;  }
		running = false;
	}

	public void start() {
		if (running) { return;  }
		running = true;
	}

	public void init() {
		if (initialized) { return;  }
		// Adds fixed amounts to the preferred size computed by the constructor's pack.
		setSize(getPreferredSize().width+629, getPreferredSize().height+540);
		setTitle("Available Devices");
		Container container = getContentPane();
		container.setLayout (new BorderLayout());
		// The order matters: initVariables creates the components that setUpGUI places and that
		// the other two steps configure.
		try	{
			initVariables();
			setUpGUI (container);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			showStatus("Error in init method",ex); 
		}

		initialized = true;
		// Registered after the build so the dialog gets add and delete events from the search
		// component it just created.
		SearchUIComponent1.addSearchComponentListener(this);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		// Centers the dialog; for example a 1920x1080 screen and a 700x600 dialog give x = 960 -
		// 350 = 610 and y = 540 - 300 = 240.
		int x = (int)(screenSize.getWidth()/2.d - size.getWidth()/2.d);
		int y = (int)(screenSize.getHeight()/2.d - size.getHeight()/2.d);
		setLocation(x,y);
	}

	/**
	 * Looks in the ParameterObject first, then in the applet or, without one, in Utility; only
	 * URLPREFIX falls back to a built-in default when all of these give null.
	 */
	public String getParameter (String input) {
		if (po != null && po.getParameter(input) != null )
			return (String) po.getParameter(input);
		String value = null;
		if (applet == null) {
			value = (String) Utility.getParameter (input);
		}
		else {
			value = applet.getParameter(input);
		}

		if ((value == null) && (input.equals("URLPREFIX"))
		   ) value="./projects/AdvMapMaker/xml";
		return value;
	}

	public void setUpProperties() {
		try	{
			addButton.setFont(new Font("SansSerif", 0, 12));
			addButton.setHorizontalTextPosition(4);
			addButton.setText("Add Devices");
		}
		catch (Exception ex) {
				showStatus("Exception while setting properties for bean "+addButton, ex);
				}
		try	{
			cancelButton.setFont(new Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
		}
		catch (Exception ex) {
			showStatus("Exception while setting properties for bean "+cancelButton, ex);
				}
	}

	public void initVariables() {
		// A ParameterObject set earlier through setParameterObject is kept; a fresh one is made
		// only when none exists.
		if (po == null) {
			po = new ParameterObject();
		}

		Top = new JPanel();
		JPanel1 = new JPanel();
		addButton = new JButton();
		cancelButton = new JButton();
		SearchUIComponent1 = new SearchUIComponent(applet);
		// Must follow the creation of SearchUIComponent1, which receives the ParameterObject here.
		initializeParameters();
	}
	
	public void setUpGUI(Container container) {
		container.add(Top,BorderLayout.CENTER);
		Top.setLayout(new BorderLayout(5, 5));
		Top.add(JPanel1, BorderLayout.SOUTH);
		JPanel1.setLayout(new FlowLayout(1, 5, 5));
		JPanel1.add(addButton);
		JPanel1.add(cancelButton);
		Top.add(SearchUIComponent1, BorderLayout.CENTER);
	}

	public void setUpConnections() {
		addButton_addButton_conn addButton_addButton_conn1 = new addButton_addButton_conn();
		addButton.addActionListener(addButton_addButton_conn1);
		cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cancelButton_cancelButton_conn1);
	}

	public void showStatus(String message) {
		System.out.println("Internal Error :"+ message);
	}

	public void showStatus(String message, Exception ex) {
		System.out.println("Internal Error :"+ message);
		ex.printStackTrace();
	}


	public SearchMODialog(JFrame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		pack();
	}

      // required by SearchComponentListener
       public void itemsSelected(Object [] selected)
        {

        }
      
       /**
        * For each selected display name, scans every moNames entry and appends each key whose
        * displayName matches. Two entries with the same display name are both added, and adding an
        * item twice stores its key twice.
        */
       public void itemsAdded(Object [] selected)
        {

          String checkdisplayname = new String();

         Hashtable moNames = SearchUIComponent1.moNames;
         for(int i=0;i<selected.length;i++)
          {
              for(Enumeration enumeration = moNames.keys() ; enumeration.hasMoreElements() ;)
               {
                 String moNamekey = (String)enumeration.nextElement();
                 Properties moprops = (Properties)moNames.get(moNamekey);
                 checkdisplayname = moprops.getProperty("displayName");
                 if(selected[i].equals(checkdisplayname))
                  {
                      objSelected.add(moNamekey);
                  }
               }
          }

        }


       /**
        * Mirrors itemsAdded, but Vector.remove drops only the first occurrence of a key, so a key
        * added twice needs two deletions before it is gone.
        */
       public void itemsDeleted(Object [] selected)
       {

         String checkdisplayname = new String();

         Hashtable moNames = SearchUIComponent1.moNames;
         for(int i=0;i<selected.length;i++)
          {
              for(Enumeration enumeration = moNames.keys() ; enumeration.hasMoreElements() ;)
               {
                 String moNamekey = (String)enumeration.nextElement();
                 Properties moprops = (Properties)moNames.get(moNamekey);
                 checkdisplayname = moprops.getProperty("displayName");
                  if(selected[i].equals(checkdisplayname))
                  {
                      objSelected.remove(moNamekey);
                  }
               }
          }
       }

      /**
       * Returns the live list, or null when the dialog was closed with Cancel.
       */
      public Vector getSelectedValues()
        {
           return objSelected;
        }

	public SearchMODialog() {
		pack(); 
	}

	/**
	 * With an applet, parameters come from it instead of Utility, and closing the window disposes
	 * the dialog.
	 */
	public SearchMODialog(Applet applet) {
		this.applet = applet;
		pack();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Has no effect until a ParameterObject exists, that is before init or setParameterObject.
	 */
	public void setProperties(Properties props) {
		   if (po != null) po.setParameters(props);
	} 

	private void initializeParameters() {
		if (po != null) {
			po.addParameterChangeListener(this);
			SearchUIComponent1.setParameterObject (po);
		}
	}

	public void destroy() {
		if (po != null) {
			po.removeParameterChangeListener(this);
		}
	}

	/**
	 * Reaches the search component only if called before the first init, since
	 * initializeParameters hands po over just once, from there.
	 */
	public void setParameterObject(ParameterObject paramObj) {
		po = paramObj;
	}

	public void parameterChanged(ParameterObject paramObj) {
	}

	class addButton_addButton_conn implements ActionListener, Serializable
	{
		public void actionPerformed(ActionEvent e)
		{
               
                   // Add leaves objSelected intact, so the caller reads the chosen keys after the
                   // dialog hides.
                   setVisible(false);
          
		}
	}

	class cancelButton_cancelButton_conn implements ActionListener, Serializable
	{
		public void actionPerformed(ActionEvent e)
		{
			// Null marks the session as cancelled; the next setVisible(true) creates a new list.
			objSelected = null;       
                        setVisible(false);
			
		}
	}
}
