/*
 * Polls a device's SNMP agent with an SNMP ping, records its up or down availability and a 1/0
 * collected value, and raises or clears an SNMP reachability alert. collectData finds the device
 * from the first PolledData and skips polling when the dependency check fails. It compares the new
 * severity with the alert severity stored for entity "<name>_SnmpPoll" and sends an event only on
 * a change. The alert id comes from getID by device category; the event severity and enabled flag
 * come from that id's expert-alert definition. The clear and down severity levels are read once
 * from SeverityInfo in the constructor.
 */
package com.adventnet.wifi.fault.server.policy;

import com.adventnet.me.opmanager.server.util.StoreAvailability;
import com.adventnet.me.opmanager.statuspoll.DependencyCheck;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.severity.SeverityIterator;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.SnmpPing;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.utils.server.WLANQueryUtil;

import java.util.Properties;
import java.util.Vector;

public class SnmpReachabilityProvider implements ProtocolProvider {
    private TopoAPI tApi = null;
    private EventAPI eApi = null;
    /**
     * Down and clear levels are set once in the constructor from SeverityInfo's ordering.
     */
    private int serviceDownSeverity;
    private int clearSeverity;
    private int unmanagedSeverity;
    private final static String SNMPDOWNMSG = "SNMP service in the Device is Down";
    private final static String SNMPUPMSG = "SNMP service in the Device is Up and Responding";
    private static SnmpReachabilityProvider dc = null;
    private DependencyCheck depChk = null;    
    /**
     * Static, but assigned in the constructor, so each new instance replaces the shared ping
     * helper and parser.
     */
    private static SnmpPing sPing = null;
    private static ExpertAlertParser eap = null;

