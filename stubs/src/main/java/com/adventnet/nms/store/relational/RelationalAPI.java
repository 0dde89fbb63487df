/*
 * Stand-in for the host platform's relational store access
 * (com.adventnet.nms.store.relational.RelationalAPI; NmsUtil.relapi): SQL over JDBC on the
 * calling thread's connection of the ConnectionPool, so that the caller's TransactionAPI
 * transaction covers it.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.nms.store.NmsStorageException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RelationalAPI
{
    private final ConnectionPool pool;
    private final TransactionAPI transactionAPI;

    public RelationalAPI(ConnectionPool pool)
    {
        this.pool = pool;
        this.transactionAPI = new TransactionAPI(pool);
    }

    public ConnectionPool getConnectionPool()
    {
        return pool;
    }

    public TransactionAPI getTransactionAPI()
    {
        return transactionAPI;
    }

    public Connection getConnection() throws SQLException
    {
        return pool.getConnection();
    }

    public int getPreparedStatementID(String sql)
    {
        return pool.getPreparedStatementID(sql);
    }

    public PreparedStatementWrapper fetchPreparedStatement(int id)
    {
        return pool.fetchPreparedStatement(id);
    }

    public void returnPreparedStatement(PreparedStatementWrapper w)
    {
        pool.returnPreparedStatement(w);
    }

    /** A new statement for the SQL text on the calling thread's connection. */
    public PreparedStatement getPreparedStatement(String sql) throws NmsStorageException, SQLException
    {
        return getPreparedStatement(sql, false);
    }

    /** A new statement; with scrollable set its result sets can be moved in both ways. */
    public PreparedStatement getPreparedStatement(String sql, boolean scrollable) throws NmsStorageException, SQLException
    {
        if (scrollable)
        {
            return pool.getConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        }
        return pool.getConnection().prepareStatement(sql);
    }

    public ResultSet executeQuery(PreparedStatement ps) throws NmsStorageException, SQLException
    {
        return ps.executeQuery();
    }

    public int executeUpdate(PreparedStatement ps) throws NmsStorageException, SQLException
    {
        return ps.executeUpdate();
    }

    /**
     * Runs an SQL text and gives the statement, whose result set (for a query) is read with
     * getResultSet(); with scrollable set the result set can be moved in both ways.
     */
    public Statement query(String sql, boolean scrollable) throws NmsStorageException, SQLException
    {
        Statement st = scrollable
            ? pool.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
            : pool.getConnection().createStatement();
        st.execute(sql);
        return st;
    }

    public void execute(String sql) throws NmsStorageException, SQLException
    {
        pool.execute(sql);
    }
}
