/*
 * Runs discovery of this machine's own address against different device data folders and checks
 * what the topology stores: vendor and model of a SOHO AP, a Vernier gateway with its ports,
 * radios of an AP whose vendor OID is unknown, a plain node when SNMP gets no answer, an AP found
 * through a switch's CDP table, an AP reached over HTTP with its clients, and an AP known by MAC
 * that gets its IP from ARP. Each test deletes the address's objects first; discovery.properties
 * is saved before the tests and written back after them.
 */
package com.adventnet.wifi.discovery.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apstandin.AccessPointStandIn;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.MobileUnit;
import com.adventnet.wifi.topo.server.VernierGateway;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The other discovery filters and the error paths of discovery, each on a device stand-in run on
 * this machine's own address: a SOHO AP known only by its sysOID, a Vernier gateway, an AP of an
 * unknown vendor, a device that does not answer, a switch whose CDP neighbours include an AP.
 */
public class DiscoveryFiltersTest {

    private static String address;
    private static TopoAPI api;
    private static File discoveryFile;
    private static byte[] discoverySettings;

    @BeforeClass
    public static void server() throws Exception {
        address = TestServer.ownAddress();
        // Assume skips every test of the class instead of failing when the machine has no usable
        // address.
        Assume.assumeNotNull(address);
        TestServer.start();
        api = (TopoAPI) NmsUtil.getTopoAPI();
        discoveryFile = TestServer.conf("discovery.properties");
        // The file's bytes are kept so settingsBack can write them back whatever the discovery
        // runs change in it.
        discoverySettings = TestServer.keep(discoveryFile);
    }

    @AfterClass
    public static void settingsBack() throws Exception {
        // Null when server() stopped at the Assume, in which case nothing was changed.
        if (discoveryFile != null) {
            api.deleteObjectAndSubElements(address);
            TestServer.restore(discoveryFile, discoverySettings);
        }
    }

    /**
     * Discovers this machine's address with the device of the data folder (null: none) answering
     * SNMP on a free port to the community; gives what is stored under the address.
     */
    private static ManagedObject discover(File device, String community) throws Exception {
        // Deletes what earlier tests stored under the address, so the object read back comes from
        // this run.
        api.deleteObjectAndSubElements(address);
        int snmp = TestServer.freePort();
        AccessPointStandIn standIn = null;
        if (device != null) {
            // With a null folder nothing listens on the port, which gives the no-answer case.
            standIn = TestServer.startDevice(device, snmp, 0, 0);
        }
        try {
            TestServer.discoverOwnAddress(snmp, community);
            return api.getByName(address);
        } finally {
            if (standIn != null) {
                // Stopped in finally so the device and its port are freed even when discovery
                // throws.
                standIn.stop();
            }
        }
    }

    @Test
    public void aSohoAPKnownOnlyByItsSysOidIsStoredWithoutRadios() throws Exception {
        ManagedObject mo = discover(TestServer.resource("soho"), "public");
        assertTrue(mo instanceof AccessPoint);
        assertEquals("Linksys", ((AccessPoint) mo).getVendor());
        assertEquals("WRT54G", ((AccessPoint) mo).getModel());
        Properties radios = new Properties();
        radios.setProperty("type", "RadioInterface");
        radios.setProperty("parentNode", address);
        // No RadioInterface may have this address as parentNode.
        assertTrue(api.getObjectNamesWithProps(radios).isEmpty());
    }

    @Test
    public void aVernierGatewayIsStoredWithItsPorts() throws Exception {
        ManagedObject mo = discover(TestServer.resource("vernier"), "public");
        assertTrue(mo instanceof VernierGateway);
        assertEquals("CS6000", mo.getProperties().getProperty("wifiModel"));
        assertEquals("12", mo.getProperties().getProperty("wifiGwNoOfClients"));
        // Gateway ports are named address_PortN; Port2 is checked for its descriptor and speed.
        ManagedObject port = api.getByName(address + "_Port2");
        assertEquals("eth1", port.getProperties().getProperty("gwPortDescriptor"));
        assertEquals("10000000", port.getProperties().getProperty("gwPortSpeed"));
    }

