/*
 * Stand-in for the host's application service object
 * (com.adventnet.nms.applnfw.discovery.server.model.InetService): a service (HTTP, ...) found on
 * a device; targetName is the device's name and targetAddress its address.
 */
package com.adventnet.nms.applnfw.discovery.server.model;

import com.adventnet.nms.topodb.MOProperties;
import com.adventnet.nms.topodb.ManagedObject;

import java.util.Properties;

public class InetService extends ManagedObject
{
    private static final long serialVersionUID = 1L;

    private String targetName;
    private String targetAddress;

    public InetService()
    {
        setType("InetService");
    }

    public String getTargetName()
    {
        return targetName;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    public String getTargetAddress()
    {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress)
    {
        this.targetAddress = targetAddress;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        MOProperties.put(p, "targetName", targetName);
        MOProperties.put(p, "targetAddress", targetAddress);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "targetName")) != null)
        {
            targetName = v;
        }
        if ((v = MOProperties.take(p, "targetAddress")) != null)
        {
            targetAddress = v;
        }
        super.setProperties(p);
    }
}
