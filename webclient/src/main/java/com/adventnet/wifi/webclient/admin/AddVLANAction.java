/*
 * Serves the VLAN settings page. The form's reqType picks one of four jobs: add, load, update or
 * delete a VLAN. Each job goes through the RelationalVLANDetails instance from getInstance. Every
 * request then reloads all VLANs into vlanList and forwards to configPage. populateFormProperties
 * builds the Properties for add and update, filling in defaults for a blank SSID, priority or
 * client limit; fillFormProperties copies a loaded VLAN back into the form. resultMessage always
 * reports the outcome, and result is set to success only after a successful add or delete.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.wifi.topo.server.relational.RelationalVLANDetails;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Action for adding, viewing, updating and deleting VLANs
 */
public class AddVLANAction extends DispatchAction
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
        DynaValidatorForm addVLANForm = (DynaValidatorForm) form;
        String reqType         = (String)addVLANForm.get("reqType");
        ActionForward fwd      = null;
        RelationalVLANDetails relVLAN = RelationalVLANDetails.getInstance();

        if((reqType!=null)&&(reqType.trim().equals("set")))
        {
            Properties props    = populateFormProperties(addVLANForm);
            // The success message reads vlanId from the built props, so it shows whatever the form
            // submitted.
            boolean success     = relVLAN.addNewVLAN(props);
            if(success)
            {
                request.setAttribute("result","success");
                request.setAttribute("resultMessage","VLAN :"+props.getProperty("vlanId")+" added successfully.");
            }
            else
            {
                request.setAttribute("resultMessage","Could not add VLAN.");
            }
        }
        else if((reqType!=null)&&(reqType.trim().equals("get")))
        {
            // The VLAN to load is named by the vlanId request parameter, which is then echoed as
            // selectedVLANID for a later update.
            String vlanID = (String)request.getParameter("vlanId");

            Properties props  = relVLAN.getVLANDetails(vlanID);

            request.setAttribute("selectedVLANID",vlanID);
            fillFormProperties((DynaValidatorForm)form,props);

        }
        else if((reqType!=null)&&(reqType.trim().equals("update")))
        {
            Properties props    = populateFormProperties(addVLANForm);
            // The key of the existing VLAN comes from the request, while props carries the form's
            // vlanId, which may be the edited value.
            String vlanId       = request.getParameter("selectedVLANID");
            boolean success     = relVLAN.updateVLANDetails(vlanId,props);
            if(success)
            {
                // A successful update sets only resultMessage, unlike add and delete, which also
                // set result.
                request.setAttribute("resultMessage","VLAN :"+vlanId+" details updated successfully.");
            }
            else
            {
                request.setAttribute("resultMessage","Could not update :"+vlanId+" properties.");
            }
        }
        else if((reqType!=null)&&(reqType.trim().equals("delete")))
        {
            String selectedKeys = request.getParameter("selectedKeys");
            // The outcome is one boolean for the whole selection, so the message cannot say which
            // VLANs failed.
            boolean result = checkAndDeleteObjects(selectedKeys);

                // Setting the result message 
                if(result)
                {
                    request.setAttribute("result","success");
                    request.setAttribute("resultMessage","All the selected VLAN's were successfully deleted.");
                }
                else
                    request.setAttribute("resultMessage","Error: Could not delete the VLAN that you have selected.");
            
        }
        
        // Runs after every branch, and when reqType is null or unknown, so the page always shows
        // the current VLANs.
        ArrayList deviceList   = relVLAN.getAllVLANDetails();
        addVLANForm.set("vlanList",deviceList);
        fwd = mapping.findForward("configPage");
        return fwd;
    }
    /**
     * Deletes the selected VLANs
     * @param selectedKeyList
     * @return boolean
     */
    public boolean checkAndDeleteObjects(String selectedKeyList)
    {
        boolean result = false;
        
        try
        {
            RelationalVLANDetails relVLAN = RelationalVLANDetails.getInstance();
            // The selected keys are handed over as the single raw string received from the
            // request.
            result = relVLAN.deleteVLANDetails(selectedKeyList);
        }                 
        catch(Exception error)
        {
            // An exception is logged and reported as the same false result as a refused delete.
            System.err.println("Exception while deleting object");
            error.printStackTrace();
            result = false;
        }

        return result;	                   
    }
    /**
     * Fills the VLAN details into the form
     * @param addVLANForm,props
     * @return void
     */
    public void fillFormProperties(DynaValidatorForm addVLANForm,Properties props)
    {
        try
        {
            // The keys match those written by populateFormProperties, so a loaded VLAN round-trips
            // through the form.
            addVLANForm.set("vlanId",props.getProperty("vlanId"));
            addVLANForm.set("vlanName",props.getProperty("vlanName"));
            addVLANForm.set("vlanSSID",props.getProperty("vlanSSID"));
            addVLANForm.set("nativeVLAN",props.getProperty("nativeVLAN"));
            addVLANForm.set("servicePriority",props.getProperty("servicePriority"));
            addVLANForm.set("maxClientsAllowed",props.getProperty("maxClientsAllowed"));
        }
        catch(Exception ex)
        {
            // A failure part way leaves earlier fields updated and later ones unchanged.
            ex.printStackTrace();
        }
    }
    /**
     * Reads the VLAN details from the form into a Properties object
     * @param addVLANForm
     * @return Properties
     */
    public Properties populateFormProperties(DynaValidatorForm addVLANForm)
    {
        Properties props = new Properties();

        try
        {
            String ssid = (String)addVLANForm.get("vlanSSID");
            String priority = (String)addVLANForm.get("servicePriority");
            String maxClientsAllowed = (String)addVLANForm.get("maxClientsAllowed");
            
            // Setting to default values if user did not choose anything
            if(ssid==null || ssid.equals(""))
                ssid = "default";
            if(priority==null || priority.equals(""))
                priority = "3";
            // Example: SSID "", priority null, maxClientsAllowed "10" give "default", "3" and
            // "10".
            if(maxClientsAllowed==null || maxClientsAllowed.equals(""))
                maxClientsAllowed = "3";
            
            // These three get no default; a null value makes Properties.put throw, the catch
            // absorbs it, and props is returned with only the entries put before it.
            props.put("vlanId",(String)addVLANForm.get("vlanId"));
            props.put("vlanName",(String)addVLANForm.get("vlanName"));
            props.put("nativeVLAN",(String)addVLANForm.get("nativeVLAN"));
            props.put("vlanSSID",ssid);
            props.put("servicePriority",priority);
            props.put("maxClientsAllowed",maxClientsAllowed);
        }
        catch(Exception error)
        {
            error.printStackTrace();
        }

        return props;
    }
}
