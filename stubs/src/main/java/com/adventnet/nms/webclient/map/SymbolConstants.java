/*
 * Stand-in for the host platform's map UI (com.adventnet.nms.webclient.map): the dash patterns of
 * map links, indexed by a link's linkType (0 = solid).
 */
package com.adventnet.nms.webclient.map;

public class SymbolConstants
{
    public static float[][] DASHCONSTANTS = {
        null,
        {5f, 5f},
        {10f, 5f},
        {2f, 4f},
        {10f, 4f, 2f, 4f},
    };
}
