/*
 * Stand-in for the host platform's task scheduler (com.adventnet.management.scheduler.Scheduler):
 * named schedulers that run a Runnable at a given time (milliseconds since 1970) on their own
 * daemon threads, once started.
 */
package com.adventnet.management.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Scheduler
{
    private static final Map<String, Scheduler> schedulers = new HashMap<String, Scheduler>();

    private final String name;
    private final ScheduledThreadPoolExecutor executor;
    private final Map<Runnable, List<ScheduledFuture<?>>> scheduled = new HashMap<Runnable, List<ScheduledFuture<?>>>();
    private final List<Object[]> pending = new ArrayList<Object[]>();
    private boolean started;

    private Scheduler(String name, int threads)
    {
        this.name = name;
        executor = new ScheduledThreadPoolExecutor(threads, r -> {
            Thread t = new Thread(r, "Scheduler-" + name);
            t.setDaemon(true);
            return t;
        });
        executor.setRemoveOnCancelPolicy(true);
    }

    /** The scheduler of that name, made (to be started with start()) when there is none. */
    public static synchronized Scheduler createScheduler(String name)
    {
        return createScheduler(name, 2);
    }

    public static synchronized Scheduler createScheduler(String name, int threads)
    {
        Scheduler s = schedulers.get(name);
        if (s == null)
        {
            s = new Scheduler(name, Math.max(1, threads));
            schedulers.put(name, s);
        }
        return s;
    }

    /** The scheduler of that name, null when none was created. */
    public static synchronized Scheduler getScheduler(String name)
    {
        return schedulers.get(name);
    }

    public synchronized void start()
    {
        started = true;
        for (Object[] p : pending)
        {
            schedule((Runnable) p[0], (Long) p[1]);
        }
        pending.clear();
    }

    /** Runs the task at the time given (now when it is past). */
    public synchronized void scheduleTask(Runnable task, long atMillis)
    {
        if (!started)
        {
            pending.add(new Object[] {task, atMillis});
            return;
        }
        schedule(task, atMillis);
    }

    private void schedule(final Runnable task, long atMillis)
    {
        long delay = Math.max(0, atMillis - System.currentTimeMillis());
        ScheduledFuture<?> f = executor.schedule(() -> {
            synchronized (Scheduler.this)
            {
                List<ScheduledFuture<?>> l = scheduled.get(task);
                if (l != null && l.size() <= 1)
                {
                    scheduled.remove(task);
                }
            }
            try
            {
                task.run();
            }
            catch (Throwable t)
            {
                System.err.println("Scheduler " + name + ": task " + task + " failed: " + t);
                t.printStackTrace();
            }
        }, delay, TimeUnit.MILLISECONDS);
        scheduled.computeIfAbsent(task, k -> new ArrayList<ScheduledFuture<?>>()).add(f);
    }

    /** Drops the task's runs that have not begun. */
    public synchronized void removeTask(Runnable task)
    {
        List<ScheduledFuture<?>> l = scheduled.remove(task);
        if (l != null)
        {
            for (ScheduledFuture<?> f : l)
            {
                f.cancel(false);
            }
        }
        for (int i = pending.size() - 1; i >= 0; i--)
        {
            if (pending.get(i)[0] == task)
            {
                pending.remove(i);
            }
        }
    }
}
