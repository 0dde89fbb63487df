/*
 * Gathers the SNMP data that discovery needs to register an access point: general properties,
 * radio interfaces, SSIDs and an Ethernet MAC address. Vendor subclasses must supply
 * queryMUProperties and queryKnownAP and may override the other queries. SnmpDiscoveryFilter sets
 * rootOid to the sysOID followed by a dot before any query runs, and sets vendor and model only on
 * the generic fallback instance. Each query reads through the given SnmpUtilBean and returns
 * Properties, or lists of Properties. A key is added only when its value came back non-null, so
 * callers must treat every key as optional.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.ArpUtility;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/*
Abstract class for extracting vendor specific snmp data
*/

public abstract class SnmpDeviceQuery
{
	/**
	 * These fields are package-private so the filter can assign them directly. A non-null model
	 * takes precedence over the product name read from the device, and vendor is copied out only
	 * when set.
	 */
	String vendor=null;
	String model=null;

	/**
	 * oid prefix for each vendor obtained from the general discovery process
	 */


	String rootOid ="";

	/**
	 * This method queries and returns the General Properties
	 * @param util snmp utility for the device
	 * @param apObj AccessPoint object obtained from the general discovery
	 */

	public Properties queryAPProperties(SnmpUtilBean util,TopoObject apObj)
	{

		// Results are read back by position, so this order must match indexes 0 and 1 in sysResult
		// below.
		String [] oidList ={
							 "1.6.0",                   //sysLocation
							 "1.3.0"                    //sysUpTime
		};

		String sysLocation =null;
		String sysUpTime =null;
		String productid   = null;
		String version   = null;

		// If the whole query returns null, both values stay null and neither key is written. A
		// non-null result is assumed to hold at least two entries.
		String [] sysResult 	= util.queryOidList(oidList);

		if(sysResult != null){
			sysLocation 		= sysResult[0];
			sysUpTime 			= sysResult[1];
		}

		// These OIDs carry no instance suffix, so they are read with the next-OID query rather
		// than an exact get.
		String []productOidList = {
		".1.2.840.10036.3.1.2.1.3", // dot11manufacturerProductName
		".1.2.840.10036.3.1.2.1.4"  // dot11manufacturerProductVersion

					};

		String [] prodResult = util.queryNextOidList(productOidList);

		if(prodResult!=null)
		{
			productid   = prodResult[0];
			version     = prodResult[1];
		}

		Properties APProperties = new Properties();

		// When this yields no MAC, addWirelessDevice stores the object's name under "name" so the
		// AP still has an identifier.
		String etherMacAddress =  getEthernetMac(util);

		if (etherMacAddress!=null)
			APProperties.put("macAddress",etherMacAddress);

 		if (sysLocation!=null)
			APProperties.put("sysLocation",sysLocation);
		if (sysUpTime!=null)
			APProperties.put("sysUpTime",sysUpTime);

		// If model was set to "X" on this instance, "X" is stored even when the device reports its
		// own product name; productid is used only when model is null.
		if (model!=null)
			APProperties.put("model",model);
		else if (productid!=null)
			APProperties.put("model",productid);

		if (version!=null)
			APProperties.put("firmwareVersion",version);

		if (vendor!=null)
			APProperties.put("vendor",vendor);

		return APProperties;

	}

	/**
	 * The returned list is passed unchanged to WLANDiscoveryManager.addWirelessDevices as the
	 * mobile-unit list.
	 */
	public abstract ArrayList queryMUProperties(SnmpUtilBean util,TopoObject apObj);

	/**
	 * This method queries and populates the Radio Interfaces objects
	 *
	 * @param util snmp utility for the device
	 * @param apObj AccessPoint object obtained from the general discovery
	 */

