/*
 * Stand-in for the host platform's network discovery engine's scheduler holder
 * (com.adventnet.nms.netwatch.NetSearcher): the scheduler discovery work runs on, made by
 * initializeScheduler.
 */
package com.adventnet.nms.netwatch;

import com.adventnet.management.scheduler.Scheduler;

public class NetSearcher
{
    /** The discovery scheduler; null until initializeScheduler. */
    public static Scheduler scheduler;

    public static synchronized void initializeScheduler(int threads)
    {
        if (scheduler == null)
        {
            Scheduler s = Scheduler.createScheduler("NetSearcher", threads);
            s.start();
            scheduler = s;
        }
    }
}