    @Test
    public void anAPOfAnUnknownVendorIsReadThroughThe80211Mib() throws Exception {
        File ap = Files.createTempDirectory("ap").toFile();
        File ap1 = new File("devices/ap1");
        for (String name : new String[] {"ap.properties", "walk.txt"}) {
            String text = new String(Files.readAllBytes(new File(ap1, name).toPath()), "UTF-8");
            // Only the OID lines of the two ap1 files change, so the device answers as before but
            // with an OID no vendor definition holds, and discovery has to read it through the
            // 802.11 MIB.
            Files.write(new File(ap, name).toPath(), text.replace("OID: .1.3.6.1.4.1.9.1.525", "OID: .1.3.6.1.4.1.99999.1").getBytes("UTF-8"));
        }
        try {
            ManagedObject mo = discover(ap, "public");
            assertTrue(mo instanceof AccessPoint);
            Properties radios = new Properties();
            radios.setProperty("type", "RadioInterface");
            radios.setProperty("parentNode", address);
            assertEquals(2, api.getObjectNamesWithProps(radios).size());
            for (Object radio : api.getObjectNamesWithProps(radios)) {
                // Each radio is named by a MAC of six lowercase hex pairs separated by spaces,
                // then -80211a, b or g, e.g. 00 40 96 a1 b2 c3-80211b.
                assertTrue((String) radio, ((String) radio).matches("([0-9a-f]{2} ){5}[0-9a-f]{2}-80211[abg]"));
            }
        } finally {
            // Files are deleted before the folder, because File.delete removes only an empty
            // directory.
            new File(ap, "ap.properties").delete();
            new File(ap, "walk.txt").delete();
            ap.delete();
        }
    }

    @Test
    public void aDeviceThatDoesNotAnswerOrNotToTheCommunityIsAPlainNode() throws Exception {
        // A null folder means no SNMP answer, so the address is stored as a node with isSNMP
        // false.
        ManagedObject silent = discover(null, "public");
        assertFalse(silent instanceof AccessPoint);
        assertFalse(((TopoObject) silent).getIsSNMP());

        // The ap1 device answers only its own community, so wrong gives the same plain node.
        ManagedObject refused = discover(new File("devices/ap1"), "wrong");
        assertFalse(refused instanceof AccessPoint);
        assertFalse(((TopoObject) refused).getIsSNMP());
    }

    @Test
    public void anAironetCdpNeighbourOfADiscoveredSwitchIsAddedForDiscovery() throws Exception {
        // The switch's CDP table lists an IP phone (.202, first row) and an Aironet AP (.201) of its network.
        String[] octets = address.split("\\.");
        String net = octets[0] + "." + octets[1] + "." + octets[2] + ".";
        // The first three octets in two-digit hex, e.g. octets 1, 2, 3 give "01 02 03"; this
        // replaces the fixed bytes in the switch's files so its CDP addresses lie in this
        // machine's network.
        String hexNet = String.format("%02X %02X %02X", Integer.parseInt(octets[0]), Integer.parseInt(octets[1]), Integer.parseInt(octets[2]));
        File sw = Files.createTempDirectory("cdpswitch").toFile();
        for (String name : new String[] {"ap.properties", "walk.txt"}) {
            String text = new String(Files.readAllBytes(new File(TestServer.resource("cdpswitch"), name).toPath()), "UTF-8");
            Files.write(new File(sw, name).toPath(), text.replace("C0 00 02", hexNet).getBytes("UTF-8"));
        }
        // The switch and both neighbours are deleted first, so a node left by an earlier run
        // cannot satisfy the wait.
        api.deleteObjectAndSubElements(address);
        api.deleteObjectAndSubElements(net + "201");
        api.deleteObjectAndSubElements(net + "202");
        int snmp = TestServer.freePort();
        AccessPointStandIn standIn = TestServer.startDevice(sw, snmp, 0, 0);
        try {
            TestServer.discoverOwnAddress(snmp, "public");
            assertFalse(api.getByName(address) instanceof AccessPoint);
            // The neighbour is added by a later discovery on the server's own threads; polls up to
            // 600 times 100 ms, about 60 s.
            for (int i = 0; i < 600 && api.getNodeNameByIP(net + "201") == null; i++) {
                Thread.sleep(100);
            }
            assertEquals(net + "201", api.getNodeNameByIP(net + "201"));
            // The IP phone row is not an AP and must not be added.
            assertEquals(null, api.getNodeNameByIP(net + "202"));
        } finally {
            standIn.stop();
            api.deleteObjectAndSubElements(net + "201");
            new File(sw, "ap.properties").delete();
            new File(sw, "walk.txt").delete();
            sw.delete();
        }
    }

