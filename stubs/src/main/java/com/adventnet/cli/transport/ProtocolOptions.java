/*
 * Stand-in for the CLI API's protocol options (com.adventnet.cli.transport): what a CLISession
 * needs to reach and log in to a device.
 */
package com.adventnet.cli.transport;

public interface ProtocolOptions
{
    String getRemoteHost();

    int getRemotePort();

    String getLoginName();

    String getPassword();

    String getPrompt();

    int getLoginTimeout();
}
