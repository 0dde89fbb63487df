/*
 * Keeps the custom field definitions of CFMetaData behind one shared instance. Add and delete are
 * synchronized on it, so within this class two adds cannot interleave between reading the highest
 * CFID and inserting the next one. Adding first checks the trimmed name against
 * getAvailableNames(), which reads every row through getMetaDataToDisplay(), then allocates an id
 * and inserts. Statements and result sets are released through close().
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.nms.util.NmsUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

/**
 * The custom fields users add to devices, kept in CFMetaData (CFID, FIELDNAME, FIELDTYPE,
 * FIELDLENGTH, DESCRIPTION). A field is shown in custom views as column CF&lt;CFID&gt;.
 */
public class DeviceCustomFieldsUtil {

    private static DeviceCustomFieldsUtil util = null;

    public static synchronized DeviceCustomFieldsUtil getInstance() {
        if (util == null) {
            util = new DeviceCustomFieldsUtil();
        }
        return util;
    }

    private Connection connection() throws Exception {
        return NmsUtil.relapi.getConnectionPool().getConnection();
    }

    /**
     * Adds a field (fieldname, fieldtype, fieldlength, description). "success:&lt;message&gt;" or
     * "failure:&lt;message&gt;"; null when the table cannot be written.
     */
    public synchronized String addCustomFieldOperation(Properties field) {
        String name = field.getProperty("fieldname", "").trim();
        if (name.length() == 0) {
            return "failure:Field name is empty";
        }
        // Vector.contains uses equals, so the duplicate check is exact and case-sensitive; when
        // the table cannot be read the name list is empty and no duplicate is found.
        if (getAvailableNames().contains(name)) {
            return "failure:A field named " + name + " already exists";
        }
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = connection();
            ps = con.prepareStatement("select max(CFID) from CFMetaData");
            rs = ps.executeQuery();
            // The new id is one above the highest: with CFIDs 3 and 7 the field gets 8. On an
            // empty table max() yields SQL NULL, which getInt reads as 0, giving 1.
            int id = rs.next() ? rs.getInt(1) + 1 : 1;
            rs.close();
            rs = null;
            ps.close();
            ps = con.prepareStatement("insert into CFMetaData (CFID,FIELDNAME,FIELDTYPE,FIELDLENGTH,DESCRIPTION) values (?,?,?,?,?)");
            ps.setInt(1, id);
            ps.setString(2, name);
            ps.setString(3, field.getProperty("fieldtype"));
            String length = field.getProperty("fieldlength", "").trim();
            // A blank length is stored as 0; a non-numeric one throws NumberFormatException,
            // caught below before the insert runs.
            ps.setInt(4, length.length() == 0 ? 0 : Integer.parseInt(length));
            ps.setString(5, field.getProperty("description", ""));
            ps.executeUpdate();
            return "success:Field " + name + " added";
        } catch (NumberFormatException e) {
            return "failure:Invalid field length " + field.getProperty("fieldlength");
        } catch (Exception e) {
            e.printStackTrace();
            // Database failures give null rather than a "failure:" text, so callers see a third
            // kind of result.
            return null;
        } finally {
            close(rs, ps);
        }
    }

    /** Deletes the field of the given id; "success:..." or "failure:...". */
    public synchronized String deleteCustomFieldOperation(Properties field) {
        PreparedStatement ps = null;
        try {
            ps = connection().prepareStatement("delete from CFMetaData where CFID=?");
            // A missing or non-numeric id throws and ends in the generic failure text; the field
            // name is used only in the messages.
            ps.setInt(1, Integer.parseInt(field.getProperty("id").trim()));
            // Zero rows deleted means no field has that id.
            if (ps.executeUpdate() == 0) {
                return "failure:No field " + field.getProperty("fieldname");
            }
            return "success:Field " + field.getProperty("fieldname") + " deleted";
        } catch (Exception e) {
            e.printStackTrace();
            return "failure:Unable to delete the field " + field.getProperty("fieldname");
        } finally {
            close(null, ps);
        }
    }

    /** One Properties per field (id, fieldname, fieldtype, fieldlength, description); null when it cannot be read. */
    public Vector getMetaDataToDisplay() {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = connection().prepareStatement("select CFID,FIELDNAME,FIELDTYPE,FIELDLENGTH,DESCRIPTION from CFMetaData order by CFID");
            rs = ps.executeQuery();
            Vector fields = new Vector();
            while (rs.next()) {
                Properties p = new Properties();
                p.setProperty("id", rs.getString(1));
                p.setProperty("fieldname", rs.getString(2));
                // String.valueOf turns a NULL type into the text "null", because Properties, as a
                // Hashtable, rejects null values; a NULL length reads as 0 and a NULL description
                // becomes empty.
                p.setProperty("fieldtype", String.valueOf(rs.getString(3)));
                p.setProperty("fieldlength", String.valueOf(rs.getInt(4)));
                p.setProperty("description", rs.getString(5) == null ? "" : rs.getString(5));
                fields.addElement(p);
            }
            return fields;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(rs, ps);
        }
    }

    /** Names of the fields that exist. */
    public Vector getAvailableNames() {
        Vector names = new Vector();
        Vector fields = getMetaDataToDisplay();
        if (fields != null) {
            for (int i = 0; i < fields.size(); i++) {
                names.addElement(((Properties) fields.elementAt(i)).getProperty("fieldname"));
            }
        }
        return names;
    }

    /**
     * Closes the result set before its statement and ignores errors from either, so cleanup in a
     * finally block never replaces the method's result.
     */
    private static void close(ResultSet rs, PreparedStatement ps) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        } catch (Exception e) {
        }
    }
}
