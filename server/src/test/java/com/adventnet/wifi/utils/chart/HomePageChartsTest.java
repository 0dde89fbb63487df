/*
 * Puts a sensor, an access point and its radio into the topology after TestServer.start(), then
 * calls HomePageUtils' signal/noise chart and detail handlers with servlet objects made by fake,
 * and checks what they store as request attributes. The fake request reads its parameters from one
 * map and writes its attributes into another, so the test fills that attributes map before the
 * calls and reads the same map afterwards. A finally block restores the RF flag and deletes the
 * added objects. The second test builds a CategoryCharts pie straight from a JFreeChart dataset,
 * without the server.
 */
package com.adventnet.wifi.utils.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.SensorObject;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jfree.chart.plot.MultiplePiePlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.Test;

/** The RF charts of the home page and the channel report (a sensor's signal and noise per channel), and the availability pie. */
public class HomePageChartsTest {

    @Test
    public void aSensorsChannelGetsItsSignalNoiseChartAndItsAPs() throws Exception {
        TestServer.start();
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        // Six hex digits from the low 24 bits of the clock give each run its own names and MACs in
        // the spaced lower-case form. If the millis end in 0x1a2b3c, id is "1a2b3c", the sensor
        // MAC is "00 90 96 1a 2b 3c" and the AP name is "02 00 00 1a 2b 3c".
        String id = String.format("%06x", System.currentTimeMillis() & 0xffffffL);
        String sensorMac = "00 90 96 " + id.substring(0, 2) + " " + id.substring(2, 4) + " " + id.substring(4);
        String apName = "02 00 00 " + id.substring(0, 2) + " " + id.substring(2, 4) + " " + id.substring(4);
        SensorObject sensor = new SensorObject();
        sensor.setName("sensor-" + id);
        sensor.setDisplayName("Sensor " + id);
        sensor.setMacAddress(sensorMac);
        AccessPoint ap = new AccessPoint(apName);
        ap.setDisplayName("ap-" + id);
        // The radio name is the AP name plus a dash and the mode, as
        // WLANUtil.getRadioNameFromMacAndChannle builds it. Channel 6 and the sensor's MAC as
        // nearest sensor tie the radio to the sensor and channel the request asks for below.
        RadioInterface radio = new RadioInterface(apName + "-80211b", "80211b", apName);
        radio.setChannel(6);
        radio.setNearestSensor(sensorMac);
        radio.setSignalStrength(-30);
        radio.setNoiseLevel(-60);
        // Saved so the finally block can put this global flag back for other tests.
        boolean rfBefore = RFRunProcessInterface.IS_AE_STARTED;
        api.addObject(sensor);
        api.addObject(ap);
        api.addObject(radio);
        // What the RF launcher sets once the sniffer client runs.
        RFRunProcessInterface.IS_AE_STARTED = true;
        try {
            // The parameters pick the sensor by MAC, the mode and the channel. Height and Width
            // are preset as attributes, where the chart code can read them through getAttribute.
            Map params = new HashMap();
            params.put("sensorName", sensorMac);
            params.put("operMode", "80211b");
            params.put("ChannelID", "6");
            Map attributes = new HashMap();
            attributes.put("Height", "150");
            attributes.put("Width", "570");
            HttpServletRequest request = (HttpServletRequest) fake(HttpServletRequest.class, params, attributes);
            HttpServletResponse response = (HttpServletResponse) fake(HttpServletResponse.class, new HashMap(), new HashMap());

            // Both calls write into the one attributes map that the asserts below read.
            HomePageUtils.getInstance().getSignalNoiseChart(request, response);
            HomePageUtils.getInstance().handleSignalNoiseDetails(request);

            assertEquals("true", attributes.get("rfEnabled"));
            assertEquals(sensorMac, attributes.get("sensorName"));
            assertEquals("Sensor " + id, attributes.get("sensorDisplayName"));
            boolean listed = false;
            for (Object s : (Vector) attributes.get("Sensors")) {
                listed |= sensorMac.equals(((Map) s).get("sensorMAC"));
            }
            assertTrue(listed);
            // The attribute holds only a file name, which is resolved against java.io.tmpdir; the
            // file it names must not be empty.
            String png = (String) attributes.get("SignalNoiseChart");
            assertNotNull(png);
            assertTrue(new File(System.getProperty("java.io.tmpdir"), png).length() > 0);
            // There is one row, for the single radio. Columns 0, 6, 7 and 8 hold the AP name,
            // channel, signal and noise. The -30 and -60 go in and come back as 69.0 and 39.0,
            // each 99 above its input, as -40 gives 59 in WLANUtilTest.
            Vector rows = (Vector) attributes.get("ReportObject");
            assertEquals(1, rows.size());
            List row = (List) rows.get(0);
            assertEquals(Arrays.asList(apName, "6", "69.0", "39.0"), Arrays.asList(row.get(0), row.get(6), row.get(7), row.get(8)));
        } finally {
            // Runs even when an assert fails, so other tests and later runs see the flag and
            // topology as they were before.
            RFRunProcessInterface.IS_AE_STARTED = rfBefore;
            api.deleteObject(radio);
            api.deleteObject(ap);
            api.deleteObject(sensor);
        }
    }

    @Test
    public void anAvailabilityPieOfSeveralAPsIsDrawn() {
        // Two APs, one per row, each with Up and Down columns that sum to 100.
        DefaultCategoryDataset availability = new DefaultCategoryDataset();
        availability.addValue(90, "ap1", "Up");
        availability.addValue(10, "ap1", "Down");
        availability.addValue(100, "ap2", "Up");
        availability.addValue(0, "ap2", "Down");
        // Only the plot's type is checked: with chart type PIE and several rows it must be a
        // MultiplePiePlot, whatever it draws.
        CategoryCharts chart = new CategoryCharts("Availability", availability, "PIE", "", "", new Properties());
        assertTrue(chart.getChart().getPlot() instanceof MultiplePiePlot);
    }

    /** A request or response with these parameters, keeping its attributes in the map; its session likewise. */
    private static Object fake(Class type, final Map params, final Map attributes) {
        // Made once per fake and shared by every session it hands out, so session attributes
        // survive later getSession calls.
        final Map sessionAttributes = new HashMap();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("getSession")) {
                    // The session is itself a fake with no parameters, keeping its attributes in
                    // sessionAttributes.
                    return fake(HttpSession.class, new HashMap(), sessionAttributes);
                }
                if (m.getName().equals("getParameter")) {
                    return params.get(args[0]);
                }
                if (m.getName().equals("setAttribute")) {
                    attributes.put(args[0], args[1]);
                } else if (m.getName().equals("getAttribute")) {
                    return attributes.get(args[0]);
                }
                // Boolean methods get false, since a proxy returning null for a primitive return
                // type throws NullPointerException. Everything else returns null, including void
                // setAttribute, missing parameters and unknown attribute keys.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }
}
