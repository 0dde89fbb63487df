/*
 * Stand-in for the host platform's topology front-end session: its custom view session and the
 * discovery parameters (kept by DiscoveryAPI).
 */
package com.adventnet.nms.fe.topo;

import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.netwatch.DiscoveryAPI;

import java.io.IOException;
import java.util.Properties;

public class TopoSessionBean
{
    private final CustomSessionBean views = new CustomSessionBean();

    /** The custom view session. */
    public Object getInstance()
    {
        return views;
    }

    public Properties getDiscoveryParameters(String user)
    {
        return DiscoveryAPI.getInstance().getDiscoveryParameters();
    }

    public void setDiscoveryParameters(String user, Properties params) throws IOException
    {
        DiscoveryAPI.getInstance().setDiscoveryParameters(params);
    }
}
