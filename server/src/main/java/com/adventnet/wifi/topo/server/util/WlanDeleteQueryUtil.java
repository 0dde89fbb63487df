/*
 * Removes network objects and the rows tied to them from the topology store, in one of two ways.
 * deleteBulkObject picks an object class from the category and passes the given key string,
 * unchanged, as the match value to TopoAPI.deleteObjects, for that class and its child classes,
 * inside one transaction. deleteObject turns a list of names into a quoted SQL IN list and extends
 * it with the names of the objects' IpAddress rows. It derives three more lists from their
 * TopoObject IP addresses, then runs raw DELETE statements over the topology, map, polling and
 * fault tables in one transaction. Both ways rely on the RelationalAPI, TransactionAPI and TopoAPI
 * that the constructor captures before getInstance returns.
 */
package com.adventnet.wifi.topo.server.util;

import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.model.DeviceHTTPDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/***
 * WlanDeleteQueryUtil singleton class that deletes WLAN objects and their
 * related entries from the topology, map, polling and fault tables.
 */

public class WlanDeleteQueryUtil {

    /**
     * Set on the first getInstance call; that call blocks in the constructor until the platform
     * APIs are available.
     */
    private static WlanDeleteQueryUtil queryUtil = null;
    /**
     * Taken from NmsUtil.relapi once it is non-null; every begin, commit and rollback in both
     * delete methods goes through this handle.
     */
    private TransactionAPI transactionAPI = null;
    /**
     * Static and filled by the constructor's wait loop; every raw SQL statement in deleteObject's
     * helpers is prepared and run through it.
     */
    private static RelationalAPI relapi = null;
    /**
     * Package-visible and static, reassigned on each construction; deleteBulkObject makes all of
     * its object deletions through it.
     */
    static TopoAPI api = null;

    public static WlanDeleteQueryUtil getInstance() {
        if (queryUtil == null) {
            queryUtil = new WlanDeleteQueryUtil();
        }

        return queryUtil;
    }

