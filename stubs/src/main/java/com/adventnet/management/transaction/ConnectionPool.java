/*
 * Stand-in for the host platform's database connection pool
 * (com.adventnet.management.transaction.ConnectionPool), over JDBC on HostServer.getConnection().
 * Each thread works on a connection of its own, so that a transaction begun by a thread
 * (TransactionAPI) covers every statement that thread runs, the topology store's included; the
 * connection of a thread that has ended is closed when the next one is opened. A connection joins
 * texts with || (sql_mode PIPES_AS_CONCAT), as the product's SQL expects. SQL texts are
 * registered once (getPreparedStatementID) and each thread prepares them on its connection.
 */
package com.adventnet.management.transaction;

import com.adventnet.nms.startnms.HostServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConnectionPool
{
    /** A connection unused this long (ms) is checked before it is used again (the server may have closed it). */
    private static final long IDLE = 5 * 60 * 1000;

    private static ConnectionPool instance;

    private final List<String> sqls = new ArrayList<String>();
    private final Map<Thread, ThreadConnection> connections = new HashMap<Thread, ThreadConnection>();

    /** A thread's connection with its prepared statements and its transaction depth. */
    static class ThreadConnection
    {
        Connection connection;
        final Map<Integer, PreparedStatementWrapper> statements = new HashMap<Integer, PreparedStatementWrapper>();
        int transactionDepth;
        long lastUse;
        final List<Runnable> afterCommit = new ArrayList<Runnable>();
    }

    public static synchronized ConnectionPool getInstance()
    {
        if (instance == null)
        {
            instance = new ConnectionPool();
        }
        return instance;
    }

    /** The calling thread's connection, opened on first use. */
    public Connection getConnection() throws SQLException
    {
        return current().connection;
    }

    synchronized ThreadConnection current() throws SQLException
    {
        Thread t = Thread.currentThread();
        ThreadConnection tc = connections.get(t);
        long now = System.currentTimeMillis();
        if (tc != null && (tc.connection.isClosed()
            || (tc.transactionDepth == 0 && now - tc.lastUse > IDLE && !tc.connection.isValid(2))))
        {
            connections.remove(t);
            tc = null;
        }
        if (tc == null)
        {
            for (Iterator<Map.Entry<Thread, ThreadConnection>> i = connections.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry<Thread, ThreadConnection> e = i.next();
                if (!e.getKey().isAlive())
                {
                    i.remove();
                    close(e.getValue().connection);
                }
            }
            tc = new ThreadConnection();
            tc.connection = HostServer.getConnection();
            try (Statement st = tc.connection.createStatement())
            {
                // the product's SQL joins texts with ||
                st.execute("SET SESSION sql_mode = CONCAT_WS(',', NULLIF(@@SESSION.sql_mode, ''), 'PIPES_AS_CONCAT')");
            }
            connections.put(t, tc);
        }
        tc.lastUse = now;
        return tc;
    }

    /** The id under which an SQL text is prepared; the same text gives the same id. */
    public synchronized int getPreparedStatementID(String sql)
    {
        int id = sqls.indexOf(sql);
        if (id < 0)
        {
            sqls.add(sql);
            id = sqls.size() - 1;
        }
        return id;
    }

    /**
     * The statement of an id on the calling thread's connection, with its parameters cleared.
     * A statement still out is not handed out twice: a second one is prepared then.
     */
    public PreparedStatementWrapper fetchPreparedStatement(int id)
    {
        String sql;
        synchronized (this)
        {
            sql = sqls.get(id);
        }
        try
        {
            ThreadConnection tc = current();
            PreparedStatementWrapper w = tc.statements.get(id);
            if (w == null || w.inUse || w.statement.isClosed())
            {
                PreparedStatementWrapper fresh = new PreparedStatementWrapper(id, tc.connection.prepareStatement(sql));
                if (w == null || !w.inUse)
                {
                    tc.statements.put(id, fresh);
                }
                w = fresh;
            }
            else
            {
                w.statement.clearParameters();
            }
            w.inUse = true;
            return w;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("cannot prepare " + sql + ": " + e.getMessage(), e);
        }
    }

    /** Hands a fetched statement back; a statement that is not kept for its id is closed. */
    public void returnPreparedStatement(PreparedStatementWrapper w)
    {
        if (w == null)
        {
            return;
        }
        w.inUse = false;
        ThreadConnection tc;
        synchronized (this)
        {
            tc = connections.get(Thread.currentThread());
        }
        if (tc == null || tc.statements.get(w.id) != w)
        {
            try
            {
                w.statement.close();
            }
            catch (SQLException e)
            {
                // closed with its connection
            }
        }
    }

    /** Runs a query; its statement is closed when the result set is. */
    public ResultSet executeQueryStmt(String sql) throws SQLException
    {
        Statement st = getConnection().createStatement();
        st.closeOnCompletion();
        return st.executeQuery(sql);
    }

    /** Runs an SQL statement that gives no result set. */
    public void execute(String sql) throws SQLException
    {
        try (Statement st = getConnection().createStatement())
        {
            st.execute(sql);
        }
    }

    private static void close(Connection c)
    {
        try
        {
            c.close();
        }
        catch (SQLException e)
        {
            // already gone
        }
    }
}
