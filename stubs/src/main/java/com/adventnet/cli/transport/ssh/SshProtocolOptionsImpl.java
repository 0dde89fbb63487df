/*
 * Stand-in for the CLI API's SSH options (com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl).
 * No SSH library is served, so a CLISession given these options refuses to open.
 */
package com.adventnet.cli.transport.ssh;

import com.adventnet.cli.transport.ProtocolOptions;

public class SshProtocolOptionsImpl implements ProtocolOptions
{
    private String remoteHost;
    private int remotePort = 22;
    private String loginName;
    private String password;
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

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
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
