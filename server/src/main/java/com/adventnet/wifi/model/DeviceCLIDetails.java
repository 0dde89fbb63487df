/*
 * Stores and reads per-device command-line login settings (protocol, port, user name, passwords
 * and prompts) in the DeviceCLIDetails table, keyed by device name. A lazily created single
 * instance binds every SQL statement once through init and keeps the statement IDs in static
 * fields. It then seeds an in-memory counter from the highest stored CREDENTIALID, so rows added
 * later get the next numbers. Each operation fetches its cached statement by ID, binds parameters
 * by position, executes it and hands the wrapper back in a finally block. Errors are printed
 * rather than thrown, except when reading the highest ID; the bulk delete builds a one-off
 * statement and closes it itself.
 */
package com.adventnet.wifi.model;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class DeviceCLIDetails {

// Handle for accessing the instance of this class
    public static DeviceCLIDetails handle;

// Set once the prepared statements have been bound
    static boolean initialized = false;

// Variables for cached Prepared Statements IDs
    static int psIDForGetID;
    static int psIDForGet;
    static int psIDForAdd;
    static int psIDForDelete;
    static int psIDForUpdate;
    static int psIDForUpdateName;

// Variable to keep track of the assigned unique ids
    private static long id = 0;

    /**
     * init must run before getMaxID, because getMaxID uses psIDForGetID, which init binds. If
     * getMaxID throws, construction fails and handle stays null, so the next getInstance call
     * tries again.
     */
    private DeviceCLIDetails() {
        init();
        id = getMaxID();
    }
 
    /**
     * Locks on the class object, which is the same lock insertCLIDetails uses for the id counter,
     * so only one instance is ever assigned to handle.
     */
    public static DeviceCLIDetails getInstance() {
        synchronized (DeviceCLIDetails.class) {
            if (handle == null) {
                handle = new DeviceCLIDetails();
            }
            return handle;
        }
    }

    /**
     * The static flag makes later calls return at once. The shown caller is the constructor, which
     * getInstance runs under the class lock.
     */
    public void init() {
        if (initialized) {
            return; // no need to initialize again...
        }
// Binding of the prepared statement used to get the highest assigned credential id
        String prepareSqlStringForGetID = "select max(CREDENTIALID) from " + "DeviceCLIDetails";
        // getMaxID runs this statement to find the starting value of the id counter.
        psIDForGetID = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetID);

// prepared Statement for getCLIDetails
        String prepareSqlStringForGet = "select * from " + 
	"DeviceCLIDetails" + " where ( ( " + RelationalUtil.getAlias("name") + 
	" = ? )" + ")";
        psIDForGet = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGet);

// Binding of the prepared statement used to add details of a device
        String prepareSqlStringForAdd = "insert into " + 
	"DeviceCLIDetails" + " values (  ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
        // The eleven placeholders follow the table's column order. insertCLIDetails binds the new
        // id first, then the name, protocol, port, user name, both passwords and the four prompts.
        psIDForAdd = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForAdd);

// Binding of the prepared statement used to delete details of a device
        String prepareSqlStringForDelete = "delete from " + "DeviceCLIDetails" +
	" where ( ( " + RelationalUtil.getAlias("name") + " = ? )" + ")";
        psIDForDelete = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForDelete);

// Binding of the prepared statement used to update details of a device
        String prepareSqlStringForUpdate = "update " + "DeviceCLIDetails" + " set " +
	RelationalUtil.getAlias("protocol") + " = ?," +	RelationalUtil.getAlias("port") + " = ?," +
	RelationalUtil.getAlias("userName") + " = ?," +	RelationalUtil.getAlias("password")	+
	" = ?," + RelationalUtil.getAlias("enablePassword") + " = ?," +
	RelationalUtil.getAlias("prompt") + " = ?," + RelationalUtil.getAlias("loginPrompt") +
	" = ?," + RelationalUtil.getAlias("passwordPrompt") + " = ?," +
	RelationalUtil.getAlias("enablePrompt") + " = ?" +
	" where ( " + "( " + RelationalUtil.getAlias("name") + " = ? )" + ")";
        // Nine SET placeholders are followed by the name in the WHERE clause as the tenth.
        // updateCLIDetails(Properties) binds them in exactly this order and never changes the
        // name.
        psIDForUpdate = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForUpdate);

