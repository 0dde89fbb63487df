/*
 * Stand-in for the host platform's container symbol (com.adventnet.nms.mapdb.MapContainer): a map
 * symbol that opens another map (subviewName).
 */
package com.adventnet.nms.mapdb;

import java.util.Properties;

public class MapContainer extends MapSymbol
{
    private static final long serialVersionUID = 1L;

    public MapContainer(Properties properties)
    {
        super(properties);
    }
}
