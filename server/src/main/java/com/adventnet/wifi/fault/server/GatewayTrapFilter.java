/*
 * Turns selected gateway SNMP traps into Event objects and hands every other trap back unchanged.
 * applyTrapFilter returns the PDU itself for v1 and v3, reads the trap OID from the second varbind
 * of the others and branches on its prefix: one prefix goes to a separate handler, another to a
 * fixed set of OIDs that build events here. Both paths turn the sender's address into a managed
 * object name through TopoAPI, falling back to the address, and build events through getEvent, so
 * a returned Event replaces the trap and a returned PDU lets it pass.
 */
package com.adventnet.wifi.fault.server;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.TrapFilter;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

public class GatewayTrapFilter implements TrapFilter{
	
	private SeverityInfo sevInfo = SeverityInfo.getInstance();
	
	private TopoAPI tapi;
	
	public Object applyTrapFilter(SnmpPDU pdu){
		
		if((0 == pdu.getVersion()) || (3 ==pdu.getVersion()) ){ // Disabling filtering for V1 & V3 traps 
			return pdu;
		}
		
		Vector varBinds = pdu.getVariableBindings();
		for(int i =0; i<varBinds.size(); i++){
			SnmpVarBind s = (SnmpVarBind)varBinds.elementAt(i);
			System.out.println(s);
		}
		
		// In a v2c trap the first varbind is sysUpTime and the second is snmpTrapOID; a PDU with
		// fewer than two varbinds makes elementAt throw.
		SnmpVarBind snmpVB = (SnmpVarBind)varBinds.elementAt(1);
		String trapOID = snmpVB.getVariable().toString();
		
		System.out.println(" Trap Received being "+snmpVB);
		System.out.println(" Version is "+pdu.getVersion());
		if(trapOID.startsWith(".1.3.6.1.4.1.3309")) {
			return handleNomadixAGTraps(pdu,snmpVB);
		}
		
		String node = pdu.getAgentAddr();
		// A v2c trap carries no agent address; the sender's address stands in, as for Nomadix.
		if(node == null) node = pdu.getRemoteHost();
		
		// A prefix match admits the trap here; within it only exact OIDs ending in .1 to .4 build
		// events, and .5, .6 or any other OID are returned unchanged.
		if(!trapOID.startsWith(".1.3.6.1.4.1.9753.1.1.0")){//Not a Vernier gateway trap
			return pdu;
		}
		
		// The third varbind holds the fan number or the temperature; it is read before any OID is
		// matched, so every trap under this prefix needs at least three varbinds.
		SnmpVarBind tempVB = (SnmpVarBind)varBinds.elementAt(2);
		String tempTrap = tempVB.getVariable().toString();
		node = getObjectName(node);
		
		if(trapOID.equals(".1.3.6.1.4.1.9753.1.1.0.1")){//Fan Warning On
			// The entity joins node and fan number (node "gw1", fan "2" gives "gw1_Fan_2"), so the
			// warning-on event and the clear sent by warning-off fall on the same entity.
			return getEvent(node, node, node+"_Fan_"+tempTrap, "Gateway",sevInfo.getValue("Attention"),"Problem in fan number "+tempTrap+".");
		}
		else if(trapOID.equals(".1.3.6.1.4.1.9753.1.1.0.2")){//Fan Warning Off
			return getEvent(node, node, node+"_Fan_"+tempTrap, "Gateway",sevInfo.getClear(),"Fan "+tempTrap+" is operating fine.");
		}
		else if(trapOID.equals(".1.3.6.1.4.1.9753.1.1.0.3")){//CPU High temp.
			return getEvent(node, node, node+"_CPU", "Gateway", sevInfo.getValue("Critical"), "CPU temperature is abnormal. Current temperature is "+tempTrap+" C");
		}
		else if(trapOID.equals(".1.3.6.1.4.1.9753.1.1.0.4")){//Failover happened
			// Failover uses the node itself as the entity, unlike the fan and CPU events.
			return getEvent(node, node, node, "Gateway", sevInfo.getValue("Info"), "Failover of Vernier device has been done.");
		}
		else if(trapOID.equals(".1.3.6.1.4.1.9753.1.1.0.5")){
			return pdu;
		}
		else if(trapOID.equals(".1.3.6.1.4.1.9753.1.1.0.6")){
			return pdu;
		}
		
		return pdu;
	}
	
