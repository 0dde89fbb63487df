/*
 * Stand-in for the host platform's view data: the rows (Properties) a view's criteria selected.
 */
package com.adventnet.nms.fe.common;

import java.io.Serializable;
import java.util.Vector;

public class ViewData implements Serializable
{
    private final Vector data;
    private final int total;

    public ViewData(Vector data, int total)
    {
        this.data = data;
        this.total = total;
    }

    public Vector getData()
    {
        return data;
    }

    /** How many rows the criteria matched, before the view's length cut them. */
    public int getTotalCount()
    {
        return total;
    }
}
