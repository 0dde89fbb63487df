/*
 * Reads and updates radio-interface, sensor and access-point rows through SQL statements
 * registered once with the shared RelationalAPI. The single instance waits for NmsUtil.relapi,
 * gets a TransactionAPI, then registers each SQL string and keeps the returned IDs. Every query or
 * update fetches a pooled statement wrapper by ID, binds its parameters, runs it, and hands the
 * wrapper back in finally. Each update runs in a transaction of its own, while reads run outside
 * transactions and report failures only by logging and returning null, empty or partial results.
 * The static readers use the static relapi and IDs, so getInstance must have run first.
 */
package com.adventnet.wifi.topo.server.relational;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalTopoObject;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.transaction.NotSupportedException;

public class RelationalExtRadioInterface extends RelationalTopoObject
{
	/**
	 * IDs handed out by relapi.getPreparedStatementID in init. Each is turned back into a
	 * statement with fetchPreparedStatement and released with returnPreparedStatement.
	 */
	private int psIDForNearestSensor;
	private int psIDForLastSeen;
	private int psIDForSignalUpdate;
	private int psIDForNoiseUpdate;
	private int psIDForSignalNoiseUpdate;
	/**
	 * These IDs are static so that static methods can read them. All four hold the int default 0
	 * until the singleton's init has run.
	 */
	private static int psIDForMaxSignalNoiseForChannel;
	private static int psIDForSensors;
	private static int psIDForSensorNameQyr;
	private static int psIDForSensorDNameQyr;
	private int psIDToGetAPName;

	/**
	 * Created lazily by getInstance. That method is synchronized, so concurrent first calls build
	 * only one instance, and that instance's construction may block while it waits for relapi.
	 */
	private static RelationalExtRadioInterface handle = null;
	/**
	 * Shared by instance and static methods. The constructor sets it once it sees NmsUtil.relapi
	 * non-null.
	 */
	private static RelationalAPI relapi = null;
	/**
	 * Stays null if initTransactionAPI fails. In that case begin throws, and each update falls
	 * into its catch block, logs the error and attempts a rollback that also fails.
	 */
	private TransactionAPI transactionAPI = null;

	public synchronized static RelationalExtRadioInterface getInstance()
	{
		if(handle == null)
		{	
			handle = new RelationalExtRadioInterface();		
		}
		return handle;
	}
	
	//Singleton
	private RelationalExtRadioInterface() 
	{
		// Blocks construction until NmsUtil.relapi is set, polling every 100 ms. An interrupt
		// restores the interrupt status and aborts construction; otherwise this can wait forever.
		while(relapi == null)
		{
			relapi = NmsUtil.relapi;
			try
			{			
				if(relapi == null)
				{
					Thread.sleep(100);
				}
			}
			catch(InterruptedException ie)
			{
				ie.printStackTrace();
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted while waiting for RelationalAPI", ie);
			}
		}
		// Both steps need relapi, so they run only after the polling loop has exited. The
		// transaction handle comes first, then the statement registration.
		initTransactionAPI();
		init();
	}
	
