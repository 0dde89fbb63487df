/*
 * Reads SSID, security and radio settings from an access point over SNMP, on top of the query
 * logic it inherits. querySSIDDetails first reads a VLAN flag. With VLANs on, it walks a per-SSID
 * table whose column OIDs come from the XML device definitions. With VLANs off, it reads one set
 * of scalar values into a single SSID entry. Both paths decode enable flags into encryption and
 * authentication labels, and queryRadioIfcProperties adds preamble and data rates to the radio
 * list the base class builds.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class Symbol4131DeviceQuery extends SymbolDeviceQuery
{
	
	
	public Symbol4131DeviceQuery()
	{
		super();
		// Replaces the root set by the parent constructor. Every inherited query builds its OIDs
		// from rootOid, so they all read this subtree, and SymbolDeviceQuery picks extra
		// mobile-unit columns when it sees this exact value.
		this.rootOid=".1.3.6.1.4.1.388.1.8.";
	}
	
	/**
	 * Resolved once, at class load, from the first matching definition the XML parser holds for
	 * this model; the next five fields follow the same pattern.
	 */
	private static final String ssidListOID = ((Properties)APXmlParser.getInstance().getDefinitionForLabel("symbol","ap-4131","snmp","ssidList").get(0)).getProperty("oid");
	private static final String vlanListOID = ((Properties)APXmlParser.getInstance().getDefinitionForLabel("symbol","ap-4131","snmp","vlanList").get(0)).getProperty("oid");
	private static final String enableWEPOID = ((Properties)APXmlParser.getInstance().getDefinitionForLabel("symbol","ap-4131","snmp","enableWEP").get(0)).getProperty("oid");
	private static final String enableEAPOID =  ((Properties)APXmlParser.getInstance().getDefinitionForLabel("symbol","ap-4131","snmp","enableEAP").get(0)).getProperty("oid");
	private static final String enableTKIPOID = ((Properties)APXmlParser.getInstance().getDefinitionForLabel("symbol","ap-4131","snmp","enableTKIP").get(0)).getProperty("oid");
	private static final String enable_wpa_presharedOID = ((Properties)APXmlParser.getInstance().getDefinitionForLabel("symbol","ap-4131","snmp","enableWPAPresharedKey").get(0)).getProperty("oid");	
	
	/**
	 * Returns one Properties per SSID with apssid, encryptionType, authType and radioIndex, plus
	 * vlanid in VLAN mode when reported; the list is empty when no SSID can be read.
	 */
	public ArrayList querySSIDDetails(SnmpUtilBean util,TopoObject mObj) {
		
		
		ArrayList ssid=new ArrayList();
		boolean vlanEnable = false;
		String ifindex = "";

		// Only a flag that parses to exactly 1 selects the table walk; a null reply or any other
		// value uses the scalar path.
		String vlan = util.queryOid(this.rootOid+"1.12.1.0");

		if(vlan != null) {
			int vlanInt = util.convertToInt(vlan);
			if(vlanInt == 1) {
				vlanEnable = true;
			}
		}


		// Only the first row index of this column is kept, and it becomes radioIndex for every
		// SSID; with no rows it stays an empty string.
		Vector indices = util.queryIndices(".1.2.840.10036.1.1.1.1");

		if(indices.size() > 0) {
			ifindex = (String)indices.elementAt(0);
		}
		
		//With VLAN
		
		if(vlanEnable)	
		{
		Vector ssidList = util.queryIndices(ssidListOID);
		
		printDebug("#SSID LIST INDEX : "+ssidList);
		
		if(ssidList.isEmpty()) 
		{
			System.err.println("Symbol4131DeviceQuery : SSIDs are empty or query doesn't return anything, hence returning. "+util.ip);		
			return ssid;
		}
	
		for (int i=0; i<ssidList.size(); i++) {
			// A failure on one row is printed and skipped, so the remaining SSIDs are still
			// reported.
			try {
				String ssidifindex = ((String)ssidList.elementAt(i));
			
				String[] ssidColumnList = { ssidListOID, vlanListOID, enableWEPOID, enableTKIPOID, enableEAPOID, enable_wpa_presharedOID };
											
				Hashtable ssidProperties = (Hashtable)util.queryTableCells(((String)ssidList.elementAt(i)),ssidColumnList);
				printDebug(" #SSIDIFIndex: "+ssidifindex);
				printDebug(" #SSIDProps"+ssidProperties);
			
			    if( ssidProperties != null && ssidProperties.size() > 0) {
										
					Properties RadioSSID = new Properties();
					// Rows with a missing or empty SSID name add no entry.
					if(ssidProperties.get(ssidListOID) !=null && !ssidProperties.get(ssidListOID).equals("")) {
						
					 	RadioSSID.put("apssid",ssidProperties.get(ssidListOID));
						String temp = (String) ssidProperties.get(vlanListOID);
						if(temp != null) {
							RadioSSID.put("vlanid", temp);
						}
						 
						// In this table WEP and TKIP use 1 for enabled and 2 for disabled. A
						// disabled flag only sets the disabled label, and any enabled flag
						// overrides it below: WEP 1 with TKIP 2 ends as WEP-enabled, and with both
						// flags null the label stays unknown.
						String  encryptionType = WLANSecurityUtil.ENCRYPTION_UNKNOWN_STR;
						int wepEnable = 0;
						boolean wep=false;
						boolean tkip=false;
							temp = (String) ssidProperties.get(enableWEPOID);
							if(temp != null) {
								wepEnable = util.convertToInt(temp);
								if(wepEnable == 1) {
									wep = true;
								}
								else if(wepEnable == 2) {
									encryptionType = WLANSecurityUtil.ENCRYPTION_DISABLED_STR;
								}
							}
							temp = (String) ssidProperties.get(enableTKIPOID);
							if(temp != null) {
								int tkipEnable = util.convertToInt(temp);
								if(tkipEnable == 1) {
									tkip = true;
								}
								else if(tkipEnable == 2) {
									encryptionType = WLANSecurityUtil.ENCRYPTION_DISABLED_STR;
								}
							}

							if((wep) && (tkip)) {
								encryptionType = WLANSecurityUtil.ENCRYPTION_MIXED_ENABLED_STR; 								
							}
							else if((wep)) {
								encryptionType = WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR; 								
							}
							else if((tkip)) {
								encryptionType = WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR;
							}

							RadioSSID.put("encryptionType", encryptionType);				
						
							// EAP=1 gives EAP and EAP=2 gives open. Without EAP, a pre-shared key
							// flag of 1 gives WPA-PSK. Anything else stays unknown.
							String authType = WLANSecurityUtil.AUTH_TYPE_UNKNOWN_STR; 
												
							temp = (String) ssidProperties.get(enableEAPOID);
							int eapEnable = 0;
							boolean eap=false;
							if(temp != null) {
								eapEnable = util.convertToInt(temp);
								if(eapEnable == 1) {
									eap = true;
								} else if(eapEnable == 2) {
									authType = WLANSecurityUtil.AUTH_TYPE_OPEN_STR;
								}
							}
												
							temp = (String) ssidProperties.get(enable_wpa_presharedOID);									
							boolean wpa_psk=false;									

							// If EAP is 2 and this flag is 1, the open label set above is
							// overwritten and the result is WPA-PSK.
							wpa_psk = temp != null && util.convertToInt(temp) == 1;
							if(eap) {
								authType = WLANSecurityUtil.AUTH_TYPE_EAP_STR;
							} else if(wpa_psk) {
								authType = WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR;
							}
										
							RadioSSID.put("authType", authType);
							RadioSSID.put("radioIndex", ifindex);
						 	ssid.add(RadioSSID);
						}
					}
				}
				catch(Exception ssidEx){ssidEx.printStackTrace();}
			}
		}
		//Without VLAN
		else
		{
		// Five scalars, read below by position: SSID, WEP flag, TKIP flag, EAP flag and pre-shared
		// key flag.
		String [] ssidResult = util.queryOidList(new String[] {this.rootOid+"1.4.2.0",this.rootOid+"4.11.6.0",this.rootOid+"4.17.1.0",this.rootOid+"4.12.1.0",this.rootOid+"4.18.0" });
		Properties RadioSSID = new Properties();
		String ssidString =null;
		if(ssidResult != null && ssidResult.length != 0) 
			ssidString = ssidResult[0]; 
		// A null result array also leaves ssidString null, so the later ssidResult reads only run
		// on a non-null array.
		if(ssidString==null) {
			return ssid;
		}
		RadioSSID.put("apssid",ssidString);
		
		String  encryptionType = WLANSecurityUtil.ENCRYPTION_UNKNOWN_STR;
		int wepEnable = 0;
		boolean wep=false;
		boolean tkip=false;
		String temp=null;
		if(ssidResult != null) {
		 temp = ssidResult[1];
		if(temp != null) {
			wepEnable = util.convertToInt(temp);
			// The scalars use other codes than the table: WEP 1 is disabled and 2 or 3 enabled,
			// and TKIP 1 is disabled and 2 enabled. WEP 3 with TKIP 1 first sets disabled, then
			// becomes WEP-enabled below.
			if(wepEnable == 1) {
				encryptionType = WLANSecurityUtil.ENCRYPTION_DISABLED_STR;
			} else if(wepEnable == 2 || wepEnable == 3) {
				wep = true;
			}
		}
		 temp = ssidResult[2];
		int tkipEnable = 0;
		
		if(temp != null) {
			tkipEnable = util.convertToInt(temp);
			if(tkipEnable == 1) {
				encryptionType = WLANSecurityUtil.ENCRYPTION_DISABLED_STR;
			} else if(tkipEnable == 2) {
				tkip = true;
			}
		 }

		if((wep) && (tkip)) {
			encryptionType = WLANSecurityUtil.ENCRYPTION_MIXED_ENABLED_STR; 								
		}
		else if((wep)) {
			encryptionType = WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR; 								
		}
		else if((tkip)) {
			encryptionType = WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR;
		}

		RadioSSID.put("encryptionType", encryptionType);				
		String authType = WLANSecurityUtil.AUTH_TYPE_UNKNOWN_STR; 
				
		 temp = ssidResult[3];
		boolean wpa_psk=false;
		boolean eap=false;
		// Here EAP 1 means open and 2 means EAP. The pre-shared key flag counts only when it is 2,
		// and EAP still takes precedence over it.
		if(temp != null) {
			int eapEnable = util.convertToInt(temp);
			if(eapEnable == 1) {
				authType = WLANSecurityUtil.AUTH_TYPE_OPEN_STR;
				} else if(eapEnable == 2) {
				eap = true;
			}
		}
					
		temp = ssidResult[4];									
		wpa_psk = temp != null && util.convertToInt(temp) == 2;
		if(eap) {
			authType = WLANSecurityUtil.AUTH_TYPE_EAP_STR;
		} else if(wpa_psk) {
			authType = WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR;
		}
				
		RadioSSID.put("authType", authType);
		}
		RadioSSID.put("radioIndex", ifindex);
		printDebug("########## "+RadioSSID);
		ssid.add(RadioSSID);

	     }	
	  printDebug(" Total SSID :: "+ssid);
	
	
	       return ssid;
	 }

     /**
      * Adds preamble and supported data rates from five scalars to the first entry of the base
      * list; an empty list or a null reply returns the list unchanged.
      */
     public ArrayList queryRadioIfcProperties(SnmpUtilBean util,TopoObject mObj) {
		
		ArrayList radioIfc=super.queryRadioIfcProperties(util,mObj);		
		int i=0;
		// only the first radio interface is updated
		if(i<radioIfc.size())
		{
			Properties RadioProperties=(Properties)radioIfc.get(i);
			
			
			
			
			String [] deviceResult = util.queryOidList(new String[] { this.rootOid+"1.4.35.0" ,this.rootOid+"1.4.46.0",this.rootOid+"1.4.45.0",this.rootOid+"1.4.44.0",this.rootOid+"1.4.43.0"});
			if(deviceResult == null) return radioIfc;
			
			String preamble = deviceResult[0];
			
			if(preamble != null) {
				RadioProperties.put("preamble", preamble);									     
			}

			// A rate is listed only when its value parses to 3, and a literal NULL string is
			// skipped. If only the 1 and 11 Mbps values are 3, the buffer holds "1 11 " and trim
			// stores "1 11". With no match, dataRate is an empty string.
			StringBuffer finalDataRate = new StringBuffer();
			
			String rate1Mbps = deviceResult[1];
			if(rate1Mbps != null && !(rate1Mbps.equals("NULL"))) {
				int result =  util.convertToInt(rate1Mbps);
				if(result == 3) {
					finalDataRate.append(String.valueOf("1"));
					finalDataRate.append(" ");
				}
			}
			
			String rate2Mbps = deviceResult[2];
			if(rate2Mbps != null && !(rate2Mbps.equals("NULL"))) {
				int result =  util.convertToInt(rate2Mbps);
				if(result == 3) {
					finalDataRate.append(String.valueOf("2"));
					finalDataRate.append(" ");
				}
			}
			String rate5Mbps = deviceResult[3];
			if(rate5Mbps != null && !(rate5Mbps.equals("NULL"))) {
				int result =  util.convertToInt(rate5Mbps);
				if(result == 3) {
					finalDataRate.append(String.valueOf("5.5"));
					finalDataRate.append(" ");
				}
			}
			String rate11Mbps = deviceResult[4];
			if(rate11Mbps != null && !(rate11Mbps.equals("NULL"))) {
				int result =  util.convertToInt(rate11Mbps);
				if(result == 3) {
					finalDataRate.append(String.valueOf("11"));
					finalDataRate.append(" ");
				}
			}		
        	           
 			RadioProperties.put("dataRate", finalDataRate.toString().trim());
			
     	}
		return radioIfc;
	}
	
	
	private static final boolean DEBUG = false;
	
	/**
	 * DEBUG is a constant false, so these messages are never printed.
	 */
	private void printDebug(String mesg){
		if(DEBUG) {
			System.out.println(mesg);
		}
	}
	
}
