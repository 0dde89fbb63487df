/*
 * Stand-in for the host platform's device audit API: the device and attribute audits the config
 * server kept of a user's task runs (tables DeviceAudit, AttributeAudit).
 */
package com.adventnet.management.config;

import com.adventnet.nms.startnms.HostServer;

import java.sql.SQLException;
import java.util.Vector;

public class DeviceAuditAPI
{
    private final String user;

    DeviceAuditAPI(String user)
    {
        this.user = user;
    }

    /** The device audits of every run of a task, oldest run first. */
    public Vector getAllAuditForTask(String taskName) throws ConfigStoreException
    {
        Vector out = new Vector();
        try
        {
            for (Object[] r : HostServer.query("select ID, EXECUTIONID, DEVICENAME, STATUS, TIMEOFSTART, TIMEOFFINISH"
                + " from DeviceAudit where USERNAME=? and TASKNAME=? order by EXECUTIONID, ID", user, taskName))
            {
                out.add(new DeviceAudit(String.valueOf(r[0]), ((Number) r[1]).longValue(), (String) r[2], (String) r[3],
                    r[4] == null ? null : String.valueOf(r[4]), r[5] == null ? null : String.valueOf(r[5])));
            }
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("audit of " + taskName + " not read: " + e.getMessage());
        }
        return out;
    }

    /** The attribute audits of one device audit. */
    public Vector getAttributeAudit(int deviceAuditId) throws ConfigStoreException
    {
        Vector out = new Vector();
        try
        {
            for (Object[] r : HostServer.query("select IDENTIFIER, STATUS from AttributeAudit where ID=? order by SEQ",
                deviceAuditId))
            {
                out.add(new AttributeAudit((String) r[0], (String) r[1]));
            }
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("attribute audit " + deviceAuditId + " not read: " + e.getMessage());
        }
        return out;
    }
}
