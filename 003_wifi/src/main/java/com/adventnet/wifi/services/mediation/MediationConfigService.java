package com.adventnet.wifi.services.mediation;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.wifi.config.model.ConfigHistory;
import com.adventnet.wifi.config.server.DeviceConfigManager;
import com.adventnet.wifi.config.server.MOConfigUpdater;
import com.adventnet.wifi.discovery.server.ExtendedDevice;
import com.adventnet.wifi.discovery.server.MediationDeviceUtil;
import com.adventnet.wifi.mediation.CmdResult;
import com.adventnet.wifi.mediation.ConfigResult;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.FirmwareUpgradeStatusListener;
import com.adventnet.wifi.mediation.MediationAPI;
import com.adventnet.wifi.mediation.TftpCredentials;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.relational.Row;
import com.adventnet.wifi.services.mediation.xml.FilterMetaData;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

/**
 *
 * Class which helps you to bridge between Mediation and PC.
 * It converts the properties from PC to Mediation beans and beans from
 * Mediation to PC properties
 *
 *
 **/

public class MediationConfigService{

       /**
        * Template names are passed to FilterMetaData to look up a filter, and isBeanSupported
        * matches most of them as substrings, so a rename changes both lookups.
        */
       public static final String RADIO_TEMPLATE="RadioSettings";
	   public static final String SSID_TEMPLATE="SecuritySettings";
	   public static final String ACL_TEMPLATE="ACLSettings";
	   public static final String SERVICES_TEMPLATE="ServicesSettings";
	   public static final String FIRMWARE_UPGRADE="FirmwareUpgrade";
       
       public static final String RESULT_SUCCESS = "Success";
       public static final String RESULT_FAILED = "Failed";
	   public static final String RESULT_NOTEXECUTED ="Not Executed";
	   public static final String RESULT_NOT_SUPPORTED ="Not Supported";
	   
	   // States for Firmware upgrade
	   public static final String FWUPGRADE_COMPLETED_SUCCESSFULLY = RESULT_SUCCESS;
       public static final String FWUPGRADE_FAILED = RESULT_FAILED;

	   public static final String IMAGE_FILE_NOT_PRESENT = "Firmware image is not present";
	   public static final String INVALID_IMAGE_FILE ="Firmware image is not valid";
	   public static final String FWUPGRADE_STILL_IN_PROGRESS ="In Progress";
	   
	   public static final String EXPRESS_SETUP = "ExpressSetup";
	   public static final String SWITCH_RADIUS_SETUP = "SwitchRadiusSetup";
	   public static final String SWITCH_VLAN_SETUP = "SwitchVLANSetup";
	   
        /**
         * Fetches the Device details converting the Mediation Bean to Properties corresponding to
         * specified template
         *
         * @param device Device whose details to be fetched
         * @param templateType Type of template for which the device details to be fetched.
         *                     The valid value for templateType are as follows,
         *                     <ul>
         *                     <li> Constants.RADIO_TEMPLATE
         *                     <li> Constants.SSID_TEMPLATE
                               <li> Constants.ACL_TEMPLATE
                               <li> Constants.SERVICES_TEMPLATE
         *                     </ul>   
         * @return Device Details converted to BEAN properties are returned
         * 
         * @throws MediationException,
         * @throws Exception
         *
         **/

  public Properties fetchDeviceDetails(Device device,String templateType) throws Exception {
     // A null radioMode is handed to the filter unchanged.
     return this.fetchDeviceDetails(device, templateType, null);
  }

      public Properties fetchDeviceDetails(Device device,String templateType,String radioMode) throws Exception {

           // A null template type yields null rather than an exception, so callers must check the
           // result.
           if(templateType==null) return null;
	   try {
             
             FilterMetaData filterMData = FilterMetaData.getInstance();
             // The filter supplies both the bean type number sent to MediationAPI and the
             // conversion of the returned beans into form properties.
             AbstractTemplateFilter tempFilter = filterMData.getTemplateFilter(templateType);
	     AbstractBean [] ab=MediationAPI.getAccessPointDetails(device,tempFilter.getTemplateType());
	     Properties props=tempFilter.getFormProperties(device,radioMode,ab);
             if(WLANUtil.isDebugEnabled()) {
                  System.out.println(" MediationConfigService.fetchDeviceDetails device -->"+device);
	          System.out.println(" MediationConfigService.fetchDeviceDetails bean -->");
                  printList(ab);
	          System.out.println(" MediationConfigService.fetchDeviceDetails props -->"+props);
             }
	     return props;

	   }catch(MediationException me) {
                me.printStackTrace();
                me.getMessage();
                throw me;
	   }
      }

