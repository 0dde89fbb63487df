package com.adventnet.wifi.config.server;

import com.adventnet.management.config.ConfigAPIFactory;
import com.adventnet.management.config.ConfigStoreException;
import com.adventnet.management.config.DeviceConfigurationAPI;
import com.adventnet.management.config.TaskAudit;
import com.adventnet.management.config.snmp.SnmpAttribute;
import com.adventnet.management.config.snmp.SnmpDevice;
import com.adventnet.management.config.telnet.TelnetDevice;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.ConfigResult;
import com.adventnet.management.config.xml.ConfigTask;
import com.adventnet.management.config.xml.DataSource;
import com.adventnet.management.config.xml.Device;
import com.adventnet.management.config.xml.DeviceList;
import com.adventnet.management.config.xml.DeviceResult;
import com.adventnet.management.config.xml.UserInput;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.config.model.FirmwareTaskDetails;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.utils.server.SimpleTokenizer;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANConstants;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANQueryUtil;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/** A Singelton class which provides Util methods releated to configuration
 *
 *
 */
public class ConfigUtil {

    private static ConfigUtil util = null;
    
    /**
     * Values are in seconds. They are static, so the values read by initTimeoutValues at
     * construction apply to every Device built afterwards.
     */
    private static int MIN_SNMP_TIMEOUT = 15;
    private static int MIN_TELNET_TIMEOUT = 15;
    
    private DeviceConfigurationAPI configapi = null;
    /** Returns an instance of ConfigUtil Singelton
     *
     */
    public synchronized static ConfigUtil getInstance() {
	// getInstance is synchronized so concurrent first calls build a single instance.
	if(util == null || util.configapi == null) {
	    // Create new ConfigUtil instance
	    util = new ConfigUtil();
	}
	return util ;
    }
    
    /** Initializes the Config API and initializes the timeout constants
     *
     */
    private ConfigUtil() {
	init();
	// Timeouts are loaded after the API setup, and a failed init does not stop them loading.
	initTimeoutValues();
    }
    
    /** Initialises the Config Store API
     *
     */
    private void init() {
	try {
	    // Initialize Config API
	    ConfigAPIFactory configAPIFactory = (ConfigAPIFactory)NmsUtil.getAPI("ConfigurationAPI");
	    // If this fails, configapi stays null. executeTask, executeTemplateTask, syncExecuteTask
	    // and getTask dereference it and then throw NullPointerException.
	    configapi = configAPIFactory.getDeviceConfigurationAPI("admin");
	} catch(Exception ex) {
	    // Log the exception and reset the singleton instance
	    WLANLogManager.CONFIGERROR.fail("Exception in initializing ConfigUtil",ex);
	    util = null;
	}
    }
    
    /** Constructs the Config Store Device Object for the given device name and protocol
     *  @param deviceName The name of the managed device for which the device object has to be constructed
     *  @param protocol The protocol for communicating with the device (snmp/telnet)
     *  @param isWrite The boolean value indicating whether it is a set request or a get request (set - true)
     */
    public Device constructDeviceObject(String deviceName, String protocol, boolean isWrite) {
	try {
	    TopoAPI topoapi = (TopoAPI)NmsUtil.getTopoAPI();
	    Properties criteriaProps = new Properties();
	    criteriaProps.put("displayName",deviceName);			// Search for a ManagedObject with matching displayname
	    criteriaProps.put("name",deviceName);				// Search for a ManagedObject with matching name
	    Vector objs = topoapi.getObjectNamesWithProps(criteriaProps,true);
	    AccessPoint ap = null;						// An instance of Access Point
	    int len = objs.size();
	    // Only the first AccessPoint among the matches is used and other object types are skipped.
	    // No match gives a null device.
	    for(int j=0;j<len;j++) {						// Check the objects and extract the accesspoint element
		String name = (String)objs.elementAt(j);
		Object topoObj = topoapi.getByName(name);
		if(topoObj instanceof AccessPoint) { // Accesspoint Found
		    ap = (AccessPoint)topoObj;
		    break;
		}
	    }
	    return constructDeviceObject(ap, protocol, isWrite);	
	} catch(Exception ex) {
	    ex.printStackTrace();
	    WLANLogManager.CONFIGERROR.fail("Exception during device object construction: "+deviceName, ex);
	    // Any lookup failure is logged and reported as a null device, the same as no match.
	    return null;
	}
    }

    /** Constructs the Config Store Device Object for the given AccessPoint and protocol
     *  @param ap The AccessPoint for which the device object has to be constructed
     *  @param protocol The protocol for communicating with the device (snmp/telnet)
     *  @param isWrite The boolean value indicating whether it is a set request or a get request (set - true)
     */
    public Device constructDeviceObject(AccessPoint ap, String protocol, boolean isWrite) {
	if(ap == null) {
	    return null;
	}
	// protocol must be non-null. Anything other than "snmp" or "telnet" yields null.
	if(protocol.equals("snmp")) {
	    // Create SnmpDevice for the given AccessPoint
	    if(!ap.getIsSNMP()) {
		// SNMP is not enabled on this device
		return null;
	    }
	    String port = String.valueOf(ap.getSnmpport());
	    String community = null;
	    if(isWrite) {
		community = ap.getWriteCommunity();		// Use the write community string for saving device parameters via snmp
	    } else {
		community = ap.getCommunity();			// Use the read community string for reading device parameters via snmp
	    }
	    SnmpDevice deviceObj = new SnmpDevice(ap.getDisplayName(), port, community);
	    deviceObj.setMOName(ap.getName());
	    deviceObj.setRetries(1);
	    // Timeouts are kept in seconds and converted here, so the default 15 gives 15000 ms. One
	    // retry is allowed.
	    deviceObj.setTimeout(MIN_SNMP_TIMEOUT*1000);
	    // The following vendor names do not support varbinds during get request, so setting the attribute
	    String vendor = ap.getVendor().toLowerCase();
	    if((vendor.indexOf("proxim")>=0) ||(vendor.indexOf("avaya")>=0) || (vendor.indexOf("hewlett")>=0) || (vendor.indexOf("dell")>=0) || (vendor.indexOf("compaq")>=0) || (vendor.indexOf("3com")>=0) || (vendor.indexOf("agere")>=0)) {
		// Devices whose lowercased vendor string contains any of these substrings are limited to
		// one varbind per request. getVendor must not return null here.
		deviceObj.setAttribute("varbindCount","1");
	    }
	    return deviceObj;
	} else if(protocol.equals("telnet")) {
	    // Create TelnetDevice for the given AccessPoint
	    DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
	    Properties cliProps = wrapper.getCLIDetails(ap.getName());
	    if(cliProps == null || cliProps.size() == 0) {
		return null;
	    }
	    TelnetDevice deviceObj = new TelnetDevice(ap.getDisplayName(),cliProps.getProperty("port"));
	    // The login name and login prompt are set only together, and only when userName is
	    // present.
	    if(cliProps.get("userName") != null) {							// Some devices require login name
		deviceObj.setLoginName(cliProps.getProperty("userName"));
		deviceObj.setLoginPrompt(cliProps.getProperty("loginPrompt"));
	    }
	    String pwd = cliProps.getProperty("password");
	    // getProperty returns null when the CLI details have no password key. The entry must
	    // therefore exist, even as an empty string.
	    if(pwd.equals("")) { // Some switches do not set a passwod but might not allow empty string as password
		deviceObj.setPassword("\r"); // We send carraige return after getting the password prompt in such cases so that the system allows entering privilegedmode
	    } else {
		deviceObj.setPassword(cliProps.getProperty("password"));
	    }
	    deviceObj.setPasswordPrompt(cliProps.getProperty("passwordPrompt"));
	    deviceObj.setShellPrompt(cliProps.getProperty("prompt"));
	    deviceObj.setMOName(ap.getName());
	    deviceObj.setTimeout(MIN_TELNET_TIMEOUT*1000);
	    deviceObj.setRetries(1);
	    deviceObj.setAttribute("enablePassword",cliProps.getProperty("enablePassword"));
	    deviceObj.setAttribute("enablePrompt",cliProps.getProperty("enablePrompt"));
	    return deviceObj;
	}
	return null;
    }
    
    /** Constructs the Config Store Device Object for the given device name and protocol for firmware task
     *  For telnet firmware tasks a high value of timeout is specified
     *  @param deviceName The name of the managed device for which the device object has to be constructed
     *  @param protocol The protocol for communicating with the device (snmp/telnet)
     *  @param isWrite The boolean value indicating whether it is a set request or a get request (set - true)
     *  @param isFirmwareTask The boolean value indicating whether it is a firmware task or not (firmware task - true)
     */
    public Device constructDeviceObject(String deviceName, String protocol, boolean isWrite, boolean isFirmwareTask) {
	// The device is built through the name lookup, so any failure there already comes back as
	// null.
	Device deviceObj = constructDeviceObject(deviceName, protocol, isWrite);
	if(deviceObj == null) {
	    return null;
	}
	
	if(isFirmwareTask && protocol.equals("telnet")) {
	    // Telnet firmware tasks read the telnet timeout as minutes: 15 becomes 15*60*1000 = 900000
	    // ms instead of 15000 ms. SNMP firmware tasks keep the normal timeout.
	    deviceObj.setTimeout(MIN_TELNET_TIMEOUT*60*1000);
	}
	
	
	return deviceObj;
    }

    /** Fetches the SNMP data for the given OID for a specific radiointerface of the Accesspoint
     * @param oid The OID used for SNMP fetch
     * @param deviceName The name of the AccessPoint
     * @param radioMode The Radio Mode of which the SNMP value is to be fetched (802.11a/802.11b/802.11g)
     */
    public String queryOID(String oid, String deviceName, String radioMode) throws Exception {
	TopoAPI topoapi = (TopoAPI)NmsUtil.getTopoAPI();
	// A name unknown to the topology gives null, and getCategory below then throws
	// NullPointerException to the caller.
	ManagedObject managedObj = topoapi.getByName(deviceName.trim()); // Get the ManagedObject with the given name
	OpManagerObject opObj = (OpManagerObject)managedObj;
	if(!opObj.getCategory().equals("AccessPoint")) {
	    WLANLogManager.CONFIGERROR.fail("Exception fetching configuration from device : "+managedObj.getDisplayName()+" Reason: Device not an AccessPoint.",null);
	    throw new Exception("Device is not an AccessPoint.");
	}
	AccessPoint apObj = (AccessPoint)managedObj;
	String ip = apObj.getIpAddress(); 	// Get the IP Address of the ManagedObject
	// The reachability check runs before any SNMP object is built, so an unreachable device fails
	// with a logged error and no request is sent.
	boolean deviceAlive = Ping.ping(ip);	// Ping the device to check the aliveness
	if(!deviceAlive) {
	    WLANLogManager.CONFIGERROR.fail("Exception fetching configuration from device : "+managedObj.getDisplayName()+" Reason: Device not reachable.",null);
	    throw new Exception("AccessPoint is not reachable.");
	}
	
	Hashtable indexTable = new Hashtable();		// HashTable containing the RadioMode vs InteraceIndex mapping
	Properties criteriaProps = new Properties();	// Searching for the RadioInterface of the AccessPoint
	criteriaProps.put("type","RadioInterface");
	criteriaProps.put("parentNode",apObj.getName());
	Vector objs = topoapi.getObjectNamesWithProps(criteriaProps);	
	if(objs != null) {
	    for(int ifc = 0;ifc<objs.size();ifc++) {
		String radioName = (String)objs.get(ifc); // Fetch all the RadioInterface objects
		RadioInterface radioIfc = (RadioInterface)topoapi.getByName(radioName);
		String finalIndex = radioIfc.getInterfaceIndex();
		// The mode is the text after the last hyphen of the interface name, so "ap1-80211b" maps
		// to "80211b" and "ap-1-80211b" also to "80211b". When two interfaces share a mode, the last
		// one read is kept.
		String mode = radioName.substring(radioName.lastIndexOf("-")+1,radioName.length());
		indexTable.put(mode,finalIndex); // Populate the Hashtable
	    }
	}
	// radioMode must equal one of those suffixes. Otherwise ifIndex is null and replaceAll throws
	// NullPointerException to the caller.
	String ifIndex = (String)indexTable.get(radioMode);
	// The $ is escaped because it is a regex anchor. Every occurrence of $interfaceIndex is
	// replaced, so ".1.$interfaceIndex" with index 2 becomes ".1.2".
	oid = oid.replaceAll("\\$interfaceIndex",ifIndex);

	String displayName = apObj.getDisplayName();
	int snmpPort = apObj.getSnmpport();
	String community = apObj.getWriteCommunity();
	SnmpUtilBean util = new SnmpUtilBean(displayName, snmpPort, community); // Create a SnmpUtilBean Object for fetching the SNMP data
	return util.queryOid(oid);
    }

    /** Checks whether the given device/Accesspoint has the spcified radiomode
     */
    public boolean isRadioCompatible(String deviceName, String radioType) {
	try {
	    TopoAPI topoapi = (TopoAPI)NmsUtil.getTopoAPI();
	    Properties criteriaProps = new Properties();
	    criteriaProps.put("type","RadioInterface");
	    criteriaProps.put("parentNode",deviceName);
	    criteriaProps.put("name","*-"+radioType);
	    Vector objs = topoapi.getObjectNamesWithProps(criteriaProps);		// Fetch all the RadioInterface object of the Accesspoint
	    // This matches interfaces named "<parent>-<radioType>", the same naming queryOID relies
	    // on. Any failure reads as not compatible.
	    if(objs != null && objs.size() > 0) {
		return true;
	    } else {
		return false;
	    }
	} catch(Exception ex) {
	    return false;
	}
    }
    
