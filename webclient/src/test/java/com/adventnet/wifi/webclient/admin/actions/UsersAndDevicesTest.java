/*
 * Drives the admin actions through a logged-in HTTP Client, then checks each result twice: once in
 * the returned page or request attribute, and once in the server-side store (UserConfigAPI groups,
 * TopoDB objects and properties, the discovery parameters, the MACToIP cache). Names and loopback
 * addresses are built from the clock so repeated runs against the same server do not collide with
 * earlier data. Tests that change configuration files run inside try-with-resources blocks over
 * keep(...) for each file touched, so those resources close when the test ends even if an
 * assertion fails.
 */
package com.adventnet.wifi.webclient.admin.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.wifi.discovery.server.MACToIP;
import com.adventnet.wifi.webclient.WebTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Users, device and global credentials, device dependencies and the MAC-to-IP map over HTTP. */
public class UsersAndDevicesTest extends WebTestBase {

    @Test
    public void userIsAddedToAnExistingAndANewGroupAndCanLogIn() throws Exception {
        // A millisecond suffix makes the name new for this run, so the first AddUser.do post is
        // the only one that can succeed.
        String user = "u" + System.currentTimeMillis();
        Client c = login();
        Page added = c.post("/admin/AddUser.do", "username", user, "repassword", PASSWORD, "existingGroups", "Operators",
            "newGroup", "Guests", "passwordExpiryTime", "", "accountExpiryTime", "");
        assertTrue(added.body, added.body.contains("<div class=\"message\">The user was added.</div>"));
        // The user must belong to both the chosen existing group and the group created by the same
        // request, in this order.
        assertEquals(Arrays.asList("Guests", "Operators"), UserConfigAPI.getInstance().getAllGroupNames(user));
        // Logging in as the new user proves the account accepts the password given as repassword.
        login(user);
        // Repeating the same user name, this time with no new group, must be refused with the
        // failure attribute.
        Page again = c.post("/admin/AddUser.do", "username", user, "repassword", PASSWORD, "existingGroups", "Operators",
            "newGroup", "", "passwordExpiryTime", "", "accountExpiryTime", "");
        assertEquals("The user could not be added.", attribute(again, "failure"));
    }

    @Test
    public void credentialsOfSeveralDevicesAreSetAlike() throws Exception {
        String a = "127.0.33." + (1 + System.nanoTime() % 120);
        String b = "127.0.33." + (130 + System.nanoTime() % 120);
        addNode(a);
        addNode(b);
        try (AutoCloseable seed = keep("conf/WLANSeed.xml")) {
            Client c = login();
            // deviceName carries both devices comma-separated, so a single post must set the same
            // SNMP settings on each.
            c.post("/admin/Credentials.do?reqType=setCredentials&deviceName=" + a + "," + b, "enableSNMP", "true", "snmpport", "1161",
                "community", "c1", "writeCommunity", "w1", "enableTelnet", "false");
            // Each device is checked both in its rendered credentials form and in the SNMP port
            // stored on its TopoDB object.
            for (String device : new String[] {a, b}) {
                Page got = c.get("/admin/Credentials.do?reqType=getCredentials&deviceName=" + device);
                assertTrue(device + ": " + got.body, got.body.contains("name=\"community\" value=\"c1\""));
                assertEquals(1161, ((com.adventnet.nms.topodb.TopoObject) TopoDB.getInstance().getByName(device)).getSnmpport());
            }
        }
    }

    @Test
    public void globalCredentialsBecomeTheDiscoveryParameters() throws Exception {
        // All three files are kept because setting global credentials writes to them.
        try (AutoCloseable seed = keep("conf/WLANSeed.xml"); AutoCloseable scan = keep("conf/httpscan.conf");
             AutoCloseable discovery = keep("conf/discovery.properties")) {
            Client c = login();
            Page set = c.post("/admin/Credentials.do?reqType=setGlobalCredentials", "snmpport", "161", "community", "pub,pub2",
                "writeCommunity", "priv", "snmpRetries", "2", "snmpTimeout", "4", "cliusername", "ops", "clipassword", "ops-pw",
                "httpport", "80", "linetoscan", "20", "modifiedUserNames", "admin", "modifiedPassword", "admin");
            assertEquals("Updated global credentials.", attribute(set, "messages"));
            // The comma-separated read communities are stored space-separated: "pub,pub2" becomes
            // "pub pub2".
            assertEquals("pub pub2", TopoFE.getTopoSession().getDiscoveryParameters(USER).getProperty("READ_COMMUNITY"));
            Page got = c.get("/admin/Credentials.do?reqType=getGlobalCredentials");
            assertTrue(got.body, got.body.contains("name=\"cliusername\" value=\"ops\"") && got.body.contains("name=\"snmpRetries\" value=\"2\""));
        }
    }

    @Test
    public void dependentDevicesAreAddedAndRemoved() throws Exception {
        String parent = "127.0.34." + (1 + System.nanoTime() % 120);
        String child = "127.0.34." + (130 + System.nanoTime() % 120);
        addNode(parent);
        addNode(child);
        Client c = login();
        // Saving with downstreamDevices makes the child depend on the parent; TopoDB records this
        // as the child's "dependent" property, which holds the parent name.
        Page saved = c.get("/admin/DDC.do?name=" + parent + "&save=Save&downstreamDevices=" + child);
        assertEquals("Successfully Updated", attribute(saved, "successmsg"));
        assertTrue(attribute(saved, "dependentDevices").contains(child));
        assertEquals(parent, TopoDB.getInstance().getPropertiesOfObject(child).getProperty("dependent"));
        // removedDev takes the child off the parent's list of dependent devices.
        Page removed = c.get("/admin/DDC.do?name=" + parent + "&save=Save&removedDev=" + child);
        assertFalse(attribute(removed, "dependentDevices").contains(child));
        // A displayName that matches no device yields the failure message instead of a saved
        // dependency.
        assertEquals("Specify a valid Parent Device", attribute(c.get("/admin/DDC.do?displayName=no-such-device"), "failuremsg"));
    }

    @Test
    public void macToIpMapIsImportedAndReset() throws Exception {
        Client c = login();
        // The CSV has three rows: a full row with a dash-separated MAC, a colon-separated MAC with
        // empty fields, and a row whose MAC does not parse.
        Page saved = c.upload("/admin/MACToIPMapping.do?operation=save&reset=true", "map.csv",
            "00-0A-0B-0C-0D-01,127.0.35.1,ap1.example,Lobby\n00:0a:0b:0c:0d:02,,,\nnot-a-mac,127.0.35.3\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("Given File is Successfully Imported", attribute(saved, "success"));
        // The dash form is stored under its lower-case colon form, and the value is a Vector of
        // IP, host name and location.
        assertEquals(new Vector(Arrays.asList("127.0.35.1", "ap1.example", "Lobby")), MACToIP.getInstance().getCache().get("00:0a:0b:0c:0d:01"));
        // Only the two valid rows remain; reset=true means the cache holds just this file's rows
        // and the bad row is dropped.
        assertEquals(2, MACToIP.getInstance().getCache().size());
        Page shown = c.get("/admin/MACToIPMapping.do?operation=show");
        assertTrue(attribute(shown, "mapValues").contains("Lobby"));
        // The save URL sits in an HTML attribute, so its & appears escaped as &amp;.
        assertTrue(shown.body.contains("formaction=\"/admin/MACToIPMapping.do?operation=save&amp;reset=true\""));
    }
}
