/*
 * Builds the details page for wireless devices as a Struts action. It resolves the object name and
 * category or type from the request parameters, request attributes and session, then sends the
 * request to one handler per device kind. Each handler gathers topology, polling, association and
 * chart data into request attributes and picks a named forward. Objects not recognised up front go
 * to the parent action first. The code then dispatches again, using the properties the parent
 * placed on the request, or looks the object up as an access point by MAC or display name. After
 * dispatch, every path sets dependent-device attributes and the list of graph associations,
 * deleting one association first when asked. Charts are drawn with JFreeChart and saved per
 * session, and all time formatting shares one lock-guarded formatter.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.me.opmanager.server.ServiceResponseTime;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.DeviceDetailsHandler;
import com.adventnet.me.opmanager.webclient.DeviceSnapshot;
import com.adventnet.me.opmanager.webclient.OpManagerObjectFetcherAction;
import com.adventnet.me.opmanager.webclient.common.RightPanelController;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.poll.server.report.APAvailabilityStatistics;
import com.adventnet.wifi.topo.server.NomadixRI;
import com.adventnet.wifi.topo.server.VernierGatewayPort;
import com.adventnet.wifi.topo.server.relational.RelationalMobileUnit;
import com.adventnet.wifi.topo.server.util.WlanQueryUtil;
import com.adventnet.wifi.topo.utils.server.NomadixUtil;
import com.adventnet.wifi.utils.chart.PieChart;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.server.NomadixSubscriberInfo;
import com.adventnet.wifi.utils.server.WLANDeviceUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.awt.Color;
import java.awt.Font;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Objects that are not recognised as a wireless kind are handled by the inherited execute, whose
 * forward is kept unless a re-dispatch replaces it.
 */
public class WLANDeviceDetailsAction extends OpManagerObjectFetcherAction {

    /**
     * SimpleDateFormat keeps mutable calendar state, and one action instance serves concurrent
     * requests, so every use must go through formatTime, which locks on it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");

    /**
     * Turns epoch milliseconds into the shared 12-hour pattern with an AM/PM marker, holding the
     * formatter's lock for the whole call.
     */
    private String formatTime(long time) {
        synchronized (dateFormat) {
            return dateFormat.format(new java.util.Date(time));
        }
    }

