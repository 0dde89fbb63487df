/*
 * Stand-in for the host platform's network topology object (com.adventnet.nms.topodb.TopoObject):
 * a ManagedObject with an IP address, netmask, SNMP settings and node/network flags.
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

/**
 * Holds a network object's address, netmask, SNMP settings and kind flags, writing them into the
 * Properties map from ManagedObject and reading back only the keys present before handing the map
 * to ManagedObject.
 */
public class TopoObject extends ManagedObject
{
    private static final long serialVersionUID = 1L;

    private String ipAddress = "0.0.0.0";
    private String netmask;
    private String community = "public";
    private String writeCommunity = "private";
    private int snmpport = 161;
    private boolean isSNMP;
    private boolean isNode;
    private boolean isNetwork;
    private boolean isInterface;
    private boolean isRouter;
    private String webNMS;

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getNetmask()
    {
        return netmask;
    }

    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public String getWriteCommunity()
    {
        return writeCommunity;
    }

    public void setWriteCommunity(String writeCommunity)
    {
        this.writeCommunity = writeCommunity;
    }

    public int getSnmpport()
    {
        return snmpport;
    }

    public void setSnmpport(int snmpport)
    {
        this.snmpport = snmpport;
    }

    public boolean getIsSNMP()
    {
        return isSNMP;
    }

    public void setIsSNMP(boolean isSNMP)
    {
        this.isSNMP = isSNMP;
    }

    public boolean getIsNode()
    {
        return isNode;
    }

    public void setIsNode(boolean isNode)
    {
        this.isNode = isNode;
    }

    public boolean getIsNetwork()
    {
        return isNetwork;
    }

    public void setIsNetwork(boolean isNetwork)
    {
        this.isNetwork = isNetwork;
    }

    public boolean getIsInterface()
    {
        return isInterface;
    }

    public void setIsInterface(boolean isInterface)
    {
        this.isInterface = isInterface;
    }

    public boolean getIsRouter()
    {
        return isRouter;
    }

    public void setIsRouter(boolean isRouter)
    {
        this.isRouter = isRouter;
    }

    /** How the web side of the device is reached ("SNMPorHTTP" ...), null when not known. */
    public String getWebNMS()
    {
        return webNMS;
    }

    public void setWebNMS(String webNMS)
    {
        this.webNMS = webNMS;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        MOProperties.put(p, "ipAddress", ipAddress);
        MOProperties.put(p, "netmask", netmask);
        MOProperties.put(p, "community", community);
        MOProperties.put(p, "writeCommunity", writeCommunity);
        p.setProperty("snmpport", String.valueOf(snmpport));
        p.setProperty("isSNMP", String.valueOf(isSNMP));
        p.setProperty("isNode", String.valueOf(isNode));
        p.setProperty("isNetwork", String.valueOf(isNetwork));
        p.setProperty("isInterface", String.valueOf(isInterface));
        p.setProperty("isRouter", String.valueOf(isRouter));
        MOProperties.put(p, "webNMS", webNMS);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "ipAddress")) != null)
        {
            ipAddress = v;
        }
        if ((v = MOProperties.take(p, "netmask")) != null)
        {
            netmask = v;
        }
        if ((v = MOProperties.take(p, "community")) != null)
        {
            community = v;
        }
        if ((v = MOProperties.take(p, "writeCommunity")) != null)
        {
            writeCommunity = v;
        }
        if ((v = MOProperties.take(p, "snmpport")) != null)
        {
            snmpport = MOProperties.toInt(v, snmpport);
        }
        if ((v = MOProperties.take(p, "isSNMP")) != null)
        {
            isSNMP = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "isNode")) != null)
        {
            isNode = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "isNetwork")) != null)
        {
            isNetwork = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "isInterface")) != null)
        {
            isInterface = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "isRouter")) != null)
        {
            isRouter = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "webNMS")) != null)
        {
            webNMS = v;
        }
        super.setProperties(p);
    }
}
