package com.adventnet.wifi.scheduler.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Columns and primary keys of the tables written through Row and PersistenceUtil.
 */
public class TablePKMapping
{
	private static Map columns = new HashMap();
	private static Map pkColumns = new HashMap();

	static
	{
		add("Schedule", new String[] { "S_SCHEDULEID", "S_TIME" }, new String[] { "S_SCHEDULEID" });
		add("MaintenanceTask", new String[] { "MS_INSTANCEID", "MS_MANAGE_SCHEDULEID", "MS_UNMANAGE_SCHEDULEID" }, new String[] { "MS_INSTANCEID" });
		add("FirmwareTaskDeviceMap", new String[] { "TASKNAME", "DEVICENAME" }, new String[] { "TASKNAME", "DEVICENAME" });
		add("FirmwareTaskImageMap", new String[] { "TASKNAME", "IMAGENAME", "IMAGETYPE" }, new String[] { "TASKNAME", "IMAGENAME" });
	}

	private static void add(String table, String[] cols, String[] pks)
	{
		columns.put(table, cols);
		pkColumns.put(table, pks);
	}

	/**
	 * The columns have no default value: a column never set is NULL.
	 */
	public static Object getDefaultVal(String tableName, String columnName)
	{
		return null;
	}

	/**
	 * The table's columns, or null for a table not listed here.
	 */
	public static String[] getColumns(String tableName)
	{
		return (String[]) columns.get(tableName);
	}

	public static String[] getPKColumns(String tableName)
	{
		String[] pks = (String[]) pkColumns.get(tableName);
		return pks == null ? new String[0] : pks;
	}
}
