/*
 * Stand-in for the host platform's device categories: which categories discovery adds, kept in
 * conf/CategoryInfo.xml of the product home (<CATEGORIES><CATEGORY name= enabled=/>...); without
 * that file every category the host knows is enabled.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.management.config.xml.XmlForm;
import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CategoryInfoParser
{
    private static final String[] KNOWN = {"AccessPoint", "MobileUnit", "Gateway", "Sensor", "AAAServer", "Router",
        "Switch", "Firewall", "Server", "Desktop", "Printer"};
    private static CategoryInfoParser instance;

    private final Map<String, Properties> categories = new LinkedHashMap<String, Properties>();

    public static synchronized CategoryInfoParser getInstance()
    {
        if (instance == null)
        {
            instance = new CategoryInfoParser();
        }
        return instance;
    }

    private static File file()
    {
        return new File(HostServer.home(), "conf" + File.separator + "CategoryInfo.xml");
    }

    private CategoryInfoParser()
    {
        for (String c : KNOWN)
        {
            set(c, "true");
        }
        if (file().exists())
        {
            try
            {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file()).getDocumentElement();
                for (Element c : XmlForm.children(root, "CATEGORY"))
                {
                    set(c.getAttribute("name"), c.getAttribute("enabled"));
                }
            }
            catch (Exception e)
            {
                HostServer.log("categories: " + file() + " not read: " + e);
            }
        }
    }

    private void set(String category, String enabled)
    {
        Properties p = new Properties();
        p.setProperty("name", category);
        p.setProperty("enabled", String.valueOf(Boolean.valueOf(enabled.trim())));
        categories.put(category, p);
    }

    /** category -> Properties{name, enabled}. */
    public synchronized Hashtable getAllCategoryInfo()
    {
        Hashtable h = new Hashtable();
        for (Map.Entry<String, Properties> e : categories.entrySet())
        {
            h.put(e.getKey(), e.getValue().clone());
        }
        return h;
    }

    /** The category's Properties{name, enabled}; null for an unknown one. */
    public synchronized Properties getSingleCategoryInfo(String category)
    {
        Properties p = categories.get(category);
        return p == null ? null : (Properties) p.clone();
    }

    public synchronized ArrayList getEnabledCategories()
    {
        ArrayList l = new ArrayList();
        for (Map.Entry<String, Properties> e : categories.entrySet())
        {
            if ("true".equals(e.getValue().getProperty("enabled")))
            {
                l.add(e.getKey());
            }
        }
        return l;
    }

    /** Sets categories enabled or not from category -> "true"/"false". */
    public synchronized void setAllCategoryInfo(Properties enabled)
    {
        for (Enumeration e = enabled.propertyNames(); e.hasMoreElements();)
        {
            String c = (String) e.nextElement();
            set(c, enabled.getProperty(c));
        }
    }

    /** Writes the categories, with those given (category -> "true"/"false") changed, to the file. */
    public synchronized void XmlWrite(Properties enabled) throws Exception
    {
        Map<String, String> all = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Properties> e : categories.entrySet())
        {
            all.put(e.getKey(), e.getValue().getProperty("enabled"));
        }
        for (Enumeration e = enabled.propertyNames(); e.hasMoreElements();)
        {
            String c = (String) e.nextElement();
            all.put(c, enabled.getProperty(c));
        }
        Document d = XmlForm.newDocument();
        Element root = d.createElement("CATEGORIES");
        for (Map.Entry<String, String> e : all.entrySet())
        {
            Element c = d.createElement("CATEGORY");
            c.setAttribute("name", e.getKey());
            c.setAttribute("enabled", e.getValue());
            root.appendChild(c);
        }
        try (OutputStream out = new FileOutputStream(file()))
        {
            out.write(XmlForm.toXml(root).getBytes("UTF-8"));
        }
    }
}
