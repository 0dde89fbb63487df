/*
 * Keeps one shared manager over the topology API. It serves read-only detail views of wireless
 * objects and also writes discovery results into the topology database. The read side looks
 * objects up by name or by property criteria and returns Properties or maps, enriched with
 * formatted times and signal figures. The write side starts at addWirelessDevices. Inside one
 * transaction it resolves the access point by radio keys, IP and MAC, merging or displacing
 * clashing nodes, then adds radios, reconciles SSIDs against what was stored, and deletes surplus
 * APs; mobile units follow on a scheduler task, and sensors take their own path through
 * addRFSensor.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.me.opmanager.server.util.CategoryInfoParser;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.IpAddress;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoActionListener;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.model.AssociationHistory;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.model.DeviceHTTPDetails;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.MobileUnit;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.SSIDDetails;
import com.adventnet.wifi.topo.server.SensorObject;
import com.adventnet.wifi.topo.server.relational.RelationalAccessPoint;
import com.adventnet.wifi.topo.server.relational.RelationalExtRadioInterface;
import com.adventnet.wifi.topo.server.relational.RelationalMobileUnit;
import com.adventnet.wifi.topo.server.relational.RelationalSSIDDetails;
import com.adventnet.wifi.utils.server.OUIParser;
import com.adventnet.wifi.utils.server.WLANConstants;
import com.adventnet.wifi.utils.server.WLANDeviceUtil;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.transaction.NotSupportedException;

/**
 * Singleton reached through getInstance; all state below is set once by the private constructor
 * and then shared by every caller.
 */
public class WLANDiscoveryManager{
	
	/**
	 * Created lazily inside getInstance, which is synchronized on the class, so only one instance
	 * is ever built.
	 */
	private static WLANDiscoveryManager instance = null;
	/**
	 * Static, but only the constructor assigns it; getTopoAPI, DiscoveryUtil and every lookup in
	 * this class read this one handle.
	 */
	static TopoAPI api = null;
	private DiscoveryUtil discoveryUtil = null;
	private TransactionAPI transactionAPI = null;
	/**
	 * Resolves an IP from a MAC when discovery data carries no usable IP; used when adding or
	 * updating access points and mobile units.
	 */
	private MACToIP macip = null;


	/**
	 *  private
	 *  Default constructor
	 */
	private WLANDiscoveryManager()
	{
		// Connecting to the TopoAPI
		api = (TopoAPI)NmsUtil.getTopoAPI();
		// Blocks, polling every 100 ms, until the topology API is available. Because getInstance
		// is synchronized, every other caller of getInstance waits for this loop too; an
		// interrupted sleep is only printed and polling continues.
		while(api == null)
		{
			try
			{
				Thread.sleep(100);
			}catch(Exception e){e.printStackTrace(); }
			api = (TopoAPI)NmsUtil.getTopoAPI();
		}		
		// Built only after the loop, so DiscoveryUtil always receives a non-null handle.
		discoveryUtil = new DiscoveryUtil(api);
		if(transactionAPI == null)
		{
			// On failure initTransactionAPI only logs and leaves the handle null, so a later
			// beginTransaction would throw and the add would be rolled back and rethrown.
			initTransactionAPI();
		}
		macip = MACToIP.getInstance();
	}
	
	void registerAsObserver(TopoActionListener listener)
	{
		// Registration failures are printed and not rethrown, so the caller cannot tell whether
		// the listener was registered.
		try{
			api.register(listener);
		}catch(Exception e){e.printStackTrace();}
	}
	
	public TopoAPI getTopoAPI()
	{
		return api;
	}
	
	DiscoveryUtil getUtil()
	{
		return discoveryUtil;
	}
	
	/**
	 *  public synchronized 
	 *  This static mehtod is used to return the unique instance of the WLANDiscoveryManager
	 */
	public static synchronized WLANDiscoveryManager getInstance()
	{
		// Lazy creation under the class lock; the first caller pays for the constructor's wait on
		// the topology API.
		if(instance == null)
		{
			instance = new WLANDiscoveryManager();
		}
		return instance;
	}

	public void refreshNode(String name) throws Exception
	{
		// An unknown name does nothing; no error is raised.
		ManagedObject mo = api.getByName(name);
		if(mo!=null){
			WLANLogManager.DISCOUT.log("Refresh Discovered Object : "+name,3);
			api.refreshObject(mo);
		}
	}
	
	/**
	 * To update the Device Credentials for the given Device
	 */
	public void updateDeviceCredentials(String name,Hashtable credentials)throws Exception
	{
		ManagedObject mo = api.getByName(name);
		if(mo != null)
		{
			// The credentials table is consumed as it is read: enable flags and SNMP keys are
			// removed, and whatever remains becomes the CLI record.
			WLANLogManager.DISCOUT.log("To update device credentials for : "+name,3);
			
			// remove returns null for a missing key, which concatenates to "null" and so reads as
			// disabled; only "on" or "true", in any case, enables SNMP.
			String tempVal = credentials.remove("enableSNMP")+""; 
			boolean enableSNMP = false;
			if(tempVal.equalsIgnoreCase("on") || tempVal.equalsIgnoreCase("true"))
			{
				enableSNMP = true;
			}
		
			TopoObject tObj = (TopoObject)mo;
			if(enableSNMP)
			{
				// Integer.parseInt throws on a missing or non-numeric snmpport, which aborts the
				// method before any Telnet handling.
				tObj.setSnmpport(Integer.parseInt((String)credentials.remove("snmpport")));
				tObj.setCommunity((String)credentials.remove("community"));
				tObj.setWriteCommunity((String)credentials.remove("writeCommunity"));
				SeedParser.getInstance().updateCommunityTable(tObj.getIpAddress(),tObj.getWriteCommunity());
				api.updateObject(tObj);						
				// Timeout and retry keys are dropped so they do not reach the CLI record below;
				// when SNMP is disabled none of the SNMP keys are removed, and they travel into
				// the CLI record if Telnet is enabled.
				credentials.remove("snmpTimeout");
				credentials.remove("snmpRetries");
			}
						
			
			tempVal = credentials.remove("enableTelnet")+""; 
			boolean enableTelnet = false;
			if(tempVal.equalsIgnoreCase("on") || tempVal.equalsIgnoreCase("true"))
			{
				enableTelnet = true;
			}
			if(enableTelnet)
			{
				DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
				Properties modCliProp = new Properties();
				// The CLI record is every remaining credential plus the device name. It is updated
				// when a non-empty record already exists for the name, and inserted otherwise.
				modCliProp.putAll(credentials);
				modCliProp.put("name",name);
				Properties cliProp = wrapper.getCLIDetails(name);
				if(cliProp!=null && cliProp.size()!=0)
				{ // updating it 
					wrapper.updateCLIDetails(modCliProp);
				}
				else
				{
					wrapper.insertCLIDetails(modCliProp);
				}
				// The name is removed again before the per-IP copy, so the IP table holds only
				// credential keys.
				modCliProp.remove("name");
				SeedParser.getInstance().addCLIParamsForIP(tObj.getIpAddress(),modCliProp);
			}			
		}
	}
	
	/**
	 * To fetch the Device Credentials for the given Device
	 */
	public Hashtable getDeviceCredentials(String name)throws Exception
	{
		Hashtable result = new Hashtable();
		
		DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
		Properties cliProps = wrapper.getCLIDetails(name);
		// CLI values come first; SNMP values put afterwards overwrite any CLI key of the same
		// name.
		if(cliProps!=null && cliProps.size()!=0)
		{
			result.putAll(cliProps);
			// Flags are returned as Boolean objects, while updateDeviceCredentials accepts the
			// strings "on" or "true"; a disabled flag is simply absent, and an unknown name yields
			// an empty table.
			result.put("enableTelnet", new Boolean("true"));
		}
		
		TopoObject tobj = (TopoObject)api.getByName(name);
		if(tobj != null)
		{
			Properties snmpProps = new Properties();
			snmpProps.put("snmpport",String.valueOf(tobj.getSnmpport()));
			snmpProps.put("community",tobj.getCommunity());
			snmpProps.put("writeCommunity",tobj.getWriteCommunity());
			result.putAll(snmpProps);
			if(tobj.getIsSNMP())
			{
				result.put("enableSNMP", new Boolean("true"));
			}
		}
		return result;
	}
	
	/**
	 * To fetch the System Properties for the given AccessPoint
	 */
	public java.util.Properties getAPSystemDetails(String name)
	{
		try{
			// Any failure, including a name that is not an AccessPoint (ClassCastException),
			// yields null.
			AccessPoint ap = (AccessPoint)api.getByName(name);
			if(ap != null)
			{
				java.util.Properties prop = ap.getProperties();
				if (prop != null)	
				{
					//checking radio support//
					String radioType = getAvailableRadios(name);
					// radioType is "dual" for two radios, otherwise a radio name suffix or the
					// default, as worked out by getAvailableRadios.
					prop.put("radioType", radioType);
				
					Hashtable ht = RelationalExtRadioInterface.getInstance().getSensorNameAndDisplayNameForAP(name);	
					if(ht!=null)
					{
						prop.put("nearestSensorDetail", ht);
					}
					
					// MOBJ carries the AccessPoint object itself, so callers get the object
					// alongside its properties.
					prop.put("MOBJ",ap);
				}
				return prop;
			}
		}catch(Exception ex){ex.printStackTrace();}
		return null;
	}
	
