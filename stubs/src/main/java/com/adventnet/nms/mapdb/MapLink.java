/*
 * Stand-in for the host platform's map link (com.adventnet.nms.mapdb.MapLink): a line on a map
 * between two symbols (source, dest), with its look (linkColor, thickness, linkType ...).
 */
package com.adventnet.nms.mapdb;

import java.io.Serializable;
import java.util.Properties;

public class MapLink implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Properties properties;

    public MapLink(Properties properties)
    {
        this.properties = (Properties) properties.clone();
    }

    /** A copy of the link's properties. */
    public Properties getProperties()
    {
        return (Properties) properties.clone();
    }
}
