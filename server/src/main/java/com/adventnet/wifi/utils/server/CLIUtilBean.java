/*
 * Runs command-line work on a network device over telnet or SSH. executeTask drives a
 * TaskController script against a telnet device context and waits for it to finish.
 * checkIfTelnetEnabled opens a session to test that login works and, in enable mode, that the
 * enable command reaches the enable prompt. executeCommand sends one command and returns the
 * captured output. Connection details come from a Properties map keyed by strings such as
 * protocol, port, password and the prompts, and each check or command opens its own session and
 * closes it in a finally block.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;
import com.adventnet.wifi.utils.taskprocessor.TaskController;
import com.adventnet.wifi.utils.taskprocessor.TelnetDeviceContext;

import java.util.Properties;

public class CLIUtilBean {
    
    public CLIUtilBean() {
    }
    
    /**
     * Blocks the caller, polling every 100 ms until the controller stops running, then returns the
     * context the task ran with. If anything throws, the trace is printed and the context is still
     * returned: null if it was never created, or partly configured if setup failed midway.
     */
    public TelnetDeviceContext executeTask(String ipAddress,Properties cliProps,String taskFileName) {
        TelnetDeviceContext context=null;
        try {
            TaskController controller =new TaskController();
            
            context=new TelnetDeviceContext();
            context.setTargetHost(ipAddress);
            // port must hold a decimal string; a missing or non-numeric value throws and ends
            // setup here.
            context.setRemotePort(Integer.parseInt( (String)cliProps.get("port")));
            // The login name and its prompt are set only when userName is present.
            if ( cliProps.get("userName")!= null ){
                context.setLoginName((String)cliProps.get("userName") );
                context.setLoginPrompt((String)cliProps.get("loginPrompt") );
            }
            context.setPassword((String)cliProps.get("password") );
            context.setPasswordPrompt( (String)cliProps.get("passwordPrompt") );
            context.setPrompt( (String)cliProps.get("prompt") );
            
            controller.setDeviceContext(context);
            controller.loadTemplateFile(taskFileName);
            controller.start();
            while (controller.isRunning()) {
                try {
                    Thread.sleep(100);
                }catch(Exception ex){
                }
            }
            return context;
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return context;
    }
    
    /**
     * Returns true only when the session opens and, in enable mode, the enable reply contains
     * enablePrompt; every failure gives false. The finally block closes the session even after an
     * early return of true.
     */
    public boolean checkIfTelnetEnabled(String ip,Properties cliProps, boolean isEnableMode) {
        CLISession sess = null;
        boolean status=false;
        try {
            // protocol must be ssh or telnet. Any other value leaves sess null and a missing one
            // throws; either way the method returns false.
            if (((String)cliProps.get("protocol")).equals("ssh"))
            {
                SshProtocolOptionsImpl poi = new SshProtocolOptionsImpl();
                poi.setRemoteHost(ip);
                poi.setRemotePort(Integer.parseInt((String)cliProps.get("port")));
                // A carriage return is appended so the password is sent as a full line.
                poi.setPassword((String)cliProps.get("password")+"\r");
                poi.setPrompt((String)cliProps.get("prompt"));
                poi.setLoginTimeout( 2000 );
                if ( cliProps.get("userName")!= null ) {
                    poi.setLoginName( (String)cliProps.get("userName"));
                }
                sess = new CLISession(poi);
                // The SSH branch names its transport provider class explicitly; the telnet branch
                // sets none.
                sess.setTransportProviderClassName("com.adventnet.cli.ssh.SshTransportProviderImpl");
            } else if (((String)cliProps.get("protocol")).equals("telnet"))
            {
                TelnetProtocolOptionsImpl poi = new TelnetProtocolOptionsImpl();
                poi.setRemoteHost(ip);
                poi.setRemotePort(Integer.parseInt((String)cliProps.get("port")));
                poi.setPassword((String)cliProps.get("password")+"\r");
                poi.setPrompt((String)cliProps.get("prompt"));
                poi.setPasswdPrompt( (String)cliProps.get("passwordPrompt") );
                poi.setLoginTimeout(2000 );
                if ( cliProps.get("userName")!= null ) {
                    poi.setLoginName( (String)cliProps.get("userName"));
                    poi.setLoginPrompt((String)cliProps.get("loginPrompt") );
                }
                sess = new CLISession(poi);
            }
            
            sess.open();
            // Without enable mode, a successful open is enough.
            if ( !isEnableMode ) return true;
            try {
                
                CLIMessage enableCmd = new CLIMessage("");
                
                // enablePrompt is the prompt expected after enable. The prompt-action map answers
                // Password: with enablePassword, or with the login password when enablePassword is
                // absent.
                enableCmd.setCLIPrompt((String)cliProps.get("enablePrompt"));
                enableCmd.setData("enable\r");
                String enablePassword = (String)cliProps.get("enablePassword");
                if ( enablePassword == null ) {
                    enablePassword = (String)cliProps.get("password");
                }
                Properties prop=new Properties();
                prop.setProperty("Password:", enablePassword+"\r");
                enableCmd.setCLIPromptAction(prop);
                
                CLIMessage tempRes=sess.syncSend(enableCmd);
                String enableResult = tempRes.getData();
                // Success is judged by the enable prompt appearing in the returned text.
                if ( enableResult != null && enableResult.indexOf((String)cliProps.get("enablePrompt")) >= 0) {
                    return true;
                }
                status=false;
            }catch(Exception ex) {
                status=false;
            }
          return status;  
        }catch(Exception ex) {
            status=false;
        }finally {
            try {
                if(sess != null ) {
                    sess.close();
                    sess.getResourceManager().closeAllConnections();
                    sess = null;
                }
            }catch(Exception ex) {}
        }
        return status;
    }
    
    /**
     * Enable mode is assumed when either enablePrompt or enablePassword holds non-blank text; for
     * example, setting only enablePassword still turns it on.
     */
    public boolean checkIfTelnetEnabled(String ip,Properties cliProps) {
        boolean isEnableMode=false;
        String enablePrompt=(String)cliProps.get("enablePrompt");
        String enablePass = (String)cliProps.get("enablePassword");
        if ( (enablePrompt != null && !enablePrompt.trim().equals("")) ||
        (enablePass != null && !enablePass.trim().equals(""))) {
            isEnableMode=true;
            
        }
        return checkIfTelnetEnabled(ip,cliProps,isEnableMode);
    }
    
    
    /**
     * Uses the same enable-mode rule as the two-argument checkIfTelnetEnabled.
     */
    public String executeCommand(String ip,Properties cliProps,String command) {
        boolean isEnableMode=false;
        String enablePrompt=(String)cliProps.get("enablePrompt");
        String enablePass = (String)cliProps.get("enablePassword");
        if ( (enablePrompt != null && !enablePrompt.trim().equals("")) ||
        (enablePass != null && !enablePass.trim().equals(""))) {
            isEnableMode=true;
            
        }
        return executeCommand(ip,cliProps,command,isEnableMode);
    }
    
    /**
     * Returns the text captured for the command, or on any failure a fixed error prefix followed
     * by the exception message, so callers must test the returned string rather than catch. This
     * method reads shellPrompt and loginName, where checkIfTelnetEnabled reads prompt and
     * userName.
     */
    public String executeCommand(String ip,Properties cliProps,String command,boolean isEnableMode) {
        
        long tt=System.currentTimeMillis();
        CLISession sess = null;
        
        try {
            if (((String)cliProps.get("protocol")).equals("ssh"))
            {
                SshProtocolOptionsImpl poi = new SshProtocolOptionsImpl();
                poi.setRemoteHost(ip);
                poi.setRemotePort(Integer.parseInt((String)cliProps.get("port")));
                poi.setPassword((String)cliProps.get("password")+"\r");
                poi.setPrompt((String)cliProps.get("shellPrompt"));
                if ( cliProps.get("loginName")!= null ) {
                    poi.setLoginName( (String)cliProps.get("loginName"));
                }
                poi.setLoginTimeout( 2000 );
                sess = new CLISession(poi);
                sess.setTransportProviderClassName("com.adventnet.cli.ssh.SshTransportProviderImpl");
            } else if (((String)cliProps.get("protocol")).equals("telnet"))
            {
                TelnetProtocolOptionsImpl poi = new TelnetProtocolOptionsImpl();
                poi.setRemoteHost(ip);
                poi.setRemotePort(Integer.parseInt((String)cliProps.get("port")));
                poi.setPassword((String)cliProps.get("password")+"\r");
                poi.setPrompt((String)cliProps.get("shellPrompt"));
                poi.setPasswdPrompt( (String)cliProps.get("passwordPrompt") );
                if ( cliProps.get("loginName")!= null ) {
                    poi.setLoginName( (String)cliProps.get("loginName"));
                    poi.setLoginPrompt((String)cliProps.get("loginPrompt") );
                }
		poi.setLoginTimeout(2000 );
                
                sess = new CLISession(poi);
                sess.setDebug(true);
            }
            
            sess.open();
            // A failed enable step is only printed; the command is still sent and still expects
            // enablePrompt.
            if ( isEnableMode ) {
                
                try {
                    CLIMessage enableCmd = new CLIMessage("");
                    enableCmd.setCLIPrompt((String)cliProps.get("enablePrompt"));
                    enableCmd.setData("enable\r");
                    String enablePassword = (String)cliProps.get("enablePassword");
                    if ( enablePassword == null ) {
                        enablePassword = (String)cliProps.get("password");
                    }
                    Properties prop = new Properties();
                    prop.setProperty("Password:", enablePassword+"\r");
                    enableCmd.setCLIPromptAction(prop);
                    
                    sess.syncSend(enableCmd);
                }catch(Exception ex) {
                  ex.printStackTrace();  
                }
            }
            
            CLIMessage msg = new CLIMessage("");
            // The prompt expected after the command must match the session's mode: enablePrompt in
            // enable mode, shellPrompt otherwise.
            if ( isEnableMode ) {
                msg.setCLIPrompt((String)cliProps.get("enablePrompt"));
            }else {
                msg.setCLIPrompt((String)cliProps.get("shellPrompt"));
            }
            
            msg.setData(command+"\r");
            // Replies are keyed by prompt text so the command does not stall: [confirm] gets a
            // carriage return, [yes/no]: gets n, and --More-- gets a space to show the next page.
            Properties prop = new Properties();
            prop.setProperty("[confirm]", "\r");
            prop.setProperty("[yes/no]:", "n\r");
            prop.setProperty("--More--", " ");
            msg.setCLIPromptAction(prop);
            CLIMessage response = sess.syncSend(msg);
            String data = response.getData();
            return data;
        }catch(Exception ex) {
            
            return "WiFiManager Error:"+ex.getMessage();
        }finally {
            // Closing the session and all its connections here releases the device link on success
            // and failure alike; errors while closing are ignored.
            try {
                if(sess != null ) {
                    sess.close();
                    sess.getResourceManager().closeAllConnections();
                    sess = null;
                }
            }catch(Exception ex) {}
        }
    }
}
