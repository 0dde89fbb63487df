/*
 * Stand-in for the host platform's map (com.adventnet.nms.mapdb.MapDB): a map's properties (name,
 * label, parentMapKey, imageName, bgColor, width, height, topology/currentTopology ...).
 */
package com.adventnet.nms.mapdb;

import java.io.Serializable;
import java.util.Properties;

public class MapDB implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Properties properties;

    public MapDB(Properties properties)
    {
        this.properties = (Properties) properties.clone();
    }

    /** A copy of the map's properties; imageName "null" and bgColor white when the map has none. */
    public Properties getProperties()
    {
        Properties p = (Properties) properties.clone();
        p.setProperty("imageName", p.getProperty("imageName", "null"));
        p.setProperty("bgColor", p.getProperty("bgColor", "255:255:255"));
        return p;
    }

    /** The layout the map uses now (currentTopology, else topology). */
    public String getCurrentTopology()
    {
        return properties.getProperty("currentTopology", properties.getProperty("topology"));
    }
}
