/*
 * Stand-in for the host platform's config attribute: one thing a config task sets or reads on a
 * device, as properties (identifier: the OID or command; label; value; type: the SNMP type code;
 * valueList ...). A table attribute (SNMP tableOID) holds its rows' cells as attributes.
 */
package com.adventnet.management.config.xml;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class Attribute
{
    protected Properties props = new Properties();
    private List<Attribute> rows = new ArrayList<Attribute>();

    public String getAttribute(String key)
    {
        return props.getProperty(key);
    }

    public void setAttribute(String key, String value)
    {
        if (value == null)
        {
            props.remove(key);
        }
        else
        {
            props.setProperty(key, value);
        }
    }

    public String getIdentifier()
    {
        return getAttribute("identifier");
    }

    /** A copy of the properties. */
    public Properties getProperties()
    {
        return (Properties) props.clone();
    }

    /** Sets the given properties, keeping the others. */
    public void setProperties(Properties p)
    {
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
        {
            String k = (String) e.nextElement();
            setAttribute(k, p.getProperty(k));
        }
    }

    /** The cells of a table attribute, in order. */
    public List<Attribute> rows()
    {
        return rows;
    }

    public String toString()
    {
        return "Attribute" + props;
    }
}
