/*
 * Loads an XML scan configuration once into a lazily created singleton, then uses it to recognise
 * web servers found during discovery and to gather their properties. Parsing reads root attributes
 * STATUS and LINESTOSCAN, default credentials, one PropertiesHolder per PATTERN_MATCH entry kept
 * index-aligned with its lowercased match string, a model-to-poll-props table and a port list.
 * getPropertiesHolder sends a bare HTTP/1.0 GET over a raw socket, collects the first response
 * lines and returns the holder whose pattern occurs in them; in service-only mode it instead
 * records a Web service in the topology. parseModelSpecificConfFile fetches each page named in a
 * model's own XML file and hands its DATA directives to table, script or static extractors along
 * with the device Properties. The port list, status flag and model mapping are static; the rest
 * lives on the single instance.
 */
package com.adventnet.wifi.discovery.server.http;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.htmlparser.Parser;
import org.htmlparser.util.ParserException;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * This class represents the httpscan.conf in parsed form.
 */
public class HttpScanConfReader {

    /**
     * Maps a lowercased, trimmed model name to its HttpPollProps; filled by handlePollingUnits and
     * read by getPollProps, which looks the key up exactly as given, so callers must pass the same
     * lowercased trimmed form to find an entry.
     */
    private static Hashtable modelPdMapping = new Hashtable();

    /**
     * Entries are "username,password" strings. They come from the first CREDENTIALS element in
     * document order; since getElementsByTagName searches all descendants, that can be one nested
     * inside a PATTERN_MATCH entry if none precedes it. Stays null when the file has no
     * CREDENTIALS element.
     */
    private String[] credentials = null;

    /**
     * Filled from the first PORTS element; stays null if there is none or parsing stopped earlier,
     * and checkAndAddWebService then fails on the length access and prints the exception.
     */
    private static int[] ports = null;

    /**
     * Cleared only when STATUS equals "false" ignoring case; any other value, including a missing
     * attribute (read as an empty string), leaves discovery enabled. Nothing sets it back to true.
     */
    private static boolean isDiscoveryEnabled = true;

    /**
     * patternMatch[i] is the match string for propsHolderArr[i]; both arrays are rebuilt together
     * in handleElementTag and must stay the same length.
     */
    private String[] patternMatch = null;

    /**
     * Holds PropertiesHolder objects typed as Object, so every read casts.
     */
    private Object[] propsHolderArr = null;

    // default value
    private int linesToScan = 25;

    /**
     * Milliseconds allowed for the TCP connect in getPropertiesHolder.
     */
    private int socketConnectTimeOut = 5000;

    /**
     * Read timeout in milliseconds set via setSoTimeout; a read blocking longer ends in
     * SocketTimeoutException and getPropertiesHolder returns null.
     */
    private int socketBlockTimeOut = 5000;

    /**
     * Private constructor; reads httpscan.conf.
     */
    private HttpScanConfReader() {
        // Any parse failure is printed inside populateFromConf, so construction always succeeds,
        // possibly with fields only partly filled.
        populateFromConf();
    }

    private static HttpScanConfReader myInstance = null;

    /**
     * Returns the handle to this class. If not already initialized, it creates
     * the instance.
     * 
     * @return HttpScanConfReader
     */
    public static synchronized HttpScanConfReader getInstance() {
        // Because the method is synchronized, the null check and creation happen atomically, so
        // the configuration is parsed once even when several threads call this first.
        if (myInstance == null) {
            myInstance = new HttpScanConfReader();
        }
        return myInstance;
    }

    /**
     * Returns the status of HTTP Discovery
     */

    boolean getDiscoveryStatus() {
        return isDiscoveryEnabled;
    }

    /**
     * Returns the ports to connect to as a part of HTTP Discovery Process.
     */

    int[] getPorts() {
        return ports;
    }

