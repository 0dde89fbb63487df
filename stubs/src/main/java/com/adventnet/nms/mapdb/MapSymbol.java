/*
 * Stand-in for the host platform's map symbol (com.adventnet.nms.mapdb.MapSymbol): one symbol of
 * a map (name, mapName, objName of the object it shows, label, x, y, width, height, iconName ...).
 */
package com.adventnet.nms.mapdb;

import java.io.Serializable;
import java.util.Properties;

public class MapSymbol implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Properties properties;

    public MapSymbol(Properties properties)
    {
        this.properties = (Properties) properties.clone();
    }

    /** A copy of the symbol's properties. */
    public Properties getProperties()
    {
        return (Properties) properties.clone();
    }
}
