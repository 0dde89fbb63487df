/*
 * Stand-in for the host platform's alert API. Each event EventAPI keeps is turned into the alert
 * of its entity by the registered correlator ("correlator", else DefaultEventToAlertCorrelator):
 * a new alert when the entity has none (a clear event raises none), else the updated one. An
 * alert without a displayName takes its event's, else its source's object's. The alert passes
 * the event filters' filter(Alert), is kept in table Alert (user properties in ALERTUSERPROPS)
 * and is told to the alert listeners ("alertlistener" and those added at run time), one at a
 * time on the alert thread.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.FilterClient;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlertAPI
{
    private static AlertAPI instance;

    private final List<AlertListener> listeners = new ArrayList<AlertListener>();
    private final Set<String> checkedOut = new HashSet<String>();
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AlertListeners");
        t.setDaemon(true);
        return t;
    });
    private DefaultEventToAlertCorrelator defaultCorrelator = new DefaultEventToAlertCorrelator();

    public static synchronized AlertAPI getInstance()
    {
        if (instance == null)
        {
            instance = new AlertAPI();
        }
        return instance;
    }

    public boolean addAlertListener(AlertListener l)
    {
        synchronized (listeners)
        {
            if (l == null || listeners.contains(l))
            {
                return false;
            }
            return listeners.add(l);
        }
    }

    public boolean removeAlertListener(AlertListener l)
    {
        synchronized (listeners)
        {
            return listeners.remove(l);
        }
    }

    /** The alert of an entity, held for the caller until unlock; null when there is none or another holds it. */
    public synchronized Alert checkOutIfAvailable(String entity)
    {
        if (entity == null || checkedOut.contains(entity))
        {
            return null;
        }
        Alert a = getAlert(entity);
        if (a != null)
        {
            checkedOut.add(entity);
        }
        return a;
    }

    public synchronized void unlock(Alert alert)
    {
        if (alert != null)
        {
            checkedOut.remove(alert.getEntity());
        }
    }

    /** The alert of an entity, null when it has none. */
    public Alert getAlert(String entity)
    {
        try
        {
            List<Object[]> rows = HostServer.query("select ID, ENTITY, SOURCE, CATEGORY, SEVERITY, PREVIOUSSEVERITY,"
                + " MESSAGE, OWNERNAME, GROUPNAME, WHO, NOTES, CREATETIME, MODTIME, WEBNMS from Alert where ENTITY=?",
                entity);
            if (rows.isEmpty())
            {
                return null;
            }
            Object[] r = rows.get(0);
            Alert a = new Alert();
            a.setId(((Number) r[0]).intValue());
            a.setEntity((String) r[1]);
            a.setSource((String) r[2]);
            a.setCategory((String) r[3]);
            a.setSeverity(((Number) r[4]).intValue());
            a.setPreviousSeverity(((Number) r[5]).intValue());
            a.setMessage((String) r[6]);
            a.setOwnerName((String) r[7]);
            a.setGroupName((String) r[8]);
            a.setWho((String) r[9]);
            a.setNotes((String) r[10]);
            a.setCreateTime(((Number) r[11]).longValue());
            a.setModTime(((Number) r[12]).longValue());
            a.setWebNMS((String) r[13]);
            for (Object[] p : HostServer.query("select PROPNAME, PROPVALUE from ALERTUSERPROPS where NAME=?", entity))
            {
                a.setUserProperty((String) p[0], (String) p[1]);
            }
            return a;
        }
        catch (SQLException e)
        {
            HostServer.log("alert of " + entity + " not read: " + e);
            return null;
        }
    }

    /** Turns a kept event into the alert of its entity (see above). */
    public synchronized void processEvent(Event event)
    {
        if (event.getEntity() == null)
        {
            return;
        }
        DefaultEventToAlertCorrelator correlator = defaultCorrelator;
        for (Object o : HostServer.hooks("correlator"))
        {
            if (o instanceof DefaultEventToAlertCorrelator)
            {
                correlator = (DefaultEventToAlertCorrelator) o;
                break;
            }
        }
        Alert old = getAlert(event.getEntity());
        Alert alert;
        int operation;
        if (old == null)
        {
            if (event.getSeverity() == SeverityInfo.getInstance().getClear())
            {
                return;
            }
            alert = correlator.createNewAlert(event);
            operation = AlertActionInformer.ADD_ALERT;
        }
        else
        {
            alert = correlator.createUpdatedAlert(event, old);
            operation = AlertActionInformer.UPDATE_ALERT;
        }
        for (Object hook : HostServer.hooks("eventfilter"))
        {
            if (alert != null && hook instanceof FilterClient)
            {
                EventAPI.getInstance().init((FilterClient) hook);
                alert = ((FilterClient) hook).filter(alert);
            }
        }
        if (alert == null)
        {
            return;
        }
        if (alert.getEntity() == null)
        {
            alert.setEntity(event.getEntity());
        }
        if (alert.getUserProperty("displayName") == null)
        {
            ManagedObject mo = event.getUserProperty("displayName") == null ? TopoDB.getInstance().getByName(alert.getSource()) : null;
            alert.setUserProperty("displayName", mo != null ? mo.getDisplayName() : event.getUserProperty("displayName"));
        }
        try
        {
            store(alert);
        }
        catch (SQLException e)
        {
            HostServer.log("alert of " + alert.getEntity() + " not stored: " + e);
            return;
        }
        tell(new AlertActionInformer(alert, operation));
    }

    /** Replaces the entity's alert and user properties in one transaction, so no reader sees the alert without them. */
    private void store(Alert a) throws SQLException
    {
        try (Connection c = HostServer.getConnection())
        {
            c.setAutoCommit(false);
            HostServer.update(c, "delete from Alert where ENTITY=?", a.getEntity());
            HostServer.update(c, "delete from ALERTUSERPROPS where NAME=?", a.getEntity());
            HostServer.update(c, "insert into Alert (ID, ENTITY, SOURCE, CATEGORY, SEVERITY, PREVIOUSSEVERITY, MESSAGE,"
                + " OWNERNAME, GROUPNAME, WHO, NOTES, CREATETIME, MODTIME, WEBNMS, ALARMTYPE)"
                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", a.getId(), a.getEntity(), a.getSource(), a.getCategory(),
                a.getSeverity(), a.getPreviousSeverity(), a.getMessage(), a.getOwnerName(), a.getGroupName(), a.getWho(),
                a.getNotes(), a.getCreateTime(), a.getModTime(), a.getWebNMS(), a.getUserProperty("alarmType"));
            Properties p = a.getUserProperties();
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
            {
                String key = (String) e.nextElement();
                HostServer.update(c, "insert into ALERTUSERPROPS (NAME, PROPNAME, PROPVALUE) values (?,?,?)", a.getEntity(),
                    key, p.getProperty(key));
            }
            c.commit();
        }
    }

    private void tell(final AlertActionInformer informer)
    {
        final List<Object> all = new ArrayList<Object>(HostServer.hooks("alertlistener"));
        synchronized (listeners)
        {
            all.addAll(listeners);
        }
        notifier.execute(() -> {
            for (Object l : all)
            {
                if (l instanceof AlertListener)
                {
                    try
                    {
                        ((AlertListener) l).listenAlert(informer);
                    }
                    catch (Exception e)
                    {
                        HostServer.log("alert listener " + l.getClass().getName() + " failed: " + e);
                    }
                }
            }
        });
    }
}