	/**
	 * Dispatch checks the category first for access points, mobile units and sensors, then the
	 * type for the two gateway kinds. The name passed on may be replaced by a lookup before
	 * dependent-device and report attributes are set.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {

		ActionForward returnFwd = null;

		ArrayList messages = new ArrayList();

		// May be null. It is only passed on to detail lookups and to user-specific date
		// formatting.
		String userName = (String)request.getSession().getAttribute("userName") ;
		HttpSession session = request.getSession();

		request.getParameter("requestid");

		String nameOfTheMO = getNameOfTheMO(request);
		String category = getCategory(request);
        String type = getType(request);
        
		// A disableStr value is kept in the session so later requests still see it; an absent
		// parameter leaves any earlier value in place.
		String disableWarning = request.getParameter("disableStr");
		if(disableWarning!=null) session.setAttribute("disableWarning", disableWarning);
		request.setAttribute("rightPanelKey", "DeviceDetails");
		// The right panel is prepared before the name check, so it runs even when the request ends
		// on the error forward.
		RightPanelController.getInstance().perform(request);

		// Without a name no lookup is possible, so the page stops here with a single message.
		if(nameOfTheMO==null) {
			messages.add("Unable to find the name of the Object from request.");
			request.setAttribute("messages",messages);
			return mapping.findForward("onerror");
		}else {
			request.setAttribute("name", nameOfTheMO);
		}

		// getCategory can fall back to type sources, while the gateway kinds are matched only
		// against getType, which reads just the parameter and the session.
		if ("AccessPoint".equals(category)) {
			returnFwd = handleAccessPoint(nameOfTheMO, userName, request, response, session, mapping);
		} else if ("MobileUnit".equals(category)) {
			returnFwd = handleMobileUnit(nameOfTheMO, userName, request, response, session, mapping);
		}else if("Sensor".equals(category)){
			returnFwd = handleSensor(nameOfTheMO,userName,request,response,session,mapping);
		}else if("VernierGateway".equals(type)) {
            returnFwd = handleVernierGateway(nameOfTheMO,userName,request,response,session,mapping);
        }else if("NomadixGateway".equals(type)) {
            returnFwd = handleNomadixGateway(nameOfTheMO,userName,request,response,session,mapping);
        }
		else {
			// Not a WLAN Device Type..
			// Retain the older class handling
			returnFwd = super.execute(mapping, form, request, response);
            // The parent action leaves a "details" Properties on the request when it found the
            // object. When that is absent, the name is tried as an access point key instead.
            Properties deviceData = (Properties)request.getAttribute("details");
            if(deviceData == null) {
                Properties criteria = new Properties();
                criteria.put("category","AccessPoint");
                // A name that passes the MAC check is matched on macAddress; anything else is
                // matched on displayName.
                if(WLANUtil.isValidMAC(nameOfTheMO)) {
                    criteria.put("macAddress",nameOfTheMO);
                }else {
                    criteria.put("displayName",nameOfTheMO);
                }
                // Only the first matching object is used when several match. With no match, the
                // parent's forward is returned unchanged.
                Vector vector = WLANDiscoveryManager.getInstance().getTopoAPI().getObjectNamesWithProps(criteria);
                if(vector!= null && vector.size() > 0) {
                    nameOfTheMO = (String)vector.firstElement();
                    if(nameOfTheMO==null) {
                        messages.add("Unable to find the name of the Object from request.");
                        request.setAttribute("messages",messages);
                        return mapping.findForward("onerror");
                    }
                    // The resolved object key now replaces the request value, so the
                    // dependent-device and report lookups below use it.
                    returnFwd =  handleAccessPoint(nameOfTheMO, userName, request, response, session, mapping);
                }
            }else {
                // MO_PROPERTIES holds the stored object properties. Category and type are re-read
                // from it and checked in the same order as the first dispatch.
                Properties p = (Properties)deviceData.get("MO_PROPERTIES");
                category = p.getProperty("category");
                type = p.getProperty("type");
                if(category != null) {
                    if ("AccessPoint".equals(category)) {
                        returnFwd = handleAccessPoint(nameOfTheMO, userName, request, response, session, mapping);
                    } else if ("MobileUnit".equals(category)) {
                        returnFwd = handleMobileUnit(nameOfTheMO, userName, request, response, session, mapping);
                    }else if("Sensor".equals(category)){
                        returnFwd = handleSensor(nameOfTheMO,userName,request,response,session,mapping);
                    }else if("VernierGateway".equals(type)) {
                        returnFwd = handleVernierGateway(nameOfTheMO,userName,request,response,session,mapping);
                    }else if("NomadixGateway".equals(type)) {
                        returnFwd = handleNomadixGateway(nameOfTheMO,userName,request,response,session,mapping);
                    }
                }
            }
		}

		// Overwrite the Dependent Device attributes on the request,
		// falling back to "None" when there is no dependent device.
		String dependentDevice = DeviceDetailsUtil.getDependentDevice(nameOfTheMO);
		// A whitespace-only value counts as no dependent device. The display-name attribute is set
		// only when a display name is found.
		if ((dependentDevice != null) && (!dependentDevice.trim().equals(""))) {
			request.setAttribute("DependentDevice",dependentDevice.trim());
			String displayName = DeviceDetailsUtil.getDisplayName(dependentDevice);
			if(displayName != null){
				request.setAttribute("DependentDeviceDisplayName", displayName);
			}
		}else { 
			request.setAttribute("DependentDevice","None"); 
			request.setAttribute("DependentDeviceDisplayName", "None");
		}
        // Runs on every path, including the fallback one, so each details page also gets its graph
        // list and any requested deletion.
        handleReports(request,nameOfTheMO);
		return returnFwd;
	}

    /**
     * Sensor details come from DeviceDetailsHandler; a failed fetch yields null sensorData, but
     * the Sensor forward is still used. Polling details land in a fresh map under
     * "SensorPollProperties".
     */
    private ActionForward handleSensor(String nameOfTheMO,String userName, HttpServletRequest request, HttpServletResponse response, HttpSession session, ActionMapping mapping)throws Exception {

		HashMap deviceData = new HashMap();

		Properties sensorProps = getSensorData(nameOfTheMO, userName,"Sensor",session,response);
		request.setAttribute("sensorData",sensorProps);
		request.setAttribute("name",nameOfTheMO);

		setPollingDetails(nameOfTheMO, userName, deviceData, "Sensor");
		
		request.setAttribute("deviceData",deviceData);

		return mapping.findForward("Sensor");
	}

    private ActionForward handleMobileUnit(String nameOfTheMO,String userName, HttpServletRequest request, HttpServletResponse response, HttpSession session, ActionMapping mapping) throws Exception {

		HashMap deviceData = getMUDeviceData(nameOfTheMO,userName);
		// Runs before the null check. setMUGraphDetails catches its own exceptions, so a null map
		// there only prints a trace before the error forward.
		setMUGraphDetails(deviceData,request,response);
		if(deviceData!=null){
			request.setAttribute("deviceData",deviceData);
			// Takes the "MOBJ" entry out of the mobile unit's system properties and publishes its
			// interface data as IF_DATA.
			fillIfData((Properties)deviceData.get("MUSystem"),request);
			return mapping.findForward("MobileUnit");
		}else {
			ArrayList messages = new ArrayList();
			messages.add((new StringBuffer()).append("Could not fetch details for Object ").append(nameOfTheMO).toString());
			request.setAttribute("messages",messages);
			return mapping.findForward("onerror");
		}
	}


