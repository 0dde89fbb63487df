/*
 * Builds wireless traffic report rows for access point radios, access point Ethernet interfaces or
 * mobile units over a start/end time window. getResultVector reads the request properties and
 * picks a statistics table from the start time. It names a fresh temporary table, then calls one
 * of the three *QueryString builders, which store create, select and drop SQL plus header labels
 * in instance fields. processAPQuery or processMUQuery then creates the temporary table, selects
 * from it with ordering, always drops it, reformats values and puts the header row first. Because
 * those fields are shared, a builder must run before its process method on the same instance.
 */
package com.adventnet.wifi.poll.server.report;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.report.JRDataSourceProvider;
import com.adventnet.me.opmanager.server.report.ReportUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class WLANTrafficDataSource implements JRDataSourceProvider
{

    /**
     * Static suffix counter, so every call across all instances gets its own temporary table name,
     * for example temp0 and then temp1.
     */
    private static int incrementer = 0;
    private static String table_name = "temp";
    private static ConnectionPool cp = ConnectionPool.getInstance();
    private ReportUtil repUtil = null;

    /**
     * Takes the ReportUtil singleton, which is used for choosing the source table.
     */
    public WLANTrafficDataSource()
    {
        if(repUtil == null) {
            repUtil = ReportUtil.getInstance();
        }
    }

    /**
     * Returns a Vector whose first element is the header list and whose other elements are row
     * Vectors of strings, or an empty Vector when no rows survive. StartDate and EndDate are
     * millisecond timestamps as text; a value that is not numeric throws NumberFormatException out
     * of this method.
     */
    public Vector getResultVector(Properties reqProps)
    {
        printDebug(" getResultVector :: "+reqProps);
        String sortBy = reqProps.getProperty("SortByColumn");
        String order = "";
        String ordering = reqProps.getProperty("Ordering");
        // Only "desc", in any case, reverses the order; a missing or other value keeps the
        // database's default ascending order.
        if (ordering != null && ordering.equalsIgnoreCase("desc"))
        {
            order = " desc";
        }

        String startDate = reqProps.getProperty("StartDate");
        String endDate = reqProps.getProperty("EndDate");

        // A missing date stays -1, and that value goes straight into the table choice and the time
        // predicates.
        long startTime = -1, endTime =-1;
        if(startDate != null) {
            startTime = Long.parseLong(startDate);
        }
        if(endDate != null) {
            endTime = Long.parseLong(endDate);
        }

        String orgTableName      = repUtil.getMoreGranularTableName(startTime);
        String queryTableName    = orgTableName;

        // Only the Ethernet and mobile unit queries use this substitution; the radio query gets
        // the original name, so RFQueryString can expand "PollAPI" into per-day raw tables.
        if ( queryTableName.equals("PollAPI") )
        {
            queryTableName="STATSDATA_HOURLY";
        }

        String createTableName;
        // Locking on the class object keeps the read and increment atomic even when separate
        // instances run concurrently.
        synchronized (WLANTrafficDataSource.class)
        {
            createTableName = table_name + (incrementer++);
        }

        String apreptype   = reqProps.getProperty("DevType");
        if ( apreptype.equalsIgnoreCase("Radio")) {
                RFQueryString(createTableName, orgTableName, startTime, endTime, reqProps);
        }else if (apreptype.equalsIgnoreCase("Ethernet")) {
                ETHQueryString(createTableName, queryTableName, startTime, endTime);
        }else if (apreptype.equalsIgnoreCase("MobileUnit")) {
                MUQueryString(createTableName, queryTableName, startTime, endTime);
                // Mobile unit rows have a five-column layout of their own, so they take a separate
                // path; radio and Ethernet share the nine-column AP path below.
                return processMUQuery(sortBy, order, reqProps);
        }
        return processAPQuery(sortBy, order, reqProps);
    }

    /**
     * SortByColumn is an index into sortByCol, so "2" gives " order by AVGOUT desc" when Ordering
     * is desc. A non-numeric or out-of-range index is printed and the AVGUTIL default is kept.
     */
    private Vector processMUQuery(String sortBy, String order, Properties reqProps) {
        String[] sortByCol = {"MUDISPLAYNAME", "AVGIN", "AVGOUT", "AVGUTIL"};
        String orderBy = " AVGUTIL";

        if (sortBy != null && !sortBy.equals(""))
        {
            try
            {
                orderBy = sortByCol[(Integer.parseInt(sortBy))];
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        String queryCustomization = " order by "+orderBy + order;

        ResultSet rs = null;
        Vector retVect = new Vector();
        try
        {
        	printDebug(" getResultVector :: Create Query String :: "+createQueryStr);
            cp.execute(createQueryStr);
            printDebug( " getResultVector :: Select Query String :: "+selectQueryStr+queryCustomization);

            for(rs = cp.executeQueryStmt(selectQueryStr+queryCustomization) ; rs.next(); )
            {
                Vector vect = new Vector();
                vect.addElement(rs.getString(1));
                vect.addElement(rs.getString(2));
                // getInt truncates any fractional averages before they are turned into text.
                vect.addElement(""+rs.getInt(3)); // in octets
                vect.addElement(""+rs.getInt(4)); // out octets
                vect.addElement(""+rs.getInt(5)); // utilization

                retVect.addElement(vect);
            }//end of for

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleanup runs even when the create or select failed, so the temporary table is
            // dropped on every path; a failed drop is only printed.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
            	printDebug( " getResultVector :: Drop Query String :: "+dropQueryStr);
                cp.execute(dropQueryStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The header is added only when rows exist, so an empty result has no header row. Passing
        // false for isAP makes columns 2 and 3 go through bps/Kbps conversion, while utilization
        // in column 4 is left as it is.
        if(retVect.size() > 0)
        {
            convertToCustomDatas(retVect, false, true, true, reqProps);
            retVect.add(0,Arrays.asList(colNames));
        }
        printDebug( " The resultant vector is :: "+retVect);
        return retVect;
    }

    /**
     * The range text is split on underscores, the first token is discarded and the second becomes
     * the row limit; for example "Top_5" gives " limit 0, 5". If the second token is absent or not
     * numeric, the error is printed and the limit stays 10.
     */
    public String getRangeQuery( String range ) {
        StringTokenizer rangeFields = new StringTokenizer(range,"_");
        int oriRange = 10;
        rangeFields.nextToken();
        try {
                oriRange = Integer.parseInt(rangeFields.nextToken());
        }catch(Exception nsee) {
                nsee.printStackTrace();
        }
        String rangeQuery = " limit 0, "+oriRange;
        return rangeQuery;
    }

    /**
     * The sort index picks from DISPLAYNAME, IFDESCR, AVGIN, MAXVAL and MINVAL, with AVGIN as the
     * default. A non-empty Range adds a limit clause after the ordering, so the top N rows follow
     * the chosen sort.
     */
    private Vector processAPQuery(String sortBy, String order, Properties reqProps) {
        String[] sortByCol = {"DISPLAYNAME", "IFDESCR", "AVGIN", "MAXVAL", "MINVAL"};
        String orderBy = " AVGIN";
        String range = reqProps.getProperty("Range");

        String rangeQuery = "";
        if( range != null && !range.equals("")) {
                rangeQuery = getRangeQuery( range );
        }

        if (sortBy != null && !sortBy.equals(""))
        {
            try
            {
                orderBy = sortByCol[(Integer.parseInt(sortBy))];
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        String queryCustomization = " order by "+orderBy + order + rangeQuery;

        ResultSet rs = null;
        Vector retVect = new Vector();
        try
        {
        	printDebug(" getResultVector :: Create Query String :: "+createQueryStr);
            cp.execute(createQueryStr);
            printDebug(" getResultVector :: Select Query String :: "+selectQueryStr+queryCustomization);

            // The nine reads follow the column order of selectQueryStr; positions 5, 7 and 8 hold
            // the numeric values that later get the unit suffix.
            for(rs = cp.executeQueryStmt(selectQueryStr+queryCustomization) ; rs.next(); )
            {
                Vector vect = new Vector();
                vect.addElement(rs.getString(1));
                vect.addElement(rs.getString(2));
                vect.addElement(rs.getString(3));
                vect.addElement(rs.getString(4));
                vect.addElement(""+rs.getInt(5)); // interface index
                vect.addElement(""+rs.getLong(6)); // average value
                // Concatenating with "" turns a SQL null into the text "null" instead of a null
                // element.
                vect.addElement(""+rs.getString(7)); //opmode
                vect.addElement(""+rs.getLong(8)); //maxval
                vect.addElement(""+rs.getLong(9)); //minval
                retVect.addElement(vect);
            }//end of for

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
            	printDebug( " getResultVector :: Drop Query String :: "+dropQueryStr);
                cp.execute(dropQueryStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if(retVect.size() > 0)
        {
            // With isAP true, values only get the Unit property appended and are not converted to
            // bps or Kbps.
            convertToCustomDatas(retVect, true, true, true, reqProps);
            retVect.add(0,Arrays.asList(colNames));
        }
        printDebug( " The resultant vector is :: "+retVect);
        return retVect;
    }

    /**
     * Rows whose first column is null are dropped through the iterator, which allows removal
     * during iteration. Both callers pass true for isKpbsNeeded. AP rows get the Unit text
     * appended at positions 5, 7 and 8, so "1200" with unit "%" becomes "1200 %". Mobile unit rows
     * have positions 2 and 3 converted from octets.
     */
    private void convertToCustomDatas(Vector dataVect, boolean isAP, boolean isKpbsNeeded, boolean appendUnit, Properties reqProps)
    {
        Iterator enu = dataVect.iterator();
        while(enu.hasNext())
        {
            Vector rowVect = (Vector)enu.next();
            if(rowVect.elementAt(0) == null)
            {
                enu.remove();
                continue;
            }

            if(isKpbsNeeded )
            {
                if(isAP)
                {
                    String unit = reqProps.getProperty("Unit");
                    if(unit != null){
                        setValue(rowVect, 5, unit);
                        setValue(rowVect, 7, unit);
                        setValue(rowVect, 8, unit);
                    }

                }
                else
                {
                    setValue(rowVect, 2, appendUnit);
                    setValue(rowVect, 3, appendUnit);
                }
            }
        }
    }

    /**
     * These fields are written by the *QueryString builders and read by processAPQuery and
     * processMUQuery; colNames becomes the header row.
     */
    private String createQueryStr = "";
    private String selectQueryStr = "";
    private String dropQueryStr = "";
    private String[] colNames = new String[0];

    /**
     * For "PollAPI" the span is expanded into its existing daily raw tables; otherwise the one
     * named table is used. With two tables the create statement reads "... from ( select * from
     * (...) as t0 union all select * from (...) as t1 ) as t2 group by APNAME,RFNAME,IFINDEX". The
     * outer query averages the per-table averages and takes the overall max and min per radio
     * interface.
     */
    public void RFQueryString(String createTable, String queryTable, long startTime, long endTime, Properties prop)
    {
        // The polled-data name is escaped because formQuery puts it inside quoted SQL literals;
        // the three column names are used only as header labels.
        String pdName = escapeSql(prop.getProperty("PolledDataName"));
        String columnName = prop.getProperty("ColumnName");
        String maxColumnName = prop.getProperty("MaxColumnName");
        String minColumnName = prop.getProperty("MinColumnName");

        colNames = new String[]{"AccessPoint", "RadioInterface",columnName,maxColumnName,minColumnName};
        List tableNames = null;
        if ( "PollAPI".equalsIgnoreCase( queryTable ) ) {
           tableNames = getRawTableNames(startTime, endTime);
        }
        else {
           tableNames = new ArrayList();
           tableNames.add(queryTable);
        }
        // getRawTableNames returns a list that may be empty, and when no daily table exists the
        // hourly table is used instead.
        if ( tableNames == null || tableNames.size() == 0 ) {
           printDebug("Using Hourly Table as Raw Table Names can n't be Obtained.");
           tableNames.add("STATSDATA_HOURLY");
        }

        StringBuffer createQuery = new StringBuffer(500);
        createQuery.append("create table ");
        createQuery.append(createTable);
        createQuery.append(" as select ID,APNAME,RFNAME,IFINDEX,AVG(AVGIN) as AVGIN ,MAX(MAXVAL) as MAXVAL ,MIN(MINVAL) as MINVAL from ( ");

        for ( int i=0; i< tableNames.size(); i++ ) {

             String tableName = (String) tableNames.get( i );
             formQuery ( tableName, pdName, startTime, endTime, i, createQuery );

             // The last iteration closes the parenthesis opened in the create prefix and gives the
             // union a distinct alias, as SQL requires for a derived table.
             if ( ( i+1 ) == tableNames.size() ) {
                createQuery.append(" ) as t"+(i+1)+" group by APNAME,RFNAME,IFINDEX ");
             }
             else {
                createQuery.append(" union all ");
             }
        }//end of for

        createQueryStr = createQuery.toString();

        // The select joins the temporary table to RadioInterface and ManagedObject for the display
        // name, interface description and operation mode, giving one row per radio. Its nine
        // columns match the reads in processAPQuery.
        selectQueryStr = "select APNAME NAME, DISPLAYNAME, RFNAME IFNAME, INTERFACENAME IFDESCR, INTERFACEINDEX IFINDEX, max(AVGIN) AVGIN,OPERATIONMODE,MAXVAL,MINVAL" +
                " from " + createTable +
                " INNER JOIN RadioInterface as rf on RFNAME=rf.NAME and IFINDEX=rf.INTERFACEINDEX" +
                " INNER JOIN ManagedObject as mo on mo.NAME=APNAME group by RFNAME, NAME";
        
        dropQueryStr = "drop table " + createTable;
    }

    // Doubles backslashes and single quotes so the value stays inside its SQL string literal
    private static String escapeSql( String value )
    {
        if( value == null )
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Appends one derived table for a single source table. It averages VAL for rows of the named
     * polled data, matching stats rows to a radio by agent and by the instance string "." plus the
     * interface index. The alias t plus i keeps each union member distinct.
     */
    private void formQuery ( String tableName, String pdName, long startTime, long endTime, int i, StringBuffer createQuery ) {

             createQuery.append(" select * from ( ");

             createQuery.append(" select pd.ID, rf.PARENTNODE APNAME, rf.NAME RFNAME, rf.INTERFACEINDEX IFINDEX, AVG(CASE WHEN pd.NAME='");
             createQuery.append(pdName);
             createQuery.append("' THEN VAL ELSE null END) as AVGIN ,MAX(VAL) as MAXVAL ,MIN(VAL) as MINVAL from ");
             createQuery.append(tableName);
             createQuery.append(" as stats,  RadioInterface as rf, PolledData as pd  where ( ");
             createQuery.append("pd.NAME='");
             createQuery.append(pdName);
             createQuery.append("'");
             createQuery.append(" ) and rf.PARENTNODE=pd.AGENT and pd.ID=stats.POLLID and rf.PARENTNODE=pd.AGENT and stats.INSTANCE= concat('.',rf.INTERFACEINDEX) ");
             // Both time bounds are strict, so samples exactly at the start or end time are left
             // out.
             createQuery.append(" and ttime > "+startTime+" and ttime < "+endTime);
             createQuery.append(" group by pd.NAME, AGENT, INSTANCE ");
             createQuery.append(" order by AGENT ) as t" + i );
    }

    /**
     * Each temporary row is grouped by polled-data name, so only the matching average column is
     * filled: avgIn is non-null only on the in-octets group, and avgOut only on the out-octets
     * group. Utilization sums both utilization averages with ELSE 0, so octet groups carry 0
     * there.
     */
    public void ETHQueryString( String createTable, String queryTable, long startTime, long endTime)
    {
        colNames = new String[]{"AccessPoint", "Interface", "Rx Traffic", "Tx Traffic","Overall Utilization"};
        StringBuffer createQuery = new StringBuffer("create table ");
        createQuery.append(createTable);

        createQuery.append(" as select pd.ID, ap.NAME, mo.DISPLAYNAME, s.NAME IFNAME, s.IFDESCR, s.IFINDEX,");
        createQuery.append(" AVG(CASE WHEN pd.NAME='InterfaceInOctetsForAP' THEN VAL ELSE null END) as avgIn,");
        createQuery.append(" AVG(CASE WHEN pd.NAME='InterfaceOutOctetsForAP' THEN VAL ELSE null END) as avgOut,");
        createQuery.append(" (AVG(CASE WHEN pd.NAME='InterfaceInUtilizationForAP' THEN VAL ELSE 0 END) + AVG(CASE WHEN pd.NAME='InterfaceOutUtilizationForAP' THEN VAL ELSE 0 END) ) as avgUtil");

        createQuery.append(" from "+queryTable+" as stats, ");
        createQuery.append(" AccessPoint ap, PolledData pd, SnmpInterface s, IpAddress i, ManagedObject mo ");
        createQuery.append(" where ( pd.NAME='InterfaceInOctetsForAP' or pd.NAME='InterfaceOutOctetsForAP' or pd.NAME='InterfaceInUtilizationForAP' or pd.NAME='InterfaceOutUtilizationForAP') and ");

        createQuery.append(" ap.NAME=pd.AGENT and mo.NAME=ap.NAME and pd.ID=stats.POLLID and i.PARENTNODE=ap.NAME and s.NAME=i.NAME and stats.INSTANCE= concat('.',s.IFINDEX)");
        createQuery.append("and ttime > "+startTime+" and ttime < "+endTime);
        createQuery.append(" group by pd.NAME, AGENT, INSTANCE ");
        createQuery.append(" order by AGENT");

        createQueryStr = createQuery.toString();
        // max() per interface merges the per-name rows into one. avgOut goes into the MAXVAL slot
        // and avgUtil into the MINVAL slot, with an empty OPERATIONMODE, so processAPQuery can
        // read the nine-column AP layout unchanged.
        selectQueryStr = "select NAME, DISPLAYNAME, IFNAME, IFDESCR, IFINDEX, max(avgIn) as AVGIN, '' OPERATIONMODE, max(avgOut) MAXVAL, max(avgUtil) MINVAL"
        				+" from "+createTable+
        				" group by DISPLAYNAME,IFDESCR ";

        dropQueryStr = "drop table "+createTable;
    }
    /**
     * Same per-name averaging as the Ethernet query, but over mobile unit polled data joined to
     * ManagedObject for the display name. The select merges rows per MUNAME into the five columns
     * that processMUQuery reads.
     */
    public void MUQueryString( String createTable, String queryTable, long startTime, long endTime)
    {
        colNames = new String[]{"MobileUnit", "Rx Traffic", "Tx Traffic","Overall Utilization"};
        StringBuffer createQuery = new StringBuffer("create table ");
        createQuery.append(createTable);

        createQuery.append(" as select pd.ID, mu.NAME MUNAME, mo1.DISPLAYNAME MUDISPLAYNAME, ");
        createQuery.append(" AVG(CASE WHEN pd.NAME='InterfaceInOctets'  THEN VAL ELSE null END) as avgIn,");
        createQuery.append(" AVG(CASE WHEN pd.NAME='InterfaceOutOctets'  THEN VAL ELSE null END) as avgOut,");
        createQuery.append(" (AVG(CASE WHEN pd.NAME='InterfaceInUtilization'  THEN VAL ELSE 0 END) + ");
        createQuery.append(" AVG(CASE WHEN pd.NAME='InterfaceOutUtilization'  THEN VAL ELSE 0 END) ) as avgUtil ");

        createQuery.append(" from "+queryTable+" as stats,");
        createQuery.append(" MobileUnit mu, ManagedObject mo1, PolledData as pd ");
        createQuery.append(" where mu.NAME=pd.AGENT and  ( pd.NAME='InterfaceInOctets' or pd.NAME='InterfaceOutOctets' or pd.NAME='InterfaceInUtilization' or pd.NAME='InterfaceOutUtilization') and pd.ID=stats.POLLID and ");
        createQuery.append("mo1.NAME=mu.NAME ");
        createQuery.append("and ttime > "+startTime+" and ttime < "+endTime);
        createQuery.append(" group by pd.NAME, AGENT, INSTANCE ");
        createQuery.append(" order by AGENT");

        createQueryStr = createQuery.toString();
        selectQueryStr = "select MUNAME, MUDISPLAYNAME, max(avgIn) as AVGIN, max(avgOut) AVGOUT, max(avgUtil) AVGUTIL"
        				+" from "+createTable+
        				" group by MUNAME ";

        dropQueryStr = "drop table "+createTable;
    }


    /**
     * Appends a space and the unit to the existing text at that position.
     */
    private void setValue(Vector v, int position, String unit)
    {
        String val = (String)v.get(position);
        v.set(position, val+" "+unit);
    }

    /**
     * Multiplies the value by 8 and divides by 1024, keeping the integer part. For example, "2560"
     * gives 20480/1024, so "20 Kbps". "100" gives 800/1024, which is 0, so the nonzero value falls
     * back to "800 bps", while "0" stays "0 Kbps". Removing and re-adding at the same index keeps
     * the column order.
     */
    private void setValue(Vector v, int position, boolean appendUnit)
    {
        String val = (String)v.get(position);
        if(val == null)
        {
            return;
        }
        v.remove(position);
        String ret = "";
        float fl = Float.parseFloat(val);
        int i = (int) ((fl * 8) / 1024);
        if(appendUnit)
        {
            if(i == 0 && fl != 0)
            {
                ret = ""+(int)(fl * 8) +" bps";
            }
            else
            {
                ret = ""+i+" Kbps";
            }
        }
        else
        {
            ret = String.valueOf(i);
        }

        v.add(position,ret);
    }

    /**
     * DEBUG is a compile-time false, so printDebug never prints, although callers still build
     * their message strings.
     */
    private static final boolean DEBUG = false;
    private static void printDebug( String mesg )
    {
        if( DEBUG )
        {
            System.out.println( mesg );

        }
    }
    /**
     * Always returns an empty Vector; HTML reports are not produced here.
     */
    public Vector getHTMLReports(Properties reqProps)
    {
        return new Vector();
    }

    // Collects the existing daily STATSDATA tables covering the given time span
    private static ArrayList getRawTableNames( long startTime, long endTime ) {
        String intendedSrcTableName = "STATSDATA";
        ArrayList sourceTableName = new ArrayList();
        Calendar c = Calendar.getInstance();
        // The walk starts at midnight of the start day in the default time zone.
        c.setTime(new Date(startTime));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Counts whole days from the start day's midnight to the end, and the loop runs one more
        // time than that, so every day the span touches is checked.
        int dateDifference = (int) ((endTime - c.getTimeInMillis()) / ( 24*60*60*1000 ));
        printDebug( " dateDifference :: "+dateDifference );
        // Stepping from noon in fixed 24-hour jumps keeps each step on the next calendar date,
        // even across one-hour daylight-saving shifts. A start at 10:00 on day 1 and an end at
        // 08:00 on day 3 give a difference of 2, so days 1, 2 and 3 are checked.
        c.set(Calendar.HOUR_OF_DAY, 12);

        for(int i=0;i<=dateDifference;i++){
                int month = c.get(Calendar.MONTH)+1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                int year = c.get(Calendar.YEAR);
                // Builds the table suffix as month_day_year, with a 1-based month and no zero
                // padding.
                String addDate = month+"_"+day+"_"+year;
                String tempTable = intendedSrcTableName+addDate;
                boolean tableExists = ReportUtil.getInstance().isTableExist( tempTable );
                // A day whose table is missing is simply skipped, so the result may have gaps or
                // be empty.
                if( !tableExists ){
                        printDebug( " tempTable doesnot exist  :: "+tempTable);
                }else {
                        sourceTableName.add( tempTable );
                }
                long diff = c.getTimeInMillis() + (24*60*60*1000);
                Date d = new Date(diff);
                c.setTime(d);
        }// end of for
        printDebug( " sourceTableName :: "+sourceTableName );
        return sourceTableName;
    }

}
