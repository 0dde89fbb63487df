package com.adventnet.wifi.utils.server;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;

/**
 * The product's log channels: discovery output and errors, configuration output and errors, and
 * status polling. Each is a log user of the host's log manager under the same name.
 */
public class WLANLogManager {

    public static LogUser DISCOUT = LogMgr.getLogUser("DISCOUT");
    public static LogUser DISCERR = LogMgr.getLogUser("DISCERR");
    public static LogUser CONFIGOUT = LogMgr.getLogUser("CONFIGOUT");
    public static LogUser CONFIGERROR = LogMgr.getLogUser("CONFIGERROR");
    public static LogUser STATPOLLOUT = LogMgr.getLogUser("STATPOLLOUT");

    private WLANLogManager() {
    }

    /** Registers the log users at start (the fields are also set when the class loads). */
    public static void init() {
        DISCOUT = LogMgr.getLogUser("DISCOUT");
        DISCERR = LogMgr.getLogUser("DISCERR");
        CONFIGOUT = LogMgr.getLogUser("CONFIGOUT");
        CONFIGERROR = LogMgr.getLogUser("CONFIGERROR");
        STATPOLLOUT = LogMgr.getLogUser("STATPOLLOUT");
    }
}
