/*
 * Polls whether a device's SNMP agent answers and raises an alert event only when that
 * reachability changes. A single shared instance, built by getInstance, blocks in its constructor
 * until the event and topology APIs are available and resolves its severities once. Each poll
 * reads the device's stored properties and skips polling when the dependency check forbids it. It
 * then pings the agent, records up or down availability with a 1 or 0 sample, and compares the new
 * severity with the last one stored under "<device>_SnmpPoll". Whether an event is sent, and with
 * what severity, comes from the alert settings for the device category's alert id.
 */
package com.adventnet.wifi.fault.server.policy;

import com.adventnet.me.opmanager.server.util.StoreAvailability;
import com.adventnet.me.opmanager.statuspoll.DependencyCheck;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.severity.SeverityIterator;
import com.adventnet.nms.topodb.TopoAPI;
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
     * Resolved once in the constructor from the shared severity ordering and reused on every poll.
     */
    private int serviceDownSeverity;
    private int clearSeverity;
    private int unmanagedSeverity;

    private static final String SNMPDOWNMSG = "SNMP service in the Device is Down";
    private static final String SNMPUPMSG = "SNMP service in the Device is Up and Responding";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static SnmpReachabilityProvider dc = null;
    private DependencyCheck depChk = null;
    /**
     * Static, but every constructor call assigns it and the parser below again.
     */
    private static SnmpPing sPing = null;

    private static ExpertAlertParser eap = null;
    private static final boolean DEBUG = false;

    public SnmpReachabilityProvider() {
        // Retries until NmsUtil returns the API, sleeping 100 ms after each attempt, so
        // construction blocks until the API is available; exceptions are ignored so the loop keeps
        // trying.
        while (eApi == null) {
            try {
                eApi = (EventAPI) NmsUtil.getAPI("EventAPI");
                Thread.sleep(100);
            } catch (Exception ex) {

            }
        }
        while (tApi == null) {
            try {
                tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                Thread.sleep(100);
            } catch (Exception ex) {

            }
        }
        SeverityIterator iter = SeverityInfo.getInstance().getIterator();
        // After moving to the clear level, the current value is the clear severity and the
        // previous one, the level just before clear in the iterator's order, serves as the down
        // severity.
        iter.moveToClear();
        clearSeverity = iter.getCurrent();
        serviceDownSeverity = iter.getPrevious();
        unmanagedSeverity = SeverityInfo.getInstance().getUnknown();
        depChk = new DependencyCheck();
        sPing = new SnmpPing();
        eap = ExpertAlertParser.getInstance();
    }

    public static SnmpReachabilityProvider getInstance() {
        if (dc == null) {
            dc = new SnmpReachabilityProvider();
        }
        return dc;
    }

    public void collectData(Vector pdatas) {

        // Only the first polled data is read; its parent object names the device being checked.
        PolledData pdata = (PolledData) pdatas.elementAt(0);

        CollectedInfo info = new CollectedInfo();
        info.setAgent(pdata.getAgent());
        info.setTime(System.currentTimeMillis());

        String errorMsg = "";
        boolean result;
        boolean depCheck = true;
        Properties props = null;
        try {
            props = WLANQueryUtil.getInstance().getAllProperties(pdata.getParentObj());
            // A device with no stored properties ends the poll with nothing recorded.
            if (props.isEmpty()) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {
            int oldStatus = Integer.parseInt((String) props.get("status"));
            int currentSeverity = -1;
            // When the dependency check refuses, the poll ends before any availability is stored
            // or any event is raised.
            depCheck = depChk.checkDependency(props, tApi);
            if (depCheck == false) {
                printDebug(" Dependency doesn't allow polling. ");
                return;
            }

            // The ping targets the device's display name with the polled data's community and port
            // and the configured status-poll retry count.
            result = sPing.snmpping((String) props.get("displayName"), pdata.getCommunity(), pdata.getPort(), NmsUtil.getStatusPollSnmpRetries());
            if (result == false) {
                // A failed ping records a down time for "SNMP" and a 0 sample for instance "-1";
                // the up branch below records 1 and the clear severity.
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

            if (info.getKeys() != null) {
                // Wraps the collected sample in StoreData when it holds any keys.
                StoreData str = new StoreData(info);
            }

            // Entity key "<device>_SnmpPoll" matches the entity of the events sent below. Example:
            // previous clear and now down gives alreadyDown false, so a down event is sent; on the
            // next failed poll the previous severity is no longer -1 or clear, so nothing more is
            // sent.
            int previousSev = WLANQueryUtil.getPreviousSeverity(pdata.getParentObj() + "_SnmpPoll");
            // No event is sent when the severity is unchanged, when the device is already down, or
            // when it is a clear (5) and no alert exists (-1).
            boolean alreadyDown = currentSeverity != clearSeverity && previousSev != -1 && previousSev != clearSeverity;
            if ((currentSeverity == previousSev) || alreadyDown || (currentSeverity == 5 && previousSev == -1)) {
                return;
            }
            String source = pdata.getParentObj();
            String entity = source + "_SnmpPoll";
            String category = (String) props.get("category");
            // Category maps to an alert id, and the alert settings for that id decide whether an
            // event is sent at all.
            int id = getID(category);
            Properties eaProp = eap.getAlertPropsForID("" + id);
            boolean enabled = (Integer.parseInt(eaProp.getProperty("enabled"))) > 0;

            if (enabled) {
                Event evt = new Event();
                evt.setSource(source);
                evt.setEntity(entity);
                evt.setCategory(category);
                // A down event takes the severity configured for the alert rather than
                // serviceDownSeverity; an up event always carries the clear severity.
                if (currentSeverity != clearSeverity) {
                    evt.setSeverity(Integer.parseInt(eaProp.getProperty("severity")));
                } else {
                    evt.setSeverity(clearSeverity);
                }
                evt.setText(errorMsg);
                evt.setTime(System.currentTimeMillis());
                evt.setUserProperty("alarmId", "" + id);
                evt.setUserProperty("alarmType", eaProp.getProperty("class"));
                eApi.addEvent(evt);
                printDebug(" collectData :: Severity Changed : Event Gen : "+ source+" : "+currentSeverity+" : "+category+" : "+errorMsg);
            } else {
                printDebug(" The SnmpReachability alarm is disabled.");
            }
        } catch (Exception ex) {
            // Any failure, including a non-numeric status or enabled value, is printed and the
            // poll ends without an event.
            ex.printStackTrace();
        }
    }

    private int getID(String cat) {
        // Matching is exact and case-sensitive: "Switch" gives 7001, "switch" falls through to 0.
        if (cat.equals("AccessPoint")) {
            return 7000;
        } else if (cat.equals("Switch")) {
            return 7001;
        } else if (cat.equals("Router")) {
            return 7002;
        } else if (cat.equals("Server")) {
            return 7003;
        } else if (cat.equals("Desktop")) {
            return 7004;
        } else if (cat.equals("Gateway")) {
            return 7005;
        } else if (cat.equals("Sensor")) {
            return 7006;
        } else if (cat.equals("AAAServer")) {
            return 7007;
        } else if (cat.equals("Printer")) {
            return 7008;
        } else if (cat.equals("MobileUnit")) {
            return 7009;
        }
        return 0;
    }

    private void printDebug(String mesg) {
    }

}
