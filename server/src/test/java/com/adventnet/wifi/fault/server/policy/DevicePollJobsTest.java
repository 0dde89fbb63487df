/*
 * Each test gets a new TestAP from the @Before method, which the @After method removes. The first
 * test shortens the period of the AP's SNMP reachability polled data, reads the value stored while
 * the device answers and again after test.device.stop, then waits for the SNMP poll alert. The
 * second sets an interface's oper-status on the device, forces a status poll, and checks both
 * radio interfaces and the RF port alert. lastValue only considers values collected after it is
 * called.
 */
package com.adventnet.wifi.fault.server.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.config.server.TestAP;
import com.adventnet.wifi.topo.server.RadioInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The device polls of an access point as the start runs them, on the AP stand-in: the SNMP
 * reachability poll (polled data of protocol SNMPPING) and the status poll of its category
 * (the AccessPoint pollers).
 */
public class DevicePollJobsTest {

    private TestAP test;

    @Before
    public void ap() throws Exception {
        test = new TestAP();
    }

    @After
    public void removeAP() throws Exception {
        test.remove();
    }

    @Test
    public void theReachabilityPollStoresUpThenDownAndRaisesTheSnmpPollAlert() throws Exception {
        // The polled-data key joins three parts with tabs: SnmpReachability, the AP address and
        // 1.2.0.
        PolledData pd = PollAPI.getInstance().getPolledData("SnmpReachability\t" + test.address + "\t1.2.0");
        assertNotNull(pd);
        // A period of 1 with the time value set to now makes the next poll due at once instead of
        // after the usual interval.
        pd.setPeriod(1);
        pd.setTimeVal(System.currentTimeMillis());
        PollAPI.getInstance().modifyPoll(pd, false);

        assertEquals(1L, lastValue(pd));
        test.device.stop();
        // Because lastValue only reads values collected from its own start, this 0 must come from
        // a poll made after the device stopped.
        assertEquals(0L, lastValue(pd));

        Alert alert = TestAP.waitForAlert(test.address + "_SnmpPoll");
        assertNotNull(alert);
        assertEquals(1, alert.getSeverity());
        assertEquals("7000", alert.getUserProperty("alarmId"));
        assertEquals("SNMP service in the Device is Down", alert.getMessage());
    }

    @Test
    public void aRadioWhoseOperStatusGoesDownIsMarkedDownWithTheRfPortAlert() throws Exception {
        TopoAPI topo = (TopoAPI) NmsUtil.getTopoAPI();
        test.device.set(".1.3.6.1.2.1.2.2.1.8.2", "2");   // ifOperStatus of radio 2: down
        OpManagerStatusPoller.pollNow(test.address);

        RadioInterface radio = (RadioInterface) topo.getByName(test.address + "-80211a");
        // The radio with the changed interface is expected at interface status 2 and status 1,
        // while the 80211b radio stays at interface status 1.
        assertEquals(2, radio.getInterfaceStatus());
        assertEquals(1, radio.getStatus());
        assertEquals(1, ((RadioInterface) topo.getByName(test.address + "-80211b")).getInterfaceStatus());
        Alert alert = TestAP.waitForAlert(test.address + "_RFPORT");
        assertNotNull(alert);
        assertEquals(1, alert.getSeverity());
        assertEquals("7304", alert.getUserProperty("alarmId"));
    }

    /** The value the poll stores next (waits up to 20 s). */
    private static long lastValue(PolledData pd) throws Exception {
        // Values are read from the moment of the call up to Long.MAX_VALUE / 2; 200 tries 100 ms
        // apart give the 20 s limit, and the last value of the first non-empty result is returned.
        long since = System.currentTimeMillis();
        for (int i = 0; i < 200; i++) {
            Long[] values = PollAPI.getInstance().getCollectedValues(pd.getKey(), since, Long.MAX_VALUE / 2).getValues();
            if (values.length > 0) {
                return values[values.length - 1];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing collected for " + pd.getKey());
    }
}
