/*
 * Stand-in for the host platform's telnet config device: address, port and the login: login
 * name and prompt, password and prompt, shell prompt.
 */
package com.adventnet.management.config.telnet;

import com.adventnet.management.config.xml.Device;

public class TelnetDevice extends Device
{
    public TelnetDevice(String deviceName, String port)
    {
        setAttribute("protocol", "telnet");
        setAttribute("deviceName", deviceName);
        setAttribute("port", port);
    }

    public void setLoginName(String name)
    {
        setAttribute("loginName", name);
    }

    public void setLoginPrompt(String prompt)
    {
        setAttribute("loginPrompt", prompt);
    }

    public void setPassword(String password)
    {
        setAttribute("password", password);
    }

    public void setPasswordPrompt(String prompt)
    {
        setAttribute("passwordPrompt", prompt);
    }

    public void setShellPrompt(String prompt)
    {
        setAttribute("shellPrompt", prompt);
    }
}
