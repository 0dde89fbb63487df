/*
 * Serves the RADIUS server settings page. The form's reqType picks one of four jobs: add, load,
 * update or delete a server. Each job goes through a new ConfigRADIUSServer. After any of them,
 * and also when reqType matches none, the full server list is reloaded into the form and the
 * request forwards to configPage. populateFormProperties turns the form into Properties for add
 * and update, and fillFormProperties copies a loaded server back into the form. Outcomes reach the
 * page as request attributes: resultMessage, plus result set to success only after a successful
 * add or update.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.security.authorization.Coding;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.discovery.server.ConfigRADIUSServer;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Has actions to add, view, update or delete RADIUS servers
 */
public class AddRADIUSAction extends DispatchAction
{
    /**
     * Executes the respective functions depending on the request type.
     * Possible values of request types being 'set','get','update',delete'.
     * @param mapping,form,request,response
     * @return ActionForward
     * @exception Exception
     */
    public ActionForward unspecified(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        // The cast needs the mapping to supply a DynaValidatorForm; a null or unknown reqType
        // skips every branch and only reloads the list.
        DynaValidatorForm addRADIUSForm = (DynaValidatorForm) form;
        String reqType         = (String)addRADIUSForm.get("reqType");
        ActionForward fwd      = null;
        ConfigRADIUSServer configureRadius = new ConfigRADIUSServer();
        if((reqType!=null)&&(reqType.trim().equals("set")))
        {
            Properties props    = populateFormProperties(addRADIUSForm);
            // A copy is passed, so nothing addRADIUSServer does to its argument can change props,
            // which is read again below for the success message.
            boolean success     = configureRadius.addRADIUSServer((Properties)props.clone());
            if(success)
            {
                request.setAttribute("result","success");
                request.setAttribute("resultMessage","Server -"+props.getProperty("name")+" added successfully.");
            }
            else
            {
                // Only resultMessage is set here; the result attribute stays absent on failure.
                request.setAttribute("resultMessage","Failed: Could not add device.");
            }
        }
        else if((reqType!=null)&&(reqType.trim().equals("get")))
        {
            // The server to load comes from the serverName request parameter, not from the form
            // field of the same name.
            String serverName = (String)request.getParameter("serverName");

            Properties props  = configureRadius.getByName(serverName);

            // The stored ipAddress is exposed under this name; the update branch reads a request
            // parameter named selectedServerName as the key of the server to change.
            request.setAttribute("selectedServerName",props.getProperty("ipAddress"));
            fillFormProperties((DynaValidatorForm)form,props);

        }
        else if((reqType!=null)&&(reqType.trim().equals("update")))
        {
            Properties props    = populateFormProperties(addRADIUSForm);
            String name         = request.getParameter("selectedServerName");
            // The old key comes from the request while props holds the edited values, whose name
            // is the newly entered host address.
            boolean success     = configureRadius.updatObject(name,props);
            if(success)
            {
                request.setAttribute("result","success");
                request.setAttribute("resultMessage","Server updated successfully.");
            }
            else
            {
                request.setAttribute("resultMessage","Could not update properties.");
            }
        }
        else if((reqType!=null)&&(reqType.trim().equals("delete")))
        {
            String selectedKeys = request.getParameter("selectedKeys");
            // The returned array holds the keys that could not be deleted; null and an empty array
            // both leave failedList null and report full success.
            String[] arr        = configureRadius.checkAndDeleteObjects(selectedKeys);
            String failedList   = null;
            if((arr!=null)&&(arr.length>0))
            {
                failedList  = ConfigUtil.convertArrayToString(arr);
            }
            if(failedList==null)
            {
                request.setAttribute("resultMessage","Selected server(s) deleted successfully.");
            }
            else
            {
                request.setAttribute("resultMessage","Could not delete the following server(s) :"+failedList);
            }
        }
        // Runs for every request, so the page always gets the current list, fetched with the
        // argument "All".
        Vector deviceList   = configureRadius.getAllRADIUSServer("All");
        addRADIUSForm.set("serverList",deviceList);
        fwd = mapping.findForward("configPage");
        return fwd;
    }
    /**
     * Fills the RADIUS server details into the form 
     * @param addRADIUSForm,props
     * @return void 
     */
    public void fillFormProperties(DynaValidatorForm addRADIUSForm,Properties props)
    {
        try
        {
            // Both serverName and hostIpAddress show the stored ipAddress.
            addRADIUSForm.set("serverName",props.getProperty("ipAddress"));
            addRADIUSForm.set("hostIpAddress",props.getProperty("ipAddress"));
            // The lowercase key authport matches what populateFormProperties writes.
            addRADIUSForm.set("authPort",props.getProperty("authport"));
            addRADIUSForm.set("timeOut",props.getProperty("timeOut"));
            addRADIUSForm.set("maxRetries",props.getProperty("maxRetries"));
            String secret = props.getProperty("sharedsecret");
            // The stored secret is passed through Coding.convertFromBase before display, the
            // counterpart of convertToNewBase in populateFormProperties; the same value fills
            // secret and confirmSecret so the pair matches when editing.
            secret = Coding.convertFromBase(secret);
            
            addRADIUSForm.set("secret",secret);
            addRADIUSForm.set("confirmSecret",secret);
        }
        catch(Exception ex)
        {
            // Any exception only prints a stack trace; fields set before the failure keep their
            // new values.
            ex.printStackTrace();
        }
    }
    /**
     * Reads the form fields into a Properties object
     * @param addRADIUSForm
     * @return Properties
     */
    public Properties populateFormProperties(DynaValidatorForm addRADIUSForm)
    {
        Properties props = new Properties();
        // name and ipAddress are both read from hostIpAddress, so a saved server's name always
        // equals its host address.
        String serverName= (String)addRADIUSForm.get("hostIpAddress");
        String ipAddress = (String)addRADIUSForm.get("hostIpAddress");
        String authPort  = (String)addRADIUSForm.get("authPort");
        String secret    = (String)addRADIUSForm.get("secret");
        String timeout   = (String)addRADIUSForm.get("timeOut");
        String noOfRetries= (String)addRADIUSForm.get("maxRetries");

        try
        {
            // If conversion throws, none of the puts below run and an empty Properties is
            // returned; a null form value also makes Properties.put throw, leaving only the
            // entries put before it.
            secret = Coding.convertToNewBase(secret);
            props.put("name",serverName);
            props.put("ipAddress",ipAddress);
            props.put("authport",authPort);
            props.put("sharedsecret",secret);
            props.put("timeOut",timeout);
            props.put("maxRetries",noOfRetries);
        }
        catch(Exception error)
        {
            error.printStackTrace();
        }
        return props;
    }
}
