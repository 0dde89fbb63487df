/*
 * Stand-in for the host platform's poll observer (registration kind "pollobserver", or
 * PollAPI.register): told when polled data or polling objects are added, changed or deleted
 * (PollAPI.ADDED, MODIFIED, DELETED) and of the polled data each poll collected.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.util.XMLNode;

import java.util.Vector;

public interface PollUnitObserver
{
    void update(int type, PolledData pd);

    void update(int type, PollingObject po);

    void update(Vector collected);

    void update(XMLNode node);
}
