/*
 * Stand-in for the host platform's topology administration helper of the web client
 * (com.adventnet.nms.webclient.admin.actions.TopoOperations): networks, nodes and objects over
 * TopoAPI (NmsUtil.getTopoAPI()).
 *
 * A node is added by TopoAPI.addNodeToTopoDB (the host's discovery of one address, with the SNMP
 * port and community of the form when it gives them); an import of
 * several is kept in the import history (CsvImportLog, CsvImportStatus). A network is a Network
 * object (its SNMP port, community and CLI flag kept as its properties snmpport, community,
 * cliEnabled), stored through the discovery filters (TopoAPI.refreshObject); discovering it adds,
 * in the background, every address of it that
 * answers a ping; a range of addresses likewise. The results of the Hashtable operations hold
 * "status" (success or failure), "message" and, where there is one, "props" (Properties).
 */
package com.adventnet.nms.webclient.admin.actions;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.WatchUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class TopoOperations
{
    /** At most this many addresses are tried for one network or range. */
    static final int MAX_ADDRESSES = 1024;

    public static String addCDPDevice(String user, Map form)
    {
        Hashtable result = addNode(user, form);
        return (String) result.get("message");
    }

    public static Hashtable addNode(String user, Map form)
    {
        String ip = value(form, "ipAddress");
        if (ip.length() == 0)
        {
            return result(false, "Give the IP address of the node", null);
        }
        try
        {
            TopoAPI api = api();
            Properties props = new Properties();
            boolean added = api instanceof TopoDB
                ? ((TopoDB) api).addNodeToTopoDB(ip, netmask(form), blankToNull(value(form, "snmpport")), blankToNull(value(form, "community")))
                : api.addNodeToTopoDB(ip, netmask(form));
            String node = api.getNodeNameByIP(ip);
            props.setProperty(ip, added ? "added" : node != null ? "present as " + node : "not added");
            return result(added, added ? "The node " + ip + " was added" : "The node " + ip + " was not added"
                + (node != null ? ": it is present as " + node : ""), props);
        }
        catch (Exception e)
        {
            return result(false, "The node " + ip + " could not be added: " + e.getMessage(), null);
        }
    }

    public static Hashtable addRangeofNodes(String user, Map form)
    {
        String start = value(form, "startip");
        String end = value(form, "endip");
        List<String> ips;
        try
        {
            ips = range(WatchUtil.getAddrLong(start), WatchUtil.getAddrLong(end));
        }
        catch (RuntimeException e)
        {
            return result(false, "Give the first and the last address of the range", null);
        }
        if (ips.isEmpty() || ips.size() > MAX_ADDRESSES)
        {
            return result(false, "A range has 1 to " + MAX_ADDRESSES + " addresses", null);
        }
        discoverInBackground(ips, netmask(form), null);
        Properties props = new Properties();
        props.setProperty("startip", start);
        props.setProperty("endip", end);
        props.setProperty("addresses", String.valueOf(ips.size()));
        return result(true, "Discovery of " + ips.size() + " addresses started", props);
    }

    public static String importNodes(String user, Map form)
    {
        StringBuffer added = new StringBuffer();
        StringBuffer notAdded = new StringBuffer();
        long id = System.currentTimeMillis();
        importLog("insert into CsvImportLog (IMPORTID, FILENAME, USERNAME, STARTTIME, ENDTIME, STATUS) values (?,?,?,?,0,?)", id,
            "nodes", user, id, "Running");
        for (String ip : value(form, "nodes").split("[\\s,;]+"))
        {
            if (ip.length() == 0)
            {
                continue;
            }
            Map one = new Hashtable(form);
            one.put("ipAddress", ip);
            Hashtable r = addNode(user, one);
            boolean ok = "success".equals(r.get("status"));
            importLog("insert into CsvImportStatus (IMPORTID, DEVICENAME, STATUSCODE, MESSAGE) values (?,?,?,?)", id, ip, ok ? 1 : 3,
                r.get("message"));
            StringBuffer to = ok ? added : notAdded;
            to.append(to.length() > 0 ? ", " : "").append(ip);
        }
        importLog("update CsvImportLog set ENDTIME=?, STATUS=? where IMPORTID=?", System.currentTimeMillis(), "Completed", id);
        return "Added: " + (added.length() > 0 ? added : "none") + ". Not added: " + (notAdded.length() > 0 ? notAdded : "none") + ".";
    }

    /** Writes the import history the product keeps (CsvImportLog, CsvImportStatus: 1 added, 3 failed). */
    private static void importLog(String sql, Object... values)
    {
        try
        {
            HostServer.update(sql, values);
        }
        catch (Exception e)
        {
            HostServer.log("TopoOperations: import history not written: " + e);
        }
    }

    public static Hashtable addNetwork(String user, Map form)
    {
        String ip = value(form, "ipAddress");
        String netmask = netmask(form);
        try
        {
            Network net = new Network();
            String address = WatchUtil.getNetAddr(ip, netmask);
            net.setName(address);
            net.setDisplayName(address);
            net.setIpAddress(address);
            net.setNetmask(netmask);
            net.setOwnerName(user);
            net.setDiscover(true);
            net.setDiscoveryStatus(Network.NOT_DISCOVERED);
            setSettings(net, form);
            if (api().getNet(address) != null)
            {
                return result(false, "The network " + address + " is present", null);
            }
            api().refreshObject(net);
            if (api().getNet(address) == null)
            {
                return result(false, "The network " + address + " was not added: the discovery filters took it", null);
            }
            discover(net);
            return result(true, "The network " + address + " was added and is being discovered", net.getProperties());
        }
        catch (Exception e)
        {
            return result(false, "The network " + ip + " could not be added: " + e.getMessage(), null);
        }
    }

    public static void setDiscover(String user, String netIp, boolean discover)
    {
        Network net = update(netIp, null, Boolean.valueOf(discover));
        if (net != null && discover)
        {
            discover(net);
        }
    }

    public static Hashtable editNetwork(String user, Map form)
    {
        String ip = value(form, "ipAddress");
        Network net = update(ip, form, null);
        return net == null ? result(false, "No network " + ip, null) : result(true, "The network " + ip + " was changed", net.getProperties());
    }

    public static Hashtable deleteNetwork(String user, String netIp)
    {
        try
        {
            Network net = api().getNet(netIp);
            if (net == null)
            {
                return result(false, "No network " + netIp, null);
            }
            boolean done = api().deleteObject(net);
            return result(done, done ? "The network " + netIp + " was deleted" : "The network " + netIp + " was not deleted", null);
        }
        catch (Exception e)
        {
            return result(false, "The network " + netIp + " could not be deleted: " + e.getMessage(), null);
        }
    }

    public static Hashtable rediscoverNetwork(String user, String netIp)
    {
        try
        {
            Network net = api().getNet(netIp);
            if (net == null)
            {
                return result(false, "No network " + netIp, null);
            }
            discover(net);
            return result(true, "The network " + netIp + " is being discovered", net.getProperties());
        }
        catch (Exception e)
        {
            return result(false, "The network " + netIp + " could not be discovered: " + e.getMessage(), null);
        }
    }

    /** Every network: its name -> its properties. */
    public static Hashtable populateNetwork(String user)
    {
        Hashtable nets = new Hashtable();
        try
        {
            for (Object o : api().getObjects("Network", new Properties()))
            {
                ManagedObject mo = (ManagedObject) o;
                nets.put(mo.getName(), mo.getProperties());
            }
        }
        catch (Exception e)
        {
            HostServer.log("TopoOperations: cannot read the networks: " + e);
        }
        return nets;
    }

    /** A network's netmask, snmpport, community and cli ("true"/"false"); empty when there is no such network. */
    public static Properties setNetworkDetails(String user, String netIp)
    {
        Properties details = new Properties();
        try
        {
            Network net = netIp == null ? null : api().getNet(netIp);
            if (net != null)
            {
                details.setProperty("netmask", String.valueOf(net.getNetmask()));
                details.setProperty("snmpport", setting(net, "snmpport", "161"));
                details.setProperty("community", setting(net, "community", "public"));
                details.setProperty("cli", setting(net, "cliEnabled", "false"));
            }
        }
        catch (Exception e)
        {
            HostServer.log("TopoOperations: cannot read the network " + netIp + ": " + e);
        }
        return details;
    }

    /** Discovers a node again (its name, or an address to add as a node). */
    public static Hashtable refreshNode(String user, Map props)
    {
        String name = value(props, "name");
        try
        {
            ManagedObject mo = api().getByName(name);
            if (mo == null)
            {
                return addNode(user, withIp(props, name));
            }
            boolean done = api().refreshObject(mo);
            ManagedObject now = api().getByName(name);
            return result(done, done ? "The node " + name + " was discovered again" : "The node " + name + " could not be discovered again",
                now == null ? null : now.getProperties());
        }
        catch (Exception e)
        {
            return result(false, "The node " + name + " could not be discovered again: " + e.getMessage(), null);
        }
    }

    /** Discovers nodes again: name -> success or failure. */
    public static Hashtable refreshNodes(String user, Vector names)
    {
        Hashtable results = new Hashtable();
        for (Object name : names)
        {
            Hashtable one = refreshNode(user, new Hashtable(java.util.Collections.singletonMap("name", String.valueOf(name))));
            results.put(String.valueOf(name), one.get("status"));
        }
        return results;
    }

    /** Deletes the objects named in keys (a comma list): 2 done, 3 not allowed, 4 topology not running, 5 no names, 6 failed. */
    public static int deleteObject(String user, String keys, String category)
    {
        if (keys == null || keys.trim().length() == 0)
        {
            return 5;
        }
        if (!GenericUtility.isAuthorized(user, "Delete Object"))
        {
            return 3;
        }
        TopoAPI api = api();
        if (api == null)
        {
            return 4;
        }
        try
        {
            boolean all = true;
            for (String name : keys.split(","))
            {
                if (name.trim().length() > 0)
                {
                    all &= api.deleteObjectAndSubElements(name.trim());
                }
            }
            return all ? 2 : 6;
        }
        catch (Exception e)
        {
            HostServer.log("TopoOperations: cannot delete " + keys + ": " + e);
            return 6;
        }
    }

    private static TopoAPI api()
    {
        return (TopoAPI) NmsUtil.getTopoAPI();
    }

    private static Hashtable result(boolean ok, String message, Properties props)
    {
        Hashtable r = new Hashtable();
        r.put("status", ok ? "success" : "failure");
        r.put("message", message);
        if (props != null)
        {
            r.put("props", props);
        }
        return r;
    }

    private static String value(Map form, String key)
    {
        Object v = form == null ? null : form.get(key);
        return v == null ? "" : v.toString().trim();
    }

    private static String blankToNull(String s)
    {
        return s.length() == 0 ? null : s;
    }

    private static Map withIp(Map form, String ip)
    {
        Map m = new Hashtable();
        for (Object k : form.keySet())
        {
            if (form.get(k) != null)
            {
                m.put(k, form.get(k));
            }
        }
        m.put("ipAddress", ip);
        return m;
    }

    private static String netmask(Map form)
    {
        String m = value(form, "netmask");
        return m.length() == 0 ? "255.255.255.0" : m;
    }

    private static String setting(Network net, String key, String otherwise)
    {
        return net.getProperties().getProperty(key, otherwise);
    }

    private static void setSettings(Network net, Map form)
    {
        Properties p = new Properties();
        for (String key : new String[] {"snmpport", "community", "cliEnabled"})
        {
            if (form.get(key) != null && value(form, key).length() > 0)
            {
                p.setProperty(key, value(form, key));
            }
        }
        net.setProperties(p);
    }

    /** Changes a stored network: its settings from the form, its discover flag; null when there is none. */
    private static Network update(String netIp, Map form, Boolean discover)
    {
        TopoAPI api = api();
        Network net = null;
        try
        {
            Network found = api.getNet(netIp);
            if (found == null)
            {
                return null;
            }
            net = (Network) api.checkOut(found.getName());
            if (form != null)
            {
                if (value(form, "netmask").length() > 0)
                {
                    net.setNetmask(value(form, "netmask"));
                }
                setSettings(net, form);
            }
            if (discover != null)
            {
                net.setDiscover(discover.booleanValue());
            }
            api.updateObject(net);
            return net;
        }
        catch (Exception e)
        {
            HostServer.log("TopoOperations: cannot change the network " + netIp + ": " + e);
            return null;
        }
        finally
        {
            if (net != null)
            {
                try
                {
                    api.unlock(net);
                }
                catch (Exception e)
                {
                    HostServer.log("TopoOperations: cannot unlock " + netIp + ": " + e);
                }
            }
        }
    }

    private static List<String> range(long first, long last)
    {
        List<String> ips = new ArrayList<String>();
        for (long a = first; a <= last && ips.size() <= MAX_ADDRESSES; a++)
        {
            ips.add(WatchUtil.convertAddr(a));
        }
        return ips;
    }

    /** Discovers the host addresses of a network in the background. */
    private static void discover(Network net)
    {
        String[] all = WatchUtil.getIPList(net.getIpAddress(), net.getNetmask());
        List<String> ips = new ArrayList<String>();
        for (int i = 0; all != null && i < all.length && i < MAX_ADDRESSES; i++)
        {
            ips.add(all[i]);
        }
        discoverInBackground(ips, net.getNetmask(), net.getName());
    }

    private static void discoverInBackground(final List<String> ips, final String netmask, final String network)
    {
        Thread t = new Thread("discovery of " + (network != null ? network : ips.size() + " addresses"))
        {
            public void run()
            {
                status(network, Network.DISCOVERING);
                for (String ip : ips)
                {
                    try
                    {
                        if (Ping.ping(ip))
                        {
                            api().addNodeToTopoDB(ip, netmask);
                        }
                    }
                    catch (Exception e)
                    {
                        HostServer.log("TopoOperations: discovery of " + ip + " failed: " + e);
                    }
                }
                status(network, Network.DISCOVERED);
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static void status(String network, int status)
    {
        if (network == null)
        {
            return;
        }
        TopoAPI api = api();
        try
        {
            Network net = (Network) api.checkOut(network);
            if (net != null)
            {
                try
                {
                    net.setDiscoveryStatus(status);
                    api.updateObject(net);
                }
                finally
                {
                    api.unlock(net);
                }
            }
        }
        catch (Exception e)
        {
            HostServer.log("TopoOperations: cannot set the discovery status of " + network + ": " + e);
        }
    }
}
