/*
 * Moves Nomadix gateway subscriber and port mapping tables from SNMP into the database and back
 * out. The column maps from conf/Nomadix.conf are static and shared by every instance; each names
 * both the OIDs read() queries and the only columns insert() will write. Subscriber rows are
 * appended as timed samples and read back by their newest SCT_TIME, while port mapping rows
 * replace the previous set of the same gateway and owner.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.nms.util.NmsUtil;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Subscribers and port mappings of Nomadix gateways: read over SNMP, kept in
 * SubscriberCurrentTable (one sample per sync, SCT_TIME) and PortMappingTable (the last read).
 *
 * conf/Nomadix.conf maps each column of these tables to the column OID of the gateway's
 * table: "subscriber.&lt;COLUMN&gt;=&lt;oid&gt;" and "portmapping.&lt;COLUMN&gt;=&lt;oid&gt;".
 * Rows are Properties keyed by column name.
 */
public class NomadixSubscriberInfo {

    /**
     * Null until the first load; load() always sets both maps, so checking subscriberColumns alone
     * shows whether loading has happened.
     */
    private static Properties subscriberColumns = null;
    private static Properties portMappingColumns = null;

    public NomadixSubscriberInfo() {
    }

    /** (Re)reads conf/Nomadix.conf. */
    public void loadNomadixProp() {
        load();
    }

    private static synchronized void load() {
        Properties conf = new Properties();
        String file = NmsUtil.AIM_ROOT + "conf/Nomadix.conf";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // If the file cannot be read, conf stays empty, both maps below end up empty and SNMP
            // reads return no rows.
            conf.load(in);
        } catch (Exception e) {
            System.err.println("NomadixSubscriberInfo: unable to read " + file + " : " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        subscriberColumns = new Properties();
        portMappingColumns = new Properties();
        for (Enumeration e = conf.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith("subscriber.")) {
                // The prefix is cut off by length: "subscriber." is 11 characters and
                // "portmapping." 12, so "subscriber.X=oid" maps column X to oid; values are
                // trimmed.
                subscriberColumns.setProperty(key.substring(11), conf.getProperty(key).trim());
            } else if (key.startsWith("portmapping.")) {
                portMappingColumns.setProperty(key.substring(12), conf.getProperty(key).trim());
            }
        }
    }

    /**
     * Shares the class lock with load(), so a caller never gets a map while it is being filled.
     */
    private static synchronized Properties columns(boolean subscriber) {
        if (subscriberColumns == null) {
            load();
        }
        return subscriber ? subscriberColumns : portMappingColumns;
    }

    /** Reads the table whose columns are given (column name to OID), one Properties per row. */
    private static Vector read(SnmpUtilBean sub, Properties columns) {
        Vector rows = new Vector();
        if (columns.isEmpty()) {
            return rows;
        }
        String[] names = new String[columns.size()];
        String[] oids = new String[columns.size()];
        int i = 0;
        // names and oids are filled from the same enumeration, so index i pairs a column name with
        // its OID.
        for (Enumeration e = columns.propertyNames(); e.hasMoreElements(); i++) {
            names[i] = (String) e.nextElement();
            oids[i] = columns.getProperty(names[i]);
        }
        String[][] values = sub.queryTableColumns(oids);
        if (values == null) {
            return rows;
        }
        for (int r = 0; r < values.length; r++) {
            Properties row = new Properties();
            // Value c of each returned row is stored under names[c]; null values are left out and
            // values beyond the configured columns are ignored.
            for (int c = 0; c < names.length && c < values[r].length; c++) {
                if (values[r][c] != null) {
                    row.setProperty(names[c], values[r][c]);
                }
            }
            rows.addElement(row);
        }
        return rows;
    }

    /** The gateway's current subscribers. */
    public static Vector getCurrentSubscriberData(SnmpUtilBean sub) {
        return read(sub, columns(true));
    }

    /** The gateway's port mappings. */
    public Vector getPortMappingData(SnmpUtilBean sub) {
        return read(sub, columns(false));
    }

    /** Stores the subscribers read now as one sample (SCT_TIME) of the gateway. */
    public static void saveCurrentSubscriberData(Vector rows, String gwName, String owner) {
        insert("SubscriberCurrentTable", "SCT_", rows, gwName, owner, true);
    }

    /** Replaces the gateway's stored port mappings by these. */
    public void savePortMappingData(Vector rows, String gwName, String owner) {
        insert("PortMappingTable", "PM_", rows, gwName, owner, false);
    }

