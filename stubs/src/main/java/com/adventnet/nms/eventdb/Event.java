/*
 * Stand-in for the host platform's event: one fault report (source, entity, category, severity,
 * text, time) with user properties such as alarmId and alarmType. EventAPI keeps them.
 */
package com.adventnet.nms.eventdb;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class Event implements Serializable
{
    private int id;
    private String source;
    private String entity;
    private String category;
    private int severity;
    private String text;
    private long time;
    private String node;
    private String domain;
    private String network;
    private String ownerName;
    private String groupName;
    private String webNMS;
    private transient Object snmpPDU;
    private Properties userProps = new Properties();

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public String getEntity()
    {
        return entity;
    }

    public void setEntity(String entity)
    {
        this.entity = entity;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public int getSeverity()
    {
        return severity;
    }

    public void setSeverity(int severity)
    {
        this.severity = severity;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public String getNode()
    {
        return node;
    }

    public void setNode(String node)
    {
        this.node = node;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getNetwork()
    {
        return network;
    }

    public void setNetwork(String network)
    {
        this.network = network;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getWebNMS()
    {
        return webNMS;
    }

    public void setWebNMS(String webNMS)
    {
        this.webNMS = webNMS;
    }

    /** The trap this event was made of, null when it was not made of a trap. */
    public Object getSnmpPDU()
    {
        return snmpPDU;
    }

    public void setSnmpPDU(Object pdu)
    {
        snmpPDU = pdu;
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

    /** The user properties alone (alarmId, alarmType, displayName ...). */
    public Properties getUserProperties()
    {
        return (Properties) userProps.clone();
    }

    /** The event's fields under their names, and its user properties. */
    public Properties getProperties()
    {
        Properties p = getUserProperties();
        put(p, "id", String.valueOf(id));
        put(p, "source", source);
        put(p, "entity", entity);
        put(p, "category", category);
        put(p, "severity", String.valueOf(severity));
        put(p, "text", text);
        put(p, "time", String.valueOf(time));
        put(p, "node", node);
        put(p, "domain", domain);
        put(p, "network", network);
        put(p, "ownerName", ownerName);
        put(p, "groupName", groupName);
        put(p, "webNMS", webNMS);
        return p;
    }

    /** Fields are set from the keys of their names; every other key becomes a user property. */
    public void setProperties(Properties p)
    {
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            String value = p.getProperty(key);
            if (key.equals("id"))
            {
                id = Integer.parseInt(value.trim());
            }
            else if (key.equals("source"))
            {
                source = value;
            }
            else if (key.equals("entity"))
            {
                entity = value;
            }
            else if (key.equals("category"))
            {
                category = value;
            }
            else if (key.equals("severity"))
            {
                severity = Integer.parseInt(value.trim());
            }
            else if (key.equals("text"))
            {
                text = value;
            }
            else if (key.equals("time"))
            {
                time = Long.parseLong(value.trim());
            }
            else if (key.equals("node"))
            {
                node = value;
            }
            else if (key.equals("domain"))
            {
                domain = value;
            }
            else if (key.equals("network"))
            {
                network = value;
            }
            else if (key.equals("ownerName"))
            {
                ownerName = value;
            }
            else if (key.equals("groupName"))
            {
                groupName = value;
            }
            else if (key.equals("webNMS"))
            {
                webNMS = value;
            }
            else
            {
                userProps.setProperty(key, value);
            }
        }
    }

    static void put(Properties p, String key, String value)
    {
        if (value != null)
        {
            p.setProperty(key, value);
        }
    }

    public String toString()
    {
        return "Event[" + entity + ", " + source + ", severity " + severity + ": " + text + "]";
    }
}
