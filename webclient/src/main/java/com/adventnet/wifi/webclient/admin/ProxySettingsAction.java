/*
 * Lets an authorized user store, display and use proxy server settings, which are kept in a single
 * "ProxySettings" row through WLANQueryUtil. The "operation" request parameter picks the path.
 * "save" inserts the row when none exists and updates it otherwise, "show" loads the stored row
 * into the DynaValidatorForm, and "check" asks LicenseUtil about the newest version. After a save,
 * the request can go on into the version check or a popup view. Results go back as request
 * attributes and a named forward.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.nms.util.GenericUtility;
import com.adventnet.security.authorization.Coding;
import com.adventnet.wifi.utils.server.LicenseUtil;
import com.adventnet.wifi.utils.server.WLANQueryUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * <p> 
 * This class is used to fetch proxy data from the client browser for proxy authentication.
 *
 */
public class ProxySettingsAction extends Action
{
	public ProxySettingsAction()
	{
		super();
	}

	/**
	 * Executes the save, show and check operations for the proxy server settings.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception
	{
		String userName = (String) request.getSession().getAttribute("userName");
        // The authorization check comes before the form cast or any parameter read, so an
        // unauthorized user gets the "authError" forward and nothing is read or written.
        if(!GenericUtility.isAuthorized(userName, "Configure AddnlFields"))
        {
            ActionErrors errors = new ActionErrors();
            errors.add("authError", new ActionError("User not authorized to perform this operation"));
            saveErrors(request,errors);
            return mapping.findForward("authError");
        }
		DynaValidatorForm proxyServerForm = (DynaValidatorForm) form;
		String operation = request.getParameter("operation");
		// Without this guard, the equalsIgnoreCase calls below would throw a NullPointerException.
		if (operation == null)
		{
			System.err.println("ProxySettingsAction:: Error Page, Since the operation in the request is null");
			String message = " Could not able to fetch the operation to be perform ";
			request.setAttribute("message", message);
			return mapping.findForward("onerror");
		}
		// Matching ignores case, so "SAVE" also matches. An unrecognized operation value falls
		// through to "showInMainTab" with nothing done.
		if (operation.equalsIgnoreCase("save"))
		{
			// For Add/Update Proxy server settings
			Properties temp = WLANQueryUtil.getInstance().fetchRow("ProxySettings");
			// Insert or update is chosen by whether a row already exists. A null or empty
			// Properties means no row, so the settings are inserted.
			if (temp == null || temp.size()<1)
			{
				saveProxySettings(request, proxyServerForm);
			}
			else
			{
				modifyProxySettings(request, proxyServerForm);
			}

			// Check for the latest version if requested
			String flag = request.getParameter("checkForUpdate");
			// The version check runs after the save, so when it reloads the form it shows the
			// settings just stored.
			if(flag!=null && flag.equalsIgnoreCase("true"))
			{
				return checkLatestUpdates(request, mapping, proxyServerForm);
			}
			if(request.getParameter("frompopUp")!=null && request.getParameter("frompopUp").equalsIgnoreCase("true"))
			{
				request.setAttribute("popUp","true");
				return mapping.findForward("showInPopup");
			}
		}
		else if (operation.equalsIgnoreCase("show"))
		{
			showProxySettings(proxyServerForm);
		}
		else if(operation.equalsIgnoreCase("check"))
		{
			return checkLatestUpdates(request, mapping, proxyServerForm);
		}
		// This forward is reached after a save with neither flag set, after a show, or after an
		// unrecognized operation.
		return mapping.findForward("showInMainTab"); 
	}

	/**
	 * Saves Proxy Settings to database.
	 *
	 * @param request
	 * @param proxyServerForm
	 */
	private void saveProxySettings(HttpServletRequest request, DynaValidatorForm proxyServerForm)
	{
		Properties insertProps = new Properties();
		insertProps.put("ipaddress",proxyServerForm.get("ipaddress"));
		// A null or blank username is stored as the empty string, because Properties.put throws on
		// a null value.
		if(proxyServerForm.get("username")==null || ((String)proxyServerForm.get("username")).trim().equals(""))
		{
			insertProps.put("username","");
		}else
		{
			insertProps.put("username",proxyServerForm.get("username"));
		}
		insertProps.put("proxyport",proxyServerForm.get("proxyport"));
		// The form value is stored as text, so Boolean true becomes "true". When the field is
		// absent, "false" is inserted.
		if(proxyServerForm.get("isAutoUpdate")!=null){
			insertProps.put("isAutoUpdate",String.valueOf(proxyServerForm.get("isAutoUpdate")));
		}else {
			insertProps.put("isAutoUpdate","false");
		}
		// Only a non-blank password is passed through Coding.convertToNewBase before storing. A
		// null or blank password is inserted as the empty string.
		if(proxyServerForm.get("password")!=null && !((String)proxyServerForm.get("password")).trim().equals(""))
		{
			String pass = (String)proxyServerForm.get("password");
			pass = Coding.convertToNewBase(pass);
			insertProps.put("password",pass);
		}else
		{
			insertProps.put("password","");
		}
		// An insert failure is reported through the "failure" request attribute and is not
		// propagated, so execute still returns its normal forward.
		try{
			WLANQueryUtil.getInstance().insertRows("ProxySettings",insertProps);
			request.setAttribute("success"," Added Successfully");
		}catch(Exception e)
		{
			request.setAttribute("failure"," Error : Could not able to Add");
		}
	}

