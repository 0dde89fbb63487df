/*
 * Stand-in for the CLI API's telnet options (com.adventnet.cli.transport.TelnetProtocolOptionsImpl):
 * host, port (23), login name and prompt ("login:"), password and its prompt ("Password:"),
 * shell prompt and login timeout in milliseconds (5000).
 */
package com.adventnet.cli.transport;

public class TelnetProtocolOptionsImpl implements ProtocolOptions
{
    private String remoteHost;
    private int remotePort = 23;
    private String loginName;
    private String loginPrompt = "login:";
    private String password;
    private String passwdPrompt = "Password:";
    private String prompt;
    private int loginTimeout = 5000;

    public void setRemoteHost(String remoteHost)
    {
        this.remoteHost = remoteHost;
    }

    public String getRemoteHost()
    {
        return remoteHost;
    }

    public void setRemotePort(int remotePort)
    {
        this.remotePort = remotePort;
    }

    public int getRemotePort()
    {
        return remotePort;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public String getLoginName()
    {
        return loginName;
    }

    /** A null prompt keeps the default. */
    public void setLoginPrompt(String loginPrompt)
    {
        if (loginPrompt != null)
        {
            this.loginPrompt = loginPrompt;
        }
    }

    public String getLoginPrompt()
    {
        return loginPrompt;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
    }

    /** A null prompt keeps the default. */
    public void setPasswdPrompt(String passwdPrompt)
    {
        if (passwdPrompt != null)
        {
            this.passwdPrompt = passwdPrompt;
        }
    }

    public String getPasswdPrompt()
    {
        return passwdPrompt;
    }

    public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void setLoginTimeout(int loginTimeout)
    {
        this.loginTimeout = loginTimeout;
    }

    public int getLoginTimeout()
    {
        return loginTimeout;
    }
}
