/*
 * Stand-in for the host platform's alert (alarm): the standing state of one entity, made of its
 * events by the event-to-alert correlator; severity, previous severity, message, times, owner,
 * acknowledgement (who) and user properties. AlertAPI keeps them in table Alert.
 */
package com.adventnet.nms.alertdb;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class Alert implements Serializable
{
    private int id;
    private String entity;
    private String source;
    private String category;
    private int severity;
    private int previousSeverity;
    private String message;
    private String ownerName;
    private String groupName;
    private String who;
    private String notes;
    private long createTime;
    private long modTime;
    private String webNMS;
    private Properties userProps = new Properties();

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getEntity()
    {
        return entity;
    }

    public void setEntity(String entity)
    {
        this.entity = entity;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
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

    public int getPreviousSeverity()
    {
        return previousSeverity;
    }

    public void setPreviousSeverity(int previousSeverity)
    {
        this.previousSeverity = previousSeverity;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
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

    public String getWho()
    {
        return who;
    }

    public void setWho(String who)
    {
        this.who = who;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public long getModTime()
    {
        return modTime;
    }

    public void setModTime(long modTime)
    {
        this.modTime = modTime;
    }

    public String getWebNMS()
    {
        return webNMS;
    }

    public void setWebNMS(String webNMS)
    {
        this.webNMS = webNMS;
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

    /** The user properties alone (ALARMCODE, alarmId, alarmType ...). */
    public Properties getUserProperties()
    {
        return (Properties) userProps.clone();
    }

    /** The alert's fields under their names, and its user properties. */
    public Properties getProperties()
    {
        Properties p = getUserProperties();
        put(p, "id", String.valueOf(id));
        put(p, "entity", entity);
        put(p, "source", source);
        put(p, "category", category);
        put(p, "severity", String.valueOf(severity));
        put(p, "previousSeverity", String.valueOf(previousSeverity));
        put(p, "message", message);
        put(p, "ownerName", ownerName);
        put(p, "groupName", groupName);
        put(p, "who", who);
        put(p, "notes", notes);
        put(p, "createTime", String.valueOf(createTime));
        put(p, "modTime", String.valueOf(modTime));
        put(p, "webNMS", webNMS);
        return p;
    }

    /** Fields are set from the keys of their names; every other key becomes a user property. */
    public void setProperties(Properties p)
    {
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            String v = p.getProperty(key);
            if (key.equals("id"))
            {
                id = Integer.parseInt(v.trim());
            }
            else if (key.equals("entity"))
            {
                entity = v;
            }
            else if (key.equals("source"))
            {
                source = v;
            }
            else if (key.equals("category"))
            {
                category = v;
            }
            else if (key.equals("severity"))
            {
                severity = Integer.parseInt(v.trim());
            }
            else if (key.equals("previousSeverity"))
            {
                previousSeverity = Integer.parseInt(v.trim());
            }
            else if (key.equals("message"))
            {
                message = v;
            }
            else if (key.equals("ownerName"))
            {
                ownerName = v;
            }
            else if (key.equals("groupName"))
            {
                groupName = v;
            }
            else if (key.equals("who"))
            {
                who = v;
            }
            else if (key.equals("notes"))
            {
                notes = v;
            }
            else if (key.equals("createTime"))
            {
                createTime = Long.parseLong(v.trim());
            }
            else if (key.equals("modTime"))
            {
                modTime = Long.parseLong(v.trim());
            }
            else if (key.equals("webNMS"))
            {
                webNMS = v;
            }
            else
            {
                userProps.setProperty(key, v);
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
        return "Alert[" + entity + ", " + source + ", severity " + severity + ": " + message + "]";
    }
}
