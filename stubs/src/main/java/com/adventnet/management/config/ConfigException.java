/*
 * Stand-in for the host platform's config exception: reading or setting a device's
 * configuration failed.
 */
package com.adventnet.management.config;

public class ConfigException extends Exception
{
    public ConfigException(String message)
    {
        super(message);
    }
}
