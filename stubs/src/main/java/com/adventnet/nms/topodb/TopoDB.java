/*
 * Stand-in for the host platform's topology database (com.adventnet.nms.topodb.TopoDB), the
 * TopoAPI of the server (NmsUtil.getAPI("TopoAPI"), RMI name "TopoAPI").
 *
 * Storage, over JDBC on the calling thread's connection (so a TransactionAPI transaction covers
 * it): every object has a row in ManagedObject (NAME, CLASSNAME, ...) and all its properties
 * (getProperties()) in TOPOUSERPROPS (NAME, PROPNAME, PROPVAL). Besides, for each class from
 * ManagedObject down to the object's own class, the table of the class's simple name, when the
 * database has one (TopoObject, Node, OpManagerObject, AccessPoint, RadioInterface ...), gets a
 * row whose columns are filled from the properties of the same name (case ignored), so the
 * product's SQL finds them there. Reading joins the two: the stored properties, with the values
 * of those columns laid over them (the product changes some columns with its own SQL), and the
 * object is rebuilt from its class name with setProperties.
 *
 * Add, update and delete tell the registered TopoActionListeners and the "topolistener" hooks,
 * once the caller's transaction (if any) is committed.
 * Adding an object of a class the licence limits (Wield module "Topo": class name -> number of
 * objects or "unlimited") beyond its limit throws WLANLicenseError.
 */
package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.netwatch.NodeDiscovery;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.tools.prevalent.Wield;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Every read goes through load, which picks the ManagedObject rows, merges in their TOPOUSERPROPS
 * pairs and then overlay's column values, after which build turns each property set into an
 * object; searches such as getNodeNameByIP and getObjectNamesWithProps load every object and test
 * each one in memory. Each add, update and delete runs in a transaction from begin, writes with
 * write or remove on the pooled connection, and on an exception rolls back through failed.
 * checkOut and checkOutIfAvailable record an owner thread per name in locks, freed by unlock or a
 * delete. Column lists are cached per table in tables after their first metadata read.
 */
