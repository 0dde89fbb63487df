/*
 * Runs SNMP configuration tasks on access points: ordinary tasks go straight to the inherited
 * provider, while firmware tasks take a longer path. A firmware task is gated by a ping and an
 * SNMP read-and-write probe before the inherited provider pushes its attributes. The device is
 * then polled every five seconds: an optional reboot set is sent once, and a per-model status OID
 * is read until it leaves its in-progress value. The status text rewrites every attribute result,
 * a timeout raises an event, and a vendor check may adjust known results before return.
 */
package com.adventnet.wifi.config.server.snmp;

import com.adventnet.management.config.AttributeEvent;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.Device;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.SnmpPing;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.Hashtable;
import java.util.Properties;

/**
 * <p>This is configuration tasks handling class.It also detects firmware upgradation tasks and provides
 * special handling mechanism for firmware upgradation configuration tasks by providing methods to verify
 * status of firmware update.</p>
 */
public class SnmpConfigProvider extends  com.adventnet.management.config.snmp.SnmpConfigProvider
{

    /**
     * Resolves the device's managed object name to an AccessPoint, whose vendor and model select
     * the SNMP definitions used while polling.
     */
    private TopoAPI topoapi = null;
    /**
     * Receives the event raised when the firmware status cannot be confirmed within the retry
     * bound.
     */
    private EventAPI evtApi = null;
    
    /**
     * Both API fields are filled only here and only read afterwards.
     */
    public SnmpConfigProvider() {
        topoapi = (TopoAPI) NmsUtil.getAPI ("TopoAPI");
        evtApi = (EventAPI) NmsUtil.getEventAPI();
    }

/** 
* The method is used to handle the actual AP configuration operation and also for handling firmware upgradation  
* tasks, if any.
*/
 
  public AttributeResult[] configureDevice(String taskname, Attribute[] attributes, Device device) 
  {   
    // Firmware tasks are recognised by task name through ConfigUtil; all other tasks go unchanged
    // to the inherited provider.
    if (ConfigUtil.getInstance().isFirmwareTask(taskname)) {
      return handleFirmwareUpgradeTask(taskname, attributes, device);
    }
    else {
      return super.configureDevice(taskname, attributes, device);
    }
  }

  public AttributeEvent generateEvent(String taskName, String subTaskName,
        Device device, Attribute attribute, AttributeResult result,
        boolean endOfRetry) {
    return super.generateEvent(taskName, subTaskName, device, attribute, result, endOfRetry);
  }

  public com.adventnet.management.config.xml.Attribute[] getCurrentConfiguration(
          com.adventnet.management.config.xml.Device device,
          com.adventnet.management.config.xml.Attribute[] attr)
                  throws com.adventnet.management.config.ConfigException {
    return super.getCurrentConfiguration(device, attr);
  }
   
   
  /** 
* This method is used to handle the firmware upgradation task.As this is a very time consuming process.this
* method is to update the result of this task.
*/
    
