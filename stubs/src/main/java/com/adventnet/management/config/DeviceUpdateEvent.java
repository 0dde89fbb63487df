/*
 * Stand-in for the host platform's device update event: handed to the managed-object updater
 * after a task ran on a device, with what was set and what it gave.
 */
package com.adventnet.management.config;

import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.Device;

public class DeviceUpdateEvent
{
    private final String taskName;
    private final Device device;
    private final Attribute[] attributes;
    private final AttributeResult[] results;

    public DeviceUpdateEvent(String taskName, Device device, Attribute[] attributes, AttributeResult[] results)
    {
        this.taskName = taskName;
        this.device = device;
        this.attributes = attributes;
        this.results = results;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public Device getDevice()
    {
        return device;
    }

    public Attribute[] getAttributes()
    {
        return attributes;
    }

    public AttributeResult[] getAttributeResults()
    {
        return results;
    }
}
