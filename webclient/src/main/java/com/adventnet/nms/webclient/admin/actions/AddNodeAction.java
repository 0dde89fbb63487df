/*
 * Handles adding devices to discovery, either one address or a start–end range. The "add"
 * operation only prefills the form with the first SNMP port and communities from the user's
 * discovery parameters plus the global CLI settings, then forwards. Any other request is a
 * submission. For a submission, the "rangeOfDevice" flag picks single or range mode, the write
 * community is recorded in SeedParser's community table for that address or range, and
 * TopoOperations adds the nodes. The returned Hashtable's "props" entry is exposed as "nodeProps"
 * and the remaining entries as "result".
 */
package com.adventnet.nms.webclient.admin.actions;

import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.wifi.discovery.server.SeedParser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.validator.DynaValidatorForm;

public class AddNodeAction extends Action{
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                                 HttpServletRequest request,
                                       HttpServletResponse response)  throws Exception{

    String operation=request.getParameter("operation");
    Hashtable result =null;
    String actionName=request.getParameter("actionName");
    request.setAttribute("actionName",actionName);
    String userName=(String)request.getSession().getAttribute("userName");
    DynaValidatorForm addNodeForm = (DynaValidatorForm)form;
    // The form map is copied so the remove calls below strip keys from the copy and leave the
    // form's own fields intact for redisplay.
    Map parameters = new HashMap(addNodeForm.getMap());
    StringTokenizer st=null;
    // Precondition: rangeOfDevice must be present on every request, including "add", because
    // toString runs on the removed value before the operation is checked.
    String discoveryType = parameters.remove("rangeOfDevice").toString();

    if(operation!=null && operation.equalsIgnoreCase("add")) {
        try{
          Properties finalProps= new Properties();
          Properties snmpProps = TopoFE.getTopoSession().getDiscoveryParameters(userName);
          String temp=null;
          temp = (String)snmpProps.get("SNMP_PORTS");
          if(!temp.equals("")){
            // Only the first whitespace-separated token is kept. For example, SNMP_PORTS "161 162"
            // prefills snmpport with "161". The read and write communities below are cut the same
            // way.
            st= new StringTokenizer(temp);
            String st1=st.nextToken();
             temp=st1;
            finalProps.put("snmpport",temp.trim());
          }
          temp = (String)snmpProps.get("READ_COMMUNITY");
          if(!temp.equals("")){
            st= new StringTokenizer(temp);
            String st1=st.nextToken();
             temp=st1;
            finalProps.put("community",temp);
          }
          temp = (String)snmpProps.get("WRITE_COMMUNITY");
          if(!temp.equals("")){
            st= new StringTokenizer(temp);
            String st1=st.nextToken();
             temp=st1;
            finalProps.put("writeCommunity",temp);
          }

          //finding CLI User Name ,passwords
          Properties cliProps=SeedParser.getInstance().getGlobalParameters();
          // CLI settings are merged after the SNMP values, so a CLI key replaces an SNMP key of
          // the same name.
          finalProps.putAll(cliProps);
          DynaActionFormClass beanclass = (DynaActionFormClass)addNodeForm.getDynaClass();
          DynaProperty[]  beanProps = beanclass.getDynaProperties();
          int dynaPropLength=beanProps.length;
          // Each declared form property is filled using the same key mapping as the network form.
          // The six CLI fields read SeedParser keys such as "password" and "prompt", other fields
          // read their own name, and a null lookup leaves the field unchanged.
          for(int i=0;i<dynaPropLength;i++){
            DynaProperty dp= beanProps[i];
            String name=dp.getName();
            String value="";
            if(name.equalsIgnoreCase("clipassword")){
              value=(String)finalProps.get("password");
            }else if(name.equalsIgnoreCase("cliusername")){
              value=(String)finalProps.get("userName");
            }else if(name.equalsIgnoreCase("cliPrompt")){
              value=(String)finalProps.get("prompt");
            }else if(name.equalsIgnoreCase("clipasswordprompt")){
              value=(String)finalProps.get("passwordPrompt");
            }else if(name.equalsIgnoreCase("clienableprompt")){
              value=(String)finalProps.get("enablePrompt");
            }else if(name.equalsIgnoreCase("cliport")){
              value=(String)finalProps.get("port");
            }else{
              value=(String)finalProps.get(name);
            }
            if(value!=null)
              addNodeForm.set(name,value);
          }
        }catch(Exception ex){
          // Prefill errors are only printed; the form is still shown with whatever was set before
          // the failure.
          ex.printStackTrace();
        }
        // The add branch returns here, so it neither adds nodes nor sets any result attributes.
        return mapping.findForward("response");
     }

    // "false" means a single address; any other value, including "true", is treated as a range.
    if(discoveryType.equalsIgnoreCase("false")) {
         // Both startip and endip must be present, since toString runs on each removed value.
         // Removing them keeps the range fields out of the map given to addNode.
         String tempex = parameters.remove("startip").toString();
         tempex = parameters.remove("endip").toString();
         String writeComm = (String)parameters.get("writeCommunity");
         String ip = (String)parameters.get("ipAddress");
         // The write community is registered for the one address before the node is added.
         SeedParser.getInstance().updateCommunityTable(ip,writeComm);
         result = TopoOperations.addNode(userName,parameters);
    } else {
         String writeComm = (String)parameters.get("writeCommunity");
         String start = (String)parameters.get("startip");
         String end = (String)parameters.get("endip");
         // In range mode the write community is registered for the whole start–end span first.
         // startip and endip stay in the map passed to addRangeofNodes.
         SeedParser.getInstance().updateCommunityTable(start,end,writeComm);
         result = TopoOperations.addRangeofNodes(userName,parameters);
        
    }
     // A null result sets no attributes. Otherwise "props" is taken out first, so the "result"
     // attribute holds only the remaining entries.
     if(result != null) {
         request.setAttribute("nodeProps",(Properties)result.remove("props"));
         request.setAttribute("result",result);    
     }
    return mapping.findForward("response");
  }

}