	public ArrayList  queryRadioIfcProperties(SnmpUtilBean util,TopoObject apObj)
	{
		// Holds one Properties per radio index that produced a MAC address; the caller treats an
		// empty result as a failure.
		ArrayList <Properties> radioIfc = new ArrayList <Properties> ();

		// The second table is consulted only when the first returns no indices at all; the two are
		// never merged.
		Vector radiointerfaces= util.queryIndices(".1.2.840.10036.2.1.1.1");

		if (radiointerfaces.size() == 0)
		{
			radiointerfaces = util.queryIndices( ".1.2.840.10036.1.1.1.1");
		}
		for (int i =0 ; i < radiointerfaces.size() ; i ++)
		{
			try
			{
				String[] columnList = {
								"dot11OperationalRateSet",
								"dot11BeaconPeriod",
								"dot11MACAddress",
								"ifPhysAddress",
								"ifDescr",
								"ifIndex",
								"ifOperStatus",
								"dot11CurrentChannel",
								"dot11PHYType"
									};

				// Cells are read per index, so one failing index does not affect the others.
				Hashtable radioProperties = (Hashtable)util.queryTableCells((String) radiointerfaces.elementAt(i),columnList);
				// A device without the interface-table columns may return nothing for the combined
				// query, so the query is retried with only the dot11 columns.
				if (radioProperties==null || radioProperties.size()<=0)
				{
					String [] newColumnList = {
									"dot11OperationalRateSet",
									"dot11BeaconPeriod",
									"dot11MACAddress",
									"dot11CurrentChannel",
									"dot11PHYType"
									};
					radioProperties = (Hashtable)util.queryTableCells((String) radiointerfaces.elementAt(i),newColumnList );
				}

				if (radioProperties !=null && radioProperties.size() >0 )
				{
					// The transmit-power row for the same index is fetched here and used after the
					// MAC has been decided.
					Hashtable transmitPowerTable =
					  (Hashtable)util.queryTableRow("dot11PhyTxPowerTable",(String) radiointerfaces.elementAt(i));


  				Properties RadioProperties = new Properties() ;
				// An interface is identified by ifPhysAddress first, then by dot11MACAddress. With
				// neither, continue skips the index silently, with no log entry and no entry in
				// the list.
				if (radioProperties.get("ifPhysAddress") !=null)
				{
					RadioProperties.put("interfaceMacAddress",radioProperties.get("ifPhysAddress"));

					if (radioProperties.get("ifDescr") !=null)
						RadioProperties.put("interfaceName",radioProperties.get("ifDescr"));

					if (radioProperties.get("ifIndex") != null)
						RadioProperties.put("interfaceIndex",radioProperties.get("ifIndex"));

					if (radioProperties.get("ifOperStatus") != null)
					{
						String ifStatus = (String) radioProperties.get("ifOperStatus");
						// The status is converted to an int and back to a String, so a numeric
						// string is stored.
						RadioProperties.put("interfaceStatus",String.valueOf(util.convertToInt(ifStatus)));

					}
				 }//ends if
				 else
				 {
					 if (radioProperties.get("dot11MACAddress")!=null)
					 {
						RadioProperties.put("interfaceMacAddress",radioProperties.get("dot11MACAddress"));
						// Without interface-table data, the radio's own table index stands in for
						// interfaceIndex.
						RadioProperties.put("interfaceIndex",radiointerfaces.elementAt(i));
					 }
					 else
						continue;
				}

				String channel = (String) radioProperties.get("dot11CurrentChannel");
				// The literal string "NULL" is treated like a missing value here, and again for
				// the power values below.
				if (channel!= null && !channel.equals("NULL"))
				{
					RadioProperties.put("channel",channel);
					RadioProperties.put("operationMode",WLANUtil.getOperationMode(channel));
				}


				if (radioProperties.get("dot11OperationalRateSet") != null)
				{
					// A null result from the rate conversion leaves dataRate unset instead of
					// storing null.
					String dataRate = WLANUtil.convertHexDataRate((String) radioProperties.get("dot11OperationalRateSet"));
					if (dataRate != null)
					RadioProperties.put("dataRate",dataRate);
				}

				if (radioProperties.get("dot11BeaconPeriod") != null)
				RadioProperties.put("beaconRate",radioProperties.get("dot11BeaconPeriod"));

				if (transmitPowerTable != null && transmitPowerTable.size() > 0)
				{
						String currentPowerlevel = (String)
						transmitPowerTable.get("dot11CurrentTxPowerLevel");

						// With dot11CurrentTxPowerLevel "2", the power value is read from the key
						// "dot11TxPowerLevel2" of the same row.
						if (currentPowerlevel != null && !currentPowerlevel.equals("NULL"))
						{
							String transmitPower=  (String)
							transmitPowerTable.get("dot11TxPowerLevel"+currentPowerlevel);

						if (transmitPower != null && !transmitPower.equals("NULL"))
						RadioProperties.put("transmitPower",transmitPower);
						}
				}

				if (radioProperties.get("dot11PHYType") !=null)
				RadioProperties.put("phyType",util.convertToLabel((String)radioProperties.get("dot11PHYType")));
				radioIfc.add(RadioProperties);
				} else
				{
				// An empty cell result is logged and the loop continues with the next index.
				WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties: Aborting for index"+radiointerfaces.elementAt(i),null);
				}
			}
			catch(Exception ex)
			{
				// Any exception for one index is logged here and does not stop the remaining
				// indices.
				WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties: Aborting for index"+radiointerfaces.elementAt(i),ex);
			}
		}// ends for
		return radioIfc;
	}// ends queryRadioIfcProperties

