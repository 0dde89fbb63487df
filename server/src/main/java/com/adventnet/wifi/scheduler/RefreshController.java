package com.adventnet.wifi.scheduler;

/**
 * Reloads the timetable from the Schedule table every minute, so that schedules stored after
 * the start are run too.
 */
public class RefreshController implements Runnable
{
	static long REFRESH_INTERVAL = 60000;

	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(REFRESH_INTERVAL);
			}
			catch (InterruptedException e)
			{
				return;
			}
			Scheduler.loadSchedules();
		}
	}
}
