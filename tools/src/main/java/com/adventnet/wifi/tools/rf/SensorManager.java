/*
 * Lists the sensors found on the network in a modal dialog and lets the user open a details dialog
 * for the selected one. The constructor builds the widgets, then discovers sensors through
 * SensorManagerAPI while a WaitWindow is shown. Each discovered SensorDetails becomes a row of
 * name, MAC address and IP address in the data vector, which then backs the table model. The
 * Properties button runs SensorPropertyAction on its own thread, which reads the table selection
 * and opens SensorDetailsDialog with this dialog passed in. Closing the window, pressing Close or
 * finding no sensors ends the whole process.
 */
package com.adventnet.wifi.tools.rf;

import com.adventnet.wifi.topology.server.rf.SensorDetails;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableModel;

public class SensorManager extends JDialog
{
	private JTable sensorTable;
	private JScrollPane jScrollPane1;
	private JPanel closePanel;
	private JButton closeButton;
	private JLabel propertiesLabel;
	private JButton propertiesButton;
	private JPanel propertiesPanel;
	private JPanel mainPanel;
	/**
	 * Table rows, one three-cell Vector per sensor in the column order Name, Address, IP address;
	 * fetchSensors replaces it, and only afterwards does the constructor hand it to the table
	 * model.
	 */
	public Vector data = new Vector();
	
	private static SensorManager sensordialog=null;
	public static Dimension screenSize;
	
	/**
	 * Runs once at class load, before any dialog exists: it sets 13-point plain Dialog fonts and
	 * the system look and feel, and a failure there is only printed. The screen size is read once
	 * here, so centerWindow always uses the size from load time.
	 */
	static 
	{
		
		try {
			UIManager.put("Button.font",new FontUIResource(new Font("Dialog",Font.PLAIN,13)));
			UIManager.put("Label.font",new FontUIResource(new Font("Dialog",Font.PLAIN,13)));
			UIManager.put("RadioButton.font",new FontUIResource(new Font("Dialog",Font.PLAIN,13)));
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
		} catch(Exception ee) {
			ee.printStackTrace();
		}	
		sensordialog=null;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}
	
	public SensorManager(Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		setTitle("Sensor Manager");
		sensorTable.getTableHeader().setReorderingAllowed(false);
		// a high click count keeps cells from being edited by ordinary clicks
		DefaultCellEditor te=(DefaultCellEditor)sensorTable.getCellEditor(0,0);
		te.setClickCountToStart(10);
		sensorTable.setCellEditor(te);
		
		// Both models in use are DefaultTableModel, whose column class is Object for every column,
		// so this renderer ends up covering all three columns.
		sensorTable.setDefaultRenderer(sensorTable.getColumnClass(0),new SensorTableCellRenderer());	 
		addWindowListener(new WindowAdapter() 
						{ 
							// System.exit here means closing the dialog ends the program, even
							// though initComponents set DISPOSE_ON_CLOSE.
							public void windowClosing(WindowEvent e) 
							{ System.exit(0); } 
						}
					);
		// Must run before the model is built, because the model is created from the data vector
		// that fetchSensors replaces.
		fetchSensors();
		Vector columnNames = new Vector(3); 
		columnNames.addElement("Name");
		columnNames.addElement("Address");
		columnNames.addElement("IP address");
		
		// Replaces the eight empty placeholder rows set up in initComponents with the discovered
		// sensors.
		DefaultTableModel sensorModel = new DefaultTableModel(data, columnNames);
		sensorTable.setModel(sensorModel);
		sensorTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		sensorTable.getSelectionModel().setAnchorSelectionIndex(0);
		sensorTable.getSelectionModel().setLeadSelectionIndex(0);
	
		closeButton.setMnemonic('C');
		propertiesButton.setMnemonic('P');
	}        
	/**
	 * Fills data with two fixed sample rows in the same three-cell layout that fetchSensors
	 * builds.
	 */
	private void dummyData()
	{
		data = new Vector();
		Vector data1 = new Vector(3);
		data1.addElement("Sensor 1");
		data1.addElement("11:22:33:44:55:66");
		data1.addElement("192.168.1.100");
		data.addElement(data1);
		Vector data2 = new Vector(3);
		data2.addElement("Sensor 2");
		data2.addElement("22:33:44:55:66:77");
		data2.addElement("192.168.1.101");
		data.addElement(data2);
	}
	
