/*
 * Looks up the requested zip in the support directory and reads the SMTP host, port and
 * credentials from the MAILSETTINGS row with ID 1. It then builds a two-part message, a note plus
 * the zip as an attachment, and sends it over an explicitly opened SMTP transport. The outcome
 * reaches the page only as the request attribute result or failure, and every path returns the
 * success forward. The finally block closes the result set and statement on every outcome.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Mails a support file (zipName, made by the diagnostics page under the product home's support
 * directory) to product support, through the SMTP server of the mail settings. Sets request
 * result or failure; forward success.
 */
public class SendFileAction extends Action {

    /**
     * The recipient of every message, also quoted in the result text.
     */
    static final String SUPPORT_ADDRESS = "wifi-issues@mail.example";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String zipName = request.getParameter("zipName");
        // getName keeps only the last path segment, so "a/b/x.zip" looks up x.zip; AIM_ROOT is
        // joined to "support" with no separator added.
        File zip = zipName == null ? null : new File(NmsUtil.AIM_ROOT + "support", new File(zipName).getName());
        if (zip == null || !zip.isFile()) {
            request.setAttribute("failure", "No support file " + zipName);
            return mapping.findForward("success");
        }
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            // The columns are read by position: 1 host, 2 port, 3 user, 4 password.
            ps = NmsUtil.relapi.getPreparedStatement("select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS where ID=1");
            rs = NmsUtil.relapi.executeQuery(ps);
            // A missing row or a null or blank host ends here with failure, and the outer finally
            // still closes rs and ps.
            if (!rs.next() || rs.getString(1) == null || rs.getString(1).trim().equals("")) {
                request.setAttribute("failure", "No mail server is set");
                return mapping.findForward("success");
            }
            Properties props = new Properties();
            props.setProperty("mail.smtp.host", rs.getString(1));
            props.setProperty("mail.smtp.port", String.valueOf(rs.getInt(2)));
            String user = rs.getString(3);
            String password = rs.getString(4);
            // SMTP authentication is on only for a non-empty user name.
            boolean auth = user != null && user.length() > 0;
            props.setProperty("mail.smtp.auth", String.valueOf(auth));
            Session session = Session.getInstance(props);
            MimeMessage msg = new MimeMessage(session);
            // The user name is the sender only when auth is on and it has an '@' after the first
            // character; for example, "ops@host" is used, while "admin" gets the local fallback.
            msg.setFrom(new InternetAddress(auth && user.indexOf('@') > 0 ? user : "wifi-manager@localhost"));
            msg.setRecipient(Message.RecipientType.TO, new InternetAddress(SUPPORT_ADDRESS));
            msg.setSubject("Support file " + zip.getName());
            msg.setSentDate(new Date());
            MimeBodyPart text = new MimeBodyPart();
            text.setText("The support file of the WiFi manager is attached.");
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(zip);
            MimeMultipart body = new MimeMultipart();
            body.addBodyPart(text);
            body.addBodyPart(file);
            msg.setContent(body);
            // sendMessage does not call saveChanges itself, so the MIME headers must be updated
            // here first.
            msg.saveChanges();
            Transport transport = session.getTransport("smtp");
            try {
                // With no auth, null credentials are passed, which connects without logging in.
                transport.connect(rs.getString(1), rs.getInt(2), auth ? user : null, auth ? password : null);
                transport.sendMessage(msg, msg.getAllRecipients());
            } finally {
                // Closing in finally releases the connection even when sending throws, and the
                // exception then reaches the outer catch.
                transport.close();
            }
            request.setAttribute("result", "The support file " + zip.getName() + " was sent to " + SUPPORT_ADDRESS);
        } catch (Exception e) {
            // Database, mail and file errors all become the failure attribute, with the
            // exception's message.
            e.printStackTrace();
            request.setAttribute("failure", "The support file could not be sent: " + e.getMessage());
        } finally {
            GenUtil.close(rs);
            GenUtil.close(ps);
        }
        return mapping.findForward("success");
    }
}
