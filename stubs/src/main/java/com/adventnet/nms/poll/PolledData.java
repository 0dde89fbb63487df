/*
 * Stand-in for the host platform's polled data: one thing to collect (name, agent, OID, protocol,
 * period in seconds, active flag, owning object) and what it last collected. PollAPI keeps them in
 * table PolledData (user properties in POLLUSERPROPS) and polls each active one on its period.
 * An OID without a leading dot is under mib-2 (.1.3.6.1.2.1); "oid/$DELTA_TIME" collects the
 * rate of a counter per second.
 */
package com.adventnet.nms.poll;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class PolledData implements Serializable
{
    private long id;
    private String name;
    private String agent;
    private String oid;
    private String parentObj;
    private String dnsName;
    private int period = 300;
    private boolean active = true;
    private String protocol = "SNMP";
    private String community = "public";
    private int port = 161;
    private String ownerName;
    private String policyName;
    private String webNMS;
    private boolean multiple;
    private long lastCounterValue = -1;
    private long lastTimeValue = -1;
    private long timeVal;
    private Properties userProps = new Properties();

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAgent()
    {
        return agent;
    }

    public void setAgent(String agent)
    {
        this.agent = agent;
    }

    public String getOid()
    {
        return oid;
    }

    public void setOid(String oid)
    {
        this.oid = oid;
    }

    /** The managed object this data is collected for. */
    public String getParentObj()
    {
        return parentObj;
    }

    public void setParentObj(String parentObj)
    {
        this.parentObj = parentObj;
    }

    /** The address to poll; when empty the agent's own is taken. */
    public String getDnsName()
    {
        return dnsName;
    }

    public void setDnsName(String dnsName)
    {
        this.dnsName = dnsName;
    }

    /** Seconds between two polls. */
    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    public boolean getActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getPolicyName()
    {
        return policyName;
    }

    public void setPolicyName(String policyName)
    {
        this.policyName = policyName;
    }

    /** Where a protocol provider finds how to collect this data (for HTTP polls: the model's conf file). */
    public String getWebNMS()
    {
        return webNMS;
    }

    public void setWebNMS(String webNMS)
    {
        this.webNMS = webNMS;
    }

    /** True when the OID is a column: one value per instance. */
    public boolean getIsMultiplePolledData()
    {
        return multiple;
    }

    public void setIsMultiplePolledData(boolean multiple)
    {
        this.multiple = multiple;
    }

    public long getLastCounterValue()
    {
        return lastCounterValue;
    }

    public void setLastCounterValue(long lastCounterValue)
    {
        this.lastCounterValue = lastCounterValue;
    }

    /** When it was last collected (ms), -1 before the first time. */
    public long getLastTimeValue()
    {
        return lastTimeValue;
    }

    public void setLastTimeValue(long lastTimeValue)
    {
        this.lastTimeValue = lastTimeValue;
    }

    /** When it is collected next (ms). */
    public long getTimeVal()
    {
        return timeVal;
    }

    public void setTimeVal(long timeVal)
    {
        this.timeVal = timeVal;
    }

    /** name, agent and OID joined by tabs. */
    public String getKey()
    {
        return key(name, agent, oid);
    }

    static String key(String name, String agent, String oid)
    {
        return name + "\t" + agent + "\t" + oid;
    }

    public String getUserProperty(String key)
    {
        return userProps.getProperty(key);
    }

    public void setUserProperty(String key, String value)
    {
        if (value == null)
        {
            userProps.remove(key);
        }
        else
        {
            userProps.setProperty(key, value);
        }
    }

    Properties getUserProperties()
    {
        return (Properties) userProps.clone();
    }

    /** The fields under their names, and the user properties. */
    public Properties getProperties()
    {
        Properties p = getUserProperties();
        p.setProperty("id", String.valueOf(id));
        put(p, "name", name);
        put(p, "agent", agent);
        put(p, "oid", oid);
        put(p, "parentObj", parentObj);
        put(p, "dnsName", dnsName);
        p.setProperty("period", String.valueOf(period));
        p.setProperty("active", String.valueOf(active));
        put(p, "protocol", protocol);
        put(p, "community", community);
        p.setProperty("port", String.valueOf(port));
        put(p, "ownerName", ownerName);
        put(p, "policyName", policyName);
        put(p, "webNMS", webNMS);
        p.setProperty("isMultiplePolledData", String.valueOf(multiple));
        p.setProperty("lastCounterValue", String.valueOf(lastCounterValue));
        p.setProperty("lastTimeValue", String.valueOf(lastTimeValue));
        return p;
    }

    /** Fields are set from the keys of their names; every other key becomes a user property. */
    public void setProperties(Properties p)
    {
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
        {
            String k = (String) e.nextElement();
            String v = p.getProperty(k);
            if (k.equals("id"))
            {
                id = Long.parseLong(v.trim());
            }
            else if (k.equals("name"))
            {
                name = v;
            }
            else if (k.equals("agent"))
            {
                agent = v;
            }
            else if (k.equals("oid"))
            {
                oid = v;
            }
            else if (k.equals("parentObj"))
            {
                parentObj = v;
            }
            else if (k.equals("dnsName"))
            {
                dnsName = v;
            }
            else if (k.equals("period"))
            {
                period = Integer.parseInt(v.trim());
            }
            else if (k.equals("active"))
            {
                active = Boolean.valueOf(v.trim()).booleanValue();
            }
            else if (k.equals("protocol"))
            {
                protocol = v;
            }
            else if (k.equals("community"))
            {
                community = v;
            }
            else if (k.equals("port"))
            {
                port = Integer.parseInt(v.trim());
            }
            else if (k.equals("ownerName"))
            {
                ownerName = v;
            }
            else if (k.equals("policyName"))
            {
                policyName = v;
            }
            else if (k.equals("webNMS"))
            {
                webNMS = v;
            }
            else if (k.equals("isMultiplePolledData"))
            {
                multiple = Boolean.valueOf(v.trim()).booleanValue();
            }
            else if (k.equals("lastCounterValue"))
            {
                lastCounterValue = Long.parseLong(v.trim());
            }
            else if (k.equals("lastTimeValue"))
            {
                lastTimeValue = Long.parseLong(v.trim());
            }
            else
            {
                userProps.setProperty(k, v);
            }
        }
    }

    private static void put(Properties p, String key, String value)
    {
        if (value != null)
        {
            p.setProperty(key, value);
        }
    }

    public String toString()
    {
        return getKey().replace('\t', '|');
    }
}
