/*
 * Starts the test host and the RF engine, opens a ServerSock on a free port and connects a plain
 * socket to it. It then writes two binary records, a station report and an expert alert. Next it
 * polls the topology and the alert store every 200 ms, for at most 30 s, until both the station's
 * managed object and the alert keyed by the AP address and alert number exist. Last it checks the
 * alert's category and alarm type. The finally block closes the client and the server socket
 * whatever the outcome.
 */
package com.adventnet.wifi.packet.sniff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;

import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.Test;

/**
 * The RF engine's sniffer socket as the start joins it: the client reports a station and an
 * expert alert in the binary protocol of the sniffer client.
 */
public class SnifferSocketTest {

    @Test
    public void theSocketTakesAStationAndAnExpertAlert() throws Exception {
        TestServer.start();
        // The returned instance is not kept; the call is made before the server socket is started.
        RFRunProcessInterface.getInstance();
        int port = TestServer.freePort();
        ServerSock server = new ServerSock(port);
        server.start();
        Socket client = new Socket("127.0.0.1", port);
        try {
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            // 2: station added, a mobile unit on channel 6 seen by the sensor 00:0e:8e:00:00:01
            out.writeInt(2);
            // Each record starts with an int record type (2 here, 3 below), followed by an int
            // that is 1 in both records.
            out.writeInt(1);
            // Each address field takes 8 bytes, as mac() writes them.
            mac(out, 0x00, 0x13, 0xce, 0x5a, 0x5b, 0x5c);
            mac(out, 0, 0, 0, 0, 0, 0);
            mac(out, 0x00, 0x0e, 0x8e, 0x00, 0x00, 0x01);
            // Thirteen ints written in this fixed order, each as four big-endian bytes by
            // DataOutputStream.
            int[] values = {0, -60, -95, 0, 6, 0, 0x3, 100, 0x3, 0x20, 0, 0, 0};
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
            }
            out.writeShort(0);
            out.writeShort(0);
            text(out, "lab");
            // 3: expert alert 1010 about the access point 00:0b:85:5a:5b:5d
            out.writeInt(3);
            out.writeInt(1);
            mac(out, 0x00, 0x0b, 0x85, 0x5a, 0x5b, 0x5d);
            // Seconds since the epoch, truncated to int.
            out.writeInt((int) (System.currentTimeMillis() / 1000));
            // The alert number is written as a short and reappears as the suffix of the alert key
            // queried below.
            out.writeShort(1010);
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(0);
            text(out, "AP broadcasting its SSID of 'lab'");
            // Flushed before waiting, so that both records leave the client's buffer.
            out.flush();

            TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
            Alert alert = null;
            boolean station = false;
            long end = System.currentTimeMillis() + 30000;
            // The loop ends once both are found or the 30 s deadline passes, and the assertions
            // after it then show which one is missing.
            while ((alert == null || !station) && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                // The key is the AP address in spaced lowercase hex, an underscore, and the alert
                // number 1010 written above.
                alert = AlertAPI.getInstance().getAlert("00 0b 85 5a 5b 5d_1010");
                station = api.isManagedObjectPresent("00 13 ce 5a 5b 5c");
            }
            assertEquals(Boolean.TRUE, Boolean.valueOf(station));
            assertNotNull(alert);
            assertEquals("WirelessDevice", alert.getCategory());
            assertEquals("Vulnerability", alert.getUserProperty("alarmType"));
        } finally {
            client.close();
            server.closeServerSocket();
        }
    }

    /**
     * Writes each octet as one byte (the low 8 bits of the int), then a two-byte zero pad. Six
     * octets therefore give the 8-byte address field.
     */
    private static void mac(DataOutputStream out, int... octets) throws Exception {
        for (int i = 0; i < octets.length; i++) {
            out.writeByte(octets[i]);
        }
        out.writeShort(0);
    }

    private static void text(DataOutputStream out, String s) throws Exception {
        // Length prefix as an int count of chars. writeBytes then sends one byte per char,
        // dropping each high byte, so count and bytes agree only for single-byte text.
        out.writeInt(s.length());
        out.writeBytes(s);
    }
}
