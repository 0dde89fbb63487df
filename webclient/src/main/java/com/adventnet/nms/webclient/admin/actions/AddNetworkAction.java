/*
 * Serves the network administration page by branching on the "operation" request parameter: add,
 * edit, delete, rediscover or show. Any other value does nothing but list the networks. Add first
 * looks the address up through TopoAPI. An unknown network is created, while a known one has its
 * discovery switched on if needed and is answered with a link to its inventory view. Show prefills
 * the form from the user's SNMP discovery parameters and SeedParser's global CLI settings. Each
 * operation that completes ends by storing the user's network table and the operation's result as
 * request attributes and forwarding to "response".
 */
package com.adventnet.nms.webclient.admin.actions;

import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.SeedParser;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.validator.DynaValidatorForm;

public class AddNetworkAction extends Action{

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                                 HttpServletRequest request,
                               HttpServletResponse response)  throws Exception{

    String operation=request.getParameter("operation");
    // A missing operation becomes empty text, so the equalsIgnoreCase chain below needs no null
    // check and such a request only lists the networks.
    if(operation==null) operation="";
    String actionName=request.getParameter("actionName");
    request.setAttribute("actionName",actionName);
    String userName=(String)request.getSession().getAttribute("userName");
    Hashtable result =null;
    DynaValidatorForm addNetworkForm = (DynaValidatorForm)form;
    Map parameters = addNetworkForm.getMap();
    if(operation.equalsIgnoreCase("add")){
      Date d= new Date();
      // Concatenating with "" turns the form value into text; a null value becomes the text "null"
      // instead of throwing.
      String ip= addNetworkForm.get("ipAddress")+"";
      TopoAPI api=(TopoAPI)NmsUtil.getTopoAPI();
      Network nw=api.getNet(ip);
      if(nw==null){
        d=new Date();
        result = TopoOperations.addNetwork(userName,parameters);
      }else{
        // A known network whose discovery is off is switched back on, so re-adding an existing
        // address re-enables it rather than creating a second entry.
        if(!nw.getDiscover()){
          TopoOperations.setDiscover(userName,ip,true);
        }
        result= new Hashtable(2);
        String viewId=ip+"_ntwk";
        String ac="/topo/NetworkInventory.do?selectedNode=WirelessNetworks&selectedTab=Network Database&displayName="+ip+"&viewId="+viewId;
        result.put("existing",ac);
      }
    }else if(operation.equalsIgnoreCase("edit")){
        result = TopoOperations.editNetwork(userName,parameters);
    }else if(operation.equalsIgnoreCase("delete")){
      // Delete and rediscover take the network from the raw "networkName" request parameter, not
      // from the form.
      String ip=request.getParameter("networkName");
      result = TopoOperations.deleteNetwork(userName,ip);
    }else if(operation.equalsIgnoreCase("rediscover")){
      String netip=request.getParameter("networkName");
      result = TopoOperations.rediscoverNetwork(userName,netip);
    }else if(operation.equalsIgnoreCase("show")){
        //add the SNMP ports and community to the DynaForm
      try {
        // SNMP values go in first and the CLI settings are merged after them, so putAll lets a CLI
        // key replace an SNMP key of the same name.
        Properties finalProps=new Properties();
        Properties snmpProps = TopoFE.getTopoSession().getDiscoveryParameters(userName);
        String temp=null;
        temp = (String)snmpProps.get("SNMP_PORTS");
        // Empty values are skipped so the form keeps its own default for that field. The port text
        // is trimmed, but the community is stored as it is.
        if(!temp.equals("")){
          finalProps.put("snmpport",temp.trim());
        }
        temp = (String)snmpProps.get("READ_COMMUNITY");
        if(!temp.equals("")){
          finalProps.put("community",temp);
        }
        
        // finding CLI User Name ,passwords
        Properties cliProps=SeedParser.getInstance().getGlobalParameters();
        finalProps.putAll(cliProps);
        DynaActionFormClass beanclass = (DynaActionFormClass)addNetworkForm.getDynaClass();
        DynaProperty[]  beanProps = beanclass.getDynaProperties();
        int dynaPropLength=beanProps.length;
        // Each property declared on the form's dyna class picks a source key. The six CLI fields
        // read SeedParser's key names, for example cliusername reads "userName" and cliport reads
        // "port". Every other field reads the key equal to its own name, such as "snmpport" or
        // "community".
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
          // A null lookup leaves the field untouched, so fields with no matching setting keep
          // their current value.
          if(value!=null)
            addNetworkForm.set(name,value);
        }
      }catch(Exception ex){
         // Any failure while prefilling is only printed. The request still lists networks and
         // forwards, keeping the fields that were set before the failure.
         ex.printStackTrace();
       }
    }
    // The listing is rebuilt after the operation, so the page shows the table as that operation
    // left it.
    Hashtable temp =TopoOperations.populateNetwork(userName);
    request.setAttribute("networks",temp);
    // result stays null for show and for unknown operations.
    request.setAttribute("result",result);
    return mapping.findForward("response");
  }

}
