/*
 * Stand-in for the host platform's device configuration API: a user's access to the config
 * server: keeping tasks, device lists and data sources, running tasks (at once or in the
 * background), reading a device's current configuration, and the listeners of a task.
 */
package com.adventnet.management.config;

import com.adventnet.management.config.xml.ConfigResult;
import com.adventnet.management.config.xml.ConfigTask;
import com.adventnet.management.config.xml.DataSource;
import com.adventnet.management.config.xml.DeviceResult;
import com.adventnet.management.config.xml.UserInput;
import com.adventnet.nms.startnms.HostServer;

import java.util.List;
import java.util.Properties;

public class DeviceConfigurationAPI
{
    private final String user;
    private final ConfigServer server = ConfigServer.getInstance();

    DeviceConfigurationAPI(String user)
    {
        this.user = user;
    }

    /** Keeps a task given as TaskGenerator's XML; a kept task of the name is replaced only when the XML says overwrite. */
    public void createTask(String taskXml) throws ConfigStoreException
    {
        server.saveTask(user, new ConfigTask(taskXml), taskXml);
    }

    /** The XML of a kept task. */
    public String getTask(String taskName) throws ConfigStoreException
    {
        return server.getTask(taskName);
    }

    public void removeTask(String taskName) throws ConfigStoreException
    {
        server.removeTask(taskName);
    }

    public void registerTaskListener(String taskName, ConfigTaskListener listener)
    {
        server.registerTaskListener(taskName, listener);
    }

    public void deregisterTaskListener(String taskName)
    {
        server.deregisterTaskListener(taskName);
    }

    /** Reads the task's attributes from its device; the task XML with their values. */
    public String getDeviceConfiguration(String taskXml) throws ConfigException
    {
        return server.getDeviceConfiguration(taskXml);
    }

    /** Runs a task and waits for it; its ConfigResult XML. */
    public String syncExecuteTask(String taskXml) throws ConfigStoreException
    {
        List<DeviceResult> r = server.execute(user, taskXml, null);
        return ConfigResult.toXml(new ConfigTask(taskXml).getTaskName(), r);
    }

    /** Runs a task in the background. */
    public void executeTask(String taskXml)
    {
        background(taskXml, null);
    }

    /** Runs a kept template task in the background on device lists, with the values given (else its data source's). */
    public void executeTemplateTask(String taskName, String dataSourceName, String[] deviceLists, Properties values)
    {
        TaskGenerator ref = new TaskGenerator();
        ref.setTaskName(taskName);
        ref.setNewTask(false);
        ref.setDeviceList(deviceLists);
        Properties v = values;
        if (v == null || v.isEmpty())
        {
            v = new Properties();
            try
            {
                String xml = server.getDataSource(dataSourceName);
                if (xml != null)
                {
                    for (UserInput in : new DataSource(xml).getUserInputArr())
                    {
                        v.setProperty(in.getName(), in.getValue());
                    }
                }
            }
            catch (ConfigStoreException e)
            {
                HostServer.log(e.getMessage());
            }
        }
        background(ref.getTask(), v);
    }

    private void background(final String taskXml, final Properties values)
    {
        Thread t = new Thread("ConfigTask") {
            public void run()
            {
                try
                {
                    server.execute(user, taskXml, values);
                }
                catch (Exception e)
                {
                    HostServer.log("config task failed: " + e);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public void saveDeviceList(String deviceListXml) throws ConfigStoreException
    {
        server.saveDeviceList(user, deviceListXml);
    }

    /** The XML of a kept device list, null when there is none. */
    public String getDeviceList(String name) throws ConfigStoreException
    {
        return server.getDeviceList(name);
    }

    public void deleteDeviceList(String name) throws ConfigStoreException
    {
        server.deleteDeviceList(name);
    }

    /** Sets the device lists a task runs on when it is run without devices. */
    public void saveDeviceListMap(String taskName, String[] deviceLists) throws ConfigStoreException
    {
        server.saveDeviceListMap(taskName, deviceLists);
    }

    /** The device list a task runs on, null when it has none. */
    public String getDeviceListForTask(String taskName) throws ConfigStoreException
    {
        return server.getDeviceListForTask(taskName);
    }

    public void saveDataSource(String dataSourceXml) throws ConfigStoreException
    {
        server.saveDataSource(user, dataSourceXml);
    }

    /** The XML of a kept data source, null when there is none. */
    public String getDataSource(String name) throws ConfigStoreException
    {
        return server.getDataSource(name);
    }

    /** The audit of the last run of a task, null when it never ran. */
    public TaskAudit getTaskAudit(String taskName) throws ConfigStoreException
    {
        return server.getTaskAudit(user, taskName);
    }

    /** When each task last ran (epoch milliseconds in text), null for one that never ran. */
    public String[] getLastExecutedTime(String[] taskNames) throws ConfigStoreException
    {
        String[] out = new String[taskNames.length];
        for (int i = 0; i < out.length; i++)
        {
            TaskAudit a = server.getTaskAudit(user, taskNames[i]);
            out[i] = a == null ? null : String.valueOf(a.getExecutedTime());
        }
        return out;
    }
}
