/*
 * Adds one uniquely named access point to the topology after a PollAdmin update that lists only
 * the Performance and Status poll types for AccessPoint. It then checks the polled data the host
 * makes for that AP. The PollAdmin.conf bytes are kept before the update and written back after
 * the class, and the AP is then deleted, so all three tests share the AP and the settings. Polled
 * data are looked up by name, agent and OID joined with tabs, retried every 100 ms for up to 10 s
 * while they do not exist yet. The last test adds a second, unmanaged AP backed by a device on
 * this machine's address and compares its poll times before and after managing it.
 */
package com.adventnet.wifi.poll.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apstandin.AccessPointStandIn;

import com.adventnet.me.opmanager.server.poll.admin.PollAdmin;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The polls the host makes for a new access point, through the product's poll filters, and the
 * poll observer the start registers; only managed objects are polled.
 */
public class PollJobsTest {

    /**
     * The suffix is the nano time in base 36, so names from separate runs against the same host
     * differ.
     */
    private static final String AP = "ap-" + Long.toString(System.nanoTime(), 36);
    private static File pollAdmin;
    private static byte[] pollAdminSettings;
    private static AccessPoint ap;

    @BeforeClass
    public static void addAP() throws Exception {
        TestServer.start();
        pollAdmin = new File(HostServer.home(), "conf" + File.separator + "PollAdmin.conf");
        // Kept so that removeAP can write the file back byte for byte.
        pollAdminSettings = Files.readAllBytes(pollAdmin.toPath());
        // the security polls of access points switched off
        Properties on = new Properties();
        // Maps the type name to a Properties of category names; only Performance and Status are
        // given for AccessPoint.
        Properties types = new Properties();
        types.put("Performance", new Properties());
        types.put("Status", new Properties());
        on.put("AccessPoint", types);
        PollAdmin.updatePollAdmin(on);
        ap = new AccessPoint(AP);
        ap.setDisplayName(AP);
        // Vendor and model are what the filters checked in the first test act on.
        ap.setVendor("Symbol Technologies");
        ap.setModel("AP-5131");
        ((TopoAPI) NmsUtil.getTopoAPI()).addObject(ap);
    }

    @AfterClass
    public static void removeAP() throws Exception {
        // The settings file is restored before the shared AP is deleted.
        Files.write(pollAdmin.toPath(), pollAdminSettings);
        ((TopoAPI) NmsUtil.getTopoAPI()).deleteObject(ap);
    }

    @Test
    public void theFiltersSwitchOffTheVendorsAndTheDisabledTypesPolls() throws Exception {
        // Bandwidth Speed and HttpEnabled must come out inactive, ReceiveErrors and stat active.
        // The $DELTA_TIME suffix is part of the OID key as it stands.
        PolledData bandwidth = poll("Bandwidth Speed", "2.2.1.5");
        assertFalse(bandwidth.getActive());
        assertFalse(poll("HttpEnabled", "0").getActive());
        assertTrue(poll("ReceiveErrors", "2.2.1.14/$DELTA_TIME").getActive());
        assertTrue(poll("stat", "2.2.1.16").getActive());
    }

    @Test
    public void theStatusPollFollowsThePeriodOfTheAssociationPoll() throws Exception {
        PolledData muCount = poll("MUCount", "2.2.1.8");
        // The period is changed to 120 and the polled data is re-added with true. The stat poll of
        // the same AP is then expected to carry 120 as well.
        muCount.setPeriod(120);

        PollAPI.getInstance().addPolledData(muCount, true);

        assertEquals(120, poll("stat", "2.2.1.16").getPeriod());
    }

    @Test
    public void anUnmanagedAPIsNotPolledUntilItIsManaged() throws Exception {
        String address = TestServer.ownAddress();
        // Without an address of this machine, the test is skipped rather than failed.
        Assume.assumeNotNull(address);
        int port = TestServer.freePort();
        AccessPointStandIn device = TestServer.startDevice(new File(HostServer.home(), "devices/ap1"), port, 0, 0);
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        // unmanaged, as a scan trap stores a neighbour AP
        AccessPoint neighbour = new AccessPoint(AP + "-n");
        neighbour.setIpAddress(address);
        neighbour.setSnmpport(port);
        neighbour.setManaged(false);
        api.addObject(neighbour);
        try {
            PolledData speed = poll(neighbour.getName(), "Bandwidth Speed", "2.2.1.5");
            speed.setActive(true);
            PollAPI.getInstance().modifyPoll(speed, false);
            // The last time value is taken before the wait. Unchanged after 3 s, it shows no poll
            // ran while the AP was unmanaged.
            long never = speed.getLastTimeValue();
            Thread.sleep(3000);
            assertEquals(never, speed.getLastTimeValue());
            neighbour.setManaged(true);
            api.updateObject(neighbour);
            // The time value is reset to 0 and the poll submitted again after managing. The loop
            // below waits up to 100 × 100 ms for the last time value to move past the one taken
            // earlier.
            speed.setTimeVal(0);
            PollAPI.getInstance().modifyPoll(speed, false);
            for (int i = 0; i < 100 && speed.getLastTimeValue() == never; i++) {
                Thread.sleep(100);
            }
            assertTrue(speed.getLastTimeValue() > never);
        } finally {
            device.stop();
            api.deleteObject(neighbour);
        }
    }

    /**
     * Looks up polled data of the class's shared AP.
     */
    private static PolledData poll(String name, String oid) throws Exception {
        return poll(AP, name, oid);
    }

    /** The agent's polled data of that name and OID, once the host has made it (at most 10 s). */
    private static PolledData poll(String agent, String name, String oid) throws Exception {
        for (int i = 0; i < 100; i++) {
            PolledData pd = PollAPI.getInstance().getPolledData(name + "\t" + agent + "\t" + oid);
            if (pd != null) {
                return pd;
            }
            Thread.sleep(100);
        }
        // Reached after 100 misses, about 10 s of sleeping.
        throw new AssertionError("no polled data " + name + " of " + agent);
    }
}
