/*
 * Sends one mail on its own thread: the constructor fixes sender, recipients and subject, the
 * setters supply the user name and body, and run() builds the text and passes it to SmtpMailer, so
 * the setters must be called before run().
 */
package com.adventnet.wifi.utils.server;

/**
 * Sends one mail through SmtpMailer on its own thread; failures are only logged.
 */
public class AsyncSendMail implements Runnable {

    private String from;
    private String to;
    private String cc;
    private String subject;
    private String userName = null;
    private String message = "";

    public AsyncSendMail(String from, String to, String cc, String subject) {
        this.from = from;
        this.to = to;
        this.cc = cc;
        this.subject = subject;
    }

    /** The user the mail is from; it heads the text. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void run() {
        try {
            // With userName set, text becomes "User : " + name + two newlines + message, so
            // "admin" and "Hi" give "User : admin\n\nHi"; when it is null, message is sent alone.
            String text = userName == null ? message : "User : " + userName + "\n\n" + message;
            SmtpMailer mailer = new SmtpMailer(from, to, cc, subject);
            String result = mailer.sendMessage(text, "Success");
            // Any result other than "Success" is printed to standard error.
            if (!"Success".equals(result)) {
                System.err.println("MAIL : " + result);
            }
        } catch (Exception e) {
            System.err.println("MAIL : unable to send the mail " + subject);
            e.printStackTrace();
        }
    }
}
