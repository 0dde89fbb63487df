/*
 * Stand-in for the host platform's table column of a view: the property shown, its heading and
 * width.
 */
package com.adventnet.nms.fe.common;

import java.io.Serializable;

public class TableColumn implements Serializable
{
    private final String columnName;
    private final String displayName;
    private final int width;

    public TableColumn(String columnName, String displayName, int width)
    {
        this.columnName = columnName;
        this.displayName = displayName;
        this.width = width;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public int getWidth()
    {
        return width;
    }
}
