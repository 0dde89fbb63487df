/*
 * Reads gateway and radio settings from a device over SNMP into NomadixGateway and NomadixRI
 * objects, builds new objects when none are passed in, and copies string values from Properties
 * into object fields by reflection. Numeric codes for data rate, transmit power and short preamble
 * are turned into display text through lookup lists that the static block fills once, at class
 * load. The two update methods each query a fixed list of OIDs in one call and read the answers by
 * position, stripping "name(value)" wrappers with removeQualifiers before using them.
 */
package com.adventnet.wifi.topo.utils.server;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.wifi.topo.server.NomadixGateway;
import com.adventnet.wifi.topo.server.NomadixRI;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

public class NomadixUtil
{
	/**
	 * Written to only by updateNomadixGatewayProp, at level 4.
	 */
	private static com.adventnet.management.log.LogUser logUser = com.adventnet.management.log.LogMgr.getLogUser("CONFIGOUT");
	
	public NomadixUtil()
	{
	}
	
	/**
	 * valType is not read; a null val is skipped because Properties, being a Hashtable, throws
	 * NullPointerException on null values.
	 */
	public static void fillProp(Properties prop, String key, String val, int valType)
	{		
		if (val == null)
		{
			return;
		}
		
		prop.put(key, val);
	}		

	/**
	 * Moves the value of key from prop into the same-named field of objToSet.
	 * valType: 1 = String, 2 = long, 3 = boolean, 4 = int.
	 */
	public static void assignVal(Properties prop, String key, int valType, Class nomadixClass, Object objToSet) throws Exception
	{	
		if (!prop.containsKey(key))
		{
			return;
		}		
		// The key is removed before the field lookup, so each key is used once, and if the lookup
		// throws NoSuchFieldException the value is already gone from prop.
		String obj = (String) prop.remove(key);				
												
		// getDeclaredField finds only fields declared in nomadixClass itself, not inherited ones;
		// setAccessible then lets private fields be written.
		Field field = nomadixClass.getDeclaredField(key);
		
		field.setAccessible(true);

		if (valType == 1)
		{
			field.set(objToSet, obj);		
		}

		if (valType == 2)
		{
			// A trimmed "Not Available" becomes -1, e.g. " Not Available " sets -1; any other
			// non-numeric text makes parseLong throw NumberFormatException.
			if ("Not Available".equals(obj.trim()))
			{
				obj = "-1";
			}
			field.setLong(objToSet, Long.parseLong(obj));		
		}
				
		if (valType == 3)
		{
			// Values other than "1" or "0" leave the field as it was.
			if ("1".equals(obj))
			{
				field.setBoolean(objToSet, true);
			}
			else if("0".equals(obj))
			{
				field.setBoolean(objToSet, false);
			}
		}
											
		if (valType == 4)
		{		
			if ("Not Available".equals(obj.trim()))
			{
				obj = "-1";
			}
			field.setInt(objToSet, Integer.parseInt(obj));		
		}		
	}	

	/**
	 * Parallel lists: the key at index i maps to the value at index i, e.g. key "3" sits at index
	 * 3, giving "5 1/2 Mbits". New codes must be added to both lists in the same order.
	 */
	private static ArrayList rateKeys = new ArrayList(10);
	private static ArrayList rateValues = new ArrayList(10);
	private static ArrayList powerKeys = new ArrayList(10);
	private static ArrayList powerValues = new ArrayList(10);	

	static
	{
		rateKeys.add("0");
		rateValues.add("Auto");
		
		rateKeys.add("1");
		rateValues.add("1 Mbits");
		
		rateKeys.add("2");
		rateValues.add("2 Mbits");
		
		rateKeys.add("3");
		rateValues.add("5 1/2 Mbits");
		
		rateKeys.add("4");
		rateValues.add("6 Mbits");
		
		rateKeys.add("5");
		rateValues.add("9 Mbits");
		
		rateKeys.add("6");
		rateValues.add("11 Mbits");
		
		rateKeys.add("7");
		rateValues.add("12 Mbits");
		
		rateKeys.add("8");
		rateValues.add("18 Mbits");		
		
		rateKeys.add("9");
		rateValues.add("24 Mbits");		
		
		rateKeys.add("10");
		rateValues.add("36 Mbits");		
		
		rateKeys.add("11");
		rateValues.add("48 Mbits");		
		
		rateKeys.add("12");
		rateValues.add("54 Mbits");	
		
		powerKeys.add("0");
		powerValues.add("Full");
		
		powerKeys.add("1");
		powerValues.add("Half");
		
		powerKeys.add("2");
		powerValues.add("Quarter");
		
		powerKeys.add("3");
		powerValues.add("Eighth");
		
		powerKeys.add("4");
		powerValues.add("Min");
														
	}

