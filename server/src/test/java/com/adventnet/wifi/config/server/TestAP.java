/*
 * Builds one AP for the config server tests: the devices/ap1 data is started on a random loopback
 * address with free SNMP and telnet ports, stored in the topology as an SNMP-enabled Cisco AP1200
 * with two radio interfaces, and its telnet login is stored in DeviceCLIDetails. The polling
 * helpers wait for alerts and configuration history that the server writes on its own threads, and
 * remove() undoes the setup in reverse order.
 */
package com.adventnet.wifi.config.server;

import apstandin.AccessPointStandIn;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.config.model.ConfigHistory;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;

import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * Test helper: the sample AP (devices/ap1) on an address of its own (127.x.y.z, so that rows of
 * earlier runs do not match it) and free ports, known to the server as a Cisco AP1200 with its
 * two radios and its telnet login, as discovery stores it.
 */
public class TestAP {

    /**
     * Its value store is what tests read to see what the server wrote to the AP.
     */
    public final AccessPointStandIn device;
    public final String address;
    public final AccessPoint ap;
    private final RadioInterface[] radios;

    public TestAP() throws Exception {
        TestServer.start();
        Random r = new Random();
        address = "127." + (1 + r.nextInt(250)) + "." + (1 + r.nextInt(250)) + "." + (1 + r.nextInt(250));
        // Port 0 lets the OS pick a free UDP port; the socket is closed again before the device
        // binds that port.
        int snmp = freeUdpPort();
        int telnet = TestServer.freePort();
        // ap.address is set only while the device is built and started, then put back or cleared,
        // so other code in the JVM sees its earlier value.
        String before = System.getProperty("ap.address");
        System.setProperty("ap.address", address);
        try {
            device = new AccessPointStandIn(new File("devices/ap1"));
            device.start(snmp, telnet, 0);
        } finally {
            if (before == null) {
                System.clearProperty("ap.address");
            } else {
                System.setProperty("ap.address", before);
            }
        }
        ap = new AccessPoint(address);
        ap.setDisplayName(address);
        ap.setIpAddress(address);
        ap.setVendor("Cisco Systems");
        ap.setModel("AP1200");
        ap.setFirmwareVersion("12.3(8)JA2");
        ap.setIsSNMP(true);
        ap.setSnmpport(snmp);
        ap.setCommunity("public");
        // The write community that tests put back after changing it.
        ap.setWriteCommunity("private");
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        api.addObject(ap);
        // Radios are named address-mode with interfaceIndex 1 for 80211b and 2 for 80211a, and are
        // added after their AP.
        radios = new RadioInterface[] {radio("80211b", "1"), radio("80211a", "2")};
        for (int i = 0; i < radios.length; i++) {
            api.addObject(radios[i]);
        }
        Properties cli = new Properties();
        cli.setProperty("name", address);
        cli.setProperty("protocol", "telnet");
        cli.setProperty("port", String.valueOf(telnet));
        cli.setProperty("userName", "admin");
        cli.setProperty("password", "admin");
        cli.setProperty("enablePassword", "secret");
        // Credentials and prompts are the ones the device's telnet session uses, so CLI jobs can
        // log in and reach enable mode.
        cli.setProperty("prompt", "ap1>");
        cli.setProperty("enablePrompt", "ap1#");
        cli.setProperty("loginPrompt", "Username:");
        cli.setProperty("passwordPrompt", "Password:");
        DeviceCLIDetails.getInstance().insertCLIDetails(cli);
    }

    private RadioInterface radio(String mode, String index) {
        RadioInterface radio = new RadioInterface(address + "-" + mode, mode, address);
        Properties p = new Properties();
        p.setProperty("interfaceIndex", index);
        radio.setProperties(p);
        return radio;
    }

    /** The alert of the entity once there is one (waits up to 10 s; null: none came). */
    public static Alert waitForAlert(String entity) throws Exception {
        Alert alert = null;
        // Polls up to 100 times 100 ms.
        for (int i = 0; i < 100 && (alert = AlertAPI.getInstance().getAlert(entity)) == null; i++) {
            Thread.sleep(100);
        }
        return alert;
    }

    /** The AP as the topology has it now. */
    public AccessPoint stored() throws Exception {
        return (AccessPoint) ((TopoAPI) NmsUtil.getTopoAPI()).getByName(address);
    }

    /**
     * Stops the device, then deletes the radios before their AP and last the CLI row.
     */
    public void remove() throws Exception {
        device.stop();
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        for (int i = 0; i < radios.length; i++) {
            api.deleteObject(radios[i]);
        }
        api.deleteObject(ap);
        DeviceCLIDetails.getInstance().deleteCLIDetails(address);
    }

    /**
     * The AP's configuration history of that kind (messages, newest first) once a message
     * starting so is in it; waits up to 30 s.
     */
    public List waitForHistory(int type, String start) throws Exception {
        List messages = new ArrayList();
        // 300 rounds of 100 ms make the 30 s; the list is cleared and rebuilt each round, so the
        // result is one read of the table.
        for (int i = 0; i < 300; i++) {
            messages.clear();
            List rows = ConfigHistory.getInstance().getConfigHistory(address, type);
            for (int r = 0; r < rows.size(); r++) {
                messages.add(((Properties) rows.get(r)).getProperty("message"));
            }
            for (int m = 0; m < messages.size(); m++) {
                if (((String) messages.get(m)).startsWith(start)) {
                    return messages;
                }
            }
            Thread.sleep(100);
        }
        // The error carries the last read list, so a failure shows what was recorded.
        throw new AssertionError("no " + start + " in " + messages);
    }

    public static int freeUdpPort() throws Exception {
        DatagramSocket s = new DatagramSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }
}
