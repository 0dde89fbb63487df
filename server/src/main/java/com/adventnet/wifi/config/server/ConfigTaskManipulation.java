/*
 * Turns generic configuration-template attributes for an access point into device-level set
 * operations, either SNMP variable settings or an ordered list of telnet CLI commands.
 * manipulateAttributes is the entry point: it resolves the managed object through TopoAPI, picks
 * the protocol for the vendor, model and task, optionally expands group SSID security settings,
 * and hands off to handleSnmpTask or handleTelnetTask. The SNMP path fills $-placeholders in OID
 * index templates from APXmlParser with radio and ethernet indexes from the topology and SSID
 * indexes read live from the device. The telnet path gathers values keyed "$label" and walks
 * ConfigUtil's ordered command list, filling each command through replaceDollarValues. A reboot
 * attribute never becomes a set of its own: every path turns it into a "reboot" attribute on the
 * Device. The topoapi handle set in the constructor and the lock used for ACL telnet exports are
 * the only state kept between calls.
 */
package com.adventnet.wifi.config.server;

import com.adventnet.management.config.TaskManipulationInterface;
import com.adventnet.management.config.snmp.SnmpAttribute;
import com.adventnet.management.config.telnet.TelnetAttribute;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.Device;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the config framework's TaskManipulationInterface, so each instance receives every
 * non-firmware task's attributes just before they are sent to a device.
 */
public class ConfigTaskManipulation implements TaskManipulationInterface {

    /**
     * Topology API handle, obtained once in the constructor and used afterwards to resolve the
     * device, its radio interfaces and its ethernet interfaces.
     */
    private TopoAPI topoapi = null;
    /**
     * Lock object whose only use is to serialize ACL telnet exports made through this instance.
     */
    private Object dummyWaitObject = new Object();

    /**
     * Blocks until NmsUtil hands back the TopoAPI, so construction cannot finish while that API is
     * unavailable. Each failed lookup is logged and retried, with no limit on the number of
     * attempts.
     */
    public ConfigTaskManipulation() {
        while (topoapi == null){
            try {
                topoapi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                // The 50 ms pause also runs after a successful lookup, so every construction takes
                // at least that long.
                Thread.sleep(50);
            }
            catch (Exception ex) {
                WLANLogManager.CONFIGERROR.fail("Exception while fetching TOPOAPI",ex);
            }
        }
    }

