/*
 * Stand-in for the host platform's poll engine API. It keeps polled data in table PolledData
 * (user properties in POLLUSERPROPS) and polls each active one of a managed agent on its period
 * from a scheduler thread (start()), the polls of each agent and protocol on a pool of threads: SNMP data itself, through SNMP4J, data of other protocols through the
 * protocol provider registered for that protocol ("protocolprovider", argument the protocol),
 * which gets the due polled data of one agent at a time. Collected values go to the day's
 * STATSDATA<m>_<d>_<y> table (hourly averages to STATSDATA_HOURLY) and are checked against
 * thresholds. The polled data of a managed object (made when it is added to the topology, or on
 * request) are made from the polling objects of conf/Polling.conf that match it, passed through
 * the poll filters ("pollfilter"); a deleted object's are removed, with what they collected. The
 * poll observers ("pollobserver" and those registered) are told of every change and collection.
 */
package com.adventnet.nms.poll;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.startnms.HostSnmp;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoActionListener;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.topodb.TopoNotificationEvent;
import com.adventnet.nms.topodb.TopoObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.snmp4j.smi.Variable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Polled data live in an id-keyed map, and each add, change, collection or removal made here is
 * mirrored to the database, with save deleting and reinserting a polled data's rows. start must
 * run first: it reads Polling.conf, then the stored polling and threshold objects (a stored one
 * replaces a conf one of the same name), then the kept polled data, and it registers for topology
 * adds and deletes. Each second the scheduler moves every due polled data's next time one period
 * ahead, groups them by protocol and agent, and hands each group to the pool, but the running set
 * skips a group whose last poll is still going, so that round of it is lost. Collected values go
 * through store, which writes the rows, checks thresholds (the raised set lets an entity alarm
 * once until its rearm value clears it) and then tells the observers. An OID ending in
 * /$DELTA_TIME is kept as a per-second rate against the last reading held in memory, so its first
 * reading after start, or after a counter drop, stores nothing.
 */
public class PollAPI
{
    /** Observer notice types. */
    public static final int ADDED = 21;
    public static final int MODIFIED = 22;
    public static final int DELETED = 26;

    private static final String DELTA = "/$DELTA_TIME";
    private static PollAPI instance;

