/*
 * Exercises notification profiles over HTTP. UpdateProfiles.do saves, lists and modifies profiles
 * of types 1, 3 and 4, all posted as alternating name/value pairs. NotificationAssociation.do
 * binds devices to a profile by name, which shows up as the "profile" property of each device in
 * TopoDB. Profile names carry a clock suffix, so a "name exists" failure appears only where a test
 * posts the same profile twice.
 */
package com.adventnet.wifi.webclient.admin.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.wifi.webclient.WebTestBase;

import java.io.File;

import org.junit.Test;

/** Notification profiles and the devices they are for, over HTTP. */
public class NotificationsTest extends WebTestBase {

    @Test
    public void mailProfileIsSavedShownAndUpdated() throws Exception {
        startMail().stop();
        String name = "mail" + System.currentTimeMillis();
        // The array alternates field names and values, so index 5 is the value of toAddress, which
        // is changed before the update.
        String[] profile = {"profiletype", "1", "name", name, "toAddress", "noc@mail.example", "fromAddress", "wifi@mail.example",
            "subject", "$message", "message", "$message on $displayName"};
        Client c = login();
        Page saved = c.post("/admin/UpdateProfiles.do?operation=save", profile);
        assertEquals("Profile : " + name + " successfully added", attribute(saved, "success"));
        // Posting the identical profile a second time must be refused because the name is taken.
        assertEquals("Profile Name already exists", attribute(c.post("/admin/UpdateProfiles.do?operation=save", profile), "failure"));
        profile[5] = "ops@mail.example";
        Page form = c.get("/admin/UpdateProfiles.do?operation=modify&profiletype=1&profileName=" + name);
        // Takes the value of the modify form's hidden operation field, so the update posts
        // whatever operation the server put in the form rather than a fixed one.
        String op = form.body.replaceAll("(?s).*name=\"operation\" value=\"([^\"]*)\".*", "$1");
        Page updated = c.post("/admin/UpdateProfiles.do?operation=" + op, profile);
        assertEquals("Profile : " + name + " successfully updated", attribute(updated, "success"));
        Page shown = c.get("/admin/UpdateProfiles.do?operation=modify&profiletype=1&profileName=" + name);
        assertTrue(shown.body, shown.body.contains("name=\"toAddress\" value=\"ops@mail.example\""));
    }

    @Test
    public void trapProfileShowsAndKeepsItsVarbinds() throws Exception {
        String name = "trap" + System.currentTimeMillis();
        // A varbind of the form OID:type:value must come back in the modify form exactly as it was
        // saved.
        String vb = ".1.3.6.1.4.1.2021.1:STRING:$message";
        Client c = login();
        c.post("/admin/UpdateProfiles.do?operation=save", "profiletype", "4", "name", name, "peername", "127.0.0.1", "generic", "6", "specific", "1", "varbinds", vb);
        Page form = c.get("/admin/UpdateProfiles.do?operation=modify&profiletype=4&profileName=" + name);
        assertTrue(form.body, form.body.contains("name=\"varbinds\" value=\"" + vb + "\""));
    }

    @Test
    public void profilesAreListedWithTheirEditAndDevicesLinks() throws Exception {
        String name = "cmd" + System.currentTimeMillis();
        Client c = login();
        c.post("/admin/UpdateProfiles.do?operation=save", "profiletype", "3", "name", name, "command", "true");
        Page list = c.get("/admin/UpdateProfiles.do?operation=showList");
        assertTrue(list.body, list.body.contains("/admin/UpdateProfiles.do?operation=modify&profiletype=3&profileName=" + name));
        // Picks out, from the list page, the href of this profile's devices link; that page must
        // then open with the same profileName attribute.
        String devices = list.body.replaceAll("(?s).*href=\"(/admin/NotificationAssociation.do[^\"]*profileName=" + name + ")\".*", "$1");
        Page shown = c.get(devices);
        assertEquals(200, shown.status);
        assertTrue(shown.body, shown.body.contains("Devices of a notification profile") && attribute(shown, "profileName").equals(name));
    }

    @Test
    public void mailProfileNeedsTheMailSettingsAndASoundFileCanBeRemoved() throws Exception {
        // With no mail settings, saving a type 1 profile reports mailConfig as false instead of
        // saving it.
        HostServer.update("DELETE FROM MAILSETTINGS");
        Client c = login();
        Page noMail = c.post("/admin/UpdateProfiles.do?operation=save", "profiletype", "1", "name", "m" + System.currentTimeMillis());
        assertEquals("false", attribute(noMail, "mailConfig"));
        File sound = new File(HostServer.home(), "audio/old.wav");
        sound.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists; either way the file must exist
        // before removal.
        assertTrue(sound.createNewFile() || sound.exists());
        // The audio file is named relative to a folder one level down, so "../audio/old.wav" must
        // resolve to the file created under home/audio.
        Page removed = c.get("/admin/UpdateProfiles.do?removeSound=true&audioFile=../audio/old.wav");
        assertFalse(sound.exists());
        assertTrue(attribute(removed, "upload").contains("Successfully deleted"));
    }

    @Test
    public void devicesAreAssociatedWithAProfileAndRemoved() throws Exception {
        String a = "127.0.36." + (1 + System.nanoTime() % 120);
        String b = "127.0.36." + (130 + System.nanoTime() % 120);
        addNode(a);
        addNode(b);
        Client c = login();
        // selitems lists both devices comma-separated; each one gets p1 as its profile property.
        Page stored = c.get("/admin/NotificationAssociation.do?method=storeSelectedList&profileName=p1&selitems=" + a + "," + b);
        assertEquals("Device Associated Successfully ", attribute(stored, "success"));
        assertEquals("p1", TopoDB.getInstance().getPropertiesOfObject(a).getProperty("profile"));
        Page listed = c.get("/admin/NotificationAssociation.do?cancelAction=watchList&profileName=p1");
        assertTrue(listed.body, attribute(listed, "SelectedList").contains(b));
        // Storing a selection of only b replaces the earlier one, so a loses the profile and b
        // keeps it.
        c.get("/admin/NotificationAssociation.do?method=storeSelectedList&profileName=p1&selitems=" + b);
        // The "" default lets a missing property compare equal to an empty one.
        assertEquals("", TopoDB.getInstance().getPropertiesOfObject(a).getProperty("profile", ""));
        assertEquals("p1", TopoDB.getInstance().getPropertiesOfObject(b).getProperty("profile"));
    }
}
