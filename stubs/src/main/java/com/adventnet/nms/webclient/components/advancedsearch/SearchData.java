/*
 * Stand-in for the host platform's search field of a complex search view (com.adventnet.nms.
 * webclient.components.advancedsearch.SearchData): the property searched, its heading and type.
 */
package com.adventnet.nms.webclient.components.advancedsearch;

import java.io.Serializable;

public class SearchData implements Serializable
{
    private final String name;
    private final String type;

    public SearchData(String name, String type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    /** The heading the search page shows: the property's name. */
    public String getDisplayName()
    {
        return name;
    }

    /** STRING, INTEGER ... as the view gives it. */
    public String getType()
    {
        return type;
    }
}
