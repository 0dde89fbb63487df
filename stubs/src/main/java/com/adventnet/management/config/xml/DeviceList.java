/*
 * Stand-in for the host platform's device list: named devices a task runs on, kept by the config
 * server; written and read as <DeviceList name protocol><Device .../>...</DeviceList>.
 */
package com.adventnet.management.config.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeviceList
{
    private String name;
    private String protocol;
    private Device[] devices = new Device[0];

    public DeviceList(String xml)
    {
        Element root = XmlForm.parse(xml);
        name = root.getAttribute("name");
        protocol = root.getAttribute("protocol");
        devices = XmlForm.toDevices(root);
    }

    public DeviceList(String name, String protocol)
    {
        this.name = name;
        this.protocol = protocol;
    }

    public String getName()
    {
        return name;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public Device[] getDevices()
    {
        return devices;
    }

    public void setDevices(Device[] devices)
    {
        this.devices = devices;
    }

    /** The list's XML. */
    public String getDeviceList()
    {
        Document d = XmlForm.newDocument();
        Element root = d.createElement("DeviceList");
        root.setAttribute("name", name);
        root.setAttribute("protocol", protocol == null ? "" : protocol);
        for (Device dev : devices)
        {
            root.appendChild(XmlForm.toElement(d, dev));
        }
        return XmlForm.toXml(root);
    }
}
