/*
 * Stand-in for the host platform's notification profile helper: adds a notification profile to,
 * or removes it from, a device's profile list (OpManagerObject's comma list).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationUtil
{
    /** Whether the device's profiles were changed and kept. */
    public static boolean appendNotification(String device, String profile, boolean add)
    {
        try
        {
            TopoDB topo = TopoDB.getInstance();
            ManagedObject mo = topo.getByName(device);
            if (!(mo instanceof OpManagerObject))
            {
                return false;
            }
            OpManagerObject o = (OpManagerObject) mo;
            List<String> profiles = new ArrayList<String>();
            if (o.getProfile() != null && o.getProfile().trim().length() > 0)
            {
                profiles.addAll(Arrays.asList(o.getProfile().split(",")));
            }
            profiles.remove(profile);
            if (add)
            {
                profiles.add(profile);
            }
            o.setProfile(String.join(",", profiles));
            return topo.updateObject(o);
        }
        catch (Exception e)
        {
            HostServer.log("profile " + profile + " of " + device + " not changed: " + e);
            return false;
        }
    }
}
