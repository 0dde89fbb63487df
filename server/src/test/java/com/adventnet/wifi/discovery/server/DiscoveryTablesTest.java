/*
 * Tests the relational stores used by discovery directly against the test server's database: SSID
 * rows per radio, client signal history, VLAN rows, group views, the MAC-to-IP table and the WLAN
 * security flags. The server is started once for the class. The SSID, signal, VLAN and group rows
 * are keyed by RUN, a base-36 timestamp, so each run's rows stay apart from earlier ones without
 * clearing any table. Only the VLAN and group tests remove what they create.
 */
package com.adventnet.wifi.discovery.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.SSIDDetails;
import com.adventnet.wifi.topo.server.relational.RelationalMobileUnit;
import com.adventnet.wifi.topo.server.relational.RelationalSSIDDetails;
import com.adventnet.wifi.topo.server.relational.RelationalVLANDetails;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL of the discovery's own tables, against the server's database. */
public class DiscoveryTablesTest {

    /** Names unique to this run, so rows of earlier runs do not count. */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void ssidsOfARadioAreAddedUpdatedAndDeleted() {
        RelationalSSIDDetails ssids = RelationalSSIDDetails.getInstance();
        String radio = "radio-" + RUN;
        // Both SSIDs share one radio name, so that radio has two rows until guest is deleted.
        for (String name : new String[] {"corp", "guest"}) {
            SSIDDetails s = new SSIDDetails();
            s.setName(radio);
            s.setAPssid(name);
            s.setEncryptionType(2);
            ssids.addSSIDDetails(s);
        }
        // The corp row read back carries encryption type 2, which must still be there after
        // updateSSIDDetails sets the primary flag.
        SSIDDetails corp = ssids.getSSIDDetails(radio, "corp");
        corp.setIsPrimary(true);
        ssids.updateSSIDDetails(corp);
        ssids.deleteSSIDDetails(radio, "guest");

        assertEquals("[corp]", ssids.getSSIDForRadio(radio).toString());
        // getRadioSSIDDetails gives one Properties per SSID with string values; once guest is
        // deleted, index 0 is corp.
        Properties stored = (Properties) ssids.getRadioSSIDDetails(radio).get(0);
        assertEquals("true", stored.getProperty("isPrimary"));
        assertEquals("2", stored.getProperty("encryptionType"));
        assertNull(ssids.getSSIDDetails(radio, "guest"));
    }

    @Test
    public void theLatestSignalReadingOfAnAPIsGivenAndTheHistoryIsSplitBySource() throws Exception {
        RelationalMobileUnit mus = RelationalMobileUnit.getInstance();
        String mu = "mu-" + RUN;
        mus.updateMUSignalHistory("-60", "-90", "40", "apA", mu);
        // The 5 ms pause gives the second apA reading a later time than the first, so it is the
        // latest.
        Thread.sleep(5);
        mus.updateMUSignalHistory("-50", null, "55", "apA", mu);
        // The apB reading adds a second source for the same client.
        mus.updateMUSignalHistory("-70", "-92", "30", "apB", mu);

        String[] latest = mus.getLatestSignalDetails(mu, "apA");
        assertEquals("-50", latest[0]);
        // The second apA reading passed null for this value, and it reads back as "0".
        assertEquals("0", latest[1]);
        assertEquals("55", latest[2]);
        // Argument 1 gives a map keyed by AP name with one series per value; apA's signal quality
        // is [40, 55], in the order given. Argument 2 gives nothing for this client.
        HashMap series = mus.getMUSSGraphDetails(mu, 1);
        assertEquals(2, series.size());
        assertEquals("[40, 55]", ((HashMap) series.get("apA")).get("signalQuality").toString());
        assertTrue(mus.getMUSSGraphDetails(mu, 2).isEmpty());
    }

    @Test
    public void aVlanIdIsTakenOnceAndAListOfIdsIsDeleted() throws Exception {
        RelationalVLANDetails vlans = RelationalVLANDetails.getInstance();
        // Two ids that differ only in their first character and end in RUN's last three; for
        // example, a RUN ending in x4q gives 7x4q and 8x4q.
        String a = "7" + RUN.substring(RUN.length() - 3);
        String b = "8" + RUN.substring(RUN.length() - 3);
        assertTrue(vlans.addNewVLAN(vlan(a, "corp")));
        // A second add with an id already taken returns false.
        assertFalse(vlans.addNewVLAN(vlan(a, "again")));
        assertTrue(vlans.addNewVLAN(vlan(b, "guest")));
        assertTrue(vlans.updateVLANDetails(b, vlan(b, "visitors")));
        assertEquals("visitors", vlans.getVLANDetails(b).getProperty("vlanName"));

        // deleteVLANDetails takes a comma-separated list of ids; deleting an id that is already
        // gone returns false.
        assertTrue(vlans.deleteVLANDetails(a + "," + b));
        assertNull(vlans.getVLANDetails(a));
        assertFalse(vlans.deleteVLANDetails(a));
    }

