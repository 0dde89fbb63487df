package com.adventnet.wifi.scheduler;

import com.adventnet.wifi.scheduler.persistence.DataObject;
import com.adventnet.wifi.scheduler.persistence.PersistenceUtil;
import com.adventnet.wifi.scheduler.persistence.Row;

import java.util.List;

/**
 * The product's scheduler: the Schedule table (S_SCHEDULEID, S_TIME) is its timetable, kept in
 * TimeMap; ScheduleExecutor runs what falls due and RefreshController takes in rows added
 * since.
 */
public class Scheduler
{
	private static boolean started = false;

	public static synchronized void start()
	{
		loadSchedules();
		started = true;
	}

	public static boolean isStarted()
	{
		return started;
	}

	/**
	 * Fills the timetable from the Schedule table.
	 */
	static void loadSchedules()
	{
		try
		{
			DataObject dataObj = PersistenceUtil.constructDO("select S_SCHEDULEID, S_TIME from Schedule");
			List rows = dataObj.getRows("Schedule");
			synchronized (Scheduler.class)
			{
				TimeMap.clear();
				for (int i = 0; i < rows.size(); i++)
				{
					Row row = (Row) rows.get(i);
					TimeMap.addToTimeMap(row.getLong("S_SCHEDULEID").longValue(), row.getLong("S_TIME").longValue());
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Scheduler : could not read the schedules: " + e);
		}
	}
}
