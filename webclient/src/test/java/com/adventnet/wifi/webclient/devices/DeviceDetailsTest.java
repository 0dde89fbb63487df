/*
 * Drives the device details pages through a logged-in client against the discovered access point
 * held in ap. Each test requests a page and then checks its body, a named attribute read with
 * attribute, or rows read straight from the database with HostServer.query. The snapshot tests
 * cover the AP and a mobile unit whose APNAME is that AP, and the error test covers an unknown
 * name and a missing one. The credentials test scrapes the credentials page into a form and posts
 * it back, first for the global settings and then for the AP's own. It then checks the stored CLI
 * details and SSID rows.
 */
package com.adventnet.wifi.webclient.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class DeviceDetailsTest extends DiscoveredAPTestBase {

    @Test
    public void theSnapshotOfTheAPShowsItsSystemRadiosAndPolling() throws Exception {
        Page p = login().get("/devices/objectdetails.do?requestid=SNAPSHOT&name=" + ap);
        assertEquals(p.body, 200, p.status);
        assertTrue(p.body, p.body.contains("Access point " + ap));
        String data = attribute(p, "deviceData");
        assertTrue(data, data.contains("AP1200") && data.contains("80211a") && data.contains("80211b"));
        assertTrue(data, data.contains("APPollProperties"));
    }

    @Test
    public void theSnapshotOfAnAssociatedMobileUnit() throws Exception {
        List<Object[]> mus = HostServer.query("select NAME from MobileUnit where APNAME=?", ap);
        assertTrue(mus.size() > 0);
        // The name is URL-encoded so any space or other reserved character in it survives the
        // query string.
        Page p = login().get("/devices/objectdetails.do?requestid=SNAPSHOT&name=" + URLEncoder.encode((String) mus.get(0)[0], "UTF-8"));
        assertTrue(p.body, p.body.contains("Mobile unit " + mus.get(0)[0]));
        assertTrue(p.body, attribute(p, "deviceData").contains(ap));
    }

    @Test
    public void anUnknownOrMissingNameEndsOnTheErrorPage() throws Exception {
        Client c = login();
        Page unknown = c.get("/devices/objectdetails.do?name=no.such.device");
        assertTrue(unknown.body, unknown.body.contains("The request could not be done"));
        assertTrue(unknown.body, attribute(unknown, "messages").contains("no.such.device"));
        Page none = c.get("/devices/objectdetails.do");
        // Tags are stripped with the regex so only the message text is compared; a request with no
        // name at all gives this fixed message, while the unknown name above is echoed back in
        // messages.
        assertEquals("Unable to find the name of the Object from request.", attribute(none, "messages").replaceAll("<[^>]+>", ""));
    }

    /** The credentials page's fields as a browser posts them (checked boxes only), with the operation chosen. */
    private static String[] credentialsForm(Page p, String reqType) {
        List<String> fields = new ArrayList<String>();
        // The pattern only matches inputs whose type, name and value attributes appear in that
        // order with double quotes, so any other input on the page is left out of the form.
        Matcher m = Pattern.compile("<input type=\"(\\w+)\" name=\"(\\w+)\" value=\"([^\"]*)\"( checked)?").matcher(p.body);
        while (m.find()) {
            // Inputs that are not checkboxes are always posted, and a checkbox only when the
            // optional checked group matched, as a browser leaves out unchecked boxes.
            if (!m.group(1).equals("checkbox") || m.group(4) != null) {
                fields.add(m.group(2));
                // Entities are undone with &amp; last, so an escaped entity such as &amp;gt;
                // becomes the text &gt; and not >.
                fields.add(m.group(3).replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&"));
            }
        }
        // The array alternates names and values, as post takes them, with reqType as the last
        // pair.
        fields.add("reqType");
        fields.add(reqType);
        return fields.toArray(new String[0]);
    }

    @Test
    public void credentialsSavedFromThePageKeepTheAPDiscoveredOverTelnet() throws Exception {
        Client c = login();
        // The three configuration files are held by keep handles that try-with-resources closes in
        // reverse order when the block ends, even when an assertion fails, and before the stored
        // CLI details are read below.
        try (AutoCloseable seed = keep("conf/WLANSeed.xml"); AutoCloseable scan = keep("conf/httpscan.conf");
             AutoCloseable discovery = keep("conf/discovery.properties")) {
            // The global credentials are saved first by posting back the values the page already
            // shows; the AP's own page is then posted the same way, and that reply says the AP was
            // discovered again.
            Page global = c.post("/admin/Credentials.do", credentialsForm(c.get("/admin/Credentials.do?reqType=getGlobalCredentials"), "setGlobalCredentials"));
            assertEquals("Updated global credentials.", attribute(global, "messages"));
            Page saved = c.post("/admin/Credentials.do", credentialsForm(c.get("/admin/Credentials.do?reqType=getCredentials&deviceName=" + ap), "setCredentials"));
            assertTrue(saved.body, saved.body.contains("discovered again"));
        }
        Properties row = DeviceCLIDetails.getInstance().getCLIDetails(ap);
        // The three stored properties are joined into one string so a single assertion shows all
        // of them on failure.
        assertEquals("telnet ap1# secret", row.getProperty("protocol") + " " + row.getProperty("enablePrompt") + " " + row.getProperty("enablePassword"));
        // After the rediscovery the AP's radios must carry two SSID rows, found by joining
        // SSIDDetails to RadioInterface on NAME.
        assertEquals(2, HostServer.query("select APSSID from SSIDDetails s, RadioInterface r where s.NAME=r.NAME and PARENTNODE=?", ap).size());
    }
}
