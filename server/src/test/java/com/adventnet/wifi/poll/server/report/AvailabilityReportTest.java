/*
 * Creates two access points, each with one radio interface, and waits for each AP's availability
 * poll. For each poll it stores a down status and an up status inside a fixed past hour, then asks
 * for the radio availability report of that hour with the range Top_1. Both radios have outages in
 * the hour, yet the report must hold one row. The finally block deletes each radio by its derived
 * name and then its AP.
 */
package com.adventnet.wifi.poll.server.report;

import static org.junit.Assert.assertEquals;

import com.adventnet.me.opmanager.server.util.StoreAvailability;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;

import java.util.Properties;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The radio availability report of the APs, from the outages the status polls store. */
public class AvailabilityReportTest {

    /** A past hour of the report, so that only this test's outages fall in it. */
    private static final long START = 978307200000L + (System.nanoTime() % 1000) * 3600000L;
    /**
     * One minute in milliseconds; outage times below are START plus whole minutes.
     */
    private static final long MINUTE = 60000L;

    @Test
    public void theRangeLimitsTheReportToItsCount() throws Exception {
        TestServer.start();
        String run = Long.toString(System.nanoTime(), 36);
        AccessPoint[] aps = {ap("av1-" + run), ap("av2-" + run)};
        try {
            StoreAvailability store = StoreAvailability.getInstance();
            for (int i = 0; i < aps.length; i++) {
                long pollId = availabilityPoll(aps[i].getName()).getId();
                // Both radios go down at START + 10 minutes, under the same instance label RF.1.
                store.storeDownStatus(pollId, "RF.1", START + 10 * MINUTE);
                // The up time is START + 20 minutes for i = 0 and START + 30 for i = 1, so the
                // outages last 10 and 20 minutes.
                store.storeUpStatus(pollId, "RF.1", START + (20 + 10 * i) * MINUTE);
            }
            Properties request = new Properties();
            request.setProperty("StartDate", String.valueOf(START));
            request.setProperty("EndDate", String.valueOf(START + 60 * MINUTE));
            // Top_1 limits the report to one row.
            request.setProperty("Range", "Top_1");

            DefaultTableModel report = APAvailabilityStatistics.getInstance().getRadioAvailabilityForAllAP(request);

            // both radios were down in the hour; the range asks for one
            assertEquals(1, report.getRowCount());
        } finally {
            TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
            for (int i = 0; i < aps.length; i++) {
                // Each radio is found by the name ap() gave it and deleted before its AP.
                api.deleteObject(api.getByName(aps[i].getName() + "-80211b"));
                api.deleteObject(aps[i]);
            }
        }
    }

    private static AccessPoint ap(String name) throws Exception {
        AccessPoint ap = new AccessPoint(name);
        ap.setDisplayName(name);
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        api.addObject(ap);
        // The radio's name is the AP name plus "-80211b", and the AP name is passed as the third
        // argument.
        RadioInterface radio = new RadioInterface(name + "-80211b", "80211b", name);
        Properties p = new Properties();
        // The radio gets interface index 1.
        p.setProperty("interfaceIndex", "1");
        radio.setProperties(p);
        api.addObject(radio);
        return ap;
    }

    /** The AP's availability poll, once the host has made it (at most 10 s). */
    private static PolledData availabilityPoll(String ap) throws Exception {
        for (int i = 0; i < 100; i++) {
            PolledData pd = PollAPI.getInstance().getPolledData("Availability\t" + ap + "\t2.2.1.8");
            if (pd != null) {
                return pd;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no availability poll of " + ap);
    }
}
