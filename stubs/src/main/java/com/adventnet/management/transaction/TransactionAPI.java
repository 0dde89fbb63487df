/*
 * Stand-in for the host platform's user transactions
 * (com.adventnet.management.transaction.TransactionAPI): begin() turns off auto-commit on the
 * calling thread's connection (ConnectionPool), commit() and rollback() end the transaction.
 * A begin inside a running transaction joins it: only the outermost commit commits, and a
 * rollback undoes the whole transaction. Work handed to afterCommit runs once the transaction is
 * committed (at once outside one) and is dropped by a rollback.
 */
package com.adventnet.management.transaction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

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
                List<Runnable> work = new ArrayList<Runnable>(tc.afterCommit);
                tc.afterCommit.clear();
                for (Runnable r : work)
                {
                    r.run();
                }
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
                tc.afterCommit.clear();
                tc.connection.rollback();
                tc.connection.setAutoCommit(true);
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("rollback failed: " + e.getMessage(), e);
        }
    }

    /** Runs the work when the calling thread's transaction is committed, at once when it is in none. */
    public void afterCommit(Runnable work)
    {
        ConnectionPool.ThreadConnection tc = null;
        try
        {
            tc = pool.current();
        }
        catch (SQLException e)
        {
            // no connection, so no transaction
        }
        if (tc != null && tc.transactionDepth > 0)
        {
            tc.afterCommit.add(work);
        }
        else
        {
            work.run();
        }
    }

    /** Rolls back; the reason is only logged. */
    public void rollback(String reason)
    {
        com.adventnet.nms.startnms.HostServer.log("rollback: " + reason);
        rollback();
    }
}
