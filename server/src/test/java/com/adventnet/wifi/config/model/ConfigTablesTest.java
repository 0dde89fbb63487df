/*
 * Checks the SQL behind ConfigHistory and FirmwareTaskDetails against the running test server:
 * history rows of one AP are written and read back filtered by device and kind, and a firmware
 * job's properties, device list and image lists are stored, replaced and deleted. Every name
 * carries the RUN suffix so rows left by earlier runs in the same database cannot match, and each
 * test removes what it added in a finally block.
 */
package com.adventnet.wifi.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL of the configuration history and the firmware job tables. */
public class ConfigTablesTest {

    /**
     * The current time in base 36, a short suffix that differs from run to run.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void historyOfAnAccessPointIsReadByKindNewestFirst() throws Exception {
        // The AP has to be in the topology, because history rows come back with its display name
        // in deviceName rather than the name they were stored under.
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        AccessPoint ap = new AccessPoint("ap-" + RUN);
        ap.setDisplayName("Lobby " + RUN);
        api.addObject(ap);
        try {
            ConfigHistory history = ConfigHistory.getInstance();
            // Kind 2 rows of this AP at time 1000 with status 0 and time 2000 with status 1; the
            // third row belongs to another device and must not be returned.
            history.addConfigHistory(row(ap.getName(), "2", "1000", "0", "channel value changed to 6"));
            history.addConfigHistory(row(ap.getName(), "2", "2000", "1", "Failed to change channel value"));
            history.addConfigHistory(row("not-an-ap-" + RUN, "2", "3000", "0", "x"));
            history.addInProgressConfigEvent(ap.getName(), "job-" + RUN);

            // Newest first puts the time 2000 row at index 0, so index 0 is the failure and index
            // 1 the success; status 1 reads back as Failure and 0 as Success.
            List config = history.getConfigHistory(ap.getName(), 2);
            assertEquals(2, config.size());
            Properties newest = (Properties) config.get(0);
            assertEquals("Lobby " + RUN, newest.get("deviceName"));
            assertEquals("Failure", newest.get("status"));
            assertEquals("Failed to change channel value", newest.get("message"));
            assertEquals("Success", ((Properties) config.get(1)).get("status"));
            // The in-progress event is stored as kind 1, apart from the kind 2 rows, and its
            // message names the job.
            List firmware = history.getConfigHistory(ap.getName(), 1);
            assertEquals(1, firmware.size());
            assertTrue(((Properties) firmware.get(0)).getProperty("message").contains("job-" + RUN));
        } finally {
            api.deleteObject(ap);
        }
    }

    @Test
    public void aFirmwareJobKeepsItsDevicesAndItsBootImageFirst() throws Exception {
        FirmwareTaskDetails tasks = FirmwareTaskDetails.getInstance();
        // The apostrophe checks that the job name goes into the SQL without breaking its quoting.
        String job = "job's " + RUN;
        Properties p = new Properties();
        p.setProperty("taskName", job);
        p.setProperty("scheduleType", "Run Later");
        p.setProperty("scheduleTime", "1700000000000");
        p.setProperty("restoreConfiguration", "true");
        tasks.addFirmwareTask(p);
        tasks.addDeviceList(job, Arrays.asList("ap1", "ap2"));
        // updateDeviceList replaces the stored list, so only ap3 remains.
        tasks.updateDeviceList(job, Arrays.asList("ap3"));
        tasks.addImageList(job, Arrays.asList("boot.bin", "config.bin"));
        try {
            assertEquals("Run Later", tasks.getFirmwareTaskDetails(job).get("scheduleType"));
            assertEquals("1700000000000", tasks.getFirmwareTaskDetails(job).get("scheduleTime"));
            assertEquals(Arrays.asList("ap3"), tasks.getDeviceList(job));
            // Of two images the first is kept as the boot image list and the second as the
            // configuration list, each a list of its own.
            assertEquals(Arrays.asList(Arrays.asList("boot.bin"), Arrays.asList("config.bin")), tasks.getImageList(job));
            // a single image is a configuration image
            tasks.updateImageList(job, Arrays.asList("only.bin"));
            // With one image the boot list is empty and the image goes to the configuration list.
            assertEquals(Arrays.asList(new ArrayList(), Arrays.asList("only.bin")), tasks.getImageList(job));
        } finally {
            tasks.deleteFirmwareTask(job);
            tasks.deleteDeviceList(job);
            tasks.deleteImageList(job);
        }
        // After the delete the device list reads back as an empty list, not null.
        assertEquals(0, tasks.getDeviceList(job).size());
    }

    private static Properties row(String device, String type, String time, String status, String message) {
        Properties p = new Properties();
        p.setProperty("deviceName", device);
        p.setProperty("historyType", type);
        p.setProperty("timeValue", time);
        p.setProperty("status", status);
        p.setProperty("message", message);
        return p;
    }
}
