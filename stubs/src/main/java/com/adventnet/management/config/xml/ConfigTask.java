/*
 * Stand-in for the host platform's parsed config task: read from a task's XML (as TaskGenerator
 * writes it and DeviceConfigurationAPI returns it): <Task name protocol description template ...>
 * with Device, DeviceListRef and Attribute children.
 */
package com.adventnet.management.config.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ConfigTask
{
    private final Element root;

    public ConfigTask(String xml)
    {
        root = XmlForm.parse(xml);
    }

    public String getTaskName()
    {
        return root.getAttribute("name");
    }

    public String getProtocol()
    {
        return root.getAttribute("protocol");
    }

    public String getDescription()
    {
        return root.getAttribute("description");
    }

    public boolean isTemplate()
    {
        return "true".equals(root.getAttribute("template"));
    }

    public boolean isNewTask()
    {
        return !"false".equals(root.getAttribute("newTask"));
    }

    public boolean isOverwrite()
    {
        return "true".equals(root.getAttribute("overwrite"));
    }

    public boolean isPersistent()
    {
        return "true".equals(root.getAttribute("persistence"));
    }

    public Attribute[] getConfigAttributes()
    {
        return XmlForm.toAttributes(root);
    }

    public Device[] getDevices()
    {
        return XmlForm.toDevices(root);
    }

    /** The names of the device lists the task runs on. */
    public String[] getDeviceLists()
    {
        List<String> names = new ArrayList<String>();
        for (Element e : XmlForm.children(root, "DeviceListRef"))
        {
            names.add(e.getAttribute("name"));
        }
        return names.toArray(new String[0]);
    }
}
