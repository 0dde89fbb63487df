/*
 * Stand-in for the host platform's collected info: the values one poll of an agent gave, per
 * polled data and instance ("-1" for a single value), at one time. StoreData keeps them.
 */
package com.adventnet.nms.poll;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class CollectedInfo
{
    private String agent;
    private long time = System.currentTimeMillis();
    private final Map<PolledData, Map<String, Long>> values = new LinkedHashMap<PolledData, Map<String, Long>>();

    public String getAgent()
    {
        return agent;
    }

    public void setAgent(String agent)
    {
        this.agent = agent;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    /** Adds a polled data whose values are set in its own properties (none here yet). */
    public void addPolledData(PolledData pd)
    {
        if (!values.containsKey(pd))
        {
            values.put(pd, new LinkedHashMap<String, Long>());
        }
    }

    public void setValue(PolledData pd, long value, String instance)
    {
        addPolledData(pd);
        values.get(pd).put(instance == null ? "-1" : instance, value);
    }

    /** The keys of the polled data that have values, null when there are none. */
    public Vector getKeys()
    {
        Vector keys = new Vector();
        for (Map.Entry<PolledData, Map<String, Long>> e : values.entrySet())
        {
            if (!e.getValue().isEmpty())
            {
                keys.add(e.getKey().getKey());
            }
        }
        return keys.isEmpty() ? null : keys;
    }

    public Vector getPolledDatas()
    {
        return new Vector(values.keySet());
    }

    /** The values of one polled data, instance to value. */
    public Hashtable getValues(PolledData pd)
    {
        Map<String, Long> m = values.get(pd);
        return m == null ? new Hashtable() : new Hashtable(m);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(agent + "@" + time + ":");
        for (Map.Entry<PolledData, Map<String, Long>> e : values.entrySet())
        {
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
