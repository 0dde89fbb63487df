package com.adventnet.nms.webclient.admin.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.utils.server.SmtpMailer;
import com.adventnet.wifi.webclient.WebTestBase;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class TalkBackActionTest extends WebTestBase {

    @Test
    public void firstFeedbackIsMailedToTheIssuesAddress() throws Exception {
        GreenMail smtp = startMail();
        try {
            SmtpMailer.smtpServerSettingsSet = false;
            Page p = login().post("/admin/TalkBack.do", "from", "user@mail.example", "type", "issue", "title", "Broken page",
                "comment", "it fails", "username", USER, "rate", "3", "pageURI", "/home.do");
            assertEquals(200, p.status);
            assertTrue(smtp.waitForIncomingEmail(20000, 1));
            MimeMessage m = smtp.getReceivedMessages()[0];
            assertEquals("Broken page", m.getSubject());
            assertEquals("wifi-issues@mail.example", m.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(m).contains("it fails"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void withoutMailSettingsTheSettingsPageIsShown() throws Exception {
        HostServer.update("DELETE FROM MAILSETTINGS");
        SmtpMailer.smtpServerSettingsSet = false;
        Page p = login().post("/admin/TalkBack.do", "from", "", "type", "feature", "title", "t");
        assertTrue(p.body, p.body.contains("name=\"mailserver\""));
    }
}
