/*
 * Handles alarm acknowledgement requests and the alarm property view. ackUnAckAlarm copies the
 * view state from the request parameters back into request attributes. It passes the
 * comma-separated alarm entities to handleAckUnAck, which sends one Properties record per entity
 * to OpManagerFaultUtil.updateAlerts, and the boolean it returns selects a localized success or
 * failure message. alarmProperties lets the parent action build the "prop" attribute first, then
 * overlays action, description and detailsurl from ExpertAlertParser for that alarm's id.
 */
package com.adventnet.wifi.webclient.fault;

import com.adventnet.me.opmanager.webclient.fault.alarm.OpManagerAlarmAction;
import com.adventnet.me.opmanager.webclient.fault.util.OpManagerFaultUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AckUnackHandler extends OpManagerAlarmAction {

    /**
     * Set once in the constructor and read only by alarmProperties.
     */
    ExpertAlertParser eap = null;

    public AckUnackHandler() {
        super();
        eap = ExpertAlertParser.getInstance();
    }


    public ActionForward ackUnAckAlarm(ActionMapping mapping ,ActionForm form,HttpServletRequest request,HttpServletResponse response){

        String selectedEntity = request.getParameter("selectedEntity");

        String viewId = request.getParameter("viewId");
        request.setAttribute("viewId",viewId);
        request.setAttribute("method","fetchTempCV");
        String ackaction = request.getParameter("ackaction"); // true or false
        String action = request.getParameter("action");
        String Chart = request.getParameter("Chart");
        String option = request.getParameter("selectedOption");
        String severity = request.getParameter("severity");
        String display = request.getParameter("displayName");
        String username = (String)request.getSession().getAttribute("userName");
        request.setAttribute("action",action);

        String source = request.getParameter("source");
				// When the parameter is absent the request attribute is used, and concatenating
				// with "" turns a missing attribute into the text "null", which the next check
				// treats the same as empty, so "source" is re-set only when it has a real value.
				if(source == null){
				    source  = (request.getAttribute("source"))+"";				  	
				}				
        if((source.equals("null")) || (source.equals(""))){
				//do nothing
				}else{
				    request.setAttribute("source",source);
				}

        // A missing or empty severity falls back to "All" so the view always gets a filter value.
        if( (severity == null) || ("".equals(severity))){
            severity = "All";
        }
        request.setAttribute("severity",severity);
        request.setAttribute("displayName",display);
        if( (Chart != null) && (!"".equals(Chart))){
            request.setAttribute("selectedOption",option);
            request.setAttribute("Chart",Chart);
        }else{
            request.setAttribute("viewId",viewId);
        }
        String mess = null;
        // Only the exact text "true" counts as acknowledge; any other ackaction value gets the
        // unacknowledge message, and the message goes into "success" whatever the outcome.
        if(!(handleAckUnAck(selectedEntity,ackaction,username)))
        {
            if(ackaction.equals("true")){
                mess = NmsUtil.GetString("webclient.fault.alarm.acknowledge.status.failure.alreadyacknowledged");
            }else{
									mess = NmsUtil.GetString("webclient.fault.alarm.unacknowledge.status.failure.alreadyunacknowledged");
            }
            request.setAttribute("success",mess);
        }else
				{
						if(ackaction.equals("true")){
                mess = NmsUtil.GetString("webclient.fault.alarm.acknowledge.status.success");
            }else{
									mess = NmsUtil.GetString("webclient.fault.alarm.unacknowledge.status.success");
            }
						request.setAttribute("success",mess);
				}
        return mapping.findForward("ackViewPage");
    }

    /**
     * Handles the acknowledge and unacknowledge end procedure.
     * @param selectedEntity String with acknowledge details to be updated in the database
     * @return boolean =  true is updation is success otherwise false
     */

    private boolean handleAckUnAck(String selectedEntity, String action, String username){
        // Each comma-separated token becomes one record: "a1,a2" gives two Properties, each with
        // its own entity plus the same Acknowledge and who values; an empty string gives an empty
        // batch.
        StringTokenizer stringtokenizer = new StringTokenizer(selectedEntity,",");
        Properties properties;
        Vector vector = new Vector();
        while(stringtokenizer.hasMoreTokens())
        {
            properties = new Properties();
            String s4 = stringtokenizer.nextToken();
            properties.put("entity", s4);
            properties.put("Acknowledge",action);
            properties.put("who",username);
            vector.addElement(properties);
        }
        return OpManagerFaultUtil.getInstance().updateAlerts(vector);

    }
		public ActionForward alarmProperties(ActionMapping  mapping , ActionForm form ,HttpServletRequest request,HttpServletResponse response){
        // The parent runs first because it is expected to fill the "prop" request attribute that
        // is read next.
        ActionForward af = (super.alarmProperties(mapping,form,request,response));
        Properties customizedValue = (Properties)request.getAttribute("prop");
				String operation = request.getParameter("operation");
				// Delete requests return the parent's forward without adding parser values.
				if( (operation != null )&& (operation.equals("Delete")) ){
				    return af;
				}
        // Any failure here, such as a missing "prop" attribute, is printed and the parent's
        // forward is still returned.
        try{
            String id = customizedValue.getProperty("alarmId");
            if(id != null){
                Properties alertProps = eap.getAlertPropsForID(id);
                String action = alertProps.getProperty("action");
                // Only non-empty parser values overwrite, so the parent's values remain when the
                // parser has nothing for that field.
                if( (action != null) && (!"".equals(action))) {
                    customizedValue.setProperty("action",action);
                }
                String description = alertProps.getProperty("description");
                if( (description != null) && (!"".equals(description))) {
                    customizedValue.setProperty("description",description);
                }
                String detailsurl = alertProps.getProperty("detailsurl");
                if( (detailsurl != null) && (!"".equals(detailsurl)))  {
                    customizedValue.setProperty("detailsurl",detailsurl);
                }
                request.setAttribute("prop",customizedValue);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return af;
    }

}
