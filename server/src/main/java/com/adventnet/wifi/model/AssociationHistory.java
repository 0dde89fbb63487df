/*
 * Records when each MU associates with and disassociates from an AP as rows of the
 * AssociationHistory table, and answers report queries over those rows. The single instance from
 * getInstance registers the fixed SQL once. It seeds the next RECORDID from the table's maximum
 * and seeds the open-session counter from rows whose DISASSOCIATIONTIME is 0, the value that marks
 * a session still open. insertHistoryRecord compares each event with the MU's latest row, then
 * inserts or closes rows, adjusts the counter and logs it to ActiveAssociationCountHistory. The
 * paged read methods finish a stored SQL template with ordering and paging, bind the time window
 * through the fill helpers, and on success put the unpaged total as a string at index 0 of the
 * returned list; all times are milliseconds since the epoch.
 */
package com.adventnet.wifi.model;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * The static fields below are shared by the one instance getInstance creates; after construction,
 * id and activeConn are written only through insertHistoryRecord, which is synchronized on that
 * instance, so their updates happen one event at a time.
 */
public class AssociationHistory {
    
    /**
     * Set lazily by getInstance under the class lock; stays null until the first getInstance call.
     */
    public static AssociationHistory handle                     = null;
    /**
     * Static guard set at the end of init so the SQL registration and the sessionsList buckets are
     * set up once; any later init call returns at once.
     */
    static boolean initialized                                  = false;
    /**
     * Each psIDFor field that an init method assigns holds the ID
     * NmsUtil.relapi.getPreparedStatementID returned for one fixed SQL string; the methods fetch
     * their statements by these IDs, which stay 0 until init has run.
     */
    static int psIDForGetID                                     = 0;
    static int psIDForInsertAssociation                         = 0;
    static int psIDForUpdateDisassociation                      = 0;
    static int psIDForGetLastAssociation                        = 0;
    static int psIDForGetMUCount                                = 0;

    static int psIDForDelete                                    = 0;
    static int psIDForGetAPHistCount                            = 0;
    static int psIDForGetMUHistCount                            = 0;
    static int psIDForGetSessionHistCount                       = 0;
    static int psIDForInsertActiveAssociationCount              = 0;
    static int psIDForCreateTempSessionTable                    = 0;
    private static final long DUMMY_VALUE                       = 0;
    /**
     * Last RECORDID handed out. The constructor seeds it with max(RECORDID) and
     * insertAssociationRecord raises it before use, so with a maximum of 41 the next row gets 42,
     * and an empty table gives the first row 1.
     */
    private static long id                                      = 0;
    /**
     * Number of sessions currently open. Seeded from the rows with DISASSOCIATIONTIME=0, then
     * raised or lowered by insertHistoryRecord and written with a timestamp by
     * updateActiveAssociationCounts.
     */
    private static int activeConn                               = 0;
    
    /**
     * With false, printDebug prints nothing, though callers still build their message strings.
     */
    private static final boolean DEBUG                           = false;
    
    
    /**
     * Order matters: init must register the SQL first, because getMaxID fetches its statement by
     * psIDForGetID, which is 0 before init runs.
     */
    private AssociationHistory() {
        init();
        id = getMaxID();
        activeConn = getInitActiveConns();
    }

    
    /**
     * Class-level synchronized makes the null check and the creation one step, so concurrent first
     * callers share one instance.
     */
    public static synchronized AssociationHistory getInstance() {
        if(handle == null) {
            handle = new AssociationHistory();
        }
        return handle;
    }
    
    /**
     * Expects properties category (1 for an association, 2 for a disassociation, as the branch
     * comments state), MUName, APName, and for inserts AssociationTime and ssid;
     * DisassociationTime is optional and defaults to the current time when a row is closed. A
     * missing or non-numeric category throws NumberFormatException to the caller. Synchronized so
     * reading the latest row and the write that follows are not interleaved with another event on
     * this instance.
     */
    public synchronized void insertHistoryRecord(Properties prop){
        int type                = Integer.parseInt(prop.getProperty("category"));
        String muName           = prop.getProperty("MUName");
        String currentAPName    = prop.getProperty("APName");
        
        // Latest row for this MU by highest RECORDID; null when the MU has no rows or the lookup
        // failed, and in that case any event whose category is not 1 is dropped.
        Properties lastProp     = getLastAssociationRecord(muName);
        printDebug("insertHistoryRecord :: Current Prop :: "+prop);
        printDebug("insertHistoryRecord :: Properties of Last Association : "+lastProp);
        if((lastProp == null) || lastProp.isEmpty()) {
            if(type == 1){
                //Insert Association 
                insertAssociationRecord(prop);
                // First recorded association opens a session. The snapshot at the end of the else
                // branch is not written on this path, so the raised count reaches
                // ActiveAssociationCountHistory with the next event of an MU that has history.
                activeConn++;
            }
            else{
                //Events for Disassociation will not be processed if no PreviousAPName is found
            } 
        } else {
            String prevAPName       = lastProp.getProperty("APName");
            String prevAssoTime     = lastProp.getProperty("AssociationTime");
            // Read as a long; 0 means the latest row is still open, because
            // insertAssociationRecord writes 0 in that column.
            long prevDisAssoTime    = Long.parseLong(lastProp.getProperty("DisassociationTime"));
    
    //###########===INSERT ASSOCIATION TIME===################
    
            if(type == 1){
                
                // user asso with A and then asso to B directly without deasso with A 
                if( !prevAPName.equals(currentAPName) ){
                    // Roaming case: the MU is still open on another AP. The open row is closed
                    // first, then the new one inserted, so one session ends and one begins and
                    // activeConn stays as it was. Example: an open row at AP A and an association
                    // event at AP B with no DisassociationTime give A's row the current time as
                    // its end, and B's row starts at the event's AssociationTime.
                    if(prevDisAssoTime == 0){
                        
                        printDebug("insertHistoryRecord :: Inside Asso & PrevAP!=CurrentAP & preDisAss=0");                        
                        updateDisassociation(prop);
                        insertAssociationRecord(prop);
                    }
                    else{
                        // The previous session is already closed, so this starts a fresh one at
                        // the new AP and counts it.
                        printDebug("insertHistoryRecord :: Inside Asso & PrevAP!=CurrentAP & preDisAss!=0");
                        insertAssociationRecord(prop);
                        activeConn++;
                    }
                }
                // user asso with A and then asso with A again
                if( prevAPName.equals(currentAPName) ){
                    if(prevDisAssoTime == 0){
                        
                        // Repeated association with the AP already open: no row is written and
                        // activeConn is unchanged.
                        printDebug("insertHistoryRecord :: Inside Asso & PrevAP=CurrentAP & preDisAss=0");
                        //Multiple Association Without Deassociation, So nothing can be done
                    }
                    else{
                        
                        printDebug("insertHistoryRecord :: Inside Asso & PrevAP=CurrentAP & preDisAss!=0");
                        //The same object has associated to the same AP again after disassociation, so new record should be inserted 
                        insertAssociationRecord(prop);
                        activeConn++;
                    }
                }
            }
            
    //############=== UPDATE DISASSOCIATION TIME===#################
            if(type == 2){
                
                //if user asso with A and deasso with B
                if( !prevAPName.equals(currentAPName) ){
                    // A disassociation from an AP other than the latest row's is ignored, whether
                    // that row is open or closed, so an open row at the latest AP stays open.
                    if(prevDisAssoTime == 0){
                        
                        printDebug("insertHistoryRecord :: Inside DisAsso & PrevAP!=CurrentAP & preDisAss=0");
                        //nothing to be updated.
                    }
                    else{
                        
                        printDebug("insertHistoryRecord :: Inside DisAsso & PrevAP!=CurrentAP & preDisAss!=0");
                        //nothing to be done
                    }
                }
                if( prevAPName.equals(currentAPName) ){
                    // Closing path: the update sets DISASSOCIATIONTIME on every row of this MU
                    // still at 0, not only the latest, and activeConn drops by one.
                    if(prevDisAssoTime == 0){
                        
                        printDebug("insertHistoryRecord :: Inside DisAsso & PrevAP=CurrentAP & preDisAss=0");
                        //update Disassociation Time
                        updateDisassociation(prop);
                        activeConn--;
                    }
                    else{
                        
                        printDebug("insertHistoryRecord :: Inside DisAsso & PrevAP=CurrentAP & preDisAss!=0");
                        //nothing can be done
                    }
                }
            }
            // Writes a snapshot of activeConn for every event of an MU that already has history,
            // even when no branch above changed anything.
            updateActiveAssociationCounts();
        }
    }
  
