package com.adventnet.wifi.mediation;

import apstandin.AccessPointStandIn;

import java.io.File;
import java.net.DatagramSocket;
import java.net.ServerSocket;

/**
 * Test helper: the sample AP (devices/ap1 of the product home) on free ports, and mediation
 * Devices pointing at it.
 */
class StandInAP {

    final AccessPointStandIn ap;
    final int snmpPort;
    final int telnetPort;

    StandInAP() throws Exception {
        // This JVM-wide property is set before the AP starts and holds for every later
        // MediationAPI call in the run.
        System.setProperty("mediation.snmp.timeout", "1");
        ap = new AccessPointStandIn(new File("devices/ap1"));
        snmpPort = freeUdpPort();
        telnetPort = freeTcpPort();
        ap.start(snmpPort, telnetPort, 0);
    }

    Device device(final String writeCommunity) throws Exception {
        final Device device = new Device("127.0.0.1", Device.VENDOR_CISCO, Device.MODEL_CISCO_AP1200);
        device.setSNMPCredentials(new SNMPCredentials(snmpPort, "public", writeCommunity));
        final CLICredentials cli = new CLICredentials(telnetPort, "admin", "admin");
        cli.setLoginPrompt("Username:");
        cli.setPasswordPrompt("Password:");
        cli.setShellPrompt("ap1>");
        cli.setEnablePrompt("ap1#");
        cli.setEnablePassword("secret\r");
        cli.setLoginTimeout(5000);
        cli.setRequestTimeout(5000);
        device.setCLICredentials(cli);
        return device;
    }

    /**
     * Binding port 0 gets a free port from the system. The socket is closed before returning, so
     * the port is free only at that moment and nothing listens on it afterwards.
     */
    static int freeUdpPort() throws Exception {
        final DatagramSocket socket = new DatagramSocket(0);
        final int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    static int freeTcpPort() throws Exception {
        final ServerSocket socket = new ServerSocket(0);
        final int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
