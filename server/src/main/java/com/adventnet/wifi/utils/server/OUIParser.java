package com.adventnet.wifi.utils.server;

import com.adventnet.nms.util.NmsUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;

/**
 * Vendor of a network card from the first three octets (OUI) of its MAC address, looked up in
 * conf/oui.txt: one line per OUI, "<OUI> <vendor name>", # starts a comment.
 */
public class OUIParser {

    private static Hashtable ouiToVendor = null;

    private OUIParser() {
    }

    private static synchronized Hashtable getTable() {
        if (ouiToVendor != null) {
            return ouiToVendor;
        }
        ouiToVendor = new Hashtable();
        String file = NmsUtil.AIM_ROOT + "conf/oui.txt";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                int split = line.indexOf(' ');
                int tab = line.indexOf('\t');
                if (split < 0 || (tab >= 0 && tab < split)) {
                    split = tab;
                }
                if (split > 0) {
                    String oui = WLANUtil.getSpacedPhysAddress(line.substring(0, split));
                    ouiToVendor.put(oui, line.substring(split + 1).trim());
                }
            }
        } catch (Exception e) {
            System.err.println("OUIParser: unable to read " + file + " : " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return ouiToVendor;
    }

    /** Vendor name for a MAC address or OUI in any notation; null when unknown. */
    public static String getVendorForMac(String macOrOui) {
        String mac = WLANUtil.getSpacedPhysAddress(macOrOui);
        if (mac == null || mac.length() < 8) {
            return null;
        }
        return (String) getTable().get(mac.substring(0, 8));
    }
}
