/*
 * Checks access points against configured security policies and raises or clears one alert per
 * policy. For each polled data the policy name maps to an alert id, and an enabled alert has its
 * policy definition (OID label, expected result, operator, optional DB field) looked up. When the
 * vendor and model define SNMP objects for the label, checkPolicy queries the device over SNMP;
 * otherwise the SSID rows of the access point's radios are compared on the DB field. A match
 * raises an event when the configured severity differs from the last stored one. A non-match sends
 * a severity-5 clear with the alert's clear message when an alert other than severity 5 exists.
 * The last severity is read from the Alert table through a prepared statement that is registered
 * once and shared by all instances.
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

public class PolicyChecker implements ProtocolProvider
{
	private TopoAPI tApi = null;
	private AlertAPI aApi = null;
	private static PolicyChecker dc = null ;
	/**
	 * Pool statement id for the Alert severity query; -1 until the first getPreviousSeverity call
	 * registers it.
	 */
	private static int idToQueryAlert = -1 ;

	/**
	 * Maps policy names to alert ids; a policy name not listed yields a null id.
	 */
	Properties idprops = new Properties();
	
	public PolicyChecker()
	{
		idprops.put("Http Enabled","6000");
		idprops.put("Telnet Enabled","6004");
		idprops.put("SSID Broadcast","1010");
		idprops.put("Default SSID","1001");
		idprops.put("WEP Disabled","1013");
		idprops.put("WEPKey Length","6002");
		idprops.put("EAP Disabled","6006");

		// Only the topology API is retried until available; the alert API is fetched once.
		tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		aApi = (AlertAPI) NmsUtil.getAPI("AlertAPI");
		while(tApi == null) {
			tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			try {
				Thread.sleep(100);
			}
			catch(Exception ex) {
			}
		}
	}

	public static PolicyChecker getInstance()
	{
		if(dc == null)
			dc = new PolicyChecker();
		return dc;
	}
	public void collectData(Vector pdatas)
	{
		// Every polled data in the batch is checked against the device named by the first
		// element's parent object, which must be in the AccessPoint category.
		OpManagerObject obj = null;
		AccessPoint ap = null;
		OIDToVendorParser parse = OIDToVendorParser.getInstance();
		try {
			obj = (OpManagerObject)tApi.getByName(((PolledData)pdatas.elementAt(0)).getParentObj());
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		if(obj == null) return;
		if(!"AccessPoint".equals(obj.getCategory()) )
		{
			System.err.println(" PolicyChecker : Severe !!! : AccessPoint's policychecker is set for some other category device. ");
			System.err.println(" PolicyChecker : Severe !!! : PolledData Props : " + ((PolledData)pdatas.elementAt(0)).getProperties());
			System.err.println(" PolicyChecker : Severe !!! : The device set is : " + obj.getProperties());
			return;
		}
		for(int i = 0; i < pdatas.size(); i++)
		{
			ArrayList queryOid = null;
			PolledData pdata = (PolledData)pdatas.elementAt(i);
			String policyName = pdata.getPolicyName();
			ExpertAlertParser ea = ExpertAlertParser.getInstance();
			// A missing id or a lookup failure leaves alertProps null, and that policy is skipped.
			String id = idprops.getProperty(policyName);
			Properties alertProps = null;
			String operatorString = "equals";
			try {
				alertProps = ea.getAlertPropsForID(id);
			}
			catch(Exception ex) {
				System.err.println(" Error :: "+ex.getMessage());
			}
			if(alertProps == null) continue;
			String en = alertProps.getProperty("enabled");
			
			// Only the exact value "1" (in any case) enables the check here, so "2" would leave
			// the policy unchecked.
			if(en.equalsIgnoreCase("1"))
			{
				String oid = null;
				String result = null;
				ap = (AccessPoint)obj;
				String vendorname = ap.getVendor();
				String model = ap.getModel();

				Properties p = parse.getPolicyProps(policyName);
				// A policy with no definition, or an empty one, is skipped.
				if(p == null || p.size() == 0) 
				{
					continue;
				}
				oid = p.getProperty("OID");
				result = p.getProperty("Result");
				// The comparison operator defaults to "equals" when the definition gives none.
				if(p.getProperty("Operator")!=null)
				{
					operatorString = p.getProperty("Operator");	
				}
						
				// The vendor and model definitions for this label decide the path: none means the
				// SSID database comparison, otherwise SNMP queries.
				queryOid =  APXmlParser.getInstance().getDefinitionForLabel(vendorname,model,"snmp",oid);
				
				try
				{
				
					String source = ap.getName();
					// Entity is "<AP name>_<alert id>", the same key used to raise the alert, read
					// its previous severity and clear it.
					String entity = source+"_"+alertProps.getProperty("id");

					if(queryOid == null || queryOid.size() == 0)
					{
						String dbfield = p.getProperty("DBField");
						// Without a DB field this policy does nothing and moves on.
						if(dbfield != null )
						{
							ArrayList details = getSSIDDetails(ap.getName());
							// Worked out before the loop so that one non-matching SSID does not
							// clear an alert while another SSID still matches.
							boolean anyMatch = anySSIDMatches(details,dbfield,result,operatorString);
							for(int j = 0; j < details.size(); j++)
							{
								String queryresult = ssidValue((Properties)details.get(j),dbfield);
								if (queryresult==null)
								{
									continue;
								}
								boolean policyResult = WLANUtil.stringCompare(result,operatorString,queryresult);
								if(policyResult == true)
								{
									// An event is sent only when the severity changes and it is
									// not a severity-5 event with no prior alert. Example:
									// previous -1 and configured 2 sends an event; previous 2
									// sends nothing.
									int prevStatus = getPreviousSeverity(source,entity);
									int currSeverity = Integer.parseInt(alertProps.getProperty("severity"));
									if(currSeverity != prevStatus)
									{
										if(!(currSeverity == 5 && prevStatus == -1))
										{
											Event e = new Event();
											String category = ap.getType();
											e.setSeverity(Integer.parseInt(alertProps.getProperty("severity")));
											e.setEntity(entity);
											e.setSource(source);
											e.setNode(source);
											e.setCategory(category);
											e.setText(alertProps.getProperty("summary"));
											e.setUserProperty("alarmType",alertProps.getProperty("class"));
											e.setUserProperty("alarmId",alertProps.getProperty("id"));
											e.setTime(System.currentTimeMillis());
											EventAPI eventAPI = (EventAPI)NmsUtil.getAPI("EventAPI");
											eventAPI.addEvent(e);
										}
									}
									// The first matching SSID ends the scan, so at most one
									// raising event is sent per policy per poll.
									break;
								}
								else
								{
									// While another SSID still matches, the alert is not cleared.
									if(anyMatch)
									{
										continue;
									}
									Alert existingalert = null;
									// The alert is checked out only to read its severity and is
									// unlocked at once.
									existingalert = aApi.checkOutIfAvailable(entity);
									aApi.unlock(existingalert);

									if (existingalert != null)
									{
										// An alert already at severity 5 needs no further clear.
										if(existingalert.getSeverity() == 5)
										{
											continue;
										}
										try
										{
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
											e.setUserProperty("alarmType",eaProp.getProperty("class"));
											e.setUserProperty("alarmId",eaProp.getProperty("id"));
											e.setTime(System.currentTimeMillis());
											EventAPI eventAPI = (EventAPI)NmsUtil.getAPI("EventAPI");
											eventAPI.addEvent(e);
										}
										catch(Exception e)
										{
											e.printStackTrace();
											continue;
										}
										
									}
								}
							}
						}
						// Skips the SNMP loop; the database path has handled this policy.
						continue;
					}

					// Each definition row is queried in turn: the first "true" raises and stops, a
					// "false" may send a clear, and "NA" (nothing read) changes nothing.
					for(int j = 0; j< queryOid.size(); j++)
					{
						Properties oidProp = (Properties)queryOid.get(j);
						// The label is added so that convertResult can find the vendor constants
						// for the value.
						oidProp.put("label", oid);
						String policyResult = checkPolicy(ap,oidProp,result,operatorString);
						if(policyResult.equals("true"))
						{
							int prevStatus = getPreviousSeverity(source,entity);
							int currSeverity = Integer.parseInt(alertProps.getProperty("severity"));
							if(currSeverity != prevStatus)
							{
								if(!(currSeverity == 5 && prevStatus == -1))
								{
									Event e = new Event();
									String category = ap.getType();
									e.setSeverity(Integer.parseInt(alertProps.getProperty("severity")));
									e.setEntity(entity);
									e.setSource(source);
									e.setNode(source);
									e.setCategory(category);
									e.setText(alertProps.getProperty("summary"));
									e.setUserProperty("alarmType",alertProps.getProperty("class"));
									e.setUserProperty("alarmId",alertProps.getProperty("id"));
									e.setTime(System.currentTimeMillis());
									EventAPI eventAPI = (EventAPI)NmsUtil.getAPI("EventAPI");
									eventAPI.addEvent(e);
								}
							}
							break;
						}
						else if(policyResult.equals("false"))
						{
							Alert existingalert = null;
							existingalert = aApi.checkOutIfAvailable(entity);
							aApi.unlock(existingalert);

							if (existingalert != null)
							{
								if(existingalert.getSeverity() == 5)
								{
									continue;
								}
								try
								{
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
									e.setUserProperty("alarmType",eaProp.getProperty("class"));
									e.setUserProperty("alarmId",eaProp.getProperty("id"));
									e.setTime(System.currentTimeMillis());
									EventAPI eventAPI = (EventAPI)NmsUtil.getAPI("EventAPI");
									eventAPI.addEvent(e);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						else
						{
							continue;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					continue;
				}
			}
		}
	}

	/**
	 * Returns "true" when any value read matches, "false" when values were read and none matched,
	 * and "NA" when nothing could be read. A "gatewayIP" user property replaces the display name
	 * as the SNMP host.
	 */
	public String checkPolicy(ManagedObject obj, Properties oidProp, String result,String operatorString)
	{
		String policycheck = "false";
		SnmpTarget target = new SnmpTarget();
		String displayName = obj.getDisplayName();
		String gatewayIP = obj.getUserProperty("gatewayIP");
		if(gatewayIP != null) {
			displayName = gatewayIP;
		}
		target.setTargetHost(displayName);
		target.setCommunity(((TopoObject)obj).getCommunity());

		String oid = (String)oidProp.get("oid");
		String type = (String)oidProp.get("type");
		String label = (String)oidProp.get("label");
		// Datatype 2 marks values that are converted with convertToInt before comparison.
		int dataType =  Integer.parseInt((String)oidProp.get("datatype"));

		if(type.equals("scalar"))
		{
			target.setObjectID(oid);
			String queryresult = target.snmpGet();
			// A null reply from the scalar get means nothing could be read, so the result is "NA".
			if(queryresult == null)
			{
				policycheck = "NA";
			}
			else
			{
				if(dataType == 2)
				{
					queryresult = String.valueOf(convertToInt(queryresult));
				}
				queryresult =convertResult(label,queryresult,obj);
				if(WLANUtil.stringCompare(result,operatorString,queryresult))
				{
					policycheck = "true";
				}
			}
		}
		else if(type.equals("column") || type.equals("vector"))
		{
			Properties columnarResult = new Properties();
			target.setObjectID(oid);
			// Walks the subtree with get-next from the root OID, reading each instance with a get,
			// until get-next returns nothing or leaves the subtree.
			SnmpVarBind var = target.snmpGetNextVariableBinding();
			if(var != null)
			{
				SnmpOID nextOID = var.getObjectID();
				SnmpOID rootOID = new SnmpOID(oid);
				while ((SnmpTarget.isInSubTree(rootOID,nextOID)))
				{
					String nextId = nextOID.toString();
					target.setObjectID(nextId);
					String div = target.snmpGet();
					if(div != null)
					{
						columnarResult.put(nextId,div);
					}
					var = target.snmpGetNextVariableBinding();
					if(var != null)
					{
						nextOID = var.getObjectID();
					}
					else
					{
						break;
					}
				}
			}
			// With no values collected the target's resources are released before returning "NA".
			if(columnarResult.size() ==0)
			{
				policycheck = "NA";
				target.releaseResources();
				return policycheck;
			}
			Enumeration en = columnarResult.keys();
			while(en.hasMoreElements())
			{
				String key = (String)en.nextElement();
				String queryresult  = (String)columnarResult.get(key);
				// Empty, null and "NULL" values are skipped; the first value that matches makes
				// the result "true".
				if(queryresult ==null ||queryresult.equals("NULL")|| queryresult.equals(""))
				{
					continue;
				}
				if(dataType == 2)
				{
					queryresult = String.valueOf(convertToInt(queryresult));
				}
				queryresult =convertResult(label,queryresult,obj);
				if(WLANUtil.stringCompare(result,operatorString,queryresult))
				{
					policycheck = "true";
					break;
				}
			}
		}
		// The target's resources are released on every remaining return path.
		target.releaseResources();
		return policycheck;
	}

	/**
	 * Replaces a raw value with the vendor and model constant defined for the label when its key
	 * matches exactly, else returns it unchanged. Example: constants {"1" -> "enabled"} turn "1"
	 * into "enabled".
	 */
	private String  convertResult(String label,String result, ManagedObject apObj)
	{
		AccessPoint ap = (AccessPoint)apObj;
		String vendorname = ap.getVendor();
		String model = ap.getModel();
		Hashtable constantdefn = APXmlParser.getInstance().getConstants(vendorname,model);
		Properties constants = (Properties)constantdefn.get(label);
		if(constants != null)
		{
			for (Enumeration constantEn = constants.keys(); constantEn.hasMoreElements();)
			{
				String constantKey = (String)constantEn.nextElement();
				String constantValue = (String) constants.get(constantKey);
				if(result.equals(constantKey))
				{
					return constantValue;
				}
			}
		}
		return result;
	}


	private int convertToInt(String enumValue)
	{
		// Accepts "name(n)" or a plain number: "up(1)" takes the text between "(" and the last
		// character, giving 1, and "3" gives 3; any other text throws and fails that policy's
		// check.
		int index = enumValue.indexOf("(");
		if(index >= 0)
		{
			String intval = enumValue.substring(index+1,enumValue.length()-1);
			return Integer.parseInt(intval);
		}
		else
			return Integer.parseInt(enumValue);
	}

	/**
	 * Returns the SEVERITY of the Alert row for the entity, or -1 when there is no row or the
	 * query fails; the pooled statement is returned in the finally block whether or not the query
	 * succeeds.
	 */
	private int getPreviousSeverity(String source,String entity)
	{
		int severity = -1;
                ResultSet rs = null;
                ConnectionPool pool = NmsUtil.relapi.getConnectionPool();
                PreparedStatementWrapper wrapper = null, wrapper1 = null ;

                try {
                        // The shared statement is registered on first use.
                        if (idToQueryAlert == -1) {
                                prepareAlertQueryStatement();
                        }
                        wrapper = pool.fetchPreparedStatement(idToQueryAlert);
                        PreparedStatement stmt = wrapper.getPreparedStatement();
                        stmt.setString (1,entity);
                        rs = stmt.executeQuery();
                        if(rs.next())
                        {
                                severity = rs.getInt("SEVERITY");
                        }
                }
                catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        try {
                                if (rs != null ) rs.close();
                        }
                        catch (Exception ex) {}
                        pool.returnPreparedStatement(wrapper);
                }
		return severity;
	}
	/**
	 * True when any SSID row's value for the field satisfies the policy comparison.
	 */
	private boolean anySSIDMatches(ArrayList details, String dbfield, String result, String operatorString)
	{
		for(int j = 0; j < details.size(); j++)
		{
			String queryresult = ssidValue((Properties)details.get(j),dbfield);
			if(queryresult != null && WLANUtil.stringCompare(result,operatorString,queryresult))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The SSID row's value of the field as the policy compares it; null when it has none.
	 */
	private static String ssidValue(Properties dbProp, String dbfield)
	{
		String queryresult =(String)dbProp.get(dbfield);
		if (queryresult==null || queryresult.equals(""))
		{
			return null;
		}
		// Encryption and authentication types are stored as numeric codes and turned into their
		// text form before comparison.
		if(dbfield.equals("encryptionType"))
		{
			queryresult = WLANSecurityUtil.getEncString(Integer.parseInt(queryresult));
		}
		else if(dbfield.equals("authType"))
		{
			queryresult = WLANSecurityUtil.getAuthString(Integer.parseInt(queryresult));
		}
		return queryresult;
	}
	private static void prepareAlertQueryStatement()
	{
                String query = "select SEVERITY from Alert where ENTITY = ?";

                // Registers the query with the connection pool and keeps its id for later fetches.
                idToQueryAlert = NmsUtil.relapi.getConnectionPool().getPreparedStatementID(query);
	}  
	/**
	 * Collects the SSID detail rows of every RadioInterface whose parentNode is the access point;
	 * on an error it prints it and returns the rows gathered so far.
	 */
	private ArrayList getSSIDDetails(String apName)
        {
		ArrayList result = new ArrayList();
                RelationalSSIDDetails wrapper = RelationalSSIDDetails.getInstance();
                try {
			Vector objs = null;
			Properties criteriaProps = new Properties();
			criteriaProps.put("type","RadioInterface");
			criteriaProps.put("parentNode",apName);

			objs = tApi.getObjectNamesWithProps(criteriaProps);

			if(objs != null && objs.size() >0 )
			{
				for(int i = 0; i< objs.size(); i++)
				{
					String radioName = (String)objs.elementAt(i);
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
