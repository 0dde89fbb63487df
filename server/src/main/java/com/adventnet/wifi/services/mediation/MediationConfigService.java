/*
 * Bridges the server's device model and the mediation layer: it reads a device's current settings
 * into form properties, pushes form properties back as configuration beans, and starts firmware
 * upgrades. For a given template type, FilterMetaData supplies an AbstractTemplateFilter that
 * converts between Properties or List input and AbstractBean arrays, while MediationAPI talks to
 * the device. After a configuration run completes, its ConfigResult list is handed to
 * MOConfigUpdater along with a reboot flag. Bulk configuration runs on its own thread and reports
 * each result to a listener, and static helpers turn status codes into display strings and check
 * whether a template and device model are supported.
 */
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

public class MediationConfigService {
	
	/**
	 * Template names checked by isBeanSupported; all of these four are matched as substrings of
	 * the given template type, not as exact names.
	 */
	public static final String RADIO_TEMPLATE = "RadioSettings";
	public static final String SSID_TEMPLATE = "SecuritySettings";
	public static final String ACL_TEMPLATE = "ACLSettings";
	public static final String SERVICES_TEMPLATE = "ServicesSettings";
	// For Firmware upgrade
	public static final String FIRMWARE_UPGRADE = "FirmwareUpgrade";

	/**
	 * Display strings returned by getStatusStr; the firmware strings below reuse the same text, so
	 * "Success" and "Failed" alone do not tell a configuration result from a firmware one.
	 */
	public static final String RESULT_SUCCESS = "Success";
	public static final String RESULT_FAILED = "Failed";
	public static final String RESULT_NOTEXECUTED = "Not Executed";
	public static final String RESULT_NOT_SUPPORTED = "Not Supported";

	public static final String FWUPGRADE_COMPLETED_SUCCESSFULLY = "Success";
	public static final String FWUPGRADE_FAILED = "Failed";
	public static final String IMAGE_FILE_NOT_PRESENT = "Firmware image is not present";
	public static final String INVALID_IMAGE_FILE ="Firmware image is not valid";
	public static final String FWUPGRADE_STILL_IN_PROGRESS ="In Progress";

	public static final String EXPRESS_SETUP = "ExpressSetup";
	public static final String SWITCH_RADIUS_SETUP = "SwitchRadiusSetup";
	public static final String SWITCH_VLAN_SETUP  = "SwitchVLANSetup";

	/**
	 * Delegates with a null radio mode, which the filter then receives as is.
	 */
	public Properties fetchDeviceDetails(Device device, String templateType) throws Exception{

		return fetchDeviceDetails(device, templateType, null);		
	}
	
	public Properties fetchDeviceDetails(Device device, String templateType, String radioMode) throws Exception{

		// A null template type yields null rather than an exception, so callers must check the
		// result.
		if(templateType == null){
			return null;
		}

		try{

			FilterMetaData filterMData = FilterMetaData.getInstance();
			AbstractTemplateFilter tempFilter = filterMData.getTemplateFilter(templateType);
			// The device is read using the filter's own template type, and the same filter then
			// maps the returned beans, together with the radio mode, into form properties.
			AbstractBean[] ab = MediationAPI.getAccessPointDetails(device, tempFilter.getTemplateType());
			Properties props = tempFilter.getFormProperties(device, radioMode, ab);

			if(WLANUtil.isDebugEnabled()){
				System.out.println(" MediationConfigService.fetchDeviceDetails device -->"+device);
				System.out.println(" MediationConfigService.fetchDeviceDetails bean -->");
				printList(ab);
				System.out.println(" MediationConfigService.fetchDeviceDetails props -->"+props);
			}
			return props;
		}
		catch (MediationException me){
			// Only MediationException is logged here before being rethrown unchanged; other
			// exceptions pass through without logging.
			me.printStackTrace();
			me.getMessage();
			throw me;
		}
	}

