package com.adventnet.wifi.utils.server;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.mediation.Device;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static conversions used all over the product: MAC addresses, data rates, channels, signal
 * levels, durations and dates.
 *
 * A MAC address is stored as six lowercase hex pairs joined by single spaces, e.g.
 * "00 0b 85 11 22 33"; getSpacedPhysAddress brings any notation into that form.
 */
public class WLANUtil {

    /** Alarm id of the ad hoc network event (conf TemplateExpert.xml). */
    public static final String ADHOC_ALARM_ID = "1002";

    private WLANUtil() {
    }

    /** True when the system property wifi.debug is "true". */
    public static boolean isDebugEnabled() {
        return Boolean.getBoolean("wifi.debug");
    }

    /**
     * Splits a MAC or OUI in any notation ("00:0B:85:11:22:33", "00-0b-85-11-22-33",
     * "000b85112233", "000b.8511.2233", "0:b:85:11:22:33") into its octets, or returns null when
     * the text is no hex address.
     */
    private static Vector getOctets(String mac) {
        if (mac == null) {
            return null;
        }
        String text = mac.trim();
        if (text.startsWith("0x") || text.startsWith("0X")) {
            text = text.substring(2);
        }
        Vector octets = new Vector();
        StringTokenizer st = new StringTokenizer(text, " :-.\t");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            for (int i = 0; i < token.length(); i++) {
                if (Character.digit(token.charAt(i), 16) < 0) {
                    return null;
                }
            }
            if (token.length() == 1) {
                octets.addElement("0" + token);
            } else if (token.length() % 2 == 0) {
                for (int i = 0; i < token.length(); i += 2) {
                    octets.addElement(token.substring(i, i + 2));
                }
            } else {
                return null;
            }
        }
        return octets.size() == 0 ? null : octets;
    }

    /**
     * Returns the stored form of a MAC address or OUI: lowercase hex pairs joined by single
     * spaces. Null stays null; text that is no hex address comes back trimmed and unchanged.
     */
    public static String getSpacedPhysAddress(String mac) {
        Vector octets = getOctets(mac);
        if (octets == null) {
            return mac == null ? null : mac.trim();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < octets.size(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(((String) octets.elementAt(i)).toLowerCase());
        }
        return sb.toString();
    }

    /** A MAC address from the mediation library in the stored form (see getSpacedPhysAddress). */
    public static String convertMACFormat(String mac) {
        return getSpacedPhysAddress(mac);
    }

    /** True when the text is a MAC address of six octets, in any notation. */
    public static boolean isValidMAC(String mac) {
        Vector octets = getOctets(mac);
        return octets != null && octets.size() == 6;
    }

    /**
     * True when the BSSID belongs to an independent (ad hoc) network: such BSSIDs are locally
     * administered, so bit 1 of the first octet is set.
     */
    public static boolean isIBSS(String mac) {
        Vector octets = getOctets(mac);
        if (octets == null || octets.size() != 6) {
            return false;
        }
        int first = Integer.parseInt((String) octets.elementAt(0), 16);
        return (first & 0x02) != 0 && (first & 0x01) == 0;
    }

    /** True for a non-empty text made of dots only (an SSID the sensor could not read). */
    public static boolean isAllDots(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        text = text.trim();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Raises the ad hoc network event for a BSSID, with the severity and enabled flag of its
     * expert alert; nothing is raised when the alert is disabled or the event module is down.
     */
    public static void generateAdhocEvent(String mac) {
        try {
            mac = getSpacedPhysAddress(mac);
            Properties alertProps = ExpertAlertParser.getInstance().getAlertPropsForID(ADHOC_ALARM_ID);
            if (alertProps == null || !"1".equals(alertProps.getProperty("enabled"))) {
                return;
            }
            EventAPI api = (EventAPI) NmsUtil.getAPI("EventAPI");
            if (api == null) {
                return;
            }
            Event evt = new Event();
            evt.setTime(System.currentTimeMillis());
            evt.setSeverity(Integer.parseInt(alertProps.getProperty("severity")));
            evt.setCategory("WirelessDevice");
            evt.setSource(mac);
            evt.setEntity(mac + "_" + ADHOC_ALARM_ID);
            evt.setText("Ad hoc network found with BSSID " + mac);
            evt.setUserProperty("alarmType", alertProps.getProperty("class", "Others"));
            evt.setUserProperty("alarmId", ADHOC_ALARM_ID);
            api.addEvent(evt);
        } catch (Exception e) {
            WLANLogManager.DISCERR.fail("Unable to raise the ad hoc network event for " + mac, e);
        }
    }

    /**
     * Operation mode of a radio from its channel: "80211a" above channel 14 (5 GHz), else
     * "80211b". A missing or unreadable channel gives "80211b".
     */
    public static String getOperationMode(String channel) {
        try {
            if (channel != null && Integer.parseInt(channel.trim()) > 14) {
                return "80211a";
            }
        } catch (NumberFormatException e) {
        }
        return "80211b";
    }

    /**
     * Radio type text ("802.11a", "80211b", "IEEE 802.11g", "b/g", "dual" ...) in the form used
     * in radio names and templates: "80211a", "80211b", "80211g" or "dual"; null when unknown.
     */
    public static String formatOperationMode(String mode) {
        if (mode == null) {
            return null;
        }
        String m = mode.trim().toLowerCase();
        if (m.startsWith("ieee")) {
            m = m.substring(4);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m.length(); i++) {
            char c = m.charAt(i);
            if (c != '.' && c != ' ' && c != '-' && c != '_') {
                sb.append(c);
            }
        }
        m = sb.toString();
        if (m.equals("dual")) {
            return "dual";
        }
        if (m.startsWith("80211")) {
            m = m.substring(5);
        } else if (m.startsWith("11")) {
            m = m.substring(2);
        }
        if (m.equals("a")) {
            return "80211a";
        }
        if (m.equals("b")) {
            return "80211b";
        }
        if (m.equals("g") || m.equals("bg") || m.equals("b/g")) {
            return "80211g";
        }
        return null;
    }

    /** Radio name "<MAC>-<operation mode>" from radio properties (interfaceMacAddress, operationMode or channel). */
    public static String getRadioNameFromProps(Properties radioProps) {
        String mode = radioProps.getProperty("operationMode");
        if (mode == null || mode.trim().length() == 0) {
            mode = getOperationMode(radioProps.getProperty("channel"));
        }
        return getSpacedPhysAddress(radioProps.getProperty("interfaceMacAddress")) + "-" + mode;
    }

    /** Radio name "<MAC>-<operation mode>" of the radio with this MAC on this channel. */
    public static String getRadioNameFromMacAndChannle(String mac, int channel) {
        return getSpacedPhysAddress(mac) + "-" + getOperationMode(String.valueOf(channel));
    }

    /**
     * Names of the properties of a topology object or bean: the keys of its getProperties(), if
     * it has one, together with the names of the fields its own class declares.
     */
    public static String[] getObjectFieldNames(Object topoObject) {
        Vector names = new Vector();
        try {
            Method m = topoObject.getClass().getMethod("getProperties", new Class[0]);
            Object props = m.invoke(topoObject, new Object[0]);
            if (props instanceof Properties) {
                for (Enumeration e = ((Properties) props).keys(); e.hasMoreElements();) {
                    names.addElement(e.nextElement());
                }
            }
        } catch (Exception e) {
        }
        Field[] fields = topoObject.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers()) && !names.contains(fields[i].getName())) {
                names.addElement(fields[i].getName());
            }
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /** Signal level in per cent of the default range (WLANConstants.DEFAULT_MAX_RSSI). */
    public static double getSignalInPercentage(int rssi) {
        return getSignalInPercentage(rssi, (double) WLANConstants.DEFAULT_MAX_RSSI);
    }

    /**
     * Signal level in per cent: (rssi + maxRssi - 1) * 100 / maxRssi, kept within 0..100; e.g.
     * -40 dBm of a 100 range gives 59.
     */
    public static double getSignalInPercentage(int rssi, double maxRssi) {
        double percent = Math.floor(((rssi + maxRssi - 1) * 100) / maxRssi);
        if (percent < 0) {
            return 0;
        }
        return percent > 100 ? 100 : percent;
    }

    /**
     * Image showing a signal to noise ratio on the RF signal report's scale ((dB + 128) * 100 / 256):
     * excellent (100) 65 (40 dB) and above, good (75) 59 (25 dB), fair (50) 55 (15 dB), else poor (0).
     */
    public static String fetchSNRImage(int snr) {
        String level = "0";
        if (snr >= 65) {
            level = "100";
        } else if (snr >= 59) {
            level = "75";
        } else if (snr >= 55) {
            level = "50";
        }
        return "/webclient/common/images/snr_" + level + ".gif";
    }

    /** Frequency of a channel, e.g. "2412 MHz"; "Unknown" for a channel not in the map. */
    public static String getChannelFrequency(int channel) {
        String freq = WLANConstants.CHANNELFREQUENCYMAP.getProperty(String.valueOf(channel));
        return freq == null ? "Unknown" : freq + " MHz";
    }

    /** Medium of a channel: "802.11a" above channel 14, else "802.11b/g". */
    public static String getChannelMedia(int channel) {
        return channel > 14 ? "802.11a" : "802.11b/g";
    }

    /**
     * Duration in milliseconds as text: "d Days,h Hrs,m Mins,s Secs", leaving out days and hours
     * while they are zero; 0 gives "0 Mins,0 Secs".
     */
    public static String getFormatedTimeString(long millis) {
        long secs = millis / 1000;
        long days = secs / 86400;
        long hours = (secs / 3600) % 24;
        long mins = (secs / 60) % 60;
        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days).append(" Days,");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append(" Hrs,");
        }
        sb.append(mins).append(" Mins,").append(secs % 60).append(" Secs");
        return sb.toString();
    }

    /** As getFormatedTimeString(long); null stays null. */
    public static String getFormatedTimeString(Long millis) {
        return millis == null ? null : getFormatedTimeString(millis.longValue());
    }

    /** A time in milliseconds as date text, e.g. "Mar 05,2007 02:10:33 PM". */
    public static String getFormatedDate(long millis) {
        return new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a").format(new Date(millis));
    }

    /**
     * Compares a value read from a device with the expected one. Operators: "equals" (the
     * default), "notequals", "contains", "notcontains", "startswith", "lessthan",
     * "greaterthan" (numbers); text comparisons ignore case and surrounding blanks.
     */
    public static boolean stringCompare(String expected, String operator, String actual) {
        if (expected == null || actual == null) {
            return expected == actual;
        }
        String e = expected.trim();
        String a = actual.trim();
        String op = (operator == null || operator.trim().length() == 0) ? "equals" : operator.trim().toLowerCase();
        if (op.equals("notequals")) {
            return !e.equalsIgnoreCase(a);
        }
        if (op.equals("contains")) {
            return a.toLowerCase().indexOf(e.toLowerCase()) >= 0;
        }
        if (op.equals("notcontains")) {
            return a.toLowerCase().indexOf(e.toLowerCase()) < 0;
        }
        if (op.equals("startswith")) {
            return a.toLowerCase().startsWith(e.toLowerCase());
        }
        if (op.equals("lessthan") || op.equals("greaterthan")) {
            try {
                double diff = Double.parseDouble(a) - Double.parseDouble(e);
                return op.equals("lessthan") ? diff < 0 : diff > 0;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
        return e.equalsIgnoreCase(a);
    }

    /**
     * Text of an SNMP string given as hex octets ("4d:79:41:50" or "4d 79 41 50"); trailing NUL
     * octets are dropped. Any other text comes back unchanged.
     */
    public static String convertSnmpAdminString(String value) {
        Vector octets = getOctets(value);
        if (octets == null || value.trim().indexOf(' ') < 0 && value.indexOf(':') < 0) {
            return value;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < octets.size(); i++) {
            sb.append((char) Integer.parseInt((String) octets.elementAt(i), 16));
        }
        int end = sb.length();
        while (end > 0 && sb.charAt(end - 1) == 0) {
            end--;
        }
        return sb.substring(0, end);
    }

    /** An IP address given as four hex octets ("c0:a8:01:0a") in dotted form; other text unchanged. */
    public static String convertInetAddress(String value) {
        Vector octets = getOctets(value);
        if (octets == null || octets.size() != 4 || value.indexOf('.') >= 0) {
            return value;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(Integer.parseInt((String) octets.elementAt(i), 16));
        }
        return sb.toString();
    }

    /** Text of a list of decimal character codes (the SSID part of an SNMP index). */
    public static String convertAsciiToString(ArrayList chars) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chars.size(); i++) {
            sb.append((char) Integer.parseInt(((String) chars.get(i)).trim()));
        }
        return sb.toString();
    }

    /** A MAC address from a list of decimal octets (the MAC part of an SNMP index), in the stored form. */
    public static String convertToHex(ArrayList bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.size(); i++) {
            String hex = Integer.toHexString(Integer.parseInt(((String) bytes.get(i)).trim()) & 0xff);
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(hex.length() == 1 ? "0" + hex : hex);
        }
        return sb.toString();
    }

    /** Rate in Mbps of an octet of an 802.11 rate set (units of 500 kbps, basic flag 0x80 dropped). */
    private static String rateOfOctet(int octet) {
        int halfMbps = octet & 0x7f;
        return halfMbps % 2 == 0 ? String.valueOf(halfMbps / 2) : (halfMbps / 2) + ".5";
    }

    /** Octet of an 802.11 rate set for a rate in Mbps ("5.5" gives 11). */
    private static int octetOfRate(String rate) {
        return (int) Math.round(Double.parseDouble(rate.trim()) * 2);
    }

    /**
     * Rates in Mbps of an 802.11 rate set given as hex octets ("82:84:8b:96" gives
     * "1 2 5.5 11"); null when the value is no rate set.
     */
    public static String convertHexDataRate(String hexRates) {
        Vector octets = getOctets(hexRates);
        if (octets == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < octets.size(); i++) {
            int octet = Integer.parseInt((String) octets.elementAt(i), 16);
            if ((octet & 0x7f) == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(rateOfOctet(octet));
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Required (basic) and optional rates of an 802.11 rate set in hex octets: an octet with the
     * basic flag 0x80 is required. {"1 2", "5.5 11"} for "82:84:0b:16"; an empty part is null.
     */
    public static String[] getBasicAndOptionalRates(String rate) {
        String[] result = new String[2];
        Vector octets = getOctets(rate);
        if (octets == null) {
            return result;
        }
        StringBuffer req = new StringBuffer();
        StringBuffer opt = new StringBuffer();
        for (int i = 0; i < octets.size(); i++) {
            int octet = Integer.parseInt((String) octets.elementAt(i), 16);
            if ((octet & 0x7f) == 0) {
                continue;
            }
            StringBuffer part = (octet & 0x80) != 0 ? req : opt;
            if (part.length() > 0) {
                part.append(' ');
            }
            part.append(rateOfOctet(octet));
        }
        result[0] = req.length() == 0 ? null : req.toString();
        result[1] = opt.length() == 0 ? null : opt.toString();
        return result;
    }

    /**
     * Required and optional rates of a Cisco IOS radio: rate is the hex rate set the radio
     * supports, identifier the hex set of its basic (required) rates; the other rates are
     * optional.
     */
    public static String[] getBasicAndOptionalRates(String rate, String identifier) {
        String[] result = new String[2];
        String all = convertHexDataRate(rate);
        String basic = convertHexDataRate(identifier);
        if (all == null) {
            return result;
        }
        Vector basicList = new Vector();
        if (basic != null) {
            StringTokenizer st = new StringTokenizer(basic);
            while (st.hasMoreTokens()) {
                basicList.addElement(st.nextToken());
            }
        }
        StringBuffer req = new StringBuffer();
        StringBuffer opt = new StringBuffer();
        StringTokenizer st = new StringTokenizer(all);
        while (st.hasMoreTokens()) {
            String r = st.nextToken();
            StringBuffer part = basicList.contains(r) ? req : opt;
            if (part.length() > 0) {
                part.append(' ');
            }
            part.append(r);
        }
        result[0] = req.length() == 0 ? null : req.toString();
        result[1] = opt.length() == 0 ? null : opt.toString();
        return result;
    }

    /** Hex octets joined by ':' for the rates of a space separated list, with flag added. */
    private static void appendRates(StringBuffer sb, String rates, int flag) {
        if (rates == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(rates);
        while (st.hasMoreTokens()) {
            String hex = Integer.toHexString(octetOfRate(st.nextToken()) | flag);
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(hex.length() == 1 ? "0" + hex : hex);
        }
    }

    /**
     * 802.11 rate set in hex octets from required and optional rates in Mbps: required rates get
     * the basic flag, "1 2" and "11" give "82:84:16". Null when neither is given.
     */
    public static String convertToHexDataRate(String req, String opt) {
        StringBuffer sb = new StringBuffer();
        appendRates(sb, req, 0x80);
        appendRates(sb, opt, 0);
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * The Cisco IOS form of convertToHexDataRate: {all rates, basic rates} in hex octets without
     * the basic flag (see getBasicAndOptionalRates(String, String)).
     */
    public static String[] convertToHexDataRate(String req, String opt, boolean isSeparateBasicSet) {
        if (!isSeparateBasicSet) {
            return new String[] {convertToHexDataRate(req, opt), null};
        }
        StringBuffer all = new StringBuffer();
        appendRates(all, req, 0);
        appendRates(all, opt, 0);
        StringBuffer basic = new StringBuffer();
        appendRates(basic, req, 0);
        return new String[] {all.length() == 0 ? null : all.toString(), basic.length() == 0 ? null : basic.toString()};
    }

    /** The highest rate of a space separated list in Mbps ("1 2 11" gives "11"); "0" when none. */
    public static String getHighestRate(String rates) {
        double max = 0;
        String result = "0";
        if (rates == null) {
            return result;
        }
        StringTokenizer st = new StringTokenizer(rates, " ,");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            try {
                double value = Double.parseDouble(token);
                if (value > max) {
                    max = value;
                    result = token;
                }
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Compares the current list with the old one: "ADD" holds the entries only in current,
     * "REM" those only in old, "UNALTERED" those in both.
     */
    public static HashMap getModifiedList(Vector current, Vector old) {
        Vector added = new Vector();
        Vector removed = new Vector();
        Vector unaltered = new Vector();
        if (current == null) {
            current = new Vector();
        }
        if (old == null) {
            old = new Vector();
        }
        for (int i = 0; i < current.size(); i++) {
            Object o = current.elementAt(i);
            Vector target = old.contains(o) ? unaltered : added;
            if (!target.contains(o)) {
                target.addElement(o);
            }
        }
        for (int i = 0; i < old.size(); i++) {
            Object o = old.elementAt(i);
            if (!current.contains(o) && !removed.contains(o)) {
                removed.addElement(o);
            }
        }
        HashMap result = new HashMap();
        result.put("ADD", added);
        result.put("REM", removed);
        result.put("UNALTERED", unaltered);
        return result;
    }

    /**
     * Vendor number of the mediation library (Device.VENDOR_*) for a vendor name; 0 when the
     * vendor is not handled by mediation.
     */
    public static int getMediationVendorConstant(String vendor, String model) {
        if (vendor == null) {
            return Device.VENDOR_UNKNOWN;
        }
        String v = vendor.toLowerCase();
        if (v.indexOf("cisco") >= 0) {
            return Device.VENDOR_CISCO;
        }
        if (v.indexOf("symbol") >= 0) {
            return Device.VENDOR_SYMBOL;
        }
        if (v.indexOf("proxim") >= 0) {
            return Device.VENDOR_PROXIM;
        }
        if (v.indexOf("d-link") >= 0 || v.indexOf("d link") >= 0 || v.indexOf("dlink") >= 0) {
            return Device.VENDOR_DLINK;
        }
        if (v.indexOf("smc") >= 0) {
            return Device.VENDOR_SMC;
        }
        return Device.VENDOR_UNKNOWN;
    }

    /**
     * Model number of the mediation library (Device.MODEL_*) for a model name ("AP1200",
     * "IOS 1200" ...); 0 when mediation has no templates for it.
     */
    public static int getMediationModelConstants(String model) {
        if (model != null && model.indexOf("1200") >= 0) {
            return Device.MODEL_CISCO_AP1200;
        }
        return Device.MODEL_UNKNOWN;
    }

    /**
     * From now on the program's output (System.out and System.err) is appended to the file at
     * path; its folder is made when missing. If the file cannot be opened the output stays where
     * it was and the reason is printed.
     */
    public static void initLog(String path) {
        try {
            java.io.File f = new java.io.File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            java.io.PrintStream log = new java.io.PrintStream(new java.io.FileOutputStream(f, true), true);
            System.setOut(log);
            System.setErr(log);
        } catch (java.io.IOException e) {
            System.err.println("Unable to open the log file " + path + ": " + e);
        }
    }
}
