/*
 * Shows the poll administration settings and, when the request carries a "save" parameter, first
 * stores the settings the page sent. In save mode, only authorised users get past the first check.
 * Each hyphenated parameter name becomes a nested Properties entry (category, then type, marked
 * enabled), and the whole map goes to PollAdmin.updatePollAdmin. Both modes then read the current
 * settings back into the "pollAdminProp" request attribute. Errors are reported through request
 * attributes, and every non-error path forwards to "show".
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.poll.admin.PollAdmin;
import com.adventnet.nms.util.GenericUtility;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PollAdminAction extends Action{
	private static LogUser out = LogMgr.MISCUSER;
	private static LogUser err = LogMgr.MISCERR;

	public PollAdminAction(){
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								 HttpServletResponse response) throws Exception {

		// Save mode depends only on whether "save" is present; its value is never read.
		String value = request.getParameter("save");
		// Only a user with the right to configure monitoring may save; anyone may load.
		String userName = (String) request.getSession().getAttribute("userName");
		// If the session has no "userName" attribute, userName is null and that null is passed as
		// is to isAuthorized; a denied save returns before anything is changed.
		if (value != null && !GenericUtility.isAuthorized(userName, "Configure Monitor")) {
			ActionErrors errors = new ActionErrors();
			errors.add("authError", new ActionError("User not authorized to perform this operation"));
			super.saveErrors(request, errors);
			return mapping.findForward("authError");
		}
		try{
			if(value != null){
				Enumeration parameterNames = request.getParameterNames();
				Properties propFromClient = new Properties();
				// Every parameter is visited, "save" included; names without a hyphen are skipped,
				// so "save" never reaches the result map.
				while(parameterNames.hasMoreElements()){
					String name = (String)parameterNames.nextElement();
					out.log("Name "+name+" Value is "+request.getParameter(name),4);
					// parameter names have the form "<category>-<type>"
					int index = name.indexOf("-");
					if(index == -1){
						continue;
					}
					// Splits at the first hyphen, so "alpha-beta" gives category "alpha" and type
					// "beta", and "a-b-c" gives "a" and "b-c".
					String category = name.substring(0,index);
					String type = name.substring(index+1);
					// A category map is created on first sight with its own "name" entry; later
					// parameters of that category reuse it.
					Properties cateProp = (Properties)propFromClient.get(category);
					if(cateProp == null){
						cateProp = new Properties();
						cateProp.put("name",category);
						propFromClient.put(category,cateProp);
					}
					// Only the presence of a parameter counts, never its value: each type sent
					// gets enable="true", and a repeated name leaves the existing entry alone.
					Properties typeProp = (Properties)cateProp.get(type);
					if(typeProp == null){
						typeProp = new Properties();
						typeProp.put("type",type);
						typeProp.put("enable","true");
						cateProp.put(type,typeProp);
					}
				}

				out.log(" Properties from Client is "+propFromClient,4);
				PollAdmin.updatePollAdmin(propFromClient);
			}

			// Runs after a successful save as well, so the page shows what is stored now rather
			// than what was sent.
			Properties prop = PollAdmin.getPollAdminProp();
			out.log(" PollAdmin prop is "+prop,4);
			request.setAttribute("pollAdminProp",prop);
			if(value != null){
				request.setAttribute("successmsg", "Successfully Updated");
			}
		}
		catch(Exception e){
			// Any exception is swallowed and the request still forwards to "show"; if the update
			// itself failed, "pollAdminProp" is never set.
			e.printStackTrace();
			if(value != null){
				request.setAttribute("failuremsg", "Updation Failed. Refer log for more details.");
			}
			else{
				request.setAttribute("failuremsg", "Failed to load PollAdmin Config. Refer log for more details.");
			}
		}

		return mapping.findForward("show");
	}

	/**
	 * Puts one value into the category's nested Properties and creates that map on first use;
	 * unlike execute, it adds no "name" entry.
	 */
	private void assignProp(String category,String propName,String value,Properties prop){
		Properties cateProp = (Properties)prop.get(category);
		if(cateProp == null){
			cateProp = new Properties();
			prop.put(category,cateProp);
		}

		cateProp.put(propName,value);
	}

}
