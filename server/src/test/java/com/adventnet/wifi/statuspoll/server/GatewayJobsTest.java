/*
 * Discovers a gateway on this machine's own address once for the class. It starts a device from a
 * resource folder on a free port and runs discovery on that address with the community public. The
 * tests then check what discovery stored, the subscriber poll, the status poll and trap handling
 * against that gateway, and the class is skipped when the machine has no own address. Setup keeps
 * discovery.properties and clears any object left at the address. Teardown stops the device and,
 * once that file was kept, deletes the gateway and its sub-elements, its subscriber and
 * port-mapping rows, and restores the file. Tests change device values through SNMP sets with the
 * community private, and one starts a second gateway device of another type on its own port.
 */
package com.adventnet.wifi.statuspoll.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import apstandin.AccessPointStandIn;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.topo.server.NomadixGateway;
import com.adventnet.wifi.topo.server.NomadixRI;
import com.adventnet.wifi.topo.server.VernierGateway;
import com.adventnet.wifi.utils.server.NomadixSubscriberInfo;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Nomadix gateway jobs on the device stand-in of devices/nomadix run on this machine's own
 * address: its discovery, the subscriber sync of its NOMADIX polled data, its status poll and its
 * traps; and the status poll of a Vernier gateway (devices/vernier).
 */
public class GatewayJobsTest {

    /**
     * Base OID of the subscriber table. It is the OID of the subscriber polled data and the prefix
     * of the cell the second test overwrites.
     */
    private static final String SUBSCRIBERS = ".1.3.6.1.4.1.3309.1.3.2.18.1";

    /**
     * These fields are set once in discover() and shared by every test and by teardown.
     */
    private static String address;
    private static int port;
    private static TopoAPI api;
    private static AccessPointStandIn device;
    private static File discoveryFile;
    private static byte[] discoverySettings;

    /** Discovers the gateway as the web client's Add a node does. */
    @BeforeClass
    public static void discover() throws Exception {
        address = TestServer.ownAddress();
        // Checked before the server starts, so that a machine without its own address skips the
        // whole class.
        Assume.assumeNotNull(address);
        TestServer.start();
        api = (TopoAPI) NmsUtil.getTopoAPI();
        discoveryFile = TestServer.conf("discovery.properties");
        discoverySettings = TestServer.keep(discoveryFile);
        // Removes whatever an earlier run left at the address, so that discovery starts from
        // nothing.
        api.deleteObjectAndSubElements(address);
        port = TestServer.freePort();
        File folder = TestServer.resource("nomadix");
        device = TestServer.startDevice(folder, port, 0, 0);
        TestServer.discoverOwnAddress(port, "public");
    }

    @AfterClass
    public static void removeGateway() throws Exception {
        // device stays null when the assumption failed or startDevice threw.
        if (device != null) {
            device.stop();
        }
        // discoveryFile is set only once setup got past TestServer.conf, which is the point from
        // which there is state to undo.
        if (discoveryFile != null) {
            api.deleteObjectAndSubElements(address);
            HostServer.update("delete from SubscriberCurrentTable where SCT_GWNAME=?", address);
            HostServer.update("delete from PortMappingTable where PM_GWNAME=?", address);
            TestServer.restore(discoveryFile, discoverySettings);
        }
    }

    private static NomadixGateway gateway() throws Exception {
        // Discovery stores the gateway under its address as the object name.
        return (NomadixGateway) api.getByName(address);
    }

    private static Vector subscribers() throws Exception {
        // Subscriber rows are read by gateway address and the gateway's owner name.
        return NomadixSubscriberInfo.getCurrentSubscriberDataFromDB(address, gateway().getOwnerName());
    }

