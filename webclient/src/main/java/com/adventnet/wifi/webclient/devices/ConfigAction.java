/*
 * Handles one Struts request whose reqType parameter picks a flow for device configuration
 * templates: import values from a device, show the form, apply submitted values to devices or
 * groups, or forward to a device search to pick targets. Before branching, the access point's
 * vendor and model are looked up from deviceName (or importDevice) and set on the request. The
 * import, get and set flows fill the DynaValidatorForm through ConfigClientUtil, run
 * DeviceSelectorAction on the same form and request, and forward to configPage, reporting through
 * the result, resultMessage and detailedResultMessage attributes. Exceptions not caught inside a
 * flow end at the onerror forward with a generic message.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.config.server.DeviceConfigManager;
import com.adventnet.wifi.discovery.server.GroupHandler;
import com.adventnet.wifi.utils.server.WLANQueryUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.validator.DynaValidatorForm;

/**
 *Request handler for device and group based configurations
 */

public class ConfigAction extends Action {
  /**
   * Helper that fills the form bean and reshapes template properties; built once in the
   * constructor and shared by every execute call on this instance.
   */
  private ConfigClientUtil util = null;

  public ConfigAction() {
    util = new ConfigClientUtil();    
  }

  /**
   * URL-encodes a value in UTF-8 for the credentials link's query string; String.valueOf turns a
   * null into the text "null" instead of throwing.
   */
  private static String encodeParam(String value) throws UnsupportedEncodingException {
    return URLEncoder.encode(String.valueOf(value), "UTF-8");
  }

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,HttpServletResponse response) throws Exception {
    ArrayList messages = new ArrayList();
    HttpSession session = request.getSession();
    DeviceConfigManager mgr = DeviceConfigManager.getInstance();
    String userName = (String)session.getAttribute("userName");
    // deviceName takes precedence; importDevice is the fallback when it is missing or empty, so
    // import requests also get vendor and model attributes.
    String apName=request.getParameter("deviceName");//deviceName/Import Device
    if(apName == null || apName.equals(""))
      {
          apName=request.getParameter("importDevice");         
      }  
            
    if(apName != null && !apName.equals("")){
         // Trimmed before the lookup so stray spaces from the form do not miss the device;
         // getProperty yields null for a missing vendor or model.
         apName= apName.trim();
               Properties props = WLANQueryUtil.getAPVendorAndModel(apName);
          String vendor = (String)props.getProperty("vendor");
          String model = (String) props.getProperty("model");             
          request.setAttribute("apVendor",vendor);
            request.setAttribute("apModel",model);
          }
    try {
      String reqType=request.getParameter("reqType");//get/set/import/getDevicesToApply
      String templateType=request.getParameter("templateType");
      String radioType=request.getParameter("radioType");
      
      // Import flow: reads the template's current values from the named device and shows them in
      // the form.
      if(reqType.equals("import")) {
        String detailedErrMsg = null;
        Properties details = null;
        String importDeviceName = request.getParameter("importDevice").trim();
        String mode=null;
        // A radio type narrows the template to one radio by appending the formatted mode, so a
        // template X with mode 80211b becomes X_80211b.
        if(radioType != null) {
        	mode=WLANUtil.formatOperationMode(radioType);//80211a/80211b
        	templateType=templateType+"_"+mode;
        }
        
        // The exception is caught rather than thrown so its message can be shown next to the
        // generic message instead of ending at onerror.
        try {
        	details = mgr.importTemplateFromDevice(importDeviceName,templateType);
        }catch(Exception ex) {
        	detailedErrMsg = ex.getMessage();
        }
        // A null or empty result counts as a failed import, reported as info; details is then
        // replaced by an empty Properties so the form can still be filled and the page rendered.
        if (details == null || details.size()==0){
          String displayName = ConfigUtil.getInstance().getDisplayName(importDeviceName);
          messages.add("Configurations could not be imported from "+displayName+".");
          request.setAttribute("resultMessage",messages);
          if (detailedErrMsg != null){
              // An error mentioning credentials gets a link to the Credentials page for this
              // device, with name and display name URL-encoded.
              if (detailedErrMsg.indexOf("credentials") >= 0){
                  detailedErrMsg += " <a href=\'/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&" +
                                    "deviceName="+encodeParam(importDeviceName)+"&displayName="+encodeParam(displayName)+"\'>(Modify Credentials)</a>";
              }
              request.setAttribute("detailedResultMessage",detailedErrMsg);
          }
          request.setAttribute("result","info");
          details = new Properties();
        }
        // Added after the fallback so the radio type reaches the form even when nothing was
        // imported.
        if(mode != null)
          details.put("radioType",mode);
        
            DynaValidatorForm configForm=(DynaValidatorForm)form;
        configForm=util.populateBean(configForm,details);
        // Fills the device selector data on the same request before forwarding, as every
        // configPage forward in this class does.
        DeviceSelectorAction.getInstance().execute(form, request, response);
        return (mapping.findForward("configPage"));
      }
      
      // Get flow: the form is filled only with the radio type, and templateType is passed on
      // unsuffixed as a request attribute.
      if(reqType.equals("get")) {//populate the bean for the template type
        Properties details=new Properties();
        String mode=null;
        if(radioType != null)
        	mode=WLANUtil.formatOperationMode(radioType);//80211a/80211b
        
        if(mode != null)
          details.put("radioType",mode);
        
        DynaValidatorForm configForm=(DynaValidatorForm)form;
        configForm=util.populateBean(configForm,details);
        request.setAttribute("templateType",templateType);
        DeviceSelectorAction.getInstance().execute(form, request, response);
        return (mapping.findForward("configPage"));      
      }
      
      // Set flow: turns the submitted form into template properties and applies them to one
      // device, several devices or the members of groups.
      if(reqType.equals("set")) {//set the template properties for the devices/group
        String mode=null;
        // A blank or single-space radio type counts as absent, so the template name keeps no mode
        // suffix.
        if(radioType != null && !radioType.equals("") && !radioType.equals(" ")) {
        	mode=WLANUtil.formatOperationMode(radioType);//80211a/80211b
        	templateType=templateType+"_"+mode;
        }
        
        // oldKeys and oldValues are paired by index into oldProp; oldProp stays null when no
        // oldKeys were submitted.
        String [] oldKeys = (String [])request.getParameterValues("oldKeys");
        String [] oldValues = (String [])request.getParameterValues("oldValues");
        Properties oldProp = null;
        if(oldKeys != null) {
          oldProp = new Properties();
          for(int i=0;i<oldKeys.length;i++)
            oldProp.put(oldKeys[i],oldValues[i]);          
        }
        DynaValidatorForm configForm=(DynaValidatorForm)form;
        DynaActionFormClass beanclass=(DynaActionFormClass)configForm.getDynaClass();
        //cloning the properties before manipulating them
        Properties clonedProps = new Properties();
        // The form's map is copied and the copy cloned, so manipulateSetTemplateProps works on a
        // separate Properties rather than the form's own map.
        clonedProps.putAll(configForm.getMap());
        Properties templateProps = (Properties)clonedProps.clone();
        // The form's DynaClass name, previous values and radio mode decide how the properties are
        // turned into the ordered map sent to devices.
        LinkedHashMap exportProps= util.manipulateSetTemplateProps(beanclass.getName(),templateProps,oldProp,mode);
        // deviceName and displayName are removed so they are not sent as template settings; device
        // holds comma-separated device or group names.
        String device = (String)exportProps.remove("deviceName");        
        String displayName = (String)exportProps.remove("displayName");
        // Without deviceSelectType the names are treated as devices.
        String deviceSelectType = (String)request.getParameter("deviceSelectType");
        if(deviceSelectType == null)
          deviceSelectType = "device";
        ArrayList devices = new ArrayList();
        if(deviceSelectType.equals("group")) {//group based configurations
          // Each comma-separated group is expanded to its members for the session user, adding
          // each row's name; a group with no data adds nothing.
          StringTokenizer groupTok = new StringTokenizer(device,",");
          while(groupTok.hasMoreTokens()){
            String groupName = (String)groupTok.nextToken();
            Vector data= GroupHandler.getstData(userName,groupName);
            if(data!=null){
              for (int list=0;list<data.size();list++)
              {
                Properties prop = (Properties)data.elementAt(list);
                devices.add(prop.get("name"));
              }
            }
          }
        }//device based configuration
        else {
          // Names are added as given, so "ap1,ap2" yields two entries and takes the bulk path
          // below.
          StringTokenizer deviceTok=new StringTokenizer(device,",");
          while(deviceTok.hasMoreTokens()) {
          	String deviceName = (String)deviceTok.nextToken();
            devices.add(deviceName);
		  }
        }
        try {
          // Exactly one target, and a template that is not SecuritySettings, is exported here with
          // per-key results; a group that expands to one device also comes here, and everything
          // else goes to the bulk path.
          if(devices.size() == 1 && templateType.indexOf("SecuritySettings") < 0)//perform single device config except sec profile
          {
            ArrayList failureList = new ArrayList();
            String detailedErrMsg = null;
            Properties result = null;
            try{
            	result = mgr.exportTemplateToDevice((String)devices.get(0),exportProps, templateType);
            }catch(Exception ex){
            	detailedErrMsg = ex.getMessage();
            }
            // A null or empty result means nothing was applied, so the page is returned at once
            // with a failure.
            if (result == null || result.size() == 0){
              messages.add("Configurations could not be applied.");
              request.setAttribute("result","failure");
              request.setAttribute("resultMessage",messages);
              if (detailedErrMsg != null){
                  if (detailedErrMsg.indexOf("credentials") >= 0){
                      detailedErrMsg += " <a href=\'/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&" +
                                          "deviceName="+encodeParam((String)devices.get(0))+"&displayName="+encodeParam(displayName)+"\'>(Modify Credentials)</a>";
                  }                             
                    request.setAttribute("detailedResultMessage",detailedErrMsg);
              }
              DeviceSelectorAction.getInstance().execute(form, request, response);
              return (mapping.findForward("configPage"));
            }
			// we have results
            boolean onesucc = false;
            // Each result value is checked case-insensitively for "success"; for example {ssid:
            // "Success", channel: "error"} sets onesucc and puts channel in failureList, giving a
            // partial result.
            Enumeration en = result.keys();
            while(en.hasMoreElements()) {
              String key = (String)en.nextElement();
              String resultMessage = (String)result.get(key);
              resultMessage = resultMessage.toLowerCase();
              if(resultMessage.indexOf("success") >= 0)
                onesucc = true;
              else
                failureList.add(key);
            }
            if (failureList.size() == 0) {
              messages.add("Configurations applied successfully.");
              request.setAttribute("result","success");
            }
            else
            {
              if (!onesucc){// complete failure
                messages.add("Configurations could not be applied.");
                request.setAttribute("result","failure");
              }
              else
              {
              	// For templates whose name contains Security, a partial result is still reported
              	// as fully applied.
              	if (templateType.indexOf("Security") < 0)
                    messages.add("Configurations applied partially.");
                else
                    messages.add("Configurations applied successfully.");
                
                request.setAttribute("result","success");
              }
            }
            request.setAttribute("resultMessage",messages);
            if (detailedErrMsg != null){
              if (detailedErrMsg.indexOf("credentials") >= 0){
                  detailedErrMsg += " <a href=\'/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&" +
                                      "deviceName="+encodeParam((String)devices.get(0))+"&displayName="+encodeParam(displayName)+"\'>(Modify Credentials)</a>";
              }                             
                request.setAttribute("detailedResultMessage",detailedErrMsg);
            }
            // Per-key results are shown and the input form hidden, except for ACL and
            // SecuritySettings templates.
            if (templateType != null && templateType.indexOf("ACL") < 0 && templateType.indexOf("SecuritySettings") < 0)
            {
            	request.setAttribute("detailedResult",result);
            	request.setAttribute("hideInputForm","true");
            }
          }
          else//perform bulk configuration
          {
            // Bulk path: all targets are handed to exportTemplateToDevices and the message points
            // to the configuration history audit page instead of per-key results.
            mgr.exportTemplateToDevices(devices, exportProps, templateType);
            if(deviceSelectType.equals("group")){
				messages.add("Applying configurations to selected groups." +
							"Check the <a href='/devices/ConfigHistory.do?operation=getConfigHistory&selectType=configuration&configSelectedLink=Configuration History'>audit</a> for detailed result.");
            } else {
				messages.add("Applying configurations to selected accesspoints." +
							"Check the <a href='/devices/ConfigHistory.do?operation=getConfigHistory&selectType=configuration&configSelectedLink=Configuration History'>audit</a> for detailed result.");
            }
            request.setAttribute("result","success");
            request.setAttribute("resultMessage",messages);
          }
          DeviceSelectorAction.getInstance().execute(form, request, response);
          return (mapping.findForward("configPage"));
        }catch(Exception ex){
          messages.add("Configurations could not be applied to selected device/group");
          request.setAttribute("result","failure");
          request.setAttribute("resultMessage",messages);
          DeviceSelectorAction.getInstance().execute(form, request, response);
          return (mapping.findForward("configPage"));
        }
      }
      
      // Builds search criteria for SNMP-managed access points and forwards to the topology search
      // so the user can choose target devices.
      if(reqType.equals("getDevicesToApply")) {
        //get the devices to apply the configuration for
	String selectorType = (String)request.getParameter("selectorType");//single/multiple  
        Properties criteria = new Properties();
        criteria.setProperty("Category","AccessPoint");
        criteria.setProperty("isSNMP","true");
        String operMode = (String)request.getParameter("operationMode");
        // Exactly "80211b" selects that mode; any other non-null value selects 80211a.
        if(operMode != null) {
          if(operMode.equals("80211b"))
            criteria.setProperty("Mode","80211b");
          else 
            criteria.setProperty("Mode","80211a");          
        }
        request.setAttribute("InitSearchCriteria",criteria);
        
		// "single" picks the single-selection view; any other value, or none, picks the
		// multiple-selection view.
		if (selectorType != null && selectorType.equals("single"))
				request.setAttribute("forwardTo","singleSelectorView");
		else			  
        	request.setAttribute("forwardTo","selectorView");
        
		return new ActionForward("/topoSearch.do?ComplexSearchView=WLANConfig"+"&method=conditionalStart&viewId=Network Database.WLANNodes&searchAction=topoSearch.do");        
      }
      
      //should not reach here unless unsupported reqType
      messages.add("Request not supported");
      // Reached when reqType matches none of the four flows.
      request.setAttribute("resultMessage",messages);
      request.setAttribute("result","failure");
      return (mapping.findForward("onerror"));

    }
    catch(Exception ex) {
      // Any exception not handled inside a flow, including from the vendor lookup's flows, ends on
      // onerror with a generic message.
      ex.printStackTrace();
      messages.add("Request could not be executed.");
      request.setAttribute("resultMessage",messages);
      request.setAttribute("result","failure");
      return (mapping.findForward("onerror"));
    }    
  }
}
