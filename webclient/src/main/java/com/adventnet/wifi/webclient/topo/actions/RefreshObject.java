/*
 * Refreshes one node through TopoOperations.refreshNode as the session user, passing a map of
 * name, netmask and snmpport. The name comes from the request parameter, or from a request
 * attribute when the parameter is absent. A non-null result forwards to reloadview. A missing name
 * or a null result forwards to onerror.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.nms.webclient.admin.actions.TopoOperations;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RefreshObject extends Action{

	public RefreshObject(){
		super();
	}
	
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {
			final String userName = (String)request.getSession().getAttribute("userName");
			final Map p = new Hashtable();
			String name = request.getParameter("name");
			if ( name == null ) {
				// Lets a name stored as a request attribute be used when no parameter is given.
				name = (String) request.getAttribute("name");
			}
			if ( name != null ) {
				p.put("name",name);

				String netmask = request.getParameter("netmask");
				if (netmask != null) {
					p.put("netmask",netmask);
				}
				else {
					p.put("netmask","255.255.255.0");
				}
				String snmpport = request.getParameter("snmpport");
				if (snmpport != null) {
					p.put("snmpport",snmpport);
				}
				else {
					p.put("snmpport","161");
				}

				final Hashtable result = TopoOperations.refreshNode( userName, p );
				if ( result != null ) {
					// The props entry is removed and stored as nodeProps; the rest of the table
					// becomes refreshresult.
					request.setAttribute("nodeProps", (Properties)result.remove("props"));
					request.setAttribute("refreshresult", result);
					return mapping.findForward("reloadview");
				}
			}
			else {
				request.setAttribute("message","Parameter is not passed");
			}
			// Reached both when the name is missing and when refreshNode returns null; only the
			// first case sets a message.
			return ( mapping.findForward("onerror"));
	}
}
