/*
 * Keeps firmware image records in the FirmwareImage table, one row per image keyed by name, with
 * description, device type, device model and version columns. getInstance builds one shared
 * object, and its constructor runs init. init registers six SQL strings with NmsUtil.relapi and
 * keeps only the returned statement IDs, in static fields. Each data method fetches the wrapper
 * for its ID, binds parameters, runs the statement and hands the wrapper back in a finally block.
 * Records go in and come out as Properties keyed by the field names, and failures are logged and
 * rethrown as NmsStorageException.
 */
package com.adventnet.wifi.config.model;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.scheduler.persistence.PersistenceUtil;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FirmwareImageDetails {

	/**
	 * Created on the first getInstance call and reused after that; being public, it can also be
	 * read directly and is null before that first call.
	 */
	public static FirmwareImageDetails handle = null;

	/**
	 * Set only after every statement ID is stored, so a throw part way through leaves it false and
	 * the next init call registers all six again.
	 */
	static boolean initialized = false;
	/**
	 * IDs from getPreparedStatementID; each method fetches its statement by ID on every call
	 * instead of holding a PreparedStatement.
	 */
	static int psIDForGetDevice;
	static int psIDForGet;
	static int psIDForAdd;
	static int psIDForDelete;
	static int psIDForUpdate;
	static int psIDForGetAll;

	private FirmwareImageDetails() { 
		init(); 
	}

	public static FirmwareImageDetails getInstance() {
		if (handle == null) {
			handle = new FirmwareImageDetails();
		}
		return handle;
	}

	public void init() {
		if (initialized) { 
			return; 
		}
		// Column names pass through RelationalUtil.getAlias, the same lookup the readers use on
		// the ResultSet, so queries and reads name columns alike.
		String prepareSqlStringForGetDevice = new StringBuffer()
		.append("select * from ")    
		.append("FirmwareImage").append(" where ").append("( ( ").append( RelationalUtil.getAlias("deviceModel") ).append(" = ?")
		.append(" )").append(")")
		.toString();   


		psIDForGetDevice = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetDevice);   


		String prepareSqlStringForGet = new StringBuffer()
		.append("select * from ")
		.append("FirmwareImage").append(" where ").append("( ( ").append( RelationalUtil.getAlias("name") ).append(" = ?")
		.append(" )").append(")")
		.toString();

		psIDForGet = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGet);

		// The insert names no columns, so its five placeholders follow the table's own column
		// order, which addImageFile binds as name, description, deviceType, deviceModel, version.
		String prepareSqlStringForAdd = new StringBuffer()
		.append("insert into ")
		.append("FirmwareImage").append(" values (").append("  ?, ?, ?, ?, ?")
		.append(" )")
		.toString();

		psIDForAdd = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForAdd);

		String prepareSqlStringForDelete = new StringBuffer()
		.append("delete from ")
		.append("FirmwareImage").append(" where ").append("( ( ").append( RelationalUtil.getAlias("name") ).append(" = ?")
		.append(" )").append(")")
		.toString();

		psIDForDelete = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForDelete);

		// name appears only in the WHERE clause, so an update never renames an image;
		// editImageFile binds it last, as parameter five.
		String prepareSqlStringForUpdate = new StringBuffer()
		.append( "update " )
		.append( "FirmwareImage").append(" set ")    
		.append( RelationalUtil.getAlias("description")).append(" = ?,")
		.append( RelationalUtil.getAlias("deviceType")).append(" = ?,")
		.append( RelationalUtil.getAlias("deviceModel")).append(" = ?,")
		.append( RelationalUtil.getAlias("version")).append(" = ?")
		.append(" where ( ").append("( ").append( RelationalUtil.getAlias("name") ).append(" = ? ").append( ")")
		.append( ")").toString();

		psIDForUpdate = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForUpdate);
		String prepareSqlStringForGetAll = new StringBuffer().append("select * from ").append("FirmwareImage").toString();
		psIDForGetAll = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetAll);
		initialized = true;
	}


	public void addImageFile(Properties prop) throws NmsStorageException {

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForAdd);

		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();

		// With no statement in the wrapper the method returns without inserting and without error.
		if(preparedStatementForAdd != null){

			try {
				preparedStatementForAdd.setString(1,(String)prop.get("name"));
				preparedStatementForAdd.setString(2,(String)prop.get("description"));
				preparedStatementForAdd.setString(3,(String)prop.get("deviceType"));
				preparedStatementForAdd.setString(4,(String)prop.get("deviceModel"));
				preparedStatementForAdd.setString(5,(String)prop.get("version"));

				NmsUtil.relapi.executeUpdate(preparedStatementForAdd);   
			} catch(Exception sqle) {
				// Every exception, including a ClassCastException from a non-String value in prop,
				// is logged and wrapped, so callers only see NmsStorageException.
				WLANLogManager.CONFIGERROR.fail("Exception adding Firmware Image File :", sqle);
				throw new NmsStorageException("Exception adding Firmware Image File :", sqle);
			}finally {
				// Runs on success and failure alike, so the fetched wrapper is handed back on both
				// paths.
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	public Properties getImageFileDetails(String name) throws NmsStorageException {
		// The result holds description, deviceType, deviceModel and version but not name, and
		// stays empty when no row matches or no statement is available.
		Properties result=new Properties();
		ResultSet rs=null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGet);

		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if(preparedStatementForGet != null){

			try {
				preparedStatementForGet.setString(1,name);

				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				// Only the first matching row is read; any further rows with the same name are
				// ignored.
				if(rs.next()) {
					putIfNotNull(result,"description",rs.getString(RelationalUtil.getAlias("description")));
					putIfNotNull(result,"deviceType",rs.getString(RelationalUtil.getAlias("deviceType")));
					putIfNotNull(result,"deviceModel",rs.getString(RelationalUtil.getAlias("deviceModel")));
					putIfNotNull(result,"version",rs.getString(RelationalUtil.getAlias("version")));
				}
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception getting ImageFile details :", sqle);
				throw new NmsStorageException("Exception getting Firmware Image File :", sqle);
			} finally {
				// A failure closing the ResultSet is printed and dropped so it cannot replace an
				// exception already on its way out, and the wrapper is still returned afterwards.
				try {
					if(rs!=null) {
						rs.close();
					}
				} catch(Exception sqlException){
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		return result;
	}

	public void deleteImageFiles(String names) throws Exception {
		// The whole list is parsed before anything is deleted, so a malformed list throws
		// IllegalArgumentException with no row removed; for example "'a', 'b''c'" deletes a, then
		// b'c. A failure on one name stops the loop, and later names are not attempted.
		List nameList = parseNameList(names);
		int size = nameList.size();
		for(int k=0;k<size;k++) {
			deleteImageFile((String)nameList.get(k));
		}
	}

	// Reads a comma separated list of single quoted names, '' standing for a quote inside a name
	private static List parseNameList(String names) {
		List result = new ArrayList();
		// null and an all-whitespace string both yield an empty list.
		if(names == null) {
			return result;
		}
		int i = 0;
		int n = names.length();
		// True where a quoted name may start, false after a name, where only whitespace or a comma
		// may follow; "'a' 'b'" therefore throws at the second quote.
		boolean expectValue = true;
		while(i < n) {
			char c = names.charAt(i);
			if(Character.isWhitespace(c)) {
				i++;
			} else if(expectValue && c == '\'') {
				StringBuffer value = new StringBuffer();
				i++;
				while(true) {
					// Reaching the end inside quotes means the closing quote is missing.
					if(i >= n) {
						throw new IllegalArgumentException("Invalid image name list : " + names);
					}
					char ch = names.charAt(i++);
					if(ch == '\'') {
						// A doubled quote is one literal quote, anything else ends the name:
						// "'x''y'" gives x'y and "''" gives an empty name.
						if(i < n && names.charAt(i) == '\'') {
							value.append('\'');
							i++;
						} else {
							break;
						}
					} else {
						value.append(ch);
					}
				}
				result.add(value.toString());
				expectValue = false;
			} else if(!expectValue && c == ',') {
				expectValue = true;
				i++;
			} else {
				throw new IllegalArgumentException("Invalid image name list : " + names);
			}
		}
		// A list ending right after a comma, such as "'a',", is rejected here; a leading comma
		// already fails in the loop, since a comma is accepted only after a name.
		if(expectValue && !result.isEmpty()) {
			throw new IllegalArgumentException("Invalid image name list : " + names);
		}
		return result;
	}

	/**
	 * Removes every row whose name equals the argument; a name with no row is not an error.
	 */
	public void deleteImageFile(String name) throws NmsStorageException {

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForDelete);

		PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();

		if(preparedStatementForDelete != null){

			try {
				preparedStatementForDelete.setString(1,name);
				NmsUtil.relapi.executeUpdate(preparedStatementForDelete);   
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception deleting ImageFile details ", sqle);
				throw new NmsStorageException("Exception deleting Firmware Image File :", sqle);
			}finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * All four non-key columns are bound from prop each time, so changing one field still needs
	 * the others supplied; a name with no row changes nothing.
	 */
	public void editImageFile(Properties prop) throws NmsStorageException {

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdate);

		PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();

		if(preparedStatementForUpdate != null){
			try {
				preparedStatementForUpdate.setString(1,(String)prop.get("description"));
				preparedStatementForUpdate.setString(2,(String)prop.get("deviceType"));
				preparedStatementForUpdate.setString(3,(String)prop.get("deviceModel"));
				preparedStatementForUpdate.setString(4,(String)prop.get("version"));
				preparedStatementForUpdate.setString(5,(String)prop.get("name"));
				NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception updating Image File :", sqle);
				throw new NmsStorageException("Exception updating Firmware Image File :", sqle);
			}finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * The argument is compared with the deviceModel column. The result holds one Properties per
	 * match with its five fields, less any NULL ones, or is an empty list when nothing matches.
	 */
	public ArrayList getImages(String vendor) throws NmsStorageException {
		ArrayList result=new ArrayList();
		ResultSet rs=null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetDevice);

		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if(preparedStatementForGet != null){
			try {
				preparedStatementForGet.setString(1,vendor);
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
				while(rs.next()) {
					Properties resultProp=new Properties();
					putIfNotNull(resultProp,"name",rs.getString(RelationalUtil.getAlias("name")));
					putIfNotNull(resultProp,"description",rs.getString(RelationalUtil.getAlias("description")));
					putIfNotNull(resultProp,"deviceType",rs.getString(RelationalUtil.getAlias("deviceType")));
					putIfNotNull(resultProp,"deviceModel",rs.getString(RelationalUtil.getAlias("deviceModel")));
					putIfNotNull(resultProp,"version",rs.getString(RelationalUtil.getAlias("version")));
					result.add(resultProp);
				}
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception getting ImageFile details ", sqle);
				throw new NmsStorageException("Exception getting Firmware Image File :", sqle);
			} finally {
				try {
					if(rs!=null) {
						rs.close();
					}
				} catch(Exception sqlException){
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}

		return result;
	}

	/**
	 * Same row mapping as getImages over the whole table with nothing to bind; an empty table or a
	 * missing statement gives an empty list.
	 */
	public ArrayList getAllImages() throws NmsStorageException{
		ArrayList result=new ArrayList();
		ResultSet rs=null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAll);

		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if(preparedStatementForGet != null){
			try {
				
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
				while(rs.next()) {
					Properties resultProp=new Properties();
					putIfNotNull(resultProp,"name",rs.getString(RelationalUtil.getAlias("name")));
					putIfNotNull(resultProp,"description",rs.getString(RelationalUtil.getAlias("description")));
					putIfNotNull(resultProp,"deviceType",rs.getString(RelationalUtil.getAlias("deviceType")));
					putIfNotNull(resultProp,"deviceModel",rs.getString(RelationalUtil.getAlias("deviceModel")));
					putIfNotNull(resultProp,"version",rs.getString(RelationalUtil.getAlias("version")));
					result.add(resultProp);
				}
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception getting ImageFile details ", sqle);
				throw new NmsStorageException("Exception getting Firmware Image File :", sqle);
			} finally {
				try {
					if(rs!=null) {
						rs.close();
					}
				} catch(Exception sqlException){
					sqlException.printStackTrace();
				}
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}

		return result;
	}

	// A NULL column leaves its key out, as a missing key does in addImageFile
	private static void putIfNotNull(Properties prop, String key, String value) {
		if(value != null) {
			prop.put(key, value);
		}
	}
}
