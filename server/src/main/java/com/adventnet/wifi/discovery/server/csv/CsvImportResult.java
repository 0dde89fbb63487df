package com.adventnet.wifi.discovery.server.csv;

import com.adventnet.wifi.topo.server.relational.RelationalQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * History of CSV device imports. CsvImportLog has one row per import (IMPORTID, FILENAME,
 * USERNAME, STARTTIME, ENDTIME 0 while running, STATUS); CsvImportStatus one row per imported
 * device (IMPORTID, DEVICENAME, STATUSCODE, MESSAGE) with the codes 1 added, 2 and 6 updated,
 * 3, 4, 5, 7, 8, 9 and 10 failed. Failures are printed.
 */
public class CsvImportResult
{
	private static final String[] LOG_KEYS = {"importid", "fileName", "userName", "startTime", "endTime", "status"};

	private static CsvImportResult instance = null;

	private CsvImportResult()
	{
	}

	public static synchronized CsvImportResult getInstance()
	{
		if(instance == null)
		{
			instance = new CsvImportResult();
		}
		return instance;
	}

	/**
	 * Every import, newest first, as Properties with the keys importid, fileName, userName,
	 * startTime, endTime and status.
	 */
	public ArrayList getAllImportLogs()
	{
		ArrayList result = new ArrayList();
		try
		{
			ArrayList rows = RelationalQuery.query("select IMPORTID,FILENAME,USERNAME,STARTTIME,ENDTIME,STATUS from CsvImportLog order by IMPORTID desc", new Object[0]);
			for(int i = 0; i < rows.size(); i++)
			{
				String[] row = (String[])rows.get(i);
				Properties p = new Properties();
				for(int j = 0; j < LOG_KEYS.length; j++)
				{
					p.setProperty(LOG_KEYS[j], row[j] == null ? "" : row[j]);
				}
				result.add(p);
			}
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not read the import logs : "+e);
		}
		return result;
	}

	/**
	 * importid -> Properties{status code -> number of devices}, all as text.
	 */
	public HashMap getDiscoveryStatusCount()
	{
		HashMap result = new HashMap();
		try
		{
			ArrayList rows = RelationalQuery.query("select IMPORTID,STATUSCODE,count(*) from CsvImportStatus group by IMPORTID,STATUSCODE", new Object[0]);
			for(int i = 0; i < rows.size(); i++)
			{
				String[] row = (String[])rows.get(i);
				Properties p = (Properties)result.get(row[0]);
				if(p == null)
				{
					p = new Properties();
					result.put(row[0], p);
				}
				p.setProperty(row[1], row[2]);
			}
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not count the import results : "+e);
		}
		return result;
	}

	/**
	 * The devices of an import that failed: device -> message.
	 */
	public Properties getFailureLogs(long importid)
	{
		Properties result = new Properties();
		try
		{
			ArrayList rows = RelationalQuery.query("select DEVICENAME,MESSAGE from CsvImportStatus where IMPORTID=? and STATUSCODE not in (1,2,6)",
					new Object[] {new Long(importid)});
			for(int i = 0; i < rows.size(); i++)
			{
				String[] row = (String[])rows.get(i);
				result.setProperty(row[0], row[1] == null ? "" : row[1]);
			}
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not read the failures of import "+importid+" : "+e);
		}
		return result;
	}

	public boolean checkImportInProgress()
	{
		try
		{
			return RelationalQuery.query("select IMPORTID from CsvImportLog where ENDTIME=0", new Object[0]).size() > 0;
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not read the running imports : "+e);
		}
		return false;
	}

	/**
	 * Ends the running imports, marked "Stopped", or "Server Shutdown" when the server stops.
	 */
	public void stopAbNormally(boolean serverShutdown)
	{
		try
		{
			RelationalQuery.update("update CsvImportLog set ENDTIME=?,STATUS=? where ENDTIME=0",
					new Object[] {new Long(System.currentTimeMillis()), serverShutdown ? "Server Shutdown" : "Stopped"});
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not stop the running imports : "+e);
		}
	}

	/**
	 * Removes the per-device results, keeping the imports.
	 */
	public boolean clearDiscoveryLogs()
	{
		try
		{
			RelationalQuery.update("delete from CsvImportStatus", new Object[0]);
			return true;
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not clear the discovery logs : "+e);
		}
		return false;
	}

	/**
	 * Removes the finished imports and their results.
	 */
	public boolean purgeImportLogs()
	{
		try
		{
			RelationalQuery.update("delete from CsvImportStatus where IMPORTID in (select IMPORTID from CsvImportLog where ENDTIME<>0)", new Object[0]);
			RelationalQuery.update("delete from CsvImportLog where ENDTIME<>0", new Object[0]);
			return true;
		}
		catch(Exception e)
		{
			System.err.println("CsvImportResult: could not purge the import logs : "+e);
		}
		return false;
	}
}
