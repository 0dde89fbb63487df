/*
 * Works the topology pages on the discovered AP: status update, refresh, manage and unmanage,
 * inventory views and trust marking. It also covers neighbour rediscovery and deletion, discovery,
 * ping, search, trace, reboot, switch port and business views. Results are checked in page
 * attributes, in the AccessPoint table, and in the managed state of the object fetched from topo
 * by name. Tests that change the AP put it back at the end, managed again or marked ROGUE_AP. The
 * map test deletes its map in finally.
 */
package com.adventnet.wifi.webclient.topo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.util.Properties;

import org.junit.Test;

public class TopologyTest extends DiscoveredAPTestBase {

    @Test
    public void statusRediscoveryAndManagementOfTheAP() throws Exception {
        Client c = login();
        assertTrue(attribute(c.get("/topo/UpdateStatus.do?name=" + ap), "successmsg").contains("The status was updated."));
        // a refresh reads the AP again: a location changed on the device is stored
        standIn.set(".1.3.6.1.2.1.1.6.0", "Lab, roof");
        assertTrue(attribute(c.get("/topo/RefreshObject.do?name=" + ap), "refreshresult").contains("success"));
        assertEquals("Lab, roof", HostServer.query("select SYSLOCATION from AccessPoint where NAME=?", ap).get(0)[0]);
        // After unmanaging, a refresh still answers success while the object stays unmanaged.
        c.get("/topo/DeviceManageUnmanage.do?manage=false&keys=" + ap);
        assertTrue(attribute(c.get("/topo/RefreshObject.do?name=" + ap), "refreshresult").contains("success"));
        assertFalse(((ManagedObject) topo.getByName(ap)).getManaged());
        Page managed = c.get("/topo/DeviceManageUnmanage.do?manage=true&keys=" + ap);
        assertTrue(managed.body, managed.body.contains("Access point " + ap));
        assertTrue(((ManagedObject) topo.getByName(ap)).getManaged());
        // The inventory variant of unmanage returns the AccessPoint view, which must still list
        // the AP, and the AP then also shows in the unmanaged view.
        Page inventory = c.get("/topo/ManageUnmanage.do?manage=false&viewId=AccessPoint&keys=" + ap);
        assertTrue(inventory.body, attribute(inventory, "viewData").contains(ap));
        assertFalse(((ManagedObject) topo.getByName(ap)).getManaged());
        assertTrue(attribute(c.get("/topo/InventoryView.do?viewId=UnManagedAccessPoint"), "viewData").contains(ap));
        // The AP is managed again for later tests; the reply is not checked.
        c.get("/topo/ManageUnmanage.do?manage=true&keys=" + ap);
    }

    @Test
    public void theVendorChannelAndSsidViewsShowTheAPsColumns() throws Exception {
        Client c = login();
        // View ids are passed already URL-encoded, as in the vendor name with %20.
        for (String view : new String[] {"Cisco%20Systems", "channel-36", "corp_SSID_AccessPoint"}) {
            String data = attribute(c.get("/topo/InventoryView.do?viewId=" + view), "viewData");
            // Each view's data must show the model column with the value AP1200.
            assertTrue(view + ": " + data, data.contains("<th>model</th><td>AP1200</td>"));
        }
    }

    @Test
    public void theBusinessViewOfAnSSIDShowsItsAP() throws Exception {
        Page view = login().get("/home.do?BView=true&selectedNode=corp_SSID.netmap");
        // The page must hold the image map of the SSID and a link to the AP's details with more
        // parameters after its name.
        assertTrue(view.body, view.body.contains("<map name=\"corp_SSID.netmap\"") && view.body.contains("/devices/objectdetails.do?name=" + ap + "&"));
    }

    @Test
    public void theAPIsMarkedTrustedAndRogueAgain() throws Exception {
        Client c = login();
        Page trusted = c.get("/topo/MarkAccessPointType.do?newtype=TRUSTED_AP&keys=" + ap);
        assertEquals("success", attribute(trusted, "mark_status"));
        assertEquals("TRUSTED_AP", HostServer.query("select APTYPE from AccessPoint where NAME=?", ap).get(0)[0]);
        // The AP is marked ROGUE_AP again and the table is checked for that type.
        c.get("/topo/MarkAccessPointType.do?newtype=ROGUE_AP&keys=" + ap);
        assertEquals("ROGUE_AP", HostServer.query("select APTYPE from AccessPoint where NAME=?", ap).get(0)[0]);
    }

    @Test
    public void aNeighbourKnownOnlyFromAScanStaysAnAPWhenRediscovered() throws Exception {
        String neighbour = "00 0b 85 10 20 31";
        // A neighbour known only from a scan cannot be discovered again, yet its AccessPoint row
        // must remain.
        Page refreshed = login().get("/topo/RefreshObject.do?name=00%200b%2085%2010%2020%2031");
        assertTrue(refreshed.body, attribute(refreshed, "refreshresult").contains("could not be discovered again"));
        assertEquals(1, HostServer.query("select NAME from AccessPoint where NAME=?", neighbour).size());
    }

