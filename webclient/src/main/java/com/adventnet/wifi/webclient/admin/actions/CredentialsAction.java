package com.adventnet.wifi.webclient.admin.actions;

import com.adventnet.me.opmanager.tray.BaseHttpScanConfReader;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.SeedParser;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.discovery.server.http.HttpScanConfReader;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.validator.DynaValidatorForm;

/**
* Handles editing of device and global credentials (SNMP, CLI and HTTP).
* The reqType request parameter selects the operation:
*
* UC- 1 getCredentials : fetch the credentials stored for a device
* UC- 2 setCredentials : set the credentials for the listed devices
* UC- 3 getGlobalCredentials : get the global credentials used for all devices
* UC- 4 setGlobalCredentials : set the global credentials used for all devices
* */
public class CredentialsAction extends Action {

    public CredentialsAction() {
    }

        /**
        *
        * Global Form Bean Object for this action
        * Will set the values to this bean
        * @param mapping The ActionMapping used to select this instance.
        * @param form The optional ActionForm bean for this request (if any).
        * @param request The HTTP request we are processing.
        * @param response The HTTP response we are creating.
        */
 public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception { //No I18N

        String userName = (String)request.getSession().getAttribute("userName");
        String messages = ""; // For response messages
        request.getSession();

		String reqType = request.getParameter("reqType"); //No I18N
        request.setAttribute("reqType", reqType);

        // displayName is the display name, deviceName is the comma seperated list of devices
        String deviceDispName = request.getParameter("displayName"); //No I18N
        request.setAttribute("displayName", deviceDispName);

        WLANDiscoveryManager mgr = WLANDiscoveryManager.getInstance();

        //UC - 1 get credentials stored for a device
        if (reqType.equals("getCredentials")) {
            Hashtable credentials = null;
            try {
                String deviceName = request.getParameter("deviceName"); //No I18N

                // Fetch everything stored for this device
                credentials = mgr.getDeviceCredentials(deviceName);

                DynaValidatorForm credentialForm = (DynaValidatorForm) form;
                // set the form bean
                DynaActionFormClass beanclass = (DynaActionFormClass) credentialForm.getDynaClass();
                DynaProperty[] beanProps = beanclass.getDynaProperties();
                int dynaPropLength = beanProps.length;

                for (int i = 0; i < dynaPropLength; i++) {
                    DynaProperty dp = (DynaProperty) beanProps[i];
                    String name = dp.getName().trim();

                    if ( (name.equals("enableSNMP")) || (name.equals("enableTelnet"))) { //No I18N
                        Boolean value = (Boolean) credentials.get(name);
                        if (value != null) {
                            credentialForm.set(name, (Boolean) value);
                        }
                    } else {
						String value = "";    //No I18N
                        if (name.equalsIgnoreCase("clipassword")) { //No I18N
                            value = (String) credentials.get("password"); //No I18N
                        } else if (name.equalsIgnoreCase("cliusername")) { //No I18N
                            value = (String) credentials.get("userName"); //No I18N
                        } else {
                            value = (String) credentials.get(name);
                        }
                        if (value != null) {
                            credentialForm.set(name, (String) value);
                        }
                    }
                }

                if ( (deviceName != null) && (!deviceName.trim().equals(""))) { //No I18N
                    // local configuration : No global settings
                    credentialForm.set("globalSetting", new Boolean(false)); //No I18N
                }

                credentialForm.set("deviceName", deviceName); //No I18N
                request.setAttribute("deviceName", deviceName); //No I18N
                request.setAttribute("result", "success"); //No I18N

            } catch (Exception ex) {
                ex.printStackTrace();
                messages = "Could not fetch credentials for device "; //No I18N
                request.setAttribute("result", "failure"); //No I18N
                request.setAttribute("messages", messages); //No I18N
            }
            return mapping.findForward("credentialsPage"); //No I18N
        } else if (reqType.equals("setCredentials")) { //Setting parameters for the listed devices //No I18N
            try {

                String deviceList = request.getParameter("deviceName"); //No I18N
                ArrayList devices = new ArrayList();

                StringTokenizer deviceTok = new StringTokenizer(deviceList, ","); //No I18N
                while (deviceTok.hasMoreElements()) {
                    devices.add(deviceTok.nextElement());
                }

                DynaValidatorForm credentialForm = (DynaValidatorForm) form;
                Properties tempParam = new Properties();
                tempParam.putAll(credentialForm.getMap()); // copying the form bean properties

                Properties parameters = (Properties) tempParam.clone();
                // some properties are not parameters but info for our page logic
                parameters.remove("globalSetting"); //No I18N
                parameters.remove("deviceName"); //To Know which Devices we are dealing with //No I18N

                // renaming the CLI keys to the stored key names
                parameters.setProperty("userName", (String) parameters.remove("cliusername")); //No I18N
                parameters.setProperty("password", (String) parameters.remove("clipassword")); //No I18N
                Hashtable credentials = new Hashtable();
                credentials.putAll(parameters);
                String deviceName = "";

                // Updating credentials for the list of devices passed
                for (int i = 0; i < devices.size(); i++) {
                    deviceName = (String) devices.get(i);
                    mgr.updateDeviceCredentials(deviceName, new Hashtable(credentials));
                }

                request.setAttribute("result", "success"); //No I18N
                messages = "Updated device credentials."; //No I18N
                request.setAttribute("messages", messages); //No I18N

                request.setAttribute("name", deviceList); //No I18N
                request.setAttribute("requestid", "SNAPSHOT"); //No I18N
                request.setAttribute("selectedTab", "Network Database"); //No I18N
                return mapping.findForward("credrefreshobject"); //No I18N

            } catch (Exception ex) {
                ex.printStackTrace();
                messages = "Could not update device credentials."; //No I18N
                request.setAttribute("messages", messages); //No I18N
                request.setAttribute("result", "failure"); //No I18N
                Properties list = new Properties();
                list = getAllAvailableDevices();
                request.setAttribute("availableList", list); //No I18N
                return mapping.findForward("credentialsPage"); //No I18N
            }
        } else if (reqType.equals("setGlobalCredentials")) { //Setting global parameters for all devices //No I18N
            try {

                DynaValidatorForm credentialForm = (DynaValidatorForm) form;

                Properties tempParam = new Properties();
                tempParam.putAll(credentialForm.getMap()); // copying the form bean properties

                Properties parameters = (Properties) tempParam.clone();
                Properties snmpProps = new Properties();

                String temp = null;
                temp = (String) parameters.remove("snmpport"); //No I18N
                if (!temp.equals("")) { //No I18N
                    snmpProps.put("SNMP_PORTS", temp); //No I18N
                }
                temp = (String) parameters.remove("community"); //No I18N
                if (!temp.equals("")) { //No I18N
                    snmpProps.put("READ_COMMUNITY", temp.replace(',', ' ')); //No I18N
                }

                temp = (String) parameters.remove("writeCommunity"); //No I18N
                if (!temp.equals("")) { //No I18N
                    snmpProps.put("WRITE_COMMUNITY", temp); //No I18N
                }

                temp = (String) parameters.remove("snmpRetries"); //No I18N
                if (!temp.equals("")) { //No I18N
                    snmpProps.put("SNMP_RETRIES", temp); //No I18N
                }

                temp = (String) parameters.remove("snmpTimeout"); //No I18N
                if (!temp.equals("")) { //No I18N
                    snmpProps.put("SNMP_TIMEOUT", temp); //No I18N
                }
                
                boolean httpEnable = BaseHttpScanConfReader.getInstance().getStatus();
                if(httpEnable){
		    String httpport = request.getParameter("httpport"); //No I18N
		    String line = request.getParameter("linetoscan"); //No I18N
		    
		    String temp2 = request.getParameter("modifiedUserNames"); //No I18N
		    String temp1 = request.getParameter("modifiedPassword"); //No I18N
		    
		    Vector tempuser = new Vector();
		    Vector temppass = new Vector();
		    
		    StringTokenizer tokenizer = new StringTokenizer(temp2,",");   //No I18N
		    while(tokenizer.hasMoreTokens()){
			    String token = tokenizer.nextToken();
			    tempuser.addElement(token);
		    }
		    
		    String[] passTokens = temp1.split(",", -1);   //No I18N
		    for(int i = 0; i < passTokens.length && i < tempuser.size(); i++){
			    temppass.addElement(passTokens[i]);
		    }
		    
		    // drop duplicate user/password pairs
		    for( int i=0 ; i<tempuser.size() ; i++ ){  
                        for ( int j=i+1; j<tempuser.size() ; j++ ) {  
                                if (tempuser.elementAt(i).equals(tempuser.elementAt(j))){
				   if(temppass.elementAt(i).equals(temppass.elementAt(j))){
				      temppass.remove(j);
				      tempuser.remove(j);
				      j--;
				   }
				}
			}
		    }
		    
		    int listSize = tempuser.size();		  
		    String[] globalCred = new String[listSize];
		    for(int i = 0; i < listSize ; i++){
		      globalCred[i] = ""+tempuser.elementAt(i)+","+temppass.elementAt(i);
		    }
                    
		    HttpScanConfReader.getInstance().setCredentials(globalCred);
                    BaseHttpScanConfReader.getInstance().setUser(tempuser);
		    BaseHttpScanConfReader.getInstance().setPass(temppass);
		    
		    BaseHttpScanConfReader.getInstance().writeHttpScanFile(httpport,line,true);
                    request.setAttribute("httpEnable",new Boolean(httpEnable));
                    request.setAttribute("linetoscan",line); //No I18N
                    request.setAttribute("httpport",httpport.replace(',',' ')); //No I18N
                    request.setAttribute("httpuser",tempuser); //No I18N
                    request.setAttribute("httppass",temppass); //No I18N
		}

                Properties cliProps = new Properties();
                // some properties are not parameters but info for our page logic
                parameters.remove("globalSetting"); //No I18N
                parameters.remove("deviceName"); //No I18N

                // the enable flags are not part of the global CLI parameters
                parameters.remove("enableSNMP"); //No I18N
                parameters.remove("enableTelnet"); //No I18N

                parameters.setProperty("userName", (String) parameters.remove("cliusername")); //No I18N
                parameters.setProperty("password", (String) parameters.remove("clipassword")); //No I18N

                // Remaining keys are CLI parameters
                cliProps.putAll(parameters);

                SeedParser.getInstance().setGlobalParameters(cliProps);
                TopoFE.getTopoSession().setDiscoveryParameters(userName, snmpProps);

                Properties list = new Properties();
                list = getAllAvailableDevices();
                request.setAttribute("availableList", list); //No I18N

                // Just showing success message rather than whole properties result
                request.setAttribute("result", "success"); //No I18N
                messages = "Updated global credentials."; //No I18N
            } catch (Exception ex) {
                ex.printStackTrace();
                messages = "Could not update global credentials.";//No I18N
                request.setAttribute("result", "failure"); //No I18N
            }
            request.setAttribute("messages", messages); //No I18N
            return mapping.findForward("credentialsPage"); //No I18N

        } else if (reqType.equals("getGlobalCredentials")) { //Getting global parameters for all devices //No I18N
            try {
                Properties cliProps;

                boolean httpEnable = BaseHttpScanConfReader.getInstance().getStatus();
                if(httpEnable){
                    String linetoscan = BaseHttpScanConfReader.getInstance().getLinetoScan();
                    String httpport =  BaseHttpScanConfReader.getInstance().getPort();
                    Vector httpuser = BaseHttpScanConfReader.getInstance().getUser();
                    Vector httppass = BaseHttpScanConfReader.getInstance().getPass();
                    request.setAttribute("httpEnable",new Boolean(httpEnable));
                    request.setAttribute("linetoscan",linetoscan); //No I18N
                    request.setAttribute("httpport",httpport.replace(',',' ')); //No I18N
                    request.setAttribute("httpuser",httpuser); //No I18N
                    request.setAttribute("httppass",httppass); //No I18N
                }

                Properties finalProps = new Properties();
                Properties snmpProps = TopoFE.getTopoSession().getDiscoveryParameters(userName);
                String temp = null;
                temp = (String) snmpProps.get("SNMP_PORTS"); //No I18N
                if (!temp.equals("")) { //No I18N
                    finalProps.put("snmpport", temp.trim()); //No I18N
                }
                temp = (String) snmpProps.get("READ_COMMUNITY"); //No I18N
                if (!temp.equals("")) { //No I18N
                    finalProps.put("community", temp); //No I18N
                }

                temp = (String) snmpProps.get("WRITE_COMMUNITY"); //No I18N
                if (!temp.equals("")) { //No I18N
                    finalProps.put("writeCommunity", temp); //No I18N
                }

                temp = (String) snmpProps.get("SNMP_RETRIES"); //No I18N
                if (!temp.equals("")) { //No I18N
                    finalProps.put("snmpRetries", temp); //No I18N
                }

                temp = (String) snmpProps.get("SNMP_TIMEOUT"); //No I18N
                if (!temp.equals("")) { //No I18N
                    finalProps.put("snmpTimeout", temp); //No I18N
                }

                cliProps = SeedParser.getInstance().getGlobalParameters();
                finalProps.putAll(cliProps);

                DynaValidatorForm credentialForm = (DynaValidatorForm) form;

                // set the form bean
                DynaActionFormClass beanclass = (DynaActionFormClass) credentialForm.getDynaClass();
                DynaProperty[] beanProps = beanclass.getDynaProperties();
                int dynaPropLength = beanProps.length;

                for (int i = 0; i < dynaPropLength; i++) {
                    DynaProperty dp = (DynaProperty) beanProps[i];

                    String name = dp.getName();
                    String value = ""; //No I18N
                    if (name.equalsIgnoreCase("clipassword")) { //No I18N
                        value = (String) finalProps.get("password"); //No I18N
                    } else if (name.equalsIgnoreCase("cliusername")) { //No I18N
                        value = (String) finalProps.get("userName"); //No I18N
                    } else {
                        value = (String) finalProps.get(name);
                    }
                    if (value != null) {
                        credentialForm.set(name, (String) value);
                    }
                }

                Properties list = new Properties();
                list = getAllAvailableDevices();
                request.setAttribute("availableList", list); //No I18N
                request.setAttribute("result", "success"); //No I18N
            } catch (Exception ex) {
                ex.printStackTrace();
                messages = "Could not fetch credentials for device "; //No I18N

                request.setAttribute("result", "failure"); //No I18N
                request.setAttribute("messages", messages); //No I18N
            }
            return mapping.findForward("credentialsPage"); //No I18N
        } else {
            messages = "Could not handle request: " + reqType; //No I18N
            request.setAttribute("messages", messages); //No I18N
            return mapping.findForward("onerror");
        }
    }
    
    /**
     * This method retrieves the complete device names and their display names from the database.
     * 
     * @return java.util.Properties - a set of keys(complete device names) and their values (display names).
     */
    private Properties getAllAvailableDevices() {
      String query = "select ManagedObject.NAME,DISPLAYNAME from ManagedObject,TopoObject where ManagedObject.NAME = TopoObject.NAME AND TopoObject.ISNODE='true'";  //No I18N
      Properties result = new Properties();
      ResultSet rs         = null;
      Statement    stmt     = null;
      try{
        stmt = NmsUtil.relapi.query(query,true);
        rs = stmt.getResultSet();
        while(rs.next()){
          String name = rs.getString(1);
          String displayName = rs.getString(2);
          result.put(name, displayName);
        }
      }catch(Exception ee){
        ee.printStackTrace();
      }finally{
        try{
          stmt.close();
          rs.close();
        }catch(Exception e){}
      }
      return result;
    }
}
