/*
 * Drives SetMACFiltersForIOS without a device: exportTemplateToDevice turns MAC filter form values
 * into a Vector of Attribute objects whose command property is a telnet line, and
 * getRunningConfigForACL turns lines of the running configuration back into form values. The
 * commands helper pulls out the command strings in order so whole sequences can be compared.
 */
package com.adventnet.wifi.config.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.adventnet.management.config.xml.Attribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/** The MAC filter of an IOS AP: form values -> telnet commands, running config -> form values. */
public class SetMACFiltersForIOSTest {

    @Test
    public void allowListBecomesAnAccessListBoundToBothRadios() {
        Properties acl = new Properties();
        acl.put("enableACL", "1");
        acl.put("defaultACLOperation", "1");
        // A space-separated and a colon-separated MAC are both accepted and written in dotted
        // lowercase form, e.g. 00 0b 85 11 22 33 becomes 000b.8511.2233; "bad" gives no line at
        // all.
        acl.put("availableMACList", new String[] { "00 0b 85 11 22 33", "00:0B:85:44:55:66", "bad" });
        // dual binds list 700 to both Dot11Radio 0 and Dot11Radio 1.
        acl.put("radioType", "dual");

        List commands = commands(new SetMACFiltersForIOS("ap1").exportTemplateToDevice(acl));

        // defaultACLOperation 1 ends the list with a deny of every address; the old list 700 is
        // removed first, so the list holds only these entries.
        assertEquals(list("configure terminal", "no access-list 700",
            "access-list 700 permit 000b.8511.2233 0000.0000.0000",
            "access-list 700 permit 000b.8544.5566 0000.0000.0000",
            "access-list 700 deny 0000.0000.0000 ffff.ffff.ffff",
            "interface Dot11Radio 0", "bridge-group 1 input-address-list 700", "exit",
            "interface Dot11Radio 1", "bridge-group 1 input-address-list 700", "exit", "exit"), commands);
    }

    @Test
    public void disablingReleasesOnlyTheRadioOfTheMode() {
        Properties acl = new Properties();
        acl.put("enableACL", "2");
        // enableACL 2 disables the filter; 80211a maps to Dot11Radio 1, so only that radio is
        // unbound and no access-list line is sent.
        acl.put("radioType", "80211a");

        List commands = commands(new SetMACFiltersForIOS("ap1").exportTemplateToDevice(acl));

        assertEquals(list("configure terminal", "interface Dot11Radio 1",
            "no bridge-group 1 input-address-list 700", "exit", "exit"), commands);
    }

    @Test
    public void runningConfigGivesTheListInUseAndItsDefault() {
        Properties read = new Properties();
        // The list bound to the radio is 701, so only its lines count: its catch-all is a permit,
        // giving defaultACLOperation 2, and its one MAC entry comes back in space-separated
        // lowercase form; list 700 is ignored.
        read.put("enableACL", "bridge-group 1 input-address-list 701");
        read.put("defaultACLOperation", "access-list 700 deny 0000.0000.0000 ffff.ffff.ffff,access-list 701 permit 0000.0000.0000 ffff.ffff.ffff");
        read.put("availableMACList", "access-list 700 permit 000b.8511.2233 0000.0000.0000,"
            + "access-list 701 deny 000b.8544.5566 0000.0000.0000,access-list 701 permit 0000.0000.0000 ffff.ffff.ffff");

        Properties form = new SetMACFiltersForIOS().getRunningConfigForACL(read);

        assertEquals("1", form.get("enableACL"));
        assertEquals("2", form.get("defaultACLOperation"));
        assertArrayEquals(new String[] { "00 0b 85 44 55 66" }, (String[]) form.get("availableMACList"));

        Properties none = new Properties();
        // An empty bridge-group line means no list is in use: enableACL 2, default 1 and an empty
        // MAC array.
        none.put("enableACL", "");
        form = new SetMACFiltersForIOS().getRunningConfigForACL(none);
        assertEquals("2", form.get("enableACL"));
        assertEquals("1", form.get("defaultACLOperation"));
        assertEquals(0, ((String[]) form.get("availableMACList")).length);
    }

    private static List commands(Vector attributes) {
        List commands = new ArrayList();
        for (int i = 0; i < attributes.size(); i++) {
            commands.add(((Attribute) attributes.get(i)).getProperties().getProperty("command"));
        }
        return commands;
    }

    private static List list(String... items) {
        List l = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            l.add(items[i]);
        }
        return l;
    }
}
