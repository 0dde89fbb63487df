/*
 * Checks access points against configured security policies and raises or clears an alert event
 * for each violated policy. collectData resolves the device from the first PolledData. For each
 * entry it maps the policy name to an expert-alert id and, if that alert is enabled, loads the
 * policy's OID or DB-field definition. An SNMP-backed policy goes through checkPolicy, which reads
 * scalar or column values and compares them with the expected Result using the policy's operator.
 * A DB-backed policy compares SSID rows from the AP's radio interfaces. getPreviousSeverity reads
 * the stored alert severity so that an event is sent only when the severity changes, and a clear
 * event only when an uncleared alert exists.
 */
package com.adventnet.wifi.fault.server.policy;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.fault.OIDToVendorParser;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.relational.RelationalSSIDDetails;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * As a ProtocolProvider, collectData checks every PolledData in the vector against the single
 * device named by the first entry's parent object.
 */
public class PolicyChecker implements ProtocolProvider {

    private TopoAPI tApi = null;
    private AlertAPI aApi = null;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static PolicyChecker dc = null;
    /**
     * Id of the pooled "select SEVERITY from Alert" statement; -1 until prepareAlertQueryStatement
     * registers it on the first getPreviousSeverity call.
     */
    private static int idToQueryAlert = -1;
    /**
     * Policy name to expert-alert id; a policy name not listed here yields a null id for
     * getAlertPropsForID.
     */
    Properties idprops = new Properties();

