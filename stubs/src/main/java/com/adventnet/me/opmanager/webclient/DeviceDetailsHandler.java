/*
 * Stand-in for the host platform's device snapshot helper (com.adventnet.me.opmanager.webclient.
 * DeviceDetailsHandler): a device's stored properties, the collected values of its graphs as CSV
 * text, and a status poll on demand.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.webclient.common.WebClientUtil;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DeviceDetailsHandler
{
    private static final DeviceDetailsHandler instance = new DeviceDetailsHandler();

    public DeviceDetailsHandler()
    {
    }

    public static DeviceDetailsHandler getInstance()
    {
        return instance;
    }

    /**
     * The series of a graph (each a Properties with Times and Values, Long[], and seriesName) as
     * CSV text "time,value" a line, by series name; empty when there are none.
     */
    public static Properties getCSVData(String userName, Vector data)
    {
        Properties csv = new Properties();
        for (int i = 0; data != null && i < data.size(); i++)
        {
            Properties p = (Properties) data.get(i);
            Long[] times = (Long[]) p.get("Times");
            Long[] values = (Long[]) p.get("Values");
            StringBuffer text = new StringBuffer();
            for (int j = 0; times != null && values != null && j < Math.min(times.length, values.length); j++)
            {
                text.append(WebClientUtil.formatDate(userName, times[j])).append(',').append(values[j]).append('\n');
            }
            csv.setProperty(p.getProperty("seriesName", "Series " + (i + 1)), text.toString());
        }
        return csv;
    }

    /** The device's stored properties, null when there is no such device. */
    public static Properties getManagedObjectDetails(String name, String userName, int requestId, String category,
        HttpSession session, HttpServletResponse response)
    {
        return name == null ? null : TopoDB.getInstance().getPropertiesOfObject(name);
    }

    /** Polls the device's status now; false when there is no such device or the poll failed. */
    public boolean UpdateStatus(String name)
    {
        return OpManagerStatusPoller.pollNow(name);
    }
}
