/*
 * Stores scheduled firmware tasks as rows of the FirmwareTaskDetails table, keyed by task name,
 * and reads them back as Properties. A lazily created shared instance registers five parameterized
 * SQL statements once with NmsUtil.relapi and keeps only their integer IDs in static fields. Each
 * data method borrows the pooled statement by ID, binds values, executes, and hands it back in a
 * finally block. Callers pass and receive string-valued Properties keyed taskName, scheduleType,
 * scheduleTime and restoreConfiguration, where scheduleTime is a decimal long string. Failures are
 * logged to the config error log and rethrown as NmsStorageException.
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
import java.util.Properties;

/**
 * <code>FirmwareTaskDetails</code> FirmwareTaskDetails
 */
public class FirmwareTaskDetails {
	/**
	 * The shared instance, created by the first getInstance call.
	 */
	public static FirmwareTaskDetails handle;
	/**
	 * Lets init return early, so statements are registered once per class load even if init is
	 * called again.
	 */
	static boolean initialized = false;

	// PreparedStatement IDs for storing Firmware task details
	static int psIDForGet;
	/**
	 * These IDs are set only by init, and the data methods use them to borrow pooled statements,
	 * so they rely on getInstance having run the constructor first.
	 */
	static int psIDForAdd;
	static int psIDForDelete;
	static int psIDForUpdate;
	static int psIDForGetAll;

	/** Constructor of FirmwareTaskDetails **/
	private FirmwareTaskDetails() {
		// Registers the statements before any data method can borrow them by ID.
		init();
	}

	public static FirmwareTaskDetails getInstance() {
		// Only the first call builds the instance; later calls return that same object.
		if (handle == null) {
			handle = new FirmwareTaskDetails();
		}
		return (handle);
	}

	/** Method to initialize SQL statements **/
	public void init() {

		if (initialized == true) {
			return;
		}

		// Column names go through RelationalUtil.getAlias so the SQL uses each attribute's mapped
		// column name, while the table name stays literal.
		String preparedSqlStringForGet = new StringBuffer().append(
				"select * from FirmwareTaskDetails where ( ( ").append(
						RelationalUtil.getAlias("taskName")).append(" = ? )")
						.append(")").toString();
		psIDForGet = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForGet);