// Binding of the prepared statement used to rename the details of a device.
        String prepareSqlStringForUpdateName = "update " + "DeviceCLIDetails" + " set " +
	RelationalUtil.getAlias("name") + " = ?" + 
	" where ( " + "( " + RelationalUtil.getAlias("name")+" = ? )" + ")";
        // The new name is the first placeholder and the old name the second, which is the order
        // updateCLIDetails(String, String) binds them.
        psIDForUpdateName = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForUpdateName);

        initialized = true;
    }

    /**
     * Reads the values from the Properties by key. A missing string key is written as null. The
     * port must be a decimal string: a null or non-numeric port makes Integer.parseInt throw, the
     * catch prints the error, and no row is inserted.
     */
    public void insertCLIDetails(Properties prop) {
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForAdd);
        PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
        if( preparedStatementForAdd != null )
        {
        try {
            // The counter is bumped and bound inside the class lock, so concurrent inserts get
            // distinct ids. For example, if the highest stored id was 41, the first insert uses 42
            // and the next one 43.
            synchronized (DeviceCLIDetails.class) {
                id++;
                long uniqueID = id;
                preparedStatementForAdd.setLong( 1, uniqueID );
            }
            preparedStatementForAdd.setString(2, (String)prop.get("name"));
            preparedStatementForAdd.setString(3, (String)prop.get("protocol"));
            preparedStatementForAdd.setInt(4, Integer.parseInt((String)prop.get("port")));
            preparedStatementForAdd.setString(5, (String)prop.get("userName"));
            preparedStatementForAdd.setString(6, (String)prop.get("password"));
            preparedStatementForAdd.setString(7, (String)prop.get("enablePassword"));
            preparedStatementForAdd.setString(8, (String)prop.get("prompt"));
            preparedStatementForAdd.setString(9, (String)prop.get("loginPrompt"));
            preparedStatementForAdd.setString(10, (String)prop.get("passwordPrompt"));
            preparedStatementForAdd.setString(11, (String)prop.get("enablePrompt"));

            NmsUtil.relapi.executeUpdate(preparedStatementForAdd);
        } catch (Exception sqle) {
            System.err.println("Exception adding CLI Details :" + sqle);
            sqle.printStackTrace();
        }finally {
                // Handing the wrapper back in finally returns it even when binding or executing
                // fails.
                NmsUtil.relapi.returnPreparedStatement(ps);
            } 
        }
    }

    /**
     * Returns null when no row has this name. Otherwise it returns only the non-null columns, with
     * the port always present as a string. If an exception occurs, the Properties filled so far
     * are returned, and if the statement is null they are empty.
     */
    public Properties getCLIDetails(String Name) {
        Properties result = new Properties();

        ResultSet rs = null;
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGet);
        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        if( preparedStatementForGet != null )
        {
        try {
            preparedStatementForGet.setString(1, Name);
            rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
            // Only the first matching row is read, even if several rows share the name.
            if (rs.next()) {
                String protocol = rs.getString(RelationalUtil.getAlias("protocol"));
                if(protocol != null)
                    result.put("protocol", protocol);
                // The port is stored without a null check, because getInt yields 0 for SQL NULL,
                // giving "0".
                result.put("port", String.valueOf(rs.getInt(RelationalUtil.getAlias("port"))));
                String prompt = rs.getString(RelationalUtil.getAlias("prompt"));
                if(prompt != null)
                    result.put("prompt", prompt);

                String user = rs.getString(RelationalUtil.getAlias("userName"));
                if(user != null)
                    result.put("userName", user);
                String pass = rs.getString(RelationalUtil.getAlias("password"));
                if(pass != null)
                    result.put("password", pass);
                String enablePass = rs.getString(RelationalUtil.getAlias("enablePassword"));
                if(enablePass != null)
                    result.put("enablePassword", enablePass);
                String login = rs.getString(RelationalUtil.getAlias("loginPrompt"));
                if(login != null)
                    result.put("loginPrompt", login);
                String passPrompt = rs.getString(RelationalUtil.getAlias("passwordPrompt"));
                if(passPrompt != null)
                    result.put("passwordPrompt", passPrompt);
                String enablePrompt = rs.getString(RelationalUtil.getAlias("enablePrompt"));
                if(enablePrompt != null)
                    result.put("enablePrompt", enablePrompt);
            }
            else return null;
        }
        catch (Exception sqle) {
            System.err.println("Exception getting CLIDetails " + sqle);
            sqle.printStackTrace();
        }finally {
                // This cleanup also runs on the path that returns null. The result set is closed
                // before the statement wrapper goes back to the pool.
                try {
                    if(rs != null )
                    {
                        rs.close();
                        rs = null;
                    }
                }
                catch(Exception sqlException)
                {
                    sqlException.printStackTrace();
                    rs = null;
                }
                NmsUtil.relapi.returnPreparedStatement(ps);
        }
    }
        return result;
    }

    /**
     * Removes every row with exactly this name. A name with no matching row changes nothing.
     */
    public void deleteCLIDetails(String name) {
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForDelete);
        PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();
        if( preparedStatementForDelete != null )
        {
        try {
            preparedStatementForDelete.setString(1, name);
            NmsUtil.relapi.executeUpdate(preparedStatementForDelete);
        }
        catch (Exception sqle) {
            System.err.println("Exception deleting CLIDetails :" + sqle);
            sqle.printStackTrace();
        }finally{
                NmsUtil.relapi.returnPreparedStatement(ps);
        }
        }
    }

    /**This is bulk delete operation for CLI details*/
    public void bulkDeleteCLIDetails( String names )
    {
        // names is a comma-separated list. StringTokenizer drops empty tokens and does not trim,
        // so "ap1,,ap2" gives two keys, while "ap1, ap2" keeps the space before ap2.
        StringBuffer keysToDelete = new StringBuffer();
        // The leading literal keeps the IN list non-empty when names has no tokens, so the SQL
        // still parses. For example, "ap1,ap2" produces in(' ', ?, ?).
        keysToDelete.append("' '");
        List<String> keys = new ArrayList<String>();
        StringTokenizer st  = new StringTokenizer(names, ",");
        while( st.hasMoreTokens())
        {
            keys.add(st.nextToken());
            keysToDelete.append(", ?");
        }

        String deleteQuery = new StringBuffer().append("delete from ").append("DeviceCLIDetails").append(" where ")
                  .append("NAME").append(" in(").append(keysToDelete.toString()).append(")").toString();

        PreparedStatement ps = null;
        try {
            // The statement is built for this call only rather than taken from the cache, so
            // finally closes it instead of returning it to the pool.
            ps = NmsUtil.relapi.getPreparedStatement(deleteQuery, true);
            if( ps != null ) {
                // bind each name to its placeholder
                for (int i = 0; i < keys.size(); i++) {
                    // JDBC placeholders count from 1, so key i fills placeholder i + 1, in the
                    // same order the tokens were read.
                    ps.setString(i + 1, keys.get(i));
                }
                NmsUtil.relapi.executeUpdate(ps);
            }
        }
        catch (Exception e) {
             System.err.println("Exception deleting CLIDetails :"+e);
            e.printStackTrace();
        }finally{
            try{
                if(ps != null )
                {
                    ps.close();
                    ps = null;
                }
            }
            catch(SQLException sqle){
               ps = null;
              }
        }

    }

    /**
     * Renames the row matching oldName. The new name is bound first because the SET placeholder
     * comes before the WHERE placeholder.
     */
    public void updateCLIDetails(String oldName, String newName) {
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdateName);
        PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
        if( preparedStatementForUpdate != null )
        {
        try {
            preparedStatementForUpdate.setString(1, newName);
            preparedStatementForUpdate.setString(2, oldName);

            NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
        }
        catch (Exception sqle) {
            System.err.println("Exception updating CLIDetails :" + sqle);
            sqle.printStackTrace();
        }finally {
                NmsUtil.relapi.returnPreparedStatement(ps);
            }
        }
    }

    /**
     * Overwrites all nine settings of the row whose name is in prop. Any key missing from prop is
     * written as null, and the port follows the same parsing rule as insertCLIDetails.
     */
    public void updateCLIDetails(Properties prop) {
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdate);
        PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
        if( preparedStatementForUpdate != null )
        {
        try {
            preparedStatementForUpdate.setString(1, (String)prop.get("protocol"));
            preparedStatementForUpdate.setInt(2, Integer.parseInt((String)prop.get("port")));
            preparedStatementForUpdate.setString(3, (String)prop.get("userName"));
            preparedStatementForUpdate.setString(4, (String)prop.get("password"));
            preparedStatementForUpdate.setString(5, (String)prop.get("enablePassword"));
            preparedStatementForUpdate.setString(6, (String)prop.get("prompt"));
            preparedStatementForUpdate.setString(7, (String)prop.get("loginPrompt"));
            preparedStatementForUpdate.setString(8, (String)prop.get("passwordPrompt"));
            preparedStatementForUpdate.setString(9, (String)prop.get("enablePrompt"));
            preparedStatementForUpdate.setString(10, (String)prop.get("name"));

            NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
        }
        catch (Exception sqle) {
            System.err.println("Exception updating CLIDetails :" + sqle);
            sqle.printStackTrace();
        }finally {
                NmsUtil.relapi.returnPreparedStatement(ps);
            }
        }
    }

    /**
     * Unlike the other methods, a query failure here is rethrown as IllegalStateException, so the
     * constructor fails instead of starting the counter from a guessed value.
     */
    private long getMaxID(){
        long id = 0;

        ResultSet rs = null;
        PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetID);
        PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
        if( preparedStatementForGet != null )
        {
        try {
            rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
            if(rs.next()){
                // max() over an empty table gives SQL NULL, which getInt reads as 0; wasNull
                // confirms it and the result stays 0. With stored ids 1, 5 and 9 the result is 9.
                id = rs.getInt(1);
                boolean isNull = rs.wasNull();
                if(isNull){
                    id = 0;
                }
            }
        }
        catch (Exception sqle) {
            System.err.println("Exception getting Max ID " + sqle);
            sqle.printStackTrace();
            throw new IllegalStateException("Exception getting Max ID", sqle);
        }finally {
                try {
                    if(rs != null )
                    {
                        rs.close();
                        rs = null;
                    }
                }
                catch(Exception sqlException)
                {
                    sqlException.printStackTrace();
                    rs = null;
                }
                NmsUtil.relapi.returnPreparedStatement(ps);
            }
        }
            // Also 0 when the cached statement could not be fetched, so numbering would then start
            // at 1.
            return id;
        }
    }
