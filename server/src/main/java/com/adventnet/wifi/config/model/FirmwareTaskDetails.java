/*
 * Stores scheduled firmware tasks. Each task has one FirmwareTaskDetails row keyed by task name,
 * holding schedule type, schedule time and a restore-configuration value. Its devices are kept in
 * FirmwareTaskDeviceMap and its images in FirmwareTaskImageMap. The task row uses statements that
 * init registers once and that are fetched by ID from NmsUtil.relapi. The two map tables use
 * PersistenceUtil rows and quoted-literal queries. Each list's update method deletes the task's
 * rows and then inserts the new ones, and each image carries a boot or config type that
 * getImageList uses to split the names.
 */
package com.adventnet.wifi.config.model;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.scheduler.persistence.DataObject;
import com.adventnet.wifi.scheduler.persistence.PersistenceUtil;
import com.adventnet.wifi.scheduler.persistence.Row;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FirmwareTaskDetails {

	public static FirmwareTaskDetails handle = null;

	static boolean initialized = false;
	static int psIDForGet;
	static int psIDForAdd;
	static int psIDForDelete;
	static int psIDForUpdate;
	static int psIDForGetAll;
	/**
	 * Values written to IMAGETYPE by addImageList; getImageList treats any other value, NULL
	 * included, as a config image.
	 */
	static int BOOT_IMAGE = 0;	
	static int CONFIG_IMAGE = 1;	

	private FirmwareTaskDetails() { 
		init(); 
	}

	public static FirmwareTaskDetails getInstance() {
		if (handle == null) {
			handle = new FirmwareTaskDetails();
		}
		return handle;
	}

	public void init() {
		// initialized turns true only after all five IDs are stored, so a throw part way lets a
		// later call start over.
		if(initialized) {
			return;
		}
		String prepareSqlStringForGet = new StringBuffer()
		.append("select * from ")
		.append("FirmwareTaskDetails").append(" where ").append("( ( ").append( RelationalUtil.getAlias("taskName") ).append(" = ?")
		.append(" )").append(")")
		.toString();

		psIDForGet = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGet);

		// Four positional placeholders in table column order, bound as taskName, scheduleType,
		// scheduleTime as a long, restoreConfiguration.
		String prepareSqlStringForAdd = new StringBuffer()
		.append("insert into ")
		.append("FirmwareTaskDetails").append(" values (").append("  ?, ?, ?, ?")
		.append(" )")
		.toString();

		psIDForAdd = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForAdd);

		String prepareSqlStringForDelete = new StringBuffer()
		.append("delete from ")
		.append("FirmwareTaskDetails").append(" where ").append("( ( ").append( RelationalUtil.getAlias("taskName") ).append(" = ?")
		.append(" )").append(")")
		.toString();

		psIDForDelete = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForDelete);
		String prepareSqlStringForUpdate = new StringBuffer()
		.append( "update " )
		.append( "FirmwareTaskDetails").append(" set ")    
		.append( RelationalUtil.getAlias("scheduleType")).append(" = ?,")
		.append( RelationalUtil.getAlias("scheduleTime")).append(" = ?,")
		.append( RelationalUtil.getAlias("restoreConfiguration")).append(" = ?")
		.append(" where ( ").append("( ").append( RelationalUtil.getAlias("taskName") ).append(" = ? ").append( ")")
		.append( ")").toString();

		psIDForUpdate = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForUpdate);
		String prepareSqlStringForGetAll = new StringBuffer().append("select * from ").append("FirmwareTaskDetails").toString();
		psIDForGetAll = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetAll);
		initialized = true;
	}


	public void addFirmwareTask(Properties prop) throws NmsStorageException {

		// A missing scheduleTime becomes "0" and is written into the caller's own Properties, so
		// the key is still there after the call.
		if(prop.get("scheduleTime")==null) {
			prop.put("scheduleTime",String.valueOf(0));
		}
		
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForAdd);

		PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
		if(preparedStatementForAdd != null){

			try {
				preparedStatementForAdd.setString(1,(String)prop.get("taskName"));
				preparedStatementForAdd.setString(2,(String)prop.get("scheduleType"));
				// A scheduleTime that is not a decimal long, such as "10s", throws
				// NumberFormatException here, which the catch turns into NmsStorageException.
				preparedStatementForAdd.setLong(3,Long.parseLong((String)prop.get("scheduleTime")));
				preparedStatementForAdd.setString(4,(String)prop.get("restoreConfiguration"));
				NmsUtil.relapi.executeUpdate(preparedStatementForAdd);   
			} catch(Exception sqle) {
				// Besides the log entry, the whole failing Properties is printed to standard
				// error.
				System.err.println("Error: Could not add firmware task : " + prop);
				sqle.printStackTrace();
				WLANLogManager.CONFIGERROR.fail("Exception adding Firmware Task Details :", sqle);
				throw new NmsStorageException("Exception adding Firmware Task Details :", sqle);
			}finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Reads the first row for the task name; the result omits taskName and is empty when no row
	 * matches or no statement is available.
	 */
	public Properties getFirmwareTaskDetails(String name) throws NmsStorageException {
		Properties result=new Properties();
		ResultSet rs=null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGet);

		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if(preparedStatementForGet != null){
			try {
				preparedStatementForGet.setString(1,name);
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
				if(rs.next()) {
					// getLong gives 0 for a NULL scheduleTime, the same value add and edit store
					// by default. A NULL scheduleType or restoreConfiguration makes Properties.put
					// throw NullPointerException, which reaches the caller as NmsStorageException.
					result.put("scheduleTime",String.valueOf(rs.getLong(RelationalUtil.getAlias("scheduleTime"))));
					result.put("scheduleType",rs.getString(RelationalUtil.getAlias("scheduleType")));
					result.put("restoreConfiguration",rs.getString(RelationalUtil.getAlias("restoreConfiguration")));
				}
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception getting Firmware task details ", sqle);
				throw new NmsStorageException("Exception getting Firmware task File :", sqle);
			}finally {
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
	 * Removes only the FirmwareTaskDetails row; this method does not call deleteDeviceList or
	 * deleteImageList.
	 */
	public void deleteFirmwareTask(String name) throws NmsStorageException {

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForDelete);

		PreparedStatement preparedStatementForDelete = ps.getPreparedStatement();

		if(preparedStatementForDelete != null){

			try {
				preparedStatementForDelete.setString(1,name);
				NmsUtil.relapi.executeUpdate(preparedStatementForDelete);   
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception deleting Firmware task details ", sqle);
				throw new NmsStorageException("Exception deleting Firmware Task Details :", sqle);
			}finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Rewrites all three non-key columns of the task named by taskName, with the same scheduleTime
	 * default and parsing as addFirmwareTask; the task name itself cannot change here.
	 */
	public void editFirmwareTask(Properties prop) throws NmsStorageException {

		if(prop.get("scheduleTime")==null) {
			prop.put("scheduleTime",String.valueOf(0));
		}

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdate);

		PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();

		if(preparedStatementForUpdate != null){
			try {
				preparedStatementForUpdate.setString(1,(String)prop.get("scheduleType"));
				preparedStatementForUpdate.setLong(2,Long.parseLong((String)prop.get("scheduleTime")));
				preparedStatementForUpdate.setString(3,(String)prop.get("restoreConfiguration"));
				preparedStatementForUpdate.setString(4,(String)prop.get("taskName"));
				NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception updating Firmware Task :", sqle);
				throw new NmsStorageException("Exception updating Firmware Task :", sqle);
			}finally {
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}

	/**
	 * Unlike getFirmwareTaskDetails, each Properties here includes taskName, and a NULL string
	 * column fails put in the same way.
	 */
	public ArrayList getAllTasks() throws NmsStorageException {
		ArrayList result=new ArrayList();
		ResultSet rs=null;
		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAll);

		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if(preparedStatementForGet != null){
			try {
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
				while(rs.next()) {
					Properties resultProp=new Properties();
					resultProp.put("taskName",rs.getString(RelationalUtil.getAlias("taskName")));
					resultProp.put("scheduleType",rs.getString(RelationalUtil.getAlias("scheduleType")));
					resultProp.put("scheduleTime",String.valueOf(rs.getLong(RelationalUtil.getAlias("scheduleTime"))));
					resultProp.put("restoreConfiguration",rs.getString(RelationalUtil.getAlias("restoreConfiguration")));
					result.add(resultProp);
				}
			} catch(Exception sqle) {
				WLANLogManager.CONFIGERROR.fail("Exception getting task details ", sqle);
				throw new NmsStorageException("Exception getting Firmware task details :", sqle);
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
	 * Builds one FirmwareTaskDeviceMap row per device and inserts them all in one insertRows call;
	 * duplicates are inserted as given, and a non-String entry fails its cast before anything is
	 * inserted.
	 */
	public void addDeviceList(String taskName, List deviceList) throws Exception {

		int size = deviceList.size();
		List rowList = new ArrayList(size);
		for(int k=0;k<size;k++) {
			Row row = new Row("FirmwareTaskDeviceMap");
			row.set("TASKNAME",taskName);
			row.set("DEVICENAME",(String)deviceList.get(k));
			rowList.add(row);
		}
		PersistenceUtil.insertRows(rowList);
	}

	public void deleteDeviceList(String taskName) throws Exception {

		// taskName goes into the query as a quoted literal after escapeQuotes, so a'b becomes
		// 'a''b'.
		String query = new StringBuffer().append("delete from FirmwareTaskDeviceMap where TASKNAME ='").append(escapeQuotes(taskName)).append("'").toString();
		PersistenceUtil.deleteRows(query);
	}

	public void updateDeviceList(String taskName, List deviceList) throws Exception {

		// Deleting first makes the new list replace the stored rows instead of adding to them.
		deleteDeviceList(taskName);
		addDeviceList(taskName,deviceList);
	}


	public void updateImageList(String taskName, List imgList) throws Exception {

		// addImageList assigns the types afresh, so the first entry of the new list becomes the
		// boot image when the list has two or more entries.
		deleteImageList(taskName);
		addImageList(taskName,imgList);
	}

	public void deleteImageList(String taskName) throws Exception {

		String query = new StringBuffer().append("delete from FirmwareTaskImageMap where taskname ='").append(escapeQuotes(taskName)).append("'").toString();
		PersistenceUtil.deleteRows(query);
	}

	public void addImageList(String taskName, List imageList) throws Exception {

		// For ["b", "c1", "c2"] the stored types are 0, 1, 1, while a single image ["x"] is stored
		// as 1, a config image.
		int size = imageList.size();
		List rowList = new ArrayList(size);
		for(int k=0;k<size;k++) {
			Row row = new Row("FirmwareTaskImageMap");
			row.set("TASKNAME",taskName);
			row.set("IMAGENAME",(String)imageList.get(k));
			// With two or more images the first one is the boot image
			if(size>=2 && k==0) {
				row.set("IMAGETYPE",new Integer(BOOT_IMAGE));
			} else {
				row.set("IMAGETYPE",new Integer(CONFIG_IMAGE));
			}
			rowList.add(row);
		}
		PersistenceUtil.insertRows(rowList);
	}

	public List getDeviceList(String taskName) {
		List devList = new ArrayList(2);
		try {
			String selectDevices = new StringBuffer().append("select DEVICENAME from FirmwareTaskDeviceMap where TASKNAME = '").append(escapeQuotes(taskName)).append("'").toString();
			DataObject dataObj = PersistenceUtil.constructDO(selectDevices);
			List rowsList = dataObj.getRows("FirmwareTaskDeviceMap");
			int size = rowsList.size();
			for(int k=0;k<size;k++) {
				Row row = (Row)rowsList.get(k);
				String deviceName = row.getString("DEVICENAME");
				devList.add(deviceName);
			}
		} catch(Exception e) {
			// The failure is printed and swallowed, so the caller gets the names read so far, or
			// an empty list, with no sign of the error.
			System.err.println("Error: Could not get device list for task: " + taskName);
			e.printStackTrace();
		}
		return devList;
	}

	// Returns two lists: the boot images first, then the config images
	public List getImageList(String taskName) {
		List imgList = new ArrayList(2);
		List bootImgList = new ArrayList(2);
		List configImgList = new ArrayList(2);
		try {
			String selectDevices = new StringBuffer().append("select IMAGENAME,IMAGETYPE from FirmwareTaskImageMap where TASKNAME = '").append(escapeQuotes(taskName)).append("'").toString();
			DataObject dataObj = PersistenceUtil.constructDO(selectDevices);
			List rowsList = dataObj.getRows("FirmwareTaskImageMap");
			int size = rowsList.size();
			// Rows (b,0), (c,1) and (d,NULL) give [[b], [c, d]], because NULL becomes -1 and so
			// falls into the config list.
			for(int k=0;k<size;k++) {
				Row row = (Row)rowsList.get(k);
				String imgName = row.getString("IMAGENAME");
				Integer imgType = row.getInteger("IMAGETYPE");
				int imgtypeInt = -1;
				if(imgType!=null) {
					imgtypeInt = imgType.intValue();
				}
				if(imgtypeInt==BOOT_IMAGE)  {
					bootImgList.add(imgName);
				} else {
					configImgList.add(imgName);
				}
			}
		} catch(Exception e) {
			// A failure is reported to the caller rather than returning the names gathered so far.
			System.err.println("Error: Could not get image list for the task: "+ taskName);
			e.printStackTrace();
			throw new RuntimeException("Could not get image list for the task: " + taskName, e);
		}
		// Both inner lists are added even when empty, so a returned result always has exactly two
		// entries.
		imgList.add(bootImgList);
		imgList.add(configImgList);

		return imgList;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeQuotes(String value) {
		// null comes back unchanged, and StringBuffer.append then writes the text null, so the
		// query matches a task literally named null.
		return value == null ? null : value.replace("'", "''");
	}
}
