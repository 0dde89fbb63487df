/*
 * Stand-in for the host platform's threshold: a value that, once a collected value reaches it
 * (type "max", the default) or falls to it (type "min"), raises an event of its severity for the
 * polled data's object; the event clears when the value passes back over the rearm value.
 */
package com.adventnet.nms.poll;

import java.io.Serializable;

public class ThresholdObject implements Serializable
{
    private String name;
    private String type = "max";
    private long thresholdValue;
    private long rearmValue;
    private int severity = 3;
    private String message;

    public ThresholdObject(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public long getThresholdValue()
    {
        return thresholdValue;
    }

    public void setThresholdValue(long thresholdValue)
    {
        this.thresholdValue = thresholdValue;
    }

    public long getRearmValue()
    {
        return rearmValue;
    }

    public void setRearmValue(long rearmValue)
    {
        this.rearmValue = rearmValue;
    }

    public int getSeverity()
    {
        return severity;
    }

    public void setSeverity(int severity)
    {
        this.severity = severity;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    /** Whether the value has reached the threshold. */
    boolean crossed(long value)
    {
        return "min".equalsIgnoreCase(type) ? value <= thresholdValue : value >= thresholdValue;
    }

    /** Whether the value is back over the rearm value. */
    boolean rearmed(long value)
    {
        return "min".equalsIgnoreCase(type) ? value > rearmValue : value < rearmValue;
    }
}