    private static String column(Vector rows, String name) {
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < rows.size(); i++) {
            values.append(i == 0 ? "" : ",").append(((Properties) rows.get(i)).getProperty(name));
        }
        return values.toString();
    }

    private static void set(String oid, String text) {
        // Sets a text value on the gateway device through the community private; the type argument
        // "4" is used for every text set here.
        new SnmpUtilBean(address, port, "public", "private").setOid(oid, text, "4");
    }

    @Test
    public void theGatewayIsStoredWithItsRadioSubscribersAndPortMappings() throws Exception {
        Properties gw = gateway().getProperties();
        assertEquals("NX-0A1B2C", gw.getProperty("wifiGatewayID"));
        assertEquals("AG3000", gw.getProperty("wifiModel"));
        assertEquals("AG3000 8.2.017", gw.getProperty("wifiFirmwareVersion"));
        assertEquals("0", gw.getProperty("wifiBridgeMode"));
        // The radio is named after the gateway address plus "-80211", and its parentKey is that
        // address.
        ManagedObject radio = api.getByName(address + "-80211");
        assertTrue(radio instanceof NomadixRI);
        assertEquals(address, radio.getProperties().getProperty("parentKey"));
        assertEquals("6", radio.getProperties().getProperty("nmChannel"));
        Vector subs = subscribers();
        assertEquals("10.2.0.11,10.2.0.12", column(subs, "SCT_IPADDRESS"));
        Vector mappings = new NomadixSubscriberInfo().getPortMappingDataFromDB(address, gateway().getOwnerName());
        assertEquals("8080", column(mappings, "PM_EXTERNALPORT"));
        assertEquals("10.2.0.50", column(mappings, "PM_INTERNALIP"));
    }

    @Test
    public void theSubscriberPollReadsTheGatewaysSubscribersAgain() throws Exception {
        PolledData pd = PollAPI.getInstance().getPolledData("NomadixSubscribers\t" + address + "\t" + SUBSCRIBERS);
        assertNotNull(pd);
        set(SUBSCRIBERS + ".4.2", "carol");
        // Taken before collection; each stored SCT_TIME must not be earlier.
        long start = System.currentTimeMillis();
        Vector pds = new Vector();
        pds.add(pd);

        // what the poll engine does with polled data of protocol NOMADIX: hand it to that provider
        ProtocolProvider nomadix = (ProtocolProvider) HostServer.hooks("protocolprovider")
            .get(HostServer.hookArguments("protocolprovider").indexOf("NOMADIX"));
        // The provider sits in hooks at the same index as its protocol name in hookArguments.
        // collectData gets a Vector holding only this polled data.
        nomadix.collectData(pds);

        Vector subs = subscribers();
        assertEquals("alice,carol", column(subs, "SCT_USERNAME"));
        assertTrue(Long.parseLong(((Properties) subs.get(0)).getProperty("SCT_TIME")) >= start);
    }

    @Test
    public void theStatusPollRefreshesTheGatewayAndItsRadio() throws Exception {
        set(".1.3.6.1.2.1.1.6.0", "Roof");
        set(".1.3.6.1.4.1.3309.1.3.42.1.0", "lounge");
        // The status poller is found the same way, by the type name among the statuspoller hook
        // arguments.
        GatewayStatusPoller poller = (GatewayStatusPoller) HostServer.hooks("statuspoller")
            .get(HostServer.hookArguments("statuspoller").indexOf("NomadixGateway"));
        // The stat polled data is built by hand with name, agent, parent and OID instead of being
        // taken from the poll store.
        PolledData stat = new PolledData();
        stat.setName("stat");
        stat.setAgent(address);
        stat.setParentObj(address);
        stat.setOid("2.2.1.16");

        // The poller must return the polled data it was given.
        Vector polled = poller.poll((OpManagerObject) api.getByName(address), stat, new CollectedInfo(), new MultiplePolledData());

        assertTrue(polled.contains(stat));
        // The location and SSID set over SNMP above must now be in the gateway's and the radio's
        // properties.
        assertEquals("Roof", gateway().getProperties().getProperty("wifiLocation"));
        assertEquals("lounge", api.getByName(address + "-80211").getProperties().getProperty("nmSSID"));
    }

    @Test
    public void theStatusPollReadsAVernierGatewaysClientCount() throws Exception {
        int vport = TestServer.freePort();
        AccessPointStandIn vernier = TestServer.startDevice(TestServer.resource("vernier"), vport, 0, 0);
        // The object name is fixed, while the display name is the own address. The SNMP port is
        // that of the second device started above.
        VernierGateway gw = new VernierGateway();
        gw.setName("vernier-gw1");
        gw.setType("VernierGateway");
        gw.setDisplayName(address);
        gw.setSnmpport(vport);
        gw.setCommunity("public");
        gw.setSysOID(".1.3.6.1.4.1.9753.2.1");
        try {
            api.addObject(gw);
            // The client count 41 is set with type "2", unlike the text sets elsewhere.
            new SnmpUtilBean(address, vport, "public", "private").setOid(".1.3.6.1.4.1.9753.1.1.2.2.2.0", "41", "2");
            PolledData stat = new PolledData();
            stat.setName("stat");
            stat.setAgent(address);
            // A new poller instance is called directly here, not the one registered as a hook.
            new GatewayStatusPoller().poll(gw, stat, new CollectedInfo(), new MultiplePolledData());
            assertEquals("41", api.getByName("vernier-gw1").getProperties().getProperty("wifiGwNoOfClients"));
        } finally {
            // The second device is stopped and its gateway deleted even when the poll or the
            // assertion fails.
            vernier.stop();
            api.deleteObject(gw);
        }
    }

    @Test
    public void aTrapOfTheGatewayBecomesItsEvent() throws Exception {
        long start = System.currentTimeMillis();
        // Sends a trap with this OID from the gateway's address. The loop then checks the Event
        // table every 200 ms, at most 100 times, for a Failed Login event since start.
        TestServer.sendTrap(address, "1.3.6.1.4.1.3309.0.8");
        List<Object[]> events = null;
        for (int i = 0; i < 100 && (events == null || events.isEmpty()); i++) {
            Thread.sleep(200);
            events = HostServer.query("select SOURCE from Event where ENTITY='Failed Login' and TTIME>=?", start);
        }
        // The event's source must be the gateway's address.
        assertEquals(address, events.get(0)[0]);
    }
}
