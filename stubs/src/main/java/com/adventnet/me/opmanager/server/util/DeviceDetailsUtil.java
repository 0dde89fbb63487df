/*
 * Stand-in for the host platform's device details helper: a device's display name and the
 * device it depends on (OpManagerObject.getDependent).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

public class DeviceDetailsUtil
{
    /** The name of the device this one depends on; null when none. */
    public static String getDependentDevice(String name)
    {
        ManagedObject mo = TopoDB.getInstance().getByName(name);
        String d = mo instanceof OpManagerObject ? ((OpManagerObject) mo).getDependent() : null;
        return d == null || d.trim().length() == 0 || d.equals("null") ? null : d;
    }

    /** The display name; the name itself for an unknown object. */
    public static String getDisplayName(String name)
    {
        ManagedObject mo = TopoDB.getInstance().getByName(name);
        return mo == null ? name : mo.getDisplayName();
    }
}
