/*
 * Tests the AP configuration pages against the discovered AP of DiscoveredAPTestBase. Each test
 * loads a device's configuration page and passes it to apply, which uses form to collect the
 * page's text and hidden inputs the way a browser would post them, changes the named fields and
 * posts everything to the action. The test then reads the value held in standIn under an OID and
 * reloads the page to see the values read back. A page must therefore be loaded before apply,
 * because the post is built from its form.
 */
package com.adventnet.wifi.webclient.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ConfigurationTest extends DiscoveredAPTestBase {

    /** The fields of the page's configuration form, name and value, as a browser posts them. */
    private static List<String> form(Page p) {
        // The page must contain a post form; if it does not, indexOf returns -1 and substring
        // throws.
        String f = p.body.substring(p.body.indexOf("<form method=\"post\""));
        f = f.substring(0, f.indexOf("</form>"));
        List<String> fields = new ArrayList<String>();
        // Only text and hidden inputs whose name attribute comes directly before value are
        // collected; other input kinds are not posted.
        Matcher m = Pattern.compile("<input type=\"(?:text|hidden)\"[^>]*name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(f);
        while (m.find()) {
            fields.add(m.group(1));
            // &amp; is undone last, so an escaped "&amp;lt;" becomes "&lt;" and not "<".
            fields.add(m.group(2).replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return fields;
    }

    /** Posts the loaded page's configuration form, with these fields changed (name, value ...), to the action: the AP takes it. */
    private static void apply(Client c, String action, Page loaded, String... changes) throws Exception {
        List<String> fields = form(loaded);
        // Changes come as name, value pairs; a trailing name without a value is ignored.
        for (int i = 0; i + 1 < changes.length; i += 2) {
            // Each changed name must already be a field of the form, because the value is written
            // just after that name's index.
            fields.set(fields.indexOf(changes[i]) + 1, changes[i + 1]);
        }
        Page set = c.post(action, fields.toArray(new String[0]));
        assertTrue(set.body, set.body.contains("Configurations applied successfully."));
    }

    @Test
    public void expressSetupReadsTheAPAndWritesAChangedSetting() throws Exception {
        Client c = login();
        Page get = c.get("/devices/APExpressSetup.do?reqType=get&templateType=ExpressSetup&radioType=dual&selectType=device&deviceName=" + ap);
        assertTrue(get.body, get.body.contains("name=\"SSID_80211b\" value=\"corp\""));
        apply(c, "/devices/APExpressSetup.do", get, "sysLocation", "Lab, 3rd floor");
        // The new location must reach the AP as sysLocation.0.
        assertEquals("Lab, 3rd floor", standIn.get(".1.3.6.1.2.1.1.6.0"));
        // The configuration history records the change with its new value.
        Page history = c.get("/devices/ConfigHistory.do?operation=getConfigHistory&selectType=device&deviceName=" + ap);
        assertTrue(history.body, history.body.contains("sysLocation value changed to Lab, 3rd floor"));
    }

    @Test
    public void theRadio80211aPageSetsThatRadiosChannelAndShowsOnlyTheFieldsOfTheModel() throws Exception {
        Client c = login();
        Page get = c.get("/devices/APRadioConfig.do?reqType=get&templateType=RadioSettings&radioType=80211a&selectType=device&deviceName=" + ap);
        assertTrue(get.body, get.body.contains("name=\"channel\" value=\"36\""));
        // The 802.11a page leaves out the preamble field for this model.
        assertFalse(get.body, get.body.contains("name=\"preamble\""));
        // The radio at index 1 is read first, so a change to the second radio's channel can be
        // shown to leave it alone.
        String radioB = standIn.get(".1.2.840.10036.4.5.1.1.1");
        apply(c, "/devices/APRadioConfig.do", get, "channel", "40");
        assertEquals("40", standIn.get(".1.2.840.10036.4.5.1.1.2"));
        assertEquals(radioB, standIn.get(".1.2.840.10036.4.5.1.1.1"));
    }

    @Test
    public void theRadioTemplateSetsTheRateSetAndReadsItBack() throws Exception {
        Client c = login();
        String page = "/devices/APRadioConfig.do?reqType=get&templateType=RadioSettings&radioType=80211b&selectType=device&deviceName=" + ap;
        apply(c, "/devices/APRadioConfig.do", c.get(page), "11MbpsdataRate", "optional", "transmitPower", "50");
        // Making 11 Mbps optional rewrites the whole rate set that is stored.
        assertEquals("82:84:8b:0c:12:16:18:24:30:48:60:6c", standIn.get(".1.2.840.10036.1.1.1.11.1"));
        assertEquals("2", standIn.get(".1.2.840.10036.4.3.1.10.1"));
        assertTrue(c.get(page).body.contains("name=\"11MbpsdataRate\" value=\"optional\""));
    }

    @Test
    public void theWEPTemplateSetsTheAPAndReadsBackWhatItSet() throws Exception {
        Client c = login();
        Page services = c.get("/devices/APServicesConfig.do?reqType=get&templateType=ServicesSettings&selectType=device&deviceName=" + ap);
        // The WEP page is reached through the link on the services page; the link's &amp; is
        // unescaped before use.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">WEP</a>").matcher(services.body);
        assertTrue(link.find());
        String page = link.group(1).replace("&amp;", "&");
        apply(c, "/devices/APWEPConfig.do", c.get(page), "encryptionKey2Value", "abcdef0123", "TransmitKeyIndex", "1", "AuthenticationAlgorithm", "SharedKey");
        assertEquals("abcdef0123", standIn.get(".1.2.840.10036.1.3.1.2.1.2"));
        Page read = c.get(page);
        assertTrue(read.body, read.body.contains("name=\"encryptionKey2Value\" value=\"abcdef0123\""));
        assertTrue(read.body, read.body.contains("name=\"TransmitKeyIndex\" value=\"1\""));
        assertTrue(read.body, read.body.contains("name=\"AuthenticationAlgorithm\" value=\"SharedKey\""));
    }

    @Test
    public void theServicesTemplateSetsTheAPAndReadsBackWhatItSet() throws Exception {
        Client c = login();
        String page = "/devices/APServicesConfig.do?reqType=get&templateType=ServicesSettings&selectType=device&deviceName=" + ap;
        apply(c, "/devices/APServicesConfig.do", c.get(page), "trapHostAddress", "10.1.1.11");
        assertEquals("10.1.1.11", standIn.get(".1.3.6.1.4.1.9.1.525.1.8.0"));
        assertTrue(c.get(page).body.contains("name=\"trapHostAddress\" value=\"10.1.1.11\""));
    }

    @Test
    public void theSecurityTemplateSetsTheRadiosVLANAndWEPAndTheRADIUSServer() throws Exception {
        Client c = login();
        String page = "/devices/APSecurityConfig.do?reqType=get&templateType=SecuritySettings&radioType=80211b&selectType=device&deviceName=" + ap;
        apply(c, "/devices/APSecurityConfig.do", c.get(page), "vlanID", "20", "enableWEP", "1", "selectPrimaryRADIUS", "10.1.1.21");
        assertEquals("20", standIn.get(".1.3.6.1.4.1.9.1.525.2.7.1"));
        assertEquals("10.1.1.21", standIn.get(".1.3.6.1.4.1.9.1.525.1.22.0"));
        assertEquals("1", standIn.get(".1.2.840.10036.1.5.1.1.1"));
        assertTrue(c.get(page).body.contains("name=\"vlanID\" value=\"20\""));
    }

    @Test
    public void theSecurityTemplateSetsTheSecurityOfTheRadiosFirstSSID() throws Exception {
        Client c = login();
        String page = "/devices/APSecurityConfig.do?reqType=get&templateType=SecuritySettings&radioType=80211b&selectType=device&deviceName=" + ap;
        apply(c, "/devices/APSecurityConfig.do", c.get(page), "authMode", "5", "securityMode", "6");
        assertEquals("5", standIn.get(".1.3.6.1.4.1.9.1.525.4.1.2.1.1"));
        assertEquals("6", standIn.get(".1.3.6.1.4.1.9.1.525.4.1.4.1.1"));
        Page read = c.get(page);
        assertTrue(read.body, read.body.contains("name=\"authMode\" value=\"5\""));
        assertTrue(read.body, read.body.contains("name=\"ssidList\" value=\"corp\""));
    }

    @Test
    public void theACLTemplatesMACListReplacesTheAPsTableRows() throws Exception {
        Client c = login();
        String page = "/devices/APACLConfig.do?reqType=get&templateType=ACLSettings&selectType=device&deviceName=" + ap;
        // MACs are given comma-separated, with bytes as space-separated hex.
        apply(c, "/devices/APACLConfig.do", c.get(page), "modifiedList", "00 0b 85 11 22 33, 00 0b 85 44 55 66");
        // The row index is the MAC in decimal: 00 0b 85 11 22 33 gives 0.11.133.17.34.51, followed
        // by .0.
        assertEquals("1", standIn.get(".1.3.6.1.4.1.9.1.525.3.1.2.0.11.133.17.34.51.0"));
        // The row of 00 0b 85 01 02 03, index 0.11.133.1.2.3, no longer exists, so the posted list
        // replaced the table.
        assertEquals(null, standIn.get(".1.3.6.1.4.1.9.1.525.3.1.2.0.11.133.1.2.3.0"));
        Page read = c.get(page);
        assertTrue(read.body, read.body.contains("name=\"availableMACList\" value=\"00 0b 85 44 55 66\""));
        assertFalse(read.body, read.body.contains("00 0b 85 01 02 03"));
    }

    @Test
    public void aGroupsRadioTemplateIsSavedAndReadBack() throws Exception {
        Client c = login();
        // A group template is saved for the group "Access Points"; no single device is set.
        Page saved = c.post("/devices/GroupConfig.do", "reqType", "setGroup", "operationType", "save", "templateType", "RadioSettings",
            "radioType", "80211b", "selectType", "group", "deviceName", "Access Points", "channel", "11", "SSID", "grouptest");
        assertTrue(saved.body, saved.body.contains("Group configurations saved successfully."));
        // The group name is URL-encoded as Access%20Points in the query.
        Page read = c.get("/devices/GroupConfig.do?reqType=default&selectType=group&deviceName=Access%20Points");
        assertTrue(read.body, read.body.contains("name=\"SSID\" value=\"grouptest\""));
        assertTrue(read.body, read.body.contains("name=\"channel\" value=\"11\""));
    }

    @Test
    public void unsupportedRequestsAreReportedAndTheSelectorIsOpened() throws Exception {
        Client c = login();
        // An unknown reqType is reported through resultMessage and does not fail the request.
        Page bad = c.get("/devices/APExpressSetup.do?reqType=bogus&deviceName=" + ap);
        assertTrue(bad.body, attribute(bad, "resultMessage").contains("Operation not supported"));
        // The device selector forwards to singleSelectorView with its criteria already set to
        // 80211b.
        Page selector = c.get("/devices/RadioConfig.do?reqType=getDevicesToApply&selectorType=single&operationMode=80211b");
        assertEquals("singleSelectorView", attribute(selector, "forwardTo"));
        assertTrue(selector.body, selector.body.contains("name=\"criteriaValues\" id=\"criteriaValues2\" value=\"80211b\""));
    }
}