    /**
     * Templates filled in by initAssociationHistorySQL; each read call copies one, appends ORDER
     * BY and LIMIT, and registers the result as its own prepared statement.
     */
    String prepareSqlStringForGetAP = "";
    String prepareSqlStringForGetMU = "";
    String prepareSqlStringForGetBySessionDuration = "";
    String prepareSqlStringForCurrentAssociation = "";
  
    /**
     * Sort columns chosen by the order argument of the history reads: -1 selects index 2,
     * association time; any other value must lie in 0..6, or the array access throws to the caller
     * before a query runs.
     */
    String[] orderBy = new String[]{"MUDISPLAYNAME", "APDISPLAYNAME", "AssociationHistory.ASSOCIATIONTIME", "DISASSOCIATIONTIME", "SESSIONDURATION", "TOTALSESSIONDURATION", "AssociationHistory.SSID"};
    /**
     * Sort columns for getCurrentAssociationHistory, indexed 0..4 by its order argument; open rows
     * have no disassociation or total-duration column to sort on.
     */
    String[] curOrderBy = new String[]{"MUDISPLAYNAME", "APDISPLAYNAME", "AssociationHistory.ASSOCIATIONTIME", "SESSIONDURATION", "AssociationHistory.SSID"};
    
    private void initGeneralAssociationSQL(){
    	//AssociationHistory - general table
    	//RECORDID MUNAME APNAME ASSOCIATIONTIME DISASSOCIATIONTIME SSID
    	
    	//Selecting max recordId from AssociationHistory, type - select max(*) 
        String prepareSqlStringForGetID = "select max(RECORDID) from AssociationHistory";
        psIDForGetID = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetID);

        //RECORDID MUNAME APNAME ASSOCIATIONTIME DISASSOCIATIONTIME SSID
        String prepareSqlForInsertAssociation ="insert into AssociationHistory values (?,?,?,?,0,?)";
        psIDForInsertAssociation = NmsUtil.relapi.getPreparedStatementID(prepareSqlForInsertAssociation);

        // Closes every open row of the MU, not just the latest one.
        String prepareSqlForupdateDisassociation ="update AssociationHistory set DISASSOCIATIONTIME=? where MUNAME=? and DISASSOCIATIONTIME=0";
        psIDForUpdateDisassociation = NmsUtil.relapi.getPreparedStatementID(prepareSqlForupdateDisassociation);

