package com.adventnet.wifi.scheduler.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows read by PersistenceUtil.constructDO, by table.
 */
public class DataObject
{
	private Map tableRows = new HashMap();

	public void addRow(Row row)
	{
		List rows = (List) tableRows.get(row.getTableName());
		if (rows == null)
		{
			rows = new ArrayList();
			tableRows.put(row.getTableName(), rows);
		}
		rows.add(row);
	}

	/**
	 * The rows of the table in the order read; empty if none.
	 */
	public List getRows(String tableName)
	{
		List rows = (List) tableRows.get(tableName);
		return rows == null ? new ArrayList() : rows;
	}

	public String toString()
	{
		return tableRows.toString();
	}
}
