/*
 * Stand-in for the host platform's config task listener, registered per task through
 * DeviceConfigurationAPI.registerTaskListener: told of each attribute set, each device done and
 * the task's end.
 */
package com.adventnet.management.config;

public interface ConfigTaskListener
{
    void attributeSetStatus(AttributeEvent event);

    void deviceTaskStatus(ConfigTaskEvent event);

    void taskStatus(ConfigTaskOverEvent event);
}