    private static void insert(String table, String prefix, Vector rows, String gwName, String owner, boolean timed) {
        if (rows == null) {
            return;
        }
        // The timed flag also picks the map: subscriber columns for SubscriberCurrentTable, port
        // mapping columns otherwise.
        Properties columns = columns(timed);
        Connection con = null;
        PreparedStatement ps = null;
        try {
            con = NmsUtil.relapi.getConnectionPool().getConnection();
            if (!timed) {
                // Old rows of this gateway and owner are deleted before the new ones go in, so an
                // empty rows Vector clears them.
                ps = con.prepareStatement("delete from " + table + " where PM_GWNAME=? and PM_OWNERNAME=?");
                ps.setString(1, gwName);
                ps.setString(2, String.valueOf(owner));
                ps.executeUpdate();
                ps.close();
            }
            // One timestamp per call, so every row of this sample shares the SCT_TIME that the
            // latest-sample query later matches.
            long now = System.currentTimeMillis();
            for (int r = 0; r < rows.size(); r++) {
                Properties row = (Properties) rows.elementAt(r);
                StringBuffer cols = new StringBuffer(prefix + "GWNAME," + prefix + "OWNERNAME");
                StringBuffer marks = new StringBuffer("?,?");
                Vector values = new Vector();
                values.addElement(gwName);
                // A null owner is stored as the text "null", the same value select() binds, so
                // such rows can still be found.
                values.addElement(String.valueOf(owner));
                if (timed) {
                    cols.append(",SCT_TIME");
                    marks.append(",?");
                    values.addElement(String.valueOf(now));
                }
                for (Enumeration e = row.propertyNames(); e.hasMoreElements();) {
                    String col = (String) e.nextElement();
                    // Only columns in the configured map are written; because column names are
                    // concatenated into the SQL, other row keys never reach the statement.
                    if (columns.getProperty(col) != null) {
                        cols.append(',').append(col);
                        marks.append(",?");
                        values.addElement(row.getProperty(col));
                    }
                }
                // Each row gets its own statement because rows can carry different column sets,
                // depending on which SNMP values were null.
                ps = con.prepareStatement("insert into " + table + " (" + cols + ") values (" + marks + ")");
                for (int i = 0; i < values.size(); i++) {
                    ps.setString(i + 1, (String) values.elementAt(i));
                }
                ps.executeUpdate();
                ps.close();
                ps = null;
            }
        } catch (Exception e) {
            // Failures are logged, not thrown.
            WLANLogManager.CONFIGERROR.fail("Unable to store the " + table + " rows of gateway " + gwName, e);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** The subscribers of the gateway's latest sample. */
    public static Vector getCurrentSubscriberDataFromDB(String name, String owner) throws Exception {
        // The subquery picks the newest SCT_TIME of the same gateway and owner: with samples at
        // 1000 and 2000, only the 2000 rows are returned.
        return select("select * from SubscriberCurrentTable where SCT_GWNAME=? and SCT_OWNERNAME=? and SCT_TIME="
            + "(select max(SCT_TIME) from SubscriberCurrentTable where SCT_GWNAME=? and SCT_OWNERNAME=?)", name, owner, true);
    }

    /** The gateway's stored port mappings. */
    public Vector getPortMappingDataFromDB(String name, String owner) throws Exception {
        return select("select * from PortMappingTable where PM_GWNAME=? and PM_OWNERNAME=?", name, owner, false);
    }

    private static Vector select(String sql, String name, String owner, boolean twice) throws Exception {
        Vector rows = new Vector();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = NmsUtil.relapi.getConnectionPool().getConnection().prepareStatement(sql);
            ps.setString(1, name);
            ps.setString(2, String.valueOf(owner));
            // The latest-sample query repeats gateway and owner for its subquery as parameters 3
            // and 4.
            if (twice) {
                ps.setString(3, name);
                ps.setString(4, String.valueOf(owner));
            }
            rs = ps.executeQuery();
            int count = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Properties row = new Properties();
                for (int i = 1; i <= count; i++) {
                    if (rs.getString(i) != null) {
                        // Rows are keyed by the column label the driver reports; NULL columns are
                        // left out.
                        row.setProperty(rs.getMetaData().getColumnLabel(i), rs.getString(i));
                    }
                }
                rows.addElement(row);
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        }
        return rows;
    }
}
