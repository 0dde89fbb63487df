/*
 * Stand-in for the host platform's map store, the MapAPI of the server (NmsUtil.getAPI("MapAPI"),
 * RMI name "MapAPI"), over JDBC on the calling thread's connection (ConnectionPool).
 *
 * Tables: a map is a row of MapDB; a symbol a row of MapSymbol (a container also one of
 * MapContainer), a link a row of MapLink, each with NAME, MAPNAME and OBJNAME; all properties of
 * maps (MAPNAME '') and of symbols and links are in MAPUSERPROPS (NAME, MAPNAME, PROPNAME, PROPVAL).
 *
 * It keeps the networks map Maps.netmap (made when missing) and listens to the topology store: a
 * new network gets a symbol on Maps.netmap and a new node one on the map of its network
 * (<network>.netmap), when that map exists, after the "mapfilter" hooks (MapFilter) have had
 * their say; the symbols of a deleted object go with it. On a map of autoPlacement true, a symbol
 * added without x and y is placed on a grid of 100 points, in the order added.
 */
package com.adventnet.nms.mapdb;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoActionListener;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.topodb.TopoNotificationEvent;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.WatchUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class MapAPIImpl implements MapAPI, TopoActionListener
{
    private static final String PROPS = "MAPUSERPROPS";
    private static final String MAP = "";

    private static MapAPIImpl instance;

    private final ConnectionPool pool = ConnectionPool.getInstance();

    public static synchronized MapAPIImpl getInstance()
    {
        if (instance == null)
        {
            instance = new MapAPIImpl();
            // the host's networks map, kept from the first start on: each network added gets its symbol there
            Properties p = new Properties();
            p.setProperty("label", "Networks View");
            p.setProperty("autoPlacement", "true");
            instance.addMap("Maps.netmap", p);
            TopoDB.getInstance().register(instance);
        }
        return instance;
    }

    // ---- maps ----

    public boolean doesTheMapExist(String mapName)
    {
        return getMap(mapName) != null;
    }

    public Vector getMapNames()
    {
        Vector names = new Vector();
        try (PreparedStatement ps = connection().prepareStatement("SELECT NAME FROM MapDB ORDER BY NAME");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                names.add(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot read the maps: " + e);
        }
        return names;
    }

    public MapDB getMap(String mapName)
    {
        try
        {
            if (!exists("MapDB", mapName, null))
            {
                return null;
            }
            Properties p = properties(mapName, MAP);
            p.setProperty("name", mapName);
            return new MapDB(p);
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot read the map " + mapName + ": " + e);
            return null;
        }
    }

    public boolean addMap(String mapName, Properties properties)
    {
        try
        {
            if (exists("MapDB", mapName, null))
            {
                return false;
            }
            try (PreparedStatement ps = connection().prepareStatement("INSERT INTO MapDB (NAME, LABEL) VALUES (?, ?)"))
            {
                ps.setString(1, mapName);
                ps.setString(2, properties.getProperty("label", mapName));
                ps.executeUpdate();
            }
            storeProperties(mapName, MAP, properties);
            return true;
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot add the map " + mapName + ": " + e);
            return false;
        }
    }

    public boolean addMap(String mapName, Properties properties, int position)
    {
        return addMap(mapName, properties);
    }

    public boolean updateMap(String mapName, Properties properties)
    {
        try
        {
            if (!exists("MapDB", mapName, null))
            {
                return false;
            }
            try (PreparedStatement ps = connection().prepareStatement("UPDATE MapDB SET LABEL=? WHERE NAME=?"))
            {
                ps.setString(1, properties.getProperty("label", mapName));
                ps.setString(2, mapName);
                ps.executeUpdate();
            }
            storeProperties(mapName, MAP, properties);
            return true;
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot update the map " + mapName + ": " + e);
            return false;
        }
    }

    public boolean deleteMap(String mapName)
    {
        try
        {
            if (!exists("MapDB", mapName, null))
            {
                return false;
            }
            Connection c = connection();
            for (String table : new String[] {"MapSymbol", "MapContainer", "MapLink", PROPS})
            {
                try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + table + " WHERE MAPNAME=?"))
                {
                    ps.setString(1, mapName);
                    ps.executeUpdate();
                }
            }
            deleteProperties(mapName, MAP);
            try (PreparedStatement ps = c.prepareStatement("DELETE FROM MapDB WHERE NAME=?"))
            {
                ps.setString(1, mapName);
                ps.executeUpdate();
            }
            return true;
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot delete the map " + mapName + ": " + e);
            return false;
        }
    }

    // ---- symbols and links ----

    public boolean addSymbol(String mapName, Properties properties)
    {
        String name = properties.getProperty("name");
        try
        {
            if (name == null || !exists("MapDB", mapName, null) || exists("MapSymbol", name, mapName))
            {
                return false;
            }
            if (properties.getProperty("x") == null && "true".equals(properties(mapName, MAP).getProperty("autoPlacement")))
            {
                int n = objects(mapName).size();
                properties = (Properties) properties.clone();
                properties.setProperty("x", String.valueOf(20 + 100 * (n % 7)));
                properties.setProperty("y", String.valueOf(20 + 100 * (n / 7)));
            }
            boolean container = properties.getProperty("subviewName") != null;
            Connection c = connection();
            try (PreparedStatement ps = c.prepareStatement(
                "INSERT INTO MapSymbol (NAME, MAPNAME, OBJNAME, LABEL, CLASSNAME) VALUES (?, ?, ?, ?, ?)"))
            {
                ps.setString(1, name);
                ps.setString(2, mapName);
                ps.setString(3, properties.getProperty("objName"));
                ps.setString(4, properties.getProperty("label"));
                ps.setString(5, container ? "MapContainer" : "MapSymbol");
                ps.executeUpdate();
            }
            if (container)
            {
                try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO MapContainer (NAME, MAPNAME, OBJNAME, SUBVIEWNAME) VALUES (?, ?, ?, ?)"))
                {
                    ps.setString(1, name);
                    ps.setString(2, mapName);
                    ps.setString(3, properties.getProperty("objName"));
                    ps.setString(4, properties.getProperty("subviewName"));
                    ps.executeUpdate();
                }
            }
            storeProperties(name, mapName, properties);
            return true;
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot add the symbol " + name + " to " + mapName + ": " + e);
            return false;
        }
    }

    public boolean updateSymbol(String mapName, Properties properties)
    {
        String name = properties.getProperty("name");
        try
        {
            if (name == null || !exists("MapSymbol", name, mapName))
            {
                return false;
            }
            deleteSymbol(mapName, name);
            return addSymbol(mapName, properties);
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot update the symbol " + name + " of " + mapName + ": " + e);
            return false;
        }
    }

    public void deleteSymbol(String mapName, String symbolName)
    {
        delete(mapName, symbolName, "MapSymbol", "MapContainer");
    }

    public boolean addLink(String mapName, Properties properties)
    {
        String name = properties.getProperty("name");
        try
        {
            if (name == null || !exists("MapDB", mapName, null) || exists("MapLink", name, mapName))
            {
                return false;
            }
            try (PreparedStatement ps = connection().prepareStatement(
                "INSERT INTO MapLink (NAME, MAPNAME, OBJNAME, SOURCE, DEST) VALUES (?, ?, ?, ?, ?)"))
            {
                ps.setString(1, name);
                ps.setString(2, mapName);
                ps.setString(3, properties.getProperty("objName"));
                ps.setString(4, properties.getProperty("source"));
                ps.setString(5, properties.getProperty("dest"));
                ps.executeUpdate();
            }
            storeProperties(name, mapName, properties);
            return true;
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot add the link " + name + " to " + mapName + ": " + e);
            return false;
        }
    }

    public boolean updateLink(String mapName, Properties properties)
    {
        String name = properties.getProperty("name");
        try
        {
            if (name == null || !exists("MapLink", name, mapName))
            {
                return false;
            }
            deleteLink(mapName, name);
            return addLink(mapName, properties);
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot update the link " + name + " of " + mapName + ": " + e);
            return false;
        }
    }

    public void deleteLink(String mapName, String linkName)
    {
        delete(mapName, linkName, "MapLink");
    }

    public Vector getAllSymbolProperties(String mapName)
    {
        Vector v = new Vector();
        for (Object o : objects(mapName).values())
        {
            v.add(properties(o));
        }
        return v;
    }

    public Vector getObjectNamesWithProps(Properties criteria)
    {
        String map = criteria == null ? null : criteria.getProperty("mapName");
        boolean plain = map != null && map.indexOf('*') < 0 && map.indexOf(',') < 0 && map.indexOf('!') < 0 && map.indexOf("&&") < 0;
        Vector keys = new Vector();
        for (Map.Entry<String, Object> e : objects(plain ? map : null).entrySet())
        {
            if (TopoDB.matches(properties(e.getValue()), criteria, false))
            {
                keys.add(e.getKey());
            }
        }
        return keys;
    }

    public Object getObject(String key)
    {
        int tab = key.indexOf('\t');
        for (Map.Entry<String, Object> e : objects(tab < 0 ? null : key.substring(tab + 1)).entrySet())
        {
            if (e.getKey().equals(key) || (tab < 0 && e.getKey().startsWith(key + "\t")))
            {
                return e.getValue();
            }
        }
        return null;
    }

    // ---- the topology's objects on the maps ----

    public void update(TopoNotificationEvent event)
    {
        ManagedObject mo = event.getNewManagedObject();
        if (TopoNotificationEvent.ADDED.equals(event.getUpdateType()))
        {
            String map = mapOf(mo);
            if (map == null || !doesTheMapExist(map))
            {
                return;
            }
            Properties p = new Properties();
            p.setProperty("name", mo.getName());
            p.setProperty("objName", mo.getName());
            p.setProperty("label", mo.getDisplayName());
            p.setProperty("mapName", map);
            p.setProperty("status", String.valueOf(mo.getStatus()));
            p.setProperty("className", "MapSymbol");
            Vector symbols = new Vector();
            symbols.add(new MapSymbol(p));
            for (Object f : HostServer.hooks("mapfilter"))
            {
                if (f instanceof MapFilter && symbols != null)
                {
                    symbols = ((MapFilter) f).filterMapSymbols(symbols, mo, this);
                }
            }
            for (int i = 0; symbols != null && i < symbols.size(); i++)
            {
                if (symbols.get(i) instanceof MapSymbol)
                {
                    Properties s = ((MapSymbol) symbols.get(i)).getProperties();
                    addSymbol(s.getProperty("mapName", map), s);
                }
            }
        }
        else if (TopoNotificationEvent.DELETED.equals(event.getUpdateType()))
        {
            try (PreparedStatement ps = connection().prepareStatement("SELECT NAME, MAPNAME FROM MapSymbol WHERE OBJNAME=?"))
            {
                ps.setString(1, mo.getName());
                List<String[]> l = new ArrayList<String[]>();
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        l.add(new String[] {rs.getString(1), rs.getString(2)});
                    }
                }
                for (String[] s : l)
                {
                    deleteSymbol(s[1], s[0]);
                }
            }
            catch (SQLException e)
            {
                HostServer.log("MapAPI: cannot remove the symbols of " + mo.getName() + ": " + e);
            }
        }
    }

    /** The map a new object is shown on: Maps.netmap for a network, its network's map for a node. */
    private static String mapOf(ManagedObject mo)
    {
        if (mo instanceof Network)
        {
            return "Maps.netmap";
        }
        if (mo instanceof TopoObject && ((TopoObject) mo).getIsNode() && ((TopoObject) mo).getNetmask() != null)
        {
            try
            {
                TopoObject t = (TopoObject) mo;
                return WatchUtil.getNetAddr(t.getIpAddress(), t.getNetmask()) + ".netmap";
            }
            catch (RuntimeException e)
            {
                return null;
            }
        }
        return null;
    }

    // ---- the store ----

    private Connection connection() throws SQLException
    {
        return pool.getConnection();
    }

    private boolean exists(String table, String name, String mapName) throws SQLException
    {
        String sql = "SELECT 1 FROM " + table + " WHERE NAME=?" + (mapName == null ? "" : " AND MAPNAME=?");
        try (PreparedStatement ps = connection().prepareStatement(sql))
        {
            ps.setString(1, name);
            if (mapName != null)
            {
                ps.setString(2, mapName);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next();
            }
        }
    }

    private void delete(String mapName, String name, String... tables)
    {
        try
        {
            for (String table : tables)
            {
                try (PreparedStatement ps = connection().prepareStatement("DELETE FROM " + table + " WHERE NAME=? AND MAPNAME=?"))
                {
                    ps.setString(1, name);
                    ps.setString(2, mapName);
                    ps.executeUpdate();
                }
            }
            deleteProperties(name, mapName);
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot delete " + name + " of " + mapName + ": " + e);
        }
    }

    private void storeProperties(String name, String mapName, Properties p) throws SQLException
    {
        deleteProperties(name, mapName);
        try (PreparedStatement ps = connection().prepareStatement(
            "INSERT INTO " + PROPS + " (NAME, MAPNAME, PROPNAME, PROPVAL) VALUES (?, ?, ?, ?)"))
        {
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                ps.setString(1, name);
                ps.setString(2, mapName);
                ps.setString(3, k);
                ps.setString(4, p.getProperty(k));
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    private void deleteProperties(String name, String mapName) throws SQLException
    {
        try (PreparedStatement ps = connection().prepareStatement("DELETE FROM " + PROPS + " WHERE NAME=? AND MAPNAME=?"))
        {
            ps.setString(1, name);
            ps.setString(2, mapName);
            ps.executeUpdate();
        }
    }

    private Properties properties(String name, String mapName) throws SQLException
    {
        Properties p = new Properties();
        try (PreparedStatement ps = connection().prepareStatement("SELECT PROPNAME, PROPVAL FROM " + PROPS + " WHERE NAME=? AND MAPNAME=?"))
        {
            ps.setString(1, name);
            ps.setString(2, mapName);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    if (rs.getString(2) != null)
                    {
                        p.setProperty(rs.getString(1), rs.getString(2));
                    }
                }
            }
        }
        return p;
    }

    private static Properties properties(Object o)
    {
        return o instanceof MapLink ? ((MapLink) o).getProperties() : ((MapSymbol) o).getProperties();
    }

    /** The symbols and links of a map (all maps for null) by key "name\tmapName". */
    private Map<String, Object> objects(String mapName)
    {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        String where = mapName == null ? " WHERE MAPNAME<>''" : " WHERE MAPNAME=?";
        try
        {
            Map<String, Properties> props = new LinkedHashMap<String, Properties>();
            try (PreparedStatement ps = connection().prepareStatement("SELECT NAME, MAPNAME, PROPNAME, PROPVAL FROM " + PROPS + where))
            {
                if (mapName != null)
                {
                    ps.setString(1, mapName);
                }
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        Properties p = props.computeIfAbsent(rs.getString(1) + "\t" + rs.getString(2), k -> new Properties());
                        if (rs.getString(4) != null)
                        {
                            p.setProperty(rs.getString(3), rs.getString(4));
                        }
                    }
                }
            }
            for (String table : new String[] {"MapSymbol", "MapLink"})
            {
                String sql = "SELECT NAME, MAPNAME, OBJNAME" + (table.equals("MapSymbol") ? ", CLASSNAME" : "") + " FROM " + table
                    + (mapName == null ? "" : " WHERE MAPNAME=?") + " ORDER BY NAME";
                try (PreparedStatement ps = connection().prepareStatement(sql))
                {
                    if (mapName != null)
                    {
                        ps.setString(1, mapName);
                    }
                    try (ResultSet rs = ps.executeQuery())
                    {
                        while (rs.next())
                        {
                            String key = rs.getString(1) + "\t" + rs.getString(2);
                            Properties p = props.containsKey(key) ? props.get(key) : new Properties();
                            p.setProperty("name", rs.getString(1));
                            p.setProperty("mapName", rs.getString(2));
                            if (rs.getString(3) != null)
                            {
                                p.setProperty("objName", rs.getString(3));
                            }
                            if (table.equals("MapLink"))
                            {
                                p.setProperty("className", "MapLink");
                                m.put(key, new MapLink(p));
                            }
                            else if ("MapContainer".equals(rs.getString(4)))
                            {
                                p.setProperty("className", "MapContainer");
                                m.put(key, new MapContainer(p));
                            }
                            else
                            {
                                p.setProperty("className", "MapSymbol");
                                m.put(key, new MapSymbol(p));
                            }
                        }
                    }
                }
            }
        }
        catch (SQLException e)
        {
            HostServer.log("MapAPI: cannot read the symbols" + (mapName == null ? "" : " of " + mapName) + ": " + e);
        }
        return m;
    }
}
