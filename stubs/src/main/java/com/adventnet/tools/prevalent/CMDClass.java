/*
 * Stand-in for the host's licence command helper (com.adventnet.tools.prevalent.CMDClass): the
 * users a licence file names, read from its <Properties Name="UserName" Value="..."/> entries;
 * none when the file is not such XML.
 */
package com.adventnet.tools.prevalent;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CMDClass
{
    public Vector getUserList(String licenceFile)
    {
        Vector users = new Vector();
        try
        {
            NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(licenceFile))
                .getElementsByTagName("Properties");
            for (int i = 0; i < l.getLength(); i++)
            {
                Element e = (Element) l.item(i);
                if ("UserName".equals(e.getAttribute("Name")))
                {
                    users.add(e.getAttribute("Value"));
                }
            }
        }
        catch (Exception e)
        {
            System.err.println("Cannot read the users of " + licenceFile + ": " + e);
        }
        return users;
    }
}
