/*
 * Enriches discovered objects and feeds a MAC-to-IP cache; objects that are not topology objects
 * pass straight through. For a network with discovery turned on, it expands the IP and netmask
 * into an address list and schedules a MACToIPFetcher over the span from first to last address.
 * For an SNMP node, it first sets the write community from the seed parser's per-IP table, then
 * walks two SNMP table columns into a MAC-to-IP Hashtable that is merged into the MACToIP
 * singleton. Any exception is printed and swallowed, and the same object is always returned.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.FoundFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.util.Hashtable;

public class WriteCommunityFilter implements com.adventnet.nms.topodb.FoundFilter 
{

	public ManagedObject filterObject(ManagedObject mObj, TopoAPI api) throws UserTransactionException, NmsStorageException 
	{
		if(!( mObj instanceof TopoObject )){
			return mObj;
		}
		try{
			TopoObject tObj = (TopoObject )mObj;

			if(tObj.getIsNetwork()){
				if(((Network)tObj).getDiscover()){
					String ip = tObj.getIpAddress();
					// Placeholder addresses are skipped, so no fetch is scheduled for a network
					// whose address is unset or unknown.
					if(!ip.equals("0.0.0.0") && !ip.equals("")&&!ip.equalsIgnoreCase("not available")){
						String[] ipRange = WatchUtil.getIPList(ip,tObj.getNetmask().trim());
						String startIP = ipRange[0];
						// Only the first and last entries of getIPList's result are used, and the
						// fetcher is given that span rather than the list.
						String endIP   = ipRange[ipRange.length-1]; 
						MACToIPFetcher fetcher = new MACToIPFetcher(startIP,endIP);
						// The task is scheduled for the current time, so the fetch runs on the
						// scheduler and not inside this filter call.
						NmsUtil.scheduler.scheduleTask(fetcher, System.currentTimeMillis());
					}
				}
			}else{	
				if((tObj instanceof Node)&&tObj.getIsSNMP()){
					// The write community is set before the walk, so it stays set even if the walk
					// fails; the walk itself uses the read community.
					this.updateWriteCommunity(tObj);
					Hashtable tempHash = getIPNetToMedia(tObj);
					MACToIP.getInstance().updateMACIPCache(tempHash);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return mObj;
	}

	/**
	 * An IP missing from the seed table leaves the node's existing write community untouched.
	 */
	private void updateWriteCommunity(TopoObject tObj){
		String writeCommunity = null;
		writeCommunity = fetchWriteCommunity(tObj.getIpAddress());
		if(writeCommunity != null){
			tObj.setWriteCommunity(writeCommunity);
		}
	}

	private String fetchWriteCommunity(String ipaddress){
		Hashtable writeCommunityList = new Hashtable();
		writeCommunityList = SeedParser.getInstance().fetchCommunityTable();
		return (String)writeCommunityList.get(ipaddress);
	}

	private Hashtable getIPNetToMedia(TopoObject tObj) 
	{
		Hashtable macVsIp = new Hashtable();
		
		if(tObj instanceof AccessPoint)/** To check if it is an ap or an other device and it checks for symbol vendor*/
		{
			AccessPoint ap = (AccessPoint) tObj; 
			String vendor = ap.getVendor().toLowerCase();
			if(vendor.indexOf("symbol")>=0){
				return macVsIp;  /** If Symbol AP then return empty table*/
			}
		}
		SnmpOID MacAdd = new SnmpOID(".1.3.6.1.2.1.4.22.1.2");
		SnmpOID IpAdd = new SnmpOID(".1.3.6.1.2.1.4.22.1.3");
		SnmpOID bothCols[] = new SnmpOID[2];
		bothCols[0]= MacAdd;
		bothCols[1]= IpAdd;

		SnmpTarget target = new SnmpTarget();
		// The IP address, not the display name, is used as the SNMP host.
		target.setTargetHost(tObj.getIpAddress());
		target.setTargetPort(tObj.getSnmpport());
		target.setCommunity(tObj.getCommunity());
		target.setSnmpOIDList(bothCols);
		target.setAttemptPartial(false);
		// Each pass asks for the next entry of both columns together. The walk ends on a null
		// response, or when either returned OID falls outside its column's subtree.
		while(true){
			SnmpVarBind[] bothVarBinds = target.snmpGetNextVariableBindings();
			if (bothVarBinds == null)
				break;  // no results

			SnmpVarBind varbind1 = bothVarBinds[0];
			SnmpVarBind varbind2 = bothVarBinds[1];
			if(!SnmpTarget.isInSubTree(MacAdd,varbind1.getObjectID()))
				break;
			if(!SnmpTarget.isInSubTree(IpAdd,varbind2.getObjectID()))
				break;
			// The MAC byte string is the key, so if two rows share a MAC, the later IP wins.
			String macAdd = ((SnmpString) varbind1.getVariable()).toByteString();
			String ipAdd = varbind2.getVariable().toString();
			macVsIp.put(macAdd,ipAdd);
		}
		return macVsIp;
	}
}