	public void configureDevices(final Device[] device, final String templateType, final Properties properties)
	{
		// Uses a fresh ConfigListenerImpl to receive the per-result events.
		final ConfigListenerImpl listener = new ConfigListenerImpl();
		this.configureDevices(device, templateType, properties, listener);		
	}
	
	public void configureDevices(final Device[] device, final String templateType,
			final Properties properties, final MediationConfigListener listener)
	{
		// A null array returns at once with no thread and no listener call; an empty array still
		// starts a thread that does nothing.
		if(device == null)
		{
			return;
		}
		// The work runs on a new thread named with the device count, e.g. ConfigureDevices_3 for
		// three devices, so this method returns before any device is configured.
		Runnable run = new Runnable()
		{
			public void run()
			{
				int len = device.length;
				// The template id is looked up once and stamped on every event, success or
				// failure.
				int template = getTemplateConstants(templateType);
				for(int i = 0; i<len; i++)
				{
					try
					{
						// Each device gets its own clone of the properties, so whatever
						// configureDevice or the filter does to the map for one device does not
						// reach the next; a null result list here makes size throw, which the
						// catch reports as a failure event.
						List confResultList = configureDevice(device[i], templateType, (Properties)properties.clone());
						int size = confResultList.size();
						for (int j = 0; j < size; j++) 
						{
							ConfigResult confResult = (ConfigResult)confResultList.get(j); 
							ConfigResultEvent evt = new ConfigResultEvent(device[i], confResult);
							evt.setTemplateType(template);
							listener.notifyConfigResult(evt);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// A failure on one device becomes a single event with status 1 and the
						// exception message, and the loop moves on to the next device.
						ConfigResultEvent evt = new ConfigResultEvent(device[i], 1, e.getMessage());
						evt.setTemplateType(template);
						try
						{
							listener.notifyConfigResult(evt);
						}
						catch(Exception ee)
						{
							// A listener that throws while being told of a failure is only logged,
							// so it cannot stop the remaining devices.
							System.err.println("MediationConfigService : Notifying exception while configuring bulk of device");
						}
					}
				}
			}
		};
		Thread th = new Thread(run, "ConfigureDevices_"+device.length);
		th.start();
		
	}

	/***
	*Configures the device with the beans built from the given properties
	*and returns the list of ConfigResult objects.
	*The optional "reboot" property is passed on to the update done after configuration.
	*/ 
	public List configureDevice(Device device, String templateType, Properties props) throws Exception{

		String reboot = null;

		reboot = (String)props.get("reboot");

		if(WLANUtil.isDebugEnabled()){
			System.out.println(" MediationConfigService.configureDevice device -->"+device);
			System.out.println(" MediationConfigService.configureDevice props -->"+props);
		}

		if(templateType == null){
			return null;
		}

		List resultList = new ArrayList(2);
		FilterMetaData filterMData = FilterMetaData.getInstance();
		AbstractTemplateFilter tempFilter = filterMData.getTemplateFilter(templateType);
		// The filter turns the form properties into one or more beans; each is sent separately and
		// its ConfigResult collected in the same order.
		AbstractBean[] bean = tempFilter.getMediationBean(props);

		int len = bean.length;

		for(int j=0; j<len;j++){
				// An exception from any bean leaves the loop and skips the MOConfigUpdater call,
				// so results already gathered for earlier beans are not passed on.
				ConfigResult result = MediationAPI.configureAccessPoint(device, bean[j]);
				if(WLANUtil.isDebugEnabled()){
					System.out.println(" print result for "+templateType+" >>"+result);
				}
				resultList.add(result);
		}
		// Without a reboot property the updater receives "false"; otherwise the property text is
		// passed on unchanged.
		if(reboot != null){
			rebootAfterConfiguration(device, resultList, reboot);
		}
		else{
			rebootAfterConfiguration(device, resultList, "false");
		}
		return resultList;
	}
	/**
	 * Same flow as the Properties variant, but the filter builds beans from a List and the reboot
	 * flag is always "false".
	 */
	public List configureDevice(Device device, String templateType, List list) throws Exception{

		if(WLANUtil.isDebugEnabled()){
			System.out.println(" MediationConfigService.configureDevice device -->"+device);
			System.out.println(" MediationConfigService.configureDevice props -->"+list);
		}

		if(templateType == null){
			return null;
		}
		List resultList = new ArrayList(2);
		FilterMetaData filterMData = FilterMetaData.getInstance();
		AbstractTemplateFilter tempFilter = filterMData.getTemplateFilter(templateType);
		AbstractBean[] bean = tempFilter.getMediationBean(list);

		int len = bean.length;

		for(int j=0; j<len;j++){
			ConfigResult result = MediationAPI.configureAccessPoint(device, bean[j]);
			if(WLANUtil.isDebugEnabled()){
				System.out.println(" print result for "+templateType+" >>"+result);
			}
			resultList.add(result);
		}
		rebootAfterConfiguration(device, resultList, "false");
		return resultList;
	}

	/**
	 * Passes the results and reboot flag to MOConfigUpdater, keyed by the managed object's name
	 * when the device is an ExtendedDevice and by the device name otherwise.
	 */
	private void rebootAfterConfiguration(Device device, List resultList, String reboot)
	{
		MOConfigUpdater moconfigupdater = MOConfigUpdater.getInstance();
		if(device instanceof ExtendedDevice)
		{
			ExtendedDevice eDevice = (ExtendedDevice) device;
			ManagedObject mObj = eDevice.getMO();

			String moName= mObj.getName();
			moconfigupdater.updateMediationConfig(moName, resultList, reboot);
		}
		else
		{	
			System.err.println("Configured Device is not an instance of managedobject. The Device may not be Rebooted after Configuration");
			moconfigupdater.updateMediationConfig(device.getDeviceName(), resultList, reboot);
		}
	}

	
	public List upgradeFirmware(List deviceList, Properties props) throws Exception
	{
		// Uses a fresh ConfigListenerImpl as the firmware status listener.
		ConfigListenerImpl listener = new ConfigListenerImpl();
		return upgradeFirmware(deviceList, props, listener);
	}
	
	public List upgradeFirmware(List deviceList, Properties props, FirmwareUpgradeStatusListener listener) throws Exception
	{
		System.err.println(new StringBuffer().append("test : upgradeFirmware deviceList == ").append(deviceList).toString());
		System.err.println(new StringBuffer().append("test : upgradeFirmware props == ").append(props).toString());

		List result = new ArrayList(2);

		// taskName is removed from the caller's Properties, so it is gone from props after this
		// call; it is then attached to each device's data row and to its in-progress history
		// entry.
		String taskName = (String)props.remove("taskName");

		int size = deviceList.size();
		String deviceName = null;
		for(int k = 0; k<size; k++){

			try{
				// deviceList holds device names; each is resolved to an AccessPoint and built into
				// a mediation Device for its vendor and model.
				deviceName = (String)deviceList.get(k);
				AccessPoint apObj = DeviceConfigManager.getInstance().getAccessPoint(deviceName);
				String vendor =apObj.getVendor();
				String model =apObj.getModel();

				Device device = MediationDeviceUtil.constructDeviceObject(apObj, vendor, model);
				
				if(taskName != null)
				{
					// The task name is stored on the device's data row under WFM_taskName, which
					// relies on getAllData returning a mediation relational Row.
					Row r = (Row)device.getAllData();
					r.set("WFM_taskName", taskName);
				}

				FirmwareBean fwBean = new FirmwareBean();

				// TFTP settings are read from props on each pass, so every device gets the same
				// server and image paths.
				String tftpServerName = props.getProperty("serverAddress");
				props.getProperty("serverPort");
				String configImageFilePath = props.getProperty("configImageFilePath");
				String bootImageFilePath = props.getProperty("bootImageFilePath");

				//SetUp FirmwareBean
				TftpCredentials tftpDetails = new TftpCredentials();
				tftpDetails.setServerName(tftpServerName);
				fwBean.setTftpCredentails(tftpDetails);
				fwBean.setImageFilePath(configImageFilePath);
				fwBean.setBootFilePath(bootImageFilePath);
				
				// The listener is registered on the bean before the upgrade call, so status
				// updates for this device go to it.
				fwBean.registerForFirmwareUpgradeStatus(listener, 10,20);

				// The returned list holds only error messages, so an empty list means every call
				// returned without throwing, not that the upgrades have finished.
				MediationAPI.upgradeFirmware(device, fwBean);
				try {
					ConfigHistory configHistory = ConfigHistory.getInstance();
					// A history logging failure is caught on its own, so it does not mark the
					// device as failed.
					configHistory.addInProgressConfigEvent(apObj.getName(), taskName);
				} catch (Exception ee) {
					System.err.println(" Error: could not log in-progress history details");
					ee.printStackTrace();
				}

			}catch(Exception e){
				e.printStackTrace();
				String msg = e.getMessage();
				// For device ap1 failing with message timeout the entry reads "Error: Firmware
				// upgrade failed for device :ap1 \n Reason: timeout".
				String info = new StringBuffer().append("Error: Firmware upgrade failed for device :").append(deviceName).append(" \n Reason: ").append(msg).toString();
				result.add(info);				
			}
		}
		return result;
	}

	/****************************************************************************************/
	/********************* Support methods    **********************************************/
	/****************************************************************************************/
	/***
	*get the Results in List of properties format
	*Argument: List of ConfigResult objects
	*/
	public static List getResultAsProperties(List list){
		// null gives an empty list; otherwise one Properties per ConfigResult, in the same order.
		if(list == null){
			return new ArrayList(1);
		}
		List result = new ArrayList(2);
		
		int size = list.size();
		for(int j =0; j<size;j++){
			ConfigResult res = (ConfigResult)list.get(j);
			Properties resProps = getResultAsProperties(res);
			result.add(resProps);
		}
		return result;
	}
	/***
	*Extracts the results as properties, with the command result id as property name
	*and its status string as property value
	*/
	public static Properties getResultAsProperties(ConfigResult result){
		Properties resultProps = new Properties();

		// Each attribute maps to either one CmdResult or a List of them; both are flattened into
		// one Properties keyed by command id, so a later duplicate id overwrites an earlier one.
		LinkedHashMap attrResult = result.getAttributeResult();
		Iterator iterator = attrResult.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String)iterator.next();
			Object obj = attrResult.get(key);
			if(obj == null){
				continue;
			}
			if(obj instanceof CmdResult){ // Then one column so no need to give list of entries
				CmdResult cmd_result = (CmdResult) obj;
				String id = cmd_result.getId();
				// Results without an id are skipped because Properties cannot hold a null key.
				if(id == null){
					continue;
				}
				resultProps.put(id, getStatusStr(cmd_result));
			}// end of if single CmdResult
			else if(obj instanceof List){
				List arrList = (List)obj;
				int size = arrList.size();
				for(int i=0; i<size; i++){
					// List entries are cast to CmdResult, so any other element type throws
					// ClassCastException.
					CmdResult cmd_result = (CmdResult)arrList.get(i);
					String id = cmd_result.getId();
					if(id != null){
						resultProps.put(id, getStatusStr(cmd_result));
					}
				}
			}
		}
		return resultProps;
	}
	public static String getStatusStr(CmdResult cmd_result){
		int status = cmd_result.getStatus();
		return getStatusStr(status);
	}

	public static String getStatusStr(int status){
		// Any status not listed, e.g. 2, stays "Success"; 505, 507 and 509 all give "Failed" here,
		// unlike getFirmwareUpgradeStatusStr.
		String statusStr = RESULT_SUCCESS;
		if(status == 0){
			statusStr = RESULT_SUCCESS;
		}
		else if(status == 1){
			statusStr = RESULT_FAILED;
		}
		else if(status == 4){
			statusStr = RESULT_NOTEXECUTED;
		}
		else if(status == 5){
			statusStr = RESULT_NOT_SUPPORTED;
		}
		else if(status == 503){
			statusStr = FWUPGRADE_COMPLETED_SUCCESSFULLY;
		}
		else if(status == 509){
			statusStr = FWUPGRADE_FAILED;
		}
		else if(status == 505){
			statusStr = FWUPGRADE_FAILED;
		}
		else if(status == 507){
			statusStr = FWUPGRADE_FAILED;
		}
		else if(status == 508){
			statusStr = FWUPGRADE_STILL_IN_PROGRESS;
		}
		return statusStr;

	}
	
	public static String getFirmwareUpgradeStatusStr(int status){
		// Here unknown statuses, including 0 and 1, give the empty string, and 505 and 507 get
		// their own image messages instead of "Failed".
		String statusStr = "";
		if(status == 503){
			statusStr = FWUPGRADE_COMPLETED_SUCCESSFULLY;
		}
		else if(status == 509){
			statusStr = FWUPGRADE_FAILED;
		}
		else if(status == 505){
			statusStr = IMAGE_FILE_NOT_PRESENT;
		}
		else if(status == 507){
			statusStr = INVALID_IMAGE_FILE;
		}
		else if(status == 508){
			statusStr = FWUPGRADE_STILL_IN_PROGRESS;
		}
		return statusStr;
	}

	public int getTemplateConstants(String templateType)
	{
		// Maps a template name to the id that FilterMetaData assigns it; getTemplateType does the
		// reverse lookup.
		return (FilterMetaData.getInstance()).getFilterID(templateType);
	}
	public static String getTemplateType(int templateType){
		// 503 is answered before the filter lookup, so it always names FirmwareUpgrade; other ids
		// come from FilterMetaData.
		if(templateType == 503){
			return FIRMWARE_UPGRADE;
		}
		 return (FilterMetaData.getInstance()).getFilterName(templateType);
	}
	public static boolean isFirmwareSupported(Device device){
		return MediationAPI.isFirmwareSupported(device);
	}
	
	public static boolean isVendorSupported(String templateType, String vendor, String model)
	{
		// The template is checked first, then vendor and model are converted to mediation
		// constants and MediationAPI is asked; an exception from that check counts as unsupported.
		if(!isBeanSupported(templateType))
		{	
			return false;
		}
		int deviceVendor=WLANUtil.getMediationVendorConstant(vendor, model);
		int deviceModel=WLANUtil.getMediationModelConstants(model);
		try{
			if(MediationAPI.isModelSupported(deviceVendor,deviceModel))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private static boolean isBeanSupported(String templateType)
	{	
		// ExpressSetup and FirmwareUpgrade must match exactly, while the other names only need to
		// appear inside templateType, so "RadioSettings_11a" passes.
		if(templateType.equals(EXPRESS_SETUP))
		{
			return true;
		}
		if(templateType.indexOf(RADIO_TEMPLATE)!=-1)
		{
			return true;
		}	
		if(templateType.indexOf(SWITCH_RADIUS_SETUP)!=-1)
		{
			return true;
		}		
		if(templateType.indexOf(SWITCH_VLAN_SETUP)!=-1)
		{
			return true;
		}		
		if(templateType.indexOf(SSID_TEMPLATE)!=-1)
		{
			return true;
		}
		if(templateType.indexOf(ACL_TEMPLATE)!=-1)
		{
			return true;
		}
		if(templateType.indexOf(SERVICES_TEMPLATE)!=-1)
		{
			return true;
		}
		if(templateType.equals(FIRMWARE_UPGRADE)){
			return true;
		}
		return false;
	}
	private static void printList(AbstractBean[] bean){
		// Debug output only, called from fetchDeviceDetails when WLANUtil debugging is on.
		System.out.println(" size is "+bean.length);
		for(int i=0; i<bean.length;i++){
			System.out.println("((( "+bean[i]);
		}
	}
}
