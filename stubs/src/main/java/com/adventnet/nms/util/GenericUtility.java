/*
 * Stand-in for the host platform's authorization check (com.adventnet.nms.util.GenericUtility):
 * the operations that change the configuration are the Administrators' (UserConfigAPI groups).
 */
package com.adventnet.nms.util;

import com.adventnet.nms.authentication.UserConfigAPI;

public class GenericUtility
{
    public static boolean isAuthorized(String user, String operation)
    {
        return user != null && UserConfigAPI.getInstance().isAdministrator(user);
    }
}
