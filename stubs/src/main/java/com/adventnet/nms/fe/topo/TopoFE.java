/*
 * Stand-in for the host platform's topology front end: the topology session, once the topology
 * module runs.
 */
package com.adventnet.nms.fe.topo;

import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.util.NmsUtil;

public class TopoFE
{
    private static TopoSessionBean session;

    public static synchronized TopoSessionBean getTopoSession() throws ModuleNotInitializedException
    {
        if (NmsUtil.getAPI("TopoAPI") == null)
        {
            throw new ModuleNotInitializedException("The topology module is not running");
        }
        if (session == null)
        {
            session = new TopoSessionBean();
        }
        return session;
    }
}
