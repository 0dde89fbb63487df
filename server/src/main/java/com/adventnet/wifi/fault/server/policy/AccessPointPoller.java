/*
 * Polls access points for the state of their radio interfaces, records each interface's up or down
 * availability, and raises RF port events when that state changes. poll() first refreshes the
 * associated mobile-unit count. For SNMP devices it then reads ifAdminStatus and ifOperStatus for
 * each interface index and reads sysUpTime. For other devices it judges each interface by its
 * stored last-seen time. Every path gets its rows from getRadioInterfaces and reports through
 * updateRFAvailability and generateEvent, which compares the stored ManagedObject status with the
 * new severity before adding an event.
 */
package com.adventnet.wifi.fault.server.policy;

import com.adventnet.me.opmanager.server.poll.CategoryPoller;
import com.adventnet.me.opmanager.server.util.StoreAvailability;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.ErrorMessages;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.wifi.discovery.server.MobileUnitTracker;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.model.AssociationHistory;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.relational.RelationalExtRadioInterface;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

/**
 * Handles the polling and service status updation as well as event
 * generation if there is change in the service status / process status
 */
public class AccessPointPoller implements CategoryPoller {

	private TopoAPI tApi;
	private PollAPI pApi;
	private EventAPI eApi;
	
	/**
	 * Supplies the settings of alert 7304; generateEvent reads its "enabled", "class" and
	 * "severity" properties.
	 */
	private ExpertAlertParser eap = null;
	
	private static final String		RF_PORT_UP			  = "RF Port is up and active.";
	private static final String		RF_PORT_DOWN		  = "RF Port is down.";  
	
	/**
	 * Used both to look up the alert settings and as the alarmId user property on each event.
	 */
	private static final int		RF_PORTSTATUS_ID	  = 7304;
	
	/**
	 * Reassigned from the singleton on every updateLastSeen call.
	 */
	private RelationalExtRadioInterface relationalRF;
	
	/**
	 * Constructor which initializes the various APIs needed
	 */
	public AccessPointPoller() {
		tApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		eApi = (EventAPI) NmsUtil.getAPI("EventAPI");
		pApi = (PollAPI) NmsUtil.getAPI("PollAPI");
		eap = ExpertAlertParser.getInstance();
	}
	
	/**
	 * The returned Vector is always empty, so results travel through info, the availability store
	 * and events instead. The cast to AccessPoint happens here, outside any try, so a
	 * non-AccessPoint object makes poll throw.
	 */
	public Vector poll(OpManagerObject empObj, PolledData pdata,
			CollectedInfo info, MultiplePolledData mpd) {
		
		printDebug("poll :: called for each Polling !!! "+empObj.getProperties());
		
		boolean isSNMP = empObj.getIsSNMP();
		
		updateMUHistory((AccessPoint)empObj, info, isSNMP);
		
		if(isSNMP){
			pollRadioInterfacesStatus(empObj, mpd, info);
			pollSysUpTime(empObj);
		} else {
			handleRFInterfacePolling(empObj, mpd);
		}
		return new Vector();
	}

	/**
	 * Does an SNMP GET of sysUpTime.0. A null result, as on timeout or error, leaves the stored
	 * uptime unchanged.
	 */
	private void pollSysUpTime(OpManagerObject empObj) {
		
		AccessPoint ap = (AccessPoint)empObj;
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost(ap.getDisplayName());
		target.setCommunity(ap.getCommunity());
		target.setTargetPort(ap.getSnmpport());
		target.setObjectID(  ".1.3.6.1.2.1.1.3.0");
		String result = target.snmpGet();
		try {
			if(result != null)
			{
				ap.setSysUpTime(result);
				tApi.updateObject(ap);
			}
		} catch (Exception updateEx) {
			updateEx.printStackTrace();
		}
	}

