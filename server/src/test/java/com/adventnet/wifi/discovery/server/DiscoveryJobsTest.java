package com.adventnet.wifi.discovery.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import apstandin.AccessPointStandIn;

import com.adventnet.nms.netwatch.DiscoveryAPI;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.wifi.discovery.server.http.HttpScanner;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.model.DeviceHTTPDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.MobileUnit;
import com.adventnet.wifi.topo.server.relational.RelationalSSIDDetails;
import com.adventnet.wifi.topo.server.util.WlanQueryUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The discovery jobs as the start joins them, on the AP stand-in (the sample AP ap1) run on this
 * machine's own address: the discovery filters on the node the host finds, the trap filters on
 * traps sent to the start's trap port.
 */
public class DiscoveryJobsTest {

    /** The sample AP's clients and neighbour APs, named by their MACs once discovered. */
    private static final String[] CLIENTS = {"00 40 96 a1 b2 c3", "00 40 96 a1 b2 c4", "00 13 ce 11 22 33"};
    private static final String[] NEIGHBOURS = {"00 0b 85 10 20 30", "00 0b 85 10 20 31", "00 0b 85 77 88 99"};

    private static AccessPointStandIn ap;
    /**
     * This machine's non-loopback IPv4 address, which is also the AP's address and the key
     * forgetTheAP deletes by.
     */
    private static String address;
    private static File discoveryFile;
    /**
     * The original bytes of discovery.properties, or null when the file did not exist, in which
     * case restore deletes it again.
     */
    private static byte[] discoverySettings;
    private static File seedFile;
    private static byte[] seedSettings;
    private static TopoAPI api;
    private static int http;

    @BeforeClass
    public static void discoverTheAP() throws Exception {
        address = TestServer.ownAddress();
        // An unmet assumption skips every test; JUnit still runs the after-class method, whose
        // null checks then make it do nothing.
        Assume.assumeNotNull(address);
        TestServer.start();
        api = (TopoAPI) NmsUtil.getTopoAPI();
        forgetTheAP();
        int snmp = TestServer.freePort();
        int telnet = TestServer.freePort();
        http = TestServer.freePort();
        ap = TestServer.startDevice(new File("devices/ap1"), snmp, telnet, http);

        discoveryFile = TestServer.conf("discovery.properties");
        // keep returns the file's bytes or null, and stopTheAP hands that value back to restore.
        discoverySettings = TestServer.keep(discoveryFile);
        Properties params = new Properties();
        params.setProperty("SNMP_PORTS", String.valueOf(snmp));
        DiscoveryAPI.getInstance().setDiscoveryParameters(params);
        seedFile = TestServer.conf("WLANSeed.xml");
        seedSettings = TestServer.keep(seedFile);
        // The write community recorded here for the address is what the write-community test
        // expects on the discovered AP.
        SeedParser.getInstance().updateCommunityTable(address, "seedWrite");

        // the AP's telnet login as the seed file gives it, which discovery checks and stores
        Properties cli = new Properties();
        cli.setProperty("protocol", "telnet");
        cli.setProperty("port", String.valueOf(telnet));
        cli.setProperty("userName", "admin");
        cli.setProperty("password", "admin");
        cli.setProperty("enablePassword", "secret");
        cli.setProperty("loginPrompt", "Username:");
        cli.setProperty("passwordPrompt", "Password:");
        cli.setProperty("prompt", "ap1>");
        cli.setProperty("enablePrompt", "ap1#");
        SeedParser.getInstance().addCLIParamsForIP(address, cli);

        api.addNodeToTopoDB(address, "255.255.255.252");
    }

    /** What an earlier run stored of the sample AP goes first, so that it is discovered afresh. */
    private static void forgetTheAP() throws Exception {
        // Objects are deleted by name: the address, then each neighbour and client in the spaced
        // MAC form their objects carry.
        api.deleteObjectAndSubElements(address);
        for (int i = 0; i < NEIGHBOURS.length; i++) {
            api.deleteObjectAndSubElements(NEIGHBOURS[i]);
        }
        for (int i = 0; i < CLIENTS.length; i++) {
            api.deleteObjectAndSubElements(CLIENTS[i]);
        }
        DeviceCLIDetails.getInstance().deleteCLIDetails(address);
        DeviceHTTPDetails.getInstance().deleteHTTPDetails(address);
    }

    @AfterClass
    public static void stopTheAP() throws Exception {
        if (ap != null) {
            ap.stop();
            forgetTheAP();
        }
        if (seedFile != null) {
            TestServer.restore(seedFile, seedSettings);
            TestServer.restore(discoveryFile, discoverySettings);
        }
    }

    /**
     * Looks up topology names by one property plus a class filter. Radio interfaces are matched on
     * type, every other class on category; for example, names("parentNode", apName,
     * "RadioInterface") sets parentNode and type=RadioInterface.
     */
    private static Vector names(String key, String value, String category) throws Exception {
        Properties criteria = new Properties();
        criteria.setProperty(key, value);
        criteria.setProperty(category.equals("RadioInterface") ? "type" : "category", category);
        return api.getObjectNamesWithProps(criteria);
    }