    public PolicyChecker() {
        /*
         * key is Policy name, value is the expert alert id
         */
        idprops.put("Http Enabled", "6000");
        idprops.put("Telnet Enabled", "6004");
        idprops.put("SSID Broadcast", "1010");
        idprops.put("Default SSID",   "1001");                              
        idprops.put("WEP Disabled",   "1013");             
        idprops.put("WEPKey Length",  "6002");                            
        idprops.put("EAP Disabled",   "6006");                                
        // aApi is fetched once, while tApi is retried below every 100 ms, so the constructor
        // blocks until TopoAPI is available.
        tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        aApi = (AlertAPI) NmsUtil.getAPI("AlertAPI");
        while (tApi == null) {
            tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Later calls return the same object, so idprops and the API handles are shared by all
     * callers.
     */
    public static PolicyChecker getInstance() {
        if (dc == null) {
            dc = new PolicyChecker();
        }
        return dc;
    }

    /**
     * collect the data for the vector of PolledData. For each enabled policy
     * alert, check the policy on the access point and raise an event when it
     * is violated, or a clear event when an existing alert is no longer violated.
     */
    public void collectData(Vector pdatas) {
        OpManagerObject obj = null;
        AccessPoint ap = null;
        OIDToVendorParser parse = OIDToVendorParser.getInstance();
        try {
            // Only the first entry's parent is looked up; every policy in the loop is evaluated
            // against this one device.
            obj = (OpManagerObject) tApi.getByName(((PolledData) pdatas.elementAt(0)).getParentObj());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (obj == null) {
            return;
        }
        // This guard is what makes the later cast to AccessPoint valid.
        if (!"AccessPoint".equals(obj.getCategory())) {
            System.err.println(" PolicyChecker : Severe !!! : AccessPoint's policychecker is set for some other category device. ");
            System.err.println(" PolicyChecker : Severe !!! : PolledData Props : " + (((PolledData) pdatas.elementAt(0)).getProperties()));
            System.err.println(" PolicyChecker : Severe !!! : The device set is : " + (obj.getProperties()));
            return;
        }
        for (int listPoll = 0; listPoll < pdatas.size(); listPoll++) {
            ArrayList queryOid = null;
            PolledData pdata = (PolledData) pdatas.elementAt(listPoll);
            String policyName = pdata.getPolicyName();
            ExpertAlertParser ea = ExpertAlertParser.getInstance();
            String id = idprops.getProperty(policyName);
            Properties alertProps = null;
            String operatorString = "equals";
            try{
                // A failed lookup is logged and leaves alertProps null, which skips this policy.
                alertProps = ea.getAlertPropsForID(id);
            } catch(Exception e){                 
                System.out.println(" Error :: "+e.getMessage()); 
            }
            if (alertProps == null) {
                continue;
            }
            String en = (String)alertProps.getProperty("enabled");
            // Only an "enabled" value of "1", in any case, lets the policy be checked; any other
            // value skips it.
            if(en.equalsIgnoreCase("1")){// If Alarm Is Enabled Only Gennerate.
            String oid = null;
            String result = null;
            ap = (AccessPoint) obj;
            String vendorname = ap.getVendor();
            String model = ap.getModel();

            // The policy definition supplies the OID label, the expected Result, an optional
            // Operator that overrides the default "equals", and an optional DBField for the SSID
            // check.
            Properties p = parse.getPolicyProps(policyName);
            if ((p != null) && (p.size() != 0)) {
                oid = p.getProperty("OID");
                result = p.getProperty("Result");
                if (p.getProperty("Operator") != null) {
                    operatorString = p.getProperty("Operator");
                }
                // Resolves the label into this vendor and model's SNMP definitions; each entry
                // carries the oid, type and datatype that checkPolicy reads.
                queryOid = APXmlParser.getInstance().getDefinitionForLabel(vendorname, model, "snmp", oid);
            }
            try {
                String source = ap.getName();
                // For AP "ap1" and alert id 6000 the entity is "ap1_6000". Raise events, clear
                // events and the stored-alert lookup all use this key, so a clear matches the
                // alert it ends.
                String entity = source + "_" + alertProps.getProperty("id");
                // With no SNMP definitions for this device, the policy is checked against the
                // DBField of the SSID rows instead.
                if (queryOid != null && queryOid.size() != 0) {
                    for (int oidList = 0; oidList < queryOid.size(); oidList++) {
                        Properties oidProp = (Properties) queryOid.get(oidList);
                        // Stored under "label" so that convertResult can find the vendor constants
                        // for this policy's OID label.
                        oidProp.put("label", oid);
                        // The result is "true" for a violation, "false" for no violation, or "NA"
                        // when nothing could be read; "NA" neither raises nor clears and moves on
                        // to the next definition.
                        String policyResult = checkPolicy(ap, oidProp, result, operatorString);
                        if (policyResult.equals("true")) {
                            // -1 means no Alert row exists for the entity yet.
                            int prevStatus = getPreviousSeverity(source, entity);
                            int currSeverity = Integer.parseInt(alertProps.getProperty("severity"));
                            // Example: configured severity 2 with stored severity 2 sends nothing;
                            // with stored severity -1 it raises a new alert.
                            if (currSeverity != prevStatus) {
                                // No clear event for an alert that does not exist yet.
                                if (!(currSeverity == 5 && prevStatus == -1)) {
                                    Event e = new Event();
                                    String category = ap.getType();
                                    e.setSeverity(Integer.parseInt(alertProps.getProperty("severity")));
                                    e.setEntity(entity);
                                    e.setSource(source);
                                    e.setNode(source);
                                    e.setCategory(category);
                                    e.setText(alertProps.getProperty("summary"));
                                    e.setUserProperty("alarmType", alertProps.getProperty("class"));
                                    e.setUserProperty("alarmId", alertProps.getProperty("id"));
                                    e.setTime(System.currentTimeMillis());
                                    EventAPI eventAPI = (com.adventnet.nms.eventdb.EventAPI) NmsUtil.getAPI("EventAPI");
                                    eventAPI.addEvent(e);
                                }
                            }
                            // The first violating definition ends the loop, so the remaining
                            // definitions are not queried.
                            break;
                        } else if (policyResult.equals("false")) {
                           
                            Alert existingalert = null;
                            // Check-out is followed at once by unlock; the alert is only read, to
                            // see whether an uncleared one exists.
                            existingalert = (Alert) aApi.checkOutIfAvailable(entity);
                            aApi.unlock(existingalert);
                            if (existingalert != null && existingalert.getSeverity() != 5) {
                                try {
                                ExpertAlertParser eap = ExpertAlertParser.getInstance();
                                // The class and id are reloaded from the definition for the same
                                // id, while the clear text comes from alertProps' clearmsg.
                                Properties eaProp = eap.getAlertPropsForID(id);
                                Event e = new Event();
                                String category = ap.getType();
                                // Severity 5 is the clear level that the stored-severity checks
                                // above compare against.
                                e.setSeverity(5);
                                e.setEntity(entity);
                                e.setSource(source);
                                e.setNode(source);
                                e.setCategory(category);
                                e.setText(alertProps.getProperty("clearmsg"));
                                e.setUserProperty("alarmType", eaProp.getProperty("class"));
                                e.setUserProperty("alarmId", eaProp.getProperty("id"));
                                e.setTime(System.currentTimeMillis());
                                EventAPI eventAPI = (com.adventnet.nms.eventdb.EventAPI) NmsUtil.getAPI("EventAPI");
                                eventAPI.addEvent(e);
                        } catch (Exception e) {
                                e.printStackTrace();
                          }                               
                    }
                        }
                    }
                } else {
                    // DB branch: DBField names a key in each SSID row; with no DBField the policy
                    // is not evaluated.
                    String dbfield = p.getProperty("DBField");
                    if (dbfield != null) {
                        ArrayList details = getSSIDDetails(ap.getName());
                        // Computed over all rows before the loop, so that a single non-matching
                        // SSID cannot clear an alert that another SSID still violates.
                        boolean anyMatch = anySSIDMatches(details, dbfield, result, operatorString);

                        for (int resultList = 0; resultList < details.size(); resultList++) {
                            Properties dbProp = (Properties) details.get(resultList);
                            // Rows with no value for the field are skipped and neither raise nor
                            // clear.
                            String queryresult = ssidValue(dbProp, dbfield);
                            if (queryresult != null) {
                                // SSIDs are compared in order. The first match raises and stops
                                // the loop. A non-matching SSID may send a clear only when no SSID
                                // matches.
                                boolean policyResult = WLANUtil.stringCompare(result, operatorString, queryresult);
                                if (policyResult) {
                                    int prevStatus = getPreviousSeverity(source, entity);
                                    int currSeverity = Integer.parseInt(alertProps.getProperty("severity"));
                                    if (currSeverity != prevStatus) {
                                        if (!(currSeverity == 5 && prevStatus == -1)) {
                                            Event e = new Event();
                                            String category = ap.getType();
                                            e.setSeverity(Integer.parseInt(alertProps.getProperty("severity")));
                                            e.setEntity(entity);
                                            e.setSource(source);
                                            e.setNode(source);
                                            e.setCategory(category);
                                            e.setText(alertProps.getProperty("summary"));
                                            e.setUserProperty("alarmType", alertProps.getProperty("class"));
                                            e.setUserProperty("alarmId", alertProps.getProperty("id"));                                            
                                            e.setTime(System.currentTimeMillis());
                                            EventAPI eventAPI = (com.adventnet.nms.eventdb.EventAPI) NmsUtil.getAPI("EventAPI");
                                            eventAPI.addEvent(e);
                                        }
                                    }
                                    // One raise per poll is enough, because all SSIDs share the
                                    // same entity.
                                    break;
                                } else if (!anyMatch) {
                                    // While another SSID still matches, the alert is not cleared.
                                    Alert existingalert = null;
                                    // Read-only check-out, as in the SNMP branch: only an existing
                                    // alert whose severity is not 5 gets a clear.
                                    existingalert = (Alert) aApi.checkOutIfAvailable(entity);
                                    aApi.unlock(existingalert);
                                    if (existingalert != null && existingalert.getSeverity() != 5) {
                                        try {
                                            ExpertAlertParser eap = ExpertAlertParser.getInstance();
                                            Properties eaProp = eap.getAlertPropsForID(id);
                                            Event e = new Event();
                                            String category = ap.getType();
                                            e.setSeverity(5);
                                            e.setEntity(entity);
                                            e.setSource(source);
                                            e.setNode(source);
                                            e.setCategory(category);
                                            e.setText(alertProps.getProperty("clearmsg"));
                                            e.setUserProperty("alarmType", eaProp.getProperty("class"));
                                            e.setUserProperty("alarmId", eaProp.getProperty("id"));
                                            e.setTime(System.currentTimeMillis());
                                            EventAPI eventAPI = (com.adventnet.nms.eventdb.EventAPI) NmsUtil.getAPI("EventAPI");
                                            eventAPI.addEvent(e);
                   } catch (Exception e) {
                                            e.printStackTrace();
                 }                        	
                }
                }
                }
                }
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }    
    }
    }
    
    /**
     * Builds an SNMP target from the object's display name, community and port. Returns "true" as
     * soon as one fetched value, after conversion, satisfies result under the operator. Returns
     * "NA" when no value could be read, and "false" otherwise, which includes a type other than
     * scalar, column or vector.
     */
    public String checkPolicy(ManagedObject obj, Properties oidProp, String result, String operatorString) {
        String policycheck = "false";
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(((TopoObject) obj).getDisplayName());
        target.setCommunity(((TopoObject) obj).getCommunity());
        target.setTargetPort(((TopoObject) obj).getSnmpport());
        String oid = (String) oidProp.get("oid");
        String type = (String) oidProp.get("type");
        String label = (String) oidProp.get("label");
        // When datatype is 2, each value goes through convertToInt before the constant lookup and
        // the comparison.
        int dataType = Integer.parseInt((String) oidProp.get("datatype"));
        if (type.equals("scalar")) {
            target.setObjectID(oid);
            String queryresult = target.snmpGet();
            if (queryresult == null) {
                // An unanswered get is reported as "NA", so the caller leaves the alert state
                // unchanged.
                policycheck = "NA";
            } else {
                if (dataType == 2) {
                    queryresult = String.valueOf(convertToInt(queryresult));
                }
                queryresult = convertResult(label, queryresult, obj);
                if (WLANUtil.stringCompare(result, operatorString, queryresult)) {
                    policycheck = "true";
                }
            }
        } else if (type.equals("column") || type.equals("vector")) {
            Properties columnarResult = new Properties();
            target.setObjectID(oid);
            // Walks the subtree: get-next from the root, then for each OID still under the root
            // the value is fetched with a get and stored under its full instance OID. The walk
            // stops when get-next leaves the subtree or returns null.
            SnmpVarBind var = target.snmpGetNextVariableBinding();
            if (var != null) {
                SnmpOID nextOID = var.getObjectID();
                SnmpOID rootOID = new SnmpOID(oid);
                while (SnmpTarget.isInSubTree(rootOID, nextOID)) {
                    String nextId = nextOID.toString();
                    target.setObjectID(nextId);
                    String div = target.snmpGet();
                    if (div != null) {
                        columnarResult.put(nextId, div);
                    }
                    var = target.snmpGetNextVariableBinding();
                    if (var == null) {
                        break;
                    }
                    nextOID = var.getObjectID();
                }
            }
            // No rows collected gives "NA"; resources are released here because this path returns
            // early.
            if (columnarResult.size() == 0) {
                policycheck = "NA";
                target.releaseResources();
                return policycheck;
            }
            // Properties enumeration order is unspecified, so which row matches first is
            // arbitrary; rows that are null, "NULL" or empty are skipped.
            Enumeration en = columnarResult.keys();
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String queryresult = (String) columnarResult.get(key);
                if ((queryresult != null) && (!queryresult.equals("NULL")) && (!queryresult.equals(""))) {
                    if (dataType == 2) {
                        queryresult = String.valueOf(convertToInt(queryresult));
                    }
                    queryresult = convertResult(label, queryresult, obj);
                    if (WLANUtil.stringCompare(result, operatorString, queryresult)) {

                        policycheck = "true";
                        break;
                    }
                }
            }
        }

        // Releases the SNMP target's resources on the normal return path.
        target.releaseResources();
        return policycheck;
    }

    /**
     * Replaces a raw value with the vendor and model constant defined for the label, so that
     * Result can be written in constant form. For example, a table mapping "1" to "on" turns "1"
     * into "on". A value with no entry, or a label with no table, is returned unchanged.
     */
    private String convertResult(String label, String result, ManagedObject apObj) {
        AccessPoint ap = (AccessPoint) apObj;
        String vendorname = ap.getVendor();
        String model = ap.getModel();
        Hashtable constantdefn = APXmlParser.getInstance().getConstants(vendorname, model);
        Properties constants = (Properties) constantdefn.get(label);
        if (constants != null) {
            Enumeration constantEn = constants.keys();
            while (constantEn.hasMoreElements()) {
                String constantKey = (String) constantEn.nextElement();
                String constantValue = (String) constants.get(constantKey);
                if (result.equals(constantKey)) {
                    return constantValue;
                }
            }
        }
        return result;
    }

    private int convertToInt(String enumValue) {
        // Enumerated values may come as "label(n)"; take the number in the brackets.
        int index = enumValue.indexOf("(");
        if (index >= 0) {
            // Assumes the closing bracket is the last character: "enabled(1)" has "(" at index 7,
            // so substring(8, 9) gives "1". Text with no number in it throws
            // NumberFormatException, which reaches collectData's catch.
            String intval = enumValue.substring(index + 1, enumValue.length() - 1);
            return Integer.parseInt(intval);
        } else {
            return Integer.parseInt(enumValue);
        }
    }

    /**
     * Returns the SEVERITY of the first Alert row whose ENTITY matches, or -1 when no row exists
     * or the query fails. The pooled statement is registered once and returned to the pool in
     * finally.
     */
    private int getPreviousSeverity(String source, String entity) {
        int severity = -1;
        ResultSet rs = null;
        ConnectionPool pool = (ConnectionPool) NmsUtil.relapi.getConnectionPool();
        PreparedStatementWrapper wrapper = null;
        PreparedStatementWrapper wrapper1 = null;
        try {
            if (idToQueryAlert == -1) {
                prepareAlertQueryStatement();
            }
            wrapper = pool.fetchPreparedStatement(idToQueryAlert);
            PreparedStatement stmt = wrapper.getPreparedStatement();

            stmt.setString(1, entity); 
            rs = stmt.executeQuery();
            if (rs.next()) {
                severity = rs.getInt("SEVERITY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
            }
            pool.returnPreparedStatement(wrapper); 

        }

        return severity;
    }

    /**
     * Uses the same ssidValue conversion as the loop in collectData, so both agree on which rows
     * match.
     */
    private boolean anySSIDMatches(ArrayList details, String dbfield, String result, String operatorString) {
        for (int j = 0; j < details.size(); j++) {
            String queryresult = ssidValue((Properties) details.get(j), dbfield);
            if (queryresult != null && WLANUtil.stringCompare(result, operatorString, queryresult)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The SSID row's value of the field as the policy compares it: numeric encryption and auth
     * codes are turned into display strings, so Result must hold the text form. Null when the row
     * has no value.
     */
    private static String ssidValue(Properties dbProp, String dbfield) {
        String queryresult = (String) dbProp.get(dbfield);
        if (queryresult == null || queryresult.equals("")) {
            return null;
        }
        if (dbfield.equals("encryptionType")) {
            // The stored numeric code is parsed; a non-numeric value throws NumberFormatException.
            queryresult = WLANSecurityUtil.getEncString(Integer.parseInt(queryresult));
        } else if (dbfield.equals("authType")) {
            queryresult = WLANSecurityUtil.getAuthString(Integer.parseInt(queryresult));
        }
        return queryresult;
    }

    /**
     * The returned id is cached in idToQueryAlert, so the statement is looked up by id on later
     * calls.
     */
    private static void prepareAlertQueryStatement() {
        String query = "select SEVERITY from Alert where ENTITY = ?";  
        idToQueryAlert = ((ConnectionPool) NmsUtil.relapi.getConnectionPool()).getPreparedStatementID(query); 
    }

    /**
     * Gathers the SSID rows of every RadioInterface whose parentNode is the AP. The list is empty
     * when the AP has no radios; after an exception it holds the rows collected so far.
     */
    private ArrayList getSSIDDetails(String apName) {
        ArrayList result = new ArrayList();
        RelationalSSIDDetails wrapper = RelationalSSIDDetails.getInstance();
        try {
            Properties criteriaProps = new Properties();
            criteriaProps.put("type", "RadioInterface");
            criteriaProps.put("parentNode", apName);
            Vector objs = tApi.getObjectNamesWithProps(criteriaProps);
            if ((objs != null) && (objs.size() > 0)) {
                for (int i = 0; i < objs.size(); i++) {
                    String radioName = (String) objs.elementAt(i);
                    ArrayList ssids = wrapper.getRadioSSIDDetails(radioName);
                    result.addAll(ssids);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
