/*
 * Stand-in for the host platform's event filter hook (registration kind "eventfilter"): EventAPI
 * passes every new event and every alert made of one through filter(...); null drops it.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.alertdb.Alert;

public interface FilterClient
{
    void init();

    Event filter(Event event);

    Alert filter(Alert alert);
}
