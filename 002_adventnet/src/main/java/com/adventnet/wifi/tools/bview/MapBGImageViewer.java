/*
 * Dialog for browsing background images, which are grouped in named sets, and picking one. The
 * first time the dialog is shown, init builds the components, wires the listeners and fills the
 * set combo from the PaletteIconFetcher for "./images/mapmaker/background". Choosing a set refills
 * the image list, and selecting an image loads that file into the preview label. Open stores the
 * selected list value and hides the dialog, while Cancel clears it. Callers read the result
 * through getSelectedImagePath once the dialog is hidden. Parameters are looked up in a
 * ParameterObject first, then in the applet or Utility.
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
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MapBGImageViewer extends JDialog implements ParameterChangeListener
{
    //---------------------Data Member Starts--------------------------
    private boolean initialized = false;

    /**
     * Set only by the applet constructor. When it is non-null, getParameter reads from it instead
     * of Utility.
     */
    private Applet applet = null;

    /**
     * Flipped by start and stop. Each call returns early when the flag already has the target
     * value.
     */
    private boolean running = false;

    JPanel Top = null;

    JSplitPane JSplitPane1 = null;

    JScrollPane JScrollPane2 = null;

    JLabel imageViewLabel = null;

    JPanel JPanel2 = null;

    JScrollPane JScrollPane1 = null;

    JList imageList = null;

    JPanel JPanel3 = null;

    JComboBox imageSetCombo = null;

    JPanel JPanel1 = null;

    JButton okButton = null;

    JButton cancelButton = null;

    /**
     * One shared constraints object. setConstraints overwrites every field before each GridBag
     * add, so earlier values never leak into the next add.
     */
    GridBagConstraints cons = new GridBagConstraints();

    Insets inset;

    /**
     * Checked before the applet or Utility. initVariables creates an empty one only if
     * setParameterObject has not supplied one.
     */
    private ParameterObject po = null;
    
    /**
     * Empty means cancelled or never confirmed. Open stores the list selection, which is null if
     * nothing is selected. Showing the dialog and Cancel reset it to empty.
     */
    private String selectedImagePath = "";
    //-----------------DataMember Ends---------------------------------

    
    
    
    public String getSelectedImagePath(){
    	return selectedImagePath;
    }
    
    
    /**
     * Showing clears the previous result before init, so a path from an earlier use is never
     * returned. Hiding, including from the Open and Cancel handlers, calls stop before the
     * superclass hides the window.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
        	
        	selectedImagePath = "";
        	init();
            start();
        } else
        {
            stop();
        }

        super.setVisible(visible);
    }

    public void stop()
    {
        if (!running)
        {
            return;
        }

        running = false;
    }

    public void start()
    {
        if (running)
        {
            return;
        }

        running = true;
    }

    /**
     * Runs its body once; later calls return at once. The order matters: initVariables creates the
     * components, setUpGUI lays them out, setUpProperties styles them, and setUpConnections
     * attaches the listeners. An exception in that block is printed, and initialized is still set,
     * so the build is not retried.
     */
    public void init()
    {
        if (initialized)
        {
            return;
        }

        // The constructors call pack while the dialog is still empty. The final size is therefore
        // that small preferred size plus 588 by 463 pixels.
        setSize(getPreferredSize().width+588, getPreferredSize().height+463);
        setTitle("Map Background Image Viewer");

        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        try
        {
            initVariables();
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        }

        catch (Exception ex)
        {
            showStatus("Error in init method", ex);
        }

        initialized = true;
        // Built with a non-empty set of names, the new combo model starts with its first name
        // selected. The populateBgImages call that follows fills the list for that set.
        imageSetCombo.setModel(new DefaultComboBoxModel(PaletteIconFetcher.getInstance("./images/mapmaker/background").getAllIconSetNames()));
        populateBgImages();
        
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = this.getSize();
        // This centers the dialog on screen. For example, a 1920x1080 screen and a 600x500 dialog
        // give x = 960 - 300 = 660 and y = 540 - 250 = 290.
        int x = (int) ((screenSize.getWidth() / 2) - (size.getWidth() / 2));
        int y = (int) ((screenSize.getHeight() / 2) - (size.getHeight() / 2));
        this.setLocation(x,y);

    }
    
    /**
     * Looks up the Vector of image paths stored under the currently selected set name and gives it
     * to the list as its data.
     */
    public void populateBgImages(){
    	String imageSetName = (String)imageSetCombo.getSelectedItem();
    	Vector vec = (Vector)PaletteIconFetcher.getInstance("./images/mapmaker/background").getIconSetVsIconMap().get(imageSetName);
    	imageList.setListData(vec);
    }
    
    /**
     * Treats the selected list value as a file path, converts it to a URL and shows it as the
     * label's icon. When the selection is cleared, the value is null, new File(null) throws, and
     * the catch swaps the icon for the failure text.
     */
    public void showImage(){
    	try{
    		imageViewLabel.setText("");
    		String imgName = (String)imageList.getSelectedValue();
            URL url = new File(imgName).toURL();
            imageViewLabel.setIcon(new ImageIcon(url));
            
            
    	}catch(Exception e){
    		imageViewLabel.setIcon(null);
    		imageViewLabel.setText("Unable to show this image");
    	}
    	
    }

    /**
     * Lookup order is the ParameterObject value if non-null, then the applet parameter, or Utility
     * when there is no applet. Only URLPREFIX has a fallback: if both sources give null, it
     * returns "./projects/AdvMapMaker/xml". Any other missing name returns null.
     */
    public String getParameter(String input)
    {
        if (((po != null) && (po.getParameter(input) != null)))
        {
            return (String) po.getParameter(input);
        }

        String value = null;

        if (applet != null)
        {
            value = applet.getParameter(input);
        }

        else
        {
            value = (String) Utility.getParameter(input);
        }

        if ((value == null) && (input.equals("URLPREFIX")))
        {
            value = "./projects/AdvMapMaker/xml";
        }

        return value;
    }

    /**
     * Each component is styled in its own try block, so a failure on one still lets the rest be
     * styled. In these calls, 0 is SwingConstants.CENTER or Font.PLAIN, and 4 is
     * SwingConstants.RIGHT.
     */
    public void setUpProperties()
    {
        try
        {
            imageViewLabel.setFont(new Font("SansSerif", 0, 12));
            imageViewLabel.setForeground(new Color(-16777216));
            imageViewLabel.setHorizontalAlignment(0);
            imageViewLabel.setHorizontalTextPosition(0);
        }

        catch (Exception ex)
        {
            showStatus(
                "Exception while setting properties for bean " + imageViewLabel, ex);
        }

        try
        {
            imageSetCombo.setFont(new Font("SansSerif", 0, 12));
        }

        catch (Exception ex)
        {
            showStatus(
                "Exception while setting properties for bean " + imageSetCombo, ex);
        }

        try
        {
            okButton.setFont(new Font("SansSerif", 0, 12));
            okButton.setHorizontalTextPosition(4);
            okButton.setText("Open");
        }

        catch (Exception ex)
        {
            showStatus("Exception while setting properties for bean " + okButton, ex);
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

    /**
     * Must run before setUpGUI, because every component field set here is null until then. An
     * externally supplied ParameterObject is kept rather than replaced.
     */
    public void initVariables()
    {
        if (po == null)
        {
            po = new ParameterObject();
        }

        Top = new JPanel();
        JSplitPane1 = new JSplitPane();
        JScrollPane2 = new JScrollPane();
        imageViewLabel = new JLabel();
        JPanel2 = new JPanel();
        JScrollPane1 = new JScrollPane();
        imageList = new JList();
        imageList.setCellRenderer(new MyCellRenderer());
        
        JPanel3 = new JPanel();
        imageSetCombo = new JComboBox();
        JPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        // Registration happens only here, which runs once. A ParameterObject passed in after the
        // first show is never listened to.
        initializeParameters();
    }

    /**
     * Left side of the split: the set combo above the scrollable image list. Right side: the
     * scrollable preview label. Open and Cancel sit centered along the bottom.
     */
    public void setUpGUI(Container container)
    {
        container.add(Top, "Center");
        Top.setLayout(new BorderLayout(5, 5));
        Top.add(JSplitPane1, "Center");
        JSplitPane1.setRightComponent(JScrollPane2);
        JScrollPane2.getViewport().add(imageViewLabel);
        JSplitPane1.setLeftComponent(JPanel2);
        JSplitPane1.setDividerLocation(133);
        JPanel2.setLayout(new BorderLayout(5, 5));
        JPanel2.add(JScrollPane1, "Center");
        JScrollPane1.getViewport().add(imageList);
        JPanel2.add(JPanel3, "North");
        JPanel3.setLayout(new GridBagLayout());
        inset = new Insets(5, 5, 5, 5);
        // Column 0, row 0, horizontal weight 1, anchor 10 (GridBagConstraints.CENTER) and fill 2
        // (HORIZONTAL), so the combo stretches across the panel width.
        setConstraints(0, 0, 1, 1, 1, 0, 10, 2, inset, 0, 0);
        JPanel3.add(imageSetCombo, cons);
        Top.add(JPanel1, "South");
        JPanel1.setLayout(new FlowLayout(1, 5, 5));
        JPanel1.add(okButton);
        JPanel1.add(cancelButton);
    }

    /**
     * Wires four listeners: the set combo refills the list, list selection refreshes the preview,
     * and Open and Cancel set the result and hide the dialog.
     */
    public void setUpConnections()
    {
        imageSetCombo_imageSetCombo_conn imageSetCombo_imageSetCombo_conn1 =
            new imageSetCombo_imageSetCombo_conn();
        imageSetCombo.addItemListener(imageSetCombo_imageSetCombo_conn1);
        okButton_okButton_conn okButton_okButton_conn1 =
            new okButton_okButton_conn();
        okButton.addActionListener(okButton_okButton_conn1);
        cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 =
            new cancelButton_cancelButton_conn();
        cancelButton.addActionListener(cancelButton_cancelButton_conn1);
        
        imageList_imageList_conn imageList_imageList_conn1 =
            new imageList_imageList_conn();
        imageList.addListSelectionListener(imageList_imageList_conn1);
        
    }

    public void showStatus(String message)
    {
        System.out.println("Internal Error :" + message);
    }

    public void showStatus(String message, Exception ex)
    {
        System.out.println("Internal Error :" + message);
        ex.printStackTrace();
    }

    /**
     * Ignored while po is null, that is, before the first show unless setParameterObject was
     * called.
     */
    public void setProperties(Properties props)
    {
        if (po != null)
        {
            po.setParameters(props);
        }
    }

    private void initializeParameters()
    {
        if (po != null)
        {
            po.addParameterChangeListener(this);
        }
    }

    /**
     * Only unregisters this dialog from the ParameterObject. The components are left as they are.
     */
    public void destroy()
    {
        if (po != null)
        {
            po.removeParameterChangeListener(this);
        }
    }

    public void setParameterObject(ParameterObject paramObj)
    {
        po = paramObj;
    }

    /**
     * Parameter changes are received but have no effect on the dialog.
     */
    public void parameterChanged(ParameterObject paramObj)
    {
    }

    public MapBGImageViewer(JFrame parent, String title)
    {
        // Modal: setVisible(true) blocks the caller until Open or Cancel hides the dialog.
        super(parent, title, true);
        pack();
    }

    public MapBGImageViewer()
    {
        pack();
    }

    public MapBGImageViewer(Applet applet)
    {
        this.applet = applet;
        pack();
        // Only this constructor disposes the window when the title-bar close button is used.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight,
                               double weightx, double weighty, int anchor, int fill,
                               Insets i, int ipadx, int ipady)
    {
        cons.gridx = gridx;
        cons.gridy = gridy;
        cons.gridwidth = gridwidth;
        cons.gridheight = gridheight;
        cons.weightx = weightx;
        cons.weighty = weighty;
        cons.anchor = anchor;
        cons.fill = fill;
        cons.insets = i;
        cons.ipadx = ipadx;
        cons.ipady = ipady;
    }

    class imageSetCombo_imageSetCombo_conn implements ItemListener, Serializable
    {
        /**
         * Fires for both the deselected and the selected item, so the list may be rebuilt twice
         * per change.
         */
        public void itemStateChanged(ItemEvent arg0)
        {
            populateBgImages();
        }
    }
    
    class imageList_imageList_conn implements ListSelectionListener, Serializable
    {
        public void valueChanged(ListSelectionEvent arg0)
        {
        	showImage();
        	
        	
        }
    }
    
    
    class okButton_okButton_conn implements ActionListener, Serializable
    {
        public void actionPerformed(ActionEvent arg0)
        {
            // Null when no image is selected, so callers can get null as well as the empty string.
            selectedImagePath = (String)imageList.getSelectedValue();
            MapBGImageViewer.this.setVisible(false);
        }
    }
    
    
    class cancelButton_cancelButton_conn implements ActionListener, Serializable
    {
        public void actionPerformed(ActionEvent arg0)
        {
        	// Empty string marks a cancelled choice, matching the value set when the dialog is
        	// shown.
        	selectedImagePath = "";
            MapBGImageViewer.this.setVisible(false);
        }
    }
}