    /**
     * Populates the pattern and their corresponding mapping pd's into internal
     * structures from httpscan.conf
     */
    private synchronized void populateFromConf() {
        try {
            // The two disabled SAX features stop entity declarations in the file from pulling in
            // external content during parsing.
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory
                    .newDocumentBuilder();
            Element element;
            Document doc = docBuilder.parse(new File(NmsUtil.AIM_ROOT
                    + "/conf/" + "httpscan.conf"));
            element = doc.getDocumentElement();
            String discoveryStatus = element.getAttribute("STATUS");
            // LINESTOSCAN is parsed before anything else is read; if it is missing or non-numeric,
            // NumberFormatException jumps to the catch, skipping the status check, credentials,
            // patterns and ports, so the defaults of 25 lines and discovery enabled remain and no
            // patterns exist.
            String linesToScanStr = element.getAttribute("LINESTOSCAN");
            linesToScan = Integer.parseInt(linesToScanStr);
            if (discoveryStatus.equalsIgnoreCase("false")) {
                isDiscoveryEnabled = false;
            }
            // Passing null as the holder sends the credentials found to this instance rather than
            // to a pattern entry.
            handleCredentials(element, null);
            handleElementTag("PATTERN_MATCH", element);
            handlePorts(element);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the content of a Single element
     * 
     * @param tagname
     *            String
     * @param rootElement
     *            Element
     */

    private void handleElementTag(String tagname, Element rootElement) {
        // Every PATTERN_MATCH descendant of the root is taken, nested ones included, in document
        // order; that order later decides which pattern wins when several match.
        NodeList nodeList = rootElement.getElementsByTagName(tagname);
        Element element;
        PropertiesHolder propsHolder;

        int numNodes = nodeList.getLength();
        // Both arrays are replaced and sized to the entry count; with no entries they are empty
        // and no response ever matches.
        patternMatch = new String[numNodes];
        propsHolderArr = new Object[numNodes];

        for (int i = 0; i < numNodes; i++) {
            element = (Element) nodeList.item(i);
            propsHolder = new PropertiesHolder();
            // pattern converted to lowerCase

            String realm = null;
            // A missing match attribute yields "", and indexOf("") returns 0 on any string, so
            // such an entry matches every response that reaches it in the search order.
            realm = element.getAttribute("match").toLowerCase().trim();
            propsHolder.setRealm(realm);
            propsHolder.setVendor(element.getAttribute("vendor"));
            String model = element.getAttribute("model");
            propsHolder.setModel(model);
            propsHolder.setCategory(element.getAttribute("category"));
            String confFile = element.getAttribute("conf");
            // The conf attribute is joined to AIM_ROOT with no separator added, so "/conf/x.xml"
            // becomes AIM_ROOT + "/conf/x.xml"; blank values leave the holder without a conf file.
            if (confFile != null && !confFile.trim().equals("")) {
                confFile = NmsUtil.AIM_ROOT + confFile;
                propsHolder.setConfFile(confFile);
            }
            String numRadios = element.getAttribute("numRadios");
            // With numRadios "2", attributes radio0-operationMode and radio1-operationMode are
            // read into a two-element array. A non-numeric value throws, which ends this loop
            // through populateFromConf's catch, leaving later array slots null and ports unread.
            if (numRadios != null && !numRadios.equals("")) {
                int radioCount = Integer.parseInt(numRadios);
                propsHolder.setNumRadios(radioCount);
                String radioModes[] = new String[radioCount];
                for (int j = 0; j < radioCount; j++) {
                    radioModes[j] = element.getAttribute("radio" + j
                            + "-operationMode");
                }
                propsHolder.setRadioModes(radioModes);
            }
            // Credentials inside this entry go to its holder; an entry without CREDENTIALS leaves
            // the holder's credentials unset.
            handleCredentials(element, propsHolder);
            // Poll props are keyed by model, so when two entries share a model, the later one with
            // a DATA_COLLECTION block replaces the earlier mapping.
            handlePollingUnits(model, element);
            // realm is already lowercased and trimmed, so this stores the same string given to the
            // holder.
            patternMatch[i] = realm.toLowerCase().trim();
            propsHolderArr[i] = propsHolder;
        }
    }

    /**
     * To parse the polling units related information and populate the internal
     * mapping tables
     * 
     * @param model
     * @param realmElement
     */

    private void handlePollingUnits(String model, Element realmElement) {

        // Only the first DATA_COLLECTION under the entry is used; an entry without one adds
        // nothing to modelPdMapping.
        NodeList nodeList = realmElement.getElementsByTagName("DATA_COLLECTION"); //$NON-NLS-1$
        Element element;

        if (nodeList != null) {
            if (nodeList.getLength() > 0) {
                element = (Element) nodeList.item(0);
                HttpPollProps pollProps = new HttpPollProps();
                // Each RETAIN_PD NAME becomes one retained poll unit name; with no RETAIN_PD
                // elements an empty array is set.
                NodeList pollNodeList = element
                        .getElementsByTagName("RETAIN_PD");
                if (pollNodeList != null) {
                    int numPollNodes = pollNodeList.getLength();
                    String[] pdNames = new String[numPollNodes];
                    Element pollElement;
                    for (int i = 0; i < numPollNodes; i++) {
                        pollElement = (Element) pollNodeList.item(i);
                        pdNames[i] = pollElement.getAttribute("NAME");
                    }
                    pollProps.setToRetainPollUnits(pdNames);
                }
                // Only the first NEW_PD element counts; every one of its attributes is copied as a
                // name/value pair into the polling Properties.
                pollNodeList = element.getElementsByTagName("NEW_PD");
                if (pollNodeList != null) {
                    Element pollElement = (Element) pollNodeList.item(0);
                    if (pollElement != null) {
                        NamedNodeMap map = pollElement.getAttributes();
                        int length = map.getLength();
                        Properties p = new Properties();
                        for (int j = 0; j < length; j++) {
                            Attr att = (Attr) map.item(j);
                            String attrName = att.getName();
                            String attrVal = att.getValue();
                            p.setProperty(attrName, attrVal);
                        }
                        pollProps.setPollingAttributes(p);
                    }
                }
                // The key is lowercased and trimmed here, which is the form getPollProps expects
                // its argument in.
                modelPdMapping.put(model.toLowerCase().trim(), pollProps);
            }
        }

    }

    /**
     * Returns the Polling Attributes corresponding to the model.
     * 
     * @param model
     *            String
     */

    HttpPollProps getPollProps(String model) {
        return (HttpPollProps) modelPdMapping.get(model);
    }

    /**
     * To read the credentials from httpscan.conf and populate the data into
     * internal structures
     * 
     * @param realmElement
     * @param propsHolder
     */
    private void handleCredentials(Element realmElement,
            PropertiesHolder propsHolder) {
        // Exceptions are printed and swallowed, so a malformed credentials block does not stop
        // pattern or port parsing in the caller.
        try {
            NodeList nodeList = realmElement
                    .getElementsByTagName("CREDENTIALS");
            if (nodeList != null) {
                if (nodeList.getLength() > 0) {
                    Element element;
                    element = (Element) nodeList.item(0);
                    NodeList mappingNodeList = element
                            .getElementsByTagName("MAPPING");
                    int numMappingNodes = mappingNodeList.getLength();
                    String[] cred = new String[numMappingNodes];
                    Element mappingElement;
                    for (int i = 0; i < numMappingNodes; i++) {
                        mappingElement = (Element) mappingNodeList.item(i);
                        // Username "u" and password "p" give "u,p"; missing attributes read as
                        // empty strings, giving ",".
                        cred[i] = mappingElement
                                .getAttribute("username")
                                + ","
                                + mappingElement
                                        .getAttribute("password");
                    }
                    if (propsHolder != null) {
                        propsHolder.setCredentials(cred);
                    } else {
                        this.setCredentials(cred);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to parse and populate the port numbers of the web servers
     * configured as a part of discovery
     * 
     * @param realmElement
     *            Element
     * @throws Exception
     */

    private void handlePorts(Element realmElement) throws Exception {
        try {
            NodeList nodeList = realmElement
                    .getElementsByTagName("PORTS");
            if (nodeList != null) {
                if (nodeList.getLength() > 0) {
                    Element element;
                    element = (Element) nodeList.item(0);
                    NodeList mappingNodeList = element
                            .getElementsByTagName("PORT");
                    int numMappingNodes = mappingNodeList.getLength();
                    // The array is replaced before the loop, so if the second of three PORT
                    // entries is not numeric, parseInt throws and ports ends as the first port
                    // followed by two zeros.
                    ports = new int[numMappingNodes];
                    Element mappingElement;
                    for (int i = 0; i < numMappingNodes; i++) {
                        mappingElement = (Element) mappingNodeList.item(i);
                        ports[i] = Integer
                                .parseInt(mappingElement
                                        .getAttribute("PORTNUM"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the default credentials as "username,password" entries
     */
    public String[] getCredentials() {
        return credentials;
    }

    /**
     * @param strings
     *            the default credentials as "username,password" entries
     */
    public void setCredentials(String[] strings) {
        credentials = strings;
    }

    /**
     * Walks patterns in file order and returns the first holder whose pattern occurs in the
     * lowercased response. For a match, authRequired ends true only if the text contains a 401
     * status for HTTP/1.1 or HTTP/1.0; the literals are lowercase because the buffer was
     * lowercased. With no match, authObject is untouched and null is returned.
     */
    private synchronized PropertiesHolder getPropertiesHolderForPattern(
            String bufferString, AuthObject authObject) {
        int length = patternMatch.length;
        for (int i = 0; i < length; i++) {
            if (bufferString.indexOf(patternMatch[i]) != -1) { // found the
                                                               // realm
                PropertiesHolder holder = (PropertiesHolder) propsHolderArr[i];
                authObject.setAuthRequired(true);
                if (bufferString
                        .indexOf("http/1.1 401") == -1
                        && bufferString
                                .indexOf("http/1.0 401") == -1) {
                    authObject.setAuthRequired(false);
                }
                return holder;
            }
        }
        return null;
    }

    /**
     * The first PATTERN_MATCH entry of this model (compared trimmed, ignoring case), or null.
     */
    synchronized PropertiesHolder getPropertiesHolderForModel(String model) {
        for (int i = 0; propsHolderArr != null && i < propsHolderArr.length; i++) {
            PropertiesHolder holder = (PropertiesHolder) propsHolderArr[i];
            // Holders whose model attribute is empty match only a blank argument, since "
            // ".trim() equals "".
            if (holder.getModel() != null && holder.getModel().trim().equalsIgnoreCase(model.trim())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * To parse the model specific configuration file and process the xpaths
     * tagged in the xml file to collect device properties. The directives are
     * being tagged explicitely in a prebuilt xml file for each model.
     * 
     * @param fileNameStr
     *            String
     * @param encoding
     *            String
     * @param deviceProps
     *            Properties
     * @param devURL
     *            String
     * @param isPoll
     *            boolean
     */
    void parseModelSpecificConfFile(String fileNameStr, String encoding,
            Properties deviceProps, String devURL, boolean isPoll) {
        HttpURLConnection httpConnection = null;
        String url = null;
        // A null or blank file name means the model has no page configuration, so nothing is
        // fetched and deviceProps is left unchanged.
        if (fileNameStr == null || fileNameStr.trim().equals("")) {
            return;
        } else {
            try {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                        .newInstance();
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder docBuilder = docBuilderFactory
                        .newDocumentBuilder();
                Element element;
                Document doc = docBuilder.parse(new File(fileNameStr));
                element = doc.getDocumentElement();
                NodeList urls = element.getElementsByTagName("PAGE"); //$NON-NLS-1$
                int numUrls = urls.getLength();
                // Pages are processed in document order; an exception on any page ends the loop,
                // but properties already gathered stay in deviceProps.
                for (int i = 0; i < numUrls; i++) {
                    Element pageElement = (Element) urls.item(i);
                    url = pageElement.getAttribute("URL"); //$NON-NLS-1$
                    String isPollUrl = pageElement.getAttribute("ISPOLL"); //$NON-NLS-1$
                    // In poll mode only pages whose ISPOLL is exactly "true" (case-sensitive) are
                    // fetched; otherwise every page is.
                    if (isPoll) {
                        if (isPollUrl == null || !isPollUrl.equals("true")) { //$NON-NLS-1$
                            continue;
                        }
                    }
                    // make connection and obtained stream only for each page
                    // element
                    Parser pr = null;
                    // A PAGE without URL still runs its DATA directives, with a null parser, which
                    // STATIC mappings do not use.
                    if (url != null && !url.equals("")) {
                        // devURL is a plain string prefix, so the URL attribute has to carry any
                        // leading slash.
                        URL page = new URL(devURL + url);
                        // The previous page's connection is closed before the next one opens, so
                        // at most one is open; the finally closes the last one.
                        if (httpConnection != null) {
                            httpConnection.disconnect();
                        }
                        httpConnection = (HttpURLConnection) page
                                .openConnection();
                        // The value follows the HTTP Basic scheme, "Basic " plus the encoded
                        // credential token; with null encoding the page is requested without
                        // authentication.
                        if (encoding != null) {
                            httpConnection.setRequestProperty(
                                    "Authorization", "Basic "
                                            + encoding);
                        }
                        // short pause before each page request
                        Thread.currentThread().sleep(300);
                        // One parser per page, shared by all of that page's DATA directives.
                        pr = new Parser(httpConnection);
                    }
                    NodeList dataNodeList = pageElement
                            .getElementsByTagName("DATA");
                    Element dataElement;
                    int numDataTags = dataNodeList.getLength();
                    for (int j = 0; j < numDataTags; j++) {
                        dataElement = (Element) dataNodeList.item(j);
                        handleData(dataElement, deviceProps, pr);
                    }

                }
            } catch (ConnectException ce) {
                // device not reachable; nothing to collect
            } catch (ParserException parserExc) {
                // url holds the URL attribute of the page being processed when the failure
                // occurred, so the message names that page.
                WLANLogManager
                        .DISCERR
                        .fail("Exception in parsing html page: "
                                + devURL+url + " Reason:" + parserExc, null);
            } catch (Exception e) {
                WLANLogManager
                        .DISCERR.fail("Exception in parsing html page: "
                                + devURL+url + "Reason:" + e, null);
            } finally {
                try {
                    // The empty catch also absorbs the case where no page had a URL and
                    // httpConnection is still null.
                    httpConnection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * To process the xpath directives corresponding to each tag and populate
     * them as a part of device props
     * 
     * @param dataElement
     *            Element
     * @param deviceProps
     *            Properties
     * @param pr
     *            Parser
     */

    private void handleData(Element dataElement, Properties deviceProps,
            Parser pr) {
        // TYPE is compared ignoring case; any value other than TABLE, SCRIPT or STATIC is ignored.
        // The table and script parser objects receive deviceProps and the page parser and are not
        // kept.
        String type = dataElement.getAttribute("TYPE");
        if (type.equalsIgnoreCase("TABLE")) {
            // A missing or non-numeric INDEX throws NumberFormatException, which ends the page
            // loop in parseModelSpecificConfFile.
            int tableIndex = Integer.parseInt(dataElement.getAttribute("INDEX")); //$NON-NLS-1$
            new HTMLTableParser(tableIndex, dataElement, deviceProps,
                    pr);
        }
        if (type.equalsIgnoreCase("SCRIPT")) {
            new HTMLScriptParser(dataElement, deviceProps, pr);
        }
        if (type.equalsIgnoreCase("STATIC")) {
            handleStaticFields(dataElement, deviceProps);
        }
    }

    /**
     * Handles the static KEY/VALUE mappings for a model
     * 
     * @param dataElement
     *            Element
     * @param deviceProps
     *            Properties
     */

    private void handleStaticFields(Element dataElement, Properties deviceProps) {
        NodeList mappingNodeList = dataElement
                .getElementsByTagName("MAPPING");
        int numMappingTags = mappingNodeList.getLength();
        Element mappingElement;
        for (int i = 0; i < numMappingTags; i++) {
            mappingElement = (Element) mappingNodeList.item(i);
            // A later MAPPING with the same KEY overwrites an earlier one in deviceProps.
            deviceProps.setProperty(
                    mappingElement.getAttribute("KEY"),
                    mappingElement.getAttribute("VALUE"));
        }
    }

    /**
     * This method connects to the host on the given port (basically this API is
     * used to make out if we can query the webserver without username and
     * password)
     * 
     * @param ipAddress
     *            String
     * @param portNo
     *            int
     * @param tObj
     *            TopoObject
     * @param authObject
     *            AuthObject
     * @param justService
     *            boolean
     * @return PropertiesHolder
     */

    PropertiesHolder getPropertiesHolder(String ipAddress, int portNo,
            TopoObject tObj, AuthObject authObject, boolean justService) {
        Socket sock = null;
        InputStream is = null;
        OutputStream os = null;
        InputStreamReader tempisr = null;
        BufferedReader br = null;
        try {
            InetSocketAddress endpoint = new InetSocketAddress(ipAddress,
                    portNo);
            sock = new Socket();
            // Connect uses socketConnectTimeOut, then reads are bounded by socketBlockTimeOut,
            // both 5000 ms by default.
            sock.connect(endpoint, socketConnectTimeOut);
            sock.setSoTimeout(socketBlockTimeOut);
            is = sock.getInputStream();
            os = sock.getOutputStream();
            // A bare HTTP/1.0 request with no headers; under HTTP/1.0 the server closes the
            // connection after responding, so readLine reaches end of stream.
            String output = "GET / HTTP/1.0\r\n\r\n"; //$NON-NLS-1$
            os.write(output.getBytes());
            os.flush();
            tempisr = new InputStreamReader(is);
            br = new BufferedReader(tempisr);

            String line = null;
            StringBuffer sb = new StringBuffer();
            int count = 0;
            boolean isHTML = false;
            try {
                while ((line = br.readLine()) != null) {
                    if (line.indexOf("HTTP") >= 0 && !isHTML) {
                        isHTML = true;
                    }
                    // In service mode the first line read, whatever it says, marks no
                    // authentication needed and stops reading; that flag is what makes
                    // checkAndAddWebService stop probing.
                    if (justService) {
                        authObject.setAuthRequired(false);
                        break;
                    } else {
                        if (isHTML && (count < linesToScan)) {
                            sb.append(line);
                            count++;
                        } else {
                            if (count > linesToScan) {
                                break;
                            }
                            count++;
                        }
                    }
                }
                // The service is added whenever the connection succeeded and reading ended
                // normally, even if the server sent no lines, in which case authRequired was not
                // touched.
                if (justService) {
                    addWebService(tObj, portNo);
                }
                if (sb.length() != 0 && !justService) {
                    // Collected lines are joined without separators, then lowercased and trimmed
                    // before the pattern search.
                    return getPropertiesHolderForPattern(sb .toString().toLowerCase().trim(), authObject);
                }
            } finally {
                // Streams are closed here; the socket itself is closed in the outer finally, whose
                // empty catch also covers a socket never created.
                GenUtil.close(is);
                GenUtil.close(os);
                GenUtil.close(tempisr);
                GenUtil.close(br);
            }
        } catch (SocketException soc_e) {
            // host not reachable on this port
        } catch (SocketTimeoutException ste) {
            // no answer within the timeout
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                sock.close();
            } catch (Exception ex) {

            }
        }
        // Reached for no pattern match, no collected text, service mode, a refused connection, a
        // timeout or any other failure.
        return null;
    }

    /**
     * Probes configured ports in order with a fresh AuthObject each, returning as soon as a probe
     * reports no authentication required, which service mode sets once a response line is read.
     * Each probe that connects and reads to completion adds a Web service, so a silent port still
     * adds one and probing goes on.
     */
    void checkAndAddWebService(String endHost, TopoObject tObj) {
        try {
            int numPorts = ports.length;
            for (int i = 0; i < numPorts; i++) {
                int portTocheck = ports[i];
                AuthObject authObj = new AuthObject();
                getPropertiesHolder(endHost, portTocheck, tObj, authObj, true);
                if (!authObj.getAuthRequired()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * For target "sw1" on port 80 this builds service "sw1_Web_80" with display name "sw1_Web",
     * parented to the target name with status polling disabled, and adds it through the topology
     * API. Failures, including from addObject, are printed and not passed to the caller.
     */
    public void addWebService(TopoObject mObj, int port) {
        try {
            String mObjAddress = mObj.getIpAddress();
            String targetName = mObj.getName();
            String resourceType = "Web";
            InetService netService = new InetService();
            String serviceName = targetName + "_" + resourceType + "_" + port; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            netService.setName(serviceName);
            Properties props = new Properties();
            props.setProperty("interfaceName", targetName); //$NON-NLS-1$
            props.setProperty("targetName", targetName); //$NON-NLS-1$
            props.setProperty("targetAddress", mObjAddress); //$NON-NLS-1$
            props.setProperty("displayName", targetName + "_" + resourceType); //$NON-NLS-1$ //$NON-NLS-2$
            props.setProperty("type", resourceType); //$NON-NLS-1$
            props.setProperty("portNo", String.valueOf(port)); //$NON-NLS-1$
            props.setProperty("pollInterval", "120"); // NO18N
            props.setProperty("tester", "usertest"); //$NON-NLS-1$
            props.setProperty("uClass", "com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller"); //$NON-NLS-1$
            netService.setProperties(props);
            netService.setParentKey(targetName);
            netService.setStatusPollEnabled(false);
            TopoAPI topoAPI = (TopoAPI) NmsUtil
                    .getAPI("TopoAPI");
            topoAPI.addObject(netService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
