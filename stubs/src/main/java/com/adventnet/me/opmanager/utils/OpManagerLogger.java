/*
 * Stand-in for the host platform's log of its device layer: messages up to the log.level
 * setting (1 errors ... 4 debug; 3 when unset) go to the server's log.
 */
package com.adventnet.me.opmanager.utils;

import com.adventnet.nms.startnms.HostServer;

public class OpManagerLogger
{
    public static void printLog(int level, String message)
    {
        String max = HostServer.setting("log.level");
        if (level <= (max == null ? 3 : Integer.parseInt(max.trim())))
        {
            HostServer.log(message);
        }
    }
}