	/**
	 * Blocks its caller: showWindow() returns right after showing the wait window, discovery then
	 * runs inline, and the window is hidden only once every sensor has a row. An empty result
	 * prints a message and exits, so the dialog never shows an empty list.
	 */
	private void fetchSensors()
	{
		WaitWindow waitWindow = new WaitWindow("Discovering sensors in the Network. Please wait ...",this);
		waitWindow.setSize(500,100);
		waitWindow.showWindow();
		System.out.println("Discovering sensors in the Network.Please wait...\n\n");
		SensorManagerAPI.getInstance().discoverSensors();	
		Hashtable sensorDetails=SensorManagerAPI.getInstance().getDiscoveredSensors();
		if(sensorDetails.isEmpty()) {
			System.err.println("No Sensors discovered");
			System.exit(0);
		}
		// Row order follows the Hashtable's value iteration, not discovery order.
		Iterator sensorIterator=sensorDetails.values().iterator();
		data = new Vector(); 
		while(sensorIterator.hasNext())
		{
			SensorDetails sensor=(SensorDetails)sensorIterator.next();
			String ipAddress=sensor.getIPAddress();
			if(ipAddress !=null && !ipAddress.equals("0.0.0.0")) {
				System.out.println("Sensor found. \n" + sensor );
			} else {
				System.err.println("Unconfigured Sensor found. " + sensor);
			}
			Vector data1 = new Vector(3);
			data1.addElement(sensor.getName());
			data1.addElement(sensor.getMACAddress());
			data1.addElement(ipAddress);
			data.addElement(data1);
		}
		waitWindow.setVisible(false);
		waitWindow.dispose();
		
	}
	/**
	 * Places the scroll pane with the table in the centre of mainPanel with the Properties button
	 * and label below it, and puts Close in its own right-aligned panel at the bottom. pack sizes
	 * the dialog to its components, but main then sets a fixed 370x400.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		mainPanel = new JPanel();
		propertiesPanel = new JPanel();
		propertiesButton = new JButton();
		propertiesLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		sensorTable = new JTable();
		closePanel = new JPanel();
		closeButton = new JButton();
		
		getContentPane().setLayout(new BorderLayout(10, 10));
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		mainPanel.setLayout(new BorderLayout(10, 10));
		
		mainPanel.setBorder(new CompoundBorder(new EmptyBorder(new Insets(10, 10, 10, 10)),new BevelBorder(BevelBorder.RAISED)));
		
		
		propertiesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
	
		
		propertiesButton.setText("Properties ...");
		propertiesButton.addActionListener(new java.awt.event.ActionListener()
			{	public void actionPerformed(ActionEvent evt)
				{	
					propertiesButtonActionPerformed(evt);
				}
			}
		);
		
		propertiesPanel.add(propertiesButton);
		
		propertiesLabel.setText("Configure the selected Sensor");
		propertiesPanel.add(propertiesLabel);
		
		mainPanel.add(propertiesPanel, BorderLayout.SOUTH);
		
		sensorTable.setBorder(
        new EmptyBorder(new Insets(20, 10, 1,10)));
		// Placeholder of eight empty rows, replaced by the constructor once sensors are known.
		sensorTable.setModel(new DefaultTableModel(
		                                           new Object [][] {{null,null,null},{null,null,null,},{null,null,null}, {null,null,null}, {null,null,null}, {null,null,null}, {null,null,null}, {null,null,null}},
		                                           new String [] {"Name","Address","IP address"
		                                           				
		}));
		
		jScrollPane1.setViewportView(sensorTable);
		mainPanel.add(jScrollPane1, BorderLayout.CENTER);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		closePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		
		closeButton.setText("Close");
		closeButton.addActionListener(new java.awt.event.ActionListener()
			{	public void actionPerformed(ActionEvent evt)
				{	closeButtonActionPerformed(evt);
				}
			}
		);
		
		closePanel.add(closeButton);
		
		getContentPane().add(closePanel, BorderLayout.SOUTH);
		
		pack();
	}//GEN-END:initComponents
	
	private void closeButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
	{//GEN-HEADEREND:event_closeButtonActionPerformed
		// Close ends the whole program, not just the dialog.
		System.exit(0);
	}//GEN-LAST:event_closeButtonActionPerformed
	
	/**
	 * Shows the wait window on the event thread, then hands the lookup to a new thread so the
	 * event thread stays free. SensorPropertyAction hides and disposes the wait window on both of
	 * its paths.
	 */
	private void propertiesButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_propertiesButtonActionPerformed
	{//GEN-HEADEREND:event_propertiesButtonActionPerformed
		WaitWindow waitWindow = new WaitWindow("Fetching Sensor Details. Please wait ...",this);
		waitWindow.showWindow();
		SensorPropertyAction action = new SensorPropertyAction(waitWindow);
		final Thread actionThread = new Thread(action , "SensorPropertyAction-Thread");
		actionThread.start();
	}//GEN-LAST:event_propertiesButtonActionPerformed
	
