package com.adventnet.wifi.webclient;

import apstandin.AccessPointStandIn;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.netwatch.DiscoveryAPI;
import com.adventnet.nms.netwatch.NodeDiscovery;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.model.DeviceCLIDetails;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import org.junit.Assume;
import org.junit.BeforeClass;

/**
 * The tests of the device, report and topology pages: the sample AP of the AP stand-in
 * (home/devices/ap1), run on this machine's own IPv4 address and discovered once per test JVM as
 * a user's node would be (its SNMP port given to the discovery only for that).
 */
public abstract class DiscoveredAPTestBase extends WebTestBase {

    /** The AP's name (its address) once discovered. */
    protected static String ap;
    protected static AccessPointStandIn standIn;
    protected static TopoAPI topo;

    @BeforeClass
    public static synchronized void discoverTheAP() throws Exception {
        if (ap != null) {
            return;
        }
        String address = ownAddress();
        Assume.assumeNotNull(address);
        topo = (TopoAPI) NmsUtil.getTopoAPI();
        topo.deleteObjectAndSubElements(address);
        int snmp = freePort();
        int telnet = freePort();
        System.setProperty("ap.address", address);
        standIn = new AccessPointStandIn(new File(HostServer.home(), "devices/ap1"));
        standIn.start(snmp, telnet, freePort());
        // the console login of the sample AP (devices/ap1/ap.properties), as the credentials page keeps it
        DeviceCLIDetails.getInstance().deleteCLIDetails(address);
        Properties cli = new Properties();
        String[][] login = {{"name", address}, {"protocol", "telnet"}, {"port", String.valueOf(telnet)}, {"userName", "admin"},
            {"password", "admin"}, {"enablePassword", "secret"}, {"loginPrompt", "Username:"}, {"passwordPrompt", "Password:"},
            {"prompt", "ap1>"}, {"enablePrompt", "ap1#"}};
        for (String[] kv : login) {
            cli.setProperty(kv[0], kv[1]);
        }
        DeviceCLIDetails.getInstance().insertCLIDetails(cli);

        File settings = new File(HostServer.home(), "conf/discovery.properties");
        byte[] kept = settings.exists() ? Files.readAllBytes(settings.toPath()) : null;
        try {
            Properties params = new Properties();
            params.setProperty("SNMP_PORTS", String.valueOf(snmp));
            DiscoveryAPI.getInstance().setDiscoveryParameters(params);
            NodeDiscovery.discover(address, "255.255.255.0");
        } finally {
            if (kept != null) {
                Files.write(settings.toPath(), kept);
            } else {
                settings.delete();
            }
        }
        Properties radios = new Properties();
        radios.setProperty("type", "RadioInterface");
        radios.setProperty("parentNode", address);
        // the discovery goes on in the background until the AP's clients are stored
        for (int i = 0; i < 200 && (!"AccessPoint".equals(category(address)) || topo.getObjectNamesWithProps(radios).size() < 2
            || HostServer.query("select NAME from MobileUnit where APNAME=?", address).size() < 3); i++) {
            Thread.sleep(100);
        }
        ap = address;
    }

    private static String category(String name) throws Exception {
        Object mo = topo.getByName(name);
        return mo instanceof OpManagerObject ? ((OpManagerObject) mo).getCategory() : null;
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static String ownAddress() throws Exception {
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
}