        // Highest RECORDID first with a limit of one, so this returns the MU's most recently
        // inserted row, which need not be the one with the latest association time.
        String prepareSqlStringForGetLastAssociation = "select * from AssociationHistory where "+ RelationalUtil.getAlias("MUName")
        + "= ? order by RECORDID desc limit 1";
        psIDForGetLastAssociation = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetLastAssociation);
        
        
        // One row per snapshot: the time in ms and the activeConn value, in the order
        // updateActiveAssociationCounts binds them.
        String insertActiveAssoCount = "insert into ActiveAssociationCountHistory values( ?, ? )";
        psIDForInsertActiveAssociationCount = NmsUtil.relapi.getPreparedStatementID(insertActiveAssoCount);
    }
    
    private void initAssociationHistorySQL(){
    	//AssociationHistory - general table
    	//RECORDID MUNAME APNAME ASSOCIATIONTIME DISASSOCIATIONTIME SSID
    	
    	//prepared sql for checking history for a AP, type - select *
       prepareSqlStringForGetAP = "select MUNAME, mumo.DISPLAYNAME MUDISPLAYNAME, AssociationHistory.APNAME, apmo.DISPLAYNAME APDISPLAYNAME, " +
                 //AssociationTime case, ROUNDING OFF to Reports Start & EndTime
                "AssociationHistory.ASSOCIATIONTIME, DISASSOCIATIONTIME, "+
                 "((case when DISASSOCIATIONTIME=0 or DISASSOCIATIONTIME > ? then ? else DISASSOCIATIONTIME end) - " +
				 		"(case when AssociationHistory.ASSOCIATIONTIME > ? then AssociationHistory.ASSOCIATIONTIME else ? end)) SESSIONDURATION ,"+
				 "((case when DISASSOCIATIONTIME=0 then ? else DISASSOCIATIONTIME end) - (AssociationHistory.ASSOCIATIONTIME)) TOTALSESSIONDURATION, AssociationHistory.SSID " +
            " from AssociationHistory, ManagedObject mumo, MobileUnit mu, ManagedObject apmo where "+
                    " AssociationHistory.APName= ? and " +
                    " mumo.NAME=mu.NAME and mu.NAME=MUNAME  and apmo.NAME=AssociationHistory.APNAME and  "+
                    "((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "+
                    "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";
       
       // The overlap test here and in the other templates keeps a row that starts inside the
       // window, ends inside it, or starts before it and ends after it or is still open. All
       // bounds are strict, so a row whose association time equals startTime and which stays open
       // matches none of the three. This count has no joins, so it includes rows without a
       // ManagedObject or MobileUnit entry, which the listing query leaves out.
       String prepareSqlStringForGetAPHistCount = "select  count(*) from AssociationHistory" +
       " where AssociationHistory.APName= ? and "+
               "((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "+
               "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";
       psIDForGetAPHistCount = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetAPHistCount);


       // Same as the AP template but keyed on the MU name, which fillHistoryQuery binds at
       // placeholder 6 in the same way.
       prepareSqlStringForGetMU = "select MUNAME, mumo.DISPLAYNAME MUDISPLAYNAME, AssociationHistory.APNAME, apmo.DISPLAYNAME APDISPLAYNAME, " +
	 			"AssociationHistory.ASSOCIATIONTIME, DISASSOCIATIONTIME, ((case when DISASSOCIATIONTIME=0 or DISASSOCIATIONTIME > ? then ? else DISASSOCIATIONTIME end) - " +
				 			"(case when AssociationHistory.ASSOCIATIONTIME > ? then AssociationHistory.ASSOCIATIONTIME else ? end)) SESSIONDURATION ,"+
				 	 "((case when DISASSOCIATIONTIME=0 then ? else DISASSOCIATIONTIME end) - (AssociationHistory.ASSOCIATIONTIME)) TOTALSESSIONDURATION, AssociationHistory.SSID from AssociationHistory, ManagedObject mumo, MobileUnit mu, ManagedObject apmo where "+
               RelationalUtil.getAlias("MUName")+ "= ? and "+ 
               " mumo.NAME=mu.NAME and mu.NAME=MUNAME  and apmo.NAME=AssociationHistory.APNAME and "+
                  " ((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "+
                  "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";


       
       // MU count with the same filter, bound by fillHistoryQueryForCount at placeholders 1–7 with
       // the MU name first.
       String prepareSqlStringForGetMUHistCount = "select  count(*) from AssociationHistory" +
       " where AssociationHistory.MUName= ? and "+
               "((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "+
               "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";
       psIDForGetMUHistCount = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetMUHistCount);

       
       // No device condition, so fillHistoryQuery is called with a null name and binds the overlap
       // test at placeholders 6–11 instead of 7–12.
       prepareSqlStringForGetBySessionDuration = "select MUNAME, mumo.DISPLAYNAME MUDISPLAYNAME, AssociationHistory.APNAME, apmo.DISPLAYNAME APDISPLAYNAME, " +
    		   "AssociationHistory.ASSOCIATIONTIME, DISASSOCIATIONTIME, ((case when DISASSOCIATIONTIME=0 or DISASSOCIATIONTIME > ? then ? else DISASSOCIATIONTIME end) - " +
			 		"(case when AssociationHistory.ASSOCIATIONTIME > ? then AssociationHistory.ASSOCIATIONTIME else ? end)) SESSIONDURATION ,"+
			 			"((case when DISASSOCIATIONTIME=0 then ? else DISASSOCIATIONTIME end) - (AssociationHistory.ASSOCIATIONTIME)) TOTALSESSIONDURATION, AssociationHistory.SSID from AssociationHistory, ManagedObject mumo, MobileUnit mu, ManagedObject apmo where "+
                " mumo.NAME=mu.NAME and mu.NAME=MUNAME  and apmo.NAME=AssociationHistory.APNAME and  ((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "+
               "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";
       	
			// Six placeholders, all time bounds, matching fillHistoryQueryForCount with a null
			// name.
			String prepareSqlStringForGetSessionHistCount = "select count(*) from AssociationHistory "
					+ " where "
					+ "((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "
					+ "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";
			psIDForGetSessionHistCount = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetSessionHistCount);
			
		    	// Builds temptable with one SESSIONS column per overlapping row: the unclipped
		    	// duration, with open rows measured up to placeholder 1, which
		    	// fillSessionChartQuery binds to endTime rather than the current time;
		    	// placeholders 2–7 are the overlap test.
		    	String sqlStringForCreateTempSessionTable = "create table temptable select ((case when DISASSOCIATIONTIME=0 then ? " +
		    			"else DISASSOCIATIONTIME end) - (AssociationHistory.ASSOCIATIONTIME)) SESSIONS from AssociationHistory, "
		    			+ "ManagedObject mumo, MobileUnit mu, ManagedObject apmo where "
		    			+ " mumo.NAME=mu.NAME and mu.NAME=MUNAME  and apmo.NAME=AssociationHistory.APNAME and  "
		    			+ "((AssociationHistory.ASSOCIATIONTIME > ? && AssociationHistory.ASSOCIATIONTIME < ?  ) or "
		    			+ "(DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or "
		    			+ "(AssociationHistory.ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0))) ";
		    	psIDForCreateTempSessionTable = NmsUtil.relapi .getPreparedStatementID(sqlStringForCreateTempSessionTable);


       
       // Open rows only; the single placeholder is the current time, so SESSIONDURATION is the
       // time elapsed since association. There is no window filter.
       prepareSqlStringForCurrentAssociation = "select MUNAME, mumo.DISPLAYNAME MUDISPLAYNAME, AssociationHistory.APNAME, apmo.DISPLAYNAME APDISPLAYNAME, " +
        "AssociationHistory.ASSOCIATIONTIME, ( ? - AssociationHistory.ASSOCIATIONTIME ) SESSIONDURATION , AssociationHistory.SSID "+
        " from AssociationHistory, ManagedObject mumo, MobileUnit mu, ManagedObject apmo where "+
        " mumo.NAME=mu.NAME and mu.NAME=MUNAME  and apmo.NAME=AssociationHistory.APNAME and  DISASSOCIATIONTIME=0 ";

        // Distinct MUs seen at one AP within the window; placeholder 1 is the AP name and 2–7 the
        // overlap test, as bound in getMUCount.
        String prepareSqlStringForMUCount = "select count(distinct(MUNAME)) from AssociationHistory"+
            " where APNAME=? and ((ASSOCIATIONTIME > ? && ASSOCIATIONTIME < ?) or (DISASSOCIATIONTIME < ? && DISASSOCIATIONTIME > ?) or (ASSOCIATIONTIME < ? and (DISASSOCIATIONTIME > ? or DISASSOCIATIONTIME=0)))";

		psIDForGetMUCount = NmsUtil.relapi .getPreparedStatementID(prepareSqlStringForMUCount);

  
        
    }
    
    
    /**
     * Registers the fixed SQL and fills sessionsList once; the static flag turns repeated calls
     * into no-ops.
     */
    public void init() {
        if(initialized) {
            return;
        }
        initGeneralAssociationSQL();
        initAssociationHistorySQL();       
        init_sessions();
        initialized = true;
    }
       
    /**
     * Inserts the current time and activeConn as a snapshot; failures are printed, not thrown, so
     * event handling carries on.
     */
    private void updateActiveAssociationCounts(){
        int muCount = 0;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIDForInsertActiveAssociationCount);
        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null){
            try{
                ps.setLong(1, System.currentTimeMillis());
                ps.setLong(2, activeConn);
                NmsUtil.relapi.executeUpdate(ps);
            }catch(Exception sqle){
                System.err.println("Exception getting Max ID "+sqle);
                sqle.printStackTrace();
            }
            finally{
                NmsUtil.relapi.returnPreparedStatement(psw);
            }
        }
    }
    
    /**
     * The lower bound is the latest snapshot at or before startTime or, when none exists, the
     * earliest one after it, so the first entry gives the count in effect when the window opened.
     * Example: snapshots at 100, 200 and 300 with window 250–400 return 200 and 300. Keys are
     * ATIME and values counts, both as strings, in a HashMap with no ordering; an empty table
     * makes coalesce yield NULL, which matches nothing, so the map comes back empty.
     */
    public HashMap getActiveAssociationCount(long startTime, long endTime){
		/*
		 * Give the timestamp vs Active Association Count, in between the given
		 * start & end time. This include the entries done just before startTime also
		 */
        ResultSet rs            = null;
        Statement stmt          = null;
        HashMap timeVsCount  = new HashMap();
        
        try{
            
            String selectSql = "select * from ActiveAssociationCountHistory where ATIME >= "
            +"(select coalesce((select MAX(ATIME) from ActiveAssociationCountHistory where ATIME<=  "+startTime+
                    " ),(select MIN(ATIME) from "+
                    "ActiveAssociationCountHistory where ATIME > "+startTime+" ))) and ATIME < "+endTime;
            printDebug(" getActiveAssociationCount : selectSql : "+selectSql);
            stmt = NmsUtil.relapi.query(selectSql, true);
            rs = stmt.getResultSet();
            while(rs.next()){
                timeVsCount.put(rs.getString(1), rs.getString(2));
            }
            return timeVsCount;                
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            GenUtil.close(stmt);
            GenUtil.close(rs);
        }
        return timeVsCount;
    }
    
    /**
     * Up to ten APs ranked by how many distinct MUs had a session that started before endTime and
     * ended after startTime or is still open. Each element is a map with name, displayname and
     * count as strings; APs without a ManagedObject row are left out by the join.
     */
    public ArrayList getAPsAssocationCount(long startTime, long endTime){
        ResultSet rs            = null;
        Statement stmt          = null;
        ArrayList apVsCount     = new ArrayList();
        
        try{
            String selectSql = "select count(distinct(MUNAME)) cnt, APNAME, DISPLAYNAME from AssociationHistory ah,ManagedObject mo where mo.NAME=ah.APNAME and "
                    +"ah.ASSOCIATIONTIME< "+endTime+" and (ah.DISASSOCIATIONTIME > "+ startTime +" OR ah.DISASSOCIATIONTIME=0) group by APNAME order by cnt desc limit 10";
            printDebug(" getActiveAssociationCount : selectSql : "+selectSql);
            stmt = NmsUtil.relapi.query(selectSql, true);
            rs = stmt.getResultSet();
            while(rs.next()){
                HashMap apProps = new HashMap();
                apProps.put("name",rs.getString(2));
                apProps.put("displayname",rs.getString(3));
                apProps.put("count",rs.getString(1));
                apVsCount.add(apProps);
            }
            return apVsCount;                
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            GenUtil.close(stmt);
            GenUtil.close(rs);
        }
        return apVsCount;
    }
    
    /**
     * isAP selects the APNAME or MUNAME column, and the window test is the same
     * started-before-end, ended-after-start-or-open one as in getAPsAssocationCount. Element 0 is
     * the unpaged total as a string, followed by one map per device with name, displayName,
     * ipAddress and category.
     */
    public ArrayList getUniqueDevices(boolean isAP, long startTime, long endTime, int startIndex, int noOfObjects){
		/*
		 * Give the distinct APs or MUs associated in between the given
		 * start & end time, with the total count at index 0
		 */
        String device = "";
        if(isAP){
            device = "APNAME";
        }else{
            device = "MUNAME";
        }
        String uniqueDeviceSql = "select distinct("+device+"), DISPLAYNAME, IPADDRESS, CATEGORY from AssociationHistory ah, ManagedObject mo, OpManagerObject ob, TopoObject topo where "
              +"ah."+device+"=mo.NAME and mo.NAME=ob.NAME and topo.NAME=mo.NAME and ah.ASSOCIATIONTIME< "+endTime+" and (ah.DISASSOCIATIONTIME > "+ startTime +" OR ah.DISASSOCIATIONTIME=0) order by DISPLAYNAME";
        // The count has no joins and no LIMIT, so it counts distinct names across all matching
        // rows, even those the four-table join drops.
        String uniqueDeviceSqlCount = "select count(distinct("+device+")) from AssociationHistory ah where ah.ASSOCIATIONTIME< "+endTime+
                " and (ah.DISASSOCIATIONTIME > "+ startTime +" OR ah.DISASSOCIATIONTIME=0) ";
        
        // Paging only when both values are usable; otherwise every device is returned. LIMIT takes
        // offset then count, so startIndex 20 and noOfObjects 10 give devices 21–30 of the sorted
        // list.
        if(startIndex >= 0 && noOfObjects > 0){
            uniqueDeviceSql += " LIMIT "+startIndex+","+noOfObjects;
        }
        printDebug(" getUniqueDevices : "+uniqueDeviceSql);
        
        ArrayList viewData      = new ArrayList(); 
        ResultSet rs            = null;
        Statement stmt          = null;
        int recordCount = 0;
        
        try{
            stmt = NmsUtil.relapi.query(uniqueDeviceSql, true);
            rs = stmt.getResultSet();
            while(rs.next()){
                HashMap muProps = new HashMap();
                muProps.put("name",rs.getString(1));
                muProps.put("displayName",rs.getString(2));
                muProps.put("ipAddress",rs.getString(3));
                muProps.put("category",rs.getString(4));
                viewData.add(muProps);
            }
            // The first statement is closed here before its variables are reused; the finally
            // block only sees the second one.
            GenUtil.close(stmt);
            GenUtil.close(rs);
            rs = null;
            stmt = NmsUtil.relapi.query(uniqueDeviceSqlCount, true);
            rs = stmt.getResultSet();
            while(rs.next()){
                recordCount += rs.getInt(1);
                
            }
            // Index 0 holds the total, so callers read devices from index 1; when an exception
            // skips this step, the list lacks the total.
            viewData.add(0, recordCount+"");
            return viewData;                
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            GenUtil.close(stmt);
            GenUtil.close(rs);
        }
        return viewData;
    }
    
    /**
     * Counts distinct MUs at devName within the window; returns 0 when the statement is
     * unavailable or the query fails.
     */
    public int getMUCount(String devName, long startTime, long endTime) {
        int muCount = 0;
        ResultSet rs = null;
        PreparedStatementWrapper psw = NmsUtil.relapi.fetchPreparedStatement(psIDForGetMUCount);

        PreparedStatement ps = psw.getPreparedStatement();
        if(ps != null){

            try{
                // Bind order follows the template: the name, then start, end, end, start, start,
                // end for the three overlap branches.
                ps.setString(1, devName);
                ps.setLong(2, startTime);
                ps.setLong(3, endTime);
                ps.setLong(4, endTime);
                ps.setLong(5, startTime);
                ps.setLong(6, startTime);
                ps.setLong(7, endTime);
                rs = NmsUtil.relapi.executeQuery(ps);
                while (rs.next()) {
                    muCount = rs.getInt(1);
                    boolean isNull = rs.wasNull();
                    if(isNull) {
                        muCount = 0;
                    }
                }
            }catch(Exception sqle){
                System.err.println("Exception getting Max ID "+sqle);
                sqle.printStackTrace();
            }
            finally{
                try{
                    if(rs != null) {
                        rs.close();
                    }
                }catch(Exception sqlException){
                    sqlException.printStackTrace();
                }
                NmsUtil.relapi.returnPreparedStatement(psw);
              }
        }
        return muCount;
    }
    
    /**
     * For startTime, -1 means from 0; for endTime, -1 means now, so (-1, -1) binds 0 and the
     * current time. Placeholders 1–5 feed the duration columns; with a device name, 6 is the name
     * and 7–12 the overlap test, otherwise 6–11 are. Placeholder 5 reads the clock again, so it
     * can be a few ms later than a defaulted endTime.
     */
    private void fillHistoryQuery(PreparedStatement ps, long startTime, long endTime, String devName) throws Exception {
    	if(startTime==-1){
            startTime=0;
        }
        if(endTime==-1){
            endTime = System.currentTimeMillis();
        }
        ps.setLong(1, endTime);
        ps.setLong(2, endTime);
        ps.setLong(3, startTime);
        ps.setLong(4, startTime);
        ps.setLong(5, System.currentTimeMillis());
        if(devName != null) {
            ps.setString(6, devName);
            ps.setLong(7, startTime);
            ps.setLong(8, endTime);
            ps.setLong(9, endTime);
            ps.setLong(10, startTime);
            ps.setLong(11, startTime);
            ps.setLong(12, endTime);
        }else{
            ps.setLong(6, startTime);
            ps.setLong(7, endTime);
            ps.setLong(8, endTime);
            ps.setLong(9, startTime);
            ps.setLong(10, startTime);
            ps.setLong(11, endTime);
        }
        printDebug("fillHistoryQuery :: preparedStatement query is  :: "+ps);
    }
    
    /**
     * Same defaults and bind order for the count templates, which have no duration columns: the
     * name at 1 and bounds at 2–7, or bounds alone at 1–6.
     */
    private void fillHistoryQueryForCount(PreparedStatement ps, long startTime, long endTime, String devName) throws Exception {
    	if(startTime==-1){
            startTime=0;
        }
        if(endTime==-1){
            endTime = System.currentTimeMillis();
        }
        
        if(devName != null) {
            ps.setString(1, devName);
            ps.setLong(2, startTime);
            ps.setLong(3, endTime);
            ps.setLong(4, endTime);
            ps.setLong(5, startTime);
            ps.setLong(6, startTime);
            ps.setLong(7, endTime);
        }else{
            ps.setLong(1, startTime);
            ps.setLong(2, endTime);
            ps.setLong(3, endTime);
            ps.setLong(4, startTime);
            ps.setLong(5, startTime);
            ps.setLong(6, endTime);
        }
        printDebug("fillHistoryQueryForCount :: preparedStatement query is  :: "+ps);
    }
       
    /**
     * Returns max(RECORDID), or 0 when the table is empty (max yields NULL, caught by wasNull),
     * when the statement is missing, or on error. The value is read with getInt, so it must fit in
     * an int.
     */
    private long getMaxID(){
        long id=0;
        ResultSet rs = null;
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetID);

        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        if(preparedStatementForGet != null){

            try{
                rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                if (rs.next()) {
                    id = (long)rs.getInt(1);
                    boolean isNull = rs.wasNull();
                    if(isNull) {
                        id = 0;
                    }
                }
            }catch(Exception sqle){
                System.err.println("Exception getting Max ID "+sqle);
                sqle.printStackTrace();
            }
            finally{
                try{
                    if(rs != null) {
                        rs.close();
                    }
                }catch(Exception sqlException){
                    sqlException.printStackTrace();
                }
                NmsUtil.relapi.returnPreparedStatement(ps);
                }
        }
        return id;
    }

    /**
     * Returns the MU's latest row as RecordID, MUName, APName, AssociationTime, DisassociationTime
     * and ssid, read by column position in table order; null when no row exists or the statement
     * is missing. Properties rejects null values, so a NULL column raises an exception that the
     * catch prints, and the properties set before it are returned.
     */
    public Properties getLastAssociationRecord(String muName){
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetLastAssociation);

        PreparedStatement preparedStatementForLastAsso = ps.getPreparedStatement();
        ResultSet rs = null;
        Properties prop =null;
        
        if(preparedStatementForLastAsso != null){
            try{
                preparedStatementForLastAsso.setString(1, muName);
                rs = preparedStatementForLastAsso.executeQuery();
                while(rs.next()){
                    prop = new Properties();
                    prop.setProperty("RecordID", rs.getString(1));
                    prop.setProperty("MUName", rs.getString(2));
                    prop.setProperty("APName", rs.getString(3));
                    prop.setProperty("AssociationTime", rs.getString(4));
                    prop.setProperty("DisassociationTime", rs.getString(5));
                    prop.setProperty("ssid", rs.getString(6));  
                    printDebug("getLastAssociationRecord :: Result set next() :: "+prop); 
                }
            }catch(Exception sqle){
                System.err.println("Exception adding Association History record :"+sqle);
                sqle.printStackTrace();
            }
            finally{
              NmsUtil.relapi.returnPreparedStatement(ps);
              try{
                  if(rs != null) {
                      rs.close();
                  }
              }catch(Exception e){
                  e.printStackTrace();
              }
            }
        }
        printDebug(" getLastAssociationRecord ::  Returning prop "+prop);
        return prop;
    }

    
    
  /**
   * Inserts an open row for the event. id is raised before the insert, so a failed insert or an
   * unparsable AssociationTime still uses up that number; errors are printed, not thrown.
   */
  private void insertAssociationRecord(Properties prop){
       PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForInsertAssociation);

       PreparedStatement preparedStatementForInsert = ps.getPreparedStatement();
        if(preparedStatementForInsert != null){
            try{
                long uniqueID;
                synchronized(new Object()) {
                    ++id;
                    uniqueID = id;
                }
                preparedStatementForInsert.setLong(1, uniqueID);
                  preparedStatementForInsert.setString(2, (String)prop.get("MUName"));
                  preparedStatementForInsert.setString(3, (String)prop.get("APName"));
                  preparedStatementForInsert.setLong(4, Long.parseLong((String)prop.get("AssociationTime")));
                  preparedStatementForInsert.setString(5, (String)prop.get("ssid"));
                  NmsUtil.relapi.executeUpdate(preparedStatementForInsert);
              }catch(Exception sqle){
                  System.err.println("Exception adding Association History record :"+sqle);
                  sqle.printStackTrace();
              }
              finally{
                NmsUtil.relapi.returnPreparedStatement(ps);
              }
          }
    }

      /**
       * Sets DISASSOCIATIONTIME from the event, or from the current time when the property is
       * absent; a value that is present but not numeric throws inside the try, is printed, and
       * leaves the rows open.
       */
      private void updateDisassociation(Properties prop){
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdateDisassociation);

        PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
           if(preparedStatementForUpdate != null){
            try{
            	preparedStatementForUpdate.setLong(1, Long.parseLong(prop.getProperty("DisassociationTime", System.currentTimeMillis()+"")));
                preparedStatementForUpdate.setString(2, (String)prop.get("MUName"));
                NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
                printDebug("updateDisassociation :: for MU :: "+prop);
            //Updation of Disassociation for a History Record
            }catch(Exception sqle){
                System.err.println("Exception adding Association History record :"+sqle);
                sqle.printStackTrace();
            }
            finally{
                NmsUtil.relapi.returnPreparedStatement(ps);
            }
          }
       }
    
    /**
     * Returns the unpaged count string at element 0, then one Properties per row with names,
     * formatted times, durations and ssid; an empty list when the statement is unavailable. order
     * and desc choose the sort, and startIndex and noOfObjects choose the page.
     */
    public ArrayList getHistoryRecordForAP(String apName,long startTime, long endTime,boolean desc, int order, int startIndex, int noOfObjects){
    	
        ArrayList result =  new ArrayList();
        ResultSet rs = null;
        
        StringBuffer query = new StringBuffer(prepareSqlStringForGetAP);
        
        if(order != -1){
            query.append(" order by "+orderBy[order]);
            if (desc) {
                query.append(" desc");
            }
        }else{
            query.append(" order by "+orderBy[2]);
        }
        if(startIndex >= 0 && noOfObjects > 0){
            query.append(" LIMIT "+startIndex+","+noOfObjects);
        }
        
        // Each distinct order and page combination yields a different SQL string and so its own
        // registered ID.
        int psIDForGetAP = NmsUtil.relapi.getPreparedStatementID(query.toString());
        
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAP);

        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        if(preparedStatementForGet != null){
            try{
                // apName is not null here, so the twelve-placeholder binding with the name at 6 is
                // used.
                fillHistoryQuery(preparedStatementForGet, startTime, endTime, apName);
                printDebug(" getHistoryRecordForAP :: "+preparedStatementForGet);
                try{                	
                	rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                	
                	while(rs.next()){
                		Properties assocRecord = new Properties();
                		assocRecord.put("MUName", rs.getString(1));
                		assocRecord.put("MUDisplayName", rs.getString(2));
                		assocRecord.put("APName", rs.getString(3));
                		assocRecord.put("APDisplayName", rs.getString(4));
                		assocRecord.put("AssociationTime", formatToDate(rs.getLong(5)));
                		assocRecord.put("DisassociationTime",formatToDate(rs.getLong(6)));
                		assocRecord.put("SessionDuration", formatToPeriod(rs.getLong(7)));
                		assocRecord.put("TotalSessionDuration", formatToPeriod(rs.getLong(8)));
                		assocRecord.put("ssid",rs.getString(9));
                		result.add(assocRecord);
                	}
                }finally{
                	GenUtil.close(rs);
                	NmsUtil.relapi.returnPreparedStatement(ps);
                }

                //Counting the no of Records for the same query without pagination.
                int count=0;
                
                ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAPHistCount);

                preparedStatementForGet = ps.getPreparedStatement();
                fillHistoryQueryForCount(preparedStatementForGet, startTime, endTime, apName);
                printDebug(" getHistoryRecordForAP - count :: "+preparedStatementForGet);
                try{
                	rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                	
                	while(rs.next()){
                		count+= rs.getInt(1);		
                	}
                }finally{
                	GenUtil.close(rs);
                	NmsUtil.relapi.returnPreparedStatement(ps);
                }
                // Added after the rows so that it lands at index 0.
                result.add(0,count+"");
            }catch(Exception sqle){
                System.err.println("Exception getting HistoryRecord "+sqle);
                sqle.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Same flow as getHistoryRecordForAP, using the MU template and the MU count query.
     */
    public ArrayList getHistoryRecordForMU(String MUName,long startTime, long endTime,boolean desc, int order, int startIndex, int noOfObjects){
    	
        ArrayList result =  new ArrayList();
        ResultSet rs = null;
        
        StringBuffer query = new StringBuffer(prepareSqlStringForGetMU);
        
        
        if(order != -1){
            query.append(" order by "+orderBy[order]);
            if (desc) {
                query.append(" desc");
            }
        }else{
            query.append(" order by "+orderBy[2]);
        }
        if(startIndex >= 0 && noOfObjects > 0){
            query.append(" LIMIT "+startIndex+","+noOfObjects);
        }
        
        int psIDForGetMU = NmsUtil.relapi.getPreparedStatementID(query.toString());
        
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetMU);

        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        if(preparedStatementForGet != null){
            try{
                fillHistoryQuery(preparedStatementForGet, startTime, endTime, MUName);
                printDebug("getHistoryRecordForMU :: "+preparedStatementForGet);
                try{        	
                	rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                	
                	while(rs.next()){
                		Properties assocRecord = new Properties();
                		assocRecord.put("MUName", rs.getString(1));
                		assocRecord.put("MUDisplayName", rs.getString(2));
                		assocRecord.put("APName", rs.getString(3));
                		assocRecord.put("APDisplayName", rs.getString(4));
                		assocRecord.put("AssociationTime", formatToDate(rs.getLong(5)));
                		assocRecord.put("DisassociationTime",formatToDate(rs.getLong(6)));
                		assocRecord.put("SessionDuration", formatToPeriod(rs.getLong(7)));
                		assocRecord.put("TotalSessionDuration", formatToPeriod(rs.getLong(8)));
                		assocRecord.put("ssid",rs.getString(9));
                		result.add(assocRecord);
                	}
                }finally{
                	GenUtil.close(rs);
                	NmsUtil.relapi.returnPreparedStatement(ps);
                }

                //Counting the no of Records for the same query without pagination.
                int count=0;
                try{
                	ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetMUHistCount);

                    preparedStatementForGet = ps.getPreparedStatement();
                    fillHistoryQueryForCount(preparedStatementForGet, startTime, endTime, MUName);
                    printDebug(" getHistoryRecordForMU - count :: "+preparedStatementForGet);
                	rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                	
                	while(rs.next()){
                		count+= rs.getInt(1);		
                	}
                }finally{
                	GenUtil.close(rs);
                	NmsUtil.relapi.returnPreparedStatement(ps);
                }
                result.add(0,count+"");
            }catch(Exception sqle){
                System.err.println("Exception getting HistoryRecord "+sqle);
                sqle.printStackTrace();
            }
        }
        return result;
    }
    
    
    /**
     * Lists sessions overlapping the window, optionally filtered by clipped duration in ms: longer
     * than startSession and at most endSession. An endSession of -1 drops the upper bound, and a
     * startSession of -1 drops the filter whatever endSession is. Element 0 is the count;
     * synchronized on the instance.
     */
    public synchronized ArrayList getHistoryRecordBySessionDuration(long startTime, long endTime, long startSession, 
    		long endSession, boolean desc, int order, int startIndex, int noOfObjects){
    	
        ArrayList result =  new ArrayList();
        ResultSet rs = null;
        int count=0;
        StringBuffer query = new StringBuffer(prepareSqlStringForGetBySessionDuration);
        if(startSession != -1 && endSession != -1){
        	// HAVING applies to the SESSIONDURATION alias. Example: 60000 and 300000 keep sessions
        	// longer than one minute and at most five minutes.
        	query.append(" having SESSIONDURATION > "+startSession+" and SESSIONDURATION <= "+endSession);
        }else if(startSession != -1 && endSession == -1){
         	query.append(" having SESSIONDURATION > "+startSession);
        }
        if(order != -1){
            query.append(" order by "+orderBy[order]);
            if (desc) {
                query.append(" desc");
            }
        }else{
            query.append(" order by "+orderBy[2]);
        }
       
        // Captured before LIMIT, so the count covers every filtered row, not one page.
        String countSql = query.toString();
        if(startIndex >= 0 && noOfObjects > 0){
            query.append(" LIMIT "+startIndex+","+noOfObjects);
        }
        
        
        int psIDForGetBySessionDuration = NmsUtil.relapi.getPreparedStatementID(query.toString());
        
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetBySessionDuration);

        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        try{
            fillHistoryQuery(preparedStatementForGet, startTime, endTime, null);
            printDebug("getHistoryRecordBySessionDuration :: "+preparedStatementForGet);
            rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                	
            while(rs.next()){
            	Properties assocRecord = new Properties();
            	assocRecord.put("MUName", rs.getString(1));
            	assocRecord.put("MUDisplayName", rs.getString(2));
            	assocRecord.put("APName", rs.getString(3));
            	assocRecord.put("APDisplayName", rs.getString(4));
            	assocRecord.put("AssociationTime", formatToDate(rs.getLong(5)));
            	assocRecord.put("DisassociationTime",formatToDate(rs.getLong(6)));
                assocRecord.put("SessionDuration", formatToPeriod(rs.getLong(7)));
                assocRecord.put("TotalSessionDuration", formatToPeriod(rs.getLong(8)));
            	assocRecord.put("ssid",rs.getString(9));
            	result.add(assocRecord);
            }
            printDebug(" Session Records : "+result);
        }catch(Exception e){
            System.err.println("Exception getting HistoryRecord "+e);
            e.printStackTrace();
        }finally{
            try{
            	if(rs != null) {
            		rs.close();
            	}
            }catch(Exception sqlException){
            	sqlException.printStackTrace();
            }
            NmsUtil.relapi.returnPreparedStatement(ps);        
        }
                                  
        try{
        	rs = null;
        	if(startSession != -1){
                // The filtered query, placeholders included, becomes a subquery, so the same
                // fillHistoryQuery binding applies and the HAVING filter is counted too.
                countSql = "select count(*) from ("+countSql+") countsqltable";
                int psIDForGetBySessionDurationCount = NmsUtil.relapi.getPreparedStatementID(countSql);
                ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetBySessionDurationCount);
                preparedStatementForGet = ps.getPreparedStatement();
                fillHistoryQuery(preparedStatementForGet, startTime, endTime, null);
                printDebug("getHistoryRecordForSession - countSql:: "+preparedStatementForGet);
                rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
        	}else{
        		ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetSessionHistCount);
                preparedStatementForGet = ps.getPreparedStatement();
                fillHistoryQueryForCount(preparedStatementForGet, startTime, endTime, null);
                printDebug(" getHistoryRecordForSession - count :: "+preparedStatementForGet);
                rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
        	}
                	
            while(rs.next()){
            	count+= rs.getInt(1);		
            }
            result.add(0,count+"");
            printDebug(" Session Records count : "+count);
            printDebug(" Session Records & count : "+result);
            return result;
        }catch(Exception e){
            System.err.println("Exception getting HistoryRecord "+e);
            e.printStackTrace();
        }finally{
            try{
            	if(rs != null) {
            		rs.close();
            	}
            }catch(Exception sqlException){
            	sqlException.printStackTrace();
            }
            NmsUtil.relapi.returnPreparedStatement(ps);
        }
        return result;
    }
    
    /**
     * Uses the same -1 defaults as fillHistoryQuery. With isTocreate, it binds the seven
     * placeholders of the temptable statement: endTime as the end of open sessions, then the
     * overlap bounds start, end, end, start, start, end; the other branch binds ten values in the
     * sequence listed.
     */
    private void fillSessionChartQuery(PreparedStatement ps, long startTime, long endTime, boolean isTocreate) throws Exception {
    	if(startTime==-1){
            startTime=0;
        }
        if(endTime==-1){
            endTime = System.currentTimeMillis();
        }
        if(isTocreate){
            ps.setLong(1, endTime);
            ps.setLong(2, startTime);
            ps.setLong(3, endTime);
            ps.setLong(4, endTime);
            ps.setLong(5, startTime);
            ps.setLong(6, startTime);
            ps.setLong(7, endTime);
        }else{
	        ps.setLong(1, endTime);
	        ps.setLong(2, endTime);
	        ps.setLong(3, endTime);
	        ps.setLong(4, endTime);
	        ps.setLong(5, startTime);
	        ps.setLong(6, endTime);
	        ps.setLong(7, endTime);
	        ps.setLong(8, startTime);
	        ps.setLong(9, startTime);
	        ps.setLong(10, endTime);
        }
        printDebug("fillSessionChartQuery :: preparedStatement query is  :: "+ps);
    }
    
	/**
	 * Duration buckets in ms; index i matches SessionLimits ID i + 1. Filled by init_sessions,
	 * which init calls once.
	 */
	public ArrayList sessionsList = new ArrayList();

	private void init_sessions() {
		// 60 * 1000 = 60000 ms, one minute.
		sessionsList.add(new Long[] { new Long(0), new Long(60 * 1000) }); // 0  to 1 min           
		sessionsList.add(new Long[] { new Long(60 * 1000), new Long(5 * 60 * 1000) }); // 1 to   5 min               
		sessionsList.add(new Long[] { new Long(5 * 60 * 1000),new Long(15 * 60 * 1000) }); // 5 to 15 min
		sessionsList.add(new Long[] { new Long(15 * 60 * 1000),new Long(30 * 60 * 1000) }); // 15 to 30min
		sessionsList.add(new Long[] { new Long(30 * 60 * 1000),new Long(60 * 60 * 1000) }); // 30min to 1 hr               
		// 24 * 60 * 60 * 1000 = 86,400,000 ms still fits in an int, so no long suffix is needed
		// here.
		sessionsList.add(new Long[] { new Long(60 * 60 * 1000),new Long(24 * 60 * 60 * 1000) }); // 1 hr  to 1 Day
		// -1 marks no upper bound here, while row 7 of SessionLimits ends at 365 days;
		// getSessionsDivision reports this -1 as endRange.
		sessionsList.add(new Long[] { new Long(24 * 60 * 60 * 1000), new Long(-1) }); // 1 Day  to Unlimited
	}
    
    /**
     * Creates SessionLimits and fills its seven buckets through one batch insert.
     * getSessionsDivision matches buckets with the start exclusive and the end inclusive, so a
     * session of exactly 60000 ms lands in ID 1 and one of 0 ms in none. If the CREATE fails, for
     * example because the table exists, the exception skips the inserts and is printed.
     */
    public static void createSessionsLimitTable(){
		try {
			NmsUtil.relapi.execute("CREATE TABLE SessionLimits(ID int NOT NULL default 0, STARTTIME bigint(20) default 0, ENDTIME bigint(20) default 0)");
			PreparedStatement psw = NmsUtil.relapi.getPreparedStatement("insert into SessionLimits values(?,?,?)");
			psw.setInt(1, 1);
			psw.setLong(2, 0);
			psw.setLong(3, 60 * 1000);
			psw.addBatch(); //Below 1min

			psw.setInt(1, 2);
			psw.setLong(2, 1 * 60 * 1000);
			psw.setLong(3, 5 * 60 * 1000);
			psw.addBatch(); //1 to 5 min

			psw.setInt(1, 3);
			psw.setLong(2, 5 * 60 * 1000);
			psw.setLong(3, 15 * 60 * 1000);
			psw.addBatch(); //5 to 15 min
			
			psw.setInt(1, 4);
			psw.setLong(2, 15 * 60 * 1000);
			psw.setLong(3, 30 * 60 * 1000);
			psw.addBatch(); //15min to 30min
			
			psw.setInt(1, 5);
			psw.setLong(2, 30 * 60 * 1000);
			psw.setLong(3, 60 * 60 * 1000);
			psw.addBatch(); //30min to 1 hr
			
			psw.setInt(1, 6);
			psw.setLong(2, 60 * 60 * 1000);
			psw.setLong(3, 24 * 60 * 60 * 1000);
			psw.addBatch(); //1 hr to 1 day
			
			psw.setInt(1, 7);
			psw.setLong(2, 24 * 60 * 60 * 1000);
			// 365L forces long arithmetic: 365 × 86,400,000 = 31,536,000,000 ms, beyond the int
			// limit of 2,147,483,647.
			psw.setLong(3, 365L*24L * 60 * 60 * 1000);
			psw.addBatch(); //above 1 Day to More
			
			psw.executeBatch();
		} catch (Exception e) {
			e.printStackTrace();
		}    	
    }
    
    /**
     * Giving the Session Division. i.e., the No of MU Vs . Session Range.
     * @param startTime Start Time
     * @param endTime End Time
     * @return list of maps rep. the ID, count & session starttime & endTime in ms. 
     * 		   map<id, Count, startRange, endrange>
     */
    
    public synchronized ArrayList getSessionsDivision(long startTime, long endTime){
    	// Fills temptable with session lengths for the window, joins it with SessionLimits to
    	// count sessions per bucket, maps each bucket ID back to sessionsList for its range, and
    	// drops temptable in finally. The method is synchronized, so two calls on this instance
    	// cannot use temptable at once. Empty buckets produce no row, so fewer than seven maps may
    	// come back.
    	ArrayList countVsSessionRange = new ArrayList();
    	PreparedStatementWrapper psw = null;
    	PreparedStatement ps = null;
    	try{
    		psw = NmsUtil.relapi.fetchPreparedStatement(psIDForCreateTempSessionTable);
            ps = psw.getPreparedStatement();
            fillSessionChartQuery(ps, startTime, endTime, true);
            printDebug(" getSessionsDivision :: createTempSession :: "+ps);
            // Runs the CREATE TABLE ... SELECT; if a temptable already exists, this fails and the
            // counting is skipped.
            NmsUtil.relapi.executeUpdate(ps);
            
        	ResultSet rs = null;
        	Statement stmt = null;
        	try {
        		String sql = "select id,count(*) from SessionLimits INNER JOIN temptable on SESSIONS > STARTTIME and" +
        				" SESSIONS <= ENDTIME group by ID";
				printDebug(" Count Vs Session sql :: "+sql);
				stmt = NmsUtil.relapi.query(sql, true);
				rs = stmt.getResultSet();
				while (rs.next()) {
					int sessionId = rs.getInt(1);
					int count = rs.getInt(2);
					HashMap range = new HashMap();
					range.put("id", sessionId+"");
					range.put("count", count+"");
					// IDs start at 1 while the list starts at 0, so ID 3 reads the 5–15 minute
					// bucket; an ID above 7 throws, and the catch below prints it.
					Long[] s = (Long[])sessionsList.get(sessionId-1); // since SessionLimits id starts with 1
					range.put("startRange", s[0]+"");
					range.put("endRange", s[1]+"");
					countVsSessionRange.add(range);
					printDebug(" getSessionsDivision :: range :: "+range);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
			    GenUtil.close(stmt);
			    GenUtil.close(rs);
			}
        }catch(Exception sqle){
            System.err.println("Exception getting HistoryRecord "+sqle);
            sqle.printStackTrace();
        }
        finally{
        	try{
        		// Dropped in finally so the next call can create temptable again; when no
        		// temptable exists, this drop fails and only prints.
        		NmsUtil.relapi.execute("drop table temptable");
        		printDebug(" getSessionsDivision :: dropped Table temptable .. ");
        	}catch (Exception e) {
				e.printStackTrace();
			}
            NmsUtil.relapi.returnPreparedStatement(psw);
        }
        return countVsSessionRange;
    }
        
    /**
     * Lists open sessions with their length so far; element 0 is the number of open rows, counted
     * without joins or paging. order -1 sorts by association time, and an unavailable statement
     * yields an empty list.
     */
    public ArrayList getCurrentAssociationHistory(boolean desc, int order, int startIndex, int noOfObjects){
        ArrayList result =  new ArrayList();
        ResultSet rs = null;
        Statement stmt = null;
        StringBuffer query = new StringBuffer(prepareSqlStringForCurrentAssociation);
        
        if(order != -1){
            query.append(" order by "+curOrderBy[order]);
            if (desc) {
                query.append(" desc");
            }
        }else{
            query.append(" order by AssociationHistory.ASSOCIATIONTIME");
        }
        if(startIndex >= 0 && noOfObjects > 0){
            query.append(" LIMIT "+startIndex+","+noOfObjects);
        }
        int recordCount = 0;
       
        int psIDForCurrentAssociation = NmsUtil.relapi.getPreparedStatementID(query.toString());
        
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForCurrentAssociation);

        try{
            PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
            if(preparedStatementForGet != null){
                // The current time feeds SESSIONDURATION; a row associated 1000 ms earlier shows
                // "1 Secs ".
                preparedStatementForGet.setLong(1, System.currentTimeMillis());
                printDebug(" getCurrentAssociationHistory :: "+preparedStatementForGet);
                try{
                	rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
                	
                	while(rs.next()){
                		Properties assocRecord = new Properties();
                		assocRecord.put("MUName", rs.getString(1));
                		assocRecord.put("MUDisplayName", rs.getString(2));
                		assocRecord.put("APName", rs.getString(3));
                		assocRecord.put("APDisplayName", rs.getString(4));
                		assocRecord.put("AssociationTime", formatToDate(rs.getLong(5)));
                		assocRecord.put("SessionDuration", formatToPeriod(rs.getLong(6)));
                		assocRecord.put("ssid",rs.getString(7));
                		result.add(assocRecord);
                	}//while
                } finally{
                	try{
	                   	if(rs != null) {
	                   		rs.close();
	                   	}
	                }catch(Exception sqlException){
	                	sqlException.printStackTrace();
	                }
                	NmsUtil.relapi.returnPreparedStatement(ps);               
                }
                
                try{	                                    
	                // Same open-row count as getInitActiveConns, unaffected by the page requested.
	                stmt = NmsUtil.relapi.query("select count(*) from AssociationHistory where DISASSOCIATIONTIME=0", true);
	                rs = stmt.getResultSet();
	                while(rs.next()){
	                    recordCount = rs.getInt(1);
	                }
	            } finally {
	                try{
	                	if(rs != null) {
	                		rs.close();
	                	}
	                }catch(Exception sqlException){
	                	sqlException.printStackTrace();
	                }
	                GenUtil.close(stmt);
	            }
                result.add(0,recordCount+"");
            }//if ps!=null
        }catch(Exception sqle){
            System.err.println("Exception getting HistoryRecord "+sqle);
            sqle.printStackTrace();
        }
        return result;
    }
    
    /**
     * Counts the rows still open when the instance is built; 0 on error.
     */
    private int getInitActiveConns(){
        int initActiveConn              = 0;
        String activeConnSQL            = "select count(*) from AssociationHistory where DISASSOCIATIONTIME=0";
        ResultSet rs                    = null;
        Statement stmt                  = null;
        try{            
            stmt = NmsUtil.relapi.query(activeConnSQL, true);
            rs = stmt.getResultSet();
            if (rs.next()) {
                initActiveConn = rs.getInt(1);
                boolean isNull = rs.wasNull();
                if(isNull) {
                    initActiveConn = 0;
                }
            }
            
        }catch(Exception sqle){
            System.err.println("Exception getting Inital Active conn  "+sqle);
            sqle.printStackTrace();
        }
        finally{
            try{
            	if(rs != null) {
            		rs.close();
            	}
            }catch(Exception sqlException){
            	sqlException.printStackTrace();
            }
            GenUtil.close(stmt);
        }
        return initActiveConn;
    }
    
    /**
     * Shared formatter for formatToDate; the pattern begins with a space, so every formatted date
     * does too, and it pairs 24-hour HH with the AM/PM marker.
     */
    private SimpleDateFormat df = new SimpleDateFormat(" MMM dd,yyyy HH:mm:ss aaa");
    /**
     * 0 is the open-session marker, shown as text instead of being formatted as the epoch start.
     */
    private String formatToDate(long value){
    	if(value == 0) return "Still Associated";
    	return df.format(new Date(value));
    }
   
    //milliseconds to "Days Hrs Mins Secs"
    private  String formatToPeriod(long time) {
		// Truncates to whole seconds, then splits into days, hours, minutes and seconds. Example:
		// 90,061,000 ms → 90061 s → 1501 min 1 s → 25 h 1 min → "1 Days 1 Hrs 1 Mins 1 Secs ".
		// Hours and minutes are tested on their totals, so 86,400,000 ms gives "1 Days 0 Hrs 0
		// Mins 0 Secs "; seconds are always present.
		String format = "";
		time = time/1000;
		long totalMins = time/60, avaSecs=time%60;
		long totalHours = totalMins/60, avaMins = totalMins%60;
		long avaDays = totalHours/24, avaHours = totalHours%24;
		if (avaDays != 0) {
			format+=avaDays + " Days ";
		}
		if (totalHours != 0) {
			format+=avaHours+ " Hrs ";
		}
		if (totalMins != 0) {
			format+= avaMins+ " Mins ";
		}
		format += avaSecs+ " Secs ";
		return format;
	}
    
    /**
     * Prints to standard output only when DEBUG is true.
     */
    private void printDebug(String mesg) {
        if(DEBUG) {
            System.out.println(mesg);
        }
    }
}
