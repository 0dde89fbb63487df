/*
 * Stand-in for the host platform's task-over event: a task ran on all its devices.
 */
package com.adventnet.management.config;

public class ConfigTaskOverEvent
{
    private final String taskName;

    public ConfigTaskOverEvent(String taskName)
    {
        this.taskName = taskName;
    }

    public String getTaskName()
    {
        return taskName;
    }
}