    /**
     * Fetches gateway details through the inherited getDeviceData, then formats times and
     * sentinels in MO_PROPERTIES. It attaches the first radio child whose parentKey is the gateway
     * name, plus the current subscriber list.
     */
    private ActionForward handleNomadixGateway(String nameOfTheMO,String userName, HttpServletRequest request, HttpServletResponse response, HttpSession session, ActionMapping mapping) throws Exception {

		int requestid = 216;
		Properties prop = getDeviceData(nameOfTheMO,userName,requestid,"Gateway",session,response);
        Properties moProps = (Properties)prop.get("MO_PROPERTIES");

        // Epoch-millisecond times become display strings and -1 becomes "Not Available"; values
        // that are missing or don't parse are left as they were.
        changeTimeFormat(new String[]{"wifiFirstSeenTime","wifiLastSeenTime","wifiLastSyncTime"},moProps);
        changeLongFormat(new String[]{"wifiLastSyncTime"},moProps);

        request.setAttribute("nmDetails",prop);

        TopoAPI tapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
        Properties crit = new Properties();
        crit.setProperty("parentKey", nameOfTheMO);
        Vector vect = tapi.getObjects("NomadixRI",crit);
        // Only the first radio child is shown. With none, radioProps is not set.
        if(vect != null && vect.size()!=0) {
            NomadixRI nomadixRI = (NomadixRI)vect.elementAt(0);
            Properties nomadixRIProp = nomadixRI.getProperties();
            // -1 readings are replaced before the shared string conversion runs over the whole
            // property set.
            changeLongFormat(new String[]{"nmNearestSensor","nmSignalStrength","nmNoiseLevel"},nomadixRIProp);
            NomadixUtil.changeToStringFormat(nomadixRIProp);

            String path = "/webclient/devices/images/";
            // Only the exact string "true" selects the broadcast-on icon; any other value,
            // including a missing one, selects the off icon.
            if("true".equals(nomadixRIProp.getProperty("nmBroadcastOn"))) {
                nomadixRIProp.put("nmBroadcastImage",(new StringBuffer()).append(path).append("broadcastOn.gif").toString());
            }else {
                nomadixRIProp.put("nmBroadcastImage",(new StringBuffer()).append(path).append("broadcastOff.gif").toString());
            }
            
            request.setAttribute("radioProps",nomadixRIProp);
        }

        // A failed subscriber lookup is printed and the page renders without currentSubDetails.
        try {
            Vector vec = NomadixSubscriberInfo.getCurrentSubscriberDataFromDB(moProps.getProperty("name"),moProps.getProperty("ownerName"));
            request.setAttribute("currentSubDetails",vec);
        }catch(Exception e) {e.printStackTrace();}

		return mapping.findForward("NomadixGateway");
	}

    /**
     * Only the exact string "-1" is replaced. For example "-1" becomes "Not Available", while
     * "-10" or a missing key is left alone.
     */
    private void changeLongFormat(String[] keys, Properties props) {
        for(int i=0; i<keys.length; i++) {
            String val = props.getProperty(keys[i]);
            if("-1".equals(val)) {
                props.put(keys[i],"Not Available");
            }
        }
    }

    /**
     * A missing key makes parseLong throw on null. That exception, like one from an
     * already-formatted value, is swallowed, so the column keeps its current value and later
     * columns are still processed.
     */
    private void changeTimeFormat(String[] columns, Properties moProps) {
        for (int i = 0; i < columns.length; i++) {
            try {
                long longTime = Long.parseLong(moProps.getProperty(columns[i]));
                if(longTime == -1) {
                    moProps.setProperty(columns[i],"Not Available");
                }else {
                    moProps.setProperty(columns[i],formatTime(longTime).trim());
                }
            }catch(Exception e) {}
        }
    }

