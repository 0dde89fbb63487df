/*
 * Stand-in for the host platform's data source generator: builds the XML of the named values a
 * template task is run with.
 */
package com.adventnet.management.config;

import com.adventnet.management.config.xml.XmlForm;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataSourceGenerator
{
    private String name;
    private String description = "";
    private String[] tasks = new String[0];
    private final List<String[]> inputs = new ArrayList<String[]>();

    public void setDataSourceName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setAssociatedTasks(String[] tasks)
    {
        this.tasks = tasks;
    }

    public void addUserInput(String inputName, String label, String value)
    {
        inputs.add(new String[] {inputName, label, value});
    }

    public String getDataSource()
    {
        Document d = XmlForm.newDocument();
        Element root = d.createElement("DataSource");
        root.setAttribute("name", name);
        root.setAttribute("description", description == null ? "" : description);
        root.setAttribute("tasks", String.join(",", tasks));
        for (String[] in : inputs)
        {
            Element e = d.createElement("UserInput");
            e.setAttribute("name", in[0]);
            e.setAttribute("label", in[1] == null ? in[0] : in[1]);
            e.setAttribute("value", in[2] == null ? "" : in[2]);
            root.appendChild(e);
        }
        return XmlForm.toXml(root);
    }
}