    /**
     * Any exception, and every firmware task, yields the caller's array unchanged. A null from
     * handleDeviceConfigTask is passed straight through to the caller.
     */
    public Attribute[] manipulateAttributes(String taskName, Device device, Attribute[] attribute) {
        try {
            // Firmware tasks carry nothing to translate, so they skip every device lookup.
            if(ConfigUtil.getInstance().isFirmwareTask(taskName)){
                return attribute;
            }
            return handleDeviceConfigTask(attribute, device, taskName);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return attribute;
    }

    /**
     * Returns null when the object is not an access point, when translation produces nothing, or
     * when anything throws. Returns the input untouched for protocols other than snmp and telnet.
     * Otherwise returns the translated attributes, in the order the protocol handler produced
     * them.
     */
    private Attribute[] handleDeviceConfigTask(Attribute[] attribute,Device device,String taskName) throws Exception {
        try {
            Vector finalResult=new Vector();
            String moName = device.getMOName();
            ManagedObject managedObj = topoapi.getByName(moName);
            // The cast assumes every named object is an OpManagerObject. An unknown name makes the
            // category check throw, which the catch below turns into a null result.
            OpManagerObject opObj=(OpManagerObject)managedObj;
            if(!opObj.getCategory().equals("AccessPoint")){
                return null;
            }
            AccessPoint ap = (AccessPoint)opObj;
            String vendor = ap.getVendor();
            String model = ap.getModel();            
            // The protocol can differ by task for the same model, so it is chosen per call rather
            // than cached per device.
            String protocol = ConfigUtil.getInstance().getProtocolForSet(vendor, model, taskName);

            // Flattens the attributes into a label-to-value map. An attribute with a comma list
            // under "valueList" stores the String[] from convertStringToArray instead of its
            // single value. A later attribute with the same label overwrites an earlier one.
            int size=attribute.length;
            Properties attrProperties = new Properties();
            for(int j=0;j<size;j++){
                Attribute attr=attribute[j];
                Properties prop=attr.getProperties();
                String labl=prop.getProperty("label");
                String val=prop.getProperty("value");
                String valueList=prop.getProperty("valueList");
                if(valueList != null){
                    String[] values=ConfigUtil.convertStringToArray(valueList,",");
                    attrProperties.put(labl,values);
                }else{
                    attrProperties.put(labl,val);
                }
            }

            // Properties.getProperty returns the default when the stored value is not a String. So
            // if either flag arrived as a value list, it reads as "" here and the group path is
            // not taken.
            String setSecuritySettingsForAPGroup = attrProperties.getProperty("setSSIDList","");
            String ssidListStr = attrProperties.getProperty("ssidListStr","");
            // Group SSID security replaces the whole attribute array with one rebuilt from the
            // flattened map. The device name, vendor and model are added first so the
            // vendor-specific manipulator can read them.
            if((setSecuritySettingsForAPGroup.equals("true")) && !ssidListStr.equals("")){
               attrProperties.put("deviceName",moName);
               attrProperties.put("apVendor",vendor);
               attrProperties.put("apModel",model);
                attribute = getSecuritySettingsAttributes(vendor,model,protocol,attrProperties);
            }

            // The comparison is made on the protocol string itself, so a null protocol throws here
            // and the method returns null through the catch below.
            if(protocol.equals("snmp")) {
                finalResult=handleSnmpTask(taskName, attribute, device, ap);
            }

            else if(protocol.equals("telnet")) {
                finalResult=handleTelnetTask(taskName, attribute, device, ap);
            }

            else {
                // Protocols with no handler here pass the attributes through unchanged rather than
                // failing.
                return attribute;
            }

            // An empty translation is reported as null, not as an empty array.
            if(finalResult.size()!=0){
                Attribute [] modAttr=new Attribute[finalResult.size()];
                finalResult.copyInto(modAttr);
                return modAttr;
            }
            else{
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reverse lookup in the vendor and model constant table: finds the constant key whose value
     * equals the given display value and returns that key. Any label containing "DataRate" uses
     * the shared "dataRate" table. If there is no table for the model, no table for the label, or
     * no match, the input comes back unchanged. For example, if the "authMode" table maps key K to
     * value V, passing "V" returns "K". A null value throws once a non-empty table is found for
     * the label.
     */
    private String convertValue(String key,String origValue, AccessPoint apObj){
        Hashtable constantdefn=APXmlParser.getInstance().getConstants(apObj.getVendor(),apObj.getModel());
        if(constantdefn!=null){

            if(key.indexOf("DataRate")>=0){
                key="dataRate";
            }

            String fetchKey=key;
            // The suffix after the last '_' is dropped only when the '_' is not the first
            // character, so "channel_80211a" looks up the "channel" table, while "_x" is looked up
            // as written.
            if(key.indexOf("_")>0){
                fetchKey = key.substring(0,key.lastIndexOf("_"));
            }
            Properties constants = (Properties)constantdefn.get(fetchKey);
            if(constants!=null){
                // Properties enumerates in hash order, so when two keys map to the same value,
                // which of them is returned is not fixed.
                Enumeration constantEn = constants.keys();
                while(constantEn.hasMoreElements()){
                    String constantKey = (String)constantEn.nextElement();
                    String constantValue = (String)constants.get(constantKey);

                    if(origValue.equals(constantValue)){
                        return constantKey;
                    }
                }
            }

        }
        return origValue;

    }


    /**
     * Two passes. The first pass reads the radio type, the reboot flag and the data-rate
     * attributes, and indexes the attributes by label. If security attributes are present, they
     * are then reordered to follow the SecuritySettings template, and the first SSID index is read
     * from the device. Group SSID tasks are handed to getGroupSecuritySettingsForSNMP. Every other
     * task goes through the second pass, which turns each attribute into one or more SNMP settings
     * by filling each definition's index template.
     */
    private Vector handleSnmpTask(String taskName, Attribute[] attribute, Device device, AccessPoint ap) throws Exception {
        Vector finalResult=new Vector();

        String mode = null;
        ArrayList datarateProps = new ArrayList();
        ArrayList dataRateOidList = new ArrayList();
        String ssidIndex = null;
        String maxSSIDIndexStr = null;

        String vlanIndex = null;
        String radioType = new String();
        Properties labelVsAttr =new Properties();

        Vector ethIndexes=null;
        int noAttrib = attribute.length;
        String moName = device.getMOName();
        AccessPoint apObj = ap;
        String vendor= apObj.getVendor();
        String model= apObj.getModel();
        // indexTable is null when the node has no radio objects. ethIndexes is null only when the
        // topology lookup throws. The index resolution further down checks for both.
        Hashtable indexTable = fetchRadioIndex(moName);    //fetch all the Radio Indexes
        ethIndexes = fetchEthernetIndex(moName);  //fetch all ethernet indexes
        boolean groupSecuritySettings = false;


        for(int i=0;i<noAttrib;i++){
            Attribute currentAttr = attribute[i];
            Properties prop = currentAttr.getProperties();
            String labl = (String)prop.getProperty("label");

            if(labl.equals("radioType")){
                radioType = (String)prop.get("value");
                // With no radio type given, the radios the device supports decide it: both bands
                // give "dual", only 802.11a gives "80211a", and anything else falls back to
                // "80211b".
                if(radioType == null || radioType.equals("")){
                    boolean radio80211aCompatible = ConfigUtil.getInstance().isRadioCompatible(moName, "80211a");
                    boolean radio80211bCompatible = ConfigUtil.getInstance().isRadioCompatible(moName, "80211b");
                    if(radio80211aCompatible && radio80211bCompatible) {
                        radioType = "dual";
                    }else if(radio80211aCompatible) {
                        radioType = "80211a";
                    }else {
                        radioType = "80211b";
                    }
                }
                mode = WLANUtil.formatOperationMode(radioType);
            }else if(labl.equals("reboot")) {
                String rebootValue = (String)prop.get("value");
                if(rebootValue != null && rebootValue.equals("true")){
                    device.setAttribute("reboot","true");
                }else{
                    device.setAttribute("reboot","false");
                }
                // Reboot is never put in the label map, so once the template reordering below
                // takes effect it is not processed again. The device flag is already set here.
                continue;
            }else if(labl.equals("reqDataRate")) {
                // Both data-rate attributes are gathered so they can be converted together. The
                // optional one is then skipped in the second pass, because its OIDs come from the
                // same conversion as the required one.
                datarateProps.add(prop);
            }else if(labl.equals("optDataRate")) {
                datarateProps.add(prop);
            }else if(labl.equals("setSSIDList")) {
                groupSecuritySettings = true;
            }
            // The map keeps only the last attribute for a repeated label. That matters only when
            // the template reordering below takes place.
            labelVsAttr.put(labl,currentAttr);
        }

        
        Attribute ssidAuth = (Attribute)labelVsAttr.get("SSIDAuthAlgTable");
        Attribute authMode = (Attribute)labelVsAttr.get("authMode");
        ArrayList orderedAttrList = new ArrayList();        
        Properties ssidIndexProps = new Properties();
        Properties ssidProps=null;
        ArrayList ssidIndexList=null;
        int ssidListSize=0;
        // interfaceIndex is null when the node has no radio objects, no radioType attribute was
        // seen, or the mode is dual (the index table is keyed by single radio modes).
        String interfaceIndex = (indexTable != null && mode != null) ? (String)indexTable.get(mode) : null;

        // The template reordering and the device SSID lookup happen only for security tasks, which
        // are recognized by the presence of an SSID authentication table or an auth mode
        // attribute.
        if(ssidAuth!=null || authMode!=null){

            Attribute selectedVLAN = (Attribute)labelVsAttr.get("vlanList");
            if(selectedVLAN!=null){
                Properties vlanProp = selectedVLAN.getProperties();
                vlanIndex = (String)vlanProp.get("value");
            }

            Attribute selectedSSID=(Attribute)labelVsAttr.get("ssidList");

            mode = WLANUtil.formatOperationMode(radioType);
            // getSSIDIndex is called here with no selected SSID, so the index it returns is always
            // the lowest SSID index the device reports, and maxSSIDIndex is the highest. Both can
            // be absent if the device has no SSID rows.
            ssidIndexProps = getSSIDIndex(apObj,interfaceIndex,null);   //fetch ssidIndex
            ssidIndex = ssidIndexProps.getProperty("ssidIndex");
            maxSSIDIndexStr = ssidIndexProps.getProperty("maxSSIDIndex");

            String[] templateProps = ConfigUtil.getTemplateConstants("SecuritySettings");
            int len = templateProps.length;
            // Walks the template's labels in order. For each label, any attributes named by the
            // definition's table columns, by the definition's own label, or by the template label
            // itself are moved into orderedAttrList. The result is the attributes in the order the
            // template expects them.
            for(int j=0;j<len;j++){
                String oidLabel = templateProps[j];
                
                ArrayList oidList = APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(),apObj.getModel(),"snmp",oidLabel);
                if(oidList != null){
                    for(int i=0;i<oidList.size();i++){
                        Properties oidProp = (Properties)oidList.get(i);
                        String oid = oidProp.getProperty("oid");
                        String type = oidProp.getProperty("type");
                        ArrayList arrList=(ArrayList)oidProp.get("columnList");

                        if(arrList != null){
                            for(int t=0;t<arrList.size();t++){
                                Properties colProps = (Properties)arrList.get(t);
                                String colLabel = colProps.getProperty("label");
                                Attribute orderedAttr=(Attribute)labelVsAttr.remove(colLabel);
                                if(orderedAttr!=null){
                                    orderedAttrList.add(orderedAttr);
                                }
                            }
                        }else{
                            // Column definitions that have no column list are skipped, since a
                            // bare column has no label of its own to order by.
                            if(!type.equals("column")){
                                String colLabel = oidProp.getProperty("label");
                                if(colLabel != null){
                                    Attribute orderedAttr=(Attribute)labelVsAttr.remove(colLabel);
                                    if(orderedAttr!=null){
                                        orderedAttrList.add(orderedAttr);
                                    }
                                }else{
                                    Attribute orderedAttr=(Attribute)labelVsAttr.remove(oidLabel);
                                    if(orderedAttr!=null){
                                        orderedAttrList.add(orderedAttr);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        // The data-rate attributes are turned into ready-made OID definitions by ConfigUtil. The
        // second pass then uses these in place of an XML lookup.
        if(datarateProps.size() > 0){
            dataRateOidList = ConfigUtil.getInstance().convertExportValues(datarateProps,apObj);
        }

        int listSize=orderedAttrList.size();
        Attribute[] tempAttrArr = null;
        // Once any attribute was ordered, only the ordered attributes go on. Attributes that the
        // template does not name are dropped from the rest of this method.
        if(listSize>0){
            tempAttrArr = new Attribute[listSize];
            for(int inc=0;inc<listSize;inc++){
                tempAttrArr[inc] = (Attribute)orderedAttrList.get(inc);
            }
        }else{
            tempAttrArr = new  Attribute[noAttrib];
            for(int i=0;i<noAttrib;i++){
                tempAttrArr[i] = (Attribute)attribute[i];
            }
        }

        String[] vlanArr = ConfigUtil.convertStringToArray(vlanIndex);

        // The group path returns here with its own list of settings. An empty list throws, which
        // handleDeviceConfigTask turns into a null result.
        if(groupSecuritySettings){
            Vector ssidSettings = getGroupSecuritySettingsForSNMP(tempAttrArr,device,indexTable,mode,ssidIndexProps,vlanArr,ap);
            if(ssidSettings.size() == 0){
                throw new Exception("template is not supported for model-"+model+","+vendor);
            }
            return ssidSettings;
        }

        // May split some attributes per radio, giving labels with "_80211a" and "_80211b"
        // suffixes. Dual-mode index lookups further down rely on these suffixes.
        tempAttrArr = getVendorAttributeArr(vendor,model,tempAttrArr,indexTable,taskName);
        noAttrib = tempAttrArr.length;
        for(int i=0;i<noAttrib;i++){
            Attribute currentAttr = tempAttrArr[i];
            // The properties are cloned, so the edits below to identifier, value, type, label and
            // valueList do not reach the caller's attribute.
            Properties prop = (Properties)((Properties)currentAttr.getProperties()).clone();

            String label = (String)prop.get("label");
            ArrayList oidList = null;
            if(label.equals("reqDataRate")){
                oidList = dataRateOidList;
            }else if(label.equals("optDataRate")){
                continue;
            }else if(label.equals("reboot")) {
                String rebootValue = (String)prop.get("value");
                if(rebootValue != null && rebootValue.equals("true")){
                    device.setAttribute("reboot","true");
                }else{
                    device.setAttribute("reboot","false");
                }
                continue;
            }else{
                // The attribute's identifier names its XML definition, minus any "_suffix". For
                // example, an identifier "enableACL_80211a" is looked up as "enableACL".
                String oidLabel = (String)prop.get("identifier");
                if(oidLabel.indexOf("_") >0){
                    oidLabel=oidLabel.substring(0,oidLabel.lastIndexOf("_"));
                }
                oidList = APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(),apObj.getModel(),"snmp",oidLabel);
                String oid=(String)prop.getProperty("identifier");
            }
            if(oidList!=null) {
                for(int j=0;j<oidList.size();j++){
                    // added means this definition already emitted its settings while resolving its
                    // index template. succ=false means an index could not be resolved, and then
                    // the definition emits nothing.
                    boolean added = false;
                    boolean succ = true;
                    Properties oidProp = (Properties)oidList.get(j);
                    String type=(String)oidProp.get("type");
                    String finaloid=(String)oidProp.get("oid");


                    // Scalar definitions skip this block and are set at their OID as written.
                    // Vector and column definitions extend the OID with each '.'-separated token
                    // of their index template, in order.
                    if(type.equals("vector") || type.equals("column")) {
                        String index=(String)oidProp.get("index");
                        StringTokenizer indexes = new StringTokenizer(index,".");
                        while(indexes.hasMoreElements()) {
                            String indIndex = (String)indexes.nextElement();
                            if(indIndex.equals("$interfaceIndex")) {
                                if(indexTable==null){
                                    succ=false;
                                    break;
                                }
                                if(mode==null){
                                    succ=false;
                                    break;
                                }

                                String matchIndex=null;
                                // In dual mode the radio comes from the label's last "_" suffix,
                                // so "enableACL_80211a" uses indexTable.get("80211a"). A label
                                // with no '_' is used whole as the key, because lastIndexOf
                                // returns -1 and the substring then starts at 0.
                                if(mode.equals("dual")){
                                    String indMode=label.substring(label.lastIndexOf("_")+1,label.length());
                                    matchIndex = (String)indexTable.get(indMode);
                                }else{
                                    matchIndex = (String)indexTable.get(mode);
                                }
                                if(matchIndex==null){
                                    succ=false;
                                    break;
                                }

                                // Makes sure exactly one '.' separates the OID from the appended
                                // index. For example, "base" plus index "5" gives "base.5", and
                                // "base." plus "5" gives "base.5" as well.
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid += matchIndex ;

                            }else if(indIndex.equals("$ethernetIndex")){
                                String ethIndex = null;
                                // Only the first ethernet interface the topology lists is ever
                                // used.
                                if(ethIndexes!=null && ethIndexes.size() > 0)
                                    ethIndex=(String)ethIndexes.elementAt(0) ;
                                else {
                                    succ=false;
                                    break;
                                }
                                if(ethIndex == null){
                                   succ=false;
                                   break;
                                }
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid = finaloid + ethIndex ;

                            }else if(indIndex.equals("$ssidIndex")) {

                                // A value list expands into one setting per value, at consecutive
                                // SSID indexes starting from the device's first SSID index.
                                // Removing valueList keeps the raw list out of the emitted
                                // properties. Any index tokens after $ssidIndex are ignored,
                                // because the loop breaks once the values are emitted.
                                String tokenStr = (String)prop.remove("valueList");
                                String[] values = ConfigUtil.convertStringToArray(tokenStr,",");

                                if(values!=null && values.length > 0) {

                                    int startInt=0;
                                    try{
                                        // A missing or non-numeric SSID index leaves the starting
                                        // row at 0, after printing a message.
                                        Integer intArg = new Integer(ssidIndex);
                                        startInt = intArg.intValue();
                                    }
                                    catch(Exception e){
                                        System.out.println("Error:: could not get ssidIndex");
                                    }

                                    for(int count = 0;count<values.length;count++){
                                        String value = values[count];
                                        if(finaloid.endsWith(".")==false)
                                            finaloid = finaloid + ".";
                                        String tableIndexOid = finaloid +"" + startInt;

                                        value = convertValue(label,value,apObj);
                                        // Empty values are skipped without using up a row. With
                                        // start index 3 and values {"a","","b"}, "a" is set at
                                        // base.3 and "b" at base.4.
                                        if(!value.equals("")) {
                                            prop.put("identifier",tableIndexOid);

                                            String dataType=(String)oidProp.get("datatype");
                                            prop.put("value",value);
                                            prop.put("type",dataType);

                                            String indLabel=(String)oidProp.get("label");
                                            if(indLabel!=null && !indLabel.equals("")){
                                                prop.put("label",indLabel);
                                            }

                                            Attribute finalAttr=new Attribute();
                                            finalAttr.setProperties(prop);
                                            finalResult.add(finalAttr);
                                            startInt++;
                                        }
                                    }
                                    added=true;
                                    break;
                                }
                                // With no value list, the first SSID index becomes one more
                                // ordinary index component, and any further tokens are still
                                // processed.
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid =  finaloid + ssidIndex ;

                            }else if(indIndex.equals("$auxSSIDIndex")) {
                                // Emits one setting per non-blank SSID row found on the device.
                                // The placeholder and everything after it in the template are
                                // appended, then the placeholder is replaced by each row index.
                                // For example, with template "1.$auxSSIDIndex" and OID "b", the
                                // result is "b.1.$auxSSIDIndex", and row "4" becomes "b.1.4".
                                String[] indices = getAuxSSIDIndex(apObj);
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                String suffix = index.substring(index.indexOf("$auxSSIDIndex"));

                                String oidWithIndex =  finaloid +"" + suffix;
                                for(int count=0;count<indices.length;count++){

                                    String indexStr = indices[count];
                                    prop.put("identifier",oidWithIndex.replaceAll("\\$auxSSIDIndex",indexStr));
                                    String dataType=(String)oidProp.get("datatype");

                                    // A fixed value in the definition wins over the user's value.
                                    // No constant conversion is applied on this path.
                                    String value=(String)oidProp.get("value");
                                    if(value ==null || value.equals("") || value.equals(" ")) {
                                        value=(String)prop.get("value");
                                    }
                                    prop.put("value",value);
                                    prop.put("type",dataType);

                                    String indLabel=(String)oidProp.get("label");
                                    if(indLabel!=null && !indLabel.equals("")){
                                        prop.put("label",indLabel);
                                    }

                                    Attribute finalAttr=new Attribute();
                                    finalAttr.setProperties(prop);
                                    finalResult.add(finalAttr);

                                }
                                added = true;
                                break;

                            }else if(indIndex.equals("$maxSSIDIndex")) {
                                // The device's SSID rows are queried once per task and then reused
                                // by every later attribute that uses this placeholder.
                                if(ssidProps==null) {
                                    ssidProps=getSSIDIndex(apObj,interfaceIndex,null);   //fetch ssidIndex
                                    ssidIndexList=(ArrayList)ssidProps.get("validSSIDList");
                                    ssidListSize = ssidIndexList.size();
                                }

                                String value=(String)prop.remove("value");
                                // Same substitution scheme as the aux SSID case, but over the SSID
                                // rows with non-empty names. For example, suffix "$maxSSIDIndex.1"
                                // under OID "base" becomes "base.2.1" for row 2.
                                String suffix = index.substring(index.indexOf("$maxSSIDIndex"));

                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";

                                finaloid =  finaloid + suffix;
                                for(int count=0;count<ssidListSize;count++){
                                    String ssidInd = (String)ssidIndexList.get(count);
                                    String tableIndexOid = finaloid.replaceAll("\\$maxSSIDIndex",ssidInd);

                                    value=convertValue(label,value,apObj);

                                    if(!value.equals("")) {
                                        prop.put("identifier",tableIndexOid);

                                        String dataType=(String)oidProp.get("datatype");
                                        prop.put("value",value);
                                        prop.put("type",dataType);

                                        String indLabel=(String)oidProp.get("label");
                                        if(indLabel!=null && !indLabel.equals("")){
                                            prop.put("label",indLabel);
                                        }

                                        Attribute finalAttr=new Attribute();
                                        finalAttr.setProperties(prop);
                                        finalResult.add(finalAttr);
                                    }
                                }
                                added=true;
                                break;

                            }else if(indIndex.equals("$vlanIndex")){
                                // With no VLAN chosen, the literal 4095 is used as the VLAN index.
                                if(vlanIndex==null) {
                                    vlanIndex="4095"; //final default value
                                }
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid += vlanIndex;

                            }else if(indIndex.equals("$tableIndex")) {
                                // Table rows come from the comma list in valueList, or else from
                                // the single value. Rows are numbered from the definition's
                                // startIndex, or 0 when that is missing or not numeric. When the
                                // definition has an endIndex, every row uses that fixed final
                                // component instead.
                                String tokenStr = (String)prop.get("valueList");
                                if(tokenStr==null){
                                    tokenStr=(String)prop.get("value");
                                }
                                String[] values = ConfigUtil.convertStringToArray(tokenStr,",");
                                String startIndex=oidProp.getProperty("startIndex");
                                String endIndex=oidProp.getProperty("endIndex");
                                int startInt=0;
                                try{
                                    Integer intArg = new Integer(startIndex);
                                    startInt = intArg.intValue();
                                }
                                catch(Exception e){
                                    WLANLogManager.CONFIGERROR.fail("handleSnmpTask::Exception converting index value for "+apObj.getDisplayName(),null);
                                }


                                // When the definition asks for the table to be cleared, every row
                                // on the device that is not in the new list is deleted first. The
                                // "delete_"+label definition supplies the row OID and the value
                                // that deletes a row. Current rows are read with the write
                                // community, and the expected rows are each value's MAC object ID
                                // plus ".0". Device rows are visited from last to first, and the
                                // delete settings go into the result ahead of the new rows.
                                String clearTable = oidProp.getProperty("clearTable");
                                if(clearTable !=null && !clearTable.equals("")) {
                                    ArrayList deleteRowOIDList=APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(),apObj.getModel(),"snmp","delete_"+label);
                                    Properties oidProperties = (Properties)deleteRowOIDList.get(0);
                                    String entryOID=oidProperties.getProperty("oid");
                                    String labelArg=oidProperties.getProperty("label");
                                    String val=oidProperties.getProperty("value");
                                    String dType=oidProperties.getProperty("datatype");

                                    val=convertValue(labelArg,val,apObj);

                                    String deleteIndex = oidProperties.getProperty("index");
                                    if(deleteIndex!=null && deleteIndex.equals("$interfaceIndex")) {
                                        if(indexTable==null){
                                            // The break leaves the index-token loop with
                                            // succ=false, so this definition emits no new rows,
                                            // though delete settings already added stay in the
                                            // result.
                                            succ=false;
                                            break;
                                        }
                                        if(mode==null){
                                            succ=false;
                                            break;
                                        }

                                        String matchIndex=null;
                                        if(mode.equals("dual")){
                                            String indMode=label.substring(label.lastIndexOf("_")+1,label.length());
                                            matchIndex = (String)indexTable.get(indMode);
                                        }else{
                                            matchIndex = (String)indexTable.get(mode);
                                        }
                                        if(matchIndex==null){
                                            succ=false;
                                            break;
                                        }

                                        if(entryOID.endsWith(".")==false)
                                            entryOID = entryOID + ".";
                                        entryOID += matchIndex ;
                                    }

                                    SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
                                    Vector indices = util.queryIndices(entryOID);
                                    int size = indices.size();

                                    ArrayList toBeConfigureList = new ArrayList();
                                    for(int valueList = 0 ; valueList < values.length; valueList++){
                                        String value = values[valueList];
                                        toBeConfigureList.add(ConfigUtil.getMACObjectID(value)+".0");
                                    }

                                    // A row stays only if its index string exactly matches one
                                    // built from the requested values.
                                    for(int k=size-1;k>=0;k--){
                                        String ind = (String)indices.elementAt(k);
                                        if(!toBeConfigureList.contains(ind)){
                                            String deleteRowOID = entryOID + "." +ind;
                                            SnmpAttribute configAttribute=new SnmpAttribute(deleteRowOID,labelArg,dType,val);
                                            finalResult.add(configAttribute);
                                        }
                                    }
                                }

                                if(values==null){
                                    succ=false;
                                    break;
                                }

                                for(int valueList = 0 ; valueList < values.length; valueList++){

                                    String value = values[valueList];
                                    String tempOid=finaloid;
                                    if(finaloid.endsWith(".")==false)
                                        tempOid = finaloid + ".";

                                    // When the OID embeds the MAC address, the MAC's object-ID
                                    // form replaces the placeholder, and the value set becomes the
                                    // definition's fixed value instead of the MAC.
                                    if(tempOid.indexOf("$MACAddr")>0){
                                        String addrOID=ConfigUtil.getMACObjectID(value.trim());
                                        tempOid=tempOid.replaceAll("\\$MACAddr",addrOID);
                                        value=oidProp.getProperty("value");
                                    }

                                    if(tempOid.endsWith(".")==false)
                                        tempOid +=  ".";
                                    String tableIndexOid=null;
                                    // Without an endIndex, the row counter advances for skipped
                                    // values too. With startIndex 1 and values {"x","","y"}, "x"
                                    // goes to base.1, the empty value uses row 2, and "y" goes to
                                    // base.3.
                                    if(endIndex!=null && !endIndex.equals("")){
                                        tableIndexOid = tempOid + endIndex;
                                    }else{
                                        tableIndexOid = tempOid +""+startInt;
                                    }

                                    value=convertValue(label,value,apObj);

                                    // Empty values and the all-zero MAC string are skipped, so
                                    // neither is written to the device.
                                    if(!value.equals("") && !value.equals("00 00 00 00 00 00")){
                                        prop.put("identifier",tableIndexOid);

                                        String dataType=(String)oidProp.get("datatype");
                                        // Definitions with datatype code 8 take space-separated
                                        // bytes. The spaces become colons and the whole value is
                                        // quoted and sent as type code 4, so "00 11 22" becomes
                                        // "'00:11:22'".
                                        if(dataType!=null && dataType.equals("8")){
                                           String formatValue="";
                                           StringTokenizer tok=new StringTokenizer(value," ",true);
                                           while(tok.hasMoreElements()){
                                               String strValue=(String)tok.nextElement();
                                               if(strValue.equals(" ")){
                                                   formatValue+=":";
                                               }else{
                                                   formatValue+=strValue;
                                               }
                                           }
                                           prop.put("value","'"+ formatValue +"'");
                                           prop.put("type","4");
                                        }
                                        else{
                                            prop.put("value",value);
                                            prop.put("type",dataType);
                                        }

                                        String indLabel=(String)oidProp.get("label");
                                        if(indLabel!=null && !indLabel.equals("")){
                                            prop.put("label",indLabel);
                                        }

                                        Attribute finalAttr=new Attribute();
                                        finalAttr.setProperties(prop);
                                        finalResult.add(finalAttr);
                                        startInt++;
                                    }else{
                                        startInt++;
                                        continue;
                                    }

                                }
                                added = true;
                                break;

                            }else{
                                // Any token that is not a known placeholder must be a literal
                                // integer. Anything else throws NumberFormatException, which
                                // aborts the whole task with a null result.
                                int inputIndex =  Integer.parseInt(indIndex);
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid += inputIndex;

                            }
                        }
                    }

                    // Covers scalars, and templates whose tokens all resolved to plain components.
                    // The value is the definition's fixed value unless that is null, empty or a
                    // single space, in which case the attribute's value is used. A value that is
                    // empty after conversion emits nothing.
                    if(!added && succ){

                        String value=(String)oidProp.get("value");

                        if(value ==null || value.equals("") || value.equals(" ")) {
                            value=(String)prop.get("value");
                        }

                        value=convertValue(label,value,apObj);
                        prop.put("identifier",finaloid);
                        if(!value.equals("")){

                            String dataType=(String)oidProp.get("datatype");
                            if(dataType!=null && dataType.equals("8")){
                               String formatValue="";
                               StringTokenizer tok=new StringTokenizer(value," ",true);
                               while(tok.hasMoreElements()){
                                   String strValue=(String)tok.nextElement();
                                   if(strValue.equals(" ")){
                                       formatValue+=":";
                                   }else{
                                       formatValue+=strValue;
                                   }
                               }
                               prop.put("value","'"+ formatValue +"'");
                               prop.put("type","4");
                            }
                            else{
                                prop.put("value",value);
                                prop.put("type",dataType);
                            }

                            String indLabel=(String)oidProp.get("label");
                            if(indLabel!=null && !indLabel.equals("")){
                                prop.put("label",indLabel);
                            }

                            // Drops any datatype and oid keys carried over from the attribute, so
                            // they do not appear in the emitted setting's properties.
                            prop.remove("datatype");
                            prop.remove("oid");
                            Attribute finalAttr=new Attribute();
                            finalAttr.setProperties(prop);
                            finalResult.add(finalAttr);
                        }
                    }
                }
            }
        }
        return finalResult;
    }

   /**
    * Rebuilds the device's SSID table in two phases. First, if the device had SSID rows and the
    * model defines "deleteSSID", one delete setting is emitted per existing row, using the
    * definition's fixed value. Then each new attribute is translated much as in handleSnmpTask.
    * Unlike there, an interface index that cannot be resolved is simply left out of the OID rather
    * than cancelling the definition, and a reboot attribute emits nothing.
    */
   private Vector getGroupSecuritySettingsForSNMP(Attribute[] attribute,Device device,Hashtable indexTable,String mode,Properties ssidIndexProps, String[] vlanArr, AccessPoint ap) throws Exception  {
        Vector finalResult=new Vector();
        int noAttrib = attribute.length;
        String moName = device.getMOName();
        AccessPoint apObj = ap;
        String selectedSSIDIndex = ssidIndexProps.getProperty("ssidIndex");
        // This holds every SSID row index read from the device, including rows with empty names.
        String[] oldSSIDIndexList = (String[])ssidIndexProps.get("ssidIndexList");

        ArrayList deleteSSIDoidList=APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(),apObj.getModel(),"snmp","deleteSSID");

        if(oldSSIDIndexList !=null && deleteSSIDoidList!=null){
            for(int oidIndex = 0;oidIndex <deleteSSIDoidList.size() ; oidIndex++) {
                boolean added = false;
                Properties oidProp = (Properties)deleteSSIDoidList.get(oidIndex);
                String type=(String)oidProp.get("type");
                String finaloid=(String)oidProp.get("oid");
                // The label has no '_', so in dual mode the radio lookup below uses the whole
                // string "deleteSSID" as its key.
                String label="deleteSSID";

                if(type.equals("vector") || type.equals("column")) {
                    String token=(String)oidProp.get("index");
                    StringTokenizer indexes = new StringTokenizer(token,".");
                    while(indexes.hasMoreElements()) {
                        String indIndex = (String)indexes.nextElement();

                        if(indIndex.equals("$interfaceIndex")) {
                            // continue skips only this token, so the OID is built without the
                            // interface component.
                            if(indexTable==null){
                                continue;
                            }
                            if(mode==null){
                                continue;
                            }
                            String matchIndex=null;
                            if(mode.equals("dual")){
                                String indMode=label.substring(label.lastIndexOf("_")+1,label.length());
                                matchIndex = (String)indexTable.get(indMode);
                            }else{
                                matchIndex = (String)indexTable.get(mode);
                            }
                            if(matchIndex==null){
                                continue;
                            }

                            if(finaloid.endsWith(".")==false)
                                finaloid = finaloid + ".";
                            finaloid += matchIndex ;
                        }else if(indIndex.equals("$ssidIndex")){

                            if(finaloid.endsWith(".")==false)
                                finaloid = finaloid + ".";

                            int size = oldSSIDIndexList.length;
                            for(int i=0;i<size;i++){
                                // A non-numeric old index is logged and then used as row 0.
                                int index = 0;
                                Properties prop = new Properties();
                                String oldSSIDIndex = oldSSIDIndexList[i];
                                try{
                                    Integer intArg = new Integer(oldSSIDIndex);
                                    index = intArg.intValue();
                                }
                                catch(Exception e){
                                    WLANLogManager.CONFIGERROR.fail("getGroupSecuritySettingsForSNMP::Exception converting SSID index value for "+apObj.getDisplayName(),null);
                                }
                                String tableIndexOid = finaloid +"" + index;
                                String value=oidProp.getProperty("value");

                                // When the definition has no fixed value, a single space is
                                // written to each old row.
                                if(value ==null || value.equals("")) {
                                    value=" ";
                                }
                                prop.put("identifier",tableIndexOid);

                                String dataType=(String)oidProp.get("datatype");
                                prop.put("value",value);
                                prop.put("type",dataType);

                                String indLabel=(String)oidProp.get("label");
                                if(indLabel!=null && !indLabel.equals("")){
                                    prop.put("label",indLabel);
                                }

                                prop.remove("datatype");
                                prop.remove("oid");
                                Attribute finalAttr=new Attribute();
                                finalAttr.setProperties(prop);
                                finalResult.add(finalAttr);
                            }
                        }
                    }
                }
            }
        }

        for(int i=0;i<noAttrib;i++){
            Attribute currentAttr = attribute[i];
            Properties prop = (Properties)((Properties)currentAttr.getProperties()).clone();

            String label = (String)prop.get("label");
            ArrayList oidList = null;
            // Reboot only sets the device flag. Because oidList stays null for it, no setting is
            // emitted.
            if(label.equals("reboot")) {
                String rebootValue = (String)prop.get("value");
                if(rebootValue != null && rebootValue.equals("true")){
                    device.setAttribute("reboot","true");
                }else{
                    device.setAttribute("reboot","false");
                }
            }else{
                String oidLabel = (String)prop.get("identifier");
                if(oidLabel.indexOf("_") >0){
                    oidLabel=oidLabel.substring(0,oidLabel.lastIndexOf("_"));
                }
                oidList = APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(),apObj.getModel(),"snmp",oidLabel);
                String oid=(String)prop.getProperty("identifier");
            }
            if(oidList!=null) {
                for(int j=0;j<oidList.size();j++){
                    boolean added = false;
                    Properties oidProp = (Properties)oidList.get(j);
                    String type=(String)oidProp.get("type");
                    String finaloid=(String)oidProp.get("oid");

                    if(type.equals("vector") || type.equals("column")) {
                        String index=(String)oidProp.get("index");
                        StringTokenizer indexes = new StringTokenizer(index,".");
                        while(indexes.hasMoreElements()) {
                            String indIndex = (String)indexes.nextElement();
                            if(indIndex.equals("$interfaceIndex")) {
                                if(indexTable==null){
                                    continue;
                                }
                                if(mode==null){
                                    continue;
                                }

                                String matchIndex=null;
                                if(mode.equals("dual")){
                                    String indMode=label.substring(label.lastIndexOf("_")+1,label.length());
                                    matchIndex = (String)indexTable.get(indMode);
                                }else{
                                    matchIndex = (String)indexTable.get(mode);
                                }
                                if(matchIndex==null){
                                    continue;
                                }

                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid += matchIndex ;

                            }else if(indIndex.equals("$ssidIndex")) {

                                // Each SSID's value is written at consecutive rows starting from
                                // the device's first SSID index.
                                String tokenStr = (String)prop.remove("valueList");
                                String[] values = ConfigUtil.convertStringToArray(tokenStr,",");

                                if(values!=null && values.length > 0) {

                                    int startInt=0;
                                    try{
                                        Integer intArg = new Integer(selectedSSIDIndex);
                                        startInt = intArg.intValue();
                                    }
                                    catch(Exception e){
                                        WLANLogManager.CONFIGERROR.fail("getGroupSecuritySettingsForSNMP::Exception converting SSID index value for "+apObj.getDisplayName(),null);
                                    }

                                    for(int count = 0;count<values.length;count++){

                                        String value = values[count];
                                        if(finaloid.endsWith(".")==false)
                                            finaloid = finaloid + ".";
                                        String tableIndexOid = finaloid +"" + startInt;
                                        // Precedence makes this read as: use the attribute's value
                                        // when it is non-empty and not "no_value", otherwise fall
                                        // back to the definition's fixed value. If neither exists,
                                        // the row is skipped and the row counter does not advance.
                                        if(value != null && !value.equals("") && !value.equals("no_value") || ((value=oidProp.getProperty("value")) != null)){

                                            value=convertValue(label,value,apObj);

                                            prop.put("identifier",tableIndexOid);

                                            String dataType=(String)oidProp.get("datatype");
                                            // Datatype code 7 values are quoted and sent as type
                                            // code 4.
                                            if(dataType!=null && dataType.equals("7")){
                                               prop.put("value","'"+value+"'");
                                               prop.put("type","4");
                                            }else{
                                               prop.put("value",value);
                                               prop.put("type",dataType);
                                            }

                                            String indLabel=(String)oidProp.get("label");
                                            if(indLabel!=null && !indLabel.equals("")){
                                                prop.put("label",indLabel);
                                            }

                                            Attribute finalAttr=new Attribute();
                                            finalAttr.setProperties(prop);
                                            finalResult.add(finalAttr);
                                            startInt++;
                                        }
                                    }
                                    added=true;
                                    break;
                                }
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid =  finaloid + selectedSSIDIndex ;

                            }else if(indIndex.equals("$vlanIndex")) {

                                // Emits one setting per selected VLAN, pairing values with VLANs
                                // by position. When there are fewer values than VLANs, the last
                                // value is reused. With VLANs {"10","20"} and values {"a"}, both
                                // VLAN 10 and VLAN 20 are set to "a". A missing value list counts
                                // as one empty value, so the definition's fixed value is used.
                                String tokenStr = (String)prop.remove("valueList");
                                String[] values = ConfigUtil.convertStringToArray(tokenStr,",");

                                String value=null;
                                for(int count = 0;count<vlanArr.length;count++){

                                    if(values==null){
                                        values=new String[]{""};
                                    }

                                    if(count < values.length){
                                        value=values[count];
                                    }

                                    if(finaloid.endsWith(".")==false)
                                        finaloid = finaloid + ".";
                                    String tableIndexOid = finaloid +"" + vlanArr[count];
                                    if(value != null && !value.equals("") && !value.equals("no_value") || ((value=oidProp.getProperty("value")) != null)){

                                        value=convertValue(label,value,apObj);

                                        prop.put("identifier",tableIndexOid);

                                        String dataType=(String)oidProp.get("datatype");
                                        prop.put("value",value);
                                        prop.put("type",dataType);

                                        String indLabel=(String)oidProp.get("label");
                                        if(indLabel!=null && !indLabel.equals("")){
                                            prop.put("label",indLabel);
                                        }

                                        Attribute finalAttr=new Attribute();
                                        finalAttr.setProperties(prop);
                                        finalResult.add(finalAttr);
                                    }
                                }
                                added=true;
                                break;

                            } else{
                                int inputIndex =  Integer.parseInt(indIndex);
                                if(finaloid.endsWith(".")==false)
                                    finaloid = finaloid + ".";
                                finaloid += inputIndex;
                            }
                        }
                    }

                    // Fallback emission for scalar definitions, and for templates that did not
                    // expand on their own. It uses the same value and datatype rules as
                    // handleSnmpTask, plus the datatype code 7 quoting.
                    if(!added){
                        String value=(String)oidProp.get("value");

                        if(value ==null || value.equals("") || value.equals(" ")) {
                            value=(String)prop.get("value");
                        }

                        value=convertValue(label,value,apObj);
                        prop.put("identifier",finaloid);
                        if(!value.equals("")){
                            String dataType=(String)oidProp.get("datatype");
                            if(dataType!=null && dataType.equals("8")){
                               String formatValue="";
                               StringTokenizer tok=new StringTokenizer(value," ",true);
                               while(tok.hasMoreElements()){
                                   String strValue=(String)tok.nextElement();
                                   if(strValue.equals(" ")){
                                       formatValue+=":";
                                   }else{
                                       formatValue+=strValue;
                                   }
                               }
                               // If the byte reformatting produced nothing, the raw value is
                               // quoted instead.
                               if(formatValue.equals(""))
                                   formatValue=value;
                               prop.put("value","'"+ formatValue +"'");
                               prop.put("type","4");
                            }
                            else if(dataType!=null && dataType.equals("7")){
                               prop.put("value","'"+ value +"'");
                               prop.put("type","4");
                            }
                            else{
                                prop.put("value",value);
                                prop.put("type",dataType);
                            }
                            String indLabel=(String)oidProp.get("label");
                            if(indLabel!=null && !indLabel.equals("")){
                                prop.put("label",indLabel);
                            }
                            prop.remove("datatype");
                            prop.remove("oid");
                            Attribute finalAttr = new Attribute();
                            finalAttr.setProperties(prop);
                            finalResult.add(finalAttr);
                        }
                    }
                }
            }
        }
        return finalResult;
    }

    /**
     * ACL tasks are handed to SetMACFiltersForIOS as a single bundle. Every other task collects
     * "$label" values and renders them through the ordered command templates, or through the group
     * SSID builder when setSSIDList is present.
     */
    private Vector handleTelnetTask(String taskName, Attribute[] attribute, Device device, AccessPoint ap) throws Exception {
        String radioType = null;
        Vector finalResult = new Vector();
        String moName = device.getMOName();
        int noAttrib = attribute.length;
        AccessPoint apObj = ap;
        String vendor= apObj.getVendor();
        String model= apObj.getModel();
        Hashtable defn = ConfigUtil.getDefinitions(vendor, model, "telnet");

        Properties values=new Properties();
        String groupSecuritySettings = null;

        // The lock makes concurrent ACL exports through this instance run one at a time. For
        // vendors whose name contains the checked substring, the device's current allowed and
        // disallowed MAC lists are first imported over telnet and all queued for deletion.
        if(taskName.startsWith("ACLSettings")){
            synchronized(dummyWaitObject) {
                Properties ACLValues = new Properties();
                SetMACFiltersForIOS filter = new SetMACFiltersForIOS(apObj.getName());
                Properties templateProps = new Properties();
                if(vendor.toLowerCase().indexOf("3com") >= 0){
                    Properties props = DeviceConfigManager.getInstance().handleImportFromTelnet(apObj,"ACLSettings");

                    String availableMACListStr = props.getProperty("allowedMACList")+props.getProperty("disallowedMACList");
                    String[] availableMACList = ConfigUtil.convertStringToArray(availableMACListStr);
                    ACLValues.put("deleteMACList",availableMACList);
                }


                // Here values are keyed by each attribute's identifier, not its label. Repeated
                // identifiers have their values joined with commas, so two "addNewMACAddress"
                // values m1 and m2 become "m1,m2".
                for(int i=0;i<noAttrib;i++){
                    Attribute currentAttr =attribute[i];
                    Properties prop = currentAttr.getProperties();
                    String label=(String)prop.get("identifier");
                    String value=prop.getProperty("value");

                    if(label.equals("reboot")) {
                        String rebootValue = (String)prop.get("value");
                        if(rebootValue != null && rebootValue.equals("true")){
                            device.setAttribute("reboot","true");
                        }else{
                            device.setAttribute("reboot","false");
                        }
                    }

                    if(value!=null){
                        if(templateProps.containsKey(label)) {
                            String oldValue = (String)templateProps.get(label);
                            value = oldValue + "," + value;
                            templateProps.put(label,value);
                        }else{
                            templateProps.put(label,value);
                        }
                    }

                    // Every input attribute is copied to the result. That copy is what comes back
                    // when no attribute carried a value.
                    finalResult.add(currentAttr);
                }
                if(templateProps.size()==0){
                    return finalResult;
                }
                // Properties rejects null values, so the task throws here unless some attribute
                // supplied "enableACL". The task then ends with a null result.
                ACLValues.put("enableACL",(String)templateProps.get("enableACL"));

                String defaultACL = (String)templateProps.get("defaultACLOperation");
                if(defaultACL!=null){
                    ACLValues.put("defaultACLOperation",defaultACL);
                }
                // An explicit full MAC list takes priority. Failing that, the newly added
                // addresses are used as the list.
                String originalList = (String)templateProps.get("availableMACList");
                if(originalList == null){
                    originalList=(String)templateProps.get("addNewMACAddress");
                }
                String [] maclist= ConfigUtil.getInstance().convertStringToArray(originalList,",");
                if(maclist!=null){
                   ACLValues.put("availableMACList",maclist);
                }

                String radio= (String)templateProps.get("radioType");
                if(radio!=null && !radio.equals("")){
                    ACLValues.put("radioType",radio);
                }else{
                    // The same radio defaulting as the SNMP path: both bands give "dual", only
                    // 802.11a gives "80211a", and anything else gives "80211b".
                    boolean radio80211aCompatible = ConfigUtil.getInstance().isRadioCompatible(moName, "80211a");
                    boolean radio80211bCompatible = ConfigUtil.getInstance().isRadioCompatible(moName, "80211b");
                    if(radio80211aCompatible && radio80211bCompatible) {
                        ACLValues.put("radioType", "dual");
                    }else if(radio80211aCompatible) {
                        ACLValues.put("radioType", "80211a");
                    }else {
                        ACLValues.put("radioType", "80211b");
                    }
                }
                ACLValues.put("vendor",vendor);
                // The filter's export output replaces the input attributes completely.
                return filter.exportTemplateToDevice(ACLValues);
            }
        }

        for(int i=0;i<noAttrib;i++){
            Attribute currentAttr =attribute[i];
            Properties prop = currentAttr.getProperties();
            String label=(String)prop.get("label");
            String value=prop.getProperty("value");
            if(label.equals("reboot")) {
                String rebootValue = (String)prop.get("value");
                if(rebootValue != null && rebootValue.equals("true")){
                    device.setAttribute("reboot","true");
                }else{
                    device.setAttribute("reboot","false");
                }
                continue;
            } else if(label.equals("radioType")){
                // The radio type is kept in its formatted form, which is later passed to the
                // template lookups and to placeholder resolution.
                radioType = WLANUtil.formatOperationMode((String)prop.get("value"));
            }else if(label.indexOf("channel") >= 0) {
                // Channel values are converted to the device's channel key before the constant
                // lookup below.
                value = ConfigUtil.getInstance().convertChannelKey(value);
            }else if(label.indexOf("autoChannelSelect") >= 0) {
                // Only "Yes" enables automatic channel selection, and it becomes
                // "least-congested". Any other value drops the attribute entirely.
                if(!value.equals("Yes")){
                    continue;
                }else{
                    value="least-congested";
                }
            }else if(label.equals("reqDataRate")){
                // Marks every rate as basic: decimal rates get a "basic-" prefix, and bare
                // integers not already preceded by '.' or '-' become "basic-N.0". For example,
                // "1,5.5" becomes "basic-1.0,basic-5.5".
                value = value.replaceAll("(\\d+)\\.(\\d+)","basic-$1.$2");
                value = value.replaceAll("(?<!\\.|-)(\\d+)","basic-$1.0");
            }else if(label.indexOf("setSSIDList") >= 0) {
                groupSecuritySettings = "true";
            }

            value=convertValue(label,value,apObj);

            // The "$" prefix matches the placeholder tokens that replaceDollarValues finds in
            // command templates.
            label = "$"+label;
            if(value!=null){
               values.put(label,value);
            }
        }


        // When the group builder throws, the error is printed and the empty result is returned,
        // which the caller turns into null.
        if(groupSecuritySettings !=  null){
            try{
                finalResult = getGroupSecuritySettingsForIOS(taskName,attribute,defn,values,radioType,apObj);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            finalResult = getOrderedAttributes(taskName,attribute,defn,values,radioType,apObj);
        }

        return finalResult;
    }

    /**
     * Builds a complete CLI script. It enters global configuration, removes every RADIUS host
     * currently on the device, enters the radio interface (Dot11Radio 1 for 80211a, 0 otherwise)
     * and removes every existing SSID. It then emits each SSID's commands wrapped in SSID-mode
     * entry and exit, followed by the commands that are not tied to an SSID, and finally two
     * exits. The caller's values map is updated in place.
     */
    private Vector getGroupSecuritySettingsForIOS(String taskName, Attribute[] attribute,Hashtable defn, Properties values, String radioType, AccessPoint apObj){
        ArrayList oldSSIDList=null;
        ArrayList oldRadiusList=null;
        boolean radioa=false;
        boolean radiob=false;
        try{
            // If importing the current settings fails, both old lists stay null, so no delete
            // commands are produced and the new settings are added on top of whatever is already
            // configured.
            Properties rawSecurityProperties = DeviceConfigManager.getInstance().handleImportFromTelnet(apObj,"SecuritySettings_"+radioType);
            Properties apSecuritySettings = ConfigUtil.manipulateSecurityPropsForIOS(rawSecurityProperties);
            oldRadiusList=ConfigUtil.getArrayList(apSecuritySettings.getProperty("radiusServerList"));
            oldSSIDList=(ArrayList)apSecuritySettings.get("ssidList");
        }catch(Exception e){
            System.err.println(" CONFIG Error:: Could not fetch ssid details from device:"+apObj);
        }

        Vector storeCmd = new Vector();
        Attribute enterConfigMode=new TelnetAttribute("enterConfigMode");
        Properties tempProps=new Properties();
        tempProps.put("label","enterConfigMode");
        tempProps.put("identifier","configure terminal");
        tempProps.put("command","configure terminal");
        enterConfigMode.setProperties(tempProps);
        storeCmd.add(enterConfigMode);

        if(oldRadiusList!=null){
            int size = oldRadiusList.size();
            for(int j=0;j<size;j++){
                String radiusHost = (String)oldRadiusList.get(j);
                Attribute deleteRadius = new TelnetAttribute("deleteRadiusHost");
                Properties radProps=new Properties();
                radProps.put("label","deleteRadiusHost");
                radProps.put("identifier","no radius-server host ");
                radProps.put("command","no radius-server host "+radiusHost);
                deleteRadius.setProperties(radProps);
                storeCmd.add(deleteRadius);
            }
        }

        if(radioType.equals("80211a")){
            radioa=true;
            Attribute enter802aConfigMode=new TelnetAttribute("enter80211aConfigMode");
            Properties if802aProps=new Properties();
            if802aProps.put("label","enter80211aConfigMode");
            if802aProps.put("identifier","interface Dot11Radio 1");
            if802aProps.put("command","interface Dot11Radio 1");
            enter802aConfigMode.setProperties(if802aProps);
            storeCmd.add(enter802aConfigMode);
        }else {
            radiob=true;
            Attribute enter80211bConfigMode=new TelnetAttribute("enter80211bConfigMode");
            Properties if802bProps=new Properties();
            if802bProps.put("label","enter80211bConfigMode");
            if802bProps.put("identifier","interface Dot11Radio 0");
            if802bProps.put("command","interface Dot11Radio 0");
            enter80211bConfigMode.setProperties(if802bProps);
            storeCmd.add(enter80211bConfigMode);
        }

        if(oldSSIDList!=null){
            int size = oldSSIDList.size();
            for(int k=0;k<size;k++){
                String ssid = (String)oldSSIDList.get(k);
                Attribute deleteSSID = new TelnetAttribute("deleteSSID");
                Properties ssidProps=new Properties();
                ssidProps.put("label","deleteSSID");
                ssidProps.put("identifier","no ssid "+ssid);
                ssidProps.put("command","no ssid "+ssid);
                deleteSSID.setProperties(ssidProps);
                storeCmd.add(deleteSSID);
            }
        }



        // Groups the SSID-specific attributes by their "#n" suffix, in first-seen order. For
        // example, labels "ssid#0", "auth#0" and "ssid#1" give groups "0" and "1", with group 0
        // holding the first two.
        ArrayList uniqueCmdSetList = new ArrayList();
        ArrayList genCmdList = new ArrayList();


        int count = attribute.length;
        for(int i=0;i<count;i++){
            Properties prop = (Properties)attribute[i].getProperties();
            String label = (String)prop.get("label");

            int index=label.indexOf("#");
            if(index!=-1){
                String identifier=label.substring(index+1);
                if(!uniqueCmdSetList.contains(identifier)){
                    uniqueCmdSetList.add(identifier);
                }
            }
        }

        int noOfCmdSet = uniqueCmdSetList.size();
        ArrayList uniqueCmdList = new ArrayList();
        for(int j=0;j<noOfCmdSet;j++){
            String identifier = (String)uniqueCmdSetList.get(j);
            identifier="#"+identifier;
            ArrayList resultCmd = new ArrayList();
            for(int i=0;i<count;i++){
                Properties prop =(Properties) attribute[i].getProperties();
                String label=(String)prop.get("label");
                if(label.endsWith(identifier)){
                    resultCmd.add(attribute[i]);
                }
            }
            uniqueCmdList.add(resultCmd);
        }

        // Attributes without '#' are shared settings. They are kept once each and rendered after
        // all SSID groups.
        for(int i=0;i<count;i++){
            Properties prop =(Properties) attribute[i].getProperties();
            String label = (String)prop.get("label");
            if(label.indexOf("#") < 0){
                if(!genCmdList.contains(attribute[i])){
                    genCmdList.add(attribute[i]);
                }
            }
        }

        int len=uniqueCmdList.size();
        for(int k=0;k<len;k++){
            ArrayList cmdSet=(ArrayList)uniqueCmdList.get(k);
            int size = cmdSet.size();
            // Two extra slots at the start hold the radio and SSID-mode entry markers, and one at
            // the end holds the SSID-mode exit. The group's commands sit in between.
            Attribute [] attrArr = new Attribute[size+3];
            if(radioType.equals("80211a")){
                Attribute enter80211aConfigAttribute=new TelnetAttribute("enter80211aConfigMode");
                enter80211aConfigAttribute.setAttribute("label","enter80211aConfigMode");
                attrArr[0]=enter80211aConfigAttribute;
            }
            else{
                Attribute enter80211bConfigAttribute=new TelnetAttribute("enter80211bConfigMode");
                enter80211bConfigAttribute.setAttribute("label","enter80211bConfigMode");
                attrArr[0]=enter80211bConfigAttribute;
            }

            Attribute enterSSIDconfigAttribute=new TelnetAttribute("enterSSIDConfigMode");
            enterSSIDconfigAttribute.setAttribute("label","enterSSIDConfigMode");
            attrArr[1]=enterSSIDconfigAttribute;


            for(int l=0;l<size;l++){
                attrArr[l+2]=(Attribute)cmdSet.get(l);
                Properties prop=attrArr[l+2].getProperties();
                String label=prop.getProperty("label");
                String value=prop.getProperty("value");

                int index=label.indexOf("#");
                // The "#n" suffix is stripped only for the values key, so the group's values sit
                // under "$label". The next group overwrites these values, which is why each group
                // is rendered inside this loop, before the next one is stored.
                label=label.substring(0,index);

                value=convertValue(label,value,apObj);
                label = "$"+label;
                values.put(label,value);
            }

            Attribute exitSSIDconfigAttribute=new TelnetAttribute("exitSSIDConfigMode");
            exitSSIDconfigAttribute.setAttribute("label","exitSSIDConfigMode");
            attrArr[size+2]=exitSSIDconfigAttribute;

            // The marker attributes carry only a label. getOrderedSecurityAttributes matches them
            // to template commands whose names they start with.
            Vector tempVec=getOrderedSecurityAttributes(taskName,attrArr,defn,values,radioType);
            storeCmd.addAll(tempVec);
        }

        int genCmdSize=genCmdList.size();
        Attribute [] attrArr = new Attribute[genCmdSize];
        for(int m=0;m<genCmdSize;m++){
            attrArr[m]=(Attribute)genCmdList.get(m);
        }
        // The shared commands are rendered against a values map that still holds the last SSID
        // group's values.
        Vector tempVec = getOrderedAttributes(taskName,attrArr,defn,values,radioType,apObj);
        storeCmd.addAll(tempVec);

        Attribute exitConfigAttr=new TelnetAttribute("exit");
        Properties exitAttrProps = new Properties();
        exitAttrProps.put("label","exit");
        exitAttrProps.put("identifier","exit");
        exitAttrProps.put("command","exit");
        exitConfigAttr.setProperties(exitAttrProps);
        // The same exit attribute is queued twice, so the script ends with two consecutive exit
        // commands.
        storeCmd.add(exitConfigAttr);
        storeCmd.add(exitConfigAttr);
        return storeCmd;
    }

    /**
     * The template type is the task name up to its first '_', so "SecuritySettings_80211b" gives
     * "SecuritySettings". A task name without '_' throws here. Template commands are walked in
     * their defined order. Each one is matched to the first attribute whose label starts with the
     * command label, which lets labels such as "authMode#0" still match "authMode". Unmatched
     * commands are kept only when the template marks them as required.
     */
    private Vector getOrderedSecurityAttributes(String taskName,Attribute[] attribute,Hashtable defn,Properties values, String radioType){

        Vector finalResult= new Vector();
        String templateType = taskName.substring(0,taskName.indexOf("_"));
        ArrayList orderedCommands = ConfigUtil.getInstance().getOrderedTemplateCommands(templateType,radioType);
        LinkedHashMap commandsTable = ConfigUtil.getInstance().getOrderedTemplateConstants(templateType,radioType);
        Iterator en = orderedCommands.listIterator();
        while(en.hasNext()){
            Properties prop =new Properties();
            String commandLabel=(String)en.next();
            boolean match = false;
            for(int j=0;j<attribute.length;j++){
                Attribute currentAttr=attribute[j];
                Properties attrProp =(Properties)currentAttr.getProperties().clone();
                String label=(String)attrProp.get("label");
                if(label.startsWith(commandLabel)){
                    match=true;
                    prop=attrProp;
                    break;
                }
            }
            if(!match){
                String req=(String)commandsTable.get(commandLabel);
                if(req==null||req.equals("false")){
                    continue;
                }
            }
            String[] valArr=null;
            String replaceId = null;
            // A "_List" command expands to one command per list element. The value stored under
            // "$"+command names a second key, whose comma list supplies the elements. For example,
            // with "$host_List" = "hosts" and "$hosts" = "a,b", two commands are produced, with
            // $hosts filled by "a" and then by "b".
            if(commandLabel.indexOf("_List") > 0){
                replaceId=values.getProperty("$"+commandLabel);
                String listStr=values.getProperty("$"+replaceId);
                valArr = ConfigUtil.convertStringToArray(listStr,",");
            }
            // Definitions in defn are keyed without the last "_suffix", so "host_List" looks up
            // the definition "host".
            if(commandLabel.indexOf("_") > 0){
                commandLabel=commandLabel.substring(0,commandLabel.lastIndexOf("_"));
            }

            Properties commandProp=(Properties)defn.get(commandLabel);
            if(commandProp!=null && commandProp.size()!=0){
                String command=(String)commandProp.get("command");
                // The value moves to "setValue". A value of "disable", "No" or "false" switches to
                // the definition's negate command.
                String value=(String)prop.remove("value");
                if(value!=null){
                    prop.put("setValue", value);
                    if(value.equals("disable")||value.equals("No")||value.equals("false")){
                        command=(String)commandProp.get("negatecommand");
                    }
                }

                if(valArr!=null) {
                    int listSize = valArr.length;
                    for(int i=0;i<listSize;i++){
                        String repVal = valArr[i];
                        // This writes each element into the shared values map in turn, so after
                        // the loop the list's key holds the last element.
                        values.put("$" + replaceId,repVal);
                        String resultCmd=replaceDollarValues(command,values,radioType);
                        prop.put("command",resultCmd);
                        prop.put("identifier",resultCmd);
                        Attribute finalAttr=new Attribute();
                        finalAttr.setProperties(prop);
                        finalResult.add(finalAttr);
                    }
                }
                else{
                    // A null from replaceDollarValues means the command's only placeholder had no
                    // value, so the command is dropped.
                    command=replaceDollarValues(command,values,radioType);
                    if(command==null)
                        continue;
                    prop.put("command",command);
                    prop.put("identifier",command);
                    Attribute finalAttr=new Attribute();
                    finalAttr.setProperties(prop);
                    finalResult.add(finalAttr);
                }
            }
            else{
                continue;
            }
        }
        return finalResult;
    }

    /**
     * Same rendering scheme as getOrderedSecurityAttributes, with three differences. Labels must
     * match exactly. An unmatched "dataRate" command is labelled when either rate value is
     * present. Commands that the configuration marks for replacement also emit their negate
     * command first. Every ordered command needs an entry in the constants table, because a
     * missing one throws when its required flag is checked.
     */
    private Vector getOrderedAttributes(String taskName,Attribute[] attribute,Hashtable defn,Properties values, String radioType,AccessPoint apObj){

        Vector finalResult= new Vector();
        String templateType = taskName.substring(0,taskName.indexOf("_"));
        ArrayList orderedCommands = ConfigUtil.getInstance().getOrderedTemplateCommands(templateType,radioType);
        LinkedHashMap commandsTable = ConfigUtil.getInstance().getOrderedTemplateConstants(templateType,radioType);
        Iterator en = orderedCommands.listIterator();
        while(en.hasNext()){

            Properties prop =new Properties();
            String commandLabel = (String)en.next();
            boolean match = false;
            for(int j=0;j<attribute.length;j++){
                Attribute currentAttr=attribute[j];
                Properties attrProp =(Properties)currentAttr.getProperties().clone();
                String label=(String)attrProp.get("label");
                if(label.equals(commandLabel)){
                    match=true;
                    prop=attrProp;
                    break;
                }
            }
            if(!match){
                String req=(String)commandsTable.get(commandLabel);
                // The two data-rate attributes have no command of their own. Labelling the
                // combined "dataRate" command lets it render from their "$reqDataRate" or
                // "$optDataRate" values.
                if(commandLabel.equals("dataRate")){
                    if(values.getProperty("$reqDataRate")!=null || values.getProperty("$optDataRate")!=null)
                        prop.put("label",commandLabel);
                }

                if(req.equals("false"))
                    continue;
            }
            String[] valArr=null;
            String replaceId = null;
            if(commandLabel.indexOf("_List") > 0){
                replaceId=values.getProperty("$"+commandLabel);
                String listStr=values.getProperty("$"+replaceId);
                valArr = ConfigUtil.convertStringToArray(listStr,",");
            }
            if(commandLabel.indexOf("_") > 0){
                commandLabel=commandLabel.substring(0,commandLabel.lastIndexOf("_"));

            }
            Properties commandProp=(Properties)defn.get(commandLabel);
            if(commandProp!=null && commandProp.size()!=0){

                String command=(String)commandProp.get("command");
                String value=(String)prop.remove("value");
                if(value!=null){
                    // The value is converted again through the constant table, this time under the
                    // attribute's own label.
                    value=convertValue(prop.getProperty("label"),value,apObj);
                    prop.put("setValue", value);
                    if(value.equals("disable")||value.equals("No")||value.equals("false")){
                         command=(String)commandProp.get("negatecommand");
                    }
                }

                if(valArr!=null) {
                    int listSize = valArr.length;
                    for(int i=0;i<listSize;i++){
                        String repVal = valArr[i];
                        values.put("$" + replaceId,repVal);
                        String resultCmd=replaceDollarValues(command,values,radioType);
                        prop.put("command",resultCmd);
                        prop.put("identifier",resultCmd);
                        Attribute finalAttr=new Attribute();
                        finalAttr.setProperties(prop);
                        finalResult.add(finalAttr);
                    }
                }
                else{
                    boolean isNegationNeeded = false;
                    // For commands flagged for replacement, the negate command is rendered and
                    // queued ahead of the command itself, so the old setting is removed before the
                    // new one is applied.
                    isNegationNeeded=ConfigUtil.getInstance().isReplace(commandLabel);
                    if(isNegationNeeded){
                        String negatecommand=(String)commandProp.get("negatecommand");
                        negatecommand=replaceDollarValues(negatecommand,values,radioType);
                        if(negatecommand!=null){
                            Properties removeProp=new Properties();
                            removeProp.put("command",negatecommand);
                            removeProp.put("identifier",negatecommand);
                            Attribute finalRemoveAttr=new Attribute();
                            finalRemoveAttr.setProperties(removeProp);
                            finalResult.add(finalRemoveAttr);
                        }
                    }
                    command=replaceDollarValues(command,values,radioType);
                    // Commands that come back null or empty after substitution are not sent.
                    if(command==null || command.equals(""))
                        continue;
                    prop.put("command",command);
                    prop.put("identifier",command);
                    Attribute finalAttr=new Attribute();
                    finalAttr.setProperties(prop);
                    finalResult.add(finalAttr);
                }
            }
            else{
                continue;
            }
        }

        return finalResult;
    }

    /**
     * Finds each "$" token made of a '$' and the non-whitespace run after it. Each token is filled
     * with values["$name"], or failing that values["$name_radioType"]. Unresolved tokens are
     * removed. Null comes back only when the last token is unresolved and the command has not
     * changed yet, which in practice means a single unresolvable placeholder. For example, "ssid
     * $ssid" with "$ssid"="guest" gives "ssid guest", "x $a" with no value gives null, and "x $a
     * $b" with neither value gives "x  " (with the two spaces left behind).
     */
    private String replaceDollarValues(String command,Properties values,String radioType){
        String cmdInitialState=command;
        if(command==null)
            return null;
        ArrayList replaceString=new ArrayList();

        String expression="\\$(\\S*)";
        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(command);

        while(m.find()){
            replaceString.add(m.group());
        }
        int len=replaceString.size();


        for(int i=0;i<len;i++){
            String toReplace=(String)replaceString.get(i);
            String replaceValue=(String)values.get(toReplace);
            if(replaceValue==null && radioType!=null){
                replaceValue=(String)values.get(toReplace+"_"+radioType);
            }
            if(replaceValue!=null){
                String exp = "(\\" + toReplace + ")";
                Pattern replacePat = Pattern.compile(exp);

                Matcher replacemat = replacePat.matcher(command);
                command = replacemat.replaceAll(replaceValue);
            }
            else if(command.equals(cmdInitialState) && i == len-1){
                return null;
            }
            else if(replaceValue == null){
                String exp = "(\\" + toReplace + ")";
                Pattern replacePat = Pattern.compile(exp);

                Matcher replacemat = replacePat.matcher(command);
                command = replacemat.replaceAll("");
            }
        }
        return command;
    }

    /**
     * Maps each radio's mode, the text after the last '-' in its object name (for example
     * "ap-80211a" gives "80211a"), to its interface index. Radios without an index are left out.
     * Returns null when the node has no radio objects or on any exception.
     */
    private Hashtable fetchRadioIndex(String moName){
        try{
            Hashtable indexes = new Hashtable();
            Properties criteriaProps = new Properties();
            criteriaProps.put("type","RadioInterface");
            criteriaProps.put("parentNode",moName);
            // Radios are found as topology objects of type RadioInterface whose parentNode is this
            // access point.
            Vector objs = topoapi.getObjectNamesWithProps(criteriaProps);
            if(objs != null && objs.size() >0){
                for(int i=0;i<objs.size();i++){
                    String radioName = (String)objs.get(i);
                    String mode = radioName.substring(radioName.lastIndexOf("-") + 1,radioName.length());

                    RadioInterface radioIfc  =(RadioInterface)topoapi.getByName(radioName);
                    String finalIndex = radioIfc.getInterfaceIndex();
                    if(finalIndex!=null)
                        indexes.put(mode,finalIndex);
                }
            }else{
                return null;
            }
            return indexes;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Collects the ifIndex of each SNMP interface under the node, ignoring other interface
     * objects. Returns an empty vector when there are none and null when the topology lookup
     * throws.
     */
    private Vector fetchEthernetIndex(String moName){
        Vector ethIndexes = new Vector();
        try{
            Vector ifcs = topoapi.getInterfacesOfNode(moName);
            if(ifcs != null && ifcs.size() >0){
                for(int i=0;i<ifcs.size();i++){
                    String ifcName = (String)ifcs.get(i);
                    ManagedObject mo = topoapi.getByName(ifcName);
                    if(mo instanceof SnmpInterface){
                      SnmpInterface snmpIfc=(SnmpInterface)mo;
                      ethIndexes.addElement(String.valueOf(snmpIfc.getIfIndex()));
                    }
                }
            }
            return ethIndexes;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the SSID authentication table with the read community and maps each SSID row index to
     * its SSID name, using the column labelled "ssidList" or its alternative label. The result
     * holds every row index as "ssidIndexList" and the indexes with non-empty names as
     * "validSSIDList". It also holds the selected SSID's index as "ssidIndex", or, when that SSID
     * is not found, the lowest row index plus "maxSSIDIndex" as the highest. Without a table
     * definition it returns empty properties.
     */
    private Properties getSSIDIndex(AccessPoint apObj,String ifIndex,String selectedSSID){
        String vendor=apObj.getVendor();
        String model=apObj.getModel();
        String queryHost = apObj.getDisplayName();
        int queryPort = apObj.getSnmpport();
        String readCommunity = apObj.getCommunity();

        SnmpTarget table = new SnmpTarget();
        table.setTargetHost(queryHost);
        table.setTargetPort(queryPort);
        table.setCommunity(readCommunity);

        ArrayList tableOid=APXmlParser.getInstance().getDefinitionForLabel(vendor,model,"snmp","SSIDAuthAlgTable");
        Properties resultProps =new Properties();

        if(tableOid  != null){
            Properties props = (Properties)tableOid.get(0);
            String tableoid = props.getProperty("oid");

            String ssidOid=null;
            Properties tableOidProps = queryTableColumn(table,tableoid);

            ArrayList columnList=(ArrayList)props.get("columnList");
            int colSize=columnList.size();
            for(int j=0;j<colSize;j++){
                Properties ssidPr=(Properties)columnList.get(j);
                String str=ssidPr.getProperty("label");
                if(str.equals("ssidList") || str.equals("cisco-ssidList")){
                   ssidOid=ssidPr.getProperty("oid");
                   String index=ssidPr.getProperty("index");
                   ssidOid=ssidOid+index;
                   break;
                }
            }

            // Turns the SSID column's OID template into a regex. $interfaceIndex becomes the
            // radio's index (any digits when no single radio is known, as for a dual-radio task),
            // $ssidIndex becomes the captured group, and the other placeholders match any digits.
            // With oid+index "1.2.3.$interfaceIndex.$ssidIndex" and ifIndex "5", row "1.2.3.5.2"
            // yields SSID index "2".
            String tempcolId = ssidOid.replaceAll("\\$interfaceIndex",ifIndex != null ? ifIndex : "\\\\d+");
            tempcolId = tempcolId.replaceAll("\\$ssidIndex","(\\\\d+)");
            tempcolId = tempcolId.replaceAll("\\$vlanIndex", "\\\\d+");
            tempcolId = tempcolId.replaceAll("\\$index", "\\\\d+");

            Properties storeValueList = new Properties();
            Enumeration enumeration = tableOidProps.keys();

            Pattern p = Pattern.compile(tempcolId);
            while(enumeration.hasMoreElements()) {
                String id = (String)enumeration.nextElement();
                Matcher m = p.matcher(id);

                // The OID must match the whole pattern, and group 1 is the SSID index part.
                if(m.matches()) {
                    String colValue=tableOidProps.getProperty(id);
                    storeValueList.put(m.group(1).trim(),colValue);
                }
            }

            Enumeration e = storeValueList.keys();
            String [] ssidIndexList = new String[storeValueList.size()];
            String ssidIndex=null;
            int count = 0;

            ArrayList validSSIDList = new ArrayList();
            while(e.hasMoreElements()){
                String key = (String)e.nextElement();
                String ssid =  storeValueList.getProperty(key);
                // Every call in this class passes null for the selected SSID, and equals(null) is
                // false. So ssidIndex always comes from the lowest-index fallback below.
                if( ssid.equals(selectedSSID)){
                    ssidIndex=key;
                }else if(!ssid.equals("")){
                    validSSIDList.add(key);
                }
                ssidIndexList[count] = key;
                ++count;
            }

            if(ssidIndexList !=null)
                resultProps.put("ssidIndexList",ssidIndexList);

            resultProps.put("validSSIDList",validSSIDList);

            if(ssidIndex==null){
                Object[] keyArr = storeValueList.keySet().toArray();
                int len=keyArr.length;
                // A table with no SSID rows returns only the two empty lists, so callers get null
                // for both ssidIndex and maxSSIDIndex.
                if(len == 0){
                    return resultProps;
                }
                int[] toIntArr=new int[len];

                for(int y=0;y<len;y++){
                    // Sorting is numeric, not by string. Row keys {"3","1","7"} give ssidIndex "1"
                    // and maxSSIDIndex "7", where a string sort could not put "10" after "9".
                    toIntArr[y]=new Integer((String)keyArr[y]).intValue();
                }
                Arrays.sort(toIntArr);
                ssidIndex=toIntArr[0] + "";
                resultProps.put("ssidIndex",ssidIndex);
                resultProps.put("maxSSIDIndex",toIntArr[toIntArr.length -1] + "");
                return resultProps;
            }else{
                resultProps.put("ssidIndex",ssidIndex);
                return resultProps;
            }
        }
        return resultProps;

    }

    /**
     * Lists the row index, taken as the last OID component, of each non-blank entry in the SSID
     * column labelled "cisco-ssidList". For example, a row OID ending in ".4" with a non-blank
     * name yields "4". The model must define the SSID authentication table, because its first
     * definition is read unconditionally.
     */
    private String[] getAuxSSIDIndex(AccessPoint apObj){
        String vendor=apObj.getVendor();
        String model=apObj.getModel();
        String queryHost = apObj.getDisplayName();
        int queryPort = apObj.getSnmpport();
        String readCommunity = apObj.getCommunity();

        SnmpTarget table = new SnmpTarget();
        table.setTargetHost(queryHost);
        table.setTargetPort(queryPort);
        table.setCommunity(readCommunity);

        ArrayList tableOid=APXmlParser.getInstance().getDefinitionForLabel(vendor,model,"snmp","SSIDAuthAlgTable");
        Properties props = (Properties)tableOid.get(0);

        String tableoid = props.getProperty("oid");
        String ssidOid=null;
        Properties tableOidProps = queryTableColumn(table,tableoid);

        ArrayList columnList=(ArrayList)props.get("columnList");
        int colSize=columnList.size();
        for(int j=0;j<colSize;j++){
            Properties ssidPr=(Properties)columnList.get(j);
            String str=ssidPr.getProperty("label");
            if(str.equals("cisco-ssidList")){
               ssidOid=ssidPr.getProperty("oid");
               break;
            }
        }

        Vector tempVector = new Vector();
        Enumeration enumeration = tableOidProps.keys();

        while(enumeration.hasMoreElements()) {
            String id = (String)enumeration.nextElement();
            // Rows are picked by plain prefix match against the column OID.
            if(id.startsWith(ssidOid)){
               String colValue=tableOidProps.getProperty(id);
               if(!colValue.trim().equals("")){
                  String auxSSIDIndex=id.substring(id.lastIndexOf(".")+1);
                  tempVector.addElement(auxSSIDIndex);
               }
            }
        }
        String [] indices = new String[tempVector.size()];
        tempVector.copyInto(indices);
        return indices;
    }

     /**
      * Walks a table over SNMP with repeated GETNEXT from the table root, stopping at the first
      * OID outside the root's subtree or when no response comes back. Each OID found is read again
      * with a GET, and the result is stored as an OID-to-value map.
      */
     private Properties queryTableColumn(SnmpTarget target,String tableindexoid){

        Properties result = new Properties();
        target.setObjectID(tableindexoid);
        SnmpVarBind var = target.snmpGetNextVariableBinding() ;
        if(var == null){
            return result;
        }
        SnmpOID nextOID = var.getObjectID();

        SnmpOID rootOID = new SnmpOID(tableindexoid);
        while(SnmpTarget.isInSubTree(rootOID,nextOID)){
            String nextId= nextOID.toString();
            // Setting the object ID once serves both the GET of this row's value and the following
            // GETNEXT, which then continues from this row.
            target.setObjectID(nextId);
            String div = target.snmpGet();
            result.put(nextId,div);
            var = target.snmpGetNextVariableBinding() ;
            if(var == null){
                break;
            }
            nextOID = var.getObjectID();
        }

        return result;
    }

    /**
     * Lets the vendor's manipulator reshape the template, or uses it as given, after printing an
     * error, when no manipulator exists for the vendor. The template is then turned into
     * attributes for the chosen protocol. String arrays become one list-valued attribute for SNMP
     * or one attribute per element for telnet. The "groupSSIDSettings" list of per-SSID properties
     * is spread across SSIDs as described below. Any other value becomes one attribute, and empty
     * or single-space strings are skipped. An exception is printed, and whatever attributes were
     * built up to that point are returned.
     */
    private Attribute[] getSecuritySettingsAttributes(String vendor,String model,String protocol,Properties templateProps) {
        ArrayList attrList = new ArrayList();
        try{
            DeviceConfigManipulator devConfigInstance = DeviceConfigManager.getDeviceConfigInstance(vendor,model);
            if(devConfigInstance == null){
                System.err.println("Error:Could not set security configuration. RootCause: Not a supported vendor-"+vendor);
            }else{
                templateProps = devConfigInstance.manipulateSetTemplateProps("SecuritySettings",templateProps,null);
            }

            Iterator en = templateProps.keySet().iterator();
            while(en.hasNext()){
                String label = (String)en.next();
                Object value=  templateProps.get(label);
                String str=null;
                String[] strArray=null;
                ArrayList ssidProps=null;
                if(label.equals("groupSSIDSettings")){
                    ssidProps=(ArrayList)value;
                }else if(value instanceof String []){
                    strArray=(String[])value;
                }else{
                    str=(String)value;
                    if(str == null || str.equals("") || str.equals(" ")) {
                        continue;
                    }
                }
                if(protocol.equals("snmp")){

                    if(strArray!=null){
                        int size=strArray.length;
                        if(size>0){
                           SnmpAttribute configAttribute = new SnmpAttribute(label,label,"4",strArray[0]);
                           Properties valueProps=new Properties();
                           String val = ConfigUtil.convertArrayToString(strArray) + "";
                           valueProps.put("valueList" , val);
                           configAttribute.setProperties(valueProps);
                           attrList.add(configAttribute);
                        }
                    }else if(ssidProps!=null && ssidProps.size()>0){
                        // For SNMP, one attribute is built per key of the first SSID, holding
                        // comma-joined values across all SSIDs. Missing or empty values become
                        // "no_value", and keys found only in later SSIDs are dropped. For example,
                        // [{ssid:a,key:""},{ssid:b,key:k}] gives ssid "a,b" and key "no_value,k".
                        int count = ssidProps.size();
                        Properties firstElement=(Properties)ssidProps.get(0);
                        // "createSSID" is added only to the first SSID, so its list is "no_value"
                        // for every SSID. That makes getGroupSecuritySettingsForSNMP write the
                        // definition's fixed value at each new SSID row.
                        firstElement.put("createSSID","no_value");
                        Enumeration firstElementEnum=firstElement.keys();
                        while(firstElementEnum.hasMoreElements()){
                            String master_key = (String)firstElementEnum.nextElement();
                            String master_val = null;
                            for(int j=0;j<count;j++){
                                Properties props = (Properties)ssidProps.get(j);
                                String val=props.getProperty(master_key);
                                if(val==null || val.equals("")){
                                    val="no_value";
                                }
                                if(master_val == null)
                                    master_val=val;
                                else
                                    master_val = master_val+","+val;
                            }
                            SnmpAttribute configAttribute = new SnmpAttribute(master_key,master_key,"4",master_val);
                            Properties valueProps=new Properties();
                            valueProps.put("valueList",master_val);
                            configAttribute.setProperties(valueProps);
                            attrList.add(configAttribute);
                        }
                    }
                    else{
                        Attribute configAttribute = new SnmpAttribute(label,label,"4",str);
                        configAttribute.setAttribute("label",label);
                        configAttribute.setAttribute("value",str);
                        attrList.add(configAttribute);
                    }
                }
                else {
                    if(strArray!=null){
                        int size=strArray.length;
                        for(int i=0;i<size;i++){
                           String strValue=strArray[i];
                           TelnetAttribute configAttribute = new TelnetAttribute(label);
                           configAttribute.setAttribute("label",label);
                           configAttribute.setAttribute("value",strValue);
                           attrList.add(configAttribute);
                        }
                    }else if(ssidProps!=null){
                        // For telnet, each SSID's keys are tagged "#j" with the SSID's position.
                        // These tags are the groups that getGroupSecuritySettingsForIOS wraps in
                        // SSID-mode commands.
                        int count = ssidProps.size();
                        for(int j=0;j<count;j++){
                            Properties props = (Properties)ssidProps.get(j);
                            String identifier ="#"+j;
                            Enumeration enumerator = props.keys();
                            while(enumerator.hasMoreElements()){
                                String key =(String) enumerator.nextElement();
                                String val = props.getProperty(key);
                                key=key+identifier;
                                TelnetAttribute configAttribute = new TelnetAttribute(key);
                                configAttribute.setAttribute("label",key);
                                configAttribute.setAttribute("value",val);
                                attrList.add(configAttribute);
                            }
                        }
                    }else{
                       TelnetAttribute configAttribute = new TelnetAttribute(label);
                       configAttribute.setAttribute("label",label);
                       configAttribute.setAttribute("value",str);
                       attrList.add(configAttribute);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        int size= attrList.size();
        Attribute [] attrArr = new Attribute[size];
        for(int i=0;i<size;i++){
            attrArr[i] = (Attribute)attrList.get(i);
        }
        return attrArr;
    }

    /**
     * For the checked vendor's ACL tasks on a device with more than one radio index, the three ACL
     * attributes are split into "_80211b" and "_80211a" copies, so each radio gets its own
     * settings through the dual-mode suffix lookup. Everything else is returned unchanged,
     * including devices with no radio index or only one.
     */
    private Attribute[]  getVendorAttributeArr(String vendor,String model, Attribute[] tempAttrArr,Hashtable indexTable,String taskName){
        if(vendor.equals("D Link Systems, Inc.") && taskName.indexOf("ACLSettings") >=  0){
            if(indexTable == null || indexTable.size() == 1){
                return tempAttrArr;
            }
            int len = tempAttrArr.length;
            Vector dualTempAttrArr = new Vector();
            for(int i=0;i<tempAttrArr.length;i++){
                    Properties prop = (Properties)tempAttrArr[i].getProperties().clone();
                    String label = (String)prop.get("label");
                    if(label.equals("addNewMACAddress") || label.equals("defaultACLOperation") || label.equals("enableACL")){
                        Attribute tempAttrArrb = new Attribute();
                        Attribute tempAttrArra = new Attribute();
                        tempAttrArrb.setProperties(prop);
                        tempAttrArra.setProperties(prop);
                        tempAttrArrb.setAttribute("label",label+"_80211b");
                        tempAttrArra.setAttribute("label",label+"_80211a");
                        dualTempAttrArr.add(tempAttrArrb);
                        dualTempAttrArr.add(tempAttrArra);
                    }else{
                        dualTempAttrArr.add(tempAttrArr[i]);
                    }
            }
            Attribute [] dualAttrArr = new Attribute[dualTempAttrArr.size()];
            dualTempAttrArr.copyInto(dualAttrArr);
            return dualAttrArr;
        }
        return tempAttrArr;
    }
 }
