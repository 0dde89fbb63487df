/*
 * Drives MediationConfigService against a TestAP created once for the class and removed after it.
 * The radio test reads the 80211b radio settings through a Device built from the AP's vendor and
 * model. It sends back a form holding only the radio type, the index and a new channel, then
 * checks the recorded history message and the value the device now holds. The firmware test adds
 * an image file for one model and points an upgrade job at the server's TFTP address and port. It
 * checks that no errors are returned, that history records success and that the device reports the
 * image's version. Afterwards the image is deleted from both image stores.
 */
package com.adventnet.wifi.services.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.tftp.NmsTftpServer;
import com.adventnet.wifi.config.model.FirmwareImageDetails;
import com.adventnet.wifi.config.server.FirmwareUpgradeManager;
import com.adventnet.wifi.config.server.TestAP;
import com.adventnet.wifi.discovery.server.MediationDeviceUtil;
import com.adventnet.wifi.mediation.Device;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Configuration and firmware upgrade of the AP stand-in through the mediation library. */
public class MediationConfigJobsTest {

    private static TestAP test;

    @BeforeClass
    public static void ap() throws Exception {
        test = new TestAP();
    }

    @AfterClass
    public static void removeAP() throws Exception {
        test.remove();
    }

    @Test
    public void radioSettingsReadFromTheAPAreChangedAndTheResultRecorded() throws Exception {
        MediationConfigService service = new MediationConfigService();
        Device device = MediationDeviceUtil.constructDeviceObject(test.ap, test.ap.getVendor(), test.ap.getModel());
        Properties read = service.fetchDeviceDetails(device, "RadioSettings", "80211b");
        // Channel 6 and the required 11 Mbps rate are what the AP held before any change.
        assertEquals("6", read.getProperty("channel"));
        assertEquals("required", read.getProperty("11MbpsdataRate"));
        // what the radio form sends back: the radio and the values changed
        Properties form = new Properties();
        form.setProperty("radioType", "80211b");
        // The radio index is copied from the read settings, so the change goes to that same radio.
        form.setProperty("radioIndex", read.getProperty("radioIndex"));
        form.setProperty("channel", "11");

        service.configureDevices(new Device[] {device}, "RadioSettings", form);

        // Waits for history messages with this prefix; the first must start with Success.
        List messages = test.waitForHistory(2, "RadioSettings configuration: ");
        assertTrue(messages.toString(), ((String) messages.get(0)).startsWith("RadioSettings configuration: Success"));
        // The new channel 11 must now be stored on the device at that OID.
        assertEquals("11", test.device.get(".1.2.840.10036.4.5.1.1.1"));
    }

    @Test
    public void firmwareIsUpgradedFromTheServersTftpAndRecorded() throws Exception {
        // The AP's address in the image name keeps the image apart from those of other test APs.
        String image = "med-" + test.address + ".bin";
        Properties imageProps = new Properties();
        imageProps.setProperty("name", image);
        imageProps.setProperty("deviceModel", "Cisco Systems:AP1200");
        FirmwareUpgradeManager.getInstance().addImageFile(imageProps,
            new ByteArrayInputStream("AP-IMAGE version=12.4(3)".getBytes("UTF-8")));
        Properties job = new Properties();
        job.setProperty("taskName", "fw-" + test.address);
        // The host's configured TFTP address, joined with a colon to the port of the running TFTP
        // server.
        job.setProperty("serverAddress", HostServer.setting("tftp.address") + ":" + NmsTftpServer.tftpApi.getPort());
        // The image is addressed under firmwares/ on that server.
        job.setProperty("configImageFilePath", "firmwares/" + image);
        List names = new ArrayList();
        names.add(test.address);
        try {
            // The AP is named in the list by its address; an empty error list means each name was
            // accepted.
            List errors = new MediationConfigService().upgradeFirmware(names, job);

            assertEquals(0, errors.size());
            List messages = test.waitForHistory(1, "Firmware upgrade (fw-" + test.address + "): ");
            assertEquals("Firmware upgrade (fw-" + test.address + "): Success", messages.get(0));
            assertEquals("12.4(3)", test.device.get(".1.2.840.10036.3.1.2.1.4.1"));
        } finally {
            // The image is removed from both the upgrade manager and the image details, even on
            // failure.
            FirmwareUpgradeManager.getInstance().deleteImageFile(image);
            FirmwareImageDetails.getInstance().deleteImageFile(image);
        }
    }
}