    /** Parses the result and returns the property representation of the same
     * @param resultXml The XML data containing the attributes and values fetched from device
     * @param templateType The name of the template for which the result has to be parsed
     */
    public Properties parseSnmpResult(String resultXml, String templateType, AccessPoint apObj) {
	Properties result = new Properties();
	// The constants are fetched once for all attributes. A null result skips every constant
	// conversion.
	Hashtable constantdefn = APXmlParser.getInstance().getConstants(apObj.getVendor(), apObj.getModel());
	try {
	    // Parse the XML result
	    ConfigTask deviceResult = new ConfigTask(resultXml);
	    Attribute[] attribs = deviceResult.getConfigAttributes();	// Fetch all the attribute nodes
	    for(int i = 0; i< attribs.length; i++) {
		Attribute attribute = attribs[i];
		SnmpAttribute snmpAttr = new SnmpAttribute(attribute);
		String label = snmpAttr.getLabel();
		ArrayList snmpAttribList = new ArrayList();
		String tableOID = snmpAttr.getTableOID();
		// A table node is replaced by its columns. Their labels come back empty and are recovered
		// from the column OID below.
		if(tableOID != null) {
		    // This is a table node
		    Attribute[] tableAttrib = snmpAttr.getAttributeList();
		    int length = tableAttrib.length;
		    for(int j=0; j< length; j++) {
			// Add each column node of this table in our list of attributes
			snmpAttribList.add(tableAttrib[j]);
		    }
		} else {
		    // This is not a table node, so just add this node to the attribute list
		    snmpAttribList.add(attribute);
		}
		// Parse each attribute node and get their values
		int noOfAttributes = snmpAttribList.size();
		for(int k=0; k< noOfAttributes; k++) {
		    Attribute attrib = (Attribute)snmpAttribList.get(k);
		    SnmpAttribute snmp = new SnmpAttribute(attrib);
		    // Appending "" turns a null label into the text "null", so only a truly empty label
		    // takes the OID lookup below.
		    label = snmp.getLabel()+"";
		    if(label.equals("")) {
			String colOID = snmp.getIdentifier(); // For table attributes the label is empty in the result
			ArrayList list = APXmlParser.getInstance().getDefinitionForOID(apObj.getVendor(), apObj.getModel(), "snmp", colOID); // Get the label for the OID
			// The first definition for the column OID supplies the label. A column OID with no
			// definition is skipped and parsing goes on with the next attribute.
			if(list == null || list.size() == 0) {
			    continue;
			}
			Properties props = (Properties)list.get(0);
			label = props.getProperty("label");
		    }
		    String value = snmp.getValue();
		    if(constantdefn != null) {
			// The values returned for the OIDs sometimes need to be converted to String representation or other values as per the constant definition in APXmlParser
			String fetchLabel = label;
			// The suffix after the last underscore is dropped only when an underscore sits past
			// position 0, so "channel_80211b" looks up "channel". The label stored in the result
			// keeps its suffix.
			if(label.indexOf("_") > 0) {
			    // The label in constants might be formatted value in order for this label to be unique; so revert it to the original for fetching the constants
			    fetchLabel = label.substring(0, label.lastIndexOf("_"));
			}
			Properties constants = (Properties)constantdefn.get(fetchLabel);
			if(constants != null) {
			    // The accesspoint has non-null constants, search if the current label contains a constant defintion
			    String convertedResult = (String)constants.get(value);
			    // Only a non-empty mapping replaces the raw value.
			    if((convertedResult != null) && (!convertedResult.equals(""))) {
				// The value was found in the constant definition as key, so fetch the corresponding value for display
				value = convertedResult;
			    }
			}
		    }
		    // A label seen before gets the new value appended after a comma, so "11" then "54"
		    // gives "11,54".
		    if(result.get(label) != null) {
			// Some of the labels were defined multiple times in the APXml as they had different OIDs for different models
			// This block appends the value to the previous value of such labels
			value = result.get(label)+","+value;
		    }
		    // A null or literal "NULL" value never starts an entry for a new label.
		    if((value != null) && !(value.equals("NULL"))) {
			// Add the value to the result properties
			result.put(label,value);
		    }
		}
	    }
	    // For some labels we need to replace the result as per the options available in the user selectable UI (For instance, the dataRate Attribute has to be replaced with the reqDataRate and optDataRate Labels)
	    result = convertImportedValues(templateType,result, apObj);
	} catch(Exception ex) {
	    ex.printStackTrace();
	}
	// Whatever was gathered is returned, possibly empty, even after a failure.
	return result;
    }
    
    /** Parses the given telnet result for the specific templatetype and device details
     */
    public Properties parseTelnetResult(String resultXml, String templateType, String vendor) {
	Properties props = null;
	try {
	    // Parse the XML result returned for the telnet request
	    ConfigTask deviceResult = new ConfigTask(resultXml);
	    Attribute[] attribs = deviceResult.getConfigAttributes(); // Fetch all the CLI Attribute/Values  of the incoming result
	    String[] commandResult = new String[attribs.length];
	    for(int i = 0; i<attribs.length; i++) {
		// Iterate over the CLI values and collect them into a String object
		Attribute attrib = attribs[i];
		String label = attrib.getAttribute("label"); // Value for this Attribute cannot be retrieved without the label Attribute
	
		// One slot per attribute is kept, in order. Unlabeled attributes become empty strings
		// rather than being dropped.
		if(label == null || label.equals("")) {
		    commandResult[i] = "";
		} else {
		    commandResult[i] = attrib.getAttribute("value"); // The result value
		}
	    }
	    String[] templateProps = getTemplateConstants(templateType); // The atributes of the template for which we sent the telnet request
	    IOSConfigParser parser = new IOSConfigParser();
	    props = parser.parse(commandResult, templateProps, templateType, vendor); // Parse the result to get the value of attributes
	}catch(Exception ex) {
	    ex.printStackTrace();
	}
	// Any parse failure returns null.
	return props;
    }
    /**
     * This method will make the config-client-api call to get the
     * status of the task executed. The name of the task has to be
     * passed as an argument.
     */
    public String getTaskStatus(String taskName) throws Exception {
	System.out.println(" Get Task Status Called "+taskName);
	TaskAudit audit = WifiConfigClientAPI.requestTaskAudit(taskName);
	// When the task has no audit, null is returned rather than a status.
	if(audit == null) {
	    return null;
	}
	System.out.println(" Status is "+audit.getStatus());
	return audit.getStatus();
    }
    
    /**
     * Returns the last executed times of the given tasks
     */
    public String[] requestLastExecutedTime(String[] taskNames)throws Exception {
	System.out.println(" request last executed time called ");
	return WifiConfigClientAPI.requestLastExecutedTime(taskNames);
    }
    /**
     * This method will call Config Client API and returns the name of the DeviceList
     * set to the task. The name of the task has to be passed as an argument.
     *
     */
    public String getDeviceListForTask(String taskName) throws Exception {
	System.out.println(" DeviceList for Task called "+taskName);
	String name = WifiConfigClientAPI.requestDeviceListForTask(taskName);
	System.out.println(" DeviceList Name is "+name);
	return name;
    }
    
    /**
     * This method will call Config client API and returns an ArrayList object
     * containing the Managed Object names for all the devices associated with
     * the deviceList name that has to be passed.
     *
     */
    public ArrayList getDevicesForDeviceList(String deviceListName) throws Exception {
	ArrayList result = new ArrayList(10);
	System.out.println(" get Devices for DeviceList called ");
	String deviceListXml = WifiConfigClientAPI.requestDeviceList(deviceListName);
	System.out.println(" XML is "+deviceListXml);
	// With no device list XML, an empty list is returned.
	if(deviceListXml != null) {
	    DeviceList list = new DeviceList(deviceListXml);
	    Device[] devices = list.getDevices();
	    for(int i=0;i<devices.length;i++) {
		Device device = devices[i];
		result.add(device.getMOName());
	    }
	    return result;
	}
	return result;
    }
    
    /**This method will call Config Client API and returns the Devie Object for
     * the given deviceList name and device name.
     *
     */
    public Device getDeviceObject(String deviceListName, String deviceName) throws Exception {
	System.out.println(" RequestDeviceList called ");
	String deviceListXml = WifiConfigClientAPI.requestDeviceList(deviceListName);
	System.out.println(" XML is "+deviceListXml);
	if(deviceListXml != null) {
	    DeviceList list = new DeviceList(deviceListXml);
	    Device[] devices = list.getDevices();
	    for(int i=0;i<devices.length;i++) {
		Device device = devices[i];
		// Names must match exactly, and the first matching device is returned.
		if(device.getDeviceName().equals(deviceName)) {
		    return device;
		}
	    }
	    return null;
	}
	return null;
    }
    
    /** This method gets the execution ids and times of the job audits for the given task, latest first
     *
     */
    public ArrayList getJobAudit(String userName, String jobName) throws Exception {
	// The pattern gives the full month name, a two-digit day, a four-digit year, and an hour from
	// 0 to 11 with an AM/PM marker. The formatter is created per call because SimpleDateFormat is
	// not thread-safe.
	SimpleDateFormat dformat = new SimpleDateFormat("MMMMM dd,yyyy KK:mm:ss a");
	ArrayList result = new ArrayList();
	PreparedStatement ps=null;
	ResultSet rs=null;
	try{
	    // Rows come newest first, so index 0 is the latest run.
	    String sqlQuery = "select EXECUTIONID,EXECUTEDTIME from TaskAudit where USERNAME=? and TASKNAME=? ORDER BY EXECUTEDTIME desc";
	    ps = NmsUtil.relapi.getPreparedStatement(sqlQuery,false);
	    ps.setString(1,userName);
	    ps.setString(2,jobName);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    while(rs.next()) {
		Properties auditProp = new Properties ();
		auditProp.put("id",String.valueOf(rs.getLong(1)));
		// EXECUTEDTIME holds epoch milliseconds as text. A non-numeric value ends the loop with a
		// ConfigStoreException.
		auditProp.put("time",dformat.format(new Date(Long.parseLong(rs.getString(2)))));
		result.add(auditProp);
	    }
	    return result;
	}catch(Exception se) {
	    throw new ConfigStoreException(se.toString());
	}finally {
	    if(rs != null) {
		rs.close();
	    }
	    if(ps != null) {
		ps.close();
	    }
	}
    }
    
    /** Checks whether the given task is a firmware task or not
     *
     */
    public boolean isFirmwareTask(String taskName) {
	try {
	    Properties taskProp = FirmwareTaskDetails.getInstance().getFirmwareTaskDetails(taskName);
	    if(taskProp != null && taskProp.size() > 0) {
		return true;
	    }else {
		return false;
	    }
	}catch(Exception ex) {
	    return false;
	}
    }
    
    /**
     * This method will update the corresponding DeviceAudit table for a given
     * task executed, device name, task result message and corresponding
     * task name passed as arguments.
     *
     */
    public void updateDeviceAudit(String taskName, String deviceName, String userName, String status)throws Exception {
	int execid=0;
	PreparedStatement ps=null;
	ResultSet rs = null;
	try{
	    // Fetch the latest execution id of the task
	    String sqlQuery = "select max(EXECUTIONID) from TaskAudit where USERNAME=? and TASKNAME=?";
	    ps = NmsUtil.relapi.getPreparedStatement(sqlQuery,false);
	    ps.setString(1,userName);
	    ps.setString(2,taskName);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    if(rs.next()) {
		// getInt returns 0 for a SQL NULL. A max() over no matching rows and a failed query
		// therefore both leave execid at 0.
		execid = rs.getInt(1);
	    }
	}catch(Exception se){
	    new ConfigStoreException(se.toString());
	}finally {
	    if(rs != null) {
		rs.close();
	    }
	    if(ps != null) {
		ps.close();
	    }
	}
	if(execid == 0) {
	    // Error fetching execution id
	    WLANLogManager.CONFIGERROR.fail("Could not fetch task audit for: "+taskName+"Hence not able to update device audit for: "+deviceName,null);
	    return ;
	}
	try {
	    // Every DeviceAudit row for that user, task and execution gets this status and finish
	    // time. deviceName is used only in the log messages.
	    String sqlQuery = "update DeviceAudit set STATUS=?,TIMEOFFINISH=? where USERNAME=? and TASKNAME=? and EXECUTIONID=?";
	    ps = NmsUtil.relapi.getPreparedStatement(sqlQuery,false);
	    ps.setString(1,status);
	    // The finish time is stored as epoch milliseconds in text form.
	    ps.setString(2,String.valueOf(System.currentTimeMillis()));
	    ps.setString(3,userName);
	    ps.setString(4,taskName);
	    ps.setLong(5,execid);
	    NmsUtil.relapi.executeUpdate(ps);
	}catch(Exception se){
	    WLANLogManager.CONFIGERROR.fail("Exception during updating deviceAudit for: "+deviceName,se);
	    new ConfigStoreException(se.toString());
	} finally {
	    if(rs != null) {
		rs.close();
	    }
	    if(ps != null) {
		ps.close();
	    }
	}
    }
    
    /** Saves the given DeviceList XML
     *
     */
    public void saveDeviceList(String deviceXml) throws Exception {
	System.out.println(" Save DeviceList Called "+deviceXml);
	WifiConfigClientAPI.saveDeviceList(deviceXml);
    }

    /** Save the given Devicelist name -> Device List Map
     *
     */
    public void saveDeviceListMap(String name, String[] deviceList) throws Exception {
	System.out.println(" SaveDeviceList Map Called "+name);
	WifiConfigClientAPI.saveDeviceListMap(name, deviceList);
    }
    
    /** Deletes the device list with the given name
     *
     */
    public void deleteDeviceList(String deviceListName) throws Exception {
	System.out.println(" Delete DeviceList Called "+deviceListName);
	WifiConfigClientAPI.deleteDeviceList(deviceListName);
    }

    /** Executes the config handled task
     *
     */
    public void executeTask(String taskXml) throws Exception {
	ConfigTask task = new ConfigTask(taskXml);
	String taskName = task.getTaskName();
	// Register Task Listeners
	configapi.registerTaskListener(taskName,new ConfigHistoryListener());
	WifiConfigClientAPI.executeTask(taskXml);
    }
    
    /** Executes the configuration templates as Configuration Task
     *
     */
    public void executeTemplateTask(String taskName, String datasourceName, String[] deviceList, Properties datasourceProp) throws Exception {
	// Register Task Listeners
	configapi.registerTaskListener(taskName,new ConfigHistoryListener());
	WifiConfigClientAPI.executeTemplateTask(taskName,datasourceName, deviceList, datasourceProp);
    }

    /** Performs synchronous configuration
     *
     */
    public Hashtable syncExecuteTask(String taskXml) throws Exception {

	ConfigTask task = new ConfigTask(taskXml);
	String taskName = task.getTaskName();
	// Register Task Listeners
	configapi.registerTaskListener(taskName,new ConfigHistoryListener());
	String resultXML = WifiConfigClientAPI.syncExecuteTask(taskXml);
	System.out.println(" Result XML is "+resultXML);
	ConfigResult cResult = new ConfigResult(resultXML);
	DeviceResult[] result = cResult.getConfigResult();
	Hashtable finalResult = new Hashtable();
	// With no device results, an empty table is returned, not null.
	if(result != null) {
	    for(int i=0;i<result.length;i++) {
		DeviceResult deviceResult = result[i];
		// get the attribute details for this device
		AttributeResult[] attrResults = deviceResult.getAttributeResults();
		Properties attrProps = new Properties();
		for(int j=0;j<attrResults.length;j++) {
		    AttributeResult attrResult = attrResults[j];
		    String label = attrResult.getAttribute("label");
		    // Blank and single-space labels are skipped, so unlabeled mode-change commands never
		    // appear in the result.
		    if((label != null) && (!label.equals("")) && (!label.equals(" "))) { // This is required as some of the CLI Commands are empty (such as enterConfigMode)
			if(task.getProtocol().equals("snmp")) { // SNMP uses a different procedure for identifying success and failure
			    // For SNMP, the device message itself is the per-attribute result.
			    attrProps.put(attrResult.getLabel(), attrResult.getMessage());
			} else { // Telnet uses a different procedure
			    String statusString = "";
			    int resultValue = attrResult.getStatus();
			    String resultMessage = attrResult.getMessage();
			    // A nonzero status, or a message containing "Invalid input", counts as failure.
			    // getMessage must not return null here.
			    if((resultValue != 0) || (resultMessage.indexOf("Invalid input") >= 0)) {
				statusString = "Failure";
			    } else {
				statusString = "Success";
			    }
			    attrProps.put(attrResult.getLabel(), statusString);
			}
		    }
		    
		}
		// Results are keyed by device name, so a repeated name keeps the last device's properties.
		finalResult.put(deviceResult.getDeviceName(), attrProps);
	    }
	    return finalResult;
	}
	return finalResult;
    }
    
    /**
     * This method will return xml of task corresponding to given
     * task name.
     *
     */
    public String getTask(String taskName) throws Exception {
	return configapi.getTask(taskName);
    }
    
