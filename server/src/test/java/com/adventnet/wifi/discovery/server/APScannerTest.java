package com.adventnet.wifi.discovery.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apstandin.AccessPointStandIn;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.util.WlanQueryUtil;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AP scan the topology listener schedules for a newly discovered SNMP AP, on the AP-4131
 * stand-in of devices/ap4131 run on this machine's own address: the AP is pointed at this host
 * for its traps, and the neighbour of its known-AP table is stored.
 */
public class APScannerTest {

    private static final String TRAP_HOST = ".1.3.6.1.4.1.388.1.8.1.3.16.0";
    private static final String NEIGHBOUR = "00 a0 f8 44 55 66";

    private static String address;
    private static TopoAPI api;
    private static AccessPointStandIn device;
    private static File discoveryFile;
    private static byte[] discoverySettings;

    /** Discovers the AP as the web client's Add a node does. */
    @BeforeClass
    public static void discover() throws Exception {
        address = TestServer.ownAddress();
        Assume.assumeNotNull(address);
        TestServer.start();
        api = (TopoAPI) NmsUtil.getTopoAPI();
        discoveryFile = TestServer.conf("discovery.properties");
        discoverySettings = TestServer.keep(discoveryFile);
        forget();
        int port = TestServer.freePort();
        File folder = TestServer.resource("ap4131");
        device = TestServer.startDevice(folder, port, 0, 0);
        TestServer.discoverOwnAddress(port, "public");
    }

    private static void forget() throws Exception {
        api.deleteObjectAndSubElements(address);
        api.deleteObjectAndSubElements("00 a0 f8 11 22 33");
        api.deleteObjectAndSubElements(NEIGHBOUR);
        HostServer.update("delete from NeighborAPs where NEIGHBORAP=?", NEIGHBOUR);
    }

    @AfterClass
    public static void removeAP() throws Exception {
        if (device != null) {
            device.stop();
        }
        if (discoveryFile != null) {
            forget();
            TestServer.restore(discoveryFile, discoverySettings);
        }
    }

    @Test
    public void theNewAPSendsItsTrapsHereAndItsKnownAPIsStored() throws Exception {
        Properties criteria = new Properties();
        criteria.setProperty("ipAddress", address);
        criteria.setProperty("category", "AccessPoint");
        Vector aps = api.getObjectNamesWithProps(criteria);
        assertEquals(1, aps.size());
        String name = (String) aps.get(0);
        assertEquals("AP-4131", ((AccessPoint) api.getByName(name)).getModel());

        // the scan runs on the discovery scheduler; the neighbour link is the last thing it stores
        for (int i = 0; i < 100 && !WlanQueryUtil.getInstance().getReportingAPs(name).toString().contains(NEIGHBOUR); i++) {
            Thread.sleep(100);
        }
        assertEquals(address, device.get(TRAP_HOST));
        assertEquals("1", device.get(".1.3.6.1.4.1.388.1.8.1.3.5.0"));
        assertTrue(WlanQueryUtil.getInstance().getReportingAPs(name).toString().contains(NEIGHBOUR));
        assertTrue(api.getByName(NEIGHBOUR) instanceof AccessPoint);
    }
}
