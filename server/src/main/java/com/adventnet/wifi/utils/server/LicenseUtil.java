/*
 * Decides whether a newer product version is out by comparing the installed build version with the
 * first line fetched from the update site, using StringCompare's part-by-part ordering.
 * checkIfLatestVersion() refreshes both values on the shared instance; getNewVersionProps() only
 * reports what the last check stored, reading the installed version if needed, so a latest version
 * appears there only after a check.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the update site for the newest version of the product and compares it with the one
 * installed (BUILD_VERSION of conf/clientparameters.conf). The site is the setting update.url;
 * its first line is the newest version. The proxy of the ProxySettings table, when one is
 * stored, is used.
 */
public class LicenseUtil {

    private static final String DEFAULT_UPDATE_URL = "http://127.0.0.1:9090/update/version.txt";

    private static LicenseUtil licenseUtil = null;

    /**
     * Results of the last check; latestVer stays null until a check reaches the site, and a failed
     * check sets it back to null.
     */
    private String currentVer = null;
    private String latestVer = null;

    public static synchronized LicenseUtil getInstance() {
        if (licenseUtil == null) {
            licenseUtil = new LicenseUtil();
        }
        return licenseUtil;
    }

    /** True when the update site answered and no newer version is out. */
    public boolean checkIfLatestVersion() {
        currentVer = readInstalledVersion();
        latestVer = readLatestVersion();
        // A null installed version counts as oldest. Installed "5.1" against site "5.2" compares
        // to -1, so the result is false.
        return latestVer != null && StringCompare.compare(currentVer, latestVer) >= 0;
    }

    /** currentVer, latestVer (absent when the site could not be asked) and isNewAvail of the last check. */
    public Properties getNewVersionProps() {
        Properties p = new Properties();
        if (currentVer == null) {
            currentVer = readInstalledVersion();
        }
        if (currentVer != null) {
            p.setProperty("currentVer", currentVer);
        }
        if (latestVer != null) {
            p.setProperty("latestVer", latestVer);
        }
        // isNewAvail is false whenever no latest version is known, so an unreachable site never
        // announces an update.
        p.setProperty("isNewAvail", String.valueOf(latestVer != null && StringCompare.compare(currentVer, latestVer) < 0));
        return p;
    }

    private String readInstalledVersion() {
        try {
            NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(PureUtils.rootDir + "/conf/clientparameters.conf")).getElementsByTagName("PARAMETERS");
            if (params.getLength() > 0) {
                // Only the first PARAMETERS element counts; a missing BUILD_VERSION attribute
                // gives "", which has no parts and so compares older than any non-empty latest
                // version.
                return ((Element) params.item(0)).getAttribute("BUILD_VERSION");
            }
        } catch (Exception e) {
            System.err.println("LicenseUtil: unable to read the installed version : " + e);
        }
        return null;
    }

    private String readLatestVersion() {
        String site = NmsUtil.getParameter("update.url");
        if (site == null || site.trim().length() == 0) {
            site = DEFAULT_UPDATE_URL;
        }
        BufferedReader in = null;
        try {
            Proxy proxy = Proxy.NO_PROXY;
            Properties proxyProps = WLANQueryUtil.getInstance().fetchRow("ProxySettings");
            // A proxy is used only when ProxySettings has a non-blank ipaddress; the port defaults
            // to 80, and a non-numeric port throws and ends in the catch with null.
            if (proxyProps != null && proxyProps.getProperty("ipaddress", "").trim().length() > 0) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyProps.getProperty("ipaddress").trim(),
                    Integer.parseInt(proxyProps.getProperty("proxyport", "80").trim())));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(site.trim()).openConnection(proxy);
            // Both timeouts are 5000 ms, so an unreachable site or a stalled answer cannot hold
            // the check indefinitely.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line = in.readLine();
            // Only the first line is read and trimmed; an empty body or blank line means no
            // version.
            return line == null || line.trim().length() == 0 ? null : line.trim();
        } catch (Exception e) {
            System.err.println("LicenseUtil: unable to ask " + site + " for the latest version : " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