  /**
   * Asynchronous call which configures the settings for the array of devices
   *
   * @param device Array of devices whose configuration to be overridden
   * @param templateType Type of template for which the device details to be fetched.
   *                     The valid value for templateType are as follows,
   *                     <ul>
   *                     <li> Constants.RADIO_TEMPLATE
   *                     <li> Constants.SSID_TEMPLATE
                         <li> Constants.ACL_TEMPLATE
                         <li> Constants.SERVICES_TEMPLATE
   *                     </ul>
   * @param properties Properties to be overridden for the specified devices
   *
   **/

  public void configureDevices(final Device [] device,final String templateType,final Properties properties) {
               ConfigListenerImpl listener = new ConfigListenerImpl();
	       this.configureDevices(device, templateType, properties, listener);
  }


  /**
   * Asynchronous call which fires the configuration settings for the array of devices and notifies the result
   * through listener.
   * 
   * @param device Array of devices whose configuration to be overridden
   * @param templateType Type of template for which the device details to be fetched.
   *                     The valid value for templateType are as follows,
   *                     <ul>
   *                     <li> Constants.RADIO_TEMPLATE
   *                     <li>Constants.SSID_TEMPLATE
                         <li> Constants.ACL_TEMPLATE
                         <li> Constants.SERVICES_TEMPLATE
   *                     </ul>
   * @param properties Properties to be overridden for the specified devices
   * @param listener Listener which listens and notifies the result of the configuration of device(s)
   *
   **/

  public void configureDevices(final Device [] device,final String templateType,final Properties properties,final MediationConfigListener listener) {

            // A null array returns without starting a thread; an empty array still starts one,
            // which does nothing.
            if(device==null) return;
            Runnable run = new Runnable() {

            public void run() {
                 int len = device.length;
                 // The template ID is looked up once and stamped on every event of the batch.
                 int template = getTemplateConstants(templateType);
                 for(int i=0;i<len;i++) {
                   try {
                      // Each device gets its own copy of the Properties, so changes one run makes
                      // to them do not carry into the next device. A null properties argument
                      // fails here and is reported as that device's failure event.
                      List confResultList = configureDevice(device[i],templateType,(Properties)properties.clone());
                      // configureDevice returns null only for a null template type; size() then
                      // throws, and every device is reported as failed.
                      int size = confResultList.size();
                      for(int j=0;j<size;j++) {
                        ConfigResult confResult = (ConfigResult)confResultList.get(j);
                        ConfigResultEvent evt = new ConfigResultEvent(device[i],confResult);
                        evt.setTemplateType(template);
                        // An exception thrown by the listener here also lands in the catch below,
                        // so a device can receive its success events followed by a failure event.
                        listener.notifyConfigResult(evt);
                      }
                   }catch(Exception e) {
		         e.printStackTrace();
		         // Status 1 is the code that getStatusStr maps to RESULT_FAILED.
		         ConfigResultEvent evt = new ConfigResultEvent(device[i],1,e.getMessage());
		         evt.setTemplateType(template);
	                 // Listener errors are swallowed so the remaining devices are still
	                 // configured.
	                 try {
                           listener.notifyConfigResult(evt);
                         }catch(Exception ee) {
                             System.err.println("MediationConfigService : Notifying exception while configuring bulk of device");
                         }
		   }
		}
	     }
         };

	 // One thread configures all devices in order; the name carries only the device count.
	 Thread th = new Thread(run,"ConfigureDevices_"+device.length);
	 th.start();
  }


  /**
   * Synchronous call which configures the settings of the specified device and
   * returns the result.
   * 
   * @param device Device whose configuration to be overridden
   * @param templateType Type of template for which the device details to be fetched.
   *                     The valid value for templateType are as follows,
   *                     <ul>
   *                     <li>Constants.RADIO_TEMPLATE
   *                     <li>Constants.SSID_TEMPLATE
                         <li>Constants.ACL_TEMPLATE
                         <li>Constants.SERVICES_TEMPLATE
   *                     </ul>
   * @param props Properties to be overridden for the specified devices   
   *
   * @return result Result of the configuration of the specified device.
   *
   * @throws MediationException
   * @throws Exception
   * 
   **/

