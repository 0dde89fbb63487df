/*
 * Struts action that starts a rediscovery chosen by the MOType request parameter and then forwards
 * to reloadview. For Sensors it stops with a failure message when the RF analytical engine flag is
 * false; otherwise it starts sensor rediscovery on a separate thread and returns at once. For
 * Networks it rediscovers the named network as the session user and puts the outcome in request
 * attributes.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.nms.webclient.admin.actions.TopoOperations;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ForceDiscoverAction extends Action{

	public ForceDiscoverAction(){
		super();
	}
	
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {

		String moType = request.getParameter( "MOType" );

		// A missing MOType or any other value does nothing and only reloads the view.
		if( moType != null && moType.equals("Sensors") ) {
		    if(!RFRunProcessInterface.IS_AE_STARTED){
			request.setAttribute("failure"," RF Analytical Engine not started." );
			return( mapping.findForward("reloadview") );
		    }

			// The rediscovery runs on its own named thread, so the request does not wait for it;
			// the page only reports that the request was accepted.
			Thread forceDiscoverSensor = new Thread ( "ForceSensorDiscovery" )
			{
				public void run() {
					RFRunProcessInterface.forceRediscoveryOfSensors();
				}
			};
			forceDiscoverSensor.start();
			request.setAttribute("processed", " Request to scan Sensor is being processed." );
		}
		else if( moType != null && moType.equals("Networks") ) {
			String netip = request.getParameter( "networkName" );
			String userName = (String)request.getSession().getAttribute("userName");
			Hashtable result = TopoOperations.rediscoverNetwork(userName, netip );
			if ( result != null ) {
				// The props entry is removed before the table is stored, so netProps holds it and
				// result holds the remaining entries; a null result sets neither attribute.
				request.setAttribute("netProps", (Properties)result.remove("props"));
				request.setAttribute("result", result);
			}
		}
		return( mapping.findForward("reloadview") );
	}
}
