/*
 * Extends the generic SNMP device queries with this device family's own scalars and table columns.
 * Each method takes an SnmpUtilBean for its SNMP reads and returns Properties, or lists of
 * Properties, keyed by names such as firmwareVersion, channel or mode. The access point and radio
 * methods start from the superclass result and add to it, while the client, SSID and
 * neighbour-scan methods build new lists. SSID security is resolved through the WLANSecurityUtil
 * singleton, which must be set before encryption and authentication types are read back from it. A
 * failing row is printed and skipped, so one bad row does not abort the whole query.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class OrinocoDeviceQuery extends SnmpDeviceQuery
{
  // Load the properties specific to device
  public Properties queryAPProperties(SnmpUtilBean util, TopoObject mObj)
  {
    // Starts from the generic properties, so the keys set below add to or overwrite the superclass
    // values.
    Properties APProperties = super.queryAPProperties(util, mObj);

    String[] values = null;
    String[] columnList = { ".1.3.6.1.4.1.11898.2.1.1.10.0",
                            ".1.3.6.1.4.1.11898.2.1.1.1.1.1.6.3",
                            ".1.3.6.1.4.1.11898.2.1.1.1.1.1.7.3",
                            ".1.3.6.1.4.1.11898.2.1.1.1.1.1.8.3" };
    // The results are read by position, matching columnList: index 0 is the role and indices 1 to
    // 3 are the three version parts.
    values = util.queryOidList(columnList);

    String APRole = null;
    if (values != null)
    {
      if (values[0] != null)
      {
        int role = util.convertToInt(values[0]);
        // Role code 1 is stored as "3" and code 2 as "4"; any other code leaves APRole null, so no
        // APRole key is written and any superclass value stays.
        switch(role)
        {
          case 1:
            APRole = String.valueOf(3);
            break;
          case 2:
            APRole = String.valueOf(4);
            break;
          default:
            APRole = null;
            break;
        }
      }

      String release = values[1];
      String major = values[2];
      String minor = values[3];
      // Only a complete version is stored; for example, parts 4, 2 and 1 give "4.2.1".
      if (release != null && major != null && minor != null)
      {
        String version = (new StringBuffer()).append(release).append(".").append(major).append(".").append(minor).toString();
        APProperties.put("firmwareVersion",version);
      }
    }

    if (APRole != null)
    {
      APProperties.put("APRole", APRole);
    }
    return APProperties;
  }

  // Query methods to collect the MU properties from device
  public ArrayList queryMUProperties(SnmpUtilBean util, TopoObject mObj)
  {
    boolean isMobileClient = true;

    ArrayList mobileList = new ArrayList();
    String[] columnList = { "oriStationStatTableMACAddress",
                                "oriStationStatTableIPAddress",
                                "oriStationStatTableName",
                                "oriStationStatTableInSignal",
                                "oriStationStatTableInNoise",
                                "oriStationStatTableType"};

    // Each element is one station row, held as Properties keyed by the column names above.
    Vector mobileunits = util.queryTable( columnList);

    for(int i=0; i<mobileunits.size();i++)
    {
      try
      {
        Properties MUProperties = (Properties)mobileunits.get(i);

        if (MUProperties==null || MUProperties.size()==0)
        {
          continue;
        }
  
        Properties MUProp = new Properties();

        if ((MUProperties.get("oriStationStatTableMACAddress")) != null)
        {
          String clientType = (String) MUProperties.get("oriStationStatTableType");
          isMobileClient = true;
          if (clientType != null)
          {
            int clientIntType = util.convertToInt(clientType);
            // A missing type counts as a client; only a type that is present and not 1 excludes
            // the row.
            if (clientIntType != 1)
            {
                // Not client , especially not mobile client.
                isMobileClient = false;
            }
          }
          if (isMobileClient)
          {
          MUProp.put("MUMacAddress",MUProperties.get("oriStationStatTableMACAddress"));
  
          // Signal Strength
          int sstrength = Integer.parseInt((String)MUProperties.get("oriStationStatTableInSignal"));
  
          // Noise
          int noise = Integer.parseInt((String)MUProperties.get("oriStationStatTableInNoise"));
  
          // Signal Quality
          int squality = sstrength - noise;
          // Quality is signal minus noise, so signal 45 and noise 10 give 35. A missing or
          // non-numeric value throws NumberFormatException, and the catch below then drops this
          // station.
          MUProp.put("muSignalQuality",String.valueOf(squality));
  
          // IP Address
          String ip = (String)MUProperties.get("oriStationStatTableIPAddress");
          // An all-zero, empty or single-space address is treated as unknown, so no MUIPAddress
          // key is written.
          if (ip != null && !ip.equals("0.0.0.0") && !ip.equals("") && !ip.equals(" "))
          {
            MUProp.put("MUIPAddress",ip);
          }
          String name = (String)MUProperties.get("oriStationStatTableName");
          // Falls back to the MAC address as the display name.
          if( name == null)
          {
            name = (String)MUProperties.get("oriStationStatTableMACAddress");
  
          }
          if (name !=  null)
            MUProp.put("name", name);
  
          mobileList.add(MUProp);
        }
        }
      }
      catch(Exception mobileadd)
      {
        // Printing and continuing drops only this station and keeps the others.
        mobileadd.printStackTrace();
      }
    }
    return mobileList;
  }

    // Query methods to collect the RF properties from device
    public ArrayList queryRadioIfcProperties(SnmpUtilBean util, TopoObject mObj)
    {
    // Each element is a Properties whose interfaceIndex selects the row passed to queryTableCells.
    ArrayList radioIfc = super.queryRadioIfcProperties( util, mObj);

    for(int i=0; i<radioIfc.size();i++)
    {
      try
      {
        Properties RadioProperties = (Properties)radioIfc.get(i);

        String[] columnList = {"oriWirelessIfPreambleType",
                                   "oriWirelessIfOperationalMode",
                                   "oriWirelessIfChannel",
                                   "oriWirelessIfTxRate"};

        Hashtable awcRFProperties = (Hashtable)util.queryTableCells((String)RadioProperties.get("interfaceIndex"),columnList);

        if(awcRFProperties != null)
        {
          if( awcRFProperties.get("oriWirelessIfPreambleType") != null)
            RadioProperties.put("preamble",awcRFProperties.get("oriWirelessIfPreambleType"));

          if( awcRFProperties.get("oriWirelessIfChannel") != null)
          {
            String channel = (String)awcRFProperties.get("oriWirelessIfChannel");
            RadioProperties.put("channel",channel);
            // operationMode is derived from the channel string by WLANUtil, so it is written only
            // when a channel is present.
            RadioProperties.put("operationMode", WLANUtil.getOperationMode(channel));
          }

          // The TX rate column is stored under the transmitPower key.
          if( awcRFProperties.get("oriWirelessIfTxRate") != null)
          RadioProperties.put("transmitPower",awcRFProperties.get("oriWirelessIfTxRate"));

        }
      }
      catch(Exception radioEx)
      {
        radioEx.printStackTrace();
      }
    }
    return radioIfc;
  }

  /**
   * These are looked up once, at class load, from the parser's definitions; each is a list whose
   * first entry carries the oid property.
   */
  private static final ArrayList SSIDLISTOID = APXmlParser.getInstance().getDefinitionForLabel("proxim","","snmp","ssidList");
  private static final ArrayList SECLISTOID = APXmlParser.getInstance().getDefinitionForLabel("proxim","","snmp","ss-securityMode");
  /**
   * Maps the device's numeric security code, used as a string key, to the mode number stored under
   * "mode".
   */
  private static final Properties SECURITYMODE = (Properties)APXmlParser.getInstance().getConstants("proxim","").get("securityMode");
  
  // Query methods to collect the ssid details from device
  public ArrayList querySSIDDetails(SnmpUtilBean util, TopoObject mObj)
  {
    ArrayList ssid = new ArrayList();


    int mode = 0;
    
    String oid =    ((Properties)SSIDLISTOID.get(0)).getProperty("oid");
    // Each index starts with the radio ifIndex before its first dot and ends with the SSID id
    // after its last dot; for example, "1.3" gives ifindex "1" and ssid_id "3".
    Vector ssidList =  util.queryIndices(oid );

    for(int i=0; i< ssidList.size(); i++)
    {
      try
      {
	String ssidifindex = (String)ssidList.elementAt(i);
        String ifindex = ssidifindex.substring(0,ssidifindex.indexOf("."));
        String ssid_id = ssidifindex.substring(ssidifindex.lastIndexOf(".")+1);

	String sec_oid = ((Properties)SECLISTOID.get(0)).getProperty("oid");  
        // Interface-wide security settings, used when per-SSID security does not apply.
        Hashtable oldSecurityMode = (Hashtable)util.queryTableCells(ifindex,new String[]{sec_oid ,"oriWirelessIfEncryptionStatus","oriWirelessIfSecurityPerSSIDStatus"});
        
	String[] ssidcolumnList = {"oriWirelessIfSSIDTableSSID", //ssid 
                                 "oriWirelessIfSSIDTableVLANID" ,   //vlanid
                                 "oriWirelessIfSSIDTableSecurityMode",//mode
  				 "oriWirelessIfSSIDTableStatus", //SSID Status
                                 "oriWirelessIfSSIDTableSecurityProfile"}; //security profile if WPA , if not 0

        Hashtable ssidProperties = (Hashtable)util.queryTableCells( (String)ssidList.elementAt(i) ,ssidcolumnList);
        
        if(ssidProperties != null && ssidProperties.size() >0)
        {

          Properties RadioSSID = new Properties();

          if( ssidProperties.get("oriWirelessIfSSIDTableSSID") != null)
          {
      	    String ssidStatus = (String)ssidProperties.get("oriWirelessIfSSIDTableStatus");
      	    // An SSID with status 2 is skipped; a missing status keeps the SSID.
      	    if(ssidStatus == null || util.convertToInt(ssidStatus) != 2)
      	    {

            RadioSSID.put("apssid",ssidProperties.get("oriWirelessIfSSIDTableSSID"));

            String vlanId = (String)ssidProperties.get("oriWirelessIfSSIDTableVLANID");
            if(vlanId != null)
      	      RadioSSID.put("vlanid",vlanId);
      	      
      	    String secStatus = (String)ssidProperties.get("oriWirelessIfSSIDTableSecurityMode");
      	    String secPerSSID = (String)oldSecurityMode.get("oriWirelessIfSecurityPerSSIDStatus");
      	    // Per-SSID security is used when the SSID has a mode and the per-SSID status is 1 or
      	    // absent; otherwise the mode comes from the interface-wide sec_oid value.
      	    if(secStatus != null && ((secPerSSID != null && util.convertToInt(secPerSSID)==1) || secPerSSID==null))
      	    {
	      mode = util.convertToInt(secStatus);
	      // A nonzero code is mapped through SECURITYMODE. A code with no entry makes parseInt
	      // receive null and throw, so the catch drops this SSID.
	      if(mode != 0)
	      {
	       mode = Integer.parseInt(SECURITYMODE.getProperty(""+mode)); 	      			    
	      }
	      else 
	      {
	        String profileNo = (String)ssidProperties.get("oriWirelessIfSSIDTableSecurityProfile");
	        if(profileNo != null)
	        {
	          // Code 0 takes the mode from the security profile: rows profileNo.1 through
	          // profileNo.7 are tried in order, and the first row with status 1 decides the mode.
	          Vector profileIndices = getProfileIndices(profileNo);
	          for(int j=0;j<profileIndices.size();j++)
	          {
	            String[] secProfileColumnList = {"oriSecurityProfileTableAuthenticationMode","oriSecurityProfileTableCipherMode","oriSecurityProfileTableStatus"};
	            Hashtable secProfileProps = (Hashtable)util.queryTableCells((String)profileIndices.elementAt(j),secProfileColumnList);
	            if(secProfileProps != null && secProfileProps.size()>0)
	            {
	              String status = (String)secProfileProps.get("oriSecurityProfileTableStatus");
	              int statusInt = util.convertToInt(status);
	              if(statusInt == 1)
	              {
	               int authMode = util.convertToInt((String)secProfileProps.get("oriSecurityProfileTableAuthenticationMode"));
	               int encMode = util.convertToInt((String)secProfileProps.get("oriSecurityProfileTableCipherMode"));
	               mode = getSecurityMode(authMode,encMode);
	               break;
	              }
	            }
	          }
	        }
	      }
      	    }
      	    else 
	    {
	      mode = Integer.parseInt(SECURITYMODE.getProperty(""+util.convertToInt((String)oldSecurityMode.get(sec_oid)))); 
	      // A mapped mode of 1 becomes 2 when the interface encryption status is 1.
	      if(mode == 1)
	      {
	        int wepEnable = util.convertToInt((String)oldSecurityMode.get("oriWirelessIfEncryptionStatus"));
	        if(wepEnable == 1)
		mode = 2;
	      }	    
	    }
      		   
            RadioSSID.put("mode",String.valueOf(mode));

	    // Set the Encryption and Authentication
	    WLANSecurityUtil sec = WLANSecurityUtil.getInstance();
	    // The mode must be set before the encryption and authentication types are read from it.
	    sec.setSecurityMode(mode);
	    RadioSSID.put("encryptionType",sec.getEncFromState()+"");
	    RadioSSID.put("authType",sec.getAuthFromState()+"");

	    // radioIndex ties the SSID to its radio through the ifIndex part of the row index.
	    RadioSSID.put("radioIndex",ifindex);		      

      	
	    ssid.add(RadioSSID);
	  }		 
	}
	
        }

      }
      catch(Exception ex)
      {
       ex.printStackTrace();
      }
    }
    printDebug(" Total SSID :: "+ssid );    
    return ssid;
  }
  private Vector getProfileIndices(String profNo)
  {
    Vector result = new Vector();
    // For example, profile "2" yields "2.1" through "2.7", one index for each of the seven profile
    // rows.
    for(int i=1;i<=7;i++)
    {
      result.addElement(profNo+"."+i);
    }
    return result;
  }
  /**
   * Cipher codes 1-4 are passed through unchanged, and authentication codes 1, 2 and 3 become 1, 3
   * and 5. An unmatched code leaves that setting cleared.
   */
  private int getSecurityMode(int authMode,int encMode)
  {
    WLANSecurityUtil sec = WLANSecurityUtil.getInstance();
    switch(encMode)
    {
      // No Encryption
      case 1:  
      sec.setEncryptionMode(1);
      break;
      // WEP
      case 2:
      sec.setEncryptionMode(2);
      break;
      // AES
      case 3:
      sec.setEncryptionMode(3);
      break;
      // Auto    
      case 4:
      sec.setEncryptionMode(4);
      break;
    }
    
    switch(authMode)
    {
      // Open System
      case 1:
      sec.setAuthMode(1);
      break;
      // Shared Key    
      case 2:  
      sec.setAuthMode(3);
      break;
      case 3:
      sec.setAuthMode(5);

      break;
    }
    // Returns the combined mode the singleton derives from the encryption and authentication
    // settings just made, parsed from its string form.
    return Integer.parseInt(sec.getSecurityMode());
    
    
  }
  /**
   * Builds one Properties for each neighbour-scan row that has a MAC address, holding macAddress
   * and, when present, channel.
   */
  public ArrayList queryKnownAP(SnmpUtilBean util, TopoObject mObj)
  {
   	ArrayList result = new ArrayList();
  	  String[] columnList = { "oriRADScanResultsMACAddress",
                              "oriRADScanResultsFrequencyChannel"
                            };
    Vector radTable = util.queryTable(columnList);
      if(radTable == null || radTable.size() == 0)
        return result;
    for(int i=0;i<radTable.size();i++)
    {
      try
      {
        Properties deviceProps = (Properties)radTable.get(i);
        if(deviceProps.get("oriRADScanResultsMACAddress") != null)
        {
          Properties apProps = new Properties();
          apProps.put("macAddress",deviceProps.get("oriRADScanResultsMACAddress"));
          if(deviceProps.get("oriRADScanResultsFrequencyChannel")!=null)
            apProps.put("channel",deviceProps.get("oriRADScanResultsFrequencyChannel"));
          result.add(apProps);
        }
      }
      catch(Exception radEx)
      {
        radEx.printStackTrace();
      }
    }
  return result;      	
  } 
  
  private static final boolean DEBUG=false;
  /**
   * Prints only when DEBUG is true, and DEBUG is fixed to false.
   */
  private void printDebug(String mesg)
  {
    if(DEBUG)
    {
      System.out.println(mesg);
    }
  } 
}