    /**
     * Blocks, polling every 100 ms, until NmsUtil.relapi and the TopoAPI are available. It never
     * returns if they stay null; an interrupt restores the interrupt status and aborts construction.
     */
    private WlanDeleteQueryUtil() {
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

        // Reads NmsUtil.relapi directly; the loop above has just seen it non-null, so the
        // transaction handle comes from the same API object.
        transactionAPI = NmsUtil.relapi.getTransactionAPI();

        // The catch below accepts any Exception from sleep, but only an interrupt is expected
        // there; it restores the interrupt flag and aborts construction.
        api = (TopoAPI) NmsUtil.getTopoAPI();
        while (api == null) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for TopoAPI", e);
            }
            api = (TopoAPI) NmsUtil.getTopoAPI();
        }
    }

    /**
     * Returns true only when the commit succeeds. Any exception prints its trace, attempts a
     * rollback and returns false. Router and any unrecognised category both resolve to
     * OpManagerObject.
     */
    public boolean deleteBulkObject(String keysToDelete, String category) {

        String classname = null;
        if (category.equals("AccessPoint")) {
            classname = "com.adventnet.wifi.topo.server.AccessPoint";
        } else if (category.equals("MobileUnit")) {
            classname = "com.adventnet.wifi.topo.server.MobileUnit";
        } else if (category.equals("Sensor")) {
            classname = "com.adventnet.wifi.topo.server.SensorObject";
        } else if (category.equals("AAAServer")) {
            classname = "com.adventnet.wifi.topology.server.RADIUSServer";
        } else if (category.equals("Router")) {
            classname = "com.adventnet.me.opmanager.topodb.OpManagerObject";
        } else if (category.equals("Gateway")) {
            classname = "com.adventnet.wifi.topo.server.NomadixGateway";
        } else if (category.equals("Switch")) {
            classname = "test.SwitchObject";
        } else {
            classname = "com.adventnet.me.opmanager.topodb.OpManagerObject";
        }

        try {

            // 120000 is the timeout passed to begin; deleteObject begins its transaction without
            // one.
            transactionAPI.begin(120000);

            /* First delete the specified objects themselves */
            Properties criteria = new Properties();
            criteria.put("name", keysToDelete);
            // The named objects go first; every later deletion shares this transaction, so a
            // failure in any of them reaches the catch and rolls all of them back.
            api.deleteObjects(classname, criteria);

            // Only AccessPoint and Gateway have child classes removed here: radio interfaces,
            // services and credentials for the first, NomadixRI interfaces matched on parentKey
            // for the second.
            if (category.equals("AccessPoint")) {
                /* Delete the radio interfaces */
                Properties radioCriteria = new Properties();
                radioCriteria.put("parentNode", keysToDelete);
                api.deleteObjects("com.adventnet.wifi.topo.server.RadioInterface", radioCriteria);

                /* Delete the Services */
                Properties serviceCriteria = new Properties();
                serviceCriteria.put("targetName", keysToDelete);
                api.deleteObjects("com.adventnet.nms.applnfw.discovery.server.model.InetService", serviceCriteria);

                /* Delete the device authentication credentials */
                DeviceCLIDetails.getInstance().bulkDeleteCLIDetails(keysToDelete);
                // Credentials are removed through the DeviceCLIDetails and DeviceHTTPDetails
                // singletons using the same key string; an exception from either is handled by the
                // rollback below.
                DeviceHTTPDetails.getInstance().bulkDeleteHTTPDetails(keysToDelete);
            } else if (category.equals("Gateway")) {
                /* Delete the interfaces */
                Properties radioCriteria = new Properties();
                radioCriteria.put("parentKey", keysToDelete);
                api.deleteObjects("com.adventnet.wifi.topo.server.NomadixRI", radioCriteria);
            }

            /* Delete the IpAddresses and SnmpInterfaces */
            Properties ifcCriteria = new Properties();
            // Runs for every category; one criteria object matching on parentNode serves both the
            // IpAddress and the SnmpInterface deletion.
            ifcCriteria.put("parentNode", keysToDelete);
            api.deleteObjects("com.adventnet.nms.topodb.IpAddress", ifcCriteria);
            api.deleteObjects("com.adventnet.nms.topodb.SnmpInterface", ifcCriteria);

            transactionAPI.commit();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();

            try {
                // A failing rollback is swallowed, so the method still returns false rather than
                // throwing.
                transactionAPI.rollback(exception.getMessage());
            } catch (Exception rollback) {
            }
            return false;
        }
    }

    /**
     * Each element of objNames must be a String; any other type fails the cast below, lands in the
     * outer catch and gives false. The inner catch rolls back failures during the deletions. The
     * outer one catches failures of the lookups made before the transaction, and of the rollback
     * itself.
     */
    public boolean deleteObject(Vector objNames, String category) {
        try {
            StringBuffer keysToDelete = new StringBuffer();
            Enumeration en = objNames.elements();
            boolean moreRows = en.hasMoreElements();

            /* set the keys of the specified list of objects for further deletions */
            keysToDelete.append("' '");
            // The buffer was seeded with the literal ' ', so each real key is added with a leading
            // comma and the IN list is never empty. For the names ap1 and o'x it becomes ' ',
            // 'ap1', 'o''x'.
            while (moreRows) {
                keysToDelete.append(", '" + escapeQuotes((String) en.nextElement()) + "'");
                moreRows = en.hasMoreElements();
            }

            /* Retrieve the IP addresses of the specified objects */
            ArrayList ips = getIpAddresses(keysToDelete);

            /* append the interface keys of the given objects to the delete stringBuffer */
            addInterfacesKey(keysToDelete);

            // The IP lookup and the interface-name append run before the transaction, while the
            // TopoObject and IpAddress rows they read still exist; the deletes below remove those
            // rows. From here on keysToDelete holds object names and interface names, so every
            // table below is cleared for both.
            try {
                transactionAPI.begin();
                /* delete from all the specific category tables */
                deleteFromTopoTables(keysToDelete.toString(), ips, category);

                /* delete from all the map tables */
                deleteFromMapTables(keysToDelete.toString(), category);

                /* delete from all the scheduler/pollling tables */
                deleteFromPollTables(keysToDelete.toString(), category);

                /* delete from all the fault mgmt tables */
                deleteFromFaultTables(keysToDelete.toString(), category);
                // Reached only if all four groups of deletes ran without an exception.
                transactionAPI.commit();
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                // If this rollback throws, the outer catch prints it and the method returns false.
                transactionAPI.rollback(exception.getMessage());
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Appends to the caller's buffer in place. The query uses the buffer as it stands on entry, so
     * it finds IpAddress rows whose PARENTNODE is one of the given objects and adds each row's
     * NAME as another quoted literal. If no statement can be prepared, nothing is appended.
     */
    private void addInterfacesKey(StringBuffer keysToDelete) throws SQLException, NmsStorageException, UserTransactionException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        String getIfcsQuery = new StringBuffer().append("select IpAddress.NAME from IpAddress where IpAddress.PARENTNODE in (").append(keysToDelete).append(")").toString();
        try {
            ps = relapi.getPreparedStatement(getIfcsQuery, true);
            if (ps != null) {
                rs = relapi.executeQuery(ps);
                while (rs.next()) {
                    keysToDelete.append(new StringBuffer().append(", '").append(escapeQuotes(rs.getString(1))).append("'").toString());
                }
            }
        } catch (NmsStorageException e2) {
            // Rethrown unchanged, as a SQLException also propagates, so deleteObject's outer catch
            // turns either into a false result.
            throw e2; // handler will take care of this
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                GenUtil.close(rs);
            } catch (SQLException sqle) {
            }
        }
    }

    private ArrayList getIpAddresses(StringBuffer keysToDelete) throws SQLException, NmsStorageException, UserTransactionException {

        /* get the IP Addresses of the objects selected to delete, in order to remove the DBINTERFACES/CHILDRENSTATUS entries */
        ArrayList result = new ArrayList();
        PreparedStatement ps = null;
        ResultSet rs = null;

        StringBuffer ips = new StringBuffer();
        StringBuffer ipsSpecial = new StringBuffer();
        StringBuffer ipsIfc = new StringBuffer();

        String getIfcsQuery = new StringBuffer().append("select TopoObject.IPADDRESS from TopoObject where TopoObject.NAME in (").append(keysToDelete).append(")").toString();
        try {
            ps = relapi.getPreparedStatement(getIfcsQuery, true);
            if (ps != null) {
                ips.append("' '");
                ipsSpecial.append("' '");
                ipsIfc.append("' '");

                rs = relapi.executeQuery(ps);
                while (rs.next()) {
                    // A null IPADDRESS stays null after escapeQuotes, and StringBuffer appends it
                    // as the text null, giving 'null' in each of the three lists.
                    ips.append(new StringBuffer().append(", '").append(escapeQuotes(rs.getString(1))).append("'").toString());
                    ipsSpecial.append(new StringBuffer().append(", '").append(escapeQuotes(rs.getString(1))).append("Special'").toString());
                    ipsIfc.append(new StringBuffer().append(", 'IF-").append(escapeQuotes(rs.getString(1))).append("'").toString());
                }
                result.add(ips.toString());
                result.add(ipsSpecial.toString());
                result.add(ipsIfc.toString());
            }
        } catch (NmsStorageException e2) {
            throw e2; // handler will take care of this
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                GenUtil.close(rs);
            } catch (SQLException sqle) {
            }
        }

        return result;
    }

    /**
     * Each statement runs through executeDeletion. The first failure stops the rest and propagates
     * to deleteObject, whose rollback undoes the statements already run. The generic tables are
     * cleared for every category, then the category's own tables.
     */
    private void deleteFromTopoTables(String keysToDelete, ArrayList ips, String category) throws SQLException, NmsStorageException, UserTransactionException {

        String deleteQuery = "";

        /* delete from managed object */
        deleteQuery = new StringBuffer().append("delete from ManagedObject where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from TopoObject where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from IpAddress where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from Node where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from SnmpInterface where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from SnmpNode where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from OpManagerObject where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from TOPOUSERPROPS where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        /* Delete from GroupTable and ManagedGroupObject */
        deleteQuery = new StringBuffer().append("delete from GroupTable where MEMBERNAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);
        deleteQuery = new StringBuffer().append("delete from ManagedGroupObject where NAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        // The three IP lists from getIpAddresses are used by index: the Special-suffixed list for
        // TOPODBSPECIALKEY, the plain IPs for DBINTERFACES and the IF- prefixed list for
        // CHILDRENSTATUS.
        deleteQuery = new StringBuffer().append("delete from TOPODBSPECIALKEY where KEYSTRING in (").append((String) ips.get(1)).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from DBINTERFACES where VALUESTRING in (").append((String) ips.get(0)).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from CHILDRENSTATUS where KEYSTRING in (").append((String) ips.get(2)).append(")").toString();
        executeDeletion(deleteQuery);

        /* delete from the category specific tables */
        if (category.equals("AccessPoint")) {

            deleteQuery = new StringBuffer().append("delete from DeviceCLIDetails where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);

            deleteQuery = new StringBuffer().append("delete from DeviceHTTPDetails where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);

            // The radio interfaces' ManagedObject and TopoObject rows are found through a subquery
            // on RadioInterface. So they must be deleted before the RadioInterface rows at the
            // next step, after which the subquery would match nothing.
            deleteQuery = new StringBuffer().append("delete from ManagedObject where NAME in (select NAME from RadioInterface where PARENTNODE in (").append(keysToDelete).append("))").toString();
            executeDeletion(deleteQuery);

            deleteQuery = new StringBuffer().append("delete from TopoObject where NAME in (select NAME from RadioInterface where PARENTNODE in (").append(keysToDelete).append("))").toString();
            executeDeletion(deleteQuery);

            deleteQuery = new StringBuffer().append("delete from RadioInterface where PARENTNODE in(").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);

            // The same order holds for services: their ManagedObject rows are found through
            // InetService, so they go before InetService.
            deleteQuery = new StringBuffer().append("delete from ManagedObject where NAME in (select NAME from InetService where TARGETNAME in (").append(keysToDelete).append("))").toString();
            executeDeletion(deleteQuery);

            deleteQuery = new StringBuffer().append("delete from InetService where TARGETNAME in(").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);

            deleteQuery = new StringBuffer().append("delete from AccessPoint where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);
        } else if (category.equals("Sensor")) {

            deleteQuery = new StringBuffer().append("delete from SensorObject where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);
        } else if (category.equals("MobileUnit")) {

            deleteQuery = new StringBuffer().append("delete from MobileUnit where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);
        } else if (category.equals("Gateway")) {

            // A Gateway is cleared from both WifiObject and NomadixGateway by its name.
            deleteQuery = new StringBuffer().append("delete from WifiObject where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);

            deleteQuery = new StringBuffer().append("delete from NomadixGateway where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);
        } else if (category.equals("AAAServer")) {

            deleteQuery = new StringBuffer().append("delete from RADIUSServer where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);
        } else if (category.equals("Switch")) {

            deleteQuery = new StringBuffer().append("delete from SwitchObject where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);

            // PortObject rows are matched on NAME against the same list, not on a parent column.
            deleteQuery = new StringBuffer().append("delete from PortObject where NAME in (").append(keysToDelete).append(")").toString();
            executeDeletion(deleteQuery);
        }

    }

    /**
     * The category argument is not read; every category gets the same map cleanup.
     */
    private void deleteFromMapTables(String keysToDelete, String category) throws SQLException, NmsStorageException, UserTransactionException {
        String deleteQuery = "";

        // MAPUSERPROPS rows are matched on NAME and MAPNAME joined by a tab through the SQL ||
        // operator, taken from the MapSymbol rows that point at the objects. This has to run
        // before MapSymbol is cleared below.
        deleteQuery = new StringBuffer().append("delete from MAPUSERPROPS where (NAME||'\t'||MAPNAME) in (select NAME||'\t'||MAPNAME from MapSymbol where OBJNAME in(").append(keysToDelete).append("))").toString();
        executeDeletion(deleteQuery);

        // DBMAP is keyed directly by the object and interface names in the list.
        deleteQuery = new StringBuffer().append("delete from DBMAP where KEYSTRING in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from MapSymbol where OBJNAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from MapContainer where OBJNAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from MapGroup where OBJNAME in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from OBJECTSTOLINK where KEYSTRING in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);
    }

    private void deleteFromPollTables(String keysToDelete, String category) throws SQLException, NmsStorageException, UserTransactionException {

        String deleteQuery = "";

        // Scheduler entries are matched on their VALUESTRING column against the same names.
        deleteQuery = new StringBuffer().append("delete from ObjectSchedulerRUNNABLE where VALUESTRING in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from DBPOLL where KEYSTRING in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);

        // POLLUSERPROPS is found through the AGENT of PolledData rows whose PARENTOBJ is in the
        // list, so it must run before PolledData itself is deleted.
        deleteQuery = new StringBuffer().append("delete from POLLUSERPROPS where AGENT in (select AGENT from PolledData where PARENTOBJ in (").append(keysToDelete).append("))").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from PolledData where PARENTOBJ in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);
    }

    private void deleteFromFaultTables(String keysToDelete, String category) throws SQLException, NmsStorageException, UserTransactionException {

        String deleteQuery = "";
        // ALERTUSERPROPS, DBALERT and ANNOTATION are all found through the ENTITY of Alert rows
        // whose SOURCE is in the list. All three must run before the Alert rows are deleted at the
        // end.
        deleteQuery = new StringBuffer().append("delete from ALERTUSERPROPS where NAME in (select ENTITY from Alert where SOURCE in (").append(keysToDelete).append("))").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from DBALERT where KEYSTRING in (select ENTITY from Alert where SOURCE in (").append(keysToDelete).append("))").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from ANNOTATION where ENTITY in (select ENTITY from Alert where SOURCE in (").append(keysToDelete).append("))").toString();
        executeDeletion(deleteQuery);

        deleteQuery = new StringBuffer().append("delete from Alert where SOURCE in (").append(keysToDelete).append(")").toString();
        executeDeletion(deleteQuery);
    }

    /**
     * A statement that cannot be prepared becomes an NmsStorageException, so deleteObject rolls
     * back instead of going on. The affected row count is not checked, so a delete that matches
     * nothing still counts as success. A failure to close the statement is ignored.
     */
    private void executeDeletion(String deleteQuery) throws SQLException, NmsStorageException, UserTransactionException {
        PreparedStatement ps = null;
        try {
            ps = relapi.getPreparedStatement(deleteQuery, true);
            if (ps != null) {
                relapi.executeUpdate(ps);
            } else {
                throw new NmsStorageException(NmsUtil.GetString("Problem in preparing Statement"), new Exception());
            }

        } catch (NmsStorageException e2) {
            throw e2; // handler will take care of this
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException sqle) {
            }
        }
    }

    /* doubles single quotes so a value can be placed inside a quoted SQL literal */
    private static String escapeQuotes(String value) {
        // For example O'Brien becomes O''Brien, which reads back as O'Brien inside '...'; null is
        // passed through as null.
        return value == null ? null : value.replace("'", "''");
    }
}
