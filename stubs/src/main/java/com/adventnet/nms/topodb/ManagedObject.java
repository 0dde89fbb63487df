/*
 * Stand-in for the host platform's topology object root (com.adventnet.nms.topodb.ManagedObject):
 * a named object with display name, type, status, class name, owner, poll settings and user
 * properties. getProperties()/setProperties(Properties) carry every field as text; a subclass
 * adds its own keys to getProperties() and takes them out of the map in setProperties() before
 * it hands the rest up. Keys no class knows are kept as user properties.
 */
package com.adventnet.nms.topodb;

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
    private String ownerName;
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

    public void setManaged(boolean managed)
    {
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
        put(p, "name", name);
        put(p, "displayName", getDisplayName());
        put(p, "type", type);
        p.setProperty("status", String.valueOf(status));
        put(p, "classname", classname);
        put(p, "ownerName", ownerName);
        p.setProperty("managed", String.valueOf(managed));
        put(p, "tester", tester);
        put(p, "uClass", uClass);
        put(p, "parentKey", parentKey);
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
        if ((v = take(p, "name")) != null)
        {
            name = v;
        }
        if ((v = take(p, "displayName")) != null)
        {
            displayName = v;
        }
        if ((v = take(p, "type")) != null)
        {
            type = v;
        }
        if ((v = take(p, "status")) != null)
        {
            status = toInt(v, status);
        }
        if ((v = take(p, "classname")) != null)
        {
            classname = v;
        }
        if ((v = take(p, "ownerName")) != null)
        {
            ownerName = v;
        }
        if ((v = take(p, "managed")) != null)
        {
            managed = toBoolean(v);
        }
        if ((v = take(p, "tester")) != null)
        {
            tester = v;
        }
        if ((v = take(p, "uClass")) != null)
        {
            uClass = v;
        }
        if ((v = take(p, "parentKey")) != null)
        {
            parentKey = v;
        }
        if ((v = take(p, "childrenKeys")) != null)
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
        if ((v = take(p, "statusPollEnabled")) != null)
        {
            statusPollEnabled = toBoolean(v);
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

    /** Puts a value that is not null. */
    protected static void put(Properties p, String key, Object value)
    {
        if (value != null)
        {
            p.put(key, value.toString());
        }
    }

    /** Removes a key from the map and gives its value as text (null when absent). */
    protected static String take(Properties p, String key)
    {
        Object v = p.remove(key);
        return v == null ? null : v.toString();
    }

    protected static boolean toBoolean(String v)
    {
        return "true".equalsIgnoreCase(v.trim());
    }

    protected static int toInt(String v, int otherwise)
    {
        try
        {
            return Integer.parseInt(v.trim());
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }
}
