/*
 * Runs configuration tasks over telnet. Firmware tasks go through a checked path, and all other
 * tasks go straight to the parent provider. A firmware task first needs the device to answer a
 * ping and a telnet login. The parent then runs the task, and each result message is classified as
 * success or failure. When every result passes, the device is polled by ping for about five
 * minutes and may be sent a reboot command taken from its vendor and model definitions. An alarm
 * event is raised if the upgrade cannot be confirmed. The topology and event APIs fetched in the
 * constructor serve this wait step.
 */
package com.adventnet.wifi.config.server.telnet;

import com.adventnet.management.config.AttributeEvent;
import com.adventnet.management.config.ConfigException;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.Device;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.CLIUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.Hashtable;
import java.util.Properties;

public class TelnetConfigProvider extends com.adventnet.management.config.telnet.TelnetConfigProvider {
	
	/**
	 * Used during the firmware wait to look up the AccessPoint by the device's managed object
	 * name.
	 */
	private TopoAPI topoapi = null;
        /**
         * Receives the alarm posted when a firmware upgrade cannot be verified.
         */
        private EventAPI evtApi = null;

    public TelnetConfigProvider() {
		topoapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
                evtApi = (EventAPI)NmsUtil.getEventAPI();
    } 
	
    /**
     * Firmware tasks, as ConfigUtil decides by task name, take the checked upgrade path; any other
     * task is left to the parent unchanged.
     */
    public AttributeResult[] configureDevice(String taskname, Attribute[] attributes, Device device) {
		if (ConfigUtil.getInstance().isFirmwareTask(taskname)) {
			return handleFirmwareUpgradeTask(taskname, attributes, device);
		}
        return super.configureDevice(taskname, attributes,  device);
    }

    public AttributeEvent generateEvent(String taskName, String subTaskName, Device device, Attribute attribute, AttributeResult result, boolean endOfRetry) {
        return super.generateEvent(taskName,  subTaskName,  device,  attribute,  result,  endOfRetry);
    }


