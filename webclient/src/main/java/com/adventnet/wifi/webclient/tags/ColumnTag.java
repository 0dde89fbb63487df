package com.adventnet.wifi.webclient.tags;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * A data column of the enclosing ShowTableTag: the DB column shown (columnName), its heading
 * (displayName), the text for SQL null (defaultVal), a ColumnDecorator class (decorator) and a
 * link (linkURL), whose parameters the nested link tags give.
 */
public class ColumnTag extends BaseColumnTag
{
    public void setName(String name)
    {
        put("name", name);
    }

    public void setDisplayName(String displayName)
    {
        put("displayName", displayName);
    }

    public void setColumnName(String columnName)
    {
        put("columnName", columnName);
    }

    public void setDefaultVal(String defaultVal)
    {
        put("defaultVal", defaultVal);
    }

    public void setDecorator(String decorator)
    {
        put("decorator", decorator);
    }

    public void setLinkURL(String linkURL)
    {
        put("linkURL", linkURL);
    }

    public int doStartTag() throws JspException
    {
        getMap().put("LinkTagList", new ArrayList());
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        ShowTableTag table = (ShowTableTag)findAncestorWithClass(this, ShowTableTag.class);
        if(table == null) {
            throw new JspTagException("A column tag must be inside a showTable tag");
        }
        table.addColumnTag(this);
        detachMap();
        return EVAL_PAGE;
    }
}