	/**
	 * Gives classes in this package and subclasses access to the table and its selection.
	 */
	protected JTable getSensorTable()
	{
		return sensorTable;	
	}
	
	/**
	* @param args the command line arguments
	*/
	public static void main(String args[])
	{
		// This frame is never shown; it only owns the dialog and carries the icon.
		JFrame frame=new JFrame();
		frame.setIconImage(new ImageIcon("./images/adventneticon.jpg").getImage());
		sensordialog = new SensorManager(frame, true);
		sensordialog.setSize(370,400);
		centerWindow(sensordialog);
		// The dialog is modal, so show blocks here. Discovery has already finished inside the
		// constructor.
		sensordialog.show();
	}
	/**
	 * Runs off the event thread. With a selected row it opens a modal SensorDetailsDialog owned by
	 * a fresh hidden frame, and removes the wait window just before showing it. With no selection
	 * it shows an error message instead.
	 */
	class SensorPropertyAction implements Runnable 
	{
		JWindow window = null;
		SensorPropertyAction(JWindow window) 
		{
			this.window = window;
		}
		public void run() 
		{
			int selectedRow = sensorTable.getSelectedRow();
			if (selectedRow != -1) 
			{
				JFrame frame=new JFrame();
				frame.setIconImage(new ImageIcon("./images/adventneticon.jpg").getImage());
				JDialog dialog = new SensorDetailsDialog(frame,
				                        true , SensorManager.this);
				dialog.setSize(370,400);
				centerWindow(dialog);
				window.setVisible(false);
				window.dispose();
				// Blocks this worker thread until the details dialog closes; only then is the
				// temporary frame released.
				dialog.show();
				frame.dispose();
			} else 
			{
				JOptionPane.showMessageDialog(null,"No Sensor Selected. Kindly select a sensor from the list.","Sensor Manager Info", JOptionPane.ERROR_MESSAGE);
				window.setVisible(false);
				window.dispose();
			}
		}
	}
	
	/**
	 * Centres on the screen size cached at class load, so win must already have its final size.
	 * For example, a 370x400 dialog on a 1920x1080 screen lands at (775, 340).
	 */
	public static void centerWindow(Window win)
	{
		win.setLocation((screenSize.width - win.getSize().width) / 2 ,
		 (screenSize.height - win.getSize().height) / 2);
	}
	
}
