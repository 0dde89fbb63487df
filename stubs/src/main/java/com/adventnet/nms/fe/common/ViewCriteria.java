/*
 * Stand-in for the host platform's view criteria: which rows of a view a user wants: property
 * criteria (as TopoDB.matches reads them: "!x" excludes x, "a*" any text after a ...), the
 * columns, the order, and the window (first row from 1, number of rows).
 */
package com.adventnet.nms.fe.common;

import java.io.Serializable;
import java.util.Properties;

public class ViewCriteria implements Serializable
{
    private final String userName;
    private final String viewId;
    private Properties criteria;
    private TableColumn[] columns;
    private String orderBy;
    private int fromIndex = 1;
    private int viewLength = 25;
    private boolean allProperties;
    private boolean temporary;

    public ViewCriteria(String userName, String viewId)
    {
        this.userName = userName;
        this.viewId = viewId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getViewId()
    {
        return viewId;
    }

    /** The criteria set, null when none were. */
    public Properties getCriteria()
    {
        return criteria;
    }

    public void setCriteria(Properties criteria)
    {
        this.criteria = criteria;
    }

    public TableColumn[] getTableColumns()
    {
        return columns;
    }

    public void setTableColumns(TableColumn[] columns)
    {
        this.columns = columns;
    }

    public String getOrderbyColumn()
    {
        return orderBy;
    }

    public void setOrderbyColumn(String column)
    {
        orderBy = column;
    }

    public int getFromIndex()
    {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex)
    {
        this.fromIndex = fromIndex;
    }

    public int getViewLength()
    {
        return viewLength;
    }

    public void setViewLength(int viewLength)
    {
        this.viewLength = viewLength;
    }

    /** Whether rows carry every property, not only the columns'. */
    public boolean getAllProperties()
    {
        return allProperties;
    }

    public void setAllProperties(boolean all)
    {
        allProperties = all;
    }

    /** Whether the view is made for this request only, not kept. */
    public void setTemporaryCustomView(boolean temporary)
    {
        this.temporary = temporary;
    }

    public boolean isTemporaryCustomView()
    {
        return temporary;
    }
}
