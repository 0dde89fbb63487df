package com.adventnet.wifi.config.server;

import com.adventnet.management.config.telnet.TelnetAttribute;
import com.adventnet.management.config.xml.Attribute;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * MAC filters of an IOS access point: a MAC access list (numbered 700) bound to the radio
 * interfaces with "bridge-group 1 input-address-list". enableACL "1" turns the filter on, "2"
 * off; defaultACLOperation "1" lets only the listed MACs through, "2" keeps only them out.
 * The form shows a MAC as "00 11 22 33 44 55", IOS as "0011.2233.4455".
 */
public class SetMACFiltersForIOS {

    static final String ACL_NUMBER = "700";
    static final String ANY_MAC = "0000.0000.0000";
    static final String ALL_BITS = "ffff.ffff.ffff";

    private String apName = null;

    public SetMACFiltersForIOS() {
    }

    public SetMACFiltersForIOS(String apName) {
        this.apName = apName;
    }

    /**
     * Telnet commands that write the filter: the list is rebuilt from scratch (so MACs left out
     * are removed) and bound to, or released from, the radios of radioType ("80211a",
     * "80211b" or "dual").
     */
    public Vector exportTemplateToDevice(Properties aclValues) {
        Vector storeCmd = new Vector();
        String enableACL = aclValues.getProperty("enableACL");
        String defaultACL = aclValues.getProperty("defaultACLOperation");
        String[] macList = (String[])aclValues.get("availableMACList");
        String radioType = aclValues.getProperty("radioType");

        storeCmd.add(command("enterConfigMode", "configure terminal"));
        boolean enable = !"2".equals(enableACL);
        if(enable) {
            // "1" (or none): the listed MACs pass and every other one is dropped
            boolean allowListed = !"2".equals(defaultACL);
            String listed = allowListed ? "permit" : "deny";
            String others = allowListed ? "deny" : "permit";
            storeCmd.add(command("deleteACL", "no access-list " + ACL_NUMBER));
            if(macList != null) {
                for(int i = 0; i < macList.length; i++) {
                    String mac = toIOSMac(macList[i]);
                    if(mac == null) {
                        continue;
                    }
                    storeCmd.add(command("availableMACList", "access-list " + ACL_NUMBER + " " + listed + " " + mac + " " + ANY_MAC));
                }
            }
            storeCmd.add(command("defaultACLOperation", "access-list " + ACL_NUMBER + " " + others + " " + ANY_MAC + " " + ALL_BITS));
        }
        ArrayList radios = new ArrayList();
        if(radioType == null || !radioType.equals("80211a")) {
            radios.add("0");
        }
        if(radioType != null && (radioType.equals("80211a") || radioType.equals("dual"))) {
            radios.add("1");
        }
        for(int i = 0; i < radios.size(); i++) {
            storeCmd.add(command("enterRadioConfigMode", "interface Dot11Radio " + radios.get(i)));
            String bind = "bridge-group 1 input-address-list " + ACL_NUMBER;
            storeCmd.add(command("enableACL", enable ? bind : "no " + bind));
            storeCmd.add(command("exit", "exit"));
        }
        storeCmd.add(command("exit", "exit"));
        return storeCmd;
    }

    /**
     * Turns the ACL lines read from the running configuration (enableACL: the bridge-group
     * lines; defaultACLOperation: the catch-all access-list line; availableMACList: every
     * access-list MAC line) into the form's values.
     */
    public Properties getRunningConfigForACL(Properties templateProps) {
        String bindings = templateProps.getProperty("enableACL");
        String aclNumber = null;
        if(bindings != null && !bindings.trim().equals("")) {
            templateProps.put("enableACL", "1");
            // "bridge-group 1 input-address-list 700": the list in use is the last word
            String first = (String)ConfigUtil.getArrayList(bindings).get(0);
            aclNumber = first.substring(first.trim().lastIndexOf(' ') + 1).trim();
        } else {
            templateProps.put("enableACL", "2");
        }

        String defaultLine = null;
        ArrayList defaults = ConfigUtil.getArrayList(templateProps.getProperty("defaultACLOperation"));
        for(int i = 0; defaults != null && i < defaults.size(); i++) {
            String line = (String)defaults.get(i);
            if(aclNumber == null || ACLLineNumber(line).equals(aclNumber)) {
                defaultLine = line;
                break;
            }
        }
        // a catch-all "permit" means the listed MACs are the ones kept out
        if(defaultLine != null && defaultLine.indexOf(" permit ") > 0) {
            templateProps.put("defaultACLOperation", "2");
        } else {
            templateProps.put("defaultACLOperation", "1");
        }

        ArrayList macs = new ArrayList();
        ArrayList lines = ConfigUtil.getArrayList(templateProps.getProperty("availableMACList"));
        for(int i = 0; lines != null && i < lines.size(); i++) {
            String line = (String)lines.get(i);
            StringTokenizer tok = new StringTokenizer(line);
            if(tok.countTokens() < 5) {
                continue;
            }
            tok.nextToken();
            String number = tok.nextToken();
            tok.nextToken();
            String mac = tok.nextToken();
            String mask = tok.nextToken();
            if((aclNumber != null && !number.equals(aclNumber)) || mask.equals(ALL_BITS)) {
                continue;
            }
            macs.add(toFormMac(mac));
        }
        templateProps.put("availableMACList", (String[])macs.toArray(new String[0]));
        return templateProps;
    }

    private static String ACLLineNumber(String line) {
        StringTokenizer tok = new StringTokenizer(line);
        tok.nextToken();
        return tok.nextToken();
    }

    private Attribute command(String label, String command) {
        Attribute attr = new TelnetAttribute(label);
        Properties props = new Properties();
        props.put("label", label);
        props.put("identifier", command);
        props.put("command", command);
        attr.setProperties(props);
        return attr;
    }

    /** "00 11 22 33 44 55", "00:11:22:33:44:55" or "001122334455" to "0011.2233.4455"; null if no MAC */
    static String toIOSMac(String mac) {
        if(mac == null) {
            return null;
        }
        StringBuffer hex = new StringBuffer();
        for(int i = 0; i < mac.length(); i++) {
            char c = mac.charAt(i);
            if(Character.digit(c, 16) >= 0) {
                hex.append(Character.toLowerCase(c));
            }
        }
        if(hex.length() != 12) {
            return null;
        }
        return hex.substring(0, 4) + "." + hex.substring(4, 8) + "." + hex.substring(8, 12);
    }

    /** "0011.2233.4455" to "00 11 22 33 44 55" */
    static String toFormMac(String iosMac) {
        String hex = iosMac.replace(".", "");
        StringBuffer mac = new StringBuffer();
        for(int i = 0; i + 2 <= hex.length(); i += 2) {
            if(i > 0) {
                mac.append(' ');
            }
            mac.append(hex.substring(i, i + 2));
        }
        return mac.toString();
    }
}
