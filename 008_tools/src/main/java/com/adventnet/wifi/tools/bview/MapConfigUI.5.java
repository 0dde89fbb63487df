package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.apiutils.ParameterObject;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;

public class MapConfigUI extends JFrame implements KeyListener, GraphSelectionListener, GraphModelListener, IconSelectionListener, NmsJGraphObjectDropListener, ParameterChangeListener
{
    private Applet applet = null ;

    NmsJGraph jgraph = null;

    protected javax.swing.JButton group;

    protected javax.swing.JButton ungroup;

    public void group(Object [] object) {

        // Cells are put into layout-cache order first; if that yields null or nothing, no group is
        // made.
        object = jgraph.getGraphLayoutCache().order(object);
        if (object != null && object.length > 0) {
            int i = getCellCount(jgraph) ;
            // The name takes the descendant count minus one, e.g. 6 cells under the roots give
            // "MapGroup5"; it is a label and need not be unique.
            org.jgraph.graph.DefaultGraphCell group = new org.jgraph.graph.DefaultGraphCell("MapGroup"+new Integer(i-1));                 
            org.jgraph.graph.ParentMap pm = new org.jgraph.graph.ParentMap();            
            for(int k = 0;k < object.length ; k++) 
                pm.addEntry(object[k], group);

            // Inserting the group together with its parent map makes the new cell and moves every
            // selected cell under it in one edit.
            jgraph.getGraphLayoutCache().insert(new Object[]{group}, null,null , pm, null);
       }   
    }

    protected int getCellCount(org.jgraph.JGraph graph) {
        Object[] o = graph.getDescendants(graph.getRoots());
        return (o.length);
    }

    public void ungroup(Object [] object) {

        if (object != null && object.length > 0) {    
            java.util.ArrayList removeableCells = new java.util.ArrayList();
            java.util.ArrayList selectionCells = new java.util.ArrayList();
            Object child = null;

            for(int i = 0 ; i < object.length ; i++) {

                // Cells that are not groups are passed over and neither removed nor selected.
                if (isGroup(object[i])) {                    
                    removeableCells.add(object[i]);

                    // Children are read from the group before it is removed below, so the list is
                    // complete when the selection is set.
                    for(int j=0 ; j < jgraph.getModel().getChildCount(object[i]) ; j++) {
                        child = jgraph.getModel().getChild(object[i], j);

                        // Ports stay out of the new selection; only the group's own cells are
                        // reselected.
                        if(!(child instanceof org.jgraph.graph.Port)) {
                            selectionCells.add(child);
                        }
                    }
                }
            }

            jgraph.getGraphLayoutCache().remove(removeableCells.toArray());
            jgraph.setSelectionCells(selectionCells.toArray());   

        }           
    }
    
    public boolean isGroup(Object child) {
        org.jgraph.graph.CellView cell = jgraph.getGraphLayoutCache().getMapping(child,false);

        // A cell with no view is treated as not being a group.
        if(cell != null) 
           return(!cell.isLeaf());            

        return false;
    }    


    public String getParameter(String param)
    {
    	// The parameter object wins over the applet or utility value.
    	if (po!=null && po.getParameter(param)!=null)
    		return ((String) po.getParameter(param));

		String val = null;
		if(applet!=null)
		{
			val = applet.getParameter(param);
		}
		else
		{
			val=(String) com.adventnet.apiutils.Utility.getParameter(param);
		}
		// Only URLPREFIX has a fallback; any other missing parameter returns null.
		if (val==null && param.equals("URLPREFIX"))
			val="./projects/AdvMapMaker/xml"; // NO I18N
        return val;
    }

    JPanel Top = null;
	JSplitPane JSplitPane1 = null;
	JScrollPane JScrollPane1 = null;
	SliderPanel slider = null;
    javax.swing.ButtonGroup criteriaOptionsButtonGroup = null;
   javax.swing.ButtonGroup mainCrButtonGroup = null;
    private ParameterObject po = null ;
        
    /**
     * Method to set properties for beans .
     */
    public void setUpProperties()
    {
      try{JSplitPane1.setDividerLocation(180);
		JSplitPane1.setDividerSize(5);
      }
      catch(Exception Ex)
      {
        showStatus( "Exception while setting properties for bean " + JSplitPane1,Ex);
      }

      try {
    		slider.setMinimumSize (new Dimension(150, 348));
    		slider.setMaximumSize (new Dimension(150, Integer.MAX_VALUE));
    		slider.setPreferredSize (new Dimension(150, 480));
	  }
      catch(Exception Ex)
      {
        showStatus( "Exception while setting properties for bean " + slider,Ex );
      }

      // This runs outside the guarded blocks, so initVariables must have run first.
      JSplitPane1.setPreferredSize (new Dimension(JSplitPane1.getPreferredSize().width+1003, JSplitPane1.getPreferredSize().height+198));
    }

    /**
     * Method for initializing variables
     */
    public void initVariables()
    {
    	// An existing parameter object is kept, so properties set before this are not lost.
    	if (po==null)
    		po = new ParameterObject();
        Top = new JPanel ();
		JSplitPane1 = new JSplitPane ();
		JScrollPane1 = new JScrollPane ();
		slider = new SliderPanel(applet);
        criteriaOptionsButtonGroup = new javax.swing.ButtonGroup();
       mainCrButtonGroup = new javax.swing.ButtonGroup();
    	// Runs last, after every field above exists.
    	initializeParameters();
    }

    /**
     * Method for setting up GUI.
     * Gets the Container from the extended classes and add components
     * to it.
     * @param MainPanel,Container of the extended class
     */
    public void setUpGUI(Container MainPanel)
    {

      MainPanel.add(Top,BorderLayout.CENTER);

	  Top.setLayout(new BorderLayout(5,5));
	  Top.add(JSplitPane1,BorderLayout.CENTER);

	  JSplitPane1.setLeftComponent(JScrollPane1);
	  JSplitPane1.setDividerLocation(180);
  	  JScrollPane1.getViewport().add(slider);

    }

    /**
     * Method for setting up connection for components.
     */
    public void setUpConnections()
    {

    }

    /**
     * Method for printing the given status to the error stream.
     * @param status String showing the status.
     * @param flag not used.
     */
    public void setStatus(String status,boolean flag)
    {
      System.err.println( "setStatus == "+status);
    }

    /**
     * Method for displays the internal error status.
     * @param status String showing the status.
     * @param e Exception that has been catched.
     */
    public void showStatus(String status,Exception e)
    {
       System.out.println("Internal Error :"+status);
       e.printStackTrace();
    }
        public void setProperties(Properties props)
        {
            // Properties given before a parameter object exists are dropped.
            if (po!=null)
                po.setParameters(props);
        }  
}
