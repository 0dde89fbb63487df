package com.adventnet.wifi.discovery.server.http;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.model.DeviceHTTPDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Drives the web side of access points from httpscan.conf (HttpScanConfReader): the "Web" service
 * of a discovered AP, the polled data of APs whose model is read over HTTP, and the reading of
 * their pages at each poll.
 */
public class HttpScanner {

    /** Protocol of the polled data read over HTTP (the poll engine hands it to HTTPDataCollector). */
    static final String PROTOCOL = "HTTP";

    private static HttpScanner instance = null;

    private HttpScanner() {
    }

    public static synchronized HttpScanner getInstance() {
        if (instance == null) {
            instance = new HttpScanner();
        }
        return instance;
    }

    /**
     * Adds the "Web" service of the AP on the first configured port that answers, unless HTTP
     * discovery is switched off in httpscan.conf.
     */
    public void checkAndAddWebService(String ip, AccessPoint ap) {
        HttpScanConfReader reader = HttpScanConfReader.getInstance();
        if (reader.getDiscoveryStatus()) {
            reader.checkAndAddWebService(ip, ap);
        }
    }

    /**
     * HTTP discovery of a node without SNMP: on the first configured port whose page matches a
     * PATTERN_MATCH of category AccessPoint, the node is stored as an AP of that vendor and model
     * reached over HTTP (webNMS "SNMPorHTTP"), with the port and credentials as its HTTP details.
     * False when HTTP discovery is switched off or no port matched.
     */
    public boolean addHttpAccessPoint(ManagedObject mObj) {
        HttpScanConfReader reader = HttpScanConfReader.getInstance();
        String ip = ((TopoObject) mObj).getIpAddress();
        int[] ports = reader.getPorts();
        try {
            for (int i = 0; reader.getDiscoveryStatus() && !ip.equals("0.0.0.0") && ports != null && i < ports.length; i++) {
                PropertiesHolder holder = reader.getPropertiesHolder(ip, ports[i], (TopoObject) mObj, new AuthObject(), false);
                if (holder == null || !"AccessPoint".equals(holder.getCategory())) {
                    continue;
                }
                String[] cred = holder.getCredentials() != null ? holder.getCredentials() : reader.getCredentials();
                Properties web = new Properties();
                web.setProperty("name", mObj.getName());
                web.setProperty("port", String.valueOf(ports[i]));
                if (cred != null && cred.length > 0) {
                    web.setProperty("userName", cred[0].substring(0, cred[0].indexOf(',')));
                    web.setProperty("password", cred[0].substring(cred[0].indexOf(',') + 1));
                }
                DeviceHTTPDetails.getInstance().deleteHTTPDetails(mObj.getName());
                DeviceHTTPDetails.getInstance().insertHTTPDetails(web);
                Properties apProps = new Properties();
                apProps.setProperty("vendor", holder.getVendor());
                apProps.setProperty("model", holder.getModel());
                apProps.setProperty("webNMS", "SNMPorHTTP");
                WLANDiscoveryManager.getInstance().addWirelessDevices(apProps, new ArrayList(), new ArrayList(), new ArrayList(), mObj, 1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The HTTP polled data of this AP's model (the NEW_PD of its DATA_COLLECTION), or null when
     * its model is not read over HTTP.
     */
    public PolledData addPolledDatas(AccessPoint ap) {
        HttpScanConfReader reader = HttpScanConfReader.getInstance();
        HttpPollProps pollProps = reader.getPollProps(ap.getModel().toLowerCase().trim());
        PropertiesHolder holder = reader.getPropertiesHolderForModel(ap.getModel());
        if (pollProps == null || pollProps.getPollingAttributes() == null || holder == null
                || holder.getConfFile() == null) {
            return null;
        }
        Properties attrs = pollProps.getPollingAttributes();
        PolledData pd = new PolledData();
        pd.setName(attrs.getProperty("NAME", "HTTPDataCollection"));
        pd.setAgent(ap.getName());
        pd.setOid(attrs.getProperty("OID", "1"));
        pd.setPeriod(Integer.parseInt(attrs.getProperty("PERIOD", "300")));
        pd.setProtocol(PROTOCOL);
        pd.setParentObj(ap.getName());
        pd.setDnsName(ap.getIpAddress());
        pd.setActive(true);
        // the model conf file, relative to the product home (HTTPDataCollector prefixes it again)
        pd.setWebNMS(holder.getConfFile().substring(NmsUtil.AIM_ROOT.length()));
        return pd;
    }

    /**
     * For an AP without SNMP whose model is read over HTTP, keeps the polled data named in
     * RETAIN_PD and adds the HTTP one; other APs' polled data are returned unchanged.
     */
    public Vector filterPolledDatas(String vendor, String model, AccessPoint ap, Vector pds) {
        HttpPollProps pollProps = HttpScanConfReader.getInstance().getPollProps(model.toLowerCase().trim());
        if (pollProps == null || ap.getIsSNMP()) {
            return pds;
        }
        String[] retain = pollProps.getToRetainPollUnits();
        Vector result = new Vector();
        for (int i = 0; i < pds.size(); i++) {
            PolledData pd = (PolledData) pds.elementAt(i);
            for (int j = 0; retain != null && j < retain.length; j++) {
                if (retain[j].equals(pd.getName())) {
                    result.addElement(pd);
                    break;
                }
            }
        }
        PolledData httpPD = addPolledDatas(ap);
        if (httpPD != null) {
            result.addElement(httpPD);
        }
        return result;
    }

    /**
     * Reads the pages of a model conf file marked ISPOLL from the AP's web server into out. The
     * port and credentials are the AP's stored HTTP details, else the first configured port and
     * default credentials of httpscan.conf.
     */
    public void getDevicePollDetails(String confFile, AccessPoint ap, Properties out) {
        HttpScanConfReader reader = HttpScanConfReader.getInstance();
        String port = null;
        String user = null;
        String password = null;
        Properties details = DeviceHTTPDetails.getInstance().getHTTPDetails(ap.getName());
        if (details != null && details.getProperty("port") != null) {
            port = details.getProperty("port");
            user = details.getProperty("userName");
            password = details.getProperty("password");
        } else {
            int[] ports = reader.getPorts();
            port = String.valueOf(ports != null && ports.length > 0 ? ports[0] : 80);
            String[] cred = reader.getCredentials();
            if (cred != null && cred.length > 0) {
                int comma = cred[0].indexOf(',');
                user = cred[0].substring(0, comma);
                password = cred[0].substring(comma + 1);
            }
        }
        String encoding = null;
        if (user != null && user.length() > 0) {
            encoding = Base64.getEncoder().encodeToString((user + ":" + (password == null ? "" : password)).getBytes());
        }
        reader.parseModelSpecificConfFile(confFile, encoding, out, "http://" + ap.getIpAddress() + ":" + port, true);
    }

    /**
     * The mobile units of a page read with PARSEALLROWS: every row that gave a MAC address under
     * "<row>-MUMacAddress" becomes one Properties of that row's keys, without the row prefix.
     */
    public ArrayList handleMobileUnits(Properties deviceProps) {
        Hashtable rows = new Hashtable();
        for (Enumeration e = deviceProps.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            int dash = key.indexOf('-');
            if (dash > 0 && key.substring(dash + 1).equals("MUMacAddress")
                    && deviceProps.getProperty(key).trim().length() > 0) {
                rows.put(key.substring(0, dash), new Properties());
            }
        }
        for (Enumeration e = deviceProps.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            int dash = key.indexOf('-');
            Properties mu = dash > 0 ? (Properties) rows.get(key.substring(0, dash)) : null;
            if (mu != null) {
                String value = deviceProps.getProperty(key);
                // the MAC in the stored form, as the SNMP queries give it
                mu.setProperty(key.substring(dash + 1), key.endsWith("-MUMacAddress") ? WLANUtil.getSpacedPhysAddress(value) : value);
            }
        }
        return new ArrayList(rows.values());
    }
}
