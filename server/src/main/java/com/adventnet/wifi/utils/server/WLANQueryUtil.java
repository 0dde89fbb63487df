/*
 * Runs lookups and writes against the NMS relational store, taking every connection and statement
 * from the ConnectionPool of NmsUtil.relapi. The static lookups cache a pool-wide
 * prepared-statement ID in a static field on first use, where -1 means not yet registered. They
 * then fetch the statement by that ID, bind the single parameter, read the result, and hand the
 * statement back to the pool in a finally block. The instance methods build SQL from table and
 * column names that checkName has accepted, and bind each value as a string, so values never enter
 * the SQL text.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This Class Contains All Query related to WLAN MO.
 * Thes Class contains all static Strings for sql queries to get WLAN MO and the method. 
 *
 */

public class WLANQueryUtil {

    /**
     * The MAC is bound through an appended ? placeholder; the join ties a radio's PARENTNODE to
     * the access point NAME.
     */
    public static final String APNAME_FOR_RADIOMAC =
        "select AccessPoint.NAME from AccessPoint, RadioInterface where AccessPoint.NAME=RadioInterface.PARENTNODE and RadioInterface.INTERFACEMACADDRESS=";

    public static final String VENDORANDMODEL_FOR_DEVICE = "select VENDOR,MODEL from AccessPoint where AccessPoint.NAME=";

    /**
     * -1 until the first call registers APNAME_FOR_RADIOMAC with the pool; after that, the pool's
     * ID for that statement.
     */
    private static int idToQueryAPName = -1;

    private static int idToQueryVendorAndModel = -1;

    /**
     * Returns the access point name for a radio MAC, or null for a null or empty MAC or when no
     * row matches. If several rows match, each pass of the loop overwrites apName, so the last row
     * read wins.
     */
    public static String getAPNameForRadioMAC(String radioMAC) throws Exception {
        ResultSet rs = null;
        ConnectionPool pool = null;
        PreparedStatementWrapper wrapper = null;
        try {
            String apName = null;
            if((radioMAC == null) || radioMAC.equals("")) {
                return null;
            }
            pool = NmsUtil.relapi.getConnectionPool();
            // Registers the query once; later calls reuse the cached ID instead of preparing it
            // again.
            if (idToQueryAPName == -1) {
                idToQueryAPName = pool.getPreparedStatementID(APNAME_FOR_RADIOMAC + "?");
            }
            wrapper = pool.fetchPreparedStatement(idToQueryAPName);
            PreparedStatement stmt = wrapper.getPreparedStatement();
            stmt.setString(1, radioMAC);
            rs = stmt.executeQuery();
            while(rs.next()) {
                apName = rs.getString(1);
            }
            return apName;
        } finally {
            // The nested finally hands the statement back even when closing the result set throws;
            // wrapper is still null if the pool failed before a fetch, and then nothing is
            // returned.
            try {
                if(rs != null) {
                    rs.close();
                }
            } finally {
                if(wrapper != null) {
                    pool.returnPreparedStatement(wrapper);
                }
            }
        }
    }

