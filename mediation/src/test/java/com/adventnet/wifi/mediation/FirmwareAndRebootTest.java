/*
 * Exercises MediationAPI's firmware upgrade, reboot and test-case recording, each test getting its
 * own AccessPointStandIn through StandInAP in startAP and losing it in stopAP. The upgrade cases
 * fetch images from serve, an in-process TFTP server on a loopback port. Each upgrade's outcome is
 * the last status that a FirmwareUpgradeStatusListener appends to a list the test shares with it.
 * reboot polls the firmware version until the AP answers again. recordsTestCases checks the XML
 * written under the testcases directory while a system property is set.
 */
package com.adventnet.wifi.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.beans.SSIDBean;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPReadRequestPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Firmware upgrade (with its status notices), reboot and test-case recording, each against a
 * fresh AP stand-in; the images come from a small TFTP server of the test.
 */
public class FirmwareAndRebootTest {

    private StandInAP ap;
    private Device device;
    /**
     * A new list is made for each test, since JUnit 4 builds a fresh instance per test method. It
     * is synchronized so the listener's adds and the test's read of the last entry do not race,
     * whatever thread calls the listener.
     */
    private final List statuses = Collections.synchronizedList(new ArrayList());

    @Before
    public void startAP() throws Exception {
        ap = new StandInAP();
        device = ap.device("private");
    }

    @After
    public void stopAP() throws Exception {
        MediationAPI.cleanUpResources(true);
        ap.ap.stop();
    }

    private int upgrade(final String image, final int tftpPort) throws Exception {
        final FirmwareBean firmware = new FirmwareBean();
        final TftpCredentials tftp = new TftpCredentials();
        tftp.setServerName("127.0.0.1:" + tftpPort);
        firmware.setTftpCredentails(tftp);
        firmware.setImageFilePath(image);
        firmware.registerForFirmwareUpgradeStatus(new FirmwareUpgradeStatusListener() {
            public void firmwareUpgradeStatus(final Device d, final int status, final String message) {
                statuses.add(Integer.valueOf(status));
            }
        }, 1, 8);
        // The returned result must have status 3, while the value this helper returns comes from
        // the listener.
        final ConfigResult started = MediationAPI.upgradeFirmware(device, firmware);
        assertEquals(3, started.getStatus());
        MediationAPI.cleanUpResources(true);
        // The last recorded status is the result. If nothing was recorded, get(-1) throws
        // IndexOutOfBoundsException and fails the test.
        return ((Integer) statuses.get(statuses.size() - 1)).intValue();
    }

    @Test
    public void firmwareUpgrade() throws Exception {
        // broken.bin gets the last text and names starting with missing get a not-found error.
        // Every other name, such as the c1200 image, gets the first text.
        final TFTP server = serve("AP-IMAGE version=12.4(3)JA\n", "broken.bin", "MZ not an image");
        try {
            // Serving the text with the version line makes getFirmwareVersion report 12.4(3)JA
            // afterwards.
            assertEquals(503, upgrade("c1200-k9w7-tar.124-3.JA.bin", server.getLocalPort()));
            assertEquals("12.4(3)JA", MediationAPI.getFirmwareVersion(device));
            // The not-found error and the content without the image line each end with their own
            // final status, 505 and 507.
            assertEquals(505, upgrade("missing.bin", server.getLocalPort()));
            assertEquals(507, upgrade("broken.bin", server.getLocalPort()));
            // freeTcpPort closes its socket before returning, so nothing listens on this CLI port.
            // The upgrade of a valid image must then end with 509.
            device.setCLICredentials(new CLICredentials(StandInAP.freeTcpPort(), "admin", "admin"));
            // Clearing leaves only the statuses of this last upgrade in the list.
            statuses.clear();
            assertEquals(509, upgrade("c1200-k9w7-tar.124-3.JA.bin", server.getLocalPort()));
        } finally {
            server.close();
        }
    }

