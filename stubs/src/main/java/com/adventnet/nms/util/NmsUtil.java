/*
 * Stand-in for the host platform's central helper (com.adventnet.nms.util.NmsUtil): the install
 * root, the settings, the relational store (relapi), the shared scheduler, the run processes and
 * the in-process APIs by name. An API is the object setAPI registered under its name, else the
 * host's own (TopoAPI, MapAPI, UserConfigAPI) or the singleton (static getInstance()) of the
 * stand-in class for the name (EventAPI, AlertAPI, PollAPI, ConfigurationAPI); null when there
 * is none.
 */
package com.adventnet.nms.util;

import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.store.relational.RelationalAPI;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class NmsUtil
{
    /** The product home, ending with a separator. */
    public static String AIM_ROOT = HostServer.home() + File.separator;

    /** The SNMP timeout in seconds (setting SNMP_TIMEOUT, else 5). */
    public static int SNMP_TIMEOUT = intSetting("SNMP_TIMEOUT", 5);

    public static RelationalAPI relapi = new RelationalAPI(ConnectionPool.getInstance());

    public static Scheduler scheduler = startedScheduler("NmsUtil");

    /** The run processes (RunProcessInterface) of the start, in start order. */
    public static Vector runProcessModules = new Vector();

    /** Set once the start has called every run process. */
    public static volatile boolean webNMSModulesStarted;

    private static final Map<String, Object> apis = new HashMap<String, Object>();
    private static final Map<String, String> apiClasses = new HashMap<String, String>();
    private static Boolean freshStart;

    static
    {
        apiClasses.put("TopoAPI", "com.adventnet.nms.topodb.TopoDB");
        apiClasses.put("MapAPI", "com.adventnet.nms.mapdb.MapAPIImpl");
        apiClasses.put("UserConfigAPI", "com.adventnet.nms.authentication.UserConfigAPI");
        apiClasses.put("EventAPI", "com.adventnet.nms.eventdb.EventAPI");
        apiClasses.put("AlertAPI", "com.adventnet.nms.alertdb.AlertAPI");
        apiClasses.put("PollAPI", "com.adventnet.nms.poll.PollAPI");
        apiClasses.put("ConfigurationAPI", "com.adventnet.management.config.ConfigAPIFactory");
    }

    public static String getAIM_ROOT()
    {
        return AIM_ROOT;
    }

    /** A setting of conf/server.properties (or a system property), null when unset. */
    public static String getParameter(String name)
    {
        return HostServer.setting(name);
    }

    /** The text of a message key from the bundle named by the setting messages.bundle (else ApplicationResources); the key when none has it. */
    public static String GetString(String key)
    {
        String bundle = HostServer.setting("messages.bundle");
        try
        {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            return ResourceBundle.getBundle(bundle == null ? "ApplicationResources" : bundle, Locale.getDefault(),
                cl != null ? cl : NmsUtil.class.getClassLoader()).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    public static void setAPI(String name, Object api)
    {
        synchronized (apis)
        {
            apis.put(name, api);
        }
    }

    public static Object getAPI(String name)
    {
        synchronized (apis)
        {
            Object api = apis.get(name);
            if (api != null || !apiClasses.containsKey(name))
            {
                return api;
            }
        }
        try
        {
            Object api = Class.forName(apiClasses.get(name)).getMethod("getInstance").invoke(null);
            setAPI(name, api);
            return api;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Object getTopoAPI()
    {
        return getAPI("TopoAPI");
    }

    public static Object getMapAPI()
    {
        return getAPI("MapAPI");
    }

    public static Object getEventAPI()
    {
        return getAPI("EventAPI");
    }

    public static Object getAlertAPI()
    {
        return getAPI("AlertAPI");
    }

    public static Object getPollAPI()
    {
        return getAPI("PollAPI");
    }

    /**
     * Whether this is the first start on the database: the first call of a process records the
     * start in table HOSTSTATE; the answer stays the same for the rest of the process.
     */
    public static synchronized boolean isFreshStart()
    {
        if (freshStart == null)
        {
            try
            {
                Connection c = ConnectionPool.getInstance().getConnection();
                try (PreparedStatement ps = c.prepareStatement("SELECT VAL FROM HOSTSTATE WHERE NAME='started'");
                     ResultSet rs = ps.executeQuery())
                {
                    freshStart = !rs.next();
                }
                if (freshStart)
                {
                    try (PreparedStatement ps = c.prepareStatement("INSERT INTO HOSTSTATE (NAME, VAL) VALUES ('started', ?)"))
                    {
                        ps.setString(1, String.valueOf(System.currentTimeMillis()));
                        ps.executeUpdate();
                    }
                }
            }
            catch (SQLException e)
            {
                HostServer.log("isFreshStart: " + e);
                return false;
            }
        }
        return freshStart;
    }

    private static int intSetting(String name, int otherwise)
    {
        try
        {
            return Integer.parseInt(HostServer.setting(name).trim());
        }
        catch (RuntimeException e)
        {
            return otherwise;
        }
    }

    private static Scheduler startedScheduler(String name)
    {
        Scheduler s = Scheduler.createScheduler(name);
        s.start();
        return s;
    }
}