    @Test
    public void aNeighbourIsDeletedAndNothingToDeleteIsNoSuccess() throws Exception {
        Client c = login();
        // Another neighbour, differing only in the last byte, is deleted, and both processed and
        // success must be set.
        Page deleted = c.get("/topo/DeleteObject.do?category=AccessPoint&keys=00%200b%2085%2010%2020%2030");
        assertTrue(deleted.body, attribute(deleted, "processed") != null && attribute(deleted, "success") != null);
        // An empty key list sets insufficient and leaves success unset.
        Page none = c.get("/topo/DeleteObject.do?category=AccessPoint&keys=");
        assertTrue(none.body, attribute(none, "insufficient") != null);
        assertNull(attribute(none, "success"));
    }

    @Test
    public void discoveryPingAndTheSearchOfTheAP() throws Exception {
        Client c = login();
        // A sensor discovery fails while the RF engine is not started.
        assertTrue(attribute(c.get("/topo/ForceDiscover.do?MOType=Sensors"), "failure").contains("RF Analytical Engine not started."));
        assertTrue(attribute(c.get("/topo/ForceDiscover.do?MOType=Networks&networkName=no-such-network"), "result")
            .contains("No network no-such-network"));
        Page ping = c.get("/topo/Ping.do?name=127.0.0.1");
        // Everything up to the result div is dropped so the address is looked for only in the ping
        // output and not elsewhere in the page.
        assertTrue(ping.body, ping.body.replaceFirst("(?s).*<div class=\"output\" id=\"result\">", "").trim().contains("127.0.0.1"));
        Page found = c.post("/topoSearch.do", "method", "search", "viewId", "Network Database.WLANNodes", "ComplexSearchView", "WLANNodes",
            "selectedKeys", "Vendor", "selectedConditions", "contains", "criteriaValues", "Cisco");
        assertTrue(found.body, attribute(found, "viewData").contains(ap));
        // The page-length form's action URL is cut out of the body and unescaped, then posted with
        // viewLength 1.
        String action = found.body.replaceFirst("(?s).*<form name=\"pageLengthform\" method=\"POST\" action='([^']*)'.*", "$1");
        Page one = c.post(action.replace("&amp;", "&"), "viewLength", "1");
        // Splitting on the row start gives one more piece than there are rows, so minus one counts
        // them, and a page length of 1 must give exactly one.
        assertEquals(one.body, 1, one.body.split("<tr><td><a href=\"/devices/objectdetails.do").length - 1);
        Page mobileUnits = c.get("/topo/InventoryView.do?viewId=User");
        assertTrue(mobileUnits.body, attribute(mobileUnits, "viewData").contains("00 40 96 a1 b2 c3"));
    }

    @Test
    public void traceWithoutHostRebootOfAnUnknownDeviceAndAnUnreachableSwitch() throws Exception {
        Client c = login();
        // Trace route without a host answers with an error.
        assertTrue(c.get("/topo/TraceRoute.do").body.contains("Unable to perform Trace Route Operation."));
        assertEquals("failure", attribute(c.get("/topo/Reboot.do?name=no-such-device"), "device_operation_result"));
        Page port = c.get("/topo/SwitchPort.do?operation=disablePort&switch_name=sw&switch_ip=127.0.0.1&switch_port=1&switch_snmp_port=9");
        assertEquals("failure", attribute(port, "port_block_result"));
        // The switch port page for a device echoes the device name back.
        Page retrace = c.get("/topo/SwitchPort.do?deviceName=" + ap + "&deviceDisplayName=" + ap);
        assertEquals(ap, attribute(retrace, "deviceName"));
    }

    @Test
    public void aBusinessViewOfTheTopologyTreeOpensItsPicture() throws Exception {
        // The map name carries the current time so each run adds a new map.
        String map = "topo" + System.currentTimeMillis();
        MapAPI maps = (MapAPI) NmsUtil.getAPI("MapAPI");
        Properties p = new Properties();
        // imageName is the string null and not a Java null, as Properties cannot hold null values.
        String[][] kv = {{"label", "Floor 2"}, {"imageName", "null"}, {"bgColor", "255:255:255"}, {"width", "300"}, {"height", "200"}};
        for (String[] e : kv) {
            p.setProperty(e[0], e[1]);
        }
        maps.addMap(map, p);
        try {
            Client c = login();
            // The link is written as it appears in the HTML, with &amp; separators and a raw space
            // in the display name; the request below turns &amp; back into &.
            String link = "/map/bviewAction.do?selectedNode=" + map + "&amp;displayName=Floor 2&amp;viewId=" + map;
            assertTrue(c.get("/mainLayout.do?selectedTab=Topology").body.contains(link));
            Page view = c.get(link.replace("&amp;", "&"));
            assertTrue(view.body, view.body.contains("<map name=\"" + map + "\""));
        } finally {
            // The map is deleted in finally even when an assertion fails.
            maps.deleteMap(map);
        }
    }
}
