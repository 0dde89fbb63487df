/*
 * Listens to configuration task events and turns them into config history records and firmware
 * version updates. attributeSetStatus resolves the device's topology name, builds a Properties
 * record (time, device, status, message, history type) for firmware upgrade commands or readable
 * attribute changes, and stores it through ConfigHistory, with convertValue mapping raw values to
 * text from vendor and model constants. deviceTaskStatus, when a firmware task finishes, polls the
 * access point over SNMP or telnet through getUpdatedVersion and parseExpression until the version
 * changes, then saves it to the topology database. taskStatus deregisters the listener for the
 * ended task. The APIs fetched in the constructor are shared by all handlers.
 */
package com.adventnet.wifi.config.server;

import com.adventnet.management.config.AttributeEvent;
import com.adventnet.management.config.ConfigAPIFactory;
import com.adventnet.management.config.ConfigTaskEvent;
import com.adventnet.management.config.ConfigTaskListener;
import com.adventnet.management.config.ConfigTaskOverEvent;
import com.adventnet.management.config.DeviceConfigurationAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.SnmpPing;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.config.model.ConfigHistory;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.CLIUtilBean;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigHistoryListener implements ConfigTaskListener {

	/**
	 * Used only by taskStatus to deregister the listener.
	 */
	private DeviceConfigurationAPI configapi = null;

	private ConfigUtil util = null;

	/**
	 * Maps device display names to AccessPoint topology objects for every handler.
	 */
	private TopoAPI tapi = null;

	private ConfigHistory wrapper = null;

    /**
     * Supplies the firmware job properties that hold the image file name.
     */
    private FirmwareUpgradeManager mgr = null;

	/**
	 * All collaborators are fetched in one try block, so a failure leaves that field and every
	 * later one null and is only logged.
	 */
	public ConfigHistoryListener() {
		try {
			ConfigAPIFactory cag = (ConfigAPIFactory) NmsUtil
					.getAPI("ConfigurationAPI");
			configapi = cag.getDeviceConfigurationAPI("admin");
			util = ConfigUtil.getInstance();
			tapi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			wrapper = ConfigHistory.getInstance();
            mgr = FirmwareUpgradeManager.getInstance();
		} catch (Exception ex) {
			WLANLogManager.CONFIGERROR.fail(
					"Exception initializing Config History Listener: ", ex);
		}
	}

	/**
	 * Records at most one history entry per attribute event. Nothing is recorded for empty labels,
	 * the saveSettings label, values that convert to blank, Security tasks, or ACL labels outside
	 * the MAC add/enable/remove set. Event status 0 counts as success and anything else as
	 * failure; the stored status is 0 or 1.
	 */
	public void attributeSetStatus(AttributeEvent ae) {
	
		String taskName = ae.getTaskName();
		String deviceName = ae.getDeviceName();
		String moName = deviceName;
		String label = ae.getLabel();
		String value = ae.getValue();
		int status = ae.getStatus();
		String finalMessage = " ";
		String message = ae.getMessage();
		int historyStatus = 0;
		Properties historyProp = new Properties();
		try {
			Properties criteriaProps = new Properties();
			criteriaProps.put("displayName", deviceName);
			criteriaProps.put("type", "AccessPoint");
			try {
				// The topology object name replaces the display name in the record when an
				// AccessPoint with that display name exists; a failed lookup keeps the display
				// name.
				Vector objs = tapi.getObjectNamesWithProps(criteriaProps);
				if (objs != null && objs.size() != 0) {
					String apName = (String) objs.elementAt(0);
					moName = apName;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			boolean isFwUpgrade = util.isFirmwareTask(taskName);
			if (isFwUpgrade) {
                if(label.equals("firmwareUpgradeCommand")) {
                    // only the upgrade command itself is recorded in the config history

                    String imageFile = "";
                    // The image file name comes from the firmware job's jobProperties; with no job
                    // under this task name the messages end with an empty name.
                    Hashtable task = mgr.getFirmwareJob(taskName);
                    if (task != null) {
                        Properties taskProp = (Properties) task.get("jobProperties");
                        imageFile = (String) taskProp.get("imageFileName");
                    }
                    
                    historyProp.put("timeValue", String.valueOf(System
                            .currentTimeMillis()));
                    historyProp.put("deviceName", moName);
                    
                    if (status == 0) {
                        historyStatus = 0;
                        finalMessage = "Device Firmware Upgraded with image file "
                                + imageFile;
                    } else {
                        historyStatus = 1;
                        finalMessage = "Failed to upgrade firmware with image file "
                                + imageFile + " . Reason: " + message;
                    }
                    historyProp.put("status", String.valueOf(historyStatus));
                    historyProp.put("message", finalMessage);
                    // historyType 1 marks firmware entries, while attribute changes use 2.
                    historyProp.put("historyType", String.valueOf(1));
                }
			} else {
                if(label == null || label.equals("") || label.equals(" ") || label.equals("saveSettings")){
                    return;
                }
                // Conversion runs before the blank check, so a data rate whose conversion yields
                // no reqDataRate is dropped here.
                value = convertValue(label, value, deviceName);
                if(value == null || value.equals("") || value.equals(" ")) {
                    return;
                }

				historyProp.put("timeValue", String.valueOf(System
						.currentTimeMillis()));
				historyProp.put("deviceName", moName);

				if (status == 0) {
					historyStatus = 0;
					// Task names are matched by substring, so any name containing ACL takes this
					// branch before the Security check.
					if (taskName.indexOf("ACL") >= 0) {
                        if(label.indexOf("addNewMACFilter") >= 0 || label.equals("addNewMACAddress")) {
                            // An added MAC whose value is the quoted zero MAC literal is not
                            // recorded.
                            if(value.equals("'00:00:00:00:00:00'")) {
                                return;
                            }
                            finalMessage = "MAC Address: " + value + " added to ACL List";
                        } else if (label.equals("enableACL") || label.equals("enableMACFilter")
                                || label.equals("removeMACFilter")) {
                            // For these three labels "1" reads as enabled and every other value as
                            // disabled, removeMACFilter included.
                            if (value.equals("1")) {
                                finalMessage = "MAC Access Control List enabled.";
                            } else {
                                finalMessage = "MAC Access Control List disabled.";
                            }
                        } else {
                            return;
                        }
					} else if(taskName.indexOf("Security") >= 0){
                        return;
                    } else {
						// Labels containing rate are reported without their value.
						if (label.indexOf("rate") >= 0) {
							finalMessage = label + " value changed.";
						} else {
							finalMessage = label + " value changed to " + value;
						}
					}

                    // A device reply containing Invalid input turns a reported success into a
                    // failure entry.
                    if(message != null && message.indexOf("Invalid input") >= 0) {
                        historyStatus = 1;
                        finalMessage = "Failed to change " + label + " value.";
                    }
				} else {
					historyStatus = 1;
					// Failed ACL events are recorded only for MAC additions.
					if (taskName.indexOf("ACL") >= 0) {
                        if(value.equals("'00:00:00:00:00:00'")) {
                            return;
                        }
                        if(label.indexOf("addNewMACFilter") < 0 && !label.equals("addNewMACAddress")) {
                            return;
                        }
						finalMessage = "Failed to add MAC Address: "+value+" to ACL List."+"Reason: "+ message;
					} else if(taskName.indexOf("Security") >= 0){
                        return;
                    } else {
						if(label.indexOf("rate") >= 0) {
							finalMessage = "Failed to change " + label + " value.";
						} else {
							finalMessage = "Failed to change " + label + " value to " + value+" Reason: "+message;
						}
					}
				}

				historyProp.put("status", String.valueOf(historyStatus));
				historyProp.put("message", finalMessage);
				historyProp.put("historyType", String.valueOf(2));
			}

			// Firmware events with a label other than firmwareUpgradeCommand leave historyProp
			// empty, so nothing is stored for them.
			if (historyProp.size() > 0) {
				WLANLogManager.CONFIGOUT
						.log("Configuration Audit : " + historyProp,
								3);
				try {
					// A storage failure is printed and not rethrown, so event handling carries on.
					wrapper.addConfigHistory(historyProp);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

    /**
     * converts the attribute value from the received one ("1" or "2" etc) 
     * to some string for ensuring better readability in config history table.
     */
	private String convertValue(String key, String origValue, 
                                String deviceName) {
        // Every key containing DataRate shares the single constants entry dataRate, and the
        // renamed key has no underscore, so the suffix trimming below leaves it alone.
        if(key.indexOf("DataRate") >= 0) {
            key = "dataRate";
        }

        String fetchKey = key;
        // A trailing suffix is dropped for the constants lookup only, cut at the last underscore:
        // channel_1 looks up channel and a_b_c looks up a_b, while an underscore at position 0
        // leaves the key whole.
        if(key.indexOf("_") > 0) {
            fetchKey = key.substring(0, key.lastIndexOf("_"));
        }
        Properties criteriaProps = new Properties();
        AccessPoint apObj = null;
        criteriaProps.put("displayName", deviceName);
        criteriaProps.put("type", "AccessPoint");
        // Any failure to find the AccessPoint returns the value unchanged.
        try {
            Vector objs = tapi.getObjectNamesWithProps(criteriaProps);
            if (objs == null || objs.size() == 0) {
                return origValue;
            }
            String apName = (String) objs.elementAt(0);
            apObj = (AccessPoint) tapi.getByName(apName);
        } catch (Exception ex) {
            ex.printStackTrace();
            return origValue;
        }

        if(apObj == null) {
            return origValue;
        }

        Hashtable constantdefn = APXmlParser.getInstance().getConstants(apObj.getVendor(), 
                apObj.getModel());
        
        String returnValue = origValue;
        if(constantdefn != null) {
            // The constants for the key map raw values to display text; a value listed as a
            // constant key is replaced by its text, and an unlisted value stays as received.
            Properties constants = (Properties) constantdefn.get(fetchKey);
            if(constants != null) {
                Enumeration constantEn = constants.keys();
                while(constantEn.hasMoreElements()) {
                    String constantKey = (String) constantEn.nextElement();
                    String constantValue = (String) constants.get(constantKey);
                    if(origValue.equals(constantKey)) {
                        returnValue = constantValue;
                        break;
                    }
                }
            }
            
            // Data rates then go through the RadioSettings import conversion, and the reqDataRate
            // it returns becomes the result, which may be null.
            if(key.equals("dataRate")) {
                Properties result = new Properties();
                result.put("dataRate", returnValue);
                Properties resultProp = util.convertImportedValues("RadioSettings", result,
                    apObj);
                returnValue = (String) resultProp.get("reqDataRate");
            }
            return returnValue;
        }
        // Without constants for this vendor and model even data rates keep their raw value.
        return origValue;
    }

	/**
	 * Acts only on firmware tasks whose status is Finished: it reads the access point's stored
	 * version, asks the device for its version and writes the new one back through the topology
	 * API. Errors are logged and not rethrown.
	 */
	public void deviceTaskStatus(ConfigTaskEvent cte) {
		String taskName = cte.getTaskName();
        try {
			boolean isFwTask = ConfigUtil.getInstance()
					.isFirmwareTask(taskName);
			if (isFwTask) {
				String deviceName = cte.getDeviceName();
				String status = cte.getStatus();
                if(status.equals("Finished")) {
                    TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
                    Properties criteriaProps = new Properties();
                    AccessPoint ap = null;
                    criteriaProps.put("displayName", deviceName);
                    criteriaProps.put("type", "AccessPoint");
                    Vector objs = tapi.getObjectNamesWithProps(criteriaProps);
                    if (objs == null || objs.size() == 0) {
                        return;
                    }
                    String apName = (String) objs.elementAt(0);
                    ap = (AccessPoint) api.getByName(apName);
                    if (ap == null) {
                        return;
                    }
                    WLANLogManager.CONFIGOUT
                            .log("Firmware Upgrade Job completed for : "
                                    + ap.getDisplayName(), 3);
                    // The stored version is the baseline; a device reply equal to it is taken to
                    // mean the upgrade is not visible yet.
                    String currentVersion = ap.getFirmwareVersion().trim();
                    String updatedVersion = getUpdatedVersion(ap);
                    if (updatedVersion != null) {
                        updatedVersion = updatedVersion.trim();
                        // The loop blocks this event thread for up to about 110 seconds, and if
                        // the version never changes the unchanged value is still written back
                        // below.
                        int retries = 1;
                        // A null reply ends the loop because equals is false for null, and the
                        // null case is handled below.
                        while (currentVersion.equals(updatedVersion) && retries < 12) {
                            Thread.sleep(10000); // wait 10 seconds and
                            // compare again while the firmware version
                            // is unchanged, up to 11 more attempts.
                            updatedVersion = getUpdatedVersion(ap);
                            if (updatedVersion != null) {
                                updatedVersion = updatedVersion.trim();
                            }
                            retries++;
                        }
                    }
                    if (updatedVersion != null) {
                        WLANLogManager.CONFIGOUT
                                .log("Updated Firmware Version fetched from the device : "
                                        + updatedVersion
                                        + " .Previous version: "
                                        + currentVersion
                                        + " for device "
                                        + ap.getDisplayName(), 3);
                        // The AccessPoint is changed in memory first and then persisted with
                        // updateObject.
                        ap.setFirmwareVersion(updatedVersion);
                        api.updateObject(ap);
                    } else {
                        WLANLogManager.CONFIGOUT
                                .log("Not able to fetch firmware version after upgrade for : "
                                        + ap.getDisplayName(), 3);
                    }
                }
			} else if(taskName.indexOf("Security") >= 0) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            WLANLogManager.CONFIGERROR.fail("Error during updating firmware version: ",
                    ex);
        }
    }

	/**
	 * gets the updated version from the device.
	 */
	private String getUpdatedVersion(AccessPoint ap) {
        String result = null;
		// SNMP devices are read through the firmwareVersion OID from the vendor and model snmp
		// definitions, others through the firmwareVersion telnet command, and that only when CLI
		// details are stored for the device. Without a matching definition the method returns
		// null.
		if (ap.getIsSNMP()) {
            ConfigUtil.getInstance();
            Hashtable defn = ConfigUtil.getDefinitions(ap.getVendor(), ap.getModel(), "snmp");
            Properties oidProp = (Properties) defn.get("firmwareVersion");
            if(oidProp != null) {
                String versionOid = (String) oidProp.get("oid");
                SnmpPing checkPing = new SnmpPing();
                boolean alive = checkPing.snmpping(ap.getDisplayName(), ap.getCommunity(), ap
                        .getSnmpport());
                // Retries start at 1 and the method gives up on reaching 10, so there are up to 9
                // sleeps of 30 seconds (about 270 seconds) and 10 pings in all before it returns
                // null.
                int retries = 1;
                // wait for the device to answer SNMP, sleeping 30 seconds between attempts
                while (!alive) {
                    if (retries >= 10) {
                        return result;
                    }
                    System.out.println("Looping to get firmware version");
                    try {
                        Thread.sleep(30 * 1000);
                    } catch (Exception ex) {
                        WLANLogManager.CONFIGERROR.fail(
                                "DEBUG::ConfigHistoryListener::ThreadSleep:INTERRUPTED",
                                ex);
                    }
                    alive = checkPing.snmpping(ap.getDisplayName(), ap.getCommunity(), ap
                            .getSnmpport());
                    retries++;
                }
                SnmpUtilBean utilBean = new SnmpUtilBean(ap
                        .getDisplayName(), ap.getSnmpport(), ap.getCommunity());
                result = utilBean.queryOid(versionOid);
                String expression = (String) oidProp.get("expression");
                // A missing or empty expression keeps the raw SNMP reply.
                if(expression != null && !expression.equals("") && result != null) {
                    result = parseExpression(expression, result);
                }
                return result;
            }
 		} else {
            DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
            Properties CLIProp = wrapper.getCLIDetails(ap.getName());
            if (CLIProp != null && CLIProp.size() != 0) {
                ConfigUtil.getInstance();
                Hashtable commandDefns = ConfigUtil.getDefinitions(ap.getVendor(), ap
                        .getModel(), "telnet");
                Properties commandProp = (Properties) commandDefns.get("firmwareVersion");
                if(commandProp != null) {
                    String versionCommand = (String) commandProp.get("command");
                    CLIUtilBean utilBean = new CLIUtilBean();
                    // The stored CLI details get the extra keys protocol, shellPrompt and
                    // loginName, the latter two copied from prompt and userName, before the
                    // command runs.
                    CLIProp.put("protocol", "telnet");
                    CLIProp.put("shellPrompt", CLIProp.get("prompt"));
                    CLIProp.put("loginName", CLIProp.get("userName"));

                    result = utilBean.executeCommand(ap.getDisplayName(), CLIProp,
                            versionCommand);
                    String expression = (String) commandProp.get("expression");
                    // The telnet reply is passed through the expression whenever one is defined.
                    if(expression != null) {
                        result = parseExpression(expression, result);
                    }
                }
 			}
        }
        return result;
    }

    /**
     * Returns capture group 1 of the first match anywhere in result, or null with no match, so the
     * expression must define at least one group; for example Version (\S+) applied to "Version
     * 12.3 build" gives 12.3.
     */
    private String parseExpression(String exp, String result) {
        Pattern p = Pattern.compile(exp);
        Matcher m = p.matcher(result);
        if (m.find()) {
            result = m.group(1);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Called when a whole task ends: it logs the task and deregisters the listener under that task
     * name, and a deregistration failure is only logged.
     */
    public void taskStatus(ConfigTaskOverEvent cte) {
        try {
            String taskName = cte.getTaskName();
            WLANLogManager.CONFIGOUT.log("Completed Configuration Task: "
                    + taskName, 3);
            configapi.deregisterTaskListener(taskName);
        } catch (Exception ex) {
            WLANLogManager.CONFIGERROR.fail("Exception in deregistering Firmware Upgrade Listener: ", ex);
        }
    }
}
