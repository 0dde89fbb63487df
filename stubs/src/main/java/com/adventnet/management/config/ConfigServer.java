/*
 * Stand-in for the host platform's config server: keeps tasks, device lists and data sources
 * (tables ConfigTaskStore, ConfigDeviceListStore, ConfigTaskDeviceLists, ConfigDataSourceStore)
 * and runs tasks. A run takes each device in turn: the task manipulators ("taskmanipulator")
 * rewrite its attributes, the config provider of the task's protocol ("configprovider", argument
 * snmp or telnet; else the host's own SNMP or telnet provider) sets them, the results are kept as
 * task, device and attribute audits (TaskAudit, DeviceAudit, AttributeAudit), told to the task's
 * ConfigTaskListeners and handed to the managed-object updater ("moconfigupdater", else the
 * host's own).
 */
package com.adventnet.management.config;

import com.adventnet.management.config.snmp.SnmpConfigProvider;
import com.adventnet.management.config.telnet.TelnetConfigProvider;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.ConfigTask;
import com.adventnet.management.config.xml.DataSource;
import com.adventnet.management.config.xml.Device;
import com.adventnet.management.config.xml.DeviceList;
import com.adventnet.management.config.xml.DeviceResult;
import com.adventnet.management.config.xml.UserInput;
import com.adventnet.management.config.xml.XmlForm;
import com.adventnet.nms.config.MOConfigUpdater;
import com.adventnet.nms.startnms.HostServer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConfigServer
{
    private static ConfigServer instance;

    private final Map<String, List<ConfigTaskListener>> listeners = new HashMap<String, List<ConfigTaskListener>>();
    private final Map<String, int[]> progress = new HashMap<String, int[]>();

    public static synchronized ConfigServer getInstance()
    {
        if (instance == null)
        {
            instance = new ConfigServer();
        }
        return instance;
    }

    /** How much of a running task is done, in percent of its devices; 100 when it is not running. */
    public int getPercentageCompleted(String user, String taskName)
    {
        synchronized (progress)
        {
            int[] p = progress.get(user + "\t" + taskName);
            return p == null || p[1] == 0 ? 100 : p[0] * 100 / p[1];
        }
    }

    // ---- listeners

    void registerTaskListener(String taskName, ConfigTaskListener l)
    {
        synchronized (listeners)
        {
            listeners.computeIfAbsent(taskName, k -> new ArrayList<ConfigTaskListener>()).add(l);
        }
    }

    void deregisterTaskListener(String taskName)
    {
        synchronized (listeners)
        {
            listeners.remove(taskName);
        }
    }

    private List<ConfigTaskListener> listeners(String taskName)
    {
        synchronized (listeners)
        {
            List<ConfigTaskListener> l = listeners.get(taskName);
            return l == null ? new ArrayList<ConfigTaskListener>() : new ArrayList<ConfigTaskListener>(l);
        }
    }

    // ---- the stores

    synchronized void saveTask(String user, ConfigTask task, String xml) throws ConfigStoreException
    {
        String name = task.getTaskName();
        if (stored("select XML from ConfigTaskStore where NAME=?", name) != null && !task.isOverwrite() && task.isNewTask())
        {
            throw new ConfigStoreException("Task " + name + " already exists");
        }
        store("ConfigTaskStore", name, user, xml);
    }

    String getTask(String name) throws ConfigStoreException
    {
        String xml = stored("select XML from ConfigTaskStore where NAME=?", name);
        if (xml == null)
        {
            throw new ConfigStoreException("No task " + name);
        }
        return xml;
    }

    void removeTask(String name) throws ConfigStoreException
    {
        try
        {
            HostServer.update("delete from ConfigTaskStore where NAME=?", name);
            HostServer.update("delete from ConfigTaskDeviceLists where TASKNAME=?", name);
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("Task " + name + " not removed: " + e.getMessage());
        }
    }

    void saveDeviceList(String user, String xml) throws ConfigStoreException
    {
        store("ConfigDeviceListStore", new DeviceList(xml).getName(), user, xml);
    }

    String getDeviceList(String name) throws ConfigStoreException
    {
        return stored("select XML from ConfigDeviceListStore where NAME=?", name);
    }

    void deleteDeviceList(String name) throws ConfigStoreException
    {
        try
        {
            HostServer.update("delete from ConfigDeviceListStore where NAME=?", name);
            HostServer.update("delete from ConfigTaskDeviceLists where LISTNAME=?", name);
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("Device list " + name + " not removed: " + e.getMessage());
        }
    }

    void saveDeviceListMap(String taskName, String[] lists) throws ConfigStoreException
    {
        try
        {
            HostServer.update("delete from ConfigTaskDeviceLists where TASKNAME=?", taskName);
            for (String l : lists)
            {
                HostServer.update("insert into ConfigTaskDeviceLists (TASKNAME, LISTNAME) values (?,?)", taskName, l);
            }
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("Device lists of " + taskName + " not kept: " + e.getMessage());
        }
    }

    String getDeviceListForTask(String taskName) throws ConfigStoreException
    {
        return stored("select LISTNAME from ConfigTaskDeviceLists where TASKNAME=?", taskName);
    }

    void saveDataSource(String user, String xml) throws ConfigStoreException
    {
        store("ConfigDataSourceStore", new DataSource(xml).getName(), user, xml);
    }

    String getDataSource(String name) throws ConfigStoreException
    {
        return stored("select XML from ConfigDataSourceStore where NAME=?", name);
    }

    private static void store(String table, String name, String user, String xml) throws ConfigStoreException
    {
        try
        {
            HostServer.update("delete from " + table + " where NAME=?", name);
            HostServer.update("insert into " + table + " (NAME, USERNAME, XML) values (?,?,?)", name, user, xml);
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException(name + " not kept: " + e.getMessage());
        }
    }

    private static String stored(String sql, String name) throws ConfigStoreException
    {
        try
        {
            List<Object[]> r = HostServer.query(sql, name);
            return r.isEmpty() ? null : (String) r.get(0)[0];
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException(name + " not read: " + e.getMessage());
        }
    }

    // ---- audits

    TaskAudit getTaskAudit(String user, String taskName) throws ConfigStoreException
    {
        try
        {
            List<Object[]> r = HostServer.query("select EXECUTIONID, EXECUTEDTIME, STATUS from TaskAudit where USERNAME=?"
                + " and TASKNAME=? order by EXECUTIONID desc", user, taskName);
            return r.isEmpty() ? null : new TaskAudit(taskName, ((Number) r.get(0)[0]).longValue(),
                ((Number) r.get(0)[1]).longValue(), (String) r.get(0)[2]);
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("audit of " + taskName + " not read: " + e.getMessage());
        }
    }

    // ---- running

    /** Runs a task (its XML as TaskGenerator writes it) with the values of a template task; the results per device. */
    public List<DeviceResult> execute(String user, String taskXml, Properties values) throws ConfigStoreException
    {
        ConfigTask given = new ConfigTask(taskXml);
        ConfigTask task = given;
        if (!given.isNewTask())
        {
            task = new ConfigTask(getTask(given.getTaskName()));
        }
        else if (given.isPersistent())
        {
            saveTask(user, given, taskXml);
        }
        List<Device> devices = new ArrayList<Device>();
        for (Device d : given.getDevices())
        {
            devices.add(d);
        }
        String[] lists = given.getDeviceLists();
        if (devices.isEmpty() && lists.length == 0 && getDeviceListForTask(task.getTaskName()) != null)
        {
            lists = new String[] {getDeviceListForTask(task.getTaskName())};
        }
        for (String l : lists)
        {
            String xml = getDeviceList(l);
            if (xml == null)
            {
                throw new ConfigStoreException("No device list " + l);
            }
            for (Device d : new DeviceList(xml).getDevices())
            {
                devices.add(d);
            }
        }
        if (values == null && task.isTemplate() && getDataSource(task.getTaskName() + "-datasource") != null)
        {
            values = new Properties();
            for (UserInput in : new DataSource(getDataSource(task.getTaskName() + "-datasource")).getUserInputArr())
            {
                values.setProperty(in.getName(), in.getValue());
            }
        }
        return run(user, task, devices, values);
    }

    private List<DeviceResult> run(String user, ConfigTask task, List<Device> devices, Properties values)
        throws ConfigStoreException
    {
        String taskName = task.getTaskName();
        String key = user + "\t" + taskName;
        long executionId;
        try
        {
            List<Object[]> r = HostServer.query("select max(EXECUTIONID) from TaskAudit where USERNAME=? and TASKNAME=?",
                user, taskName);
            executionId = r.get(0)[0] == null ? 1 : ((Number) r.get(0)[0]).longValue() + 1;
            HostServer.update("insert into TaskAudit (USERNAME, TASKNAME, EXECUTIONID, EXECUTEDTIME, STATUS)"
                + " values (?,?,?,?,?)", user, taskName, executionId, System.currentTimeMillis(), "InProgress");
        }
        catch (SQLException e)
        {
            throw new ConfigStoreException("run of " + taskName + " not audited: " + e.getMessage());
        }
        synchronized (progress)
        {
            progress.put(key, new int[] {0, devices.size()});
        }
        List<DeviceResult> out = new ArrayList<DeviceResult>();
        try
        {
            for (Device device : devices)
            {
                out.add(runOn(user, task, executionId, device, values));
                synchronized (progress)
                {
                    progress.get(key)[0]++;
                }
            }
        }
        finally
        {
            synchronized (progress)
            {
                progress.remove(key);
            }
            try
            {
                HostServer.update("update TaskAudit set STATUS=? where USERNAME=? and TASKNAME=? and EXECUTIONID=?", "Over",
                    user, taskName, executionId);
            }
            catch (SQLException e)
            {
                HostServer.log("task audit of " + taskName + " not closed: " + e);
            }
        }
        for (ConfigTaskListener l : listeners(taskName))
        {
            try
            {
                l.taskStatus(new ConfigTaskOverEvent(taskName));
            }
            catch (RuntimeException e)
            {
                HostServer.log("config task listener failed: " + e);
            }
        }
        return out;
    }

    private DeviceResult runOn(String user, ConfigTask task, long executionId, Device device, Properties values)
    {
        String taskName = task.getTaskName();
        String protocol = task.getProtocol() != null && task.getProtocol().length() > 0 ? task.getProtocol()
            : device.getProtocol();
        long deviceAuditId = -1;
        try
        {
            HostServer.update("insert into DeviceAudit (USERNAME, TASKNAME, EXECUTIONID, DEVICENAME, STATUS, TIMEOFSTART)"
                + " values (?,?,?,?,?,?)", user, taskName, executionId, device.getDeviceName(), "InProgress",
                System.currentTimeMillis());
            deviceAuditId = ((Number) HostServer.query("select max(ID) from DeviceAudit where USERNAME=? and TASKNAME=?"
                + " and EXECUTIONID=?", user, taskName, executionId).get(0)[0]).longValue();
        }
        catch (SQLException e)
        {
            HostServer.log("device audit of " + taskName + " not kept: " + e);
        }
        Attribute[] attrs = fill(task.getConfigAttributes(), values);
        for (Object hook : HostServer.hooks("taskmanipulator"))
        {
            if (hook instanceof TaskManipulationInterface)
            {
                attrs = ((TaskManipulationInterface) hook).manipulateAttributes(taskName, device, attrs);
            }
        }
        AttributeResult[] results;
        Object provider = provider(protocol);
        if (provider instanceof SnmpConfigProvider)
        {
            results = ((SnmpConfigProvider) provider).configureDevice(taskName, attrs, device);
        }
        else if (provider instanceof TelnetConfigProvider)
        {
            results = ((TelnetConfigProvider) provider).configureDevice(taskName, attrs, device);
        }
        else
        {
            results = new AttributeResult[attrs.length];
            for (int i = 0; i < attrs.length; i++)
            {
                results[i] = new AttributeResult(attrs[i].getIdentifier(), 1, "Protocol " + protocol + " is not supported");
            }
        }
        boolean allSet = true;
        for (int i = 0; i < results.length; i++)
        {
            AttributeResult r = results[i];
            Attribute a = i < attrs.length ? attrs[i] : null;
            if (r.getLabel() == null && a != null && a.getAttribute("label") != null)
            {
                r.setAttribute("label", a.getAttribute("label"));
            }
            allSet &= r.getStatus() == 0;
            AttributeEvent ev = provider instanceof SnmpConfigProvider
                ? ((SnmpConfigProvider) provider).generateEvent(taskName, taskName, device, a, r, true)
                : provider instanceof TelnetConfigProvider
                    ? ((TelnetConfigProvider) provider).generateEvent(taskName, taskName, device, a, r, true)
                    : new AttributeEvent(taskName, device.getDeviceName(), r.getLabel(), a == null ? null
                        : a.getAttribute("value"), r.getStatus(), r.getMessage());
            for (ConfigTaskListener l : listeners(taskName))
            {
                try
                {
                    l.attributeSetStatus(ev);
                }
                catch (RuntimeException e)
                {
                    HostServer.log("config task listener failed: " + e);
                }
            }
            try
            {
                HostServer.update("insert into AttributeAudit (ID, SEQ, IDENTIFIER, STATUS) values (?,?,?,?)", deviceAuditId, i,
                    r.getLabel() != null ? r.getLabel() : r.getIdentifier(), r.getStatus() == 0 ? "Success" : r.getMessage());
            }
            catch (SQLException e)
            {
                HostServer.log("attribute audit of " + taskName + " not kept: " + e);
            }
        }
        try
        {
            HostServer.update("update DeviceAudit set STATUS=?, TIMEOFFINISH=? where ID=?", allSet ? "Success" : "Failed",
                System.currentTimeMillis(), deviceAuditId);
        }
        catch (SQLException e)
        {
            HostServer.log("device audit of " + taskName + " not closed: " + e);
        }
        for (ConfigTaskListener l : listeners(taskName))
        {
            try
            {
                l.deviceTaskStatus(new ConfigTaskEvent(taskName, device.getDeviceName(), allSet ? "Finished" : "Failed"));
            }
            catch (RuntimeException e)
            {
                HostServer.log("config task listener failed: " + e);
            }
        }
        MOConfigUpdater updater = null;
        for (Object hook : HostServer.hooks("moconfigupdater"))
        {
            if (hook instanceof MOConfigUpdater)
            {
                updater = (MOConfigUpdater) hook;
                break;
            }
        }
        try
        {
            (updater != null ? updater : new MOConfigUpdater()).updateAttributes(new DeviceUpdateEvent(taskName, device,
                attrs, results));
        }
        catch (RuntimeException e)
        {
            HostServer.log("managed object update after " + taskName + " failed: " + e);
        }
        return new DeviceResult(device.getDeviceName(), results);
    }

    /** Reads a device's configuration: the task's attributes with their values, as task XML. */
    String getDeviceConfiguration(String taskXml) throws ConfigException
    {
        ConfigTask task = new ConfigTask(taskXml);
        Device[] devices = task.getDevices();
        if (devices.length == 0)
        {
            throw new ConfigException("No device in task " + task.getTaskName());
        }
        String protocol = task.getProtocol() != null && task.getProtocol().length() > 0 ? task.getProtocol()
            : devices[0].getProtocol();
        Object provider = provider(protocol);
        Attribute[] read;
        if (provider instanceof SnmpConfigProvider)
        {
            read = ((SnmpConfigProvider) provider).getCurrentConfiguration(devices[0], task.getConfigAttributes());
        }
        else if (provider instanceof TelnetConfigProvider)
        {
            read = ((TelnetConfigProvider) provider).getCurrentConfiguration(devices[0], task.getConfigAttributes());
        }
        else
        {
            throw new ConfigException("Protocol " + protocol + " is not supported");
        }
        Document d = XmlForm.newDocument();
        Element root = d.createElement("Task");
        root.setAttribute("name", task.getTaskName());
        root.setAttribute("protocol", protocol);
        root.setAttribute("description", task.getDescription());
        for (Attribute a : read)
        {
            root.appendChild(XmlForm.toElement(d, a));
        }
        return XmlForm.toXml(root);
    }

    /** The registered provider of a protocol, else the host's own. */
    private static Object provider(String protocol)
    {
        List<Object> hooks = HostServer.hooks("configprovider");
        List<String> args = HostServer.hookArguments("configprovider");
        for (int i = 0; i < hooks.size(); i++)
        {
            if (protocol != null && protocol.equalsIgnoreCase(args.get(i)))
            {
                return hooks.get(i);
            }
        }
        if ("snmp".equalsIgnoreCase(protocol))
        {
            return new SnmpConfigProvider();
        }
        if ("telnet".equalsIgnoreCase(protocol))
        {
            return new TelnetConfigProvider();
        }
        return null;
    }

    /** Copies of the attributes with each $name in their values replaced by the value of that name. */
    private static Attribute[] fill(Attribute[] attrs, Properties values)
    {
        if (values == null || values.isEmpty())
        {
            return attrs;
        }
        for (Attribute a : attrs)
        {
            Properties p = a.getProperties();
            for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                String v = p.getProperty(k);
                for (Enumeration n = values.propertyNames(); n.hasMoreElements();)
                {
                    String name = (String) n.nextElement();
                    v = v.replace("$" + name, values.getProperty(name));
                }
                a.setAttribute(k, v);
            }
        }
        return attrs;
    }
}
