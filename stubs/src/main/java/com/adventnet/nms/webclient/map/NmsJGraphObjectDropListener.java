/*
 * Stand-in for the host platform's map UI (com.adventnet.nms.webclient.map): told when an object
 * (a palette icon's path) is dropped on an NmsJGraph.
 */
package com.adventnet.nms.webclient.map;

import java.awt.Point;

public interface NmsJGraphObjectDropListener
{
    void objectDropped(Object obj, Point dropPoint);
}
