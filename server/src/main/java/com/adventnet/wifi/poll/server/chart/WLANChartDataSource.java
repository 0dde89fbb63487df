/*
 * Supplies time/value series for WLAN timeline charts. Depending on the start time, ReportUtil
 * names either a statistics table, which is read with SQL joined to radio interfaces and
 * PolledData, or "PollAPI", which is read through the PollAPI. Rows are turned into parallel long
 * arrays, wrapped as CollectedData, and optionally divided by 1024. The result is a map keyed by
 * instance, agent or PolledData name. getDataSource stores the requested range in public fields
 * that getTimes later returns. getAPInterfaces separately lists an access point's Ethernet and
 * radio interface names by instance key.
 */
package com.adventnet.wifi.poll.server.chart;

import com.adventnet.me.opmanager.server.report.ReportUtil;
import com.adventnet.nms.poll.CollectedData;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class WLANChartDataSource implements ChartDataSourceProvider {
    /**
     * Created on the first getInstance call and reused afterwards; the public constructor can
     * still make further instances.
     */
    private static WLANChartDataSource ifDataSource = null;
    private ReportUtil repUtil=null;
    private PollAPI pApi=null;

    public static WLANChartDataSource getInstance() {
        if(ifDataSource == null) {
            ifDataSource = new WLANChartDataSource();
        }
        return ifDataSource;
    }
    public WLANChartDataSource() {
        this.pApi = (PollAPI)NmsUtil.getAPI("PollAPI");
        this.repUtil = ReportUtil.getInstance();
    }
    /**
     * Both fields are overwritten by every getDataSource call, so getTimes reports the range of
     * the latest request on this object.
     */
    public Date startingTime=new Date();
    public Date endingTime=new Date();




    /**
     * This method will return the vector containing the first element as
     * starting time of the data collection and second element will be
     * ending time of the data collection.
     *
     * @return java.util.Vector
     */
    public Vector getTimes(){
        // Index 0 holds the start and index 1 the end.
        Vector v = new Vector();
        v.addElement(startingTime);
        v.addElement(endingTime);

        return v;

    }

    /**
     * Returns the data to plot in the timeline chart. The following request
     * properties are read:
     * "PolledDataName": The name of the PolledData.
     * "agent": The agent whose data is fetched.
     * "OID": The OID of the PolledData.
     * "instances": The instances whose data is fetched.
     * "StartDate": The start date and time in millis.
     * "EndDate": the end date and time in millis.
     * "KBPSNEEDED": "true" if the values are to be divided by 1024.
     *
     * The returned map is keyed by instance (or agent / PolledData name) and
     * holds the collected times and values.
     *
     */
    public Map getDataSource(Properties reqProps){

        printDebug(" Received props are :: "+reqProps);
        String pollDataName=(String)reqProps.get("PolledDataName");
        String agent=(String)reqProps.get("agent");
        String oid=(String)reqProps.get("OID");
        Properties instance=(Properties)reqProps.get("instances");
        String startDate=(String)reqProps.get("StartDate");
        String endDate=(String)reqProps.get("EndDate");
        // -1 marks a bound absent from the request.
        long startTime=-1;
        long endTime=-1;
        if(startDate!=null){
            startTime=Long.parseLong(startDate);
        }
        if(endDate!=null){
            endTime=Long.parseLong(endDate);
        }
        if( (startTime==-1) || (endTime==-1) ) {

            // The default start is 24 hours back with minutes and seconds zeroed. For example,
            // 14:37:12 gives 14:00:00 on the previous day, since Date rolls negative hours into
            // the prior day; milliseconds are not cleared.
            if(startTime==-1){
                Date today = new Date();
                today.setHours(today.getHours() -24);
                today.setMinutes(0);
                today.setSeconds(0);
                startTime = today.getTime();

            }
            if(endTime==-1){
                endTime = System.currentTimeMillis();

            }
        }
        startingTime=new Date(startTime);
        endingTime=new Date(endTime);



        String kpbsNeeded = reqProps.getProperty("KBPSNEEDED");
        boolean isKpbsNeeded = false;

        // Only the exact text "true" after trimming enables scaling; "TRUE" does not.
        if(kpbsNeeded != null && kpbsNeeded.trim().equals("true")){
            isKpbsNeeded = true;
        }



        printDebug(" Start time is :: "+startTime+" and end time is :: "+endTime);

        Map map = new HashMap();
        // The table depends on how far back the start time lies; the value "PollAPI" selects the
        // PollAPI branch below.
        String tableName = this.repUtil.getMoreGranularTableName(startTime);

        if( !tableName.equals("PollAPI")){
            try{
                // Each instance key is queried on its own and converted, and the map is returned
                // at once.
                if(instance != null){
                    Enumeration e = instance.keys();
                    while(e.hasMoreElements()){

                        String inst = (String)e.nextElement();
                        Vector timesVal = new Vector();
                        CollectedData cd = sourceDataForTimeLine(tableName, pollDataName, agent, inst, startTime, endTime);
                        timesVal = convertToKbps(cd, isKpbsNeeded);

                        map.put(inst,timesVal);
                    }
                    return map;
                }
                else{
                    // Without instances, every radio interface of the agent is merged into one
                    // series stored under the agent key as CollectedData, without kbps conversion.
                    map.put(agent, sourceDataForTimeLine(tableName, pollDataName, agent, null, startTime, endTime));
                }

            }catch(Exception e){
                // After an exception, the map keeps whatever instances were completed before it.
                e.printStackTrace();
            }
        }

        else{
            // The PolledData key is the name, agent and OID joined by tabs.
            String pdKey = pollDataName+"\t"+agent+"\t"+oid;
            try{
                com.adventnet.nms.poll.PolledData pd = pApi.getPolledData(pdKey);
                printDebug(" Polled Data Key is :: "+pdKey+"  and polled Data is :: "+pd);




                map = getCollectedData(pd,instance,startTime,endTime, isKpbsNeeded);
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        return map;
    }


/**
   *
   * @param pData PolledData
   * @param mInstances Properties
   * @param startDateInMillis long
   * @param endDateInMillis long
   * @param isKpbsNeeded boolean
   * @return Map
   * @throws Exception
   */
  public Map getCollectedData(PolledData pData, Properties mInstances,
                              long startDateInMillis, long endDateInMillis, boolean isKpbsNeeded) throws
      Exception {
      String agent = pData.getAgent();
      String name = pData.getName();
      boolean isMultiplePD = pData.getIsMultiplePolledData();
      Map hMap = new HashMap();

      Vector timesVal = new Vector();

      // mInstances must be non-null here; each of its keys is one instance fetched through
      // PollAPI.
      if(isMultiplePD){
          Properties mpdInstances = mInstances;;
          printDebug("Instances are :: "+mpdInstances);
          Enumeration enu = mpdInstances.keys();
          while(enu.hasMoreElements()){
              String inst = (String)enu.nextElement();

              CollectedData cd = pApi.getCollectedData(inst,pData.getKey(), startDateInMillis,endDateInMillis);


              timesVal = convertToKbps(cd, isKpbsNeeded);

              // Element 1 of timesVal is the values array.
              if( timesVal != null && timesVal.size()>1 )
                  printDebug(" values for  inst ::"+inst+"   is :: "+Arrays.asList((Object[])timesVal.elementAt(1)));
              else
                  printDebug(" TimesVal is  NULL !!!!!!!!");

              hMap.put(inst,timesVal);
          }
          return hMap;
      }

      else{

          // A single PolledData yields one series, keyed by its name.
          CollectedData cd = pApi.getCollectedValues(pData.getKey(),startDateInMillis,endDateInMillis);

          timesVal = convertToKbps(cd, isKpbsNeeded);

          hMap.put(pData.getName(),timesVal);

          return hMap;

      }
  }


  public CollectedData sourceDataForTimeLine(String tableName, String pollDataName, String apName,String ifIndex, long startDate, long endDate)
  throws Exception{
      String query;

      // A non-null ifIndex selects the single-interface query with three placeholders; otherwise
      // the all-interface query with two is used.
      if(ifIndex != null){
          String singleRadioInterface = "select TTIME,VAL from "+tableName+" as stats, RadioInterface as rf, PolledData as pd "+
              "where pd.NAME=? and pd.AGENT=? and rf.INTERFACEINDEX=?"+
              " and pd.ID=stats.POLLID and rf.PARENTNODE=pd.AGENT and stats.INSTANCE=concat('.',rf.INTERFACEINDEX) and TTIME >= "+startDate+
              " and TTIME <= "+endDate+" order by TTIME";

          String singleIpAddressInterface = "select TTIME,VAL from "+tableName+" as stats, SnmpInterface as si, IpAddress as ip, PolledData as pd "+
              "where pd.NAME=\""+pollDataName+"\" and pd.AGENT=\""+apName+"\" and si.IFINDEX=\""+ifIndex+
              "\" and pd.ID=stats.POLLID and ip.PARENTNODE=pd.AGENT and stats.INSTANCE=concat('.',si.IFINDEX) and TTIME >= "+startDate+
              " and TTIME <= "+endDate+" order by TTIME";

          query = singleRadioInterface;
      }
      else{
          // Rows for all radio interfaces form one series ordered by time. INSTANCE is selected
          // but never read, so the series are merged.
          String allRadioInterfaceForAP = "select INSTANCE,TTIME,VAL from "+tableName+" as stats, RadioInterface as rf, PolledData as pd "+
              "where pd.NAME=? and pd.AGENT=?"+
              " and pd.ID=stats.POLLID and rf.PARENTNODE=pd.AGENT and stats.INSTANCE=concat('.',rf.INTERFACEINDEX) and TTIME >= "+startDate+
              " and TTIME <= "+endDate+" order by TTIME";

          String allIpAddressInterfaceForAP = "select INSTANCE,TTIME,VAL from "+tableName+" as stats, SnmpInterface as si, IpAddress ip, PolledData as pd "+
              "where pd.NAME=\""+pollDataName+"\"  and pd.AGENT=\""+apName+"\" and pd.ID=stats.POLLID and ip.PARENTNODE=pd.AGENT and ip.NAME=si.NAME"+
              " and stats.INSTANCE=concat('.',si.IFINDEX)  and TTIME >= "+startDate+
              " and TTIME <= "+endDate+" order by INSTANCE,TTIME";

          query = allRadioInterfaceForAP;
      }


      printDebug(" Query for fetching data is :: "+query);

      PreparedStatement ps = null;
      ResultSet rs = null;
      try
      {
          ps = NmsUtil.relapi.getPreparedStatement(query);
          // Parameters 1 and 2 are always bound, and parameter 3 only with an ifIndex, matching
          // the placeholders of the chosen query.
          ps.setString(1, pollDataName);
          ps.setString(2, apName);
          if(ifIndex != null)
          {
              ps.setString(3, ifIndex);
          }
          rs = NmsUtil.relapi.executeQuery(ps);



          Vector times = new Vector();
          Vector values = new Vector();
          int i = 0;


          // Rows arrive in TTIME order, so both vectors stay aligned and sorted by time; the
          // bounds are inclusive.
          while( rs.next() )  {
              times.addElement( rs.getString("TTIME") );
              values.addElement( rs.getString("VAL"));
          }


          // processTimesValVector gives null when no rows matched.
          Vector timesval = processTimesValVector(times,values);


          CollectedData cd = new CollectedData(timesval);
          return cd;
      }
      catch(Exception e)
      {
          // Failures are rethrown as a plain Exception carrying only the message; the finally
          // block still closes the result set and statement.
          throw new Exception(e.getMessage());
      }
      finally
      {
          if(rs!=null)
          {
              rs.close();
          }
          if(ps!=null)
          {
              ps.close();
          }
      }


  }

    private Vector processTimesValVector(Vector times,Vector vals) {
        // With no rows, null is returned instead of empty arrays.
        if(times.size()==0){
            return null;
        }

        long[] timeArr = new long[times.size()];
        // vals has the same size as times, since both are filled from the same rows.
        long[] valArr =  new long[vals.size()];

        try{
            for(int i =0;i< timeArr.length;i++){
                // entries stored with a decimal point are parsed as double
                if((( (String) times.elementAt(i)).indexOf(".")) != -1){
                    // For example "12.9" becomes 12, because longValue truncates.
                    Double dummy = new Double((String) times.elementAt(i));
                    timeArr[i] = dummy.longValue();
                }
                else{
                    timeArr[i] = Long.parseLong( (String) times.elementAt(i));
                }
                if(((String) vals.elementAt(i)).indexOf(".") != -1) {
                    Double dummyval = new Double((String) vals.elementAt(i));
                    valArr[i] = dummyval.longValue();
                }
                else{
                    valArr[i] = Long.parseLong((String) vals.elementAt(i));
                }
            }
        }catch(NumberFormatException nfe){}
        Vector v = new Vector();
        // Times go at index 0 and values at index 1, the layout CollectedData is built from here.
        v.addElement(timeArr);
        v.addElement(valArr);
        return v;

    }

    public Vector getAllInstances(PolledData pData) throws Exception {
        // Only multiple polled data have instances; a MultiplePolledData carrying this id and
        // properties is passed to PollAPI. A single PolledData returns null.
        if( pData.getIsMultiplePolledData() ){
            MultiplePolledData mpd = new MultiplePolledData();
            mpd.setId(pData.getId());
            mpd.setProperties(pData.getProperties());
            return pApi.getInstances(mpd);
        }
        else
            return null;
    }

    public Hashtable getAPInterfaces(String agent) throws Exception{


        // Ethernet interfaces of the agent are found through its IpAddress rows joined by name to
        // SnmpInterface.
        String ethInterfaceInst = "select si.IFDESCR,si.IFINDEX from SnmpInterface as si, AccessPoint as ap, IpAddress as ip "+
        "where ip.PARENTNODE=? and ap.NAME=ip.PARENTNODE and ip.NAME=si.NAME";


        String radioInterfaceInst = "select rf.INTERFACENAME, rf.INTERFACEINDEX from RadioInterface as rf, AccessPoint as ap "+
        "where rf.PARENTNODE=? and ap.NAME=rf.PARENTNODE";




        Properties instances=new Properties();
        Properties ethInf = new Properties();
        Properties radioInf = new Properties();

        PreparedStatement ps = null;
        ResultSet rs = null;

        printDebug(" EtherNet intf query :: "+ethInterfaceInst);
        printDebug(" Radio intf query :: "+radioInterfaceInst);

        try{

            ps = NmsUtil.relapi.getPreparedStatement(ethInterfaceInst);
            ps.setString(1, agent);
            rs = NmsUtil.relapi.executeQuery(ps);

            while( rs.next() ){
                String ethName = rs.getString("IFDESCR");
                Integer ifIndex = new Integer(rs.getInt("IFINDEX"));
                printDebug(" Instance for the Ethernet :: "+ifIndex);
                // Keys are the index prefixed with a dot, for example 3 becomes ".3", the same
                // form as stats.INSTANCE in the queries above.
                instances.put("."+ifIndex, ethName);
                ethInf.put("."+ifIndex.toString(), ethName);
            }

            // The first statement is closed before the variables are reused; the finally block
            // closes the second.
            if(rs!=null){
                rs.close();
            }
            if(ps!=null){
                ps.close();
            }

            ps = NmsUtil.relapi.getPreparedStatement(radioInterfaceInst);
            ps.setString(1, agent);
            rs = NmsUtil.relapi.executeQuery(ps);

            while( rs.next() ){
                String radioName = rs.getString("INTERFACENAME");
                String ifIndex = rs.getString("INTERFACEINDEX");
                printDebug(" Instance for the Radio :: "+ifIndex);
                // Radio entries are added to the combined table after the Ethernet ones, so a
                // radio index equal to an Ethernet one replaces that name there.
                instances.put("."+ifIndex, radioName);
                radioInf.put("."+ifIndex, radioName);
            }




        }
        catch(Exception e){
            throw new Exception(e.getMessage());
        }
        finally{
            if(rs!=null){
                rs.close();
            }
            if(ps!=null){
                ps.close();
            }
        }

        // "AP" holds both kinds together, while "Ethernet" and "Radio" hold each kind alone.
        Hashtable infs = new Hashtable();
        infs.put("AP",instances);
        infs.put("Ethernet",ethInf);
        infs.put("Radio",radioInf);
        return infs;

    }

    public Vector convertToKbps(CollectedData cd, boolean isKpbsNeeded){
        if(cd == null)
            return null;

        Long[] values = null;
        Long[] times = null;

        // The values are cast to Long[] and scaled within that same array.
        values = (Long[])cd.getValues();
        times = cd.getTimes();

        for(int i=0;i<values.length;i++){
            if(isKpbsNeeded){
                // scale each value down by 1024
                Long valObj = values[i];
                if(valObj != null)
                    values[i] = new Long(valObj.longValue()/new Long(1024).longValue());
            }
        }
        Vector timesVal = new Vector();
        // Times go at index 0 and values at index 1, matching what getCollectedData reads.
        timesVal.addElement(times);
        timesVal.addElement(values);

        return timesVal;
    }


    /**
     * While DEBUG is false, printDebug prints nothing; when true, messages go to standard output.
     */
    private static final boolean DEBUG=false;
    void printDebug(String mesg) {
        if(DEBUG) {
            System.out.println(mesg);
        }
    }
}
