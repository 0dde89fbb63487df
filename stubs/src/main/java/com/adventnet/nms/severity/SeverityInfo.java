/*
 * Stand-in for the host platform's severity table (com.adventnet.nms.severity.SeverityInfo): the
 * severities by value and name with their colours. The chain from worst to best is Critical (1),
 * Trouble (2), Attention (3), Service Down (4), Clear (5); Info (6) and Unknown (7) stand apart;
 * 0 is the special-purpose "no severity".
 */
package com.adventnet.nms.severity;

import java.awt.Color;

public class SeverityInfo
{
    static final String[] NAMES = {"Critical", "Trouble", "Attention", "Service Down", "Clear", "Info", "Unknown"};
    private static final Color[] COLORS = {Color.red, new Color(255, 128, 0), Color.yellow, new Color(204, 0, 204),
        new Color(0, 170, 0), new Color(0, 153, 255), Color.gray};
    static final int CLEAR = 5;

    private static SeverityInfo instance;

    public static synchronized SeverityInfo getInstance()
    {
        if (instance == null)
        {
            instance = new SeverityInfo();
        }
        return instance;
    }

    /** The value of a severity name (case ignored); -1 when there is no such severity. */
    public int getValue(String name)
    {
        for (int i = 0; i < NAMES.length; i++)
        {
            if (NAMES[i].equalsIgnoreCase(name))
            {
                return i + 1;
            }
        }
        return -1;
    }

    /** The name of a severity value; null for a value that is none. */
    public String getName(int severity)
    {
        return severity >= 1 && severity <= NAMES.length ? NAMES[severity - 1] : null;
    }

    public int getClear()
    {
        return CLEAR;
    }

    public int getInfo()
    {
        return 6;
    }

    public int getUnknown()
    {
        return 7;
    }

    public int getSpecialPurposeSeverity()
    {
        return 0;
    }

    /** The colour of a severity value; null for a value that is none. */
    public Color getColor(int severity)
    {
        return severity >= 1 && severity <= COLORS.length ? COLORS[severity - 1] : null;
    }

    /** The colour of a severity name, or of a value given as text; null when it is none. */
    public Color getColor(String severity)
    {
        if (severity == null)
        {
            return null;
        }
        int v = getValue(severity.trim());
        if (v < 0)
        {
            try
            {
                v = Integer.parseInt(severity.trim());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return getColor(v);
    }

    /** An iterator over the chain from Critical to Clear, at Critical. */
    public SeverityIterator getIterator()
    {
        return new SeverityIterator();
    }
}
