package com.adventnet.wifi.config.server;

import com.adventnet.management.config.ConfigAPIFactory;
import com.adventnet.management.config.DeviceConfigurationAPI;
import com.adventnet.management.config.TaskAudit;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

/**
 * The product's client of the config server: it keeps device lists and data sources there,
 * runs tasks (in the background or waiting for the result) and reads their audits, as the
 * user admin.
 */
public class WifiConfigClientAPI {

    private static DeviceConfigurationAPI getAPI() throws Exception {
	ConfigAPIFactory configAPIFactory = (ConfigAPIFactory)NmsUtil.getAPI("ConfigurationAPI");
	if(configAPIFactory == null) {
	    throw new Exception("The config server is not running");
	}
	return configAPIFactory.getDeviceConfigurationAPI("admin");
    }

    /** The audit of the task's last run; null if it never ran */
    public static TaskAudit requestTaskAudit(String taskName) throws Exception {
	return getAPI().getTaskAudit(taskName);
    }

    /** When each task last ran (epoch milliseconds as text; null if never) */
    public static String[] requestLastExecutedTime(String[] taskNames) throws Exception {
	return getAPI().getLastExecutedTime(taskNames);
    }

    /** The name of the device list the task runs on; null if none */
    public static String requestDeviceListForTask(String taskName) throws Exception {
	return getAPI().getDeviceListForTask(taskName);
    }

    /** The XML of the device list; null if there is none */
    public static String requestDeviceList(String deviceListName) throws Exception {
	return getAPI().getDeviceList(deviceListName);
    }

    public static void saveDeviceList(String deviceListXml) throws Exception {
	getAPI().saveDeviceList(deviceListXml);
    }

    public static void saveDeviceListMap(String taskName, String[] deviceLists) throws Exception {
	getAPI().saveDeviceListMap(taskName, deviceLists);
    }

    public static void deleteDeviceList(String deviceListName) throws Exception {
	getAPI().deleteDeviceList(deviceListName);
    }

    /** Runs the task in the background */
    public static void executeTask(String taskXml) throws Exception {
	getAPI().executeTask(taskXml);
    }

    /** Runs the kept template task on the device lists with the data source's values (or the given ones) */
    public static void executeTemplateTask(String taskName, String dataSourceName, String[] deviceLists, Properties values) throws Exception {
	getAPI().executeTemplateTask(taskName, dataSourceName, deviceLists, values);
    }

    /** Runs the task and waits for it; the XML of its result */
    public static String syncExecuteTask(String taskXml) throws Exception {
	return getAPI().syncExecuteTask(taskXml);
    }

    /** The XML of the data source; null if there is none */
    public static String requestDataSource(String dataSourceName) throws Exception {
	return getAPI().getDataSource(dataSourceName);
    }

    public static void saveDataSource(String dataSourceXml) throws Exception {
	getAPI().saveDataSource(dataSourceXml);
    }
}