	public static String getWirelessRateInStr(String rate)
	{
		// An unknown code falls through unchanged, e.g. "13" returns "13"; null also gives -1 and
		// is returned as null.
		int index = rateKeys.indexOf(rate);
		
		if (index == -1)
		{
			return rate;
		}
		
		return (String) rateValues.get(index);
	}

	public static String getWirelessPowerInStr(String power)
	{
		int index = powerKeys.indexOf(power);
		
		if (index == -1)
		{
			return power;
		}
						
		return (String) powerValues.get(index);
	}
	
	public static String getShortPreambleInStr(String type)
	{
		if ("0".equals(type))
		{
			return "Disabled";
		}
		
		if ("1".equals(type))
		{
			return "Enabled";
		}
		
		return type;
	}

	public static void changeToStringFormat(Properties prop)
	{		
		String val = prop.getProperty("nmTransmitPower");
		
		if (val != null)
		{
			prop.setProperty("nmTransmitPower", getWirelessPowerInStr(val));
		}		
		
		// The preamble text is written under nmPreambleType, and nmShortPreambleOn is left holding
		// the raw code.
		val = prop.getProperty("nmShortPreambleOn");
		
		if (val != null)
		{
			prop.setProperty("nmPreambleType", getShortPreambleInStr(val));
		}
		
		val = prop.getProperty("nmDataRate");
		
		if (val != null)
		{
			prop.setProperty("nmDataRate", getWirelessRateInStr(val));
		}		
	}	

	public static NomadixGateway updateNomadixGatewayProp(NomadixGateway ng, SnmpNode snmpNode, SnmpUtilBean sub) throws Exception
	{	
		// The answer array lines up with this order, so value[0] is the unique id and value[4] the
		// location.
		String[] oidArr =  {
									".1.3.6.1.4.1.3309.1.3.34.11.0", /*nmGatewayUniqueId*/
									".1.3.6.1.4.1.3309.1.3.34.13.0", /*nmBridgeMode*/
									".1.3.6.1.4.1.3309.1.3.34.17.0", /*nmUpTime*/
									".1.3.6.1.4.1.3309.1.3.34.10.0",/*nmSoftwareVersion*/
									".1.3.6.1.2.1.1.6.0"/*Location*/
								};										
									
		String[] value = sub.queryOidList(oidArr);
						
		if (value == null)
		{					
			throw new Exception("Failed to get NomadixGateway Details");        
		}
		
		// A new gateway copies identity from snmpNode and gets both seen times; an existing one
		// only has its last-seen time refreshed.
		if (ng == null)
		{			
			ng = new NomadixGateway();
			
			ng.setFirstSeenTime(System.currentTimeMillis());				
			ng.setLastSeenTime(System.currentTimeMillis());
		
			ng.setProperties(snmpNode.getProperties());
			ng.setName(snmpNode.getName());
			
			ng.setDisplayName(snmpNode.getDisplayName());
			ng.assignNomadixGatewayDefaultProp();
			ng.setType("NomadixGateway");
			ng.setVendor("NOMADIX");
		}
		else
		{
			ng.setLastSeenTime(System.currentTimeMillis());
		}
		
		ng.setGatewayID(value[0]);

		
		// Only "0" turns bridge mode off; e.g. "true(1)" strips to "1", so bridge mode is on.
		value[1] = removeQualifiers(value[1]);
		
		if(value[1].equals("0"))ng.setBridgeMode(false);
		else ng.setBridgeMode(true);
		
		ng.setUpTime(value[2]);
		
		// The model is the text before the first space, e.g. "ABC 1.2" gives model "ABC"; with no
		// space the model is left as it was. The firmware version always keeps the full string.
		int index = value[3].indexOf(" ");
		if( index != -1 )
			ng.setModel(value[3].substring(0, index));
		ng.setFirmwareVersion(value[3]);
		
		ng.setLocation(value[4]);
		
        logUser.log(new StringBuffer().append(" NomadixGateway prop is ").append(ng.getProperties()).toString(), 4);
        
		
		return ng;
	}
	
