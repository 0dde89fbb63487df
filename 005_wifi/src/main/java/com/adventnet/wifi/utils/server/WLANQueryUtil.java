package com.adventnet.wifi.utils.server;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * This Class Contains All Query related to WLAN MO.
 * Thes Class contains all static Strings for sql queries to get WLAN MO and the method. 
 *
 */

public class WLANQueryUtil {

    public static final String APNAME_FOR_RADIOMAC =
        "select AccessPoint.NAME from AccessPoint, RadioInterface where AccessPoint.NAME=RadioInterface.PARENTNODE and RadioInterface.INTERFACEMACADDRESS=";

    public static final String VENDORANDMODEL_FOR_DEVICE = "select VENDOR,MODEL from AccessPoint where AccessPoint.NAME=";

    private static int idToQueryAPName = -1;

    private static int idToQueryVendorAndModel = -1;

    /**
     * Returns the access point name for a radio MAC. Returns null for null or empty input without
     * touching the pool, and null when no row matches. If several rows match, the last one read
     * wins.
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
            // The statement is registered with the pool once and its ID is cached in a static
            // field; -1 means not yet registered.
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
            // Nested finally, so the pooled statement goes back to the pool even if rs.close()
            // throws.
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
     * Returns "vendor" and "model" for the named access point. Returns null for a null or empty
     * name and an empty Properties when no row matches; if several rows match, the last one wins.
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
                // Properties is a Hashtable, so a NULL column value throws NullPointerException
                // here.
                resultProps.put("vendor", vendor);
                resultProps.put("model", model);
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
    private static int idToQueryAlert = -1;

    /**
     * Returns the SEVERITY of the first Alert row for the entity, or -1 when none matches. Any
     * exception is printed and also yields -1.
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
     * Registers the alert query and caches its ID in idToQueryAlert for getPreviousSeverity.
     */
    private static void prepareAlertQueryStatement() {
        String query = "select SEVERITY from Alert where ENTITY = ?";
        ConnectionPool pool = NmsUtil.relapi.getConnectionPool();
        idToQueryAlert = pool.getPreparedStatementID(query);
    }
}
