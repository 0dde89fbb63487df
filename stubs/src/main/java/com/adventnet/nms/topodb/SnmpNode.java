/*
 * Stand-in for the host platform's SNMP node (com.adventnet.nms.topodb.SnmpNode): a Node that
 * answers SNMP, with its system OID, description and name.
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

/**
 * Holds an SNMP node's system OID, description and name as plain fields, adds them to the Node
 * properties in getProperties, and reads them back in setProperties before the Node's own
 * handling.
 */
public class SnmpNode extends Node
{
    private static final long serialVersionUID = 1L;

    private String sysOID;
    private String sysDescr;
    private String sysName;

    public SnmpNode()
    {
        setIsSNMP(true);
        setType("SnmpNode");
    }

    public String getSysOID()
    {
        return sysOID;
    }

    public void setSysOID(String sysOID)
    {
        this.sysOID = sysOID;
    }

    public String getSysDescr()
    {
        return sysDescr;
    }

    public void setSysDescr(String sysDescr)
    {
        this.sysDescr = sysDescr;
    }

    public String getSysName()
    {
        return sysName;
    }

    public void setSysName(String sysName)
    {
        this.sysName = sysName;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        MOProperties.put(p, "sysOID", sysOID);
        MOProperties.put(p, "sysDescr", sysDescr);
        MOProperties.put(p, "sysName", sysName);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "sysOID")) != null)
        {
            sysOID = v;
        }
        if ((v = MOProperties.take(p, "sysDescr")) != null)
        {
            sysDescr = v;
        }
        if ((v = MOProperties.take(p, "sysName")) != null)
        {
            sysName = v;
        }
        super.setProperties(p);
    }
}
