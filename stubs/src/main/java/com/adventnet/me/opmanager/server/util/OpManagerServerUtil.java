/*
 * Stand-in for the host platform's server helper: the services discovered on a device (its
 * InetService objects) with their status: service display name -> "Up", "Down" or "Unmanaged".
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

import java.util.Hashtable;
import java.util.Properties;

public class OpManagerServerUtil
{
    public static Hashtable getDiscoveredServiceStatus(String device)
    {
        TopoDB topo = TopoDB.getInstance();
        Properties c = new Properties();
        c.setProperty("parentKey", device);
        Hashtable out = new Hashtable();
        for (Object o : topo.getObjects("InetService", c))
        {
            ManagedObject s = (ManagedObject) o;
            int status = s.getStatus();
            out.put(s.getDisplayName() != null ? s.getDisplayName() : s.getName(),
                !s.getManaged() ? "Unmanaged" : status == 1 || status == 4 ? "Down" : "Up");
        }
        return out;
    }
}