		// This is a positional insert, so the four placeholders must follow the table's column
		// order, which addFirmwareTask binds as taskName, scheduleType, scheduleTime,
		// restoreConfiguration.
		String preparedSqlStringForAdd = "insert into FirmwareTaskDetails values (  ?, ?, ?, ? )";
		psIDForAdd = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForAdd);

		String preparedSqlStringForDelete = new StringBuffer().append(
				"delete from FirmwareTaskDetails where ( ( ").append(
						RelationalUtil.getAlias("taskName")).append(" = ? )")
						.append(")").toString();
		psIDForDelete = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForDelete);


		// Rewrites the three schedule columns of the row whose task name matches, with parameter
		// order type, time, restore, name as bound in editFirmwareTask.
		String preparedSqlStringForUpdate = new StringBuffer().append(
				"update FirmwareTaskDetails set ").
				append(RelationalUtil.getAlias("scheduleType")).
				append(" = ?,").
				append(RelationalUtil.getAlias("scheduleTime")).
				append(" = ?,").
				append(RelationalUtil.getAlias("restoreConfiguration")).
				append(" = ?").
				append(" where ( ").append("( ").
				append(RelationalUtil.getAlias("taskName")).append(" = ? )")
				.append(")").toString();

		psIDForUpdate = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForUpdate);

		String preparedSqlStringForGetAll = "select * from FirmwareTaskDetails";
		psIDForGetAll = NmsUtil.relapi.getPreparedStatementID(preparedSqlStringForGetAll);

		// Set only after every registration succeeds, so an exception above lets a later init run
		// again.
		initialized = true;
	}


	/**
	 * Method called to add Firmware task details.
	 */
	public void addFirmwareTask(Properties prop) throws NmsStorageException {

		// A missing scheduleTime defaults to "0" so the parse below gets a number, and this
		// default is written into the caller's Properties.
		if(prop.get("scheduleTime") == null)
			prop.put("scheduleTime",String.valueOf(0));

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForAdd);
		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
		// If the wrapper holds no statement, nothing is stored and no exception is raised.
		if (preparedStatementForAdd != null) {
			try {
				preparedStatementForAdd.setString(1, (String)prop.get("taskName"));
				preparedStatementForAdd.setString(2, (String)prop.get("scheduleType"));
				// A non-numeric scheduleTime such as "abc" throws NumberFormatException, which the
				// catch below turns into NmsStorageException.
				preparedStatementForAdd.setLong(3, Long.parseLong((String)prop.get("scheduleTime")));
				preparedStatementForAdd.setString(4, (String)prop.get("restoreConfiguration"));

				NmsUtil.relapi.executeUpdate(preparedStatementForAdd);
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception adding Firmware Task Details :", sqle);
				throw new NmsStorageException("Exception adding Firmware Task Details :", sqle);
			} finally {
				// Returning the wrapper in finally puts the statement back in the pool on both
				// success and failure.
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Method called to get Firmware task details.
	 */
	public Properties getFirmwareTaskDetails(String name) throws NmsStorageException {
		// Stays empty when no row matches or no statement is available, and taskName itself is
		// never copied into it.
		Properties result = new Properties();
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGet);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if (preparedStatementForGet != null) {
			try {
				preparedStatementForGet.setString(1,name);
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				// Only the first matching row is read.
				if(rs.next()) {

					// The stored long comes back as a string, e.g. 0 becomes "0", which is the
					// same form addFirmwareTask accepts.
					result.put("scheduleTime",String.valueOf(rs.getLong(RelationalUtil.getAlias("scheduleTime"))));
					result.put("scheduleType", rs.getString(RelationalUtil
							.getAlias("scheduleType")));
					result.put("restoreConfiguration", rs.getString(RelationalUtil
							.getAlias("restoreConfiguration")));
				}
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception getting Firmware task details ", sqle);
				throw new NmsStorageException(
						"Exception getting Firmware task File :", sqle);
			} finally {
				// Close errors are only printed, so the statement is still returned to the pool on
				// the following line.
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
		return result;
	}

	/**
	 * Method called to delete Firmware task details.
	 */
	public void deleteFirmwareTask(String name) throws NmsStorageException {
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForDelete);
		PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();
		if (preparedStatementForDelete != null) {
			try {
				// A name with no row deletes nothing and raises no error.
				preparedStatementForDelete.setString(1,name);
				NmsUtil.relapi.executeUpdate(preparedStatementForDelete);
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception deleting Firmware task details ", sqle);
				throw new NmsStorageException("Exception deleting Firmware Task Details :", sqle);
			} finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Method called to edit Firmware Task.
	 */
	public void editFirmwareTask(Properties prop) throws NmsStorageException {

		// Same "0" default as addFirmwareTask, also written into the caller's Properties.
		if(prop.get("scheduleTime") == null)
			prop.put("scheduleTime",String.valueOf(0));

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdate);
		PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
		if (preparedStatementForUpdate != null) {
			try {
				preparedStatementForUpdate.setString(1,(String)prop.get("scheduleType"));
				preparedStatementForUpdate.setLong(2, Long.parseLong((String)prop.get("scheduleTime")));
				preparedStatementForUpdate.setString(3,(String)prop.get("restoreConfiguration"));
				// taskName is the WHERE key and is bound last, so an unknown name updates no rows.
				preparedStatementForUpdate.setString(4, (String)prop.get("taskName"));

				NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception updating Firmware Task :", sqle);
				throw new NmsStorageException("Exception updating Firmware Task :", sqle);
			} finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}


	/**
	 * Method called to get All Firmware task details.
	 */
	public ArrayList getAllTasks() throws NmsStorageException {
		ArrayList result = new ArrayList();
		ResultSet rs = null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAll);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if (preparedStatementForGet != null) {
			try {

				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				// Builds one Properties per row, and unlike getFirmwareTaskDetails each one also
				// carries taskName.
				while(rs.next()) {
					Properties resultProp = new Properties();
					resultProp.put("taskName", rs.getString(RelationalUtil.getAlias("taskName")));
					resultProp.put("scheduleType", rs.getString(RelationalUtil.getAlias("scheduleType")));
					resultProp.put("scheduleTime", String.valueOf(rs.getLong(RelationalUtil.getAlias("scheduleTime"))));
					resultProp.put("restoreConfiguration", rs.getString(RelationalUtil.getAlias("restoreConfiguration")));
					result.add(resultProp);
				}
			} catch (Exception sqle) {
				WLANLogManager.CONFIGERROR
				.fail("Exception getting task details ", sqle);
				throw new NmsStorageException(
						"Exception getting Firmware task details :", sqle);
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
		// Empty when the table has no rows or no statement was available.
		return result;
	}
}
