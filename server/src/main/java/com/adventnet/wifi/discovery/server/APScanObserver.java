/*
 * Collects neighbour APs found by scans, whether fetched by APScanner or reported in traps by
 * APScanTrapFilter, and turns each one into a wireless device. addNeighbourAP splits one flat
 * Properties into AP, radio and SSID sets by matching keys against the field names of AccessPoint,
 * RadioInterface and SSIDDetails. It hands these sets to WLANDiscoveryManager and records the AP
 * as a neighbour of the reporting device. Scanning is switched off by APSCAN=false in the
 * discovery properties, which are read once when the single instance is created.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.SSIDDetails;
import com.adventnet.wifi.topo.server.util.WlanQueryUtil;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

class APScanObserver
{
	private static APScanObserver instance = null;
	
	/**
	 * When false, each report is still logged but otherwise ignored.
	 */
	boolean isAPScanEnabled = true;
	
	/**
	 * Creates the instance lazily under the class lock so that concurrent callers share one, which
	 * fixes the APSCAN setting at first use.
	 */
	static synchronized APScanObserver getInstance()
	{
		if(instance == null)
		{
			instance = new APScanObserver();
		}
		return instance;
	}
	
	private APScanObserver()
	{
		Properties discoveryProp = (SeedParser.getInstance()).getDiscoveryProps();
		String enable = discoveryProp.getProperty("APSCAN");

		if(enable != null && enable.equals("false")) {
			isAPScanEnabled = false;
		}
	}

	/**
	 * Consumes the given Properties: each recognised key is removed as it is copied, so the
	 * caller's object is changed. Any exception is logged and swallowed, so a bad report never
	 * reaches the scanner or trap filter.
	 */
	void addNeighbourAP(String reportingAP,Properties prop)
	{
		WLANLogManager.DISCOUT.log("Neighbour AP found."+"Reporting AP: "+reportingAP,3);
		WLANLogManager.DISCOUT.log("Neighbour AP properties: "+prop,3);
		
		if(!isAPScanEnabled) {
			return;
		}
		
		try {
			// The MAC is normalised to the spaced form used for every later key; an ad hoc BSSID
			// raises an event instead of a device, and a MAC known as a mobile unit is dropped.
			String mac = WLANUtil.getSpacedPhysAddress((String)prop.remove("macAddress"));


			boolean isIBSS = WLANUtil.isIBSS(mac);
			if(isIBSS) {
				WLANLogManager.DISCOUT.log("Adhoc Nw found."+"Reporting AP: "+reportingAP+" Adhoc BSSID: "+mac,3);
				WLANUtil.generateAdhocEvent(mac);
				return;
			}
			if(WLANDiscoveryManager.getInstance().getUtil().checkIfMobileUnit(mac)) {
			        return;
			}
			String[] apkeys = null;
			String valueString = "";
			int l = 0;

			Properties APProperties = new Properties();
			apkeys = WLANUtil.getObjectFieldNames(new AccessPoint());
			l = apkeys.length;
			for(int i =0;i<l;i++) {
				// Keys are removed in the order AP, radio, then SSID, so a name shared by these
				// field lists lands only in the first set that claims it.
				valueString = (String)prop.remove(apkeys[i]);
				if(valueString != null) {
					APProperties.setProperty(apkeys[i],valueString);
				}
			}
			APProperties.setProperty("macAddress",mac);

			String ip = (String)prop.remove("ipAddress");
			// The address is kept only if it is present, not all zeros and valid; otherwise the AP
			// is added without an IP.
			if(ip != null && !ip.equals("0.0.0.0") && !ip.equals("") && MACToIP.validateIP(ip)) {	
				    APProperties.setProperty("ipAddress",ip);
			}

			ArrayList radioIfcList = new ArrayList();
			Properties radioProp = new Properties();

			String radiokeys[] = WLANUtil.getObjectFieldNames(new RadioInterface());
			l = radiokeys.length;
			for(int i =0;i<l;i++) {
				valueString = (String)prop.remove(radiokeys[i]);
				if(valueString != null) {
					radioProp.setProperty(radiokeys[i],valueString);
				}
			}
			// The single radio of a scanned AP is tied to it by the same MAC.
			radioProp.put("interfaceMacAddress",mac);
			radioIfcList.add(radioProp);

			ArrayList ssidList = new ArrayList();
			Properties ssidProp = new Properties();
			String  ssidkeys[] = WLANUtil.getObjectFieldNames(new SSIDDetails());
			l = ssidkeys.length;

			for(int i =0;i<l;i++) {
				valueString = (String)prop.remove(ssidkeys[i]);
				if(valueString != null) {
					ssidProp.setProperty(ssidkeys[i],valueString);
				}
			}
			// An SSID entry is added only when at least one SSID field was found, and it names its
			// radio from the radio properties.
			if(ssidProp.size() > 0) {
				String radioName = WLANUtil.getRadioNameFromProps(radioProp);
				ssidProp.put("radioName",radioName);
				ssidList.add(ssidProp);
			}


			WLANDiscoveryManager.getInstance().addWirelessDevices(APProperties,radioIfcList,ssidList,new ArrayList(),3);
			
			// A null reporter, as when no topology object matches a trap sender, still adds the
			// device but records no neighbour link.
			if(reportingAP != null) {
				Vector neighbors = new Vector();
				neighbors.addElement(mac);
				WlanQueryUtil.getInstance().addToNeighbourAPs(reportingAP,neighbors,"APScan");
			}	
		}
		catch(Exception ex) {
			WLANLogManager.DISCOUT.log("Unable to add neighbour AP."+"Reporting AP: "+reportingAP+" Exception: "+ex,3);
		}

	}
}
