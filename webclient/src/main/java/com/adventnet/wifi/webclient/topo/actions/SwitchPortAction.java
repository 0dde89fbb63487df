/*
 * Dispatches on the operation parameter. enablePort or disablePort, matched case-insensitively
 * after trimming, changes one switch port through WLANDeviceUtil.enableSwitchPort; any other or
 * missing value refreshes every switch and shows the retrace result page. Port changes read the
 * switch name, address, port, SNMP port and community strings from the request and fill in
 * defaults. They return to reloadview with a result flag and a message.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.nms.webclient.admin.actions.TopoOperations;
import com.adventnet.wifi.utils.server.WLANDeviceUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SwitchPortAction extends Action{

	public SwitchPortAction(){
		super();
	}
	
	public ActionForward execute ( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
		throws Exception {

            String operation = request.getParameter("operation");
            // Both branches share enableSwitchPort and pass true or false; for example, "
            // DisablePort " selects the disable branch.
            if(operation != null && operation.trim().equalsIgnoreCase("enablePort")) {
                return enableSwitchPort(true,request,response,mapping);
            }
            else if(operation != null && operation.trim().equalsIgnoreCase("disablePort")){
                return enableSwitchPort(false,request,response,mapping);
            }
            else {
            	return handleRetrace(request,response,mapping);               
            }
        }

	/**
	 * Echoes deviceName and deviceDisplayName back as request attributes when they are present.
	 * The refresh itself covers every switch from WLANDeviceUtil.getAllSwitches in a single
	 * refreshNodes call.
	 */
	private ActionForward handleRetrace(HttpServletRequest request,HttpServletResponse response,ActionMapping mapping) throws Exception
	{
		final String userName = (String)request.getSession().getAttribute("userName");
		final String deviceName = request.getParameter("deviceName");
		final String deviceDisplayName = request.getParameter("deviceDisplayName");

		if ( deviceName != null )
		{
		    request.setAttribute("deviceName",deviceName);
		}
		if ( deviceDisplayName != null )
		{
		    request.setAttribute("deviceDisplayName",deviceDisplayName);
		}

		final Vector allSwitches = WLANDeviceUtil.getAllSwitches();
		final Hashtable result = TopoOperations.refreshNodes ( userName, allSwitches );
		request.setAttribute("retraceresult", result);
		return  ( mapping.findForward("retraceresultpage") );
	}

	private ActionForward enableSwitchPort(boolean enable,HttpServletRequest request,HttpServletResponse response,ActionMapping mapping) throws Exception
	{
		String switchName = request.getParameter("switch_name");
		String switchIp = request.getParameter("switch_ip");
		String switchPort = request.getParameter("switch_port");
		
		String snmpPortStr = request.getParameter("switch_snmp_port");
		// A missing or non-numeric SNMP port keeps 161; for example, abc leaves 161 because the
		// parse error is swallowed.
		int snmpPort = 161;
		if ( snmpPortStr != null ) {
		    try {
		    	snmpPort = Integer.parseInt( snmpPortStr );
		    }
		    catch ( Exception ee ) { }
		}
		
		String community = request.getParameter("switch_community");
		// A null or blank read community falls back to public, and a null or blank write community
		// falls back to private.
		if ( community == null || community.trim().equals("")) {
		    community = "public";
		}

		String writeCommunity = request.getParameter("switch_write_community");
		if ( writeCommunity == null || writeCommunity.trim().equals("")) {
		    writeCommunity = "private";
		}

		try{
		    // switch_port is parsed inside the try, so a missing or non-numeric port ends in the
		    // catch as a failure message instead of an exception from execute.
		    String result = WLANDeviceUtil.enableSwitchPort(switchName,switchIp,Integer.parseInt(switchPort),enable,snmpPort,community,writeCommunity);
		    // A null return means success; a non-null string is the failure reason and is appended
		    // to the message.
		    if ( result == null )
		    {
		        request.setAttribute("port_block_result","success");
		        if(enable)
		            request.setAttribute("messages", "Switch Port is successfully enabled.");
		        else
		            request.setAttribute("messages", "Switch Port is successfully disabled.");
		    }
		    else
		    {
		        request.setAttribute("port_block_result", "failure" );
		        if(enable)
		            request.setAttribute("messages", new StringBuffer().append("Could not enable switch Port. ").append(result).toString());
		        else
		            request.setAttribute("messages", new StringBuffer().append("Could not disable switch Port. ").append(result).toString());
		    }
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		    request.setAttribute("port_block_result", "failure" );
		    if(enable)
			request.setAttribute("messages", new StringBuffer().append("Could not enable switch Port. Error: ").append(ex.getMessage()).toString());
		    else
			request.setAttribute("messages", new StringBuffer().append("Could not disable switch Port. Error : ").append(ex.getMessage()).toString());
		}
		return mapping.findForward("reloadview");
	}
}
