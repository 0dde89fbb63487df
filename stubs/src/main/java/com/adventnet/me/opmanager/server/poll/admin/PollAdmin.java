/*
 * Stand-in for the host platform's poll administration: per device category, which types of
 * polls (each a set of protocols) are enabled; kept in conf/PollAdmin.conf of the product home:
 * <POLLADMIN><CATEGORY name=><TYPE name= enable=><PROTOCOL name=/>...</TYPE></CATEGORY></POLLADMIN>.
 * getPollAdminProp gives category -> Properties{name, type -> Properties{type, enable,
 * protocol: Vector}}, null when there is no such file.
 */
package com.adventnet.me.opmanager.server.poll.admin;

import com.adventnet.management.config.xml.XmlForm;
import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PollAdmin
{
    private static File file()
    {
        return new File(HostServer.home(), "conf" + File.separator + "PollAdmin.conf");
    }

    public static synchronized Properties getPollAdminProp()
    {
        File f = file();
        if (!f.exists())
        {
            return null;
        }
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
            Properties all = new Properties();
            for (Element c : XmlForm.children(root, "CATEGORY"))
            {
                Properties cat = new Properties();
                cat.setProperty("name", c.getAttribute("name"));
                for (Element t : XmlForm.children(c, "TYPE"))
                {
                    Properties type = new Properties();
                    type.setProperty("type", t.getAttribute("name"));
                    type.setProperty("enable", t.getAttribute("enable").length() > 0 ? t.getAttribute("enable") : "true");
                    Vector protocols = new Vector();
                    for (Element p : XmlForm.children(t, "PROTOCOL"))
                    {
                        protocols.add(p.getAttribute("name"));
                    }
                    type.put("protocol", protocols);
                    cat.put(t.getAttribute("name"), type);
                }
                all.put(c.getAttribute("name"), cat);
            }
            return all;
        }
        catch (Exception e)
        {
            HostServer.log("PollAdmin: " + f + " not read: " + e);
            return null;
        }
    }

    /** Keeps the types given (category -> Properties{type -> Properties}) enabled and every other type disabled. */
    public static synchronized void updatePollAdmin(Properties enabled) throws Exception
    {
        Properties all = getPollAdminProp();
        if (all == null)
        {
            all = new Properties();
        }
        for (Object k : enabled.keySet())
        {
            if (!all.containsKey(k) && enabled.get(k) instanceof Properties)
            {
                Properties cat = new Properties();
                cat.setProperty("name", (String) k);
                all.put(k, cat);
            }
        }
        Document d = XmlForm.newDocument();
        Element root = d.createElement("POLLADMIN");
        for (Object k : all.keySet())
        {
            Properties cat = (Properties) all.get(k);
            Properties on = enabled.get(k) instanceof Properties ? (Properties) enabled.get(k) : new Properties();
            Element c = d.createElement("CATEGORY");
            c.setAttribute("name", (String) k);
            for (Object t : cat.keySet())
            {
                if (!(cat.get(t) instanceof Properties))
                {
                    continue;
                }
                Element type = d.createElement("TYPE");
                type.setAttribute("name", (String) t);
                type.setAttribute("enable", String.valueOf(on.get(t) instanceof Properties));
                for (Object p : (Vector) ((Properties) cat.get(t)).get("protocol"))
                {
                    Element pe = d.createElement("PROTOCOL");
                    pe.setAttribute("name", (String) p);
                    type.appendChild(pe);
                }
                c.appendChild(type);
            }
            root.appendChild(c);
        }
        try (OutputStream out = new FileOutputStream(file()))
        {
            out.write(XmlForm.toXml(root).getBytes("UTF-8"));
        }
    }
}
