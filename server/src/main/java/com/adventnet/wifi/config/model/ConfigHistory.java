/*
 * Records configuration events per access point in the ConfigHistory table and reads them back
 * joined with ManagedObject for display. A lazily created shared instance registers its SQL
 * statements once, then seeds an in-memory record counter from the table's largest RECORDID. Each
 * insert increments that counter under the instance lock to get the new row's ID. Readers filter
 * by history type, and optionally by device name, keep only ManagedObject rows of type
 * AccessPoint, sort newest first, and turn each row into Properties holding a Date and a status
 * word. Data-method errors are logged and rethrown as NmsStorageException, while errors reading
 * the maximum ID are only printed.
 */
package com.adventnet.wifi.config.model;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * <code>ConfigHistory</code> ConfigHistory
 */
public class ConfigHistory {
	public static ConfigHistory handle;
	static boolean initialized = false;

	// PreparedStatement IDs for storing ConfigHistory details
	static int psIDForGet;
	static int psIDForAdd;
	static int psIDForGetAll;
	static int psIDForGetID;

	/**
	 * The last record ID handed out; it starts at the table maximum and only addConfigHistory
	 * advances it.
	 */
	long id=0;

	/** Constructor of ConfigHistory **/
	private ConfigHistory() {
		init();
		// Must follow init, because getMaxID borrows the statement that init registers as
		// psIDForGetID.
		id = getMaxID();
	}

	public static ConfigHistory getInstance() {
		if (handle == null) {
			handle = new ConfigHistory();
		}
		return (handle);
	}

	/** Method to initialize SQL statements **/
	public void init() {

		if (initialized == true) {
			return;
		}

		String preparedSqlForGetID = "";
		// On an empty table MAX returns one row holding SQL NULL, which getMaxID maps to 0.
		preparedSqlForGetID = "select max(RECORDID) from ConfigHistory" ;
		psIDForGetID = NmsUtil.relapi.getPreparedStatementID(preparedSqlForGetID);

		// The device is matched by the name parameter and also joined to DEVICENAME, and each
		// returned row carries ManagedObject's DISPLAYNAME rather than the stored device name.
		String preparedSqlStringForGet = "select ConfigHistory.TIMEVALUE,ConfigHistory.STATUS,ConfigHistory.MMESSAGE,ManagedObject.DISPLAYNAME from ConfigHistory,ManagedObject where ManagedObject.NAME = ? AND HISTORYTYPE = ? AND ManagedObject.NAME=ConfigHistory.DEVICENAME and ManagedObject.TYPE='AccessPoint' ORDER BY ConfigHistory.TIMEVALUE desc";
		psIDForGet = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForGet);

