/*
 * Asks the device configuration manager to reboot the device named by the name request parameter,
 * then reloads the view with a result flag and a message. Success means only that rebootDevice
 * returned without throwing. An exception is printed, and its message is shown after a fixed
 * failure text with an HTML break.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.wifi.config.server.DeviceConfigManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RebootAction extends Action{

	public RebootAction(){
		super();
	}
	
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {
			String deviceName = request.getParameter("name");
                     
                        // getInstance is called outside the try, so only exceptions from
                        // rebootDevice become a failure message; others propagate out of execute.
                        DeviceConfigManager configMgr = DeviceConfigManager.getInstance();
			try {                            
                            // The name parameter is passed without a null check.
                            configMgr.rebootDevice(deviceName);
                            request.setAttribute("device_operation_result","success");
                            request.setAttribute("messages","Device Reboot in progress");                                                    
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();                                                        
                            request.setAttribute("device_operation_result", "failure" );
                            request.setAttribute("messages", new StringBuffer().append("Could not initiate device reboot. <BR>").append(ex.getMessage()).toString());
                        }

        return mapping.findForward("reloadview");
    }
}