    private final Map<Long, PolledData> polls = new LinkedHashMap<Long, PolledData>();
    private final Map<String, PollingObject> pollingObjects = new LinkedHashMap<String, PollingObject>();
    private final Map<String, ThresholdObject> thresholds = new LinkedHashMap<String, ThresholdObject>();
    private final List<PollUnitObserver> observers = new ArrayList<PollUnitObserver>();
    private final Map<String, Long> lastCounters = new HashMap<String, Long>();
    private final Set<String> raised = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> tables = Collections.synchronizedSet(new HashSet<String>());
    /** The polls of one agent and protocol run on a pool, so that a device that does not answer delays no other. */
    private final ExecutorService pollers = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r, "Poller");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());
    private long lastId;
    private long hourDone;
    private Thread scheduler;
    private TopoActionListener topoListener;

    public static synchronized PollAPI getInstance()
    {
        if (instance == null)
        {
            instance = new PollAPI();
        }
        return instance;
    }

    /** Reads the polling objects and the kept polled data and starts the scheduler thread. */
    public synchronized void start() throws Exception
    {
        if (scheduler != null)
        {
            return;
        }
        readPollingConf(new File(HostServer.home(), "conf" + File.separator + "Polling.conf"));
        for (Object[] r : HostServer.query("select NAME, DATA from PollingObjectStore"))
        {
            java.sql.Blob blob = r[1] instanceof java.sql.Blob ? (java.sql.Blob) r[1] : null;
            Object o = fromBytes(blob != null ? blob.getBytes(1, (int) blob.length()) : (byte[]) r[1]);
            if (o instanceof PollingObject)
            {
                pollingObjects.put((String) r[0], (PollingObject) o);
            }
            else if (o instanceof ThresholdObject)
            {
                thresholds.put((String) r[0], (ThresholdObject) o);
            }
        }
        load();
        hourDone = System.currentTimeMillis() / 3600000 * 3600000;
        scheduler = new Thread("PollScheduler") {
            public void run()
            {
                while (!isInterrupted())
                {
                    try
                    {
                        pollDue();
                        aggregateHour();
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    catch (Exception e)
                    {
                        HostServer.log("poll scheduler: " + e);
                    }
                }
            }
        };
        scheduler.setDaemon(true);
        scheduler.start();
        if (topoListener == null)
        {
            topoListener = new TopoActionListener() {
                public void update(TopoNotificationEvent e)
                {
                    if (TopoNotificationEvent.ADDED.equals(e.getUpdateType()))
                    {
                        addPolledDataForMO(e.getNewManagedObject());
                    }
                    else if (TopoNotificationEvent.DELETED.equals(e.getUpdateType()))
                    {
                        for (Object pd : getPolledDataForAgent(e.getNewManagedObject().getName()))
                        {
                            removePoll((PolledData) pd, true);
                        }
                    }
                }
            };
            TopoDB.getInstance().register(topoListener);
        }
        Collector.isModuleReady = true;
    }

    public synchronized void stop()
    {
        if (scheduler != null)
        {
            scheduler.interrupt();
            scheduler = null;
        }
        Collector.isModuleReady = false;
    }

    public void register(PollUnitObserver observer)
    {
        synchronized (observers)
        {
            if (!observers.contains(observer))
            {
                observers.add(observer);
            }
        }
    }

    // ---- polled data

    public void addPoll(PolledData pd)
    {
        addPolledData(pd, true);
    }

    /** Keeps a new polled data (one of the same key is replaced) and tells the observers when asked. */
    public void addPolledData(PolledData pd, boolean notify)
    {
        synchronized (this)
        {
            PolledData old = getPolledData(pd.getKey());
            if (old != null)
            {
                pd.setId(old.getId());
            }
            else if (pd.getId() == 0)
            {
                pd.setId(++lastId);
            }
            if (pd.getTimeVal() == 0)
            {
                pd.setTimeVal(System.currentTimeMillis() + 1000);
            }
            polls.put(pd.getId(), pd);
            save(pd);
        }
        if (notify)
        {
            tell(ADDED, pd);
        }
    }

    /** Makes the polled data of a managed object from the polling objects it matches, through the poll filters. */
    public void addPolledDataForMO(ManagedObject mo)
    {
        Properties moProps = mo.getProperties();
        Vector made = new Vector();
        synchronized (this)
        {
            for (PollingObject po : pollingObjects.values())
            {
                Properties common = (Properties) po.getProperties().get("CommonCriteria");
                if (!matches(moProps, common))
                {
                    continue;
                }
                for (Object c : (Vector) po.getProperties().get("CollectionCriteria"))
                {
                    made.add(make(mo, po, common, (Properties) c));
                }
            }
        }
        for (Object hook : HostServer.hooks("pollfilter"))
        {
            if (hook instanceof PollFilter && made != null)
            {
                made = ((PollFilter) hook).applyPollFilter(mo, made);
            }
        }
        if (made == null)
        {
            return;
        }
        for (Object o : made)
        {
            PolledData pd = (PolledData) o;
            if (getPolledData(pd.getKey()) == null)
            {
                addPolledData(pd, true);
            }
        }
    }

    private PolledData make(ManagedObject mo, PollingObject po, Properties common, Properties c)
    {
        PolledData pd = c.getProperty("multiple", "false").equals("true") ? new MultiplePolledData() : new PolledData();
        pd.setName(c.getProperty("name"));
        pd.setAgent(mo.getName());
        pd.setParentObj(mo.getName());
        pd.setOid(c.getProperty("oid"));
        pd.setProtocol(c.getProperty("protocol", "SNMP"));
        pd.setPolicyName(c.getProperty("policyName", c.getProperty("name")));
        pd.setPeriod(Integer.parseInt(c.getProperty("interval", common.getProperty("pollingPeriod", "300")).trim()));
        pd.setActive(po.getStatus() && !"false".equalsIgnoreCase(c.getProperty("Active")));
        if (mo instanceof TopoObject)
        {
            TopoObject to = (TopoObject) mo;
            pd.setDnsName(to.getIpAddress());
            if (to.getCommunity() != null)
            {
                pd.setCommunity(to.getCommunity());
            }
            if (to.getSnmpport() > 0)
            {
                pd.setPort(to.getSnmpport());
            }
        }
        pd.setUserProperty("pollingObject", po.getName());
        pd.setUserProperty("threshold", c.getProperty("threshold"));
        return pd;
    }

    private static boolean matches(Properties mo, Properties common)
    {
        for (Enumeration e = common.propertyNames(); e.hasMoreElements();)
        {
            String k = (String) e.nextElement();
            if (!k.equals("pollingPeriod") && !common.getProperty(k).equalsIgnoreCase(mo.getProperty(k, "")))
            {
                return false;
            }
        }
        return true;
    }

    public void modifyPoll(PolledData pd, boolean notify)
    {
        synchronized (this)
        {
            if (pd.getId() == 0 || !polls.containsKey(pd.getId()))
            {
                addPolledData(pd, false);
            }
            polls.put(pd.getId(), pd);
            save(pd);
        }
        if (notify)
        {
            tell(MODIFIED, pd);
        }
    }

    public void removePoll(PolledData pd, boolean notify)
    {
        synchronized (this)
        {
            PolledData kept = pd.getId() != 0 ? polls.get(pd.getId()) : getPolledData(pd.getKey());
            if (kept == null)
            {
                return;
            }
            polls.remove(kept.getId());
            try
            {
                HostServer.update("delete from PolledData where ID=?", kept.getId());
                HostServer.update("delete from POLLUSERPROPS where ID=?", kept.getId());
                for (String table : tablesBetween(0, Long.MAX_VALUE / 2))
                {
                    HostServer.update("delete from " + table + " where POLLID=?", kept.getId());
                }
                HostServer.update("delete from STATSDATA_HOURLY where POLLID=?", kept.getId());
                HostServer.update("delete from availability_statistics where POLLID=?", kept.getId());
            }
            catch (SQLException e)
            {
                HostServer.log("polled data " + kept + " not deleted: " + e);
            }
        }
        if (notify)
        {
            tell(DELETED, pd);
        }
    }

    /** The polled data of a key (name, agent and OID joined by tabs; letter case aside), null if none. */
    public synchronized PolledData getPolledData(String key)
    {
        for (PolledData pd : polls.values())
        {
            if (pd.getKey().equalsIgnoreCase(key))
            {
                return pd;
            }
        }
        return null;
    }

    /**
     * The objects of a kind ("PolledData", "PollingObject" or "ThresholdObject") whose properties
     * equal the criteria, letter case aside; a criterion value ending in * matches its start.
     */
    public synchronized Vector getObjects(String kind, Properties criteria)
    {
        Vector out = new Vector();
        if ("PollingObject".equals(kind))
        {
            out.addAll(pollingObjects.values());
            return out;
        }
        if ("ThresholdObject".equals(kind))
        {
            out.addAll(thresholds.values());
            return out;
        }
        for (PolledData pd : polls.values())
        {
            Properties p = pd.getProperties();
            boolean all = true;
            for (Enumeration e = criteria == null ? null : criteria.propertyNames(); e != null && e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                String want = criteria.getProperty(k).trim();
                String have = p.getProperty(k, "").trim();
                if (want.endsWith("*") ? !have.toLowerCase().startsWith(want.substring(0, want.length() - 1).toLowerCase())
                    : !have.equalsIgnoreCase(want))
                {
                    all = false;
                    break;
                }
            }
            if (all)
            {
                out.add(pd);
            }
        }
        return out;
    }

    /** The polled data kept for an agent. */
    public Vector getPolledDataForAgent(String agent)
    {
        Properties c = new Properties();
        c.setProperty("agent", agent);
        return getObjects("PolledData", c);
    }

    // ---- polling objects and thresholds

    public synchronized PollingObject getPollingObject(String name)
    {
        return pollingObjects.get(name);
    }

    /** Keeps the polling object and gives its polled data its active flags and periods. */
    public void modifyPollingObject(PollingObject po, boolean applyToPolledData)
    {
        synchronized (this)
        {
            pollingObjects.put(po.getName(), po);
            keep(po.getName(), po);
            if (applyToPolledData)
            {
                Properties common = (Properties) po.getProperties().get("CommonCriteria");
                for (PolledData pd : polls.values())
                {
                    if (!po.getName().equals(pd.getUserProperty("pollingObject")))
                    {
                        continue;
                    }
                    for (Object o : (Vector) po.getProperties().get("CollectionCriteria"))
                    {
                        Properties c = (Properties) o;
                        if (c.getProperty("name", "").equals(pd.getName()))
                        {
                            pd.setActive(po.getStatus() && !"false".equalsIgnoreCase(c.getProperty("Active")));
                            pd.setPeriod(Integer.parseInt(c.getProperty("interval",
                                common.getProperty("pollingPeriod", String.valueOf(pd.getPeriod()))).trim()));
                            pd.setUserProperty("threshold", "false".equalsIgnoreCase(c.getProperty("Threshold")) ? null
                                : c.getProperty("threshold"));
                            save(pd);
                        }
                    }
                }
            }
        }
        tell(MODIFIED, po);
    }

    public void setPollingObjectStatus(String name, boolean status)
    {
        PollingObject po = getPollingObject(name);
        if (po != null)
        {
            po.setStatus(status);
            modifyPollingObject(po, true);
        }
    }

    public synchronized Vector getAllThresholdObjects()
    {
        return new Vector(thresholds.values());
    }

    public synchronized void modifyThresholdObject(ThresholdObject to)
    {
        thresholds.put(to.getName(), to);
        keep(to.getName(), to);
    }

    // ---- collected data

    public CollectedData getCollectedValues(String key, long start, long end)
    {
        return getCollectedData(null, key, start, end);
    }

    /** The values of one instance of a polled data (all of them when instance is null) between two times. */
    public CollectedData getCollectedData(String instance, String key, long start, long end)
    {
        PolledData pd = getPolledData(key);
        List<long[]> rows = new ArrayList<long[]>();
        if (pd != null)
        {
            for (String table : tablesBetween(start, end))
            {
                try
                {
                    String sql = "select TTIME, VAL from " + table + " where POLLID=? and TTIME>=? and TTIME<=?"
                        + (instance != null ? " and INSTANCE=?" : "") + " order by TTIME";
                    List<Object[]> r = instance != null ? HostServer.query(sql, pd.getId(), start, end, instance)
                        : HostServer.query(sql, pd.getId(), start, end);
                    for (Object[] row : r)
                    {
                        rows.add(new long[] {((Number) row[0]).longValue(), ((Number) row[1]).longValue()});
                    }
                }
                catch (SQLException e)
                {
                    HostServer.log("collected data of " + key + " not read from " + table + ": " + e);
                }
            }
        }
        long[] times = new long[rows.size()];
        long[] values = new long[rows.size()];
        for (int i = 0; i < times.length; i++)
        {
            times[i] = rows.get(i)[0];
            values[i] = rows.get(i)[1];
        }
        Vector v = new Vector();
        v.add(times);
        v.add(values);
        return new CollectedData(v);
    }

    /** The instances collected for a multiple polled data. */
    public Vector getInstances(MultiplePolledData mpd)
    {
        Set<String> found = new java.util.TreeSet<String>();
        for (String table : tablesBetween(0, System.currentTimeMillis()))
        {
            try
            {
                for (Object[] r : HostServer.query("select distinct INSTANCE from " + table + " where POLLID=?", mpd.getId()))
                {
                    found.add((String) r[0]);
                }
            }
            catch (SQLException e)
            {
                HostServer.log("instances not read from " + table + ": " + e);
            }
        }
        return new Vector(found);
    }

    /** The daily data tables kept between two times. */
    List<String> tablesBetween(long start, long end)
    {
        List<String> out = new ArrayList<String>();
        try
        {
            for (Object[] r : HostServer.query("select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA=database()"
                + " and TABLE_NAME like 'STATSDATA%\\_%\\_%'"))
            {
                String t = (String) r[0];
                long day = dayOf(t);
                if (day >= 0 && day + 86400000L > start && day <= end)
                {
                    out.add(t);
                }
            }
        }
        catch (SQLException e)
        {
            HostServer.log("data tables not listed: " + e);
        }
        return out;
    }

    private static long dayOf(String table)
    {
        try
        {
            String[] f = table.substring("STATSDATA".length()).split("_");
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(f[2]), Integer.parseInt(f[0]) - 1, Integer.parseInt(f[1]));
            return c.getTimeInMillis();
        }
        catch (RuntimeException e)
        {
            return -1;
        }
    }

    /** The name of the day's data table of a time: STATSDATA<month>_<day>_<year>. */
    public static String tableName(long time)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return "STATSDATA" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DAY_OF_MONTH) + "_" + c.get(Calendar.YEAR);
    }

    /** Keeps the values of a collected info (StoreData), checks them against thresholds and tells the observers. */
    void store(CollectedInfo info)
    {
        String table = tableName(info.getTime());
        Vector collected = new Vector();
        try
        {
            if (tables.add(table))
            {
                HostServer.update("create table if not exists " + table
                    + " (POLLID bigint, TTIME bigint, INSTANCE varchar(100), VAL bigint, index (POLLID, TTIME))");
            }
            for (Object o : info.getPolledDatas())
            {
                PolledData pd = (PolledData) o;
                Map<?, ?> values = info.getValues(pd);
                for (Map.Entry<?, ?> e : values.entrySet())
                {
                    long value = (Long) e.getValue();
                    HostServer.update("insert into " + table + " (POLLID, TTIME, INSTANCE, VAL) values (?,?,?,?)",
                        pd.getId(), info.getTime(), e.getKey(), value);
                    checkThreshold(pd, (String) e.getKey(), value);
                    pd.setLastCounterValue(value);
                }
                pd.setLastTimeValue(info.getTime());
                synchronized (this)
                {
                    if (polls.containsKey(pd.getId()))
                    {
                        save(pd);
                    }
                }
                collected.add(pd);
            }
        }
        catch (SQLException e)
        {
            tables.remove(table);
            HostServer.log("collected values of " + info.getAgent() + " not stored: " + e);
        }
        if (!collected.isEmpty())
        {
            for (PollUnitObserver ob : observers())
            {
                try
                {
                    ob.update(collected);
                }
                catch (RuntimeException e)
                {
                    HostServer.log("poll observer failed: " + e);
                }
            }
        }
    }

    private void checkThreshold(PolledData pd, String instance, long value)
    {
        String name = pd.getUserProperty("threshold");
        ThresholdObject to;
        synchronized (this)
        {
            to = name == null ? null : thresholds.get(name);
        }
        if (to == null)
        {
            return;
        }
        String entity = pd.getParentObj() + "_" + pd.getName() + ("-1".equals(instance) ? "" : instance) + "_" + to.getName();
        int severity;
        if (to.crossed(value) && raised.add(entity))
        {
            severity = to.getSeverity();
        }
        else if (to.rearmed(value) && raised.remove(entity))
        {
            severity = SeverityInfo.getInstance().getClear();
        }
        else
        {
            return;
        }
        Event e = new Event();
        e.setSource(pd.getParentObj());
        e.setEntity(entity);
        e.setCategory("Threshold");
        e.setSeverity(severity);
        e.setText((to.getMessage() != null ? to.getMessage() : pd.getName() + " value") + " " + value
            + (severity == SeverityInfo.getInstance().getClear() ? ", back within threshold " : ", threshold ") + to.getThresholdValue());
        e.setUserProperty("polledData", pd.getName());
        EventAPI.getInstance().addEvent(e);
    }

    // ---- the scheduler

    private void pollDue()
    {
        long now = System.currentTimeMillis();
        Map<String, Vector> due = new LinkedHashMap<String, Vector>();
        synchronized (this)
        {
            for (PolledData pd : polls.values())
            {
                if (pd.getActive() && pd.getTimeVal() <= now)
                {
                    pd.setTimeVal(now + Math.max(1, pd.getPeriod()) * 1000L);
                    String group = protocol(pd) + "\t" + pd.getAgent();
                    if (!due.containsKey(group))
                    {
                        due.put(group, new Vector());
                    }
                    due.get(group).add(pd);
                }
            }
        }
        for (Map.Entry<String, Vector> e : due.entrySet())
        {
            final String group = e.getKey();
            final Vector pds = e.getValue();
            if (running.add(group))
            {
                pollers.execute(() -> poll(group, pds));
            }
        }
    }

    private void poll(String group, Vector pds)
    {
        String protocol = group.substring(0, group.indexOf('\t'));
        try
        {
            ManagedObject mo = TopoDB.getInstance().getByName(((PolledData) pds.get(0)).getAgent());
            if (mo != null && !mo.isManaged())
            {
                return;
            }
            if (protocol.equals("SNMP"))
            {
                pollSnmp(pds);
            }
            else
            {
                ProtocolProvider p = provider(protocol);
                if (p != null)
                {
                    p.collectData(pds);
                }
            }
        }
        catch (Exception ex)
        {
            HostServer.log("poll of " + group.replace('\t', ' ') + " failed: " + ex);
        }
        finally
        {
            running.remove(group);
        }
    }

    private static String protocol(PolledData pd)
    {
        return pd.getProtocol() == null || pd.getProtocol().length() == 0 ? "SNMP" : pd.getProtocol().toUpperCase();
    }

    private ProtocolProvider provider(String protocol)
    {
        List<Object> hooks = HostServer.hooks("protocolprovider");
        List<String> args = HostServer.hookArguments("protocolprovider");
        for (int i = 0; i < hooks.size(); i++)
        {
            if (protocol.equalsIgnoreCase(args.get(i)) && hooks.get(i) instanceof ProtocolProvider)
            {
                return (ProtocolProvider) hooks.get(i);
            }
        }
        return null;
    }

    private void pollSnmp(Vector pds)
    {
        PolledData first = (PolledData) pds.get(0);
        String host = address(first);
        CollectedInfo info = new CollectedInfo();
        info.setAgent(first.getAgent());
        info.setTime(System.currentTimeMillis());
        for (Object o : pds)
        {
            PolledData pd = (PolledData) o;
            String oid = pd.getOid();
            boolean delta = oid.endsWith(DELTA);
            if (delta)
            {
                oid = oid.substring(0, oid.length() - DELTA.length());
            }
            if (!oid.startsWith("."))
            {
                oid = ".1.3.6.1.2.1." + oid;
            }
            try
            {
                if (pd.getIsMultiplePolledData())
                {
                    for (Map.Entry<String, Variable> v : HostSnmp.walk(host, pd.getPort(), pd.getCommunity(), oid).entrySet())
                    {
                        Long value = value(pd, v.getKey().substring(oid.length()), v.getValue(), delta, info.getTime());
                        if (value != null)
                        {
                            info.setValue(pd, value, v.getKey().substring(oid.length()));
                        }
                    }
                }
                else
                {
                    Variable v = HostSnmp.get(host, pd.getPort(), pd.getCommunity(), oid)[0];
                    Long value = v == null ? null : value(pd, "-1", v, delta, info.getTime());
                    if (value != null)
                    {
                        info.setValue(pd, value, "-1");
                    }
                }
            }
            catch (Exception e)
            {
                HostServer.log("SNMP poll of " + pd + " from " + host + " failed: " + e.getMessage());
            }
        }
        if (info.getKeys() != null)
        {
            store(info);
        }
    }

    /** The number to keep of a collected variable; for a rate, the change per second since the last value. */
    private Long value(PolledData pd, String instance, Variable v, boolean delta, long time)
    {
        long raw;
        try
        {
            raw = v.toLong();
        }
        catch (UnsupportedOperationException e)
        {
            try
            {
                raw = Long.parseLong(v.toString().trim());
            }
            catch (NumberFormatException n)
            {
                return null;
            }
        }
        if (!delta)
        {
            return raw;
        }
        String k = pd.getId() + instance;
        Long last;
        synchronized (lastCounters)
        {
            last = lastCounters.put(k, raw);
            Long lastTime = lastCounters.put(k + "@", time);
            if (last == null || lastTime == null || time <= lastTime || raw < last)
            {
                return null;
            }
            return (raw - last) * 1000 / (time - lastTime);
        }
    }

    private static String address(PolledData pd)
    {
        if (pd.getDnsName() != null && pd.getDnsName().length() > 0)
        {
            return pd.getDnsName();
        }
        try
        {
            TopoDB topo = TopoDB.getInstance();
            ManagedObject mo = topo == null ? null : topo.getByName(pd.getAgent());
            if (mo instanceof TopoObject && ((TopoObject) mo).getIpAddress() != null)
            {
                return ((TopoObject) mo).getIpAddress();
            }
        }
        catch (Exception e)
        {
            HostServer.log("agent " + pd.getAgent() + " not looked up: " + e);
        }
        return pd.getAgent();
    }

    /** Once an hour is over, keeps the averages of its values in STATSDATA_HOURLY. */
    private void aggregateHour()
    {
        long hour = System.currentTimeMillis() / 3600000 * 3600000;
        if (hour <= hourDone)
        {
            return;
        }
        long from = hourDone;
        hourDone = hour;
        String table = tableName(from);
        try
        {
            if (!tablesBetween(from, from).contains(table))
            {
                return;
            }
            HostServer.update("insert into STATSDATA_HOURLY (POLLID, TTIME, INSTANCE, VAL) select POLLID, ?, INSTANCE,"
                + " avg(VAL) from " + table + " where TTIME>=? and TTIME<? group by POLLID, INSTANCE", from, from, hour);
        }
        catch (SQLException e)
        {
            HostServer.log("hourly averages not kept: " + e);
        }
    }

    // ---- keeping

    private void load() throws SQLException
    {
        Map<Long, Properties> userProps = new HashMap<Long, Properties>();
        for (Object[] r : HostServer.query("select ID, PROPNAME, PROPVALUE from POLLUSERPROPS"))
        {
            long id = ((Number) r[0]).longValue();
            if (!userProps.containsKey(id))
            {
                userProps.put(id, new Properties());
            }
            userProps.get(id).setProperty((String) r[1], (String) r[2]);
        }
        for (Object[] r : HostServer.query("select ID, NAME, AGENT, OID, PARENTOBJ, DNSNAME, PERIOD, ACTIVE, PROTOCOL,"
            + " COMMUNITY, PORT, OWNERNAME, POLICYNAME, WEBNMS, ISMULTIPLEPOLLEDDATA, LASTCOUNTERVALUE, LASTTIMEVALUE"
            + " from PolledData"))
        {
            boolean multiple = ((Number) r[14]).intValue() != 0;
            PolledData pd = multiple ? new MultiplePolledData() : new PolledData();
            pd.setId(((Number) r[0]).longValue());
            pd.setName((String) r[1]);
            pd.setAgent((String) r[2]);
            pd.setOid((String) r[3]);
            pd.setParentObj((String) r[4]);
            pd.setDnsName((String) r[5]);
            pd.setPeriod(((Number) r[6]).intValue());
            pd.setActive(((Number) r[7]).intValue() != 0);
            pd.setProtocol((String) r[8]);
            pd.setCommunity((String) r[9]);
            pd.setPort(((Number) r[10]).intValue());
            pd.setOwnerName((String) r[11]);
            pd.setPolicyName((String) r[12]);
            pd.setWebNMS((String) r[13]);
            pd.setLastCounterValue(((Number) r[15]).longValue());
            pd.setLastTimeValue(((Number) r[16]).longValue());
            pd.setTimeVal(System.currentTimeMillis() + 5000);
            if (userProps.containsKey(pd.getId()))
            {
                pd.setProperties(userProps.get(pd.getId()));
            }
            polls.put(pd.getId(), pd);
            lastId = Math.max(lastId, pd.getId());
        }
    }

    private void save(PolledData pd)
    {
        try
        {
            HostServer.update("delete from PolledData where ID=?", pd.getId());
            HostServer.update("delete from POLLUSERPROPS where ID=?", pd.getId());
            HostServer.update("insert into PolledData (ID, NAME, AGENT, OID, PARENTOBJ, DNSNAME, PERIOD, ACTIVE, PROTOCOL,"
                + " COMMUNITY, PORT, OWNERNAME, POLICYNAME, WEBNMS, ISMULTIPLEPOLLEDDATA, LASTCOUNTERVALUE, LASTTIMEVALUE)"
                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", pd.getId(), pd.getName(), pd.getAgent(), pd.getOid(),
                pd.getParentObj(), pd.getDnsName(), pd.getPeriod(), pd.getActive() ? 1 : 0, pd.getProtocol(),
                pd.getCommunity(), pd.getPort(), pd.getOwnerName(), pd.getPolicyName(), pd.getWebNMS(),
                pd.getIsMultiplePolledData() ? 1 : 0, pd.getLastCounterValue(), pd.getLastTimeValue());
            Properties p = pd.getUserProperties();
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                HostServer.update("insert into POLLUSERPROPS (ID, AGENT, PROPNAME, PROPVALUE) values (?,?,?,?)", pd.getId(),
                    pd.getAgent(), k, p.getProperty(k));
            }
        }
        catch (SQLException e)
        {
            HostServer.log("polled data " + pd + " not kept: " + e);
        }
    }

    private void keep(String name, Object o)
    {
        try
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(b))
            {
                out.writeObject(o);
            }
            HostServer.update("delete from PollingObjectStore where NAME=?", name);
            HostServer.update("insert into PollingObjectStore (NAME, DATA) values (?,?)", name, b.toByteArray());
        }
        catch (Exception e)
        {
            HostServer.log(name + " not kept: " + e);
        }
    }

    private static Object fromBytes(byte[] b)
    {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b)))
        {
            return in.readObject();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Reads the polling objects and thresholds: <POLLING_OBJECTS> holding <POLLING_OBJECT name=
     * status= pollingPeriod=> elements with <MATCH property= value=/> (the managed objects it
     * applies to) and <DATA name= oid= protocol= multiple= interval= Active= threshold=/>
     * elements, and <THRESHOLD name= type= value= rearm= severity= message=/> elements.
     */
    private void readPollingConf(File f) throws Exception
    {
        if (!f.exists())
        {
            HostServer.log("no polling objects: " + f + " is missing");
            return;
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        NodeList pos = root.getElementsByTagName("POLLING_OBJECT");
        for (int i = 0; i < pos.getLength(); i++)
        {
            Element e = (Element) pos.item(i);
            PollingObject po = new PollingObject(e.getAttribute("name"));
            po.setStatus(!"false".equalsIgnoreCase(e.getAttribute("status")));
            Properties common = (Properties) po.getProperties().get("CommonCriteria");
            common.setProperty("pollingPeriod", e.getAttribute("pollingPeriod").length() > 0 ? e.getAttribute("pollingPeriod") : "300");
            NodeList match = e.getElementsByTagName("MATCH");
            for (int j = 0; j < match.getLength(); j++)
            {
                Element m = (Element) match.item(j);
                common.setProperty(m.getAttribute("property"), m.getAttribute("value"));
            }
            NodeList data = e.getElementsByTagName("DATA");
            for (int j = 0; j < data.getLength(); j++)
            {
                Element d = (Element) data.item(j);
                Properties c = new Properties();
                for (int a = 0; a < d.getAttributes().getLength(); a++)
                {
                    c.setProperty(d.getAttributes().item(a).getNodeName(), d.getAttributes().item(a).getNodeValue());
                }
                ((Vector) po.getProperties().get("CollectionCriteria")).add(c);
            }
            pollingObjects.put(po.getName(), po);
        }
        NodeList ths = root.getElementsByTagName("THRESHOLD");
        for (int i = 0; i < ths.getLength(); i++)
        {
            Element e = (Element) ths.item(i);
            ThresholdObject to = new ThresholdObject(e.getAttribute("name"));
            if (e.getAttribute("type").length() > 0)
            {
                to.setType(e.getAttribute("type"));
            }
            to.setThresholdValue(Long.parseLong(e.getAttribute("value").trim()));
            to.setRearmValue(Long.parseLong(e.getAttribute("rearm").trim()));
            if (e.getAttribute("severity").length() > 0)
            {
                to.setSeverity(Integer.parseInt(e.getAttribute("severity").trim()));
            }
            to.setMessage(e.getAttribute("message").length() > 0 ? e.getAttribute("message") : null);
            thresholds.put(to.getName(), to);
        }
    }

    // ---- observers

    private List<PollUnitObserver> observers()
    {
        List<PollUnitObserver> all = new ArrayList<PollUnitObserver>();
        for (Object o : HostServer.hooks("pollobserver"))
        {
            if (o instanceof PollUnitObserver)
            {
                all.add((PollUnitObserver) o);
            }
        }
        synchronized (observers)
        {
            for (PollUnitObserver o : observers)
            {
                if (!all.contains(o))
                {
                    all.add(o);
                }
            }
        }
        return all;
    }

    private void tell(int type, PolledData pd)
    {
        for (PollUnitObserver o : observers())
        {
            try
            {
                o.update(type, pd);
            }
            catch (RuntimeException e)
            {
                HostServer.log("poll observer failed: " + e);
            }
        }
    }

    private void tell(int type, PollingObject po)
    {
        for (PollUnitObserver o : observers())
        {
            try
            {
                o.update(type, po);
            }
            catch (RuntimeException e)
            {
                HostServer.log("poll observer failed: " + e);
            }
        }
    }
}
