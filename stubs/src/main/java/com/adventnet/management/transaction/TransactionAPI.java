/*
 * Stand-in for the host platform's user transactions
 * (com.adventnet.management.transaction.TransactionAPI): begin() turns off auto-commit on the
 * calling thread's connection (ConnectionPool), commit() and rollback() end the transaction.
 * A begin inside a running transaction joins it: only the outermost commit commits, and a
 * rollback undoes the whole transaction.
 */
package com.adventnet.management.transaction;

import java.sql.SQLException;

import javax.transaction.NotSupportedException;

public class TransactionAPI
{
    private final ConnectionPool pool;

    public TransactionAPI(ConnectionPool pool)
    {
        this.pool = pool;
    }

    public void begin() throws NotSupportedException
    {
        try
        {
            ConnectionPool.ThreadConnection tc = pool.current();
            if (tc.transactionDepth == 0)
            {
                tc.connection.setAutoCommit(false);
            }
            tc.transactionDepth++;
        }
        catch (SQLException e)
        {
            NotSupportedException n = new NotSupportedException("cannot begin a transaction: " + e.getMessage());
            n.initCause(e);
            throw n;
        }
    }

    /** Begins a transaction; the timeout is not enforced. */
    public void begin(int timeoutMillis) throws NotSupportedException
    {
        begin();
    }

    public void commit()
    {
        try
        {
            ConnectionPool.ThreadConnection tc = pool.current();
            if (tc.transactionDepth > 0 && --tc.transactionDepth == 0)
            {
                tc.connection.commit();
                tc.connection.setAutoCommit(true);
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("commit failed: " + e.getMessage(), e);
        }
    }

    public void rollback()
    {
        try
        {
            ConnectionPool.ThreadConnection tc = pool.current();
            if (tc.transactionDepth > 0)
            {
                tc.transactionDepth = 0;
                tc.connection.rollback();
                tc.connection.setAutoCommit(true);
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("rollback failed: " + e.getMessage(), e);
        }
    }

    /** Rolls back; the reason is only logged. */
    public void rollback(String reason)
    {
        com.adventnet.nms.startnms.HostServer.log("rollback: " + reason);
        rollback();
    }
}
