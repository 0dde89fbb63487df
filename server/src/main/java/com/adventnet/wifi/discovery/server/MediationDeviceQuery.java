/*
 * Answers discovery queries for an access point by asking the mediation layer for beans. Each bean
 * is flattened into a Properties map with fixed string keys, so callers get results shaped like
 * those of the SNMP-based parent. The Device is shared state on the instance: it can be passed to
 * the constructor, and queryAPProperties, queryKnownAP and queryMUProperties build and cache it
 * from the topology object while it is still null. queryRadioIfcProperties and querySSIDDetails
 * never build it, so unless the constructor got a Device they return empty lists until one of the
 * other three has run. Mediation failures are logged and give empty or partial results instead of
 * exceptions.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.MediationAPI;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.AuthenticationSettings;
import com.adventnet.wifi.mediation.beans.DataBean;
import com.adventnet.wifi.mediation.beans.DataRateSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.MobileClientBean;
import com.adventnet.wifi.mediation.beans.RadioBean;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;

/**
 *Class which extends SnmpDeviceQuery for getting the parameters 
 *using Mediation Layer
 */

public class MediationDeviceQuery extends SnmpDeviceQuery
{

	/**Device Instance **/	
	private Device device = null;

	/**
	 * Leaves the device null, so a query that builds one from the topology object must run before
	 * the radio or SSID queries return data.
	 */
	public MediationDeviceQuery()
	{

	}

	/**
	 * Supplying the device up front lets every query, including the radio and SSID ones, use it
	 * without building one.
	 */
	public MediationDeviceQuery(Device device)
	{
		this.device = device;	
	}

	/**
	 * Every device handled here counts as an access point; the helper bean is not consulted.
	 */
	public boolean isAcessPoint(SnmpUtilBean util)
	{
		return true;
	}

