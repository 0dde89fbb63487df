/*
 * Adds a /24 network with discovery off through TopoAPI and expects three CustomView rows whose
 * VIEWID starts with the network name followed by "_ntwk"; the network is deleted in a finally
 * block.
 */
package com.adventnet.wifi.map.server;

import static org.junit.Assert.assertEquals;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.TestServer;

import org.junit.Test;

/** The map filter: a network the host puts on its networks map gets its three custom views. */
public class NetworkViewsTest {

    @Test
    public void aNetworkOnTheNetworksMapGetsItsThreeViews() throws Exception {
        TestServer.start();
        TopoAPI topo = (TopoAPI) NmsUtil.getTopoAPI();
        // The third octet is the clock modulo 250, so 0 to 249; a time ending in 1234 gives
        // 10.77.234.0.
        String net = "10.77." + (System.currentTimeMillis() % 250) + ".0";
        Network network = new Network();
        network.setName(net);
        network.setIpAddress(net);
        network.setNetmask("255.255.255.0");
        network.setDiscover(false);
        topo.addObject(network);
        try {
            // In SQL this is \_, which makes LIKE match a literal underscore instead of any single
            // character.
            assertEquals(3, HostServer.query("select VIEWID from CustomView where VIEWID like ?", net + "\\_ntwk%").size());
        } finally {
            topo.deleteObject(network);
        }
    }
}
