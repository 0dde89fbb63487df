/*
 * Stand-in for the host platform's device task event: a task is done on one device; status
 * "Finished" when every attribute was set, else "Failed".
 */
package com.adventnet.management.config;

public class ConfigTaskEvent
{
    private final String taskName;
    private final String deviceName;
    private final String status;

    public ConfigTaskEvent(String taskName, String deviceName, String status)
    {
        this.taskName = taskName;
        this.deviceName = deviceName;
        this.status = status;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getStatus()
    {
        return status;
    }
}