    /**
     * Formats first and last seen times and reads the poll period from polled data. It then
     * collects the ports whose names start with the gateway name, converting each port speed.
     */
    private ActionForward handleVernierGateway(String nameOfTheMO,String userName, HttpServletRequest request, HttpServletResponse response, HttpSession session, ActionMapping mapping) throws Exception {

		int requestid = 216;
		Properties gwDetails = getDeviceData(nameOfTheMO,userName,requestid,"Gateway",session,response);

        Properties moProps = (Properties)gwDetails.get("MO_PROPERTIES");
        long time = 0L;
        try{
            // A missing or non-numeric value leaves time at 0, so the page shows the epoch start
            // instead of "Not Available".
            time = Long.parseLong(moProps.getProperty("wifiFirstSeenTime"));
        }catch(Exception e) {}
        moProps.setProperty("wifiFirstSeenTime",formatTime(time));
        // The reset keeps a failed second parse from showing the first-seen time as the last-seen
        // time.
        time = 0L;
        try {
            time = Long.parseLong(moProps.getProperty("wifiLastSeenTime"));
        }catch(Exception e){}
        moProps.setProperty("wifiLastSeenTime",formatTime(time));

        PollAPI papi = (PollAPI)NmsUtil.getAPI("PollAPI");
        // The key is "stat", a tab, the object name, a tab and a fixed identifier, the same layout
        // setPollingDetails uses. The period is treated as seconds and divided with integer
        // division, so 300 gives "5 Minute(s)" and 90 gives "1 Minute(s)".
        PolledData pd = papi.getPolledData((new StringBuffer()).append("stat\t").append(moProps.getProperty("name")).append("\t").append("2.2.1.16").toString());
        if (pd != null) {
            int pollPeriodInMins = pd.getPeriod()/60;
            gwDetails.setProperty("gwPollPeriod",(new StringBuffer()).append(pollPeriodInMins).append(" Minute(s)").toString());
        }

		TopoAPI tapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
		Properties crit = new Properties();
		// The trailing "*" makes this a prefix match on the gateway name.
		crit.setProperty("name",(new StringBuffer()).append(moProps.getProperty("name")).append("*").toString());
		Vector vect = tapi.getObjects("VernierGatewayPort",crit);
        Vector portDetails = new Vector();

        for(int i=0;i<vect.size();i++){
			Properties portProps = ((VernierGatewayPort)vect.elementAt(i)).getProperties();
			try{
				// Divides by one million as a double, so "100000000" becomes "100.0". A value that
				// doesn't parse keeps its raw text.
				long portSpeed = Long.parseLong(portProps.getProperty("gwPortSpeed"));
				portProps.setProperty("gwPortSpeed",(new StringBuffer()).append("").append((double)portSpeed/1000000d).toString());
			}catch(Exception e){}
            portDetails.add(portProps);
		}

        
        // The Vector is stored in a Properties, so the page must read it with get; getProperty
        // returns null for values that are not strings.
        gwDetails.put("gwPortDetails",portDetails);
   	
		request.setAttribute("gwDetails",gwDetails);

		return mapping.findForward("VernierGateway");
	}
    
    /**
     * Success requires both a map and an APSystem entry, because getAPDeviceData can return a
     * partly filled map after an exception. Graphs are built before the map is put on the request.
     */
    private ActionForward handleAccessPoint(String nameOfTheMO,String userName, HttpServletRequest request, HttpServletResponse response, HttpSession session, ActionMapping mapping) throws Exception {

		HashMap deviceData =  getAPDeviceData(nameOfTheMO, userName, request);

		if ( (deviceData != null) && (deviceData.get("APSystem")!= null) ){

			setAPGraphsDetails(deviceData,nameOfTheMO,request,response);
			request.setAttribute("deviceData",deviceData);
			
			fillIfData((Properties)deviceData.get("APSystem"),request);
			
			return mapping.findForward("AccessPoint");
		}else {
			ArrayList messages = new ArrayList();
			messages.add((new StringBuffer()).append("Could not fetch details for Object ").append(nameOfTheMO).toString());
			request.setAttribute("messages",messages);
			return mapping.findForward("onerror");
		}
	}

	/**
	 * The managed object is removed from the properties, so it doesn't travel to the page with
	 * them. Its interface data is then published separately as IF_DATA.
	 */
	private void fillIfData(Properties prop,HttpServletRequest request){
		if(prop!=null){
	                OpManagerObject opMgrObj = (OpManagerObject)prop.remove("MOBJ");
        	        if(opMgrObj!=null){
                	        Vector ifprop = DeviceSnapshot.getInstance().getIfData(opMgrObj);
	                        request.setAttribute("IF_DATA",ifprop);
        	        }
		}else{
			System.err.println("IF prop is null");
		}
	}

    /**
     * When graphaction is DELETE, one data-collection association is removed. It is matched by
     * whichever of polledName, oid and thresholdName are present. A failure sets only the
     * "failure" attribute; the association list is still built afterwards.
     */
    private void handleReports(HttpServletRequest request, String devicename) {
        try {
            String action = request.getParameter("graphaction");
            if ("DELETE".equals(action)) {
                Properties p = new Properties();

                String polledDataName = request.getParameter("polledName");
                if (polledDataName != null) {
                    p.setProperty("name", polledDataName);
                }

                String oid = request.getParameter("oid");
                if (oid != null) {
                    p.setProperty("oid", oid);
                }

                String thresholdName = request.getParameter("thresholdName");
                if (thresholdName != null) {
                    p.setProperty("THRESHOLDNAME", thresholdName);
                }

                // The removal call takes a vector of criteria sets; here it always holds exactly
                // one.
                Vector v = new Vector();
                v.addElement(p);
                DataCollectionForDevice.getInstance().removeAssociationsForDevice(devicename, v);
                request.setAttribute("success",NmsUtil.GetString("webclient.devices.details.delmsg"));
            }
        }catch(Exception ee) {
            request.setAttribute("failure","Graph deletion failed");
            ee.printStackTrace();
        }
        // The clone keeps the key removals in formatGraphProps off the manager's table. Hashtable
        // clone is shallow, so the nested entries edited there and in encode are the same objects.
        Properties deviceGraphs = (Properties)DataCollectionForDevice.getInstance().getAllDataCollPropsAssociatedWithAgent(devicename).clone();
        deviceGraphs = formatGraphProps(deviceGraphs);
        deviceGraphs = encode(deviceGraphs);
        request.setAttribute("assignedprofiles",deviceGraphs);
        request.setAttribute("devicename",devicename);
    }

