package com.adventnet.wifi.statuspoll.server;

import static org.junit.Assert.assertEquals;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.config.server.TestAP;
import com.adventnet.wifi.poll.server.chart.WLANChartDataSource;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The status poll of an access point (the poller the host runs for its type) on the AP stand-in,
 * and the chart of what it stores; the second test stops the AP, the third starts it again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatusPollJobsTest {

    private static TestAP test;

    @BeforeClass
    public static void ap() throws Exception {
        test = new TestAP();
    }

    @AfterClass
    public static void removeAP() throws Exception {
        test.remove();
    }

    @Test
    public void aPollStoresTheAssociationCountThatTheChartShows() throws Exception {
        long start = System.currentTimeMillis() - 60000;
        TopoAPI topo = (TopoAPI) NmsUtil.getTopoAPI();

        assertEquals(-1, new APSnmpPoller().test(test.stored(), topo));

        Properties chart = new Properties();
        chart.setProperty("PolledDataName", "MUCount");
        chart.setProperty("agent", test.address);
        chart.setProperty("OID", "2.2.1.8");
        chart.setProperty("StartDate", String.valueOf(start));
        chart.setProperty("EndDate", String.valueOf(System.currentTimeMillis() + 1000));
        Map series = new WLANChartDataSource().getDataSource(chart);
        Long[] values = (Long[]) ((Vector) series.get("MUCount")).get(1);
        // the sample AP has three clients (the host's own status poll may have stored a sample too)
        assertEquals(3L, values[values.length - 1].longValue());
    }

    @Test
    public void anAPWhoseAgentStopsRaisesAnAlarm() throws Exception {
        test.device.stop();
        TopoAPI topo = (TopoAPI) NmsUtil.getTopoAPI();

        new APSnmpPoller().test(test.stored(), topo);

        Alert alert = TestAP.waitForAlert(test.address);
        assertEquals(1, alert.getSeverity());
        assertEquals("SNMP Agent Down", alert.getMessage());
    }

    @Test
    public void theAPWhoseAgentAnswersAgainIsShownUp() throws Exception {
        String before = System.getProperty("ap.address");
        System.setProperty("ap.address", test.address);
        try {
            test.device.start(test.stored().getSnmpport(), 0, 0);
        } finally {
            if (before == null) {
                System.clearProperty("ap.address");
            } else {
                System.setProperty("ap.address", before);
            }
        }

        AccessPoint ap = test.stored();
        // as the host shows the AP while its alarm stands
        ap.setStatus(1);
        new APSnmpPoller().test(ap, (TopoAPI) NmsUtil.getTopoAPI());

        assertEquals(5, AlertAPI.getInstance().getAlert(test.address).getSeverity());
    }
}
