/*
 * Builds chart data for wireless access point snapshot pages. For a named snapshot it reads the
 * configured charts, gathers time-series data for each chart entry from the reporting layer, and
 * renders an image through the chart helper. getSnapshotDetails and getSingleGraphDetails walk the
 * chart list, and each entry goes through getData. getData turns the entry into a poll data key
 * via getChartProperties and getOid, then asks ReportingAPI for the values. Entries of type
 * "multiplenode" are first expanded into one series per instance found by getNeededInstances,
 * which reads Ethernet or radio interface tables or polled data instances. Three prepared
 * statement IDs are registered when the single instance is built and shared by every later query,
 * each statement borrowed and returned around its use.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.server.report.ReportingAPI;
import com.adventnet.me.opmanager.server.util.SnapShotInfoParser;
import com.adventnet.me.opmanager.webclient.DeviceDetailsHandler;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Singleton handler: the constructor is private, so getWLANInstance is the only way to obtain it.
 */
public class WLANDeviceDetailsHandler extends DeviceDetailsHandler{
	/**
	 * Created lazily by getWLANInstance under the class lock.
	 */
	private static WLANDeviceDetailsHandler handler = null;
	/**
	 * While false, printDebug discards every message, but callers still build the message strings.
	 */
	private final static boolean DEBUG = false;
	
	/**
	 * IDs handed out by relapi when init registers the statements; each query method fetches a
	 * statement by its ID and returns it afterwards.
	 */
	private int psIDForEthIndices;
	private int psIDForRFIndices;
	private int psIDForOid;
	
    /**
     * Runs init so all three statement IDs exist before any query method can run.
     */
    private WLANDeviceDetailsHandler() {
    	init();
	}
    
    private void init()
    {
    	// Joins the access point, its managed object, its IP addresses and their SNMP interfaces
    	// by name. getEthernetIndicesForAP reads column 3 (interface description) and column 4
    	// (interface index) by position, so the column order must stay as written.
    	String sql1 = "select ap.NAME, mo.DISPLAYNAME, IFDESCR, IFINDEX from ManagedObject mo, IpAddress i, SnmpInterface s, AccessPoint as ap where ap.NAME=mo.NAME and i.PARENTNODE=mo.NAME and s.NAME=i.NAME and mo.NAME=?";
    	this.psIDForEthIndices = NmsUtil.relapi.getPreparedStatementID(sql1);
    	
    	// Radio interfaces whose parent node is the device; column 3 is read as the interface name
    	// and column 4 as its index.
    	String sql2 = "select mo.name, mo.DISPLAYNAME, INTERFACENAME, INTERFACEINDEX from ManagedObject as mo, RadioInterface as rf where rf.PARENTNODE=mo.NAME and mo.NAME=?";
    	this.psIDForRFIndices = NmsUtil.relapi.getPreparedStatementID(sql2);
    	
    	// Matching uses LIKE, so any wildcard characters in the polled data name or agent act as
    	// patterns; getOid reads only the first row.
    	String sql3 = "select OID  from PolledData where NAME like ? and AGENT like ?";
    	this.psIDForOid = NmsUtil.relapi.getPreparedStatementID(sql3);
    }
    
    
    /**
     * Synchronized so that two concurrent first calls cannot create two instances and register the
     * statements twice.
     */
    public static synchronized WLANDeviceDetailsHandler getWLANInstance() {
        if(handler == null)
            handler = new WLANDeviceDetailsHandler();
        return handler;
    }