	/**
	 * To fetch the Radio Details for the given Radio Interface
	 */	
	public java.util.Properties getRadioDetails(String apRadioName)
	{
		if(apRadioName == null)
		{
			return null;
		}

		RelationalSSIDDetails wrapper = RelationalSSIDDetails.getInstance();
		try
		{
			Properties criteriaProps = new Properties();
			// Matches by type RadioInterface and exact name; when several match, only the first is
			// used.
			criteriaProps.put("type", "RadioInterface");
			criteriaProps.put("name", apRadioName);
			Vector objs = api.getObjectNamesWithProps(criteriaProps);
			if((objs != null) && (objs.size() > 0))
			{
				String radioName = (String)objs.firstElement();
				RadioInterface ifc = (RadioInterface)api.getByName(radioName); 
				Properties ifcProps = ifc.getProperties();

				// lastSeen and firstSeen are epoch milliseconds stored as strings; they are
				// replaced in place by display text, so upTime must come from the parsed longs.
				// Example: firstSeen 1000 and lastSeen 61000 give an upTime of 60000 ms. A missing
				// value throws and the method returns null.
				long lastSeen = Long.parseLong((String)ifcProps.get("lastSeen"));
				ifcProps.put("lastSeen", WLANUtil.getFormatedDate(lastSeen));

				long firstSeen = Long.parseLong((String)ifcProps.get("firstSeen"));
				ifcProps.put("firstSeen", WLANUtil.getFormatedDate(firstSeen));

				long upTime = lastSeen - firstSeen;
				ifcProps.put("upTime", WLANUtil.getFormatedTimeString(upTime));

				ArrayList ssids = wrapper.getRadioSSIDDetails(radioName);
				ifcProps.put("ssid", ssids);
				return ifcProps;                     
			}
		}             
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * To fetch all the Radio Details for the given AccessPoint
	 */	
	public HashMap getAPRadioDetails(String apName)
	{
		// Result is keyed by radio name. If one radio fails, the map returned still holds the
		// radios processed before it.
		HashMap result = new HashMap();
		
		RelationalSSIDDetails wrapper = RelationalSSIDDetails.getInstance();
		try
		{
			Properties criteriaProps = new Properties();
			criteriaProps.put("type", "RadioInterface");
			criteriaProps.put("parentNode", apName);
			Vector objs = api.getObjectNamesWithProps(criteriaProps);
			if((objs != null) && (objs.size() > 0))
			{
				for(int i=0; i<objs.size(); i++)
				{
					String radioName = (String)objs.elementAt(i);
					RadioInterface ifc = (RadioInterface)api.getByName(radioName); 
					String nearestSensor = ifc.getNearestSensor();
					Properties ifcProps = ifc.getProperties();

					long lastSeen = Long.parseLong((String)ifcProps.get("lastSeen"));
					ifcProps.put("lastSeen", WLANUtil.getFormatedDate(lastSeen));
			
					long firstSeen = Long.parseLong((String)ifcProps.get("firstSeen"));
					ifcProps.put("firstSeen", WLANUtil.getFormatedDate(firstSeen));

					long upTime = lastSeen - firstSeen;
					ifcProps.put("upTime", WLANUtil.getFormatedTimeString(upTime));
	
					ArrayList ssids = wrapper.getRadioSSIDDetails(radioName);
					ifcProps.put("ssid", ssids);

					// Radios whose nearest sensor is exactly "LocalWLANCard" after trimming are
					// scaled by the WLAN-card maximum RSSI; all others use the default maximum.
					if (nearestSensor !=null && nearestSensor.trim().equals("LocalWLANCard"))
					{
						fillInFormatedSignalAndNoise(ifcProps, WLANConstants.DEFAULT_MAX_RSSI_FOR_WLANCARDS);
					}
					else
					{
						fillInFormatedSignalAndNoise(ifcProps);
					}
                    result.put(ifc.getName(), ifcProps);
				}
				return result;
			}
		}             
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * To fetch the radio types for the given AccessPoint
	 */	
	
	public String getAvailableRadios(String apName)
	{
		// Returned when the AP has no radios or the lookup fails.
		String radioType = "80211b";
		try
		{
			Properties apCriteriaProps = new Properties();
			apCriteriaProps.put("type", "RadioInterface");
			apCriteriaProps.put("parentNode", apName);
			Vector apObjs = api.getObjectNamesWithProps(apCriteriaProps);
			
			if((apObjs != null) && (apObjs.size() > 0))
			{
				// Exactly two radios give "dual". Otherwise the text after the last "-" of the
				// first radio's name is returned, so "x-80211a" gives "80211a", and a name without
				// "-" is returned whole.
				if(apObjs.size()==2)
				{
					radioType = "dual";
				}
				else
				{
					String radioName = (String)apObjs.elementAt(0);
					radioType = radioName.substring(radioName.lastIndexOf("-")+1, radioName.length());
				}
			}
		}
		catch(Exception ex){ex.printStackTrace();}
		return radioType;
	}
	
	private void fillInFormatedSignalAndNoise(Properties ifcProps)
	{
		// Uses the default maximum RSSI; the two-argument form does the work.
		fillInFormatedSignalAndNoise(ifcProps, WLANConstants.DEFAULT_MAX_RSSI);
	}
	
	
	/**
	 * Adds percentage, absolute and low-flag entries for signal and for noise, each only when the
	 * raw value is present and non-blank. With maxRSSI 100 and signal -40: percentage
	 * ((-40+99)*100)/100 = 59, absolute -40+100 = 60, low false since -40 is not below -50; signal
	 * -70 gives 29, 30 and low true. Integer division truncates toward zero.
	 */
	private void fillInFormatedSignalAndNoise(Properties ifcProps, int maxRSSI)
	{
		int percentage_signal = 0;
        int percentage_noise = 0;
        int abs_signal = 0;
        int abs_noise = 0;

		boolean lowSignal = false;
		boolean lowNoise = false;

		String signal = ifcProps.getProperty("signalStrength");
		String noise = ifcProps.getProperty("noiseLevel");
		// A non-numeric value stops the work: a bad signal leaves no noise entries, while a bad
		// noise keeps the signal entries already set.
		try
		{
			if ( signal !=null && !signal.trim().equals("") )
			{
				int sig = Integer.parseInt(signal);
				percentage_signal  = ( (sig + maxRSSI - 1 ) * 100)/maxRSSI;
				abs_signal = sig + maxRSSI;
				if (sig < -maxRSSI/2)
				{
					lowSignal = true;
				}
				ifcProps.setProperty("percentage_signal", String.valueOf(percentage_signal));
				ifcProps.setProperty("abs_signal", String.valueOf(abs_signal));
				ifcProps.setProperty("lowSignal", String.valueOf(lowSignal));
				
			}
			if ( noise !=null && !noise.trim().equals("") )
			{
				int noi = Integer.parseInt(noise);
				percentage_noise  = ( (noi + maxRSSI - 1 )*100)/maxRSSI;
				abs_noise = noi + maxRSSI;
				if (noi < -maxRSSI/2 )
				{
					lowNoise = true;
				}	
				ifcProps.setProperty("percentage_noise", String.valueOf(percentage_noise));
            	ifcProps.setProperty("abs_noise", String.valueOf(abs_noise));
            	ifcProps.setProperty("lowNoise", String.valueOf(lowNoise));
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}
	/**
	 * To fetch the Association details for the given AccessPoint
	 */
	
	public HashMap getAPAssociations(String name)
	{
		HashMap result = new HashMap();
		try
		{
			Properties criteriaProps = new Properties();
			// Units are found by category MobileUnit and by their stored APName property, so this
			// lists units recorded against this AP, keyed by unit name.
			criteriaProps.put("category", "MobileUnit");
			criteriaProps.put("APName", name);
			Vector objs = api.getObjectNamesWithProps(criteriaProps);
			if((objs != null) && (objs.size() > 0))
			{
				for(int i=0; i<objs.size(); i++)
				{
					String radioName = (String)objs.elementAt(i);
					MobileUnit mu = (MobileUnit)api.getByName(radioName);
					Properties prop = mu.getProperties();
			
					long associationTime = Long.parseLong((String)prop.get("associationTime"));
					prop.put("associationTime", WLANUtil.getFormatedDate(associationTime));

					// Duration runs from the stored association time up to now, not to any
					// disassociation.
					String duration = WLANUtil.getFormatedTimeString(System.currentTimeMillis() - associationTime);
					prop.put("duration", duration);
					result.put(mu.getName(), prop);                     
				}
				return result;	
			}	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	/**
	 * To fetch the System Properties for the given MobileUnit
	 */
	public java.util.Properties getMUSystemDetails(String name)
	{
		try
		{
			// A name that is not a MobileUnit, or is unknown, throws inside the try and yields
			// null.
			MobileUnit mu = (MobileUnit)api.getByName(name);
			Properties prop = mu.getProperties();

            // Defaults first: no association time or duration, and status, AP name and AP display
            // name all set to the text for state 2. These stay when there is no history record or
            // when the last record is closed.
            String notAssocStr =  WLANConstants.getAssocStateAsString(2);
            prop.put("associationTime", "Not Available");
            prop.put("duration", "Not Available");
            prop.put("associationStatus", notAssocStr);
            prop.put("APDisplayName", notAssocStr);
			prop.put("APName", notAssocStr);

            Properties assocprop = AssociationHistory.getInstance().getLastAssociationRecord(name);
            if (assocprop != null)
            {
                long disassociationTime = Long.parseLong((String)assocprop.get("DisassociationTime"));

                // A DisassociationTime of 0 marks the last record as still open; only then are
                // association time, duration, state 1 and the AP fields filled.
                if (disassociationTime == 0L)
                {
                    long associationTime = Long.parseLong((String)assocprop.get("AssociationTime"));
                    prop.put("associationTime", WLANUtil.getFormatedDate(associationTime));

                    String duration = WLANUtil.getFormatedTimeString(System.currentTimeMillis() - associationTime);
                    prop.put("duration", duration);

                    prop.put("associationStatus", WLANConstants.getAssocStateAsString(1));
	
					String apName = (String) assocprop.get("APName");
					if (apName != null && !apName.trim().equals("")){
						prop.put("APName",apName);
						ManagedObject mObj = api.getByName(apName);	
						// The display name is only set when the AP still exists; otherwise it
						// keeps the state 2 text while APName holds the real AP key.
						if(mObj!=null){
							prop.put("APDisplayName",mObj.getDisplayName());
						}
					}
                }
            }

			// powerMode is stored as a number string and replaced by its text; a missing or
			// non-numeric value throws and the method returns null.
			prop.put("powerMode",WLANConstants.getPowerModeAsString(Integer.parseInt((String)prop.get("powerMode"))));
			prop.put("MOBJ",mu);
				
			String nearestSensor = mu.getNearestSensor();	
			if(nearestSensor!=null)
			{
				// The nearest sensor is looked up by its MAC. The unit's own signal and noise are
				// copied into that sensor detail and formatted with the default maximum RSSI.
				Properties ht = RelationalExtRadioInterface.getInstance().getSensorNameAndDisplayNameForSensorMAC(nearestSensor);	
				if(ht!=null)
				{
					String signalValue = String.valueOf(mu.getSignalStrength());
					String noiseValue = String.valueOf(mu.getNoiseLevel());	
					if(signalValue!=null && noiseValue!=null)
					{
						ht.put("signalStrength",signalValue);
						ht.put("noiseLevel",noiseValue);
					}
					fillInFormatedSignalAndNoise(ht);
					prop.put("nearestSensorDetail", ht);
				}
			}
			return prop;
		}
		catch(Exception ex){ex.printStackTrace(); return null;}
	}   
	            
	/**
	 * To fetch the Snapshot details for the given AccessPoint
	 */
	public HashMap getAPSnapshot(String name)
	{
		HashMap apdetails = new HashMap();
		try{
			Properties approp = getAPSystemDetails(name);
			// Returns null rather than an empty map when the AP details are missing, so callers
			// can tell an unknown AP from one with no extra data.
			if(approp == null || approp.size()<=0){
				return null;
			}
			apdetails.put("APSystem",approp);	
			
			//getting the switchdetails.
			String ethernetMAC = approp.getProperty("macAddress");
			if(ethernetMAC == null || ethernetMAC.trim().equals(""))
			{
				ethernetMAC = name;
			}
			// Switch lookup uses the Ethernet MAC or, failing that, the AP name. A single match is
			// attached, several matches are only reported on stderr, and no match leaves the key
			// out.
			Vector apswitchVec = WLANDeviceUtil.getAPSwitchDetails(ethernetMAC);
            if (apswitchVec.size()==1)
			{
				Properties apswitchprop=(Properties)apswitchVec.elementAt(0);
				if(apswitchprop!=null)
				{
					apdetails.put("APSwitchDetails",apswitchprop);
				}
			}
            else if(apswitchVec.size()>1){
                System.err.println("APSNAPSHOT: Multiple Switches/Ports matches for the AccessPoint "+name);
                System.err.println("APSNAPSHOT: Matching Switch/Port are "+apswitchVec);
            }

			// Radio and association sections are added only when non-empty, so their keys may be
			// absent.
			HashMap radioprop = getAPRadioDetails(name);
			if(radioprop != null && radioprop.size()>0){
				apdetails.put("APRadio",radioprop);
			}
			
			HashMap assocprop = getAPAssociations(name);
			if(assocprop != null && assocprop.size()>0){
				apdetails.put("APAssoc",assocprop);
			}
		}catch(Exception e){e.printStackTrace();}
		return apdetails;	
	}

	/**
	 * To fetch the Snapshot details for the given MobileUnit
	 */
	public HashMap getMUSnapshot(String name)
	{
		HashMap mudetails = new HashMap();
		try{
			// Returns null when the unit's details are missing, otherwise a map with MUSystem and,
			// when present, MUAssocHistory.
			Properties muprop = getMUSystemDetails(name);
			if(muprop == null || muprop.size()<=0){
				return null;
			}
			mudetails.put("MUSystem",muprop);

			String apName = (String) muprop.get("APName");		
			//getting the associationHistory.
			long endTime = System.currentTimeMillis();
			// The history window starts at today's local midnight (hours, minutes and seconds
			// zeroed on the current date) and ends now.
			Date dt1 = new Date();
			dt1.setHours(0); dt1.setMinutes(0); 
			dt1.setSeconds(0);
			
			long startTime = dt1.getTime();
			ArrayList assocprop = AssociationHistory.getInstance().getHistoryRecordForMU(name,startTime, endTime, true, -1, -1, -1);
			if(assocprop != null && assocprop.size()>0){
				mudetails.put("MUAssocHistory",assocprop);
			}
			// Stored signal and noise are dropped. Only when the status text is exactly
			// "Associated" are they replaced from the latest signal record for this unit and AP;
			// values of 0 are treated as absent and left out.
			muprop.remove("signalStrength");
			muprop.remove("noiseLevel");
			String status = (String) muprop.get("associationStatus");
			if(status.equals("Associated")){
				String[] values = RelationalMobileUnit.getInstance().getLatestSignalDetails(name,apName);				
				if(values != null)
				{
					String signalValue = values[0];
					String noiseValue = values[1];
					String quality = values[2];
					if(signalValue !=null && Integer.parseInt(signalValue) != 0)
						muprop.put("signalStrength",signalValue);
					if(noiseValue !=null && Integer.parseInt(noiseValue) != 0)
						muprop.put("noiseLevel",noiseValue);
					if(quality !=null && Integer.parseInt(quality) != 0)
						muprop.put("signalQuality",quality);
					// Formatting runs after the latest values are in, so the percentages reflect
					// them rather than the stored figures.
					fillInFormatedSignalAndNoise(muprop);
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
		return mudetails;	
	}        
   
	/**
     	 * To fetch all the AccessPoints
    	 */
	
	 public ArrayList getAllAccessPoints()
	{
		// Returns names only, not objects; an empty list when none exist or the lookup fails.
		ArrayList result = new ArrayList();
		try
		{
			Properties criteriaProps = new Properties();
			criteriaProps.put("type", "AccessPoint");
			Vector objs = api.getObjectNamesWithProps(criteriaProps);
			if((objs != null) && (objs.size() > 0))
			{
				for(int i=0; i<objs.size(); i++)
				{
					String apName = (String)objs.elementAt(i);
					result.add(apName);	
				}
				return result;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	
	/****************************
	*
	* ADVANCE WIRELESS DISCOVERY
	*
	****************************/
	
	//Update the Existing AccessPoint
	private AccessPoint updateTheAPInDB(Properties APProperties, AccessPoint apObj, int typeOfDiscovery,Vector addedSSIDs,Vector deletedSSIDs ) throws Exception
	{
		// The AP's existing children keys are appended first, so the childrenKeys value set below
		// carries both the incoming and the existing children.
		handleChildrenKeys(apObj,APProperties);
		// status and statusChangeTime are removed from the incoming properties so the status the
		// object already holds is left as it is.
		APProperties.remove("status");
		APProperties.remove("statusChangeTime");
		apObj.setProperties(APProperties);		
		String ethernetMacAddress = apObj.getMacAddress();
		if(ethernetMacAddress == null || ethernetMacAddress.trim().equals(""))
		{
			ethernetMacAddress = apObj.getName();
		}
		// Vendor comes from the OUI of the Ethernet MAC, falling back to the object name when no
		// MAC is stored.
		apObj.setVendor(OUIParser.getVendorForMac(ethernetMacAddress));
		apObj.setAddedSSIDs(addedSSIDs);
		apObj.setDeletedSSIDs(deletedSSIDs);
		apObj.setTester("usertest");
		apObj.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
		WLANLogManager.DISCOUT.log("Updating Access Point : "+apObj.getName()+" discovery type = "+typeOfDiscovery+"\n Old properties =="+apObj.getProperties()+"\n New properties =="+APProperties,3);
		
		String apDiscType = apObj.getAPDiscoveryType();
		if( typeOfDiscovery != 3 
			&& typeOfDiscovery != 8 
			)
		{
			//an AP so far known only through discovery types 3/8 becomes managed once it is found another way
			boolean isPrevDiscByAPSCANorWMIAP = isPreviouslyDiscViaOnlyAPSCANandWMI(apDiscType);
			if(isPrevDiscByAPSCANorWMIAP)
			{
				apObj.setManaged(true);
			}
		}

		Enumeration e = APProperties.propertyNames();
		while(e.hasMoreElements()){e.nextElement();}
		
		// The discovery type string accumulates every type that has reached this AP; see
		// concatAPDiscoveryType.
		String newAPDiscType = concatAPDiscoveryType(apDiscType,typeOfDiscovery);
		apObj.setAPDiscoveryType(newAPDiscType);
		api.updateObject(apObj);
		WLANLogManager.DISCOUT.log("Updated Access Point "+apObj.getName()+" from old discoveryType "+apDiscType+
						"with new "+typeOfDiscovery+". Updated discoveryType == "+newAPDiscType,4);
		
		WLANLogManager.DISCOUT.log("Updated Inventory Details of the Access Point "+apObj.getName()+" successfully ",4);
		
		// Only a type 1 update of an AP whose recorded type was exactly "5" drops all of its radio
		// interfaces; addRadioInterfaces, which addWirelessDevices calls after this, creates them
		// again.
		if(typeOfDiscovery==1 && apDiscType!=null && apDiscType.trim().equals(String.valueOf(5)) )
		{
			System.err.println("Going to delete all the RadioInterface for the Access Point "+apObj.getName());
			discoveryUtil.deleteAllRIsForAP(apObj.getName()); //deleting the existing radios and creating it new.
		}
		return apObj;
	}
	
	/**
	 * Builds a dash-joined list of discovery types. Examples: null gives "", blank gives "4", "1"
	 * with 4 gives "1-4", and "1-4" with 4 stays "1-4" because the new type already appears in the
	 * string.
	 */
	private String concatAPDiscoveryType(String oldType,int newType){
		String newTypeStr = String.valueOf(newType);
		if(oldType!=null)
		{
			if(oldType.trim().equals("")){
				return newTypeStr;
			}else if(oldType.trim().indexOf(newTypeStr) != -1){
				return oldType;
			}else{
				return oldType+"-"+newTypeStr;
			}
		}
		return "";
	}

	//Update the Existing AccessPoint
	private AccessPoint updateAccessPoint(String nameCheck,Properties APProperties, AccessPoint apObj, int typeOfDiscovery,Vector addedSSIDs,Vector deletedSSIDs ) throws Exception
	{
		// The Ethernet interface is re-linked from the discovered key to the stored AP name before
		// any other change.
		discoveryUtil.updateEthernetIfc(nameCheck,apObj.getName());//updating the ethernet interface.
		String ip = APProperties.getProperty("ipAddress");
		
		if(ip==null || ip.equals("0.0.0.0") || ip.equals("") )
		{
			ip = macip.getIP(nameCheck);
			if(MACToIP.validateIP(ip))
			{
				APProperties.setProperty("ipAddress",ip);
				APProperties.setProperty("displayName", InetAddress.getByName(ip).getHostName());
			}
		}
	
		// Resolves a clash with the object that owns this IP. The AP itself is updated directly;
		// another Node with the same display name is merged into the AP and deleted; any other
		// Node keeps its record but loses the IP, set to 0.0.0.0. Without a valid IP the AP is
		// simply updated.
		if(MACToIP.validateIP(ip))
		{
			String oldMoName = api.getNodeNameByIP(ip);
			
			if(oldMoName!=null)
			{
				if(oldMoName.equalsIgnoreCase(apObj.getName()))
				{
					return this.updateTheAPInDB(APProperties, apObj, typeOfDiscovery, addedSSIDs, deletedSSIDs);
				}
				
				ManagedObject oldMo = api.getByName(oldMoName);
				if(oldMo != null)
				{
					String dname = APProperties.getProperty("displayName");	
					if(oldMo instanceof Node)
					{
						if(dname!=null && dname.equalsIgnoreCase(oldMo.getDisplayName()))
						{
							handleChildrenKeys(oldMo,APProperties);
							discoveryUtil.updateEthernetIfc(((ManagedObject)oldMo).getName(),apObj.getName());//updating the ethernet interface
							Properties tempProps = oldMo.getProperties();
							api.deleteObject(oldMo);
							// Old properties form the base and the discovered ones are laid over
							// them, so discovery wins on shared keys.
							tempProps.putAll(APProperties);
							APProperties=tempProps;
						}
						else
						{
							((TopoObject)oldMo).setIpAddress("0.0.0.0");
							api.updateObject(oldMo);
						}
					 }	
				 }
			}
		}
		
		return this.updateTheAPInDB(APProperties, apObj, typeOfDiscovery, addedSSIDs, deletedSSIDs);
	}
	
	// Add the AccessPoint to DB
	private AccessPoint addAccessPoint(String nameCheck,Properties props, Vector addedSSIDs, Vector deletedSSIDs, int typeOfDiscovery) throws Exception
	{
		// Null or empty properties return null, which addAP treats as nothing added.
		if (discoveryUtil.isPropertyNullOrEmpty(props))
		{	
			return null;
		}
		String ip = props.getProperty("ipAddress");
		if(ip==null || ip.equals("0.0.0.0") || ip.equals("") )
		{
			ip = macip.getIP(nameCheck);
			if(MACToIP.validateIP(ip))
			{
				props.setProperty("ipAddress",ip);
				props.setProperty("displayName", InetAddress.getByName(ip).getHostName());
			}
		}		
		
		// A new AP starts with just this single discovery type.
		props.setProperty("APDiscoveryType",String.valueOf(typeOfDiscovery));
		
		// With a valid IP that a node already owns, the IP path runs first and then ends in the
		// name/MAC path; otherwise only the name/MAC path runs.
		if(MACToIP.validateIP(ip))
		{	
			String oldMoName = api.getNodeNameByIP(ip);
			if(oldMoName!=null)
			{
				return this.ipAndMacSyncUp(nameCheck, oldMoName, props, addedSSIDs, deletedSSIDs,typeOfDiscovery);
			}
		}
		return this.macSyncUp(nameCheck, props, addedSSIDs, deletedSSIDs, typeOfDiscovery, false, null);
	}
	
	static void handleChildrenKeys(ManagedObject mo, Properties props)
	{
		// Appends mo's children keys to the childrenKeys property as a comma list with a trailing
		// comma. Example: property "a" and children [b, c] give "a,b,c,"; no property gives
		// "b,c,". A mo without children leaves props unchanged, and duplicates are not filtered.
		String childs[] =mo.getChildrenKeys();
		if(childs == null)
		{
			return;
		}
		String s = props.getProperty("childrenKeys");
        if(s==null) s="";
		else 
		{
			s=s.trim();
			if(s.length()>0)
				s=s+",";
		}
        int len = childs.length;
        StringBuffer buff = new StringBuffer(s);
        for (int i=0;i<len;i++)
        {
            buff.append(childs[i]);
            buff.append(",");
        }
		props.setProperty("childrenKeys", buff.toString());
	}
	
	private AccessPoint macSyncUp(String name,Properties props, Vector addedSSIDs, Vector deletedSSIDs, int typeOfDiscovery, boolean updateChildrenKeys, Vector ifcs)throws Exception
	{		
            // Looks for an object already stored under this key. An existing AccessPoint is
            // updated, except for discovery types 3 and 8, which return null and add nothing. An
            // existing plain Node is absorbed: its children keys and interface names are kept, it
            // is deleted, and its properties become the base for the new AP.
            ManagedObject oldObj = api.getByName(name);
            // Always non-null from here, so addTheAPToDB can iterate it without a check.
            if(ifcs==null)
            {
                    ifcs=new Vector();
            }
	
            if(oldObj!=null)
            {
                    if ((oldObj instanceof AccessPoint))
                    {
                            if(typeOfDiscovery==3 || typeOfDiscovery==8)
                            {		
                                    return null;
                            }
                            else
                            {
                                    WLANLogManager.DISCOUT.log("While adding the AP, we have another AP with the same name. Hence updating the old object with the new properties  Name : "+name+", Properties : "+props+", old props : "+oldObj.getProperties(),4);
                                    return this.updateTheAPInDB(props, (AccessPoint)oldObj, typeOfDiscovery, addedSSIDs, deletedSSIDs);
                            }
                    }
                    else if(oldObj instanceof Node)
                    {
                            handleChildrenKeys(oldObj,props); // add old children keys to this mo first
                            Vector v = api.getInterfacesOfNode(oldObj.getName());
                            int l=0;
                            if(v!=null)
                            {
                                    l = v.size();
                            }
                            for(int i=0; i<l; i++)
                            {
                                    ifcs.addElement(v.elementAt(i));
                            }

                            // Tells addTheAPToDB to write the object again once merged children
                            // keys are present.
                            updateChildrenKeys=true;
                            Properties tempProps = oldObj.getProperties();
                            api.deleteObject(oldObj);
                            String category = (String)tempProps.get("category");
                            // For Desktop or Unknown nodes the managed flag and a status of "7"
                            // are dropped, so the new AP does not carry them over.
                            if(category!=null && (category.equals("Desktop") || category.equals("Unknown")))
                            {
                                    tempProps.remove("managed");
                                    String status = (String)tempProps.get("status");
                                    if(status!=null && status.equals("7"))
                                    {
                                            tempProps.remove("status");
                                    }
                            }
                            tempProps.putAll(props);
                            props=tempProps;
                            WLANLogManager.DISCOUT.log("While adding the AP, we have another Node with the same name. Hence deleting the old object and adding the AP  oldObj Name : "+name+", New Properties : "+props+", old props : "+oldObj.getProperties(),4);
                    }
            }
            return this.addTheAPToDB(name, props, addedSSIDs, deletedSSIDs, typeOfDiscovery, updateChildrenKeys, ifcs);
	}
	
	private AccessPoint addTheAPToDB(String name, Properties props, Vector addedSSIDs, Vector deletedSSIDs, int typeOfDiscovery, boolean updateChildrenKeys, Vector ifcs)throws Exception
	{
		// Builds a fresh AP under the given key with SNMP off and the discovered properties.
		AccessPoint apObj = new AccessPoint();
		apObj.setName(name);
		apObj.setIsSNMP(false);
		apObj.setProperties(props);
		apObj.setTester("usertest");
		apObj.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
	
		// APs first seen through discovery types 3 or 8 are added unmanaged; updateTheAPInDB sets
		// them managed once another type finds them.
		if(typeOfDiscovery == 3 ||
			typeOfDiscovery == 8)
		{
			apObj.setManaged(false);
		}
		
		String ethernetMacAddress = apObj.getMacAddress();
		if(ethernetMacAddress == null || ethernetMacAddress.trim().equals(""))
		{
			ethernetMacAddress = apObj.getName();
		}
		apObj.setVendor(OUIParser.getVendorForMac(ethernetMacAddress));
		apObj.setAddedSSIDs(addedSSIDs);
		apObj.setDeletedSSIDs(deletedSSIDs);
		api.addObject(apObj, false, false);
		
		WLANLogManager.DISCOUT.log("Adding the AP : Name - "+apObj.getName()+", DisplayName - "+apObj.getDisplayName()+" to DB, the type of discovery is "+typeOfDiscovery,3);
		
		String s=(String)props.getProperty("childrenKeys");
		// A second write follows the add only when children keys were merged from an absorbed
		// node.
		if(updateChildrenKeys && s!=null && !s.equals(""))
		{
			api.updateObject(apObj);
		}
		
		// Each interface of an absorbed node is re-parented to the new AP key. Every entry must
		// name an existing IpAddress, or the cast or the null object throws and the whole add
		// fails.
		int l=ifcs.size();
		for(int i=0; i<l; i++)
		{
			String ifcName = (String)ifcs.elementAt(i);
			IpAddress obj = (IpAddress)api.getByName(ifcName);
			obj.setParentNode(name);
			api.updateObject(obj);
		}
		return apObj;	
	}
	
	private AccessPoint ipAndMacSyncUp(String name, String oldMoName, Properties props, Vector addedSSIDs, Vector deletedSSIDs, int typeOfDiscovery)throws Exception
	{	
		boolean updateChildrenKeys=false;
		Vector ifcs=null;
	
		// Resolves a clash with the object that owns the IP, then always continues into macSyncUp
		// unless it has already returned.
		ManagedObject oldMo = api.getByName(oldMoName);
		if(oldMo!=null)
		{
			String dname = props.getProperty("displayName");
			
			// AccessPoint is tested before Node, so an object matching both takes this branch.
			// Types 3 and 8 stop with null; a match on name or display name, ignoring case,
			// updates the old AP and returns; otherwise the old AP loses its IP and a new AP is
			// still created.
			if (oldMo instanceof AccessPoint)
			{
				if(typeOfDiscovery == 3  || typeOfDiscovery == 8)
                {
					return null;
				}										
				else if(name.equalsIgnoreCase(oldMoName) || (dname!=null && dname.equalsIgnoreCase(oldMo.getDisplayName())) )
				{
					WLANLogManager.DISCOUT.log("While adding the AP, we have another AP with the same IP and same (name || display name) hence updating the old object with the new properties. oldObj Name : "+oldMoName+", IpAddress : "+props.getProperty("ipAddress")+", newObj Name : "+name+", new props : "+props+", old props : "+oldMo.getProperties(),4);
					discoveryUtil.updateEthernetIfc(name,oldMoName);//updating the ethernet interface.
					return this.updateTheAPInDB(props, (AccessPoint)oldMo, typeOfDiscovery, addedSSIDs, deletedSSIDs);
				}
				else
				{
					WLANLogManager.DISCOUT.log("While adding the AP, we have another AP with the same IP but different name and display name hence updating the old object  with the ip 0.0.0.0.  oldObj Name : "+oldMoName+", IpAddress : "+props.getProperty("ipAddress")+", newObj Name : "+name+", new props : "+props+", old props : "+oldMo.getProperties(),4);
					((TopoObject)oldMo).setIpAddress("0.0.0.0");
					oldMo.setTester("usertest");
					oldMo.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
					api.updateObject(oldMo);
				}
			}
			else if(oldMo instanceof Node)
			{
				// A Node with the same name or display name is absorbed: children keys merged,
				// interface names collected, node deleted, and discovered properties laid over its
				// own.
				if(name.equalsIgnoreCase(oldMoName) || (dname!=null && dname.equalsIgnoreCase(oldMo.getDisplayName())) )
				{
					handleChildrenKeys(oldMo,props);//add old children keys to this mo first
					// May be null; macSyncUp replaces a null vector with an empty one.
					ifcs=api.getInterfacesOfNode(oldMoName);
					updateChildrenKeys=true;
					Properties tempProps = oldMo.getProperties();
					api.deleteObject(oldMo);
					String category = (String)tempProps.get("category");
					if(category!=null && (category.equals("Desktop") || category.equals("Unknown")))
					{
						tempProps.remove("managed");
						String status = (String)tempProps.get("status");
						if(status!=null && status.equals("7"))
						{
							tempProps.remove("status");
						}
					}
					tempProps.putAll(props);
					props=tempProps;
					WLANLogManager.DISCOUT.log("While adding the AP, we have another Node with the same IP and same (name || display name) hence updating the old object with the new properties  oldObj Name : "+oldMoName+", IpAddress : "+props.getProperty("ipAddress")+", newObj Name : "+name+", new props : "+props+", old props : "+oldMo.getProperties(),4);
				}
				else
				{
					((TopoObject)oldMo).setIpAddress("0.0.0.0");
					api.updateObject(oldMo);	
					WLANLogManager.DISCOUT.log("While adding the AP, we have another Node with the same IP but different name and display name hence updating the old object  with the ip 0.0.0.0.  oldObj Name : "+oldMoName+", IpAddress : "+props.getProperty("ipAddress")+", newObj Name : "+name+", new props : "+props+", old props : "+oldMo.getProperties(),4);
				}
			}
		}
		//let's see if there is an object with the mac address of this ap
		return  macSyncUp(name, props, addedSSIDs, deletedSSIDs, typeOfDiscovery, updateChildrenKeys, ifcs);
	}
	
	private Properties handleMOProperties(Properties apProps, ManagedObject mo)
	{
		// MO properties overwrite same-named discovered ones in apProps, except type and
		// classname, which stay as discovered or stay absent. apProps itself is changed and
		// returned.
		Properties moprop = mo.getProperties();
		moprop.remove("type");
		moprop.remove("classname");
		apProps.putAll(moprop);
		return apProps;
	}

	
	// To Add Radio Interfaces
	private ArrayList addRadioInterfaces(AccessPoint apObj, ArrayList radioIfcList, int typeOfDiscovery,Vector addedSSIDList) throws Exception
	{
		ArrayList result = new ArrayList();
		RadioInterface radioIfc = null;
		
		for(int list = 0; list < radioIfcList.size(); list++)
		{
			Properties RadioProperties = (Properties)radioIfcList.get(list);
			// Parent, IP, community, SNMP port and SNMP flag are copied from the AP into each
			// radio's properties.
			RadioProperties.put("parentNode", apObj.getName());
			RadioProperties.put("ipAddress", apObj.getIpAddress());
			RadioProperties.put("community", apObj.getCommunity());
			RadioProperties.put("snmpport", String.valueOf(apObj.getSnmpport()));
			RadioProperties.put("isSNMP",String.valueOf(apObj.getIsSNMP()));
			String radioMac = RadioProperties.getProperty("interfaceMacAddress");
            String index = RadioProperties.getProperty("interfaceIndex");
			if(radioMac != null)
			{
				// The MAC is normalized to spaced form before the radio key is built from these
				// properties.
				radioMac = WLANUtil.getSpacedPhysAddress(radioMac);
				RadioProperties.put("interfaceMacAddress", radioMac);
			}
			RadioProperties.getProperty("channel");

			String key = WLANUtil.getRadioNameFromProps(RadioProperties);
			if(api.isManagedObjectPresent(key))
			{
				radioIfc = (RadioInterface) api.getByName(key);
				
				// nearestSensor is pulled out before setProperties so it is not stored as a plain
				// property; only discovery type 4 writes it to the relational sensor mapping.
				String nearestSensor = (String)RadioProperties.remove("nearestSensor");
				radioIfc.setProperties(RadioProperties);
				radioIfc.setParentKey(apObj.getName());
				radioIfc.setNewSSIDS(addedSSIDList);
				api.updateObject(radioIfc);
				
				if(typeOfDiscovery == 4)
				{
					RelationalExtRadioInterface.getInstance().updateNearestSensor(nearestSensor, radioIfc.getName());
				}
				WLANLogManager.DISCOUT.log("Updated Radio Interface : "+radioIfc.getName(),3);
				WLANLogManager.DISCOUT.log("Updated Inventory Details of the Radio Interface "+radioIfc.getName()+" : "+radioIfc.getProperties(),4);
			}
			else
			{
				radioIfc = new RadioInterface();
				radioIfc.setName(key);
				radioIfc.setProperties(RadioProperties);
				radioIfc.setParentKey(apObj.getName());
				radioIfc.setType("RadioInterface");
				radioIfc.setFirstSeen(System.currentTimeMillis());
				radioIfc.setLastSeen(System.currentTimeMillis());
				radioIfc.setNewSSIDS(addedSSIDList);
                try
                {
                    // Before a new radio is added, an object with the same PHYSADDR and IFINDEX is
                    // deleted so the radio takes its place. Any failure here, including a null MAC
                    // or index that Properties.put rejects, is ignored and the add goes ahead.
                    Properties criteriaProps = new Properties();
                    criteriaProps.put("PHYSADDR", radioMac);
                    criteriaProps.put("IFINDEX", index);
                    Vector snmpIfcObjs = api.getObjectNamesWithProps(criteriaProps);
                    if (snmpIfcObjs !=null && snmpIfcObjs.size() >0)
                    {
                            //delete this object and then add the new RadioIfc
                        String ifcName = (String)snmpIfcObjs.elementAt(0);
                        ManagedObject oldObj = api.getByName(ifcName);
                        api.deleteObject(oldObj);
                    }
                }
                catch(Exception ex)
                {}
                api.addObject(radioIfc, false, false);
			
				WLANLogManager.DISCOUT.log("Discovered Radio Interface : "+radioIfc.getName(),3);
				WLANLogManager.DISCOUT.log("Inventory Details of the Radio Interface "+radioIfc.getName()+" : "+radioIfc.getProperties(),4);
			}

            apObj.getName();
            apObj.getDisplayName();
            apObj.getMacAddress();

            // One entry per input radio, in input order, whether updated or newly added.
            result.add(radioIfc);
		}
		return result;	
	}	
	
	//To Add SSIDS
	
	private void addSSIDDetails(ArrayList ssid, String radioKey, AccessPoint apObj, int typeOfDiscovery, Hashtable existingList) throws Exception
	{
		RelationalSSIDDetails relClass = RelationalSSIDDetails.getInstance();
		// The returned table holds, per radio, the stored SSIDs that this discovery did not
		// report.
		Hashtable toBeRemoved = addOrUpdateSSIDDetails(ssid,existingList,relClass,apObj,typeOfDiscovery);
		
		// Only discovery types 1, 2 and 7 delete the leftover SSIDs; other types only add and
		// update.
		switch(typeOfDiscovery)
		{
			case 1:
					
					deleteUnAvailableSSIDs(toBeRemoved,relClass);
					break;
			
			case 2:
					deleteUnAvailableSSIDs(toBeRemoved,relClass);
					break;
			case 7:
					deleteUnAvailableSSIDs(toBeRemoved,relClass);
					break;

		}
		
	}

	private Hashtable getExistingListOfSSIDS(String radioKey)
	{
		RelationalSSIDDetails relClass = RelationalSSIDDetails.getInstance();	
		Hashtable existingList = new Hashtable();
	
		// radioKey is a comma-separated list of radio names. Each maps to a fresh copy of its
		// stored SSIDs, since addOrUpdateSSIDDetails removes matched entries from these lists.
		StringTokenizer st = new StringTokenizer(radioKey,",");
		while(st.hasMoreTokens())
		{
			String radioName = st.nextToken();
			ArrayList tempList = new ArrayList();
			tempList.addAll(relClass.getSSIDForRadio(radioName));
			existingList.put(radioName,tempList);
		}		
		return existingList;
	}

	private Vector getUniqueOldList(Hashtable ht,Vector v)
	{
		// Flattens every radio's list into v, trimming each SSID and skipping any already present;
		// v itself is returned.
		Enumeration en =ht.elements();
		while(en.hasMoreElements())
		{
			ArrayList tempArray=(ArrayList)en.nextElement();
			for(int i=0;i<tempArray.size();i++)
			{
				String key = ((String)tempArray.get(i)).trim();
				if(!v.contains(key))
				{
					v.add(key);
				}
			}
			
		}
		return v;
	}

	private void setAddedAndDeletedSSIDList(Vector added, Vector deleted, Hashtable oldList, ArrayList ssidList, ArrayList radioIfcList){
		// deleted starts as every stored SSID of these radios. Each incoming SSID found there is
		// removed from deleted; any other is appended to added. Example: stored {A, B} and
		// incoming [B, C] give deleted {A} and added {C}. A repeated incoming B removes it once
		// and then lands in added.
		deleted = getUniqueOldList(oldList,deleted);

		for(int i=0;i<ssidList.size();i++)
		{
			Properties p=(Properties)ssidList.get(i);
			String radioName = p.getProperty("radioName");
			if(radioName == null)
			{
				String index =(String)p.get("radioIndex");
				// The radio name is resolved from radioIndex against the radio list when the entry
				// carries none.
				radioName = discoveryUtil.getNameFromIndexOfRadioProps(index,radioIfcList);
			}
			// Stored under "name", which addOrUpdateSSIDDetails reads and trims, so every entry
			// needs it; a null radio name makes this put throw.
			p.put("name",radioName);
			String ssid = p.getProperty("apssid");
			if(ssid != null)
			{
				if(!deleted.remove(ssid))
				{
					added.add(ssid);
				}
			}
			else
			{
				System.err.println("ssid is null for radio "+radioName);
			}
		}
	}

	private Hashtable addOrUpdateSSIDDetails(ArrayList ssid,Hashtable existingList,RelationalSSIDDetails relClass,AccessPoint apObj,int typeOfDiscovery)
	{
		SSIDDetails ssidObj = null;
		String name = null;
		String apSSID = null;

		for (int i=0; i<ssid.size(); i++)
		{
			Properties RadioSSID=(Properties)ssid.get(i);
			name = ((String)RadioSSID.get("name")).trim();
			apSSID=(String)RadioSSID.get("apssid");

			

			if (apSSID != null)
			{
				String apdiscoveryType=apObj.getAPDiscoveryType();
				
				// Type 4 entries are skipped when the AP's discovery type string contains "1" and
				// WLANUtil.isAllDots holds for the SSID.
				boolean isPreviouslyDiscViaSnmp = (apdiscoveryType.indexOf(String.valueOf(1))!=-1);
				if(typeOfDiscovery == 4 &&
					isPreviouslyDiscViaSnmp && 
					WLANUtil.isAllDots(apSSID))
				{
					continue;
				}
				// Looked up by radio name and SSID: an existing record is updated, otherwise a new
				// one is added.
				if((ssidObj=relClass.getSSIDDetails(name, apSSID)) != null)
				{
					ssidObj.setProperties(RadioSSID);
					relClass.updateSSIDDetails(ssidObj);
					WLANLogManager.DISCOUT.log("Updated the SSID Details of the AP "+ssidObj.getName()+" : "+ssidObj.getProperties(),4);
				}
				else
				{
					ssidObj = new SSIDDetails();
					ssidObj.setName(name);
					ssidObj.setProperties(RadioSSID);
					relClass.addSSIDDetails(ssidObj);
					WLANLogManager.DISCOUT.log("Added SSID Details of the AP "+ssidObj.getName()+" : "+ssidObj.getProperties(),4);
				}
				// The matched SSID is removed from that radio's stored list; whatever is left
				// after the loop is returned for deletion.
				ArrayList tempList = ((ArrayList)existingList.get(name));
				if(tempList!=null)
				{
					tempList.remove(ssidObj.getAPssid());
				}
				
			}
		}
		return existingList;
	}

	private void deleteUnAvailableSSIDs(Hashtable toBeRemoved, RelationalSSIDDetails relClass)
	{
		String radioName = null;
		String ssid = null;
		ArrayList tempList = null;	
		Enumeration en = toBeRemoved.keys();
		while(en.hasMoreElements())
		{
			// Deletes each remaining radio and SSID pair one by one.
			radioName = (String)en.nextElement();
			tempList =  (ArrayList)toBeRemoved.get(radioName);
			for(int i=0;i<tempList.size();i++)
			{
				ssid =(String)tempList.get(i);
				relClass.deleteSSIDDetails(radioName,ssid);
			}
		}
	}
	
	//handle the Mobile unit signal graphs
	private void handleMUSignalGraphs(String muss, String musq, String musn, String apName,String muName)
	{
		try
		{
			// History is written when at least one of the three values is non-null; failures are
			// only printed.
			if( muss !=null || musn!=null|| musq!=null )
			{
				RelationalMobileUnit.getInstance().updateMUSignalHistory(muss, musn,musq, apName,muName);
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	private Properties syncUPWithIP(String ip, String dname, String name, Properties props)
	{
		try{
			// Returns props, possibly replaced. Same name as the IP owner: unchanged. Another Node
			// with the same display name: absorbed (children keys merged, node deleted,
			// Desktop/Unknown managed and status "7" dropped, new values on top) and "mac" set to
			// the old node's name, so the caller adopts that name as the unit key. Different
			// display name: the old node's IP becomes 0.0.0.0. Errors are printed and props
			// returned as they stand.
			String oldMoName = api.getNodeNameByIP(ip);
			if(oldMoName!=null)
			{
				if(oldMoName.equalsIgnoreCase(name))
				{
					WLANLogManager.DISCOUT.log("Discovered a MU with the following properties - "+name+", "+ ip +", "+dname
									+".  But found an MO with the same name, hence updating the MO with the properties of this MU and changing the category to MU."
									,4);
					return props;
				}
				ManagedObject oldMo = api.getByName(oldMoName);
				if(oldMo != null)
				{
					if(oldMo instanceof Node)
					{
						if(dname!=null && dname.equalsIgnoreCase(oldMo.getDisplayName()))
						{
							WLANLogManager.DISCOUT.log("Discovered a MU with the following properties - "+name+", "+ ip +", "+dname
									+".  But found an MO with the same display name, hence updating the MO with the properties of this MU and changing the category to MU.  Returning without adding this MU."
									,4);
							handleChildrenKeys(oldMo,props);
							Properties tempProps = oldMo.getProperties();
							api.deleteObject(oldMo);
							String category = (String)tempProps.get("category");
							if(category!=null && (category.equals("Desktop") || category.equals("Unknown")))
							{
								tempProps.remove("managed");
								String status = (String)tempProps.get("status");
								if(status!=null && status.equals("7"))
								{
									tempProps.remove("status");
								}
							}
							tempProps.putAll(props);
							props=tempProps;
							props.setProperty("mac",oldMoName);
						}
						else
						{
							WLANLogManager.DISCOUT.log("Discovered an MU, but found an Node with the same ip with different displayname and mac.  Updating the IP of the old object to 0.0.0.0, the key of  the old obj is "+oldMoName,4);
							((TopoObject)oldMo).setIpAddress("0.0.0.0");
							api.updateObject(oldMo);	
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return props;
	}
	
	ArrayList addMobileTerminals(ManagedObject baseObj, ArrayList mobileList) throws Exception
	{
		// Returns null, adding nothing, when the MobileUnit category is not enabled.
		Properties categoryMobileProp = CategoryInfoParser.getInstance().getSingleCategoryInfo("MobileUnit");
		String muenabled =(String) categoryMobileProp.get("enabled");
		boolean isMUCategoryEnabled = Boolean.valueOf(muenabled).booleanValue();
		if(!isMUCategoryEnabled)
		{
			WLANLogManager.DISCERR.fail("Discovery not enabled for category: MobileUnit.Hence not added.",null);
			return null;
		}
		ArrayList result = new ArrayList();
		// The base object must be an AccessPoint or null; with null, association fields, signal
		// history and association history are skipped.
		AccessPoint apObj = (AccessPoint)baseObj;
		for(int list=0;list < mobileList.size(); list++)
		{
			// Each unit has its own try, so one failing entry is printed and the rest are still
			// processed.
			try{
				Properties MUProp = (Properties)mobileList.get(list);

				// removing unwanted values which cant be set in managedobject later.
				String channel = (String)MUProp.remove("channel");
				MUProp.setProperty("category","MobileUnit");
				MUProp.setProperty("isContainer","true");
				
				String mac=WLANUtil.getSpacedPhysAddress(MUProp.getProperty("MUMacAddress"));
                String muip =  MUProp.getProperty("MUIPAddress");
                // An invalid reported IP is replaced by the MAC-table lookup; when neither is
                // valid, no display name or IP sync happens.
                if(!MACToIP.validateIP(muip))
                {
                    muip = macip.getIP(mac);

                }
                if(MACToIP.validateIP(muip))
                {
                    MUProp.setProperty("MUIPAddress",muip);
                    String dName = InetAddress.getByName(muip).getHostName();
                    MUProp.setProperty("displayName", dName);
                    MUProp.setProperty("mac", mac);
                    // The sync may swap in an absorbed node's properties; the "mac" entry then
                    // carries the key to use, and removing it keeps it out of the stored
                    // properties.
                    MUProp = syncUPWithIP(muip, dName, mac, MUProp);
                    mac=(String)MUProp.remove("mac");
                }
                long seenTime=System.currentTimeMillis();
                if (apObj != null)
                {
                    // Being reported under an AP marks the unit associated (status 1) from now.
                    MUProp.put("associationTime", String.valueOf(seenTime));
                    MUProp.put("associationStatus", String.valueOf(1));
                    MUProp.put("APName", apObj.getName());
                }
                String vendor = OUIParser.getVendorForMac(WLANUtil.getSpacedPhysAddress(MUProp.getProperty("MUMacAddress")));
                if(vendor != null)
                {
                    MUProp.put("MUVendor", vendor);
                }
                MUProp.put("lastSeenTime", String.valueOf(seenTime));

                String ssid = MUProp.getProperty("ssid");

                // Signal values are taken out before setProperties and sent to the signal history
                // instead.
                String muss = (String)MUProp.remove("muSignalStrength");
                String musq = (String)MUProp.remove("muSignalQuality");
                String musn = (String)MUProp.remove("muSignalNoise");

                // Lookup is by the possibly replaced key first, then by the spaced MAC from the
                // properties.
                ManagedObject oldObj= api.getByName(mac);
                if (oldObj == null)
                {
                        oldObj = api.getByName(WLANUtil.getSpacedPhysAddress(MUProp.getProperty("MUMacAddress")));
                }
                MobileUnit mobile = null;
                if(oldObj!=null)
                {
                        if(oldObj instanceof MobileUnit)
                        {
                            mobile = (MobileUnit)oldObj;
                            mobile.setProperties(MUProp);
                            mobile.setMUType(APTypeHandler.getInstance().getMUType(mobile, true));
                            api.updateObject(mobile);
                            WLANLogManager.DISCOUT.log("Updated Mobile Unit : "+mobile.getDisplayName(),3);
                            WLANLogManager.DISCOUT.log("Updated Inventory Details of the Mobile Interface "+mobile.getDisplayName()+" : "+mobile.getProperties(),4);
                        }
                        else if(oldObj instanceof Node)
                        {
                                WLANLogManager.DISCOUT.log("While adding the MU, we have another Node with the same name. Hence deleting the old object and adding the MU  oldObj Name : "+oldObj.getName()+", New Properties : "+MUProp+", old props : "+oldObj.getProperties(),4);
                                MUProp.put("firstSeenTime", String.valueOf(seenTime));
                                // A plain Node under that key is replaced by a new MobileUnit
                                // built on its properties: Desktop/Unknown managed and status "7"
                                // dropped, isRouter removed, discovery values on top, written with
                                // updateObject under the same key.
                                Properties tempProps = oldObj.getProperties();
                                String category = (String)tempProps.get("category");
                                if(category!=null && (category.equals("Desktop") || category.equals("Unknown")))
                                {
                                        tempProps.remove("managed");
                                        String status = (String)tempProps.get("status");
                                        if(status!=null && status.equals("7"))
                                        {
                                                tempProps.remove("status");
                                        }
                                }
                                tempProps.remove("isRouter");//removing the isRouter attribute which got added in the NodeDiscovery.
                                tempProps.putAll(MUProp);
                                mobile = new MobileUnit();
                                mobile.setName(mac);
                                mobile.setProperties(tempProps);
                                mobile.setMUType(APTypeHandler.getInstance().getMUType(mobile, true));
                                api.updateObject(mobile);
                                WLANLogManager.DISCOUT.log("Updated Mobile Unit : "+mobile.getDisplayName(),3);
                                WLANLogManager.DISCOUT.log("Updated Inventory Details of the Mobile Interface "+mobile.getDisplayName()+" : "+mobile.getProperties(),4);
                        }
                }
                else
                {
                    // A brand-new unit gets first-seen now, SNMP off and type "Unknown" before the
                    // MU type is worked out.
                    MUProp.put("firstSeenTime", String.valueOf(seenTime));
                    mobile = new MobileUnit();
                    mobile.setName(mac);
                    mobile.setIsSNMP(false);
                    mobile.setTester("usertest");
                    mobile.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
                    mobile.setType("Unknown");
                    mobile.setProperties(MUProp);
                    mobile.setMUType(APTypeHandler.getInstance().getMUType(mobile, true));
                    api.addObject(mobile, false, false);

                    WLANLogManager.DISCOUT.log("Discovered Mobile Unit : "+mobile.getDisplayName(),3);
                    WLANLogManager.DISCOUT.log("Inventory Details of the discovered Mobile Interface "+mobile.getDisplayName()+" : "+mobile.getProperties(),4);
                }
				
				if(apObj != null){
					handleMUSignalGraphs(muss, musq, musn,apObj.getName(),mobile.getName());
					updateHistory(mobile,apObj,ssid);	
				}
				result.add(mobile);
			}catch(Exception re){re.printStackTrace();}
		}		
		
		return result;
	}
	
	private void updateHistory(MobileUnit mobile,AccessPoint apObj,String ssid)
	{
		try{	
			// The message stays empty when there is no AP; a null SSID is stored as an empty
			// string.
			String mesg="";
			if(apObj!=null){
				mesg="Mobile Unit "+mobile.getDisplayName()+" has associated with "+apObj.getDisplayName();
			}
			if(ssid == null)
			{
				ssid = "";
			}
			// Records association state 1 for this unit and AP; any failure is only printed.
			MobileUnitTracker.getInstance().insertRecordInHistory(apObj,mobile,1,mesg,ssid);
		}catch(Exception e){e.printStackTrace();}
	}
	

	/**
	 *  public 
	 *  Adds the AccessPoint and its radiointerface when we get the details of the AccessPoint from Plugin DiscoveryController
	 */
public AccessPoint addWirelessDevices(Properties APProperties, ArrayList radioIfcList, ArrayList ssid, ArrayList mobileList, ManagedObject mObj, int typeOfDiscovery)  throws Exception
	{
		// Returns null for null or empty AP properties. With an existing managed object, its
		// properties (except type and classname) overwrite the discovered ones before the add. If
		// the resulting AP key differs from the object's name, stored CLI and HTTP credentials
		// move from the old name to the new one.
		if(discoveryUtil.isPropertyNullOrEmpty(APProperties))
		{
			return null;
		}
		if(mObj == null)
		{
			return this.addWirelessDevices(APProperties,radioIfcList,ssid,mobileList,typeOfDiscovery);	
		}
		
		// merge the managed object's props
		Properties p = handleMOProperties(APProperties,mObj);	
		AccessPoint addedAP = this.addWirelessDevices(p,radioIfcList,ssid,mobileList,typeOfDiscovery);
		if(!addedAP.getName().equals(mObj.getName()))
		{
			DeviceCLIDetails.getInstance().updateCLIDetails(mObj.getName(),addedAP.getName());
			DeviceHTTPDetails.getInstance().updateHTTPDetails(mObj.getName(),addedAP.getName());
		}
		return addedAP;
	}

	synchronized AccessPoint addWirelessDevices(Properties APProperties, ArrayList radioIfcList, ArrayList ssid, ArrayList mobileList, int typeOfDiscovery)  throws Exception
	{
		// Synchronized on the singleton, as is addRFSensor, so these adds never overlap. Throws
		// NmsStorageException without touching the database when the AccessPoint category is
		// disabled.
		CategoryInfoParser catInfoParser = CategoryInfoParser.getInstance();
		Properties categoryProp = catInfoParser.getSingleCategoryInfo("AccessPoint");
		String enabled = (String)categoryProp.get("enabled");
		boolean isCategoryEnabled = Boolean.valueOf(enabled).booleanValue();
		if(!isCategoryEnabled)
		{
			throw new NmsStorageException("Discovery not enabled for category: AccessPoint.Hence not added.",null);
		}

		AccessPoint apObj = null;
		try
		{
			//vector of ssid's available
			Vector SSIDVec = new Vector();
			// SSIDs, MACs and channels are gathered only for the AP type classification at the
			// end.
			for (int i=0; ssid != null && i<ssid.size(); i++)
			{
				Properties p = (Properties)ssid.get(i);
				String apSSID = p.getProperty("apssid");
				if (apSSID == null)
				{
					continue;
				}
				SSIDVec.add(apSSID);
			}
		
			//vector of channels
			Vector channelVec = new Vector();
			Vector macsVec = new Vector();

			String etherMac = APProperties.getProperty("macAddress");
			if(etherMac!=null)
			{
				macsVec.addElement(WLANUtil.getSpacedPhysAddress(etherMac));
			}

			for(int list = 0; list < radioIfcList.size(); list++)
			{
				Properties RadioProperties = (Properties)radioIfcList.get(list);

				String radioMac = RadioProperties.getProperty("interfaceMacAddress");
				if(radioMac != null)
				{
					macsVec.addElement(WLANUtil.getSpacedPhysAddress(radioMac));
				}
			
				String channel = RadioProperties.getProperty("channel");
				if ( channel != null )
				{
					channelVec.addElement(channel);
				}
			}
			Vector addedSSIDList = new Vector();
			Vector deletedSSIDList = new Vector();

			// Everything from here to commit runs in one transaction. Any failure rolls it back
			// and is rethrown, license errors as WLANLicenseException and all others as
			// NmsStorageException.
			beginTransaction();

			// Stored SSIDs are read before any change so that added and deleted lists compare
			// against the state before this discovery.
			String radioKey = discoveryUtil.getKeys(radioIfcList);
			Hashtable oldList = getExistingListOfSSIDS(radioKey);

			if(ssid == null)
			{
				ssid = new ArrayList();
			}
			setAddedAndDeletedSSIDList(addedSSIDList, deletedSSIDList, oldList, ssid, radioIfcList);
	
			if(typeOfDiscovery == 4 				
				|| typeOfDiscovery == 3 
                                || typeOfDiscovery == 8 
				)
			{
				 deletedSSIDList = new Vector(); //no deletion of ssidList in these discoveries
			}
			
			ArrayList apList = null;
     			// addAP returns the AP to keep at index 0, followed by any other APs that matched
     			// these radios. An empty list, as for a type 3 or 8 discovery of an AP that
     			// already exists, makes this throw and roll back.
     			apList = this.addAP(APProperties, radioKey, typeOfDiscovery, addedSSIDList,deletedSSIDList);
				
			if(apList.size() <= 0)
			{
				throw new NmsStorageException("Cannot add AccessPoint object",null);
			}
			apObj = (AccessPoint)apList.remove(0);
			if (apObj == null)
			{
				throw new NmsStorageException("Cannot add AccessPoint object",null);
			}

			ArrayList radioObjList = null;
			// Radios are handled only when some were reported; getting none back then counts as a
			// failure.
			if(radioIfcList.size() > 0)
			{
				radioObjList = addRadioInterfaces(apObj, radioIfcList, typeOfDiscovery,addedSSIDList);
				if(radioObjList == null || radioObjList.size()==0)
				{
					throw new NmsStorageException("Cannot add RadioIfc objects",null);
				}
			}
            try
		    {
                // SSID failures are printed and do not abort the transaction.
                this.addSSIDDetails(ssid, radioKey, apObj, typeOfDiscovery, oldList);
            }
			catch(Exception ssidException)
			{
	    		ssidException.printStackTrace();
			}
			try
			{
				// The surplus APs left after index 0 are deleted; failures are printed only.
				deleteAccessPoints(apList);
			}
			catch(Exception deleteException)
			{
				deleteException.printStackTrace();
			}
			// The AP type comes from name, display name, vendor and the collected MACs, channels
			// and SSIDs, and is stored relationally.
			String apType = APTypeHandler.getInstance().getAPType(apObj.getName(), apObj.getDisplayName(), apObj.getVendor(), macsVec, channelVec, SSIDVec, true);
			RelationalAccessPoint.getInstance().updateAPType(apObj.getName(), apType);
			commitTransaction();
		}
		catch(TopoDB.WLANLicenseError licException)
		{
			WLANLogManager.DISCOUT.log("Could not add Wireless Device.Reason:"+licException.getMessage(),3);

			rollbackTransaction();
			throw new WLANLicenseException(this, licException.getMessage(), licException);
		}
		catch(NmsStorageException storException)
		{
			rollbackTransaction();				
			throw new NmsStorageException(storException.getMessage(), storException);
		}
		catch(Exception txException)
		{
			WLANLogManager.DISCERR.fail("Exception in adding accessPoint "+txException,txException);
			rollbackTransaction();
			throw new NmsStorageException(txException.getMessage(), txException);
		}

		// Mobile units are added only after a successful commit, and asynchronously, outside both
		// the transaction and this lock.
		this.addMobileClients(mobileList,apObj);
		return apObj;
  	 } 
	

	private ArrayList addAP(Properties props, String radioKey, int typeOfDiscovery, Vector addedSSIDs, Vector deletedSSIDs)throws Exception
	{	
		ArrayList apList = new ArrayList();
		AccessPoint apObj = null;
		// Existing APs are found through their radio keys, not by name.
		Vector doesDeviceExist = discoveryUtil.checkAndGetIfAPExists(radioKey);

		props.setProperty("category", "AccessPoint");
		props.setProperty("isContainer", "true");
		
		//using mac as the name
		String nameCheck = props.getProperty("name");
		// A blank name (empty or one space) falls back to the spaced Ethernet MAC as key; with
		// neither, nameCheck stays as given.
		if(nameCheck == null || nameCheck.equals(" ")||nameCheck.equals(""))
		{
			String etherMac = props.getProperty("macAddress");
			if(etherMac != null)
			{
				nameCheck = WLANUtil.getSpacedPhysAddress(etherMac);
			}
		}

		// Only types 1, 2, 5 and 7 keep macAddress in the properties that are written; all other
		// types drop it before any write.
		if(typeOfDiscovery != 1 && 
			typeOfDiscovery != 2 &&
			typeOfDiscovery != 5 && 
			typeOfDiscovery != 7 
			)
		{
			props.remove("macAddress");
		}

		//else if the ap is already presetn
		if(doesDeviceExist != null)
		{
			if(typeOfDiscovery == 3 || typeOfDiscovery == 8)
			{
				//if the ap is already discovered, then don't update.
				return apList;
			}
			// Radios are known but no AP can be fetched for them: every reported object is deleted
			// with its sub-elements and the AP is then added fresh.
			apList = discoveryUtil.getAPForIfc(radioKey);
			if(apList.size() <= 0)
			{
				System.err.println("We should not be getting here : AP exists but we are not able to fetch it for updation"+radioKey);
				for(int i=0; i<doesDeviceExist.size(); i++)
				{
					String mo = (String)doesDeviceExist.elementAt(i);
					if(mo != null)
					{
						boolean status =api.deleteObjectAndSubElements(mo);
						if(!status)
						{
							System.err.println("Failed to delete mo "+mo);
						}
					}
					else
					{
						System.err.println("MO is NULL");
					}
				}
				doesDeviceExist = null;
			}
			else
			{
				// The first AP found is updated and put back at index 0; the rest remain in the
				// list for deleteAccessPoints.
				AccessPoint oldObj = (AccessPoint)apList.remove(0);
				apObj = this.updateAccessPoint(nameCheck,props, oldObj,typeOfDiscovery,addedSSIDs,deletedSSIDs);
				apList.add(0,apObj);
			}
		}

		if(doesDeviceExist == null)
		{
			apObj = this.addAccessPoint(nameCheck,props, addedSSIDs, deletedSSIDs, typeOfDiscovery);
			if (apObj != null)
			{
				apList.add(apObj);
			}
		}
		return apList;
	}
	

	private void deleteAccessPoints(ArrayList apList) throws Exception
	{
		// An empty list deletes nothing; otherwise every listed AP is deleted in order, and the
		// first failure stops the rest.
		int tempInt = apList.size();
		if(tempInt <= 0)
		{
			return;
		}
		
		for(int i=0;i<tempInt;i++)
		{
			api.deleteObject((ManagedObject)apList.get(i));
		}		
	}

	private void addMobileClients(ArrayList mobileList, AccessPoint apObj)
	{
		// An empty list is only logged; otherwise the add is scheduled about one second later on
		// the shared scheduler.
		if(mobileList.size() <= 0)
		{
			WLANLogManager.DISCOUT.log("No Mobile units are currently associated with: "+apObj.getName(),3);
			return;
		}

		NmsUtil.scheduler.scheduleTask(new MobileClientAdd(apObj,mobileList),System.currentTimeMillis() + 1000);
	}

	/**
	 * Runs addMobileTerminals for one AP on the scheduler thread; exceptions are logged and
	 * printed, never rethrown.
	 */
	class MobileClientAdd implements Runnable
	{
		AccessPoint apObj = null;
		ArrayList mobileList = null; 
		public MobileClientAdd(AccessPoint apObj, ArrayList mobileList)
		{
			this.apObj = apObj;
			this.mobileList = mobileList;
		}

		public void run()
		{                 
			try
			{
				addMobileTerminals(apObj,mobileList);
			}catch(Exception e){
				WLANLogManager.DISCOUT.log("Problem while adding the mobile clients : "+e.getMessage(),3);
				e.printStackTrace();
			}
		}
	}

	private void initTransactionAPI()
	{
		try
		{
			// On failure the handle stays null and the error is only logged.
			transactionAPI = NmsUtil.relapi.getTransactionAPI();
		}
		catch (Exception ex)
		{
	    	WLANLogManager.DISCERR.fail("Exception in getting the handle of TransactionAPI "+ex,null);
		}
	}

	private void beginTransaction()  throws Exception
	{
		try
		{
			// NotSupportedException is only logged, so the work proceeds without a transaction;
			// other exceptions propagate into the rollback handling of addWirelessDevices.
			transactionAPI.begin();
		}
		catch(NotSupportedException nse)
		{
			WLANLogManager.DISCERR.fail("Transactions not supported ",null);
		}
	}



	private void commitTransaction() throws Exception
	{
		// Commit failures propagate and reach the generic catch, which rolls back.
		transactionAPI.commit();
	}

	private void rollbackTransaction(Exception exception)
	{
		try
		{
			transactionAPI.rollback(exception.getMessage());
		}
		catch(Exception rollEx)
		{
		}
	}

	private void rollbackTransaction()
	{
		try
		{
			// Rollback failures are swallowed, so the exception rethrown by the caller stays the
			// original one.
			transactionAPI.rollback();
		}
		catch(Exception rollEx)
		{
		}
	}

	/**
        * public synchronized
        * This method adds sensor devices
	 * @param sensorProperties properties of the sensor
        */
	public synchronized void addRFSensor(Properties sensorProperties) throws Exception
	{
		// Treats the sensor as not found through RF.
		addRFSensor(sensorProperties,false);
	}

	private static Hashtable sensorCache =  new Hashtable();

	public synchronized void addRFSensor(Properties sensorProperties,boolean viaRF) throws Exception
	{
		// The passed Properties is changed: ipAddress is always removed, and name and sysDescr or
		// macAddress are removed on the paths below. An existing Sensor is found by IP and
		// category; only the first match is used and extras are reported.
		String ipAddress = (String) sensorProperties.remove("ipAddress");
		SensorObject oldSensorObj = null;
		System.out.println("the boolean variable is"+viaRF);
		System.out.println("the boolean variable AE started is"+RFRunProcessInterface.IS_AE_STARTED);
		Properties criteriaProps = new Properties();
		criteriaProps.put("ipAddress", ipAddress);
		criteriaProps.put("category", "Sensor");
		Vector objs = api.getObjectNamesWithProps(criteriaProps);
		if(objs!=null && objs.size() > 0)
		{
			oldSensorObj = (SensorObject)api.getByName((String)objs.elementAt(0));
			if(objs.size() > 1)
			{
				System.err.println("Problem : Mutiple Sensor Objects "+objs+" exist for ip = "+ipAddress);
			}
		}
		
		if(oldSensorObj==null)
		{
			// A new sensor uses its name as display name too; the properties left after the
			// removals are set on it.
			SensorObject sensorObj = new SensorObject();
			String name = (String) sensorProperties.remove("name");
			String sysDescr = (String) sensorProperties.remove("sysDescr");
			sensorObj.setIpAddress(ipAddress);
			sensorObj.setSysDescr(sysDescr);
			sensorObj.setProperties(sensorProperties);
			sensorObj.setCategory("Sensor");
			sensorObj.setType("Sensor");
			sensorObj.setTester("usertest");
			sensorObj.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
			sensorObj.setName(name);
			sensorObj.setDisplayName(name);			

			//sensor found via SNMP while the AE is started: also hand it over to the AE
			if(!viaRF && RFRunProcessInterface.IS_AE_STARTED)
			{
				api.addObject(sensorObj, false, false);
                System.out.println("Newly discovered sensor object via snmp is added to the database.");
				if(ipAddress!=null && ipAddress.trim().equals("0.0.0.0"))
				{
					//do not add sensor to SF when tis sensor is discovred via snmp and its ip is 0.0.0.0
					System.err.println("via snmp and ip with 0.0.0.0 sensor details"+sensorObj.getProperties());
                    Thread.dumpStack();
				}                else{
                    RFRunProcessInterface.getInstance().addSensorToAE(ipAddress);
                    WLANLogManager.DISCOUT.log("Trying to get the sensor MAC Address from RF module for the Discovered Sensor : "+sensorObj.getName(),3);
					WLANLogManager.DISCOUT.log("Inventory Details of the discovered Sensor "+sensorObj.getName()+" : "+sensorObj.getProperties(),4);
				}
			}
			else
			{
				api.addObject(sensorObj, false, false);
				WLANLogManager.DISCOUT.log("Discovered Sensor : "+sensorObj.getName(),3);
				WLANLogManager.DISCOUT.log("Inventory Details of the discovered Sensor "+sensorObj.getName()+" : "+sensorObj.getProperties(),4);
			}
		}	
		else
		{
			if(viaRF)
			{
				//when a sensor is rediscovered via RF, then update only the mac address.			
				String macAddress = (String) sensorProperties.remove("macAddress");
				Properties temp = new Properties();
				temp.setProperty("macAddress",macAddress);				

				oldSensorObj.setProperties(temp);
			}
			else
			{
				// A non-RF rediscovery applies all remaining properties.
				oldSensorObj.setProperties(sensorProperties);
			}
			// Category, type, tester and poller class are set again on every update.
			oldSensorObj.setCategory("Sensor");
                oldSensorObj.setType("Sensor");
                oldSensorObj.setTester("usertest");
                oldSensorObj.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
			api.updateObject(oldSensorObj);
			WLANLogManager.DISCOUT.log("Updated Sensor : "+oldSensorObj.getName(),3);
			WLANLogManager.DISCOUT.log("Updated Inventory Details of the Sensor "+oldSensorObj.getName()+" : "+oldSensorObj.getProperties(),4);
		}
	}
	
	public static boolean validateIP(String ip)
	{
		// Static delegate so callers can validate an IP without the MAC table instance.
		return MACToIP.validateIP(ip);
	}	

	private boolean isPreviouslyDiscViaOnlyAPSCANandWMI(String apDiscType)
	{
		// True only for an exact match after trimming: "3", "8", "8-3" or "3-8". So "3-8-1", or
		// null, gives false.
		if(apDiscType!=null )
        {
			apDiscType = apDiscType.trim();
			if(apDiscType.equals(String.valueOf(3)))
			{
				return true;
			}
			else if(apDiscType.equals(String.valueOf(8)))
			{
				return true;
			}
			else if(apDiscType.equals("8-3"))
			{
				return true;
			}
			else if(apDiscType.equals("3-8"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Unchecked, so addWirelessDevices can throw it without declaring it; it wraps the license
	 * error and carries the manager instance.
	 */
	public static class WLANLicenseException extends RuntimeException
	{
		private final WLANDiscoveryManager outer;

		public WLANLicenseException(WLANDiscoveryManager outer,String message)
		{
			this(outer, message, null);
		}

		public WLANLicenseException(WLANDiscoveryManager outer, String message, Exception ee)
		{
			super(message,ee); 
			this.outer = outer;
		}
	
	}
}
