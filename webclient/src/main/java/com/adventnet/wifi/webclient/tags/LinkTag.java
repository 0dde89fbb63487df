/*
 * When the tag ends, it appends one single-entry map, from its name attribute to its columnName,
 * to the LinkTagList of the nearest enclosing ColumnTag. That list is created in ColumnTag's
 * doStartTag, so links collect in page order.
 */
package com.adventnet.wifi.webclient.tags;

import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Adds a DB column (columnName) to the link or checkbox value of the enclosing column tag.
 */
public class LinkTag extends TagSupport
{
    private String name = null;
    private String columnName = null;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public int doEndTag() throws JspException
    {
        ColumnTag column = (ColumnTag)findAncestorWithClass(this, ColumnTag.class);
        if(column == null) {
            throw new JspTagException("A link tag must be inside a column tag");
        }
        HashMap link = new HashMap(2);
        // The key is the name attribute, which can stay null if the page never sets it.
        link.put(name, columnName);
        ((List)column.getMap().get("LinkTagList")).add(link);
        return EVAL_PAGE;
    }

    public void release()
    {
        super.release();
        // Clearing both fields keeps a pooled handler from carrying one use's attributes into the
        // next.
        name = null;
        columnName = null;
    }
}
