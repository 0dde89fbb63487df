/*
 * Stand-in for the host platform's front-end login check (com.adventnet.nms.util.PureServerUtilsFE):
 * the password against UserConfigAPI.
 */
package com.adventnet.nms.util;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.security.authentication.AuthenticationException;

import java.util.Properties;

public class PureServerUtilsFE
{
    /** Whether the password is the user's; the client (key hostname) is only logged. */
    public static boolean isPasswordCorrect(String user, String password, Properties client) throws AuthenticationException
    {
        boolean ok = UserConfigAPI.getInstance().isPasswordCorrect(user, password);
        NmsLogMgr.MISCUSER.log("login of " + user + " from " + (client == null ? null : client.getProperty("hostname"))
            + (ok ? " accepted" : " refused"), 2);
        return ok;
    }
}
