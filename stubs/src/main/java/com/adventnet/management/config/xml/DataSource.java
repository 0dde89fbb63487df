/*
 * Stand-in for the host platform's parsed data source: the values of a template task, read from
 * <DataSource name description tasks><UserInput name label value/>...</DataSource>.
 */
package com.adventnet.management.config.xml;

import java.util.List;

import org.w3c.dom.Element;

public class DataSource
{
    private final String name;
    private final UserInput[] inputs;

    public DataSource(String xml)
    {
        Element root = XmlForm.parse(xml);
        name = root.getAttribute("name");
        List<Element> l = XmlForm.children(root, "UserInput");
        inputs = new UserInput[l.size()];
        for (int i = 0; i < inputs.length; i++)
        {
            Element e = l.get(i);
            inputs[i] = new UserInput(e.getAttribute("name"), e.getAttribute("label"), e.getAttribute("value"));
        }
    }

    public String getName()
    {
        return name;
    }

    public UserInput[] getUserInputArr()
    {
        return inputs;
    }
}
