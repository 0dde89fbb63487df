/*
 * Runs a one-shot job for one access point. It first writes SNMP settings on some device families
 * so that they send scan-result traps to this server. It then asks the device's query class for
 * the APs it already knows of and hands each one to the shared APScanObserver as a neighbour. run
 * does trap setup before the fetch, and each step catches and prints its own exceptions, so a
 * failure in setup does not stop the fetch. Each step builds its own SnmpUtilBean from the AP's
 * display name and port, using the write community for sets and the read community for queries.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Properties;

class APScanner implements Runnable
{
	/**
	 * The access point this job works on, supplied at construction and read by every step.
	 */
	AccessPoint apObj = null;
	
	APScanner(AccessPoint apObj)
	{
		this.apObj = apObj;
	}
	
	public void run()
	{
		configureToReceiveTraps();
		fetchTheKnownAPs();
	}

	/**
	 * Finds the query class for this AP's vendor and model; with none, the AP has no supported
	 * known-AP query and the method returns quietly.
	 */
	private void fetchTheKnownAPs()
	{
		try{
			
			String name = apObj.getName();
			DiscoveryUtil discoveryUtil = WLANDiscoveryManager.getInstance().getUtil();
			SnmpDeviceQuery deviceQuery = discoveryUtil.getDeviceQueryInstance(apObj.getVendor(),apObj.getModel());
	
			if(deviceQuery == null) {
				return;
			}
			SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getCommunity());
			
			ArrayList apList = deviceQuery.queryKnownAP(util,apObj);
			if( (apList != null) && (apList.size() > 0)){
				for(int i=0;i<apList.size();i++){
					Properties apProps = (Properties)apList.get(i);
					String mac = (String)apProps.get("macAddress");
					mac = mac.trim();
					// Each returned Properties is one AP the device knows of; the entry whose
					// trimmed MAC equals this AP's own MAC is skipped so an AP is never listed as
					// its own neighbour, and the rest get an operationMode derived from their
					// channel and are reported under this AP's name.
					if(!mac.equals(apObj.getMacAddress())){
						apProps.put("operationMode",WLANUtil.getOperationMode((String)apProps.get("channel")));
						APScanObserver.getInstance().addNeighbourAP(name,apProps);
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only two groups of devices get trap settings: vendors whose lowercased name contains one of
	 * six substrings get six OID writes, and one exact vendor and model pair gets two; every other
	 * AP is left untouched.
	 */
	private void configureToReceiveTraps()
	{
		try{
			
			String vendor = apObj.getVendor();
			String model = apObj.getModel();
			
			String vendorlowerCase = vendor.toLowerCase();
			if(vendorlowerCase.indexOf("proxim") >= 0 || vendorlowerCase.indexOf("avaya") >= 0 || vendorlowerCase.indexOf("hewlett") >= 0 ||
				vendorlowerCase.indexOf("dell") >= 0 || vendorlowerCase.indexOf("compaq") >= 0 || vendorlowerCase.indexOf("agere") >= 0)
			{
				SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
				String[] oidList = new String[6];
				String[] values = new String[6];

				oidList[0] = ".1.3.6.1.4.1.11898.2.1.33.2.0";
				values[0] = "1";

				// The trap destination sent is this server's address as reachable from the AP.
				String ipaddress = getTrapDestinationAddress();

				oidList[1] = ".1.3.6.1.4.1.11898.2.1.4.5.1.2.0";
				values[1] = ipaddress;

				oidList[2] = ".1.3.6.1.4.1.11898.2.1.4.5.1.3.0";
				// The community the AP is told to use in its traps is the read community, while
				// the set itself goes through the write community.
				values[2] = apObj.getCommunity();

				oidList[3] = ".1.3.6.1.4.1.11898.2.1.4.5.1.4.0";
				values[3] = "test";

				oidList[4] = ".1.3.6.1.4.1.11898.2.1.4.5.1.5.0";
				values[4] = "4";

				oidList[5] = ".1.3.6.1.4.1.11898.2.1.21.4.1.0";
				values[5] = "1";

				// All values of a group are handed to setOidList together, paired by index with
				// their OIDs.
				util.setOidList(oidList,values);
			}
			else{
				// Unlike the substring test above, this match is exact and case-sensitive on both
				// vendor and model.
				if(vendor.equals("SYMBOL TECHNOLOGIES, INC.") && model.equals("AP-4131"))
				{
					SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
					String[] oidList = new String[2];
					String[] values = new String[2];

					oidList[0] = ".1.3.6.1.4.1.388.1.8.1.3.5.0";
					values[0] = "1";

					String ipaddress = getTrapDestinationAddress();

					oidList[1] = ".1.3.6.1.4.1.388.1.8.1.3.16.0";
					values[1] = ipaddress;
					
					util.setOidList(oidList,values);
				}
		
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the local host address unless it is a loopback, which an AP could not send traps to.
	 * In that case a UDP socket is connected to the AP on port 162, the standard SNMP trap port,
	 * and the local address chosen for that route is used. If that is still a wildcard or loopback
	 * address, the local host's address is returned after all, and the socket is closed in every
	 * case.
	 */
	private String getTrapDestinationAddress() throws Exception
	{
		InetAddress local = InetAddress.getLocalHost();
		if(!local.isLoopbackAddress()) {
			return local.getHostAddress();
		}
		// Let the routing table pick the local address used to reach the AP; no packet is sent.
		DatagramSocket socket = new DatagramSocket();
		try{
			socket.connect(InetAddress.getByName(apObj.getDisplayName()), 162);
			InetAddress routed = socket.getLocalAddress();
			if(routed != null && !routed.isAnyLocalAddress() && !routed.isLoopbackAddress()) {
				return routed.getHostAddress();
			}
		}
		finally{
			socket.close();
		}
		return local.getHostAddress();
	}
}
