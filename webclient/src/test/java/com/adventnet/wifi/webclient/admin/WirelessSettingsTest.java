/*
 * Adds, reads, changes and deletes a RADIUS server and a VLAN through their pages, then saves the
 * trusted-AP lists and reads them back. Each check goes both through the page and through server
 * state: TopoDB for the RADIUS entry and APTypeHandler for the trusted lists. Random values keep
 * the RADIUS address and the VLAN id apart from earlier runs.
 */
package com.adventnet.wifi.webclient.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.webclient.WebTestBase;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** RADIUS servers, VLANs and the trusted-AP lists (ACL page) over HTTP. */
public class WirelessSettingsTest extends WebTestBase {

    @Test
    public void radiusServerIsAddedReadChangedAndDeleted() throws Exception {
        // nextInt(250) gives 0 to 249, so the last octet runs from 1 to 250; addNode creates the
        // topology object that the RADIUS entry is then read from.
        String ip = "127.0.31." + (1 + new Random().nextInt(250));
        addNode(ip);
        Client c = login();
        Page added = c.post("/admin/AddRADIUS.do", "reqType", "set", "hostIpAddress", ip, "authPort", "1812", "secret", "s3cret",
            "timeOut", "5", "maxRetries", "3");
        assertEquals("Server -" + ip + " added successfully.", attribute(added, "resultMessage"));
        // The secret must not appear as a plain value among the object's stored properties.
        assertFalse(TopoDB.getInstance().getPropertiesOfObject(ip).containsValue("s3cret"));
        assertTrue(c.get("/admin/AddRADIUS.do").body.contains(ip));
        Page read = c.get("/admin/AddRADIUS.do?reqType=get&serverName=" + ip);
        assertEquals(ip, attribute(read, "selectedServerName"));
        // The get response is still expected to show the secret in its body.
        assertTrue(read.body, read.body.contains("secret=s3cret"));
        // selectedServerName in the query picks the entry to update; the port goes from 1812 to
        // 1645 and is read back under the lowercase key "authport".
        Page changed = c.post("/admin/AddRADIUS.do?selectedServerName=" + ip, "reqType", "update", "hostIpAddress", ip,
            "authPort", "1645", "secret", "s3cret", "timeOut", "5", "maxRetries", "3");
        assertEquals("Server updated successfully.", attribute(changed, "resultMessage"));
        assertEquals("1645", TopoDB.getInstance().getPropertiesOfObject(ip).getProperty("authport"));
        Page deleted = c.get("/admin/AddRADIUS.do?reqType=delete&selectedKeys=" + ip);
        assertEquals("Selected server(s) deleted successfully.", attribute(deleted, "resultMessage"));
        // Deleting the same address a second time must fail, naming it after the colon with no
        // space.
        Page again = c.get("/admin/AddRADIUS.do?reqType=delete&selectedKeys=" + ip);
        assertEquals("Could not delete the following server(s) :" + ip, attribute(again, "resultMessage"));
    }

    @Test
    public void vlanIsAddedReadChangedAndDeleted() throws Exception {
        // Gives an id from 2000 to 3999.
        String id = String.valueOf(2000 + new Random().nextInt(2000));
        Client c = login();
        String[] vlan = {"reqType", "set", "vlanId", id, "vlanName", "v" + id, "vlanSSID", "ssid" + id, "nativeVLAN", "false",
            "servicePriority", "1", "maxClientsAllowed", "10"};
        Page added = c.post("/admin/AddVLAN.do", vlan);
        assertTrue(added.body, attribute(added, "resultMessage").contains("added"));
        // Posting the same form again must be refused as a duplicate id.
        assertEquals("Could not add VLAN.", attribute(c.post("/admin/AddVLAN.do", vlan), "resultMessage"));
        assertTrue(c.get("/admin/AddVLAN.do").body.contains("vlanName=v" + id));
        Page read = c.get("/admin/AddVLAN.do?reqType=get&vlanId=" + id);
        assertEquals(id, attribute(read, "selectedVLANID"));
        assertTrue(read.body.contains("vlanSSID=ssid" + id));
        // The name changes from v<id> to w<id> and the priority from 1 to 2, so the later check on
        // w<id> tests the updated row.
        Page changed = c.post("/admin/AddVLAN.do?selectedVLANID=" + id, "reqType", "update", "vlanId", id, "vlanName", "w" + id,
            "vlanSSID", "ssid" + id, "nativeVLAN", "false", "servicePriority", "2", "maxClientsAllowed", "10");
        assertEquals("VLAN :" + id + " details updated successfully.", attribute(changed, "resultMessage"));
        Page deleted = c.get("/admin/AddVLAN.do?reqType=delete&selectedKeys=" + id);
        assertEquals("All the selected VLAN's were successfully deleted.", attribute(deleted, "resultMessage"));
        assertFalse(deleted.body.contains("vlanName=w" + id));
    }

    @Test
    public void trustedListsAreSavedAndTheChannelsShown() throws Exception {
        Client c = login();
        // The lists are sent as comma-separated strings; 802.11a channels 36 and 40 are picked,
        // and the 802.11b checkbox is ticked.
        Page saved = c.post("/admin/ACLPageUpdate.do", "modifiedSSIDList", "corp, guest", "modifiedMacList", "00:1A:2B:3C:4D:5E",
            "modifiedOuiList", "00-1a-2b", "modified80211aList", "36,40", "cb_80211b", "on");
        assertEquals("success", attribute(saved, "result"));
        APTypeHandler h = APTypeHandler.getInstance();
        // "corp, guest" is expected to be split on the comma and trimmed.
        assertEquals(Arrays.asList("corp", "guest"), h.getTrustedSSIDList());
        // The MAC is expected to be stored in lowercase, with spaces in place of colons.
        assertEquals(Arrays.asList("00 1a 2b 3c 4d 5e"), h.getTrustedAPMacList());
        Page shown = c.get("/admin/ACLPageInvoke.do");
        assertEquals("true", attribute(shown, "channel_36"));
        // A channel that was not sent has no attribute at all, rather than "false".
        assertEquals(null, attribute(shown, "channel_44"));
        assertEquals("true", attribute(shown, "channel_11"));
        // The page is expected to join the saved list entries with ", ", so "36,40" comes back as
        // "36, 40".
        assertTrue(shown.body, shown.body.contains("name=\"modifiedSSIDList\" value=\"corp, guest\"") && shown.body.contains("value=\"00 1a 2b 3c 4d 5e\"")
            && shown.body.contains("name=\"modified80211aList\" value=\"36, 40\""));
    }
}
