/*
 * Shows the RF sensors found by native discovery in a single-selection table inside a dialog, and
 * opens a details dialog for the selected row. The constructor builds placeholder widgets,
 * discovers sensors into the shared data vector, and only then swaps in a table model built from
 * that vector. The Properties button runs its work on a separate thread behind a wait window.
 * Closing the dialog in any way, or finding no sensors, ends the whole process through
 * System.exit.
 */
package com.adventnet.wifi.tools.rf;

import com.adventnet.wifi.topology.server.rf.SensorDetails;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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

/**
 * A Sensor Manager which displays all RF sensors discovered in the network.
 * The user can view and configure the properties of a selected RF sensor.
 */
public class SensorManager extends javax.swing.JDialog {

    /**
     * Steps run in a fixed order: widgets must exist before the table is tuned, and fetchSensors
     * must fill data before the model at the end is built from it.
     */
    public SensorManager(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setTitle("Sensor Manager");

        /* Keep the columns in their fixed order. */
        sensorTable.getTableHeader().setReorderingAllowed(false);

        /* Reset the click count value from 1 to 10 so that editable cell does not respond over single click */
        DefaultCellEditor te = (DefaultCellEditor) sensorTable.getCellEditor(0, 0);
        // Ten clicks are needed to start editing, so single and double clicks only select a row
        // and do not open the text editor.
        te.setClickCountToStart(10);
        sensorTable.setCellEditor(te);

        // A DefaultTableModel reports Object for every column, so this renderer covers all three
        // columns.
        sensorTable.setDefaultRenderer(sensorTable.getColumnClass(0), new SensorTableCellRenderer());


        // The default close operation would only dispose the dialog; this listener ends the
        // process instead, matching the Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                System.exit(0);
            }
        });

        // This may call System.exit before the dialog is ever shown, when discovery returns no
        // sensors.
        fetchSensors();


        Vector columnNames = new Vector(3);
        columnNames.addElement("Name");
        columnNames.addElement("Address");
        columnNames.addElement("IP address");

        // The model takes the row vectors in data directly, so its row order is the Hashtable
        // iteration order from fetchSensors, not discovery order.
        DefaultTableModel sensorModel = new DefaultTableModel(data, columnNames);

        sensorTable.setModel(sensorModel);
        /* Don't allow multiple rows to be selected. Always have one row selected */
        sensorTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // These calls set only the anchor and lead indexes and select no row, so the properties
        // action still checks for an empty selection.
        sensorTable.getSelectionModel().setAnchorSelectionIndex(0);
        sensorTable.getSelectionModel().setLeadSelectionIndex(0);

        //Hot keys
        closeButton.setMnemonic('C');

        propertiesButton.setMnemonic('P');
    }

    private void dummyData() {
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
     * Discovers the sensors through the native API and fills the table data
     * with the name, MAC address and IP address of each sensor.
     * Exits the application when no sensor is discovered.
     */
    private void fetchSensors() {

        System.out.println("Discovering sensors in the Network.Please wait...\n\n");

        // Discovery fills the singleton's hash through discoverSensorCallback, keyed by MAC
        // address; a repeated MAC keeps its first entry, so each sensor yields one row.
        SensorManagerAPI.getInstance().discoverSensors();
        Hashtable sensorDetails = SensorManagerAPI.getInstance().getDiscoveredSensors();

        // This check runs before data is replaced, so on an empty result the placeholder rows are
        // never swapped out before exit.
        if (sensorDetails.isEmpty()) {
            System.err.println("No Sensors discovered");
            System.exit(0);
        }
        Iterator sensorEnum = sensorDetails.values().iterator();
        data = new Vector();
        while (sensorEnum.hasNext()) {
            SensorDetails sensor = (SensorDetails) sensorEnum.next();
            String ipAddress = sensor.getIPAddress();
            // A null address or the all-zero address marks an unconfigured sensor; such sensors
            // are still added to the table and only reported to standard error.
            if ((ipAddress != null) && !ipAddress.equals("0.0.0.0")) {
                System.out.println("Sensor found. \n" + sensor);
            } else {
                System.err.println("Unconfigured Sensor found. " + sensor);
            }

            // Element order must match the column names built in the constructor: name, MAC
            // address, IP address.
            Vector data1 = new Vector(3);
            data1.addElement(sensor.getName());
            data1.addElement(sensor.getMACAddress());
            data1.addElement(ipAddress);
            data.addElement(data1);
        }

        return;
    }

    private void initComponents() {
        mainPanel = new JPanel();
        propertiesPanel = new JPanel();
        propertiesButton = new JButton();
        propertiesLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        sensorTable = new JTable();
        closePanel = new JPanel();
        closeButton = new JButton();

        getContentPane().setLayout(new BorderLayout(10, 10));

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        mainPanel.setLayout(new BorderLayout(10, 10));

        // Ten pixels of empty space sit outside the raised bevel, so the bevel is inset from the
        // dialog edge.
        mainPanel.setBorder(new CompoundBorder(new EmptyBorder(new Insets(10, 10, 10, 10)), new BevelBorder(BevelBorder.RAISED)));
        propertiesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        propertiesButton.setText("Properties ...");
        propertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                propertiesButtonActionPerformed(evt);
            }
        });

        propertiesPanel.add(propertiesButton);

        propertiesLabel.setText("Configure the selected Sensor");
        propertiesPanel.add(propertiesLabel);

        mainPanel.add(propertiesPanel, BorderLayout.SOUTH);

        sensorTable.setBorder(new EmptyBorder(new Insets(20, 10, 1, 10)));
        // These eight empty rows are placeholders; the constructor replaces this whole model once
        // sensors are discovered.
        sensorTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String[]{
                    "Name", "Address", "IP address"
                }));
        jScrollPane1.setViewportView(sensorTable);

        mainPanel.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        closePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

        closeButton.setText("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        closePanel.add(closeButton);

        getContentPane().add(closePanel, BorderLayout.SOUTH);

        // The size computed here is overridden by the fixed 370 by 400 set in main.
        pack();
    }

    /**
     * Exit the application
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Invoke the Sensor Properties Dialog
     */
    private void propertiesButtonActionPerformed(ActionEvent evt) {
        // The wait window is shown on the event thread, and the slow work runs on a new thread so
        // this handler returns and the window can paint.
        WaitWindow waitWindow = new WaitWindow("Fetching Sensor Details. Please wait ...");
        waitWindow.showWindow();
        SensorPropertyAction action = new SensorPropertyAction(waitWindow);
        Thread actionThread = new Thread(action, "SensorPropertyAction-Thread");
        actionThread.start();

    }

    /**
     * Returns the live table, so callers see its current model and selection rather than a copy.
     */
    protected JTable getSensorTable() {
        return sensorTable;
    }

    public static void main(String args[]) {

        // The hidden frame only carries the window icon as the modal dialog's owner.
        JFrame frame = new JFrame();
        ImageIcon imageIcon = new ImageIcon("./images/adventneticon.jpg");
        frame.setIconImage(imageIcon.getImage());

        sensorDialog = new SensorManager(frame, true);
        sensorDialog.setSize(370, 400);
        centerWindow(sensorDialog);
        // The dialog is modal, so this call blocks until it closes; in practice the process ends
        // through System.exit.
        sensorDialog.show();

    }
    /* sensor details in a vector */
    public Vector data = new Vector();
    /* the sensor dialog */
    private static SensorManager sensorDialog = null;
    /* the screen size, used to center windows */
    public static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    static {
        // The fonts are put into UIManager before the look and feel is set; any failure is only
        // printed and the default look and feel stays.
        try {
            //Set the UI fonts and the system look and feel
            UIManager.put("Button.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 13)));
            UIManager.put("Label.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 13)));
            UIManager.put("RadioButton.font", new FontUIResource(new Font("Dialog", Font.PLAIN, 13)));
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * The window must already have its final size. Example: on a 1280 by 1024 screen a 370 by 400
     * dialog goes to (455, 312); a window larger than the screen gets negative coordinates. The
     * screen size is read once at class load.
     */
    public static void centerWindow(Window win) {
        win.setLocation((screenSize.width - win.getSize().width) / 2,
                (screenSize.height - win.getSize().height) / 2);
    }
    private JPanel closePanel;
    private JPanel mainPanel;
    private JPanel propertiesPanel;
    private JScrollPane jScrollPane1;
    private JButton closeButton;
    private JButton propertiesButton;
    private JLabel propertiesLabel;
    private JTable sensorTable;

    /**
     * This class is used to view the properties of a Sensor.
     */
    class SensorPropertyAction implements Runnable {

        /**
         * The wait window shown by the Properties handler; run hides and disposes it on both
         * paths.
         */
        JWindow window = null;

        SensorPropertyAction(JWindow window) {
            this.window = window;
        }

        public void run() {
            // The row is read when the thread starts, not at button press.
            int selectedRow = sensorTable.getSelectedRow();

            if (selectedRow != -1) { //selected valid sensor row

                JFrame frame = new JFrame();
                ImageIcon imageIcon = new ImageIcon("./images/adventneticon.jpg");

                frame.setIconImage(imageIcon.getImage());
                // The manager itself is passed to the details dialog along with a fresh hidden
                // frame that owns it.
                JDialog dialog = new SensorDetailsDialog(frame, true, SensorManager.this);
                dialog.setSize(370, 400);

                centerWindow(dialog);
                // The wait window is removed before the modal dialog opens, because show blocks
                // until that dialog is closed.
                window.setVisible(false);
                window.dispose();
                dialog.show();
                // The temporary owner frame is released only after the details dialog has closed.
                frame.dispose();

            } else {

                /* Since no sensor row was selected, show the message dialog. */
                JOptionPane.showMessageDialog(null, "No Sensor Selected. Kindly select a sensor from the list.", "Sensor Manager Info", JOptionPane.ERROR_MESSAGE);
                // The wait window stays up until the modal message is dismissed.
                window.setVisible(false);
                window.dispose();
            }
        }
    }
}
