/*
 * Raises one alert through EventAPI, puts its source on the alarm watch list, then calls
 * AlarmsDataSource.getChart with request and response objects built by fake. It checks that three
 * chart image names were set as request attributes and that each names a non-empty file in the JVM
 * temp directory. Because fake builds the servlet objects with java.lang.reflect.Proxy, no servlet
 * container is needed. The watch-list entry is taken off again in a finally block.
 */
package com.adventnet.wifi.fault.server.chart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.wifi.discovery.server.TestServer;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/** The alarm charts of the home page and the watch list they show, from the alerts the start keeps. */
public class AlarmChartsTest {

    @Test
    public void theHomePageGetsItsThreeAlarmCharts() throws Exception {
        TestServer.start();
        String source = "chart-ap-" + System.currentTimeMillis();
        Event e = new Event();
        e.setSource(source);
        e.setEntity(source + "_7000");
        e.setSeverity(1);
        e.setText("AccessPoint does not answer SNMP requests");
        e.setUserProperty("alarmId", "7000");
        e.setUserProperty("alarmType", "Availability");
        EventAPI.getInstance().addEvent(e);
        Vector watch = new Vector();
        watch.addElement(source);
        // The cleanup below passes the same vector as the second argument to take the source off
        // the list again.
        AlarmsDataSource.updateWatchList(watch, null);
        try {
            assertTrue(AlarmsDataSource.fetchWatchList().contains(source));
            Map attributes = new HashMap();
            HttpServletRequest request = (HttpServletRequest) fake(HttpServletRequest.class, attributes);
            // The response's attributes go to a throwaway map; only the request's attributes are
            // checked.
            HttpServletResponse response = (HttpServletResponse) fake(HttpServletResponse.class, new HashMap());

            AlarmsDataSource.getInstance().getChart(request, response);

            String[] charts = {"AllAlarms", "WatchListAlarms", "CategoryAlarms"};
            for (int i = 0; i < charts.length; i++) {
                String png = (String) attributes.get(charts[i]);
                assertNotNull(charts[i], png);
                // File.length is 0 both for an empty file and for a missing one, so this checks
                // that the named image exists and has content.
                assertTrue(charts[i], new File(System.getProperty("java.io.tmpdir"), png).length() > 0);
            }
        } finally {
            AlarmsDataSource.updateWatchList(null, watch);
        }
    }

    /** A request or response keeping its attributes in the map; its session likewise. */
    private static Object fake(Class type, final Map attributes) {
        // Created once per fake object, so every session returned by one request's getSession
        // shares this attribute map.
        final Map sessionAttributes = new HashMap();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                // Each getSession call returns a new session proxy over the shared map; its
                // arguments are ignored.
                if (m.getName().equals("getSession")) {
                    return fake(HttpSession.class, sessionAttributes);
                }
                if (m.getName().equals("setAttribute")) {
                    attributes.put(args[0], args[1]);
                } else if (m.getName().equals("getAttribute")) {
                    return attributes.get(args[0]);
                }
                // Every other method, including setAttribute, returns false when its return type
                // is boolean and null otherwise.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }
}
