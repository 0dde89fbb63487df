/*
 * Stores two Schedule rows, at times 1000 and 2000, and a MaintenanceTask row whose unmanage and
 * manage schedule ids point at them, for a managed AP with a unique name. After Scheduler.start,
 * runDueSchedules(1500) should run only the first schedule and leave the AP unmanaged, and
 * runDueSchedules(2500) should run the second and manage it again. Both Schedule rows must then be
 * gone while the task row stays. The finally block deletes the task row and the AP.
 */
package com.adventnet.wifi.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.scheduler.persistence.PersistenceUtil;
import com.adventnet.wifi.scheduler.persistence.Row;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** A maintenance window: the object is unmanaged at its start and managed again at its end. */
public class SchedulerTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void dueSchedulesOfAMaintenanceTaskRunOnceAndAreRemoved() throws Exception {
        // The current millis value is the first schedule id, id + 1 is the second, and its base-36
        // form makes the AP name.
        long id = System.currentTimeMillis();
        String name = "ap-" + Long.toString(id, 36);
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        AccessPoint ap = new AccessPoint(name);
        ap.setManaged(true);
        api.addObject(ap);
        List rows = new ArrayList();
        // Times 1000 and 2000 are compared with the value given to runDueSchedules, not with the
        // clock.
        rows.add(schedule(id, 1000));
        rows.add(schedule(id + 1, 2000));
        Row task = new Row("MaintenanceTask");
        task.set("MS_INSTANCEID", name);
        task.set("MS_UNMANAGE_SCHEDULEID", new Long(id));
        task.set("MS_MANAGE_SCHEDULEID", new Long(id + 1));
        rows.add(task);
        // The two schedules and the task are inserted in one call.
        PersistenceUtil.insertRows(rows);
        try {
            Scheduler.start();
            // 1500 lies between the two schedule times, so only schedule id is due here. 2500 is
            // past both.
            ScheduleExecutor.runDueSchedules(1500);
            assertFalse(api.getByName(name).isManaged());
            ScheduleExecutor.runDueSchedules(2500);
            assertTrue(api.getByName(name).isManaged());

            // Neither schedule id may be left in the Schedule table.
            assertEquals(0, PersistenceUtil.constructDO("select S_SCHEDULEID from Schedule where S_SCHEDULEID in (?, ?)",
                new Object[] { new Long(id), new Long(id + 1) }).getRows("Schedule").size());
            // The task row itself must still be there, read back by its instance id.
            List read = PersistenceUtil.constructDO("select MaintenanceTask.MS_INSTANCEID from MaintenanceTask where MS_INSTANCEID = ?",
                new Object[] { name }).getRows("MaintenanceTask");
            assertEquals(name, ((Row) read.get(0)).getString("MS_INSTANCEID"));
        } finally {
            // Deletes the task row by instance id before removing the AP.
            PersistenceUtil.deleteRows("delete from MaintenanceTask where MS_INSTANCEID = '" + name + "'");
            api.deleteObject(ap);
        }
    }

    /**
     * A Schedule row holding only its id and its time.
     */
    private static Row schedule(long id, long time) {
        Row row = new Row("Schedule");
        row.set("S_SCHEDULEID", new Long(id));
        row.set("S_TIME", new Long(time));
        return row;
    }
}
