package com.adventnet.wifi.discovery.server;

import apstandin.AccessPointStandIn;

import com.adventnet.nms.netwatch.DiscoveryAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** The server start of the tests: the host's start on free ports, once per test run. */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        if (HostServer.getRegistry() != null) {
            return;
        }
        System.setProperty("web.port", String.valueOf(freePort()));
        System.setProperty("trap.port", String.valueOf(freePort()));
        System.setProperty("rmi.port", String.valueOf(freePort()));
        DatagramSocket udp = new DatagramSocket(0);
        System.setProperty("tftp.port", String.valueOf(udp.getLocalPort()));
        udp.close();
        HostServer.start();
    }

    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }

    /**
     * This machine's own IPv4 address, not a loopback one (discovery leaves out 127.x objects);
     * null when it has none.
     */
    public static String ownAddress() throws Exception {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (ni.isUp() && !ni.isLoopback()) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        }
        return null;
    }

    /**
     * A device stand-in of the data folder, listening on this machine's own address (the
     * ap.address property is set for its start only, as other tests run theirs on 127.0.0.1).
     */
    public static AccessPointStandIn startDevice(File folder, int snmp, int telnet, int http) throws Exception {
        AccessPointStandIn device = new AccessPointStandIn(folder);
        System.setProperty("ap.address", ownAddress());
        try {
            device.start(snmp, telnet, http);
        } finally {
            System.clearProperty("ap.address");
        }
        return device;
    }

    /** A device data folder of the test resources (devices/<name>). */
    public static File resource(String name) throws Exception {
        return new File(TestServer.class.getResource("/devices/" + name + "/walk.txt").toURI()).getParentFile();
    }

    /**
     * Discovers this machine's own address as Add a node does, with SNMP on the port to the
     * community (one try of a second); its network is a /30, so that the ARP sweep of a new one
     * stays on this machine's and its neighbour's address.
     */
    public static void discoverOwnAddress(int snmp, String community) throws Exception {
        Properties params = new Properties();
        params.setProperty("SNMP_PORTS", String.valueOf(snmp));
        params.setProperty("READ_COMMUNITY", community);
        params.setProperty("SNMP_TIMEOUT", "1");
        params.setProperty("SNMP_RETRIES", "0");
        DiscoveryAPI.getInstance().setDiscoveryParameters(params);
        ((TopoAPI) NmsUtil.getTopoAPI()).addNodeToTopoDB(ownAddress(), "255.255.255.252");
    }

    /** A conf file of the product home. */
    public static File conf(String name) {
        return new File(HostServer.home(), "conf" + File.separator + name);
    }

    /** The content of a file, null when there is none. */
    public static byte[] keep(File f) throws Exception {
        return f.exists() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** Puts back what keep gave: the content, or no file. */
    public static void restore(File f, byte[] content) throws Exception {
        if (content != null) {
            Files.write(f.toPath(), content);
        } else {
            f.delete();
        }
    }

    /** Sends an SNMPv2c notification of that trap OID and varbinds to the start's trap port, from this address (null: any). */
    public static void sendTrap(String from, String trapOID, VariableBinding... bindings) throws Exception {
        Snmp snmp = new Snmp(from == null ? new DefaultUdpTransportMapping() : new DefaultUdpTransportMapping(new UdpAddress(from + "/0")));
        try {
            CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + HostServer.setting("trap.port")), new OctetString("public"));
            target.setVersion(SnmpConstants.version2c);
            PDU trap = new PDU();
            trap.setType(PDU.NOTIFICATION);
            trap.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
            trap.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOID)));
            for (VariableBinding vb : bindings) {
                trap.add(vb);
            }
            snmp.send(trap, target);
        } finally {
            snmp.close();
        }
    }
}
