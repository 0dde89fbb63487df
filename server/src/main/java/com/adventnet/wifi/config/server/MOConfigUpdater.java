/*
 * Handles what happens after configuration values have been pushed to a managed object, and
 * reports whether the change counts as applied. Both entry points look the object up by name
 * through the topology API and scan the per-attribute or mediation results for at least one
 * success. On success they start an UpdateAPConfig thread that waits, refreshes the access point
 * and, when asked, reboots it and records the reboot in the configuration history. In
 * updateAttributes, objects that are not access points go to the parent updater, and getInstance
 * hands out one shared updater.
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
import com.adventnet.wifi.mediation.ConfigResult;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.List;
import java.util.Properties;

public class MOConfigUpdater extends com.adventnet.nms.config.MOConfigUpdater {

  /**
   * Shared instance, created on the first getInstance call and reused afterwards.
   */
  private static MOConfigUpdater moconfigupdater = null;

   /**
   * 
   * This Method is used to update the attributes for the particular Managed Object.
   * For an access point it schedules a refresh (and an optional reboot) when at least
   * one attribute was set successfully; other types are passed to the parent updater.
   * @return true if update is successful else false.
   */

  public boolean updateAttributes(DeviceUpdateEvent updateEvent) {
    Device device = updateEvent.getDevice();
    // The device's reboot attribute is passed unchanged to the worker thread, which reboots only
    // when it is exactly "true", so a missing attribute means no reboot.
    String reboot = device.getAttribute("reboot");
    updateEvent.getAttributes();
    AttributeResult[] attrResult = updateEvent.getAttributeResults();
    String taskName = updateEvent.getTaskName();
    TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
    String moName = device.getMOName();
    if (api == null)
      return false;
    ManagedObject mo = null;
    // Firmware tasks are reported as successful straight away, before any object lookup, so they
    // never schedule a refresh or reboot from here.
    if (ConfigUtil.getInstance().isFirmwareTask(taskName)){
      return true;
    }
    try {
      mo = api.getByName(moName);
      if (mo == null) {
        return false;
      }
      String type = mo.getType();
      // Only the exact type AccessPoint is handled here; any other type goes to the parent class's
      // update logic.
      if (type.equals("AccessPoint")) {
        boolean atleastOneSucc = false;
        // Status 0 marks a successful attribute set, and the scan stops at the first one. If none
        // succeed, control falls through to the final return false, so an access point whose
        // attributes all failed is reported as not updated.
        for (int res = 0; res < attrResult.length; res++) {
          int status = attrResult[res].getStatus();
          if (status == 0) {
            atleastOneSucc = true;
            break;
          }
        }
        if (atleastOneSucc) {
          WLANLogManager.CONFIGOUT.log("Configuration Task updation for : "+mo.getDisplayName(),3);
          // The delay before the refresh comes from the waitfor.rediscovery system property, in
          // seconds, and defaults to 60. A value that cannot be parsed as an integer leaves the
          // default in place because the exception is swallowed.
          String waitForArg = System.getProperty("waitfor.rediscovery");
          int waitForInSeconds = 60;
          try{
            if(waitForArg != null){
              waitForInSeconds = new Integer(waitForArg).intValue();
            }
          }catch(Exception ex){

          }
          // The thread starts itself in its constructor, so this call returns at once and the
          // refresh happens in the background; success is reported without waiting for it.
          new UpdateAPConfig(this,mo.getName(),reboot,waitForInSeconds);
          return true;
        }

      }
      else{
        return super.updateAttributes(updateEvent);
      }
    } catch (Exception e) {
      // Any failure in the lookup, the parent call or thread creation is logged and reported as an
      // unsuccessful update.
      WLANLogManager.CONFIGERROR.fail("Error during attribute update for : "+moName,e);
      return false;
    }
    return false;
  }
  public static MOConfigUpdater getInstance(){
    if(moconfigupdater == null){
      moconfigupdater = new MOConfigUpdater();
    }
    return moconfigupdater;
  }

  public boolean updateMediationConfig(String moName,List resultList)
  {
      // Mediation updates through this overload never request a reboot, because "false" is passed
      // as the reboot flag.
      return updateMediationConfig(moName,resultList,"false");
  }
   /**
    * Unlike updateAttributes, this accepts status 0 or 2 as success. It returns true whenever the
    * object is found and no exception occurs, even if no result succeeded and nothing was
    * scheduled. It returns false for a null name, a missing topology API, an unknown object or an
    * exception.
    */
   public boolean updateMediationConfig(String moName,List resultList,String reboot)
  {
    if (moName == null)
      return false;
    TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
    if (api == null)
      return false;
    ManagedObject mo = null;
    try {
      mo = api.getByName(moName);
      if (mo == null) {
        return false;
      }

      boolean atleastOneSucc = false;

      for (int i = 0; i < resultList.size(); i++){
        ConfigResult result = (ConfigResult)resultList.get(i);
        int status = result.getStatus();

        // Either status 0 or status 2 is enough, and the loop stops at the first match.
        if ((status == 0) || (status ==  2)){
           atleastOneSucc = true;
           break;
        }
      }
      if (atleastOneSucc) {
        WLANLogManager.CONFIGOUT.log("Device reboot is to happen after configuration through Mediation  for : "+mo.getDisplayName(),3);
        String waitForArg = System.getProperty("waitfor.rediscovery");
        int waitForInSeconds = 60;

        if(waitForArg != null){
           waitForInSeconds = new Integer(waitForArg).intValue();
        }

        new UpdateAPConfig(this,mo.getName(),reboot,waitForInSeconds);
      }

    }
    catch (Exception e){
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Background worker for one access point that sleeps, refreshes the node through discovery and
   * then optionally reboots it; each instance runs once.
   */
  static class UpdateAPConfig extends Thread {
    private String apName = null;
    private String reboot = null;
    private int waitFor = 0;

    private final MOConfigUpdater updater;

    public UpdateAPConfig(MOConfigUpdater updater,String apName,String reboot,int waitFor) {
      this.updater = updater;
      this.apName = apName;
      this.reboot = reboot;
      this.waitFor = waitFor;
      // Because the thread starts in the constructor, callers only create the object and run
      // begins on the new thread immediately.
      start();
    }

    public void run() {
      // waitFor is in seconds, so the default of 60 sleeps 60000 ms. An interrupted or failed
      // sleep is ignored, and the refresh then starts early.
      try { Thread.sleep(waitFor * 1000); }  catch(Exception ex) { }
      try {
        // A refresh failure is logged but does not stop the reboot step below.
        WLANDiscoveryManager.getInstance().refreshNode(apName);
        WLANLogManager.CONFIGOUT.log("AccessPoint: "+apName+" refreshed after configuration changes",3);
      } catch (Exception ex) {
        WLANLogManager.CONFIGERROR.fail("Error during refresh of Access point : "+apName,ex);
      }
      // This block has its own try, so the reboot is still attempted after a failed refresh. Only
      // the exact string "true" triggers a reboot.
      try {
        if ("true".equals(reboot)) {
          WLANLogManager.CONFIGOUT.log("Requested reboot of AccessPoint: "+apName+" after configuration changes",3);
          DeviceConfigManager.getInstance().rebootDevice(apName);
          // The history entry records the reboot time in milliseconds, the device name, status 0,
          // a message and history type 2.
          Properties historyProp = new Properties();
          historyProp.put("timeValue", String.valueOf(System.currentTimeMillis()));
          historyProp.put("deviceName", apName);
          historyProp.put("status", String.valueOf(0));
          historyProp.put("message", "Access point rebooted.");
          historyProp.put("historyType", String.valueOf(2));
          ConfigHistory.getInstance().addConfigHistory(historyProp);
          WLANLogManager.CONFIGOUT.log("Initiated reboot of Access Point: "+apName,3);
        }
       } catch (Exception ex) {
         WLANLogManager.CONFIGERROR.fail("Error during initiating reboot of Access point : "+apName,ex);
       }

     }
  }
}
