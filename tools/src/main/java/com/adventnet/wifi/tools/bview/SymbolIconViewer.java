/*
 * Shows a dialog for picking one icon image file: a list of icon set names on the left and a table
 * of that set's image paths, drawn as thumbnails, on the right. Choosing a set in the list
 * rebuilds the table model from the palette fetcher's set-to-files map, and the Open button copies
 * the path in the selected cell into selectedImagePath and hides the dialog. Cancel stores null
 * instead, so a caller reads getSelectedImagePath after the dialog closes to tell a choice from a
 * cancel. The first setVisible(true) builds the whole interface through init, and later calls
 * reuse it.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class SymbolIconViewer extends JDialog implements ParameterChangeListener
{
  /**
   * Set once init has run, even if building the interface threw, so later setVisible(true) calls
   * never build it twice.
   */
  private boolean initialized = false;
    private Applet applet = null;
    private boolean running = false;
    /**
     * These components stay null until initVariables runs, so the layout and listener methods must
     * only run after it.
     */
    JPanel Top = null;
    JSplitPane JSplitPane1 = null;
    JPanel JPanel2 = null;
    JScrollPane JScrollPane2 = null;
    JList imageSetCombo = null;
    JPanel JPanel4 = null;
    JScrollPane JScrollPane1 = null;
    JTable allTable = null;
    JScrollPane JScrollPane3 = null;
    JTable alertTable = null;
    JPanel JPanel1 = null;
    JButton okButton = null;
    JButton cancelButton = null;
    GridBagConstraints cons = new GridBagConstraints();
    Insets inset;
    private ParameterObject po = null;
	
	/**
	 * Starts as an empty string, becomes a file path after Open and null after Cancel.
	 */
	private String selectedImagePath = "";
	
	public String getSelectedImagePath()
	{
		return selectedImagePath;
	}

	
	
	/**
	 * Replaces the main table's model with the set's file paths in rows of columnCount cells, each
	 * 50 pixels high to fit the thumbnails, which the renderer caps at 40 pixels.
	 */
	public void LoadPallete(String setName)
	{
    allTable.setCellSelectionEnabled(true);
		allTable.setPreferredScrollableViewportSize(new Dimension(230, 401));
		allTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		allTable.setRowHeight(50);
		allTable.setModel(getIconsTableModel(setName));	
		allTable.setShowGrid(false);
   
	}
  
  /**
   * Needs a selected cell in allTable, because the row and column indexes read here go straight
   * into getValueAt.
   */
  public void doTableCellSelected()
  {
      int row = this.allTable.getSelectedRow();
      int col = this.allTable.getSelectedColumn();
      Object strObj = this.allTable.getModel().getValueAt(row, col);
      severityPallete((String)strObj);
  }
	
	
  /**
   * Fills alertTable with a single row of severity icons for the given icon path, using the same
   * cell sizing as the main table.
   */
  public void severityPallete(String iconName)
  {
    alertTable.setCellSelectionEnabled(true);
    alertTable.setPreferredScrollableViewportSize(new Dimension(230, 401));
    alertTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    alertTable.setRowHeight(50);
    alertTable.setModel(getSeverityIconsTableModel(iconName));		
    alertTable.setShowGrid(false);
  }//end of method
  
	
  /**
   * Cells per row in the main table and number of column headers in both tables; it must be set
   * before a set is loaded to take effect.
   */
  int columnCount = 5;
  
	public void setColumnCount(int c)
	{
		columnCount = c;
	}
	
  public int getColumnCount()
	{
		return columnCount;
	}
	
  /**
   * Builds an empty model when the set name is unknown to the fetcher.
   */
  private CustomSymbolIconTableModel getIconsTableModel(String setName)
  {
		Vector colNames = new Vector();
		for(int i = 0; i < columnCount; i++)
			colNames.addElement("");
		Vector vecRows = new Vector();
    // The palette fetcher is looked up with the same directory here and in init, so the set names
    // in the list match the keys of this map.
    Vector vecFileList = (Vector)PaletteIconFetcher.getInstance("./images/mapmaker/palette").getIconSetVsIconMap().get(setName);
    if(vecFileList == null)
		{
			return(new CustomSymbolIconTableModel(this,vecRows,colNames));
		}
		int count = vecFileList.size();
		// Cuts the flat file list into rows; with 12 files and 5 columns, i takes the values 0, 5
		// and 10, and the last row gets only paths 10 and 11.
		for(int i = 0; i < count; i = i + columnCount)
		{
			Vector vecCols = new Vector();
			for(int j = 0; j < columnCount; j++)
			{
				int k = i + j;
				try
				{
					String sf = (String)vecFileList.elementAt(k);
					vecCols.addElement(sf);
				}
				catch(Exception e)
				{
				}
					
			}
			vecRows.addElement(vecCols);
		}
			
		return(new CustomSymbolIconTableModel(this,vecRows,colNames));    
	}	
		
		
  /**
   * Column headers are numbered from 1 to columnCount, but the row always tries exactly five
   * entries, whatever columnCount is.
   */
  private CustomSymbolIconTableModel getSeverityIconsTableModel(String iconName)
  {
    Vector colNames = new Vector();
		for(int i = 0; i < columnCount; i++)
			colNames.addElement(""+(i+1));
		Vector vecRows = new Vector();
    
    Vector vecFileList = IconPalleteConfigParser.getInstance().getAllSeverityIcons(iconName);
    if(vecFileList == null)
		{
			return(new CustomSymbolIconTableModel(this,vecRows,colNames));
		}
		int count = vecFileList.size();
			// a single row of up to five severity icons
			Vector vecCols = new Vector();
			// Lists with fewer than five severity icons give a shorter row, because the
			// out-of-range lookups are caught and dropped.
			for(int j = 0; j < 5; j++)
			{
				try
				{
					String sf = (String)vecFileList.elementAt(j);
					vecCols.addElement(sf);
				}
				catch(Exception e)
				{
				}
					
			}
			vecRows.addElement(vecCols);
    
			
		return(new CustomSymbolIconTableModel(this,vecRows,colNames));    
  
    
  }   

    /**
     * Showing the dialog builds it on first use before it becomes visible, and hiding it only
     * clears the running flag, so the components and the last chosen path survive between
     * showings.
     */
    public void setVisible(boolean state)
    {
        if (state) {
            init();
            start();
        } else {
           stop();
        }
        super.setVisible(state);
    }

    /**
     * start and stop only flip the running flag; repeated calls in the same state do nothing.
     */
    public void stop()
    {
        if (!running)
            return;
        running = false;
    }

    public void start()
    {
        if (running)
            return;
        running = true;
    }

    public void init()
    {
        if(initialized)
            return;
        // Adds fixed pixel amounts to the packed size, which is small at this point because the
        // content pane is still empty.
        this.setSize(getPreferredSize().width + 588, getPreferredSize().height + 463);
        this.setTitle("Map Background Image Viewer");
    
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        // Order matters: the components are created first, then laid out, styled and wired to
        // listeners.
        try {
            initVariables();
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        } catch (Exception exception) {
            showStatus("Error in init method", exception);
        }
        initialized = true;
        // The selection listener is already attached, so selecting index 0 fires it and loads the
        // first set; the explicit LoadPallete call then loads that set once more.
        imageSetCombo.setModel(new DefaultComboBoxModel(PaletteIconFetcher.getInstance("./images/mapmaker/palette").getAllIconSetNames()));
        imageSetCombo.setSelectedIndex(0);
        LoadPallete((String)imageSetCombo.getSelectedValue());
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	java.awt.Dimension size = this.getSize();
        // Centers the dialog on screen, for example a 600 by 480 dialog on a 1920 by 1080 screen
        // goes to 660, 300.
        int x = (int)(screenSize.getWidth()/2.0 - size.getWidth()/2.0);
        int y = (int)(screenSize.getHeight()/2.0 - size.getHeight()/2.0);
	setLocation(x, y); 
        
        
        
    }

    /**
     * Looks up a value first in the parameter object, then in the applet if there is one,
     * otherwise through Utility; only URLPREFIX has a built-in default when every source returns
     * null.
     */
    public String getParameter(String info)
    {
        if(po != null && po.getParameter(info) != null)
            return (String)po.getParameter(info);
        String paramValue = null;
        if(applet != null)
            paramValue = applet.getParameter(info);
        else
            paramValue = (String)Utility.getParameter(info);
        if(paramValue == null && info.equals("URLPREFIX"))
            paramValue = "./projects/AdvMapMaker/xml";
        return paramValue;
    }

    public void setUpProperties()
    {
        try {
            // Style 0 is Font.PLAIN and text position 4 is SwingConstants.RIGHT.
            okButton.setFont(new Font("SansSerif", 0, 12));
            okButton.setHorizontalTextPosition(4);
            okButton.setText("Open");
        } catch (Exception exception) {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(okButton).toString(), exception);
        }
        try {
            cancelButton.setFont(new Font("SansSerif", 0, 12));
            cancelButton.setHorizontalTextPosition(4);
            cancelButton.setText("Cancel");
        } catch (Exception exception) {
            showStatus(new StringBuffer().append("Exception while setting properties for bean ").append(cancelButton).toString(), exception);
        }
    }

    public void initVariables()
    {
        // Keeps a parameter object supplied through setParameterObject before the first showing
        // and creates one only when none was given.
        if(po == null)
            po = new ParameterObject();
        Top = new JPanel();
        JSplitPane1 = new JSplitPane();
        JPanel2 = new JPanel();
        JScrollPane2 = new JScrollPane();
        imageSetCombo = new JList();
        JPanel4 = new JPanel();
        JScrollPane1 = new JScrollPane();
        // Both tables use the icon-drawing subclass, so each cell's path shows as an image rather
        // than text.
        allTable = new SymbolIconTable(this);
        JScrollPane3 = new JScrollPane();
        alertTable = new SymbolIconTable(this);
        JPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        initializeParameters();
    }

    public void setUpGUI(Container container)
    {
        container.add(Top, "Center");
        Top.setLayout(new BorderLayout(5, 5));
        Top.add(JSplitPane1, "Center");
        JSplitPane1.setLeftComponent(JPanel2);
        // The left pane holding the set list starts 118 pixels wide.
        JSplitPane1.setDividerLocation(118);
        JPanel2.setLayout(new BorderLayout(5, 5));
        JPanel2.add(JScrollPane2, "Center");
        JScrollPane2.getViewport().add(imageSetCombo);
	// Only the set list and allTable are placed in the split pane; alertTable is not added to any
	// container here.
	JSplitPane1.setRightComponent(allTable);
        Top.add(JPanel1, "South");
        // Alignment 1 is FlowLayout.CENTER, so the two buttons sit centered at the bottom.
        JPanel1.setLayout(new FlowLayout(1, 5, 5));
        JPanel1.add(okButton);
        JPanel1.add(cancelButton);

    }

    public void setUpConnections()
    {
        imageSetCombo_imageSetCombo_conn imageSetCombo_imageSetCombo_conn1 = new imageSetCombo_imageSetCombo_conn();
        imageSetCombo.addListSelectionListener(imageSetCombo_imageSetCombo_conn1);
        allTable_allTable_conn allTable_allTable_conn1 = new allTable_allTable_conn(this);
        allTable.addMouseListener(allTable_allTable_conn1);
        okButton_okButton_conn okButton_okButton_conn1 = new okButton_okButton_conn();
        okButton.addActionListener(okButton_okButton_conn1);
        cancelButton_cancelButton_conn cancelButton_cancelButton_conn1 = new cancelButton_cancelButton_conn();
        cancelButton.addActionListener(cancelButton_cancelButton_conn1);
	}

    public void showStatus(String message)
    {
        System.out.println(new StringBuffer().append("Internal Error :").append(message).toString());
    }

    public void showStatus(String message, Exception ex)
    {
        System.out.println(new StringBuffer().append("Internal Error :").append(message).toString());
        ex.printStackTrace();
    }

    public void setProperties(Properties props)
    {
        if(po != null)
            po.setParameters(props);
    }

    /**
     * Registers this dialog for parameter changes; destroy removes the same listener.
     */
    private void initializeParameters()
    {
        if(po != null)
            po.addParameterChangeListener(this);
    }

    public void destroy()
    {
        if(po != null)
            po.removeParameterChangeListener(this);
    }

    public void setParameterObject(ParameterObject po)
    {
        this.po = po;
    }

    public void parameterChanged(ParameterObject parameterobject)
    {
    }

    public SymbolIconViewer(JFrame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        pack();
    }
    
    public SymbolIconViewer()
    {
        pack();
    }

    public SymbolIconViewer(Applet applet)
    {
        this.applet = applet;
        pack();
        // Mode 2 is DISPOSE_ON_CLOSE, so closing the window frees the dialog instead of only
        // hiding it.
        setDefaultCloseOperation(2);
    }
  

	class okButton_okButton_conn
            implements ActionListener, Serializable
    {
        /**
         * With no cell selected the click does nothing and the dialog stays open.
         */
        public void actionPerformed(ActionEvent actionevent)
        {
			int row = allTable.getSelectedRow();
			int col = allTable.getSelectedColumn();
			if(row < 0 || col < 0)
				return;
			Object strObj = allTable.getModel().getValueAt(row, col);
			selectedImagePath = (String)strObj;
			setVisible(false);
        }

    }

    class cancelButton_cancelButton_conn
            implements ActionListener, Serializable
    {

        public void actionPerformed(ActionEvent actionevent)
        {
			// Null, unlike the initial empty string, tells the caller the dialog was dismissed
			// without a choice.
			selectedImagePath = null;
            setVisible(false);
        }

    }

	static class SymbolIconTable extends JTable 
	{
		private final SymbolIconViewer viewer;

		public SymbolIconTable(SymbolIconViewer viewer) {
			this.viewer = viewer;
		}

		/**
		 * Returns a new renderer for every cell, so the border set for a selected cell cannot
		 * carry over into cells drawn later.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) 
		{
			return(new CustomSymbolIconTableCellRenderer(viewer));
		}
	}

	static class CustomSymbolIconTableModel extends DefaultTableModel
	{
		private final SymbolIconViewer viewer;

		public CustomSymbolIconTableModel(SymbolIconViewer viewer, Vector v, Vector c)
		{
			super(v,c);
			this.viewer = viewer;
		}
			
		/**
		 * Makes every cell read-only, so a double click selects a cell instead of opening a text
		 * editor over the path.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return(false);
		}

	}//end CustomSymbolIconTableModel


	static class CustomSymbolIconTableCellRenderer extends DefaultTableCellRenderer
	{
		private final SymbolIconViewer viewer;

		CustomSymbolIconTableCellRenderer(SymbolIconViewer viewer)
		{
			super();
			this.viewer = viewer;
		}
			
		/**
		 * Treats the cell value as a file path, loads it as an image and shows it centered with
		 * the path as the tooltip; null cells come back with no icon or tooltip changes.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if(value != null)
			{
				setVerticalAlignment(JLabel.CENTER);
				setHorizontalAlignment(JLabel.CENTER);
				setVerticalTextPosition(JLabel.BOTTOM);
				setHorizontalTextPosition(JLabel.CENTER); 
				String str = (String) value;
				try
				{
					URL url = (new File(str)).toURL();
					if(url != null)
					{
						ImageIcon icon = new ImageIcon(url);
						int width = icon.getIconWidth();
						int height = icon.getIconHeight();                                              
						boolean toScale = false;
						// Each side is capped at 40 pixels on its own, so a 64 by 32 image is
						// drawn at 40 by 32 and loses its proportions.
						if(width > 40) 
						{
							toScale = true;
							width = 40;                                                 
						}
						if(height > 40)
						{
							toScale = true;
							height = 40;
						}
						if(toScale)
						{
							Image img = icon.getImage();
							//return a scaled version of the image
							Image newImage = img.getScaledInstance(width, height, Image.SCALE_DEFAULT);
							setIcon(new ImageIcon(newImage));
						}
						else
						{
							setIcon(icon);
						}
						// Uses the unscaled icon's size even when a scaled copy was set.
						setSize(icon.getIconWidth(), icon.getIconHeight()); 
					}                                               	
				}//end try
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// The base renderer's selection colors are not applied here, so a blue border is
				// the only sign of selection.
				if(isSelected)
					setBorder(BorderFactory.createMatteBorder(2,2,2,2,Color.blue));
				setToolTipText(str);
			}
			return(this);
		}	
	}
    	
		class imageSetCombo_imageSetCombo_conn implements ListSelectionListener, Serializable
	    {
	        /**
	         * Loading a new set also clears the severity table, so it never shows icons from the
	         * previous set.
	         */
	        public void valueChanged(ListSelectionEvent listselectionevent)
	        {
	            Object selected = imageSetCombo.getSelectedValue();
	            if(selected == null)
	                return;
	            LoadPallete(selected.toString());
							alertTable.setModel(new DefaultTableModel());	
	        }
	    }
	
	/**
	 * Copies every argument into the shared cons object, which keeps these values until the next
	 * call overwrites them.
	 */
	public void setConstraints(int cnsx, int cnsy, int cntw, int cnth, double cwx, double cwy, int anc, int fil, Insets ins, int pdx, int pdy)
	{
		cons.gridx = cnsx;
		cons.gridy = cnsy;
		cons.gridwidth = cntw;
		cons.gridheight = cnth;
		cons.weightx = cwx;
		cons.weighty = cwy;
		cons.anchor = anc;
		cons.fill = fil;
		cons.insets = ins;
		cons.ipadx = pdx;
		cons.ipady = pdy;
	}
	   
	static class allTable_allTable_conn extends MouseAdapter implements Serializable
    {
        private final SymbolIconViewer viewer;
	
        allTable_allTable_conn(SymbolIconViewer viewer)
        {
            this.viewer = viewer;
        }

       public void mouseClicked(MouseEvent mouseevent)
	    {
	    }
    }
    
}
