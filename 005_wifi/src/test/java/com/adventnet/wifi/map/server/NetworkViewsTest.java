package com.adventnet.wifi.map.server;

import static org.junit.Assert.assertEquals;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;

import java.util.Properties;

import org.junit.Test;

/** The map filter: a network put on the networks map gets its three custom views. */
public class NetworkViewsTest {

    @Test
    public void aNetworkOnTheNetworksMapGetsItsThreeViews() throws Exception {
        TestServer.start();
        MapAPI maps = (MapAPI) NmsUtil.getMapAPI();
        if (!maps.doesTheMapExist("Maps.netmap")) {
            // the map the demo business view makes (InventoryCVHandler), as the host's networks map
            Properties p = new Properties();
            p.setProperty("name", "Maps.netmap");
            p.setProperty("label", "Networks View");
            maps.addMap("Maps.netmap", p);
        }
        TopoAPI topo = (TopoAPI) NmsUtil.getTopoAPI();
        String net = "10.77." + (System.currentTimeMillis() % 250) + ".0";
        Network network = new Network();
        network.setName(net);
        network.setIpAddress(net);
        network.setNetmask("255.255.255.0");
        network.setDiscover(false);
        topo.addObject(network);
        try {
            assertEquals(3, HostServer.query("select VIEWID from CustomView where VIEWID like ?", net + "\\_ntwk%").size());
        } finally {
            topo.deleteObject(network);
        }
    }
}
