/*
 * Exercises the fault path end to end on one running server. An event added through EventAPI is
 * expected to come out as an alert carrying an alarm type and code, as an e-mail caught by an
 * in-process GreenMail SMTP server, and as an SNMP trap caught by a local SNMP4J listener. A
 * second test sends a trap to the server and polls for the alert it should produce. The class
 * setup returns only after start-up has set the serverstarttime system property. Each test builds
 * its source and profile names from the clock, so a run does not meet alerts or profiles left by
 * earlier runs.
 */
package com.adventnet.wifi.fault.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.discovery.server.TestServer;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The fault jobs as the start joins them: events through the event filter and the correlator to
 * alerts and the notification profiles' mail and trap, gateway traps through the trap filter.
 */
public class FaultJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        TestServer.start();
        // WLANInitProcess registers the alert listener, then records the start time
        long end = System.currentTimeMillis() + 60000;
        // Polls every 100 ms for up to 60 s, so a start-up that never sets the property fails the
        // assertion after about a minute instead of hanging.
        while (System.getProperty("serverstarttime") == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // A failure here fails the class setup, so neither test runs without a finished start-up.
        assertNotNull("WLAN start-up did not finish", System.getProperty("serverstarttime"));
    }

    @Test
    public void anEventBecomesAnAlertAndTheMailAndTrapOfItsProfiles() throws Exception {
        // The port comes from TestServer.freePort and is written into MAILSETTINGS below, which
        // points the server's mail at this in-process SMTP server.
        GreenMail smtp = new GreenMail(new ServerSetup(TestServer.freePort(), "127.0.0.1", "smtp"));
        smtp.start();
        // Traps arrive on the listener's own thread; this blocking queue hands them to the test
        // thread, which waits for one with a timeout.
        LinkedBlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();
        // Port 0 lets the operating system choose a free UDP port; the port actually bound is read
        // back from getListenAddress for the trap profile's trap_port.
        DefaultUdpTransportMapping udp = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp receiver = new Snmp(udp);
        // The responder only queues each PDU it receives and sends nothing back.
        receiver.addCommandResponder(new CommandResponder() {
            public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
                traps.add(e.getPDU());
            }
        });
        // Listening starts before the event is added, so a trap sent as soon as the alert exists
        // is not lost.
        receiver.listen();
        try {
            // The table is emptied first so that the insert of ID 1 does not meet an earlier row
            // and the server sees only this mail setting.
            HostServer.update("delete from MAILSETTINGS");
            HostServer.update("insert into MAILSETTINGS (ID, HOST, PORT, USERNAME, PASSWORD) values (1,?,?,?,?)",
                "127.0.0.1", smtp.getSmtp().getPort(), "", "");
            // The clock suffix keeps the profile name unique per run; the trap profile reuses it
            // with "-trap" appended.
            String name = "mail-" + System.currentTimeMillis();
            Properties profile = new Properties();
            profile.setProperty("profileName", name);
            profile.setProperty("profiletype", "1");
            profile.setProperty("mailFrom", "wifi@localhost");
            // The $message and $displayName placeholders are expected to be filled from the event
            // text and source, for example "Alarm: HTTP management is enabled" as the subject, as
            // the mail assertions below check.
            profile.setProperty("subject", "Alarm: $message");
            profile.setProperty("message", "$message on $displayName");
            profile.setProperty("mailTo", "noc@localhost");
            NotificationDBHandler db = NotificationDBHandler.getInstance();
            assertTrue(db.addThisProfile(profile));
            Properties trap = new Properties();
            trap.setProperty("profileName", name + "-trap");
            trap.setProperty("profiletype", "4");
            trap.setProperty("peername", "127.0.0.1");
            trap.setProperty("enterprise", ".1.3.6.1.4.1.2162");
            trap.setProperty("generic", "6");
            trap.setProperty("specific", "1");
            trap.setProperty("community", "public");
            trap.setProperty("trap_port", String.valueOf(udp.getListenAddress().getPort()));
            // Put as a String[] because setProperty accepts only strings; the $message at its end
            // is expected back as the text of the trap's first variable binding.
            trap.put("varbinds", new String[] {".1.3.6.1.4.1.2162.1:4:$message"});
            assertTrue(db.addThisProfile(trap));
            Hashtable links = new Hashtable();
            // Alarm id 6000 is linked to both profiles as a comma-separated list of their ids,
            // each looked up by profile name.
            links.put("6000", profileId(db, name) + "," + profileId(db, name + "-trap"));
            db.saveExpertToNotification(links);

            // The entity source_6000 is also the key getAlert uses below, and alarmId 6000 matches
            // the notification link saved above.
            String source = "ap-" + System.currentTimeMillis();
            Event e = new Event();
            e.setSource(source);
            e.setEntity(source + "_6000");
            e.setCategory("AccessPoint");
            e.setSeverity(3);
            e.setText("HTTP management is enabled");
            e.setUserProperty("alarmId", "6000");
            EventAPI.getInstance().addEvent(e);

            // No wait is done before reading the alert, unlike for the mail and the trap, which
            // are each awaited for up to 20 s.
            Alert alert = AlertAPI.getInstance().getAlert(source + "_6000");
            assertNotNull(alert);
            // the event filter gives the alarm type, the correlator the alarm code the mail needs
            assertEquals("Others", alert.getUserProperty("alarmType"));
            assertEquals("alarmtype=Others,severity=att,alarmid=6000", alert.getUserProperty("ALARMCODE"));
            // Waits up to 20 s for one message; a false result fails the test.
            assertTrue(smtp.waitForIncomingEmail(20000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("Alarm: HTTP management is enabled", mail.getSubject());
            assertEquals("noc@localhost", mail.getAllRecipients()[0].toString());
            // trim drops trailing line breaks of the body, and endsWith accepts any text before
            // the filled-in message.
            assertTrue(GreenMailUtil.getBody(mail).trim().endsWith("HTTP management is enabled on " + source));
            PDU sent = traps.poll(20, TimeUnit.SECONDS);
            assertNotNull(sent);
            assertEquals("HTTP management is enabled", sent.get(0).getVariable().toString());
        } finally {
            // Runs even when an assertion fails, removing the alarm-6000 links and stopping both
            // receivers so their ports are freed.
            HostServer.update("delete from ExpertToNotification where ALARMID=6000");
            smtp.stop();
            receiver.close();
        }
    }

    /**
     * Scans every profile and returns the profileId of the first whose profileName equals the
     * given name, or null when none does.
     */
    private static String profileId(NotificationDBHandler db, String name) {
        Vector all = db.getAllProfiles();
        for (int i = 0; i < all.size(); i++) {
            Properties p = (Properties) all.elementAt(i);
            if (name.equals(p.getProperty("profileName"))) {
                return p.getProperty("profileId");
            }
        }
        return null;
    }

    @Test
    public void aVernierFanTrapBecomesAGatewayEvent() throws Exception {
        TestServer.sendTrap(null, "1.3.6.1.4.1.9753.1.1.0.1", new VariableBinding(new OID("1.3.6.1.4.1.9753.1.1.1.1.0"), new Integer32(2)));
        Alert alert = null;
        long end = System.currentTimeMillis() + 20000;
        // Nothing signals when the trap has been handled, so the alert is looked up every 200 ms
        // for up to 20 s.
        while (alert == null && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            alert = AlertAPI.getInstance().getAlert("127.0.0.1_Fan_2");
        }
        assertNotNull(alert);
        assertEquals("Gateway", alert.getCategory());
        assertEquals("Problem in fan number 2.", alert.getMessage());
    }
}
