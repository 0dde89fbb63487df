/*
 * Runs configuration jobs through DeviceConfigManager and FirmwareUpgradeManager against one
 * TestAP shared by every test: a template is written to the AP and read from it, exported to
 * several APs in the background, refused when the write community is wrong, a firmware image and
 * job are stored and deleted, and a reboot is refused for an unknown vendor. Since JUnit does not
 * fix the order of tests, a test that changes the shared AP's topology entry puts it back, and the
 * read test compares with whatever the device holds.
 */
package com.adventnet.wifi.config.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.SnmpPing;
import com.adventnet.wifi.config.model.FirmwareImageDetails;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configuration jobs as the web client starts them (DeviceConfigManager), run by the config
 * server through the product's hooks on the AP stand-in.
 */
public class ConfigJobsTest {

    /**
     * Built once in ap() and removed in removeAP(), so the device, its topology objects and its
     * CLI row outlive each single test.
     */
    private static TestAP test;

    @BeforeClass
    public static void ap() throws Exception {
        // the refresh (and reboot) after a configuration at once, not a minute later
        System.setProperty("waitfor.rediscovery", "0");
        test = new TestAP();
    }

    @AfterClass
    public static void removeAP() throws Exception {
        test.remove();
    }

    @Test
    public void aTemplateSetOnTheAPChangesItIsRecordedAndRebootsIt() throws Exception {
        // LinkedHashMap keeps insertion order, so the values reach the export in the order they
        // were put.
        LinkedHashMap template = new LinkedHashMap();
        template.put("sysLocation", "Room " + test.address);
        template.put("radioType", "80211b");
        template.put("channel_80211b", "11");
        template.put("reboot", "true");

        // The export for one device returns only after the writes, so the device's value store is
        // checked straight after it.
        Properties result = DeviceConfigManager.getInstance().exportTemplateToDevice(test.address, template, "ExpressSetup");

        assertEquals("Room " + test.address, test.device.get(".1.3.6.1.2.1.1.6.0"));
        assertEquals("11", test.device.get(".1.2.840.10036.4.5.1.1.1"));
        assertTrue(result.toString(), result.size() > 0);
        // Waits up to 30 s for the reboot message in the kind 2 history; the two change messages
        // are then looked for in the same returned list.
        List messages = test.waitForHistory(2, "Access point rebooted.");
        assertTrue(messages.toString(), messages.contains("sysLocation value changed to Room " + test.address));
        assertTrue(messages.toString(), messages.contains("channel value changed to 11"));
        // back after the reboot
        for (int i = 0; i < 50 && !new SnmpPing().snmpping(test.address, "public", test.ap.getSnmpport()); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void aTemplateIsReadFromTheAP() throws Exception {
        // Only values the test did not set are read, each compared with what the device holds now,
        // so the result does not depend on the export tests running first.
        Properties read = DeviceConfigManager.getInstance().importTemplateFromDevice(test.address, "ExpressSetup");

        assertEquals(test.device.get(".1.3.6.1.2.1.1.4.0"), read.getProperty("sysContact"));
        assertEquals(test.device.get(".1.3.6.1.2.1.1.5.0"), read.getProperty("APName"));
    }

    @Test
    public void aTemplateSentToSeveralAPsRunsInTheBackground() throws Exception {
        LinkedHashMap template = new LinkedHashMap();
        template.put("sysContact", "ops " + test.address);
        ArrayList devices = new ArrayList();
        devices.add(test.address);

        // The export to a device list returns before the values are written; the loop polls up to
        // 100 times 100 ms, about 10 s, until the contact value appears.
        DeviceConfigManager.getInstance().exportTemplateToDevices(devices, template, "ExpressSetup");

        for (int i = 0; i < 100 && !("ops " + test.address).equals(test.device.get(".1.3.6.1.2.1.1.4.0")); i++) {
            Thread.sleep(100);
        }
        assertEquals("ops " + test.address, test.device.get(".1.3.6.1.2.1.1.4.0"));
    }

    @Test
    public void anAPWithoutTheWriteCommunityIsNotConfigured() throws Exception {
        // Only the topology's copy changes, so the manager uses a community the device does not
        // accept and raises the exception checked below.
        test.ap.setWriteCommunity("wrong");
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        api.updateObject(test.ap);
        LinkedHashMap template = new LinkedHashMap();
        template.put("sysLocation", "nowhere");
        try {
            DeviceConfigManager.getInstance().exportTemplateToDevice(test.address, template, "ExpressSetup");
            fail("configured with a wrong community");
        } catch (Exception e) {
            assertEquals("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect.", e.getMessage());
        } finally {
            // Restored in finally so the shared AP stays writable for the tests that follow,
            // whether or not the assertion failed.
            test.ap.setWriteCommunity("private");
            api.updateObject(test.ap);
        }
        // The read community was never changed, so the AP still answers.
        assertTrue(new SnmpPing().snmpping(test.address, "public", test.ap.getSnmpport()));
    }

    @Test
    public void aFirmwareImageAndAJobForTheAPAreKeptAndScheduled() throws Exception {
        FirmwareUpgradeManager firmware = FirmwareUpgradeManager.getInstance();
        String image = "img-" + test.address + ".bin";
        Properties imageProps = new Properties();
        imageProps.setProperty("name", image);
        // no description: the image lists still show it
        imageProps.setProperty("deviceType", "AccessPoint");
        // Vendor and model joined by a colon, matching what TestAP stores for the AP.
        imageProps.setProperty("deviceModel", "Cisco Systems:AP1200");
        imageProps.setProperty("version", "12.4(1)");
        // The stream's bytes become a file under the firmwares directory, which the first
        // assertion below checks.
        assertTrue(firmware.addImageFile(imageProps, new ByteArrayInputStream("AP-IMAGE version=12.4(1)".getBytes("UTF-8"))));
        String job = "job-" + test.address;
        Properties jobProps = new Properties();
        jobProps.setProperty("name", job);
        jobProps.setProperty("description", "upgrade");
        jobProps.setProperty("imageFileName", image);
        // any address of this machine but 127.0.0.1, which the devices could not reach
        jobProps.setProperty("serverAddress", test.address);
        jobProps.setProperty("scheduleType", "Run Later");
        // One day ahead (86400000 ms is 24 hours) in minute format, so the job is scheduled but
        // does not start during the test and stays Not Started.
        jobProps.setProperty("scheduleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L)));
        ArrayList devices = new ArrayList();
        devices.add(test.address);
        try {
            assertTrue(new File("firmwares", image).isFile());
            // The AP's model matches the image's deviceModel, so the new image is listed for it.
            assertEquals(image, ((Properties) firmware.getAvailableImagesInfo(test.address).get(0)).get("name"));
            assertTrue(FirmwareImageDetails.getInstance().getAllImages().toString().contains(image));

            firmware.addFirmwareJob(jobProps, devices);

            Hashtable stored = firmware.getFirmwareJob(job);
            Properties storedProps = (Properties) stored.get("jobProperties");
            assertEquals("Run Later", storedProps.get("scheduleType"));
            assertEquals("Not Started", storedProps.get("jobStatus"));
            assertEquals(devices, stored.get("devices"));
        } finally {
            assertTrue(firmware.deleteFirmwareJob(job));
            // Both the manager and FirmwareImageDetails are asked to drop the image, so neither
            // the file nor its row is left for the next run.
            firmware.deleteImageFile(image);
            FirmwareImageDetails.getInstance().deleteImageFile(image);
        }
        // A deleted job reads back as an empty table, not null.
        assertTrue(firmware.getFirmwareJob(job).isEmpty());
        assertFalse(new File("firmwares", image).exists());
    }

    @Test
    public void anAPOfAVendorWithoutDefinitionsCannotBeRebooted() throws Exception {
        // A vendor and model for which no reboot definition exists; the manager refuses with the
        // message checked below.
        AccessPoint other = new AccessPoint("acme-" + test.address);
        other.setDisplayName(other.getName());
        other.setVendor("Acme");
        other.setModel("X1");
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        api.addObject(other);
        try {
            DeviceConfigManager.getInstance().rebootDevice(other.getName());
            fail("rebooted an AP of an unknown vendor");
        } catch (Exception e) {
            assertEquals("AccessPoint : " + other.getName() + " Reboot operation not supported.", e.getMessage());
        } finally {
            api.deleteObject(other);
        }
    }
}
