/*
 * Stand-in for the host platform's snapshot page description: the charts of a device snapshot,
 * read from conf/SnapShotInfo.xml of the product home: <SNAPSHOTS><SNAPSHOT name=><CHART Name=
 * Title= Type= dataSource=><DATA .../>...</CHART></SNAPSHOT></SNAPSHOTS>. Each chart is a
 * Hashtable of its attributes with "ChartInfo": a Vector of its DATA elements' attributes.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.management.config.xml.XmlForm;
import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class SnapShotInfoParser
{
    private static final SnapShotInfoParser instance = new SnapShotInfoParser();

    public static SnapShotInfoParser getInstance()
    {
        return instance;
    }

    public Vector getSingleSnapShotInfo(String snapshot)
    {
        Vector charts = new Vector();
        File f = new File(HostServer.home(), "conf" + File.separator + "SnapShotInfo.xml");
        if (!f.exists())
        {
            return charts;
        }
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
            for (Element s : XmlForm.children(root, "SNAPSHOT"))
            {
                if (!s.getAttribute("name").equals(snapshot))
                {
                    continue;
                }
                for (Element c : XmlForm.children(s, "CHART"))
                {
                    Hashtable chart = new Hashtable(XmlForm.attributes(c));
                    Vector data = new Vector();
                    for (Element d : XmlForm.children(c, "DATA"))
                    {
                        data.add(XmlForm.attributes(d));
                    }
                    chart.put("ChartInfo", data);
                    charts.add(chart);
                }
            }
        }
        catch (Exception e)
        {
            HostServer.log("snapshots: " + f + " not read: " + e);
        }
        return charts;
    }
}
