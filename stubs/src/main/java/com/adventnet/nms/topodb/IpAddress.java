/*
 * Stand-in for the host platform's interface object (com.adventnet.nms.topodb.IpAddress): one
 * IP address of a node (parentNode) in a network (parentNet).
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

public class IpAddress extends TopoObject
{
    private static final long serialVersionUID = 1L;

    private String parentNode;
    private String parentNet;

    public IpAddress()
    {
        setIsInterface(true);
        setType("Interface");
    }

    public String getParentNode()
    {
        return parentNode;
    }

    public void setParentNode(String parentNode)
    {
        this.parentNode = parentNode;
    }

    public String getParentNet()
    {
        return parentNet;
    }

    public void setParentNet(String parentNet)
    {
        this.parentNet = parentNet;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        MOProperties.put(p, "parentNode", parentNode);
        MOProperties.put(p, "parentNet", parentNet);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "parentNode")) != null)
        {
            parentNode = v;
        }
        if ((v = MOProperties.take(p, "parentNet")) != null)
        {
            parentNet = v;
        }
        super.setProperties(p);
    }
}
