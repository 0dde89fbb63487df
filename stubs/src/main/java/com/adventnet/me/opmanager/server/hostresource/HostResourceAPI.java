/*
 * Stand-in for the host platform's host resource monitor: when a device's type changes, it gets
 * the polled data of the polling objects that match it now.
 */
package com.adventnet.me.opmanager.server.hostresource;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

public class HostResourceAPI
{
    private static final HostResourceAPI instance = new HostResourceAPI();

    public static HostResourceAPI getInstance()
    {
        return instance;
    }

    public void updateObjectType(String name, String type)
    {
        ManagedObject mo = TopoDB.getInstance().getByName(name);
        if (mo != null && type != null && type.equals(mo.getType()))
        {
            PollAPI.getInstance().addPolledDataForMO(mo);
        }
    }
}