	/**
	 * Registers every SQL string and stores its ID. The method is public, so a second call repeats
	 * the registration and replaces the stored IDs with whatever relapi returns.
	 */
	public void init()
	{
		//update RadioInterface set NEARESTSENSOR=?  where NAME=?
		String sqlStringForNearestSensor =  "update RadioInterface set NEARESTSENSOR=?  where NAME=?";
		psIDForNearestSensor = relapi.getPreparedStatementID(sqlStringForNearestSensor);
		//update RadioInterface set LASTSEEN=? where NAME=?
		String sqlStringForLastSeen = "update RadioInterface set LASTSEEN=? where NAME=?";
		psIDForLastSeen = relapi.getPreparedStatementID(sqlStringForLastSeen);
		// Parameter order for the measurement updates is the measured value or values, then
		// CHANNEL, NEARESTSENSOR, LASTSEEN, and the radio NAME last. The setters in the update
		// methods must keep this order.
		String sqlStringForSignalUpdate = "update RadioInterface set SIGNALSTRENGTH=?,CHANNEL=?,NEARESTSENSOR=?,LASTSEEN=? where NAME=?";
		psIDForSignalUpdate = relapi.getPreparedStatementID(sqlStringForSignalUpdate);
		String sqlStringForNoiseUpdate = "update RadioInterface set NOISELEVEL=?,CHANNEL=?,NEARESTSENSOR=?,LASTSEEN=? where NAME=?";
		psIDForNoiseUpdate = relapi.getPreparedStatementID(sqlStringForNoiseUpdate);
		String sqlStringForSignalNoise = "update RadioInterface set SIGNALSTRENGTH=?,NOISELEVEL=?,CHANNEL=?,NEARESTSENSOR=?,LASTSEEN=? where NAME=?";
		psIDForSignalNoiseUpdate = relapi.getPreparedStatementID(sqlStringForSignalNoise);
		//select CHANNEL,max(SIGNALSTRENGTH),max(NOISELEVEL) from RadioInterface where NEARESTSENSOR=? and OPERATIONMODE=? group by CHANNEL
		String sqlStringForMaxSignalNoiseForChannel =  "select CHANNEL,max(SIGNALSTRENGTH),max(NOISELEVEL) from RadioInterface where NEARESTSENSOR=? and OPERATIONMODE=? group by CHANNEL";
		psIDForMaxSignalNoiseForChannel = relapi.getPreparedStatementID(sqlStringForMaxSignalNoiseForChannel);
		//select RadioInterface.NAME,RadioInterface.NEARESTSENSOR,ManagedObject.NAME,ManagedObject.DISPLAYNAME FROM RadioInterface INNER JOIN SensorObject ON SensorObject.MACADDRESS=RadioInterface.NEARESTSENSOR INNER JOIN ManagedObject ON ManagedObject.NAME=SensorObject.NAME  WHERE RadioInterface.PARENTNODE=?
		String sensorNameQyr = "select RadioInterface.NAME,RadioInterface.NEARESTSENSOR,ManagedObject.NAME,ManagedObject.DISPLAYNAME FROM RadioInterface INNER JOIN SensorObject ON SensorObject.MACADDRESS=RadioInterface.NEARESTSENSOR INNER JOIN ManagedObject ON ManagedObject.NAME=SensorObject.NAME  WHERE RadioInterface.PARENTNODE=?";
		psIDForSensorNameQyr = relapi.getPreparedStatementID(sensorNameQyr);
		//select SensorObject.NAME,ManagedObject.DISPLAYNAME from SensorObject inner join ManagedObject on ManagedObject.NAME=SensorObject.NAME where SensorObject.MACADDRESS=?
		String sensorDNameQyr =  "select SensorObject.NAME,ManagedObject.DISPLAYNAME from SensorObject inner join ManagedObject on ManagedObject.NAME=SensorObject.NAME where SensorObject.MACADDRESS=?";
		psIDForSensorDNameQyr = relapi.getPreparedStatementID(sensorDNameQyr);
		//select SensorObject.MACADDRESS,SensorObject.NAME,ManagedObject.DISPLAYNAME from SensorObject inner join ManagedObject on ManagedObject.NAME=SensorObject.NAME order by ManagedObject.DISPLAYNAME
		String sqlStringForSensors = "SELECT SensorObject.MACADDRESS,SensorObject.NAME,ManagedObject.DISPLAYNAME FROM SensorObject INNER JOIN ManagedObject ON ManagedObject.NAME=SensorObject.NAME ORDER BY ManagedObject.DISPLAYNAME";
		psIDForSensors = relapi.getPreparedStatementID(sqlStringForSensors);
		//select ap.NAME from AccessPoint  ap, RadioInterface ri where ri.PARENTNODE = ap.NAME and ri.INTERFACEMACADDRESS = ?
		String sqlStringToGetAPName = "select ap.NAME from AccessPoint ap, RadioInterface ri where ri.PARENTNODE=ap.NAME and ri.INTERFACEMACADDRESS = ? ";
		psIDToGetAPName = relapi.getPreparedStatementID(sqlStringToGetAPName);
	}

