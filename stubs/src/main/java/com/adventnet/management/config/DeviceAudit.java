/*
 * Stand-in for the host platform's device audit: one device of one run of a task; status
 * "Success" or "Failed", start and finish as epoch milliseconds in text.
 */
package com.adventnet.management.config;

public class DeviceAudit
{
    private final String id;
    private final Long executionId;
    private final String deviceName;
    private final String status;
    private final String timeOfStart;
    private final String timeOfFinish;

    public DeviceAudit(String id, Long executionId, String deviceName, String status, String timeOfStart,
        String timeOfFinish)
    {
        this.id = id;
        this.executionId = executionId;
        this.deviceName = deviceName;
        this.status = status;
        this.timeOfStart = timeOfStart;
        this.timeOfFinish = timeOfFinish;
    }

    public String getID()
    {
        return id;
    }

    /** The run it belongs to. */
    public Long getExecutionID()
    {
        return executionId;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTimeOfStart()
    {
        return timeOfStart;
    }

    public String getTimeOfFinish()
    {
        return timeOfFinish;
    }
}
