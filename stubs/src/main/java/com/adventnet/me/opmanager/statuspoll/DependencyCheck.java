/*
 * Stand-in for the host platform's dependency check: a device is polled only while the device
 * it depends on (its dependent property) is not down (status 1 or 4).
 */
package com.adventnet.me.opmanager.statuspoll;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

import java.rmi.RemoteException;
import java.util.Properties;

public class DependencyCheck
{
    public boolean checkDependency(OpManagerObject device, TopoAPI topo)
    {
        return upstreamUp(device.getDependent(), topo);
    }

    /** The same for a device given by its properties (key "dependent"). */
    public boolean checkDependency(Properties device, TopoAPI topo)
    {
        return upstreamUp(device.getProperty("dependent"), topo);
    }

    private static boolean upstreamUp(String dependent, TopoAPI topo)
    {
        if (dependent == null || dependent.trim().length() == 0 || dependent.equals("null"))
        {
            return true;
        }
        try
        {
            ManagedObject up = topo.getByName(dependent);
            return up == null || (up.getStatus() != 1 && up.getStatus() != 4);
        }
        catch (RemoteException e)
        {
            return true;
        }
    }
}
