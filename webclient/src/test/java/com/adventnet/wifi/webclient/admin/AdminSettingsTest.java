package com.adventnet.wifi.webclient.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.server.util.CategoryInfoParser;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.webclient.WebTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/** Custom fields, discovery categories, CSV import logs, trusted-MAC import and proxy settings over HTTP. */
public class AdminSettingsTest extends WebTestBase {

    @Test
    public void customFieldIsAddedWithItsTypeSizeAndDeleted() throws Exception {
        String name = "cf" + System.currentTimeMillis();
        Client c = login();
        Page added = c.post("/admin/DeviceCustomFields.do", "operation", "add", "fieldname", name, "fieldtype", "char",
            "fieldlength", "", "description", "room");
        assertEquals("Field " + name + " added", attribute(added, "success"));
        assertTrue(added.body, attribute(added, "details").contains(name));
        List<Object[]> row = HostServer.query("SELECT CFID, FIELDLENGTH FROM CFMetaData WHERE FIELDNAME=?", name);
        assertEquals(50, ((Number) row.get(0)[1]).intValue());
        Page again = c.post("/admin/DeviceCustomFields.do", "operation", "add", "fieldname", name, "fieldtype", "CHAR");
        assertEquals("A field named " + name + " already exists", attribute(again, "failure"));
        Page deleted = c.get("/admin/DeviceCustomFields.do?operation=delete&fieldname=" + name + "&fieldid=" + row.get(0)[0]);
        assertEquals("Field " + name + " deleted", attribute(deleted, "success"));
        assertFalse(attribute(deleted, "details").contains(name));
    }

    @Test
    public void discoveryCategoriesAreSavedFromTheCheckedBoxes() throws Exception {
        // the categories in force are put back too: other tests of this JVM add nodes (a disabled Gateway refuses SNMP nodes)
        Properties before = new Properties();
        for (Object c : CategoryInfoParser.getInstance().getAllCategoryInfo().values()) {
            before.setProperty(((Properties) c).getProperty("name"), ((Properties) c).getProperty("enabled"));
        }
        try (AutoCloseable conf = keep("conf/CategoryInfo.xml")) {
            Page saved = login().post("/admin/DeviceDiscovery.do", "operation", "save", "AccessPoint", "on");
            assertEquals("successfully Updated", attribute(saved, "status"));
            assertEquals("true", ((Properties) CategoryInfoParser.getInstance().getAllCategoryInfo().get("AccessPoint")).getProperty("enabled"));
            assertEquals("false", ((Properties) CategoryInfoParser.getInstance().getAllCategoryInfo().get("Router")).getProperty("enabled"));
            Page read = login().get("/admin/DeviceDiscovery.do?operation=read");
            assertTrue(read.body, attribute(read, "device").contains("<th>Router</th><td>false</td>"));
        } finally {
            CategoryInfoParser.getInstance().setAllCategoryInfo(before);
        }
    }

    @Test
    public void importLogCountsTheOutcomesAndListsTheFailures() throws Exception {
        long id = System.currentTimeMillis();
        HostServer.update("INSERT INTO CsvImportLog VALUES (?, 'aps.csv', ?, ?, ?, 'Completed')", id, USER, id,
            id + 1);
        for (Object[] s : new Object[][] {{"ap1", 1}, {"ap2", 2}, {"ap3", 6}, {"ap4", 3}, {"ap5", 9}}) {
            HostServer.update("INSERT INTO CsvImportStatus VALUES (?, ?, ?, ?)", id, s[0], s[1], "code " + s[1]);
        }
        Client c = login();
        String log = attribute(c.get("/admin/ImportLog.do"), "result");
        String mine = "";
        for (String row : log.split("<li>")) {
            mine = row.contains("<th>importid</th><td>" + id + "</td>") ? row : mine;
        }
        assertTrue(mine, mine.contains("<th>successCount</th><td>1</td>") && mine.contains("<th>updateCount</th><td>2</td>")
            && mine.contains("<th>failureCount</th><td>2</td>"));
        String failures = attribute(c.get("/admin/ImportLog.do?operation=getFailureLog&importid=" + id), "result");
        assertTrue(failures, failures.contains("ap4") && failures.contains("ap5") && !failures.contains("ap1"));
        c.get("/admin/ImportLog.do?operation=stop");
        assertEquals("No Import in progress", attribute(c.get("/admin/ImportLog.do?operation=stop"), "error_message"));
        assertEquals("Invalid Operation Type", attribute(c.get("/admin/ImportLog.do?operation=nosuch"), "error_message"));
    }

    @Test
    public void trustedMacsAreImportedFromACsvFile() throws Exception {
        Client c = login();
        Page p = c.upload("/admin/ImportTrustedMac.do", "trusted.csv", "name,mac\nlobby,00:0A:0B:0C:0D:0E\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("Successfully Imported", attribute(p, "success_message"));
        assertTrue(APTypeHandler.getInstance().getTrustedAPMacList().contains("00 0a 0b 0c 0d 0e"));
        Page none = c.upload("/admin/ImportTrustedMac.do", "empty.csv", "no macs here\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("Import failed", attribute(none, "failure_message"));
    }

    @Test
    public void proxyIsSavedShownAndUsedForTheVersionCheck() throws Exception {
        File version = new File(HostServer.home(), "temp/version.txt");
        version.getParentFile().mkdirs();
        Files.write(version.toPath(), "0.1\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("update.url", "http://127.0.0.1:" + HostServer.setting("web.port") + "/temp/version.txt");
        HostServer.update("DELETE FROM ProxySettings");
        Client c = login();
        Page saved = c.post("/admin/ProxySettings.do?operation=save", "ipaddress", "127.0.0.1", "proxyport",
            HostServer.setting("web.port"), "username", "px", "password", "px-pw");
        assertEquals(" Added Successfully", attribute(saved, "success"));
        assertFalse(HostServer.query("SELECT password FROM ProxySettings").get(0)[0].equals("px-pw"));
        Page shown = c.get("/admin/ProxySettings.do?operation=show");
        assertTrue(shown.body, shown.body.contains("name=\"username\" value=\"px\"") && shown.body.contains("name=\"password\" value=\"\""));
        Page checked = c.get("/admin/ProxySettings.do?operation=check");
        assertTrue(checked.body, checked.body.contains("This is the latest version (installed 4000, newest 0.1)."));
        Files.write(version.toPath(), "9000\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(c.get("/admin/ProxySettings.do?operation=check").body.contains("A newer version is available."));
        version.delete();
        assertTrue(c.get("/admin/ProxySettings.do?operation=check").body.contains("The update site could not be reached."));
        HostServer.update("DELETE FROM ProxySettings");
    }
}