    /**
     * Fails unless exactly one AccessPoint carries the address, then loads that object by its
     * name.
     */
    private static AccessPoint theAP() throws Exception {
        Vector aps = names("ipAddress", address, "AccessPoint");
        assertEquals(1, aps.size());
        return (AccessPoint) api.getByName((String) aps.get(0));
    }

    /** Waits up to 10 s for the mobile unit of the MAC to reach the association status. */
    private static MobileUnit client(String mac, int status) throws Exception {
        MobileUnit mu = null;
        for (int i = 0; i < 100; i++) {
            Vector found = names("MUMacAddress", mac, "MobileUnit");
            mu = found.isEmpty() ? null : (MobileUnit) api.getByName((String) found.get(0));
            if (mu != null && mu.getAssociationStatus() == status) {
                break;
            }
            Thread.sleep(100);
        }
        return mu;
    }

    /** Sends an SNMPv1 trap of the AP, with one varbind, to the start's trap port (Debian's snmptrap). */
    private static void trap(String enterprise, String specific, String oid, String type, String value) throws Exception {
        // The arguments, in order, are: version 1, community public, the trap port on loopback,
        // the enterprise OID, this address as agent address, and generic trap 6 (enterprise
        // specific). Then come the specific code, an empty uptime, and one varbind as OID, type
        // letter and value. inheritIO puts the tool's output in the test log, and a non-zero exit
        // fails the test.
        Process p = new ProcessBuilder("snmptrap", "-v1", "-c", "public", "127.0.0.1:" + HostServer.setting("trap.port"),
            enterprise, address, "6", specific, "", oid, type, value).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    @Test
    public void theDiscoveredAPIsStoredWithItsRadiosSsidsAndClients() throws Exception {
        // Status 1 is what counts as associated here; the trap test expects 2 once a client has
        // left.
        AccessPoint stored = theAP();
        assertEquals("AP1200", stored.getModel());
        Vector radios = names("parentNode", stored.getName(), "RadioInterface");
        assertEquals(2, radios.size());
        Vector ssids = new Vector();
        for (int i = 0; i < radios.size(); i++) {
            // SSIDs are stored per radio, so the lists of both radios are pooled before corp and
            // guest are looked for.
            ssids.addAll(RelationalSSIDDetails.getInstance().getSSIDForRadio((String) radios.get(i)));
        }
        assertTrue(ssids.toString(), ssids.contains("corp") && ssids.contains("guest"));
        for (int i = 0; i < CLIENTS.length; i++) {
            assertNotNull(CLIENTS[i], client(CLIENTS[i], 1));
        }
        assertEquals(stored.getName(), client(CLIENTS[0], 1).getAPName());
    }

    @Test
    public void aDisassociationTrapUpdatesTheClientAndItsHistory() throws Exception {
        AccessPoint stored = theAP();
        // Each test that disconnects a client uses a different one: this test the second client,
        // the HTTP polling test the third.
        assertNotNull(client(CLIENTS[1], 1));
        // An open history row is waited for first, so that the later count sees this session being
        // closed and not some other.
        waitForSession(CLIENTS[1], stored.getName());
        // Sessions closed before this instant are left out of the count below.
        long start = System.currentTimeMillis();
        // the client leaves the AP, which says so in a trap
        ap.set("client.00:40:96:a1:b2:c4", null);
        // The varbind is the client's MAC with the spaces removed, sent as hex ("x"); for example,
        // "00 40 96 a1 b2 c4" becomes 004096a1b2c4.
        trap(".1.2.840.10036.1.6", "1", ".1.2.840.10036.1.1.1.16.1", "x", CLIENTS[1].replace(" ", ""));

        // client waits for status 2, since handling of the trap may finish after the send returns.
        assertEquals(2, client(CLIENTS[1], 2).getAssociationStatus());
        // Exactly one session of this client on this AP has closed since start.
        assertEquals(1, associations(CLIENTS[1], stored.getName(), start));
    }

    /** Waits up to 10 s for the client's session on the AP to be open (an earlier test's AP may have held the client). */
    private static void waitForSession(String mu, String apName) throws Exception {
        // Stops as soon as an open row exists; after 100 tries it returns without failing, and the
        // caller's final count shows the problem.
        for (int i = 0; i < 100 && associations(mu, apName, 0) == 0; i++) {
            Thread.sleep(100);
        }
    }

    /** The client's associations with the AP that are open (since 0) or were closed since the time. */
    private static int associations(String mu, String apName, long since) throws Exception {
        // A count query always returns one row, so the result of next() is not checked. Closing
        // the statement in try-with-resources also closes the result set.
        try (Connection c = HostServer.getConnection();
             PreparedStatement ps = c.prepareStatement("select count(*) from AssociationHistory"
                 + " where MUNAME=? and APNAME=? and DISASSOCIATIONTIME" + (since == 0 ? "=?" : ">=?"))) {
            ps.setString(1, mu);
            ps.setString(2, apName);
            ps.setLong(3, since);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void httpPollingOfTheClientsPageDisassociatesAClientThatLeft() throws Exception {
        AccessPoint stored = theAP();
        assertNotNull(client(CLIENTS[2], 1));
        waitForSession(CLIENTS[2], stored.getName());
        long start = System.currentTimeMillis();
        Properties web = new Properties();
        web.setProperty("name", stored.getName());
        web.setProperty("port", String.valueOf(http));
        web.setProperty("userName", "admin");
        web.setProperty("password", "admin");
        DeviceHTTPDetails.getInstance().insertHTTPDetails(web);
        // The client's entry is saved so that it can be put back for the second half of the test.
        String client = ap.get("client.00:13:ce:11:22:33");
        ap.set("client.00:13:ce:11:22:33", null);
        Vector pds = new Vector();
        // collectData takes a vector of polled data; here it holds only the AP's one.
        pds.add(HttpScanner.getInstance().addPolledDatas(stored));

        // what the poll engine does with polled data of protocol HTTP: hand it to that provider
        ProtocolProvider http = (ProtocolProvider) HostServer.hooks("protocolprovider")
            .get(HostServer.hookArguments("protocolprovider").indexOf("HTTP"));
        http.collectData(pds);

        // The first poll, with the client gone from the page, closed one session since start.
        assertEquals(1, associations(CLIENTS[2], stored.getName(), start));
        // back on the page, the client stays associated from one poll to the next
        ap.set("client.00:13:ce:11:22:33", client);
        http.collectData(pds);
        // back is taken after the first poll with the client restored, so only sessions closed by
        // the following poll are counted, and that count must be 0.
        long back = System.currentTimeMillis();
        http.collectData(pds);
        assertEquals(0, associations(CLIENTS[2], stored.getName(), back));
        assertEquals(1, client(CLIENTS[2], 1).getAssociationStatus());
    }

    @Test
    public void theSeedsWriteCommunityAndTheAPsArpTableAreTaken() throws Exception {
        assertEquals("seedWrite", theAP().getWriteCommunity());
        assertEquals("10.1.1.21", MACToIP.getInstance().getIP("00:40:96:a1:b2:c3"));
    }

    @Test
    public void theTopologyListenerGroupsTheAPByVendorAndChannel() throws Exception {
        String name = theAP().getName();
        // A group's data prints with a {name=...} entry per member, so contains checks membership
        // whatever the order.
        assertTrue(GroupHandler.getstData("All", "Cisco Systems").toString().contains("{name=" + name + "}"));
        assertTrue(GroupHandler.getstData("All", "channel-36").toString().contains("{name=" + name + "}"));
    }

    @Test
    public void theViewOfTheAPsNetworkListsIt() throws Exception {
        // The view id is the network address of the AP's address under the /30 mask, followed by
        // _ntwk. The view's stored SQLString criterion is run as is and must yield a row whose
        // first column is the AP's name.
        String view = WatchUtil.getNetAddr(address, "255.255.255.252") + "_ntwk";
        String sql = (String) HostServer.query("select VALUE from CriteriaExpression where VIEWID=? and COLUMN_NAME='SQLString'", view).get(0)[0];
        String name = theAP().getName();
        assertTrue(HostServer.query(sql).stream().anyMatch(row -> name.equals(row[0])));
    }

    @Test
    public void theDefaultGroupsOfDefaultGroupsXmlHoldTheAP() throws Exception {
        assertTrue(GroupHandler.getstData("All", "Access Points").toString().contains("{name=" + theAP().getName() + "}"));
    }

    @Test
    public void aScanTrapAddsTheNeighbourAPUnmanagedAndLinksIt() throws Exception {
        String name = theAP().getName();
        // The varbind names the third neighbour's BSSID in colon form, while its object is named
        // by the spaced form in NEIGHBOURS.
        trap(".1.3.6.1.4.1.11898.2.1.18.3", "5", ".1.3.6.1.4.1.11898.2.1.18.1.1", "s", "Channel-11 BSSID-00:0b:85:77:88:99");

        // the link to the reporting AP is the last thing stored
        for (int i = 0; i < 100 && !WlanQueryUtil.getInstance().getReportingAPs(name).toString().contains(NEIGHBOURS[2]); i++) {
            Thread.sleep(100);
        }
        assertTrue(WlanQueryUtil.getInstance().getReportingAPs(name).toString().contains(NEIGHBOURS[2]));
        // The neighbour is stored but not managed, and its radio object's name is the neighbour's
        // name plus -80211b.
        assertFalse(((AccessPoint) api.getByName(NEIGHBOURS[2])).isManaged());
        assertTrue(api.isManagedObjectPresent(NEIGHBOURS[2] + "-80211b"));
    }
}
