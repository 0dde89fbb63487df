/*
 * Starts the host server on free ports, then checks that its database connection is valid and its
 * web root answers 200.
 */
package com.adventnet.nms.startnms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Connection;

import org.junit.Test;

public class HostServerTest
{
    @Test
    public void startConnectsTheDatabaseAndAnswersOnTheWebPort() throws Exception
    {
        int web = freePort();
        System.setProperty("web.port", String.valueOf(web));
        System.setProperty("trap.port", String.valueOf(freePort()));
        System.setProperty("rmi.port", String.valueOf(freePort()));
        System.setProperty("tftp.port", String.valueOf(freePort()));
        HostServer.start();
        try (Connection c = HostServer.getConnection())
        {
            assertTrue(c.isValid(5));
            HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + web + "/").openConnection();
            assertEquals(200, http.getResponseCode());
        }
        finally
        {
            HostServer.stop();
        }
    }

    static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }
}