       public List configureDevice(Device device,String templateType,Properties props) throws Exception {

               // The flag is read before the template check, so props must not be null. A missing
               // flag is passed on as "false".
               String reboot = (String)props.get("reboot");
	       if(WLANUtil.isDebugEnabled()) {
                       System.out.println(" MediationConfigService.configureDevice device -->"+device);
	               System.out.println(" MediationConfigService.configureDevice props -->"+props);
	       }
               if(templateType ==null) return null;

               // The result list holds one ConfigResult per bean, in bean order.
               List resultList = new ArrayList(2);
               FilterMetaData filterMData = FilterMetaData.getInstance();
               AbstractTemplateFilter tempFilter = filterMData.getTemplateFilter(templateType);
               AbstractBean [] bean = tempFilter.getMediationBean(props);
               int len = bean.length;
	       for(int j=0;j<len;j++){
                   // An exception here leaves earlier beans already applied, and
                   // rebootAfterConfiguration is not called.
                   ConfigResult result = MediationAPI.configureAccessPoint(device, bean[j]);
                   if(WLANUtil.isDebugEnabled())
                       System.out.println(" print result for " + templateType + " >>" + result);
                   resultList.add(result);
	       }
               if(reboot!=null) {
                   rebootAfterConfiguration(device,resultList,reboot);
               }else {
                   rebootAfterConfiguration(device,resultList, "false");
               }
                return resultList;

       }

    /**
     * This variant always passes "false", so it never asks for a reboot.
     */
    public List configureDevice(Device device,String templateType,List list) throws Exception {

               if(WLANUtil.isDebugEnabled()) {
                       System.out.println(" MediationConfigService.configureDevice device -->"+device);
	               System.out.println(" MediationConfigService.configureDevice props -->"+list);
	       }
               if(templateType ==null) return null;

               List resultList = new ArrayList(2);
               FilterMetaData filterMData = FilterMetaData.getInstance();
               AbstractTemplateFilter tempFilter = filterMData.getTemplateFilter(templateType);
               AbstractBean [] bean = tempFilter.getMediationBean(list);
               int len = bean.length;
	       for(int j=0;j<len;j++){
                   ConfigResult result = MediationAPI.configureAccessPoint(device, bean[j]);
                   if(WLANUtil.isDebugEnabled())
                       System.out.println(" print result for " + templateType + " >>" + result);
                   resultList.add(result);
	       }
                rebootAfterConfiguration(device,resultList,"false");
                return resultList;
       }

      /**
       * The MO name is used as the key when the device wraps a ManagedObject; otherwise the device
       * name is used.
       */
      private void rebootAfterConfiguration(Device device,List resultList,String reboot){
             MOConfigUpdater moconfigupdater = MOConfigUpdater.getInstance();
             if(device instanceof ExtendedDevice){
        ExtendedDevice eDevice = (ExtendedDevice)device;
        ManagedObject mObj = eDevice.getMO();
        String moName = mObj.getName();
        moconfigupdater.updateMediationConfig(moName,resultList,reboot);
      }else{
        System.err.println("Configured Device is not an instance of managedobject. The Device may not be Rebooted after Configuration");
                moconfigupdater.updateMediationConfig(device.getDeviceName(),resultList,reboot);
                }
      }

      /**
       * Asynchronous call which upgrades the firmware (image) for the list of device(s).
       *
       * @param deviceList List of String which will contain array of names of device(s) ( Access Point(s) )
       *        whose firmware has to be upgraded.
       *
       * @param props (Properties) which would hold the firmware meta data
       *            The Properties would be in the following format
       *            <ul>
       *              <li> taskName       --> (String) (optional)
       *              <li> serverAddress  --> (String)
       *              <li> serverPort     --> (int)    (optional)  (port no, currently not used)
       *              <li> imageFilePath  --> (String)
       *            </ul>
       *
       * @return result List of String error messages, one for every device whose firmware upgrade
       *                could not be started
       *
       **/

      public List upgradeFirmware(List deviceList,Properties props) throws Exception {
                ConfigListenerImpl listener = new ConfigListenerImpl();
                return this.upgradeFirmware(deviceList,props,listener);
      }
      
      /**
       * Asynchronous call which upgrades the firmware for the list of device(s).
       *
       * @param deviceList List of String which will contain array of names of device(s)
       *        whose firmware has to be upgraded.
       *
       * @param props (Properties) which would hold the firmware meta data
       *            The Properties would be in the following format
       *            <ul>
       *              <li> taskName       --> (String) (optional)
       *              <li> serverAddress  --> (String)
       *              <li> serverPort     --> (int)    (optional)  (port no, currently not used)
       *              <li> imageFilePath  --> (String)
       *            </ul>
       *
       * @param listener FirmwareUpgradeStatusListener which listens and notifies the result of the upgrading of firmware
       *                 for the device(s). Note that the listener will listen to result of all device(s).
       *
       * @return result List of String error messages, one for every device whose firmware upgrade
       *                could not be started
       *
       **/

