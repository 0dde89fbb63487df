/*
 * Stand-in for the host platform's HTTP discovery settings: conf/httpscan.conf of the product
 * home (root attributes STATUS and LINESTOSCAN, <CREDENTIALS><MAPPING username= password=/>,
 * <PORTS><PORT PORTNUM=/>); writing keeps the file's other elements (the product's
 * PATTERN_MATCH entries).
 */
package com.adventnet.me.opmanager.tray;

import com.adventnet.management.config.xml.XmlForm;
import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BaseHttpScanConfReader
{
    private static BaseHttpScanConfReader instance;

    private boolean status;
    private String linesToScan = "25";
    private final List<String> ports = new ArrayList<String>();
    private Vector users = new Vector();
    private Vector passwords = new Vector();

    public static synchronized BaseHttpScanConfReader getInstance()
    {
        if (instance == null)
        {
            instance = new BaseHttpScanConfReader();
        }
        return instance;
    }

    private static File file()
    {
        return new File(HostServer.home(), "conf" + File.separator + "httpscan.conf");
    }

    private BaseHttpScanConfReader()
    {
        if (!file().exists())
        {
            return;
        }
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file()).getDocumentElement();
            status = !"false".equalsIgnoreCase(root.getAttribute("STATUS"));
            if (root.getAttribute("LINESTOSCAN").length() > 0)
            {
                linesToScan = root.getAttribute("LINESTOSCAN");
            }
            for (Element c : XmlForm.children(root, "CREDENTIALS"))
            {
                for (Element m : XmlForm.children(c, "MAPPING"))
                {
                    users.add(m.getAttribute("username"));
                    passwords.add(m.getAttribute("password"));
                }
            }
            for (Element p : XmlForm.children(root, "PORTS"))
            {
                for (Element port : XmlForm.children(p, "PORT"))
                {
                    ports.add(port.getAttribute("PORTNUM"));
                }
            }
        }
        catch (Exception e)
        {
            HostServer.log("HTTP discovery settings: " + file() + " not read: " + e);
        }
    }

    /** Whether HTTP discovery is on. */
    public synchronized boolean getStatus()
    {
        return status;
    }

    public synchronized String getLinetoScan()
    {
        return linesToScan;
    }

    /** The ports, comma-separated. */
    public synchronized String getPort()
    {
        return String.join(",", ports);
    }

    public synchronized Vector getUser()
    {
        return new Vector(users);
    }

    public synchronized Vector getPass()
    {
        return new Vector(passwords);
    }

    public synchronized void setUser(Vector users)
    {
        this.users = new Vector(users);
    }

    public synchronized void setPass(Vector passwords)
    {
        this.passwords = new Vector(passwords);
    }

    /** Writes the ports (comma-separated), lines to scan, status and the credentials set to the file. */
    public synchronized void writeHttpScanFile(String portList, String lines, boolean enabled) throws Exception
    {
        Document d;
        Element root;
        if (file().exists())
        {
            d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file());
            root = d.getDocumentElement();
        }
        else
        {
            d = XmlForm.newDocument();
            root = d.createElement("HTTPSCAN");
            d.appendChild(root);
        }
        for (String tag : new String[] {"CREDENTIALS", "PORTS"})
        {
            for (Element e : XmlForm.children(root, tag))
            {
                root.removeChild(e);
            }
        }
        status = enabled;
        linesToScan = lines;
        ports.clear();
        root.setAttribute("STATUS", String.valueOf(enabled));
        root.setAttribute("LINESTOSCAN", lines);
        Element creds = d.createElement("CREDENTIALS");
        for (int i = 0; i < users.size(); i++)
        {
            Element m = d.createElement("MAPPING");
            m.setAttribute("username", String.valueOf(users.get(i)));
            m.setAttribute("password", i < passwords.size() ? String.valueOf(passwords.get(i)) : "");
            creds.appendChild(m);
        }
        root.insertBefore(creds, root.getFirstChild());
        Element portsElement = d.createElement("PORTS");
        for (String p : portList.split("[,\\s]+"))
        {
            if (p.length() > 0)
            {
                ports.add(p);
                Element pe = d.createElement("PORT");
                pe.setAttribute("PORTNUM", p);
                portsElement.appendChild(pe);
            }
        }
        root.appendChild(portsElement);
        try (OutputStream out = new FileOutputStream(file()))
        {
            out.write(XmlForm.toXml(root).getBytes("UTF-8"));
        }
    }
}
