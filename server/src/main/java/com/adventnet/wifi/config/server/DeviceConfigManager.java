/*
 * Reads configuration from access points in the topology database and writes configuration back to
 * them, over SNMP or telnet. Both directions build configuration tasks with task generators and
 * run them through the device configuration API. Import checks the device's category and
 * reachability, and radio compatibility for radio templates, before one protocol handler builds a
 * one-off task and parses the returned XML into Properties. Export goes either to one device,
 * where set results are checked by manipulateSetResult, or to device lists and groups, which are
 * split into an SNMP batch and a telnet batch with one task per batch. The collaborating APIs and
 * the random task-name source are shared fields set once by init, which runs when getInstance
 * first creates the singleton.
 */
package com.adventnet.wifi.config.server;

import com.adventnet.management.config.ConfigAPIFactory;
import com.adventnet.management.config.DeviceConfigurationAPI;
import com.adventnet.management.config.TaskGenerator;
import com.adventnet.management.config.snmp.SnmpAttribute;
import com.adventnet.management.config.snmp.SnmpTaskGenerator;
import com.adventnet.management.config.telnet.TelnetAttribute;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.ConfigTask;
import com.adventnet.management.config.xml.Device;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.Ping;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.config.server.snmp.SnmpConfigProvider;
import com.adventnet.wifi.discovery.server.GroupHandler;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.utils.server.CLIUtilBean;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Every public operation goes through the single instance returned by getInstance, so the fields
 * below are shared by all callers.
 */
public class DeviceConfigManager {

	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static DeviceConfigManager instance=null;
	/**
	 * The fields configapi, topoapi, util and mibOps are filled by init. They stay null if init
	 * hits an exception, because init only logs it.
	 */
	private DeviceConfigurationAPI configapi=null;
	private TopoAPI topoapi=null;
	private ConfigUtil util=null;
	private MibOperations mibOps = null;
        /**
         * Supplies the numeric part of task names. Each name comes from
         * nextInt(Integer.MAX_VALUE), a value from 0 to 2147483646.
         */
        private Random ran = null;
        /**
         * Static cache that maps a manipulator class name to the instance its getInstance
         * returned, so reflection runs once per class name.
         */
        private static Hashtable devConfigInstanceHt = new Hashtable();
	
	/**
	 * Private, so instances come only from getInstance, which runs init through this constructor.
	 */
	private DeviceConfigManager() {
                super();
		init();
	}
	
	/**
	 * Resolves the collaborating APIs in a fixed order: topology first, then configuration, then
	 * the MIB operations. The rest of the class relies on all of them being set.
	 */
	public void init() {
		try {
			topoapi = (TopoAPI)NmsUtil.getTopoAPI();
			// Polls every 100 ms until the topology API is registered, so the caller blocks for as
			// long as the server takes to publish it.
			while(topoapi == null){
				Thread.sleep(100L);//100 ms
				topoapi = (TopoAPI)NmsUtil.getTopoAPI();
			}
			ConfigAPIFactory configAPIFactory = (ConfigAPIFactory)NmsUtil.getAPI("ConfigurationAPI");
			while(configAPIFactory == null) {
				Thread.sleep(100L);
				configAPIFactory = (ConfigAPIFactory)NmsUtil.getAPI("ConfigurationAPI");
			}
			// The configuration API is requested for the "admin" user name. Every task this class
			// creates, reads or runs goes through it.
			configapi = configAPIFactory.getDeviceConfigurationAPI("admin");
			util = ConfigUtil.getInstance();
			// The MIB operations of the server's shared SnmpTarget are handed to every
			// SnmpTaskGenerator built here, so attribute OIDs resolve against the same loaded
			// MIBs.
			SnmpTarget target = PureServerUtils.getSnmpTarget();
			mibOps = target.getMibOperations();
                        ran = new Random();
			WLANLogManager.CONFIGOUT.log("Initialized Configuration Module ",3);
		}catch(Exception ex) {
			WLANLogManager.CONFIGERROR.fail("Exception initializing Configuration module",ex);		
		} 
	}

	/**
	 * Synchronized, so concurrent first callers create only one instance. Because init may wait
	 * for the APIs, later callers can block on the class lock until the first call returns.
	 */
	public static synchronized DeviceConfigManager getInstance() {
		if(instance == null) {
			instance = new DeviceConfigManager();
		}
		return instance;
	}
	
	/**
	 * Reads the stored task with the given name and maps each configuration attribute's label to
	 * its value. Any exception, including a null label or value rejected by Properties, ends in an
	 * empty result.
	 */
	public Properties getTemplate(String templateName) {
		Properties result=new Properties(); 
		try {
		 	// For an unknown name, getTask is expected to throw or to return XML that ConfigTask
		 	// cannot parse. Either case lands in the empty catch.
		 	String taskXml=configapi.getTask(templateName);
		 	ConfigTask task=new ConfigTask(taskXml);
		 	
		 	Properties templateProps=new Properties();
		 	Attribute inputs[]=task.getConfigAttributes();
		 	for(int attr=0;attr<inputs.length;attr++) {
		 		Attribute input=inputs[attr];
		 		String label=input.getAttribute("label");
		 		String value=(String)input.getAttribute("value");
		 		templateProps.put(label,value);
		 	}
		 	// The result is replaced only after every attribute has been read, so a failure
		 	// part-way returns an empty map rather than a partial one.
		 	result = templateProps;
		}catch(Exception ex) {
		 	
		}
		return result;
	}
	
	
	/**
	 * Validates the device step by step and throws with a user-facing message on the first failed
	 * check, logging the reason first. It then hands off to the SNMP or the telnet import handler.
	 */
	public Properties importTemplateFromDevice(String deviceName,String templateType) throws Exception {

		// The name is trimmed before lookup. The cast assumes every object the topology returns is
		// an OpManagerObject.
		ManagedObject managedObj=topoapi.getByName(deviceName.trim());
		OpManagerObject opObj = (OpManagerObject)managedObj;
		if(!opObj.getCategory().equals("AccessPoint")) {
			WLANLogManager.CONFIGERROR.fail(
					new StringBuffer().append("Exception fetching configuration from device : ")
					.append(managedObj.getDisplayName())
					.append(" Reason: Device not an AccessPoint.").toString(),
					null);
			throwException("Device is not an AccessPoint.");
		} 
		
		AccessPoint apObj=(AccessPoint)managedObj;
		String ip=((AccessPoint)apObj).getIpAddress();
		// Reachability is tested by ping before any protocol is tried, so a device that ignores
		// ping is rejected here even if SNMP would answer.
		boolean deviceAlive=Ping.ping(ip);
		if(!deviceAlive) {
			WLANLogManager.CONFIGERROR.fail(
					new StringBuffer().append("Exception fetching configuration from device : ")
					.append(managedObj.getDisplayName())
					.append(" Reason: Device not reachable.").toString(),
					null);
			throwException("AccessPoint is not reachable.");
		}
		
		// For radio and security templates, the radio type is the text after the last underscore.
		// For example, "RadioSettings_80211a" gives "80211a". If there is no underscore,
		// lastIndexOf returns -1 and the whole string is used.
		if (templateType.indexOf("RadioSettings")>=0 || templateType.indexOf("Security")>=0)
		{
			String radioType=templateType.substring(templateType.lastIndexOf("_")+1,templateType.length());
			// An incompatible radio aborts the import before any protocol traffic happens.
			boolean isRadioCompatible=util.isRadioCompatible(deviceName, radioType);
			if(!isRadioCompatible) {
				WLANLogManager.CONFIGERROR.fail(
						new StringBuffer().append("Exception fetching configuration from device : ")
						.append(managedObj.getDisplayName())
						.append(" Reason: Radio mode not compatible for template: ")
						.append(templateType).toString(),
						null);
				throwException("AccessPoint radio mode(a/b/g) not compatible.");
			}
		}
		
		String vendor=apObj.getVendor();
		String model=apObj.getModel();
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Request to fetch configuration of device : ")
									 .append(apObj.getDisplayName()).append(" type").append(templateType).toString(),
									 3);
		
		// The protocol comes from the vendor, model and template definitions. Exactly "snmp"
		// selects the SNMP path; any other value goes to telnet.
		String protocolToBeUsed=ConfigUtil.getInstance().getProtocol(vendor,model,templateType);
		
		// Only the SNMP path probes the read community first. The telnet path finds out about bad
		// credentials when its task fails.
		if(protocolToBeUsed.equals("snmp")) {
			String community=((AccessPoint)apObj).getCommunity();
			// The read community and the device's configured SNMP port are probed here, before the
			// task is built.
			boolean snmpAlive=SnmpConfigProvider.checkSnmpRead(ip,community,apObj.getSnmpport());
			if(!snmpAlive) {
			WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Device: ")
										.append(ip).append(" not reachable through SNMP. Hence aborting configuration of:")
										.append(templateType).toString(),
										3);
			throwException("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect.");
			}
			
