/*
 * Decides what happens after a device's configuration attributes have been pushed. Firmware tasks
 * are accepted at once, and objects that are not access points go to the inherited updater. An
 * access point with at least one successful attribute gets a background thread. That thread
 * refreshes the node through discovery and, when the device's reboot attribute is "true", reboots
 * it and records a history entry. The thread starts in its own constructor, so updateAttributes
 * returns without waiting for the refresh or the reboot.
 */
package com.adventnet.wifi.config.server;

import com.adventnet.management.config.DeviceUpdateEvent;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.Device;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.config.model.ConfigHistory;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.Properties;

/**
 *    Handles configuration updates of managed objects. Access points are
 *    refreshed, and rebooted if requested, after a successful update.
 */
    
public class MOConfigUpdater extends com.adventnet.nms.config.MOConfigUpdater {

	/**
 	*  Invoked when configuration attributes of a device have been updated.
 	*
 	 * @param updateEvent the event describing the updated device and results
 	 * @return true if the update was handled successfully
 	  **/
	
	public boolean updateAttributes(DeviceUpdateEvent updateEvent) {
		
		Device device = updateEvent.getDevice();
		// Later compared with the exact string "true"; any other value, including null, means no
		// reboot.
		String reboot=device.getAttribute("reboot");
		updateEvent.getAttributes();
		AttributeResult[] attrResult = updateEvent.getAttributeResults();
		String taskName = updateEvent.getTaskName();
		TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
		
		String moName = device.getMOName();
		// Without the topology API the managed object cannot be looked up, so the update is
		// reported as failed.
		if(api == null) {
			return false;
		}
		ManagedObject mo = null;
		// Firmware tasks are reported as handled without any object lookup, refresh or reboot.
		if(ConfigUtil.getInstance().isFirmwareTask(taskName)) {
			return true;
		}
		try {
			mo = api.getByName(moName);
			if(mo == null) {
				return false;
			}
			// The type comparison is case-sensitive; every other type falls through to the
			// inherited handling.
			if(mo.getType().equals("AccessPoint")) {
				boolean atleastOneSucc = false;
				// A status of 0 counts as success and the loop stops at the first one, so statuses
				// {1, 0, 1} set the flag at index 1; an empty result array leaves it false and the
				// method returns false.
				for(int res=0; res < attrResult.length; res++) {
					int status = attrResult[res].getStatus(); 
					if(status == 0) {
						atleastOneSucc = true;
						break;
					}	
				}
				if(atleastOneSucc) { // at least one attribute was updated successfully
					WLANLogManager.CONFIGOUT.log( new StringBuffer().append("Configuration Task updation for : ").append(mo.getDisplayName()).toString(), 3);
					// The constructor starts the thread, so true is returned before the refresh or
					// reboot finishes, and failures there are only logged.
					new UpdateAPConfig(this,mo.getName(),reboot);	
					return true;
				}
				return false;
			} else {
				return super.updateAttributes(updateEvent);
			}
		} catch(Exception e) {
			// Any exception from the lookup or the inherited updater is logged and reported as
			// failure.
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Error during attribute update for : ").append(moName).toString(), e);
			return false;
		}
	}

	static class UpdateAPConfig extends Thread{
		private String apName = null;
		private String reboot = null;
		public UpdateAPConfig(MOConfigUpdater outer,String nodeName,String reboot){
			this.apName = nodeName;
			this.reboot = reboot;
			start();
		}
		/**
		 * Refresh and reboot sit in separate try blocks, so a failed refresh still lets the
		 * requested reboot be attempted.
		 */
		public void run(){
			try {	
				WLANDiscoveryManager.getInstance().refreshNode(apName);
				WLANLogManager.CONFIGOUT.log( new StringBuffer().append("AccessPoint: ").append(apName).append(" refreshed after configuration changes").toString(), 3);
		
			} catch(Exception ex) {
				WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Error during refresh of Access point : ").append(apName).toString(), ex);
			}
			try{
				if("true".equals(reboot)){
					WLANLogManager.CONFIGOUT.log( new StringBuffer().append("Requested reboot of AccessPoint: ").append(apName).append(" after configuration changes").toString(), 3);
					DeviceConfigManager.getInstance().rebootDevice(apName);
					// The history entry stores the current time in milliseconds, the device name,
					// status 0 and history type 2, all as strings.
					Properties historyProp =new Properties();
					historyProp.put("timeValue",String.valueOf(System.currentTimeMillis()));
					historyProp.put("deviceName",apName);
					historyProp.put("status",String.valueOf(0));
					historyProp.put("message","Access point rebooted.");
					historyProp.put("historyType",String.valueOf(2));
					ConfigHistory.getInstance().addConfigHistory(historyProp);
					WLANLogManager.CONFIGOUT.log( new StringBuffer().append("Initiated reboot of Access Point: ").append(apName).toString(), 3);
				 }
			} catch(Exception ex) {
				WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Error during initiating reboot of Access point : ").append(apName).toString(), ex);
			}
		}
	}
}