    /**
     * Builds a VLAN row whose name doubles as its SSID, with a fixed native flag, priority and
     * client limit.
     */
    private static Properties vlan(String id, String name) {
        Properties p = new Properties();
        p.setProperty("vlanId", id);
        p.setProperty("vlanName", name);
        p.setProperty("nativeVLAN", "false");
        p.setProperty("vlanSSID", name);
        p.setProperty("servicePriority", "0");
        p.setProperty("maxClientsAllowed", "10");
        return p;
    }

    @Test
    public void aGroupHoldsTheAccessPointsWithItsValue() throws Exception {
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        String vendor = "Vendor" + RUN;
        AccessPoint ap = new AccessPoint("ap-" + RUN);
        ap.setVendor(vendor);
        api.addObject(ap);
        // The radio is created under the AP's name with channel 11; the test expects the AP to
        // show up in group channel-11.
        RadioInterface radio = new RadioInterface("ap-" + RUN + "-80211b", "80211b", "ap-" + RUN);
        radio.setChannel(11);
        api.addObject(radio);
        GroupHandler groups = GroupHandler.getInstance();
        // Each pair is a group name and its parent: the run's own vendor under Manufacturers, and
        // channel-11 under Channel.
        for (String[] g : new String[][] {{vendor, "Manufacturers"}, {"channel-11", "Channel"}}) {
            Properties p = new Properties();
            p.setProperty("groupName", g[0]);
            p.setProperty("parent", g[1]);
            groups.addGroupToDB(p);
        }
        try {
            // The vendor is unique to this run, so its group must hold exactly this AP. channel-11
            // may hold other APs, so only containment is checked there, and an unknown group gives
            // null.
            assertEquals("[{name=ap-" + RUN + "}]", GroupHandler.getstData("All", vendor).toString());
            assertTrue(GroupHandler.getstData("All", "channel-11").toString().contains("{name=ap-" + RUN + "}"));
            assertNull(GroupHandler.getstData("All", "no group " + RUN));
            // the group's view goes with it, columns and criteria too, so one made again is whole
            String columns = "select VIEWID from CustomViewColumns where VIEWID=? and USERNAME='All'";
            assertFalse(HostServer.query(columns, vendor).isEmpty());
            // Deleting the group must also remove its view's rows in CustomViewColumns.
            groups.deleteGroup(vendor, vendor, "All");
            assertTrue(HostServer.query(columns, vendor).isEmpty());
        } finally {
            // This runs after a passing test too, so the group, radio and AP are removed even when
            // an assertion failed.
            groups.deleteGroup(vendor, vendor, "All");
            api.deleteObject(radio);
            api.deleteObject(ap);
        }
    }

    @Test
    public void theMacToIpCacheSkipsBlankAddressesAndIsReadBackFromItsTable() {
        MACToIP cache = MACToIP.getInstance();
        // The last two hex digits of nanoTime vary the fourth octet between runs; for example, a
        // hex ending 3f gives 02:00:00:3f:00:01 and the blank twin 02:00:00:3f:00:02.
        String hex = Long.toHexString(System.nanoTime());
        String mac = "02:00:00:" + hex.substring(hex.length() - 2) + ":00:01";
        String blank = "02:00:00:" + hex.substring(hex.length() - 2) + ":00:02";
        Hashtable arp = new Hashtable();
        arp.put(mac, "192.0.2.55");
        arp.put(blank, "");
        cache.updateMACIPCache(arp);

        // Clearing the in-memory map and reloading it with updateMACToIPCache makes getIP answer
        // from the table rather than from memory.
        cache.getCache().clear();
        cache.updateMACToIPCache();

        assertEquals("192.0.2.55", cache.getIP(mac));
        // The MAC with an empty address is not kept, so getIP gives null.
        assertNull(cache.getIP(blank));
    }

    @Test
    public void theSecurityFlagsOfAnSSIDBeingReadAreNotClearedByTheNextReader() {
        WLANSecurityUtil first = WLANSecurityUtil.getInstance();
        first.setEncryptionMode(WLANSecurityUtil.ENCRYPTION_WEP_ENABLED);
        // A second getInstance call stands for the next reader; the first reader's encryption mode
        // must survive it.
        WLANSecurityUtil.getInstance();
        assertEquals(WLANSecurityUtil.ENCRYPTION_WEP_ENABLED, first.getEncFromState());
    }
}
