/*
 * Loads and stores radio configuration templates for a device group, choosing its path from the
 * reqType parameter. "default" becomes a getGroup for the 802.11b template; "importGroup" copies a
 * template from one device into the form; "getGroup" loads the group's stored template; "setGroup"
 * applies the form to the group or saves it as the group template through DeviceConfigManager.
 * ConfigClientUtil fills the form from Properties and turns form values back into export
 * properties. Every handled branch forwards to groupConfigPage; unknown requests and uncaught
 * exceptions forward to "onerror".
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.config.server.DeviceConfigManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.util.ResponseUtils;
import org.apache.struts.validator.DynaValidatorForm;

public class GroupConfigAction extends Action {

    /**
     * Created once per action instance and used for all its requests to move values between
     * Properties and the form.
     */
    private ConfigClientUtil util = null;

    public GroupConfigAction() {
        util = new ConfigClientUtil();
    }

    /**
     * A missing reqType, importDevice or operationType parameter throws and ends in the outer
     * catch's onerror forward.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{

        ArrayList messages = new ArrayList();
        HttpSession session = request.getSession();
        DeviceConfigManager mgr = DeviceConfigManager.getInstance();
        String userName = (String) session.getAttribute("userName");

        try {
            String reqType = request.getParameter("reqType");
            String templateType = request.getParameter("templateType");
            String radioType = request.getParameter("radioType");
            // "default" forces the 802.11b radio settings template, ignoring any posted
            // templateType and radioType.
            if(reqType.equals("default")){
                reqType = "getGroup";
                templateType = "RadioSettings_80211b";
                radioType = "80211b";
            }
            String name = request.getParameter("deviceName");
            // In getGroup and setGroup this parameter is the group name; it is echoed for the page
            // in every branch.
            request.setAttribute("deviceName", name);
            if(reqType.equals("importGroup")){
                String detailedErrMsg = null;
                Properties details = null;
                String importDeviceName = request.getParameter("importDevice").trim();
                String mode = null;
                if(radioType != null){
                    // The import template name gets the formatted radio mode as a suffix,
                    // templateType + "_" + mode; getGroup does not add this suffix.
                    mode = WLANUtil.formatOperationMode(radioType);
                    templateType = templateType + "_" + mode;
                }
                try{
                // A failed import is not rethrown; only its message is kept to show as detail
                // below.
                details = mgr.importTemplateFromDevice(importDeviceName, templateType);
                } catch(Exception ex){
                    detailedErrMsg = ex.getMessage();
                }
                // A failed or empty import is reported as "info", and an empty Properties still
                // lets the form render with the group name and mode.
                if(details == null || details.size() == 0){
                    String displayName = ConfigUtil.getInstance().getDisplayName(importDeviceName);
                    messages.add("Configurations could not be imported from "+ResponseUtils.filter(displayName)+".");
                    request.setAttribute("resultMessage", messages);
                    if(detailedErrMsg != null){
                        if(detailedErrMsg.indexOf("credentials")>=0){
                            // When the detail mentions credentials, a link to the credentials page
                            // is appended with URL-encoded device key and display name;
                            // String.valueOf turns a null display name into "null".
                            detailedErrMsg = detailedErrMsg + " <a href='/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&deviceName=" + URLEncoder.encode(importDeviceName, "UTF-8") + "&displayName=" + URLEncoder.encode(String.valueOf(displayName), "UTF-8") + "'>(Modify Credentials)</a>";
                        }
                        request.setAttribute("detailedResultMessage", detailedErrMsg);
                    }
                    request.setAttribute("result", "info");
                    details = new Properties();
                }
                // The form's "name" field gets the group name from deviceName, not the device
                // imported from.
                details.put("name", name);
                if(mode != null)
                    details.put("radioType", mode);
                DynaValidatorForm configForm = (DynaValidatorForm) form;
                configForm = util.populateBean(configForm, details);
                return mapping.findForward("groupConfigPage");
            } else if(reqType.equals("getGroup")){
                String groupName = request.getParameter("deviceName");
                Properties details = null;
                String mode = null;
                if(radioType != null){
                    mode = WLANUtil.formatOperationMode(radioType);
                }
                try{
                    // The template key is templateType + "_" + groupName, so the default request
                    // for group "Floor1" reads "RadioSettings_80211b_Floor1"; exceptions are
                    // ignored and handled like a missing template.
                    details = mgr.getTemplate(templateType + "_" + groupName);
                } catch(Exception ex){

                }
                if(details == null){
                    messages.add("Current group configurations could not be fetched.");
                    request.setAttribute("resultMessage", messages);
                    request.setAttribute("result", "info");
                    details = new Properties();
                }
                details.put("deviceName",groupName);
                if(mode != null)
                    details.put("radioType", mode);

                DynaValidatorForm configForm = (DynaValidatorForm) form;
                configForm = util.populateBean(configForm, details);
                // templateType is echoed so the page can post it back unchanged on setGroup.
                request.setAttribute("templateType", templateType);
                return mapping.findForward("groupConfigPage");
            } else if (reqType.equals("setGroup")){
                String mode = null;
                // A blank or single-space radioType leaves templateType without the mode suffix.
                if(radioType != null && !radioType.equals("") && !radioType.equals(" ")){
                    mode = WLANUtil.formatOperationMode(radioType);
                    templateType = templateType + "_" + mode;
                }
                DynaValidatorForm configForm = (DynaValidatorForm)form;
                DynaActionFormClass beanclass = (DynaActionFormClass) configForm.getDynaClass();

                Properties templateProps = new Properties();
                templateProps.putAll(configForm.getMap());

                // The form class name, values and mode are converted into ordered export
                // properties; deviceName is then taken out as the group name so it is not
                // exported.
                LinkedHashMap exportProps = util.manipulateSetTemplateProps(beanclass.getName(), templateProps, null, mode);
                String groupName =(String) exportProps.remove("deviceName");
                String operationType = request.getParameter("operationType");

                // "apply" sends the template to the group on behalf of the session user, and
                // "save" stores it with "snmp"; any other operationType sets no message or result.
                if(operationType.equals("apply")){
                    try{
                        mgr.exportTemplateToGroup(groupName, userName, templateType, exportProps);
                        messages.add("Applying configurations to group.Check the <a href='/devices/ConfigHistory.do?operation=getConfigHistory&selectType=configuration&configSelectedLink=Configuration History'>audit</a> for detailed result.");
                        request.setAttribute("result", "success");
                    }catch(Exception applyException){
                        messages.add("Configurations could not be applied to group.");
                        request.setAttribute("result", "failure");
                    }
                } else if(operationType.equals("save")){
                    try{
                        mgr.saveGroupTemplate(groupName, templateType, exportProps, "snmp");
                        messages.add("Group configurations saved successfully.");
                        request.setAttribute("result", "success");
                    } catch(Exception saveException){
                        messages.add("Failed to  save group configurations.");
                        request.setAttribute("result", "failure");
                    }
                }
                request.setAttribute("resultMessage", messages);
                return mapping.findForward("groupConfigPage");
            } else {
                messages.add("Request not supported");
                request.setAttribute("resultMessage", messages);
                request.setAttribute("result", "failure");
                return mapping.findForward("onerror");
            }
        } catch(Exception ex){
            // Any exception not caught in a branch is shown as a generic failure on the error
            // page.
            messages.add("Request could not be executed");
            request.setAttribute("resultMessage", messages);
            request.setAttribute("result", "failure");
            return mapping.findForward("onerror");
        }
    }
}
