/*
 * Inspects incoming SNMP traps for scan results from two enterprise families and passes each
 * reported AP to APScanObserver as a neighbour of the sending device. When the reported radio,
 * keyed as MAC plus operation mode, is not already known, the trap is replaced by an info-level
 * Event naming the MAC. Otherwise, and for every other trap, the PDU is returned unchanged.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.TrapFilter;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APScanTrapFilter implements TrapFilter
{
	private EventAPI evtApi = null;
	private DiscoveryUtil util = null;
	/**
	 * Used to map a trap's agent address to the name of an AP object.
	 */
	private TopoAPI tapi = null;
	
	/**
	 * Each API is polled every 100 ms with no time limit, so construction waits as long as the
	 * platform takes to provide them; an interrupted sleep is printed and polling continues.
	 */
	public APScanTrapFilter()
	{
		tapi = (TopoAPI)NmsUtil.getTopoAPI();
		while(tapi == null){
			
			try {
				Thread.sleep(100);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			tapi = (TopoAPI)NmsUtil.getTopoAPI();
		}

		evtApi = (EventAPI)NmsUtil.getEventAPI();
		while(evtApi == null){
			
			try {
				Thread.sleep(100);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			evtApi = (EventAPI)NmsUtil.getEventAPI();
		}

		util = WLANDiscoveryManager.getInstance().getUtil();
	}
	
	public Object applyTrapFilter(SnmpPDU pdu)
	{
		
		if(pdu.getEnterprise().toString().equals(".1.3.6.1.4.1.11898.2.1.18.3")){

			String macAddress = "";
			debug(pdu);

			// In the first family, only specific type 5 is handled; other types fall through to
			// return the PDU.
			if(pdu.getSpecificType() == 5){

				WLANLogManager.DISCOUT.log("Scan Result Trap received from : "+pdu.getAgentAddr() ,3);
				Vector varbinds = pdu.getVariableBindings();
				for(int i=0;i<varbinds.size();i++){
				
					SnmpVarBind varbind = (SnmpVarBind)varbinds.elementAt(i);
					String varbindOID   = varbind.getObjectID().toString();
					// indexOf matches the prefix anywhere in the varbind OID, so any instance
					// under it counts.
					if(varbindOID.indexOf(".1.3.6.1.4.1.11898.2.1.18.1.1") >= 0){
						String apFound = varbind.getVariable().toString();
						// The value is text such as "Channel-6 BSSID-00:11:22:33:44:55"; group 1
						// gives the channel and group 2 the MAC, and a value without that shape is
						// skipped.
						String str = "Channel-(\\S+)\\s*BSSID-(\\S+)";
						Pattern pattern = Pattern.compile(str);
						Matcher match = pattern.matcher(apFound);
						
						try {
							if(match.find()){
								macAddress = match.group(2);
								String channel = match.group(1);
								
								String operMode = WLANUtil.getOperationMode(channel);
								String radioKey = macAddress+"-"+operMode;
								Properties apProps = new Properties();
								apProps.put("macAddress",macAddress);
								apProps.put("channel",channel);
								apProps.put("operationMode",operMode);
								String reportingAP = getReportingDevice(pdu.getAgentAddr());
								APScanObserver.getInstance().addNeighbourAP(reportingAP,apProps);
								// The method returns at the first varbind whose AP is unknown, so
								// later varbinds in that trap are not processed.
								if(!util.checkIfAPExists(radioKey)){	
									return generateEvent(macAddress);
								}
							}
						}
						catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}
		else if(pdu.getEnterprise().toString().equals(".1.3.6.1.4.1.388.1.8")) 
		{
			debug(pdu);
			// These prefixes lack a leading dot, which still lets indexOf find them inside the
			// dotted OID string.
			String atmelScanTableMacOID = "1.3.6.1.4.1.388.1.8.4.14.1";
			String atmelScanTableSsidOID = "1.3.6.1.4.1.388.1.8.4.14.2";
			
			// A type 152 trap carries one scanned AP as a MAC varbind and an optional SSID
			// varbind; if a varbind repeats, the last one wins.
			if(pdu.getSpecificType() == 152){
				
				WLANLogManager.DISCOUT.log("Scan Result Trap received from : "+pdu.getAgentAddr() ,3);
				Vector varbinds = pdu.getVariableBindings();
				String macAddress = null;
				String ssid = null;
				
				for(int i=0;i<varbinds.size();i++){
				
					SnmpVarBind varbind = (SnmpVarBind)varbinds.elementAt(i);
					String varbindOID   = varbind.getObjectID().toString();
					if(varbindOID.indexOf(atmelScanTableMacOID) >= 0){
						SnmpString macValue = (SnmpString)varbind.getVariable();
						macAddress = macValue.toByteString().trim();
					}
					else if(varbindOID.indexOf(atmelScanTableSsidOID) >= 0){
						ssid = varbind.getVariable().toString();
					}
				}
				
				if(macAddress != null){
					String reportingAP = getReportingDevice(pdu.getAgentAddr());
					// This family's APs are always recorded as 802.11b, so the radio key is the
					// MAC plus that fixed mode.
					String operMode = "80211b";
					String radioKey = macAddress+"-"+operMode;
					Properties apProps = new Properties();
					apProps.put("macAddress",macAddress);
					apProps.put("operationMode",operMode);
					// A missing or blank SSID is not passed on.
					if(ssid != null && !ssid.trim().equals(""))
					{
						apProps.put("apssid",ssid);
					}
					APScanObserver.getInstance().addNeighbourAP(reportingAP,apProps);

					if(!util.checkIfAPExists(radioKey)){	
						return generateEvent(macAddress);
					}
				}
			}
		}
		return pdu;
	}

	/**
	 * Builds an info-severity event whose entity, source and node are all the MAC, with empty
	 * domain and network and the current time; the caller returns it in place of the trap.
	 */
	private Event generateEvent(String rogueMac)
	{
		SeverityInfo severityInfo = SeverityInfo.getInstance();
		severityInfo.getIterator();

		String message = "AccessPoint detected : "+rogueMac;
		Event evt = new Event();
		evt.setTime(new Date().getTime());
		evt.setDomain("");
		evt.setNetwork("");
		evt.setCategory("Info Events");
		evt.setSeverity(severityInfo.getInfo());
		evt.setEntity(rogueMac);
		evt.setSource(rogueMac);
		evt.setNode(rogueMac);
		evt.setText(message);
		evt.setUserProperty("alarmType","Others");
		evt.setUserProperty("alarmId","0");
		return evt;
	}

	private void debug(SnmpPDU pdu){
		WLANLogManager.DISCOUT.log("Received Trap: Agent Address : "+pdu.getAgentAddr(),4);
		WLANLogManager.DISCOUT.log("GT: "+pdu.getTrapType()+"ST: "+pdu.getSpecificType()+"Version: "+pdu.getVersion(),4);
		WLANLogManager.DISCOUT.log("Variable Bindings: "+pdu.printVarBinds(),4);
	}

	/**
	 * Returns the first topology object of category AccessPoint whose ipAddress equals the trap's
	 * agent address, or null on no match or error, which makes addNeighbourAP skip the neighbour
	 * link.
	 */
	private String getReportingDevice(String ip)
	{
		try{
			Properties apCriteriaProps = new Properties();
			apCriteriaProps.put("category","AccessPoint");
			apCriteriaProps.put("ipAddress",ip);

			Vector apObjs = tapi.getObjectNamesWithProps(apCriteriaProps);
			if((apObjs != null) && (apObjs.size() > 0)){
				return (String)apObjs.elementAt(0);
			} 
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}
}