       public List upgradeFirmware(List deviceList,Properties props,FirmwareUpgradeStatusListener listener) throws Exception {

               // Return this result List if firmware upgradation fails.
               List result = new ArrayList(2);
               // remove() changes the caller's Properties. A second call with the same object sees
               // no taskName.
               String taskName = (String)props.remove("taskName");

               int size= deviceList.size();
               // Declared outside the try so the catch can name the device that failed.
               String deviceName = null;
               // Each device is handled on its own; a failure adds a message and the loop moves
               // on.
               for(int k=0;k<size;k++) {
               try {
                   deviceName = (String)deviceList.get(k);
                   AccessPoint apObj = DeviceConfigManager.getInstance().getAccessPoint(deviceName);
                   String vendor = apObj.getVendor();
                   String  model = apObj.getModel();
                   
                   Device device = MediationDeviceUtil.constructDeviceObject(apObj, vendor, model);
                   
                   // The task name is written into the device row under "WFM_taskName" only when
                   // one was given.
                   if(taskName!=null) {
                     Row r = (Row)device.getAllData();
                     r.set("WFM_taskName",taskName);
                   }
                   
                   FirmwareBean fwBean = new FirmwareBean();
            
                   // The same server address and image path apply to every device in the list.
                   String tftpServerName = props.getProperty("serverAddress");
                   props.getProperty("serverPort");
            
                   String imageFilePath = props.getProperty("imageFilePath");
            
                   TftpCredentials tftpDetails = new TftpCredentials();
                   tftpDetails.setServerName(tftpServerName);
                   fwBean.setTftpCredentails(tftpDetails);
                   fwBean.setImageFilePath(imageFilePath);
            
                   // Registering the same listener on every bean means one listener receives the
                   // statuses of all devices.
                   fwBean.registerForFirmwareUpgradeStatus(listener,10,20);
                   // Returning normally means the upgrade was started; its outcome arrives later
                   // through the listener.
                   MediationAPI.upgradeFirmware(device,fwBean);
                   // Update the firmware as In-Progress state
                   try {
                      ConfigHistory configHistory = ConfigHistory.getInstance();
                       configHistory.addInProgressConfigEvent(apObj.getName(),taskName);
                  }catch(Exception ee) {
                       System.err.println(" Error: could not log in-progress history details");
                       ee.printStackTrace();
                  }
		}catch(Exception e) {
                  e.printStackTrace();
                  String msg = e.getMessage();
                  String info = "Error: Firmware upgrade failed for device :"+deviceName+" \n Reason: "+msg;
                  result.add(info);
		}
               }
           // An empty list means the upgrade was started on every device.
           return result;
       }
      /**
       * A null list gives an empty list. Otherwise there is one Properties per ConfigResult, in
       * the same order.
       */
      public static List getResultAsProperties(List list) {
          if(list == null) return new ArrayList(1);
	  List result = new ArrayList(2);
	  int size=list.size();
	  for(int j=0;j<size;j++) {
             ConfigResult res =(ConfigResult)list.get(j);
	     Properties resProps = MediationConfigService.getResultAsProperties(res);
	     result.add(resProps);
	  }
	  return result;
      }
      
      /**
       * The keys of the output are CmdResult ids, not attribute names. Null values and null ids
       * are skipped, values of other types are ignored, every List element must be a CmdResult,
       * and a repeated id keeps the last status.
       */
      public static Properties getResultAsProperties(ConfigResult result) {
              Properties resultProps = new Properties();
	      LinkedHashMap attrResult = result.getAttributeResult();
              Iterator iterator = attrResult.keySet().iterator();
                         while(iterator.hasNext())
                         {
                                    String key = (String)iterator.next();
                                    Object obj = attrResult.get(key);
                                    if(obj == null){
                                                continue;
                                    }
                                    if(obj instanceof CmdResult)
                                    {
                                                CmdResult cmd_result = (CmdResult)obj;
                                                String id = cmd_result.getId();
                                                if(id == null){
                                                    continue;
                                                }
                                                resultProps.put(id, MediationConfigService.getStatusStr(cmd_result));
                                    }else if(obj instanceof List){
                                                List arrList = (List)obj;
                                                int size = arrList.size();
                                                for(int i=0; i<size ;i++)
                                                {
                                                            CmdResult cmd_result = (CmdResult)arrList.get(i);
                                                            String id = cmd_result.getId();
                                                            if(id != null)
                                                                resultProps.put(id, MediationConfigService.getStatusStr(cmd_result));
                                      }
                        }
          }
          return resultProps;
      }
      
