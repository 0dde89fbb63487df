/*
 * Stand-in for the host platform's log registry (com.adventnet.management.log.LogMgr): one
 * LogUser per name, with the general MISCUSER and error MISCERR logs.
 */
package com.adventnet.management.log;

import java.util.HashMap;
import java.util.Map;

public class LogMgr
{
    private static final Map<String, LogUser> users = new HashMap<String, LogUser>();

    public static final LogUser MISCUSER = getLogUser("MISCUSER");
    public static final LogUser MISCERR = getLogUser("MISCERR");

    public static synchronized LogUser getLogUser(String name)
    {
        LogUser u = users.get(name);
        if (u == null)
        {
            u = new LogUser(name);
            users.put(name, u);
        }
        return u;
    }
}
