/*
 * Stand-in for the host platform's config store exception: a task, device list or data source
 * could not be kept or found.
 */
package com.adventnet.management.config;

public class ConfigStoreException extends Exception
{
    public ConfigStoreException(String message)
    {
        super(message);
    }
}
