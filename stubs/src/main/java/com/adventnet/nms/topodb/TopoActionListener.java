/*
 * Stand-in for the host platform's topology listener (com.adventnet.nms.topodb.TopoActionListener):
 * told of every object added, changed or deleted in the topology store.
 */
package com.adventnet.nms.topodb;

public interface TopoActionListener
{
    void update(TopoNotificationEvent event);
}
