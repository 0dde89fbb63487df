package com.adventnet.wifi.mediation;

/**
 * SNMP access to a device: gets use the read community, sets the write community.
 */
public class SNMPCredentials {

    private final int port;
    private final String readCommunity;
    private final String writeCommunity;

    public SNMPCredentials(final int port, final String readCommunity, final String writeCommunity) {
        this.port = port;
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
    }

    public int getPort() {
        return port;
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }
}
