/*
 * Stand-in for the host platform's report helper: which table holds the collected data of a
 * time (the daily tables, read through PollAPI, for the last day; STATSDATA_HOURLY before),
 * whether a table exists, the LIMIT of a "Top_N" range, and a result set as a table model.
 */
package com.adventnet.me.opmanager.server.report;

import com.adventnet.nms.startnms.HostServer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ReportUtil
{
    private static final long RAW_DAYS = 86400000L;
    private static final ReportUtil instance = new ReportUtil();

    public static ReportUtil getInstance()
    {
        return instance;
    }

    /** "PollAPI" when the raw daily tables still hold the data from that time, else "STATSDATA_HOURLY". */
    public String getMoreGranularTableName(long startTime)
    {
        return startTime >= System.currentTimeMillis() - RAW_DAYS ? "PollAPI" : "STATSDATA_HOURLY";
    }

    public boolean isTableExist(String table)
    {
        try
        {
            return !HostServer.query("select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA=database()"
                + " and TABLE_NAME=?", table).isEmpty();
        }
        catch (SQLException e)
        {
            HostServer.log("table " + table + " not looked up: " + e);
            return false;
        }
    }

    /** The LIMIT clause of a range such as "Top_5": " limit 0, 5" (10 when no number follows). */
    public static String getRangeQuery(String range)
    {
        int n = 10;
        int i = range.indexOf('_');
        if (i >= 0)
        {
            try
            {
                n = Integer.parseInt(range.substring(i + 1).split("_")[0].trim());
            }
            catch (NumberFormatException e)
            {
                // keeps 10
            }
        }
        return " limit 0, " + n;
    }

    /** The rows of a result set under the column names, each cell passed through the converter (left to right). */
    public static DefaultTableModel getResultSetsAsTableModel(ResultSet rs, String[] columns, DataConverter converter)
        throws SQLException
    {
        DefaultTableModel model = new DefaultTableModel(columns, 0);
        int n = Math.min(columns.length, rs.getMetaData().getColumnCount());
        for (int row = 0; rs.next(); row++)
        {
            Vector cells = new Vector();
            for (int c = 0; c < n; c++)
            {
                Object v = rs.getObject(c + 1);
                cells.add(converter != null ? converter.covertData(v, row, c) : v);
            }
            model.addRow(cells);
        }
        return model;
    }
}