	/**
	 * Returns the NAME from the first matching row. It returns null when no row matches, when the
	 * wrapper holds no statement, or when the query fails, and errors are only logged.
	 */
	public String getAPNameForMAC(String apMac)
	{
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementToGetAPName = null;
		ResultSet rs = null;
		String apName = null;
		try
		{
			ps = relapi.fetchPreparedStatement(psIDToGetAPName);
			preparedStatementToGetAPName = ps.getPreparedStatement();
			if(preparedStatementToGetAPName != null)
			{
				preparedStatementToGetAPName.setString(1,apMac);
				rs = ps.getPreparedStatement().executeQuery();
				if(rs.next())
				{
					apName = rs.getString(1);
				}
			}
		}
		catch(Exception sqle)
		{
			System.err.println("Exception while getting APName for MAC : "+ apMac+" : "+sqle);
			sqle.printStackTrace();
		}
		finally
		{
			// Runs on every path, so the pooled wrapper is handed back even after a query failure.
			relapi.returnPreparedStatement(ps);
			try
			{
				if(rs != null)
				{
					rs.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}


		
		return apName;
	}
	
	/**
	 * Each update runs in its own transaction. Failures are logged and rolled back, and a failed
	 * rollback is logged as well; callers never learn that an update failed. If the wrapper holds no
	 * statement, the empty transaction is still committed.
	 */
	public void updateNearestSensor(String nearestSensor,String radioName)
	{
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementForUpdate = null;
		try
		{
			beginTransaction();
			ps = relapi.fetchPreparedStatement(psIDForNearestSensor);
			preparedStatementForUpdate = ps.getPreparedStatement();
			if(preparedStatementForUpdate != null)
			{
				// Strings in every update here pass through the inherited db2str before binding.
				// The lookup methods bind their string arguments unchanged.
				preparedStatementForUpdate.setString(1,db2str(nearestSensor));
				preparedStatementForUpdate.setString(2,db2str(radioName));
				relapi.executeUpdate(preparedStatementForUpdate);
				
			}
			commitTransaction();
		}
		catch(Exception sqle)
		{
			System.err.println("Exception while updating the nearest sensor for the radio interface :"+radioName+" : "+sqle);
			try
			{
				rollbackTransaction(sqle);
			}
			catch(Exception rollEx)
			{
				System.err.println("Exception while rolling back the transaction for the radio interface :"+radioName+" : "+rollEx);
				rollEx.printStackTrace();
				
			}
		}
		finally
		{
			relapi.returnPreparedStatement(ps);
		}
	}

	/**
	 * Follows the same transaction pattern as updateNearestSensor. lastSeenTime is stored exactly
	 * as given, whereas the measurement updates take System.currentTimeMillis themselves.
	 */
	public void updateLastSeen(long lastSeenTime,String radioName)
	{
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementForUpdate = null;
		try
		{
			beginTransaction();
			ps = relapi.fetchPreparedStatement(psIDForLastSeen);
			preparedStatementForUpdate = ps.getPreparedStatement();
			if(preparedStatementForUpdate != null)
			{
				preparedStatementForUpdate.setLong(1,lastSeenTime);
				
				preparedStatementForUpdate.setString(2,db2str(radioName));
				relapi.executeUpdate(preparedStatementForUpdate);
				
			}
			commitTransaction();
		}
		catch(Exception sqle)
		{
			System.err.println("Exception while updating the last seen time for the radio interface :"+radioName+" : "+sqle);
			try
			{
				rollbackTransaction(sqle);
			}
			catch(Exception rollEx)
			{
				System.err.println("Exception while rolling back the transaction for the radio interface :"+radioName+" : "+rollEx);
				rollEx.printStackTrace();
				
			}
		}
		finally
		{
			relapi.returnPreparedStatement(ps);
		}
	}
	
	public void updateSignalStrengthAndChannel(int signalStrength, int channel, String nearestSensor, String radioName)
	{
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementForUpdate = null;
		try
		{
			// The timestamp, in epoch milliseconds, is taken before the transaction begins. It
			// goes into LASTSEEN together with the new signal, channel and nearest sensor.
			long lastSeenTime = System.currentTimeMillis();
			
			beginTransaction();
			ps = relapi.fetchPreparedStatement(psIDForSignalUpdate);
			preparedStatementForUpdate = ps.getPreparedStatement();
			if(preparedStatementForUpdate != null)
			{
				preparedStatementForUpdate.setInt(1,signalStrength);
				preparedStatementForUpdate.setInt(2,channel);
				preparedStatementForUpdate.setString(3,db2str(nearestSensor));
				preparedStatementForUpdate.setLong(4,lastSeenTime);
				preparedStatementForUpdate.setString(5,db2str(radioName));
				relapi.executeUpdate(preparedStatementForUpdate);
				
			}
			commitTransaction();
		}
		catch(Exception sqle)
		{
			System.err.println("Exception while updating the signal strength for the radio interface :"+radioName+" : "+sqle);
			try
			{
				rollbackTransaction(sqle);
			}
			catch(Exception rollEx)
			{
				System.err.println("Exception while rolling back the transaction for the radio interface :"+radioName+" : "+rollEx);
				rollEx.printStackTrace();
				
			}
		}
		finally
		{
			relapi.returnPreparedStatement(ps);
		}
	}
	
	/**
	 * Works like updateSignalStrengthAndChannel but writes NOISELEVEL instead, leaving
	 * SIGNALSTRENGTH unchanged.
	 */
	public void updateNoiseLevelAndChannel(int noiseLevel , int channel, String nearestSensor, String radioName)
	{
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementForUpdate = null;
		try
		{
			long lastSeenTime = System.currentTimeMillis();
			beginTransaction();
			ps = relapi.fetchPreparedStatement(psIDForNoiseUpdate);
			preparedStatementForUpdate = ps.getPreparedStatement();
			if(preparedStatementForUpdate != null)
			{
				preparedStatementForUpdate.setInt(1,noiseLevel);
				preparedStatementForUpdate.setInt(2,channel);
				preparedStatementForUpdate.setString(3,db2str(nearestSensor));
				preparedStatementForUpdate.setLong(4,lastSeenTime);
				preparedStatementForUpdate.setString(5,db2str(radioName));
				relapi.executeUpdate(preparedStatementForUpdate);
				
			}
			commitTransaction();
		}
		catch(Exception sqle)
		{
			System.err.println("Exception while updating the noise level for the radio interface :"+radioName+" : "+sqle);
			try
			{
				rollbackTransaction(sqle);
			}
			catch(Exception rollEx)
			{
				System.err.println("Exception while rolling back the transaction for the radio interface :"+radioName+" : "+rollEx);
				rollEx.printStackTrace();
				
			}
		}
		finally
		{
			relapi.returnPreparedStatement(ps);
		}
	}
	
	/**
	 * Stamps the current time and delegates, so both overloads share one transaction path.
	 */
	public void updateSignalNoiseAndChannel(int signalStrength, int noiseLevel, int channel, String nearestSensor, String radioName)
	{
		long lastSeenTime = System.currentTimeMillis();
		updateSignalNoiseAndChannel( lastSeenTime, signalStrength,  noiseLevel,  channel,  nearestSensor,  radioName);
	}
	
	/**
	 * Lets the caller supply the LASTSEEN value. It binds six parameters in the order of the
	 * registered SQL, with the radio NAME last as the WHERE key.
	 */
	public void updateSignalNoiseAndChannel(long lastSeenTime ,int signalStrength, int noiseLevel, int channel, String nearestSensor, String radioName)
	{
		PreparedStatementWrapper ps = null;
		PreparedStatement preparedStatementForUpdate = null;
		try
		{
			beginTransaction();
			ps = relapi.fetchPreparedStatement(psIDForSignalNoiseUpdate);
			preparedStatementForUpdate = ps.getPreparedStatement();
			if(preparedStatementForUpdate != null)
			{
				preparedStatementForUpdate.setInt(1,signalStrength);
				preparedStatementForUpdate.setInt(2,noiseLevel);
				preparedStatementForUpdate.setInt(3,channel);
				preparedStatementForUpdate.setString(4,db2str(nearestSensor));
				preparedStatementForUpdate.setLong(5,lastSeenTime);
				preparedStatementForUpdate.setString(6,db2str(radioName));
				relapi.executeUpdate(preparedStatementForUpdate);
				
			}
			commitTransaction();
		}
		catch(Exception sqle)
		{
			System.err.println("Exception while updating the signal and noise for the radio interface :"+radioName+" : "+sqle);
			try
			{
				rollbackTransaction(sqle);
			}
			catch(Exception rollEx)
			{
				System.err.println("Exception while rolling back the transaction for the radio interface :"+radioName+" : "+rollEx);
				rollEx.printStackTrace();
				
			}
		}
		finally
		{
			relapi.returnPreparedStatement(ps);
		}
	}

	private void initTransactionAPI()
	{
		try
		{
			transactionAPI = NmsUtil.relapi.getTransactionAPI();
		}
		catch(Exception ex)
		{
			System.err.println("Exception in getting the handle of TransactionAPI "+ ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * A NotSupportedException is logged and swallowed, so the update still runs and
	 * commitTransaction is still called. Any other exception from begin propagates to the caller's
	 * catch block.
	 */
	private void beginTransaction() throws Exception
	{
		try
		{
			transactionAPI.begin();
		}
		catch(NotSupportedException nse)
		{
			System.err.println("Transactions not supported "+nse);
			nse.printStackTrace();
		}
	}

	private void commitTransaction() throws Exception
	{
		transactionAPI.commit();
	}

	/**
	 * The exception's message is passed as the rollback reason. It can be null for exceptions
	 * created without a message.
	 */
	private void rollbackTransaction(Exception exception) throws Exception
	{
		transactionAPI.rollback(exception.getMessage());
	}
	
	/**
	 * Builds one HashMap per sensor holding sensorMAC, sensorName and sensorDisplayName, in the
	 * display-name order produced by the SQL. Rows whose MAC is null or the literal "Not
	 * Available" are skipped. If a failure occurs mid-loop, the sensors collected so far are
	 * returned.
	 */
	public static Vector getSensors()
	{
		ResultSet rs = null;
		Vector sensors = new Vector();
		PreparedStatementWrapper ps = null;
		try
		{
			ps = relapi.fetchPreparedStatement(psIDForSensors);
			rs = ps.getPreparedStatement().executeQuery();
			while(rs.next())
			{
				String sensorMAC = rs.getString(1);
				if( sensorMAC != null && ! sensorMAC.equals("Not Available"))
				{
					String sensorName = rs.getString(2);
					String sensorDisplayName = rs.getString(3);
					
					// Capacity 3 matches the three keys put below.
					HashMap ht = new HashMap(3);
					ht.put("sensorMAC",sensorMAC);
					ht.put("sensorName",sensorName);
					ht.put("sensorDisplayName",sensorDisplayName);
					sensors.addElement(ht);
				}
			}
		}
		catch(Exception e)
		{
			System.err.println(NmsUtil.GetString( "Exception while fetching the sensors "));
			e.printStackTrace();
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch(Exception re)
			{
				System.err.println(NmsUtil.GetString( "Problem in closing the result set used to fetch sensors "));
				re.printStackTrace();
			}
			relapi.returnPreparedStatement(ps);
		}
		return sensors;

	}
	
	/**
	 * Returns a table from channel to a "signal,noise" string for one sensor and operation mode.
	 * Null arguments give an empty table without touching the database. A failure before formHash
	 * returns leaves ht null, so null is returned in that case.
	 */
	public static Hashtable getMaxOfSignalAndNoiseForChannel(String sensorName, String operationMode)
	{
		if(sensorName == null || operationMode == null )
		{
			return new Hashtable();
		}
		ResultSet rs = null;
		Hashtable ht = null;
		PreparedStatementWrapper ps = null;
		try
		{
			ps = relapi.fetchPreparedStatement(psIDForMaxSignalNoiseForChannel);
			PreparedStatement preparedStatementForGet= ps.getPreparedStatement();
			preparedStatementForGet.setString(1,sensorName);
			preparedStatementForGet.setString(2,operationMode);
			rs = relapi.executeQuery(preparedStatementForGet);
			ht = formHash(rs);
		}
		catch(Exception e)
		{
			System.err.println(NmsUtil.GetString( "Exception while the max of signal and noise for the channels at the sensor ") + sensorName);
			e.printStackTrace();
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch(Exception re)
			{
				System.err.println(NmsUtil.GetString( "Problem in closing the result set used to fetch the signal and noise for the channels at the sensor ") + sensorName);
				re.printStackTrace();
			}
			relapi.returnPreparedStatement(ps);
		}
		return ht;
	}
	
	/**
	 * Returns the sensor's name and a displayName that falls back to the name when it is null. The
	 * result is null for a null MAC, no matching row, a null name, or any failure. Returns inside
	 * try still pass through finally, so the result set is closed and the wrapper released.
	 */
	public Properties getSensorNameAndDisplayNameForSensorMAC(String sensorMacAdd)
	{
		ResultSet rs = null;
		if(sensorMacAdd == null)
		{
			return null;
		}
		Properties sensorObject = new Properties();
		PreparedStatementWrapper ps = null;
		try
		{
			ps = relapi.fetchPreparedStatement(psIDForSensorDNameQyr);
			PreparedStatement preparedStatementForGet= ps.getPreparedStatement();
			preparedStatementForGet.setString(1,sensorMacAdd);
			rs = relapi.executeQuery(preparedStatementForGet);
			if(rs.next())
			{
				String name = rs.getString(1);
				String dispName = rs.getString(2);
				if(name == null)
				{
					return null;
				}
				else
				{
					sensorObject.setProperty("name",name);
					if(dispName != null)
					{
						sensorObject.setProperty("displayName",dispName);
					}
					else
					{
						sensorObject.setProperty("displayName",name);
					}
				}
			}
			else
			{
				return null;
			}
		}
		catch(Exception e)
		{
			System.err.println(NmsUtil.GetString( "Problem while fetching the sensor displayName for macaddress ") + sensorMacAdd);
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
			if(rs != null)
			{
				rs.close();
			}
			}
			catch(Exception re)
			{
				
			}
			relapi.returnPreparedStatement(ps);
		}
		return sensorObject;
	}
	
	/**
	 * Reads only the first row of the join. For an AP whose radios point at different sensors, the
	 * sensor chosen therefore depends on row order, which the query does not fix. Keys and null
	 * cases match getSensorNameAndDisplayNameForSensorMAC, but the result is a Hashtable.
	 */
	public Hashtable getSensorNameAndDisplayNameForAP(String apName)
	{
		
		ResultSet rs = null;
		if(apName == null)
		{
			return null;
		}
		Hashtable sensorObject = new Hashtable(2);
		Hashtable ht = null;
		PreparedStatementWrapper ps = null;
		try
		{
			ps = relapi.fetchPreparedStatement(psIDForSensorNameQyr);
			PreparedStatement preparedStatementForGet= ps.getPreparedStatement();
			preparedStatementForGet.setString(1,apName);
			rs = relapi.executeQuery(preparedStatementForGet);
			if(rs.next())
			{
				String radioName = rs.getString(1);
				String nearestSensor = rs.getString(2);
				String name = rs.getString(3);
				String dispName = rs.getString(4);
				if(name == null)
				{
					return null;
				}
				else
				{
					sensorObject.put("name",name);
					if(dispName != null)
					{
						sensorObject.put("displayName",dispName);
					}
					else
					{
						sensorObject.put("displayName",name);
					}
				}
			}
			else
			{
				return null;
			}
		}
		catch(Exception e)
		{
			System.err.println(NmsUtil.GetString( "Problem while fetching the sensor connected to ap ") + apName);
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				if(rs != null )
				{
					rs.close();
				}
			}
			catch(Exception re)
			{
				System.err.println(NmsUtil.GetString( "Problem in closing the result set used to fetch the sensor connected to ap ") + apName);
				re.printStackTrace();
			}
			relapi.returnPreparedStatement(ps);
		}
		return sensorObject;
	}
	
	/**
	 * Maps each row to a channel key and a "signal,noise" value, both as strings. For example, a
	 * row (6, -40, -92) becomes "6" -> "-40,-92". getInt returns 0 for SQL NULL, so a channel
	 * whose maximum is NULL shows 0. GROUP BY keeps the keys unique. A SQLException mid-walk is
	 * logged, and the rows read so far are returned.
	 */
	private static Hashtable formHash(ResultSet rs)
	{
		Hashtable ht = new Hashtable();
		try
		{
			while(rs.next())
			{
				int channel = rs.getInt(1);
				int signal = rs.getInt(2);
				int noise = rs.getInt(3);
				ht.put(""+channel,""+signal+","+noise);
			}
		}
		catch(SQLException sqle)
		{
			System.err.println(NmsUtil.GetString( "Problem while traversing the result set used to fetch the Signal and Noise for the channels : ")+ sqle.getMessage());
			sqle.printStackTrace();
		}
		return ht;
	}
}
