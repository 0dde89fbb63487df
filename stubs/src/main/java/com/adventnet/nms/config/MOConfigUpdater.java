/*
 * Stand-in for the host platform's managed-object updater (registration kind "moconfigupdater",
 * else this one): after a config task ran on a device, the values set there are written into
 * the properties of the device's managed object that bear the attributes' labels.
 */
package com.adventnet.nms.config;

import com.adventnet.management.config.DeviceUpdateEvent;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

import java.util.Properties;

public class MOConfigUpdater
{
    public boolean updateAttributes(DeviceUpdateEvent event)
    {
        try
        {
            TopoDB topo = TopoDB.getInstance();
            String name = event.getDevice().getMOName();
            ManagedObject mo = topo == null || name == null ? null : topo.getByName(name);
            if (mo == null)
            {
                return false;
            }
            Properties p = mo.getProperties();
            Properties changed = new Properties();
            for (AttributeResult r : event.getAttributeResults())
            {
                String label = r.getLabel();
                String value = r.getAttribute("value");
                if (r.getStatus() == 0 && label != null && value != null && p.containsKey(label))
                {
                    changed.setProperty(label, value);
                }
            }
            if (changed.isEmpty())
            {
                return false;
            }
            mo.setProperties(changed);
            return topo.updateObject(mo);
        }
        catch (Exception e)
        {
            HostServer.log("managed object not updated after " + event.getTaskName() + ": " + e);
            return false;
        }
    }
}
