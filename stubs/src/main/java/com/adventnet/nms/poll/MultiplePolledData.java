/*
 * Stand-in for the host platform's multiple polled data: a polled data whose OID is a column,
 * collected per instance.
 */
package com.adventnet.nms.poll;

public class MultiplePolledData extends PolledData
{
    public MultiplePolledData()
    {
        setIsMultiplePolledData(true);
    }
}