    private AttributeResult[] handleFirmwareUpgradeTask(String taskName, Attribute[] attributes, Device device){
    // Counts every five-second poll, including polls spent on the reboot set and on null replies,
    // and bounds the wait at 120 polls.
    int retries = 0;   
    int checkResult = 0;
    AccessPoint ap;
    String statusOid = null;
    // Ensures the reboot set from the "firmwareReboot" definition is sent at most once per task.
    boolean rebootDone = false;
    String ipAddress = device.getDeviceName();
    Properties deviceProp = device.getProperties();
    // The community from the device properties is reused for the probe, the polls and the SNMP
    // sets.
    String community = (String)deviceProp.get("community");
    WLANLogManager.CONFIGOUT.log("About to start Firmware Upgrade for : "+ipAddress, 3);
    // An unreachable host fails fast: every attribute gets status 1 with the same message, and no
    // SNMP request is sent.
    boolean deviceAlive = Ping.ping(ipAddress);
    if(! deviceAlive) {
                WLANLogManager.CONFIGOUT.log("Device: "+ipAddress+" not reachable for firmware upgrade.Hence aborting.", 3);  // No I18N
                // The result array mirrors the attributes by index, so each result lines up with
                // its attribute.
                AttributeResult[] result = new AttributeResult[attributes.length];
                for(int i=0;i<result.length;i++) {
                    String ident = attributes[i].getIdentifier(); 
                    String message = "Device not reachable."; //// NO  I18N
                    AttributeResult attrResult = new AttributeResult(ident,1,message); 
                    result[i] = attrResult;                    
                }     
                return result;      
    }
    SnmpPing checkSnmpPing = new SnmpPing();
    // checkSnmp needs both a read and a write-back to succeed, so a community that cannot write
    // stops the task here.
    boolean snmpAlive = checkSnmp(ipAddress,community,Integer.parseInt(device.getPort()));
    if(! snmpAlive) {
                WLANLogManager.CONFIGOUT.log("Device: "+ipAddress+" not reachable through SNMP for firmware upgrade.Hence aborting.", 3);  // No I18N
                AttributeResult[] result = new AttributeResult[attributes.length];
                for(int i=0;i<result.length;i++) {
                    String ident = attributes[i].getIdentifier(); 
                    String message = "Device not reachable through SNMP with the given credentials."; //// NO  I18N
                    AttributeResult attrResult = new AttributeResult(ident,1,message); 
                    result[i] = attrResult;                    
                }     
                return result;      
    }
    // The inherited provider sends the upgrade request; everything after this point only rewrites
    // the results it returned.
    AttributeResult[] result =  super.configureDevice(taskName,attributes,device);
    WLANLogManager.CONFIGOUT.log("Firmware Upgrade initiated for device: "+ipAddress, 3);  // No I18N
    try {
      String moName = device.getMOName(); // Name of Access Point to upgrade firmware
      ap = (AccessPoint) topoapi.getByName(moName);
      Properties oidProp;
      // Definitions are keyed by the AP's vendor and model. "firmwareUpgradeStatus" gives the
      // status OID and an optional in-progress value, and "firmwareReboot" gives an optional set.
      Hashtable defn = ConfigUtil.getInstance().getDefinitions(ap.getVendor(),ap.getModel(),"snmp"); 
      oidProp = (Properties) defn.get("firmwareUpgradeStatus");
      SnmpUtilBean util = new SnmpUtilBean(ipAddress,Integer.parseInt(device.getPort()),community);
      // Without a status definition, statusOid stays null, so the loop stops at the first live
      // poll after any reboot set and the inherited results stand.
      if(oidProp != null) statusOid = (String)oidProp.get("oid");  // No I18N
      WLANLogManager.CONFIGOUT.log("Waiting for firmware update confirmation for device: "+ipAddress, 3);  // No I18N
      // The loop keeps going until a status other than the in-progress value is read, until no
      // status OID is defined, or until the retry bound is passed.
      while (true) {
       retries++;
       WLANLogManager.CONFIGOUT.log("Waiting for firmware update confirmation for device: "+ipAddress+" Retry: "+retries, 4);  // No I18N
       // Each poll waits five seconds first, so the device gets time before the first check.
       Thread.sleep(5000); 
       // Reachability is re-checked on each poll. A device that is down while still under the
       // limit, for example during a reboot, falls to the else branch and is simply polled again.
       boolean alive = checkSnmpPing.snmpping(ipAddress,community,Integer.parseInt(device.getPort()));
          if(alive && retries <= 120) {
               Properties rebootProp;
              rebootProp = (Properties) defn.get("firmwareReboot");
              // After the reboot set, continue skips the status read, so the status is only
              // queried on a later poll.
              if((rebootProp != null) && (!rebootDone)) {
               String rebootOid = (String)rebootProp.get("oid");  // No I18N
               String value = (String)rebootProp.get("value");  // No I18N
               String type = (String)rebootProp.get("datatype");  // No I18N
               util.setOid(rebootOid,value,type);
               WLANLogManager.CONFIGOUT.log("Initiating Reboot for device: "+ipAddress+"to upgrade firmware ", 3);  // No I18N
               rebootDone = true;
               continue;
              }
           if(statusOid == null) {
            WLANLogManager.CONFIGOUT.log("OID to check the status of firmware upgrade not available for : "+ipAddress, 4);  // No I18N
            break;           
           } else { 
            String snmpResult = util.queryOid(statusOid);
            // A null reply spends a retry without ending the loop.
            if(snmpResult == null) continue;
            int statusResult = util.convertToInt(snmpResult);
            String stringResult = util.convertToLabel(snmpResult);
            WLANLogManager.CONFIGOUT.log("Status of firmware upgrade for device: "+ipAddress+stringResult, 3);  // No I18N
            String inProgressCheck = (String)oidProp.get("inProgressStatus");  // No I18N
            if(inProgressCheck != null) {
             // For example, with inProgressStatus "2" a reply of 2 means the upgrade is still
             // running, so polling continues; any other value ends the loop. A non-numeric setting
             // throws and is handled by the catch.
             checkResult  = Integer.parseInt(inProgressCheck);
               if(statusResult == checkResult) continue;   
            } 
            // The label from convertToLabel is mapped through the model's constants. A label with
            // no entry becomes null, which leaves the results as the super call set them.
            Hashtable constantdefn = (Hashtable) APXmlParser.getInstance().getConstants(ap.getVendor(), ap.getModel());
            if(constantdefn != null) {
             Properties constants = (Properties) constantdefn.get("firmwareUpgradeStatus"); //No I18N
             if(constants != null) {
                           stringResult = (String) constants.get(stringResult);
             }
            }
            // A mapped value of "NULL" likewise keeps the original results.
            if( (stringResult != null) && !(stringResult.equals("NULL"))) {
             result = updateAttributeResult(result,stringResult);
            }
            break;           
           }
         } else {
          // Polls past the limit come here whether or not the device answers SNMP, and retries
          // counts every poll. At 5000 ms per poll, 121 polls is about 605 seconds, roughly the
          // ten minutes the log message gives.
          if(retries > 120 ) { //More than 10 mins after issuing reboot.Might be failure
           WLANLogManager.CONFIGOUT.log("FATAL: Device: "+ipAddress+" failed to reboot after 10 mins."+
                                        "Posssible firmware upgrade failure.", 3);  // No I18N
           String notVerifiedMessage = "Device firmware upgrade status could not be verified."+                                  
                                       "Possible upgrade failure.";  // No I18N
           result = updateAttributeResult(result,notVerifiedMessage);
           // Raised only on timeout, after every result has been marked as failed.
           generateEvent(ap,notVerifiedMessage);    
           break;             
          }  
    
         }
        } 
    // Applied only on a normal loop exit; when an exception occurs, the catch returns the results
    // without this adjustment.
    result = handleVendorSpecificResult(result,ap);
   } catch(Exception ex) {
     WLANLogManager.CONFIGERROR.fail("Exception checking firmware upgrade status",ex);
     // Returns whatever result holds at that point, which updateAttributeResult may already have
     // rewritten.
     return result;
   }
    WLANLogManager.CONFIGOUT.log("Firmware Upgrade completed for: "+ipAddress, 3); //No I18N
    return result;    
    
    }
    
