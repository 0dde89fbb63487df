/*
 * Stand-in for the host platform's attribute event: one attribute of a task set on one device,
 * with its status (0 success) and message.
 */
package com.adventnet.management.config;

public class AttributeEvent
{
    private final String taskName;
    private final String deviceName;
    private final String label;
    private final String value;
    private final int status;
    private final String message;

    public AttributeEvent(String taskName, String deviceName, String label, String value, int status, String message)
    {
        this.taskName = taskName;
        this.deviceName = deviceName;
        this.label = label;
        this.value = value;
        this.status = status;
        this.message = message;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getLabel()
    {
        return label;
    }

    public String getValue()
    {
        return value;
    }

    public int getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }
}