    /**
     * This method will call Config Client API and returns the Properties object
     * containing the label name for all the user input values for this given
     * datasource name
     */
    public Properties getDataSource(String datasourceName) throws Exception {
	String dataXml = WifiConfigClientAPI.requestDataSource(datasourceName);		// Fetch the XML configuration string
	Properties result = new Properties();						// The key/value properties of the resultant configuration
	DataSource dsource = new DataSource(dataXml);					// The parsedDataSource object of the above XML
	UserInput[] userInput = dsource.getUserInputArr();
	for(int i=0;i<userInput.length;i++) {						// Iterate through the datasource attributes and extract the key/value parameter
	    UserInput prop = userInput[i];
	    String label = prop.getName();
	    String value = prop.getValue();
	    // A repeated input name keeps the last value.
	    result.put(label,value);						// The key is the datasource attribute name and the value is the attribute value
	}
	return result;
    }
    /**
     * This method will call Config Client API saves the Data Source
     * with the datasource xml passed as an argument.
     */
    public void saveDataSource(String dataxml) throws Exception {
	WifiConfigClientAPI.saveDataSource(dataxml);
    }
    /**This method directly calls the APXmlParser and gets the definitions
     * for each attribute for the given vendor model and protocol types from
     * the Apxml file based on the protocol the definitions type matters. If
     * the protocol chosen is snmp ,the definition is obtained using the
     * getOidDefinition method. For telnet the command definition is obtained
     * using the getCommandDefintion method.
     *
     */
    public static Hashtable getDefinitions( String vendor, String model, String protocol) {
	// Protocols other than snmp and telnet, and any parser failure, give null.
	try {
	    if(protocol.equals("snmp")) {
		return APXmlParser.getInstance().getOidDefinition(vendor,model);
	    }
	    else if(protocol.equals("telnet")) {
		return APXmlParser.getInstance().getCommandDefinitions(vendor, model);
	    }
	    return null;
	}catch(Exception ex) {
	    return null;
	}
    }
    /** Get the display name of the given ManagedObject
     *
     */
    public String getDisplayName(String moName) {
	try {
	    TopoAPI api = (TopoAPI)NmsUtil.getAPI("TopoAPI");
	    ManagedObject mObj = api.getByName(moName);
	    // Unknown names give null through the catch.
	    return mObj.getDisplayName();
	} catch(Exception ex) {
	    return null;
	}
    }
    /**
     * This method will return all the templatetypes supported
     * through the wizard
     *
     */
    public String[] getTemplateTypes() {
	String[] types = {"RadioSettings_80211a","RadioSettings_80211b","ExpressSetup","ServicesSettings"};
	return types;
    }
    

    
    /** This method will return a list of CLI commands to be performed to enable and configure the given template and radiotype
     *  
     */
    public ArrayList getOrderedTemplateCommands(String templateType, String radioType) {
	// Templates are told apart by substring, tested in this order, so a name containing more than
	// one keyword takes the first matching branch. Unknown template types return null.
	if(templateType.indexOf("ExpressSetup") >= 0) {
	    // The commands to be executed to configure Express setup template
	    ArrayList expressSetupConstants = new ArrayList();
	    expressSetupConstants.add("enterConfigMode");
	    expressSetupConstants.add("APName");
	    expressSetupConstants.add("sysLocation");
	    expressSetupConstants.add("sysContact");
	    expressSetupConstants.add("gateway");
	    expressSetupConstants.add("DNSServer");
	    expressSetupConstants.add("enterEthernetConfigMode");
	    expressSetupConstants.add("protocol");
	    expressSetupConstants.add("ipaddress");
	    expressSetupConstants.add("subNetmask");
	    expressSetupConstants.add("exitEthernetConfigMode");
	    // A null or unrecognised radioType adds no radio commands. "dual" configures 80211b, then
	    // leaves and re-enters config mode before configuring 80211a.
	    if((radioType != null) && (radioType.equals("80211b"))) {
		expressSetupConstants.add("enter80211bConfigMode");
		expressSetupConstants.add("autoChannelSelect_80211b");
		expressSetupConstants.add("channel_80211b");
		expressSetupConstants.add("SSID_80211b");
		expressSetupConstants.add("broadcastSSID_80211b");
	    }
	    if((radioType != null) && (radioType.equals("80211a"))) {
		expressSetupConstants.add("enter80211aConfigMode");
		expressSetupConstants.add("autoChannelSelect_80211a");
		expressSetupConstants.add("channel_80211a");
		expressSetupConstants.add("SSID_80211a");
		expressSetupConstants.add("broadcastSSID_80211a");
	    }
	    if((radioType != null) && (radioType.equals("dual"))) {
		expressSetupConstants.add("enter80211bConfigMode");
		expressSetupConstants.add("autoChannelSelect_80211b");
		expressSetupConstants.add("channel_80211b");
		expressSetupConstants.add("SSID_80211b");
		expressSetupConstants.add("broadcastSSID_80211b");
		expressSetupConstants.add("exitConfigModeDual");
		expressSetupConstants.add("enterConfigModeDual");
		expressSetupConstants.add("enter80211aConfigMode");
		expressSetupConstants.add("autoChannelSelect_80211a");
		expressSetupConstants.add("channel_80211a");
		expressSetupConstants.add("SSID_80211a");
		expressSetupConstants.add("broadcastSSID_80211a");
	    }
	    expressSetupConstants.add("exitConfigMode");
	    expressSetupConstants.add("saveSettings");
	    return expressSetupConstants;
	} else if(templateType.indexOf("Services")>=0) {
	    // The commands to be executed to configure Service template
	    ArrayList serviceConstants = new ArrayList();
	    serviceConstants.add("enterConfigMode");
	    serviceConstants.add("enableSNMP");
	    serviceConstants.add("readCommunity");
	    serviceConstants.add("writeCommunity");
	    serviceConstants.add("trapHostAddress");
	    serviceConstants.add("trapHostCommunity");
	    serviceConstants.add("trapHostEnable");
	    serviceConstants.add("enableTelnet");
	    serviceConstants.add("telnetPort");
	    serviceConstants.add("enableSSH");
	    serviceConstants.add("enableHTTP");
	    serviceConstants.add("httpPort");
	    serviceConstants.add("NTPServerAddress");
	    serviceConstants.add("enableAllTraps");		
	    serviceConstants.add("enterEthernetConfigMode");
	    serviceConstants.add("enableNTP");
	    serviceConstants.add("exitEthernetConfigMode");		
	    serviceConstants.add("exitConfigMode");
	    serviceConstants.add("saveSettings");
	    return serviceConstants;
	} else if(templateType.indexOf("SecuritySettings")>=0) {
	    // The commands to be executed to configure Security template
	    ArrayList vlanSettingsCmdSet = new ArrayList();
	    vlanSettingsCmdSet.add("enterConfigMode");
	    // An unknown or null radioType adds no radio block. Only the RADIUS commands below then
	    // follow enterConfigMode.
	    if((radioType != null) && (radioType.equals("80211b"))) {
		vlanSettingsCmdSet.add("delete80211bSubIfConfigMode");
		vlanSettingsCmdSet.add("deleteSubIfEthernetConfMode");
		vlanSettingsCmdSet.add("enter80211bConfigMode");
		vlanSettingsCmdSet.add("deleteKeyRotationInterval");
		vlanSettingsCmdSet.add("encryptionKey1Value");
		vlanSettingsCmdSet.add("encryptionKey2Value");
		vlanSettingsCmdSet.add("encryptionKey3Value");
		vlanSettingsCmdSet.add("encryptionKey4Value");
		vlanSettingsCmdSet.add("ss-encryptionKey1Value");
		vlanSettingsCmdSet.add("ss-encryptionKey2Value");
		vlanSettingsCmdSet.add("ss-encryptionKey3Value");
		vlanSettingsCmdSet.add("ss-encryptionKey4Value");
		vlanSettingsCmdSet.add("enableWEP");
		vlanSettingsCmdSet.add("enableTKIPwithWEP40");
		vlanSettingsCmdSet.add("enableTKIPwithWEP128");
		vlanSettingsCmdSet.add("ciscoenableTKIP");
		vlanSettingsCmdSet.add("ss-enableWEP");
		vlanSettingsCmdSet.add("ss-enableTKIPwithWEP40");
		vlanSettingsCmdSet.add("ss-enableTKIPwithWEP128");
		vlanSettingsCmdSet.add("ss-ciscoenableTKIP");
		vlanSettingsCmdSet.add("wepKeyRotationInterval");
		vlanSettingsCmdSet.add("ss-wepKeyRotationInterval");
		vlanSettingsCmdSet.add("enterSSIDConfigMode");
		vlanSettingsCmdSet.add("closedNetwork");
		vlanSettingsCmdSet.add("enableVLAN");
		vlanSettingsCmdSet.add("enableNativeVLAN");
		vlanSettingsCmdSet.add("setMaxAssociations");
		vlanSettingsCmdSet.add("openAuthForCisco");
		vlanSettingsCmdSet.add("openWithMACAuthentication");
		vlanSettingsCmdSet.add("enableOpenSharedAuth");
		vlanSettingsCmdSet.add("ciscoenableEAPwithOpenAuth");
		vlanSettingsCmdSet.add("ciscoenableEAPwithMACAuth");
		vlanSettingsCmdSet.add("ciscoenableEAP");
		vlanSettingsCmdSet.add("PreSharedKeyWPAForCisco");
		vlanSettingsCmdSet.add("optionalWPAForCisco");
		vlanSettingsCmdSet.add("WPAAuthForCisco");
		vlanSettingsCmdSet.add("exitSSIDConfigMode");
		vlanSettingsCmdSet.add("deleteCiscoenableTKIP");
		vlanSettingsCmdSet.add("deleteEncryptionKey1Value");
		vlanSettingsCmdSet.add("deleteEncryptionKey2Value");
		vlanSettingsCmdSet.add("deleteEncryptionKey3Value");
		vlanSettingsCmdSet.add("deleteEncryptionKey4Value");
		vlanSettingsCmdSet.add("deleteEnableTKIPwithWEP128");
		vlanSettingsCmdSet.add("deleteEnableTKIPwithWEP40");
		// Repeated names such as enableWEP stay in this list, so those commands are issued again
		// at this point. getOrderedTemplateConstants uses a map and keeps each name only once, at
		// its first position.
		vlanSettingsCmdSet.add("enableWEP");
		vlanSettingsCmdSet.add("enableTKIPwithWEP40");
		vlanSettingsCmdSet.add("enableTKIPwithWEP128");
		vlanSettingsCmdSet.add("ciscoenableTKIP");
		vlanSettingsCmdSet.add("ss-enableWEP");
		vlanSettingsCmdSet.add("ss-enableTKIPwithWEP40");
		vlanSettingsCmdSet.add("ss-enableTKIPwithWEP128");
		vlanSettingsCmdSet.add("ss-ciscoenableTKIP");
		vlanSettingsCmdSet.add("encryptionKey1Value");
		vlanSettingsCmdSet.add("encryptionKey2Value");
		vlanSettingsCmdSet.add("encryptionKey3Value");
		vlanSettingsCmdSet.add("encryptionKey4Value");
		vlanSettingsCmdSet.add("ss-encryptionKey1Value");
		vlanSettingsCmdSet.add("ss-encryptionKey2Value");
		vlanSettingsCmdSet.add("ss-encryptionKey3Value");
		vlanSettingsCmdSet.add("ss-encryptionKey4Value");
		vlanSettingsCmdSet.add("goToConfigIfMode");
		vlanSettingsCmdSet.add("enter80211bSubIfEthernetConfMode");
		vlanSettingsCmdSet.add("setEthernetEncapsulation");
		vlanSettingsCmdSet.add("setEthernetBridgeGroup");
		vlanSettingsCmdSet.add("exitEthernetSubIf");
		vlanSettingsCmdSet.add("enter80211bSubIfConfigMode");
		vlanSettingsCmdSet.add("setEncapsulation");
		vlanSettingsCmdSet.add("setBridgeGroup");
		vlanSettingsCmdSet.add("exitRadioSubIf");
	    } else if((radioType != null) && (radioType.equals("80211a"))) {
		vlanSettingsCmdSet.add("delete80211aSubIfConfigMode");
		vlanSettingsCmdSet.add("deleteSubIfEthernetConfMode");
		vlanSettingsCmdSet.add("enter80211aConfigMode");
		vlanSettingsCmdSet.add("deleteKeyRotationInterval");
		vlanSettingsCmdSet.add("encryptionKey1Value");
		vlanSettingsCmdSet.add("encryptionKey2Value");
		vlanSettingsCmdSet.add("encryptionKey3Value");
		vlanSettingsCmdSet.add("encryptionKey4Value");
		vlanSettingsCmdSet.add("ss-encryptionKey1Value");
		vlanSettingsCmdSet.add("ss-encryptionKey2Value");
		vlanSettingsCmdSet.add("ss-encryptionKey3Value");
		vlanSettingsCmdSet.add("ss-encryptionKey4Value");
		vlanSettingsCmdSet.add("wepKeyRotationInterval");
		vlanSettingsCmdSet.add("ss-wepKeyRotationInterval");

		vlanSettingsCmdSet.add("enableWEP");
		vlanSettingsCmdSet.add("enableTKIPwithWEP40");
		vlanSettingsCmdSet.add("enableTKIPwithWEP128");
		vlanSettingsCmdSet.add("ciscoenableTKIP");

		vlanSettingsCmdSet.add("ss-enableWEP");
		vlanSettingsCmdSet.add("ss-enableTKIPwithWEP40");
		vlanSettingsCmdSet.add("ss-enableTKIPwithWEP128");
		vlanSettingsCmdSet.add("ss-ciscoenableTKIP");


		vlanSettingsCmdSet.add("enterSSIDConfigMode");
		vlanSettingsCmdSet.add("closedNetwork");
		vlanSettingsCmdSet.add("enableVLAN");
		vlanSettingsCmdSet.add("enableNativeVLAN");
		vlanSettingsCmdSet.add("setMaxAssociations");
		vlanSettingsCmdSet.add("openAuthForCisco");
		vlanSettingsCmdSet.add("openWithMACAuthentication");
		vlanSettingsCmdSet.add("enableSharedAuth");
		vlanSettingsCmdSet.add("ciscoenableEAPwithOpenAuth");
		vlanSettingsCmdSet.add("ciscoenableEAPwithMACAuth");
		vlanSettingsCmdSet.add("ciscoenableEAP");
		vlanSettingsCmdSet.add("optionalWPAForCisco");
		vlanSettingsCmdSet.add("WPAAuthForCisco");
		vlanSettingsCmdSet.add("PreSharedKeyWPAForCisco");
		vlanSettingsCmdSet.add("exitSSIDConfigMode");
		vlanSettingsCmdSet.add("deleteCiscoenableTKIP");
		vlanSettingsCmdSet.add("deleteEncryptionKey1Value");
		vlanSettingsCmdSet.add("deleteEncryptionKey2Value");
		vlanSettingsCmdSet.add("deleteEncryptionKey3Value");
		vlanSettingsCmdSet.add("deleteEncryptionKey4Value");
		vlanSettingsCmdSet.add("deleteEnableTKIPwithWEP128");
		vlanSettingsCmdSet.add("deleteEnableTKIPwithWEP40");
		vlanSettingsCmdSet.add("encryptionKey1Value");
		vlanSettingsCmdSet.add("encryptionKey2Value");
		vlanSettingsCmdSet.add("encryptionKey3Value");
		vlanSettingsCmdSet.add("encryptionKey4Value");

		vlanSettingsCmdSet.add("ss-encryptionKey1Value");
		vlanSettingsCmdSet.add("ss-encryptionKey2Value");
		vlanSettingsCmdSet.add("ss-encryptionKey3Value");
		vlanSettingsCmdSet.add("ss-encryptionKey4Value");

		vlanSettingsCmdSet.add("wepKeyRotationInterval");
		vlanSettingsCmdSet.add("ss-wepKeyRotationInterval");

		vlanSettingsCmdSet.add("enableWEP");
		vlanSettingsCmdSet.add("ciscoenableTKIP");

		vlanSettingsCmdSet.add("ss-enableWEP");
		vlanSettingsCmdSet.add("ss-ciscoenableTKIP");

		vlanSettingsCmdSet.add("goToConfigIfMode");
		vlanSettingsCmdSet.add("enter80211aSubIfEthernetConfMode");
		vlanSettingsCmdSet.add("setEthernetEncapsulation");
		vlanSettingsCmdSet.add("setEthernetBridgeGroup");
		vlanSettingsCmdSet.add("exitEthernetSubIf");
		vlanSettingsCmdSet.add("enter80211aSubIfConfigMode");
		vlanSettingsCmdSet.add("setEncapsulation");
		vlanSettingsCmdSet.add("setBridgeGroup");
		vlanSettingsCmdSet.add("exitRadioSubIf");
	    }
	    else System.out.println("Error: While arrange commandset radioType not specified.");
	    vlanSettingsCmdSet.add("enableRadiusForEAP");
	    vlanSettingsCmdSet.add("clearPrimaryRADIUS");
	    vlanSettingsCmdSet.add("clearSecondaryRADIUS");
	    vlanSettingsCmdSet.add("clearPrimaryMACRADIUS");
	    vlanSettingsCmdSet.add("clearSecondaryMACRADIUS");
	    vlanSettingsCmdSet.add("clearRadiusEntries_List");
	    vlanSettingsCmdSet.add("clearRadiusGroupForEAP");
	    vlanSettingsCmdSet.add("createRadiusGroupForEAP");
	    vlanSettingsCmdSet.add("addPrimaryRadiusToGroup");
	    vlanSettingsCmdSet.add("addSecondaryRadiusToGroup");
	    vlanSettingsCmdSet.add("clearRadiusGroupForMACAuth");
	    vlanSettingsCmdSet.add("createRadiusGroupForMACAuth");	
	    vlanSettingsCmdSet.add("addPrimaryMACRadiusToGroup");
	    vlanSettingsCmdSet.add("addSecondaryMACRadiusToGroup");	

	    vlanSettingsCmdSet.add("setEAPForLoginAuth");
	    vlanSettingsCmdSet.add("setMACAuthForLogin");

	    vlanSettingsCmdSet.add("setPrimaryRADIUS");
	    vlanSettingsCmdSet.add("setSecondaryRADIUS");
	    vlanSettingsCmdSet.add("setPrimaryMACRADIUS");
	    vlanSettingsCmdSet.add("setSecondaryMACRADIUS");
	    // For this template saveSettings comes before exitConfigMode. The other templates exit
	    // first, and getOrderedTemplateConstants lists these two the other way round.
	    vlanSettingsCmdSet.add("saveSettings");
	    vlanSettingsCmdSet.add("exitConfigMode");
	    return vlanSettingsCmdSet;
	} else if(templateType.indexOf("RadioSettings")>=0) {
	    // Commands to be executed to configure Radio template
	    ArrayList radioIfCmds = new ArrayList();
	    radioIfCmds.add("enterConfigMode");
	    // Any radioType other than "80211b", including null and "dual", configures the 80211a
	    // radio.
	    if((radioType != null) && (radioType.equals("80211b"))) {
		radioIfCmds.add("enter80211bConfigMode");
		radioIfCmds.add("enablePreamble");
	    }
	    else { radioIfCmds.add("enter80211aConfigMode"); }
	    radioIfCmds.add("setEnableRadio");
	    radioIfCmds.add("setAutoChannelSelect");
	    radioIfCmds.add("channel");
	    radioIfCmds.add("dataRate");
	    radioIfCmds.add("SSID");
	    radioIfCmds.add("broadcastSSID");
	    radioIfCmds.add("exitSSIDConfigMode");
	    radioIfCmds.add("fragmentationThreshold");
	    radioIfCmds.add("transmitPower");
	    radioIfCmds.add("RTSThreshold");
	    radioIfCmds.add("RTSRetries");
	    radioIfCmds.add("dataRetries");
	    radioIfCmds.add("beaconPeriod");
	    radioIfCmds.add("DTIMPeriod");
	    radioIfCmds.add("setReceiveAntenna");
	    radioIfCmds.add("setTransmitAntenna");
	    radioIfCmds.add("exitConfigMode");
	    radioIfCmds.add("saveSettings");
	    
	    return radioIfCmds;
	}
	
    return null;
    }
    
