/*
 * Runs two groups of calls against the started server's database. Association and disassociation
 * records for one mobile unit are fed to AssociationHistory, which is checked for the last record
 * and for per-AP counts over time windows. Telnet credentials are inserted, renamed, read and
 * bulk-deleted through DeviceCLIDetails. Every name ends in RUN, so rows left by earlier runs do
 * not interfere.
 */
package com.adventnet.wifi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.wifi.discovery.server.TestServer;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL of the association history and of the devices' telnet credentials. */
public class ModelTablesTest {

    /**
     * The start time in base 36; a value of 1000000 ms gives "lfls".
     */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void aMobileUnitHasOneOpenSessionWhateverEventsArrive() {
        AssociationHistory history = AssociationHistory.getInstance();
        String mu = "mu-" + RUN;
        String apA = "apA-" + RUN;
        String apB = "apB-" + RUN;
        history.insertHistoryRecord(event(1, mu, apA, 1000));
        // a repeated association is ignored, a disassociation from another AP too
        history.insertHistoryRecord(event(1, mu, apA, 1500));
        history.insertHistoryRecord(event(2, mu, apB, 1600));
        Properties last = history.getLastAssociationRecord(mu);
        assertEquals(apA, last.get("APName"));
        assertEquals("1000", last.get("AssociationTime"));
        assertEquals("0", last.get("DisassociationTime"));

        // roaming without a disassociation closes the session on the old AP
        history.insertHistoryRecord(event(1, mu, apB, 2000));
        assertEquals(apB, history.getLastAssociationRecord(mu).get("APName"));
        // The apA session from 1000, closed by the roam at 2000, lies in the window 500 to 1800;
        // the apB session starts at 2000, outside it.
        assertEquals(1, history.getMUCount(apA, 500, 1800));
        assertEquals(0, history.getMUCount(apB, 500, 1800));

        // The association time is 0, and the leaving time comes from the separate
        // DisassociationTime property set below.
        Properties leave = event(2, mu, apB, 0);
        leave.setProperty("DisassociationTime", "3000");
        history.insertHistoryRecord(leave);
        assertEquals("3000", history.getLastAssociationRecord(mu).get("DisassociationTime"));
        // The session ended at 3000, so none is counted on apB from 3500 to 4000.
        assertEquals(0, history.getMUCount(apB, 3500, 4000));
    }

    @Test
    public void telnetCredentialsAreStoredRenamedAndDeletedInBulk() {
        DeviceCLIDetails cli = DeviceCLIDetails.getInstance();
        String a = "cli-a-" + RUN;
        String b = "cli-b-" + RUN;
        cli.insertCLIDetails(credentials(a));
        cli.insertCLIDetails(credentials(b));
        // Renames b to b with an x appended, so reading b afterwards must give null.
        cli.updateCLIDetails(b, b + "x");

        Properties read = cli.getCLIDetails(a);
        assertEquals("2323", read.get("port"));
        assertEquals("admin", read.get("userName"));
        assertEquals("ap1>", read.get("prompt"));
        // credentials sets no enablePassword, so none is expected back.
        assertNull(read.get("enablePassword"));
        assertNull(cli.getCLIDetails(b));

        // Both names are passed in one comma-separated string.
        cli.bulkDeleteCLIDetails(a + "," + b + "x");
        assertNull(cli.getCLIDetails(a));
        assertNull(cli.getCLIDetails(b + "x"));
    }

    /**
     * Category 1 is used for an association and 2 for a disassociation; the time goes in as
     * AssociationTime in string form.
     */
    private static Properties event(int category, String mu, String ap, long time) {
        Properties p = new Properties();
        p.setProperty("category", String.valueOf(category));
        p.setProperty("MUName", mu);
        p.setProperty("APName", ap);
        p.setProperty("AssociationTime", String.valueOf(time));
        p.setProperty("ssid", "corp");
        return p;
    }

    /**
     * Gives each name the same port, user, password and prompts; only the name varies.
     */
    private static Properties credentials(String name) {
        Properties p = new Properties();
        p.setProperty("name", name);
        p.setProperty("protocol", "telnet");
        p.setProperty("port", "2323");
        p.setProperty("userName", "admin");
        p.setProperty("password", "admin");
        p.setProperty("prompt", "ap1>");
        p.setProperty("loginPrompt", "Username:");
        p.setProperty("passwordPrompt", "Password:");
        return p;
    }
}
