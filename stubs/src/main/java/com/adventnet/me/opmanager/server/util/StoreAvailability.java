/*
 * Stand-in for the host platform's availability store: the outages of a polled data's instance
 * ("Device", "SNMP", "RF.<ifIndex>" ...) in table availability_statistics (POLLID, INSTANCE,
 * DOWNTIME, UPTIME; UPTIME 0 while the outage lasts).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.startnms.HostServer;

import java.sql.SQLException;

public class StoreAvailability
{
    private static final StoreAvailability instance = new StoreAvailability();

    public static StoreAvailability getInstance()
    {
        return instance;
    }

    /** Opens an outage from that time unless one is open. */
    public synchronized void storeDownStatus(long pollId, String instance, long time)
    {
        try
        {
            if (HostServer.query("select POLLID from availability_statistics where POLLID=? and INSTANCE=? and UPTIME=0",
                pollId, instance).isEmpty())
            {
                HostServer.update("insert into availability_statistics (POLLID, INSTANCE, DOWNTIME, UPTIME) values (?,?,?,0)",
                    pollId, instance, time);
            }
        }
        catch (SQLException e)
        {
            HostServer.log("availability of " + pollId + " " + instance + " not kept: " + e);
        }
    }

    /** Closes the open outage at that time. */
    public synchronized void storeUpStatus(long pollId, String instance, long time)
    {
        try
        {
            HostServer.update("update availability_statistics set UPTIME=? where POLLID=? and INSTANCE=? and UPTIME=0", time,
                pollId, instance);
        }
        catch (SQLException e)
        {
            HostServer.log("availability of " + pollId + " " + instance + " not kept: " + e);
        }
    }
}
