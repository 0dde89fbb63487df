/*
 * Stand-in for the host platform's filter action base: an action run for an alert (mail, trap,
 * command ...), set up from Properties. parseStr fills an action's text with the alert's values.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.XMLNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FilterCommand
{
    private static final Pattern TOKEN = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)");

    protected Properties props = new Properties();

    public void setProperties(Properties p)
    {
        props = p;
    }

    public Properties getProperties()
    {
        return props;
    }

    /** Called with the action's configuration node when it changes; the base keeps nothing of it. */
    public void update(XMLNode node)
    {
    }

    /**
     * The template with each $name replaced by the alert's value of that name: its fields and user
     * properties, $severity as a name, $strModTime and $strCreateTime as dates. Unknown names stay.
     */
    public String parseStr(String template, Alert alert)
    {
        if (template == null || alert == null)
        {
            return template;
        }
        Properties values = alert.getProperties();
        SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a");
        values.setProperty("strModTime", f.format(new Date(alert.getModTime())));
        values.setProperty("strCreateTime", f.format(new Date(alert.getCreateTime())));
        String severity = SeverityInfo.getInstance().getName(alert.getSeverity());
        values.setProperty("severity", severity != null ? severity : String.valueOf(alert.getSeverity()));
        StringBuffer out = new StringBuffer();
        Matcher m = TOKEN.matcher(template);
        while (m.find())
        {
            String v = values.getProperty(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(v != null ? v : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }
}