	/**
	 *Overrides the parent method.
	 *Gets AccessPointProperties through the mediation layer.
	 */
	public Properties queryAPProperties(SnmpUtilBean util,TopoObject mObj)
	{
		printDebug("queryAPProperties Called");
		Properties APProperties = new Properties();
		String ethMacAddress = null;
		String version = null;
		String location = null;
		String uptime = null;
		// A local copy of the inherited model field; this is the value that ends up under the
		// model key.
		String model = this.model;
		DataBean db = null;
		if(device == null)
		{
			// Builds the device from the topology object with the inherited vendor and model and
			// keeps it in the field, so later queries on this instance reuse it.
			device = MediationDeviceUtil.constructDeviceObject(mObj,this.vendor,this.model);
		}
		if (device == null)
		{
			// No device could be built, so an empty map is returned, without even the vendor or
			// model keys.
			return new Properties();
		}    
		try
		{
			// Requests category 9 and uses only the first bean, cast to DataBean; a mediation
			// failure, an empty array or a bad cast is logged and leaves db null, which leads to
			// the else branch below.
			AbstractBean[] ab = MediationAPI.getAccessPointDetails(device,9);
			if (ab!=null)
			{
				db = (DataBean) ab[0];
			}
		}
		catch(Exception ee)
		{
			WLANLogManager.DISCERR.fail("MediationDeviceQuery:Exception in getting AP Properties for ip: "+util.ip+" Reason:"+ee.getMessage(),null);
		}
		if(db != null)
		{
			ethMacAddress = (String)db.getData("macAddress");
			// The MAC is normalised through the shared converter before it is stored.
			ethMacAddress = WLANUtil.convertMACFormat(ethMacAddress);
			version = (String)db.getData("firmwareVersion");
			location = (String)db.getData("sysLocation");
			// sysUpTime must arrive as a Long; it is stored as the formatted time string, not the
			// raw count.
			Long uptimeInMillis = (Long)db.getData("sysUpTime");
			uptime = WLANUtil.getFormatedTimeString(uptimeInMillis);
			// The role may arrive as an Integer or as a numeric String; any other type leaves role
			// at -1, and then no APRole key is written.
			Object apRole = db.getData("aprole");
			if(apRole != null)
			{
				try
				{
					int role = -1;
					if(apRole instanceof Integer)
					{
						role = ((Integer)apRole).intValue();
					}	
					else if(apRole instanceof String)
					{
						// A non-numeric string throws NumberFormatException, which the catch below
						// prints, and APRole is then left out.
						role = Integer.parseInt((String)apRole);
					} 

					switch(role)
					{
						case 1:
							apRole = String.valueOf(1);
							break;
						case 5:
							apRole = String.valueOf(5);
							break;
						default:
							apRole = null;
							break;
					}	
					// Any parsed role is stored, not only 1 or 5; a role of 3, for example, gives
					// APRole=3.
					if(role != -1)
					{
						APProperties.put("APRole",role+""); 
					}	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// Each attribute is added only when present, because Properties rejects null values.
			if(location != null)
			{
				APProperties.put("sysLocation",location);
			}
			if(uptime != null)
			{
				APProperties.put("sysUpTime",uptime);
			}
			if(version != null)
			{
				APProperties.put("firmwareVersion",version);
			}
			if (ethMacAddress != null)
			{
				APProperties.put("macAddress",ethMacAddress);
			}
		}
		else
		{
			WLANLogManager.DISCERR.fail("MediationDeviceQuery:AP Properties null for ip:"+util.ip,null);
		}
		// Vendor and model are added even when the mediation lookup failed, so the map can still
		// carry them.
		if (vendor != null)
		{    
			APProperties.put("vendor",vendor);
		}    
		if (model != null)
		{
			APProperties.put("model",model);
		}
		printDebug("AP Properties : "+APProperties);
		return APProperties;

	}

	/**
	 *Overrides the parent method.
	 *Gets RadioProperties through the mediation layer.
	 */
	public ArrayList queryRadioIfcProperties(SnmpUtilBean util,TopoObject mObj)
	{
		printDebug("queryRadioIfcProperties CalledW");
		ArrayList radioIfc = new ArrayList();
		RadioBean rb = null;
		AbstractBean[] ab = null;

		// Unlike the AP query, this method does not build a missing device; the caller gets an
		// empty list.
		if(device==null)
		{
			return new ArrayList();
		}
		try
		{
			// Category 1 returns the radio beans, and each usable one becomes one Properties entry
			// in the list.
			ab = MediationAPI.getAccessPointDetails(device,1);
		}
		catch(Exception e)
		{
			WLANLogManager.DISCERR.fail("MediationDeviceQuery:Exception in getting Radio Properties for ip: "+util.ip+" Reason:"+e.getMessage(),null);
		}
		if(ab != null)
		{
			for(int i = 0; i < ab.length; i++)
			{
				try
				{
					rb = (RadioBean) ab[i];
				}
				catch(Exception e)
				{
					WLANLogManager.DISCERR.fail("MediationDeviceQuery : Exception in getting Radio properties for IP : "+util.ip,e);
				}
				if (rb != null)
				{    
					Properties RadioProperties = new Properties();
					String mac = rb.getRadioMac();
					mac = WLANUtil.convertMACFormat(mac);
					// A radio whose MAC is null after conversion is left out entirely.
					if (mac != null)
					{
						RadioProperties.put("interfaceMacAddress",mac);
						RadioProperties.put("interfaceIndex",String.valueOf(rb.getRadioIndex()));
						// Every radio gets the fixed interface name wlan.
						String radioName = "wlan";
						if( radioName != null)
						{
							RadioProperties.put("interfaceName",radioName);
						}
						// An enabled radio maps to 1 and a disabled one to 0.
						boolean radioStatus = rb.isRadioEnabled();
						if(radioStatus)
						{
							RadioProperties.put("interfaceStatus","1");
						}else
						{
							RadioProperties.put("interfaceStatus","0");
						}	
						
						  // A preamble of 2 is LONG and 1 is SHORT; any other value leaves the key
						  // unset.
						  int preambleint = rb.getPreamble();
						  if(preambleint == 2)
						  {
						  RadioProperties.put("preamble","LONG"); 
						  } 
						  if(preambleint == 1)
						  {
						  RadioProperties.put("preamble","SHORT");
						  }
						 
						int transmitpower = rb.getTransmitPower();
						// 149 and 150 are level markers, not actual power values
						if (transmitpower != 149 && transmitpower != 150)
						{
							RadioProperties.put("transmitPower",String.valueOf(transmitpower));
						}
						
						
						RadioProperties.put("channel",String.valueOf(rb.getChannel()));  	
						int mode = rb.getRadioMode();
						// Mode 0 is reported as 80211b, and every other mode as 80211a.
						if (mode == 0)
						{
							RadioProperties.put("operationMode","80211b");
						}else
						{
							RadioProperties.put("operationMode","80211a");
						}	
						DataRateSettings dr = rb.getDataRate();
						String dratestring = new String();
						if(dr != null)
						{
							// Each rate is prepended and followed by a comma, so {1.0, 2.0} gives
							// 2.0,1.0, while a single rate such as {1.0} gives 1.0 with no comma.
							float[] drate = (float[]) dr.getBasicDataRate();
							if(drate != null)
							{
								int lengthofdrate = drate.length;
								if(lengthofdrate == 1)
								{
									dratestring = String.valueOf(drate[0]);
								}else
								{
									for(int j = 0;j < lengthofdrate;j++)
									{
										dratestring = String.valueOf(drate[j]) + "," +dratestring;
									}    
								}
								RadioProperties.put("dataRate",dratestring);
							}		
						}

						// beaconRate carries the bean's beacon period.
						RadioProperties.put("beaconRate",String.valueOf(rb.getBeaconPeriod()));
						printDebug("RadioProperties : " + RadioProperties);
						radioIfc.add(RadioProperties);
					}    
				}    
				else
				{    
					WLANLogManager.DISCERR.fail("MediationDeviceQuery:Radio Properties null for ip:"+util.ip,null);
				}    
			}    
		}    
		return radioIfc;
	}

	/**
	 *Overrides the parent method.
	 *Gets SSIDProperties through the mediation layer.
	 */
	public ArrayList querySSIDDetails(SnmpUtilBean util,TopoObject mObj)
	{
		printDebug("querySSIDDetails Called");
		// Returns an empty list when no device is set, because this query does not build one.
		if(device==null)
		{
			return new ArrayList();
		}
		ArrayList ssid = new ArrayList();
		SSIDBean sb =null;
		AbstractBean[] ab = null;
		try
		{
			// Category 3 returns the SSID beans, and each one becomes one Properties entry.
			ab = MediationAPI.getAccessPointDetails(device,3);
		}
		catch(Exception e)
		{
			WLANLogManager.DISCERR.fail("MediationDeviceQuery: Exception in getting SSID Properties for ip: "+util.ip+" Reason:"+e.getMessage(),null);
		}
		if(ab!=null)
		{
			for(int i=0;i<ab.length;i++)
			{		
				try
				{
					sb = (SSIDBean) ab[i];
				}
				catch(Exception e)
				{
					WLANLogManager.DISCERR.fail("MediationDeviceQuery : "+
							"Exception in getting the SSID Properties for IP : "+util.ip,e);
				}
				if(sb != null)
				{
					Properties RadioSSID = new Properties();
					try
					{
						RadioSSID.put("apssid",sb.getSSID());
						RadioSSID.put("radioIndex",String.valueOf(sb.getRadioIndex()));
						// The security helper turns a mode into a state. Each mode must be set
						// before its state is read back.
						WLANSecurityUtil secutil = WLANSecurityUtil.getInstance();
						EncryptionSettings es = sb.getEncryptionDetails();
						if(es != null)
						{
							int encrypInt = 0;
							printDebug( "SSID Details : isWEPEnabled(): "+ es.isWEPEnabled());
							// The checks run in priority order, WEP then TKIP then AES-CCMP, and
							// only the first match counts: WEP plus TKIP gives 2, and with none
							// enabled the mode is 1.
							if(es.isWEPEnabled())
							{
								encrypInt = 2;
							}else if (es.isTKIPEnabled())
							{
								encrypInt = 3;
							}
							else if(es.isAESCCMPEnabled())
							{
								encrypInt = 5;
							}else
							{
								encrypInt = 1;
							}
							secutil.setEncryptionMode(encrypInt);
							printDebug("encrypInt : "+encrypInt);
							printDebug("Encrypt From State : "+String.valueOf(secutil.getEncFromState()));
							// The stored value is the state translated by the security helper, not
							// encrypInt itself.
							RadioSSID.put("encryptionType",String.valueOf(secutil.getEncFromState()));
						}
						AuthenticationSettings as = sb.getAuthenticationDetails();
						// EAP wins over WPA-PSK, then shared, then open; authInt stays 0 when none
						// of them is enabled.
						int authInt = 0;
						if(as.isNetworkEAPEnabled())
						{
							authInt = 3;
						}else if(as.isWPAPSKEnabled())
						{
							authInt = 5;
						}else if(as.isSharedAuthEnabled())
						{
							authInt = 2;
						}else if(as.isOpenAuthEnabled())
						{
							authInt = 1;
						}
						printDebug("authInt ::: "+authInt);
						secutil.setAuthMode(authInt);
						RadioSSID.put("authType",String.valueOf(secutil.getAuthFromState()));
						// isPrimary mirrors whether the SSID is broadcast.
						boolean broadcastEnabled = sb.isBroadcastEnabled();
						if(broadcastEnabled)
						{
							RadioSSID.put("isPrimary","true");
						}else
						{
							RadioSSID.put("isPrimary","false");
						}
						printDebug("SSID Properties : "+RadioSSID);
						ssid.add(RadioSSID);
					}
					catch(Exception e)
					{
						// Any exception while building one SSID, such as one thrown when the
						// authentication settings are null, drops only that SSID, and the loop
						// continues.
						e.printStackTrace();
					}
				}    
				else
				{    
					WLANLogManager.DISCERR.fail("MediationDeviceQuery:SSID Properties null for ip:"+util.ip,null);
				}    
			}
		}
		return ssid;
	}

	/**
	 *Overrides the parent method.
	 *Gets knownAPProperties through the mediation layer.
	 */
	public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject mObj)
	{
		printDebug("queryKnownAP Called");
		
		if(device == null)
		{
			// Uses the same lazy build and caching as queryAPProperties.
			device = MediationDeviceUtil.constructDeviceObject(mObj,this.vendor,this.model);
		}
		if (device == null)
		{
			return new ArrayList();
		}    
		ArrayList knownaps = new ArrayList();
		DataBean kb = null;
		AbstractBean[] ab = null;
		try
		{
			// Category 8 returns the neighbour AP data beans.
			ab = MediationAPI.getAccessPointDetails(device,8);
		}
		catch(Exception e)
		{
			WLANLogManager.DISCERR.fail("MediationDeviceQuery: Exception in getting NeighbourAP for ip: "+util.ip+" Reason:"+e.getMessage(),null);
		}
		if (ab!=null)
		{
			for ( int i=0; i<ab.length; i++)
			{
				try
				{
					kb = (DataBean)ab[i];
				}
				catch(Exception e)
				{
					WLANLogManager.DISCERR.fail("MediationDeviceQuery : Exception"+
							" in neighbour AP for IP : "+util.ip,e);
				}
				if(kb != null)
				{
					Properties knownapprops = new Properties();
					String mac = (String)kb.getData("macAddress");
					// Entries without a MAC are dropped, while channel and SSID are optional.
					if(mac != null)
					{
						mac = WLANUtil.convertMACFormat(mac);
						knownapprops.put("macAddress",mac);    
						// A missing channel leaves the key unset.
						String channel = kb.getData("channel") == null ? null : kb.getData("channel")+"";
						if(channel != null)
						{
							knownapprops.put("channel",channel);
						}
						String ssid = (String)kb.getData("ssid");
						if (ssid != null)
						{
							knownapprops.put("apssid",ssid);
						}
						printDebug("queryKnownAP : AP Props : "+knownapprops);
						knownaps.add(knownapprops);
					}
				}  
				else
				{	
					WLANLogManager.DISCERR.fail("MediationDeviceQuery:KnownAPProperties null for ip:"+util.ip,null);
				}    
			}
		}    
		return knownaps;
	}


	/**
	 *Overrides the parent method.
	 *Gets the properties of the Mobile Client 
	 *through the mediation layer.
	 */
	public ArrayList queryMUProperties(SnmpUtilBean util, TopoObject mObj)
	{
		printDebug("queryMUProperties Called");
		if(device == null)
		{
			device = MediationDeviceUtil.constructDeviceObject(mObj,this.vendor,this.model);
		}
		if (device == null)
		{
			return new ArrayList();
		}
		ArrayList mobileList = new ArrayList();
		MobileClientBean mcb = null;
		AbstractBean[] ab = null;
		try
		{
			// Category 6 returns the mobile client beans.
			ab = MediationAPI.getAccessPointDetails(device,6);
		}
		catch(Exception e)
		{
			WLANLogManager.DISCERR.fail("MediationDeviceQuery:Exception in getting MobileUnitDetails for : "+util.ip+" Reason: "+e.getMessage(),null);
		}
		if(ab!= null)
		{
			for(int i = 0; i< ab.length; i++)
			{
				try
				{
					mcb = (MobileClientBean) ab[i];
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}	
				if(mcb != null)
				{
					Properties MUProp = new Properties();
					String mumac = mcb.getMacAddress();
					// Clients without a MAC are dropped, and the normalised MAC also serves as the
					// entry's name.
					if(mumac != null)
					{   
						mumac = WLANUtil.convertMACFormat(mumac);
						MUProp.put("MUMacAddress",mumac);
						MUProp.put("name",mumac);
						String muIpAddress = mcb.getIPAddress();
						if(muIpAddress != null)
						{    
							MUProp.put("MUIPAddress",muIpAddress);
						}    
						// Signal quality and strength are always written, as their string forms.
						MUProp.put("muSignalQuality",String.valueOf(mcb.getSignalQuality()));
						MUProp.put("muSignalStrength",String.valueOf(mcb.getSignalStrength()));
						mobileList.add(MUProp);
					}
				}	
				else
				{
					WLANLogManager.DISCERR.fail("MediationDeviceQuery: MobileClientBean is null for: "+util.ip,null);	
				}
			}
		}			
		printDebug("mobileList : "+mobileList);
		return mobileList;

	}


	/**
	 * Debug output goes to the discovery log at level 4, with the class name as prefix.
	 */
	private static void printDebug(String s) {
		WLANLogManager.DISCOUT.log("MediationDeviceQuery : "+s,4);
	}

}
