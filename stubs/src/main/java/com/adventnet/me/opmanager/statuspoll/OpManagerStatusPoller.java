/*
 * Stand-in for the host platform's status poller of devices (the uClass the product gives its
 * objects). A thread started by the start polls every managed node and every managed object whose
 * tester is "usertest", on the period of its status poll ("stat", default the statuspoll.interval
 * setting, 300 s): through its uClass when that is another UserTester, else here: the status
 * pollers registered for its category or type ("statuspoller") are run: a UserTester's test, a
 * CategoryPoller's poll when the device answers a ping, handleDeviceFail when not; with no
 * poller registered the ping alone decides. The device's availability is kept and a change of
 * its reachability is raised as a Topology event (which sets its status).
 */
package com.adventnet.me.opmanager.statuspoll;

import com.adventnet.me.opmanager.server.poll.CategoryPoller;
import com.adventnet.me.opmanager.server.util.StoreAvailability;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.Ping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OpManagerStatusPoller implements UserTester
{
    private static final Map<String, Long> nextPoll = new HashMap<String, Long>();
    private static final Map<String, Long> responseTimes = new HashMap<String, Long>();
    private static final Map<String, Object> testers = new HashMap<String, Object>();
    private static Thread thread;

    public static synchronized void start()
    {
        if (thread != null)
        {
            return;
        }
        thread = new Thread("StatusPoller") {
            public void run()
            {
                OpManagerStatusPoller self = new OpManagerStatusPoller();
                while (!isInterrupted())
                {
                    try
                    {
                        self.pollDue();
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    catch (Exception e)
                    {
                        HostServer.log("status poll: " + e);
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop()
    {
        if (thread != null)
        {
            thread.interrupt();
            thread = null;
        }
    }

    /** How long the device took to answer its last status poll's ping (ms); -1 when unknown. */
    public static long getResponseTime(String name)
    {
        synchronized (responseTimes)
        {
            Long t = responseTimes.get(name);
            return t == null ? -1 : t;
        }
    }

    private void pollDue()
    {
        TopoDB topo = TopoDB.getInstance();
        Properties c = new Properties();
        c.setProperty("tester", "usertest");
        c.setProperty("isNode", "true");
        long now = System.currentTimeMillis();
        for (Object n : topo.getObjectNamesWithProps(c, true))
        {
            String name = (String) n;
            Long next = nextPoll.get(name);
            if (next != null && next > now)
            {
                continue;
            }
            ManagedObject mo = topo.getByName(name);
            if (mo == null || !mo.getManaged() || !mo.getStatusPollEnabled())
            {
                continue;
            }
            PolledData stat = statusPoll(mo);
            nextPoll.put(name, now + stat.getPeriod() * 1000L);
            try
            {
                UserTester tester = tester(mo.getUClass());
                int s = tester.test(mo, topo);
                if (s >= 0 && s != mo.getStatus())
                {
                    mo.setStatus(s);
                    topo.updateObject(mo);
                }
            }
            catch (Exception e)
            {
                HostServer.log("status poll of " + name + " failed: " + e);
            }
        }
    }

    private UserTester tester(String uClass)
    {
        if (uClass == null || uClass.equals(getClass().getName()))
        {
            return this;
        }
        synchronized (testers)
        {
            if (!testers.containsKey(uClass))
            {
                Object t = null;
                try
                {
                    t = Class.forName(uClass).getDeclaredConstructor().newInstance();
                }
                catch (Exception | LinkageError e)
                {
                    HostServer.log("status poller " + uClass + " not made: " + e);
                }
                testers.put(uClass, t);
            }
            Object t = testers.get(uClass);
            return t instanceof UserTester ? (UserTester) t : this;
        }
    }

    /** The device's status poll ("stat", OID 2.2.1.16), made when it has none. */
    private static PolledData statusPoll(ManagedObject mo)
    {
        PollAPI api = PollAPI.getInstance();
        PolledData pd = api.getPolledData("stat\t" + mo.getName() + "\t2.2.1.16");
        if (pd == null)
        {
            pd = new PolledData();
            pd.setName("stat");
            pd.setAgent(mo.getName());
            pd.setParentObj(mo.getName());
            pd.setOid("2.2.1.16");
            pd.setProtocol("STATUS");
            String period = HostServer.setting("statuspoll.interval");
            pd.setPeriod(period == null ? 300 : Integer.parseInt(period.trim()));
            pd.setTimeVal(Long.MAX_VALUE);
            api.addPolledData(pd, true);
        }
        return pd;
    }

    /** Polls the device through the pollers of its category or type; -1, its status changes through the events raised. */
    public int test(ManagedObject mo, TopoAPI topo)
    {
        String category = mo instanceof OpManagerObject ? ((OpManagerObject) mo).getCategory() : null;
        List<Object> pollers = new ArrayList<Object>();
        List<Object> hooks = HostServer.hooks("statuspoller");
        List<String> args = HostServer.hookArguments("statuspoller");
        for (int i = 0; i < hooks.size(); i++)
        {
            String arg = args.get(i);
            if (arg != null && (arg.equalsIgnoreCase(category) || arg.equalsIgnoreCase(mo.getType())))
            {
                pollers.add(hooks.get(i));
            }
        }
        if (mo instanceof OpManagerObject && !new DependencyCheck().checkDependency((OpManagerObject) mo, topo))
        {
            return -1;
        }
        boolean testersOnly = !pollers.isEmpty();
        for (Object p : pollers)
        {
            testersOnly &= p instanceof UserTester;
        }
        if (testersOnly)
        {
            for (Object p : pollers)
            {
                int s = ((UserTester) p).test(mo, topo);
                if (s >= 0 && s != mo.getStatus())
                {
                    return s;
                }
            }
            return -1;
        }
        String ip = mo instanceof TopoObject ? ((TopoObject) mo).getIpAddress() : null;
        if (ip == null || ip.length() == 0 || ip.equals("0.0.0.0"))
        {
            return -1;
        }
        PolledData stat = statusPoll(mo);
        long start = System.currentTimeMillis();
        boolean up = Ping.ping(ip);
        synchronized (responseTimes)
        {
            responseTimes.put(mo.getName(), up ? System.currentTimeMillis() - start : -1L);
        }
        CollectedInfo info = new CollectedInfo();
        info.setAgent(mo.getName());
        info.setTime(System.currentTimeMillis());
        MultiplePolledData devicePolls = new MultiplePolledData();
        devicePolls.setAgent(mo.getName());
        devicePolls.setName("stat");
        devicePolls.setParentObj(mo.getName());
        for (Object p : pollers)
        {
            if (p instanceof CategoryPoller && mo instanceof OpManagerObject)
            {
                if (up)
                {
                    ((CategoryPoller) p).poll((OpManagerObject) mo, stat, info, devicePolls);
                }
                else
                {
                    ((CategoryPoller) p).handleDeviceFail((OpManagerObject) mo, stat, info, devicePolls);
                }
            }
            else if (p instanceof UserTester)
            {
                ((UserTester) p).test(mo, topo);
            }
        }
        if (info.getKeys() != null)
        {
            new StoreData(info);
        }
        if (up)
        {
            StoreAvailability.getInstance().storeUpStatus(stat.getId(), "Device", info.getTime());
        }
        else
        {
            StoreAvailability.getInstance().storeDownStatus(stat.getId(), "Device", info.getTime());
        }
        int status = up ? SeverityInfo.getInstance().getClear() : 1;
        if (status != mo.getStatus())
        {
            Event e = new Event();
            e.setSource(mo.getName());
            e.setEntity(mo.getName());
            e.setNode(mo.getName());
            e.setCategory("Topology");
            e.setSeverity(status);
            e.setText(mo.getDisplayName() + (up ? " is responding" : " is not responding"));
            e.setUserProperty("displayName", mo.getDisplayName());
            EventAPI.getInstance().addEvent(e);
        }
        return -1;
    }
}
