package com.adventnet.wifi.webclient.tags;

import javax.servlet.jsp.JspException;

/**
 * A checkbox column of the enclosing ShowTableTag: boxes named name1, name2 ... whose values are
 * the columns the nested link tags name.
 */
public class CheckColumnTag extends ColumnTag
{
    public int doStartTag() throws JspException
    {
        put("TagType", "CheckColumn");
        return super.doStartTag();
    }
}
