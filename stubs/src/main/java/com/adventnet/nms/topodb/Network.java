/*
 * Stand-in for the host platform's network (com.adventnet.nms.topodb.Network): a TopoObject for
 * an IP network (name = network address) with its discovery flag and discovery status
 * (DISCOVERING 2 while its addresses are being discovered, DISCOVERED 3 after).
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

public class Network extends TopoObject
{
    private static final long serialVersionUID = 1L;

    public static final int NOT_DISCOVERED = 1;
    public static final int DISCOVERING = 2;
    public static final int DISCOVERED = 3;

    private boolean discover = true;
    private int discoveryStatus = NOT_DISCOVERED;

    public Network()
    {
        setIsNetwork(true);
        setType("Network");
    }

    public boolean getDiscover()
    {
        return discover;
    }

    public void setDiscover(boolean discover)
    {
        this.discover = discover;
    }

    public int getDiscoveryStatus()
    {
        return discoveryStatus;
    }

    public void setDiscoveryStatus(int discoveryStatus)
    {
        this.discoveryStatus = discoveryStatus;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        p.setProperty("discover", String.valueOf(discover));
        p.setProperty("discoveryStatus", String.valueOf(discoveryStatus));
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "discover")) != null)
        {
            discover = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "discoveryStatus")) != null)
        {
            discoveryStatus = MOProperties.toInt(v, discoveryStatus);
        }
        super.setProperties(p);
    }
}