	/**
	 * Modifies Proxy Settings to database.
	 *
	 * @param request
	 * @param proxyServerForm
	 */
	private void modifyProxySettings(HttpServletRequest request, DynaValidatorForm proxyServerForm)
	{
		Properties updateProps = new Properties();
		updateProps.put("ipaddress",proxyServerForm.get("ipaddress"));
		if(proxyServerForm.get("username")!=null && !((String)proxyServerForm.get("username")).trim().equals(""))
		{
			updateProps.put("username",proxyServerForm.get("username"));
		}else
		{
			updateProps.put("username","");
		}
		updateProps.put("proxyport",proxyServerForm.get("proxyport"));
		// Unlike the insert path, a missing isAutoUpdate is left out of the update properties
		// instead of being set to "false".
		if(proxyServerForm.get("isAutoUpdate")!=null){
			updateProps.put("isAutoUpdate",String.valueOf(proxyServerForm.get("isAutoUpdate")));
		}
		// A null or blank password is left out of the update properties, whereas the insert path
		// stores "" in that case.
		if(proxyServerForm.get("password")!=null && !((String)proxyServerForm.get("password")).trim().equals(""))
		{
			String pass = (String)proxyServerForm.get("password");
			pass = Coding.convertToNewBase(pass);
			updateProps.put("password",pass);
		}
		try
		{
			WLANQueryUtil.getInstance().updateRows("ProxySettings",updateProps);
			request.setAttribute("success"," Updated Successfully");
		}catch(Exception e)
		{
			request.setAttribute("failure"," Error : Could not able to Update");
		}
	}

	/**
	 * Fetches Proxy Settings from the database.
	 *
	 * @param proxyServerForm
	 */
	private void showProxySettings(DynaValidatorForm proxyServerForm)
	{
		Properties proxyProps = WLANQueryUtil.getInstance().fetchRow("ProxySettings");
		if(proxyProps!=null && proxyProps.size()>= 1)
		{
			proxyServerForm.set("ipaddress",proxyProps.get("ipaddress"));
			proxyServerForm.set("username",proxyProps.get("username"));
			// The stored password is never copied into the form. The field is reset to empty so
			// the page does not receive it.
			proxyServerForm.set("password","");
			proxyServerForm.set("proxyport",proxyProps.get("proxyport"));
			// Only a stored "true", in any case, sets the flag. Otherwise the form's isAutoUpdate
			// keeps whatever value it already had.
			if(proxyProps.get("isAutoUpdate")!=null && ((String)proxyProps.get("isAutoUpdate")).equalsIgnoreCase("true")) {
				Boolean autoUpdate = new Boolean("true");
				proxyServerForm.set("isAutoUpdate", autoUpdate);
			}
		}
	}

	/**
	 * Verifies whether the latest version is installed.
	 *
	 * @param request
	 * @param mapping
	 * @param proxyServerForm
	 */
	private ActionForward checkLatestUpdates(HttpServletRequest request,
			ActionMapping mapping, DynaValidatorForm proxyServerForm)
	{
		String proxyWarning="false";
		boolean ifLatest = LicenseUtil.getInstance().checkIfLatestVersion();
		Properties props = LicenseUtil.getInstance().getNewVersionProps();
		// When checkIfLatestVersion returns true, the version values are exposed to the page.
		// Otherwise proxyWarning is "true" only when the props hold no latestVer, and "false" when
		// they do.
		if(ifLatest)
		{
			request.setAttribute("currentVer", props.getProperty("currentVer"));
			request.setAttribute("latestVer", props.getProperty("latestVer"));
			request.setAttribute("isNewAvail", props.getProperty("isNewAvail"));
		}else
		{
			String latestVer = props.getProperty("latestVer");
			if(latestVer==null ){
				proxyWarning="true";
				request.setAttribute("proxyWarning",proxyWarning);
			}else{
				proxyWarning="false";
				request.setAttribute("proxyWarning",proxyWarning);
			}
		}
		// The form is refilled from the stored row on both branches, so the popup always shows the
		// current proxy settings.
		showProxySettings(proxyServerForm);
		request.setAttribute("popUp","true");
		return mapping.findForward("showInPopup");
	}
}