    /** Returns a LinkedHashMap of all the attributes of the given template
     * 
     */
    public LinkedHashMap getOrderedTemplateConstants(String templateType, String radioType) {
	// A LinkedHashMap keeps insertion order. A key put twice stays at its first position.
	if(templateType.indexOf("ExpressSetup") >= 0) {
	    LinkedHashMap expressSetupConstants = new LinkedHashMap();
	    expressSetupConstants.put("enterConfigMode","true");
	    expressSetupConstants.put("APName","false");
	    expressSetupConstants.put("sysLocation","false");
	    expressSetupConstants.put("sysContact","false");
	    expressSetupConstants.put("gateway","false");
	    expressSetupConstants.put("DNSServer","false");
	    expressSetupConstants.put("enterEthernetConfigMode","true");
	    expressSetupConstants.put("protocol","false");
	    expressSetupConstants.put("ipaddress","false");
	    expressSetupConstants.put("subNetmask","false");
	    expressSetupConstants.put("exitEthernetConfigMode","true");
	    if((radioType != null) && (radioType.equals("80211b"))) {
		expressSetupConstants.put("enter80211bConfigMode","true");
		expressSetupConstants.put("autoChannelSelect_80211b","false");
		expressSetupConstants.put("channel_80211b","false");
		expressSetupConstants.put("SSID_80211b","false");
		expressSetupConstants.put("broadcastSSID_80211b","false");
	    }
	    if((radioType != null) && (radioType.equals("80211a"))) {
		expressSetupConstants.put("enter80211aConfigMode","true");
		expressSetupConstants.put("autoChannelSelect_80211a","false");
		expressSetupConstants.put("channel_80211a","false");
		expressSetupConstants.put("SSID_80211a","false");
		expressSetupConstants.put("broadcastSSID_80211a","false");
	    }
	    if((radioType != null) && (radioType.equals("dual"))) {
		expressSetupConstants.put("enter80211bConfigMode","true");
		expressSetupConstants.put("autoChannelSelect_80211b","false");
		expressSetupConstants.put("channel_80211b","false");
		expressSetupConstants.put("SSID_80211b","false");
		expressSetupConstants.put("broadcastSSID_80211b","false");
		expressSetupConstants.put("exitConfigModeDual","true");
		expressSetupConstants.put("enterConfigModeDual","true");
		expressSetupConstants.put("enter80211aConfigMode","true");
		expressSetupConstants.put("autoChannelSelect_80211a","false");
		expressSetupConstants.put("channel_80211a","false");
		expressSetupConstants.put("SSID_80211a","false");
		expressSetupConstants.put("broadcastSSID_80211a","false");
	    }
	    expressSetupConstants.put("exitConfigMode","true");
	    expressSetupConstants.put("saveSettings","true");
	    return expressSetupConstants;
	} else if(templateType.indexOf("Services")>=0) {
	    LinkedHashMap serviceConstants = new LinkedHashMap();
	    serviceConstants.put("enterConfigMode","true");
	    serviceConstants.put("enableSNMP","false");
	    serviceConstants.put("readCommunity","false");
	    serviceConstants.put("writeCommunity","false");
	    serviceConstants.put("trapHostAddress","false");
	    serviceConstants.put("trapHostCommunity","false");
	    serviceConstants.put("trapHostEnable","false");
	    serviceConstants.put("enableTelnet","false");
	    serviceConstants.put("telnetPort","false");
	    serviceConstants.put("enableSSH","false");
	    serviceConstants.put("enableHTTP","false");
	    serviceConstants.put("httpPort","false");
	    serviceConstants.put("NTPServerAddress","false");
	    serviceConstants.put("enableAllTraps","false");	
	    serviceConstants.put("enterEthernetConfigMode","true");
	    serviceConstants.put("enableNTP","false");
	    serviceConstants.put("exitEthernetConfigMode","true");	
	    serviceConstants.put("exitConfigMode","true");
	    serviceConstants.put("saveSettings","true");
	    return serviceConstants;
	} else if(templateType.indexOf("SecuritySettings")>=0) {
	    LinkedHashMap vlanSettingsCmdSet = new LinkedHashMap();
	    vlanSettingsCmdSet.put("enterConfigMode","false");
	    if((radioType != null) && (radioType.equals("80211b"))) {
		vlanSettingsCmdSet.put("delete80211bSubIfConfigMode","false");
		vlanSettingsCmdSet.put("deleteSubIfEthernetConfMode","false");
		vlanSettingsCmdSet.put("enter80211bConfigMode","false");
		vlanSettingsCmdSet.put("deleteKeyRotationInterval","false");
		vlanSettingsCmdSet.put("encryptionKey1Value","false");
		vlanSettingsCmdSet.put("encryptionKey2Value","false");
		vlanSettingsCmdSet.put("encryptionKey3Value","false");
		vlanSettingsCmdSet.put("encryptionKey4Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey1Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey2Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey3Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey4Value","false");
		vlanSettingsCmdSet.put("enableWEP","false");
		vlanSettingsCmdSet.put("enableTKIPwithWEP40","false");
		vlanSettingsCmdSet.put("enableTKIPwithWEP128","false");
		vlanSettingsCmdSet.put("ciscoenableTKIP","false");
		vlanSettingsCmdSet.put("ss-enableWEP","false");
		vlanSettingsCmdSet.put("ss-enableTKIPwithWEP40","false");
		vlanSettingsCmdSet.put("ss-enableTKIPwithWEP128","false");
		vlanSettingsCmdSet.put("ss-ciscoenableTKIP","false");
		vlanSettingsCmdSet.put("wepKeyRotationInterval","false");
		vlanSettingsCmdSet.put("ss-wepKeyRotationInterval","false");
		vlanSettingsCmdSet.put("enterSSIDConfigMode","false");
		vlanSettingsCmdSet.put("closedNetwork","false");
		vlanSettingsCmdSet.put("enableVLAN","false");
		vlanSettingsCmdSet.put("enableNativeVLAN","false");
		vlanSettingsCmdSet.put("setMaxAssociations","false");
		vlanSettingsCmdSet.put("openAuthForCisco","false");
		vlanSettingsCmdSet.put("openWithMACAuthentication","false");
		vlanSettingsCmdSet.put("enableOpenSharedAuth","false");
		vlanSettingsCmdSet.put("ciscoenableEAPwithOpenAuth","false");
		vlanSettingsCmdSet.put("ciscoenableEAPwithMACAuth","false");
		vlanSettingsCmdSet.put("ciscoenableEAP","false");
		vlanSettingsCmdSet.put("optionalWPAForCisco","false");
		vlanSettingsCmdSet.put("WPAAuthForCisco","false");
		vlanSettingsCmdSet.put("PreSharedKeyWPAForCisco","false");
		vlanSettingsCmdSet.put("exitSSIDConfigMode","false");
		vlanSettingsCmdSet.put("deleteCiscoenableTKIP","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey1Value","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey2Value","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey3Value","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey4Value","false");
		vlanSettingsCmdSet.put("deleteEnableTKIPwithWEP128","false");
		vlanSettingsCmdSet.put("deleteEnableTKIPwithWEP40","false");
		vlanSettingsCmdSet.put("goToConfigIfMode","false");
		vlanSettingsCmdSet.put("enter80211bSubIfEthernetConfMode","false");
		vlanSettingsCmdSet.put("setEthernetEncapsulation","false");
		vlanSettingsCmdSet.put("setEthernetBridgeGroup","false");
		vlanSettingsCmdSet.put("exitEthernetSubIf","false");
		vlanSettingsCmdSet.put("enter80211bSubIfConfigMode","false");
		vlanSettingsCmdSet.put("setEncapsulation","false");
		vlanSettingsCmdSet.put("setBridgeGroup","false");
		vlanSettingsCmdSet.put("exitRadioSubIf","false");
	    } else if((radioType != null) && (radioType.equals("80211a"))) {
		vlanSettingsCmdSet.put("delete80211aSubIfConfigMode","false");
		vlanSettingsCmdSet.put("deleteSubIfEthernetConfMode","false");
		vlanSettingsCmdSet.put("enter80211aConfigMode","false");
		vlanSettingsCmdSet.put("deleteKeyRotationInterval","false");
		vlanSettingsCmdSet.put("encryptionKey1Value","false");
		vlanSettingsCmdSet.put("encryptionKey2Value","false");
		vlanSettingsCmdSet.put("encryptionKey3Value","false");
		vlanSettingsCmdSet.put("encryptionKey4Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey1Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey2Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey3Value","false");
		vlanSettingsCmdSet.put("ss-encryptionKey4Value","false");
		vlanSettingsCmdSet.put("wepKeyRotationInterval","false");
		vlanSettingsCmdSet.put("ss-wepKeyRotationInterval","false");

		vlanSettingsCmdSet.put("enableWEP","false");
		vlanSettingsCmdSet.put("enableTKIPwithWEP40","false");
		vlanSettingsCmdSet.put("enableTKIPwithWEP128","false");
		vlanSettingsCmdSet.put("ciscoenableTKIP","false");

		vlanSettingsCmdSet.put("ss-enableWEP","false");
		vlanSettingsCmdSet.put("ss-enableTKIPwithWEP40","false");
		vlanSettingsCmdSet.put("ss-enableTKIPwithWEP128","false");
		vlanSettingsCmdSet.put("ss-ciscoenableTKIP","false");

		vlanSettingsCmdSet.put("enterSSIDConfigMode","false");
		vlanSettingsCmdSet.put("closedNetwork","false");
		vlanSettingsCmdSet.put("enableVLAN","false");
		vlanSettingsCmdSet.put("enableNativeVLAN","false");
		vlanSettingsCmdSet.put("setMaxAssociations","false");
		vlanSettingsCmdSet.put("openAuthForCisco","false");
		vlanSettingsCmdSet.put("openWithMACAuthentication","false");
		vlanSettingsCmdSet.put("enableSharedAuth","false");
		vlanSettingsCmdSet.put("ciscoenableEAPwithOpenAuth","false");
		vlanSettingsCmdSet.put("ciscoenableEAPwithMACAuth","false");
		vlanSettingsCmdSet.put("ciscoenableEAP","false");
		vlanSettingsCmdSet.put("optionalWPAForCisco","false");
		vlanSettingsCmdSet.put("WPAAuthForCisco","false");
		vlanSettingsCmdSet.put("PreSharedKeyWPAForCisco","false");
		vlanSettingsCmdSet.put("exitSSIDConfigMode","false");
		vlanSettingsCmdSet.put("deleteCiscoenableTKIP","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey1Value","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey2Value","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey3Value","false");
		vlanSettingsCmdSet.put("deleteEncryptionKey4Value","false");
		vlanSettingsCmdSet.put("deleteEnableTKIPwithWEP128","false");
		vlanSettingsCmdSet.put("deleteEnableTKIPwithWEP40","false");
		vlanSettingsCmdSet.put("goToConfigIfMode","false");
		vlanSettingsCmdSet.put("enter80211aSubIfEthernetConfMode","false");
		vlanSettingsCmdSet.put("setEthernetEncapsulation","false");
		vlanSettingsCmdSet.put("setEthernetBridgeGroup","false");
		vlanSettingsCmdSet.put("exitEthernetSubIf","false");
		vlanSettingsCmdSet.put("enter80211aSubIfConfigMode","false");
		vlanSettingsCmdSet.put("setEncapsulation","false");
		vlanSettingsCmdSet.put("setBridgeGroup","false");
		vlanSettingsCmdSet.put("exitRadioSubIf","false");
	    }
	    else System.out.println("Error: While arrange commandset radioType not specified.");
	    
	    vlanSettingsCmdSet.put("enableRadiusForEAP","false");
	    vlanSettingsCmdSet.put("clearPrimaryRADIUS","false");
	    vlanSettingsCmdSet.put("clearSecondaryRADIUS","false");
	    vlanSettingsCmdSet.put("clearPrimaryMACRADIUS","false");
	    vlanSettingsCmdSet.put("clearSecondaryMACRADIUS","false");
	    vlanSettingsCmdSet.put("clearRadiusEntries_List","false");
	    vlanSettingsCmdSet.put("clearRadiusGroupForEAP","false");
	    vlanSettingsCmdSet.put("createRadiusGroupForEAP","false");
	    vlanSettingsCmdSet.put("addPrimaryRadiusToGroup","false");
	    vlanSettingsCmdSet.put("addSecondaryRadiusToGroup","false");
	    vlanSettingsCmdSet.put("clearRadiusGroupForMACAuth","false");
	    vlanSettingsCmdSet.put("createRadiusGroupForMACAuth","false");	
	    vlanSettingsCmdSet.put("addPrimaryMACRadiusToGroup","false");
	    vlanSettingsCmdSet.put("addSecondaryMACRadiusToGroup","false");	
	    
	    vlanSettingsCmdSet.put("setEAPForLoginAuth","false");
	    vlanSettingsCmdSet.put("setMACAuthForLogin","false");
	    
	    vlanSettingsCmdSet.put("setPrimaryRADIUS","false");
	    vlanSettingsCmdSet.put("setSecondaryRADIUS","false");
	    vlanSettingsCmdSet.put("setPrimaryMACRADIUS","false");
	    vlanSettingsCmdSet.put("setSecondaryMACRADIUS","false");
	    vlanSettingsCmdSet.put("exitConfigMode","false");
	    vlanSettingsCmdSet.put("saveSettings","false");
	    return vlanSettingsCmdSet;
	} else if(templateType.indexOf("RadioSettings")>=0) {
	    LinkedHashMap radioIfCmds = new LinkedHashMap();
	    radioIfCmds.put("enterConfigMode","true");
	    // Any radioType other than "80211b", including null and "dual", enters the 80211a mode.
	    if((radioType != null) && (radioType.equals("80211b"))) {
		radioIfCmds.put("enter80211bConfigMode","true");
		radioIfCmds.put("enablePreamble","false");
	    }
	    else { radioIfCmds.put("enter80211aConfigMode","true"); }
	    radioIfCmds.put("setEnableRadio","true");
	    radioIfCmds.put("setAutoChannelSelect","false");
	    radioIfCmds.put("channel","false");
	    radioIfCmds.put("dataRate","true");
	    radioIfCmds.put("SSID","false");
	    radioIfCmds.put("broadcastSSID","false");
	    radioIfCmds.put("exitSSIDConfigMode","false");
	    radioIfCmds.put("fragmentationThreshold","true");
	    radioIfCmds.put("transmitPower","false");
	    radioIfCmds.put("RTSThreshold","true");
	    radioIfCmds.put("RTSRetries","true");
	    radioIfCmds.put("dataRetries","true");
	    radioIfCmds.put("beaconPeriod","true");
	    radioIfCmds.put("DTIMPeriod","true");
	    radioIfCmds.put("setReceiveAntenna","true");
	    radioIfCmds.put("setTransmitAntenna","true");
	    radioIfCmds.put("exitConfigMode","true");
	    radioIfCmds.put("saveSettings","true");
	    return radioIfCmds;
	} 
    return null;
    }
    /** Returns the Attribute names supported by the Specified Template
     * 
     */
    public static String[] getTemplateConstants(String templateType) {
	// Provides the attributes of the template by its name
	if(templateType.indexOf("RadioSettings")>=0) {
	    // Template types are checked by substring in this order. Unknown types return null, and
	    // parseTelnetResult passes that null on to the parser.
	    String[] radioConstants = {"isMultipleSSID","enableRadio","DTIMPeriod","channel","autoChannelSelect","RTSThreshold","fragmentationThreshold", "RTSRetries","dataRetries","beaconPeriod","dataRate","broadcastSSID","preamble","dataRates","receiveAntenna","transmitAntenna","SSID","availablePowerLevels","transmitPower", "saveSettings","setEnableRadio","setReceiveAntenna","setTransmitAntenna","enablePreamble"};
	    return radioConstants;
	} else if(templateType.indexOf("ExpressSetup") >= 0) {
	    String[] expressSetupConstants = {"APName","sysLocation","sysContact","protocol","ipaddress","subNetmask","gateway","DNSServer","broadcastSSID_80211b","autoChannelSelect_80211b","channel_80211b","SSID_80211b", "broadcastSSID_80211a","autoChannelSelect_80211a","channel_80211a", "SSID_80211a","saveSettings"};
	    return expressSetupConstants;
	} else if(templateType.indexOf("Services")>=0) {
	    String[] serviceConstants = {"enableSNMP","readCommunity","writeCommunity","trapHostAddress","trapHostCommunity","trapHostEnable","enableTelnet","telnetPort","enableSSH","enableHTTP","httpPort","enableNTP","NTPServerAddress", "enableAllTraps","saveSettings"};
	    return serviceConstants;
	} else if(templateType.indexOf("ACLSettings")>=0) {
	    String[] filterConstants = {"globalACLOperation","enableACL","defaultACLOperation","disallowedACLTable", "availableMACList", "disallowedMACList", "allowedMACList", "ACLTable","saveSettings" , "allVLAN"};
	    return filterConstants;
	} else if(templateType.indexOf("SecuritySettings")>=0) {
	    String[] encryptionSettingsCons={ "enablePrimaryRadius","selectPrimaryRADIUS","enableSecondaryRadius","enablePrimaryMACRadius","enableSecondaryMACRadius","primaryRadiusForMACAuth","secondaryRadiusForMACAuth" , "primaryRadiusAuthPort","primaryTimeoutPeriod","primaryMaxRetries","primaryRadiusSecret","selectSecondaryRADIUS","secondaryRadiusAuthPort","secondaryTimeoutPeriod","secondaryRadiusSecret","secondaryMaxRetries","selectPrimaryMACRADIUS","primaryMACRadiusPort","primaryMACRadiusTimeout","primaryMACRadiusRetries","secondaryMACRadiusPort","secondaryMACRadiusTimeout","secondaryMACRadiusRetries","deletePrimaryRadius","deleteSecondaryRadius","enableMACAuth","deletePrimaryMACRadius","deleteSecondaryMACRadius","radiusServerList","radiusAuthPortList", "radiusTimeoutPeriodList", "radiusRetriesList","enableVLAN", "securityPerSSIDStatus" , "supportedSecurityModes","singleSSIDAuthAlgTable","singleSSIDEncryptTable","SSIDAuthAlgTable","SSIDTable","cisco-primarySSIDAuthTable","vlanEncryptTable","AAAServerTable","vlanWEPKeyTable","cisco-closedNetwork", "cisco-primaryVLANList", "cisco-maxClientsAllowed","cisco-ssidList", "cisco-vlanList","enableSSID","ssidList","vlanList","ssidVlanMap", "maxClientsAllowed","closedNetwork","enableWEP","enableOptionalWEP","enableCPPK","enableTKIP","WPAPresharedKey","vlanID","enableWPA","enableOptionalWPA","enableOptionalWEP","enableWPAPresharedKey", "enableOpenAuth","enableSharedAuth","enableEAP","encryptionKey1Len","encryptionKey2Len","encryptionKey3Len","encryptionKey4Len","encryptionKey1Value","encryptionKey2Value","encryptionKey3Value","encryptionKey4Value","encryptionKeyLen","authMode","encMode", "securityMode","transmitKeyIndex","wepKeyRotationInterval", "saveSettings","radiusServerListForMACAuth","radiusAuthPortListForMACAuth","enableEAPAuthForPrimaryRadius", "enableEAPAuthForSecondaryRadius","enableMACAuthForPrimaryRadius", "enableMACAuthForSecondaryRadius" };
	    return encryptionSettingsCons;
	}  else if(templateType.indexOf("WEPSettings")>=0) {
	    String[] encryptionSettingsCons = {"encryptionEnabled","encryptionKey1Value","encryptionKey2Value","encryptionKey3Value", "encryptionKey4Value", "encryptionKey1Len", "encryptionKey2Len","encryptionKey3Len","encryptionKey4Len","TransmitKeyIndex","OpenSystem","SharedKey","saveSettings"};
	    return encryptionSettingsCons;
	}
	return null;
    } 
    public String[] getFirmwareUpgradeConstants() {
	String[] firmwareAttrib = {"serverAddress","serverPort","transferProtocol","userName","password","directory","imageFileName","firmwareUpgradeFileType","firmwareUpgradeFileMode","firmwareUpgradeCommand"};
	return firmwareAttrib;
    }
    /** Returns the SNMP enabled AccessPoints as name vs display name
     * 
     */
    public Properties getAllAccessPoints() {	
	// ISSNMP is stored as the text 'true'. Only SNMP-enabled access points are listed, keyed by
	// name.
	String query = "select ManagedObject.NAME,DISPLAYNAME from ManagedObject,TopoObject where ManagedObject.TYPE = 'AccessPoint' AND ManagedObject.NAME = TopoObject.NAME AND TopoObject.ISSNMP = 'true'" ; 
	
	Properties result = new Properties();
	ResultSet rs=null;
	Statement stmt = null;
	try{
	    stmt = NmsUtil.relapi.query( query, true );
	    rs = stmt.getResultSet();
	    while(rs.next() ) {
		String name = rs.getString(1);
		String displayName = rs.getString(2);
		result.put(name,displayName);
	    }
	}catch( Exception ee ) {
	    ee.printStackTrace();
	}finally {
	    try{
		if(stmt != null) {
		    stmt.close();
		}
		if(rs != null) {
		    rs.close();
		}
	    }catch(Exception ex) {
		WLANLogManager.CONFIGERROR.fail("DEBUG::ConfigUtil::getAllAccessPoints::Error while closing resultSet of ManagedObject table",ex);
	    }
	}
	return result;
    }