public class TopoDB implements TopoAPI
{
    /** Thrown when an object would take the licence's limit of its class beyond it; the cause is an NmsStorageException. */
    public static class WLANLicenseError extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        WLANLicenseError(String message, NmsStorageException cause)
        {
            super(message, cause);
        }
    }

    static final String PROPS = "TOPOUSERPROPS";
    private static final long LOCK_WAIT = 10000;

    private static TopoDB instance;

    private final ConnectionPool pool = ConnectionPool.getInstance();
    private final List<TopoActionListener> listeners = new CopyOnWriteArrayList<TopoActionListener>();
    private final Map<String, Column[]> tables = new HashMap<String, Column[]>();
    private final Map<String, Thread> locks = new HashMap<String, Thread>();

    /** A column of a table: its name, java.sql.Types type and size. */
    static class Column
    {
        String name;
        int type;
        int size;
    }

    public static synchronized TopoDB getInstance()
    {
        if (instance == null)
        {
            instance = new TopoDB();
        }
        return instance;
    }

    // ---- reading ----

    public ManagedObject getByName(String name)
    {
        if (name == null)
        {
            return null;
        }
        try
        {
            Map<String, Properties> m = load(name);
            Properties p = m.get(name);
            return p == null ? null : build(p);
        }
        catch (SQLException e)
        {
            HostServer.log("TopoDB: cannot read " + name + ": " + e);
            return null;
        }
    }

    public boolean isManagedObjectPresent(String name)
    {
        try
        {
            return classOf(pool.getConnection(), name) != null;
        }
        catch (SQLException e)
        {
            HostServer.log("TopoDB: " + e);
            return false;
        }
    }

    public Properties getPropertiesOfObject(String name)
    {
        ManagedObject mo = getByName(name);
        return mo == null ? null : mo.getProperties();
    }

    public Vector getObjectNamesWithProps(Properties criteria)
    {
        return getObjectNamesWithProps(criteria, false);
    }

    public Vector getObjectNamesWithProps(Properties criteria, boolean anyMatch)
    {
        Vector names = new Vector();
        for (Map.Entry<String, Properties> e : loadAll().entrySet())
        {
            if (matches(e.getValue(), criteria, anyMatch))
            {
                names.add(e.getKey());
            }
        }
        return names;
    }

    public Vector getObjects(String className, Properties criteria)
    {
        Vector objects = new Vector();
        for (Properties p : select(className, criteria))
        {
            objects.add(build(p));
        }
        return objects;
    }

    // ---- writing ----

    public boolean addObject(ManagedObject object) throws NmsStorageException, UserTransactionException
    {
        return add(object);
    }

    public String addObject(ManagedObject object, boolean lock, boolean notify) throws NmsStorageException, UserTransactionException
    {
        if (add(object))
        {
            return object.getName() + " Successfully Added to Database";
        }
        return object.getName() + " already exists in the Database";
    }

    public boolean updateObject(ManagedObject object) throws NmsStorageException, UserTransactionException
    {
        ManagedObject old = getByName(object.getName());
        if (old == null)
        {
            return false;
        }
        if (old.getClass() != object.getClass())
        {
            checkLicence(object);
        }
        TransactionAPI tx = begin();
        try
        {
            Connection c = pool.getConnection();
            write(c, object, old.getClass());
            tx.commit();
        }
        catch (Exception e)
        {
            throw failed(tx, "Cannot update " + object.getName(), e);
        }
        notify(TopoNotificationEvent.PROPERTY_UPDATE, object, old);
        if (object instanceof TopoObject && old instanceof TopoObject
            && !same(((TopoObject) object).getIpAddress(), ((TopoObject) old).getIpAddress()))
        {
            notify(TopoNotificationEvent.IPADDRESS_UPDATE, object, old);
        }
        return true;
    }

    public boolean updateObject(ManagedObject object, boolean lock, boolean notify) throws NmsStorageException, UserTransactionException
    {
        return updateObject(object);
    }

    public boolean deleteObject(ManagedObject object) throws NmsStorageException, UserTransactionException
    {
        if (object == null)
        {
            return false;
        }
        ManagedObject stored = getByName(object.getName());
        if (stored == null)
        {
            return false;
        }
        TransactionAPI tx = begin();
        try
        {
            remove(pool.getConnection(), stored.getName(), stored.getClass());
            tx.commit();
        }
        catch (Exception e)
        {
            throw failed(tx, "Cannot delete " + object.getName(), e);
        }
        release(stored.getName());
        notify(TopoNotificationEvent.DELETED, stored, stored);
        return true;
    }

    public boolean deleteObject(ManagedObject object, boolean lock, boolean notify) throws NmsStorageException, UserTransactionException
    {
        return deleteObject(object);
    }

    public boolean deleteObjectAndSubElements(String name) throws NmsStorageException, UserTransactionException
    {
        ManagedObject mo = getByName(name);
        if (mo == null)
        {
            return false;
        }
        for (Map.Entry<String, Properties> e : loadAll().entrySet())
        {
            Properties p = e.getValue();
            if (name.equals(p.getProperty("parentNode")) || name.equals(p.getProperty("parentKey")))
            {
                deleteObject(getByName(e.getKey()));
            }
        }
        return deleteObject(mo);
    }

    public void deleteObjects(String className, Properties criteria) throws NmsStorageException, UserTransactionException
    {
        for (Properties p : select(className, criteria))
        {
            deleteObject(getByName(p.getProperty("name")));
        }
    }

    // ---- locks ----

    public ManagedObject checkOut(String name)
    {
        synchronized (locks)
        {
            long end = System.currentTimeMillis() + LOCK_WAIT;
            Thread owner;
            while ((owner = locks.get(name)) != null && owner != Thread.currentThread() && owner.isAlive()
                && System.currentTimeMillis() < end)
            {
                try
                {
                    locks.wait(Math.max(1, end - System.currentTimeMillis()));
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
            locks.put(name, Thread.currentThread());
        }
        ManagedObject mo = getByName(name);
        if (mo == null)
        {
            release(name);
        }
        return mo;
    }

    public ManagedObject checkOutIfAvailable(String name)
    {
        synchronized (locks)
        {
            Thread owner = locks.get(name);
            if (owner != null && owner != Thread.currentThread() && owner.isAlive())
            {
                return null;
            }
            locks.put(name, Thread.currentThread());
        }
        ManagedObject mo = getByName(name);
        if (mo == null)
        {
            release(name);
        }
        return mo;
    }

    public void unlock(ManagedObject object)
    {
        if (object != null)
        {
            release(object.getName());
        }
    }

    private void release(String name)
    {
        synchronized (locks)
        {
            locks.remove(name);
            locks.notifyAll();
        }
    }

    // ---- nodes, networks, discovery ----

    public boolean refreshObject(ManagedObject object)
    {
        try
        {
            ManagedObject mo = object;
            if (object instanceof TopoObject && ((TopoObject) object).getIsNode() && isManagedObjectPresent(object.getName()))
            {
                // a stored node is read again from the device, as Add a node reads it
                TopoObject stored = (TopoObject) object;
                TopoObject node = NodeDiscovery.probe(stored.getIpAddress(), stored.getNetmask(), String.valueOf(stored.getSnmpport()),
                    stored.getCommunity());
                if (stored.getIsSNMP() && !node.getIsSNMP())
                {
                    return false;
                }
                node.setName(stored.getName());
                node.setDisplayName(stored.getDisplayName());
                node.setManaged(stored.getManaged());
                mo = filter(node);
                // no more than a plain node where an object of another class is stored: the stored one stays
                if (mo != null && mo.getClass() != stored.getClass())
                {
                    return false;
                }
            }
            else
            {
                mo = filter(mo);
            }
            if (mo == null)
            {
                return true;
            }
            return isManagedObjectPresent(mo.getName()) ? updateObject(mo) : add(mo);
        }
        catch (Exception e)
        {
            HostServer.log("TopoDB: refresh of " + object.getName() + " failed: " + e);
            return false;
        }
    }

    /**
     * Runs an object discovery found through the "discoveryfilter" hooks (FoundFilter) in file
     * order; gives what the last one gave back, null when one of them took the object over.
     */
    public ManagedObject filter(ManagedObject object) throws NmsStorageException, UserTransactionException
    {
        ManagedObject mo = object;
        for (Object f : HostServer.hooks("discoveryfilter"))
        {
            if (mo == null)
            {
                break;
            }
            if (f instanceof FoundFilter)
            {
                mo = ((FoundFilter) f).filterObject(mo, this);
            }
        }
        return mo;
    }

    public boolean addNodeToTopoDB(String ipAddress, String netmask)
    {
        return addNodeToTopoDB(ipAddress, netmask, null, null);
    }

    /** The same with the SNMP ports and read communities to try; null takes the discovery settings'. */
    public boolean addNodeToTopoDB(String ipAddress, String netmask, String snmpPorts, String communities)
    {
        if (getNodeNameByIP(ipAddress) != null)
        {
            return false;
        }
        try
        {
            String net = WatchUtil.getNetAddr(ipAddress, netmask == null ? "255.255.255.0" : netmask);
            if (getNet(net) == null)
            {
                Network n = new Network();
                n.setName(net);
                n.setIpAddress(net);
                n.setNetmask(netmask);
                refreshObject(n);
            }
            ManagedObject node = filter(NodeDiscovery.probe(ipAddress, netmask, snmpPorts, communities));
            IpAddress ifc = new IpAddress();
            ifc.setName("IF-" + ipAddress);
            ifc.setIpAddress(ipAddress);
            ifc.setNetmask(netmask);
            ifc.setParentNode(ipAddress);
            ifc.setParentNet(net);
            if (node == null)
            {
                // a discovery filter stored the node under its own name: the interface is its
                String name = getNodeNameByIP(ipAddress);
                if (name != null)
                {
                    ifc.setParentNode(name);
                    add(ifc);
                }
                return name != null;
            }
            node.setChildrenKeys(new String[] {ifc.getName()});
            add(ifc);
            return add(node);
        }
        catch (Exception e)
        {
            HostServer.log("TopoDB: cannot add node " + ipAddress + ": " + e);
            return false;
        }
    }

    public String getNodeNameByIP(String ipAddress)
    {
        String node = null;
        for (Map.Entry<String, Properties> e : loadAll().entrySet())
        {
            Properties p = e.getValue();
            if (ipAddress != null && ipAddress.equals(p.getProperty("ipAddress")))
            {
                if (p.getProperty("parentNode") != null && "true".equals(p.getProperty("isInterface")))
                {
                    return p.getProperty("parentNode");
                }
                if ("true".equals(p.getProperty("isNode")))
                {
                    node = e.getKey();
                }
            }
        }
        return node;
    }

    public Vector getInterfacesOfNode(String nodeName)
    {
        Vector names = new Vector();
        for (Map.Entry<String, Properties> e : loadAll().entrySet())
        {
            Properties p = e.getValue();
            if ("true".equals(p.getProperty("isInterface")) && nodeName != null && nodeName.equals(p.getProperty("parentNode")))
            {
                names.add(e.getKey());
            }
        }
        return names;
    }

    public Network getNet(String networkAddress)
    {
        ManagedObject mo = getByName(networkAddress);
        if (mo instanceof Network)
        {
            return (Network) mo;
        }
        for (Map.Entry<String, Properties> e : loadAll().entrySet())
        {
            Properties p = e.getValue();
            if ("true".equals(p.getProperty("isNetwork")) && networkAddress != null && networkAddress.equals(p.getProperty("ipAddress")))
            {
                mo = build(p);
                if (mo instanceof Network)
                {
                    return (Network) mo;
                }
            }
        }
        return null;
    }

    public void register(TopoActionListener listener)
    {
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    // ---- the store ----

    private boolean add(ManagedObject object) throws NmsStorageException, UserTransactionException
    {
        if (object == null || object.getName() == null)
        {
            throw new NmsStorageException("An object without a name cannot be stored");
        }
        checkLicence(object);
        TransactionAPI tx = begin();
        try
        {
            Connection c = pool.getConnection();
            if (classOf(c, object.getName()) != null)
            {
                tx.commit();
                return false;
            }
            write(c, object, null);
            tx.commit();
        }
        catch (Exception e)
        {
            throw failed(tx, "Cannot add " + object.getName(), e);
        }
        notify(TopoNotificationEvent.ADDED, object, null);
        return true;
    }

    private TransactionAPI begin() throws UserTransactionException
    {
        TransactionAPI tx = NmsUtil.relapi.getTransactionAPI();
        try
        {
            tx.begin();
        }
        catch (javax.transaction.NotSupportedException e)
        {
            throw new UserTransactionException(e.getMessage(), e);
        }
        return tx;
    }

    private NmsStorageException failed(TransactionAPI tx, String what, Exception e)
    {
        try
        {
            tx.rollback();
        }
        catch (RuntimeException r)
        {
            // the connection is gone; nothing to undo
        }
        HostServer.log("TopoDB: " + what + ": " + e);
        return new NmsStorageException(what + ": " + e.getMessage(), e);
    }

    /** Writes the object's rows; rows of tables only the former class (when given) had are removed. */
    private void write(Connection c, ManagedObject mo, Class formerClass) throws SQLException
    {
        String name = mo.getName();
        Properties p = mo.getProperties();
        p.setProperty("name", name);
        p.setProperty("classname", mo.getClass().getName());
        Map<String, String> byColumn = new HashMap<String, String>();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
        {
            String k = (String) e.nextElement();
            byColumn.put(k.toUpperCase(), p.getProperty(k));
        }
        List<String> own = tablesOf(mo.getClass());
        for (String table : own)
        {
            Column[] cols = columns(c, table);
            if (cols.length == 0)
            {
                continue;
            }
            List<Column> set = new ArrayList<Column>();
            for (Column col : cols)
            {
                if (!col.name.equalsIgnoreCase("NAME") && byColumn.containsKey(col.name.toUpperCase()))
                {
                    set.add(col);
                }
            }
            StringBuffer sql = new StringBuffer();
            if (exists(c, table, name))
            {
                if (set.isEmpty())
                {
                    continue;
                }
                sql.append("UPDATE `").append(table).append("` SET ");
                for (int i = 0; i < set.size(); i++)
                {
                    sql.append(i > 0 ? ", `" : "`").append(set.get(i).name).append("`=?");
                }
                sql.append(" WHERE NAME=?");
            }
            else
            {
                sql.append("INSERT INTO `").append(table).append("` (NAME");
                for (Column col : set)
                {
                    sql.append(", `").append(col.name).append('`');
                }
                sql.append(") VALUES (?");
                for (int i = 0; i < set.size(); i++)
                {
                    sql.append(", ?");
                }
                sql.append(')');
            }
            try (PreparedStatement ps = c.prepareStatement(sql.toString()))
            {
                int i = 1;
                if (sql.charAt(0) == 'I')
                {
                    ps.setString(i++, name);
                }
                for (Column col : set)
                {
                    setValue(ps, i++, col, byColumn.get(col.name.toUpperCase()));
                }
                if (sql.charAt(0) == 'U')
                {
                    ps.setString(i, name);
                }
                ps.executeUpdate();
            }
        }
        if (formerClass != null)
        {
            for (String table : tablesOf(formerClass))
            {
                if (!own.contains(table) && columns(c, table).length > 0)
                {
                    deleteRow(c, table, name);
                }
            }
        }
        deleteRow(c, PROPS, name);
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + PROPS + " (NAME, PROPNAME, PROPVAL) VALUES (?, ?, ?)"))
        {
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                ps.setString(1, name);
                ps.setString(2, k);
                ps.setString(3, p.getProperty(k));
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    private void remove(Connection c, String name, Class cls) throws SQLException
    {
        List<String> own = tablesOf(cls);
        for (int i = own.size() - 1; i >= 0; i--)
        {
            if (columns(c, own.get(i)).length > 0)
            {
                deleteRow(c, own.get(i), name);
            }
        }
        deleteRow(c, PROPS, name);
    }

    private static void deleteRow(Connection c, String table, String name) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM `" + table + "` WHERE NAME=?"))
        {
            ps.setString(1, name);
            ps.executeUpdate();
        }
    }

    private static boolean exists(Connection c, String table, String name) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM `" + table + "` WHERE NAME=?"))
        {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next();
            }
        }
    }

    private static String classOf(Connection c, String name) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement("SELECT CLASSNAME FROM ManagedObject WHERE NAME=?"))
        {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    private static void setValue(PreparedStatement ps, int i, Column col, String v) throws SQLException
    {
        switch (col.type)
        {
            case Types.BIT:
            case Types.BOOLEAN:
                ps.setBoolean(i, "true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim()));
                return;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                try
                {
                    ps.setLong(i, Long.parseLong(v.trim()));
                }
                catch (NumberFormatException e)
                {
                    ps.setNull(i, col.type);
                }
                return;
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
            case Types.DECIMAL:
            case Types.NUMERIC:
                try
                {
                    ps.setDouble(i, Double.parseDouble(v.trim()));
                }
                catch (NumberFormatException e)
                {
                    ps.setNull(i, col.type);
                }
                return;
            default:
                ps.setString(i, col.size > 0 && v.length() > col.size ? v.substring(0, col.size) : v);
        }
    }

    /** The tables of a class: simple names from ManagedObject down to the class. */
    private static List<String> tablesOf(Class cls)
    {
        List<String> l = new ArrayList<String>();
        for (Class k = cls; k != null && ManagedObject.class.isAssignableFrom(k); k = k.getSuperclass())
        {
            l.add(0, k.getSimpleName());
        }
        return l;
    }

    /** The columns of a table, none when the database has no such table. */
    private Column[] columns(Connection c, String table) throws SQLException
    {
        synchronized (tables)
        {
            Column[] cols = tables.get(table);
            if (cols != null)
            {
                return cols;
            }
        }
        List<Column> l = new ArrayList<Column>();
        DatabaseMetaData md = c.getMetaData();
        try (ResultSet rs = md.getColumns(c.getCatalog(), null, table, "%"))
        {
            while (rs.next())
            {
                if (table.equals(rs.getString("TABLE_NAME")))
                {
                    Column col = new Column();
                    col.name = rs.getString("COLUMN_NAME");
                    col.type = rs.getInt("DATA_TYPE");
                    col.size = rs.getInt("COLUMN_SIZE");
                    l.add(col);
                }
            }
        }
        Column[] cols = l.toArray(new Column[l.size()]);
        synchronized (tables)
        {
            tables.put(table, cols);
        }
        return cols;
    }

    /** The stored properties of one object (name given) or of all (name null), by name. */
    private Map<String, Properties> load(String name) throws SQLException
    {
        Connection c = pool.getConnection();
        String where = name == null ? "" : " WHERE NAME=?";
        Map<String, Properties> all = new LinkedHashMap<String, Properties>();
        Map<String, List<String>> byClass = new HashMap<String, List<String>>();
        try (PreparedStatement ps = c.prepareStatement("SELECT NAME, CLASSNAME FROM ManagedObject" + where + " ORDER BY NAME"))
        {
            if (name != null)
            {
                ps.setString(1, name);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    Properties p = new Properties();
                    p.setProperty("name", rs.getString(1));
                    p.setProperty("classname", rs.getString(2));
                    all.put(rs.getString(1), p);
                    byClass.computeIfAbsent(rs.getString(2), k -> new ArrayList<String>()).add(rs.getString(1));
                }
            }
        }
        if (all.isEmpty())
        {
            return all;
        }
        try (PreparedStatement ps = c.prepareStatement("SELECT NAME, PROPNAME, PROPVAL FROM " + PROPS + where))
        {
            if (name != null)
            {
                ps.setString(1, name);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    Properties p = all.get(rs.getString(1));
                    if (p != null && rs.getString(3) != null && !"classname".equals(rs.getString(2)))
                    {
                        p.setProperty(rs.getString(2), rs.getString(3));
                    }
                }
            }
        }
        Map<String, List<String>> namesByTable = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> e : byClass.entrySet())
        {
            Class k = classFor(e.getKey());
            for (String table : tablesOf(k))
            {
                namesByTable.computeIfAbsent(table, t -> new ArrayList<String>()).addAll(e.getValue());
            }
        }
        for (Map.Entry<String, List<String>> e : namesByTable.entrySet())
        {
            Column[] cols = columns(c, e.getKey());
            if (cols.length > 0)
            {
                overlay(c, e.getKey(), cols, name, all, new java.util.HashSet<String>(e.getValue()));
            }
        }
        return all;
    }

    /** Lays the values of a table's columns over the stored properties of the same names. */
    private static void overlay(Connection c, String table, Column[] cols, String name, Map<String, Properties> all,
        java.util.Set<String> names) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM `" + table + "`" + (name == null ? "" : " WHERE NAME=?")))
        {
            if (name != null)
            {
                ps.setString(1, name);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                Map<String, String> keys = null;
                while (rs.next())
                {
                    String n = rs.getString("NAME");
                    Properties p = all.get(n);
                    if (p == null || !names.contains(n))
                    {
                        continue;
                    }
                    keys = new HashMap<String, String>();
                    for (Enumeration en = p.propertyNames(); en.hasMoreElements();)
                    {
                        String k = (String) en.nextElement();
                        keys.put(k.toUpperCase(), k);
                    }
                    for (Column col : cols)
                    {
                        String key = keys.get(col.name.toUpperCase());
                        if (key == null || key.equals("name") || key.equals("classname"))
                        {
                            continue;
                        }
                        String v = (col.type == Types.BIT || col.type == Types.BOOLEAN)
                            ? (rs.getObject(col.name) == null ? null : String.valueOf(rs.getBoolean(col.name)))
                            : rs.getString(col.name);
                        if (v != null && !sameNumber(v, p.getProperty(key)))
                        {
                            p.setProperty(key, v);
                        }
                    }
                }
            }
        }
    }

    private static boolean sameNumber(String a, String b)
    {
        if (a.equals(b))
        {
            return true;
        }
        try
        {
            return b != null && Double.parseDouble(a.trim()) == Double.parseDouble(b.trim());
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    private Map<String, Properties> loadAll()
    {
        try
        {
            return load(null);
        }
        catch (SQLException e)
        {
            HostServer.log("TopoDB: cannot read the objects: " + e);
            return new HashMap<String, Properties>();
        }
    }

    /** The stored properties of the objects of a class (or a subclass) that match every criterion. */
    private List<Properties> select(String className, Properties criteria)
    {
        List<Properties> l = new ArrayList<Properties>();
        for (Properties p : loadAll().values())
        {
            if (isA(classFor(p.getProperty("classname")), className) && matches(p, criteria, false))
            {
                l.add(p);
            }
        }
        return l;
    }

    private static boolean isA(Class k, String className)
    {
        for (; k != null; k = k.getSuperclass())
        {
            if (k.getName().equals(className) || k.getSimpleName().equals(className))
            {
                return true;
            }
        }
        return false;
    }

    private static Class classFor(String className)
    {
        try
        {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            return Class.forName(className, true, cl != null ? cl : TopoDB.class.getClassLoader());
        }
        catch (ClassNotFoundException | RuntimeException | LinkageError e)
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException | RuntimeException | LinkageError e2)
            {
                return ManagedObject.class;
            }
        }
    }

    /** The object of stored properties, rebuilt from its class name. */
    private static ManagedObject build(Properties stored)
    {
        Properties p = (Properties) stored.clone();
        Class k = classFor(p.getProperty("classname"));
        ManagedObject mo;
        try
        {
            mo = (ManagedObject) k.getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            HostServer.log("TopoDB: cannot make a " + k.getName() + ": " + e);
            mo = new ManagedObject();
        }
        try
        {
            mo.setProperties(p);
        }
        catch (RuntimeException e)
        {
            HostServer.log("TopoDB: " + k.getName() + ".setProperties failed for " + stored.getProperty("name") + ": " + e);
        }
        return mo;
    }

    // ---- criteria ----

    /** Whether the properties match every criterion (or any, when anyMatch). */
    public static boolean matches(Properties p, Properties criteria, boolean anyMatch)
    {
        if (criteria == null || criteria.isEmpty())
        {
            return true;
        }
        for (Iterator<Map.Entry<Object, Object>> i = criteria.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry<Object, Object> e = i.next();
            String value = value(p, String.valueOf(e.getKey()));
            boolean m = matchesPattern(value, String.valueOf(e.getValue()));
            if (m && anyMatch)
            {
                return true;
            }
            if (!m && !anyMatch)
            {
                return false;
            }
        }
        return !anyMatch;
    }

    private static String value(Properties p, String key)
    {
        String v = p.getProperty(key);
        if (v == null)
        {
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                if (k.equalsIgnoreCase(key))
                {
                    return p.getProperty(k);
                }
            }
        }
        return v;
    }

    /** "p,q": either; "p&&q": both; "!p": not; "<between> a and b": number range; "*": any text. */
    static boolean matchesPattern(String value, String pattern)
    {
        for (String alternative : pattern.split(","))
        {
            boolean all = true;
            for (String part : alternative.split("&&"))
            {
                if (!matchesOne(value, part.trim()))
                {
                    all = false;
                    break;
                }
            }
            if (all)
            {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesOne(String value, String pattern)
    {
        if (pattern.startsWith("!"))
        {
            return !matchesOne(value, pattern.substring(1));
        }
        if (value == null)
        {
            return false;
        }
        if (pattern.toLowerCase().startsWith("<between>"))
        {
            String[] range = pattern.substring(9).trim().split("(?i)\\s+and\\s+");
            try
            {
                double v = Double.parseDouble(value.trim());
                return range.length == 2 && v >= Double.parseDouble(range[0].trim()) && v <= Double.parseDouble(range[1].trim());
            }
            catch (NumberFormatException e)
            {
                return false;
            }
        }
        if (pattern.indexOf('*') >= 0)
        {
            StringBuffer re = new StringBuffer();
            for (String piece : pattern.split("\\*", -1))
            {
                if (re.length() > 0)
                {
                    re.append(".*");
                }
                re.append(Pattern.quote(piece));
            }
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
        }
        return value.equalsIgnoreCase(pattern);
    }

    // ---- licence ----

    private void checkLicence(ManagedObject mo) throws NmsStorageException
    {
        Properties limits = Wield.getInstance().getModuleProperties("Topo");
        for (Enumeration e = limits.propertyNames(); e.hasMoreElements();)
        {
            String licensed = (String) e.nextElement();
            String limit = limits.getProperty(licensed);
            if (!isA(mo.getClass(), licensed) || "unlimited".equalsIgnoreCase(limit))
            {
                continue;
            }
            int max = Integer.parseInt(limit.trim());
            if (count(licensed) >= max)
            {
                String msg = "The licence allows " + max + " objects of " + licensed + "; " + mo.getName() + " cannot be added";
                throw new WLANLicenseError(msg, new NmsStorageException(msg));
            }
        }
    }

    private int count(String className) throws NmsStorageException
    {
        int n = 0;
        try (PreparedStatement ps = pool.getConnection().prepareStatement("SELECT CLASSNAME, COUNT(*) FROM ManagedObject GROUP BY CLASSNAME");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                if (isA(classFor(rs.getString(1)), className))
                {
                    n += rs.getInt(2);
                }
            }
        }
        catch (SQLException e)
        {
            throw new NmsStorageException("Cannot count " + className, e);
        }
        return n;
    }

    // ---- notifications ----

    /** Tells the listeners of a change once it is committed. */
    private void notify(String type, ManagedObject now, ManagedObject before)
    {
        final TopoNotificationEvent event = new TopoNotificationEvent(type, now, before);
        NmsUtil.relapi.getTransactionAPI().afterCommit(() -> tell(event));
    }

    private void tell(TopoNotificationEvent event)
    {
        String type = event.getUpdateType();
        ManagedObject now = event.getNewManagedObject();
        List<Object> all = new ArrayList<Object>(listeners);
        all.addAll(HostServer.hooks("topolistener"));
        for (Object l : all)
        {
            if (l instanceof TopoActionListener)
            {
                try
                {
                    ((TopoActionListener) l).update(event);
                }
                catch (Throwable t)
                {
                    HostServer.log("TopoDB: listener " + l.getClass().getName() + " failed on " + type + " of " + now.getName() + ": " + t);
                }
            }
        }
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