    /**
     * Builds an event for the AP with category "AccessPoint", entity "Configuration", the AP name
     * as source and node, and severity 1. Any failure to add it is logged and not rethrown, so the
     * task result is unaffected.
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
    	    props.put("displayName", ap.getDisplayName());  
    	    props.put("alarmType", "Generic");
    	    props.put("alarmId", "0"); 
    	    evt.setProperties(props);
    	    evtApi.addEvent(evt);
    	} catch (Exception ex) {
    		WLANLogManager.CONFIGERROR.fail("Exception adding firmware upgrade event",ex);
    	}
    }

    // Sometimes some vendors might return some errors but flag these errors as success for the task.
    // This method handles such errors.
    private AttributeResult[] handleVendorSpecificResult(AttributeResult[] result, AccessPoint ap) {
    	// Matches the vendor name by substring. For one result identifier, a "Timed Out" message
    	// is turned into success with both status fields set to 0. A general failure keeps its
    	// status but gets a message pointing to the firmware image. All other results pass through
    	// untouched.
    	if(ap.getVendor().indexOf("D Link") >= 0) {  // No I18N
    	   	for(int attribResult = 0;attribResult < result.length;attribResult++) {
    	   		AttributeResult attributeResult = result[attribResult];
    	      	String label = attributeResult.getIdentifier();
    	       	String message = (String)attributeResult.getAttribute("message");  // No I18N
    	       	if(label.equals(".1.3.6.1.4.1.171.11.37.4.3.3.5.0")) {  // No I18N
                    if(message.equals("Timed Out")) {  // No I18N
                        attributeResult.setAttribute("status", String.valueOf(0));	// No I18N
                        attributeResult.setAttribute("errorStatus", String.valueOf(0));	// No I18N
                        continue;
                    }
                    if(message.equals("A general failure occured.")) {  // No I18N
                        attributeResult.setAttribute("message", "A general failure occured.Possibly incompatible or wrong firmware image.");  // No I18N
                        continue;
                    }
    	       	}
    	   	}
    	  	return result;
    	} else {
    	  	return result;
    	}
    }
    
    /**
     * Every result gets the same status and message. If the text contains "success" in any case,
     * status and errorStatus are set to 0, otherwise both are set to 1. For example, "Upgrade
     * Successful" gives 0 and "Image invalid" gives 1.
     */
    private AttributeResult[] updateAttributeResult(AttributeResult[] result,String stringResult) {
     for(int attribResult = 0;attribResult < result.length;attribResult++){
          AttributeResult attributeResult = result[attribResult];
          String compareResult = stringResult.toLowerCase();
          if(compareResult.indexOf("success") < 0  ) {  // No I18N
           attributeResult.setAttribute("status",String.valueOf(1));	// No I18N
           attributeResult.setAttribute("errorStatus",String.valueOf(1));	// No I18N
                    } else {
           attributeResult.setAttribute("status",String.valueOf(0));	// No I18N
           attributeResult.setAttribute("errorStatus",String.valueOf(0));	// No I18N
          } 
       attributeResult.setAttribute("message",stringResult);
      }
      return result;

    }

