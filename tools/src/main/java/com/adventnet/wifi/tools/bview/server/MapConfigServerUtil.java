/*
 * Bridges a map-editing tool and the network-management server's topology and map stores: it reads
 * maps, with their symbols and links, into property sets and writes edited ones back. Instances
 * come from one of two factories. The RMI instance looks both stores up by name on a configurable
 * host and loads the default map, symbol and link values from an XML file. The local instance
 * polls the in-process API registry until both stores are available. Default property sets built
 * here are copies of those loaded defaults, overlaid with fixed values, and edits to the defaults
 * are written back to the same XML file.
 */
package com.adventnet.wifi.tools.bview.server;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.mapdb.MapContainer;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.mapdb.MapLink;
import com.adventnet.nms.mapdb.MapSymbol;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.wifi.tools.bview.MMPureUtils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MapConfigServerUtil {

    /**
     * Singleton for the in-process instance, built once by getNonRMIInstance and never rebuilt.
     */
    private static MapConfigServerUtil utilForNonRMI = null;
    /**
     * Singleton for the RMI instance; getInstance replaces it while either looked-up API is still
     * null.
     */
    private static MapConfigServerUtil util = null;

    private TopoAPI topoApi = null;
    private MapAPI mapApi = null;

    /**
     * Host used in the RMI lookup URLs, read each time an RMI instance is built, so it must be set
     * before getInstance builds or rebuilds one.
     */
    public static String server = "localhost";

    /**
     * In RMI mode a RemoteException exits the program, while a missing binding or bad URL is only
     * printed and leaves the API fields null, so the next getInstance call tries again. The
     * default values are parsed only in RMI mode, so the in-process instance starts with empty
     * default property sets.
     */
    private MapConfigServerUtil(boolean isRMIMode) {

        if (isRMIMode) {
            try {
                // With the default host the lookup URL is "//localhost/TopoAPI". The MapAPI lookup
                // follows, and the XML is parsed only after both lookups have succeeded.
                topoApi = (TopoAPI) Naming.lookup("//" + server + "/TopoAPI");
                mapApi = (MapAPI) Naming.lookup("//" + server + "/MapAPI");
                parseDefaultValuesXML();
            } catch (RemoteException re) {
                showMessageAndExit();
            } catch (NotBoundException ne) {
                ne.printStackTrace();
            } catch (MalformedURLException ae) {
                ae.printStackTrace();
            }
        } else {
            try {

                // Blocks the calling thread, retrying every 100 ms with no limit, until the
                // registry returns a MapAPI; the TopoAPI loop below works the same way.
                while (mapApi == null) {
                    mapApi = (MapAPI) NmsUtil.getAPI("MapAPI");
                    if (mapApi == null) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                while (topoApi == null) {
                    topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                    if (topoApi == null) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Called when the connection to the server is lost; shows a warning
     * and exits.
     */
    public void showMessageAndExit() {
        JOptionPane.showMessageDialog(null,
                "Connection To Server Lost !", "Warning!",
                JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    /**
     * Built on the first call, and built again while a lookup of the APIs has failed.
     */
    public static MapConfigServerUtil getInstance() {
        // Any lookup failure, such as a NotBoundException, leaves a field null and makes this call
        // build a fresh instance with a new lookup.
        if (util == null || util.topoApi == null || util.mapApi == null) {
            util = new MapConfigServerUtil(true);    // rmi mode
        }
        return util;
    }

    public static MapConfigServerUtil getNonRMIInstance() {
        // Built once. The constructor waits until both APIs are registered in this process, so the
        // first call can block.
        if (utilForNonRMI == null) {
            utilForNonRMI = new MapConfigServerUtil(false);
        }
        return utilForNonRMI;
    }

    /**
     * The managed object gets its name from the "name" property and takes every given property.
     * The server's reply string is returned unchanged, and saveMap checks it for a success phrase.
     */
    public String addNode(Properties p) throws Exception {
        ManagedObject mo = new ManagedObject();
        mo.setName(p.getProperty("name"));
        mo.setProperties(p);
        return topoApi.addObject(mo, true, true);
    }

    /**
     * Returns false without any update when no managed object has that name. When "subviewName" is
     * given, the object's children become the objName of every symbol in that map, and the server
     * update is sent in either case.
     */
    public boolean updateObject(Properties prop) throws Exception {
        String objName = prop.getProperty("name");
        ManagedObject mo = topoApi.getByName(objName);
        if (mo == null) {
            return false;
        }
        if (prop.getProperty("subviewName") != null) {
            String[] child = getAllSymbolKeys(prop.getProperty("subviewName"));
            mo.setChildrenKeys(child);
        }
        return topoApi.updateObject(mo, true, false);
    }

    /*
     * Returns the Symbols of the map in String[].
     */
    public String[] getAllSymbolKeys(String mapName) throws Exception {
        // One entry per symbol, in the server's order; a symbol without an objName property gives
        // a null entry.
        Vector symbolPropVec = mapApi.getAllSymbolProperties(mapName);
        String[] child = new String[symbolPropVec.size()];
        for (int i = 0; i < symbolPropVec.size(); i++) {
            Properties pr = (Properties) symbolPropVec.get(i);
            String symObjName = pr.getProperty("objName");
            child[i] = symObjName;
        }
        return child;
    }

    /**
     * Passes the query straight to the topology server.
     */
    public Vector getObjectNamesWithProps(Properties p, boolean isCore) throws Exception {
        return topoApi.getObjectNamesWithProps(p, isCore);
    }

    public Vector deleteMap(String mapName) throws Exception {

        Properties prop = new Properties();
        prop.put("subviewName", mapName);
        // The names of objects in this subview are collected before anything is deleted, so they
        // can still be returned afterwards.
        Vector symVec = mapApi.getObjectNamesWithProps(prop);

        //first delete the symbol objects in topoapi
        deleteSubviewSymbolMO(mapName);
        mapApi.deleteMap(mapName);
        return symVec;
    }

    /**
     * Removes every managed object whose webNMS property equals the subview name, which is the
     * property saveMap sets on container objects.
     */
    private void deleteSubviewSymbolMO(String subviewName) throws Exception {
        Properties prop = new Properties();
        prop.put("webNMS", subviewName);

        String className = "com.adventnet.nms.topodb.ManagedObject";

        topoApi.deleteObjects(className, prop);

    }

    /**
     * Order is map, then deletions, then symbols, then links. A failed deletion is printed and the
     * later stages still run; a failure storing the map, a symbol or a link is printed and thrown,
     * so the caller knows the map is not saved. The method returns false when it completes.
     */
    public boolean saveMap(String mapName, Map map, Vector deletedSymbols) throws Exception {

        // Reads the same three keys that getAllMapObjects fills: "symbols" and "links" as lists of
        // Properties and "mapProps" as the map's Properties.
        List symbols = (List) map.get("symbols");
        List links = (List) map.get("links");
        Properties mapProps = (Properties) map.get("mapProps");
        try {
            // Update-then-add: the update returns false for a map that does not exist yet, and the
            // add creates it. Symbols and links are stored the same way below.
            boolean flag = mapApi.updateMap(mapName, mapProps);
            if (!flag) {
                mapApi.addMap(mapName, mapProps);
            }

            try {
                Enumeration enumeration = deletedSymbols.elements();
                while (enumeration.hasMoreElements()) {
                    Object obj =
                            enumeration.nextElement();
                    // The edge test must come first: in JGraph a DefaultEdge is also a
                    // DefaultGraphCell, so the cell branch would otherwise catch links too. A cell
                    // without a user object is skipped.
                    if (obj instanceof DefaultEdge) {
                        DefaultEdge edge = (DefaultEdge) obj;

                        Properties p = (Properties) edge.getUserObject();
                        if (p != null) {
                            String key = p.getProperty("mapName");
                            String name = p.getProperty("name");
                            mapApi.deleteLink(key, name);
                        }
                        continue;
                    } else if (obj instanceof DefaultGraphCell) {
                        DefaultGraphCell cell = (DefaultGraphCell) obj;

                        Properties p = (Properties) cell.getUserObject();
                        if (p != null) {
                            String key = p.getProperty("mapName");
                            String name = p.getProperty("name");
                            String objName = p.getProperty("objName");
                            // The symbol is removed from the map named in its own "mapName"
                            // property, not from mapName. Its managed object is deleted only when
                            // objName starts with "MONameFor_", so the topology objects of other
                            // symbols survive.
                            mapApi.deleteSymbol(key, name);
                            ManagedObject mobj = null;
                            if (objName != null && objName.startsWith("MONameFor_")) {
                                mobj = topoApi.getByName(objName);
                            }
                            if (mobj != null) {
                                topoApi.deleteObject(mobj);
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {

                int length = symbols.size();
                for (int i = 0; i < length; i++) {
                    Properties p = (Properties) symbols.get(i);
                    String name = p.getProperty("name");
                    String objName = p.getProperty("objName");

                    // Each saved symbol is marked anchored, and this changes the caller's
                    // Properties in place.
                    p.setProperty("anchored", "true");
                    // Rectangle shapes, whose names carry the MS_RECT_SYMBOL_ marker from
                    // getDefaultRectSymbolProps, have no managed object and go straight to the map
                    // store.
                    if (name.indexOf("MS_RECT_SYMBOL_") == -1) {

                        Properties mop = new Properties();
                        // A symbol with a subview becomes a container object whose webNMS value
                        // names the subview; deleteMap later uses that value to find and delete
                        // these objects.
                        if (p.getProperty("subviewName") != null) {
                            mop.setProperty("subviewName", p.getProperty("subviewName"));
                            mop.setProperty("isContainer", "true");
                            mop.setProperty("tester", "max");
                            mop.setProperty("pollInterval", "60");
                            mop.setProperty("webNMS", p.getProperty("subviewName"));
                        }
                        if (objName != null) {
                            mop.setProperty("name", objName);
                        }
                        // isManagedObjectPresent answers true for a null name, so a symbol without
                        // objName never creates a managed object. A failed add is only printed,
                        // and the symbol is still stored on the map.
                        if (!isManagedObjectPresent(objName)) {
                            String result = addNode((Properties) mop.clone());
                            if (result.indexOf("Successfully Added to Database") == -1) {
                                System.out.println("unable to add symbol " + objName
                                        + " due to " + result);
                            }
                        }
                        // Runs whether the object was just added or already existed, so its
                        // children are refreshed from the subview's current symbols on every save.
                        if (p.getProperty("subviewName") != null) {
                            updateObject(mop);
                        }
                    }
                    flag = mapApi.updateSymbol(mapName, p);
                    if (!flag) {
                        mapApi.addSymbol(mapName, p);
                    }
                }
                length = links.size();
                for (int i = 0; i < length; i++) {
                    Properties p = (Properties) links.get(i);
                    flag = mapApi.updateLink(mapName, p);
                    if (!flag) {
                        mapApi.addLink(mapName, p);
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                throw e3;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            throw e1;
        }
        return false;
    }

    public void addMap(String mapName, Properties p) throws Exception {
        try {
            mapApi.addMap(mapName, p);
        } catch (Exception ee) {
            ee.printStackTrace();
            throw ee;
        }
    }

    /**
     * Returns one Properties per map whose current topology is "custom"; maps with any other
     * topology, or with none, are left out.
     */
    public Vector getAllMapProperties() throws Exception {
        Vector vecMapKeys = mapApi.getMapNames();

        Vector vecMapProps = new Vector();

        Enumeration enumeration = vecMapKeys.elements();

        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            MapDB map = mapApi.getMap(key);
            if (map != null) {
                String topology = map.getCurrentTopology();
                if (topology != null) {
                    // only maps with the custom topology are listed
                    if (topology.equals("custom"))
                    {

                        // Stored values over the defaults, as getAllMapObjects reads a map, so a
                        // map stored without size or colour (the server's demo views) still loads.
                        Properties mapProp = getDefaultMapProps(key, "null");
                        mapProp.putAll(map.getProperties());
                        String mName = mapProp.getProperty("parentMapKey", "");
                        vecMapProps.add(mapProp);


                    }
                }
            }
        }
        return vecMapProps;
    }

    /**
     * Precondition: mapName must name an existing map, since getMap's result is used without a
     * null check.
     */
    public Properties getMapProperties(String mapName) throws Exception {
        MapDB map = mapApi.getMap(mapName);
        return map.getProperties();
    }

    /**
     * Returns a map with only "ErrorMessage" when the map is missing. Otherwise the result holds
     * "mapProps", "symbols" and "links", each entry being defaults overlaid with the stored
     * values, in the form saveMap accepts.
     */
    public Map getAllMapObjects(String mapName) throws Exception {
        Map map = new HashMap();
        MapDB mapdb = mapApi.getMap(mapName);
        if (mapdb == null) {
            map.put("ErrorMessage", "No Map is available");
            return map;
        }
        Properties p = getDefaultMapProps(mapName, "null");
        p.putAll(mapdb.getProperties());
        map.put("mapProps", p);

        Vector symbolProps = getAllSymbolProperties(mapName);

        Vector symbols = new Vector();
        Vector links = new Vector();

        Enumeration enumeration = symbolProps.elements();
        while (enumeration.hasMoreElements()) {
            Properties p1 = (Properties) enumeration.nextElement();
            if (p1 != null) {
                String name = p1.getProperty("name", "");
                String className = p1.getProperty("className", "");
                // getAllSymbolProperties tags links with className "MapLink", and that is what
                // sends an entry here; "MapSymbol" and "MapContainer" do not contain "Link".
                int index = className.indexOf("Link");
                if (index != -1) {

                    Properties p2 = getDefaultLinkProps("", mapName, "", "");
                    // The stored values replace the defaults, so the fresh unique link name made
                    // by getDefaultLinkProps is kept only when the stored properties have no
                    // "name".
                    p2.putAll(p1);
                    links.add(p2);
                    continue;
                } else {
                    Properties p2 = null;
                    if (name.indexOf("MS_RECT_SYMBOL_") != -1) {
                        // Shapes start from an empty rectangle at 0,0 of size 0 by 0, so any
                        // position or size the stored properties lack stays at 0.
                        p2 = getDefaultRectSymbolProps(new Rectangle());
                    } else {
                        p2 = getDefaultSymbolProps("", mapName);
                    }

                    p2.putAll(p1);
                    symbols.add(p2);
                }
            }
        }
        map.put("symbols", symbols);
        map.put("links", links);

        return map;
    }

    /**
     * Finds every map object whose "mapName" property equals mapName, and tags each one's
     * properties with the class it was found to be. Objects that are none of the three types are
     * skipped.
     */
    public Vector getAllSymbolProperties(String mapName) throws Exception {
        Vector vecSymbolProps = new Vector();

        Properties p = new Properties();
        p.setProperty("mapName", mapName);
        Vector vecSymbolNames = mapApi.getObjectNamesWithProps(p);
        Enumeration enumeration = vecSymbolNames.elements();

        while (enumeration.hasMoreElements()) {
            String name = (String) enumeration.nextElement();
            Object obj = mapApi.getObject(name);
            if (obj instanceof MapLink) {
                MapLink ml = (MapLink) obj;
                Properties pr = ml.getProperties();
                pr.setProperty("className", "MapLink");
                vecSymbolProps.add(pr);
            } else if (obj instanceof MapSymbol) {
                MapSymbol ms = (MapSymbol) obj;
                Properties pr = ms.getProperties();
                pr.setProperty("className", "MapSymbol");
                vecSymbolProps.add(pr);
            } else if (obj instanceof MapContainer) {
                MapContainer ms = (MapContainer) obj;
                Properties pr = ms.getProperties();
                pr.setProperty("className", "MapContainer");
                vecSymbolProps.add(pr);
            }
        }
        return vecSymbolProps;
    }

    /*
     * Returns true for a null name, otherwise asks the topology server.
     */
    public boolean isManagedObjectPresent(String moName) throws Exception {
        if (moName != null) {
            return topoApi.isManagedObjectPresent(moName);
        }
        return true;
    }

    /**
     * Starts from a copy of the loaded map defaults and then sets fixed values. These win over the
     * file, so topology is always "custom" and the size is always 812 by 565, whatever the XML
     * holds.
     */
    public Properties getDefaultMapProps(String mapName, String parentName) {

        Properties p = new Properties();
        p.putAll(defaultMapProps);

        p.setProperty("mapLinkRenderer", "com.adventnet.nms.mapui.MapLinkRendererImpl");
        p.setProperty("menuName", "null");
        p.setProperty("treeIconFileName", "Maps/Events/Event-10.gif");
        // "Business Views" is the one parent name that is mapped to a key, "BusinessView.netmap";
        // any other value, including "null", is stored as given.
        if (!parentName.equals("Business Views")) {
            p.setProperty("parentMapKey", parentName);
        } else {
            p.setProperty("parentMapKey", "BusinessView.netmap");
        }
        p.setProperty("autoPlacement", "true");
        p.setProperty("objName", "null");
        p.setProperty("helpDoc", "NULL");
        p.setProperty("currentTopology", "custom");
        // A name without ".netmap" is its own label.
        int suffix = mapName.indexOf(".netmap");
        // For example, "Floor1.netmap" gives the label "Floor1", and "Floor1" stays "Floor1".
        p.setProperty("label", suffix == -1 ? mapName : mapName.substring(0, suffix));
        p.setProperty("mapListener", "null");
        p.setProperty("mapSymbolRenderer", "com.adventnet.nms.mapui.MapSymbolRendererImpl_2");
        p.setProperty("anchored", "false");
        p.setProperty("groupName", "null");
        p.setProperty("topology", "custom");
        p.setProperty("height", "565");
        p.setProperty("width", "812");
        return p;
    }

    /**
     * The given name serves as both objName and label. The symbol itself gets a fresh "MS" name,
     * so two calls with the same name still produce distinct symbols.
     */
    public Properties getDefaultSymbolProps(String name, String mapName) {

        Properties p = new Properties();
        p.putAll(defaultSymbolProps);

        p.setProperty("objName", name);
        String uniqueValue = getUniqueID("MS");
        p.setProperty("name", uniqueValue);
        p.setProperty("mapName", mapName);
        p.setProperty("label", name);
        p.setProperty("isNew", "true");
        p.setProperty("webUISymbolRenderer", MMPureUtils.SYMBOL_RENDERER);
        return p;
    }
    /**
     * Shared by every instance and only ever incremented, so two IDs made with the same prefix in
     * the same millisecond still differ in their suffix.
     */
    private static long seqNo = 0;

    /**
     * Names are the prefix ("MS" for a symbol, "ML" for a link) + current millis + a static counter
     * that never resets, e.g. millis 1234 and counter 7 give "MS12347".
     */
    private synchronized String getUniqueID(String prefix) {

        String value = prefix + System.currentTimeMillis();
        seqNo++;
        return value + seqNo;
    }

    /**
     * The symbol's objName is set to the destination. The status "5" set here replaces the status
     * read from the file.
     */
    public Properties getDefaultLinkProps(String name, String mapName,
            String src, String dest) {
        Properties p = new Properties();
        p.putAll(defaultLinkProps);

        p.setProperty("objName", dest);
        p.setProperty("name", getUniqueID("ML"));
        p.setProperty("mapName", mapName);
        p.setProperty("source", src);
        p.setProperty("label", name);
        p.setProperty("dest", dest);
        p.setProperty("status", "5");
        p.setProperty("webUISymbolRenderer", MMPureUtils.LINK_RENDERER);
        return p;
    }

    /**
     * The name holds only the current milliseconds after the MS_RECT_SYMBOL_ marker, which saveMap
     * and getAllMapObjects use to tell shapes from node symbols. No file defaults are copied in.
     */
    public Properties getDefaultRectSymbolProps(Rectangle rect) {
        Properties p = new Properties();
        p.setProperty("name", "MS_RECT_SYMBOL_" + System.currentTimeMillis());
        p.setProperty("x", rect.x + "");
        p.setProperty("y", rect.y + "");
        p.setProperty("width", rect.width + "");
        p.setProperty("height", rect.height + "");
        p.setProperty("webUISymbolRenderer", MMPureUtils.SYMBOL_SHAPE_RENDERER);

        return p;
    }
    /**
     * The three default sets are filled by parseDefaultValuesXML, merged into by
     * setDefaultValuesProps, and copied by the getDefault*Props methods.
     */
    private Properties defaultMapProps = new Properties();
    private Properties defaultSymbolProps = new Properties();
    private Properties defaultLinkProps = new Properties();

    /**
     * The given values are merged into the defaults, which are then written to the XML file.
     */
    public void setDefaultValuesProps(Properties p1,
            Properties p2,
            Properties p3) {

        // Merged as in the file, so defaults the dialog does not show (grid_ncols ...) stay.
        defaultMapProps.putAll(p1);
        // p1 holds the map defaults, p2 the symbol defaults and p3 the link defaults. They are
        // merged into memory before the write, so a failed write still leaves the new values in
        // use for this instance.
        defaultSymbolProps.putAll(p2);
        defaultLinkProps.putAll(p3);
        updateDefaultValuesXML();
    }

    /**
     * Returns the live set rather than a copy, so changes by a caller alter what later
     * getDefaultMapProps calls start from. The symbol getter below works the same way.
     */
    public Properties getDefaultXMLMapProps() {
        return defaultMapProps;
    }

    public Properties getDefaultXMLSymbolProps() {
        return defaultSymbolProps;
    }

    /**
     * Parses the existing file, sets one attribute per default property on the first MAP, SYMBOL
     * and LINK elements, and writes the document back to the same path. Attributes that have no
     * matching property keep their values from the file. Errors are printed and not thrown.
     */
    private void updateDefaultValuesXML() {
        FileReader fileReader = null;
        FileOutputStream fos = null;
        try {
            Map prop = new HashMap();
            File f = new File(PureUtils.rootDir + "/conf/mapmaker/MapMakerDefaultValues.xml");

            DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are turned off, so entity references in the
            // file are not fetched from outside it.
            docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();

            fileReader = new FileReader(f);

            Document document = docBuilder.parse(new InputSource(fileReader));

            Element rootNode = document.getDocumentElement();

            rootNode.normalize();
            NodeList subNodeList = rootNode.getElementsByTagName("MAP");

            Element subNode = (Element) subNodeList.item(0);

            updateElementWithProps(subNode, defaultMapProps);

            subNodeList = rootNode.getElementsByTagName("SYMBOL");

            Element subNode1 = (Element) subNodeList.item(0);
            updateElementWithProps(subNode1, defaultSymbolProps);

            subNodeList = rootNode.getElementsByTagName("LINK");

            Element subNode2 = (Element) subNodeList.item(0);
            updateElementWithProps(subNode2, defaultLinkProps);

            // The output stream is opened only after parsing has finished, because opening it
            // empties the file the reader is still reading.
            fos = new FileOutputStream(PureUtils.rootDir + "/conf/mapmaker/MapMakerDefaultValues.xml");
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(document), new StreamResult(fos));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GenUtil.close(fileReader);
            GenUtil.close(fos);
        }
    }

    private void updateElementWithProps(Element elmt, Properties props) {

        // propertyNames also lists keys from any defaults chained to the Properties, and
        // setAttribute replaces an attribute that already exists.
        Enumeration enumeration = props.propertyNames();
        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement().toString();
            String value = props.getProperty(key);
            elmt.setAttribute(key, value);
        }
    }

    /**
     * Only the named attributes are copied. By DOM rules an absent attribute is read as an empty
     * string. If an element is missing, item(0) is null, and the failure is printed with only the
     * earlier sets filled.
     */
    private void parseDefaultValuesXML() {

        FileReader fReader = null;
        try {
            Map prop = new HashMap();
            File f = new File(PureUtils.rootDir + "/conf/mapmaker/MapMakerDefaultValues.xml");

            DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
            docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();

            fReader = new FileReader(f);

            Document document = docBuilder.parse(new InputSource(fReader));

            Element rootNode = document.getDocumentElement();

            rootNode.normalize();
            NodeList subNodeList = rootNode.getElementsByTagName("MAP");

            Element subNode = (Element) subNodeList.item(0);

            defaultMapProps.setProperty("name", subNode.getAttribute("name"));
            defaultMapProps.setProperty("imageName", subNode.getAttribute("imageName"));
            defaultMapProps.setProperty("bgColor", subNode.getAttribute("bgColor"));
            defaultMapProps.setProperty("gridColor", subNode.getAttribute("gridColor"));
            defaultMapProps.setProperty("gridVisible", subNode.getAttribute("gridVisible"));
            defaultMapProps.setProperty("gridSize", subNode.getAttribute("gridSize"));
            defaultMapProps.setProperty("gridMode", subNode.getAttribute("gridMode"));
            defaultMapProps.setProperty("topology", subNode.getAttribute("topology"));
            defaultMapProps.setProperty("grid_hgap", subNode.getAttribute("grid_hgap"));
            defaultMapProps.setProperty("grid_vgap", subNode.getAttribute("grid_vgap"));
            defaultMapProps.setProperty("grid_ncols", subNode.getAttribute("grid_ncols"));

            subNodeList = rootNode.getElementsByTagName("SYMBOL");

            subNode = (Element) subNodeList.item(0);

            defaultSymbolProps.setProperty("anchored", subNode.getAttribute("anchored"));
            defaultSymbolProps.setProperty("x", subNode.getAttribute("x"));
            defaultSymbolProps.setProperty("y", subNode.getAttribute("y"));
            defaultSymbolProps.setProperty("width", subNode.getAttribute("width"));
            defaultSymbolProps.setProperty("height", subNode.getAttribute("height"));
            defaultSymbolProps.setProperty("bgColor", subNode.getAttribute("bgColor"));
            defaultSymbolProps.setProperty("isIconPainted", subNode.getAttribute("isIconPainted"));
            defaultSymbolProps.setProperty("isStatusPainted", subNode.getAttribute("isStatusPainted"));
            defaultSymbolProps.setProperty("isLabelPainted", subNode.getAttribute("isLabelPainted"));
            defaultSymbolProps.setProperty("isOpaque", subNode.getAttribute("isOpaque"));
            defaultSymbolProps.setProperty("isBorderPainted", subNode.getAttribute("isBorderPainted"));
            defaultSymbolProps.setProperty("iconName", subNode.getAttribute("iconName"));
            defaultSymbolProps.setProperty("hrefLink", subNode.getAttribute("hrefLink"));

            subNodeList = rootNode.getElementsByTagName("LINK");

            subNode = (Element) subNodeList.item(0);

            defaultLinkProps.setProperty("thickness", subNode.getAttribute("thickness"));
            defaultLinkProps.setProperty("linkType", subNode.getAttribute("linkType"));
            defaultLinkProps.setProperty("linkColor", subNode.getAttribute("linkColor"));
            defaultLinkProps.setProperty("status", subNode.getAttribute("status"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GenUtil.close(fReader);
        }
    }

    /**
     * Any failure from the topology server is printed and rethrown unchecked, so callers need no
     * throws clause.
     */
    public Properties getPropertiesOfObject(String objName) {
        Properties objProps = new Properties();
        try {
            objProps = topoApi.getPropertiesOfObject(objName);

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return objProps;
    }

    public String[] getAllMenuNames() {
        // Lists the names of the ".xml" files in the menus directory. File.list returns null when
        // that path is not a readable directory.
        File file = new File(PureUtils.rootDir + "/mapdata/menus");
        String[] s = file.list(new FileFilter());
        return s;
    }

    class FileFilter implements FilenameFilter {

        public boolean accept(File dir, String name) {
            return name.endsWith(".xml");
        }
    }

    public ImageIcon getImage(String imageName) {
        return null;
    }
}
