/*
 * Stand-in for the SNMP API's leaf syntax (com.adventnet.snmp.mibs.LeafSyntax): the base type
 * of a MIB object with its enumerated labels.
 */
package com.adventnet.snmp.mibs;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeafSyntax
{
    final String name;
    final Map enums = new LinkedHashMap();

    LeafSyntax(String name)
    {
        this.name = name;
    }

    /** The number of an enumerated label ("up" or "up(1)"), or the number itself; -1 if unknown. */
    public int getInt(String label)
    {
        String key = label.trim();
        int paren = key.indexOf('(');
        if (paren > 0)
        {
            key = key.substring(0, paren);
        }
        Integer value = (Integer) enums.get(key);
        if (value != null)
        {
            return value.intValue();
        }
        try
        {
            return Integer.parseInt(key);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /** The ASN.1 tag of the base type, as SnmpVar.createVariable takes it. */
    public byte getType()
    {
        if (name.equals("INTEGER") || name.equals("Integer32"))
        {
            return 2;
        }
        if (name.equals("OBJECT"))
        {
            return 6;
        }
        if (name.equals("IpAddress"))
        {
            return 64;
        }
        if (name.equals("Counter") || name.equals("Counter32"))
        {
            return 65;
        }
        if (name.equals("Gauge") || name.equals("Gauge32") || name.equals("Unsigned32"))
        {
            return 66;
        }
        if (name.equals("TimeTicks"))
        {
            return 67;
        }
        if (name.equals("Counter64"))
        {
            return 70;
        }
        return 4;
    }

    public String toString()
    {
        return name;
    }
}