      public static String getStatusStr(CmdResult cmd_result) {
            int status = cmd_result.getStatus();
	    return getStatusStr(status);
      }
      
      /**
       * Any status not listed falls through to RESULT_SUCCESS. Status 2 gives "Success", while
       * 505, 507 and 509 all collapse to "Failed".
       */
      public static String getStatusStr(int status) {
             
             String statusStr = RESULT_SUCCESS;
             if(status==0) {
                 statusStr = RESULT_SUCCESS;
             }else if(status==1) {
                 statusStr = RESULT_FAILED;
	     }else if(status==4) {
	         statusStr = RESULT_NOTEXECUTED;
	     }else if(status==5) {
                 statusStr = RESULT_NOT_SUPPORTED;
	     }else if(status==503) {
                 statusStr = FWUPGRADE_COMPLETED_SUCCESSFULLY;
	     }else if(status==509) {
	         statusStr = FWUPGRADE_FAILED;
	     }else if(status==505) {
	         statusStr = FWUPGRADE_FAILED;
	     }else if(status==507) {
		 statusStr = FWUPGRADE_FAILED;
	     }else if(status==508) {
		 statusStr = FWUPGRADE_STILL_IN_PROGRESS;
	     }
	     return statusStr;
      }
      
      /**
       * Unlike getStatusStr, this keeps 505 and 507 apart and returns an empty string for any
       * other code.
       */
      public static String getFirmwareUpgradeStatusStr(int status) {
              
	      String statusStr ="";
	      if(status==503) {
                 statusStr = FWUPGRADE_COMPLETED_SUCCESSFULLY;
	      }else if(status==509) {
	         statusStr = FWUPGRADE_FAILED;
	      }else if(status==505) {
	         statusStr = IMAGE_FILE_NOT_PRESENT;
	      }else if(status==507) {
		 statusStr = INVALID_IMAGE_FILE;
	      }else if(status==508) {
		 statusStr = FWUPGRADE_STILL_IN_PROGRESS;
	      }
	      return statusStr;
      }
      
      public int getTemplateConstants(String templateType) {
          int template = FilterMetaData.getInstance().getFilterID(templateType);
      	  return template;
      }
      
      /**
       * 503 is mapped before FilterMetaData is consulted, so the firmware type name does not
       * depend on the filter table.
       */
      public static String getTemplateType(int templateType) {
          if(templateType==503) {
		  return FIRMWARE_UPGRADE;
	  }
          return FilterMetaData.getInstance().getFilterName(templateType);
      }
      
      public static boolean isFirmwareSupported(Device device) {
              return MediationAPI.isFirmwareSupported(device);
      }
      
      /**
       * A template rejected by isBeanSupported returns false without looking at the vendor, and an
       * exception from MediationAPI counts as unsupported.
       */
      public static boolean isVendorSupported(String templateType,String vendor,String model) {
              
              if(!isBeanSupported(templateType)) return false;
              
              int deviceVendor = WLANUtil.getMediationVendorConstant(vendor,model);
              int deviceModel = WLANUtil.getMediationModelConstants(model);
              
              try {
                 boolean isSupported = MediationAPI.isModelSupported(deviceVendor,deviceModel);
                 if(isSupported) return true;
	      }catch(Exception e) {
                  return false;
	      }
              return false;
      }
      
      /**
       * A null template type throws. EXPRESS_SETUP and FIRMWARE_UPGRADE need an exact match; the
       * rest match as substrings, so "RadioSettings_80211a" counts as a radio template.
       */
      private static boolean isBeanSupported(String templateType) {
             
              if(templateType.equals(EXPRESS_SETUP)) return true;
              if(templateType.indexOf(RADIO_TEMPLATE)!=-1) return true;
              if(templateType.indexOf(SWITCH_RADIUS_SETUP)!=-1) return true;
              if(templateType.indexOf(SWITCH_VLAN_SETUP)!=-1) return true;
              if(templateType.indexOf(SSID_TEMPLATE)!=-1) return true;
              if(templateType.indexOf(ACL_TEMPLATE)!=-1) return true;
              if(templateType.indexOf(SERVICES_TEMPLATE)!=-1) return true;
              if(templateType.equals(FIRMWARE_UPGRADE)) return true;
	      return false;
      }

       /**
        * Used only for debug output.
        */
       private static void printList(AbstractBean [] bean) {
               System.out.println(" size is " + bean.length);
                for (int i=0;i<bean.length;i++) {
                       System.out.println("((( " + bean[i]);
              }
	}
  
}