    @Test
    public void anAPReachedOnlyOverHttpIsStoredAndItsClientsPageIsPolledIntoIt() throws Exception {
        api.deleteObjectAndSubElements(address);
        // the sample AP without SNMP, its pages on port 8081 of conf/httpscan.conf
        AccessPointStandIn web = TestServer.startDevice(new File("devices/ap1"), 0, 0, 8081);
        try {
            // A fresh free port where nothing answers SNMP, so only the HTTP scan can identify the
            // AP.
            TestServer.discoverOwnAddress(TestServer.freePort(), "public");
            AccessPoint ap = (AccessPoint) api.getByName(address);
            assertEquals("AP1200", ap.getModel());
            assertEquals("SNMPorHTTP", ap.getWebNMS());
            MobileUnit mu = null;
            // Polls up to 200 times 100 ms, about 20 s, until the client's MobileUnit exists and
            // names this AP.
            for (int i = 0; i < 200 && (mu == null || !address.equals(mu.getAPName())); i++) {
                Thread.sleep(100);
                mu = (MobileUnit) api.getByName("00 40 96 a1 b2 c3");
            }
            assertEquals(address, mu.getAPName());
        } finally {
            web.stop();
        }
    }

    /** This machine's default gateway from /proc/net/route (null: none). */
    private static String gateway() throws Exception {
        List<String> routes = Files.readAllLines(new File("/proc/net/route").toPath());
        for (String line : routes) {
            String[] f = line.trim().split("\\s+");
            // Fields are interface, destination, gateway and so on; destination 00000000 is the
            // default route.
            if (f.length > 2 && f[1].equals("00000000")) {
                long g = Long.parseLong(f[2], 16);
                // The gateway field is the address in hex with its lowest byte as the first octet,
                // so hex 04030201 gives 1.2.3.4.
                return (g & 0xff) + "." + (g >> 8 & 0xff) + "." + (g >> 16 & 0xff) + "." + (g >> 24 & 0xff);
            }
        }
        return null;
    }

    @Test
    public void theNewNetworkOfAnAddedNodeIsSweptAndAnAPKnownOnlyByItsMacGetsItsAddress() throws Exception {
        String gw = gateway();
        Assume.assumeNotNull(gw);
        String net = WatchUtil.getNetAddr(address, "255.255.255.252");
        Assume.assumeTrue(net.equals(WatchUtil.getNetAddr(gw, "255.255.255.252")));
        // The ping fills the ARP cache so getArpAddrs holds the gateway's MAC; without it the test
        // is skipped.
        Ping.ping(gw);
        Object arp = Ping.getArpAddrs().get(gw);
        Assume.assumeNotNull(arp);
        // An AP known by its MAC only, as a scan trap stores a neighbour AP.
        String mac = arp.toString().replace(':', ' ').toLowerCase();
        // Colons become spaces and letters lowercase, e.g. 00:1A:2B:3C:4D:5E becomes 00 1a 2b 3c
        // 4d 5e, the form used for MAC names here.
        api.deleteObjectAndSubElements(mac);
        AccessPoint neighbour = new AccessPoint(mac);
        neighbour.setName(mac);
        neighbour.setIpAddress("0.0.0.0");
        neighbour.setManaged(false);
        api.addObject(neighbour, false, false);
        try {
            // this machine's address is added as a node of a network not yet stored
            api.deleteObjectAndSubElements(address);
            // The network object is deleted too, so the address's network is new and gets swept.
            api.deleteObjectAndSubElements(net);
            TestServer.discoverOwnAddress(TestServer.freePort(), "public");
            String ip = null;
            // Polls up to 100 times 100 ms, about 10 s, until the AP's IP is the gateway's.
            for (int i = 0; i < 100 && !gw.equals(ip); i++) {
                Thread.sleep(100);
                ip = ((TopoObject) api.getByName(mac)).getIpAddress();
            }
            assertEquals(gw, ip);
            // MACToIP must hold the same mapping the topology object got.
            assertEquals(gw, MACToIP.getInstance().getIP(mac));
        } finally {
            api.deleteObjectAndSubElements(mac);
        }
    }
}
