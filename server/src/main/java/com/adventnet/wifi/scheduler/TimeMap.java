package com.adventnet.wifi.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The timetable of the product's schedules: schedule id -> time (epoch ms) of its run.
 */
public class TimeMap
{
	private static Map timeMap = new TreeMap();

	public static synchronized void addToTimeMap(long scheduleId, long time)
	{
		timeMap.put(new Long(scheduleId), new Long(time));
	}

	public static synchronized void removeFromTimeMap(long scheduleId)
	{
		timeMap.remove(new Long(scheduleId));
	}

	/**
	 * Takes out and returns the ids of the schedules due at the given time.
	 */
	public static synchronized List removeDueSchedules(long now)
	{
		List due = new ArrayList();
		Iterator it = timeMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			if (((Long) entry.getValue()).longValue() <= now)
			{
				due.add(entry.getKey());
				it.remove();
			}
		}
		return due;
	}

	static synchronized void clear()
	{
		timeMap.clear();
	}
}