    /**
     * Drops the "stat" key and any key containing one of five fixed substrings. Entries whose key
     * contains "MUCount" stay, marked active and not editable. For example, "xMUCount" is kept
     * with active=true and disableEdit=true.
     */
    private Properties formatGraphProps(Properties prop ){
        Enumeration e = prop.keys();
        String key;
        while(e.hasMoreElements()) {
            key = (String)e.nextElement();
            if(key.equals("stat")) {
                prop.remove(key);
            }else if(key.indexOf("AtmelWireless")>=0) {
                prop.remove(key);
            }else if(key.indexOf("AtmelEthRx")>=0) {
                prop.remove(key);
            }else if(key.indexOf("AtmelEthTx")>=0) {
                prop.remove(key);
            }else if(key.indexOf("Netgear")>=0) {
                prop.remove(key);
            }else if(key.indexOf("Symbol")>=0) {
                prop.remove(key);
            }else if(key.indexOf("MUCount")>=0) {
                Properties p = (Properties)prop.get(key);
                    p.setProperty("active","true");
                    p.setProperty("disableEdit", "true");
                prop.put(key,p);
            }
        }
        return prop;
    }

    /**
     * Adds URL-encoded copies of each entry's name and oid for use in links, doubling backslashes
     * first: a\b becomes a\\b, then a%5C%5Cb. Every value must be a Properties with an oid, or
     * URLEncoder throws on null.
     */
    private Properties encode(Properties prop) {
            Enumeration e = prop.keys();
            String key;
            while(e.hasMoreElements()) {
                key = (String)e.nextElement();
                Properties p = (Properties)prop.get(key);
                String name = p.getProperty("name");
                name = OpManagerWebClientUtil.getInstance().replaceAll(name,"\\", "\\\\" );
                p.setProperty("nameStr",URLEncoder.encode(name));
                p.setProperty("oidStr", URLEncoder.encode(p.getProperty("oid")));
                prop.put(key,p);
            }
            return prop;

        }

