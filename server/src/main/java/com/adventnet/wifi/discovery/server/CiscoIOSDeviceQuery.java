/*
 * Gathers access point, client, radio and SSID details from a wireless access point over SNMP, and
 * reads SSID security from the device's running configuration over telnet. queryAPProperties and
 * queryRadioIfcProperties start from the superclass results and add or overwrite entries.
 * queryMUProperties walks the client table and decodes each row index into an SSID and a MAC.
 * querySSIDDetails builds SSID records from SNMP and, when CLI login details exist for the device,
 * runs querySSIDDetailsForIOS and merges both lists with getUniqueSSIDList. Results are plain
 * Properties keyed by strings, and most per-row failures are printed and the row skipped rather
 * than failing the whole query.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.config.server.IOSConfigParser;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.utils.server.CLIUtilBean;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CiscoIOSDeviceQuery extends SnmpDeviceQuery{
	/**
	 * Adds the firmware version and a remapped AP role to the superclass properties. When the
	 * radio role code is 1 or 3 the whole result, superclass entries included, is replaced by
	 * null, so callers must handle a null return. Other codes collapse to three values: 4 and 6
	 * become "1", 5 and 7 become "2", and 2, 9 and 10 become "3". Any other code leaves APRole
	 * unset.
	 */
	public Properties queryAPProperties(SnmpUtilBean util, TopoObject mObj)
    {
		Properties APProperties    = super.queryAPProperties(util,mObj);		
        String version             = null;
        version                    = util.queryOid(".1.3.6.1.2.1.1.1.0"); //sysDescr
        if(version != null)
        {
         /* Cisco IOS Software, C1130 Software (AP3G1-K9W7-M), Version 12.3(8)JEA2, RELEASE SOFTWARE (fc1)
			 Technical Support: http://www.cisco.com/techsupport
           Copyright (c) 1986-2009 by Cisco Systems, Inc.   
		   Compiled Fri 02-Oct-09 05:53 by prod_rel_team    
         * */
         String expression = "Version\\s*(.*),";
         // The dot does not cross line breaks, so group 1 runs from after "Version" to the last
         // comma on that same line; for the sample text above it yields "12.3(8)JEA2".
         Pattern p = Pattern.compile(expression);
         Matcher m = p.matcher(version);
         if(m.find())
         { 
          version = m.group(1); 
         }
         else
         {
          // Without a "Version ...," fragment the description is dropped, so no firmwareVersion
          // key is written at all instead of storing the raw sysDescr.
          version = null; 
         }        	  
        }
        String apRole              = null; //CISCO-DOT11-IF-MIB
        // The role is read with a next-OID query under the column rather than an exact instance,
        // so a single row's value decides the role for the whole device.
        apRole                     = util.queryNextOid(".1.3.6.1.4.1.9.9.272.1.1.1.1.1.1");
		if(apRole!=null)
		{
         int role = util.convertToInt(apRole);
         if(role == 1 || role == 3)  //Fixed AP and Fixed Root
         {
          return null;    
         }
         else
         {
          switch(role)
          {
           case 2 : //Mobile
                	apRole =   String.valueOf(3);
		            break;
           case 4 : //Root 
        	        apRole =   String.valueOf(1);
		            break;
           case 5 : //Repeater 
        	        apRole =   String.valueOf(2);
		            break;
           case 6 : //Root w backup root list
                    apRole =   String.valueOf(1);
		            break;
           case 7 : //Repeater w backup repeater list
                    apRole =   String.valueOf(2);
			       break;   
           case 9 : //Bridge (point to point)
                    apRole =   String.valueOf(3); // point to point or point to multi-point
		            break;
           case 10: //Bridge w backup bridge list
                    apRole =   String.valueOf(3);
			       break;  //using the same Role to treat as complex bridge.
            default :
			       apRole =   null;
		    } 
		   if(apRole!=null)
           APProperties.put("APRole",apRole);          
         }		
		}      
        if(version != null)
         APProperties.put("firmwareVersion",version);  
        return APProperties;
    }
	
	/**
	 * Each row index of the client table is decoded by parseIndex into SSID and MAC. Rows are
	 * skipped when no cells come back, when the aid cell is missing or equals "2008", or when no
	 * MAC can be built. A failure in one row is printed and the loop continues with the next, so
	 * the returned list holds only rows that completed.
	 */
	public ArrayList queryMUProperties(SnmpUtilBean util,TopoObject mObj)
	{
	  ArrayList mobileList = new ArrayList();//No I18N
	  Vector mobileunits = util.queryIndices(".1.3.6.1.4.1.9.9.273.1.2.1.1.2");//No I18N
	  String complIndex = null;
	  for (int i = 0; i < mobileunits.size(); i++) {
	  try
	  {
       complIndex = (String) mobileunits.elementAt(i);
	   String clientColumnList[] = {"cDot11ClientRoleClassType","cDot11ClientAid","cDot11ClientDataRateSet",//No I18N
			                        "cDot11ClientAssociationState","cDot11ClientIpAddress","cDot11ClientDevType",//No I18N
			                        "cDot11ClientPowerSaveMode","cDot11ClientName","cDot11ClientSignalStrength",//No I18N
			                        "cDot11ClientSigQuality","cDot11ClientRadioType"};//No I18N
	   Hashtable MUProperties = (Hashtable)util.queryTableCells((String)mobileunits.elementAt(i),clientColumnList);
	   if(MUProperties == null || MUProperties.size() == 0)
		   continue;
	   String aid = (String)MUProperties.get("cDot11ClientAid");
       if(aid == null || aid.equals("2008"))
		   continue;
	   // A malformed index makes parseIndex throw, which the catch below turns into skipping just
	   // this client.
	   Properties indexProp = parseIndex(complIndex);
	   String mac = (String)indexProp.get("macAddress");//No I18N
	   if(mac == null)
		   continue;
       Properties MUProp = new Properties();
	   MUProp.put("MUMacAddress",mac);//No I18N
	   if(indexProp.get("ssid")!=null)//No I18N
       MUProp.put("ssid",indexProp.get("ssid"));//No I18N
       //DataRate
       String rate = (String)MUProperties.get("cDot11ClientDataRateSet");
       if(rate !=null)
       {			
        rate = WLANUtil.convertHexDataRate(rate);
		if(rate!=null)
		 MUProp.put("MUDataRate", rate);
       } 
	   // association state
	   String state = (String)MUProperties.get("cDot11ClientAssociationState");
       if(state!=null && !state.equals("NULL"))
       { 
        int assoStatus = util.convertToInt(state);
        // Only state 3 sets associationStatus to "1"; every other state leaves the key absent
        // rather than writing a negative value.
        if( assoStatus== 3) //cd11ClientAssociationStateType
         MUProp.put("associationStatus",String.valueOf(1));//No I18N
       }
       String ip = (String)MUProperties.get("cDot11ClientIpAddress");
       if(ip!=null && !ip.equals("NULL") )
        MUProp.put("MUIPAddress",WLANUtil.convertInetAddress(ip));//No  I18N
       String model = (String) MUProperties.get("cDot11ClientRadioType");//No  I18N
       if(model!=null)
        MUProp.put("MUModel",util.convertToLabel(model));//No  I18N cd11ClientRadioType 
       String mode  = (String)MUProperties.get("cDot11ClientPowerSaveMode");//No  I18N
       if(mode!=null)
        MUProp.put("powerMode",String.valueOf(util.convertToInt(mode)));//No  I18N
       String name = (String)MUProperties.get("cDot11ClientName");//No  I18N
       // The literal "NULL" is checked both before and after conversion, and an empty,
       // single-space or "NULL" name falls back to the MAC so every stored client has a name.
       if(name !=null && !name.equals("NULL"))//No I18N
        name = WLANUtil.convertSnmpAdminString(name);
	   if(name == null || name.equals("") || name.equals(" ") || name.equals("NULL"))//No I18N
		name = (String)indexProp.get("macAddress");
       MUProp.put("name",name);//No I18N
       if(MUProperties.get("cDot11ClientSignalStrength") != null)
        MUProp.put("muSignalStrength",MUProperties.get("cDot11ClientSignalStrength"));
       mobileList.add(MUProp);
	   }
	   catch(Exception mobileEx)
       {
        mobileEx.printStackTrace();
       }
	  }
	  return mobileList;
	}
	/**
	 * Splits an index of the form ifIndex.ssidLength.ssid-bytes.mac-bytes. For
	 * "5.2.65.66.0.1.2.3.4.5" the leading "5" is dropped, ssidLength is 2, tokens 65 and 66 go to
	 * the SSID, and all remaining tokens 0 to 5 go to the MAC. The MAC takes every token after the
	 * SSID, not a fixed six. If the index has no dots, substring or parseInt throws to the caller.
	 */
	private Properties parseIndex(String complIndex)
	{  //3.1.3.32.1  server-if-index.ssid-len.ssid.mac 
	   // Expected ssid len <= 32 
	    Properties result = new Properties();
		// Everything up to and including the first dot is the interface index, which this method
		// discards.
		String ifindexExcl = complIndex.substring(complIndex.indexOf(".")+1,complIndex.length());
		int ssidLength = Integer.parseInt(ifindexExcl.substring(0,ifindexExcl.indexOf(".")));
	    String lengthExcl = ifindexExcl.substring(ifindexExcl.indexOf(".")+1,ifindexExcl.length());
	    ArrayList asciissid = new ArrayList(ssidLength);
		StringTokenizer ssidtoken = new StringTokenizer(lengthExcl,".");//No I18N
		int checkLength = 0;
		while(ssidtoken.hasMoreElements())
		{
		 checkLength++;
		 String ssidchar = (String)ssidtoken.nextElement();
		 asciissid.add(ssidchar);
		 if(checkLength >= ssidLength)
		  break;
		  
		}
		String ssid = WLANUtil.convertAsciiToString(asciissid);				
        result.put("ssid",ssid);//No I18N		
		ArrayList macList = new ArrayList(6);
        // A fresh tokenizer re-reads the string from the start because the first one stopped
        // partway; the loop below then skips the first ssidLength tokens.
        StringTokenizer mactoken = new StringTokenizer(lengthExcl,".");//No I18N
		checkLength = 0;
		while(mactoken.hasMoreElements())
		{ checkLength++;
		  String macchar = (String)mactoken.nextElement();
		  if(checkLength <= ssidLength) // position of mac begin should be > ssid len.
			continue;
		  macList.add(macchar);
		}
		String mac = WLANUtil.convertToHex(macList); 
        result.put("macAddress",mac);//No I18N
		return result;
	}
	
	/**
	 * Enriches the superclass radio list in place: for each radio it reads the 802.11 interface
	 * cells by interfaceIndex and writes preamble, modulation, channel and operationMode into the
	 * same Properties object. A radio whose query fails or returns nothing keeps its superclass
	 * values.
	 */
	public ArrayList queryRadioIfcProperties(SnmpUtilBean util,TopoObject mObj)
	{
	 ArrayList radioIfc = super.queryRadioIfcProperties(util,mObj);
	 for (int i = 0; i < radioIfc.size(); i++)
	 {
	  try
	  {
       Properties RadioProperties = (Properties)radioIfc.get(i);
	   String columns[]   = {"cd11IfPreambleType","cd11IfModulationType",//No I18N
			                 "cd11IfPhyMacSpecification","cd11IfPhyDsssCurrentChannel"};//No I18N
	   Hashtable awcRFProperties = (Hashtable)util.queryTableCells((String)RadioProperties.get("interfaceIndex"),columns);
	   if(awcRFProperties == null || awcRFProperties.size() <=0)
	    continue;
       if(awcRFProperties.get("cd11IfPreambleType") != null)
       RadioProperties.put("preamble",util.convertToLabel((String)awcRFProperties.get("cd11IfPreambleType")));//No I18N
       if(awcRFProperties.get("cd11IfModulationType") != null)
       RadioProperties.put("modulation",util.convertToLabel((String)awcRFProperties.get("cd11IfModulationType")));//No I18N
	   if(awcRFProperties.get("cd11IfPhyDsssCurrentChannel") != null)
       {
        RadioProperties.put("channel",awcRFProperties.get("cd11IfPhyDsssCurrentChannel"));    //No I18N           
        // operationMode is derived from the current channel, and querySSIDDetailsForIOS later uses
        // it to choose the "SecuritySettings_" template for this radio.
        RadioProperties.put("operationMode",WLANUtil.getOperationMode((String)awcRFProperties.get("cd11IfPhyDsssCurrentChannel")));//No I18N            
       }
	  }
	  catch(Exception radioEx)
	  {
       radioEx.printStackTrace();
	  }
	 }
	 return (ArrayList)radioIfc;
	}

    /**
     * Runs "show running-config" once over telnet, then parses that same output once per radio
     * that has an interfaceIndex, using the template for the radio's operation mode. Each radio
     * therefore yields its own copy of the configured SSIDs, tagged with its index and name. Any
     * failure of the CLI step yields an empty list.
     */
    public ArrayList querySSIDDetailsForIOS(TopoObject apObj,ArrayList radioIfcList, Properties cliProps)
    {
	 int noOfInterface = radioIfcList.size();
	 ArrayList listofSSIDProps = new ArrayList();
	 DiscoveryUtil discoveryUtil = WLANDiscoveryManager.getInstance().getUtil();
	 String cmdResult = null;
	 try
	 {
	  CLIUtilBean cliutil = new CLIUtilBean();
	  // These keys are written into the passed Properties, so the caller's object is changed too,
	  // and telnet is forced whatever protocol it held.
	  cliProps.put("protocol","telnet");//No I18N
	  cliProps.put("shellPrompt",cliProps.get("prompt"));//No I18N
	  cliProps.put("loginName",cliProps.get("userName"));//No I18N
	  String ipAddress = apObj.getIpAddress();
	  cmdResult = cliutil.executeCommand(ipAddress,cliProps,"show running-config");//No I18N
	 }
	 catch(Exception cliEx)
	 {
	 }
	 
	 // An empty list here makes getUniqueSSIDList fall back to the SNMP records whenever SNMP
	 // found at least one SSID.
	 if(cmdResult == null)
	  return new ArrayList();

     for(int l =0;l<noOfInterface;l++)
	 {
      Properties radioProps = (Properties)radioIfcList.get(l);
      String operationMode = radioProps.getProperty("operationMode");
      String radioIndex = radioProps.getProperty("interfaceIndex");
	  if(radioIndex != null && !radioIndex.equals(""))
	  {
		 try
			{
				//Extract only security settings properties using the template
				String[] templateProps = ConfigUtil.getTemplateConstants("SecuritySettings_"+operationMode); //No I18N
				IOSConfigParser parser = new IOSConfigParser();
				Properties rawSecurityProperties = parser.parse(cmdResult, templateProps,"SecuritySettings_"+operationMode); //No I18N
				Properties apSecuritySettings = ConfigUtil.manipulateSecurityPropsForIOS(rawSecurityProperties);
				ArrayList ssidSettingsList= (ArrayList) apSecuritySettings.get("ssidSettings"); //No I18N
				// If the parsed settings have no ssidSettings list this throws, and the catch
				// below drops every SSID for this radio.
				int size = ssidSettingsList.size();
			    for(int k =0;k<size;k++)
				{
					Properties tempProps = (Properties)ssidSettingsList.get(k);
					Properties securityProps = new Properties();
					String vlanId = "0";
					String vlan = tempProps.getProperty("selectVLAN"); //No I18N
					if(vlan != null && !vlan.equals("NONE"))
					{
							vlanId = tempProps.getProperty("selectVLAN"); //No I18N
					}
                    securityProps.put("vlanid",vlanId); //No I18N
					String apSSID = tempProps.getProperty("selectSSID"); //No I18N
					securityProps.put("apssid",apSSID); //No I18N
					// An SSID with an embedded line break is logged and not added, even though its
					// record was partly built.
					if(apSSID.indexOf("\n")>=0)  //No I18N
					{
						System.err.println("Error: ssid contains new line char:"+apSSID); //No I18N
						continue;
					}

					String isPrimary = "false";
					String isBroadcastSSID = tempProps.getProperty("closedNetwork");//No I18N
					// "enable" on closedNetwork maps to isPrimary "true", matching the SNMP path
					// where broadcast value 1 means primary.
					if(isBroadcastSSID != null && isBroadcastSSID.equals("enable"))
					{
							isPrimary = "true";
					}
					String maxAssoc = tempProps.getProperty("maxClientsAllowed");//No I18N
					securityProps.put("isPrimary",isPrimary);//No I18N
					if(maxAssoc != null)
						securityProps.put("maxAssociatedSTA",maxAssoc);//No I18N

					String enableOpenAuth = tempProps.getProperty("openAuth");//No I18N
					String enableEAPAuth = tempProps.getProperty("networkEap");//No I18N
					String enableWPAAuth = tempProps.getProperty("enableWPA");//No I18N
					String enableWPA_PSK_Auth = tempProps.getProperty("enableWPAPresharedKey");//No I18N
					// The first flag equal to "1" wins in the order EAP, WPA-PSK, WPA, open; for
					// example, networkEap and openAuth both "1" gives EAP, and no flags gives
					// unknown.
					if(enableEAPAuth != null && enableEAPAuth.equals("1"))
					{
							securityProps.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);//No I18N
					}
					else if(enableWPA_PSK_Auth != null && enableWPA_PSK_Auth.equals("1"))
					{
							securityProps.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR); //No I18N
					}
					else if(enableWPAAuth != null && enableWPAAuth.equals("1"))
					{
							securityProps.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_STR);//No I18N
					}
					else if(enableOpenAuth != null && enableOpenAuth.equals("1"))
					{
							securityProps.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR);//No I18N
					}
					else
						securityProps.put("authType",WLANSecurityUtil.AUTH_TYPE_UNKNOWN_STR);

					String enableWEP = tempProps.getProperty("enableWEP");//No I18N
					String enableTKIP = tempProps.getProperty("enableTKIP");//No I18N
					// WEP and TKIP both on are reported as mixed; only then are the single-cipher
					// cases tried, and neither flag gives disabled.
					if(isVarEnabled(enableWEP) && isVarEnabled(enableTKIP))
					{
						securityProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_MIXED_ENABLED_STR);//No I18N
					}
					else if(enableWEP != null && enableWEP.equals("1"))
					{
							securityProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);//No I18N
					}
					else if(enableTKIP !=null && enableTKIP.equals("1"))
					{
							securityProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);//No I18N
					}
					else
					{
							securityProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);//No I18N
					}
					// The display name is looked up from the radio list by index, so each record
					// carries the name of the radio it was parsed for.
					String radioName = discoveryUtil.getNameFromIndexOfRadioProps(radioIndex,radioIfcList);
					securityProps.put("name",radioName);//No I18N
					securityProps.put("radioIndex",radioIndex);//No I18N
					listofSSIDProps.add(securityProps);
				}
				}
			catch(Exception err)
			{
			 err.printStackTrace();
			}
      }
	 }
	  return listofSSIDProps;
	}	
	
	/**
	 * Only the exact string "1" counts as enabled; null, "0", "true" or "enable" all return false.
	 */
	private boolean isVarEnabled(String var) {
		if(var != null && var.equals("1")) {
			return true;
		}
		return false;
	}

    /**
     * Builds one record per row of the auxiliary SSID table, whose row index has the form
     * radioIndex.ssidIndex. VLAN IDs for all rows are fetched in one batch first. Encryption is
     * judged from the MIC algorithm and WEP key lengths, and auth from the per-SSID auth rows.
     * Afterwards, when CLI details are available, configuration-derived records are merged in.
     */
    public ArrayList querySSIDDetails(SnmpUtilBean util,TopoObject apObj,ArrayList radioIfcList)
    {
	 ArrayList ssid = new ArrayList();
	try
    {
     Vector ssidList = util.queryIndices(".1.3.6.1.4.1.9.9.272.1.1.1.6.1.2");//No I18N
	 String[] vlanOidsToQry = new String[ssidList.size()];
	 for(int i = 0;i < ssidList.size();i++)
     {
		 String ifPlusSSIDIndex = (String)ssidList.elementAt(i);		
		 // The VLAN OID for each row is the base column plus the row index plus ".1";
		 // resultVlanID[i] is matched to ssidList by position, so the batch result must keep
		 // request order.
		 String vlanId = new StringBuffer().append(".1.3.6.1.4.1.9.9.272.1.1.1.7.1.4.").append(ifPlusSSIDIndex).append(".")
		.append(1).toString();  //No I18N
		 vlanOidsToQry[i] = vlanId;
	 }
	 String[] resultVlanID = util.queryOidList(vlanOidsToQry); 
     for(int i = 0;i < ssidList.size();i++)
     {
	  try
	  {   
       String[] columnList = {"cd11IfAuxSsid","cd11IfAuxSsidMaxAssocSta",//No I18N
		                      "cd11IfAuxSsidBroadcastSsid",//No I18N
		                      "cd11IfAuxSsidMicAlgorithm","cd11IfAuxSsidWepPermuteAlg"};//No I18N
	   Hashtable ssidProperties = (Hashtable)util.queryTableCells((String)ssidList.elementAt(i),columnList);
	   String ssidRowIndex = (String)ssidList.elementAt(i);
	   // The row index is split at its first dot: "3.7" gives radioIndex "3" and ssidIndex "7";
	   // with no dot, substring throws and the row is skipped.
	   String radioIndex   = ssidRowIndex.substring(0,ssidRowIndex.indexOf("."));//No I18N
	   String ssidIndex = ssidRowIndex.substring(ssidRowIndex.indexOf(".")+1);//No I18N
	   if(ssidProperties == null || ssidProperties.size()<=0)
	    continue;
	   if(ssidProperties.get("cd11IfAuxSsid") != null)//No I18N
	   {
	    Properties tempSSIDprops = new Properties();
        tempSSIDprops.put("apssid",ssidProperties.get("cd11IfAuxSsid"));//No I18N
        // Hashtable rejects null values, so a row lacking this cell throws here and is dropped by
        // the catch below.
        tempSSIDprops.put("maxAssociatedSTA",ssidProperties.get("cd11IfAuxSsidMaxAssocSta"));//No I18N
        String broadCastAllowed = (String)ssidProperties.get("cd11IfAuxSsidBroadcastSsid");
        int isPrimary = util.convertToInt(broadCastAllowed);
		if(isPrimary == 1)
		 tempSSIDprops.put("isPrimary","true");//No I18N
		else
         tempSSIDprops.put("isPrimary","false");//No I18N

		tempSSIDprops.put("radioIndex",radioIndex);//No I18N

		String vlanId = null;
		if(resultVlanID != null )
		{    
		 // A null entry in an otherwise returned array also throws on put and drops the row; a
		 // null array just leaves vlanid unset.
		 vlanId = resultVlanID[i];
		 tempSSIDprops.put("vlanid",vlanId);//No I18N
		}
       
		String encryptAlg = (String)ssidProperties.get("cd11IfAuxSsidMicAlgorithm");//No I18N
		int mic = util.convertToInt(encryptAlg);
		// MIC algorithm 3 is reported as TKIP; any other value falls through to the WEP key-length
		// checks.
		if( mic == 3 )
          tempSSIDprops.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);//No I18N
		else
		{
			// WEP key lengths 1-4 of the radio, or of the radio's VLAN when a valid VLAN is set
			if(vlanId == null || !isValidVLAN(vlanId))
			{							
				// Radio-level default keys live at rows radioIndex.1 to radioIndex.4, one per key
				// slot.
				String wepKey1LenIndex = new StringBuffer().append(radioIndex).append(".").append(1).toString(); 
				String wepKey2LenIndex = new StringBuffer().append(radioIndex).append(".").append(2).toString();
				String wepKey3LenIndex = new StringBuffer().append(radioIndex).append(".").append(3).toString();
				String wepKey4LenIndex = new StringBuffer().append(radioIndex).append(".").append(4).toString();

             
				String[] columnList1 = {"cd11IfWepDefaultKeyLen"};//No I18N
				Hashtable wepKey1LenPr = (Hashtable)util.queryTableCells(wepKey1LenIndex,columnList1);
              
				String[] columnList2 = {"cd11IfWepDefaultKeyLen"};//No I18N
				Hashtable wepKey2LenPr = (Hashtable)util.queryTableCells(wepKey2LenIndex,columnList2);

				String[] columnList3 = {"cd11IfWepDefaultKeyLen"};//No I18N
				Hashtable wepKey3LenPr = (Hashtable)util.queryTableCells(wepKey3LenIndex,columnList3);

				String[] columnList4 = {"cd11IfWepDefaultKeyLen"};//No I18N
				Hashtable wepKey4LenPr = (Hashtable)util.queryTableCells(wepKey4LenIndex,columnList4); 

				String wepKey1Len = (String)wepKey1LenPr.get("cd11IfWepDefaultKeyLen");//No I18N
				String wepKey2Len = (String)wepKey2LenPr.get("cd11IfWepDefaultKeyLen");//No I18N
				String wepKey3Len = (String)wepKey3LenPr.get("cd11IfWepDefaultKeyLen");//No I18N
				String wepKey4Len = (String)wepKey4LenPr.get("cd11IfWepDefaultKeyLen");//No I18N

				// && binds tighter than ||, so each key is tested as "present and not 0", and any
				// one such key means WEP enabled.
				if(wepKey1Len != null && !wepKey1Len.equals("0") || wepKey2Len != null && !wepKey2Len.equals("0") || wepKey3Len !=null && !wepKey3Len.equals("0") || wepKey4Len != null && !wepKey4Len.equals("0"))//No I18N
                tempSSIDprops.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);//No I18N
				else
                tempSSIDprops.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);//No I18N
			}
			else
			{
			 // VLAN keys are indexed radioIndex.vlanId.keySlot. Here the rule is inverted: only
			 // four lengths all exactly "0" mean disabled, so a missing length counts as WEP
			 // enabled.
			 String wepKey1LenIndex = new StringBuffer().append(radioIndex).append(".").append(vlanId).append(".").append(1).toString(); 
			 String wepKey2LenIndex = new StringBuffer().append(radioIndex).append(".").append(vlanId).append(".").append(2).toString();
			 String wepKey3LenIndex = new StringBuffer().append(radioIndex).append(".").append(vlanId).append(".").append(3).toString();
			 String wepKey4LenIndex = new StringBuffer().append(radioIndex).append(".").append(vlanId).append(".").append(4).toString();
			                    
			 String[] columnList1 = {"cd11IfVlanEncryptKeyLen"};//No I18N
			 Hashtable wepKey1LenPr = (Hashtable)util.queryTableCells(wepKey1LenIndex,columnList1);

			 String[] columnList2 = {"cd11IfVlanEncryptKeyLen"};//No I18N
			 Hashtable wepKey2LenPr = (Hashtable)util.queryTableCells(wepKey2LenIndex,columnList2);

			 String[] columnList3 = {"cd11IfVlanEncryptKeyLen"};//No I18N
			 Hashtable wepKey3LenPr = (Hashtable)util.queryTableCells(wepKey3LenIndex,columnList3);

			 String[] columnList4 = {"cd11IfVlanEncryptKeyLen"};//No I18N
			 Hashtable wepKey4LenPr = (Hashtable)util.queryTableCells(wepKey4LenIndex,columnList4);

			 String wepKey1Len = (String)wepKey1LenPr.get("cd11IfVlanEncryptKeyLen");//No I18N
			 String wepKey2Len = (String)wepKey2LenPr.get("cd11IfVlanEncryptKeyLen");//No I18N
			 String wepKey3Len = (String)wepKey3LenPr.get("cd11IfVlanEncryptKeyLen");//No I18N
			 String wepKey4Len = (String)wepKey4LenPr.get("cd11IfVlanEncryptKeyLen");//No I18N

			 if("0".equals(wepKey1Len) && "0".equals(wepKey2Len) && "0".equals(wepKey3Len) && "0".equals(wepKey4Len) )//No I18N
			  tempSSIDprops.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);//No I18N
			 else
			  tempSSIDprops.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);//No I18N                
			}
		}
       
		// Auth rows are indexed radioIndex.ssidIndex.algorithm, with suffix 1 read for open auth
		// and 3 for EAP methods.
		String openAuthRowIndex = new StringBuffer().append(radioIndex).append(".").append(ssidIndex).append(".").append(1).toString();//No I18N
	    String[] openAuthcolumnList ={"cd11IfAuxSsidAuthAlgEnable"};//No I18N
	    Hashtable openAuthProps = (Hashtable)util.queryTableCells(openAuthRowIndex,openAuthcolumnList);
        
	    String eapmethodsRowIndex = new StringBuffer().append(radioIndex).append(".").append(ssidIndex).append(".").append(3).toString();//No I18N
	    String[] eapcolumnList = {"cd11IfAuxSsidAuthAlgEapMethod"};//No I18N
	    Hashtable authAlgProps = (Hashtable)util.queryTableCells(eapmethodsRowIndex,eapcolumnList);
        // authType is set only when the EAP row returns cells. A non-empty EAP method wins; open
        // auth is consulted only when the EAP cell is empty. Otherwise the record has no authType
        // key.
        if(authAlgProps!=null && authAlgProps.size()>0)
		{
         String eapEnabled = (String)authAlgProps.get("cd11IfAuxSsidAuthAlgEapMethod");//No I18N
		 if(eapEnabled != null && !eapEnabled.equals(""))
         tempSSIDprops.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);//No I18N
		 else
		 {
		  if(openAuthProps != null && openAuthProps.size() > 0)
		  {
		   String openAuthEnabled = (String)openAuthProps.get("cd11IfAuxSsidAuthAlgEnable");//No I18N
		   if(openAuthEnabled != null && !openAuthEnabled.equals(""))
		   tempSSIDprops.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR);//No I18N
		  } 
		  
		 }      		 
		}
         ssid.add(tempSSIDprops);
	   } 
	  }
	  catch(Exception ssidEx)
	  {
       ssidEx.printStackTrace();
	  }
	 }
	}
	catch(Exception ex)
	{
	 ex.printStackTrace();
	}

	String ipAddress = apObj.getIpAddress();
	Properties cliProps = null;
	if(!ipAddress.equals("0.0.0.0"))//No I18N
	{
	 DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
	 cliProps = wrapper.getCLIDetails(apObj.getName());
	 if(cliProps == null)
	 {
	  CLIDataFetcher cliHandler = new CLIDataFetcher(apObj,vendor,model);
	  // The lookup is repeated after this call, which is expected to register telnet details for
	  // this device name; if it still finds none, only the SNMP list is returned.
	  cliHandler.checkAndAddTelnetParams();
	  cliProps = wrapper.getCLIDetails(apObj.getName());
	 }
	}
	if(cliProps != null)
	{
	 ArrayList ssidListForIOS = querySSIDDetailsForIOS(apObj,radioIfcList,cliProps);
	 // The configuration-derived list becomes the base, and SNMP rows it lacks are appended.
	 return getUniqueSSIDList(ssidListForIOS,ssid);
	}
	else
	 return ssid;
	}
	//Telnet properties contain multiple ssid info based on vlans, hence snmp probes will be combined in such cases
	public ArrayList getUniqueSSIDList(ArrayList telnetSSIDList,ArrayList snmpSSIDList)
	{
	 // A telnet list shorter than the SNMP list is discarded and the SNMP list returned as is.
	 // Otherwise each SNMP record whose apssid and radioIndex pair is absent from the telnet list
	 // is appended to the telnet list, which is changed and returned. Example: telnet A/3, B/3 and
	 // SNMP A/3, C/4 give A/3, B/3, C/4.
	 int size = snmpSSIDList.size();
	 if(telnetSSIDList.size()<size)
	  return snmpSSIDList;
	 int snmpSSIDSize = snmpSSIDList.size();
	 ArrayList addnlList = new ArrayList();
     for(int i=0;i<snmpSSIDSize;i++)
	 {
	  Properties snmpProps = (Properties)snmpSSIDList.get(i);
	  String snmpSSID = snmpProps.getProperty("apssid");//No I18N
	  String snmpRadioIndex = snmpProps.getProperty("radioIndex");//No I18N
	  boolean match = false;
      for(int j=0;j< telnetSSIDList.size();j++)
	  {
	   Properties telnetProps = (Properties)telnetSSIDList.get(j);
	   String telnetSSID = telnetProps.getProperty("apssid");//No I18N
	   String telnetRadioIndex = telnetProps.getProperty("radioIndex");//No I18N
	   if(telnetSSID.equals(snmpSSID) && telnetRadioIndex.equals(snmpRadioIndex))
	   {
	    match = true;
		break;
	   }
	  }
	  // Unmatched records are collected first and appended after the scan, so the inner loop never
	  // compares SNMP records against each other.
	  if(!match)
	   addnlList.add(snmpProps);
	 }
	 telnetSSIDList.addAll(addnlList);
     return telnetSSIDList;
	}
	
	/**
	 * Accepts any string that parses as an int, including "0" and negatives, so a VLAN of "0"
	 * still selects the per-VLAN key table in querySSIDDetails.
	 */
	private boolean isValidVLAN(String vlan)
	{
		boolean result = false;
		if(vlan != null)
		{
			try
			{
				Integer.parseInt(vlan);
				result = true;
			}catch(Exception e){}
		}
		return result;
	}
    
    /**
     * Known APs are not queried for this device type; each call returns a new empty list without
     * touching SNMP.
     */
    public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject mObj)
	{
     return new ArrayList();
	}
   }
