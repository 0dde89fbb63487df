/*
 * Stand-in for the host platform's topology object root (com.adventnet.nms.topodb.ManagedObject):
 * a named object with display name, type, status (also by name, stringstatus), class name, owner
 * (the text "NULL" while none is set), poll settings and user properties. getProperties()/setProperties(Properties) carry
 * every field as text; a subclass adds its own keys to getProperties() and takes them out of the
 * map in setProperties() before it hands the rest up. Keys no class knows are kept as user
 * properties.
 */
package com.adventnet.nms.topodb;

import com.adventnet.nms.severity.SeverityInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class ManagedObject implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String displayName;
    private String type;
    private int status = 5;
    private String classname;
    private String ownerName = "NULL";
    private boolean managed = true;
    private String tester;
    private String uClass;
    private String parentKey;
    private String[] childrenKeys;
    private boolean statusPollEnabled = true;
    private Properties userProperties = new Properties();

    public ManagedObject()
    {
        classname = getClass().getName();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** The display name; the name while none was set. */
    public String getDisplayName()
    {
        return displayName == null ? name : displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /** The status as a severity (see SeverityInfo; 5 clear). */
    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getClassname()
    {
        return classname;
    }

    public void setClassname(String classname)
    {
        this.classname = classname;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public boolean getManaged()
    {
        return managed;
    }

    public boolean isManaged()
    {
        return managed;
    }

    /** Unmanaged, the object gets the status Unknown (7), which the views of unmanaged objects select; managed again, Clear (5). */
    public void setManaged(boolean managed)
    {
        if (managed != this.managed)
        {
            status = managed ? 5 : 7;
        }
        this.managed = managed;
    }

    public String getTester()
    {
        return tester;
    }

    public void setTester(String tester)
    {
        this.tester = tester;
    }

    public String getUClass()
    {
        return uClass;
    }

    public void setUClass(String uClass)
    {
        this.uClass = uClass;
    }

    public String getParentKey()
    {
        return parentKey;
    }

    public void setParentKey(String parentKey)
    {
        this.parentKey = parentKey;
    }

    public String[] getChildrenKeys()
    {
        return childrenKeys;
    }

    public void setChildrenKeys(String[] childrenKeys)
    {
        this.childrenKeys = childrenKeys;
    }

    public boolean getStatusPollEnabled()
    {
        return statusPollEnabled;
    }

    public void setStatusPollEnabled(boolean statusPollEnabled)
    {
        this.statusPollEnabled = statusPollEnabled;
    }

    public String getUserProperty(String key)
    {
        return userProperties.getProperty(key);
    }

    public void setUserProperty(String key, String value)
    {
        if (value == null)
        {
            userProperties.remove(key);
        }
        else
        {
            userProperties.setProperty(key, value);
        }
    }

    public String removeUserProperty(String key)
    {
        return (String) userProperties.remove(key);
    }

    public Properties getUserProperties()
    {
        return (Properties) userProperties.clone();
    }

    /** Every field as text (null fields left out), with the user properties. */
    public Properties getProperties()
    {
        Properties p = new Properties();
        p.putAll(userProperties);
        MOProperties.put(p, "name", name);
        MOProperties.put(p, "displayName", getDisplayName());
        MOProperties.put(p, "type", type);
        p.setProperty("status", String.valueOf(status));
        MOProperties.put(p, "stringstatus", SeverityInfo.getInstance().getName(status));
        MOProperties.put(p, "classname", classname);
        MOProperties.put(p, "ownerName", ownerName);
        p.setProperty("managed", String.valueOf(managed));
        MOProperties.put(p, "tester", tester);
        MOProperties.put(p, "uClass", uClass);
        MOProperties.put(p, "parentKey", parentKey);
        if (childrenKeys != null)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < childrenKeys.length; i++)
            {
                sb.append(childrenKeys[i]).append(',');
            }
            p.setProperty("childrenKeys", sb.toString());
        }
        p.setProperty("statusPollEnabled", String.valueOf(statusPollEnabled));
        return p;
    }

    /**
     * Sets the fields whose keys the map holds (a missing key keeps the field) and keeps the
     * keys no class took as user properties.
     */
    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "name")) != null)
        {
            name = v;
        }
        if ((v = MOProperties.take(p, "displayName")) != null)
        {
            displayName = v;
        }
        if ((v = MOProperties.take(p, "type")) != null)
        {
            type = v;
        }
        if ((v = MOProperties.take(p, "status")) != null)
        {
            status = MOProperties.toInt(v, status);
        }
        MOProperties.take(p, "stringstatus");
        if ((v = MOProperties.take(p, "classname")) != null)
        {
            classname = v;
        }
        if ((v = MOProperties.take(p, "ownerName")) != null)
        {
            ownerName = v;
        }
        if ((v = MOProperties.take(p, "managed")) != null)
        {
            managed = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "tester")) != null)
        {
            tester = v;
        }
        if ((v = MOProperties.take(p, "uClass")) != null)
        {
            uClass = v;
        }
        if ((v = MOProperties.take(p, "parentKey")) != null)
        {
            parentKey = v;
        }
        if ((v = MOProperties.take(p, "childrenKeys")) != null)
        {
            java.util.Vector keys = new java.util.Vector();
            String[] parts = v.split(",");
            for (int i = 0; i < parts.length; i++)
            {
                if (parts[i].trim().length() > 0 && !keys.contains(parts[i].trim()))
                {
                    keys.add(parts[i].trim());
                }
            }
            childrenKeys = (String[]) keys.toArray(new String[keys.size()]);
        }
        if ((v = MOProperties.take(p, "statusPollEnabled")) != null)
        {
            statusPollEnabled = MOProperties.toBoolean(v);
        }
        for (Enumeration e = p.keys(); e.hasMoreElements();)
        {
            Object k = e.nextElement();
            Object val = p.get(k);
            if (val != null)
            {
                userProperties.put(k.toString(), val.toString());
            }
        }
    }

    public Object clone()
    {
        try
        {
            ManagedObject c = (ManagedObject) super.clone();
            c.userProperties = (Properties) userProperties.clone();
            c.childrenKeys = childrenKeys == null ? null : (String[]) childrenKeys.clone();
            return c;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    public String toString()
    {
        return getName();
    }
}
