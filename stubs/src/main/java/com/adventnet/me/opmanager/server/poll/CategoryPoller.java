/*
 * Stand-in for the host platform's category poller hook (registration kind "statuspoller",
 * argument the category): the status poll of a device of that category. The host calls poll
 * when the device answers a ping, handleDeviceFail when it does not; the values set in the
 * CollectedInfo are kept.
 */
package com.adventnet.me.opmanager.server.poll;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;

import java.util.Vector;

public interface CategoryPoller
{
    Vector poll(OpManagerObject device, PolledData statusPoll, CollectedInfo info, MultiplePolledData devicePolls);

    void handleDeviceFail(OpManagerObject device, PolledData statusPoll, CollectedInfo info, MultiplePolledData devicePolls);
}
