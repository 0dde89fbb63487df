/*
 * Reads and writes the NeighborAPs table and reads MAILSETTINGS through pooled prepared statements
 * of the RelationalAPI. The constructor waits for NmsUtil.relapi, then init registers three SQL
 * strings and keeps their statement IDs. getReportingAPs and addToNeighbourAPs fetch a statement
 * by ID, bind its parameters, run it and return it to the pool in a finally block.
 * getMailServerSettings registers its query on each call instead.
 */
package com.adventnet.wifi.topo.server.util;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

/**
 * Singleton for the neighbor AP queries and the mail server settings query.
 */
public class WlanQueryUtil {

    /**
     * Created on the first getInstance call, which blocks until NmsUtil.relapi is set.
     */
    private static WlanQueryUtil queryUtil = null;
    private static RelationalAPI relapi = null;
    /**
     * Statement IDs from getPreparedStatementID, set by init; the query and insert methods fetch
     * pooled statements with them.
     */
    private int psIDForReportingAPs;
    private int psIDForReportingAPsName;
    private int psIDForReportingAPsInsert;

    public static WlanQueryUtil getInstance() {
        if (queryUtil == null) {
            queryUtil = new WlanQueryUtil();
        }

        return queryUtil;
    }

    /**
     * Same wait as the delete utility: polls every 100 ms, and on an interrupt restores the flag
     * and throws IllegalStateException.
     */
    private WlanQueryUtil() {
        while (relapi == null) {
            relapi = NmsUtil.relapi;
            try {
                if (relapi == null) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException ie) {
                ie.printStackTrace();
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for RelationalAPI", ie);
            }
        }
        init();
    }

    /**
     * Public, so a second call registers the strings again and overwrites the three IDs.
     */
    public void init() {
        String sqlStringForReportingAPs = "select ManagedObject.DISPLAYNAME,NeighborAPs.NEIGHBORAP  from ManagedObject ,NeighborAPs  " +
                                    "where ManagedObject.NAME=NeighborAPs.NEIGHBORAP and NeighborAPs.NAME=?";
        psIDForReportingAPs = relapi.getPreparedStatementID(sqlStringForReportingAPs);

        String sqlStringForReportingAPs1 = "select ManagedObject.DISPLAYNAME,NeighborAPs.NAME  from ManagedObject ,NeighborAPs  " +
                                    "where ManagedObject.NAME=NeighborAPs.NAME and NeighborAPs.NEIGHBORAP=?";
        psIDForReportingAPsName = relapi.getPreparedStatementID(sqlStringForReportingAPs1);

        // Binds by column position, so NeighborAPs columns must be in the order name, neighbour,
        // type, as set in addToNeighbourAPs.
        String sqlrepInsert = "insert into NeighborAPs values(?,?,?)";
        psIDForReportingAPsInsert = relapi.getPreparedStatementID(sqlrepInsert);
    }

    /**
     * Collects both directions. First come the neighbours listed for name (second column
     * NEIGHBORAP), then the APs that list name as a neighbour (second column NeighborAPs.NAME).
     * Each row becomes Properties with displayName and, under macAddress, that second column. On
     * any exception, including setProperty rejecting a null column, the rows gathered so far are
     * returned.
     */
    public Vector getReportingAPs(String name) {
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        PreparedStatement preparedStatementForReportingAPs = null;
        Vector apVect = new Vector();
        String apname = "";
        try {
            ps = relapi.fetchPreparedStatement(psIDForReportingAPs);
            preparedStatementForReportingAPs = ps.getPreparedStatement();
            try {
                if (preparedStatementForReportingAPs != null) {
                    preparedStatementForReportingAPs.setString(1, name);
                    rs = relapi.executeQuery(preparedStatementForReportingAPs);
                }
                while ((rs != null) && rs.next()) {
                    Properties prop = new Properties();
                    prop.setProperty("displayName", rs.getString(1));
                    prop.setProperty("macAddress", rs.getString(2));
                    apVect.addElement(prop);
                }
                if (preparedStatementForReportingAPs != null) {
                    preparedStatementForReportingAPs.clearParameters();
                }
            } finally {
                // The first statement goes back to the pool and ps is cleared before the second
                // fetch; otherwise, if that fetch threw, the outer finally would return the first
                // statement a second time.
                GenUtil.close(rs);
                relapi.returnPreparedStatement(ps);
                ps = null;
            }
            ps = relapi.fetchPreparedStatement(psIDForReportingAPsName);
            preparedStatementForReportingAPs = ps.getPreparedStatement();
            if (preparedStatementForReportingAPs != null) {
                preparedStatementForReportingAPs.setString(1, name);
                rs = relapi.executeQuery(preparedStatementForReportingAPs);
            }
            while ((rs != null) && rs.next()) {
                Properties prop = new Properties();
                prop.setProperty("displayName", rs.getString(1));
                prop.setProperty("macAddress", rs.getString(2));
                apVect.addElement(prop);
                apname = rs.getString(1);
            }
        } catch (Exception sqle) {
            System.err.println("Exception while query the reporting APs of  :" + name + " : " + sqle);
            return apVect;
        } finally {
            GenUtil.close(rs);
            relapi.returnPreparedStatement(ps);
        }
        return apVect;
    }

    /**
     * Runs one insert per element of neighborAps with the same statement, rebinding all three
     * parameters each time. Any exception ends the loop silently; inserts already made are not
     * undone here.
     */
    public void addToNeighbourAPs(String apName, Vector neighborAps, String type) {

        PreparedStatementWrapper psw = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int result = 0;
        try {
            psw = relapi.fetchPreparedStatement(psIDForReportingAPsInsert);
            ps = psw.getPreparedStatement();
            if (ps != null) {
                for (int i = 0; i < neighborAps.size(); i++) {
                    ps.setString(1, apName);
                    ps.setString(2, (String) neighborAps.get(i));
                    ps.setString(3, type);
                    result = relapi.executeUpdate(ps);
                    ps.clearParameters();
                }
            }
        } catch (Exception sqle) {
        } finally {
            GenUtil.close(rs);
            relapi.returnPreparedStatement(psw);
        }
    }

    /**
     * Registers the query for a statement ID on every call. Returns null when MAILSETTINGS has no
     * rows; it also returns null when no statement can be prepared, because rs stays null and
     * rs.next() throws into the catch.
     */
    public Properties getMailServerSettings() {
        String sqlStringForMail = "select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS";
        PreparedStatementWrapper psw = null;
        Properties mailProps = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int result = 0;
        try {
            int psIDForMail = relapi.getPreparedStatementID(sqlStringForMail);
            psw = relapi.fetchPreparedStatement(psIDForMail);
            ps = psw.getPreparedStatement();
            if (ps != null) {
                rs = relapi.executeQuery(ps);
            }
            // A new Properties replaces mailProps for each row, so with several rows only the last
            // one is returned.
            while (rs.next()) {
                mailProps = new Properties();
                mailProps.setProperty("mailserver", rs.getString(1));
                mailProps.setProperty("mailserverport", rs.getString(2));
                mailProps.setProperty("username", rs.getString(3));
                mailProps.setProperty("password", rs.getString(4));
            }
            return mailProps;
        } catch (Exception sqle) {
            System.err.println("Exception while query the Mailserver setting  :" +  sqle);
            return mailProps;
        } finally {
            GenUtil.close(rs);
            relapi.returnPreparedStatement(psw);
        }
    }
}
