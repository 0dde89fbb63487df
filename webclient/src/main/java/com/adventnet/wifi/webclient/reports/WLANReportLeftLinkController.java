/*
 * Loads report navigation trees from an XML file and hands them to each page that uses this Tiles
 * controller. The constructor parses every Tree element under the document root into an
 * XmlTreeModel keyed by its id attribute. perform then copies each model into the user's session
 * under that id. The last constructed instance is kept in a static field that getInstance returns.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.webclient.components.tree.XmlTreeModel;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ControllerSupport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WLANReportLeftLinkController extends ControllerSupport{
        
    /**
     * Parsing runs before thisInstance is set, so a failed parse still leaves a registered
     * instance with an empty or partial map.
     */
    public WLANReportLeftLinkController(){ 
        parseReportXML();
        thisInstance = this;
    }
    
    private static WLANReportLeftLinkController thisInstance  = null;
    /**
     * Creates an instance only when none exists yet; the check is not synchronized.
     */
    public static WLANReportLeftLinkController getInstance(){
        if(thisInstance  == null){
            thisInstance  = new WLANReportLeftLinkController();
        }
        return thisInstance ;
    }
    
    /**
     * This is a relative path, resolved against the process working directory.
     */
    private static final String  CLIENT_REPORT_XML      =   "./conf/reports_tree.xml";
    private static final String  TREE        =   "Tree";
    private static final String  ROOT        =   "Report_Tree";
        
    Hashtable idVsXMLTreeModel = new Hashtable();
    /**
     * getElementsByTagName matches Tree elements at any depth, and a repeated id replaces the
     * earlier model. On an error the stack trace is printed and no further trees are added.
     */
    public void parseReportXML() {   
        try {
            DocumentBuilderFactory dBuildFac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuild = dBuildFac.newDocumentBuilder();
            Document doc = dBuild.parse(new File(CLIENT_REPORT_XML));

            Node rootNode = doc.getDocumentElement();
            NodeList treeList = ((Element)rootNode).getElementsByTagName(TREE);
            int totList = treeList.getLength();
            for(int i=0;i<totList;i++){
                Element treeElem = (Element)treeList.item(i);
                String id = treeElem.getAttribute("id");
                idVsXMLTreeModel.put(id, new XmlTreeModel(treeElem));
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every request puts the same shared model objects into the session, replacing any earlier
     * attribute with the same id.
     */
    public void perform(ComponentContext tileContext,HttpServletRequest request,HttpServletResponse response,ServletContext servletContext){
        
        Enumeration e = idVsXMLTreeModel.keys();
        while(e.hasMoreElements()){
            String id=(String)e.nextElement();
            request.getSession().setAttribute(id,(XmlTreeModel)idVsXMLTreeModel.get(id));
        }

    }
}
