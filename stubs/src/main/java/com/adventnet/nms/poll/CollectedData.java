/*
 * Stand-in for the host platform's collected data: a series of times and values read back
 * from the stored polls; made of a Vector holding long[] times and long[] values.
 */
package com.adventnet.nms.poll;

import java.util.Vector;

public class CollectedData
{
    private final Long[] times;
    private final Long[] values;

    public CollectedData(Vector timesAndValues)
    {
        long[] t = timesAndValues == null ? new long[0] : (long[]) timesAndValues.elementAt(0);
        long[] v = timesAndValues == null ? new long[0] : (long[]) timesAndValues.elementAt(1);
        times = new Long[t.length];
        values = new Long[v.length];
        for (int i = 0; i < t.length; i++)
        {
            times[i] = t[i];
        }
        for (int i = 0; i < v.length; i++)
        {
            values[i] = v[i];
        }
    }

    public Long[] getTimes()
    {
        return times;
    }

    public Long[] getValues()
    {
        return values;
    }
}
