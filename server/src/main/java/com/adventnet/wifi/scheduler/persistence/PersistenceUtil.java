/*
 * A thin JDBC layer over NmsUtil.relapi. constructDO turns a query result into Rows grouped by
 * source table inside a DataObject, insertRows builds one INSERT per Row from its column names,
 * and deleteRows and removeSchedules run updates. Each method takes a fresh statement and closes
 * it in finally; SQL errors reach the caller, but errors while closing are swallowed.
 */
package com.adventnet.wifi.scheduler.persistence;

import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes Rows through the host's database connection (so that the work joins a
 * transaction begun on it).
 */
public class PersistenceUtil
{
	public static DataObject constructDO(String selectSql) throws Exception
	{
		// An empty array binds nothing, so the SQL must contain no placeholders.
		return constructDO(selectSql, new Object[0]);
	}

	/**
	 * Runs the query and puts each value of a result row into a Row of the table its column
	 * comes from, so that one result row gives one Row per table.
	 */
	public static DataObject constructDO(String selectSql, Object[] params) throws Exception
	{
		DataObject dataObj = new DataObject();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = NmsUtil.relapi.getPreparedStatement(selectSql, false);
			// Values bind 1-based in array order; their count must match the placeholders.
			for (int i = 0; i < params.length; i++)
			{
				ps.setObject(i + 1, params[i]);
			}
			rs = NmsUtil.relapi.executeQuery(ps);
			ResultSetMetaData meta = rs.getMetaData();
			int count = meta.getColumnCount();
			while (rs.next())
			{
				Map rows = new LinkedHashMap();
				for (int i = 1; i <= count; i++)
				{
					// A join of two tables gives two Rows per result row; the LinkedHashMap adds
					// them in first-column order, and labels, so aliases, become the keys.
					String table = meta.getTableName(i);
					Row row = (Row) rows.get(table);
					if (row == null)
					{
						row = new Row(table);
						rows.put(table, row);
					}
					row.set(meta.getColumnLabel(i), rs.getObject(i));
				}
				Iterator it = rows.values().iterator();
				while (it.hasNext())
				{
					dataObj.addRow((Row) it.next());
				}
			}
		}
		finally
		{
			close(ps, rs);
		}
		return dataObj;
	}

	public static void insertRows(List rowList) throws Exception
	{
		// Each Row gets its own INSERT; a failure stops the loop with earlier rows already sent.
		for (int i = 0; i < rowList.size(); i++)
		{
			Row row = (Row) rowList.get(i);
			String[] columns = row.getColumns();
			StringBuffer sql = new StringBuffer("insert into ").append(row.getTableName()).append(" (");
			StringBuffer values = new StringBuffer();
			for (int c = 0; c < columns.length; c++)
			{
				// Columns [A, B] of table T give "insert into T (A, B) values (?, ?)".
				sql.append(c > 0 ? ", " : "").append(columns[c]);
				values.append(c > 0 ? ", ?" : "?");
			}
			sql.append(") values (").append(values).append(")");
			PreparedStatement ps = null;
			try
			{
				ps = NmsUtil.relapi.getPreparedStatement(sql.toString(), false);
				for (int c = 0; c < columns.length; c++)
				{
					ps.setObject(c + 1, row.get(columns[c]));
				}
				NmsUtil.relapi.executeUpdate(ps);
			}
			finally
			{
				close(ps, null);
			}
		}
	}

	public static void deleteRows(String deleteSql) throws Exception
	{
		PreparedStatement ps = null;
		try
		{
			ps = NmsUtil.relapi.getPreparedStatement(deleteSql, false);
			NmsUtil.relapi.executeUpdate(ps);
		}
		finally
		{
			close(ps, null);
		}
	}

	public static void removeSchedules(long[] scheduleIds) throws Exception
	{
		PreparedStatement ps = null;
		try
		{
			ps = NmsUtil.relapi.getPreparedStatement("delete from Schedule where S_SCHEDULEID = ?", false);
			// One statement serves every id; a failing id ends the loop and leaves later ids in
			// the table.
			for (int i = 0; i < scheduleIds.length; i++)
			{
				ps.setLong(1, scheduleIds[i]);
				NmsUtil.relapi.executeUpdate(ps);
			}
		}
		finally
		{
			close(ps, null);
		}
	}

	/**
	 * Close errors are ignored so they cannot replace the exception that left the try block; the
	 * result set closes before its statement.
	 */
	private static void close(PreparedStatement ps, ResultSet rs)
	{
		try
		{
			if (rs != null)
			{
				rs.close();
			}
			if (ps != null)
			{
				ps.close();
			}
		}
		catch (Exception e)
		{
		}
	}
}
