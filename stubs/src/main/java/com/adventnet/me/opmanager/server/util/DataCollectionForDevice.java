/*
 * Stand-in for the host platform's per-device data collection: the polled data of a device
 * (name -> its Properties) and removing them.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class DataCollectionForDevice
{
    private static final DataCollectionForDevice instance = new DataCollectionForDevice();

    public static DataCollectionForDevice getInstance()
    {
        return instance;
    }

    /** A Properties of polled data name -> its Properties, for the device's polled data. */
    public Hashtable getAllDataCollPropsAssociatedWithAgent(String device)
    {
        Properties out = new Properties();
        for (Object o : PollAPI.getInstance().getPolledDataForAgent(device))
        {
            PolledData pd = (PolledData) o;
            out.put(pd.getName(), pd.getProperties());
        }
        return out;
    }

    /** Removes the device's polled data that match each Properties (name, oid). */
    public void removeAssociationsForDevice(String device, Vector which)
    {
        for (Object w : which)
        {
            Properties c = (Properties) ((Properties) w).clone();
            c.remove("THRESHOLDNAME");
            c.setProperty("agent", device);
            for (Object pd : PollAPI.getInstance().getObjects("PolledData", c))
            {
                PollAPI.getInstance().removePoll((PolledData) pd, true);
            }
        }
    }
}