	/**
	 * Uses the "Properties" array, which holds every row, including rows without a usable index.
	 * The SNMP path uses only the indexed rows.
	 */
	private void handleRFInterfacePolling(OpManagerObject empObj,MultiplePolledData mpd) {
		
		printDebug(" inside RF POLL for key : "+empObj.getName());
		
		// get all the radio interfaces of this access point
		Properties radioProps = getRadioInterfaces(((AccessPoint)empObj).getName());
		Properties [] radioObjProps =  (Properties[])radioProps.get("Properties");
		int size = radioObjProps.length;
		int period = RFRunProcessInterface.saveDBAndFetchInfoInterval; 
		// A row without lastSeenTime is treated as never seen and so is reported down.
		for(int i = 0;i < size ; i++) {
			
			Properties prop = radioObjProps[i];
			long lastSeen = Long.parseLong(prop.getProperty("lastSeenTime", "0"));
			String index = prop.getProperty("ifIndex");
			{
				// An interface counts as down once lastSeen is older than one fetch interval (in
				// ms). With period 600000, anything last seen more than 10 minutes ago is down.
				if((System.currentTimeMillis() - period) > lastSeen ){
					updateRFAvailability(prop, index, 0); // For Down time in DB
					generateEvent(mpd, prop, false);
				} else {
					updateRFAvailability(prop, index, 1); // For Up time in DB
					// The last-seen time is left to whatever actually sees the interface.
					generateEvent(mpd, prop, true);
				}
			}
		}
	}

