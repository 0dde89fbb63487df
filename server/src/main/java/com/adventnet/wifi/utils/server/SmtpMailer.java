/*
 * Sends one plain-text mail through the SMTP server whose host, port, user name and password are
 * stored in the MAILSETTINGS table. The constructor reads the first row of that table, builds a
 * mail Session from it, and records whether settings were found, both on the instance and in a
 * static flag visible to all callers. sendMessage then builds the message from the stored
 * addresses and subject, connects with the stored credentials, and returns either the caller's
 * success text or a text describing the failure. isMailconfigured answers the same configuration
 * question without building a session.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.util.GenUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SmtpMailer{
   
    String serverAddr = "";
    /**
     * Default sender, replaced by the constructor's from argument whenever all four inputs are
     * non-null.
     */
    String fromAddr = "support@mail.example";
    String toAddr = "";
    String subject = "";
    String ccAddr = "";
    /**
     * Default SMTP port, replaced by the stored PORT column once a settings row is read.
     */
    int serverPort = 25;
    Session session;
    String username = "";
    String password = "";
    /**
     * Static, so it is shared by every instance and reflects the last constructor that reached the
     * settings query; a constructor that returns on null inputs leaves it unchanged.
     */
    public static  boolean smtpServerSettingsSet = false;
    /**
     * Per-instance counterpart that sendMessage checks; it stays false when the inputs were null
     * or no settings row exists.
     */
    private boolean settingsSet = false;
    ConnectionPool pool = ConnectionPool.getInstance();
    
    public SmtpMailer(String from, String to, String ccAddress, String sub) throws Exception
    {
        ResultSet set = null;  
        Statement stat = null;
        try{
            
            // Any null input ends construction quietly: nothing is read from the database and the
            // instance stays unconfigured, so sendMessage later returns the not-configured text
            // rather than throwing.
            if ( from == null || to == null || ccAddress == null || sub == null)
            {
                System.err.println(" MAIL : Wrong Inputs Smtp Mailer Exception :- Inputs are : "+from+" | "+to+" | "+ccAddress+" | "+sub);
                return;
            }

            this.toAddr = to;
            this.fromAddr = from;
            this.subject = sub;

            String query = "select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS";
            stat = pool.getConnection().createStatement();
            set = stat.executeQuery(query);
          
            // Only the first row is used; any extra rows in MAILSETTINGS are ignored.
            if (set.next() ) 
            {
            
                serverAddr = set.getString(1);
                serverPort =  set.getInt(2);
                username = set.getString(3);
                password = set.getString(4);
           
                Properties props = new Properties();
                props.put("mail.smtp.host",serverAddr);
                props.put("mail.smtp.port",String.valueOf(serverPort));
                // Authentication is always requested; the credentials themselves are passed later
                // to Transport.connect, not through an Authenticator.
                props.put("mail.smtp.auth","true");
            
                session = Session.getInstance(props,null);
                session.setDebug(true);
               
            }
            else
            {
                smtpServerSettingsSet = false;
                return;
            
            }    
            // The CC address is stored only on the success path; an empty string means no CC
            // recipient, which is what sendMessage checks for.
            this.ccAddr = ccAddress;
            
            smtpServerSettingsSet = true;
            settingsSet = true;
        }
        finally
        {
            // Runs on every exit, including the early returns above; errors from the query itself
            // still propagate to the caller.
            GenUtil.close(set);
            GenUtil.close(stat);
        
        }
    }
    
    public  String sendMessage( String message,String successMessage) throws IOException
    {
        try
        {
            
            // This reads this instance's own flag, set when its constructor found the
            // settings.
            if (!settingsSet)
            {
                System.err.println("MAIL : Settings not done!!");
                return "SMTP Mail Server not configured. Kindly use the Admin --> Configure Mail Server option for configuration";
            }
                
            Message msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(fromAddr));
            msg.setRecipient(Message.RecipientType.TO, new InternetAddress(toAddr));
            // setRecipient sets a single address for its type, so TO and CC each hold exactly one
            // address.
            if (!ccAddr.equals("")) 
            {
               msg.setRecipient(Message.RecipientType.CC, new InternetAddress(ccAddr));
            }
            msg.setSubject(subject);
            msg.setSentDate(new Date());
            msg.setText(message);
            msg.saveChanges();

            Transport transport = session.getTransport("smtp");
            // The transport is closed in the finally block even if connect or send fails; that
            // failure then reaches the MessagingException handler below.
            try
            {
                transport.connect(serverAddr, username, password);
            
                transport.sendMessage(msg, msg.getAllRecipients());
            }
            finally
            {
                transport.close();
            }
            return successMessage;
            
        }
        catch (MessagingException mex){
            mex.printStackTrace();
            Exception ex = mex;
            // Walks the chain of nested exceptions through getNextException, and the first link
            // that matches one of the four known types decides the returned text. For example, a
            // MessagingException wrapping an UnknownHostException matches nothing on the first
            // pass, then matches the host-not-available branch on the second pass.
            do {
                // A rejected or partial send logs the invalid, valid-unsent and valid-sent address
                // lists as far as they exist, then returns the generic refer-to-logs text.
                if (ex instanceof SendFailedException) {
                    SendFailedException sfex = (SendFailedException)ex;
                    Address[] invalid = sfex.getInvalidAddresses();
                    if (invalid != null) {
                        System.err.println("MAIL : Invalid Addresses ... ");
                        if (invalid != null) {
                            for (int i = 0; i < invalid.length; i++) 
                                System.err.println("MAIL : Invalid addresses are ... "+invalid[i]);
                        }    
                    }
                    Address[] validUnsent = sfex.getValidUnsentAddresses();
                    if (validUnsent != null) {
                        System.err.println("MAIL :  Valid Unsent Addresses");
                        if (validUnsent != null) {
                            for (int i = 0; i < validUnsent.length; i++) 
                                System.err.println("MAIL Unsent Addresses are ..."+validUnsent[i]);
                        }    
                    }
                    Address[] validSent     = sfex.getValidSentAddresses();
                    if (validSent != null) {
                        System.err.println("MAIL : Valid Sent Addresses");
                        if (validSent != null) {
                            for (int i = 0; i < validSent.length; i++) 
                                System.err.println("MAIL : Valid Sent addresses are..."+validSent[i]);
                            return "Unable to send mail. Refer logs for details.";
                        }    
                    }
                    return "Unable to send mail. Refer logs for details.";
                } 
                else if (ex instanceof AuthenticationFailedException){
                    System.err.println("MAIL : Authentication failed in SMTP server '"+serverAddr+"' for user.."+username);
                    return "Authentication failed in SMTP server '"+serverAddr+"'. Please verify if a valid User Name and password is provided in Admin --> Configure Mail Server option";
                }        
                else if ( ex instanceof UnknownHostException){
                    System.err.println("MAIL : SMTP Server specifed in Admin --> Configure Mail Server is not available --> "+ serverAddr);
                    return "SMTP Server specifed in Admin --> Configure Mail Server is not available. Please verify if the SMTP Server name is correct and the server is up and retry";
                }
                else if( ex instanceof ConnectException){
                    System.err.println("MAIL : Invalid Port specified in Admin --> Configure Mail Server. Please provide the correct port number where your SMTP server is running --> "+ serverPort);
                    return "Invalid SMTP Server Port specified in Admin --> Configure Mail Server. Please provide the correct port number where your SMTP server is running and retry";
                }
            } while (ex instanceof MessagingException && (ex = ((MessagingException)ex).getNextException()) != null);
            
        }
        // Reached when no link in the chain matches a known type, including when the chain ends at
        // a non-MessagingException that matched nothing.
        return "Unable to send mail...";
        
    }
    
    public void close() throws IOException
    {
        
    }
    
    /**
     * Manual test: with an empty CC string the CC branch in sendMessage is skipped, and if no
     * settings row exists the printed result is the not-configured text.
     */
    public static void main(String c[])
    {
        
        try{
            SmtpMailer mailer = new SmtpMailer("tester@mail.example","tester@mail.example","","From Command line");
            System.out.println("Message sent ??  "+mailer.sendMessage("Just testing...Please delete this mail","Success"));
        }
        catch (Exception ext)
        {
            ext.printStackTrace();
        }
    }
    
    
    /**
     * Returns true as soon as MAILSETTINGS has at least one row, without looking at the column
     * values; any exception is printed and yields false.
     */
    public static boolean isMailconfigured()
    {
        String query = "select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS";
        boolean config = false;  
        ResultSet set = null;
        Statement stat = null;
        try{
            ConnectionPool pool = ConnectionPool.getInstance();
            stat = pool.getConnection().createStatement();
            set = stat.executeQuery(query);
            
            if ( set.next())
            {
               config = true;
            }    
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }  
        finally
        {
            GenUtil.close(set);
            GenUtil.close(stat);
        
        }
        return config;
    }
    
}