	/**
	 * Reads OID 1.5.0 and writes the same value back, so true means the community can both read
	 * and write. A null read, a nonzero error code or any exception gives false, and the finally
	 * block releases the target on every path.
	 */
	public static boolean checkSnmp(String ip, String community, int port){
	  	
	  	SnmpTarget target = new SnmpTarget();
	  	try {
	  		target.setTimeout(NmsUtil.SNMP_TIMEOUT);
	  		target.setAttemptPartial(true); 
	  		target.setTargetHost(ip);
	  		target.setCommunity(community);
	  		target.setSnmpOID(new SnmpOID("1.5.0"));
	  		target.setTargetPort(port);
	  		String sysName = target.snmpGet();
	  		if(sysName == null) return false;
	  		target.snmpSet(sysName);
	  		int error = target.getErrorCode();
	  		if(error == 0) {
	  			return true;
	  			}
	  		return false;
	  	 }
	  	catch (Exception e){
	  		e.printStackTrace();
	  		return false;
	  	}
	  	finally {	
	  		target.releaseResources();
	  	}
	}


	/**
	 * Does the same read as checkSnmp without the write-back, so true only requires read access.
	 */
	public static boolean checkSnmpRead(String ip, String community, int port){
	  	
	  	SnmpTarget target = new SnmpTarget();
	  	try {
	  		target.setTimeout(NmsUtil.SNMP_TIMEOUT);
	  		target.setAttemptPartial(true); 
	  		target.setTargetHost(ip);
	  		target.setCommunity(community);
	  		target.setSnmpOID(new SnmpOID("1.5.0"));
	  		target.setTargetPort(port);
	  		String sysName = target.snmpGet();
	  		if(sysName == null) return false;
	  		return true;
	  	}
	  	catch (Exception e){
	  		e.printStackTrace();
	  		return false;
	  	}
	  	finally {	
	  		target.releaseResources();
	  	}
	}


  
}
