/*
 * Supplies SNMP queries for one access point model: each method fetches fixed scalar or table OIDs
 * through the util bean and turns the answers into Properties keyed by the names the discovery
 * code reads. The device is treated as an access point with a single radio reported as interface
 * index 2, and its SSID record is tied to that same index. No state is shared apart from the model
 * and vendor fields inherited from the superclass. Query failures in the radio, SSID and mobile
 * unit methods are logged and give empty or partial lists.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class Netgear102DeviceQuery extends SnmpDeviceQuery {

	/**
	 * Returns true for any device, so every device handled by this class counts as an access
	 * point.
	 */
	public boolean isAcessPoint(SnmpUtilBean util) {
		
		return true;
	}

	/**
	 * Reads three scalars in one request, and a null result array gives empty Properties. Values
	 * map by position: the first to sysUpTime, the second to firmwareVersion after admin-string
	 * conversion, the third to macAddress. Null values are left out, so callers must allow missing
	 * keys; model and vendor come from inherited fields and are added when set.
	 */
	public Properties queryAPProperties(SnmpUtilBean util, TopoObject mObj) {
		 	String[] sysResult=null;
	       	sysResult = util.queryOidList(new String[]
                 	{"1.3.0",
                		".1.3.6.1.4.1.4526.4.3.1031.1.2.0",
                    	".1.3.6.1.4.1.4526.4.3.1031.1.1.0"});
	        if (sysResult == null) {
	            return new Properties();
	        }
		String sysLocation = null;
		String sysUpTime = sysResult[0];
		String version = sysResult[1];
		String etherMacAddress = sysResult[2];

		
		Properties APProperties = new Properties();
		if(etherMacAddress != null){
		    APProperties.put("macAddress", etherMacAddress);
		}
		if(sysLocation != null){
		APProperties.put("sysLocation", sysLocation);
		}
		if(sysUpTime != null){
		    APProperties.put("sysUpTime", sysUpTime);            	
		}
		if(version != null){
		    APProperties.put("firmwareVersion", WLANUtil.convertSnmpAdminString(version)); //NOI18N            	
		}
		if(model != null){
			APProperties.put("model", model);   
		}
		if(vendor != null){
			APProperties.put("vendor", vendor);   
		}
        return APProperties;


	}
	

	/**
	 * Builds one radio's properties and returns a one-element list, or an empty list when the
	 * query fails or the first value, used as the interface MAC, is null.
	 */
	public ArrayList queryRadioIfcProperties(SnmpUtilBean util, TopoObject mObj) {
		
		
        ArrayList radioIfc = new ArrayList();

        try {
        	String[] radioResult =null;
         
            // Order matters: positions 0 to 4 are read below as MAC, channel, beacon rate,
            // preamble and transmit power.
            radioResult = util.queryOidList(new String[] {".1.3.6.1.4.1.4526.4.3.1031.1.1.0",".1.3.6.1.4.1.4526.4.3.1031.3.1.5.0",".1.3.6.1.4.1.4526.4.3.1031.3.1.11.0",".1.3.6.1.4.1.4526.4.3.1031.3.1.13.0",".1.3.6.1.4.1.4526.4.3.1031.3.1.14.0"});
            if (radioResult == null) {
                WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties", null); 
                return radioIfc;
            }

            Properties RadioProperties = new Properties();

                String macAddr = radioResult[0];
                if (macAddr == null) {
                   WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface MacAddress", null); 
                   return radioIfc;
                }
                RadioProperties.put("interfaceMacAddress", macAddr);

	                    String channel = radioResult[1];
	                   // The literal string NULL is treated like a missing channel; the operation
	                   // mode is derived from the channel by WLANUtil.
	                   if(channel!=null && !channel.equals("NULL"))
	                   {
		                   RadioProperties.put("channel", channel);
		                   RadioProperties.put("operationMode", WLANUtil.getOperationMode(channel));
	                   }                 
	                    String beacon = radioResult[2];
                    if(beacon != null){
                        RadioProperties.put("beaconRate", beacon);
                    }

                    String preamble = radioResult[3];
                    if (preamble != null) {
                        // Only 0 maps to long; any other converted value maps to Auto.
                        int preambleInt = util.convertToInt(preamble);
                        if (preambleInt == 0) {
                            RadioProperties.put("preamble", "long"); //NOI18N
                        } else {
                            RadioProperties.put("preamble", "Auto"); //NOI18N
                        }
                    }
                    String txPower = radioResult[4];

                // The list holds this same object, so interfaceIndex set on the next line still
                // appears in the returned entry; index 2 matches radioIndex in querySSIDDetails.
                radioIfc.add(RadioProperties);
                RadioProperties.put("interfaceIndex", "2");

            
         
        } catch (Exception ex) {
            WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties", ex); //NOI18N
        }
        return radioIfc;
		
	}

	
	/**
	 * Returns at most one SSID record, tied to radio index 2, and the list stays empty when the
	 * name is null. The record joins the list before auth and encryption are written, but since it
	 * is the same object those values still appear in the returned entry.
	 */
	public ArrayList querySSIDDetails(SnmpUtilBean util, TopoObject mObj) {
		ArrayList ssid = new ArrayList();
		 try {
           String[] ssidResult =null;
         
            // Positions 0 to 2 are read below as SSID name, authentication code and encryption
            // code.
            ssidResult = util.queryOidList(new String[] {".1.3.6.1.4.1.4526.4.3.1031.3.1.4.0",".1.3.6.1.4.1.4526.4.3.1031.3.2.1.0",".1.3.6.1.4.1.4526.4.3.1031.3.2.2.0"});
            if (ssidResult == null) {
                WLANLogManager.DISCERR.fail("Could not retrieve SSID Properties", null); 
                return ssid;
            }

            Properties RadioSSID = new Properties();

                String ssidName = ssidResult[0];
                if (ssidName != null) {
                	RadioSSID.put("apssid", WLANUtil.convertSnmpAdminString(ssidName)); //No I18N
                	RadioSSID.put("radioIndex", "2");
                	
                	ssid.add(RadioSSID);
                }
                String authType = ssidResult[1];
                if (authType != null) {
                    int auth = util.convertToInt(authType);
                    // Codes 0, 1, 100, 101 and 102 map to open, shared, EAP, WPA and WPA-PSK; any
                    // other code leaves authType unset.
                    switch (auth) {
                        case 0:
                            RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR); //NOI18N
                            break;
                        case 1:
                            RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_SHARED_STR); //NOI18N
                            break;
                        case 100:
                            RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR); //NOI18N
                            break;
                        case 101:
                            RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_STR); //NOI18N
                            break;
                        case 102:
                            RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR); //NOI18N
                            break;
                    }
                } 
                

                String encType = ssidResult[2];
                if (encType != null) {
                    int enc = util.convertToInt(encType);
                    // Codes 1, 2, 3, 40, 104 and 152 all map to WEP, 4 and 255 map to TKIP, and 0
                    // maps to disabled; any other code leaves encryptionType unset.
                    switch (enc) {
                        case 0:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_DISABLED_STR); //NOI18N
                            break;
                        case 1:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR); //NOI18N
                            break;
                        case 2:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR); //NOI18N
                            break;
                        case 3:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR); //NOI18N
                            break;
                        case 4:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR); //NOI18N
                            break;
                        case 40:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR); //NOI18N
                            break;
                    	case 104:
        				    RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR); //NOI18N
        				    break;
        				case 152:
        				    RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR); //NOI18N
        				    break;
                        case 255:
                            RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR); //NOI18N
                            break;
                    }
               
                 }
           
         
        } catch (Exception ex) {
            WLANLogManager.DISCERR.fail("Could not retrieve SSID Properties", ex); //NOI18N
        }
        return ssid;
	}

	/**
	 * Always returns an empty list, so no known APs are reported for this device.
	 */
	public ArrayList queryKnownAP(SnmpUtilBean util, TopoObject mObj) {
		return new ArrayList();
	}

	/**
	 * Walks a two-column table and keeps rows whose MAC is present and whose status column equals
	 * 3, giving each a record with the MAC as both MUMacAddress and name. Example: rows (A, 3) and
	 * (B, 2) yield one entry, for A.
	 */
	public ArrayList queryMUProperties(SnmpUtilBean util, TopoObject mObj) {
		ArrayList mobileList = new ArrayList();
		
		String[] columnList = {".1.3.6.1.4.1.4526.4.3.1031.1.19.1.1.1",".1.3.6.1.4.1.4526.4.3.1031.1.19.1.1.2"};
		
		// Each row is read as a Properties keyed by full column OID.
		Vector mobileunits = util.queryTable(columnList);
		
       for (int i=0; i< mobileunits.size(); i++){
			
		try
		{
           Properties MUProperties = (Properties)mobileunits.get(i);
           // Null or empty rows are skipped.
           if(MUProperties != null && MUProperties.size() != 0)
        	{
        	 Properties MUProp = new Properties(); 
	         String muMac = (String)MUProperties.get(".1.3.6.1.4.1.4526.4.3.1031.1.19.1.1.1");
	         String muAssociatedStatus = (String)MUProperties.get(".1.3.6.1.4.1.4526.4.3.1031.1.19.1.1.2");
	      // A row with a MAC but a null status throws inside the try; it is logged and the loop
	      // goes on to the next row.
	      if(muMac != null && muAssociatedStatus.equals("3"))
	      { 
	         MUProp.put("MUMacAddress",muMac);
             MUProp.put("name",muMac);
             mobileList.add(MUProp);
          }
	   }
       }
		catch(Exception mobileadd) {
			WLANLogManager.DISCERR.fail("Could not retrieve Mobile unit Properties", mobileadd);
		}
		}
		return mobileList;		
	}

	
}
