/*
 * Stand-in for the host platform's alarm helper of the web client (com.adventnet.me.opmanager.
 * webclient.fault.util.OpManagerFaultUtil): acknowledges alarms (the alert's WHO becomes the
 * user) or takes the acknowledgement back (WHO "Unacknowledge", the mark of the alerts nobody has
 * acknowledged; an empty WHO counts as that too), in the alert table.
 */
package com.adventnet.me.opmanager.webclient.fault.util;

import com.adventnet.nms.startnms.HostServer;

import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class OpManagerFaultUtil
{
    /** The WHO of an alert nobody has acknowledged (as the alerts are made). */
    static final String UNACKNOWLEDGED = "Unacknowledge";

    private static final OpManagerFaultUtil instance = new OpManagerFaultUtil();

    public static OpManagerFaultUtil getInstance()
    {
        return instance;
    }

    /**
     * Each Properties names an alert (entity), Acknowledge "true" or "false" and the user (who).
     * True when every alert named changed; false when one is missing or already in that state.
     */
    public boolean updateAlerts(Vector props)
    {
        boolean all = !props.isEmpty();
        for (Object o : props)
        {
            Properties p = (Properties) o;
            boolean ack = "true".equals(p.getProperty("Acknowledge"));
            try
            {
                int n = ack
                    ? HostServer.update("update Alert set WHO=? where ENTITY=? and (WHO is null or WHO in ('', ?))", p.getProperty("who"),
                        p.getProperty("entity"), UNACKNOWLEDGED)
                    : HostServer.update("update Alert set WHO=? where ENTITY=? and WHO not in ('', ?)", UNACKNOWLEDGED,
                        p.getProperty("entity"), UNACKNOWLEDGED);
                all &= n > 0;
            }
            catch (SQLException e)
            {
                HostServer.log("alert " + p.getProperty("entity") + " not changed: " + e);
                all = false;
            }
        }
        return all;
    }
}
