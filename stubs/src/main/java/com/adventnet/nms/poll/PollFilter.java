/*
 * Stand-in for the host platform's poll filter hook (registration kind "pollfilter"): when
 * PollAPI makes the polled data of a managed object, each filter may change, deactivate or drop
 * them and returns those to keep.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

public interface PollFilter
{
    Vector applyPollFilter(ManagedObject mo, Vector polledDatas);
}
