/*
 * Covers the alarm watch list and acknowledging an alarm of ap through the fault pages. Results
 * are checked both in the page and in the AlarmWatchList and Alert tables. The watch list is
 * filled by posting the AP as the selected item and emptied by posting an empty selection. The
 * alarm test acknowledges, unacknowledges and then opens the properties of one alert whose WHO is
 * null, empty or Unacknowledge.
 */
package com.adventnet.wifi.webclient.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.util.List;

import org.junit.Test;

public class AlarmsTest extends DiscoveredAPTestBase {

    @Test
    public void theWatchListIsStoredAndTakenBack() throws Exception {
        Client c = login();
        Page choose = c.get("/fault/DeviceSearch.do?cancelAction=watchList&formAction=/fault/DeviceSearch.do&DeviceType=AccessPoint");
        assertTrue(choose.body, attribute(choose, "DeviceList").contains(ap));
        Page stored = c.post("/fault/DeviceSearch.do", "method", "storeSelectedList", "selitems", ap);
        assertTrue(stored.body, stored.body.contains("Watch list alarms"));
        assertEquals(1, HostServer.query("select NAME from AlarmWatchList where NAME=?", ap).size());
        // The chooser is opened again before the empty selection is posted, which must leave no
        // row for the AP.
        c.get("/fault/DeviceSearch.do?cancelAction=watchList");
        c.post("/fault/DeviceSearch.do", "method", "storeSelectedList", "selitems", "");
        assertEquals(0, HostServer.query("select NAME from AlarmWatchList where NAME=?", ap).size());
    }

    @Test
    public void anAlarmOfTheAPIsAcknowledgedAndShown() throws Exception {
        // Only alerts not yet acknowledged are picked, so the acknowledgement below has something
        // to change.
        List<Object[]> alarms = HostServer.query("select ENTITY from Alert where SOURCE=? and (WHO is null or WHO in ('', 'Unacknowledge'))", ap);
        assertTrue(alarms.size() > 0);
        String entity = (String) alarms.get(0)[0];
        Client c = login();
        // a new event of the alert unacknowledges it again (WLANEventToAlertCorrelator), as the AP's
        // polls after its discovery may send one: the ack is repeated when an event came in with it
        Object[] alert;
        long acked;
        int tries = 0;
        // The ack is retried, at most five times, only while WHO is not USER and MODTIME lies less
        // than 2000 ms before acked; with acked at 10000, a MODTIME of 9500 retries, while 7000
        // ends the loop and the assertion below fails.
        do {
            // acked is taken before each post so the MODTIME check measures against the start of
            // that attempt.
            acked = System.currentTimeMillis();
            Page ack = c.post("/fault/FaultTempCV.do", "method", "ackUnAckAlarm", "selectedEntity", entity, "ackaction", "true", "severity", "");
            assertTrue(ack.body, ack.body.contains("The alarms were acknowledged."));
            alert = HostServer.query("select WHO, MODTIME from Alert where ENTITY=?", entity).get(0);
        } while (!USER.equals(alert[0]) && ((Number) alert[1]).longValue() > acked - 2000 && ++tries < 5);
        assertEquals(USER, alert[0]);
        Page unack = c.post("/fault/FaultTempCV.do", "method", "ackUnAckAlarm", "selectedEntity", entity, "ackaction", "false");
        assertTrue(unack.body, unack.body.contains("The alarms were unacknowledged."));
        // Spaces in the entity are escaped by hand as %20 for the query string.
        Page props = c.get("/fault/FaultTempCV.do?method=alarmProperties&entity=" + entity.replace(" ", "%20"));
        assertTrue(props.body, attribute(props, "prop").contains(entity));
    }
}
