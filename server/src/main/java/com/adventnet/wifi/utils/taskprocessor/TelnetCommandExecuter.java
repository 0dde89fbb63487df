/*
 * Opens an SSH or Telnet CLI session to a device, sends a task's commands over it and closes it.
 * init builds protocol options from the device context, opens a non-pooled session and stores it
 * in that context. execute then sends each command synchronously over the stored session, so init
 * must succeed first. complete closes the session and its connections. Responses come back as an
 * array with one entry per command, in command order.
 */
package com.adventnet.wifi.utils.taskprocessor;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.cli.transport.ssh.SshProtocolOptionsImpl;

import java.util.Vector;

public class TelnetCommandExecuter {
	
	public String[] execute(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext)
	{
		String[] response = null;
		Vector commandSet = task.getCommandSet();
		response = executeCommands(commandSet, deviceContext);
		return response;
	}
	
	private String[] executeCommands(Vector commandSet, TelnetDeviceContext deviceContext)
	{
		CLISession session = deviceContext.getSession();
		if (commandSet != null) {
			int size = commandSet.size();
			// response[i] belongs to command i; a command that throws leaves null in its slot, and
			// RegexResponseInterpreter skips null entries.
			String[] response = new String[size]; 
			for(int i=0; i<size; i++) {
				String res = executeCommand((Command)commandSet.elementAt(i), session, deviceContext);
				response[i] = res;
			}
			return response;
		}
		// A task with no command set yields a null response rather than an empty array.
		return null;
	}
	
	private String executeCommand(Command command, CLISession session, TelnetDeviceContext deviceContext) {
		CLIMessage msg = new CLIMessage("");
		// The command's completer is the prompt that marks the end of the reply, and the
		// carriage-return suffix submits the command line.
		msg.setCLIPrompt(command.getCompleter());
		msg.setMessageSuffix("\r");
		String commandStr = command.getCommand();
		// Placeholders are resolved against the device context just before each send.
		commandStr = TaskController.replaceVariables(commandStr, deviceContext);
		msg.setData(commandStr);
		try {
			CLIMessage response = session.syncSend(msg);
			return response.getData();
		} catch (Exception e) {
			// a failed command yields a null response entry
		}
		return null;
	}
	
	public boolean init(Task task, TaskControllerContext controllerContext, TelnetDeviceContext context)
	{
		
		try {
			CLISession sess = null;
			if ((context.getProtocol()).equals("ssh")) {
				SshProtocolOptionsImpl poi = new SshProtocolOptionsImpl();
				poi.setRemoteHost(context.getTargetHost());
				poi.setRemotePort(context.getRemotePort());
				// The password gets the same carriage return that terminates commands.
				poi.setPassword(context.getPassword()+"\r");
				poi.setPrompt(context.getPrompt());
				poi.setLoginTimeout(2000);
				if (context.getLoginName() != null) {
					poi.setLoginName(context.getLoginName());
                }
		        sess = new CLISession(poi);
		        sess.setTransportProviderClassName("com.adventnet.cli.ssh.SshTransportProviderImpl");
			} else if ((context.getProtocol()).equals("telnet")) {
				TelnetProtocolOptionsImpl poi = new TelnetProtocolOptionsImpl();
				poi.setRemoteHost(context.getTargetHost());
				poi.setRemotePort(context.getRemotePort());
				poi.setPassword(context.getPassword()+"\r");
				poi.setPrompt(context.getPrompt());
				poi.setPasswdPrompt(context.getPasswordPrompt());
				poi.setLoginTimeout(2000);
				if (context.getLoginName() != null) {
					poi.setLoginName(context.getLoginName());
					poi.setLoginPrompt(context.getLoginPrompt());
                }
				sess = new CLISession(poi);
			}
			// A protocol other than "ssh" or "telnet" leaves sess null, so this call throws and
			// init returns false, as it does for any failure to connect.
			sess.setPooling(false);
			sess.open();
			context.setSession(sess);
			return true;
	    } catch (Exception e) {
	    	return false;
	    }
	}
	
	public void complete(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext)
	{
		CLISession sess = deviceContext.getSession();
        try {
            if (sess != null) {
            	sess.close();
            	// Closing the session alone is followed by closing every connection its resource
            	// manager holds.
            	sess.getResourceManager().closeAllConnections();
            	sess= null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

}
