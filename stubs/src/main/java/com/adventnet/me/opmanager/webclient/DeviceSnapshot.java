/*
 * Stand-in for the host platform's device snapshot data (com.adventnet.me.opmanager.webclient.
 * DeviceSnapshot): the interfaces of a device.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.TopoDB;

import java.util.Properties;
import java.util.Vector;

public class DeviceSnapshot
{
    private static final DeviceSnapshot instance = new DeviceSnapshot();

    public static DeviceSnapshot getInstance()
    {
        return instance;
    }

    /** The stored properties of each interface (IpAddress object) of the device. */
    public Vector getIfData(OpManagerObject device)
    {
        Vector rows = new Vector();
        TopoDB topo = TopoDB.getInstance();
        for (Object name : topo.getInterfacesOfNode(device.getName()))
        {
            Properties p = topo.getPropertiesOfObject((String) name);
            if (p != null)
            {
                rows.add(p);
            }
        }
        return rows;
    }
}
