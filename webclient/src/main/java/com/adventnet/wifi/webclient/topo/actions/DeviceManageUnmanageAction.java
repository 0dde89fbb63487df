/*
 * Checks that the session user may manage and unmanage objects, and only then runs the parent
 * action on the request. On success it adds the raw keys and a fixed request id as request
 * attributes and forwards to reloadview. Without authorization the parent never runs.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.nms.util.GenericUtility;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeviceManageUnmanageAction extends com.adventnet.nms.webclient.topo.actions.ManageUnmanageAction
{

 public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	throws Exception
	{
	  HttpSession session=request.getSession();
	  String userName=(String)session.getAttribute("userName");
	  // A refused check saves an error under "authError" and forwards to the authError mapping.
	  if(!GenericUtility.isAuthorized(userName,"Manage And Unmanage Objects"))
	  {
		ActionErrors errors = new ActionErrors();
		errors.add("authError", new ActionError("User not authorized to perform this operation"));
		saveErrors(request, errors);
		return mapping.findForward("authError");
	  }
	  // The forward that the parent returns is discarded, but the request attributes it sets stay
	  // in place for the view.
	  super.execute(mapping,form,request,response);
	  String key = request.getParameter("keys");
          // The unsplit comma list is stored as given, and it is null when the request has no keys
          // parameter.
          request.setAttribute("name", key);



        request.setAttribute("requestid","SNAPSHOT");

   	   return mapping.findForward("reloadview");
	}
}
