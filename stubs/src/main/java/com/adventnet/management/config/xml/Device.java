/*
 * Stand-in for the host platform's config device: where a config task runs, as properties
 * (deviceName: the address; port; MOName: the managed object; protocol; timeout in ms; retries;
 * for SNMP community; for telnet loginName, password, loginPrompt, passwordPrompt,
 * shellPrompt; and any other the product sets, e.g. reboot, enablePassword).
 */
package com.adventnet.management.config.xml;

import java.util.Properties;

public class Device
{
    protected Properties props = new Properties();

    public String getAttribute(String key)
    {
        return props.getProperty(key);
    }

    public void setAttribute(String key, String value)
    {
        if (value == null)
        {
            props.remove(key);
        }
        else
        {
            props.setProperty(key, value);
        }
    }

    /** The device's properties themselves (not a copy). */
    public Properties getProperties()
    {
        return props;
    }

    public String getDeviceName()
    {
        return getAttribute("deviceName");
    }

    public String getPort()
    {
        return getAttribute("port");
    }

    public String getProtocol()
    {
        return getAttribute("protocol");
    }

    public String getMOName()
    {
        return getAttribute("MOName");
    }

    public void setMOName(String name)
    {
        setAttribute("MOName", name);
    }

    /** Milliseconds. */
    public void setTimeout(int timeout)
    {
        setAttribute("timeout", String.valueOf(timeout));
    }

    public int getTimeout()
    {
        return Integer.parseInt(props.getProperty("timeout", "5000"));
    }

    public void setRetries(int retries)
    {
        setAttribute("retries", String.valueOf(retries));
    }

    public int getRetries()
    {
        return Integer.parseInt(props.getProperty("retries", "1"));
    }

    public String toString()
    {
        return "Device[" + getDeviceName() + ":" + getPort() + "]";
    }
}
