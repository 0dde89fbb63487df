/*
 * Checks the shared pages (home page, dashboard, list paging, business views, tabs, favourite
 * links, diagnostics, uploads and the licence upgrade) through a logged-in HTTP Client. Most tests
 * seed rows with HostServer.update under a clock-based marker and delete them in a finally block,
 * so the shared database returns to its earlier rows even when an assertion fails. Pages are
 * checked through request attributes read by attribute(...) and through raw HTML fragments. A
 * GreenMail SMTP server receives the mail that the support-file tests send, and it is stopped in
 * finally.
 */
package com.adventnet.wifi.webclient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.webclient.WebTestBase;
import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.internet.MimeMultipart;

import org.junit.Test;

/** Home page, business views, tabs, favourite links, diagnostics, uploads and the licence upgrade over HTTP. */
public class CommonPagesTest extends WebTestBase {

    @Test
    public void homePageShowsTheCountsAndTheLatestAlarmsAndComesAsPdf() throws Exception {
        String source = "home-" + System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // Seven alerts get IDs 900000 to 900006 and a distinct entity each; MODTIME grows by
            // i, so their recency order is fixed.
            HostServer.update("INSERT INTO Alert (ID, ENTITY, SOURCE, CATEGORY, SEVERITY, PREVIOUSSEVERITY, MESSAGE, CREATETIME, MODTIME)"
                + " VALUES (?, ?, ?, 'Test', 1, 5, 'down', ?, ?)", 900000 + i, source + i, source, System.currentTimeMillis(),
                System.currentTimeMillis() + i);
        }
        try {
            Client c = login();
            Page home = c.get("/home.do");
            assertTrue(home.body, attribute(home, "AP_TOTAL_COUNT").matches("\\d+"));
            // Splitting on "<li>" gives one more piece than there are items, hence the minus one;
            // of the seven seeded alarms the page lists five.
            assertEquals(5, attribute(home, "AlarmsVector").split("<li>").length - 1);
            // AllAlarms names a chart image that the server writes under /temp/.
            Page chart = c.get("/temp/" + attribute(home, "AllAlarms"));
            // The body is compared as text, so the PNG signature's first byte, which is not text,
            // shows as U+FFFD before "PNG".
            assertTrue(chart.status + " " + attribute(home, "AllAlarms"), chart.body.startsWith("\ufffdPNG"));
        } finally {
            HostServer.update("DELETE FROM Alert WHERE SOURCE=?", source);
        }
        // The PDF is fetched after cleanup with a fresh login; only its %PDF header is checked.
        Page pdf = login().get("/home.do?generate_pdf=true");
        assertTrue(pdf.body.startsWith("%PDF"));
    }

    @Test
    public void dashboardShowsTheCountsOfTheStoreAndTheHours() throws Exception {
        String ap = "dash-" + System.currentTimeMillis();
        // One trusted AP is inserted, so the trusted count is at least one when it is compared.
        HostServer.update("INSERT INTO AccessPoint (NAME, APTYPE) VALUES (?, 'TRUSTED_AP')", ap);
        try {
            String counts = "";
            for (String type : new String[] {"ROGUE_AP", "TRUSTED_AP", "FRIENDLY_AP"}) {
                // Builds the expected cell in the order rogue, trusted, friendly, joined by " / ",
                // for example "0 / 1 / 0", straight from the database counts.
                counts += (counts.isEmpty() ? "" : " / ") + HostServer.query("SELECT COUNT(*) FROM AccessPoint WHERE APTYPE=?", type).get(0)[0];
            }
            Page p = login().get("/dashboard.do");
            assertTrue(p.body, p.body.contains("<th>Rogue / trusted / friendly APs</th><td>" + counts + "</td>"));
            assertTrue(p.body, p.body.contains("Interfaces by receive traffic, last 24 hours"));
        } finally {
            HostServer.update("DELETE FROM AccessPoint WHERE NAME=?", ap);
        }
    }

    @Test
    public void listViewShowsTheChosenPageLength() throws Exception {
        String source = "len-" + System.currentTimeMillis();
        // Eleven alerts guarantee more rows than a ten-row page holds.
        for (int i = 0; i < 11; i++) {
            HostServer.update("INSERT INTO Alert (ID, ENTITY, SOURCE, CATEGORY, SEVERITY, PREVIOUSSEVERITY, MESSAGE, CREATETIME, MODTIME)"
                + " VALUES (?, ?, ?, 'Test', 1, 5, 'down', ?, ?)", 910000 + i, source + i, source, System.currentTimeMillis(), System.currentTimeMillis());
        }
        try {
            Client c = login();
            Page list = c.get("/fault/FaultTempCV.do?method=fetchTempCV&severity=All");
            // The default page length selected in the dropdown is 25.
            assertTrue(list.body, list.body.contains("Rows per page") && list.body.contains("<option selected value='25' >"));
            // Takes the action attribute of the page-length form; replaceFirst leaves the whole
            // body if that form is absent.
            String action = list.body.replaceFirst("(?s).*<form name=\"pageLengthform\" method=\"POST\" action='([^']*)'.*", "$1");
            // The action was read from HTML, so &amp; is turned back into & before posting.
            Page ten = c.post(action.replace("&amp;", "&"), "severity", "All", "viewLength", "10");
            // Each row has one checkbox, so counting checkbox inputs counts rows: exactly 10 with
            // the new length.
            assertEquals(10, ten.body.split("<input type=\"checkbox\"").length - 1);
            assertTrue(ten.body, ten.body.contains("<option selected value='10' >"));
        } finally {
            HostServer.update("DELETE FROM Alert WHERE SOURCE=?", source);
        }
    }

    @Test
    public void businessViewIsDrawnWithItsImageMap() throws Exception {
        String map = "bv" + System.currentTimeMillis();
        MapAPI maps = (MapAPI) NmsUtil.getAPI("MapAPI");
        // The map is 300 by 200 with a white background, and both 60 by 60 symbols, at (20,20) and
        // (200,100), lie inside it.
        maps.addMap(map, props("label", "Floor 1", "imageName", "null", "bgColor", "255:255:255", "width", "300", "height", "200"));
        // Only s1 has an hrefLink, so the page's image map must carry that link.
        maps.addSymbol(map, props("name", "s1", "objName", "ap1", "label", "AP 1", "x", "20", "y", "20", "width", "60", "height", "60",
            "hrefLink", "/devices/objectdetails.do?name=ap1"));
        maps.addSymbol(map, props("name", "s2", "objName", "ap2", "label", "AP 2", "x", "200", "y", "100", "width", "60", "height", "60"));
        maps.addLink(map, props("name", "l1", "source", "s1", "dest", "s2", "label", "uplink"));
        try {
            Client c = login();
            Page p = c.get("/home.do?BView=true&selectedNode=" + map);
            assertTrue(p.body, p.body.contains("<map name=\"" + map + "\"") && p.body.contains("/devices/objectdetails.do?name=ap1"));
            // The drawn view is served as a PNG under the user's bview folder, named after the
            // map.
            Page png = c.get("/users/" + USER + "/bview/" + map + ".png");
            assertEquals(200, png.status);
            assertTrue(png.body.startsWith("\ufffdPNG"));
        } finally {
            // Removing the map in finally keeps later runs from meeting a map of the same name.
            maps.deleteMap(map);
        }
    }

    /**
     * Builds Properties from alternating keys and values; an odd count makes kv[i + 1] run past
     * the end and throw.
     */
    private static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2) {
            p.setProperty(kv[i], kv[i + 1]);
        }
        return p;
    }

    @Test
    public void selectedTabIsKeptForTheSession() throws Exception {
        Client c = login();
        Page admin = c.get("/mainLayout.do?selectedTab=Admin");
        assertTrue(admin.body, admin.body.contains("<h2>Admin</h2>") && admin.body.contains("/admin/MailServerAction.do?operation=show"));
        // A later request without selectedTab still shows Admin, so the chosen tab is held in the
        // session.
        assertTrue(c.get("/mainLayout.do").body.contains("<h2>Admin</h2>"));
    }

    @Test
    public void favouriteLinksAreAddedListedAndDeleted() throws Exception {
        String name = "fav" + System.currentTimeMillis();
        Client c = login();
        // The link URL is sent unencoded, yet the listing must show it whole, with
        // selectedTab=Home and its & escaped.
        assertEquals("true", attribute(c.get("/FavouriteLink.do?method=addLink&linkName=" + name + "&linkUrl=/home.do?x=1&selectedTab=Home"), "Added"));
        // A second link under the same name but with another URL is not added; the message says it
        // already exists.
        assertTrue(attribute(c.get("/FavouriteLink.do?method=addLink&linkName=" + name + "&linkUrl=/home.do?x=2"), "NotAdded").contains("already exists"));
        Page links = c.get("/FavouriteLink.do?method=getLinks");
        assertTrue(links.body, attribute(links, "FavLinks").contains("/home.do?x=1&amp;selectedTab=Home"));
        Page deleted = c.get("/FavouriteLink.do?method=deleteLink&linkName=" + name);
        assertEquals("true", attribute(deleted, "linkRemoved"));
        // After deletion, the returned list no longer holds the link's name.
        assertTrue(!attribute(deleted, "FavLinks").contains(name));
    }

    @Test
    public void supportFileIsMadeAndMailed() throws Exception {
        GreenMail smtp = startMail();
        try {
            Client c = login();
            Page made = c.get("/DiagnosticsInfo.do?support=true");
            // Making the support file also exposes product details, which must show an Evaluation
            // licence.
            assertTrue(made.body, attribute(made, "productinfo").contains("<th>licensetype</th><td>Evaluation</td>"));
            String zip = attribute(made, "supportZipName");
            File file = new File(HostServer.home(), "support/" + zip);
            assertTrue(file.length() > 0);
            // follow takes the redirect that the send request answers with, to reach the result
            // page.
            Page sent = c.follow(c.get("/DiagnosticsInfo.do?send=true&zipName=" + zip));
            assertTrue(sent.body, attribute(sent, "result").contains("was sent"));
            // Waits up to 20 seconds for the first message to arrive.
            assertTrue(smtp.waitForIncomingEmail(20000, 1));
            // The zip travels as the message's second body part, named after the file.
            assertEquals(zip, ((MimeMultipart) smtp.getReceivedMessages()[0].getContent()).getBodyPart(1).getFileName());
            // With the mail settings gone, the same send request returns a form asking for a mail
            // server, with zipName kept as a field.
            HostServer.update("DELETE FROM MAILSETTINGS");
            Page popup = c.get("/DiagnosticsInfo.do?send=true&zipName=" + zip);
            assertTrue(popup.body, popup.body.contains("name=\"zipName\" value=\"" + zip + "\""));
            // Posting the mail server form with zipName saves the settings and sends the file, so
            // a second message must arrive.
            Page saved = c.post("/admin/MailServerAction.do", "mailserver", "127.0.0.1", "mailserverport",
                String.valueOf(smtp.getSmtp().getPort()), "username", "mailer", "password", "mailer-pw", "operation", "save", "zipName", zip);
            assertTrue(saved.body, attribute(saved, "result").contains("was sent"));
            assertTrue(smtp.waitForIncomingEmail(20000, 2));
            // Removes the support zip and the Information.txt file left in the home folder.
            file.delete();
            new File(HostServer.home(), "Information.txt").delete();
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void withoutAMailServerTheSupportFileAsksForOne() throws Exception {
        HostServer.update("DELETE FROM MAILSETTINGS");
        Page p = login().get("/DiagnosticsInfo.do?send=true&zipName=x.zip");
        assertTrue(p.body, p.body.contains("name=\"mailserver\"") && p.body.contains("x.zip"));
    }

    @Test
    public void soundFileIsUploadedIntoItsFolder() throws Exception {
        // A three-byte upload must land as home/audio/beep.wav with exactly three bytes.
        Page p = login().upload("/Upload.do?destination=audio", "beep.wav", new byte[] {1, 2, 3});
        assertEquals("beep.wav", attribute(p, "audioFile"));
        File f = new File(HostServer.home(), "audio/beep.wav");
        assertEquals(3, f.length());
        f.delete();
        // A destination of ".." must be refused rather than written outside the upload folders.
        Page outside = login().upload("/Upload.do?destination=..", "x.wav", new byte[] {1});
        assertEquals("Upload failed", attribute(outside, "failure_message"));
    }

    @Test
    public void licenceUpgradeIsRefused() throws Exception {
        // A licence that allows 0 access points.
        byte[] licence = ("<License><Properties Name=\"UserName\" Value=\"Lab\"/>"
            + "<Properties Name=\"com.adventnet.wifi.topo.server.AccessPoint\" Value=\"0\"/></License>").getBytes(StandardCharsets.UTF_8);
        String ap = "lic-" + System.currentTimeMillis();
        // With one AccessPoint row present, the licence is below the current count and the upgrade
        // names its limit.
        HostServer.update("INSERT INTO AccessPoint (NAME) VALUES (?)", ap);
        try {
            Page overLimit = login().upload("/Upgrade.do", "licence.xml", licence);
            assertTrue(overLimit.body, attribute(overLimit, "failure_message").startsWith("The License you have chosen supports only 0 access points."));
        } finally {
            HostServer.update("DELETE FROM AccessPoint WHERE NAME=?", ap);
        }
        // Even with the limit set to "unlimited", this licence is refused with a "License Failed:
        // " message.
        Page refused = login().upload("/Upgrade.do", "licence.xml", new String(licence, StandardCharsets.UTF_8).replace("\"0\"", "\"unlimited\"").getBytes(StandardCharsets.UTF_8));
        assertTrue(refused.body, attribute(refused, "failure_message").startsWith("License Failed: "));
        // Removes the licence copy that the upload left under home/temp.
        new File(HostServer.home(), "temp/licence.xml").delete();
    }
}
