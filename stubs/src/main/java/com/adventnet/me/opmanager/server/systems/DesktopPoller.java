/*
 * Stand-in for the host platform's default device poller (the base of the product's gateway
 * poller): a device that answers is up, one that does not is down; the status poll's value is
 * 1 or 0.
 */
package com.adventnet.me.opmanager.server.systems;

import com.adventnet.me.opmanager.server.poll.CategoryPoller;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;

import java.util.Vector;

public class DesktopPoller implements CategoryPoller
{
    /** The polled data given values. */
    public Vector poll(OpManagerObject device, PolledData statusPoll, CollectedInfo info, MultiplePolledData devicePolls)
    {
        info.setValue(statusPoll, 1, "-1");
        Vector v = new Vector();
        v.add(statusPoll);
        return v;
    }

    public void handleDeviceFail(OpManagerObject device, PolledData statusPoll, CollectedInfo info,
        MultiplePolledData devicePolls)
    {
        info.setValue(statusPoll, 0, "-1");
    }
}
