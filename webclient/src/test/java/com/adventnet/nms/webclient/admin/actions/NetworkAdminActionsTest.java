/*
 * HTTP tests of the network, node, CDP and node-list admin actions. Each test logs in, posts form
 * name/value pairs, checks request attributes or the page body, and then checks the stored effect
 * through TopoDB, SeedParser or SQL. Discovery settings are lowered once before all tests and the
 * kept properties handle is closed after them. NET is chosen once per class and shared by several
 * tests.
 */
package com.adventnet.nms.webclient.admin.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.netwatch.DiscoveryAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.discovery.server.SeedParser;
import com.adventnet.wifi.webclient.WebTestBase;

import java.util.Properties;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Networks, nodes, CDP devices and node lists over HTTP, on loopback addresses of a random 127.x.y.0/30. */
public class NetworkAdminActionsTest extends WebTestBase {

    /**
     * The generator is unseeded, so each run picks different addresses.
     */
    private static final Random RANDOM = new Random();
    /**
     * Each octet is 1 + nextInt(250), which is 1 to 250. For example, 7 and 42 give "127.7.42", to
     * which tests append ".1", ".2" or ".128".
     */
    private static final String NET = "127." + (1 + RANDOM.nextInt(250)) + "." + (1 + RANDOM.nextInt(250));
    private static AutoCloseable discovery;

    /** Nothing answers SNMP on these addresses: the discovery waits a second for each, not ten. */
    @BeforeClass
    public static void quickDiscovery() throws Exception {
        // The handle from keep is held in a static field so that usualDiscovery can close it after
        // the last test.
        discovery = keep("conf/discovery.properties");
        Properties quick = new Properties();
        // Timeout "1" and retries "0" are handed to DiscoveryAPI before any test runs.
        quick.setProperty("SNMP_TIMEOUT", "1");
        quick.setProperty("SNMP_RETRIES", "0");
        DiscoveryAPI.getInstance().setDiscoveryParameters(quick);
    }

    @AfterClass
    public static void usualDiscovery() throws Exception {
        discovery.close();
    }

    @Test
    public void networkIsLoadedChangedRediscoveredAndDeleted() throws Exception {
        // Each network test draws its own ".0" network, apart from NET.
        String net = "127." + (1 + RANDOM.nextInt(250)) + "." + (1 + RANDOM.nextInt(250)) + ".0";
        Network stored = new Network();
        stored.setName(net);
        stored.setIpAddress(net);
        stored.setNetmask("255.255.255.252");
        stored.setCommunity("pub2");
        // Storing the network directly in TopoDB first is what makes the HTTP add report it as
        // existing.
        TopoDB.getInstance().addObject(stored);
        Client c = login();
        assertTrue(attribute(c.post("/admin/AddNetwork.do", "operation", "add", "ipAddress", net), "result").contains("existing"));
        Page loaded = c.get("/admin/EditNetwork.do?ipName=" + net);
        assertTrue(loaded.body, attribute(loaded, "details").contains("pub2"));
        assertTrue(loaded.body.contains("name=\"netmask\" value=\"255.255.255.252\""));
        assertTrue(loaded.body.contains("name=\"operation\" value=\"edit\""));
        // Only the community is sent in the edit; the assertion after it reads the new value back
        // from TopoDB.
        Page changed = c.post("/admin/AddNetwork.do", "operation", "edit", "ipAddress", net, "community", "pub3");
        assertTrue(attribute(changed, "result").contains("was changed"));
        assertEquals("pub3", TopoDB.getInstance().getNet(net).getCommunity());
        assertTrue(attribute(c.get("/admin/AddNetwork.do?operation=rediscover&networkName=" + net), "result").contains("is being discovered"));
        Page deleted = c.get("/admin/AddNetwork.do?operation=delete&networkName=" + net);
        assertTrue(attribute(deleted, "result").contains("was deleted"));
        // Besides the result text, the refreshed "networks" attribute must no longer list the
        // deleted network.
        assertFalse(attribute(deleted, "networks").contains(net));
    }

    @Test
    public void loopbackNetworkIsLeftToTheDiscoveryFilters() throws Exception {
        String net = "127." + (1 + RANDOM.nextInt(250)) + "." + (1 + RANDOM.nextInt(250)) + ".0";
        // This network is never stored beforehand, so the refusal message and the missing TopoDB
        // entry both come from the add itself.
        Page p = login().post("/admin/AddNetwork.do", "operation", "add", "ipAddress", net, "netmask", "255.255.255.252");
        assertTrue(p.body, attribute(p, "result").contains("The network " + net + " was not added: the discovery filters took it"));
        assertNull(TopoDB.getInstance().getNet(net));
    }