    /**
     * Retries each API lookup until it returns non-null, sleeping 100 ms after every attempt, so
     * construction blocks until both APIs are available.
     */
    public SnmpReachabilityProvider() {
        while (eApi == null) {
            try {
                eApi = (EventAPI) NmsUtil.getAPI("EventAPI");
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        while (tApi == null) {
            try {
                tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        // The clear level is the iterator's current position after moveToClear, and the down level
        // is the one ordered just before it.
        SeverityIterator iter = SeverityInfo.getInstance().getIterator();
        iter.moveToClear();
        clearSeverity = iter.getCurrent();
        serviceDownSeverity = iter.getPrevious();
        unmanagedSeverity = SeverityInfo.getInstance().getUnknown();
        depChk = new DependencyCheck();
        sPing = new SnmpPing();
        eap = ExpertAlertParser.getInstance();
    }

    /**
     * Creates the shared instance on the first call; later calls return it.
     */
    public static SnmpReachabilityProvider getInstance() {
        if (dc == null) {
            dc = new SnmpReachabilityProvider();
        }
        return dc;
    }

    public void collectData(Vector pdatas) {
        PolledData pdata = (PolledData) pdatas.elementAt(0);
        CollectedInfo info = new CollectedInfo();
        info.setAgent(pdata.getAgent());
        info.setTime(System.currentTimeMillis());
        String errorMsg = "";
        ManagedObject obj = null;
        TopoObject tObj = null;
        OpManagerObject eObj = null;
        boolean storeData = false;
        boolean depCheck = true;
        try {
            obj = tApi.getByName(pdata.getParentObj());
            printDebug(" collectData :: Poller for Obj : " + pdata.getParentObj());
            // tObj and eObj are both set only for an OpManagerObject, and only then is the
            // dependency check run; for any other object depCheck stays true.
            if (obj instanceof OpManagerObject) {
                tObj = (TopoObject) obj;
            }
            if (obj instanceof OpManagerObject) {
                eObj = (OpManagerObject) obj;
                depCheck = depChk.checkDependency(eObj, tApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (obj == null) {
                return;
            }
            // Any object that is not an OpManagerObject leaves both references null and stops
            // here.
            if (tObj == null && eObj == null) {
                System.err.println("The object is not either TopObject or the OpManager Object. So returning with testing SNMP reachability. !!! " + obj.getProperties());
                return;
            }
            int prevStatus = eObj.getStatus();
            int currentSeverity = -1;
            // When the dependency check fails, the method returns without pinging, storing
            // availability or sending an event.
            if (!depCheck) {
                if (eObj.getStatus() != prevStatus) {
                    currentSeverity = 0;
                }
                printDebug(" Dependency doesn't allow polling. ");
                return;
            }
            boolean result = sPing.snmpping(tObj.getDisplayName(), tObj.getCommunity(), tObj.getSnmpport(), 2);
            printDebug(" collectData :: Result of SNMP Ping is : " + result);
            if (!result) {
                // Down records a down status and collected value 0; up records an up status and
                // value 1, with both the status and the value stored under the PolledData id.
                StoreAvailability.getInstance().storeDownStatus(pdata.getId(), "SNMP", System.currentTimeMillis());
                info.setValue(pdata, 0L, "-1");
                currentSeverity = serviceDownSeverity;
                errorMsg = SNMPDOWNMSG;
            } else {
                StoreAvailability.getInstance().storeUpStatus(pdata.getId(), "SNMP", System.currentTimeMillis());
                info.setValue(pdata, 1L, "-1");
                currentSeverity = clearSeverity;
                errorMsg = SNMPUPMSG;
            }
            // StoreData is constructed only when the collected info holds keys.
            if (info.getKeys() != null)
                new StoreData(info);
            printDebug(" collectData :: Previous Severity from Obj : " + prevStatus);
            printDebug(" collectData :: Current Severity of Obj  : " + currentSeverity);
            // The comparison uses the stored alert severity for the entity, not the object status,
            // so an event is sent only on a change, and none while the device is already down. No
            // clear is sent while no alert exists (-1).
            int previousSev = WLANQueryUtil.getPreviousSeverity(tObj.getName()+"_SnmpPoll");
            // Example: a device down now with a stored down severity is already down, so nothing
            // is sent; if the stored severity is clear or -1, a raise is sent. A device up now
            // with a stored down severity sends a clear.
            boolean alreadyDown = currentSeverity != clearSeverity && previousSev != -1 && previousSev != clearSeverity;
            if(currentSeverity != previousSev && !alreadyDown){
               if(!(currentSeverity == 5 && previousSev == -1)){
                  String source = tObj.getName();
                  String entity = source + "_SnmpPoll";
                  String category = eObj.getCategory();
                  // A category that is not mapped gives id 0, and its definition is looked up as
                  // "0".
                  int id = getID(category);
                  Properties eaProp =  eap.getAlertPropsForID(id + "");
                  // Any "enabled" value greater than zero counts as on; a disabled alarm returns
                  // without sending the event.
                  boolean enabled = (Integer.parseInt(eaProp.getProperty("enabled"))) > 0 ? true : false;
                  if(!enabled){
                    printDebug(" The SnmpReachability alarm is disabled.");
                    return;
                  }
                  Event evt = new Event();
                  evt.setSource(source);
                  evt.setEntity(entity);
                  evt.setCategory(category);
                  // A raise uses the severity configured in the alert definition, not
                  // serviceDownSeverity.
                  if(currentSeverity != clearSeverity){
                      evt.setSeverity(Integer.parseInt(eaProp.getProperty("severity")));
                  }else{
                      evt.setSeverity(clearSeverity);
                  }
                  evt.setText(errorMsg);
                  evt.setTime(System.currentTimeMillis());
                  evt.setUserProperty("alarmId", id + "");
                  evt.setUserProperty("alarmType",eaProp.getProperty("class"));
                  eApi.addEvent(evt);
                  printDebug(" collectData :: Severity Changed : Event Gen : " + source + " : " + currentSeverity + " : " + category + " : " + errorMsg);              
              }
            }        
        } catch (Exception e) {
            System.err.println("Exception occurred in SnmpReachabilityProvider: id="+getID(eObj.getCategory())+" Object Name :"+eObj.getName());
            e.printStackTrace();
        }
    }
    
    /**
     * Maps ten device categories to alert ids 7000 through 7009, and any other category to 0.
     */
    private int getID(String cat){
       if(cat.equals("AccessPoint")){
         return 7000;
       }else if(cat.equals("Switch")){
         return 7001;
       }else if(cat.equals("Router")){
         return 7002;
       }else if(cat.equals("Server")){
         return 7003;
       }else if(cat.equals("Desktop")){
         return 7004;
       }else if(cat.equals("Gateway")){
         return 7005;
       }else if(cat.equals("Sensor")){
         return 7006;
       }else if(cat.equals("AAAServer")){
         return 7007;
       }else if(cat.equals("Printer")){
         return 7008;
       }else if(cat.equals("MobileUnit")){
         return 7009;
       }else{
         return 0;
       }
    }
    private final static boolean DEBUG = false;
    private void printDebug(String mesg) {
    }
}
