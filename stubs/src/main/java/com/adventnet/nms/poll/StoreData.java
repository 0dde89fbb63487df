/*
 * Stand-in for the host platform's data store: keeping a CollectedInfo writes each value into
 * the day's table STATSDATA<month>_<day>_<year> (POLLID, TTIME, INSTANCE, VAL) and updates the
 * last value and time of its polled data.
 */
package com.adventnet.nms.poll;

public class StoreData
{
    public StoreData(CollectedInfo info)
    {
        PollAPI.getInstance().store(info);
    }
}
