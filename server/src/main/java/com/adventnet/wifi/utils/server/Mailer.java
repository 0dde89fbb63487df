package com.adventnet.wifi.utils.server;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain text mail over SMTP: set the host, port, optional user and password, the
 * addresses, then initialize(), set subject and text, constructMessage() and sendIt().
 */
public class Mailer {

    private String mailHost = "localhost";
    private int mailPort = 25;
    private String userName = null;
    private String password = null;
    private String fromAddress = null;
    private String toAddress = null;
    private String subject = "";
    private String text = "";
    private Session session = null;
    private MimeMessage message = null;

    public Mailer() {
    }

    /** Forgets the addresses, credentials, subject, text and any message built. */
    public void clearAll() {
        userName = null;
        password = null;
        fromAddress = null;
        toAddress = null;
        subject = "";
        text = "";
        session = null;
        message = null;
    }

    public void setMailHost(String host) {
        this.mailHost = host;
    }

    public void setMailPort(int port) {
        this.mailPort = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFromAddress(String from) {
        this.fromAddress = from;
    }

    /** One address or several separated by commas. */
    public void setToAddress(String to) {
        this.toAddress = to;
    }

    public void setMailSubject(String subject) {
        this.subject = subject;
    }

    /** The text of the mail. */
    public void setAutoReplyText(String text) {
        this.text = text;
    }

    /** Opens the mail session for the host and port; SMTP authentication when a user is set. */
    public void initialize() {
        Properties props = new Properties();
        props.put("mail.smtp.host", mailHost);
        props.put("mail.smtp.port", String.valueOf(mailPort));
        props.put("mail.smtp.auth", String.valueOf(userName != null));
        session = Session.getInstance(props, null);
    }

    /** Builds the message from the addresses, subject and text. */
    public void constructMessage() throws MessagingException {
        if (session == null) {
            initialize();
        }
        message = new MimeMessage(session);
        message.setFrom(new InternetAddress(fromAddress));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
        message.setSubject(subject);
        message.setSentDate(new Date());
        message.setText(text);
        message.saveChanges();
    }

    /** Sends the message; null when it went out, else the reason. */
    public String sendIt(boolean debug) {
        Transport transport = null;
        try {
            if (message == null) {
                constructMessage();
            }
            session.setDebug(debug);
            transport = session.getTransport("smtp");
            if (userName != null) {
                transport.connect(mailHost, mailPort, userName, password);
            } else {
                transport.connect();
            }
            transport.sendMessage(message, message.getAllRecipients());
            return null;
        } catch (MessagingException e) {
            System.err.println("MAIL : unable to send mail through " + mailHost + ":" + mailPort + " : " + e);
            return "Unable to send mail: " + e.getMessage();
        } finally {
            try {
                if (transport != null) {
                    transport.close();
                }
            } catch (MessagingException e) {
            }
        }
    }
}
