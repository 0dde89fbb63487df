package com.adventnet.wifi.webclient.tags;

import java.util.HashMap;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Keeps the attributes of a table tag or of a column tag in a map, which the column tags hand to
 * their ShowTableTag.
 */
public class BaseColumnTag extends TagSupport
{
    private HashMap map = new HashMap(10);

    public void put(String key, String value)
    {
        map.put(key, value);
    }

    public Object get(String key)
    {
        return map.get(key);
    }

    public HashMap getMap()
    {
        return map;
    }

    /**
     * The map handed to a table stays with it; the tag, which the container may use again for
     * the next column, goes on with a copy.
     */
    protected void detachMap()
    {
        map = new HashMap(map);
    }

    public void release()
    {
        super.release();
        map = new HashMap(10);
    }
}
