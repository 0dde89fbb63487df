/*
 * Reads an XML file of group definitions and turns it into a Properties map keyed by group name.
 * The constructor parses the file once and keeps the root element; each call to getDefaultGroups
 * then rebuilds the map from that root. Each group value is itself a Properties holding its name,
 * description, owner "All", type "Default Group", a showAllColumns flag and a "subgroups" list
 * made of one attribute map per element under its criteria. Any parse failure is printed and
 * leaves the root null, so getDefaultGroups then returns null.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.me.opmanager.util.GenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class GroupsXMLParser{
Element root = null;

public GroupsXMLParser(File xmlfile){
	root = parse(xmlfile);
}

/**
 * A missing file is printed and gives null; the finally closes the stream only after the stream
 * parser has finished reading it.
 */
public static Element parse(File xmlfile) {

        FileInputStream fis = null;
        try {
            fis= new FileInputStream(xmlfile);
            return parse(fis);
        } catch (FileNotFoundException fe) {
            System.out.println(" Error: could not found file -"+xmlfile);
        }finally{
            GenUtil.close(fis);
        }
        return null;
}

/**
 * Builds a DOM from the stream and returns its root element; every failure is printed rather than
 * thrown, so callers get null and must check for it.
 */
public static Element parse(InputStream in) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // keep external entities and DTDs from being resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException featureEx) {
            // parser does not know these features; go on with its defaults
        }
        // These two settings are applied even when the setFeature calls above were rejected.
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        Document doc = null;
        Element retval = null;
        try {
            DocumentBuilder parser = dbf.newDocumentBuilder();
            doc = parser.parse(in);
            retval = doc.getDocumentElement();
        } catch (SAXParseException err) {
            StringBuffer errBuff = new StringBuffer();
            errBuff.append("Error occurred while parsing the uri ");
            errBuff.append(err.getSystemId());
            errBuff.append(", at line "+err.getLineNumber());
            errBuff.append("\n   "+err.getMessage());
            System.out.println(" Error:"+errBuff.toString());
        } catch (SAXException e) {
            Exception x = e.getException();
            if (x == null) {
                x = e;
            }
            System.out.println(" Error:"+x.getMessage());
        } catch (ParserConfigurationException pcEx) {
            System.out.println(" Exception occured while parsing the  file");
        } catch(IOException ie){
            System.out.println("IO Exception ");
        } catch (Throwable t) {
            System.out.println(" Error:"+t.getMessage());
        }
        return retval;
    }

/**
 * Builds a new map on each call; null if the file could not be parsed.
 */
public Properties getDefaultGroups(){
        return init(root);
}
    private Properties init(Element root_node) {
        
        if (root_node == null) {
            return null;
        }
    
        Properties grpNameVsProperties = new Properties();
        
        // getElementsByTagName searches all descendants, so a group element nested at any depth is
        // counted as a group.
        NodeList grp_list = root_node.getElementsByTagName("group");
        int size = grp_list.getLength();
        
        for (int i = 0; i < size; i++) {
            String name = null;
            String description = null;
            String showAllColumns = null;
            String propertyName = null;
            Properties properties = new Properties();
            
            Element group_node = (Element)(grp_list.item(i));

            // Each lookup takes the first descendant with that tag; name and description must
            // exist and hold text, because Properties rejects null values and put would throw
            // NullPointerException.
            Element nameElm = getChildElementNamed("name", group_node);
            name = getElementValue(nameElm);
            
            Element descElm = getChildElementNamed("description", group_node);
            description = getElementValue(descElm);
            
	    Element showAllElement = getChildElementNamed("showAllColumns", group_node);
            showAllColumns = getElementValue(showAllElement);
            
            Element criteriaElm = getChildElementNamed("criteria", group_node);
            
            // The criteria element is required; without it criteriaElm is null and this call
            // throws.
            NodeList propertyList = criteriaElm.getChildNodes();
            int length = propertyList.getLength();
            
            java.util.ArrayList subgroups = new java.util.ArrayList();

            for (int k = 0; k < length; k++) {
                    Node node = propertyList.item(k);
                    // Only element children count, so whitespace text between tags is skipped.
                    if(node.getNodeType() == Node.ELEMENT_NODE) {
                            Element propertyElm = (Element)node;
                            // Each criterion becomes a map of its attributes, e.g. an element with
                            // a="x" and b="y" gives {a=x, b=y}.
                            subgroups.add(getAttributeList(propertyElm));
                    }
            }
            
            properties.put("groupName", name);
            properties.put("groupDescription", description);
            properties.put("userName", "All");
            properties.put("groupType", "Default Group");
	    // An absent or empty showAllColumns element yields null from getElementValue, so the flag
	    // defaults to the string "FALSE".
	    if(showAllColumns != null){	
		properties.put("showAllColumns",showAllColumns);
	    }else{
	    	properties.put("showAllColumns","FALSE");
	    }
	    
	    properties.put("subgroups",subgroups);
            // Groups with the same name overwrite each other; the last one in document order is
            // kept.
            grpNameVsProperties.put(name,properties);
        }
        return grpNameVsProperties;
    }

    private String getAttribute(String _key,Node _element) {
        Properties props = getAttributeList(_element);
        return (String)props.get(_key);
    }

    private Properties getAttributeList(Node element) {
        Properties attrList = new Properties();
        NamedNodeMap nodemap = element.getAttributes();
        int length = nodemap.getLength();

        // The index is advanced inside the item call, so each attribute is read once.
        for(int index = 0;index < length;) {
            Node n = nodemap.item(index++);
            String attrName = n.getNodeName();
            String attrValue = n.getNodeValue();
            attrList.put (attrName, attrValue);
        }
        return attrList;
    }


    /**
     * Returns null when no descendant has that name, since item(0) of an empty list is null.
     */
    private Element getChildElementNamed(String name,
                         Element element) {
        NodeList list = element.getElementsByTagName(name);
        Node node = list.item(0);
        return (Element)node;
    }

    /**
     * Only the first child is read, so text split by a comment or entity is cut short, and an
     * element as first child gives null.
     */
    private String getElementValue(Element elem) {
        String result = null;
        if(elem == null){
          return null;
        }
        Node node = elem.getFirstChild();
        if(node == null){
          return null;
        }
        return node.getNodeValue();
    }

    /**
     * Parses DefaultGroups.xml from the working directory and discards the result.
     */
    public static void main(String args[]) {
        GroupsXMLParser parser = new GroupsXMLParser(new File("./DefaultGroups.xml"));
	parser.getDefaultGroups();
    }
}
