/*
 * Stand-in for the host's general helpers (com.adventnet.me.opmanager.util.GenUtil): quiet,
 * null-safe closing of streams, readers, sockets, statements and result sets.
 */
package com.adventnet.me.opmanager.util;

import java.sql.ResultSet;
import java.sql.Statement;

public class GenUtil
{
    public static void close(AutoCloseable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (Exception e)
            {
                // closing quietly
            }
        }
    }

    public static void close(Statement st, ResultSet rs)
    {
        close(rs);
        close(st);
    }
}