	/**
	 * Every event gets the current time, empty domain and network, and the fixed user properties
	 * alarmId "0" and alarmType "Others".
	 */
	private Event getEvent(String node, String source, String entity, String category, int severity, String message){
		Event evt = new Event();
		
		evt.setNode(node);
		evt.setSource(source);  
		evt.setEntity(entity);   
		evt.setCategory(category);    
		evt.setSeverity(severity); 
		evt.setTime(System.currentTimeMillis());
		evt.setDomain("");
		evt.setNetwork("");
		evt.setText(message);
		evt.setUserProperty("alarmId",  "0");
		evt.setUserProperty("alarmType",  "Others");
		
		return evt;
	}
	
	/**
	 * The TopoAPI handle is fetched on first use and kept; the first object name matching the
	 * address is returned, and an exception or no match returns the address unchanged.
	 */
	private String getObjectName(String ipAddress){
		try{
			if(tapi == null){
				tapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");	    		    			
			}
			Properties props = new Properties();
			props.put("ipAddress",ipAddress);
			Vector obj = tapi.getObjectNamesWithProps(props);
			if(obj != null && obj.size()!=0){
				return (String)obj.elementAt(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
		return ipAddress;  		
	}
	
	private Object handleNomadixAGTraps(SnmpPDU pdu,SnmpVarBind snmpVB)
	{
		String trapOID = snmpVB.getVariable().toString();
		
		// Prefers the agent address, then the PDU's InetAddress, then the remote host string.
		String ipAddr = pdu.getAgentAddr();	
		if(ipAddr==null)
		{
			InetAddress ia = pdu.getAddress();
			if(ia!=null)
				ipAddr = ia.getHostAddress();
			else
				ipAddr = pdu.getRemoteHost();
		}

		System.out.println(" ipAddr is "+ipAddr);
		
		String name = getObjectName(ipAddr);
		
		System.out.println(" MO is "+name);
		
		Event evt = null;
		// Each event is matched on two alternative OID forms.
		if ( (".1.3.6.1.4.1.3309.0.8".equals(trapOID)) || (".1.3.6.1.4.1.3309.1.3.0.8".equals(trapOID))){
			System.out.println(" Trap for Failed Login Received" );
			evt = getEvent(name, name, "Failed Login","Nomadix Gateway", sevInfo.getValue("Info"), "Login to Nomadix Gateway  Failed");
		}
		else if ((".1.3.6.1.4.1.3309.0.9".equals(trapOID)) || (".1.3.6.1.4.1.3309.1.3.0.9".equals(trapOID))) {
			System.out.println(" Trap for Subscriber Capacity Reached " );
			evt = getEvent(name, name, "Subscriber Capacity Reached","Nomadix Gateway",sevInfo.getValue("Critical"),"Nomadix Gateway Subscriber Capacity Reached");
		}
		else if ((".1.3.6.1.4.1.3309.0.10".equals(trapOID)) || (".1.3.6.1.4.1.3309.1.3.0.10".equals(trapOID))) {
			System.out.println(" Trap for Gateway Reboot" );
			evt = getEvent(name, name, "Gateway Reboot","Nomadix Gateway",sevInfo.getValue("Info"),"Nomadix Gateway Rebooted");
		}
		else if ((".1.3.6.1.4.1.3309.0.11".equals(trapOID)) || (".1.3.6.1.4.1.3309.1.3.0.11".equals(trapOID))) {
			System.out.println(" Trap for Radius Caching File Capacity Reached " );
			evt = getEvent(name, name, "Nomadix Gatewasy Radius Caching File Capacity Reached","Nomadix Gateway",sevInfo.getValue("Critical"),"Subscriber Capacity Reached");
		}

		// An OID under this prefix that matches none of the four cases passes through as the
		// original PDU.
		if(evt != null)return evt;
		return pdu;
	}
		

}
