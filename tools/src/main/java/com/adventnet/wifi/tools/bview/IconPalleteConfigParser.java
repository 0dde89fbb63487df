/*
 * Loads the icon-palette configuration once, into one lazily created shared instance. Each
 * ICONPALLETESET element adds its NAME attribute to an ordered list of set names, and maps that
 * name to the text of each of its child elements, taken as icon paths. reload empties both
 * collections in place and reads the file again, so holders of the returned collections see the
 * new contents. Read or parse errors are printed and leave the collections empty.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.me.opmanager.util.GenUtil;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class IconPalleteConfigParser {

    private static IconPalleteConfigParser parser = null;
    /**
     * A relative path, resolved against the process working directory.
     */
    private String iconPalleteConfigName = "./conf/mapmaker/IconPalleteConfig.xml";
    private Vector vecIconPalleteSet = null; // name of all the icon set names
    /**
     * Maps each set name to a Vector of path strings, in file order.
     */
    private Map setVsIconPathMap = null;

    /**
     * Returns the live field, not a copy.
     */
    public Vector getAllIconSetNames() {
        return this.vecIconPalleteSet;
    }

    public Map getIconSetVsIconMap() {
        return this.setVsIconPathMap;
    }

    /**
     * Private, so other classes obtain the shared instance through getInstance; the file is read
     * during construction.
     */
    private IconPalleteConfigParser() {
        MMPureUtils.rootDir = ".";
        vecIconPalleteSet = new Vector();
        setVsIconPathMap = new HashMap();
        loadXML();
    }

    /**
     * iconName must contain a dot, or substring(0, -1) throws. The result is iconName repeated
     * five times.
     */
    public Vector getAllSeverityIcons(String iconName) {
        int idx = iconName.lastIndexOf(".");
        String name = iconName.substring(0, idx);
        String type = iconName.substring(idx + 1);
        Vector v = new Vector();
        v.addElement(iconName);
        v.addElement(iconName);
        v.addElement(iconName);
        v.addElement(iconName);
        v.addElement(iconName);
        return v;
    }

    /**
     * The first call creates the instance and reads the file; later calls return that same
     * instance.
     */
    public static IconPalleteConfigParser getInstance() {
        if (parser == null) {
            parser = new IconPalleteConfigParser();
        }
        return parser;
    }

    public void reload() {
        vecIconPalleteSet.clear();
        setVsIconPathMap.clear();
        loadXML();
    }

    private void loadXML() {
        FileReader tFileRead = null;
        try {
            Map mpObjectsSubTree = new HashMap();
            File f = new File(iconPalleteConfigName);
            DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
            // external entities are not needed for the config file
            docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
            tFileRead = new FileReader(f);
            Document document = docBuilder.parse(new InputSource(tFileRead));
            Element rootNode = document.getDocumentElement();
            rootNode.normalize();

            // Finds matching elements at any depth below the root, in document order.
            NodeList nofLevels = rootNode.getElementsByTagName("ICONPALLETESET");
            int jlength = nofLevels.getLength();
            for (int j = 0; j < jlength; j++) {
                Node subNode = nofLevels.item(j);
                if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                    String setName = ((Element) subNode).getAttribute("NAME");
                    // A set without NAME is added as "". A repeated name appears twice in the
                    // list, and the map keeps the later file list.
                    vecIconPalleteSet.addElement(setName);
                    NodeList iconList = subNode.getChildNodes();
                    int jlength1 = iconList.getLength();
                    Vector v = new Vector();
                    for (int k = 0; k < jlength1; k++) {
                        Node sNode = iconList.item(k);
                        // Only element children count; whitespace text between them is skipped.
                        if (sNode.getNodeType() == Node.ELEMENT_NODE) {
                            String path = getChildNode(sNode);
                            v.add(path);
                        }
                    }
                    setVsIconPathMap.put(setName, v);

                } // end of if
            } // end of for
        } // end of try
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            GenUtil.close(tFileRead);
        }

    }

    /**
     * Returns the value of the first child node. Example: <ICON>a.png</ICON> gives "a.png"; an
     * empty element, or one whose first child is an element, gives "".
     */
    private String getChildNode(Node node) {
        NodeList nList = node.getChildNodes();
        Node subNode = nList.item(0);
        if (subNode != null) {
            String value = subNode.getNodeValue();
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    public static void main(String[] args) {
        // Builds a separate instance outside getInstance, which reads the configuration file once.
        IconPalleteConfigParser obj = new IconPalleteConfigParser();
    }
}