    /**
     * Returns a map from each chart name to that chart's result map, or null when the snapshot is
     * unknown. A result map holds an image file name or a NODATA marker, plus Title and the CSV
     * data.
     */
    public Hashtable getSnapshotDetails(String snapshotName, String nameOfTheMO, String displayName, String instance, long startTime, long endTime, String chartType, String userName, HttpSession session, HttpServletResponse response) {
        Vector chartsVect = SnapShotInfoParser.getInstance().getSingleSnapShotInfo(snapshotName);
        if (chartsVect == null) {
            printDebug(" getSnapshotDetails :: chartsVect for : " + snapshotName + " : is NULL ");
            return null;
        }
        // Fallback so rendered titles read "<Title> of <device name>".
        if(displayName == null || displayName.equals("")) {
        	displayName = nameOfTheMO;
        }
        printDebug(" getSnapshotDetails :: chartsVect for : " + snapshotName + " is : " + chartsVect);
        Hashtable retVec = new Hashtable();

        Enumeration enu = chartsVect.elements();
        while(enu.hasMoreElements()){
            // A fresh map per chart; charts that carry a dataSource key are never filled, so they
            // map to an empty map.
            HashMap prop = new HashMap();
            Hashtable chartProps = (Hashtable)enu.nextElement();

            String chartName = (String)chartProps.get("Name");//graphName
            String Title = (String)chartProps.get("Title");

            // The time range is stored in the chart's property table because that table is passed
            // on to chart generation.
            chartProps.put("start",startTime+"");
            chartProps.put("end", endTime+"");
            Vector chartInfoVect = (Vector)chartProps.get("ChartInfo");
            printDebug(" getSnapshotDetails :: ChartInfoVect is : " + chartInfoVect);
            Vector v = new Vector();

            String temp = "";

            if( (temp = (String)chartProps.get("dataSource")) == null) {

                Enumeration enu1 = chartInfoVect.elements();
                while(enu1.hasMoreElements()){
                    Properties chartInfoProps = (Properties)enu1.nextElement();
                    String checkPacketErrorName = chartInfoProps.getProperty("DISPLAYNAME");
                    String getIndividualDataName = chartInfoProps.getProperty("name");
                    String oidType = chartInfoProps.getProperty("type");
                    Properties p = null;
                    // A multiplenode entry draws one series per instance of the device rather than
                    // a single series.
                    if(oidType != null && oidType.equals("multiplenode")) {
                        // When a specific instance is requested, multiplenode entries are skipped
                        // entirely, so only single-series entries contribute.
                        if(instance != null && !instance.equals("")) continue;
                		Vector vInst = getNeededInstances(nameOfTheMO, snapshotName, chartInfoProps);
                		printDebug(" getSnapshotDetails :: getInstanceForDevice is : " + vInst);
                		if(vInst != null && vInst.size() > 0) {
                			Enumeration ev = vInst.elements();
                			while(ev.hasMoreElements()) {
                				Properties instP = (Properties)ev.nextElement();
                				printDebug(" getSnapshotDetails :: instP is : " + instP);
                				// One getData call per instance; getChartProperties writes into
                				// chartInfoProps in place on every call, so the same Properties
                				// object is reused across instances.
                				Properties pData = getData(nameOfTheMO, startTime, endTime,instP.getProperty("instance"), chartInfoProps);
                				printDebug(" getSnapshotDetails :: getData For : " +
                						"NameOfMo - " +nameOfTheMO+" "+
                						"StartTime - "+startTime+" "+
                						"EndTime - "+endTime+" "+
                						"Instance - "+instance+" "+
                						"ChartInfoProps - "+chartInfoProps);
                				printDebug(" getSnapshotDetails :: getData is : " + pData);
                				if(pData == null) continue;
									// Series naming: for a "Packet Errors" entry named "Rx" on
									// interface "eth0" the label is "Rx eth0", keeping several
									// error counters on one interface apart; other entries use the
									// interface name alone.
									String instanceName = instP.getProperty("instanceName");
              					if(instanceName != null)
              					{
              						if(checkPacketErrorName.equals("Packet Errors"))									
              							pData.put("seriesName",getIndividualDataName+" "+instanceName);
              						else
              							pData.put("seriesName",instanceName);
              					}
                				v.addElement(pData);
                			}
                		}
                	} else {
                    	// Single-series path plots the requested instance, which may be null.
                    	p = getData(nameOfTheMO, startTime, endTime,instance, chartInfoProps);
            			printDebug(" getSnapshotDetails :: getData For : " +
            					"NameOfMo - " +nameOfTheMO+" "+
            					"StartTime - "+startTime+" "+
            					"EndTime - "+endTime+" "+
            					"Instance - "+instance+" "+
            					"ChartInfoProps - "+chartInfoProps);
            			printDebug(" getSnapshotDetails :: getData is : " + p);
                        if(p == null) continue;
                        v.addElement(p);
                    }
                }
                // CSV data is built even when no series was collected.
                Properties csv = DeviceDetailsHandler.getCSVData(userName,v);
                printDebug(" getSnapshotDetails :: getCSVData is : " + csv);
                try {
                    // An empty series list records NODATA under the chart name instead of
                    // rendering an image.
                    if(v != null && v.size() > 0)
                    	prop = createChart(chartName, chartType,chartProps, Title, nameOfTheMO,displayName,v, csv, session, response);
                    else
                    	prop.put(chartName,"NODATA");                    
                	// Title and CSV are added after createChart replaces prop, so both branches
                	// carry them; if createChart throws, prop keeps its earlier contents and these
                	// puts are skipped.
                	prop.put("Title", Title);
                	prop.put("data", csv);
                }catch(Exception e) {
                    e.printStackTrace();
                }
                printDebug(" getSnapshotDetails :: Props returned is : " + prop);
            }
            // A later chart with the same name overwrites an earlier one in the result.
            retVec.put(chartName, prop);
        }
        return retVec;
    }
    
