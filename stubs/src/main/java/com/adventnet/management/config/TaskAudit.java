/*
 * Stand-in for the host platform's task audit: the last run of a task; status "InProgress"
 * while it runs, "Over" after.
 */
package com.adventnet.management.config;

public class TaskAudit
{
    private final String taskName;
    private final long executionId;
    private final long executedTime;
    private final String status;

    public TaskAudit(String taskName, long executionId, long executedTime, String status)
    {
        this.taskName = taskName;
        this.executionId = executionId;
        this.executedTime = executedTime;
        this.status = status;
    }

    public String getTaskName()
    {
        return taskName;
    }

    public long getExecutionID()
    {
        return executionId;
    }

    public long getExecutedTime()
    {
        return executedTime;
    }

    public String getStatus()
    {
        return status;
    }
}
