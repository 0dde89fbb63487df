/*
 * Finds the switch ports where an access point's wired MAC is learnt, and opens or blocks a switch
 * port over SNMP. getAPSwitchDetails gets switch names from getAllSwitches, looks each one up in
 * the topology, and reads the bridge port for the MAC from the forwarding table. It then maps that
 * bridge port to an ifIndex. Each result carries the address, SNMP port and communities that a
 * caller can pass to enableSwitchPort to set that ifIndex's admin status. No state is kept between
 * calls, and each switch gets its own SnmpTarget.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The switches of the network and the switch ports access points are plugged into (BRIDGE-MIB
 * forwarding table), and blocking or opening such a port (IF-MIB ifAdminStatus).
 */
public class WLANDeviceUtil {

    /**
     * Forwarding-table column; it is indexed by the MAC written as six decimal sub-identifiers and
     * answers with a bridge port number.
     */
    private static final String FDB_PORT = ".1.3.6.1.2.1.17.4.3.1.2";
    /**
     * Indexed by bridge port; it answers with the ifIndex of that port.
     */
    private static final String BASE_PORT_IFINDEX = ".1.3.6.1.2.1.17.1.4.1.2";
    private static final String IF_ADMIN_STATUS = ".1.3.6.1.2.1.2.2.1.7";

    private WLANDeviceUtil() {
    }

    /** Names of the managed objects of category Switch. */
    public static Vector getAllSwitches() {
        Vector switches = new Vector();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = NmsUtil.relapi.getPreparedStatement("select NAME from OpManagerObject where CATEGORY=?");
            ps.setString(1, "Switch");
            rs = NmsUtil.relapi.executeQuery(ps);
            while (rs.next()) {
                switches.addElement(rs.getString(1));
            }
        } catch (Exception e) {
            // A failed query is only printed, so callers get whatever names were read before it,
            // possibly none.
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
            }
        }
        return switches;
    }

    /**
     * The switch ports on which a MAC address is learnt, one Properties per port: switch_name,
     * switch_displayName, switch_ip, switch_port (ifIndex), switch_snmp_port, switch_community,
     * switch_write_community. Empty when no switch knows the address.
     */
    public static Vector getAPSwitchDetails(String ethernetMac) {
        Vector result = new Vector();
        // An invalid MAC returns the empty result before any switch is queried.
        if (!WLANUtil.isValidMAC(ethernetMac)) {
            return result;
        }
        StringBuffer macOid = new StringBuffer();
        StringTokenizer st = new StringTokenizer(WLANUtil.getSpacedPhysAddress(ethernetMac));
        while (st.hasMoreTokens()) {
            // Each hex pair becomes one decimal sub-identifier, so "00 0b 85 11 22 33" gives
            // ".0.11.133.17.34.51".
            macOid.append('.').append(Integer.parseInt(st.nextToken(), 16));
        }
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        Vector switches = getAllSwitches();
        for (int i = 0; i < switches.size(); i++) {
            String name = (String) switches.elementAt(i);
            try {
                TopoObject sw = (TopoObject) api.getByName(name);
                // Switches without a topology entry or an IP address cannot be polled, so they are
                // skipped.
                if (sw == null || sw.getIpAddress() == null) {
                    continue;
                }
                SnmpTarget target = new SnmpTarget();
                target.setTargetHost(sw.getIpAddress());
                target.setTargetPort(sw.getSnmpport());
                target.setCommunity(sw.getCommunity());
                target.setObjectID(FDB_PORT + macOid);
                String bridgePort = target.snmpGet();
                // An empty answer or port 0 means this switch has not learnt the MAC on a port.
                if (bridgePort == null || bridgePort.trim().length() == 0 || bridgePort.trim().equals("0")) {
                    continue;
                }
                bridgePort = bridgePort.trim();
                // The same target is reused, keeping the host, port and community, with only the
                // OID changed.
                target.setObjectID(BASE_PORT_IFINDEX + "." + bridgePort);
                String ifIndex = target.snmpGet();
                if (ifIndex == null || ifIndex.trim().length() == 0) {
                    continue;
                }
                Properties p = new Properties();
                p.setProperty("switch_name", name);
                p.setProperty("switch_displayName", sw.getDisplayName() == null ? name : sw.getDisplayName());
                p.setProperty("switch_ip", sw.getIpAddress());
                p.setProperty("switch_port", ifIndex.trim());
                p.setProperty("switch_snmp_port", String.valueOf(sw.getSnmpport()));
                p.setProperty("switch_community", sw.getCommunity());
                // Properties rejects null values, so the write community is set only when one
                // exists.
                if (sw.getWriteCommunity() != null) {
                    p.setProperty("switch_write_community", sw.getWriteCommunity());
                }
                result.addElement(p);
            } catch (Exception e) {
                // A failure on one switch is logged and the loop moves on, so the other switches
                // are still searched.
                System.err.println("WLANDeviceUtil: unable to read the forwarding table of switch " + name + " : " + e);
            }
        }
        return result;
    }

    /**
     * Opens (enable) or blocks a switch port by setting its ifAdminStatus to up (1) or down (2).
     * Null when it was set, else the reason.
     */
    public static String enableSwitchPort(String switchName, String switchIp, int port, boolean enable, int snmpPort, String community, String writeCommunity) {
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(switchIp);
        target.setTargetPort(snmpPort);
        target.setCommunity(community);
        target.setWriteCommunity(writeCommunity);
        target.setObjectID(IF_ADMIN_STATUS + "." + port);
        // The value is sent with SNMP type tag 2 (INTEGER): 1 means up and 2 means down.
        String result = target.snmpSet(enable ? "1" : "2", (byte) 2);
        // A set counts as failed on a null reply or any nonzero error code. If the error text is
        // empty, the switch name is reported instead.
        if (result == null || target.getErrorCode() != 0) {
            String error = target.getErrorString();
            return error == null || error.length() == 0 ? "No response from " + switchName : error;
        }
        return null;
    }
}
