/*
 * Builds, loads and saves firmware-upgrade jobs for a device or group, choosing its path from the
 * "operation" request parameter. "create" (the default) prefills the form for one device or group,
 * "get" loads a stored job, and "save" collects the target devices and passes the job to
 * FirmwareUpgradeManager to add or edit. The load paths copy stored job properties into the
 * DynaValidatorForm by matching property names, after turning scheduleTime from epoch millis into
 * "yyyy-MM-dd HH:mm". Each path sets request attributes such as result, resultMessage and
 * operation for the forwarded page, and any exception not handled inside goes to the outer catch,
 * which forwards to "response" with a generic failure.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.nms.tftp.NmsTftpServer;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.config.server.FirmwareUpgradeManager;
import com.adventnet.wifi.discovery.server.GroupHandler;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.util.ResponseUtils;
import org.apache.struts.validator.DynaValidatorForm;

/**
* This action was formed for Firmware Upgrade.
* This class holds methods which are used for populating and saving the job details of the 
Firmware upgrade task 
 */
public class FirmwareJobDetailsAction extends Action {
    
    /**
     * The forward depends on operation and, for save, on responsePage; resultMessages holds the
     * text shown to the user and is published as resultMessage on every failure path and after
     * save, but not after a successful create or get.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	ArrayList resultMessages = new ArrayList();
    	
    	try{
    		FirmwareUpgradeManager mgr = FirmwareUpgradeManager.getInstance();
		// The session user name is only used by save, to expand group names into devices through
		// GroupHandler.
		String userName = (String) request.getSession().getAttribute("userName");
		String operation = request.getParameter("operation");

    		DynaValidatorForm jobForm = (DynaValidatorForm) form;
		
    		// get the operation
		if(operation == null) {
			// A missing operation parameter falls into the create path, so a plain link opens the
			// new-job form.
			operation = "create";
		}

    		// check whether this is called from device details page
		String tempName = request.getParameter("displayName");
		// Whenever displayName is posted, it is also exposed as the deviceName request attribute,
		// whatever the operation.
		if(tempName != null)
			request.setAttribute("deviceName",tempName);
			
		if (operation.equals("create")){
			// request from a device details page
			// create a new job for each device, with the name as Upgrade_<DeviceDisplayName>
			String selectType = request.getParameter("selectType");
			// deviceName carries the device or group key used with the managers, while displayName
			// is the readable name used in job names and messages.
			String assocName = request.getParameter("deviceName");
			String displayName = request.getParameter("displayName");

			jobForm.set("selectType",selectType);
			// Without a deviceName only the image list and the selector are prepared, and the page
			// stays in create mode.
			if(assocName != null) {
				// check if Firmware Upgrade is supported or not for this device
				boolean supported = ConfigUtil.checkIfAttrSupported(assocName,
												"firmwareUpgradeCommand",
												"FirmwareUpgrade");
				if(!supported) {
					request.setAttribute("result","failure");
					// ResponseUtils.filter escapes HTML characters in the display name before it
					// is placed in a message rendered on the page.
					resultMessages.add("Firmware Upgrade is not supported for this device model( "+ResponseUtils.filter(displayName)+" ).");
					request.setAttribute("resultMessage",resultMessages);
					request.setAttribute("operation","create");
					return mapping.findForward("response");
				}
				jobForm.set("deviceName",assocName);
				jobForm.set("displayName",displayName);
				// The job name comes from the display name, so "Lobby" gives "Upgrade_Lobby";
				// opening the same device again finds that job instead of starting a new one.
				String jobName  = "Upgrade_"+displayName;
	    			Hashtable jobDetails = mgr.getFirmwareJob(jobName);
				// A non-empty result means a job already exists, so its stored values fill the
				// form and the page switches to get mode.
				if(jobDetails != null && jobDetails.size() > 0) {
					// job details already present. show the job details
		    			Properties jobProps = (Properties) jobDetails.get("jobProperties");

                			// check whether the scheduler is currently running this job....
		    			String status  = (String)jobProps.get("jobStatus");
	            			if(status != null) {
        	            			request.setAttribute("jobStatus",status);
                			}
		    			// scheduleTime is removed and read as epoch millis; 0 stays removed so the
		    			// copy loop below leaves the form field untouched, any other value is put
		    			// back as formatted text in the server's default time zone, and a missing
		    			// or non-numeric value throws to the outer catch.
		    			long t = Long.parseLong((String)jobProps.remove("scheduleTime"));
                			if(t != 0) {
                        			SimpleDateFormat dformat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        			String ts = dformat.format(new Date(t));
                        			jobProps.put("scheduleTime",ts);
                			}

		    			// For each form property, the job property with the same name is removed
		    			// and copied in when present; stored values must be Strings, and form
		    			// fields with no stored value keep what they had.
		    			DynaActionFormClass beanclass = (DynaActionFormClass) jobForm.getDynaClass();
                            		DynaProperty[] beanProps = beanclass.getDynaProperties();
        	            		int dynaPropLength = beanProps.length;
                			for ( int i=0; i < dynaPropLength; i++ ) {
                        			DynaProperty dp = beanProps[i];
                        			String name = dp.getName();
                        			String value  = (String)jobProps.remove(name);
                        			if(value != null)
                                			jobForm.set(name,value);
                			}
					request.setAttribute("operation","get");
		    		}
		    		else {
					request.setAttribute("operation","create");
					// selectType only chooses the description wording; a value other than "device"
					// or "group" leaves name and description unset.
					if(selectType.equals("device")) {
						jobForm.set("name",jobName);
						jobForm.set("description","Job to upgrade "+displayName);
					}
					else if(selectType.equals("group")) {
						jobForm.set("name",jobName);
						jobForm.set("description","Job to upgrade group: "+displayName);
					}
				}
				if(selectType.equals("device")) { 
					// get the firmware version for this AP, just for information....
					Properties apProp  = WLANDiscoveryManager.getInstance().getAPSystemDetails(assocName);
					request.setAttribute("currentVersion",apProp.get("firmwareVersion"));
				}
    			}
    			else {
				request.setAttribute("operation","create");
    			}

			// A single device gets only the images returned for its key, while a group or a
			// missing selectType gets the full list.
			if(selectType.equals("device")){
    				// get all the firmware images
				ArrayList allImages = mgr.getAvailableImagesInfo(assocName);
				// Only each image's "name" entry is kept, in list order, as the options for the
				// form's images field.
				String images[] = new String[allImages.size()];
				for(int i = 0; i < allImages.size(); i++) {
					Properties imageProp = (Properties) allImages.get(i);
					images[i] = (String)imageProp.get("name");
				}
				jobForm.set("images",images);
			}
			else {
    				// get all the firmware images
				ArrayList allImages = mgr.getAvailableImagesInfo();
				String images[] = new String[allImages.size()];
				for(int i = 0; i < allImages.size(); i++) {
					Properties imageProp = (Properties) allImages.get(i);
					images[i] = (String)imageProp.get("name");
				}
				jobForm.set("images",images);
			}


			// The device selector runs on the same form and request before this path forwards.
			DeviceSelectorAction.getInstance().execute(form, request, response);
			return mapping.findForward("response");
		}
		else if(operation.equals("get")){
			// request from firmware upgrade link
    			String jobName = request.getParameter("jobName");
		
	    		// get the job details
	    		Hashtable jobDetails = mgr.getFirmwareJob(jobName);

	    		// get the job properties
	    		Properties jobProps = (Properties) jobDetails.get("jobProperties");

                	// check whether the scheduler is currently running this job....
	    		String status  = (String)jobProps.get("jobStatus");
	            	// Here the job is looked up by the jobName parameter with no emptiness check,
	            	// so an unknown job ends in the outer catch.
	            	if(status != null)
        	            	request.setAttribute("jobStatus",status);
                	
	    		// Same scheduleTime conversion as the create path: 0 stays removed, any other
	    		// value is reformatted.
	    		long t = Long.parseLong((String)jobProps.remove("scheduleTime"));
                	if(t != 0) {
                        	SimpleDateFormat dformat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        	String ts = dformat.format(new Date(t));
                        	jobProps.put("scheduleTime",ts);
                	}

        	    	// Same name-matching copy as the create path, consuming matched entries from
        	    	// jobProps.
        	    	DynaActionFormClass beanclass = (DynaActionFormClass) jobForm.getDynaClass();
                	DynaProperty[] beanProps = beanclass.getDynaProperties();
                	int dynaPropLength = beanProps.length;
                	for ( int i=0; i < dynaPropLength; i++ ) {
                        	DynaProperty dp = beanProps[i];
                        	String name = dp.getName();
                        	String value  = (String)jobProps.remove(name);
                        	if(value != null)
                                	jobForm.set(name,value);
                	}
    			
    			// setup the other associated primary keys with this job
    			ArrayList assoc = (ArrayList) jobDetails.get("devices");
    			// Associated device keys and their display names are joined in parallel, e.g.
    			// ["ap1","ap2"] gives "ap1,ap2" and "Lobby,Hall"; save later splits deviceName on
    			// those commas.
    			if(assoc != null) {
				String devices = "";
				String displayList = "";
				for(int i = 0; i < assoc.size(); i++) {
					String moName = (String)assoc.get(i);
					String displayName = ConfigUtil.getInstance().getDisplayName(moName);
                    if(i == 0) {
						devices = devices+moName;
						displayList = displayList+displayName;
                    } else {
						devices = devices+","+moName;
						displayList = displayList+","+displayName;
                    }
                }
				jobForm.set("deviceName",devices);
				jobForm.set("displayName",displayList);
			}
    			// get all the firmware images
			ArrayList allImages = mgr.getAvailableImagesInfo();
			String images[] = new String[allImages.size()];
			for(int i = 0; i < allImages.size(); i++) {
				Properties imageProp = (Properties) allImages.get(i);
				images[i] = (String)imageProp.get("name");
			}
			jobForm.set("images",images);

			DeviceSelectorAction.getInstance().execute(form, request, response);
    			// operation is set after the selector runs, so it is "get" when the page renders.
    			request.setAttribute("operation","get");
			return mapping.findForward("response");
    		}
		else if(operation.equals("save")){

			// request came from 1) launch device list page 2) configuration page
			String selectType = request.getParameter("selectType");
			// responsePage picks both the success message wording and the forward target at the
			// end.
			String responsePage = request.getParameter("responsePage");

			// request came from launch update task for either device or group
			String source = request.getParameter("source");

			// The literal text "null" and the empty string are treated like a missing source;
			// "create" adds a job, any other value edits one.
			if(source == null || source.equals("null") || source.equals(""))
				source = "create";

		    	Properties parameters = new Properties();
			// The form map is copied so deviceName and displayName can be taken out and are not
			// stored as job properties.
			parameters.putAll(jobForm.getMap());
			Properties jobProps = new Properties();

			ArrayList devices = new ArrayList();

			// is this request to update a device (or) group?
			// depending on that, state the message...
			String device = (String)parameters.remove("deviceName");
			String displayList = (String)parameters.remove("displayName");

			// the request having updated for group list
			// check if that group has devices, if so, take them for creating an upgrade job
			String deviceSelectType = request.getParameter("deviceSelectType");
			if(deviceSelectType == null)
				deviceSelectType = "device";

			// In group mode deviceName holds comma-separated group names, each expanded into the
			// "name" of every device in it; one empty group aborts the save before any job is
			// written.
			if(deviceSelectType.equals("group")) {

				StringTokenizer groupTok = new StringTokenizer(device, ",");
		
				String devicesTempList = "";
				String displayTempList = "";

				while(groupTok.hasMoreTokens()) {
				
					String groupName = groupTok.nextToken();
				    	Vector data = GroupHandler.getstData(userName,groupName);
		
				    	if(data == null || data.size() == 0) {
						request.setAttribute("result","failure");
						resultMessages.add("No devices are present in group: "+ResponseUtils.filter(groupName)+" .");
						request.setAttribute("resultMessage",resultMessages);
						request.setAttribute("operation",source);
						DeviceSelectorAction.getInstance().execute(form, request, response);
						if(responsePage.equals("configuration")) {
							return mapping.findForward("jobErrorResponse");
						}
						return mapping.findForward("groupResponse");
		
					}
				
					for(int list = 0; list < data.size(); list++) {
						Properties prop = (Properties) data.elementAt(list);
						devices.add(prop.get("name"));
					}
				}

				// this is updated only for the purpose of passing it to view only, 
				// which is needed only while updating for configuration...
	 			if(selectType.equals("configuration")) {
					// For the configuration page the form's deviceName and displayName are rebuilt
					// from the expanded devices, joined the same way as in get.
					for(int i =0; i< devices.size(); i++){
						String moName = (String)devices.get(i);
						String displayName = ConfigUtil.getInstance().getDisplayName(moName);
						if(i == 0) {
							devicesTempList = devicesTempList+moName;
							displayTempList = displayTempList+displayName;
						}
						else {
							devicesTempList = devicesTempList+","+moName;
							displayTempList = displayTempList+","+displayName;
						}
					}
					jobForm.set("deviceName",devicesTempList);
					jobForm.set("displayName",displayTempList);
				}
			}
			else {
				// StringTokenizer skips empty tokens, so "ap1,,ap2" yields two devices, and an
				// empty string yields none.
				StringTokenizer deviceTok = new StringTokenizer(device, ",");
				while(deviceTok.hasMoreTokens()) {
					String deviceName = deviceTok.nextToken();
					devices.add(deviceName);
				}
			}

			// The job keeps every remaining form entry, such as name, images and the schedule
			// fields.
			jobProps.putAll(parameters);

			Enumeration ifaces=NetworkInterface.getNetworkInterfaces();
			String localHostAddr = "127.0.0.1";
			while(ifaces.hasMoreElements()) {
				NetworkInterface ni=(NetworkInterface)ifaces.nextElement();
        			Enumeration addrs=ni.getInetAddresses();
               	 		while(addrs.hasMoreElements()) {
					InetAddress ia=(InetAddress)addrs.nextElement();
                                	String addr=ia.getHostAddress();
					addr=addr.trim();
					if(ia instanceof Inet4Address && !ia.isLoopbackAddress()) {
						localHostAddr=addr;
					}
	                         }
	              	 }

			jobProps.put("serverAddress",localHostAddr);
			jobProps.put("serverPort",String.valueOf(NmsTftpServer.tftpApi.getPort()));
			// A ConcurrentModificationException from the manager is reported as an upgrade already
			// in progress; any other exception reports its own message, which may be null.
			try {
				if(source.equals("create")) {
					mgr.addFirmwareJob(jobProps,devices);
					request.setAttribute("result","success");
				}
				else {
					mgr.editFirmwareJob(jobProps,devices);
					request.setAttribute("result","success");
				}
				// scheduleTime is still the form's text here, so the message shows it exactly as
				// entered.
				String scheduleType = (String)jobProps.get("scheduleType");
				String schedule = (String)jobProps.get("scheduleTime");

				// Only "configuration", "device" and "group" produce a success message; other
				// responsePage values add none.
				if(responsePage.equals("configuration")) {
					if(scheduleType.equals("Run Now")){
						resultMessages.add("Started upgrade for the selected device(s).");
					} else{
						resultMessages.add(
								"Upgrade for the selected device(s) scheduled at: " +ResponseUtils.filter(schedule)+" .");
					}
				}
				else if(responsePage.equals("device")) {
					if(scheduleType.equals("Run Now")){
						resultMessages.add("Started upgrade for the device: "+ResponseUtils.filter(displayList)+" .");
					} 
					else{
						resultMessages.add("Upgrade for device: " + ResponseUtils.filter(displayList) +
								" scheduled at "+ResponseUtils.filter(schedule)+" .");
					}
				}
				else if(responsePage.equals("group")) {
					if(scheduleType.equals("Run Now")){
						resultMessages.add("Started upgrade for the group: " + ResponseUtils.filter(displayList) + " .");
					} 
					else{
						resultMessages.add("Upgrade for group: " +ResponseUtils.filter(displayList)+
								" scheduled at "+ResponseUtils.filter(schedule)+" .");
					}
				}
			}
			catch(java.util.ConcurrentModificationException taskEx) {
				taskEx.printStackTrace();
				request.setAttribute("result","failure");
				if(responsePage.equals("device")) {
					resultMessages.add("Upgrade for device: "+ResponseUtils.filter(displayList)+" already in progress.");
				}
				else if(responsePage.equals("group")) {
					resultMessages.add("Upgrade for group: "+ResponseUtils.filter(displayList)+" already in progress.");
				}
				else
					resultMessages.add("Firmware upgrade already in progress.");
			}
			catch(Exception ex) {
				ex.printStackTrace();
				request.setAttribute("result","failure");
				resultMessages.add(ex.getMessage());
			}
			request.setAttribute("resultMessage",resultMessages);

            		// The status lookup needs the time in millis: "Run Later" parses the form text
            		// with the same pattern, and any other type passes 0; this runs after both
            		// success and failure, and a parse error goes to the outer catch.
            		long time = 0;
            		String scheduleType = (String)jobProps.get("scheduleType");
            		if(scheduleType.equals("Run Later")) {
                		SimpleDateFormat dformat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                		time = (dformat.parse((String)jobProps.get("scheduleTime"))).getTime();
            		}
            		String status = mgr.getJobStatus((String)jobProps.get("name"),
								(String)jobProps.get("scheduleType"),time);
            		if(status != null) {
               			request.setAttribute("jobStatus",status);
            		}
           		request.setAttribute("operation",source);
			DeviceSelectorAction.getInstance().execute(form, request, response);
			// result is always set by this point, by the add or edit branch or by one of the
			// catches; the configuration page gets jobErrorResponse on failure and reloadview
			// otherwise.
			if(responsePage.equals("configuration")) {
				if(((String) request.getAttribute("result")).equals("failure"))
					return mapping.findForward("jobErrorResponse");
				return mapping.findForward("reloadview");
			}
			if(responsePage.equals("device")) {
				return mapping.findForward("deviceResponse");
			}
			if(responsePage.equals("group")) {
				return mapping.findForward("groupResponse");
			}
			return mapping.findForward("response");
		}
		else {
			// request not handled
			resultMessages.add("Request type not supported.");
			// Any operation other than create, get or save is reported as unsupported.
			request.setAttribute("resultMessage",resultMessages);
			request.setAttribute("result","failure");
			return mapping.findForward("response");
		}
    	}
    	catch (Exception e) {
       		// The outer handler forces create mode so the page renders its new-job form with the
       		// error.
       		e.printStackTrace();
		request.setAttribute("result","failure");
		resultMessages.add("Error: Could not fetch firmware details.");
		request.setAttribute("resultMessage",resultMessages);
		request.setAttribute("operation","create");
		return mapping.findForward("response");
	}
    }
}
