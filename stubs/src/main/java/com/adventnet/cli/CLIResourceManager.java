/*
 * Stand-in for the CLI API's connection registry (com.adventnet.cli.CLIResourceManager): keeps
 * the open sessions and limits their number (0 = no limit).
 */
package com.adventnet.cli;

import java.util.ArrayList;
import java.util.List;

public class CLIResourceManager
{
    private static final CLIResourceManager INSTANCE = new CLIResourceManager();

    private final List sessions = new ArrayList();
    private int maxConnections;

    public static CLIResourceManager getInstance()
    {
        return INSTANCE;
    }

    public synchronized void setMaxConnections(int maxConnections)
    {
        this.maxConnections = maxConnections;
    }

    synchronized void register(CLISession session) throws java.io.IOException
    {
        if (maxConnections > 0 && sessions.size() >= maxConnections)
        {
            throw new java.io.IOException("Too many CLI connections: " + sessions.size());
        }
        sessions.add(session);
    }

    synchronized void unregister(CLISession session)
    {
        sessions.remove(session);
    }

    /**
     * Closes the connections no open session holds. Here each session's connection is its own and
     * closes with the session, so none is left over; the open sessions of other callers (a check
     * running beside this one) stay open.
     */
    public void closeAllConnections()
    {
    }
}
