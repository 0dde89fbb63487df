package com.adventnet.wifi.topo.server.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs one parameterised statement through the host's pooled prepared statements: each SQL
 * string is registered once, and its statement is handed back after use. Shared by the
 * product's relational helpers.
 */
public class RelationalQuery
{
	private static HashMap ids = new HashMap();

	private RelationalQuery()
	{
	}

	private static PreparedStatementWrapper fetch(String sql)
	{
		Integer id;
		synchronized(ids)
		{
			id = (Integer)ids.get(sql);
			if(id == null)
			{
				id = new Integer(NmsUtil.relapi.getPreparedStatementID(sql));
				ids.put(sql, id);
			}
		}
		return NmsUtil.relapi.fetchPreparedStatement(id.intValue());
	}

	private static PreparedStatement bind(PreparedStatementWrapper ps, Object[] params) throws Exception
	{
		PreparedStatement stmt = ps.getPreparedStatement();
		for(int i = 0; i < params.length; i++)
		{
			stmt.setObject(i + 1, params[i]);
		}
		return stmt;
	}

	/**
	 * Returns the number of rows changed.
	 */
	public static int update(String sql, Object[] params) throws Exception
	{
		PreparedStatementWrapper ps = fetch(sql);
		try
		{
			return bind(ps, params).executeUpdate();
		}
		finally
		{
			NmsUtil.relapi.returnPreparedStatement(ps);
		}
	}

	/**
	 * Returns the rows, each a String[] of the selected columns in order (null for SQL NULL).
	 */
	public static ArrayList query(String sql, Object[] params) throws Exception
	{
		PreparedStatementWrapper ps = fetch(sql);
		ResultSet rs = null;
		ArrayList rows = new ArrayList();
		try
		{
			rs = bind(ps, params).executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while(rs.next())
			{
				String[] row = new String[md.getColumnCount()];
				for(int i = 0; i < row.length; i++)
				{
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			return rows;
		}
		finally
		{
			if(rs != null)
			{
				rs.close();
			}
			NmsUtil.relapi.returnPreparedStatement(ps);
		}
	}
}
