/*
 * Prepares the network edit form. It loads the stored details for the network named by "ipName"
 * through TopoOperations.setNetworkDetails. It copies netmask, SNMP port, community and the CLI
 * flag into the form fields, and also exposes the full Properties as "details" for the view.
 */
package com.adventnet.nms.webclient.admin.actions;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class EditNetworkAction extends Action{
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                                 HttpServletRequest request,
                               HttpServletResponse response)  throws Exception{

    String ip=request.getParameter("ipName");
    String userName=(String)request.getSession().getAttribute("userName");

    DynaValidatorForm addNetworkForm = (DynaValidatorForm)form;
    java.util.Map parameters = addNetworkForm.getMap();

    Properties result = TopoOperations.setNetworkDetails(userName,ip);
    addNetworkForm.set("ipAddress",ip);
    addNetworkForm.set("netmask",result.getProperty("netmask"));
    addNetworkForm.set("snmpport",result.getProperty("snmpport"));
    addNetworkForm.set("community",result.getProperty("community"));
    // The "cli" text becomes a Boolean: only "true", ignoring case, gives true, and a missing or
    // any other value gives false.
    addNetworkForm.set("cliEnabled",Boolean.valueOf(result.getProperty("cli")));
    request.setAttribute("details",result);
    return mapping.findForward("response");
  }

}
