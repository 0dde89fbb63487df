/*
 * Stand-in for the host platform's config API factory (NmsUtil.getAPI("ConfigurationAPI")): the
 * config server's APIs on behalf of a user.
 */
package com.adventnet.management.config;

public class ConfigAPIFactory
{
    private static final ConfigAPIFactory instance = new ConfigAPIFactory();

    public static ConfigAPIFactory getInstance()
    {
        return instance;
    }

    public DeviceConfigurationAPI getDeviceConfigurationAPI(String userName)
    {
        return new DeviceConfigurationAPI(userName);
    }

    public DeviceAuditAPI getDeviceAuditAPI(String userName)
    {
        return new DeviceAuditAPI(userName);
    }
}
