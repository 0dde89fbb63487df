/*
 * Status test for managed objects: for an AccessPoint it checks IP reachability by ping, then the
 * SNMP agent, and on success polls the number of associated clients and stores it as a polled-data
 * sample. It then compares the new severity with the previously stored one and raises a Topology
 * event only when it has changed. Objects of any other class keep their current status, while an
 * AccessPoint always yields -1 from test.
 */
package com.adventnet.wifi.statuspoll.server;

import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.InputEvent;
import com.adventnet.nms.netwatch.UserTester;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.SnmpPing;
import com.adventnet.wifi.discovery.server.MobileUnitTracker;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANQueryUtil;

import java.util.Properties;

public class APSnmpPoller implements UserTester {
    public int test(ManagedObject mObj, TopoAPI topoApi) {
        int currentSeverity = mObj.getStatus();

        // For an AccessPoint the computed severity leaves only as an event raised inside
        // updateAccessPoint; the value returned is fixed at -1.
        if (mObj instanceof AccessPoint) {
            updateAccessPoint(mObj);
            return -1;
        }
        return currentSeverity;
    }

    private void updateAccessPoint(ManagedObject mObj){
    	WLANLogManager.STATPOLLOUT.log("Status Poll initiated for : "+mObj.getName(),3);
    	// The display name serves as the host address for both the ping and the SNMP check.
    	String ipAddress = ((TopoObject) mObj).getDisplayName();
		String community = ((TopoObject)mObj).getCommunity();
		int port = ((TopoObject)mObj).getSnmpport(); 
		String eventMessage = "";
		// Severity is clear (5) when both checks pass. A failed ping or
		// SNMP check forces it to 1.
		int severity = 5; 
		// The SNMP check runs only after ping succeeds, so an unreachable host is reported as not
		// IP reachable rather than as an SNMP failure.
		if ( Ping.ping(ipAddress)){
			SnmpPing instance = new SnmpPing();
			if ( instance.snmpping(ipAddress,community,port)){
				//Update the number of clients associated to the AccessPoint
				int currentAssoc = MobileUnitTracker.getInstance().pollAndUpdateAssociation((AccessPoint)mObj);
				updateHistory((AccessPoint)mObj,currentAssoc);
			} else {
				severity = 1;
				eventMessage = "SNMP Agent Down";
				WLANLogManager.STATPOLLOUT.log("Status Poll Result for : "+mObj.getName()+" "+eventMessage,3);
			}
		}else {
		    severity = 1;
			eventMessage = "Not IP Reachable";
			WLANLogManager.STATPOLLOUT.log("Status Poll Result for : "+mObj.getName()+" "+eventMessage,3);
		}
		int previousSev = WLANQueryUtil.getPreviousSeverity(mObj.getName());
		// An event is raised when the severity changes, except for a clear result after a previous
		// value of -1; e.g. previous 1 and now 5 raises a clear event with an empty message, while
		// previous -1 and now 5 raises none.
		if(previousSev != severity && !(severity == 5 && previousSev == -1))
		    generateTopologyEvent(severity,eventMessage,mObj);
    }
    
    private void generateTopologyEvent(int severity,String message,ManagedObject mObj){
	String moName = mObj.getName();
	
	try {
	    InputEvent eventObj = new InputEvent();
	    Properties eventProp = new Properties();
	    eventProp.put("entity", moName);
	    eventProp.put("source", moName);
	    // Every value is stored as a string: severity 1 becomes "1", and the time is epoch
	    // milliseconds.
	    eventProp.put("severity", severity +"");
	    eventProp.put("category", "Topology");
	    eventProp.put("text", message);
	    eventProp.put("time",System.currentTimeMillis()+"");
	    eventObj.setProperties(eventProp);
	    EventAPI eventAPI = (EventAPI) NmsUtil.getAPI("EventAPI");
	    eventAPI.addEvent(eventObj);

		WLANLogManager.STATPOLLOUT.log("Status Poll Event generated for : "+mObj.getName()+" "+eventObj.getProperties(),3);
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
    }
    
	private void updateHistory(AccessPoint ap,int number){
		try{
			PollAPI pollapi = (PollAPI)NmsUtil.getAPI("PollAPI");
			String key = "MUCount"+"\t"+ap.getName().trim().toLowerCase()+"\t"+"2.2.1.8";
			PolledData pd = pollapi.getPolledData(key);
			// Without a polled-data entry for that key, the client count is dropped silently.
			if ( pd != null ){
				CollectedInfo info = new CollectedInfo();
				info.setAgent(ap.getName());
				info.setTime(System.currentTimeMillis());
				long value = new Integer(number).longValue();
				info.setValue(pd,value,"-1");
				new StoreData(info);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
