/*
 * A modal dialog lists the keys of a copied map of graph objects, can paint a chosen graph into a
 * fixed-size preview image, and records which name the user picked. The first call to
 * setVisible(true) runs init once: it creates the widgets, lays them out, sets their properties,
 * wires the button listeners, fills the list and centres the window. The Add Map button stores the
 * selected list value and hides the dialog; Cancel clears it and hides. With the frame constructor
 * the dialog is modal, so setVisible(true) blocks until a button hides it, and the caller then
 * reads getSelectedMapName.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;
import com.adventnet.nms.webclient.map.NmsJGraph;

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
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddMapDialog extends JDialog
implements ParameterChangeListener {
	/**
	 * Guards init so the widgets are built and the list filled only on the first show; later shows
	 * reuse them.
	 */
	private boolean initialized = false;
	private Applet applet=null;
	private boolean running = false;
	JPanel Top =  null ;
	JPanel JPanel1 =  null ;
	JPanel JPanel2 =  null ;
	JScrollPane JScrollPane1 =  null ;
	JList mapList =  null ;
	JScrollPane JScrollPane2 =  null ;
	JLabel previewLabel =  null ;
	JPanel JPanel3 =  null ;
	JButton addMapButton =  null ;
	JButton cancelButton =  null ;
	/**
	 * One constraints object is shared by every GridBag add, so setConstraints must run right
	 * before each add, since it overwrites every field.
	 */
	GridBagConstraints cons = new GridBagConstraints();
	Insets inset;
	private ParameterObject po = null;
	
	public String getSelectedMapName()
	{
		return selectedMapName;
	}
	
	public void showJGraphImage(String modelName)
	{
		// modelName must be a key of the copied map; the cast gives null for an unknown name, and
		// the next call would then throw.
		NmsJGraph jgraph = (NmsJGraph)map.get(modelName);

		jgraph.getSize();
		double maxWidth = 246D;
		double maxHeight = 247D;
		double grWidth = jgraph.getWidth();
		double grHeight = jgraph.getHeight();
		// Only width is checked: a 492-pixel-wide graph gets xScale 246/492 = 0.5, while a graph
		// taller than 247 is not scaled and is clipped by the image bounds.
		double xScale = 1.0D;
		// only the width is scaled down to fit the preview
		if(grWidth > maxWidth)
		{
			xScale = maxWidth / grWidth;
			// HashMap.clone is shallow, so this changes the scale of the same graph object the
			// caller's map holds.
			jgraph.setScale(xScale);
		}
		// Image type 1 is TYPE_INT_RGB; its 246x247 size matches the size fixed on previewLabel in
		// setUpProperties.
		BufferedImage aRGB = new BufferedImage(246, 247, 1);
		jgraph.paint(aRGB.getGraphics());
		previewLabel.setIcon(new ImageIcon(aRGB));
	}
	
	private HashMap map = new HashMap();
	public AddMapDialog(JFrame frame,HashMap jgraphMap)
	{
		super(frame,"",true);
		// The copy fixes the set of keys at construction; entries added to the caller's map later
		// never appear in the list.
		map =(HashMap)jgraphMap.clone();
	}
	/**
	 * Stays null until Add Map is pressed with a selection; Cancel resets it to null.
	 */
	private String selectedMapName = null;
	/**
	 * init and start run before super.setVisible, so on the first show the widgets exist before
	 * the dialog is displayed.
	 */
	public void setVisible(boolean visibility)
	{
		if (visibility)
		{
			init();
			start();
		}
		else
		{
			stop();
		}
		super.setVisible(visibility);
	}
	
	public void stop()
	{
		if(!running)
		{
			return;
		}
		else
		{
			running = false;
		}
	}
	
	public void start()
	{
		if(running)
		{
			return;
		}
		else
		{
			running = true;
		}
	}
	
	
	
	public void init()
	{
		if (initialized)
		{
			return;
		}
		// The content pane is still empty here, so the size comes mostly from the fixed 500x375
		// addition.
		setSize((getPreferredSize().width + 500), (getPreferredSize().height + 375));
		this.setTitle("ScreenTitle");
		Container container = this.getContentPane();
		container.setLayout(new BorderLayout());
		
		// A failure in any step is printed and the remaining steps are skipped, yet initialized is
		// still set to true, so init is not retried.
		try
		{
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		}
		catch (Exception e)
		{
			showStatus("Error in init method", e);
		}
		initialized = true;
		loadMapList();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
     	Dimension frameDim = this.getSize();
		// Centres the dialog: a 1920-pixel-wide screen and a 700-pixel-wide dialog give x = 960 -
		// 350 = 610.
		int x=(int)((screenDim.getWidth()/2)-(frameDim.getWidth()/2));
		int y=(int)((screenDim.getHeight()/2)-(frameDim.getHeight()/2));
		setLocation(x,y);
	}
	
	  private void loadMapList() {
	        // Keys appear in HashMap iteration order, not sorted.
	        Iterator itr = map.keySet().iterator();
	        
	        Vector v = new Vector();
	        while (itr.hasNext()) {
	            v.addElement(itr.next());
	        }
	        
	        mapList.setListData(v);
	        
	        // With an empty map there is no index 0, so nothing is selected and Add Map yields a
	        // null name.
	        mapList.setSelectedIndex(0);
	    }
	  
	  /**
	     * get parameter
	     * @param <code>String</code> input
	     * <br> </br>
	     * Returns parameter value 
	     */
	   
	public String getParameter(String input)
	{
		// Lookup order is the ParameterObject, then the applet if one was given, else Utility;
		// only URLPREFIX has a fallback default.
		if(( po != null ) && ( po.getParameter(input) != null ))
		{
			return (String)po.getParameter(input);
		}
		String value=null;
		if(applet!=null)
		{
			value=applet.getParameter(input);
		}
		else
		{
			value=(String)Utility.getParameter(input);
		}
		if((value==null)&&(input.equals("URLPREFIX")))
		{
			value="./projects/AdvMapMaker/xml";
		}
		return value;
	}
	
	   /**
	    *  set up the properties for component
	    */
	public void setUpProperties()
	{
		try
		{
			// 2 is SwingConstants.LEFT and 0 is CENTER; font style 0 is plain.
			previewLabel.setHorizontalAlignment(2);
			previewLabel.setFont(new Font("SansSerif", 0, 12));
			previewLabel.setForeground(new Color(-16777216));
			previewLabel.setText("Map Preview");
			previewLabel.setHorizontalTextPosition(0);
			previewLabel.setMaximumSize(new Dimension(246, 247));
			previewLabel.setMinimumSize(new Dimension(246, 247));
			previewLabel.setPreferredSize(new Dimension(246, 247));
		}
		catch(Exception e)
		{
			showStatus((new StringBuffer("Exception while setting properties for bean ")).append(previewLabel).toString(), e);
		}
		
		try
		{
			addMapButton.setFont(new Font("SansSerif", 0, 12));
			// 4 is SwingConstants.RIGHT, placing the text to the right of any icon.
			addMapButton.setHorizontalTextPosition(4);
			addMapButton.setText("Add Map");
			addMapButton.setToolTipText("Add Map");
		}
		catch(Exception e)
		{
			showStatus((new StringBuffer("Exception while setting properties for bean ")).append(addMapButton).toString(), e);
		}
		
		try
		{
			cancelButton.setFont(new Font("SansSerif", 0, 12));
			cancelButton.setHorizontalTextPosition(4);
			cancelButton.setText("Cancel");
			cancelButton.setToolTipText("Cancel");
		}
		catch(Exception e)
		{
			showStatus((new StringBuffer("Exception while setting properties for bean ")).append(cancelButton).toString(), e);
		}
		// Widens JPanel2's preferred size by 15 pixels and keeps its height.
		JPanel2.setPreferredSize(new Dimension(JPanel2.getPreferredSize().width + 15, JPanel2.getPreferredSize().height + 0));
	}
	
	  /**
	 * This method initializes variables
	 */
	public void initVariables()
	{
		if(po==null)
		{
			po = new ParameterObject();
		}
		// Every widget is created fresh here, so this must run before setUpGUI, setUpProperties
		// and setUpConnections, which all use these fields.
		Top = new JPanel();
		JPanel1 = new JPanel();
		JPanel2 = new JPanel();
		JScrollPane1 = new JScrollPane();
		mapList = new JList();
		JScrollPane2 = new JScrollPane();
		previewLabel = new JLabel();
		JPanel3 = new JPanel();
		addMapButton = new JButton();
		cancelButton = new JButton();
		this.initializeParameters();
	}
	
	/**
	 * This method groups the panel components into the given container
	 */
	public void setUpGUI(Container container)
	{
		container.add(Top, "Center");
		Top.setLayout(new BorderLayout(5, 5));
		Top.add(JPanel1, "North");
		JPanel1.setLayout(new FlowLayout(1, 5, 5));
		Top.add(JPanel2, "Center");
		JPanel2.setLayout(new GridBagLayout());
		inset = new Insets(5, 5, 5, 5);
		// Anchor 10 is CENTER and fill 1 is BOTH; equal 0.5 weights split the spare width evenly
		// between the list and the preview.
		setConstraints(0, 0, 1, 1, 0.5, 1.0, 10, 1, inset, 0, 0);
		JPanel2.add(JScrollPane1, cons);
		JScrollPane1.getViewport().add(mapList);
		inset = new Insets(5, 5, 5, 5);
		setConstraints(1, 0, 1, 1, 0.5, 1.0, 10, 1, inset, 0, 0);
		JPanel2.add(JScrollPane2, cons);
		JScrollPane2.getViewport().add(previewLabel);
		Top.add(JPanel3, "South");
		JPanel3.setLayout(new FlowLayout(1, 5, 5));
		JPanel3.add(addMapButton);
		JPanel3.add(cancelButton);
	}
	
	
	/**
	 * This method make a connection between the panel components
	 */
	public void setUpConnections()
	{
		addMapButton_addMapButton_conn aconn = new addMapButton_addMapButton_conn();
		addMapButton.addActionListener(aconn);
		mapList_mapList_conn bconn = new mapList_mapList_conn();
		mapList.addListSelectionListener(bconn);
		cancelButton_cancelButton_conn cconn = new cancelButton_cancelButton_conn();
		cancelButton.addActionListener(cconn);
	}
	
	  /**
	     * set the status
	     * @param <code>String</code> message
	     * <br></br>
	     *System.out.println message
	     */
	public void showStatus(String message)
	{
		// String.valueOf turns a null message into the text "null" instead of throwing.
		System.out.println("Internal Error :".concat(String.valueOf(String.valueOf(message))));
	}
	
	/**
	     * set the Status
	     * @param <code>String</code> message throwable
	     * <br></br>
	     *System.out.println  message and throwable
	     */
	public void showStatus(String message, Exception ex)
	{
		System.out.println("Internal Error :".concat(String.valueOf(String.valueOf(message))));
		ex.printStackTrace();
	}
	
	/**
	 * Constructor
	 */
	public AddMapDialog()
	{
		// No map is passed, so the list stays empty and the dialog is not modal.
		pack();
	}
	
	/**
	 * Constructor with the applet
	 */
	public AddMapDialog(Applet applet)
	{
		this.applet = applet;
		pack();
		// 2 is DISPOSE_ON_CLOSE, so closing the window releases it rather than only hiding it.
		setDefaultCloseOperation(2);
	}
	class cancelButton_cancelButton_conn
	implements ActionListener, Serializable
{

	public void actionPerformed(ActionEvent event)
	    {
	        selectedMapName = null; 
	        
	        setVisible(false);
	    }
}
	
	
	/**
	 * sets the parameters
	 */
	 public void setProperties(Properties props)
	 {
		 if(po!=null)
		 {
			 po.setParameters(props);
		 }
	 }
	
	/**
	 * initialize the parameters
	 */
	 private void initializeParameters()
	 {
		 if(po!=null)
		 {
			 po.addParameterChangeListener(this);
		 }
	 }
	
	/**
	 * destroy the parameters
	 */
	 public void destroy()
	 {
		 if(po!=null)
		 {
			 po.removeParameterChangeListener(this);
		 }
	 }
	 
	 /**
	  * sets parameter object
	  */
	 public void setParameterObject(ParameterObject po)
	 {
		 // Only replaces the reference; unlike initVariables, this does not register the dialog as
		 // a listener on the new object.
		 this.po=po;
	 }
	 
	 public void parameterChanged(ParameterObject po)
	 {
	 }
	 
	 class addMapButton_addMapButton_conn
	implements ActionListener, Serializable
{

	public void actionPerformed(ActionEvent event)
	    {
	        // Stores the selected value's toString; with no selection the name becomes null, so
	        // the caller sees the same result as Cancel.
	        selectedMapName = (mapList.getSelectedValue() == null) ? null : mapList.getSelectedValue().toString(); 
	        setVisible(false);
	    }
}

	 class mapList_mapList_conn
	implements ListSelectionListener, Serializable
{

	    public void valueChanged(ListSelectionEvent event)
	    {
	       
	    }
    }

	  /**
	 * Defines the constraints of the panels
	 */
public void setConstraints(int x,int y,int width,int height,double wtx,double wty,int anchor,int fill,Insets inset,int ipadx,int ipady)
    {
    	// Copies every argument into the shared cons, so no value from an earlier add carries
    	// over.
    	cons.gridx=x;
    	cons.gridy=y;
    	cons.gridwidth=width;
    	cons.gridheight=height;
    	cons.weightx=wtx;
    	cons.weighty=wty;
    	cons.anchor=anchor;
    	cons.fill=fill;
    	cons.insets = inset;
    	cons.ipadx = ipadx;
    	cons.ipady = ipady;
    	
    }
}
//End of AddMapDialog