	/**
	 * This method queries and returns the SSID Information
	 *
	 * @param util snmp utility for the device
	 * @param apObj AccessPoint object obtained from the general discovery
	 */


	 // Default returns no SSIDs; subclasses may derive them from the radio interfaces
	public ArrayList querySSIDDetails(SnmpUtilBean util,TopoObject apObj,ArrayList radioIfcList)
	{

		// addWirelessDevice calls this overload only when the model string contains a particular
		// substring, passing the radios it already fetched; for any other model it calls the
		// two-argument overload.
		ArrayList ssid = new ArrayList();



		return ssid;
	}





	// Reads dot11DesiredSSID and dot11PrivacyInvoked for each radio interface
	public ArrayList querySSIDDetails(SnmpUtilBean util,TopoObject apObj)
	{

		ArrayList ssid = new ArrayList();
		// Unlike queryRadioIfcProperties, this method has no fallback table. A device whose radios
		// appear only in the second table therefore yields no SSIDs.
		Vector radiointerfaces= util.queryIndices(".1.2.840.10036.2.1.1.1");


		for (int i =0 ; i<radiointerfaces.size(); i++)
		{
			String[] columnList = {"dot11DesiredSSID","dot11PrivacyInvoked"};
			Hashtable radioProperties = (Hashtable)util.queryTableCells((String) radiointerfaces.elementAt(i),columnList);
			//the following map has dot11DesiredSSID as key and value as the ssid info
			if (radioProperties != null && radioProperties.size() >0)
			{
				try
				{
				if (radioProperties.get("dot11DesiredSSID") != null)
				{
						Properties RadioSSID = new Properties() ;
						// radioIndex is the same table index used for the radio interfaces, which
						// links each SSID to its radio.
						RadioSSID.put("radioIndex",(String) radiointerfaces.elementAt(i));
						RadioSSID.put("apssid",radioProperties.get("dot11DesiredSSID"));
						if (radioProperties.get("dot11PrivacyInvoked") != null)
						{
							// A privacy value of 1 maps to WEP enabled, and any other value maps
							// to disabled. If the column is absent, encryptionType is left unset.
							int wepEnable = util.convertToInt((String)radioProperties.get("dot11PrivacyInvoked"));
							if (wepEnable == 1 )
								RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);
							else
								RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);
						}
						ssid.add(RadioSSID);
				}
				}
				catch (Exception ssidException)
				{
					// A failure on one index is printed and the loop moves on to the next index.
					ssidException.printStackTrace();
				}
			}
		}
		return ssid;
	}

	/**
	 * This method queries and returns an ArrayList of AP MAc
	 *
	 * @param util snmp utility for the device
	 * @param apObj AccessPoint object obtained from the general discovery
	 */

	public abstract ArrayList queryKnownAP(SnmpUtilBean util,TopoObject apObj);

	/**
	 * Returns the first usable value from a chain of sources: interface tables, the MACToIP cache,
	 * the ARP table, then the next OID after the radio table. Null, "" and " " all count as
	 * unusable, so every step re-checks all three.
	 */
	protected String getEthernetMac(SnmpUtilBean util)
	{

		String etherMacAddress = null;

		// The device's own IP is appended to find the index of the interface that owns that
		// address. With no index, both index-based lookups are skipped.
		String index  = util.queryOid("4.20.1.2."+util.ip);

		if (index!=null)
		{
			etherMacAddress  = util.queryOid("2.2.1.6."+index);
			if (etherMacAddress == null || etherMacAddress.equals("") || etherMacAddress.equals(" " )) {
				// The second lookup is keyed by both the interface index and the device IP.
				etherMacAddress = util.queryOid(".1.3.6.1.2.1.4.22.1.2."+index+"."+util.ip);
			}
		}

		if (etherMacAddress == null || etherMacAddress.equals("") || etherMacAddress.equals(" " )) {
			MACToIP macip = MACToIP.getInstance();
                    	etherMacAddress = macip.getMac(util.ip);    
             	}

		if (etherMacAddress == null || etherMacAddress.equals("") || etherMacAddress.equals(" " )) {
		        etherMacAddress = ArpUtility.getArpForIp(util.ip);
		}

		if (etherMacAddress == null || etherMacAddress.equals("") || etherMacAddress.equals(" " )) {
			// This is the last resort; it may still return null, which queryAPProperties handles
			// by omitting macAddress.
			etherMacAddress =  util.queryNextOid(".1.2.840.10036.2.1.1.1");
		}

		 return etherMacAddress;
	}
}
