/*
 * Stand-in for the host platform's config result of one device: its name and the result of each
 * attribute.
 */
package com.adventnet.management.config.xml;

public class DeviceResult
{
    private final String deviceName;
    private final AttributeResult[] results;

    public DeviceResult(String deviceName, AttributeResult[] results)
    {
        this.deviceName = deviceName;
        this.results = results;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public AttributeResult[] getAttributeResults()
    {
        return results;
    }
}
