/*
 * Checks round trips of table SQL on the running server's database: mail and trap notification
 * profiles, per-user favourite links, per-station frame and speed statistics, and trusted MAC
 * addresses read from a CSV file. Each test keys its rows on a name or MAC address built from
 * System.nanoTime, so runs do not meet each other's data, and removes what it added at its end.
 * Only the trusted-MAC test does its removal in a finally block.
 */
package com.adventnet.wifi.fault.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.common.LinkDBOperation;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.packet.sniff.PacketInfo;
import com.adventnet.wifi.packet.sniff.StatsHistory;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL of the fault, notification and packet tables against MariaDB. */
public class FaultTablesTest {

    @BeforeClass
    public static void start() throws Exception {
        // The tests need only the started server's database; no wait for the serverstarttime
        // property is done here.
        TestServer.start();
    }

    @Test
    public void notificationProfilesKeepTheirAddressesAndVarbinds() throws Exception {
        NotificationDBHandler db = NotificationDBHandler.getInstance();
        String mail = "tables-mail-" + System.nanoTime();
        Properties p = new Properties();
        p.setProperty("profileName", mail);
        p.setProperty("profiletype", "1");
        p.setProperty("mailFrom", "wifi@localhost");
        p.setProperty("subject", "s");
        p.setProperty("message", "m");
        // Two addresses separated by a comma are expected to be stored and read back as the same
        // single string.
        p.setProperty("mailTo", "a@localhost,b@localhost");
        assertTrue(db.addThisProfile(p));
        assertEquals("a@localhost,b@localhost", db.getMailProps(mail).getProperty("mailTo"));
        // The same Properties object, still named by profileName, is updated; the replacement list
        // must come back alone.
        p.setProperty("mailTo", "c@localhost");
        assertTrue(db.updateThisProfile(p));
        assertEquals("c@localhost", db.getMailProps(mail).getProperty("mailTo"));

        String trap = "tables-trap-" + System.nanoTime();
        Properties t = new Properties();
        t.setProperty("profileName", trap);
        t.setProperty("profiletype", "4");
        t.setProperty("peername", "127.0.0.1");
        t.setProperty("enterprise", ".1.3.6.1.4.1.2162");
        t.setProperty("generic", "6");
        t.setProperty("specific", "1");
        t.setProperty("community", "public");
        t.setProperty("trap_port", "162");
        // Given as a String[], but getSendTrapProps returns the varbinds as a Vector, as the cast
        // below shows.
        t.put("varbinds", new String[] {".1.3.6.1.4.1.2162.1:4:$message"});
        assertTrue(db.addThisProfile(t));
        Properties back = db.getSendTrapProps(trap);
        assertEquals("162", back.getProperty("trap_port"));
        assertEquals(".1.3.6.1.4.1.2162.1:4:$message", ((Vector) back.get("varbinds")).elementAt(0));

        db.deleteThisProfile(mail);
        db.deleteThisProfile(trap);
        // Only the mail profile's removal is asserted.
        assertNull(db.getMailProps(mail));
    }

    @Test
    public void favouriteLinksArePerUser() throws Exception {
        LinkDBOperation links = LinkDBOperation.getInstance();
        String user = "tables-user-" + System.nanoTime();
        assertTrue(links.addLink(user, "Alarms", "/fault/FaultTempCV.do"));
        assertTrue(links.checkIfLinkExistForUser(user, "Alarms"));
        // The user name is new on each run, so the one link just added is the only one counted.
        assertEquals(1, links.getQuickLinkCount(user));
        assertTrue(links.deleteLink(user, "Alarms"));
        assertFalse(links.checkIfLinkExistForUser(user, "Alarms"));
    }

    @Test
    public void stationStatsGoByFrameTypeAndRate() throws Exception {
        // Three fixed leading bytes, one byte taken from the low 8 bits of nanoTime, then two
        // fixed bytes, in lower-case hex separated by spaces; a nanoTime whose low byte is 0xa7
        // gives "02 13 ce a7 5b 5e".
        String mac = "02 13 ce " + String.format("%02x %02x %02x", (int) (System.nanoTime() & 0xff), 0x5b, 0x5e);
        PacketInfo info = new PacketInfo();
        // Set in upper case while the queries below bind the lower-case form; the assertions need
        // the stored row to be found by the lower-case MAC.
        info.sinfo.stationAddress = mac.toUpperCase();
        int[] frames = new int[50];
        frames[6] = 1000;   // beacon bytes
        frames[17] = 500;   // data bytes
        frames[31] = 10;    // beacon packets
        info.frameStats = frames;
        info.Speed11Bytes = 700;
        // Time value 1234 is what the first query selects on; the speed table below is queried by
        // MAC address alone.
        StatsHistory.getInstance().insertStats(info, 1234L);
        List rows = HostServer.query("select BeaconBytes, DataBytes, BeaconPackets from StationFrameStats where MACADDRESS=? and TIMEVALUE=1234", mac);
        assertEquals(1, rows.size());
        Object[] r = (Object[]) rows.get(0);
        // Joined into one string so a single assertEquals reports all three columns when it fails.
        assertEquals("1000 500 10", r[0] + " " + r[1] + " " + r[2]);
        rows = HostServer.query("select SPEED11BYTES from StationPacketSpeedStats where MACADDRESS=?", mac);
        assertEquals("700", String.valueOf(((Object[]) rows.get(0))[0]));
        HostServer.update("delete from StationFrameStats where MACADDRESS=?", mac);
        HostServer.update("delete from StationPacketSpeedStats where MACADDRESS=?", mac);
    }

    @Test
    public void trustedMacsComeFromAnyFieldOfTheCsvFile() throws Exception {
        File csv = File.createTempFile("trusted", ".csv");
        FileWriter w = new FileWriter(csv);
        // A header line and two records: one MAC address colon-separated in upper case, one quoted
        // and dash-separated in lower case; both are expected in ConfigProps in the lower-case,
        // space-separated form the LIKE pattern below matches.
        w.write("name,mac\nlobby,00:0B:85:71:72:73\nlab,\"00-0b-85-71-72-74\"\n");
        w.close();
        try {
            APTypeHandler.getInstance().parseAndUpdateTrustedMacVector(csv.getPath());
            List rows = HostServer.query("select CP_VALUE from ConfigProps where CP_TYPE='MAC' and CP_KEY='TRUSTED' and CP_VALUE like '00 0b 85 71 72 7%'");
            assertEquals(2, rows.size());
        } finally {
            // Removing the entries from the in-memory list is followed by syncMACToDB, so the
            // database is brought in line with the list after the test.
            APTypeHandler.getInstance().getTrustedAPMacList().remove("00 0b 85 71 72 73");
            APTypeHandler.getInstance().getTrustedAPMacList().remove("00 0b 85 71 72 74");
            APTypeHandler.getInstance().syncMACToDB();
            csv.delete();
        }
    }
}
