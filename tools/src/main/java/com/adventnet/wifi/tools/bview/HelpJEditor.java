/*
 * Shows HTML help pages in a read-only JEditorPane, starting with ./help/intro.html, and follows
 * links the user clicks. The first setVisible(true) runs init once: it creates the components,
 * lays them out, styles them, wires the Close button and centres the dialog. Close only hides the
 * dialog. A clicked link sets the wait cursor and queues a PageLoader on the event thread; the
 * loader loads the page, then queues itself again to restore the cursor. Parameters come from the
 * ParameterObject, then from the applet or Utility.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.apiutils.Utility;
import com.adventnet.me.opmanager.util.GenUtil;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HelpJEditor extends JDialog implements ParameterChangeListener, HyperlinkListener{

	/* Status of the bean */
    private boolean initialized = false;
    private Applet applet = null;
    private boolean running = false;
    JPanel Top=null;
    JPanel JPanel1=null;
    JButton JButton1=null;
    JPanel JPanel2=null;
    JLabel JLabel1=null;
    JScrollPane JScrollPane1=null;
    JEditorPane editor = null;
    private ParameterObject po=null;
    /**
     * Does not set DISPOSE_ON_CLOSE, so the JDialog default close behaviour applies.
     */
    public HelpJEditor(){
        pack();
    }
    
    public HelpJEditor(Applet a){
	this.applet=a;
	pack();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
    public void setProperties(Properties p)
    {
		if(po != null)
		po.setParameters(p);
    }
    private void initializeParameters()
    {
		if(po!=null)	
			po.addParameterChangeListener((ParameterChangeListener)this);
    }
   public void destroy()
   {
	if(po!=null)
		po.removeParameterChangeListener((ParameterChangeListener)this);
   }
   public void setParameterObject(ParameterObject newPo){
	this.po=newPo;
   }
   public void parameterChanged(ParameterObject newPo) {
   }
    /**
     * init returns at once after its first run, so the GUI is built only once. start and stop only
     * toggle the running flag.
     */
    public void setVisible(boolean b)
    {
        if(b)
        {
        	init();	
            start();

        }
        else
        {
            stop();
        }
	super.setVisible(b);
    }
    public void stop()
    {
        if(!running)
        	return;
        
        running = false;
    }
    public void start()
    {
        if(running)
    	    return;
    	
    	running = true;
    }
    /**
     * The size is the preferred size plus 729 by 502. A setup exception is reported, but
     * initialized is still set, so setup is not tried again. Centring example: an 800x600 dialog
     * on a 1920x1080 screen goes to (560, 240).
     */
    public void init(){
		
		if(initialized)
		    return;
		setSize(getPreferredSize().width+729,getPreferredSize().height+502);
    	setTitle("ScreenTitle");
    	
    	Container contentPane = this.getContentPane();
    	contentPane.setLayout(new BorderLayout());
    	
    	try
    	{
    	    initVariables();
    		setUpGUI(contentPane);
    		setUpProperties();
			setUpConnections();
    	}
    	catch(Exception e)
    	{
    	    showStatus("Error in init method", e);
    	}
	
		initialized = true;
		
		   // center the dialog on the screen
		   Dimension screenRes = Toolkit.getDefaultToolkit().getScreenSize();
    	   Dimension popUpRes = getSize();
	   
	   int xPos=(int)((screenRes.getWidth()/2)-(popUpRes.getWidth()/2)); 
    	   int yPos=(int)((screenRes.getHeight()/2)- (popUpRes.getHeight()/2)); 
    	   
    	   setLocation(xPos, yPos);

    }
    /**
     * Looks first in the ParameterObject, then in the applet if there is one, otherwise in
     * Utility. URLPREFIX falls back to "./projects/AdvMapMaker/xml".
     */
    public String getParameter(String query)
	{
		if(po != null && po.getParameter(query)!=null)
			return (String)po.getParameter(query);
		String param = null;
		if(applet!=null)
		    param = applet.getParameter(query);
		else
		    param = (String)Utility.getParameter(query);
		    
		if(param == null && query.equals("URLPREFIX"))
		    param = "./projects/AdvMapMaker/xml";
		
		return param; 
	}

    public void setUpProperties(){
		try
		{
		    
		    JButton1.setFont(new java.awt.Font("SansSerif", 0, 12));
		    JButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
		    JButton1.setText("Close");

		}
		catch(Exception e)
		{
		    showStatus("Exception while setting properties for bean "+JButton1,e);
		}
		
		try
		{
		  JLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		  JLabel1.setForeground(Color.black);
		  JLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
		    JLabel1.setText("AdventNet MapMaker Help");
		  JLabel1.setFont(new java.awt.Font("Courier 10 Pitch", 1, 16));
		}
		catch(Exception e)
		{
		    showStatus("Exception while setting properties for bean "+JLabel1,e);
		}

		// If the intro page fails to load, the error is printed and the editor stays empty.
		try{
			editor.setEditable(false);
			editor.addHyperlinkListener(this);
			editor.setContentType("text/html");
			editor.setPage(new File("./help/intro.html").toURL());
		}catch(Exception e){e.printStackTrace();}
	
    }
    /**
     * Must run before setUpGUI, setUpProperties and setUpConnections, which use these fields. A
     * ParameterObject is created only if none was given through setParameterObject.
     */
    public void initVariables(){		
		if(po==null)
			po = new ParameterObject();
        Top=new JPanel();
        JPanel1=new JPanel();
        JButton1=new JButton();
        JPanel2=new JPanel();
        JLabel1=new JLabel();
        JScrollPane1=new JScrollPane();
        editor=new JEditorPane();
	
	initializeParameters();
    }

    public void setUpGUI(Container contentPane){
		contentPane.add(Top , BorderLayout.CENTER);
		Top.setLayout(new BorderLayout(5,5));
	    Top.add(JPanel1 , BorderLayout.SOUTH);
		JPanel1.setLayout(new FlowLayout(1,5,5));
	    JPanel1.add(JButton1);
	    
		Top.add(JPanel2 , BorderLayout.NORTH);
		JPanel2.setLayout(new FlowLayout(1,5,5));
	    JPanel2.add(JLabel1);
	    
		Top.add(JScrollPane1 , BorderLayout.CENTER);
	    JScrollPane1.getViewport().add(editor);
	    
    }
    public void setUpConnections(){
		JButton1_JButton1_conn JButton1_JButton1_conn1=new JButton1_JButton1_conn();
		JButton1.addActionListener(JButton1_JButton1_conn1);
    }

    public void showStatus(String msg){
		System.out.println("Internal Error :"+msg);
    }
    public void showStatus(String msg,Exception e){
			System.out.println("Internal Error :"+msg);
			e.printStackTrace();
    }
    
    /**
     * Hiding through setVisible(false) also calls stop.
     */
    class JButton1_JButton1_conn implements ActionListener,Serializable {
	public void actionPerformed(ActionEvent e){
	    setVisible(false);
	}
    }
    ////////////////////////////////////////////////
    //
    // Hyperlink listener.
    //
    ////////////////////////////////////////////////
    public void hyperlinkUpdate(HyperlinkEvent e) {

	// Reacts only to clicks, not to the cursor entering or leaving a link.
	if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
	{
	    linkActivated(e.getURL());
	}

    }
    /**
     * Requires init to have run, because editor is created there; otherwise the exception is
     * caught and printed. On success the dialog is shown.
     */
    public void setPage(String pageName){
	try
	{
		java.net.URL u = new java.net.URL(pageName);
		editor.setPage(u);
		setVisible(true);
	}		 
	catch(Exception e)
	{
		e.printStackTrace();
		System.err.println("Exception while loading help page "+pageName);
	}
    }
    /**
     * Saves the current cursor so the PageLoader can restore it after loading.
     */
    protected void linkActivated(URL u)
    {
	Cursor c = editor.getCursor();
	Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	editor.setCursor(waitCursor);
	
	SwingUtilities.invokeLater(new PageLoader(u, c));
    }
    /////////////////////////////////////////////
    ///
    /// Temporary class used to load documents.
    ///
    /////////////////////////////////////////////
    class PageLoader implements Runnable {
	
	PageLoader(URL u, Cursor c) {
	    url = u;
	    cursor = c;
	}

	/**
	 * Runs in two passes. The first pass, with a URL, opens a stream only to test that the link
	 * can be reached, loads the page through setPage and then clears url. The re-queued second
	 * pass restores the cursor and repaints. On an IOException, the previous document is put back
	 * and the toolkit beeps.
	 */
	public void run() {	    
	    if (url == null) {
		// restore the original cursor
		editor.setCursor(cursor);
		
		Container parent = editor.getParent();
		parent.repaint();
	    } else {
		Document doc = editor.getDocument();
		InputStream in = null;
		try {
		    in = url.openStream();
		    setPage(url.toString());
		} catch (IOException ioe) {
		    editor.setDocument(doc);
		    getToolkit().beep();
		} finally {
		    // schedule the cursor to revert after
		    // the paint has happened.
		    url = null;
		    // Queued after this run, so the cursor is restored only after the page load has
		    // painted.
		    SwingUtilities.invokeLater(this);
		    
			GenUtil.close(in);
		}
	    }
	}
	    
	URL url;
	Cursor cursor;
    }
    
}