			return handleImportFromSnmp(apObj,templateType);			
		}else { return handleImportFromTelnet(apObj,templateType);}
		
	}

	
	/**
	 * Builds a get task from the template's label list and returns the parsed values merged with
	 * any table columns. Radio interface indexes and ethernet ifIndexes resolve index placeholders
	 * in OID definitions. Vector OIDs become single attributes, tableOid definitions become row
	 * attributes, and table definitions are walked directly into table_props. All other
	 * definitions are added as given.
	 */
	private Properties handleImportFromSnmp(AccessPoint apObj,String templateType) throws Exception {
	
		Properties table_props=new Properties();	
		Hashtable indexTable=new Hashtable();
		Properties criteriaProps=new Properties();
		// These criteria select the RadioInterface objects whose parent is this access point;
		// their indexes fill indexTable.
		criteriaProps.put("type","RadioInterface");
		criteriaProps.put("parentNode",apObj.getName());
		String vendor=apObj.getVendor();
		String model = apObj.getModel();
				
		//map each operation mode to its radio interface index
		Vector objs=topoapi.getObjectNamesWithProps(criteriaProps);
		if(objs != null)
		{
			for(int ifc=0;ifc<objs.size();ifc++)
			{
				String radioName=(String)objs.get(ifc);
				RadioInterface radioIfc=(RadioInterface)topoapi.getByName(radioName);
				String finalIndex=radioIfc.getInterfaceIndex();
				// The key is the text after the last hyphen of the radio name, e.g. "ap1-80211b"
				// gives "80211b"; radios without an index are left out.
				String mode=radioName.substring(radioName.lastIndexOf("-")+1,radioName.length());
				if(finalIndex!=null)//interfaceIndex
				{
					indexTable.put(mode,finalIndex);
				}	
			}
		}
                // Null when the interface lookup threw, and empty when the node has no SNMP
                // interfaces. Both make $ethernetIndex attributes drop out.
                Vector ethIndexes = null;
                ethIndexes = fetchEthernetIndex(apObj.getName());
		String mode=null;
		// The mode is the template-type suffix after the last underscore. A type ending in "_"
		// gives "", which is resolved later from the discovered radios.
		mode=templateType.substring(templateType.lastIndexOf("_")+1,templateType.length());
		// For this vendor's ACL templates, a dual-radio mode is narrowed to the 80211b radio
		// index.
		if(vendor.equals("D Link Systems, Inc.") && (templateType.indexOf("ACLSettings")>=0) && (mode.equals("dual")))
		mode="80211b";
				
		SnmpTaskGenerator taskGen=new SnmpTaskGenerator(mibOps);
		// Import tasks get a random numeric name and are marked new and non-persistent, so each
		// get is a one-off.
		taskGen.setTaskName(String.valueOf(ran.nextInt(Integer.MAX_VALUE)));
		taskGen.setProtocol("snmp");
		taskGen.setDescription(" ");
		taskGen.setNewTask(true);
		taskGen.setPersistence(false);
		
		// A template label may carry a radio suffix. For "name_80211a", the XML lookup uses
		// "name", and "80211a" picks the radio index.
		String[] templateProps=ConfigUtil.getTemplateConstants(templateType);
		
		for(int props=0;props<templateProps.length;props++) {
			String label=templateProps[props];
			String fetchLabel=label;
			// The label is split only when the underscore is past position 0. A label that begins
			// with "_" is looked up unchanged.
			if(label.indexOf("_")>0)
			fetchLabel=label.substring(0,label.lastIndexOf("_"));
			
			// A null definition list means the label has no SNMP mapping for this vendor and
			// model, and the label is skipped.
			ArrayList	oidList=APXmlParser.getInstance().getDefinitionForLabel(apObj.getVendor(),apObj.getModel(),"snmp",fetchLabel);
			
			if(oidList != null)
				for(int i=0;i<oidList.size();i++) {

				Properties oidProp=(Properties)oidList.get(i);
				String dataType = (String)oidProp.get("dataType");
				String type=(String)oidProp.get("type");
				String oid=(String)oidProp.get("oid");

				// The index template is split on dots, and each token appends one OID component in
				// order. For example, "$interfaceIndex.1" appends the radio index and then 1.
				if(type.equals("vector")) {
					boolean succ=true;
					String index=(String)oidProp.get("index"); //replace with the value got from xml file
					// If any token leaves succ false, the attribute is not added, even when
					// earlier tokens had already extended oid.
					StringTokenizer indexes = new StringTokenizer(index,".");
					while(indexes.hasMoreElements()) {
						String indIndex = (String)indexes.nextElement();
						// The radio index is chosen by the label suffix when the template mode is
						// "dual" or the label carries a suffix. Otherwise it is chosen by the
						// template mode itself.
						if(indIndex.equals("$interfaceIndex")) {
							String finalIndex=null;
							String indMode=label.substring(label.lastIndexOf("_")+1,label.length());
							
							if(mode.equals("dual")) {
								if (indMode!=null)
									finalIndex=(String)indexTable.get(indMode);
								} else{ 
									if(label.indexOf("_")>0)
										finalIndex=(String)indexTable.get(indMode);
									else {
										// The mode found here is written back to mode, so later
										// labels and the table branch reuse it instead of asking
										// discovery again.
										if(mode.equals("")) {
											String radioType=WLANDiscoveryManager.getInstance().getAvailableRadios(apObj.getName());
											mode=WLANUtil.formatOperationMode(radioType);
										}
										//Dlink radio templates hack.
										if(vendor.equals("D Link Systems, Inc.")
											&& (templateType.indexOf("ACLSettings")>=0)
											&& (mode.equals("dual")))
										mode="80211b";
										finalIndex=(String)indexTable.get(mode);
									}
							} 
							// An unresolved radio index drops only this attribute. The break ends
							// token processing for the current definition.
							if(finalIndex == null) {
								succ = false;
								break;
							}
							if(!oid.endsWith(".")) oid=oid+".";
							oid=oid+finalIndex;
						} else if (indIndex.equals("$ethernetIndex")) {
                                                      String ethIndex = null;
                                                      if(ethIndexes != null && ethIndexes.size() > 0) {
                                                         ethIndex = (String)ethIndexes.elementAt(0);
                                                         if(ethIndex != null) {
                                                         if(!oid.endsWith(".")) oid=oid+".";
	                                                 oid=oid+ethIndex;
                                                         } else {
                                                               succ=false;
                                                               break;
                                                         }
                                                      } else {
                                                         succ=false;
                                                         break;
                                                      }
						} else if(indIndex.equals("$tableIndex")) {
							SnmpUtilBean snmpUtil = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
                                                        Vector indices = snmpUtil.queryIndices(oid);
                                                        for(int indexcnt=0; indexcnt<indices.size();indexcnt++) {
							if(!oid.endsWith(".")) oid=oid+".";
                                                        String tableIndexOid=oid+indices.elementAt(indexcnt);
							SnmpAttribute configAttribute=new SnmpAttribute(tableIndexOid,label,dataType,"");
							taskGen.addAttribute(configAttribute);
                                                       }
                                                       succ=false;
                                                       break;
						} else if (indIndex.equals("$maxSSIDIndex") || indIndex.equals("$auxSSIDIndex")) {
							succ=false;
						}else {
							// Any other token must be numeric. A non-numeric token throws
							// NumberFormatException out of the import.
							int inputIndex = Integer.parseInt(indIndex);
							if(!oid.endsWith(".")) oid=oid+".";
							oid=oid+inputIndex;
						}
					}
					
					if(succ) {
						SnmpAttribute configAttribute=new SnmpAttribute(oid,label,dataType,"");
						taskGen.addAttribute(configAttribute);					
					}
				}else if(type.equals("tableOid")){
/*						
***************************************************************************************************************************************				
    Handling the parse of values from TABLE Oid .
*/
					int queryPort;
					// The tableOid branch queries row indices with the read community and adds one
					// row attribute per row, giving every column its configured value.
					String queryHost;
					String readCommunity;
					queryHost = apObj.getDisplayName();
					queryPort = apObj.getSnmpport();
					readCommunity = apObj.getCommunity();
												
					SnmpUtilBean bean = new SnmpUtilBean(queryHost,queryPort,readCommunity);
			Vector vec = bean.queryIndices(oid);
			
					ArrayList columnList = (ArrayList)oidProp.get("columnList");
					
					int noOfColumns = columnList.size();
					int rowsize = vec.size();
					// Integer division. For example, 6 indices over 3 columns give 2 rows, and the
					// loop uses only the first 2 entries of the index list.
					int noOfRows = rowsize/noOfColumns;
					
					String tableName = oid;
			for(int row=1;row<=noOfRows;row++)
			{
				String tableIndex = (String)vec.elementAt(row-1);
				
				if(tableIndex.indexOf(".")!=-1)  //SnmpAPI is giving indices with starting OIDs - just Taking the last part
					tableIndex = tableIndex.substring(4,tableIndex.length());
		
				// The column OIDs and values are the same for every row; only the row index passed
				// to addRowAttribute changes.
				String colNames[] = new String[noOfColumns];
				String values[] = new String[noOfColumns];
				
				for (int colIndex = 0; colIndex < noOfColumns; colIndex++)
				{
					
							Properties colProps=(Properties)columnList.get(colIndex);
							String colId = colProps.getProperty("oid");
							String colValue = colProps.getProperty("value");
							colNames[colIndex] = colId;
							values[colIndex] = colValue;
				}
				
						taskGen.addRowAttribute(tableName,colNames,values,tableIndex+"");
					}

				}else if(type.equals("table")) {
/*								
******************************************************************************
							Handling the table ..
*****************************************************************************							
*/	
					
														
					SnmpTarget table = new SnmpTarget();
					// The table branch walks the table directly over SNMP instead of adding task
					// attributes. Its values go into table_props keyed by column label, so it can
					// return results even when the task has no attributes.
					String queryHost = apObj.getDisplayName();
					int queryPort = apObj.getSnmpport();
					String readCommunity = apObj.getCommunity();
					
					table.setTargetHost(queryHost);
					table.setTargetPort(queryPort);
					table.setCommunity(readCommunity);
					
					String tableOID=oid;
					Properties tempProps=new Properties(); 
					Properties reqProps = new Properties();
					// Returns every OID under the table OID mapped to its value. Each column below
					// matches its entries against this map.
					tempProps = queryTableColumn(table,tableOID);//Method to take rows for column
							
							ArrayList columnList = (ArrayList)oidProp.get("columnList");
						int noOfColumns = columnList.size();
						
						// This initial value is overwritten for every column before use.
						String ifIndex= "\\"+"$index";
								
						for(int colIndex=0;colIndex<noOfColumns;colIndex++) {
							Properties colProps=(Properties)columnList.get(colIndex);
							String colId = colProps.getProperty("oid");
							String index = colProps.getProperty("index");
							String colLabel = colProps.getProperty("label");
							
							ifIndex = (String)indexTable.get(mode);
							if (ifIndex == null) ifIndex = "\\"+"$index";
							if(index != null)
							colId = colId+index;
													
							// A worked case: with colId "1.2.3.$interfaceIndex.$ssidIndex" and
							// ifIndex "2", the pattern becomes "1.2.3.2.\d+". Each placeholder
							// left open matches any row number.
							String tempcolId = colId.replaceAll("\\$interfaceIndex",ifIndex);
							tempcolId = tempcolId.replaceAll("\\$ssidIndex","\\\\d+");
							tempcolId = tempcolId.replaceAll("\\$vlanIndex","\\\\d+");
							tempcolId = tempcolId.replaceAll("\\$index","\\\\d+");
												
                       	       			         Properties storeValueList = new Properties();
							
							Enumeration enumProps = tempProps.keys();
							while(enumProps.hasMoreElements()) {
							String id = (String)enumProps.nextElement();
							boolean matched = false;
							// When the column had no placeholders, the pattern equals the column
							// OID and entries match by prefix. Otherwise the whole OID must match
							// the regular expression.
							if(colId.equals(tempcolId)) {
							if((id!=null) && (id.startsWith(tempcolId)))
							matched = true;
							} else {
							if(Pattern.matches(tempcolId,id)) {
								matched = true;
							}
							}
							if(matched) {
								String colValue= (String)tempProps.getProperty(id);
								// A value with parentheses is reduced to the text inside them. For
								// example, "enabled(1)" becomes "1", which the constants lookup
								// then maps.
								int indOfIntValue = colValue.indexOf("(");
								if(indOfIntValue >= 0) {
									colValue = colValue.substring(colValue.indexOf("(")+1,colValue.indexOf(")"));
									colValue = colValue.trim();
								}
								// The column label selects the constants table, so the same raw
								// value can map differently per column.
								colValue=convertValueForGet(colLabel,colValue.trim(),apObj);
								
								storeValueList.put(id,colValue);
							
							}
							}
							// Each column's map also carries the radio index used and the column's
							// OID template under "<label>_oid", next to the matched OID values.
							storeValueList.put("interfaceIndex",ifIndex);
							storeValueList.put(colLabel+"_oid",colId);
											
							reqProps.put(colLabel,storeValueList);
						}
						
					table_props.putAll(reqProps);
					// The top-level interfaceIndex holds the index resolved for the last column
					// processed.
					table_props.put("interfaceIndex",ifIndex);
															
				} else { 
					SnmpAttribute configAttribute=new SnmpAttribute(oid,label,dataType,"");	
					taskGen.addAttribute(configAttribute);
				}
			}
		}
		
		// With no task attributes, the table values alone are returned. If there are none either,
		// the template counts as unsupported for this model.
		Attribute[] attrCheck=taskGen.getAttributeArray();
		if((attrCheck == null || attrCheck.length == 0)) {
			if(table_props.size() == 0)
				{
					throwException(
								new StringBuffer().append("template is not supported for model-")
								.append(model)
								.append(",").append(vendor).toString());

				}
			return table_props;
		}
		
		
		// The device object carries the connection details; false here versus true on the export
		// paths is passed through to ConfigUtil unchanged.
		Device deviceGot=util.constructDeviceObject(apObj.getName(),"snmp",false);
		// If the device cannot be built but table values exist, those are returned without running
		// the task.
		if (deviceGot == null && table_props.size() == 0) {
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Device : ")
							.append(apObj.getDisplayName())
							.append(" not found or does not support SNMP: ")
							.toString(),null);
			throwException("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect.");
		} else if (table_props.size() > 0 && deviceGot == null)
			return table_props;
		
		taskGen.setDevices(new Device[] {deviceGot});
		
		String taskXml=taskGen.getTask();
		String resultXml=null;

		try {		
		resultXml=configapi.getDeviceConfiguration(taskXml);
		}catch(Exception configEx) {
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Exception fetching configuration from device : ")
								 .append(apObj.getDisplayName())
								 .append(" Reason: ")
								 .append(configEx.getMessage()).toString(),
								 null);
			throwException("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect.");
		}
		// The table values are merged after the parsed task results, so on a key clash the table
		// value wins.
		Properties resultProp=util.parseSnmpResult(resultXml,templateType,apObj);
		resultProp.putAll(table_props);

		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Configuration params fetched from device : ")
									 .append(apObj.getDisplayName()).toString(),
									 3);
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Result : ").append(resultProp).toString(),
									 3);
		// The vendor and model are added so callers can tell which device definitions the values
		// came from.
		if(vendor != null && model != null) {
			resultProp.put("apVendor",vendor);
			resultProp.put("apModel",model);
		}
		
		return resultProp;
	}
	
	/**
	 * Runs the vendor's optional session-initialisation command and then its
	 * show-running-configuration command. The output is labelled "getConfig" and parsed into
	 * template values. An empty parse counts as a credential or permission failure.
	 */
	public Properties handleImportFromTelnet(AccessPoint apObj,String templateType) throws Exception {
	
		TaskGenerator taskGen=new TaskGenerator();
		taskGen.setTaskName(String.valueOf(ran.nextInt(Integer.MAX_VALUE)));
		taskGen.setProtocol("telnet");
		taskGen.setDescription(" ");
		taskGen.setNewTask(true);
		taskGen.setPersistence(false);
				
		
		String vendor=apObj.getVendor();
		String model=apObj.getModel();
		
		Hashtable cmdTable=ConfigUtil.getDefinitions(vendor,model,"telnet");		
		Properties initCmdPr=(Properties)cmdTable.get("initializeSession");
		Properties showConfigInfoPr=(Properties)cmdTable.get("showRunningConfig");
			
		// The initialisation command is added first so it runs before the show command in the same
		// session.
		if(initCmdPr != null) {
			String initCmd=(String)initCmdPr.getProperty("command");
			if (initCmd!=null && !initCmd.equals("")) {
				TelnetAttribute initAttribute=new TelnetAttribute(initCmd);
				taskGen.addAttribute(initAttribute);
			}
		} 
		String showConfigInfo=(String)showConfigInfoPr.getProperty("command");
		if (showConfigInfo!=null && !showConfigInfo.equals("")) {
			TelnetAttribute configAttribute=new TelnetAttribute(showConfigInfo);
			taskGen.addAttribute(configAttribute);
			configAttribute.setAttribute("label","getConfig");
		}
			
		// As on the SNMP path, the device object comes from ConfigUtil; null means no usable
		// telnet details.
		Device deviceGot=util.constructDeviceObject(apObj.getName(),"telnet",false);
		if(deviceGot == null) {
			WLANLogManager.CONFIGERROR.fail(
			new StringBuffer().append("Device : ")
			.append(apObj.getDisplayName())
			.append(" not found or does not support the telnet protocol: ")
			.toString(),null);
			throwException("AccessPoint is not Telnet enabled (or) specified Telnet credentials are incorrect.");
		}
		
		taskGen.setDevices(new Device[] {deviceGot});
		
		String taskXml=taskGen.getTask();
		String resultXml=null;
	
		try {
			resultXml=configapi.getDeviceConfiguration(taskXml);
		}catch(Exception configEx) {
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Exception fetching configuration from device : ")
						 .append(apObj.getDisplayName())
						 .append("Reason: ")
						 .append(configEx.getMessage()).toString(),
						 null);
			throw new Exception("AccessPoint is not Telnet enabled (or) specified Telnet credentials are incorrect.");
		}
	
		// The raw output is turned into template values according to the template type and vendor.
		Properties resultProp=util.parseTelnetResult(resultXml,templateType,vendor);
	
		// A null or empty parse is reported as a credentials or permission problem, even though
		// the command itself ran.
		if(resultProp==null || resultProp.size() == 0) {
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Exception fetching configuration from device : ")
						 .append(apObj.getDisplayName())
						 .append("Reason: ")
						 .append("Command to fetch configuration did not execute successfully.").toString(),
						 null);
			throwException("Telnet credentials are incorrect (or) UserName has no WRITE permission.");
		}
		// The "telnet" key marks that the values came from the telnet path; the SNMP import never
		// sets it.
		resultProp.put("telnet","true");
		AccessPoint ap=(AccessPoint)apObj;
		resultProp.put("apVendor",ap.getVendor());
		resultProp.put("apModel",ap.getModel());

		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Configuration params fetched from device : ")
									 .append(apObj.getDisplayName()).toString(),
									 3);
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Result : ").append(resultProp).toString(),
									 3);
		return resultProp;							
	}


	/**
	 * Validates that the device is a reachable access point, then dispatches by the protocol
	 * configured for setting this template. The returned Properties are the per-attribute set
	 * results from the chosen handler.
	 */
	public Properties exportTemplateToDevice(String deviceName,LinkedHashMap templateProps,String templateType) throws Exception {
		
		ManagedObject managedObj=topoapi.getByName(deviceName.trim());
		OpManagerObject opObj = (OpManagerObject)managedObj;
		if(!opObj.getCategory().equals("AccessPoint")) {
			WLANLogManager.CONFIGERROR.fail(
					new StringBuffer().append("Exception setting configuration to device : ")
					.append(managedObj.getDisplayName())
					.append(" Reason: Device not an AccessPoint.").toString(),
					null);
			throwException("Device not an AccessPoint.");
		} 
		AccessPoint apObj=(AccessPoint)managedObj;
		String ip=((AccessPoint)apObj).getIpAddress();
		boolean deviceAlive=Ping.ping(ip);
		if(!deviceAlive) {
			WLANLogManager.CONFIGERROR.fail(
					new StringBuffer().append("Exception setting configuration to device : ")
					.append(managedObj.getDisplayName())
					.append(" Reason: Device not reachable.").toString(),
					null);
			throwException("AccessPoint is not currently reachable.");
		}
		String vendor=apObj.getVendor();
		String model=apObj.getModel();
		// getProtocolForSet may differ from the import protocol for the same template.
		String protocolToBeUsed=ConfigUtil.getInstance().getProtocolForSet(vendor,model,templateType);
		
		Properties resultProp=null;
		// Exactly "telnet" selects telnet here, and every other value goes to SNMP, which is the
		// reverse default of the import path.
		if(protocolToBeUsed.equals("telnet"))
			resultProp=handleTelnetExport(apObj,templateType,templateProps);
		else{
				String community=((AccessPoint)apObj).getWriteCommunity();
				// The write community is probed before the set. The telnet branch has no matching
				// pre-check.
				boolean snmpAlive=SnmpConfigProvider.checkSnmp(ip,community,apObj.getSnmpport());
				if(!snmpAlive) {
				WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Device: ")
										.append(ip).append(" not reachable through SNMP. Hence aborting configuration of:")
										.append(templateType).toString(),
										3);
				throwException("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect.");
				}
			resultProp=handleSnmpExport(apObj,templateType,templateProps);
		} 
		return resultProp;
	}
	
	/**
	 * Turns each template entry into an SnmpAttribute whose label doubles as its OID name, with
	 * data type "4". A String[] sets its first element as the value and the whole array as
	 * valueList, and an empty array adds nothing. A non-empty ArrayList under groupSSIDSettings is
	 * merged column-wise, a String is set directly, and any other value is ignored.
	 */
	private Properties handleSnmpExport(AccessPoint apObj,String templateType,LinkedHashMap templateProps) throws Exception {

		SnmpTaskGenerator taskGen=new SnmpTaskGenerator(mibOps);
		taskGen.setTaskName(new StringBuffer().append(templateType).append("_")
		.append(String.valueOf(ran.nextInt(Integer.MAX_VALUE))).toString());
		taskGen.setProtocol("snmp");
		taskGen.setDescription(" ");
		taskGen.setNewTask(true);
		taskGen.setPersistence(false);
		Iterator en = templateProps.keySet().iterator();
		// LinkedHashMap keeps the caller's insertion order, so attributes are added in that order.
		while(en.hasNext()) {
   		 	String label=(String)en.next();
   		 	Object obj=templateProps.get(label);
   		 	if (obj instanceof String[]) {
   		 		String radioType=(String)templateProps.get("radioType");
   		 		String[] strArray=(String[])obj;
   		 		int size=strArray.length;
   		 	if(size>0) {
   		 		SnmpAttribute configAttribute=new SnmpAttribute(label,label,"4",strArray[0]);
   		 		Properties valueProps=new Properties();
   		 		String val=new StringBuffer().append(ConfigUtil.convertArrayToString(strArray)).append("").toString();
   		 		valueProps.put("valueList",val);
   		 		configAttribute.setProperties(valueProps);
   		 		taskGen.addAttribute(configAttribute);
   		 		}
   		 	}else if(obj instanceof ArrayList && label.equals("groupSSIDSettings") && ((ArrayList)obj).size()>0) {
			// Each entry in the list is one SSID's settings. They are merged into one comma-joined
			// attribute per key, with entries in list order.
			ArrayList attrList=(ArrayList)obj;
   		 	int count=attrList.size();
				Properties firstElement=(Properties)attrList.get(0);
				// This mutates the caller's first map so every merged set includes a createSSID
				// attribute.
				firstElement.put("createSSID","");
				Enumeration firstElementEnum=firstElement.keys();
				//collect the distinct keys of all entries
				ArrayList distinctKeysList=new ArrayList();
				for(int i=0;i<attrList.size();i++){
				Properties props=(Properties)attrList.get(i); 
				distinctKeysList.addAll(props.keySet()); 
				}
				// Keys are collected from every entry, so a key present only in a later entry
				// still gets an attribute.
				distinctKeysList = ConfigUtil.getDistinctElementList(distinctKeysList);  
				int keyLen=distinctKeysList.size(); 
				for(int k=0;k<keyLen;k++){
					String master_key=(String)distinctKeysList.get(k); 
					String master_val=null;  
					for(int j=0;j<attrList.size();j++) {
						Properties props=(Properties)attrList.get(j);
						String val=(String)props.get(master_key);    
						// Missing or empty values become "no_value" so positions stay aligned. For
						// example, entries {ssid=a, vlan=1} and {ssid=b} give ssid "a,b" and vlan
						// "1,no_value", and createSSID gives "no_value,no_value".
						if(val == null || val.equals("")) val="no_value";
	                                    	if(master_val == null) 
	                                    		master_val=val;
	                                   	else 
	                                    		master_val=master_val+","+val;            
					}
                                	SnmpAttribute configAttribute=new SnmpAttribute(master_key,master_key,"4",master_val);    
					Properties valueProps=new Properties();           
	                        	valueProps.put("valueList",master_val);  
	                        	configAttribute.setProperties(valueProps);      
	                        	taskGen.addAttribute(configAttribute);    
	                   	}
   		 		}else if(obj instanceof String) {
   		 			String val=(String)obj;
					SnmpAttribute configAttribute=new SnmpAttribute(label,label,"4",val);
					taskGen.addAttribute(configAttribute);
   		 		}
   		 	}
   	// true is passed for set operations, unlike the import path.
   	Device deviceGot=util.constructDeviceObject(apObj.getName(),"snmp",true);
   	if (deviceGot == null) {
		WLANLogManager.CONFIGERROR.fail(
				new StringBuffer().append("Device : ")
				.append(apObj.getDisplayName())
				.append(" not found or does not support the snmp protocol: ")
				.toString(),null);
		throwException("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect.");
	}
	
	taskGen.setDevices(new Device[] {deviceGot});
	
	Attribute[] array = taskGen.getAttributeArray();
	String taskXml=taskGen.getTask();
	Hashtable result=null;
	
	try 
	{
	  // The set is executed synchronously so its per-attribute results can be checked before
	  // returning.
	  result=util.syncExecuteTask(taskXml);
	} catch(Exception configEx) {
		WLANLogManager.CONFIGERROR.fail(
									new StringBuffer().append("Exception setting configuration to device : ")
									.append(apObj.getDisplayName())
									.append(" Reason: ")
									.append(configEx.getMessage()).toString(),
									null);
		throw new Exception("Configured parameters are not supported by the AccessPoint.");
	}
	Properties resultProp=null;
	WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Device configuration completed for: ")
								 .append(apObj.getDisplayName()).toString(),
								 3);
	// Only the first entry enumerated from the result table is examined. A null or empty table
	// counts as unsupported parameters.
	if(result!=null && result.size()>0) { 
		Enumeration en1=result.keys();   
		if(en1.hasMoreElements()) {    
			String key=(String)en1.nextElement();    
			resultProp=(Properties)result.get(key);   
		}           
		// True means no attribute succeeded and every message was a recognised failure, which is
		// reported as an SNMP access problem.
		boolean completeFailure=manipulateSetResult(resultProp);  
		if(completeFailure)   
		throwException("AccessPoint is not SNMP enabled (or) specified SNMP credentials are incorrect."); 
		
	} else throwException("Configured parameters are not supported by the AccessPoint.");
		
	WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Result : ").append(resultProp).toString(),
								 3);
	return resultProp;							
}

	/**
	 * Sends each template entry as telnet attributes labelled with its key. A String[] sends one
	 * attribute per element, and an ArrayList of Properties sends one attribute per key per entry.
	 * Other values are sent as a single string. The first entry of the synchronous result is then
	 * checked with manipulateSetResult.
	 */
	private Properties handleTelnetExport(AccessPoint apObj,String templateType,LinkedHashMap templateProps) throws Exception {

		Properties resultProp=new Properties();
		TaskGenerator taskGen=new TaskGenerator();
		taskGen.setTaskName(new StringBuffer().append(templateType).append("_")
		.append(String.valueOf(ran.nextInt(Integer.MAX_VALUE))).toString());
		taskGen.setProtocol("telnet");
		taskGen.setDescription(" ");
		taskGen.setNewTask(true);
		taskGen.setPersistence(false);
		
		Iterator en = templateProps.keySet().iterator();
		while(en.hasNext()) {
   			String label=(String)en.next();
   		 	Object obj=templateProps.get(label);
   		 	// Elements of a String[] become separate attributes with the same label, in array
   		 	// order.
   		 	if (obj instanceof String[]) {
   		 		String[] strArray=(String[])obj;
   		 		int size=strArray.length;
   		 		for(int i=0;i<size;i++) {
   		 			String strValue=strArray[i];
   		 			TelnetAttribute configAttribute=new TelnetAttribute(label);
					configAttribute.setAttribute("label",label);
					configAttribute.setAttribute("value",strValue);
					taskGen.addAttribute(configAttribute);
   		 		}
   		 	}else if (obj instanceof ArrayList) {
   		 		// Keys of each entry get a "#" and the entry's position, so repeated keys stay
   		 		// distinct. For example, "ssid" in the second entry becomes "ssid#1".
   		 		ArrayList attrList=(ArrayList)obj;
   		 		int count=attrList.size();
   		 		for(int j=0;j<count;j++) {
   		 	Properties props=(Properties)attrList.get(j);
   		 	String identifier = new StringBuffer().append("#").append(j).toString();
   		 	Enumeration enumerator = props.keys();
   		 	while(enumerator.hasMoreElements()) {
   		 		String key=(String)enumerator.nextElement();
   		 		String val=(String)props.getProperty(key);
   		 		key = new StringBuffer().append(key).append(identifier).toString();
   		 		Attribute configAttribute=new TelnetAttribute(key);
				configAttribute.setAttribute("label",key);
				configAttribute.setAttribute("value",val);
				taskGen.addAttribute(configAttribute);
   		 	}
   		 }
   		 	}else {
   		 		// Values that are neither String[] nor ArrayList must be Strings; any other type
   		 		// fails the cast.
   		 		String value=(String)obj;
   		 		TelnetAttribute configAttribute=new TelnetAttribute(label);
				configAttribute.setAttribute("label",label);
				configAttribute.setAttribute("value",value);
				taskGen.addAttribute(configAttribute);   
   		 	}
   		}
   		Device deviceGot=util.constructDeviceObject(apObj.getName(),"telnet",true);
   		if (deviceGot == null) {
			WLANLogManager.CONFIGERROR.fail(
					new StringBuffer().append("Device : ")
					.append(apObj.getDisplayName())
					.append(" not found or does not support the telnet protocol: ")
					.toString(),null);
			throwException("AccessPoint is not Telnet enabled (or) specified Telnet credentials are incorrect.");
		}
	
	taskGen.setDevices(new Device[] {deviceGot});
	
	String taskXml=taskGen.getTask();
	Hashtable result=null;
	try {
	// A failure to execute is reported as unsupported parameters, not as a telnet access problem.
	result=util.syncExecuteTask(taskXml);
	}catch(Exception configEx) {
		WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("Exception setting configuration to device : ")
									 .append(apObj.getDisplayName())
									 .append(" Reason: ")
									 .append(configEx.getMessage()).toString(),
									 null);
		throw new Exception("Configured parameters are not supported by the AccessPoint.");
	}
	WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Device configuration completed for: ")
								 .append(apObj.getDisplayName()).toString(),
								 3);

	WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Result : ").append(resultProp).toString(),
								 3);
	// If the table is non-empty, resultProp is replaced by its first entry. An empty table leaves
	// the empty Properties, which manipulateSetResult reports as a complete failure.
	if(result!=null) {
	 Enumeration en1=result.keys();   
	if(en1.hasMoreElements()) {    
		String key=(String)en1.nextElement();    
		resultProp=(Properties)result.get(key);   
	}           
	boolean completeFailure=manipulateSetResult(resultProp);  
	if(completeFailure)   
		throw new Exception("AccessPoint is not telnet enabled (or) specified Telnet credentials are incorrect."); 
	return resultProp;
	}
	else throw new Exception("Configured parameters are not supported by the AccessPoint.");
}

	/**
	 * Applies one template to a list of device names. Radio-incompatible devices are skipped, and
	 * the rest are split by set protocol. One SNMP task and one telnet task cover their batches
	 * and run through executeTask. A device whose object cannot be built throws before any task
	 * runs.
	 */
	public void exportTemplateToDevices(ArrayList devices,LinkedHashMap templateProps,String templateType) throws Exception {
		
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Request to set configuration for group of devices : ")
									.append(devices).append(" type: ").append(templateType).toString(),
									3);
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Config parameters to be set : ").append(templateProps).toString(),
									3);

		//populate and set devices wise.
		String radioType=(String)templateProps.get("radioType");
		Vector snmpDevicesStore=new Vector();
		Vector telnetDevicesStore=new Vector();
		
		for(int deviceList=0;deviceList<devices.size();deviceList++) {
			Device deviceGot = null;
			String protocol=null;
			String deviceName=(String)devices.get(deviceList);
			boolean isRadioCompatible;
			// A missing, empty, blank or "dual" radio type makes every device compatible.
			if(radioType==null || radioType.equals("") || radioType.equals(" ") || radioType.equals("dual")) { isRadioCompatible=true;}
			else isRadioCompatible=util.isRadioCompatible(deviceName, radioType);
            // Incompatible devices are dropped silently, with no log entry.
            if(isRadioCompatible)
						{
				ManagedObject managedObj=topoapi.getByName(deviceName.trim());
				AccessPoint apObj=(AccessPoint)managedObj;
				String vendor=apObj.getVendor();
				String model=apObj.getModel();
				protocol=ConfigUtil.getInstance().getProtocolForSet(vendor,model,templateType);
				if(protocol.equals("snmp")) 
					deviceGot=util.constructDeviceObject(deviceName,"snmp",true);
				else 
					deviceGot=util.constructDeviceObject(deviceName,"telnet",true);
					// This check follows both protocol branches, but the message always names
					// SNMP.
					if (deviceGot == null) {
					WLANLogManager.CONFIGERROR.fail(
							new StringBuffer().append("Device : ")
							.append(deviceName)
							.append(" not found or does not support the snmp protocol: ")
							.toString(),null);
					throwException("AccessPoint is not SNMP enabled.");
				}
				if(protocol.equals("snmp"))
					snmpDevicesStore.addElement(deviceGot);
				else telnetDevicesStore.addElement(deviceGot);
			}
		}
		
		// Each task is built only when its batch has devices. Template values are encoded as in
		// handleSnmpExport, except that ArrayList values are not sent.
		if(snmpDevicesStore.size() != 0) {
			SnmpTaskGenerator taskGen=new SnmpTaskGenerator(mibOps);
			taskGen.setTaskName(new StringBuffer().append(templateType).append("_")
			.append(String.valueOf(ran.nextInt(Integer.MAX_VALUE))).toString());
			taskGen.setProtocol("snmp");
			taskGen.setDescription(" ");
			taskGen.setNewTask(true);
			taskGen.setPersistence(false);
			Iterator en = templateProps.keySet().iterator();
			while(en.hasNext()) {
   		 	String label=(String)en.next();
   		 	Object obj=templateProps.get(label);
   		 	if (obj instanceof String[]) {
   		 		String[] strArray=(String[])obj;
   		 		int size=strArray.length;
   		 	if(size>0) {
   		 		SnmpAttribute configAttribute=new SnmpAttribute(label,label,"4",strArray[0]);
   		 		Properties valueProps=new Properties();
   		 		String val=new StringBuffer().append(ConfigUtil.convertArrayToString(strArray)).append("").toString();
   		 		valueProps.put("valueList",val);
   		 		configAttribute.setProperties(valueProps);
   		 		taskGen.addAttribute(configAttribute);
   		 		}
   		 	}else if(obj instanceof String) {
   		 		String value=(String)obj;
   		 		SnmpAttribute configAttribute=new SnmpAttribute(label,label,"4",value);
				taskGen.addAttribute(configAttribute);
   		 		}
   		 	}
			// Devices keep the order in which they passed the checks.
			Device[] finalDevices=new Device[snmpDevicesStore.size()];
			snmpDevicesStore.copyInto(finalDevices);
			
			taskGen.setDevices(finalDevices);
			String taskXml=taskGen.getTask();
			util.executeTask(taskXml);
		}
		
		if(telnetDevicesStore.size() != 0) {
			TaskGenerator taskGen=new TaskGenerator();
	taskGen.setTaskName(new StringBuffer().append(templateType).append("_")
	.append(String.valueOf(ran.nextInt(Integer.MAX_VALUE))).toString());
			taskGen.setProtocol("telnet");
			taskGen.setDescription(" ");
			taskGen.setNewTask(true);
			taskGen.setPersistence(false);
			Iterator en = templateProps.keySet().iterator();
			while(en.hasNext()) {
				String label=(String)en.next();
				Object obj=templateProps.get(label);
				if (obj instanceof String[]) {
					String[] strArray=(String[])obj;
					int size=strArray.length;
					// Each telnet attribute also carries the full array as a comma list in
					// valueList, alongside its own element value.
					String arrayToStr=ConfigUtil.convertArrayToString(strArray);
					for(int i=0;i<size;i++) {
						String strValue=strArray[i];
						TelnetAttribute configAttribute=new TelnetAttribute(label);
						configAttribute.setAttribute("label",label);
						configAttribute.setAttribute("value",strValue);
						configAttribute.setAttribute("valueList",arrayToStr);
						taskGen.addAttribute(configAttribute);
					}
				}else if(obj instanceof String) {
					String value=(String)obj;
					TelnetAttribute configAttribute=new TelnetAttribute(label);
					configAttribute.setAttribute("label",label);
					configAttribute.setAttribute("value",value);
					taskGen.addAttribute(configAttribute);
				}
			}
			Device[] finalDevices=new Device[telnetDevicesStore.size()];
			telnetDevicesStore.copyInto(finalDevices);
			
			taskGen.setDevices(finalDevices);
			String taskXml=taskGen.getTask();
			util.executeTask(taskXml);
		}		
	}
	
	/**
	 * Applies a template to every access point in a user's group. Duplicates are skipped, and
	 * unusable devices are logged and skipped instead of aborting. The template is saved as a
	 * named task per protocol through saveGroupTemplate, and the saved task is then run against
	 * that protocol's devices.
	 */
	public void exportTemplateToGroup(String groupName,String userName,String templateType,LinkedHashMap templateProps) throws Exception {
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Request to set configuration for group : ")
									 .append(groupName).append(" type: ").append(templateType).toString(),
									 3);
		WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Config parameters to be set : ").append(templateProps).toString(),
									 3);

		// Each element is a Properties with at least a "name" entry; the name is trimmed before
		// use.
		Vector data=GroupHandler.getstData(userName,groupName);
		if(data == null || data.size() == 0) {
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("No devices present in group ")
								 .append(groupName).append(" Cannot apply Configuration").toString(),null);
			throwException(new StringBuffer().append("No AccessPoints are present in group:").append(groupName).append(".").toString());
		} 
		
		String radioType=(String)templateProps.get("radioType");
		Vector snmpDevicesStore=new Vector();
		Vector telnetDevicesStore=new Vector();
		Vector groupDevices=new Vector();

		for(int list=0;list<data.size();list++) {
			Device deviceGot = null;
			String protocol=null;
			Properties prop=(Properties)data.elementAt(list);
			String deviceName=((String)prop.get("name")).trim();
			
			// Only names already added are tracked. A name that failed once is tried again if it
			// appears again in the group.
			if(!groupDevices.contains(deviceName)) {
			
				boolean isRadioCompatible;
				if(radioType==null || radioType.equals("") || radioType.equals(" ") || radioType.equals("dual"))
				{
					isRadioCompatible=true;
				}
				else
				{	
					isRadioCompatible=util.isRadioCompatible(deviceName, radioType);
				}
	            	if(isRadioCompatible)
				{
					ManagedObject managedObj=topoapi.getByName(deviceName.trim());
					AccessPoint apObj=(AccessPoint)managedObj;
					String vendor=apObj.getVendor();
					String model=apObj.getModel();
					protocol=ConfigUtil.getInstance().getProtocolForSet(vendor,model,templateType);
					if(protocol.equals("snmp"))
						deviceGot=util.constructDeviceObject(deviceName,"snmp",true);
					else
						deviceGot=util.constructDeviceObject(deviceName,"telnet",true);
					// Unlike exportTemplateToDevices, a device that cannot be built is only logged
					// and left out.
					if (deviceGot == null) {
						WLANLogManager.CONFIGERROR.fail(
								new StringBuffer().append("Device : ")
								.append(deviceName)
								.append(" not found or does not support the snmp/telnet protocol")
								.toString(),null);
						}else
						{
						if(protocol.equals("snmp")) 
							snmpDevicesStore.addElement(deviceGot);
						else telnetDevicesStore.addElement(deviceGot);
						groupDevices.addElement(deviceName.trim());
					}
				}
			}
		}
		
		// The method throws only when no device at all survived filtering.
		if(snmpDevicesStore.size()==0 && telnetDevicesStore.size()==0) {
			WLANLogManager.CONFIGERROR.fail(new StringBuffer().append("No valid devices present in group ")
								 .append(groupName).append(" Cannot apply Configuration").toString(),null);
			throwException(new StringBuffer().append("No AccessPoints are present in group:").append(groupName).append(".").toString());
		} 
		
		if(snmpDevicesStore.size() != 0) {
			
			WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Devices present in the group to be configured through SNMP: ")
						 .append(snmpDevicesStore).toString(),3);
			
			//first save template
			TaskGenerator taskGen=saveGroupTemplate(groupName,templateType,templateProps,"snmp");
			// The task was just stored by saveGroupTemplate. The flag is cleared before the task
			// XML is generated again with the devices for execution.
			taskGen.setNewTask(false);
			
			Device[] finalDevices=new Device[snmpDevicesStore.size()];
			snmpDevicesStore.copyInto(finalDevices);
			
			taskGen.setDevices(finalDevices);
			
			String taskXml=taskGen.getTask();
			util.executeTask(taskXml);
		}
		
		if(telnetDevicesStore.size() != 0) {

			WLANLogManager.CONFIGOUT.log(new StringBuffer().append("Devices present in the group to be configured through Telnet: ")
						 .append(telnetDevicesStore).toString(),3);
						 
			//first save template
			TaskGenerator taskGen=saveGroupTemplate(groupName,templateType,templateProps,"telnet");
			// The telnet batch follows the same save-then-execute order as the SNMP batch.
			taskGen.setNewTask(false);
			Device[] finalDevices=new Device[telnetDevicesStore.size()];
			telnetDevicesStore.copyInto(finalDevices);
			
			taskGen.setDevices(finalDevices);
			String taskXml=taskGen.getTask();
			util.executeTask(taskXml);
		}		

	}
	
	/**
	 * Builds and stores a named task holding the template values for one protocol. It overwrites
	 * an existing task of the same name and returns the generator so the caller can add devices
	 * and run it. The name is "<templateType>_<groupName>"; for example "Security" and "lab" give
	 * "Security_lab".
	 */
	public TaskGenerator saveGroupTemplate(String groupName,String templateType,LinkedHashMap templateProps,String protocol) throws Exception {
		
		boolean exists=false;
		String existXml=null;
	
		TaskGenerator taskGen=null; 
		if(protocol.equals("snmp")) {
			taskGen=new SnmpTaskGenerator(mibOps);
			taskGen.setProtocol("snmp");
		}else{	
			taskGen=new TaskGenerator();
			taskGen.setProtocol("telnet");
		}
			
		taskGen.setTaskName(new StringBuffer().append(templateType).append("_").append(groupName).toString());
		taskGen.setDescription(" ");
			
		// A lookup that throws or returns null means no stored task with this name exists yet.
		try {
			existXml=configapi.getTask(new StringBuffer().append(templateType).append("_").append(groupName).toString());
		}catch(Exception ex) { exists=false; }
		if(existXml != null) exists=true;
		
		// An existing task is overwritten in place. Otherwise the task is created as new.
		if(exists) {
			taskGen.setNewTask(false);
			taskGen.setOverwrite(true);
		} else taskGen.setNewTask(true);

		Iterator en = templateProps.keySet().iterator();
		while(en.hasNext()) {
			String label=(String)en.next();
			Object value=templateProps.get(label);
			String str=null;
			String[] strArray=null;
			ArrayList attrList=null;
			// The value under groupSSIDSettings must be an ArrayList; any other type fails the
			// cast.
			if(label.equals("groupSSIDSettings")) {
				attrList=(ArrayList)value;
			}else {
				if(value instanceof String[]) {
					strArray=(String[])value;
				} else if(value instanceof String) {
					str=(String)value;
					// Blank strings ("" or " ") and values that are neither String nor String[]
					// are left out of the saved task.
					if(str == null|| str.equals("") || str.equals(" ")) continue;
				} else continue;
			}
			if(protocol.equals("snmp")) {
				if(strArray!=null) {
					int size=strArray.length;
					if(size>0) {
						SnmpAttribute configAttribute=new SnmpAttribute(label,label,"4",strArray[0]);
						Properties valueProps=new Properties();
						String val=new StringBuffer().append(ConfigUtil.convertArrayToString(strArray)).append("").toString();
						valueProps.put("valueList",val);
						configAttribute.setProperties(valueProps);
						taskGen.addAttribute(configAttribute);
						}
				}else if(attrList!=null && attrList.size()>0) {
					int count=attrList.size();
					// As in handleSnmpExport, createSSID is added to the first entry, but here the
					// keys come only from that first entry. Keys found only in later entries are
					// not saved.
					Properties firstElement=(Properties)attrList.get(0);
					firstElement.put("createSSID","");
					Enumeration firstElementEnum=firstElement.keys();
			// Each key's values across all entries are comma-joined in list order, with missing or
			// empty ones written as "no_value".
			while(firstElementEnum.hasMoreElements())
			{
					 String master_key=(String)firstElementEnum.nextElement();
					 String master_val=null;
					 for(int j=0;j<count;j++)
					 {
						 Properties props=(Properties)attrList.get(j);
						 String val=(String)props.getProperty(master_key);
						 if(val == null || val.equals("")) val="no_value";
						if(master_val == null) 
							master_val=val;
						 else 
							 master_val=master_val+","+val;
					 }
					 SnmpAttribute configAttribute=new SnmpAttribute(master_key,master_key,"4",master_val);
					 Properties valueProps=new Properties();
					valueProps.put("valueList",master_val);
					configAttribute.setProperties(valueProps);
					taskGen.addAttribute(configAttribute);
				}	
			}else {
					// Plain strings are saved as SNMP attributes with data type "4" and explicit
					// label and value.
					Attribute configAttribute=new SnmpAttribute(label,label,"4",str);
					configAttribute.setAttribute("label",label);
					configAttribute.setAttribute("value",str);
					taskGen.addAttribute(configAttribute);
			}
		}else {
			// The telnet encoding matches handleTelnetExport: one attribute per array element, and
			// "#<position>" suffixes for list entries.
			if(strArray!=null) {
				int size=strArray.length;
				for(int i=0;i<size;i++) {
					String strValue=strArray[i];
					TelnetAttribute configAttribute=new TelnetAttribute(label);
					configAttribute.setAttribute("label",label);
					configAttribute.setAttribute("value",strValue);
					taskGen.addAttribute(configAttribute);
				}
			}else if(attrList!=null) {
			int count=attrList.size();
				for(int j=0;j<count;j++) {
					Properties props=(Properties)attrList.get(j);
					String identifier = new StringBuffer().append("#").append(j).toString();
					Enumeration enumerator = props.keys();
					while(enumerator.hasMoreElements()) {
						String key=(String)enumerator.nextElement();
						String val=(String)props.getProperty(key);
						key = new StringBuffer().append(key).append(identifier).toString();
						Attribute configAttribute=new TelnetAttribute(key);
						configAttribute.setAttribute("label",key);
						configAttribute.setAttribute("value",val);
						taskGen.addAttribute(configAttribute);
					}
				}
			}else {
				Attribute configAttribute=new TelnetAttribute(label);
				configAttribute.setAttribute("label",label);
				configAttribute.setAttribute("value",str);
				taskGen.addAttribute(configAttribute);
			}
		}
	} 
	String taskXml=taskGen.getTask();
	// The task is stored before the caller sets devices and executes it, so the stored task holds
	// no devices.
	configapi.createTask(taskXml);
	return taskGen;
	}



	/**
	 * Resets an access point by SNMP when it is SNMP-enabled and its definitions have a "reset"
	 * OID. Otherwise, and only then, it runs the telnet "reset" command with the stored CLI
	 * details. If neither applies it throws "Reset operation not supported".
	 */
	public void resetDevice(String deviceName) throws Exception {
			boolean resetInit = false;
			ManagedObject managedObj=topoapi.getByName(deviceName.trim());
			OpManagerObject opObj = (OpManagerObject)managedObj;
			if(!opObj.getCategory().equals("AccessPoint")) {
				throw new Exception(
					new StringBuffer().append("Device : ")
						.append(managedObj.getDisplayName())
						.append(" not an AccessPoint.").toString());
			} 
			AccessPoint apObj=(AccessPoint)managedObj;
			String vendor=apObj.getVendor();
			String model=apObj.getModel();

			// Only the SNMP flag is checked, with no reachability test. A failing set throws out
			// of the method instead of falling back to telnet.
			if(apObj.getIsSNMP())
			{
				ConfigUtil.getInstance();
				Hashtable oidDefns = ConfigUtil.getDefinitions(vendor,model,"snmp");
				if(oidDefns != null) {
					Properties oidProps=(Properties)oidDefns.get("reset");
					if(oidProps != null){
						// The reset is written with the write community, using the OID, value and
						// datatype from the definition.
						SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
						String resetOid = (String)oidProps.get("oid");
						String value = (String)oidProps.get("value");
						String type = (String)oidProps.get("datatype");
						util.setOid(resetOid,value,type);	 
						resetInit = true;					
					}
				}
			}
			// The telnet path is used only when no SNMP reset was issued.
			if(!resetInit) {
				DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
				// Empty or missing CLI details skip the telnet path, which leads to the "not
				// supported" error.
				Properties CLIProp = wrapper.getCLIDetails(apObj.getName());
				if(CLIProp != null && CLIProp.size() != 0) {
					ConfigUtil.getInstance();
					Hashtable commandDefns = ConfigUtil.getDefinitions(vendor,model,"telnet");
					if(commandDefns != null) {
						Properties commandProps=(Properties)commandDefns.get("reset");
						if(commandProps != null){
							CLIUtilBean util = new CLIUtilBean();
							CLIProp.put("protocol","telnet");
							// The stored "prompt" and "userName" entries are copied to the keys
							// CLIUtilBean reads, and the protocol is fixed to telnet.
							CLIProp.put("shellPrompt",CLIProp.get("prompt"));
							CLIProp.put("loginName",CLIProp.get("userName"));
							String resetCommand = (String)commandProps.get("command");
							util.executeCommand(apObj.getDisplayName(),CLIProp,resetCommand);	
							resetInit = true;
						}
					}
				}
			}
			
			if(!resetInit)
			{
				throw new Exception(new StringBuffer().append("AccessPoint : ").append(managedObj.getDisplayName()).append(" Reset operation not supported.").toString());
			}		
	}
	
	/**
	 * Reboots like resetDevice, with SNMP first and then the telnet "reboot" command, and also
	 * checks the CLI output. The thrown message says why the reboot was not started.
	 */
	public void rebootDevice(String deviceName) throws Exception {
			boolean rebootInit = false;
			ManagedObject managedObj=topoapi.getByName(deviceName.trim());
			OpManagerObject opObj = (OpManagerObject)managedObj;
			if(!opObj.getCategory().equals("AccessPoint")) {
				throw new Exception(
					new StringBuffer().append("Device : ")
						.append(managedObj.getDisplayName())
						.append(" not an AccessPoint.").toString());
			} 
			// This default message stands unless the CLI path finds a more specific reason.
			String errorMessage=new StringBuffer().append("AccessPoint : ").append(managedObj.getDisplayName()).append(" Reboot operation not supported.").toString();
			AccessPoint apObj=(AccessPoint)managedObj;
			String vendor=apObj.getVendor();
			String model=apObj.getModel();

			if(apObj.getIsSNMP())
			{
				ConfigUtil.getInstance();
				Hashtable oidDefns = ConfigUtil.getDefinitions(vendor,model,"snmp");
				if(oidDefns != null) {
					Properties oidProps=(Properties)oidDefns.get("reboot");
					if(oidProps != null){
						SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
						String rebootOid = (String)oidProps.get("oid");
						String value = (String)oidProps.get("value");
						String type = (String)oidProps.get("datatype");
						util.setOid(rebootOid,value,type);	 
						rebootInit = true;
					}
				}
			}
			if(!rebootInit) {
			
				DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
				Properties CLIProp = wrapper.getCLIDetails(apObj.getName());
			
				ConfigUtil.getInstance();
				Hashtable commandDefns = ConfigUtil.getDefinitions(vendor,model,"telnet");
				if(commandDefns != null) {
					Properties commandProps=(Properties)commandDefns.get("reboot");
					if(commandProps != null){
						if(CLIProp != null && CLIProp.size() != 0) {
							CLIUtilBean util = new CLIUtilBean();
							CLIProp.put("protocol","telnet");
							CLIProp.put("shellPrompt",CLIProp.get("prompt"));
							CLIProp.put("loginName",CLIProp.get("userName"));
							String rebootCommand = (String)commandProps.get("command");
							// The command output is kept so an error reported by the CLI layer can
							// become the thrown message.
							String tempStr=util.executeCommand(apObj.getDisplayName(),CLIProp,rebootCommand);	
							// substring(18) drops the length of "WiFiManager Error:", so when the
							// output starts with that marker the rest becomes the message.
							if(tempStr != null && tempStr.indexOf("WiFiManager Error:") != -1)
								{
									errorMessage = tempStr.substring(18,tempStr.length());
								} 
							else
									rebootInit = true;					
						} else {
							// A reboot command is defined but the device has no stored CLI
							// details.
							errorMessage = " CLI Credetials are not properly set.";
						}
					}
				}
			}
			
			if(!rebootInit)
				throw new Exception(errorMessage);
	}
	
	/**
	 * Walks the SNMP subtree under the given OID with GETNEXT and fetches each found OID's value
	 * with a separate GET. It returns the OID strings mapped to their values.
	 */
	private Properties queryTableColumn(SnmpTarget target,String tableindexoid)
	{
		Properties result=new Properties(); 
		// The start OID is set first; the first GETNEXT returns the first instance under it, or
		// null, which gives an empty result.
		target.setObjectID(tableindexoid);
	    	SnmpVarBind var = target.snmpGetNextVariableBinding();
	    	if(var == null) return result;
	    	SnmpOID nextOID = var.getObjectID();
	    	SnmpOID rootOID = new SnmpOID(tableindexoid);
		// The walk stops at the first OID outside the subtree or when GETNEXT returns null.
		while(SnmpTarget.isInSubTree(rootOID,nextOID))
		{
			String nextId = nextOID.toString();
			target.setObjectID(nextId);
			// The value comes from a separate GET on the same target, not from the GETNEXT
			// binding, so each row costs two requests.
			String value = target.snmpGet();
			result.put(nextId,value);
			var = target.snmpGetNextVariableBinding();
			if(var == null) break;
	       		nextOID = var.getObjectID();

		}
		return result;
	}
	
	/**
	 * Maps a raw SNMP value to the constant defined for this key by the access point's vendor and
	 * model. If no table or entry exists, the value is returned unchanged.
	 */
	private String convertValueForGet(String key,String origValue,AccessPoint apObj) {
		Hashtable constantdefn=APXmlParser.getInstance().getConstants(apObj.getVendor(),apObj.getModel());
		if (constantdefn!=null) {
			Properties constants=(Properties)constantdefn.get(key);
			if (constants!=null) {
				Enumeration constantEn = constants.keys();
				// A linear scan over the constants; the first key equal to the value decides the
				// result.
				while(constantEn.hasMoreElements()) {
					String constantKey = (String)constantEn.nextElement();
					String constantValue=(String)constants.get(constantKey);
					if (origValue.equals(constantKey))
						return constantValue;
				}
			}
		} 
		return origValue;	
	}

        /**
         * Collects the ifIndex of each interface of the node that is an SnmpInterface, in the
         * topology's order.
         */
        private Vector fetchEthernetIndex(String moName) {
                   Vector ethIndexes = new Vector();
                   try {
                   Vector ifcs = topoapi.getInterfacesOfNode(moName);               
                   if(ifcs != null && ifcs.size()>0) {
                      for(int i=0;i<ifcs.size();i++) {
			 String ifcName = (String)ifcs.get(i);
			 ManagedObject mo = topoapi.getByName(ifcName);
			 // Interfaces of other types are skipped, so the vector can be shorter than the
			 // interface list.
			 if(mo instanceof SnmpInterface)
			 {
			     SnmpInterface snmpIfc = (SnmpInterface)mo;
			     ethIndexes.addElement(String.valueOf(snmpIfc.getIfIndex()));
			 }
                      }
                  }
           
          } catch(Exception ex) {
          ex.printStackTrace();
          // Null, not an empty vector, signals a failed lookup; handleImportFromSnmp treats both
          // as "no ethernet index".
          return null;
          }
         return ethIndexes;
        }	
	
    
	/**
	 * The access point of that name; null if there is none.
	 */
	public AccessPoint getAccessPoint(String name) throws Exception {
		ManagedObject mo = topoapi.getByName(name);
		if(mo instanceof AccessPoint) {
			return (AccessPoint)mo;
		}
		return null;
	}

	/**
	 * Picks the configuration manipulator for a vendor and model. A null vendor or a vendor with
	 * no info gets the generic implementation. Otherwise the class named by "DeviceConfigImpl" is
	 * looked up in the cache or created through its static getInstance. It returns null when no
	 * class is named or reflection fails.
	 */
	public static DeviceConfigManipulator getDeviceConfigInstance(String vendor,String model) {
		try {
			// A null vendor skips the vendor lookup entirely.
			if (vendor==null){
				DeviceConfigManipulator devConfigInstance=null;
				devConfigInstance = GenericDeviceConfigImpl.getInstance();
				return devConfigInstance;
			}
			// Null here means the vendor and model are not in the definitions.
			Properties props=APXmlParser.getInstance().getVendorInfo(vendor,model);
			
			if (props==null) {
				System.err.println(new StringBuffer().append("Could not find deviceConfigManipulator class for vendor: ")
						.append(vendor).append(" model ").append(model)
						.append("Not an supported access point ").toString());
				DeviceConfigManipulator devConfigInstance=null;
				devConfigInstance = GenericDeviceConfigImpl.getInstance();
				return devConfigInstance;
			}
			// The cache key is the class name, so models that share an implementation class share
			// one instance.
			String className=(String)props.get("DeviceConfigImpl");
			DeviceConfigManipulator devConfigInstance=null;
						
			if (className!=null)
				devConfigInstance=(DeviceConfigManipulator)devConfigInstanceHt.get(className);
			
			if (devConfigInstance!=null)
				return devConfigInstance;
			
			if(className!=null) {
				DeviceConfigManipulator devConfigInst=(DeviceConfigManipulator)devConfigInstanceHt.get(className);
				
				// getInstance is static, so the target passed to invoke is ignored; the method
				// must take no arguments.
				Method method=(Class.forName(className)).getMethod("getInstance",null);
				devConfigInst=(DeviceConfigManipulator)method.invoke(method.getDeclaringClass(),null);
				devConfigInstanceHt.put(className,devConfigInst);
				return devConfigInst;
			} else
				System.out.println(new StringBuffer().append("Could not find DeviceConfigTaskImpl class for vendor: ").append(vendor).toString());
		} catch(Exception ex) {
				ex.printStackTrace();
		}
		// Reached when no class name is configured or an exception was caught and printed.
		return null;
	}
	
	/**
	 * Throws an Exception with the given message and an empty stack trace, so callers get only the
	 * message text.
	 */
	private void throwException(String msg) throws Exception {
		Exception e=new Exception(msg);
		// Replacing the trace with an empty array keeps these expected failures free of stack
		// frames.
		StackTraceElement[] stackTrace = new StackTraceElement[0];
		e.setStackTrace(stackTrace);
		throw e;
		
	}
	
	/**
	 * Returns true for a complete failure: a null result, or no message containing "success" with
	 * every message being a known failure. Messages are compared in lower case. For example,
	 * {a="Timed out", b="Failure"} gives true, {a="Timed out", b="bad value"} gives false, and an
	 * empty map gives true.
	 */
	private boolean manipulateSetResult(Properties result)
	{
		// A missing result is treated as a complete failure.
		if(result == null) return true;
		boolean onesucc = false;
		Enumeration en = result.keys();
		String key =null;
		while(en.hasMoreElements())
		{
			key = (String)en.nextElement();
			String resultMessage = ((String)result.get(key)).toLowerCase();
			// A single success anywhere means the set was not a complete failure.
			if(resultMessage.indexOf("success") >= 0) {
				onesucc = true;
			}
		}
		
		// Without any success, every message must be one of the recognised failure texts. Only an
		// exact "failure" counts, not a message that merely contains the word.
		if(!onesucc)
		{
			en = result.keys();
			while(en.hasMoreElements())
			{
				key = (String)en.nextElement();
				String resultMessage = ((String)result.get(key)).toLowerCase();
				if(resultMessage.indexOf("timed out")>=0)
					continue;
				else if(resultMessage.indexOf("no such variable name")>=0)
					continue;
				else if(resultMessage.indexOf("error in creating")>=0)
					continue;
				else if(resultMessage.equals("failure"))
					continue;
				// An unrecognised message means the outcome is unclear, so it is not reported as a
				// complete failure.
				return false;
			}
			return true;
		}
		return false;
	}

}