	/**
	 * Returns the text between the first "(" and the last ")", or str unchanged if there is none.
	 */
	public static String removeQualifiers(String str)
    {
       if(str == null )return str;

       int index = str.indexOf("(");

	   if( index == -1 )return str;

	   int lastIndex = str.lastIndexOf(")");

	   if( lastIndex ==  -1)return str;

	   if(index == lastIndex)return str;
 
	   // Example: "enabled(1)" has "(" at 7 and ")" at 9, so the substring from 8 to 9 is "1".
	   str = str.substring(index+1,lastIndex);
 
	   return str;
 
    }
	
	public static void removeQualifiers(String[] str)
    {
       if(str == null )return ;
     
       // Replaces each element in place, so the caller's array holds the stripped values.
       for(int i=0; i<str.length; i++)
           str[i] = removeQualifiers(str[i]);
     
    }
	
	public static NomadixRI updateNomadixRIProp(NomadixRI ngRI, SnmpNode snmpNode, SnmpUtilBean sub) throws Exception
	{	
		String[] oidArr = { 
			".1.3.6.1.4.1.3309.1.3.42.1.0", /*ssid*/
			".1.3.6.1.4.1.3309.1.3.42.2.0", /*beaconBroadCast*/
			".1.3.6.1.4.1.3309.1.3.42.3.0", /*channel*/
			".1.3.6.1.4.1.3309.1.3.42.4.0", /*Data Rate */
			".1.3.6.1.4.1.3309.1.3.42.5.0", /*Transmit Power*/
			".1.3.6.1.4.1.3309.1.3.42.6.0", /*Fragment Length*/
			".1.3.6.1.4.1.3309.1.3.42.7.0", /*RTS Length*/
			".1.3.6.1.4.1.3309.1.3.42.8.0", /*Beacon Interval*/
			".1.3.6.1.4.1.3309.1.3.42.9.0", /*DTIM */
			".1.3.6.1.4.1.3309.1.3.42.10.0" /*Short Preamble*/
		};
		
		String[] value = sub.queryOidList(oidArr);
				
		if (value == null)
		{					
			throw new Exception("Failed to get NomadixRadioInterface Details");        
		}	
		
		// Stripping first lets wrapped answers such as "enabled(1)" reach Integer.parseInt as "1".
		removeQualifiers(value);
		
		if (ngRI == null)
		{					
            ngRI = new NomadixRI();

			// Only a new interface is named after its node plus "-80211" and tied to that node by
			// parent key; an existing one keeps its name.
			String ssidval = new StringBuffer().append(snmpNode.getName()).append("-80211").toString();
			
			ngRI.setName(ssidval);
			ngRI.setParentKey(snmpNode.getName());
		}
		
		ngRI.setSSID(value[0]);
					
		// Any value other than "0", null included, counts as broadcast on.
		ngRI.setBroadcastOn(!("0".equals(value[1])));
		
		// A non-numeric answer throws NumberFormatException here, after the SSID and broadcast
		// flag are already set on ngRI.
		ngRI.setChannel(Integer.parseInt(value[2]));
		
		ngRI.setDataRate(Integer.parseInt(value[3]));

		ngRI.setTransmitPower(Integer.parseInt(value[4]));
		
		ngRI.setFragmentLength(Integer.parseInt(value[5]));
		
		ngRI.setRTSLength(Integer.parseInt(value[6]));
		
		ngRI.setBeaconInterval(Integer.parseInt(value[7]));
				
		ngRI.setDTIM(Integer.parseInt(value[8]));
		
		ngRI.setShortPreambleOn(Integer.parseInt(value[9]));				
		
		return ngRI;
	}		
}
