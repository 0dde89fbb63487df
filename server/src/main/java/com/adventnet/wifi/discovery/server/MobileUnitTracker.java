/*
 * Keeps topology records of mobile units in step with the access point each is associated with,
 * driven either by SNMP polls of an AP or by single association, disassociation and
 * deauthentication notices. A poll runs refreshAPAssociations to pollAndUpdateAssociation, then
 * the vendor/model device query, then updateAssociations, which compares the polled MACs with the
 * AP's known associations. New MACs go to updateMUAssociation, vanished ones go to
 * updateMUDisAssociation, and unchanged ones get last-seen and signal-history updates. Each
 * association change edits the MobileUnit object, writes an AssociationHistory row and may raise
 * an event for alert ID "1000". One shared instance serves all callers, and several of its
 * updating methods are synchronized on it.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.model.AssociationHistory;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.MobileUnit;
import com.adventnet.wifi.topo.server.relational.RelationalExtRadioInterface;
import com.adventnet.wifi.topo.server.relational.RelationalMobileUnit;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Process-wide singleton holding handles to the topology API, the event API and the discovery
 * manager. Its synchronized methods serialize poll-driven and notice-driven changes against one
 * another.
 */
public class MobileUnitTracker {

    private TopoAPI api = null;
    private EventAPI evtApi = null;
    private WLANDiscoveryManager mgr = null;
    /**
     * Reassigned on every updateAssociations call and read there for signal history.
     */
    private RelationalMobileUnit rmuHandle = null;
    private static MobileUnitTracker instance = null;
    /**
     * Reassigned each time getEventFromExpertAlert runs.
     */
    ExpertAlertParser eap = null;
    /**
     * The API handles and the manager are fetched once, when getInstance first builds the object.
     */
    private MobileUnitTracker() {
        api = (TopoAPI) NmsUtil.getTopoAPI();
        evtApi = (EventAPI) NmsUtil.getEventAPI();
        mgr = WLANDiscoveryManager.getInstance();
    }

    /**
     * Synchronized so that two first callers cannot each construct a tracker.
     */
    public static synchronized MobileUnitTracker getInstance() {
        if (instance == null) {
            instance = new MobileUnitTracker();
        }
        return instance;
    }

