/*
 * Serves configuration history (operation getConfigHistory, the default) or firmware history
 * (getFirmwareHistory) as a list in the historyInfo request attribute, loaded from ConfigHistory
 * with type code 2 for configuration and 1 for firmware. With no deviceName, or when selectType is
 * group, all history of that type is loaded; otherwise one device's. When generate_pdf is present
 * each entry's timeValue Date is replaced by a formatted string and GeneratePdf writes the
 * response; otherwise viewHistory is forwarded. Other operation values go to onerror.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.model.ConfigHistory;
import com.adventnet.wifi.webclient.common.GeneratePdf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigHistoryAction extends Action{
  public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
  {
    ConfigHistory wrapper=ConfigHistory.getInstance();
    ArrayList historyInfo = new ArrayList();
    String operation = request.getParameter("operation");
    if (operation == null)
    {
        operation = "getConfigHistory";
    }

    
    
    if(operation.equals("getConfigHistory")) {//for configuration
		//get config history info
    		String deviceName = (String)request.getParameter("deviceName");
 		if(deviceName == null)
		{
			historyInfo = wrapper.getAllConfigHistory(2);
		}
		else
		{
			String selectType = (String)request.getParameter("selectType");//group/device
			// A group selection shows all devices' history; it is not filtered by group
			// membership.
			if ("group".equals(selectType)){
				historyInfo = wrapper.getAllConfigHistory(2);
			}else{
				historyInfo = wrapper.getConfigHistory(deviceName,2);
			}
		}
		
		request.setAttribute("historyInfo",historyInfo);
                
                //PDF related 
                if (request.getParameter("generate_pdf") != null) {
                    for (int i=0;i<historyInfo.size();i++){
                           
                        Properties historyProp = (Properties) historyInfo.get(i);   
                        // KK is the 0-11 hour with an AM/PM marker, so 13:05:07 is written as
                        // 01:05:07 PM.
                        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss a");
                        
                        
                            
                        // Entries are changed in place, so the list already set as historyInfo
                        // holds strings from here on; each timeValue must still be a Date for the
                        // cast.
                        historyProp.put("timeValue",dformat.format((Date)historyProp.get("timeValue")));
                    }
                    
                    GeneratePdf obj = new GeneratePdf();
                    // The confighistory name tells GeneratePdf which report to build.
                    return obj.getpdf(request,response,mapping,"confighistory");    
                } else
                    return mapping.findForward("viewHistory");
                //pdfend
                
               
	}
	  
        if(operation.equals("getFirmwareHistory")) {	//for firmware
            //get firmware history info    		
    		String deviceName = (String)request.getParameter("deviceName");
 		if(deviceName == null)
		{
			historyInfo = wrapper.getAllConfigHistory(1);
		}
		else
		{
			String selectType = (String)request.getParameter("selectType");//group/device
			if ("group".equals(selectType)){
				historyInfo = wrapper.getAllConfigHistory(1);
			}else{
				historyInfo = wrapper.getConfigHistory(deviceName,1);
			}
		}
		
		request.setAttribute("historyInfo",historyInfo);
                
                //PDF related                
                if (request.getParameter("generate_pdf") != null) {
                    for (int i=0;i<historyInfo.size();i++){
                           
                        Properties historyProp = (Properties) historyInfo.get(i);   
                        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss a");
                        
                            
                        historyProp.put("timeValue",dformat.format((Date)historyProp.get("timeValue")));
                    }
                    
                    GeneratePdf obj = new GeneratePdf();
                    // Same flow as above with the firmwarehistory report name.
                    return obj.getpdf(request,response,mapping,"firmwarehistory");    
                } else
                    return mapping.findForward("viewHistory");
                //pdfend
                
 	}
	
	// Reached for an operation other than the two handled ones.
	return (mapping.findForward("onerror"));
  }
}
