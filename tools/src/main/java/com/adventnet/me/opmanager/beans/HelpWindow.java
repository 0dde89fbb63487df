/*
 * Shows HTML help pages from the applet's server in a dialog and keeps a visit history that the
 * Back and Next controls move through. showURL and hyperlink clicks load a page, append its URL to
 * list when it is new, and let isLinkExist set index to the page's position. enableButtons and the
 * right-click listener then switch the back, forward and popup controls from index and the list
 * size. setVisible(true) runs init, which reloads the properties bundle on every call but builds
 * and wires the components only once per instance. The localized strings read in init and
 * setUpProperties need that bundle to have loaded.
 */
package com.adventnet.me.opmanager.beans;

import com.adventnet.apiutils.Utility;
import com.adventnet.me.opmanager.beans.util.BeansUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.LinkedList;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpWindow extends JDialog implements HyperlinkListener,ActionListener {
    private boolean initialized = false;
    private Applet applet = null ;
    private boolean running = false;
    JPanel Top = null;
    JPanel JPanel1 = null;
    JScrollPane JScrollPane1 = null;
    JEditorPane helpPane = null;
    JPanel topPanel = null;
    JPanel buttonPanel = null;
    JButton backButton = null;
    JButton fwButton = null;
    JButton helpButton = null;
    GridBagConstraints cons = new GridBagConstraints();
    Insets inset ;
    private String localePropertiesFileName = "OpManagerBeans";
    static PropertyResourceBundle resourceBundle = null;
    JPopupMenu menu = new JPopupMenu();
    private Font defaultFont = new Font("sansserif", Font.PLAIN, 11);
    JMenuItem prevMI = new JMenuItem("Back");// NO I18N
    JMenuItem nextMI = new JMenuItem("Next");// NO I18N
    /**
     * Visited URL strings in visit order; entries stay unique because every add is guarded by
     * isLinkExist.
     */
    LinkedList list = new LinkedList();
    String currLink = new String ();
    String prevLink = new String ();
    String server = new String () ;
    /**
     * Position in list of the page shown; Back and Next move it, and isLinkExist resets it.
     */
    int index = 0;

    /**
     * helpPane must already exist, so init must have run first (through setVisible(true) or the
     * no-argument constructor).
     */
    public void showURL(String page,Applet applet1)
    {
        server = applet1.getCodeBase().toString();
        applet = applet1;
        String base = server;
        int i = base.indexOf("servlets");
        // This local shadows the field, so the field keeps the full code base that the Help action
        // cuts again.
        String server  = base.substring(0,i);
        try
        {
            helpPane.setContentType("text/html");
            String pg = server + page;
            helpPane.setPage(new URL(pg));
            // For a new page, isLinkExist leaves index at list.size(), which is the new entry's
            // position after the add; with two entries, index becomes 2 and the third entry is the
            // current one.
            if(!isLinkExist(pg))
            {
                currLink = pg;
                list.add(currLink);
                prevLink = currLink;
            }
            enableButtons();
        }
        catch(IOException e)
        {
            showStatus("Unable to load help page " + page, e); //No I18N
        }
    }

    private Font getDefaultFont() {
        return defaultFont;
    }

    public void setFont(Font font) {
        defaultFont= font;
    }

    /**
     * The branch order matters: with one entry and index 0, the second test wins before the
     * last-entry test would also match. Example: size 3 gives both buttons at index 1 and only
     * Back at index 2. With an empty list, no branch matches and the buttons keep their state.
     */
    public void enableButtons()
    {
        if(index > 0 && index < list.size()-1)
        {
           backButton.setEnabled(true);
           fwButton.setEnabled(true);
        }
        else if(index == 0 && list.size()==1)
        {
           backButton.setEnabled(false);
           fwButton.setEnabled(false);
        }
        else if(index == list.size()-1)
        {
           backButton.setEnabled(true);
           fwButton.setEnabled(false);
        }

        else if(index==0 && list.size()>1)
        {
           backButton.setEnabled(false);
           fwButton.setEnabled(true);
        }

    }

    /**
     * The owner is passed as modal, but initVariables later calls setModal(false).
     */
    public HelpWindow(JDialog f)
    {
        super(f,true);
    }

    public HelpWindow(JFrame f)
    {
        super(f,true);

    }

    /**
     * Only ACTIVATED events load a page. A new link is appended at the end even after going Back,
     * so earlier forward entries stay in the list. Any failure is dropped and the history is left
     * as it was.
     */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        try {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                helpPane.setPage(e.getURL());
                currLink = e.getURL().toString();
                if(!isLinkExist(currLink))
                 {
                   list.add(currLink);
                 }
                enableButtons();
            }
        }
        catch(Exception e1) {
        }
    }

    /**
     * Each mismatch sets index to the next position, and a match at position i sets it to i. When
     * there is no match, index ends at list.size().
     */
    public boolean isLinkExist(String s)
    {
        int i=0;
        while(i<list.size())
        {
          if(((String)list.get(i)).equals(s))
          {
             index=i;
             return true;
          }
          else
          {
           i++;
           index=i;
          }
        }
        return false;
    }

    /**
     * Handles only right clicks. It applies the same index and size tests as enableButtons and
     * also sets the popup items. It shows the popup beside the cursor, except with a single page,
     * where it hides the popup instead.
     */
    static class MouseActionListener extends MouseAdapter {
        private final HelpWindow helpWindow;
        MouseActionListener(HelpWindow helpWin) {
            this.helpWindow = helpWin;
        }
        public void mouseClicked(MouseEvent event)
        {
          if(event.getButton()==MouseEvent.BUTTON3)
          {
            if(helpWindow.index > 0 && helpWindow.index < helpWindow.list.size()-1)
            {
               helpWindow.prevMI.setEnabled(true);
               helpWindow.nextMI.setEnabled(true);
               helpWindow.backButton.setEnabled(true);
               helpWindow.fwButton.setEnabled(true);
               helpWindow.menu.show(helpWindow.helpPane,event.getX(),event.getY());
            }
            else if(helpWindow.index == 0 && helpWindow.list.size()==1)
            {
               helpWindow.menu.setVisible(false);
               helpWindow.prevMI.setEnabled(false);
               helpWindow.nextMI.setEnabled(false);
               helpWindow.backButton.setEnabled(false);
               helpWindow.fwButton.setEnabled(false);
            }
            else if(helpWindow.index == helpWindow.list.size()-1)
            {
               helpWindow.prevMI.setEnabled(true);
               helpWindow.nextMI.setEnabled(false);
               helpWindow.backButton.setEnabled(true);
               helpWindow.fwButton.setEnabled(false);
               helpWindow.menu.show(helpWindow.helpPane,event.getX(),event.getY());
            }
            else if(helpWindow.index==0 && helpWindow.list.size()>1)
            {
               helpWindow.prevMI.setEnabled(false);
               helpWindow.nextMI.setEnabled(true);
               helpWindow.backButton.setEnabled(false);
               helpWindow.fwButton.setEnabled(true);
               helpWindow.menu.show(helpWindow.helpPane,event.getX(),event.getY());
            }
          }
        }
    }

    /**
     * init runs before the dialog is shown so the components exist when it appears; hiding only
     * clears the running flag.
     */
    public void setVisible(boolean visible)
    {
        if(visible)
        {
            init();
            start();
        }
        else
        {
            stop();
        }
        super.setVisible(visible);
    }

    /**
     * start and stop only toggle running, and a repeated call does nothing.
     */
    public void stop()
    {
        if (!running) return;
        running = false;
    }

    public void start()
    {
        if (running) return;
        running = true;
    }

    public void init()
    {
        // The bundle is static, so it is shared by every instance; it is reloaded on each call
        // because this step comes before the initialized check.
        FileInputStream inputstream = null;
        try
        {
            inputstream = new FileInputStream("." + File.separator + "html" + File.separator +  localePropertiesFileName + ".properties");
            resourceBundle = new PropertyResourceBundle(inputstream);
        }catch(Exception e){
            // If loading fails, resourceBundle keeps its earlier value, or null, and the getString
            // calls below then throw.
            System.out.println("opmanagertreeui exception: "+e);
        }finally{
            if(inputstream != null)
            {
                try{
                    inputstream.close();
                }catch(IOException ioe){
                }
            }
        }

        // Everything past this point runs once per instance.
        if (initialized) return;

        try{
            // Sets the system look and feel for the whole Swing application, not only this dialog.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }catch(Exception exception) {
            exception.printStackTrace();
        }
        // The window size is the packed preferred size plus fixed offsets.
        setSize(getPreferredSize().width+445, getPreferredSize().height+361);
        setTitle("Help");
        Container con=getContentPane();
        con.setLayout(new BorderLayout());
        // Order matters: components are created, then placed, then configured. If a step throws,
        // the later steps are skipped, but initialized is still set.
        try
        {
            initVariables();
            setUpGUI(con);
            setUpProperties();
            setUpConnections();
        }
        catch(Exception e)
        {
            showStatus("Error in init method",e);
        }

        initialized = true;
        setTitle(resourceBundle.getString("opmanagerclient.helpscreen.title"));// NO I18N
        // The prevMI and nextMI fields hold the items added to the popup.
        prevMI = new JMenuItem(resourceBundle.getString("opmanagerclient.helpscreen.BackMenu")); // back menu
        nextMI = new JMenuItem(resourceBundle.getString("opmanagerclient.helpscreen.NextMenu"));    // forward menu
        BeansUtil.centerWindow(this);
        // Escape calls hide directly rather than this class's setVisible, so stop does not run
        // when the dialog closes this way.
        OpManagerEscListener escAction = new OpManagerEscListener();
        KeyStroke escapeTyped = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        getRootPane().registerKeyboardAction(escAction, resourceBundle.getString("opmanagerclient.helpscreen.CloseButton"), escapeTyped, JComponent.WHEN_IN_FOCUSED_WINDOW); // close button
        prevMI.addActionListener(this);
        nextMI.addActionListener(this);
        // The menu items share action commands with the buttons, so actionPerformed handles a
        // popup choice and a button click the same way.
        prevMI.setActionCommand("Back");// NO I18N
        nextMI.setActionCommand("Next");// NO I18N
        menu.add(prevMI);
        menu.add(nextMI);
        menu.setPopupSize(60,60);

        backButton.addActionListener(this);
        backButton.setIcon(BeansUtil.getImage("ser_pop_rem.png"));
        backButton.setActionCommand("Back");// NO I18N
        fwButton.addActionListener(this);
        fwButton.setIcon(BeansUtil.getImage("ser_pop_add.png"));
        fwButton.setActionCommand("Next");// NO I18N
        helpButton.setIcon(BeansUtil.getImage("tbar_help.png"));
        helpButton.addActionListener(this);
        helpButton.setActionCommand("Help");// NO I18N
    }

    class OpManagerEscListener implements ActionListener, Serializable
    {
        public OpManagerEscListener( )
        {
        }

        public void actionPerformed(ActionEvent e)
        {
           hide();
        }
    }

    /**
     * Back and Next move index before reading the list, so from index 2, Back loads entry 1.
     * enableButtons keeps the reachable moves inside the list. Every failure here is dropped
     * without a message.
     */
    public void actionPerformed(ActionEvent e) {
        try
        {
            if(e.getActionCommand().equals("Back"))// NO I18N
            {
                backButton.setSelected(false);
                URL url = new URL(((String)list.get(--index)).trim());
                helpPane.setPage(url);
                enableButtons();
            }

            else if(e.getActionCommand().equals("Next"))// NO I18N
            {
                fwButton.setSelected(false);
                URL url = new URL(((String)list.get(++index)).trim());
                helpPane.setPage(url);
                enableButtons();
            }
            else if(e.getActionCommand().equals("Help"))// NO I18N
            {
                helpButton.setSelected(false);
                // The user guide path is appended to the code base up to "servlets" and shown
                // through the applet context. This needs a non-null applet; otherwise the
                // exception is caught and nothing happens.
                String base = server;
                int i = base.indexOf("servlets");
                String helpUrl  = base.substring(0,i)+"help/user_guide/index.html";
                applet.getAppletContext().showDocument(new URL(helpUrl));
            }
        }
        catch(Exception e1) {
        }
    }

    /**
     * Prefers the applet's parameter and falls back to Utility.getParameter when no applet is set.
     */
    public String getParameter(String key) {
        Object result = null;
        String getvalue;
        if (applet != null)
            getvalue = applet.getParameter(key);
        else getvalue = (String)Utility.getParameter(key);
        return getvalue;
    }

    /**
     * Each try block wraps one component, so a styling failure on one does not stop the others.
     * The bundle lookups sit outside those blocks, so a missing bundle propagates to init's catch.
     */
    public void setUpProperties() {
        try
           {
                helpPane.setEditable(false);
                helpPane.setContentType("text/html");
                helpPane.setAlignmentX((float) 0.5);
                helpPane.setAlignmentY((float) 0.5);
                helpPane.setFont(getDefaultFont());
           }
           catch (Exception exception)
           {
                showStatus("Exception while setting properties for bean " + helpPane , exception); //No I18N
           }
        helpPane.setContentType("text/html");// NO I18N
        helpPane.addHyperlinkListener(this);
        helpPane.addMouseListener(new MouseActionListener(this));

        try
           {
                backButton.setToolTipText("Back");                        //No I18N
                backButton.setBorder(new EmptyBorder(5, 5, 5, 5));
                backButton.setBorderPainted(false);
                backButton.setFocusPainted(false);
                backButton.setContentAreaFilled(false);
                backButton.setRequestFocusEnabled(true);
                backButton.setFont(getDefaultFont());
          }
          catch (Exception exception)
           {
                showStatus("Exception while setting properties for bean " + backButton , exception); //No I18N
          }
        // Replaces the literal tooltip set above with the localized text.
        backButton.setToolTipText(resourceBundle.getString("opmanagerclient.helpscreen.BackTooltip"));// back tool tip

        try
           {
                fwButton.setToolTipText("Next");                        //No I18N
                fwButton.setBorder(new EmptyBorder(5, 5, 5, 5));
                fwButton.setBorderPainted(false);
                fwButton.setContentAreaFilled(false);
                fwButton.setFocusPainted(false);
                fwButton.setFont(getDefaultFont());
          }
          catch (Exception exception)
           {
                showStatus("Exception while setting properties for bean " + fwButton , exception); //No I18N
          }
        fwButton.setToolTipText(resourceBundle.getString("opmanagerclient.helpscreen.NextTooltip")); // forward button
        try
        {
            helpButton.setBorder(new EmptyBorder(5, 5, 5, 5));
            helpButton.setFont(getDefaultFont());
        }
        catch (Exception exception)
        {
            showStatus("Exception while setting properties for bean " + helpButton , exception); //No I18N
        }

        // Grows preferred sizes by fixed amounts over the current preferred sizes, which shapes
        // the packed layout.
        topPanel.setPreferredSize(new Dimension(topPanel.getPreferredSize().width+333,topPanel.getPreferredSize().height+0));
        JScrollPane1.setPreferredSize(new Dimension(JScrollPane1.getPreferredSize().width+382,JScrollPane1.getPreferredSize().height+225));
        JPanel1.setPreferredSize(new Dimension(JPanel1.getPreferredSize().width+10,JPanel1.getPreferredSize().height+10));
    }

    public void initVariables ()
    {
    Top = new JPanel();
    JPanel1 = new JPanel();
    JScrollPane1 = new JScrollPane();
    helpPane = new JEditorPane();
    topPanel = new JPanel();
    buttonPanel = new JPanel();
    backButton = new JButton();
    fwButton = new JButton();
    helpButton = new JButton();
    // Overrides the modal flag given to the owner constructors.
    setModal(false);
    }

    /**
     * The nesting is: content pane, then Top, then JPanel1, with the scroll pane in the centre and
     * topPanel to the north. topPanel holds buttonPanel, which holds the back and forward buttons.
     * Each setConstraints call overwrites cons just before the add that uses it.
     */
    public void setUpGUI(Container con) {
    con.add(Top,"Center");
    Top.setLayout(new BorderLayout(0,0));
    Top.add(JPanel1,"Center");
    JPanel1.setLayout(new BorderLayout(0,0));
    JPanel1.add(JScrollPane1,"Center");
    JScrollPane1.getViewport().add(helpPane);
    JPanel1.add(topPanel, "North");
    topPanel.setLayout(new GridBagLayout());
    inset = new Insets(5,0,10,0);
    setConstraints(0,0,1,1,1.0D,1.0D,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,0,5);
    topPanel.add(buttonPanel, cons);
    buttonPanel.setLayout(new GridBagLayout());
    inset = new Insets(5,5,5,0);
    setConstraints(0,0,1,1,1.0D,1.0D,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,5,5);
    buttonPanel.add(backButton, cons);
    inset = new Insets(5,0,5,5);
    setConstraints(1,0,1,1,1.0D,1.0D,GridBagConstraints.WEST,GridBagConstraints.NONE,inset,5,5);
    buttonPanel.add(fwButton, cons);

    }
    public void setUpConnections()
    {
    }
    public void showStatus(String Status)
    {
        System.out.println("Internal Error :" + Status);
    }
    public void showStatus(String status,Exception e)
    {
        System.out.println("Internal Error :" + status);
        e.printStackTrace();
    }

    /**
     * Packs and builds the components right away, so no applet is set and the Help action cannot
     * open the guide.
     */
    public HelpWindow() {
     pack();
     init();
    }

    /**
     * Defers init until setVisible(true), and disposes the dialog when the window is closed.
     */
    public HelpWindow(Applet app)
    {
     applet = app;
     pack();
       setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }


    public void setProperties(Properties prop)
    {
    }
    /**
     * Overwrites every field of the shared cons. Reuse works because GridBagLayout keeps its own
     * copy of the constraints when a component is added.
     */
    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
    {
        cons.gridx=gridx;
        cons.gridy=gridy;
        cons.gridwidth=gridwidth;
        cons.gridheight=gridheight;
        cons.weightx=weightx;
        cons.weighty=weighty;
        cons.anchor=anchor;
        cons.fill=fill;
        cons.insets=insets;
        cons.ipadx=ipadx;
        cons.ipady=ipady;
    }
}
