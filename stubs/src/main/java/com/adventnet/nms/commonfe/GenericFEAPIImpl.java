/*
 * Stand-in for the host platform's generic front-end API: the users logged in to the web client
 * (one entry per login; the logout takes one away).
 */
package com.adventnet.nms.commonfe;

import java.util.ArrayList;
import java.util.List;

public class GenericFEAPIImpl
{
    private static final GenericFEAPIImpl api = new GenericFEAPIImpl();

    private final List<String> users = new ArrayList<String>();

    public static GenericFEAPIImpl getAPI()
    {
        return api;
    }

    public synchronized void addActiveUser(String user)
    {
        users.add(user);
    }

    public synchronized void removeActiveUser(String user)
    {
        users.remove(user);
    }

    /** The logged-in users, one entry per session. */
    public synchronized List getActualUsers()
    {
        return new ArrayList<String>(users);
    }
}