    /**
     * Returns the properties having the instance and instance name of interest 
     * @param nameOfTheMO
     */
    public Vector getNeededInstances(String nameOfTheMO, String snapshotName, Properties chartInfoProps)
    {
    	// apType selects the instance source. A blank value uses polled data instances, while
    	// "Ethernet" and "Radio" query the interface tables. Any other value returns null, which
    	// getSnapshotDetails treats as no series.
    	String apType = chartInfoProps.getProperty("apType");
    	if(apType == null || apType.equals(""))
    	{
    		//poll indices
    		return getPollIndices(nameOfTheMO, snapshotName, chartInfoProps);		
    	}
    		
    	if(apType.equals("Ethernet"))
    	{
    		return getEthernetIndicesForAP(nameOfTheMO);
    	}
    	else if(apType.equals("Radio"))
    	{
    		return getRadioIndicesForAP(nameOfTheMO);
    	}
    	return null;
    }
    
    /**
     * Returns the instances for the ethernet interfaces of the given AP
     * @param nameOfTheMO
     */    
    public Vector getEthernetIndicesForAP(String nameOfTheMO ){    	
    	// Query failures are printed and swallowed, so the caller gets an empty or partial vector
    	// rather than an exception.
    	Vector retVec=new Vector();
		PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(this.psIDForEthIndices);
		ResultSet rs =null;
    	try{
    		PreparedStatement ps = psw.getPreparedStatement();
    		ps.setString(1, nameOfTheMO);
    		rs = ps.executeQuery();
    		while(rs.next())
    		{
    			Properties prop = new Properties();
    			// The index gets a leading dot, e.g. index 3 becomes ".3".
    			prop.setProperty("instance", "." + rs.getString(4));
    			prop.setProperty("instanceName", rs.getString(3));
    			retVec.add(prop);
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    		try{
	    		if(rs!=null)
	    		{
	    			rs.close();
	    			rs=null;
	    		}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		// Returned in finally so the statement goes back to relapi even when the query fails.
    		NmsUtil.relapi.returnPreparedStatement(psw);
    		psw = null;    		
    	}
    	return retVec;
    }
    
    /**
     * Returns the instances for the radio interfaces of the given AP
     * @param nameOfTheMO
     */    
    public Vector getRadioIndicesForAP(String nameOfTheMO)
    {    	
    	Vector retVec=new Vector();
		PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(this.psIDForRFIndices);
    	ResultSet rs = null;
    	try{
    		PreparedStatement ps = psw.getPreparedStatement();
    		ps.setString(1, nameOfTheMO);
    		rs = NmsUtil.relapi.executeQuery(ps);
    		while (rs.next()){    		
    			Properties prop = new Properties();
    			prop.setProperty("instanceName", rs.getString(3));
    			prop.setProperty("instance", "." + rs.getString(4));
    			retVec.add(prop);
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
    		try{
	    		if(rs!=null)
	    		{
	    			rs.close();
	    			rs=null;
	    		}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		NmsUtil.relapi.returnPreparedStatement(psw);
    		psw = null;
    	}
    	return retVec;
    }
 
    
    /**
     * Collects every instance of multiple polled data whose name matches the chart's
     * PolledDataName and whose agent is this device. Each instance string serves as both instance
     * and display name.
     */
    public Vector getPollIndices(String nameOfTheMO, String snapshotName, Properties chartInfoProps){
    	
    	Properties p = new Properties();
    	p.setProperty("nameOfTheMO", nameOfTheMO);
		p.setProperty("snapshotName", snapshotName);
		// p only carries the graph name into the criteria below.
		p.setProperty("graphName", chartInfoProps.getProperty("PolledDataName"));
		Vector vInst = new Vector();
		// one entry per instance collected for the device's multiple polled data of that name
		PollAPI api = (PollAPI)NmsUtil.getAPI("PollAPI");
		Properties criteria = new Properties();
		criteria.setProperty("name", p.getProperty("graphName"));
		criteria.setProperty("agent", nameOfTheMO);
		Enumeration ev = api.getObjects("PolledData", criteria).elements();
		while(ev.hasMoreElements())
		{
			Object pd = ev.nextElement();
			// Plain polled data has no instance list and is skipped.
			if(pd instanceof MultiplePolledData)
			{
				Enumeration inst = api.getInstances((MultiplePolledData)pd).elements();
				while(inst.hasMoreElements())
				{
					Properties prop = new Properties();
					String instance = (String)inst.nextElement();
					prop.setProperty("instance", instance);
					prop.setProperty("instanceName", instance);
					vInst.addElement(prop);
				}
			}
		}
    	return vInst;
    }
 
    
    /**
     * Same flow as getSnapshotDetails, but only for the chart named graphName, stopping at the
     * first usable match. Returns an empty map when no chart matches, and null when the snapshot
     * is unknown.
     */
    public HashMap getSingleGraphDetails(String graphName,String snapshotName, String nameOfTheMO, String displayName, String instance, long startTime, long endTime, String chartType, String userName, HttpSession session, HttpServletResponse response) {
        Vector chartsVect = SnapShotInfoParser.getInstance().getSingleSnapShotInfo(snapshotName);
        if (chartsVect == null) {
            printDebug(" getSingleGraphDetails :: chartsVect for : " + snapshotName + " : is NULL ");
            return null;
        }
        if(displayName == null || displayName.equals("")) {
        	displayName = nameOfTheMO;
        }
        printDebug(" getSingleGraphDetails :: chartsVect for : " + snapshotName + " is : " + chartsVect);
        String Title = null;
        HashMap prop = new HashMap();

        Enumeration enu = chartsVect.elements();
        while(enu.hasMoreElements()){

            Hashtable chartProps = (Hashtable)enu.nextElement();
            String chartName = (String)chartProps.get("Name");//graphName

            printDebug(" getSingleGraphDetails :: ChartName is : " + chartName+ " #GraphName is :: "+graphName);
            // Charts with other names are skipped without touching their properties.
            if (!chartName.equals(graphName))
                continue;

            chartProps.put("start",startTime+"");
            chartProps.put("end", endTime+"");
            Title = (String)chartProps.get("Title");
            Vector chartInfoVect = (Vector)chartProps.get("ChartInfo");
            printDebug(" getSingleGraphDetails :: ChartInfoVect is : " + chartInfoVect);
            Vector v = new Vector();
            String temp = "";

            // A matching chart with a dataSource is passed over, and the search continues with
            // later charts.
            if( (temp = (String)chartProps.get("dataSource")) != null)
                continue;
            Enumeration enu1 = chartInfoVect.elements();
            while(enu1.hasMoreElements()){
                Properties chartInfoProps = (Properties)enu1.nextElement();
                String checkPacketErrorName = chartInfoProps.getProperty("DISPLAYNAME");
                String getIndividualDataName = chartInfoProps.getProperty("name");
                // Every entry uses the passed instance; multiplenode entries are not expanded into
                // per-instance series here.
                Properties p = getData(nameOfTheMO, startTime, endTime, instance, chartInfoProps);
                printDebug(" getSingleGraphDetails :: getData For : " +
                        "NameOfMo - " +nameOfTheMO+" "+
                        "StartTime - "+startTime+" "+
                        "EndTime - "+endTime+" "+
                        "Instance - "+instance+" "+
                        "ChartInfoProps - "+chartInfoProps);
                printDebug(" getSingleGraphDetails :: getData is : " + p);
                if(p == null) continue;
                // With one instance given, all series share the interface, so Packet Errors series
                // are told apart by their entry name alone.
                if(instance!=null &&checkPacketErrorName.equals("Packet Errors"))
                {
                    p.put("seriesName",getIndividualDataName);
                }
                v.addElement(p);
            }
            Properties csv = DeviceDetailsHandler.getCSVData(userName,v);
            printDebug(" getSingleGraphDetails :: getCSVData is : " + csv);
            try {
                if(v != null && v.size() > 0)
                    prop = createChart(chartName, chartType,chartProps, Title, nameOfTheMO,displayName,v, csv, session, response);
                else
                    prop.put(chartName,"NODATA");
                prop.put("Title", Title);
                prop.put("data", csv);

            }catch(Exception e){
                e.printStackTrace();
            }
            // Only the first matching chart without a dataSource is rendered.
            break;
        }
        printDebug(" getSingleGraphDetails :: Props returned is : " + prop);
        return prop;
    }




    /**
     * Renders the series and returns a map holding imageFileName, or NODATA under filename when
     * the generator returns null. The chart type falls back to the chart's Type property; if both
     * are missing the map stays empty. Any type other than STACKEDAREA or AREA draws a multi-line
     * chart, which does not receive chartProps.
     */
    private HashMap createChart(String filename,String chartType,Hashtable chartProps,
                             String Title,String nameOfTheMO,String displayName,Vector v,Properties csv,
                             HttpSession session ,HttpServletResponse response){
        String imgFile = "";
        HashMap p = new HashMap();

        if(chartType == null || chartType.equals(""))
            chartType = (String)chartProps.get("Type");

        printDebug(" createChart :: Props sent is : " + chartProps);

        if (chartType != null){
            if (chartType.equals("STACKEDAREA")) {
                imgFile = OpManagerChart.generateStackedAreaChart(Title + " of "+displayName, v, session, response,chartProps);
            }else if (chartType.equals("AREA")){
                imgFile = OpManagerChart.generateAreaChart(Title + " of "+displayName, v, session, response,chartProps);
            }
            else {
                imgFile = OpManagerChart.generateMultiLineChart(Title + " of "+displayName, v, session, response);
            }
            printDebug(" createChart :: imgFile is  : " + imgFile);
            if(imgFile != null)
                p.put("imageFileName",imgFile);
            else {
                p.put(filename,"NODATA");
            }
        }
        printDebug(" createChart :: prop returned is  : " + p);
        return p;
    }



/**
 * Collects the plot data for one chart entry.
 */
    public Properties getData(String nameOfTheMO,long startTime, long endTime,String instance, Properties
            chartInfoProps){
        try {

            Properties reqProp = getChartProperties(nameOfTheMO,instance,chartInfoProps,startTime,endTime);
            if(reqProp ==null)
                return null;
            Properties toReturn = getDataForPlot(reqProp);
            printDebug(" getData :: Data Props returned from DataColl : " + toReturn);
            if (toReturn != null){
                // Only the presence of Values is checked; a value of another type fails the Long[]
                // cast, and the catch below turns that into null.
                Long[] value = (Long[])toReturn.get("Values");
                if (value != null){
                    toReturn.put("YAXISTEXT", chartInfoProps.getProperty("YAXISTEXT"));
                    return toReturn;
                }
            }
        }
        catch (Exception e){
            System.err.println("Error while Collecting data for Graph." + nameOfTheMO +" " +
                    e);
            e.printStackTrace();
        }
        return null;
    }

/**
 * Get Data for plotting
 * @param reqProp Properties containing required properties
 * @return Properties returned by the reporting API
 */

    private Properties getDataForPlot(Properties reqProp){
        // Reads the fields set by getChartProperties; a missing or non-numeric time throws, is
        // caught, and yields null.
        String instance = reqProp.getProperty("Instance");
        String startTime = reqProp.getProperty("startTime");
        String endTime = reqProp.getProperty("endTime");
        String pollDataKey = reqProp.getProperty("PollDataKey");
        try {
            Properties toReturn = ReportingAPI.getInstance().getDataForAgent(instance,pollDataKey,
                    Long.parseLong(startTime), Long.parseLong(endTime));
            return toReturn;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Get Required Chart Properties
     * @param nameOfTheMO ManagedObject name
     * @param Instance instance to plot
     * @return properties containing the instance, poll data key and time range
     **/
    public Properties getChartProperties(String nameOfTheMO, String Instance,Properties
            reqProp,long startTime,long endTime){
        try {
            // The lowered, trimmed name forms the key and is also the agent passed to the OID
            // lookup.
            String MOname = nameOfTheMO.toLowerCase().trim();
            String info = reqProp.getProperty("PolledDataName");
            if(info.equals("stat"))
            {
                reqProp.setProperty("Instance",Instance);
                String PollDataKey = info + "\t" + MOname + "\t" + "2.2.1.16";
                reqProp.setProperty("PollDataKey", PollDataKey);
            } else {
                // Outside the stat case a null instance leaves any earlier Instance value in the
                // properties untouched.
                if (Instance != null)
                    reqProp.setProperty("Instance",Instance);
                String oid = getOid(info, MOname);
                if (oid.equals(""))
                    return null;
                String PollDataKey = info + "\t" + MOname + "\t" + oid;
                reqProp.setProperty("PollDataKey", PollDataKey);
            }
            // Times are stored as strings because getDataForPlot parses them back from these
            // properties.
            reqProp.setProperty("startTime",startTime+"");
            reqProp.setProperty("endTime",endTime+"");
            printDebug(" getChartProperties :: Props returned for DataColl : " + reqProp);
            return reqProp;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Getting OID for required data.
     * @param polledDataName data name
     * @param moName managedObject Name.
     * @return oid
     **/
    public String getOid(String polledDataName,String moName){
        ResultSet rs = null;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(this.psIDForOid);
        String Oid = "";
        try {
            PreparedStatement ps = psw.getPreparedStatement();
            ps.setString(1, polledDataName);
            ps.setString(2, moName);
            rs = ps.executeQuery();
            if(rs.next())
                Oid = rs.getString(1);

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(rs!=null)
                    rs.close();
            }catch(Exception e){
                e.printStackTrace();
            }
            // Returned in finally so the statement goes back to relapi on every path.
            NmsUtil.relapi.returnPreparedStatement(psw);
        }
        return Oid;
    }
    /**
     * Writes to standard output only while DEBUG is true.
     */
    private static void printDebug(String mesg){
        if(DEBUG)
            System.out.println(mesg);
    }
}
