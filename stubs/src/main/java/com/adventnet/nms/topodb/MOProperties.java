/*
 * Helpers of the topology object stand-ins (not a host class): their fields to and from the text
 * of properties.
 */
package com.adventnet.nms.topodb;

import java.util.Properties;

public final class MOProperties
{
    private MOProperties()
    {
    }

    /** Puts a value that is not null. */
    public static void put(Properties p, String key, Object value)
    {
        if (value != null)
        {
            p.put(key, value.toString());
        }
    }

    /** Removes a key from the map and gives its value as text (null when absent). */
    public static String take(Properties p, String key)
    {
        Object v = p.remove(key);
        return v == null ? null : v.toString();
    }

    public static boolean toBoolean(String v)
    {
        return "true".equalsIgnoreCase(v.trim());
    }

    public static int toInt(String v, int otherwise)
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
