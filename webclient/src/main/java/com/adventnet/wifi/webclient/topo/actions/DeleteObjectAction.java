/*
 * Struts action that deletes the selected topology objects for the session's user. It resolves a
 * category, passes the raw keys string to TopoOperations.deleteObject and turns the returned
 * status into request attributes for the view. The category also picks which reload forward the
 * page goes to.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.admin.actions.TopoOperations;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class DeleteObjectAction extends Action {
	public DeleteObjectAction() {
		super();
	}

	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
			throws Exception {

		String userName = (String)request.getSession().getAttribute("userName");

		final String keys = request.getParameter( "keys" );
		String category = request.getParameter( "category" );

		// Without a category parameter, the category comes from selectedLink. "AP" and
		// "WirelessRouter" both give AccessPoint, "Routers" gives Router, and any unmatched link
		// gives "Unknown".
		if ( category == null ) {
			String selectedLink = request.getParameter("selectedLink");
			if (selectedLink.equals("AP")) {
			    category = "AccessPoint";
			}
			else if ( selectedLink.equals( "WirelessRouter" ) ) {
			    category = "AccessPoint";
			}
			else if (selectedLink.equals("MobileUnits") ) {
			    category = "MobileUnit";
			}
			else if (selectedLink.equals("Sensors") ) {
			    category = "Sensor";
			}
			else if (selectedLink.equals("AAAServer") ) {
			    category = "AAAServer";
			}
			else if (selectedLink.equals("Routers" ) ) {
			    category = "Router";
			} 
			else if (selectedLink.equals("Switches" ) ) {
			    category = "Switch";
			} 
			else if (selectedLink.equals("Gateways" ) ) {
			    category = "Gateway";
			} 
			else {
			    category = "Unknown";
			}	
		}

		final Hashtable result = new Hashtable();
		// The status number chooses the message attribute below, and the "success" attribute is
		// derived separately from it at the end.
		final int operationStatus = TopoOperations.deleteObject( userName, keys, category );
		if( operationStatus == 2 ) {
			request.setAttribute("processed", NmsUtil.GetString("webclient.topo.actions.deleteobject.processed"));
		}
		else if ( operationStatus ==  3 ) {
			request.setAttribute( "unauthorized", "Sorry ! You are not authorized to perform this operation" );
		}
		else if( operationStatus ==  4 ) {
			request.setAttribute("notinitialized", NmsUtil.GetString("webclient.topo.actions.deleteobject.moduleyettoinitialized" ));
		}
		else if( operationStatus ==  5 ) {
			request.setAttribute("insufficient", NmsUtil.GetString("webclient.topo.actions.deleteobject.insufficient"));
		}
		else if( operationStatus ==  6 ) {
			request.setAttribute("failure", NmsUtil.GetString("webclient.topo.actions.deleteobject.failure"));
		}
		// This check is separate from the chain above. Status 2 therefore sets both "processed"
		// and "success", while 0, 1 or 7 set only "success". Statuses 3 to 6 set only their own
		// attribute.
		if( operationStatus < 3 || operationStatus > 6 ) {
			request.setAttribute("success","Successfully deleted the selected device(s)");
		}

		// Only the exact categories Switch and Router go to mapreloadview. Every other value,
		// including "Unknown", goes to reloadview.
		if( category.equals("Switch") || category.equals("Router") ) {
			return( mapping.findForward("mapreloadview"));
		}
		else {
			return( mapping.findForward("reloadview"));
		}
	}
}