		// Positional insert of six columns, bound by addConfigHistory as record ID, history type,
		// device name, time, status, message.
		String preparedSqlStringForAdd = "insert into ConfigHistory values (  ?, ?, ?, ?, ?, ? )";
		psIDForAdd = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForAdd);

		String preparedSqlStringForGetAll = "select ConfigHistory.TIMEVALUE,ConfigHistory.STATUS,ConfigHistory.MMESSAGE,ManagedObject.DISPLAYNAME from ConfigHistory,ManagedObject where HISTORYTYPE = ? AND ManagedObject.NAME=ConfigHistory.DEVICENAME AND ManagedObject.TYPE='AccessPoint' ORDER BY ConfigHistory.TIMEVALUE desc";
		psIDForGetAll = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForGetAll);

		initialized = true;
	}

	/**
	 * Returns 0 when the table is empty, the query fails or no statement is available, so
	 * numbering then starts at 1.
	 */
	private long getMaxID() {
		long id=0;
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetID);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if (preparedStatementForGet != null) {
			try {
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
				if (rs.next()) {
					// Read as an int and widened to long.
					id = rs.getInt(1);
					// getInt yields 0 for NULL, and wasNull confirms the empty-table case; either
					// way id ends at 0.
					boolean isNull = rs.wasNull();
					if(isNull)
						id=0;
				}
			} catch (Exception sqle) {
				// Not rethrown, so the constructor still completes with the counter at 0.
				System.err.println("Exception getting Max ID "+sqle);
				sqle.printStackTrace();
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		return id;
	}


	/**
	 * Method called to add ConfigHistory
	 */
	public void addConfigHistory(Properties prop) throws NmsStorageException {
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForAdd);

		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
		if (preparedStatementForAdd != null) {
			try {

				long uniqueID;
				// Locks the shared instance so concurrent adds get distinct IDs, e.g. a startup
				// maximum of 41 yields 42 and then 43. The counter moves before the insert runs,
				// so a failed insert leaves a gap in the numbering.
				synchronized(this) {
					id++;
					uniqueID = id;
				}

				preparedStatementForAdd.setLong(1,uniqueID);
				// historyType, timeValue and status must be decimal strings, and a missing or
				// non-numeric value throws and is rethrown as NmsStorageException.
				preparedStatementForAdd.setInt(2, Integer.parseInt((String)prop.get("historyType")));
				preparedStatementForAdd.setString(3, (String)prop.get("deviceName"));
				preparedStatementForAdd.setLong(4, Long.parseLong((String)prop.get("timeValue")));
				preparedStatementForAdd.setInt(5, Integer.parseInt((String)prop.get("status")));
				preparedStatementForAdd.setString(6, (String)prop.get("message"));

				NmsUtil.relapi.executeUpdate(preparedStatementForAdd);
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception adding Configuration History Details :", sqle);
				throw new NmsStorageException("Exception adding Configuration History Details :", sqle);
			} finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}


	/**
	 * Records that a firmware upgrade of the access point has begun (firmware history, status 2:
	 * neither done nor failed yet).
	 */
	public void addInProgressConfigEvent(String apName, String taskName) throws NmsStorageException {
		Properties historyProp = new Properties();
		// Epoch milliseconds, which the readers turn back into a Date.
		historyProp.put("timeValue", String.valueOf(System.currentTimeMillis()));
		historyProp.put("deviceName", apName);
		// Status 2 is what the readers display as "In Progress".
		historyProp.put("status", String.valueOf(2));
		// A null taskName drops the suffix; otherwise task T1 gives "Firmware upgrade in progress
		// (task T1)".
		historyProp.put("message", "Firmware upgrade in progress" + (taskName == null ? "" : " (task " + taskName + ")"));
		// Readers only return this row when asked for history type 1.
		historyProp.put("historyType", String.valueOf(1));
		addConfigHistory(historyProp);
	}

	/**
	 * Method called to get ConfigHistory
	 */
	public ArrayList getConfigHistory(String name,int type) throws NmsStorageException {
		ArrayList result = new ArrayList();
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGet);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if (preparedStatementForGet != null) {
			try {
				preparedStatementForGet.setString(1,name);
				preparedStatementForGet.setInt(2,type);
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				while (rs.next()) {

					Properties resultProp = new Properties();

					resultProp.put("deviceName", rs.getString(RelationalUtil
							.getAlias("displayName")));

					long time = rs.getLong(RelationalUtil
							.getAlias("timeValue"));

					// Returned as a java.util.Date, not as the millisecond string that
					// addConfigHistory takes.
					resultProp.put("timeValue", new Date(time));

					int status = rs.getInt(RelationalUtil.getAlias("status"));

					String statusString = " ";

					// Status 0 maps to Success and 2 to In Progress, while any other value, such
					// as 1 or -1, maps to Failure.
					if(status == 0)
						statusString = "Success";
					else if(status == 2)
						statusString = "In Progress";
					else
						statusString = "Failure";

					resultProp.put("status", statusString);
					resultProp.put("message", rs.getString(RelationalUtil
							.getAlias("message")));

					result.add(resultProp);
				}
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception getting Configuration History details ", sqle);
				throw new NmsStorageException(
						"Exception getting Configuration History File :", sqle);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		// Empty when no access point row matches the name and type, or no statement was available.
		return result;
	}

	/**
	 * Method called to get all ConfigHistory based on Type
	 */
	public ArrayList getAllConfigHistory(int type) throws NmsStorageException {
		// Uses the same row mapping as getConfigHistory, but across every access point of the
		// given type.
		ArrayList result = new ArrayList();
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAll);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if (preparedStatementForGet != null) {
			try {
				preparedStatementForGet.setInt(1,type);
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				while (rs.next()) {

					Properties resultProp = new Properties();

					resultProp.put("deviceName", rs.getString(RelationalUtil
							.getAlias("displayName")));

					long time = rs.getLong(RelationalUtil
							.getAlias("timeValue"));

					resultProp.put("timeValue", new Date(time));

					int status = rs.getInt(RelationalUtil.getAlias("status"));

					String statusString = " ";

					// Same status mapping as getConfigHistory: 0 Success, 2 In Progress, anything
					// else Failure.
					if(status == 0)
						statusString = "Success";
					else if(status == 2)
						statusString = "In Progress";
					else
						statusString = "Failure";

					resultProp.put("status", statusString);
					resultProp.put("message", rs.getString(RelationalUtil
							.getAlias("message")));

					result.add(resultProp);
				}
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception getting Configuration History details ", sqle);
				throw new NmsStorageException(
						"Exception getting Configuration History details :", sqle);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		// Empty when no rows of that type exist or no statement was available.
		return result;
	}
}
