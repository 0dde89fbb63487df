/*
 * Stand-in for the host platform's result set helper (com.adventnet.db.util.ResultSetWrapper): a
 * result set's columns (count, names) and values as text.
 */
package com.adventnet.db.util;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ResultSetWrapper
{
    private final ResultSet rs;

    public ResultSetWrapper(ResultSet rs)
    {
        this.rs = rs;
    }

    public int getColumnCount() throws SQLException
    {
        return rs.getMetaData().getColumnCount();
    }

    /** The name of a column (from 1), as the query labels it. */
    public String getColumnName(int column) throws SQLException
    {
        return rs.getMetaData().getColumnLabel(column);
    }

    public String getString(int column) throws SQLException
    {
        return rs.getString(column);
    }
}