	/**
	 * Non-SNMP devices return at once, because their state comes from last-seen aging instead. An
	 * exception part-way through is logged at level 4 and swallowed, so the interfaces after it
	 * keep their old state.
	 */
	public void handleDeviceFail(OpManagerObject empObj, PolledData pdata,
			CollectedInfo info, MultiplePolledData mpd) {
	
		try {
			
			printDebug(" handleDeviceFail :: For Object : "+empObj.getProperties());
			
			boolean isSNMP = empObj.getIsSNMP();
			
			if(!isSNMP) {
				return;
			}
					
			Properties radioProps = getRadioInterfaces(((AccessPoint)empObj).getName());
			String [] rowIndex = (String[])radioProps.get("Array");
			Properties [] radioObjProps =  (Properties[])radioProps.get("IndexedProperties");
			for(int i = 0;i < rowIndex.length ; i++) {
				
				updateRFAvailability(radioObjProps[i], rowIndex[i], 0);
				generateEvent(mpd, radioObjProps[i],false);
				
				printDebug(" handleDeviceFail :: value for key : "+rowIndex[i] +" :is -- "+" 0");
			}
			AccessPoint apObj = (AccessPoint)empObj;
			// Shows zero uptime while the device is failed; a successful pollSysUpTime later
			// overwrites it.
			apObj.setSysUpTime("0 Mins,0 Secs");
			tApi.updateObject(apObj);
		} catch (Exception e) {
			OpManagerLogger.printLog(4, "Exception while updaing service status for device fail");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the SNMP target from the display name, community and port, then hands all the work to
	 * queryOids.
	 */
	public void pollRadioInterfacesStatus(OpManagerObject empObj,
			MultiplePolledData mpd, CollectedInfo info) {
		
		printDebug(" inside rf snmp POLL for key : "+empObj.getName());
		
		AccessPoint ap = (AccessPoint) empObj;

		Properties radioProps = getRadioInterfaces(ap.getName());
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost(((TopoObject)ap).getDisplayName());
		target.setCommunity(ap.getCommunity());
		target.setTargetPort(ap.getSnmpport());
		queryOids(target, mpd, info, radioProps);
		if(info.getKeys()!= null){
		}
	}
	
	/**
	 * The indices in "Array" are used to build the SNMP request, and the "IndexedProperties" rows are
	 * matched to them by position.
	 */
	public void queryOids(SnmpTarget target,MultiplePolledData mpd, CollectedInfo info,Properties radioProps) {
		
		String [] rowIndex = (String[])radioProps.get("Array");
		Properties [] radioObjProps =  (Properties[])radioProps.get("IndexedProperties");
 		String [] columnList = new String[]{".1.3.6.1.2.1.2.2.1.7", ".1.3.6.1.2.1.2.2.1.8"};
 		// ifAdminStatus and ifOperStatus for every interface index
 		String [] oidList = new String[rowIndex.length * 2] ;
		int len = 0;
 		
		// Indices are grouped two per interface. For example, indices {"3","5"} give [.7.3, .8.3,
		// .7.5, .8.5], so result[2*i] is the admin value and result[2*i+1] the oper value of row
		// i.
		for(int row = 0; row < rowIndex.length; ++row)
		{
			for(int column = 0; column < columnList.length; ++column, ++len)
			{
				oidList[len] = columnList[column]+"."+rowIndex[row];
			}
		}
 		target.setObjectIDList(oidList);
		String [] result = target.snmpGetList();
		if(result != null && result.length != 0){
			int reslen = 0;
			boolean admin = false;
			for(int i = 0;i < rowIndex.length;i++) {
				for( int j = 0; j < columnList.length; ++j,++reslen ) {
		             try { 
		            	 if(j==0) {
		                     // Counts a value as up if it contains "up" or equals "1", which
		                     // covers both the textual and the numeric reply. The admin flag is
		                     // kept for the next column by the continue.
		                     admin = result[reslen].indexOf("up")!=-1 || result[reslen].equals("1");
		                     continue;
		            	 }
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		                // When the admin status is down, the oper value is ignored, so an
		                // administratively disabled interface records no availability and raises
		                // no event.
		                if(admin) {
		                	try { 
		                		if(result[reslen].indexOf("up")!=-1 || result[reslen].equals("1")){
		                			updateRFAvailability(radioObjProps[i], rowIndex[i], 1);
		                			// Only this path refreshes LASTSEEN, the value that
		                			// handleRFInterfacePolling ages against.
		                			updateLastSeen(radioObjProps[i]);
		                			generateEvent(mpd, radioObjProps[i],true);
		                			printDebug(" queryOids :: value for key : "+rowIndex[i] +" :is -- 1");
		                		} else {
		                			updateRFAvailability(radioObjProps[i], rowIndex[i], 0);
		                			generateEvent(mpd, radioObjProps[i],false);
		                			printDebug(" queryOids :: value for key : "+rowIndex[i] +" :is -- "+" 0");
		                		}
						    }catch(Exception e) {
						    	e.printStackTrace();
						    }
		                    // Clears the flag so one interface's admin state cannot carry over to
		                    // the next.
		                    admin = false;
		                }
		            }
		        }
		}else{
		     // An empty or null reply with error code 2 is only logged, and every interface keeps
		     // its previous state. Any other code marks every indexed interface down.
		     int errorCode = target.getErrorCode();
		     ErrorMessages err = new ErrorMessages();
		     String msg = err.getErrorString(errorCode);
		     if(errorCode==2){
		    	 printDebug("SNMP ErrorMessage : "+msg);
		     }else{
		    	 for(int i = 0;i < rowIndex.length;i++) {
		    		 updateRFAvailability(radioObjProps[i], rowIndex[i], 0);
		    		 generateEvent(mpd, radioObjProps[i],false);
						
		    		 printDebug(" queryOids :: value for key : "+rowIndex[i] +" :is -- "+" 0");
		         }
		     }
		}
	}
	
	/**
	 * Does nothing unless the alert's "enabled" value parses above 0. That parse is outside the
	 * try, so a missing or bad value throws to the caller.
	 */
	void generateEvent(MultiplePolledData mpd, Properties props, boolean avail) {
			
		Properties eaProp = eap.getAlertPropsForID(RF_PORTSTATUS_ID + "");
		if(Integer.parseInt(eaProp.getProperty("enabled")) > 0) {
			// Get current and previous statuses
			int prevSev = -1;
			int currentSev = -1;
			
			// The status comes from ManagedObject.STATUS as read by getRadioInterfaces, which
			// updateInterfaceStatus set on the last change.
			String status = props.getProperty("status");
			String rfName = props.getProperty("name");
			
			if(status != null) {
				prevSev = Integer.parseInt(status);
			}
			
			try {
				Event evt = new Event();
				evt.setSource(mpd.getAgent());
				evt.setEntity(mpd.getAgent() +"_"+"RFPORT");
				evt.setCategory("AccessPoint");
				evt.setUserProperty("alarmType", eaProp.getProperty("class"));
				evt.setUserProperty("alarmId", RF_PORTSTATUS_ID + "");
				evt.setTime(System.currentTimeMillis());
				// Up is fixed at severity 5. For example, a previous status of 1 raises an "up"
				// event, while a previous status of 5 raises nothing.
				if(avail) {
					currentSev = 5;
					printDebug(" generateEvent :: prevSev :: "+prevSev+"  # currentSev :: "+currentSev);
					if(prevSev != 5 && prevSev != currentSev) {
						evt.setText(RF_PORT_UP);
						evt.setSeverity(5);
						// Persisting the new severity makes the next poll compare against it,
						// which stops the same event from repeating.
						updateInterfaceStatus(rfName, currentSev);
						eApi.addEvent(evt);
						printDebug(" generateEvent :: Event added with severity :: "+currentSev);
						printDebug(" generateEvent :: Event added with Props :: "+ evt.getProperties());
					}
				}
				else {
					// The down severity is taken from the alert settings. For example, with a
					// configured 2 and a previous 5, one down event is raised, and the next poll
					// sees 2 and raises none. Changing the configured severity produces one new
					// down event.
					currentSev = Integer.parseInt(eaProp.getProperty("severity"));
					printDebug(" generateEvent :: prevSev :: "+prevSev+"  # currentSev :: "+currentSev);
					if( prevSev != currentSev) {
						evt.setText(RF_PORT_DOWN);
						evt.setSeverity(currentSev);
						updateInterfaceStatus(rfName, currentSev);
						eApi.addEvent(evt);
						printDebug(" generateEvent :: Event added with severity :: "+currentSev);
						printDebug(" generateEvent :: Event added with Props :: "+ evt.getProperties());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps severity 5 to interfaceStatus 1 and any other severity to 2. A name with no topology
	 * object is skipped.
	 */
	private void updateInterfaceStatus(String rfName, int status) {
		try {
			RadioInterface ifc = (RadioInterface)tApi.getByName(rfName);
			if(ifc != null) {
				ifc.setStatus(status);
				if(status == 5) {
					ifc.setInterfaceStatus(1);
				} else {
					ifc.setInterfaceStatus(2);
				}
				tApi.updateObject(ifc);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Always returns every entry, empty after a failed query and never null. "Array" holds only
	 * non-empty indices and "IndexedProperties" their rows in the same order, while "Properties"
	 * holds every row, so its length can differ.
	 */
	private Properties getRadioInterfaces(String apName) {
		
			// The join on NAME returns only interfaces that also have a ManagedObject row.
			String rfPortIndexQuery = "select rf.NAME,rf.INTERFACENAME, rf.INTERFACEINDEX, rf.LASTSEEN, mo.STATUS from RadioInterface as rf, ManagedObject as mo where rf.PARENTNODE=?" +
			" and mo.NAME=rf.NAME";
			
		String temp = "";
		Properties retProp = new Properties();
		Vector instVec = new Vector();
		Vector radioObjProps = new Vector();
		Vector indexedProps = new Vector();
		ResultSet rs = null;
		PreparedStatement ps = null;
		try 
		{
			Properties p = null;
			ps = NmsUtil.relapi.getPreparedStatement(rfPortIndexQuery);
			ps.setString(1, apName);
			rs = NmsUtil.relapi.executeQuery(ps);
			while(rs.next()) {
				 p = new Properties();
				 String index = rs.getString("INTERFACEINDEX");
				 // Indices that are null, "NULL", "null" or empty stay out of "Array" and
				 // "IndexedProperties", but the row is still added to "Properties".
				 if (index!=null && !index.equals("NULL") && !index.equals("null") && !index.equals("")){
					 instVec.addElement(index);
					 indexedProps.addElement(p);
				 } 
				
				
				 // A null INTERFACEINDEX leaves ifIndex unset for that row.
				 if (index != null) {
					 p.setProperty("ifIndex", index);
				 }

				 if ((temp = rs.getString("NAME"))!=null){
					p.setProperty("name", temp);
				 }
				 
				 if ((temp = rs.getString("INTERFACENAME")) != null) {
					 p.setProperty("ifName", temp);
				 }
				 if ((temp = rs.getString("STATUS")) != null) {
					 p.setProperty("status", temp);
				 }
				 if ((temp = rs.getString("LASTSEEN")) != null) {
					 p.setProperty("lastSeenTime", temp);
				}

				 // Stored so that updateRFAvailability can build the per-access-point availability
				 // key.
				 p.setProperty("PARENTNODE", apName);
				 
				 radioObjProps.addElement(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(rs != null)
				{
					rs.close();
				}
				if(ps != null)
				{
					ps.close();
				}
			} catch(Exception e){}
		}
		
		printDebug(" getRadioInterfaces :: Instances are :: "+instVec);
		printDebug(" getRadioInterfaces :: RadioObjProps are :: "+radioObjProps);
		// Runs even after a query exception, so the arrays hold only the rows read before the
		// failure.
		String [] instances = new String[instVec.size()];
		instVec.toArray(instances);
		Properties [] radioObjPropArr = new Properties[radioObjProps.size()];
		radioObjProps.toArray(radioObjPropArr);
		retProp.put("Array", instances);
		retProp.put("Properties", radioObjPropArr);
		Properties [] indexedPropArr = new Properties[indexedProps.size()];
		indexedProps.toArray(indexedPropArr);
		retProp.put("IndexedProperties", indexedPropArr);
			
		return retProp;
	}	
	
	/**
	 * Works only when a "MUCount" PolledData exists for the access point. SNMP devices ask
	 * MobileUnitTracker first. A -1 from it, or any non-SNMP device, falls back to
	 * AssociationHistory's count between the last poll time and now.
	 */
	private void updateMUHistory(AccessPoint ap, CollectedInfo info,
			boolean isSNMP) {
		try {
			
			String key = "MUCount"+"\t"+ap.getName().trim().toLowerCase()+"\t"+"2.2.1.8";
			
			PolledData pd = pApi.getPolledData(key);
			int currentAssoc = 0;
			if(pd != null)
			{
				//updates the mobility topo info also.
				if(isSNMP)
				{
					currentAssoc = MobileUnitTracker.getInstance().pollAndUpdateAssociation(ap);
				}
				
				if(!isSNMP || currentAssoc == -1)
				{
					long previousTime = pd.getLastTimeValue();
					// Now calculate the previous polls MU count based on previous polled time and current polled time.
					currentAssoc = AssociationHistory.getInstance().getMUCount(ap.getName(), previousTime,System.currentTimeMillis());
				}
			
				// We have to update the stats to the CollectorEngine.
				info.setTime(System.currentTimeMillis());
				long value = new Integer(currentAssoc).longValue();
				// The count is stored against pd with instance "-1".
				info.setValue(pd, value, "-1");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void updateRFAvailability(Properties radioIfc,String index,int status) {
		
		try {
			String key = "Availability"+"\t"+radioIfc.getProperty("PARENTNODE").trim().toLowerCase()+ "\t" + "2.2.1.8"; 
			
			PolledData pd = pApi.getPolledData(key);
			printDebug(" updateRFAvailability :: Polled data for key : "+key+" : is : "+pd);
			if(pd != null) {
				if(status == 1) { // For UP Time
					StoreAvailability.getInstance().storeUpStatus(pd.getId(), "RF."+index, System.currentTimeMillis());
				} else {
					StoreAvailability.getInstance().storeDownStatus(pd.getId(), "RF."+index, System.currentTimeMillis());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void updateLastSeen(Properties radioIfc) {
		
		try {
			relationalRF = RelationalExtRadioInterface.getInstance();
			String name = radioIfc.getProperty("name");
			// Stamps the current time by interface name.
			relationalRF.updateLastSeen(System.currentTimeMillis(), name);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	/**
	 * While false, printDebug prints nothing.
	 */
	private static final boolean DEBUG = false;

	private void printDebug(String msg) {
		if (DEBUG) {
			System.out.println(msg);
		}
	}
}
