/*
 * Stand-in for the host platform's NMS logs (com.adventnet.nms.util.NmsLogMgr): the general,
 * error and map logs.
 */
package com.adventnet.nms.util;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;

public class NmsLogMgr
{
    public static final LogUser MISCUSER = LogMgr.MISCUSER;
    public static final LogUser MISCERR = LogMgr.MISCERR;
    public static final LogUser MAPUSER = LogMgr.getLogUser("MAPUSER");
}