    public Attribute[] getCurrentConfiguration(Device device, Attribute[] attr) throws ConfigException {
        return super.getCurrentConfiguration(device,attr);
    }

	
    /**
     * The device name serves as the address for both ping and telnet. Each early exit returns one
     * result per attribute; otherwise the parent's results are returned, edited in place by the
     * message checks and the wait loop.
     */
    private AttributeResult[] handleFirmwareUpgradeTask (String taskName, Attribute[] attributes, 
                                                         Device device) {
        int retries=0;
        boolean rebootDone=false;
        boolean wentDown=false;
        String ipAddress = device.getDeviceName();
        WLANLogManager.CONFIGOUT.log("About to start Firmware Upgrade for : "+ipAddress, 
                                     3);
        boolean deviceAlive = Ping.ping(ipAddress);
        // A failed ping stops here, before any telnet session is tried, giving every attribute
        // status 1 and the same message.
        if (! deviceAlive) {
            WLANLogManager.CONFIGOUT.log("Device: "+ipAddress+" not reachable for firmware upgrade."+
                                         "Hence aborting.", 3);
            AttributeResult result[] = new AttributeResult[attributes.length];
            for (int i=0; i < result.length; i++) {
                String ident = attributes[i].getIdentifier();
                String message ="Device not reachable.";
                AttributeResult attrResult = new AttributeResult(ident, 1,
                                                                 message);
                result[i] = attrResult;
            }
            return result;
        }
        CLIUtilBean util = new CLIUtilBean();
        // The keys are added to the Properties object the device returns. The same props carry the
        // login details into the telnet check and later into the reboot command sent from the wait
        // loop.
        Properties props = device.getProperties();
        props.put("prompt", props.get("shellPrompt"));
        props.put("userName", props.get("loginName"));
        props.put("protocol", "telnet");
        boolean telnetAlive = util.checkIfTelnetEnabled(ipAddress, props);
        if (! telnetAlive) {
            WLANLogManager.CONFIGOUT.log("Device: "+ipAddress+" not reachable through Telnet for firmware upgrade."+
                                         "Hence aborting.", 3);
            AttributeResult result[] = new AttributeResult[attributes.length];
            for (int i=0; i < result.length; i++) {
                String ident = attributes[i].getIdentifier();
                String message ="Device not reachable through telnet with the given credentials.";
                AttributeResult attrResult = new AttributeResult(ident, 1,
                                                                 message);
                result[i] = attrResult;
            }
            return result;
        }
        // Only here is the task itself run, by the parent over telnet.
        AttributeResult[] result = super.configureDevice(taskName, attributes, device);
        WLANLogManager.CONFIGOUT.log("Firmware Upgrade initiated for device: "+ipAddress, 
                                     3);
        boolean succ = true;
        for (int attribResult=0; attribResult < result.length; attribResult++) {
            AttributeResult attributeResult = result[attribResult];
            String identifier = attributeResult.getIdentifier();
            String message = attributeResult.getMessage();
            // Checks run in order on the lowercased message, so an "error:" match wins over "timed
            // out". A message matching none of the three phrases keeps the status the parent gave
            // it.
            String compareResult = message.toLowerCase();
            if (compareResult.indexOf("error:") >= 0) {
                // The message is cut to start at the last "error:", so "Flash ERROR: bad image"
                // becomes "error: bad image", still lowercased.
                compareResult = 
                    compareResult.substring(compareResult.lastIndexOf("error:"),
                                            compareResult.length());
                Object status = attributeResult.getStatus();
                attributeResult.setAttribute("status",String.valueOf(1));
                attributeResult.setAttribute("errorStatus",String.valueOf(1));
                attributeResult.setAttribute("message",compareResult);
                succ = false;
            } else if (compareResult.indexOf("timed out") >= 0) {
                attributeResult.setAttribute("status",String.valueOf(1));
                attributeResult.setAttribute("errorStatus",String.valueOf(1));
                attributeResult.setAttribute("message","Request Timed out");                
                succ = false;
            }
            else if (compareResult.indexOf("new software image installed") >= 0) { 
                attributeResult.setAttribute("status",String.valueOf(0));
                attributeResult.setAttribute("errorStatus",String.valueOf(0));
            }
        }
        // Any failed result skips the reboot wait entirely and returns the results as edited
        // above.
        if (! succ) {
            WLANLogManager.CONFIGOUT.log("Firmware upgrade failed for device: "+ipAddress, 
                                         3);
            return result;
        }
        try {
            String moName = device.getMOName();
            AccessPoint ap = (AccessPoint)topoapi.getByName(moName);
            ConfigUtil configUtil = ConfigUtil.getInstance();
            // Definitions are chosen by the AP's vendor and model for the telnet protocol. Their
            // optional "firmwareReboot" entry decides whether the loop sends a reboot.
            Hashtable defn = configUtil.getDefinitions(ap.getVendor(), ap.getModel(), "telnet");
            WLANLogManager.CONFIGOUT.log("Waiting for firmware update confirmation for device: "+ipAddress, 
                                         3);
            // Each pass sleeps 5 s and then pings. If a "firmwareReboot" definition exists, the
            // first successful ping sends the reboot command once and the first successful ping
            // after a failed one ends the loop. Without that definition, the first successful ping
            // ends it. The loop gives up after more than 60 passes on a failed ping, or on a
            // successful one while the device has not yet gone down after the reboot command,
            // about 61 × 5 s ≈ 5 minutes.
            while (true) {
                retries++;
                WLANLogManager.CONFIGOUT.log("Waiting for firmware update confirmation for device: "+ipAddress+
                                             " Retry: "+retries, 4);
                Thread.sleep(5000);
                boolean alive = Ping.ping(ipAddress);
                if (alive && (!rebootDone || wentDown)) {
					Properties rebootProp = (Properties)defn.get("firmwareReboot");
					if (rebootProp != null && !rebootDone) {
						String rebootCommand = (String)rebootProp.get("command");
						WLANLogManager.CONFIGOUT.log("Initiating Reboot for device: "+
                                                     ipAddress+"to upgrade firmware ", 
                                                     3);
						util.executeCommand(ipAddress, props, rebootCommand);
						WLANLogManager.CONFIGOUT.log("Initiating Reboot for device: "+
                                                     ipAddress+"to upgrade firmware ", 
                                                     3);
						rebootDone=true;
					} else {
						// Reaching here means the device answered as required, so the results keep
						// the status set by the checks above.
						break;
					}
                } else if (retries > 60) {
                    WLANLogManager.CONFIGOUT.log("FATAL: Device failed to reboot after 5 mins."+
                                                 "Posssible firmware upgrade failure.", 
                                                 3);
                    String notVerifiedMessage = "Device firmware upgrade status could not be verified."+
                        "Possible upgrade failure.";
                    // The message has no "success", so updateAttributeResult marks every result
                    // with status 1 and this text, replacing earlier messages.
                    result = updateAttributeResult(result, notVerifiedMessage);
                    
                    // Also posts an alarm for the AP before leaving the loop.
                    generateEvent(ap, notVerifiedMessage);
                    break;
                } else if (!alive && rebootDone) {
                    wentDown = true;
                }
            }
        } catch (Exception ex) {
            WLANLogManager.CONFIGERROR.fail("Exception checking firmware upgrade status",ex);
            return result;
        }
        WLANLogManager.CONFIGOUT.log("Firmware Upgrade completed for: "+ipAddress, 3);
        return result;
    }
	
    /**
     * Builds a severity 1 event in the AccessPoint category with the Configuration entity. It uses
     * the AP name as both source and node and carries the display name in its properties. A
     * failure is only logged, so the returned upgrade results are unaffected.
     */
    private void generateEvent(AccessPoint ap, String notVerifiedMessage) {
        try {
            Event evt = new Event();
            evt.setTime(System.currentTimeMillis());
            evt.setCategory("AccessPoint");
            evt.setEntity("Configuration");
            evt.setSource(ap.getName());
            evt.setNode(ap.getName());
            evt.setText(notVerifiedMessage);
            evt.setSeverity(1);
            Properties props = new Properties();
            props.put("displayName",ap.getDisplayName());
            props.put("alarmType","Generic");
            props.put("alarmId","0");
            evt.setProperties(props);
            evtApi.addEvent(evt);                              
        } catch (Exception ex) {
            WLANLogManager.CONFIGERROR.fail("Exception adding firmware upgrade event",ex);
        }
    }
        
    /**
     * Overwrites status, errorStatus and message on every entry and returns the same array. Status
     * is 0 only when the text contains "success" in any case, so "Upgrade Success" gives 0 and the
     * not-verified message gives 1.
     */
    private AttributeResult[] updateAttributeResult(AttributeResult result[], 
                                                    String stringResult) {
        for (int attribResult=0; attribResult < result.length; attribResult++) {
            AttributeResult attributeResult = result[attribResult];
            String compareResult = stringResult.toLowerCase();
            if (compareResult.indexOf("success") < 0) {
                attributeResult.setAttribute("status",String.valueOf(1));
                attributeResult.setAttribute("errorStatus",String.valueOf(1));
            } else {
                attributeResult.setAttribute("status",String.valueOf(0));
                attributeResult.setAttribute("errorStatus",String.valueOf(0));
            }
            attributeResult.setAttribute("message",stringResult);
        }
        return result;
    }
        
    
}