	/**
	 * Fills the map under the keys repApVect, APSystem, APSwitchDetails, APAssoc, NoOfAssociation,
	 * APRadio, APServices and APPollProperties. It returns null when the system details are empty.
	 * Any exception is printed and the partly filled map is returned.
	 */
	public HashMap getAPDeviceData(String nameOfTheMO, String userName, HttpServletRequest request) {

		HashMap deviceData = new HashMap();

		try {
			Properties approp = WLANDiscoveryManager.getInstance().getAPSystemDetails(nameOfTheMO);
			String ethernetMAC = approp.getProperty("macAddress");
			Vector repApVect = WlanQueryUtil.getInstance().getReportingAPs(nameOfTheMO);

			deviceData.put("repApVect", repApVect);

			if((approp!=null) && (approp.size()>0)){
				deviceData.put("APSystem",approp);
				request.setAttribute("displayName",approp.get("displayName"));
            }else{
				return null;
			}

			// A blank MAC falls back to the object name for the switch-port lookup.
			if( (ethernetMAC == null) || (ethernetMAC.trim().equals(""))){
				ethernetMAC = nameOfTheMO;
			}

			Vector apswitchVec = WLANDeviceUtil.getAPSwitchDetails(ethernetMAC);

			// Switch details are stored only for exactly one match. Several matches are logged and
			// none is stored, and zero matches stores nothing.
			if(apswitchVec.size() ==  1) {
				Properties apswitchprop = (Properties)apswitchVec.elementAt(0);

				if(apswitchprop !=null) {
					deviceData.put("APSwitchDetails",apswitchprop);
				}
			}
			else if(apswitchVec.size() > 1){
				System.err.println((new StringBuffer()).append("AP SNAPSHOT: Multiple Switches/Ports matches for the AccessPoint ").append(nameOfTheMO).toString());
				System.err.println((new StringBuffer()).append("AP SNAPSHOT: Matching Switch/Port are ").append(apswitchVec).toString());
			}

			// Get the associations.
			String muSize="0";
			HashMap assocprop = WLANDiscoveryManager.getInstance().getAPAssociations(nameOfTheMO);
			if((assocprop!=null) && (assocprop.size()>0)){
				deviceData.put("APAssoc",assocprop);
				// The count is the number of association entries as a string: three associations
				// give "3", and none give "0".
				muSize= String.valueOf(assocprop.size());
			}
			deviceData.put("NoOfAssociation",muSize);

			// Radio details
			HashMap rprop =  WLANDiscoveryManager.getInstance().getAPRadioDetails(nameOfTheMO);
			if( (rprop!=null) && (rprop.size()>0))deviceData.put("APRadio",rprop);


			// Discovered services
			Hashtable servStatus = OpManagerServerUtil.getDiscoveredServiceStatus(nameOfTheMO);
			if ((servStatus != null) && (servStatus.size()>0)){
				deviceData.put("APServices",servStatus);
			}

					
			setPollingDetails(nameOfTheMO, userName, deviceData, "AP");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set on success and on the exception path, but not when empty system details return null
		// early.
		request.setAttribute("selectedDeviceName",nameOfTheMO);
		return deviceData;
	}

	/**
	 * Adds "NODATA" placeholders for the two graph keys. Any exception, including a null snapshot
	 * failing on put, makes the result null.
	 */
	public HashMap getMUDeviceData(String nameOfTheMO, String userName) {
		try {
			HashMap deviceData = WLANDiscoveryManager.getInstance().getMUSnapshot(nameOfTheMO);
			String dataGraph = "NODATA";
	    	String signalGraph = "NODATA";
			deviceData.put("DataRate",dataGraph);
        	deviceData.put("SignalQuality",signalGraph);

			return deviceData;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Returns the object's details from DeviceDetailsHandler, or null after logging when the fetch
	 * throws.
	 */
	public Properties getSensorData(String nameOfTheMO, String userName, String category, HttpSession session, HttpServletResponse response) {
		int requestid = 216;
	  	try {
			DeviceDetailsHandler.getInstance();
			Properties moDetails = DeviceDetailsHandler.getManagedObjectDetails(nameOfTheMO,userName,requestid,category,session,response);
			return moDetails;
	  	}catch (Exception e) {
			System.err.println((new StringBuffer()).append("Error while Collecting Snapshot details.of Sensor ").append(e).toString());
			return null;
	  	}
	}

	/**
	 * Draws one availability pie for the ethernet side and one per known radio, and adds a
	 * week-long response-time link. The utilization entry is left as "NODATA".
	 */
	private void setAPGraphsDetails(HashMap deviceData, String nameOfTheMO, HttpServletRequest request, HttpServletResponse response){

		// Availability graph.
		String utilGraph = "NODATA";
	    String availGraph = "NODATA";

        Properties availprops = APAvailabilityStatistics.getInstance().getEthAvailabilityForAP(nameOfTheMO);
		// A downTimePercent of "2.5", for example, becomes a pie of 97.5 up and 2.5 down.
		float downPercent = Float.parseFloat(availprops.getProperty("downTimePercent"));
		
		Properties approp = (Properties)deviceData.get("APSystem");
		
		String url = "/devices/graphview.do?requestid=Device&name="+approp.getProperty("name")+"&snapshot=ResponseTime&graphName=ResponseTime&domainRange=WEEK&Instance=Device";
			
		availGraph = getAvailabilityGraph(downPercent,request,response);
		deviceData.put("Availability",availGraph);
		deviceData.put("availUrl",url);
		
	
		// Availability graph for each radio.

		Hashtable radioHash = APAvailabilityStatistics.getInstance().getRadioAvailabilityForAP(nameOfTheMO);
		float radioDownPercent=0;
	       	String graphName = "";
		Vector radio = new Vector();
		Properties radioProps = null;
		HashMap rprop = (HashMap)deviceData.get("APRadio");

		if(rprop!=null) {
			Iterator i = rprop.keySet().iterator();
			String key = null;
			while(i.hasNext()) {
				key = (String)i.next();

				// Get corresponding key from Hashtable
				radioProps = (Properties)radioHash.get(key);
				// A radio with no availability statistics gets 0 percent downtime, which is a
				// fully up pie. It also gets a new Properties carrying its name and operation
				// mode, so the page receives the same keys.
				if(radioProps !=null) {
					radioDownPercent = Float.parseFloat(radioProps.getProperty("downTimePercent"));
				} else {
					Properties rp = (Properties)rprop.get(key);
					radioDownPercent = 0;
					radioProps = new Properties();
					radioProps.put("radioName",key);
					radioProps.put("operationMode",rp.getProperty("operationMode"));
				}
				graphName = getAvailabilityGraph(radioDownPercent,request,response);
				radioProps.put("graphName",graphName);
				radio.addElement(radioProps);
			}
		}

		deviceData.put("radioVector",radio);

		deviceData.put("Utilization",utilGraph);
	}	


	/**
	 * value is the down percentage and the up slice is 100 minus it, so 12.5 gives 87.5 up. The
	 * 200 by 125 image is saved for the session; the method returns its name, or null if saving
	 * fails.
	 */
	public String getAvailabilityGraph(float value,HttpServletRequest req, HttpServletResponse response){
		String imageName ="";
		float upTime = 100 - value;
		HttpSession session = req.getSession();

		DefaultKeyedValues dk = new DefaultKeyedValues();
		dk.addValue("Up Time",new Float(upTime));
		dk.addValue("Down Time",new Float(value));
 
		DefaultPieDataset piedataset = new DefaultPieDataset(dk);
		Properties pieprops = new Properties();
		pieprops.setProperty("is3D","true");
		pieprops.setProperty("isLegend","false");
		PieChart availPie = new PieChart(null, piedataset,pieprops);
		JFreeChart jfc = availPie.getChart();

		jfc.setBackgroundPaint(Color.white);
		// Transparent chart and plot backgrounds let the page colour show behind the pie.
		jfc.setBackgroundImageAlpha(0.0f);

		// The cast relies on the is3D property set above producing a 3D pie plot.
		PiePlot3D plot = (PiePlot3D)jfc.getPlot();
	        plot.setBackgroundAlpha((float)0.0);


		try {
		        imageName = WLANChartServletUtilities.saveChart(jfc, 200, 125, session, response);
			return imageName;
		}catch(Exception e){
			System.err.println((new StringBuffer()).append(" Problem :: Exception thrown ::  ").append(e.getMessage()).toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * muGraphType defaults to "1", and "2" switches the axis label to sensor associations. A
	 * non-numeric value throws inside the try, so no muGraphName is set. An empty result map also
	 * leaves it unset.
	 */
	public void setMUGraphDetails(HashMap deviceData, HttpServletRequest request, HttpServletResponse response){
		try {
			String muname = ((Properties)deviceData.get("MUSystem")).getProperty("name");
			String type = request.getParameter("muGraphType");
			if ((type == null) || (type.equals("")) ) {
				type = "1";
			}
			
			RelationalMobileUnit rmu = RelationalMobileUnit.getInstance();
	       		HashMap mussMap = rmu.getMUSSGraphDetails(muname,Integer.parseInt(type));
			if((mussMap == null ) || (mussMap.size() == 0)){
				return ;
			}
			JFreeChart jfc = createMUSignalSrengthGraph(mussMap,type);
			String muGraphName = WLANChartServletUtilities.saveChart(jfc, 450, 225, request.getSession(), response);
			deviceData.put("muGraphName",muGraphName);
		}catch(Exception exe) {
			exe.printStackTrace();
		}
	}

	/**
	 * Each key in the map becomes one series, whose signalQuality and time vectors are read in
	 * parallel by index. Any exception ends the loop, and the series added so far are still
	 * charted.
	 */
	public JFreeChart createMUSignalSrengthGraph(HashMap mussMap, String type) {
		String xaxisLabel = "AP Association  and Time";
		if(type.equals("2")){
			 xaxisLabel = "Sensor Association  and Time";
		}

	    TimeSeriesCollection mussTimeSeries = new TimeSeriesCollection();
	    try {
		    Vector ssVect = null;
		    Vector timeVect = null;
		    String seriesName = "";
		
		    Iterator seriesIterator = mussMap.keySet().iterator();
		    while(seriesIterator.hasNext()) {
			    seriesName = (String)seriesIterator.next();
			    HashMap tempHash = (HashMap)mussMap.get(seriesName);
			    int strength=0;
			    long time = 0L;
			    ssVect = (Vector)tempHash.get("signalQuality");
			    timeVect = (Vector)tempHash.get("time");
			    TimeSeries series = new TimeSeries(seriesName, Class.forName("org.jfree.data.time.Second"));
			    for(int count=0; count < ssVect.size(); count++) {
				    strength = ((Integer)ssVect.get(count)).intValue();
					time = ((Long)timeVect.get(count)).longValue();
			        // Points are at one-second resolution. A second sample in the same second
			        // makes TimeSeries.add throw, which ends the loop as above.
			        series.add(new Second(new java.util.Date(time)), strength);
	    		    }
	    		    mussTimeSeries.addSeries(series);
	    	    }
	}catch(Exception ex){
		ex.printStackTrace();
	    }
        return createAreaChart(mussTimeSeries ,"","", "SignalQuality",xaxisLabel);
	}

	/**
	 * The subtitle is always added, even when blank. The domain axis is replaced with a date axis.
	 */
	private JFreeChart createAreaChart(XYDataset dataset,String title,String subTitle,String yAxisLabel,String xAxisLabel) {
	    JFreeChart chart = ChartFactory.createAreaXYChart(title, xAxisLabel, yAxisLabel, dataset, PlotOrientation.VERTICAL, true, true, false);

	    StandardLegend legend = (StandardLegend)chart.getLegend();
	    legend.setAnchor(3);

	    chart.setBackgroundImageAlpha((float)0.4);
	    chart.setBackgroundPaint(Color.white);
	    TextTitle subtitle =  new TextTitle(subTitle);
	    subtitle.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    subtitle.setPaint(Color.blue.brighter());
	    subtitle.setBackgroundPaint(Color.white);
	    chart.addSubtitle(subtitle);

	    XYPlot plot = (XYPlot) chart.getXYPlot();
	    plot.setForegroundAlpha(0.80f);
	    plot.setDataAreaRatio(0.8f);
	    plot.setDomainGridlinesVisible(true);
	    plot.setRangeGridlinesVisible(true);
	    plot.getDomainAxis().setLabelFont(new Font("SansSerif", Font.PLAIN, 9));
	    plot.getRangeAxis().setLabelFont(new Font("SansSerif", Font.PLAIN, 9));
	    plot.getDomainAxis().setTickLabelFont(new Font("Arial", Font.PLAIN, 9));
	    plot.getRangeAxis().setTickLabelFont(new Font("Arial", Font.PLAIN, 9));
        // The range axis tops out at 100 whatever the data, and tick units are forced to integers
        // further down.
        plot.getRangeAxis().setUpperBound(100);
	    plot.setBackgroundAlpha((float)0.1);
	    DateAxis ds    = new DateAxis(xAxisLabel);
	    // Labels show the short weekday, the day of month and 24-hour time.
	    ds.setDateFormatOverride(new SimpleDateFormat("EEE d,HH:mm"));
	    chart.getXYPlot().setDomainAxis(ds);
	    chart.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    chart.getXYPlot().getRenderer().setToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());
	    return chart;
	}


	/**
	 * Puts dependent-device, poll state, poll period, last and next poll times and response time
	 * into one map. The map is stored under type plus "PollProperties", so "AP" gives
	 * "APPollProperties". Lookup exceptions propagate to the caller.
	 */
	public void setPollingDetails(String nameOfTheMO, String userName, HashMap deviceData, String type) throws Exception {
		HashMap pollData = new HashMap();

		// Get the dependent Device for the Selected device
		String dependentDevice = DeviceDetailsUtil.getDependentDevice(nameOfTheMO);
		if ((dependentDevice != null) && (!dependentDevice.trim().equals(""))) {
			pollData.put("DependentDevice",dependentDevice.trim());
			String displayName = DeviceDetailsUtil.getDisplayName(dependentDevice);
			if(displayName != null){
				pollData.put("DependentDeviceDisplayName", displayName);
			}
		}else { 
			pollData.put("DependentDevice","None"); 
			pollData.put("DependentDeviceDisplayName", "None");
		}

		// Poll Details.
		String pollKey = (new StringBuffer()).append("stat").append("\t").append(nameOfTheMO).append("\t").append("2.2.1.16").toString();
		PollAPI pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");

		if (pollAPI != null) {
			PolledData pData = pollAPI.getPolledData(pollKey);
			if (pData != null) {
				pollData.put("pollEnabled", String.valueOf(pData.getActive()));
				// Integer division of the period in seconds, so 600 gives "10 minute(s)".
				String apPollPeriod = (new StringBuffer()).append(pData.getPeriod() / 60).append(" minute(s)").toString();
				pollData.put("pollPeriod", apPollPeriod);

				long lastTime = pData.getLastTimeValue();				
				long nextTime = pData.getTimeVal();
				String lastDate = "";
				// A last-poll time of 0 is shown as empty text; the next-poll time is always
				// formatted.
				if(lastTime != 0) {
				    lastDate = WebClientUtil.formatDate(userName,lastTime);
				} else {
				    lastDate = "";
				}
				String nextDate = WebClientUtil.formatDate(userName,nextTime);
				pollData.put("lastPolled",lastDate);
				pollData.put("nextPoll",nextDate);
				
			} else {
				System.err.println((new StringBuffer()).append("Polled data is not available for AP ").append(pollKey).toString());
			}
		}

		// Response Time
		long responseTime = ServiceResponseTime.getDeviceResponseTime(nameOfTheMO);
		// The response time is stored as the decimal string of the long returned.
		pollData.put("responseTime",String.valueOf(responseTime));
		
		String pollDetailsName = (new StringBuffer()).append(type).append("PollProperties").toString();

		// Update Polling Details in the current device map
		deviceData.put(pollDetailsName,pollData);
	}


    private String setDependentDevice(String nameOfTheMO, HttpServletRequest request) throws Exception {
   	 	return "None";
    }


    /**
     * Tries the request parameter, then the request attribute, then the session attribute. Only
     * null falls through, so an empty parameter is returned as is.
     */
    private String getNameOfTheMO(HttpServletRequest request){
        String nameOfTheMO=request.getParameter("name");
        if(nameOfTheMO==null){
            nameOfTheMO=(String)request.getAttribute("name");
            if(nameOfTheMO==null){
                HttpSession session = request.getSession();
                nameOfTheMO=(String)session.getAttribute("name");
            }
        }
        return nameOfTheMO;
    }


    /**
     * Tries the category parameter, then the type parameter, the type request attribute and the
     * type session attribute. Blank or whitespace-only values fall through, and the last source is
     * returned as it is, possibly null.
     */
    private String getCategory(HttpServletRequest request) {
    	String retCategory=request.getParameter("category");
    	
		if ( (retCategory==null) || (retCategory.trim().equals(""))){
			retCategory=request.getParameter("type");
			if ( (retCategory==null) || (retCategory.trim().equals(""))){
				retCategory=(String)request.getAttribute("type");
				if ( (retCategory ==null) || (retCategory.trim().equals("")) ) {
					HttpSession session = request.getSession();
					retCategory=(String)session.getAttribute("type");
				}
        	}
		}
      
        return retCategory;
    }

    private String getType(HttpServletRequest request){
       return getValue("type",request);
    }
    
    /**
     * Unlike getCategory, an empty parameter is returned unchanged and request attributes are not
     * consulted.
     */
    private String getValue(String parameter,HttpServletRequest request) {
        String val = request.getParameter(parameter);
        if(val !=null) return val;
        HttpSession session = request.getSession();
        val = (String)session.getAttribute(parameter);
        return val;
    }
}
