/*
 * Marks a comma-separated list of wireless devices with a new type and reports the result for each
 * device to the reloadview page. Only users authorized for Modify Object get past the first check.
 * Mobile units are matched to a single MAC address each and updated through updateMUType; every
 * other category uses a Vector of MAC addresses per name and updateAPType. A successful change to
 * TRUSTED_MU or TRUSTED_AP also clears five fixed event ids for that device. After the loop the
 * handler's MAC data is synced once, and mark_status is success only if no device failed.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MarkAccessPointTypeAction extends Action {

	/**
	 * Shared by all requests and instances; it is fetched lazily on first use and reused
	 * afterwards.
	 */
	private static TopoSessionBean topoSession = null;

	private static TopoSessionBean getTopoSession()
	throws Exception
	{
		// If TopoFE.getTopoSession throws, the field stays null, so the next request tries again.
		if ( topoSession == null )
		{
			topoSession = TopoFE.getTopoSession();
		}
		return( topoSession );
	}

	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {

		final String userName = (String)request.getSession().getAttribute("userName");

		TopoSessionBean sbean = null;

		// Authorization is checked before the topo session is fetched, so an unauthorized request
		// never triggers the lookup.
		if ( !GenericUtility.isAuthorized ( userName, "Modify Object" ) ) {

			request.setAttribute("mark_status", "unauthorized");
			request.setAttribute("mark_info", "Sorry ! You are not authorized to perform this operation" );
			return mapping.findForward("reloadview");
		} 

		// If the topo session cannot be obtained, the request stops with status notinitialized and
		// a localized message before any keys are read.
		try {
			sbean = getTopoSession();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			request.setAttribute("mark_status", "notinitialized");
			request.setAttribute("mark_info", NmsUtil.GetString("webclient.wifi.actions.markaccesspoint.notinitialized" ));
			return mapping.findForward("reloadview");
		}

		final String newType = request.getParameter( "newtype" );
		final String category = request.getParameter( "category" );
		final String keys = request.getParameter( "keys" );
		// Without keys nothing is changed and the status becomes data insufficient.
		if ( keys != null ) {

			Vector apNamesVec = tokenizeString(keys);

			ArrayList success = new ArrayList();
			Hashtable failure = new Hashtable();

			// The constant is compared first, so a null category raises no error; any category
			// other than MobileUnit, null included, goes down the access point branch.
			if ( "MobileUnit".equals( category ) ) {
				// MAC addresses for all names are fetched in one call and keyed by device name; a
				// name with no entry is recorded as a failure rather than updated.
				Hashtable macAddressHash = WLANClientUtil.getAllMacAddressForMUs( apNamesVec );
				String name = null;
				for( int i=0; i < apNamesVec.size(); i++) {
					name = (String) apNamesVec.elementAt( i );
					// Each device has its own try block, so an exception records only that
					// device's message and the loop goes on. A repeated name overwrites its
					// earlier failure entry but is added to success again.
					try {
						boolean result = false;
						final String muMacAddress = (String) macAddressHash.get( name );
						if ( muMacAddress != null ) {
							result = APTypeHandler.getInstance().updateMUType( name, muMacAddress, newType );
							if ( result ) {
								success.add( name );
								if( newType.trim().equals("TRUSTED_MU") ) {
									// The events are cleared only after the type update succeeds.
									// Each call derives its entity as name_id.
									clearAlarm(name,"4006",userName);
									clearAlarm(name,"4007",userName);
									clearAlarm(name,"4008",userName);
									clearAlarm(name,"4009",userName);
									clearAlarm(name,"4010",userName);
								}
							}
							else {
								failure.put(name, "Unknown reason");
							}
						}
						else {
							failure.put( name, new StringBuffer().append("MacAddress is empty for Wrieless Device ").append(name).toString());
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						failure.put( name, ex.getMessage() );
					}
				}
			}
			else {
				Hashtable macAddressHash = WLANClientUtil.getAllMacAddressForAPs( apNamesVec );
				String name = null;
				for( int i=0; i < apNamesVec.size(); i++) {
					name = (String) apNamesVec.elementAt( i );
					try {
						boolean result = false;
						// For access points, the map holds a Vector of MAC addresses per name
						// instead of a single string.
						final Vector macAddressVec = (Vector) macAddressHash.get( name );
						if ( macAddressVec != null ) {
							result = APTypeHandler.getInstance().updateAPType( name, macAddressVec, newType );
							if ( result ) {
								success.add( name );
								if( newType.trim().equals("TRUSTED_AP") ) {
									clearAlarm(name,"4001",userName);
									clearAlarm(name,"4002",userName);
									clearAlarm(name,"4003",userName);
									clearAlarm(name,"4004",userName);
									clearAlarm(name,"4005",userName);
								}
							}
							else {
								failure.put(name, "Unknown reason");
							}
						}
						else {
							failure.put( name, new StringBuffer().append("MacAddress is empty for Wrieless Device ").append(name).toString());
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						failure.put( name, ex.getMessage() );
					}
				}
			}

			request.setAttribute("mark_success", success);
			request.setAttribute("mark_failure", failure);
			// One failed device marks the whole request as failure, even when other devices
			// succeeded.
			if( failure.size() == 0 ) {
				request.setAttribute("mark_status", "success");
			}
			else {
				request.setAttribute("mark_status", "failure");
			}
			
			// Called once after the loop, whatever the outcome, even when every device failed.
			APTypeHandler.getInstance().syncMACToDB();
		}
		else {
			request.setAttribute("mark_status", "data insufficient");
		}

		return mapping.findForward("reloadview");
	}

	private void clearAlarm(String name,String id,String userName) {
		// For example, name ap1 and id 4001 give the entity ap1_4001, which is passed along with
		// the name and id.
		String tempEntity = new StringBuffer().append(name).append("_").append(id).toString();
		APTypeHandler.getInstance().clearEventForTrusted(name,id,tempEntity);
	}

	private Vector tokenizeString( String keys ) {
		final Vector tempVec = new Vector();
		// StringTokenizer skips empty tokens, so "a,,b" gives two names and an empty string gives
		// none. Tokens are not trimmed, so spaces stay part of the name.
		final StringTokenizer tokenize = new StringTokenizer(keys, ",");
		while(tokenize.hasMoreTokens()) {
			String name =  (String)tokenize.nextToken();
			tempVec.addElement(name);
		}
		return( tempVec );
	}
}