    @Test
    public void reboot() throws Exception {
        // result.toString() is the failure message, so a non-zero status shows the whole result.
        final ConfigResult result = MediationAPI.rebootAccessPoint(device);
        assertEquals(result.toString(), 0, result.getStatus());
        final long rebooted = System.currentTimeMillis();
        // Any exception from the version query counts as the AP still restarting. The loop retries
        // without pausing until 10000 ms have passed since the reboot call.
        while (System.currentTimeMillis() - rebooted < 10000) {
            try {
                MediationAPI.getFirmwareVersion(device);
                return;
            } catch (final Exception e) {
                // still rebooting
            }
        }
        throw new AssertionError("The AP did not come back");
    }

    @Test
    public void recordsTestCases() throws Exception {
        // Recording is switched on only for the two configure calls. Clearing the property in
        // finally keeps later tests from recording even when a call throws.
        System.setProperty("ADV_GENERATE_TESTCASES", "ALL");
        try {
            final SSIDBean ssid = new SSIDBean();
            ssid.setRadioIndex(1);
            ssid.setSSID("recorded");
            ssid.setBroadcast(true);
            MediationAPI.configureAccessPoint(device, ssid);
            MediationAPI.configureAccessPoint(device, new com.adventnet.wifi.mediation.beans.VLANBean(40, "rec"));
        } finally {
            System.clearProperty("ADV_GENERATE_TESTCASES");
        }
        // The directory is resolved against the working directory. Exactly one file must hold both
        // the SSID call and the VLAN call.
        final File[] files = new File("testcases").listFiles();
        try {
            assertEquals(1, files.length);
            final String xml = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), "UTF-8");
            assertTrue(xml, xml.indexOf("deviceID=\"Cisco-1\"") > 0 && xml.indexOf("<string>recorded</string>") > 0);
            assertTrue(xml, xml.indexOf("<string>rec</string>") > 0 && xml.indexOf("property=\"broadcast\"") > 0);
        } finally {
            // The files are deleted first because File.delete removes a directory only when it is
            // empty.
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            new File("testcases").delete();
        }
    }

    /** A TFTP server on a free port giving the image "*.bin" = content, and other files by name. */
    private static TFTP serve(final String image, final String otherName, final String other) throws Exception {
        final TFTP tftp = new TFTP();
        tftp.setDefaultTimeout(java.time.Duration.ofSeconds(5));
        // Port 0 lets the system pick a free port, which the tests read back with getLocalPort.
        tftp.open(0, InetAddress.getByName("127.0.0.1"));
        final Thread thread = new Thread(() -> {
            try {
                while (true) {
                    // receive blocks for up to the 5 s default timeout. When the test calls
                    // close() or the wait times out, receive throws and the catch below ends the
                    // thread.
                    final TFTPPacket request = tftp.receive();
                    if (!(request instanceof TFTPReadRequestPacket)) {
                        continue;
                    }
                    final String name = ((TFTPReadRequestPacket) request).getFilename();
                    final String content = name.equals(otherName) ? other : name.startsWith("missing") ? null : image;
                    // each transfer answers from a port of its own
                    final TFTP transfer = new TFTP();
                    transfer.setDefaultTimeout(java.time.Duration.ofSeconds(5));
                    transfer.open(0, InetAddress.getByName("127.0.0.1"));
                    try {
                        if (content == null) {
                            transfer.send(new TFTPErrorPacket(request.getAddress(), request.getPort(), TFTPErrorPacket.FILE_NOT_FOUND, "File not found"));
                            continue;
                        }
                        final byte[] data = content.getBytes("ISO-8859-1");
                        // The whole content goes out as block 1, and TFTP ends a transfer with any
                        // block under 512 bytes. These short texts therefore need one block, and
                        // the receive that follows waits for the client's acknowledgement.
                        transfer.send(new TFTPDataPacket(request.getAddress(), request.getPort(), 1, data, 0, data.length));
                        transfer.receive();
                    } finally {
                        transfer.close();
                    }
                }
            } catch (final Exception e) {
                // closed
            }
        });
        // As a daemon thread it does not keep the JVM alive if close() is never reached.
        thread.setDaemon(true);
        thread.start();
        return tftp;
    }
}
