/*
 * Drives the poll-administration, polling-interval and maintenance-task pages over HTTP, then
 * checks the effect in the server's own state: the PollAdmin properties, the collection criteria
 * of the polling objects, and the Schedule and MaintenanceTask tables. The interval test copies
 * every criterion before it posts and writes the copies back in a finally block, so later tests
 * see the criteria as they were. The maintenance test inserts its own task and schedule rows,
 * keyed by the current time.
 */
package com.adventnet.wifi.webclient.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.poll.admin.PollAdmin;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PollingObject;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.webclient.WebTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/** Poll administration, polling intervals and maintenance tasks over HTTP. */
public class PollingAndTasksTest extends WebTestBase {

    @Test
    public void pollAdminKeepsOnlyTheTypesSent() throws Exception {
        // The AutoCloseable from keep is closed when the block exits, including when an assertion
        // fails.
        try (AutoCloseable conf = keep("conf/PollAdmin.conf")) {
            // Only AccessPoint-Status is sent and Performance is left out of the form; the checks
            // below expect a left-out type to be saved as off.
            Page saved = login().post("/admin/PollAdmin.do", "save", "Save", "AccessPoint-Status", "on");
            assertEquals("Successfully Updated", attribute(saved, "successmsg"));
            // The Performance box is expected to render with ">" straight after its name, meaning
            // it carries no "checked".
            assertTrue(saved.body.contains("name=\"AccessPoint-Status\" checked") && saved.body.contains("name=\"AccessPoint-Performance\" >"));
            Properties ap = (Properties) PollAdmin.getPollAdminProp().get("AccessPoint");
            assertEquals("true", ((Properties) ap.get("Status")).getProperty("enable"));
            assertEquals("false", ((Properties) ap.get("Performance")).getProperty("enable"));
        }
    }

    @Test
    public void pollIntervalAndActiveFlagAreSaved() throws Exception {
        String[] names = {"WLANAPObjectStatusPoll", "WLANAPAssociationPoll", "BandwidthDataCollection", "P802_11APFCSErrorRate",
            "P802_11APFRRate", "P802_11APWEPICVErrorRate", "P802_11APWEPDecryptErrorRate", "ReceiveErrorsForAP",
            "TransmitErrorsForAP", "PacketErrorsForAP"};
        // A flat list of alternating field names and values, opened by the save=Save pair.
        List<String> form = new ArrayList<String>(Arrays.asList("save", "Save"));
        Map<String, Vector> kept = new HashMap<String, Vector>();
        for (String name : names) {
            Vector copy = new Vector();
            for (Object o : criteria(name)) {
                // Properties.clone gives a new table, so the saved copies do not change when the
                // page rewrites the live entries.
                copy.add(((Properties) o).clone());
                String data = ((Properties) o).getProperty("name");
                boolean association = name.equals("WLANAPAssociationPoll");
                // Each criterion's fields are named after its "name" property; the association
                // poll gets interval 7 and off, and every other poll gets 5 and on.
                form.addAll(Arrays.asList("interval_ap_" + data, association ? "7" : "5", "active_ap_" + data, association ? "off" : "on"));
            }
            kept.put(name, copy);
        }
        try {
            Page saved = login().post("/admin/PollConfig.do", form.toArray(new String[0]));
            assertEquals("Success", attribute(saved, "StatMsg"));
            Properties mu = (Properties) criteria("WLANAPAssociationPoll").get(0);
            // The page value 7 is expected back as 420, which is 7 × 60, and "off" is expected
            // back as "false".
            assertEquals("420", mu.getProperty("interval"));
            assertEquals("false", mu.getProperty("Active"));
        } finally {
            // Runs even after a failed assertion, putting each object's kept Vector back and
            // saving the object.
            for (String name : names) {
                PollingObject po = PollAPI.getInstance().getPollingObject(name);
                po.getProperties().put("CollectionCriteria", kept.get(name));
                PollAPI.getInstance().modifyPollingObject(po, true);
            }
        }
    }

    /**
     * Returns the live Vector held by the polling object, not a copy.
     */
    private static Vector criteria(String pollingObject) {
        return (Vector) PollAPI.getInstance().getPollingObject(pollingObject).getProperties().get("CollectionCriteria");
    }

    @Test
    public void maintenanceTasksAreDeletedWithTheirSchedules() throws Exception {
        // The current time makes the ids unlikely to clash with earlier runs; id and id + 1 become
        // the two schedule rows.
        long id = System.currentTimeMillis();
        HostServer.update("INSERT INTO Schedule (S_SCHEDULEID, S_TIME) VALUES (?, 0), (?, 0)", id, id + 1);
        // Values go in the table's column order: instance id "t<id>", then the two schedule ids.
        HostServer.update("INSERT INTO MaintenanceTask VALUES (?, ?, ?)", "t" + id, id, id + 1);
        Client c = login();
        // The key "<id>;1" does not name the task's instance id, so the task must still be there
        // afterwards.
        c.get("/admin/MaintenanceTaskList.do?keys=" + id + ";1");
        assertEquals(1, HostServer.query("SELECT * FROM MaintenanceTask WHERE MS_INSTANCEID=?", "t" + id).size());
        // The quoted 't<id>' key names the task; deleting it must also remove both of its schedule
        // rows.
        Page deleted = c.get("/admin/MaintenanceTaskList.do?keys='t" + id + "'");
        assertEquals(200, deleted.status);
        assertTrue(HostServer.query("SELECT * FROM MaintenanceTask WHERE MS_INSTANCEID=?", "t" + id).isEmpty());
        assertTrue(HostServer.query("SELECT * FROM Schedule WHERE S_SCHEDULEID IN (?, ?)", id, id + 1).isEmpty());
    }
}
