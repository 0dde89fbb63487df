package com.adventnet.nms.webclient.admin.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.discovery.server.SeedParser;
import com.adventnet.wifi.webclient.WebTestBase;

import java.util.Random;

import org.junit.Test;

/** Networks, nodes, CDP devices and node lists over HTTP, on loopback addresses of a random 127.x.y.0/30. */
public class NetworkAdminActionsTest extends WebTestBase {

    private static final Random RANDOM = new Random();
    private static final String NET = "127." + (1 + RANDOM.nextInt(250)) + "." + (1 + RANDOM.nextInt(250));

    @Test
    public void networkIsAddedLoadedChangedAndDeleted() throws Exception {
        Client c = login();
        String net = "127." + (1 + RANDOM.nextInt(250)) + "." + (1 + RANDOM.nextInt(250)) + ".0";
        Page added = c.post("/admin/AddNetwork.do", "operation", "add", "ipAddress", net, "netmask", "255.255.255.252",
            "community", "pub2", "actionName", "addNetwork");
        assertTrue(added.body, attribute(added, "result").contains("The network " + net + " was added"));
        assertTrue(attribute(added, "networks").contains(net));
        assertTrue(attribute(c.post("/admin/AddNetwork.do", "operation", "add", "ipAddress", net), "result").contains("existing"));
        Page loaded = c.get("/admin/EditNetwork.do?ipName=" + net);
        assertTrue(loaded.body, attribute(loaded, "details").contains("pub2"));
        assertTrue(loaded.body.contains("name=\"netmask\" value=\"255.255.255.252\""));
        Page changed = c.post("/admin/AddNetwork.do", "operation", "edit", "ipAddress", net, "community", "pub3");
        assertTrue(attribute(changed, "result").contains("was changed"));
        Page deleted = c.get("/admin/AddNetwork.do?operation=delete&networkName=" + net);
        assertTrue(attribute(deleted, "result").contains("was deleted"));
        assertFalse(attribute(deleted, "networks").contains(net));
    }

    @Test
    public void nodeAndRangeAreAddedWithTheirWriteCommunity() throws Exception {
        try (AutoCloseable seed = keep("conf/WLANSeed.xml")) {
            Client c = login();
            Page node = c.post("/admin/AddNode.do", "rangeOfDevice", "false", "ipAddress", NET + ".1", "writeCommunity", "wc1");
            assertTrue(node.body, attribute(node, "result").contains("The node " + NET + ".1"));
            assertEquals("wc1", SeedParser.getInstance().fetchCommunityTable().get(NET + ".1"));
            Page range = c.post("/admin/AddNode.do", "rangeOfDevice", "true", "startip", NET + ".1", "endip", NET + ".2",
                "writeCommunity", "wc2");
            assertTrue(range.body, attribute(range, "result").contains("Discovery of 2 addresses started"));
            assertEquals("wc2", SeedParser.getInstance().fetchCommunityTable().get(NET + ".2"));
        }
    }

    @Test
    public void cdpDeviceAndNodeListAreAdded() throws Exception {
        Client c = login();
        Page cdp = c.post("/admin/AddCDPDevice.do", "ipAddress", NET + ".2");
        assertTrue(cdp.body, attribute(cdp, "cdpresult").startsWith("The node " + NET + ".2"));
        Page list = c.post("/admin/ImportNodes.do", "nodes", NET + ".1 " + NET + ".2");
        assertTrue(list.body, attribute(list, "importresult").matches("Added: .*\\. Not added: .*\\."));
    }

    @Test
    public void addNodeFormShowsTheDefaultsAndBadInputIsRefused() throws Exception {
        Client c = login();
        Page form = c.get("/admin/AddNode.do?operation=add");
        assertTrue(form.body, form.body.contains("name=\"community\" value=\"public\""));
        assertEquals(null, attribute(form, "result"));
        Page badRange = c.post("/admin/AddNode.do", "rangeOfDevice", "true", "startip", NET + ".2", "endip", NET + ".1");
        assertTrue(attribute(badRange, "result").contains("A range has 1 to"));
        Page noNet = c.get("/admin/AddNetwork.do?operation=delete&networkName=" + NET + ".128");
        assertTrue(attribute(noNet, "result").contains("No network " + NET + ".128"));
    }
}