    /** Returns the SNMP enabled AccessPoints which support the given radio mode as name vs display name
     * 
     */
    public Properties getAllAccessPoints(String radioType) {	
	// An access point with several interfaces in this mode still appears only once, since the
	// result is keyed by name.
	String query = "select ManagedObject.NAME,ManagedObject.DISPLAYNAME from ManagedObject,RadioInterface,TopoObject where ManagedObject.TYPE = 'AccessPoint' AND ManagedObject.NAME = TopoObject.NAME AND ManagedObject.NAME = RadioInterface.PARENTNODE AND TopoObject.ISSNMP = 'true' AND RadioInterface.OPERATIONMODE=?";
	Properties result = new Properties();
	ResultSet rs=null;
	Statement stmt = null;
	try{
	    PreparedStatement ps = NmsUtil.relapi.getPreparedStatement(query,false);
	    // stmt holds the prepared statement so the finally block closes it.
	    stmt = ps;
	    ps.setString(1,radioType);
	    rs = NmsUtil.relapi.executeQuery(ps);
	    while(rs.next() ) {
		String name = rs.getString(1);
		String displayName = rs.getString(2);
		result.put(name,displayName);
	    }
	}catch( Exception ee ) {
	    ee.printStackTrace();
	}finally {
	    try{
		if(stmt != null) {
		    stmt.close();
		}
		if(rs != null) {
		    rs.close();
		}	    
	    }catch(Exception ex) {
		WLANLogManager.CONFIGERROR.fail("Error while closing resultSet >> ManagedObjectTable.getAllAccessPoints.radio."+radioType,null);
	    }
	}
	return result;
    }
 
    /** Checks whether any label of the result map have to be replaced (instead of add and replace)
     *
     */
    boolean isReplace(String commandLabel) {
	// Matching is by substring, so labels such as "SSID_80211b" and "broadcastSSID" also count as
	// replace labels.
	if((commandLabel.indexOf("SSID") >= 0) || (commandLabel.indexOf("readCommunity") >= 0) || (commandLabel.indexOf("writeCommunity") >= 0) || (commandLabel.indexOf("trapHostAddress") >= 0) || (commandLabel.indexOf("DNSServer") >= 0)) {
	    return true;
	}
	return false;
    }
    
