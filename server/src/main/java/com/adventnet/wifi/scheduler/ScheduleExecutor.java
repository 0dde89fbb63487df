package com.adventnet.wifi.scheduler;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.scheduler.persistence.DataObject;
import com.adventnet.wifi.scheduler.persistence.PersistenceUtil;
import com.adventnet.wifi.scheduler.persistence.Row;

import java.util.List;

/**
 * Runs the schedules that fall due, checking every second. A schedule is the start or the end
 * of a maintenance task (MaintenanceTask: MS_INSTANCEID the object, MS_UNMANAGE_SCHEDULEID when
 * it is unmanaged, MS_MANAGE_SCHEDULEID when it is managed again). A schedule runs once and its
 * row is removed.
 */
public class ScheduleExecutor implements Runnable
{
	static long CHECK_INTERVAL = 1000;

	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(CHECK_INTERVAL);
			}
			catch (InterruptedException e)
			{
				return;
			}
			runDueSchedules(System.currentTimeMillis());
		}
	}

	static void runDueSchedules(long now)
	{
		List due = TimeMap.removeDueSchedules(now);
		for (int i = 0; i < due.size(); i++)
		{
			long scheduleId = ((Long) due.get(i)).longValue();
			try
			{
				DataObject dataObj = PersistenceUtil.constructDO("select MS_INSTANCEID, MS_MANAGE_SCHEDULEID, MS_UNMANAGE_SCHEDULEID from MaintenanceTask where MS_MANAGE_SCHEDULEID = ? or MS_UNMANAGE_SCHEDULEID = ?", new Object[] { new Long(scheduleId), new Long(scheduleId) });
				List rows = dataObj.getRows("MaintenanceTask");
				for (int j = 0; j < rows.size(); j++)
				{
					Row row = (Row) rows.get(j);
					Long manage = row.getLong("MS_MANAGE_SCHEDULEID");
					setManaged(String.valueOf(row.get("MS_INSTANCEID")), manage != null && manage.longValue() == scheduleId);
				}
				PersistenceUtil.removeSchedules(new long[] { scheduleId });
			}
			catch (Exception e)
			{
				System.err.println("ScheduleExecutor : schedule " + scheduleId + " failed: " + e);
			}
		}
	}

	private static void setManaged(String name, boolean managed) throws Exception
	{
		TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
		ManagedObject mo = api.getByName(name);
		if (mo == null)
		{
			return;
		}
		mo.setManaged(managed);
		api.updateObject(mo);
	}
}
