/*
 * Stand-in for the host platform's SNMP interface (com.adventnet.nms.topodb.SnmpInterface): an
 * IpAddress known through SNMP, with its ifIndex, ifDescr and physical address.
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

/**
 * Keeps an SNMP interface's ifIndex, ifDescr and physical address as plain fields, adds them to
 * the IpAddress properties in getProperties, and reads each one back in setProperties before
 * handing the properties on to IpAddress.
 */
public class SnmpInterface extends IpAddress
{
    private static final long serialVersionUID = 1L;

    private int ifIndex;
    private String ifDescr;
    private String physAddr;

    public SnmpInterface()
    {
        setIsSNMP(true);
    }

    public int getIfIndex()
    {
        return ifIndex;
    }

    public void setIfIndex(int ifIndex)
    {
        this.ifIndex = ifIndex;
    }

    public String getIfDescr()
    {
        return ifDescr;
    }

    public void setIfDescr(String ifDescr)
    {
        this.ifDescr = ifDescr;
    }

    public String getPhysAddr()
    {
        return physAddr;
    }

    public void setPhysAddr(String physAddr)
    {
        this.physAddr = physAddr;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        p.setProperty("ifIndex", String.valueOf(ifIndex));
        MOProperties.put(p, "ifDescr", ifDescr);
        MOProperties.put(p, "physAddr", physAddr);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "ifIndex")) != null)
        {
            ifIndex = MOProperties.toInt(v, ifIndex);
        }
        if ((v = MOProperties.take(p, "ifDescr")) != null)
        {
            ifDescr = v;
        }
        if ((v = MOProperties.take(p, "physAddr")) != null)
        {
            physAddr = v;
        }
        super.setProperties(p);
    }
}
