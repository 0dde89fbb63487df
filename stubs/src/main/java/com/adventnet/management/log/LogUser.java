/*
 * Stand-in for the host platform's logger (com.adventnet.management.log.LogUser): a named log
 * whose messages up to its level (1 least verbose) are written to the server's output.
 */
package com.adventnet.management.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUser
{
    private final String name;
    private volatile int level = 3;

    public LogUser(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }

    public void log(String message, int level)
    {
        if (level <= this.level)
        {
            System.out.println(stamp() + message);
        }
    }

    /** A failure: always written, with the exception's stack trace when there is one. */
    public void fail(String message, Throwable cause)
    {
        System.err.println(stamp() + message);
        if (cause != null)
        {
            cause.printStackTrace();
        }
    }

    public void logException(Exception e, int level)
    {
        if (level <= this.level)
        {
            System.err.println(stamp() + e);
            e.printStackTrace();
        }
    }

    private String stamp()
    {
        return new SimpleDateFormat("HH:mm:ss").format(new Date()) + " [" + name + "] ";
    }
}
