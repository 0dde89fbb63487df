/*
 * Stand-in for the CLI API's connection registry (com.adventnet.cli.CLIResourceManager): keeps
 * the open sessions, limits their number (0 = no limit) and closes them all on request.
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

    public void closeAllConnections()
    {
        Object[] open;
        synchronized (this)
        {
            open = sessions.toArray();
        }
        for (int i = 0; i < open.length; i++)
        {
            ((CLISession) open[i]).close();
        }
    }
}
