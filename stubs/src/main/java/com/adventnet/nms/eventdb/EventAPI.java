/*
 * Stand-in for the host platform's event API. addEvent passes the event through the registered
 * event filters ("eventfilter"), keeps it in table Event (its user properties in EVENTUSERPROPS)
 * and hands it to the alert module, which turns it into an alert. A Topology event gives the
 * managed object its entity names the event's severity as status.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class EventAPI
{
    private static EventAPI instance;

    private final Set<Object> initialised = new HashSet<Object>();
    private int lastId = -1;

    public static synchronized EventAPI getInstance()
    {
        if (instance == null)
        {
            instance = new EventAPI();
        }
        return instance;
    }

    public void addEvent(Event event)
    {
        if (event.getTime() == 0)
        {
            event.setTime(System.currentTimeMillis());
        }
        for (Object hook : HostServer.hooks("eventfilter"))
        {
            if (!(hook instanceof FilterClient))
            {
                continue;
            }
            FilterClient filter = (FilterClient) hook;
            init(filter);
            try
            {
                event = filter.filter(event);
            }
            catch (RuntimeException e)
            {
                HostServer.log("event filter " + filter.getClass().getName() + " failed: " + e);
            }
            if (event == null)
            {
                return;
            }
        }
        try
        {
            store(event);
        }
        catch (SQLException e)
        {
            HostServer.log("event not stored: " + e);
        }
        if ("Topology".equals(event.getCategory()))
        {
            setStatus(event);
        }
        AlertAPI.getInstance().processEvent(event);
    }

    private static void setStatus(Event event)
    {
        try
        {
            TopoDB topo = TopoDB.getInstance();
            ManagedObject mo = topo == null ? null : topo.getByName(event.getEntity());
            if (mo != null && mo.getStatus() != event.getSeverity())
            {
                mo.setStatus(event.getSeverity());
                topo.updateObject(mo);
            }
        }
        catch (Exception e)
        {
            HostServer.log("status of " + event.getEntity() + " not set: " + e);
        }
    }

    /** Calls init() of an event filter once, before its first use. */
    public void init(FilterClient filter)
    {
        synchronized (initialised)
        {
            if (initialised.add(filter))
            {
                filter.init();
            }
        }
    }

    private synchronized void store(Event e) throws SQLException
    {
        if (lastId < 0)
        {
            List<Object[]> r = HostServer.query("select max(ID) from Event");
            lastId = r.get(0)[0] == null ? 0 : ((Number) r.get(0)[0]).intValue();
        }
        if (e.getId() == 0)
        {
            e.setId(++lastId);
        }
        HostServer.update("insert into Event (ID, SOURCE, ENTITY, CATEGORY, SEVERITY, TEXT, TTIME, NODE, DOMAIN,"
            + " NETWORK, OWNERNAME, GROUPNAME, WEBNMS) values (?,?,?,?,?,?,?,?,?,?,?,?,?)", e.getId(), e.getSource(),
            e.getEntity(), e.getCategory(), e.getSeverity(), e.getText(), e.getTime(), e.getNode(), e.getDomain(),
            e.getNetwork(), e.getOwnerName(), e.getGroupName(), e.getWebNMS());
        Properties p = e.getUserProperties();
        for (Enumeration k = p.propertyNames(); k.hasMoreElements();)
        {
            String key = (String) k.nextElement();
            HostServer.update("insert into EVENTUSERPROPS (ID, PROPNAME, PROPVALUE) values (?,?,?)", e.getId(), key,
                p.getProperty(key));
        }
    }
}
