/*
 * HTTP tests of the mail server action through a logged-in WebTestBase client. The first test
 * saves settings and confirms them in the MAILSETTINGS row and on the show page. The second sends
 * the save fields with a support file name.
 */
package com.adventnet.nms.webclient.admin.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.webclient.WebTestBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class MailServerActionTest extends WebTestBase {

    @Test
    public void savesTheSettingsAndShowsThem() throws Exception {
        Client c = login();
        Page saved = c.post("/admin/MailServerAction.do", "operation", "save", "mailserver", "127.0.0.1", "mailserverport", "2525",
            "username", "", "password", "");
        assertEquals("Successfully Updated", attribute(saved, "result"));
        // Reading the database directly checks what was stored, independently of what the page
        // echoes back.
        try (Connection db = HostServer.getConnection(); Statement st = db.createStatement();
             ResultSet rs = st.executeQuery("SELECT HOST, PORT FROM MAILSETTINGS WHERE ID=1")) {
            assertTrue(rs.next());
            assertEquals("127.0.0.1", rs.getString(1));
            assertEquals(2525, rs.getInt(2));
        }
        Page shown = c.get("/admin/MailServerAction.do?operation=show");
        assertTrue(shown.body, shown.body.contains("name=\"mailserverport\" value=\"2525\""));
    }

    @Test
    public void savingWithASupportFileGoesOnToSendIt() throws Exception {
        // No "operation" parameter is sent here. The test expects the page to report that none.zip
        // is not present.
        Page p = login().post("/admin/MailServerAction.do", "mailserver", "127.0.0.1", "mailserverport", "2525",
            "username", "", "password", "", "zipName", "none.zip");
        assertTrue(p.body, p.body.contains("No support file none.zip"));
    }
}
