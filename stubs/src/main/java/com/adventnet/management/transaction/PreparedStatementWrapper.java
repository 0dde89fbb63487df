/*
 * Stand-in for the host platform's pooled prepared statement
 * (com.adventnet.management.transaction.PreparedStatementWrapper): a statement of the calling
 * thread's connection, fetched by its id from the ConnectionPool and handed back after use.
 */
package com.adventnet.management.transaction;

import java.sql.PreparedStatement;

public class PreparedStatementWrapper
{
    final int id;
    final PreparedStatement statement;
    boolean inUse;

    PreparedStatementWrapper(int id, PreparedStatement statement)
    {
        this.id = id;
        this.statement = statement;
    }

    public PreparedStatement getPreparedStatement()
    {
        return statement;
    }
}