    /**
     * An unknown name does nothing. A name that resolves to an object other than an AccessPoint
     * fails the cast, and that exception is caught and printed here.
     */
    public void refreshAPAssociations(String name) {
        try {
            AccessPoint apObj = (AccessPoint) api.getByName(name);
            if (apObj != null) {
                pollAndUpdateAssociation((AccessPoint) apObj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns -1 when no query exists for the AP's vendor and model. Returns 0 when polling
     * throws. Otherwise it returns the number of rows polled. The poll's read and its changes are
     * one step against the traps' association changes, so a client that left is not put back from
     * a table read before it left.
     */
    public synchronized int pollAndUpdateAssociation(AccessPoint ap) {
        int currentAssoc = 0;
        try {
            // The SNMP target is addressed by the AP's display name together with its port and
            // community.
            SnmpUtilBean util = new SnmpUtilBean(ap.getDisplayName(), ap.getSnmpport(), ap.getCommunity());
            // The query implementation is chosen per vendor and model, so each device family can
            // read its own tables.
            SnmpDeviceQuery queryInstance = mgr.getUtil().getDeviceQueryInstance(ap.getVendor(), ap.getModel());
            if (queryInstance == null) {
                return -1;
            } else {
                ArrayList mobileList = queryInstance.queryMUProperties(util, ap);
                currentAssoc = updateAssociations(mobileList, ap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached on every path except the early -1 return, including after a caught exception.
        printDebug("pollAndUpdateAssociation :: MobileUnits Associations updated for: " + ap.getName() + " current Association :: " + currentAssoc);
        return currentAssoc;
    }

    /**
     * Builds a MAC-to-row table from the polled rows and diffs those MACs against the AP's stored
     * associations. The returned count is the number of polled rows, so duplicates are counted.
     * For example, 3 rows where 2 share a MAC return 3, while mobileProp keeps only 2 entries, the
     * later row winning.
     */
    public synchronized int updateAssociations(ArrayList mobileList, AccessPoint ap) {
        int currentAssoc = 0;
        rmuHandle = RelationalMobileUnit.getInstance();
        Hashtable mobileProp = new Hashtable();
        Vector activeMUVect = new Vector();
        for (int index = 0; index < mobileList.size(); index++) {
            Properties MUProp = (Properties) mobileList.get(index);
            String mac = (String) MUProp.get("MUMacAddress");
            // The MAC is normalized to the spaced form before it is used both as the diff entry
            // and as the mobileProp key. This lets the later lookups by diff entry find the row.
            mac = WLANUtil.getSpacedPhysAddress(mac);
            activeMUVect.addElement(mac);
            mobileProp.put(mac, MUProp);
        }
        currentAssoc = activeMUVect.size();
        Vector oldList = new Vector();
        // Only the MUMacAddress value of each stored association is used; the map's keys are
        // ignored.
        HashMap assocList = mgr.getAPAssociations(ap.getName());
        for (Iterator iterator = assocList.values().iterator(); iterator.hasNext();) {
            Properties prop = (Properties) iterator.next();
            oldList.addElement(prop.get("MUMacAddress"));
        }
        // The diff result is read under the keys "ADD", "REM" and "UNALTERED". Any of them may be
        // absent, hence the null checks below.
        HashMap modifications = WLANUtil.getModifiedList(activeMUVect, oldList);
        Vector addedList = (Vector) modifications.get("ADD");
        Vector removedList = (Vector) modifications.get("REM");
        Vector unAlteredList = (Vector) modifications.get("UNALTERED");
        if (addedList != null) {
            for (int addIndex = 0; addIndex < addedList.size(); addIndex++) {
                String mumac = (String) addedList.elementAt(addIndex);
                // The full polled row, not just the MAC, is passed on so that fields such as ssid
                // reach the MobileUnit.
                Properties muProp = (Properties) mobileProp.get(mumac);
                updateMUAssociation(ap, muProp);
            }
        }
        if (removedList != null) {
            for (int remIndex = 0; remIndex < removedList.size(); remIndex++) {
                String mumac = (String) removedList.elementAt(remIndex);
                updateMUDisAssociation(ap, mumac, " ");
            }
        }
        if (unAlteredList != null) {
            // For a MAC seen in both the poll and the stored list, this looks up the first
            // topology MobileUnit with that MAC. It refreshes its last-seen time and stores signal
            // values. A failure for one MAC is printed and the loop moves on to the next.
            for (int unchangedIndex = 0; unchangedIndex < unAlteredList.size(); unchangedIndex++) {
                String mumac = (String) unAlteredList.elementAt(unchangedIndex);
                try {
                    Properties criteriaProps = new Properties();
                    criteriaProps.put("category", "MobileUnit");
                    criteriaProps.setProperty("MUMacAddress", mumac);
                    Vector objs = api.getObjectNamesWithProps(criteriaProps);
                    if ((objs != null) && (objs.size() > 0)) {
                        String mobilename = (String) objs.elementAt(0);
                        boolean isMUPresent = api.isManagedObjectPresent(mobilename);
                        if (isMUPresent) {
                            RelationalMobileUnit.getInstance().updateLastSeen(mobilename, System.currentTimeMillis());
                            Properties MUProp = (Properties) mobileProp.get(mumac);
                            String muss = (String) MUProp.get("muSignalStrength");
                            String musq = (String) MUProp.get("muSignalQuality");
                            String musn = (String) MUProp.get("muSignalNoise");
                            // History is written when at least one of strength, quality or noise
                            // was polled. The call passes them in the order strength, noise,
                            // quality.
                            if ((muss != null) || (musq != null) || (musn != null)) {
                                rmuHandle.updateMUSignalHistory(muss, musn, musq, ap.getName(), mobilename);
                            }
                        }
                    }
                } catch (Exception updateException) {
                    updateException.printStackTrace();
                    System.err.println("Error during update of MobileUnit : " + updateException);
                }
            }
            // Both branches return the same polled-row count.
            return currentAssoc;
        } else {
            return currentAssoc;
        }

    }

    /**
     * With no device query, this falls back to the name-based path using the AP's name as the
     * MAC's AP. Otherwise it re-polls the AP and associates only rows whose trimmed MAC equals
     * macAddress exactly, which is case- and format-sensitive. Each matching row triggers its own
     * association.
     */
    public synchronized void updateMUAssociation(String macAddress, int status, AccessPoint ap, SnmpDeviceQuery queryInstance) {
        try {
            if (queryInstance == null) {
                updateMUAssociation(ap.getName(), macAddress);
            } else {
                SnmpUtilBean util = new SnmpUtilBean(ap.getDisplayName(), ap.getSnmpport(), ap.getCommunity());
                ArrayList mobileList = queryInstance.queryMUProperties(util, ap);
                String mumac = null;
                if (mobileList.size() > 0) {
                    for (int index = 0; index < mobileList.size(); index++) {
                        Properties MUProp = (Properties) mobileList.get(index);
                        mumac = (String) MUProp.get("MUMacAddress");
                        mumac = mumac.trim();
                        if (mumac.equals(macAddress)) {
                            updateMUAssociation(ap, MUProp);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * muName is treated as the MU's MAC address. apName is first tried as a topology name and then
     * as a radio MAC.
     */
    public synchronized void updateMUAssociation(String apName, String muName) {
        ManagedObject mo = null;

        try {
            mo = api.getByName(apName);
            AccessPoint ap = (AccessPoint) mo;
            if (ap == null) {
                // apName may be a radio MAC address; resolve it to the owning AP
                String name = RelationalExtRadioInterface.getInstance().getAPNameForMAC(apName);
                if (name != null) {
                    ap = (AccessPoint) api.getByName(name);
                }
                // Covers both cases: no AP owns the radio MAC, or the owning AP's name is not in
                // topology. Either way no update is made.
                if (ap == null) {
                    return;
                }
            }
            // Only the MAC is known here, so associateMU and the history record fall back to "Not
            // Available" for the SSID.
            Properties muProp = new Properties();
            muProp.setProperty("MUMacAddress", muName);
            updateMUAssociation(ap, muProp);

        } catch (Exception e) {
            System.err.println("Problem in updating MU Association. MU:" + muName + " AP:" + apName);
            if (mo != null) {
                System.err.println("MO Properties:" + mo.getProperties());
            }
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized itself; its callers in this class are. If associateMU yields no MobileUnit,
     * no history row, event or last-seen update happens.
     */
    public void updateMUAssociation(AccessPoint ap, Properties MUProp) {

        MobileUnit mu = associateMU(ap, MUProp, 1);
        if (mu == null) {
            return;
        }
        String mesg = "Mobile Unit " + mu.getDisplayName() + " has associated with " + ap.getDisplayName();

        String ssid = MUProp.getProperty("ssid");
        if (ssid == null) {
            ssid = "Not Available";
        }
        insertRecordInHistory(ap, mu, 1, mesg, ssid);

        updateMobileUnitLastSeenTime(MUProp.getProperty("MUMacAddress"), System.currentTimeMillis());
    }

    /**
     * Record type 2 and status 2 mark a disassociation. A MAC with no MobileUnit in topology is
     * skipped silently.
     */
    public synchronized void updateMUDisAssociation(AccessPoint ap, String macAddress, String reasonCode) {
        MobileUnit mu = disAssociateMU(macAddress, 2);
        if (mu == null) {
            return;
        }
        String mesg = "Mobile Unit " + mu.getDisplayName() + " has disassociated with " + ap.getDisplayName();
        insertRecordInHistory(ap, mu, 2, mesg, "");
    }

    /**
     * Identical to updateMUDisAssociation except for the history message wording, and it is stored
     * under the same record type 2.
     */
    public synchronized void updateMUDeAuthentication(AccessPoint ap, String macAddress, String reasonCode) {
        MobileUnit mu = disAssociateMU(macAddress, 2);
        if (mu == null) {
            return;
        }
        String mesg = "Mobile Unit " + mu.getDisplayName() + " has deauthenticated with " + ap.getDisplayName();
        insertRecordInHistory(ap, mu, 2, mesg, "");
    }

    /**
     * When several MobileUnits share the MAC, only the first name returned is updated. A name that
     * no longer resolves to a present object is logged and left alone.
     */
    public void updateMobileUnitLastSeenTime(String mumac, long timeSeen) {
        try {
            Properties criteriaProps = new Properties();
            criteriaProps.put("category", "MobileUnit");
            criteriaProps.setProperty("MUMacAddress", mumac);
            Vector objs = api.getObjectNamesWithProps(criteriaProps);
            if ((objs != null) && (objs.size() > 0)) {
                String mobilename = (String) objs.elementAt(0);
                boolean isMUPresent = api.isManagedObjectPresent(mobilename);
                if (isMUPresent) {
                    RelationalMobileUnit.getInstance().updateLastSeen(mobilename, timeSeen);
                } else {
                    System.err.println(" MobileUnitTracker :: updateLastSeen :: Mobile Unit object is null :: " + mobilename);
                }
            }
        } catch (Exception updateException) {
            updateException.printStackTrace();
            System.err.println("Error during update of MobileUnit : " + updateException);
        }
    }

    /**
     * Record type 1 adds AssociationTime. Type 2 adds DisassociationTime and sets PreviousAPName
     * to this same AP. Any other type gets only the common fields. The event is raised only after
     * the history insert returns, so an exception in the insert also skips the event.
     */
    public void insertRecordInHistory(AccessPoint ap, MobileUnit mu, int recordType,
            String mesg, String ssid) {
        try {
            if (mu == null) {
                printDebug("insertRecordInHistory :: MU is NULL ");
                return;
            }
            printDebug("insertRecordInHistory :: MU " + mu.getName() + " :: with AP :: " + ap.getName() + " of type :: " + recordType + "  With mesg :: " + mesg + " Using SSID :: " + ssid);
            Properties historyRecord = new Properties();
            historyRecord.put("MUName", mu.getName());
            historyRecord.put("APName", ap.getName());
            historyRecord.put("category", String.valueOf(recordType));
            if (recordType == 1) {
                historyRecord.put("AssociationTime", String.valueOf(System.currentTimeMillis()));
            } else if (recordType == 2) {
                historyRecord.put("PreviousAPName", ap.getName());
                historyRecord.put("DisassociationTime", String.valueOf(System.currentTimeMillis()));
            }

            if (ssid == null) {
                historyRecord.put("ssid", "Not Available");
            } else {
                historyRecord.put("ssid", ssid);
            }

            historyRecord.put("description", mesg);
            AssociationHistory.getInstance().insertHistoryRecord(historyRecord);
            getEventFromExpertAlert(ap, mu, recordType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an existing MobileUnit with this MAC, this marks it associated (status 1) with this AP,
     * sets SSID and both times to now, and saves it. With no match, it asks the discovery manager
     * to create one from a clone of the row, so the caller's Properties object is not the one
     * handed on. It returns the first created unit. A name that matches but does not resolve
     * returns null without creating anything.
     */
    private MobileUnit associateMU(AccessPoint ap, Properties MUProp, int status) {

        try {
            MobileUnit mobileTerminal = null;
            Properties criteriaProps = new Properties();
            criteriaProps.put("category", "MobileUnit");
            criteriaProps.put("MUMacAddress", MUProp.get("MUMacAddress"));
            Vector objs = api.getObjectNamesWithProps(criteriaProps);
            if ((objs != null) && (objs.size() > 0)) {
                String mobilename = (String) objs.elementAt(0);
                mobileTerminal = (MobileUnit) api.getByName(mobilename);
                if (mobileTerminal != null) {
                    mobileTerminal.setAssociationStatus(1);
                    mobileTerminal.setAPName(ap.getName());
                    if (MUProp.get("ssid") != null) {
                        mobileTerminal.setSSID(MUProp.getProperty("ssid"));
                    } else {
                        mobileTerminal.setSSID("Not Available");
                    }
                    mobileTerminal.setAssociationTime(System.currentTimeMillis());
                    mobileTerminal.setLastSeenTime(System.currentTimeMillis());
                    api.updateObject(mobileTerminal);
                    WLANLogManager.DISCOUT.log("Updated Mobile Terminal:"
                            + mobileTerminal.getName() + " "
                            + mobileTerminal.getProperties(), 3);
                    return mobileTerminal;
                }
            } else {
                /*
                 *Entry for the mobile unit is not present in topo
                 * Create new entry for mobile unit in topo.
                 */

                ArrayList mobileList = new ArrayList();
                mobileList.add((Properties) MUProp.clone());
                ArrayList result = mgr.addMobileTerminals(ap, mobileList);
                if (result != null && result.size() > 0) {
                    return (MobileUnit) result.get(0);
                }
            }
        } catch (Exception updateException) {
            updateException.printStackTrace();
            WLANLogManager.DISCERR.fail("Error during update of MobileUnit : " + updateException, null);
        }
        return null;
    }

    /**
     * Resets the first matching MobileUnit to status 2, AP "Not Associated", SSID "Not Applicable"
     * and association time 0, then saves it. A null return tells callers to skip history.
     */
    private MobileUnit disAssociateMU(String macAddress, int status) {
        try {
            MobileUnit mobileTerminal = null;
            Properties criteriaProps = new Properties();
            criteriaProps.put("category", "MobileUnit");
            criteriaProps.put("MUMacAddress", macAddress);
            Vector objs = api.getObjectNamesWithProps(criteriaProps);
            if ((objs != null) && (objs.size() > 0)) {
                String mobilename = (String) objs.elementAt(0);
                mobileTerminal = (MobileUnit) api.getByName(mobilename);
                if (mobileTerminal != null) {
                    mobileTerminal.setAssociationStatus(2);
                    mobileTerminal.setAPName("Not Associated");
                    mobileTerminal.setSSID("Not Applicable");
                    mobileTerminal.setAssociationTime(0L);
                    api.updateObject(mobileTerminal);
                    return mobileTerminal;
                }
            }
        } catch (Exception updateException) {
            updateException.printStackTrace();
            WLANLogManager.DISCERR.fail("Error during update of MobileUnit : " + updateException, null);
        }
        return null;
    }

    /**
     * Reads the settings of alert ID "1000". A missing severity or settings entry throws here, and
     * the exception reaches the catch in insertRecordInHistory. An event is raised only when
     * enabled is exactly "1". Record types other than 1 and 2 produce an event with empty text.
     */
    public void getEventFromExpertAlert(AccessPoint ap, MobileUnit mu, int recordType) {
        eap = ExpertAlertParser.getInstance();
        Properties alertIDProps = eap.getAlertPropsForID("1000");
        int severity = Integer.parseInt(alertIDProps.getProperty("severity"));
        String enableVar = alertIDProps.getProperty("enabled");
        String mesg = "";
        if (enableVar != null && enableVar.equals("1")) {
            if (recordType == 1) {
                mesg = "Mobile user has associated with AccessPoint: " + ap.getDisplayName();
            } else if (recordType == 2) {
                mesg = "Mobile user has disassociated from AccessPoint: " + ap.getDisplayName();
            }
            generateEvent(severity, mesg, mu, recordType);
        }
    }

    /**
     * The entity is the MU name plus "_1000", so every event of this alert for one MobileUnit
     * shares one entity. Source and node are both the MU name. A failure adding the event is
     * printed and not rethrown.
     */
    public void generateEvent(int severity, String text, MobileUnit mu, int category) {

        try {
            Event evt = new Event();
            evt.setTime(System.currentTimeMillis());
            evt.setSeverity(severity);
            evt.setCategory("MobileUnit");
            evt.setEntity(mu.getName() + "_1000");
            evt.setSource(mu.getName());
            evt.setNode(mu.getName());
            evt.setText(text);
            Properties props = new Properties();
            props.put("displayName", mu.getDisplayName());
            props.put("alarmType", "Operational");
            props.put("alarmId", "1000");
            evt.setProperties(props);
            evtApi.addEvent(evt);
            WLANLogManager.DISCOUT.log("Mobile User Tracking event added : " + evt.getProperties(), 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private static final boolean DEBUG = false;

    private void printDebug(String mesg) {
    }
}
