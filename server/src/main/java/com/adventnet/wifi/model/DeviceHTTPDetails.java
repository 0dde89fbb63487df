/*
 * Stores and reads per-name HTTP settings (port, user name, password) in the DeviceHTTPDetails
 * table through a single shared instance. The constructor runs init, which registers the fixed SQL
 * statements with NmsUtil.relapi once and keeps their IDs, and then seeds an in-memory ID counter
 * from the table's largest CREDENTIALID. Each operation fetches a pooled statement by its ID,
 * binds its parameters, executes it and hands the statement back in a finally block. Most failures
 * are printed and swallowed; only the max-ID lookup throws.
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

public class DeviceHTTPDetails {
	public static DeviceHTTPDetails handle = null;
	static boolean  initialized = false;
	/**
	 * Each psIDFor* field holds an ID returned by getPreparedStatementID in init and is later
	 * passed to fetchPreparedStatement.
	 */
	static int psIDForGetID;
	static int psIDForGet;
	static int psIDForAdd;
	static int psIDForDelete;
	static int psIDForUpdate;
	static int psIDForUpdateName;
	/**
	 * The last CREDENTIALID handed out; for example, if the table's maximum is 7, the next insert
	 * uses 8.
	 */
	private static long id    = 0;
	/**
	 * init must run before getMaxID, because getMaxID fetches its statement through psIDForGetID,
	 * which init sets.
	 */
	private DeviceHTTPDetails() {
		init();
		id= getMaxID();
	}

	/**
	 * Synchronized so concurrent first calls build one instance; if the constructor throws, handle
	 * stays null and a later call tries again.
	 */
	public static synchronized DeviceHTTPDetails getInstance() {
		if(handle == null) {
			handle = new DeviceHTTPDetails();
		}
		return handle;
	}

	/**
	 * Column names are mapped through RelationalUtil.getAlias, except in the max-ID query and the
	 * insert, which uses positional values.
	 */
	public void    init() {
		if(initialized) {
			return;
		}		
		String prepareSqlStringForGetID = "select max(CREDENTIALID) from DeviceHTTPDetails";
		psIDForGetID = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetID);


		String prepareSqlStringForGet = new StringBuffer()
				.append("select * from DeviceHTTPDetails where ( ( ")
				.append(RelationalUtil.getAlias("name"))
				.append(" = ? )")
				.append(")")
				.toString();
		psIDForGet = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGet);

		// The five placeholders follow the table's column order, bound in insertHTTPDetails as ID,
		// name, port, userName, password.
		String prepareSqlStringForAdd = (new StringBuffer("insert into DeviceHTTPDetails values (  ?, ?, ?, ?, ? )")).toString();		
		psIDForAdd = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForAdd);

		String prepareSqlStringForDelete = new StringBuffer()
		.append("delete from DeviceHTTPDetails where ( ( ")
		.append(RelationalUtil.getAlias("name"))
		.append(" = ? )")
		.append(")")
		.toString();
		psIDForDelete = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForDelete);

		String prepareSqlStringForUpdate = new StringBuffer()
		.append("update DeviceHTTPDetails set ")
		.append(RelationalUtil.getAlias("port"))
		.append(" = ?,")
		.append(RelationalUtil.getAlias("userName"))
		.append(" = ?,")
		.append(RelationalUtil.getAlias("password"))
		.append(" = ?")
		.append(" where ( ")
		.append("( ")
		.append(RelationalUtil.getAlias("name"))
		.append(" = ? )")
		.append(")")
		.toString();
		psIDForUpdate = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForUpdate);

		String prepareSqlStringForUpdateName = new StringBuffer()
		.append("update DeviceHTTPDetails set ")
		.append(RelationalUtil.getAlias("name"))
		.append(" = ?")
		.append(" where ( ")
		.append("( ")
		.append(RelationalUtil.getAlias("name"))
		.append(" = ? )")
		.append(")")
		.toString();
		psIDForUpdateName = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForUpdateName);

		// Set only after every statement is registered, so a failure partway through lets a later
		// call register them again.
		initialized = true;
	}

	/**
	 * Expects String values under "name", "port", "userName" and "password"; port must parse as an
	 * int.
	 */
	public void insertHTTPDetails(Properties prop){
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForAdd);
		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();


		if (preparedStatementForAdd != null) {
			try {
				long uniqueID = 0;
				// The class lock makes concurrent inserts take distinct IDs from the shared
				// counter.
				synchronized (DeviceHTTPDetails.class) {
					id = id + 1;
					uniqueID = id;
				}
				preparedStatementForAdd.setLong(1,uniqueID);
				preparedStatementForAdd.setString(2,(String)prop.get("name"));
				// A missing or non-numeric port throws NumberFormatException, which the catch
				// below logs; the counter has already advanced by then.
				int port = Integer.parseInt((String)prop.get("port"));
				preparedStatementForAdd.setInt(3,port);
				preparedStatementForAdd.setString(4,(String)prop.get("userName"));
				preparedStatementForAdd.setString(5,(String)prop.get("password"));
				NmsUtil.relapi.executeUpdate(preparedStatementForAdd);
			} catch (Exception sqle) {
				System.err.println("Exception adding HTTP Details :"+sqle);
				sqle.printStackTrace();
			}finally{
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * A found row always yields "port", while "userName" and "password" appear only when non-null;
	 * if no statement is available, an empty Properties is returned.
	 */
	public Properties getHTTPDetails(String Name){
		Properties result = new Properties();
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGet);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();


		if (preparedStatementForGet != null) {
			try {
				preparedStatementForGet.setString(1,Name);
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				// With no matching row the method returns null; after a caught exception it
				// also returns null.
				if (rs.next() ) {

					// getInt returns 0 for a NULL port, so the stored value would then be "0".
					String port = String.valueOf(rs.getInt(RelationalUtil.getAlias("port")));

					result.put("port",port);

					String user = rs.getString(RelationalUtil.getAlias("userName"));
					if(user != null){
						result.put("userName",user);
					}
					String pass = rs.getString(RelationalUtil.getAlias("password"));
					if(pass != null){
						result.put("password",pass);
					}
				}else{
					return null;
				}

			}catch (Exception sqle) {
				System.err.println("Exception getting HTTPDetails "+sqle);
				sqle.printStackTrace();
				result = null;
			}finally{
				// The result set is closed before the statement goes back to the pool.
				try {
					if(rs != null) rs.close();
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		return result;
	}


	public void deleteHTTPDetails(String name){
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForDelete);
		PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();


		if (preparedStatementForDelete != null) {
			try {
				preparedStatementForDelete.setString(1,name);
				NmsUtil.relapi.executeUpdate(preparedStatementForDelete);
			} catch (Exception sqle) {
				System.err.println("Exception deleting HTTPDetails :"+sqle);
				sqle.printStackTrace();
			}finally{
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Takes comma-separated names; StringTokenizer skips empty tokens, so "a,,b" deletes two
	 * names.
	 */
	public void bulkDeleteHTTPDetails(String names){
		StringBuffer keysToDelete = new StringBuffer();
		// The leading literal keeps the IN list non-empty when no names are given; "a,b" becomes
		// in(' ', ?, ?).
		keysToDelete.append("' '");
		List<String> keys = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(names, ",");
		while(st.hasMoreTokens()) {
			String name = st.nextToken();
			// names are bound as parameters, not written into the query
			keysToDelete.append(", ?");
			keys.add(name);
		}
		// The column is written as NAME directly here rather than through RelationalUtil.getAlias.
		String deleteQuery = new StringBuffer().append("delete from DeviceHTTPDetails where NAME in(").append(keysToDelete.toString()).append(")").toString();
		PreparedStatement ps = null;
		try {
			// A statement built for this query, not a pooled one, so it is closed in finally
			// rather than returned.
			ps = NmsUtil.relapi.getPreparedStatement(deleteQuery,true);
			if(ps!= null) {
				for (int i = 0; i < keys.size(); i++) {
					ps.setString(i + 1, keys.get(i));
				}
				NmsUtil.relapi.executeUpdate(ps);
			}
		}catch (Exception sqle) {
			System.err.println("Exception deleting HTTPDetails :"+sqle);
			sqle.printStackTrace();
		} finally {
			try {if (ps != null) ps.close();}catch (SQLException sqle) {}
		}	
	}

	/**
	 * Renames a row: the new name binds to the SET placeholder and the old name to the WHERE
	 * placeholder, matching the SQL order.
	 */
	public void updateHTTPDetails(String oldName,String newName){
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdateName);
		PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();


		if (preparedStatementForUpdate != null) {
			try {
				preparedStatementForUpdate.setString(1,newName);
				preparedStatementForUpdate.setString(2,oldName);
				NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
			} catch (Exception sqle) {
				System.err.println("Exception updating HTTPDetails :"+sqle);
				sqle.printStackTrace();
			}finally{
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Rewrites port, user name and password for the row whose name matches; the bind order follows
	 * the SET list and then the WHERE clause.
	 */
	public void updateHTTPDetails(Properties prop){
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdate);
		PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();


		if (preparedStatementForUpdate != null) {
			try {
				preparedStatementForUpdate.setInt(1,Integer.parseInt((String)prop.get("port")));
				preparedStatementForUpdate.setString(2,(String)prop.get("userName"));
				preparedStatementForUpdate.setString(3,(String)prop.get("password"));
				preparedStatementForUpdate.setString(4,(String)prop.get("name"));
				NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
			} catch (Exception sqle) {
				System.err.println("Exception updating HTTPDetails :"+sqle);
				sqle.printStackTrace();
			}finally{
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Read once by the constructor to seed the counter.
	 */
	private long getMaxID() {
		long id = 0;
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetID);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();


		if (preparedStatementForGet != null) {
			try {
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
				if ( rs.next() ) {
					id = rs.getInt(1);
					// MAX over an empty table gives NULL, which getInt reports as 0 with wasNull
					// true, so the counter then starts at 0.
					boolean isNull = rs.wasNull();
					if(isNull) {
						id = 0;
					}
				}
			}catch (Exception sqle) {
				System.err.println("Exception getting Max ID "+sqle);
				sqle.printStackTrace();
				// Rethrown so the constructor fails instead of starting the counter from a wrong
				// value.
				throw new IllegalStateException("Exception getting Max ID", sqle);
			}finally{
				try {
					if(rs != null) rs.close();
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		return id;
	}



}
