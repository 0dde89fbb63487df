/*
 * Passes an import form's property map, together with the session's user name, straight to
 * TopoOperations.importNodes. The returned text is stored as request attribute "importresult"
 * before forwarding to "response". The whole map is handed over, so the import sees every field
 * the form declares.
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

public class ImportNodesAction extends Action {
  public ActionForward execute(ActionMapping mapping,
                             ActionForm form,
                                 HttpServletRequest request,
                                       HttpServletResponse response)  throws Exception{

    String result=null;
    String userName=(String)request.getSession().getAttribute("userName");
    DynaValidatorForm importForm = (DynaValidatorForm)form;
    Map parameters = importForm.getMap();
    String res=TopoOperations.importNodes(userName,parameters);
    request.setAttribute("importresult",res);
    return mapping.findForward("response");
  }

}