    /**
     * Returns Properties with the keys vendor and model for the named access point, or null for a
     * null or empty name. The result is empty when no row matches; with several rows, a later
     * row's non-null value replaces an earlier one.
     */
    public static Properties getAPVendorAndModel(String deviceName) throws Exception {
        ResultSet rs = null;
        ConnectionPool pool = null;
        PreparedStatementWrapper wrapper = null;
        try {
            String apName = null;
            if((deviceName == null) || deviceName.equals("")) {
                return null;
            }
            Properties resultProps = new Properties();
            pool = NmsUtil.relapi.getConnectionPool();
            // Same lazy registration as in getAPNameForRadioMAC, with its own cached ID.
            if (idToQueryVendorAndModel == -1) {
                idToQueryVendorAndModel = pool.getPreparedStatementID(VENDORANDMODEL_FOR_DEVICE + "?");
            }
            wrapper = pool.fetchPreparedStatement(idToQueryVendorAndModel);
            PreparedStatement stmt = wrapper.getPreparedStatement();
            stmt.setString(1, deviceName);
            rs = stmt.executeQuery();
            while(rs.next()) {
                String vendor = rs.getString(1);
                String model = rs.getString(2);
                // Properties is a Hashtable and takes no null value, so a NULL column is left out.
                if (vendor != null) {
                    resultProps.put("vendor", vendor);
                }
                if (model != null) {
                    resultProps.put("model", model);
                }
            }
            return resultProps;
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                }
            } finally {
                if(wrapper != null) {
                    pool.returnPreparedStatement(wrapper);
                }
            }
        }
    }
    /**
     * Cached pool ID of the Alert severity query; -1 until prepareAlertQueryStatement has run.
     */
    private static int idToQueryAlert = -1;

    /**
     * Returns SEVERITY from the first Alert row for the entity, or -1 when there is no such row or
     * any step throws; the exception is printed, not passed on. Unlike the lookups above, a null
     * or empty entity is not rejected but sent to the query.
     */
    public static int getPreviousSeverity(String entity) {
        int severity = -1;
        ResultSet rs = null;
        ConnectionPool pool = NmsUtil.relapi.getConnectionPool();
        PreparedStatementWrapper wrapper = null;
        PreparedStatementWrapper wrapper1 = null;
        try {
            if (idToQueryAlert == -1) {
                prepareAlertQueryStatement();
            }
            wrapper = pool.fetchPreparedStatement(idToQueryAlert);
            PreparedStatement stmt = wrapper.getPreparedStatement();
            stmt.setString(1, entity);
            rs = stmt.executeQuery();
            // Only the first row is read; the query has no order by, so for several alerts on one
            // entity the database decides which comes first.
            if (rs.next()) {
                severity = rs.getInt("SEVERITY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
            }
            pool.returnPreparedStatement(wrapper);
        }
        return severity;
    }

    /**
     * Registers the parameterised Alert query and stores its ID for getPreviousSeverity.
     */
    private static void prepareAlertQueryStatement() {
        String query = "select SEVERITY from Alert where ENTITY = ?";
        ConnectionPool pool = NmsUtil.relapi.getConnectionPool();
        idToQueryAlert = pool.getPreparedStatementID(query);
    }

    private static WLANQueryUtil queryUtil = null;

    /**
     * Creates the shared instance on the first call; synchronized so that concurrent first calls
     * still get a single instance.
     */
    public static synchronized WLANQueryUtil getInstance() {
        if (queryUtil == null) {
            queryUtil = new WLANQueryUtil();
        }
        return queryUtil;
    }

    /**
     * True when the user may see every business view, that is when UserToBViewList restricts
     * the user to none. A failing query gives false.
     */
    public boolean isUserAuthForAllViews(String user) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = NmsUtil.relapi.getConnectionPool().getConnection();
            stmt = con.prepareStatement("select count(*) from UserToBViewList where USERNAME=?");
            stmt.setString(1, user);
            rs = stmt.executeQuery();
            // count(*) yields one row, so a count of 0 means no restriction rows exist for the
            // user; the !rs.next() branch only covers an empty result.
            return !rs.next() || rs.getInt(1) == 0;
        } catch (Exception e) {
            return false;
        } finally {
            close(rs, stmt);
        }
    }

    /**
     * The first row of a single-row settings table (e.g. ProxySettings), column name to value;
     * NULL columns are left out. Empty when the table has no row, null when it cannot be read.
     */
    public Properties fetchRow(String table) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Rejects the table name before it is concatenated into the select.
            checkName(table);
            stmt = NmsUtil.relapi.getConnectionPool().getConnection().createStatement();
            rs = stmt.executeQuery("select * from " + table);
            Properties row = new Properties();
            // Only the first row is read, even if the table holds more.
            if (rs.next()) {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    if (value != null) {
                        row.setProperty(md.getColumnLabel(i), value);
                    }
                }
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(rs, stmt);
        }
    }

    /** Inserts one row: each key of the Properties is a column of the table. */
    public void insertRows(String table, Properties row) throws Exception {
        checkName(table);
        Vector columns = columnsOf(row);
        // Example: table Foo with keys A and B gives insert into Foo (A,B) values (?,?). The key
        // order is that of the Properties enumeration, and execute binds values from the same
        // Vector, so columns and values stay aligned.
        StringBuffer sql = new StringBuffer("insert into ").append(table).append(" (");
        StringBuffer marks = new StringBuffer();
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i > 0 ? "," : "").append(columns.elementAt(i));
            marks.append(i > 0 ? ",?" : "?");
        }
        sql.append(") values (").append(marks).append(")");
        execute(sql.toString(), columns, row);
    }

    /** Sets the given columns (the keys of the Properties) in every row of the table. */
    public void updateRows(String table, Properties row) throws Exception {
        checkName(table);
        Vector columns = columnsOf(row);
        StringBuffer sql = new StringBuffer("update ").append(table).append(" set ");
        for (int i = 0; i < columns.size(); i++) {
            // Example: keys A and B give update T set A=?,B=?. There is no where clause, so every
            // row of the table changes.
            sql.append(i > 0 ? "," : "").append(columns.elementAt(i)).append("=?");
        }
        execute(sql.toString(), columns, row);
    }

    /**
     * Binds the value of the i-th column to parameter i+1, which matches the placeholder order
     * that insertRows and updateRows built from the same Vector.
     */
    private void execute(String sql, Vector columns, Properties row) throws Exception {
        PreparedStatement stmt = null;
        try {
            stmt = NmsUtil.relapi.getConnectionPool().getConnection().prepareStatement(sql);
            for (int i = 0; i < columns.size(); i++) {
                // String.valueOf turns each value into text, so a non-string value added with put
                // is sent as its toString.
                stmt.setString(i + 1, String.valueOf(row.get(columns.elementAt(i))));
            }
            stmt.executeUpdate();
        } finally {
            close(null, stmt);
        }
    }

    /**
     * Throws for a null or empty Properties, so no statement with an empty column list is ever
     * built. Each key must pass checkName and be a String, otherwise the cast throws.
     */
    private Vector columnsOf(Properties row) throws Exception {
        if (row == null || row.isEmpty()) {
            throw new Exception("No column given");
        }
        Vector columns = new Vector();
        for (Enumeration e = row.keys(); e.hasMoreElements();) {
            String column = (String) e.nextElement();
            checkName(column);
            columns.addElement(column);
        }
        return columns;
    }

    /** Table and column names go into the SQL text, so only plain names are taken. */
    private static void checkName(String name) throws Exception {
        // Example: Proxy_Settings1 passes; 1abc, a-b and a b fail because they start with a digit
        // or contain characters outside letters, digits and underscore.
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new Exception("Invalid table or column name " + name);
        }
    }

    /**
     * Either argument may be null. Close errors are swallowed, so the callers' finally blocks
     * never throw from here.
     */
    private static void close(ResultSet rs, Statement stmt) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception e) {
        }
    }
}
