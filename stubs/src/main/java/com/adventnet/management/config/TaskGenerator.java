/*
 * Stand-in for the host platform's task generator: builds a config task's XML (getTask) from
 * its name, protocol, flags, devices or device lists and attributes. A task that is not new
 * names a kept task to run on the given device lists.
 */
package com.adventnet.management.config;

import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.Device;
import com.adventnet.management.config.xml.XmlForm;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TaskGenerator
{
    private String taskName;
    private String protocol;
    private String description = "";
    private boolean newTask = true;
    private boolean persistence;
    private boolean template;
    private boolean overwrite;
    private Device[] devices = new Device[0];
    private String[] deviceLists = new String[0];
    protected List<Attribute> attributes = new ArrayList<Attribute>();

    public String getTaskName()
    {
        return taskName;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setNewTask(boolean newTask)
    {
        this.newTask = newTask;
    }

    /** Whether the task is kept after it ran. */
    public void setPersistence(boolean persistence)
    {
        this.persistence = persistence;
    }

    /** Whether the task's values come from a data source ($name in its attributes). */
    public void setTemplate(boolean template)
    {
        this.template = template;
    }

    /** Whether a kept task of the same name is replaced. */
    public void setOverwrite(boolean overwrite)
    {
        this.overwrite = overwrite;
    }

    public void setDevices(Device[] devices)
    {
        this.devices = devices;
    }

    public void setDeviceList(String[] names)
    {
        deviceLists = names;
    }

    public void addAttribute(Attribute a)
    {
        attributes.add(a);
    }

    public String getTask()
    {
        Document d = XmlForm.newDocument();
        Element root = d.createElement("Task");
        root.setAttribute("name", taskName);
        if (protocol != null)
        {
            root.setAttribute("protocol", protocol);
        }
        root.setAttribute("description", description == null ? "" : description);
        root.setAttribute("newTask", String.valueOf(newTask));
        root.setAttribute("persistence", String.valueOf(persistence));
        root.setAttribute("template", String.valueOf(template));
        root.setAttribute("overwrite", String.valueOf(overwrite));
        for (Device dev : devices)
        {
            if (dev != null)
            {
                root.appendChild(XmlForm.toElement(d, dev));
            }
        }
        for (String l : deviceLists)
        {
            if (l != null)
            {
                Element e = d.createElement("DeviceListRef");
                e.setAttribute("name", l);
                root.appendChild(e);
            }
        }
        for (Attribute a : attributes)
        {
            root.appendChild(XmlForm.toElement(d, a));
        }
        return XmlForm.toXml(root);
    }
}
