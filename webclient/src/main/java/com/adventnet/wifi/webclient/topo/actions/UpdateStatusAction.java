/*
 * Refreshes the status of one or more managed objects named in a comma-separated request
 * parameter, asking the DeviceDetailsHandler singleton to update each name in turn. Names whose
 * update returns false are gathered into a failure list and the rest into a success list, while an
 * exception for any name ends the request at once. Control reaches the "reloadview" forward only
 * when every name succeeded; otherwise it goes to "onerror" with a failure message.
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.DeviceDetailsHandler;
import com.adventnet.nms.util.NmsUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateStatusAction extends Action {

	/**
	* This is the method which will be invoked for the request that came into this action. 
	*/

   public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
       
	   ArrayList messages=new ArrayList(2);
	   // Starts true and is only ever set to false, so a single failed name decides the final
	   // forward even if later names succeed.
	   boolean success = true;
	   StringBuffer updateFailedForMOs = new StringBuffer ();
	   StringBuffer updateSuccededForMOs = new StringBuffer ();
	   
	   String userName= (String)request.getSession().getAttribute("userName");
	   
       // The "keys" parameter wins; "name" is read only when "keys" is absent, so a single-object
       // request can use either.
       String keys =  (String) request.getParameter("keys");
       
       if(keys == null)
           keys =  (String) request.getParameter("name");
       
       if(keys == null){
    	   OpManagerLogger.printLog (4 , "Unable to find the name of the MO. ");
           request.setAttribute("failuremsg", "Name of the Managed Object is unspecfied" );
           return( mapping.findForward("onerror") );
       }
       
       // StringTokenizer skips empty tokens, so "a,,b" yields a and b; a value of "" or "," yields
       // no names at all, success stays true and the request forwards to reloadview.
       StringTokenizer tokenize = new StringTokenizer (keys,",");
       
       while ( tokenize.hasMoreTokens() ) {
    	   String nameOfTheMO = tokenize.nextToken ();
    	   try {
        	   boolean status = getStatusUpdate (nameOfTheMO);
        	   
        	   if(!status) {
        		   success = false;
        		   
        		 	// A comma is written only before the second and later names, so failures for
        		 	// r1 and r2 produce "r1,r2".
        		 	if(updateFailedForMOs.length() != 0)
        		 		updateFailedForMOs.append(",");
        	   
        		 	updateFailedForMOs.append(nameOfTheMO);
        		 	continue;
        	   }
        	   
        	   if(updateSuccededForMOs.length() != 0)
        		   updateSuccededForMOs.append(",");
           
        	   updateSuccededForMOs.append(nameOfTheMO);
    	   
    	   }catch(Exception e) {
    		   // Returning here stops the loop, so names after this one are never tried and
    		   // earlier names keep whatever result they already had.
    		   OpManagerLogger.printLog (1 , "Unable to update the status of the Managed Object. " + nameOfTheMO);
        	   request.setAttribute("failuremsg", NmsUtil.GetString("webclient.devices.details.unabletoupdate" )+""+nameOfTheMO);
    		   return( mapping.findForward("onerror") );
    	   }
       }
           
       
       messages.add("Status updation failed for the Managed Objects : "+updateFailedForMOs);
       messages.add("Status updated successfully for the Managed Objects : "+updateSuccededForMOs);
       
       if(success) {
    	   request.setAttribute("successmsg", NmsUtil.GetString("webclient.devices.details.updatesuccess" ) );
           return( mapping.findForward("reloadview") );
       }
       
       else {
    	   request.setAttribute("failuremsg", NmsUtil.GetString("webclient.devices.details.unabletoupdate" ) );
    	   return( mapping.findForward("onerror") );
       }
     
   }
   
   /**
    * Returns exactly what the handler's UpdateStatus reports for the name; any exception it throws
    * propagates to execute, which treats it as a fatal error for the whole request.
    */
   public boolean getStatusUpdate (String nameOfTheMO) {

	   DeviceDetailsHandler ddh = DeviceDetailsHandler.getInstance();
	   boolean status = ddh.UpdateStatus(nameOfTheMO);
	   
	   return status;
   }
}
