/*
 * Handles a Struts form submission for adding a CDP device. It takes the user name from the
 * session and the validated form's property map, and passes both to TopoOperations.addCDPDevice.
 * It then stores the returned text as request attribute "cdpresult" and forwards to the "response"
 * mapping.
 */
package com.adventnet.nms.webclient.admin.actions;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class AddCDPDeviceAction extends Action {
  public ActionForward execute(ActionMapping mapping,
                             ActionForm form,
                                 HttpServletRequest request,
                                       HttpServletResponse response)  throws Exception{

    System.out.println("Inside the execute method");
    String result=null;
    String userName=(String)request.getSession().getAttribute("userName");
    DynaValidatorForm addCDPForm = (DynaValidatorForm)form;
    Map parameters = addCDPForm.getMap();
    result=TopoOperations.addCDPDevice(userName,parameters);
    request.setAttribute("cdpresult",result);
    return mapping.findForward("response");
  }
}
