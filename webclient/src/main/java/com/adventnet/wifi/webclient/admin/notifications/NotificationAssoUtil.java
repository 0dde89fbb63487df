/*
 * Applies notification profile membership changes for a list of devices through
 * NotificationUtil.appendNotification. It passes true for each device to add and false for each to
 * remove, and one lazily created instance is shared.
 */
package com.adventnet.wifi.webclient.admin.notifications;

import com.adventnet.me.opmanager.server.util.NotificationUtil;

import java.util.Vector;

public class NotificationAssoUtil
{

    private static NotificationAssoUtil utilInstance = null;

    public NotificationAssoUtil()
    {
    }

    public static NotificationAssoUtil getInstance()
    {
        if (utilInstance == null)
        {
            utilInstance = new NotificationAssoUtil();
        }
        return utilInstance;
    }


    /**
     * Additions run before removals, and the method returns false at the first failed call,
     * leaving earlier changes in place; a null vector is skipped.
     */
    public boolean updateNotificationAssociation(Vector toAdd, Vector toDelete, String profileName)
    {
        if (toAdd != null)
        {
            for (int i = 0; i < toAdd.size(); i++)
            {
                String name = (String) toAdd.get(i);
                if (!NotificationUtil.appendNotification(name, profileName, true))
                {
                    return false;
                }
            }
        }
        if (toDelete != null)
        {
            for (int i = 0; i < toDelete.size(); i++)
            {
                String name = (String) toDelete.get(i);
                if (!NotificationUtil.appendNotification(name, profileName, false))
                {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

}
