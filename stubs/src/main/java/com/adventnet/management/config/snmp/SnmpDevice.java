/*
 * Stand-in for the host platform's SNMP config device: address, port and community.
 */
package com.adventnet.management.config.snmp;

import com.adventnet.management.config.xml.Device;

public class SnmpDevice extends Device
{
    public SnmpDevice(String deviceName, String port, String community)
    {
        setAttribute("protocol", "snmp");
        setAttribute("deviceName", deviceName);
        setAttribute("port", port);
        setAttribute("community", community);
    }
}