    @Test
    public void nodeAndRangeAreAddedWithTheirWriteCommunity() throws Exception {
        // The seed file handle is closed when the try block ends, even if an assertion fails.
        try (AutoCloseable seed = keep("conf/WLANSeed.xml")) {
            Client c = login();
            // With rangeOfDevice "false" a single ipAddress is used. The test expects its write
            // community in SeedParser's community table under that address.
            Page node = c.post("/admin/AddNode.do", "rangeOfDevice", "false", "ipAddress", NET + ".1", "writeCommunity", "wc1");
            assertTrue(node.body, attribute(node, "result").contains("The node " + NET + ".1"));
            assertEquals("wc1", SeedParser.getInstance().fetchCommunityTable().get(NET + ".1"));
            // A range from .1 to .2 counts as 2 addresses, and the new write community is checked
            // on .2.
            Page range = c.post("/admin/AddNode.do", "rangeOfDevice", "true", "startip", NET + ".1", "endip", NET + ".2",
                "writeCommunity", "wc2");
            assertTrue(range.body, attribute(range, "result").contains("Discovery of 2 addresses started"));
            assertEquals("wc2", SeedParser.getInstance().fetchCommunityTable().get(NET + ".2"));
        }
    }

    @Test
    public void aNodeThatDoesNotAnswerKeepsTheTypedPortAndCommunity() throws Exception {
        // an address of TEST-NET-2, where nothing answers; a loopback node is left to the discovery filters
        String ip = "198.51.100." + (1 + RANDOM.nextInt(250));
        // Deleting both before and in finally keeps a leftover object from an earlier run with the
        // same random address from affecting the result.
        TopoDB.getInstance().deleteObjectAndSubElements(ip);
        try (AutoCloseable seed = keep("conf/WLANSeed.xml")) {
            // A non-default port and community are sent so the stored TopoObject can be checked
            // against them.
            Page node = login().post("/admin/AddNode.do", "rangeOfDevice", "false", "ipAddress", ip, "snmpport", "16211", "community", "c1");
            assertTrue(node.body, attribute(node, "result").contains("The node " + ip + " was added"));
            TopoObject stored = (TopoObject) TopoDB.getInstance().getByName(ip);
            assertEquals(16211, stored.getSnmpport());
            assertEquals("c1", stored.getCommunity());
        } finally {
            TopoDB.getInstance().deleteObjectAndSubElements(ip);
        }
    }

    @Test
    public void cdpDeviceAndNodeListAreAddedAndTheListKeptInTheImportHistory() throws Exception {
        Client c = login();
        Page cdp = c.post("/admin/AddCDPDevice.do", "ipAddress", NET + ".2");
        assertTrue(cdp.body, attribute(cdp, "cdpresult").startsWith("The node " + NET + ".2"));
        // The node list is separated by a space, and the expected result names both addresses as
        // not added.
        Page list = c.post("/admin/ImportNodes.do", "nodes", NET + ".1 " + NET + ".2");
        assertEquals("Added: none. Not added: " + NET + ".1, " + NET + ".2.", attribute(list, "importresult"));
        // Sorting by IMPORTID descending makes get(0) this user's newest import. Its status rows
        // are expected to match the two addresses sent.
        Object[] log = HostServer.query("SELECT IMPORTID, STATUS FROM CsvImportLog WHERE USERNAME=? ORDER BY IMPORTID DESC", USER).get(0);
        assertEquals("Completed", log[1]);
        assertEquals(2, HostServer.query("SELECT * FROM CsvImportStatus WHERE IMPORTID=?", log[0]).size());
    }

    @Test
    public void addNodeFormShowsTheDefaultsAndBadInputIsRefused() throws Exception {
        Client c = login();
        // A GET with operation=add only shows the form, so "public" is prefilled and no result
        // attribute is set.
        Page form = c.get("/admin/AddNode.do?operation=add");
        assertTrue(form.body, form.body.contains("name=\"community\" value=\"public\""));
        assertEquals(null, attribute(form, "result"));
        // The start address .2 is after the end address .1, so the range is refused.
        Page badRange = c.post("/admin/AddNode.do", "rangeOfDevice", "true", "startip", NET + ".2", "endip", NET + ".1");
        assertTrue(attribute(badRange, "result").contains("A range has 1 to"));
        // NET + ".128" is never added by any test here, so the delete reports that there is no
        // such network.
        Page noNet = c.get("/admin/AddNetwork.do?operation=delete&networkName=" + NET + ".128");
        assertTrue(attribute(noNet, "result").contains("No network " + NET + ".128"));
    }
}
