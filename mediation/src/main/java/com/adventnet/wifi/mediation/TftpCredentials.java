package com.adventnet.wifi.mediation;

/**
 * The TFTP server the access point downloads a firmware image from ("host" or "host:port").
 */
public class TftpCredentials {

    private String serverName;

    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
