package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.startnms.HostServer;

import java.net.ServerSocket;

/** The server start of the tests: the host's start on free ports, once per test run. */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized void start() throws Exception {
        if (HostServer.getRegistry() != null) {
            return;
        }
        System.setProperty("web.port", String.valueOf(freePort()));
        System.setProperty("trap.port", String.valueOf(freePort()));
        System.setProperty("rmi.port", String.valueOf(freePort()));
        HostServer.start();
    }

    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }
}