    /**
     * This method will remap some Snmp Results to the values shown to the user.
     * For example some devices return the SSID as a hex string which is
     * converted back to a character string for display.
     */
    Properties convertImportedValues(String templateType, Properties result, AccessPoint apObj) {
	Hashtable constantdefn = APXmlParser.getInstance().getConstants(apObj.getVendor(), apObj.getModel());
	String vendor = apObj.getVendor().toLowerCase();
	String model = apObj.getModel().toLowerCase();
	// Without constant definitions for the vendor and model, no value is converted at all,
	// including the hex-string cases below.
	if(constantdefn != null) {
	    if(templateType.indexOf("RadioSettings")>=0) {
		try{
		    // The powerLevel value returned should be a comma seperated list of values
		    String powerLevel = (String)result.get("availablePowerLevels");
		    // When the device reports no power levels, the list is taken from the "value" entry of
		    // the constants.
		    if(powerLevel == null) {
			Properties constants = (Properties)constantdefn.get("availablePowerLevels");
			if(constants != null) {
			    String value = (String)constants.get("value");
			    result.put("availablePowerLevels",value);
			}
		    } else {
			result.put("availablePowerLevels", powerLevel);
			String currentLevel = (String)result.get("transmitPower");
			if(currentLevel != null) {
			    int currentIntLevel = Integer.parseInt(currentLevel);
			    StringTokenizer powerTok = new StringTokenizer(powerLevel,",");
			    int i=0;
			    while(powerTok.hasMoreTokens()) {
				// Fetch each value from the power level to match the tx power returned
				i++;
				String level = powerTok.nextToken();
				// transmitPower holds a 1-based position in availablePowerLevels and is replaced
				// by the level at that position. Levels "1,5,10,20" with transmitPower "3" give
				// "10". A position of 0, or one past the end of the list, leaves the raw number. A
				// non-numeric position throws and is logged below.
				if(i == currentIntLevel) {
				    result.put("transmitPower",level);
				}
			    }
			}
		    }
		}catch(Exception configEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for Txpower levle of the device: "+apObj.getDisplayName(),null);
		}
		try{
		    String rate = (String)result.get("dataRate");
		    if(rate != null) {
			// The rate is trimmed before splitting, so surrounding spaces never reach the rate
			// parsers.
			rate = rate.trim();
			// The dataRate value returned should have a required and optional rate information
			String reqRate = null;
			String optRate = null;
			if(vendor.indexOf("symbol") >= 0) {
			    String[] rates = {"1","2","5","11"};
			    StringTokenizer st = new StringTokenizer(rate,",");
			    StringBuffer required = new StringBuffer();
			    StringBuffer optional = new StringBuffer();
			    int i=0;
			    while(st.hasMoreTokens()) {
				// Symbol has a different method of identifying dataRates
				String indRate = st.nextToken();
				if(indRate.equals("required")) {
				    // The token position selects the rate, so the device must list its rates in
				    // the order of rates[]. "required,optional,off,required" gives reqRate "1 11 "
				    // and optRate "2 ", each with a trailing space. A fifth token runs past
				    // rates[], and the exception is logged below.
				    required.append(rates[i]+" ");
				} else if(indRate.equals("optional")) {
				    optional.append(rates[i]+" ");
				}
				i++;
			    }
			    reqRate = required.toString();
			    optRate = optional.toString();
			} else if((vendor.indexOf("cisco") >= 0) && (model.indexOf("ios") >= 0)) {
			    // The value must be "<rate>,<identifier>". Without a comma, indexOf returns -1,
			    // substring throws, and neither data-rate key is added.
			    String actRate = rate.substring(0, rate.indexOf(","));
			    String identifier = rate.substring(rate.indexOf(",")+1,rate.length());
			    // A Different method of calculation for ciscoIOS devices
			    String[] rates = WLANUtil.getBasicAndOptionalRates(actRate, identifier);
			    reqRate = rates[0];
			    optRate = rates[1];
			} else if((vendor.indexOf("proxim") >= 0) ||(vendor.indexOf("avaya") >= 0) || (vendor.indexOf("hewlett") >= 0) || (vendor.indexOf("dell") >= 0) || (vendor.indexOf("compaq") >= 0) || (vendor.indexOf("agere") >= 0)) {
			    // Format of the value returned : <multicast rate>,<transmit rate>
			    String mcastRate = rate.substring(0, rate.indexOf(","));
			    // With "5,11", optRate becomes "5" and reqRate "11"; "5,0" sets only optRate. A
			    // value without a comma throws and is logged below.
			    String txRate = rate.substring(rate.indexOf(",")+1,rate.length());
			    if(mcastRate != null) {
				optRate = mcastRate;
			    }
			    // The text "null" is treated like a missing transmit rate.
			    if(txRate != null && !txRate.equals("null")) {
				int txRateInt = Integer.parseInt(txRate);
				if(txRateInt != 0) {			// A txRate of 0 is not used as required rate
				    reqRate = txRate;
				}
			    }
			} else if((vendor.indexOf("d link") >= 0) || (vendor.indexOf("netgear") >= 0)){
			    // These vendors report a single rate, which is taken as the required rate. No
			    // optional rate is set.
			    reqRate = rate;
			} else {
			    String[] rates = WLANUtil.getBasicAndOptionalRates(rate);
			    reqRate = rates[0];
			    optRate = rates[1];
			}
			if(reqRate != null) {
			    result.put("reqDataRate",reqRate);
			}
			if(optRate != null) {
			    result.put("optDataRate",optRate);
			}
		    } 
		}catch(Exception rateEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for data rate of the device: "+apObj.getDisplayName(),null);
		}
		try{
		    String ssid = (String)result.get("SSID");
		    // These SMC, Netgear and D-Link models return the SSID as a hex string
		    if(ssid != null && (vendor.indexOf("smc") >= 0 || vendor.indexOf("netgear") >= 0 || vendor.indexOf("d link") >= 0) && (model.equals("smc 2671w") || model.equals("smc 2655w") || model.equals("me 102") || model.equals("dwl-900") || model.equals("wg102") || model.equals("wg302"))) {
			ssid=WLANUtil.convertSnmpAdminString(ssid);
			result.put("SSID",ssid);
		    }  
		}catch(Exception ssidEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for ssid of the device: "+apObj.getDisplayName(),null);
		}
	    } else if(templateType.indexOf("WEPSettings")>=0) {
		Properties constants = (Properties)constantdefn.get("availableEncryptKeyLength");
		String currentKey1Len = (String)result.get("encryptionKey1Len");
		String currentKey2Len = (String)result.get("encryptionKey2Len");
		String currentKey3Len = (String)result.get("encryptionKey3Len");
		String currentKey4Len = (String)result.get("encryptionKey4Len");
		if(constants != null) {
		    String value = (String)constants.get("value");
		    result.put("availableEncryptKeyLength",value);
		}
	    } else if(templateType.indexOf("SecuritySettings")>=0) {
		Properties constants = (Properties)constantdefn.get("availableEncryptKeyLength");
		if(constants != null) {
		    // Unlike WEPSettings, this stores the whole constants Properties rather than a String,
		    // so readers must not treat this value as text.
		    result.put("availableEncryptKeyLength",constants);
		}
	    } else if(templateType.indexOf("Services")>=0) {
		try{
		    String trapEnable = "enable";
		    // Proxim family devices return the trap value as a comma seperated list; if any of them is disabled the trap is reported as disabled
		    if((vendor.indexOf("proxim") < 0) && (vendor.indexOf("avaya") < 0) && (vendor.indexOf("hewlett") < 0) && (vendor.indexOf("dell") < 0) && (vendor.indexOf("compaq") < 0) && (vendor.indexOf("agere") < 0)) {
			// Netgear WG102 returns the community strings as hex strings
			if((vendor.indexOf("netgear") >= 0) && (model.equals("wg102"))) {
			    String readComm = (String)result.get("readCommunity");
			    if(readComm != null) {
				result.put("readCommunity",WLANUtil.convertSnmpAdminString(readComm));
			    }
			    String writeComm = (String)result.get("writeCommunity");
			    if(writeComm != null) {
				result.put("writeCommunity",WLANUtil.convertSnmpAdminString(writeComm));
			    }
			}
		    } else {
			String enableTrap = (String)result.get("enableAllTraps");
			if(enableTrap != null) {
			    // "enable,disable,enable" becomes "disable"; the value is "enable" only when no
			    // token is "disable". The key is rewritten only when the device returned it.
			    StringTokenizer strTok = new StringTokenizer(enableTrap,",");
			    while(strTok.hasMoreTokens()) {
				String value = strTok.nextToken().trim();
				if(value.equals("disable")) {
				    trapEnable = "disable";
				    break;
				}
			    }
			    result.put("enableAllTraps",trapEnable);
			}
		    }
		}catch(Exception serviceEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for enableTrap of the device: "+apObj.getDisplayName(),null);
		}
	    } else if(templateType.indexOf("Express")>=0) {
		try{
		    // The SSID values are returned in hexStirng;so they need to be convereted back to IsciiString
		    if(((vendor.indexOf("smc") >= 0 || vendor.indexOf("netgear") >= 0 || vendor.indexOf("d link") >= 0) && (model.equals("smc 2671w") || model.equals("smc 2655w") || model.equals("me 102") || model.equals("dwl-900") || model.equals("wg102") || model.equals("wg302")))) {
			String ssid = (String)result.get("SSID_80211b");
			if(ssid != null) {
			    ssid=WLANUtil.convertSnmpAdminString(ssid);
			    result.put("SSID_80211b",ssid);
			}
			ssid = (String)result.get("SSID_80211a");
			if(ssid != null) {
			    ssid=WLANUtil.convertSnmpAdminString(ssid);
			    result.put("SSID_80211a",ssid);
			}
		    }
		}catch(Exception ssidEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for ssid of the device: "+apObj.getDisplayName(),null);
		}
		try{
		    // The APName of the WG102 device is returned as a hex string
		    if((vendor.indexOf("netgear") >= 0) && (model.equals("wg102"))) {
			String apname = (String)result.get("APName");
			if(apname != null) {
			    apname = WLANUtil.convertSnmpAdminString(apname);
			    result.put("APName",apname);
			}
		    }
		}catch(Exception ssidEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for apname of the device: "+apObj.getDisplayName(),null);
		}
		try{
		    // Format of the DNSValue : <IP Address>,<enumValue>; enum value 2 indicates Address not valid
		    // Hence 0.0.0.0 needs to be set in such cases
		    if((vendor.indexOf("proxim") >= 0) || (vendor.indexOf("avaya") >= 0) || (vendor.indexOf("hewlett") >= 0) || (vendor.indexOf("dell") >= 0) || (vendor.indexOf("compaq") >= 0) || (vendor.indexOf("agere") >= 0)) {
			String dnsServer = (String)result.get("DNSServer");
			String value = "";
			if(dnsServer != null) {
			    StringTokenizer strTok = new StringTokenizer(dnsServer,",");
			    while(strTok.hasMoreTokens()) {
				value = strTok.nextToken().trim();
				String enable = strTok.nextToken().trim();
				if(enable.equals("2")) {
				    value = "0.0.0.0";
				}
			    }
			    result.put("DNSServer",value);
			}
		    }
		}catch(Exception serviceEx) {
		    WLANLogManager.CONFIGERROR.fail("Exception during fetching value for dnsserver of the device: "+apObj.getDisplayName(),null);
		}
	    }
	}
	return result;
    }
    /** Converts the user selected required and optional data rates to the dataRate definitions to be set on the device
     *
     */
    ArrayList convertExportValues(ArrayList attrProp, AccessPoint apObj) {
	ArrayList oidList = APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(), apObj.getModel(), "snmp", "dataRate");			// Gets the datarate label definition from the accesspoint
	String reqRate = null;
	String optRate = null;
	if(oidList != null && oidList.size() > 0) {
	    for(int i=0;i<attrProp.size();i++) {							// Get the user selected values for the required and optional dataRates
		Properties tempProp = (Properties)attrProp.get(i);
		// Every entry must carry a "label". The last reqDataRate and last optDataRate entries win.
		if(tempProp.get("label").equals("reqDataRate")) {
		    reqRate = (String)tempProp.get("value");
		} else if(tempProp.get("label").equals("optDataRate")) {
		    optRate = (String)tempProp.get("value");
		}
	    }
	    String vendor = apObj.getVendor().toLowerCase();
	    String model = apObj.getModel().toLowerCase();
	    // With neither rate chosen, an empty list is returned and no data rate is set.
	    if((reqRate != null || optRate != null)) {
		if(vendor.indexOf("symbol") >= 0) {
		    // Not implemented yet
		    return  new ArrayList();
		} else if((vendor.indexOf("cisco") >= 0) && (model.indexOf("ios") >= 0)) {
		    try {
			String[] rates = WLANUtil.convertToHexDataRate(reqRate, optRate, true);
			if(rates != null && rates[0] != null) {
			    Properties oidProps = (Properties)oidList.get(0);
			    // Element 0 of the definition list carries the rate and element 1 the identifier.
			    // The list's own Properties are filled in and returned.
			    oidProps.put("value", rates[0]);
			    oidProps.put("label","data rate");
			}
			if(rates != null && rates[1] != null) {
			    Properties identProps = (Properties)oidList.get(1);
			    identProps.put("value", rates[1]);
			}
			return oidList;
		    }catch(Exception dataRateEx) {
			WLANLogManager.CONFIGERROR.fail("Exception converting datarate value of the device: "+apObj.getDisplayName(),null);
			return oidList;
		    }
		} else if((vendor.indexOf("proxim") >= 0) ||(vendor.indexOf("avaya") >= 0) || (vendor.indexOf("hewlett") >= 0) || (vendor.indexOf("dell") >= 0) || (vendor.indexOf("compaq") >= 0) || (vendor.indexOf("agere") >= 0) || (vendor.indexOf("d link") >= 0)) {
		    try{
			// A copy, so the removals below leave the list APXmlParser caches intact.
			oidList = new ArrayList(oidList);
			Properties multicast = (Properties)oidList.get(0);
			// txrate keeps its reference, so it is still filled in after remove(0) shifts it to
			// index 0.
			Properties txrate = (Properties)oidList.get(1);
			if(optRate != null) {
			    String resultOpt = WLANUtil.getHighestRate(optRate);
			    // If the highest rate is 0, that OID is left out of the returned list.
			    if(Integer.parseInt(resultOpt) != 0) {
				multicast.put("value",resultOpt);
				multicast.put("label","multicast rate");
			    } else {
				oidList.remove(0);
			    }
			} else {
			    oidList.remove(0);
			}
			if(reqRate != null) {
			    String resultReq = WLANUtil.getHighestRate(reqRate);
			    if(Integer.parseInt(resultReq) != 0) {
				txrate.put("value",resultReq);
				txrate.put("label","transmit rate");
			    } else {
				oidList.remove(txrate);
			    }
			} else {
			    oidList.remove(txrate);
			}
			return oidList;
		    }catch(Exception dataRateEx) {
			WLANLogManager.CONFIGERROR.fail("Exception converting datarate value of the device: "+apObj.getDisplayName(),null);
			return oidList;
		    }
		} else if(vendor.indexOf("netgear") >= 0) {
		    Properties txrate = (Properties)oidList.get(0);
		    if(reqRate != null) {
			String resultReq = WLANUtil.getHighestRate(reqRate);
			if(Integer.parseInt(resultReq) != 0) {
			    txrate.put("value",resultReq);
			    txrate.put("label","data rate");
			}
		    }
		    return oidList;
		} else {
		    try {
			String rate = WLANUtil.convertToHexDataRate(reqRate,optRate);
			if(rate != null) {
			    Properties oidProps = (Properties)oidList.get(0);
			    oidProps.put("value", rate);
			    oidProps.put("label" , "data rate");
			}
			return oidList;
		    }catch(Exception dataRateEx) {
			WLANLogManager.CONFIGERROR.fail("Exception converting datarate value of the device: "+apObj.getDisplayName(),null);
			return oidList;
		    }
		}
	    }
	    return new ArrayList();
	}
	// When the device has no dataRate definition, the lookup result is returned as is.
	return oidList;
    }
    
    /** Returns the protocol by which the given vendor's given model is configured, based on the given templatetype
     *
     */
    public String getProtocol(String vendor, String model, String templateType) {
	vendor = vendor.toLowerCase();
	model = model.toLowerCase();
	String protocol = "snmp";
	if((vendor.indexOf("cisco") >= 0) && (model.indexOf("ios") >= 0)) {
	    // For the RadioSettings template snmp is used and for others telnet is used
	    if(templateType.indexOf("RadioSettings") < 0) {
		protocol = "telnet";
	    }
	}else if((vendor.toLowerCase().indexOf("3com") >= 0) && (templateType.indexOf("ACLSettings") >= 0)) {
	    // Telnet protocol is used for configuring filter settings of 3Com device
	    protocol = "telnet";
	}else if(templateType.equals("FirmwareUpgrade") && APXmlParser.getInstance().getDefinitionForLabel(vendor, model, "telnet", "firmwareUpgradeCommand") != null) {
	    // The firmware upgrade is a telnet command where the vendor file defines it as one
	    protocol = "telnet";
	}
	return protocol;
    }

    /**Returns the protocol by which the given device is configured (based on attribute that has to be set)
     *
     */
    public String getProtocolForSet(String vendor, String model, String templateType) {
	vendor = vendor.toLowerCase();
	model = model.toLowerCase();
	String protocol = "snmp";
	if((vendor.indexOf("cisco") >= 0) && (model.indexOf("ios") >= 0)) {
	    // Sets for that vendor and model always use telnet, RadioSettings included, unlike
	    // getProtocol.
	    protocol = "telnet";
	} else if((vendor.toLowerCase().indexOf("3com") >= 0) && (templateType.indexOf("ACLSettings") >= 0)) {
	    // Telnet protocol is used for configuring filter settings of 3Com device
	    protocol = "telnet";
	}
	return protocol;
    }
    
    void deleteAuditForTask(String  taskName)
    {
	ResultSet rs=null;
	PreparedStatement ps=null,ps1=null,ps2=null,ps3=null;
	try{
	    StringBuffer tempBuffer = new StringBuffer();
	    String getIDSqlQuery = "select ID from DeviceAudit where TASKNAME = ?";
	    ps = NmsUtil.relapi.getPreparedStatement(getIDSqlQuery,false);
	    ps.setString(1,taskName);
	    rs =  NmsUtil.relapi.executeQuery(ps);
	    if(rs != null) {
		while(rs.next()) {
		    String id = String.valueOf(rs.getInt(1));
		    // Each id comes from getInt, so the IN list holds only quoted digits. Ids 4 and 7 give
		    // "'4','7'" once the leading comma is cut.
		    tempBuffer.append(","+"'"+id+"'");
		}
	    }
	    String idString = tempBuffer.toString();
	    if(idString.startsWith(",")) {
		idString = idString.substring(1);
	    }
	    // With no DeviceAudit rows there are no AttributeAudit rows to delete.
	    if(!idString.equals("")) {
		String attrAuditSqlQuery = "delete from AttributeAudit where ID in ( "+idString+" )";
		ps1 = NmsUtil.relapi.getPreparedStatement(attrAuditSqlQuery);
		NmsUtil.relapi.executeUpdate(ps1);
	    } 
	    // The IDs are read from DeviceAudit before its rows are deleted. AttributeAudit goes
	    // first, then DeviceAudit, then TaskAudit.
	    String deviceAuditSqlQuery = "delete from DeviceAudit where TASKNAME = ?";
	    String taskAuditSqlQuery = "delete from TaskAudit where TASKNAME = ?";
	    ps2 = NmsUtil.relapi.getPreparedStatement(deviceAuditSqlQuery);
	    ps2.setString(1,taskName);
	    NmsUtil.relapi.executeUpdate(ps2);
	    ps3 = NmsUtil.relapi.getPreparedStatement(taskAuditSqlQuery);
	    ps3.setString(1,taskName);
	    NmsUtil.relapi.executeUpdate(ps3);
	}catch(Exception ex) {
	    // A failure at any step skips every delete after it.
	    ex.printStackTrace();
	}finally {
	    try{
		if(rs != null) {
		    rs.close();
		}
		if(ps != null) {
		    ps.close();
		}
		if(ps1 != null) {
		    ps1.close();
		}
		if(ps2 != null) {
		    ps2.close();
		}
		if(ps3 != null) {
		    ps3.close();
		}
	    }catch(Exception ex) {
		WLANLogManager.CONFIGERROR.fail(" DEBUG::ConfigUtil::deleteAuditForTask::Error while closing DeviceAudit resultset",ex);
	    }
	}   
    }
    /** Returns the channel key for the given frequency value, or the value itself if none matches
     *
     */
    public String convertChannelValue(String value) {
	// This is a reverse lookup over the channel map. If two channels share a frequency, Hashtable
	// enumeration order decides which one is returned. An unmatched value comes back trimmed, and
	// value must be non-null.
	Properties channelMap = WLANConstants.CHANNELFREQUENCYMAP;
	value = value.trim();
	// Search for the frequency value and return its channel key
	Enumeration en = channelMap.keys();
	while(en.hasMoreElements()) {
	    String key = (String)en.nextElement();
	    String freqValue = (String)channelMap.get(key);
	    if(value.equals(freqValue)) {
		return key;
	    }
	}
	return value;
    }
    /** GET the frequncy value for the given channel no
     *
     */
    public String convertChannelKey(String key) {
	// Unknown channel numbers give null.
	Properties channelMap = WLANConstants.CHANNELFREQUENCYMAP;
	// Convert the channel no to its respective frequency value
	return (String)channelMap.get(key);
    }
    /** Converts String array to its comma seperated string value
     *
     */
    public static String convertArrayToString(Object[] arr) {
	return convertArrayToString(arr,",");
    }
    /** Converts the given array of Strings to single String using given delimeter
     *
     */
    public static String convertArrayToString(Object[] arr, String delimiter) {
	if(arr == null || arr.length == 0) {
	    return null;
	}
	// The first element must be a String. Later elements go through string concatenation, so a
	// null element becomes "null". {"a","b"} with "," gives "a,b", and an empty or null array
	// gives null.
	String resultStr = (String)arr[0];
	int len = arr.length;
	for(int j=1;j<len;j++) {
	    resultStr = resultStr+delimiter+arr[j];
	}
	return resultStr;
    }
    /** Get the String Array for the corresponding comma seperated String
     *
     */
    public static String[] convertStringToArray(String str) {
	return convertStringToArray(str,",");
    }
    /** Gives the String array for the string seperated by the specific delimeter
     *
     */
    public static String[] convertStringToArray(String str , String delimeter) {
	Vector tempStore = new Vector();											// Temporary storage of data objects
	if(str == null) {
	    return null;
	}
	SimpleTokenizer strTok = new SimpleTokenizer(str, delimeter);								// This string is of format String,String,String...
	while(strTok.hasMoreTokens()) {
	String strValue = (String) strTok.nextToken();									// The Individual token
	// Tokens equal to "null" in any case are dropped. A null input gives null, and no tokens give
	// an empty array.
	if(strValue != null && !strValue.toLowerCase().equals("null")) {
	    tempStore.addElement(strValue);											// Add the individual token to our collection
	    }
	}
	String[] tempStr = new String[tempStore.size()];										// Create an String array of length of the Collection
	tempStore.copyInto(tempStr);												// Fill the String array wtih the values of the Collection
	return tempStr;
    }
    /** Returns the OID part of the given MAC address
     * @param macAddress The macAddress as space seperated hex bytes, in the format 00 12 34 fe dc ba
     */
    public static String getMACObjectID(String macAddress) {
	String macOID = "";
	// returnDelims is true, so each space becomes a dot and each hex byte its decimal value: "00
	// 12 fe" gives "0.18.254". Two spaces in a row give an empty OID part, and a non-hex token
	// throws NumberFormatException.
	StringTokenizer tokens = new StringTokenizer(macAddress," ",true);
	while(tokens.hasMoreTokens()) {
	    String hexStr = tokens.nextToken();
	    if(hexStr.equals(" ")) {
		macOID = macOID+".";
	    } else {
		int decValue = Integer.parseInt(hexStr,16);
		macOID = macOID+decValue;
	    }
	}
	return macOID;
    }
    /** Returns the list containing distinct list of objects
     *
     */
    public static ArrayList getDistinctElementList(ArrayList duplicateList) {
	ArrayList distinctList = new ArrayList();
	int size = duplicateList.size();
	for(int i=0;i<size;i++) {
	    String element = (String)duplicateList.get(i);
	    // Null and empty entries are dropped and first occurrences keep their order. Elements must
	    // be Strings.
	    if(element != null && !distinctList.contains(element) && !(element.equals(""))) {
		distinctList.add(element);
	    }
	}
	return distinctList;
    }
    /**
     * Converts the given String , to the value required for display (using the constant definition)
     */
    public static String convertValueForGet(String key, String origValue, String vendor, String model) {
	if(origValue == null) {	
	    return null;
	}
	Hashtable constantdefn = APXmlParser.getInstance().getConstants(vendor, model);
	if(constantdefn != null) {
	    Properties constants = (Properties)constantdefn.get(key);
	    if(constants != null) {
			// A key present in the constants returns its mapped value, and anything else is
			// returned unchanged. A null origValue gives null.
			Enumeration constantEn = constants.keys();
			while(constantEn.hasMoreElements()) {
			    String constantKey = (String)constantEn.nextElement();
			    String constantValue = (String)constants.get(constantKey);
			    if(origValue.equals(constantKey)) {
				        return constantValue;
			    }
			}
	    }
	}
	return origValue;
    }
    /** Converts the given String , to the value required for display (using the constant definition)
     *
     */
    public static String convertValueForGet(String key, String origValue, AccessPoint apObj) {
	String vendor = apObj.getVendor();
	String model = apObj.getModel();
	return convertValueForGet(key, origValue, vendor, model);
    }

    /*
     ****************** Security Template specific Methods so that SecuritySettings will work fine in IOS devices *****************************
     */

    /** Converts the given Security based properties into ssidSettings based property list
     * 
     */
    public static Properties manipulateSecurityPropsForIOS(Properties templateProps) {

	// Each remove takes the raw comma-separated entry out of templateProps. The structured
	// replacements are put back at the end.
	ArrayList vlanListArg = getArrayList((String)templateProps.remove("vlanList"));
	Properties vlanidVsMaxClientsAllowedpr = getProperties((String)templateProps.remove("maxClientsAllowed"));
	String ssidVLANMapping = (String)templateProps.remove("ssidVlanMap");
	ArrayList ssidList = getArrayList((String)templateProps.remove("ssidList"));
	ArrayList closedNWEnabledVLANs = getArrayList((String)templateProps.remove("closedNetwork"));
	ArrayList wepEnabledVLANs = getArrayList((String)templateProps.remove("enableWEP"));
	ArrayList tkipEnabledVLANs = getArrayList((String)templateProps.remove("enableTKIP"));
	ArrayList openAuthEnabledVLANs = getArrayList((String)templateProps.remove("enableOpenAuth"));
	ArrayList sharedAuthEnabledVLANs = getArrayList((String)templateProps.remove("enableSharedAuth"));
	ArrayList eapEnabledVLANs = getArrayList((String)templateProps.remove("enableEAP"));
	ArrayList wpaEnabledVLANs = getArrayList((String)templateProps.remove("enableWPA"));
	ArrayList optionalWPAEnabledVLANs = getArrayList((String)templateProps.remove("enableOptionalWPA"));
	ArrayList optionalWEPEnabledVLANs = getArrayList((String)templateProps.remove("enableOptionalWEP"));
	ArrayList wpapskEnabledVLANs = getArrayList((String)templateProps.remove("enableWPAPresharedKey"));


	ArrayList ssidSettings = new ArrayList();							// The collection of security settings per ssid
	int vlanListSize = vlanListArg.size();
	int ssidSize = ssidList.size();
	// The per-vlan mapping is used only when vlanList is non-empty and has at least one entry per
	// ssid.
	if(vlanListSize > 0 && vlanListSize >= ssidSize) {
	    // The vlanList Argument passed by user is valid.
	    Properties ssidVsVLANpr = getProperties(ssidVLANMapping);
	    Properties vlanidVsWEPKeyRotIntervalpr = getProperties((String)templateProps.remove("wepKeyRotationInterval"));
	    Properties vlanidVsKey1Lenpr = getProperties((String)templateProps.remove("encryptionKey1Len"));
	    Properties vlanidVsKey2Lenpr = getProperties((String)templateProps.remove("encryptionKey2Len"));
	    Properties vlanidVsKey3Lenpr = getProperties((String)templateProps.remove("encryptionKey3Len"));
	    Properties vlanidVsKey4Lenpr = getProperties((String)templateProps.remove("encryptionKey4Len"));
	    Properties vlanidVsTransmitKeypr = getProperties((String)templateProps.remove("transmitKeyIndex"));
	    for(int k=0;k<ssidSize;k++) {							// Iterate through all ssid s to get their security configuration
		Properties ssidProps = new Properties();
		String ssid = (String)ssidList.get(k);
		// Every ssid needs an entry in ssidVlanMap. A null vlanId reaching getProperty below
		// throws NullPointerException.
		String vlanId = ssidVsVLANpr.getProperty(ssid);
		String enableWEP = isDataContainsVLAN(wepEnabledVLANs,vlanId);		// Calculate if WEP encryption is enabled for the given vlan	
		String enableTKIP = isDataContainsVLAN(tkipEnabledVLANs,vlanId);	// Calculate if TKIP encryption is enabled for the given vlan	
		// From here on, the lists are matched on the ssid rather than the vlan id.
		String enableEAP = isDataContainsVLAN(eapEnabledVLANs,ssid);
		String enableWPAPSK = isDataContainsVLAN(wpapskEnabledVLANs,ssid);
		String enableWPA = isDataContainsVLAN(wpaEnabledVLANs,ssid);
		String enableOptionalWPA = isDataContainsVLAN(optionalWPAEnabledVLANs,ssid);
		String enableOptionalWEP = isDataContainsVLAN(optionalWEPEnabledVLANs,ssid);

		String openAuthReq = isDataContainsVLAN(openAuthEnabledVLANs,ssid);
		String sharedAuthRequired = isDataContainsVLAN(sharedAuthEnabledVLANs,ssid);
		Properties existingAuthProps = new Properties();
		existingAuthProps.put("openAuth",openAuthReq);
		existingAuthProps.put("sharedAuth",sharedAuthRequired);
		existingAuthProps.put("networkEap",enableEAP);
		existingAuthProps.put("enableTKIP",enableTKIP);
		existingAuthProps.put("enableWEP",enableWEP);
		existingAuthProps.put("enableWPA",enableWPA);
		existingAuthProps.put("enableOptionalWEP",enableOptionalWEP);
		existingAuthProps.put("enableOptionalWPA",enableOptionalWPA);
		existingAuthProps.put("enableWPAPresharedKey",enableWPAPSK);

		ssidProps.putAll(existingAuthProps);
		WLANSecurityUtil calcAuthType = new WLANSecurityUtil(existingAuthProps);// Calculate the Authentication mode and Encryption mode for the given security settings
		String authType = calcAuthType.getSecurityMode();
		ssidProps.put("selectSSID", ssid);							// Set the ssid and vlan id for this security
		ssidProps.put("selectVLAN", vlanId);
		String temp = isDataContainsVLAN(closedNWEnabledVLANs,ssid);				// Check if ClosedNetwork Status is enabled or disabled
		// temp == "1" compares references. It works only because isDataContainsVLAN returns the
		// literal "1", which is the same interned String. A built string such as String.valueOf(1)
		// would make every ssid read as a disabled closed network.
		if(temp == "1") { ssidProps.put("closedNetwork","enable"); }
		else { ssidProps.put("closedNetwork","disable"); }
		// maxClientsAllowed is keyed by ssid.
		String maxClientsTobeAllowed = vlanidVsMaxClientsAllowedpr.getProperty(ssid);
		if(maxClientsTobeAllowed != null) {
		    ssidProps.put("maxClientsAllowed", maxClientsTobeAllowed);
		}

		// The key rotation interval, key lengths and transmit key index are keyed by vlan id.
		String wepkeyRotation = vlanidVsWEPKeyRotIntervalpr.getProperty(vlanId);
		if(wepkeyRotation != null) {
		    ssidProps.put("wepKeyRotationInterval",wepkeyRotation);
		}
		ssidProps.put("authType",authType);
		String wepkey1Len = vlanidVsKey1Lenpr.getProperty(vlanId);
		String wepkey2Len = vlanidVsKey2Lenpr.getProperty(vlanId);
		String wepkey3Len = vlanidVsKey3Lenpr.getProperty(vlanId);
		String wepkey4Len = vlanidVsKey4Lenpr.getProperty(vlanId);
		String transmitKeyIndex = vlanidVsTransmitKeypr.getProperty(vlanId);	    
		if(wepkey1Len != null) {
		    ssidProps.put("encryptionKey1Len",wepkey1Len);
		}
		if(wepkey2Len != null) {
		    ssidProps.put("encryptionKey2Len",wepkey2Len);
		}
		if(wepkey3Len != null) {
		    ssidProps.put("encryptionKey3Len",wepkey3Len);
		}
		if(wepkey4Len != null) {
		    ssidProps.put("encryptionKey4Len",wepkey4Len);
		}
		if(transmitKeyIndex != null) {
		    ssidProps.put("transmitKeyIndex",transmitKeyIndex);
		}
		ssidSettings.add(ssidProps);
	    }
	} else {
	    // Without a valid vlanList the settings are built per ssid with no vlan and the first value of each list
	    getProperties(ssidVLANMapping);
	    // Here these entries are removed and split as plain lists, not parsed as vlan-keyed pairs.
	    ArrayList wepKeyRotationInterval = getArrayList((String)templateProps.remove("wepKeyRotationInterval"));
	    ArrayList vlanidVsKey1Lenlt = getArrayList((String)templateProps.remove("encryptionKey1Len"));
	    ArrayList vlanidVsKey2Lenlt = getArrayList((String)templateProps.remove("encryptionKey2Len"));
	    ArrayList vlanidVsKey3Lenlt = getArrayList((String)templateProps.remove("encryptionKey3Len"));
	    ArrayList vlanidVsKey4Lenlt = getArrayList((String)templateProps.remove("encryptionKey4Len"));
	    ArrayList vlanidVsTransmitKeylt = getArrayList((String)templateProps.remove("transmitKeyIndex"));
	    int ssidListSize = ssidList.size();
	    for(int k=0; k<ssidListSize ; k++ ) {
		Properties ssidProps = new Properties();
		String ssid = (String)ssidList.get(k);
		String vlanId = "NONE";
		// Without vlans, WEP and TKIP are on for every ssid when their lists have any entry.
		String enableWEP = isListContainsData(wepEnabledVLANs);			// Calculate if WEP encryption is enabled	
		String enableTKIP = isListContainsData(tkipEnabledVLANs);		// Calculate if TKIP encryption is enabled	
		String enableEAP = isDataContainsVLAN(eapEnabledVLANs,ssid);
		String enableWPAPSK = isDataContainsVLAN(wpapskEnabledVLANs,ssid);
		String enableWPA = isDataContainsVLAN(wpaEnabledVLANs,ssid);
		String enableOptionalWPA = isDataContainsVLAN(optionalWPAEnabledVLANs,ssid);
		String enableOptionalWEP = isDataContainsVLAN(optionalWEPEnabledVLANs,ssid);

		String openAuthReq = isDataContainsVLAN(openAuthEnabledVLANs,ssid);
		String sharedAuthRequired = isDataContainsVLAN(sharedAuthEnabledVLANs,ssid);
		Properties existingAuthProps = new Properties();
		existingAuthProps.put("openAuth",openAuthReq);
		existingAuthProps.put("sharedAuth",sharedAuthRequired);
		existingAuthProps.put("networkEap",enableEAP);
		existingAuthProps.put("enableTKIP",enableTKIP);
		existingAuthProps.put("enableWEP",enableWEP);
		existingAuthProps.put("enableWPA",enableWPA);
		existingAuthProps.put("enableOptionalWEP",enableOptionalWEP);
		existingAuthProps.put("enableOptionalWPA",enableOptionalWPA);
		existingAuthProps.put("enableWPAPresharedKey",enableWPAPSK);

		ssidProps.putAll(existingAuthProps);
		WLANSecurityUtil calcAuthType = new WLANSecurityUtil(existingAuthProps);	// Calculate the Authentication mode and Encryption mode for the given security settings
		String authType = calcAuthType.getSecurityMode();
		ssidProps.put("selectSSID", ssid);						// Set the ssid and vlan id for this security
		ssidProps.put("selectVLAN", vlanId);
		String temp = isDataContainsVLAN(closedNWEnabledVLANs,ssid);			// Check if ClosedNetwork Status is enabled or disabled
		// This is the same reference comparison as in the vlan branch. It depends on
		// isDataContainsVLAN returning the literal "1".
		if(temp == "1") { ssidProps.put("closedNetwork","enable"); }
		else { ssidProps.put("closedNetwork","disable"); }

		String maxClientsTobeAllowed = vlanidVsMaxClientsAllowedpr.getProperty(ssid);
		if(maxClientsTobeAllowed != null) {
		    ssidProps.put("maxClientsAllowed", maxClientsTobeAllowed);
		}
		// Every ssid gets the first value of each list, so "40,104" gives "40" for all of them.
		String wepkeyRotation = getFirstElement(wepKeyRotationInterval);
		if(wepkeyRotation != null) {
		    ssidProps.put("wepKeyRotationInterval",wepkeyRotation);
		}
		ssidProps.put("authType",authType);

		String wepkey1Len = getFirstElement(vlanidVsKey1Lenlt);
		String wepkey2Len = getFirstElement(vlanidVsKey2Lenlt);
		String wepkey3Len = getFirstElement(vlanidVsKey3Lenlt);
		String wepkey4Len = getFirstElement(vlanidVsKey4Lenlt);
		String transmitKeyIndex = getFirstElement(vlanidVsTransmitKeylt);
		if(wepkey1Len != null) {
		    ssidProps.put("encryptionKey1Len",wepkey1Len);
		}
		if(wepkey2Len != null) {
		    ssidProps.put("encryptionKey2Len",wepkey2Len);
		}
		if(wepkey3Len != null) {
		    ssidProps.put("encryptionKey3Len",wepkey3Len);
		}
		if(wepkey4Len != null) {
		    ssidProps.put("encryptionKey4Len",wepkey4Len);
		}
		if(transmitKeyIndex != null) {
		    ssidProps.put("transmitKeyIndex",transmitKeyIndex);
		}
		ssidSettings.add( ssidProps );
	    }
	}
	
	// ssidList, ssidSettings and vlanList are stored as lists rather than Strings, so getProperty
	// returns null for them.
	templateProps.put("ssidList",ssidList);	
	templateProps.put("selectSSID","NEW");
	templateProps.put("ssidSettings",ssidSettings);

	// vlanList keeps duplicates and order, while enabledVLANList is the distinct array. "10,20,10"
	// gives [10,20,10] and [10,20].
	templateProps.put("vlanList" ,(ArrayList)vlanListArg.clone());
	vlanListArg = getDistinctElementList( vlanListArg );

	templateProps.put("enabledVLANList",vlanListArg.toArray());
	return templateProps;
    }
    
    public static ArrayList getArrayList(String str) {
	return getArrayList(str, ",");
    }

    /** Get the VLAN/SSID list for the comma seperated String list
     *
     */
    public static ArrayList getArrayList(String str , String delimeter) {
	ArrayList resultList = new ArrayList();
	if(str == null) {
	    return resultList;
	}
	// StringTokenizer merges repeated delimiters and never returns an empty token, so "a,,b" gives
	// [a,b]. A null input gives an empty list.
	StringTokenizer strTok = new StringTokenizer(str,delimeter);
	while((strTok.hasMoreElements())) {
	    String strValue = (String)strTok.nextElement();
	    if(strValue != null && !(strValue.equals(""))) {
		resultList.add(strValue);
	    }
	}
	return resultList;
    }
    
    /** Check if the given data contains the specified vlan Id
     *
     */
    public static String isDataContainsVLAN(ArrayList dataList, String id) {
	// "1" means contained and "2" means not; a null list gives "2". Callers compare the result
	// with ==, so both results must stay string literals.
	String result = "2";
	if(dataList != null) {
	    if(dataList.contains(id)) {
		result = "1";
	    }
	}
	return result;
    }
    /** Check if the given list contains some data
     *
     */
    public static String isListContainsData(ArrayList dataList) {
	// This uses the same codes: "1" for a non-empty list, "2" for an empty or null one.
	String result = "2";
	if(dataList != null) {
	    if(dataList.size() > 0) {
		result = "1";
	    } else {
		result = "2";
	    }
	}
	return result;
    }
    /** Checks whether the specific attribute is supported by the device or not
     *
     */
    public static boolean checkIfAttrSupported(String deviceName, String attributeLabel, String templateName) {

	boolean result = false;
	try{
	    Properties props = WLANQueryUtil.getAPVendorAndModel(deviceName);
	    String vendor = props.getProperty("vendor");
	    String model = props.getProperty("model");
	    if(vendor != null && model != null) {
		// The protocol comes from getProtocol, the read mapping, not from getProtocolForSet.
		String protocol = getInstance().getProtocol(vendor, model, templateName);
		ArrayList list = APXmlParser.getInstance().getDefinitionForLabel(vendor,model,protocol,attributeLabel);
		if(list != null && list.size() > 0) {
		    result = true;
		} else {
		    result = false;
		}
	    }
	}catch(Exception e) {
	    result = false;
	}
	return result;
    }

    public static Properties getProperties(String str) {
	return getProperties(str,",");
    }

    public static String getFirstElement(ArrayList dataList) {
	  String result = null;
	  // dataList must be non-null. An empty list gives null.
	  if(dataList.size() > 0) {
		  result = (String)dataList.get(0);
	  } else {
		  result = null;
	  }
	  return result;
    }

    public static Properties getProperties(String str, String delimeter) {
	// Input is alternating key,value tokens, so "ssid1,10,ssid2,20" gives {ssid1=10, ssid2=20}. No
	// delimiter at all, or an odd token count, gives empty Properties. Repeated delimiters
	// collapse, so "a,,b" gives {a=b}.
	if(str == null || str.indexOf(delimeter) == -1) {
	    return new Properties();
	}
	StringTokenizer strTok = new StringTokenizer(str,delimeter);
	int count = strTok.countTokens();
	if(((count%2) != 0)) {
	    return new Properties();
	}
	Properties tempStore = new Properties();
	while((strTok.hasMoreElements())) {
	    String key = (String)strTok.nextElement();
	    String strValue = (String)strTok.nextElement();
	    if(strValue != null && !(strValue.equals(""))) {
		tempStore.put(key,strValue);
	    }
	}
	return tempStore;
    }
    
    /** This method uses TopoAPI to get the vendor of the device
     *
     */
    public String getVendor(String deviceName) {
	try {
	    TopoAPI topoapi = (TopoAPI)NmsUtil.getTopoAPI();
	    ManagedObject managedObj = topoapi.getByName(deviceName.trim()); // Get the ManagedObject with the given name
	    // An unknown name or a non-AccessPoint object ends in null through the catch.
	    AccessPoint apObj = (AccessPoint)managedObj;
	    return apObj.getVendor();
	}catch(Exception ex) {
	    return null;
	}
    }
    /** This method uses TopoAPI to get the model of the device
     *
     */
    public String getModel(String deviceName) {
	try {
	    TopoAPI topoapi = (TopoAPI)NmsUtil.getTopoAPI();
	    ManagedObject managedObj = topoapi.getByName(deviceName.trim()); // Get the ManagedObject with the given name
	    AccessPoint apObj = (AccessPoint)managedObj;
	    return apObj.getModel();
	}catch(Exception ex) {
	    return null;
	}
    }
    
    /** Get the list of Properties for the result String
     *
     */
    public static ArrayList getPropertiesList(String resultStr) {
	ArrayList list = new ArrayList();
	// Groups are separated by ";" and each is parsed by getProperties. "a,1,b,2;c,3" gives [{a=1,
	// b=2}, {c=3}], and a group that breaks those rules adds empty Properties.
	StringTokenizer tokenizer = new StringTokenizer(resultStr,";");
	while(tokenizer.hasMoreTokens()) {
	    String propertiesStr = tokenizer.nextToken();
	    Properties props = getProperties(propertiesStr,",");
	    list.add(props);
	}
	return list;
    }

	/**
	 * Reads the config server port from ./html/CSPORT.html
	 */
	public static String readConfigServerPort() throws IOException {
		// The path is relative to the working directory.
		File file = new File("./html/CSPORT.html");
		FileReader fis = new FileReader(file);
		BufferedReader stream = new BufferedReader(fis);
		StringBuffer sb = new StringBuffer();
		String s ;
		try	{
			while((s = stream.readLine())!= null)
				sb.append(s + "\n");

			String s1 = sb.toString();
			int indx = s1.indexOf("CSPort: ");
			int indx2 = s1.indexOf("\n</HTML>");
			// The port is the text between "CSPort: " (8 characters, hence the +8) and
			// "\n</HTML>". "CSPort: 9090\n</HTML>" gives "9090". If either marker is missing,
			// substring may throw.
			String portstring = s1.substring(indx+8,indx2);
			 return portstring;
		} finally {
			// Both closes are attempted, and any failure is logged rather than thrown.
			closeStream(fis);
			closeStream(stream);
		}
	}

	/**
	* Given two Properties objects, returns a Properties object which maps
	* each value of the first object to the value of the same key in the second
	*/
	public static Properties mergeProperties(Properties prop1, Properties prop2) {
		Properties temp = new Properties();
		// The result maps each prop1 value to prop2's value for the same key, so {a=x} and {a=y}
		// give {x=y}. A key missing from prop2 gives a null value, and put then throws.
		for (Enumeration e = prop1.keys(); e.hasMoreElements();) {
			  String key1 = (String)e.nextElement();
			  String value1 = (String)prop1.getProperty(key1);
			  String value2 = (String)prop2.getProperty(key1);
			  temp.put(value1, value2);
		}
		return (temp);
	 }

	/** This method will use DeviceCliDetails util to read cli details file
	*/
	public static Properties getCLICredentials(String deviceName) {
	DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
	Properties cliProps = wrapper.getCLIDetails(deviceName);
	// getCLIDetails must return non-null Properties containing "prompt" and "userName"; a null
	// value makes put throw NullPointerException. The aliases shellPrompt and loginName are added
	// beside the original keys.
	cliProps.put("protocol","telnet");
	cliProps.put("shellPrompt",cliProps.get("prompt"));
	cliProps.put("loginName",cliProps.get("userName"));
	return cliProps;
	}

	private static void closeStream(Object stream) {
		if (stream == null) {
			return;
		}
		try {
			// Objects other than the three stream kinds are ignored.
			if (stream instanceof InputStream) {
				((InputStream) stream).close();
			} else if (stream instanceof OutputStream) {
				((OutputStream) stream).close();
			} else if (stream instanceof Reader) {
				((Reader) stream).close();
			}
		} catch (IOException ioe) {
			WLANLogManager.CONFIGERROR.fail("DEBUG::ConfigUtil::Error while closing CSPort.html stream",ioe);
		}
			
	}
    /**
     * This method will load the snmp_timeout and telnet_timeout values from
     * the parameters and assigns them to the minimum timeout values
     */
    private void initTimeoutValues() {
        String timeoutStr = "";
        String telnetStr = NmsUtil.getParameter("TELNET_TIMEOUT");
        String snmpStr = NmsUtil.getParameter("SNMP_TIMEOUT");
        // The parameters are taken in seconds. A parsed value replaces the default as is, even
        // zero or a negative number. Only a missing or non-numeric parameter keeps the default of
        // 15.
        MIN_TELNET_TIMEOUT = getInt(telnetStr, MIN_TELNET_TIMEOUT);
        MIN_SNMP_TIMEOUT = getInt(snmpStr, MIN_SNMP_TIMEOUT);
    }
    
    /**
     * This method will return integer value for given string
     * intStr, if the intStr is integer then the corresponding
     * integer value will be return, else the minValue passed
     * along with it
     */
    private int getInt(String intStr, int minValue) {
        if(intStr == null) {
            return minValue;
        }
        // Trimming lets " 20 " parse as 20. "15s" fails to parse and returns the fallback.
        intStr = intStr.trim();
        int intValue = -1;
        try {
            intValue = Integer.parseInt(intStr);
        } catch(Exception e) {
            intValue = minValue;
        }
        return intValue;
    }
}
