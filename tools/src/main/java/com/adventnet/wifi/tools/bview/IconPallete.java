/*
 * A panel that shows one icon set at a time as a grid of file entries, with a combo box to switch
 * sets. Set names and file lists come from the shared IconPalleteConfigParser instance.
 * Construction runs init, which builds the components, fills the combo with the set names and
 * loads the first set. Choosing a set in the combo or changing the column count rebuilds the table
 * model; the table, scroll pane and mouse listener are reused. A double click on a cell reports
 * the set name, cell value, row and column to every registered IconSelectionListener, in the order
 * they were added.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IconPallete extends JPanel implements ParameterChangeListener {

    private boolean initialized = false;
    private Applet applet = null;
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel1 = null;
    JComboBox iconSetNameCombo = null;
    JPanel mainPanel = null;
    GridBagConstraints cons = new GridBagConstraints();
    Insets inset;
    private ParameterObject po = null;
    /**
     * A single instance, so the remove-then-add in LoadPallete leaves exactly one registration on
     * the table.
     */
    MouseListenerImpl impl = new MouseListenerImpl(this);
    JScrollPane scrollPane = new JScrollPane();
    /**
     * Created once; each reload only gives it a new model.
     */
    IconTable jtable = new IconTable();

    public IconPallete() {
        this.init();
    }

    /**
     * Loads the first configured set, or nothing when the configuration lists no sets.
     */
    public void LoadPallete() {
        Vector v = IconPalleteConfigParser.getInstance().getAllIconSetNames();
        if (v.size() > 0) {
            LoadPallete((String) v.elementAt(0));
        }
    }

    public void LoadPallete(String setName) {
        jtable.setCellSelectionEnabled(true);
        // register the double-click listener only once, however often the pallete is reloaded
        jtable.removeMouseListener(impl);
        jtable.addMouseListener(impl);
        jtable.setPreferredScrollableViewportSize(new Dimension(230, 401));
        jtable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jtable.setRowHeight(50);
        // A new model is built from the current columnCount each time.
        jtable.setModel(getIconsTableModel(setName));
        jtable.setShowGrid(false);
        mainPanel.setLayout(new BorderLayout(5, 5));
        // Adding the same scroll pane again moves it within mainPanel rather than duplicating it,
        // because a component has only one parent.
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        scrollPane.getViewport().add(jtable);
    }

    /**
     * Listeners are kept in the order they were added; a listener added twice is called twice.
     */
    private Vector vecListeners = new Vector();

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
        // Widens the preferred size before layout by 230 by 401 pixels, the same panel size that
        // setSize applies at the end of init.
        this.setPreferredSize(new Dimension(getPreferredSize().width + 230, getPreferredSize().height + 401));
        this.setSize(this.getPreferredSize());
        Container container = this;
        container.setLayout(new BorderLayout());
        try {
            initVariables();
            setUpGUI(container);
            setUpProperties();
            setUpConnections();
        } catch (Exception ex) {
            // Build errors are only logged; initialized is still set, and the combo and table
            // loading below still runs.
            showStatus("Error in init method", ex);
        }
        initialized = true;
        Vector vec = IconPalleteConfigParser.getInstance().getAllIconSetNames();
        // The combo lists the set names in configuration-file order, matching the set that
        // LoadPallete() picks first.
        iconSetNameCombo.setModel(new DefaultComboBoxModel(vec));
        LoadPallete();
        setSize(230, 401);
    }

    String path = "/home/user/images/";

    /**
    * Gets parameter value to which the specified key is mapped in a parameter object.
    * First tries to get the parameter from the parameter object (po) which holds all the parameters with its current values.
    * If the parameter is not present, gets the parameter from the applet or application.
    * <p>
    * @param key the key
    * @return returns the parameter value
    */
    public String getParameter(String key) {
        String value = null;
        if (po != null && po.getParameter(key) != null) {
            value = (String) po.getParameter(key);
            return (value);
        }
        value = null;
        if (applet != null) {
            value = applet.getParameter(key);
        } else {
            value = (String) Utility.getParameter(key);
        }
        // Only URLPREFIX has a built-in fallback; a non-null value from po is returned at once and
        // must be a String.
        if (value == null && key.equals("URLPREFIX")) {
            value = "./projects/AdvMapMaker/xml";
        }
        return value;
    }

    public void addIconSelectionListener(IconSelectionListener listener) {
        vecListeners.addElement(listener);
    }

    /**
     * Icons per table row; setColumnCount changes it and reloads the table.
     */
    int columnCount = 3;

    /**
     * The count must be positive; with 0 the row loop in getIconsTableModel never advances.
     * Changing it reloads the set currently selected in the combo, or the first set when none is.
     */
    public void setColumnCount(int c) {
        columnCount = c;
        Object selected = iconSetNameCombo != null ? iconSetNameCombo.getSelectedItem() : null;
        if (selected != null) {
            this.LoadPallete((String) selected);
        } else {
            this.LoadPallete();
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Splits the set's file list into rows of columnCount entries. Example: 7 files with 3 columns
     * give the rows [f0, f1, f2], [f3, f4, f5] and [f6]. In the last row, elementAt past the end
     * throws and the catch skips it, so that row is simply shorter.
     */
    private CustomIconTableModel getIconsTableModel(String setName) {

        Vector colNames = new Vector();
        for (int i = 0; i < columnCount; i++) {
            colNames.addElement("");
        }

        Vector vecRows = new Vector();

        Vector vecFileList = (Vector) IconPalleteConfigParser.getInstance().getIconSetVsIconMap().get(setName);
        // An unknown set name gives a model with headers but no rows.
        if (vecFileList == null) {
            return new CustomIconTableModel(vecRows, colNames);
        }
        int count = vecFileList.size();
        for (int i = 0; i < count; i = i + columnCount) {
            Vector vecCols = new Vector();
            for (int j = 0; j < columnCount; j++) {
                int k = i + j;
                try {
                    String sf = (String) vecFileList.elementAt(k);
                    vecCols.addElement(sf);
                } catch (Exception e) {
                    // ignore
                }
            }

            vecRows.addElement(vecCols);
        }
        return new CustomIconTableModel(vecRows, colNames);

    }

    public void setUpProperties() {
        try {
            iconSetNameCombo.setFont(new Font("SansSerif", 0, 12));
        } catch (Exception ex) {
            showStatus("Exception while setting properties for bean " + iconSetNameCombo, ex);
        }
        // Widens mainPanel by 192 by 307 pixels and JPanel1 by 154 by 1 over their sizes at this
        // point.
        mainPanel
            .setPreferredSize(new Dimension(mainPanel.getPreferredSize().width + 192, mainPanel.getPreferredSize().height
                + 307));
        JPanel1.setPreferredSize(new Dimension(JPanel1.getPreferredSize().width + 154, JPanel1.getPreferredSize().height
            + 1));
    }

    public void initVariables() {
        // A po supplied earlier through setParameterObject is kept.
        if (po == null) {
            po = new ParameterObject();
        }

        Top = new JPanel();
        JPanel1 = new JPanel();
        iconSetNameCombo = new JComboBox();
        mainPanel = new JPanel();
        initializeParameters();
    }

    public void setUpGUI(Container container) {
        container.add(Top, BorderLayout.CENTER);

        Top.setLayout(new BorderLayout(5, 5));
        Top.add(JPanel1, BorderLayout.NORTH);
        JPanel1.setLayout(new GridBagLayout());
        inset = new Insets(5, 5, 5, 5);
        cons = this.cons;
        GridBagConstraints cons1 = this.cons;
        // The combo fills the top row horizontally with full weight; mainPanel below later
        // receives the scroll pane.
        setConstraints(0, 0, 1, 1, 1.0, 0.0, 10, 2, inset, 0, 0);
        JPanel1.add(iconSetNameCombo, cons);
        Top.add(mainPanel, BorderLayout.CENTER);
        mainPanel.setLayout(new BorderLayout(5, 5));
    }

    public void setUpConnections() {
        // After this, each selection change in the combo reloads the table for the newly selected
        // set.
        iconSetNameCombo_iconSetNameCombo_conn iconSetNameCombo_iconSetNameCombo_conn1 = new iconSetNameCombo_iconSetNameCombo_conn();
        iconSetNameCombo.addItemListener(iconSetNameCombo_iconSetNameCombo_conn1);
    }

    // Used to display the console message
    public void showStatus(String msg) {
        System.out.println("Internal Error :" + msg);
    }

    // Overloaded method..
    public void showStatus(String msg, Exception ex) {
        System.out.println("Internal Error :" + msg);
        ex.printStackTrace();
    }

    /**
     * Same as the no-argument constructor, except that getParameter falls back to this applet's
     * parameters.
     */
    public IconPallete(Applet applet) {
        this.applet = applet;
        this.init();
    }

    public void setProperties(Properties props) {
        if (po != null) {
            po.setParameters(props);
        }
    }

    private void initializeParameters() {
        if (po != null) {
            po.addParameterChangeListener(this);
        }
    }

    public void destroy() {
        if (po != null) {
            po.removeParameterChangeListener(this);
        }
    }

    /**
     * Registers this panel on the new object. An object set earlier no longer has this panel as a
     * listener.
     */
    public void setParameterObject(ParameterObject po) {
        if (this.po != null) {
            this.po.removeParameterChangeListener(this);
        }
        this.po = po;
        initializeParameters();
    }

    /**
     * No action is taken on parameter changes.
     */
    public void parameterChanged(ParameterObject po) {
    }

    /**
     * Static, so it reaches the panel only through the owner passed in.
     */
    static class MouseListenerImpl extends MouseAdapter {

        private final IconPallete owner;

        MouseListenerImpl(IconPallete owner) {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent me) {
            // Single clicks are ignored; the first click of a double click has already selected
            // the cell read below.
            if (me.getClickCount() != 2) {
                return;
            }
            int row = owner.jtable.getSelectedRow();
            int col = owner.jtable.getSelectedColumn();
            Object obj = owner.jtable.getModel().getValueAt(row, col);
            // The cell value is cast to String before being passed on as the icon object.
            owner.doIconSelected(owner.iconSetNameCombo.getSelectedItem().toString(), (String) obj, row, col);
        }
    }

    /**
     * Calls each listener in turn on the calling thread; an exception from one listener stops the
     * rest.
     */
    public void doIconSelected(String setName, Object obj, int row, int col) {

        Enumeration enumeration = vecListeners.elements();
        while (enumeration.hasMoreElements()) {
            IconSelectionListener l = (IconSelectionListener) enumeration.nextElement();
            l.iconSelected(setName, obj, row, col);
        }

    }

    @SuppressWarnings( { "unchecked", "unchecked" })
    public void setConstraints(int x, int y, int nbx, int nby, double wtx, double wty, int anchor, int fill,
        Insets insets, int padx, int pady) {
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

    class iconSetNameCombo_iconSetNameCombo_conn implements ItemListener, Serializable {

        public void itemStateChanged(ItemEvent event) {
            // Reloads from whatever item the combo now holds as selected.
            LoadPallete((String) iconSetNameCombo.getSelectedItem());
        }
    }
}
