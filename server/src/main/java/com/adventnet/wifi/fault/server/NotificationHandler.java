/*
 * Listens for alerts and runs the notification profiles stored for each accepted alert's alarm id:
 * e-mail, audio playback, a shell command or an SNMP trap. start registers the instance with the
 * AlertAPI; listenAlert hands alerts with operation code 41 or 37 to sendNotification, which reads
 * profile Properties from NotificationDBHandler and switches on "profiletype". Mail server
 * settings are loaded from WlanQueryUtil when the first mail profile runs and kept in fields for
 * later mails, and commands and audio run on background threads.
 */
package com.adventnet.wifi.fault.server;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.alertdb.AlertActionInformer;
import com.adventnet.nms.alertdb.AlertListener;
import com.adventnet.nms.eventdb.FilterCommand;
import com.adventnet.nms.eventdb.SendTrap;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunCmd;
import com.adventnet.nms.util.XMLNode;
import com.adventnet.wifi.topo.server.util.WlanQueryUtil;
import com.adventnet.wifi.utils.server.Mailer;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class NotificationHandler extends FilterCommand implements AlertListener {

    /**
     * These defaults apply until setMailProps finds stored settings; isSmtp stays false while none
     * exist, so each mail profile retries the lookup.
     */
    private String server = "localhost";
    private String userName = "";
    private String password = "";
    private String portNumber = "25";
    private boolean isSmtp = false;

    public NotificationHandler() {
    }

    @Override
    public void listenAlert(AlertActionInformer actionInformer) throws RemoteException {

        Alert alt = actionInformer.getAlert();
        int operation = actionInformer.getOperation();

        if (operation == 41 || operation == 37)
        {
            sendNotification(alt);
        }

    }

    @Override
    public void update(XMLNode node) {
    }

    /**
     * Empty server or port values keep the defaults, while username and password are copied as
     * given, null included; isSmtp is set only once settings were found.
     */
    public void setMailProps() {
        WlanQueryUtil wq = WlanQueryUtil.getInstance();
        Properties props = wq.getMailServerSettings();
        if (props == null) {
            return;
        }
        String temp = props.getProperty("mailserver");
        if (!temp.equals("")) {
            this.server = temp;
        }

        temp = props.getProperty("mailserverport");
        if (!temp.equals("")) {
            this.portNumber = temp;
        }

        this.userName = props.getProperty("username");
        this.password = props.getProperty("password");
        this.isSmtp = true;
    }

    public Properties getMailProps() {
        Properties props = new Properties();
        props.setProperty("server", this.server);
        props.setProperty("portNumber", this.portNumber);
        props.setProperty("userName", this.userName);
        props.setProperty("password", this.password);
        return props;
    }

    /**
     * The port string is parsed here, so a non-numeric port throws inside the try and is printed
     * rather than sent; a password is set only together with a non-blank user name.
     */
    public void sendMail(String from, String toAddr, String subject, String message) {
        String errorMessage = "";
        try {
            Mailer mailer = new Mailer();
            mailer.clearAll();

            mailer.setMailHost(this.server);
            mailer.setMailPort(Integer.parseInt(this.portNumber));
            if (this.userName != null && !this.userName.trim().equals("")) {
                mailer.setUserName(this.userName);
                if (this.password != null && !this.password.equals("")) {
                    mailer.setPassword(this.password);
                }
            }

            mailer.setFromAddress(from);
            mailer.setToAddress(toAddr);
            mailer.initialize();
            mailer.setMailSubject(subject);

            java.util.Date d = new java.util.Date();
            // The body starts with "TIME:" and the current date, then a blank line, then the
            // message.
            String s = "TIME:" + d.toString();
            s = s + "\n\n" + message;
            mailer.setAutoReplyText(s);

            mailer.constructMessage();
            errorMessage = mailer.sendIt(true);
        } catch (Exception ex) {
            System.err.println("Exception occured while executing Send Email action. Please verify the settings for the same:" + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Returns at once: the command runs on a new thread that checks once a second until RunCmd
     * reports it finished, ignoring interrupted sleeps; the thread is named for audio but is used
     * for every command.
     */
    public void runThisCommand(final String cmd) {
        Runnable run = new Runnable() {

            public void run() {
                try {
                    RunCmd runc = new RunCmd(cmd);
                    runc.start();
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        if (runc.isFinished()) {
                            break;
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        };

        Thread playSound = new Thread(run, "PlaySound-Thread");
        playSound.start();

    }

    public void sendNotification(Alert alt) {
        Properties p = alt.getProperties();
        Properties nProps = null;
        Properties mailProps = null;

        String alarmId = p.getProperty("alarmId");

        // A missing or non-numeric alarmId throws NumberFormatException out of this method.
        Vector notifyVect = NotificationDBHandler.getInstance().getNotificationVector(Integer.parseInt(alarmId));

        if (notifyVect != null) {

            for (int i = 0; i < notifyVect.size(); i++) {
                nProps = (Properties) notifyVect.get(i);

                // remove takes the key out of the Properties being read; a missing key yields
                // null, which the concatenation turns into "null" and parseInt then rejects.
                int type = Integer.parseInt(nProps.remove("profiletype") + "");

                if (type == 1) {// mail
                    // A missing mailTo becomes the literal address "null".
                    String toAddr = nProps.remove("mailTo") + "";

                    if (!isSmtp) {
                        setMailProps();
                    }

                    String from = nProps.getProperty("mailFrom");
                    String subj = nProps.getProperty("subject");
                    subj = parseStr(subj, alt);
                    String msg = nProps.getProperty("message");
                    msg = parseStr(msg, alt);
                    sendMail(from, toAddr, subj, msg);
                } else if (type == 2) {// audio
                    // The profile's audioFile name is appended after ./audio/ in a fixed java
                    // command line.
                    String cmd = "./jre/bin/java -classpath ./classes/OpManagerServerClasses.jar com.adventnet.me.opmanager.server.alert.AudioNotifier ./audio/";
                    String sFile = nProps.getProperty("audioFile").trim();
                    cmd = cmd + sFile;
                    runThisCommand(cmd);
                } else if (type == 3) {// command
                    String cmd = nProps.getProperty("command").trim();
                    runThisCommand(cmd);
                } else if (type == 4) {// trap
                    // Each varbind string is split on ":" into three parts stored under "vb[0]",
                    // "vb[1]" and "vb[2]" with the index appended; for example "a:b:c" at index 0
                    // gives "vb[0]0"="a", "vb[1]0"="b", "vb[2]0"="c", and fewer than three parts
                    // throws.
                    Vector varBindVect = (Vector) nProps.remove("varbinds");
                    String[] vb = null;
                    for (int j = 0; j < varBindVect.size(); j++) {
                        vb = ((String) varBindVect.get(j)).split(":");
                        nProps.put("vb[0]" + j, vb[0]);
                        nProps.put("vb[1]" + j, vb[1]);
                        nProps.put("vb[2]" + j, vb[2]);
                    }
                    SendTrap st = new SendTrap();
                    st.setProperties(nProps);
                    // Profile types other than 1 to 4 fall through every branch and send nothing.
                    st.runAction(alt);
                }
            }
        }
    }

    public void start() {
        try {
            AlertAPI api = (AlertAPI) NmsUtil.getAlertAPI();
            // Registration failure is only printed; the handler then receives no alerts.
            boolean flag = api.addAlertListener(this);	// true if successfully registered with alert
            if (flag) {
                System.out.println("NotificationHandler Successfully registered as AlertObserver");
            } else {
                System.out.println("NotificationHandler Failed in registering as AlertObserver");
            }
        } catch (Exception e) {
            System.err.println("Error in registering NotificationHandler  ");
            e.printStackTrace();
        }
    }

    /**
     * Plays the audio file named by the first argument through the same command line
     * sendNotification builds, so it needs at least one argument.
     */
    public static void main(String[] args) {
        String cmd = "./jre/bin/java -classpath ./classes/OpManagerServerClasses.jar com.adventnet.me.opmanager.server.alert.AudioNotifier ./audio/";
        cmd = cmd + args[0];
        NotificationHandler nh = new NotificationHandler();
        nh.runThisCommand(cmd);
    }
}
