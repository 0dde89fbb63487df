/*
 * Stand-in for the host platform's config result: what running a task gave, per device;
 * read from and written as <ConfigResult taskName><DeviceResult deviceName><Attribute .../>...
 */
package com.adventnet.management.config.xml;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConfigResult
{
    private final DeviceResult[] results;

    public ConfigResult(String xml)
    {
        List<Element> devices = XmlForm.children(XmlForm.parse(xml), "DeviceResult");
        results = new DeviceResult[devices.size()];
        for (int i = 0; i < results.length; i++)
        {
            Attribute[] a = XmlForm.toAttributes(devices.get(i));
            AttributeResult[] r = new AttributeResult[a.length];
            for (int j = 0; j < r.length; j++)
            {
                r[j] = new AttributeResult();
                r[j].setProperties(a[j].getProperties());
            }
            results[i] = new DeviceResult(devices.get(i).getAttribute("deviceName"), r);
        }
    }

    public DeviceResult[] getConfigResult()
    {
        return results;
    }

    /** The XML of a task's results. */
    public static String toXml(String taskName, List<DeviceResult> results)
    {
        Document d = XmlForm.newDocument();
        Element root = d.createElement("ConfigResult");
        root.setAttribute("taskName", taskName);
        for (DeviceResult r : results)
        {
            Element e = d.createElement("DeviceResult");
            e.setAttribute("deviceName", r.getDeviceName());
            for (AttributeResult a : r.getAttributeResults())
            {
                e.appendChild(XmlForm.toElement(d, a));
            }
            root.appendChild(e);
        }
        return XmlForm.toXml(root);
    }
}
