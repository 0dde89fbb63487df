package com.adventnet.wifi.topo.server.relational;

import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Mobile-unit columns written outside the topology store (last seen, type, signal) and the
 * signal history kept in MUSignalHistory: one row per reading, from an AP (SOURCETYPE 1, SOURCE =
 * AP name) or from an RF sensor (SOURCETYPE 2, SOURCE = sensor MAC). Failures are printed.
 */
public class RelationalMobileUnit
{
	private static RelationalMobileUnit instance = null;

	private RelationalMobileUnit()
	{
	}

	public static synchronized RelationalMobileUnit getInstance()
	{
		if(instance == null)
		{
			instance = new RelationalMobileUnit();
		}
		return instance;
	}

	public void updateLastSeen(String muName, long time)
	{
		try
		{
			RelationalQuery.update("update MobileUnit set LASTSEENTIME=? where NAME=?", new Object[] {new Long(time), muName});
		}
		catch(Exception e)
		{
			System.err.println("Exception while updating the last seen time of "+muName+" : "+e);
		}
	}

	public void updateMUType(String muName, String muType)
	{
		try
		{
			RelationalQuery.update("update MobileUnit set MUTYPE=? where NAME=?", new Object[] {muType, muName});
		}
		catch(Exception e)
		{
			System.err.println("Exception while updating the type of "+muName+" : "+e);
		}
	}

	/**
	 * Readings as the AP reports them; a missing or non-numeric one is stored as 0.
	 */
	public void updateMUSignalHistory(String strength, String noise, String quality, String apName, String muName)
	{
		insertHistory(muName, apName, 1, toInt(strength), toInt(noise), toInt(quality));
	}

	/**
	 * A sensor's averages for the unit with this MAC: the unit's signal, noise and nearest sensor
	 * are set and a history row is added, with the signal in percent as its quality.
	 */
	public void updateSignalNoise(int avgSignal, int avgNoise, String sensorMac, String muMac)
	{
		try
		{
			ArrayList rows = RelationalQuery.query("select NAME from MobileUnit where MUMACADDRESS=?", new Object[] {muMac});
			for(int i = 0; i < rows.size(); i++)
			{
				String muName = ((String[])rows.get(i))[0];
				RelationalQuery.update("update MobileUnit set SIGNALSTRENGTH=?,NOISELEVEL=?,NEARESTSENSOR=? where NAME=?",
						new Object[] {new Integer(avgSignal), new Integer(avgNoise), sensorMac, muName});
				insertHistory(muName, sensorMac, 2, avgSignal, avgNoise, (int)WLANUtil.getSignalInPercentage(avgSignal));
			}
		}
		catch(Exception e)
		{
			System.err.println("Exception while updating the signal of "+muMac+" : "+e);
		}
	}

	/**
	 * The latest reading of the unit from this AP as {signal, noise, quality}, or null when there
	 * is none.
	 */
	public String[] getLatestSignalDetails(String muName, String apName)
	{
		try
		{
			ArrayList rows = RelationalQuery.query("select SIGNALSTRENGTH,NOISELEVEL,SIGNALQUALITY from MUSignalHistory"
					+" where MUNAME=? and SOURCE=? and SOURCETYPE=1 order by TIMEVALUE desc, RECORDID desc limit 1",
					new Object[] {muName, apName});
			if(rows.size() > 0)
			{
				return (String[])rows.get(0);
			}
		}
		catch(Exception e)
		{
			System.err.println("Exception while reading the signal of "+muName+" : "+e);
		}
		return null;
	}

	/**
	 * The unit's history of one type (1 by AP, 2 by sensor), oldest first: source name -> HashMap
	 * {"signalQuality": Vector of Integer, "time": Vector of Long}.
	 */
	public HashMap getMUSSGraphDetails(String muName, int type)
	{
		HashMap result = new HashMap();
		try
		{
			ArrayList rows = RelationalQuery.query("select SOURCE,SIGNALQUALITY,TIMEVALUE from MUSignalHistory"
					+" where MUNAME=? and SOURCETYPE=? order by TIMEVALUE, RECORDID", new Object[] {muName, new Integer(type)});
			for(int i = 0; i < rows.size(); i++)
			{
				String[] row = (String[])rows.get(i);
				HashMap series = (HashMap)result.get(row[0]);
				if(series == null)
				{
					series = new HashMap();
					series.put("signalQuality", new Vector());
					series.put("time", new Vector());
					result.put(row[0], series);
				}
				((Vector)series.get("signalQuality")).add(new Integer(toInt(row[1])));
				((Vector)series.get("time")).add(new Long(row[2]));
			}
		}
		catch(Exception e)
		{
			System.err.println("Exception while reading the signal history of "+muName+" : "+e);
		}
		return result;
	}

	private void insertHistory(String muName, String source, int type, int signal, int noise, int quality)
	{
		try
		{
			RelationalQuery.update("insert into MUSignalHistory (MUNAME,SOURCE,SOURCETYPE,SIGNALSTRENGTH,NOISELEVEL,SIGNALQUALITY,TIMEVALUE)"
					+" values (?,?,?,?,?,?,?)", new Object[] {muName, source, new Integer(type), new Integer(signal),
					new Integer(noise), new Integer(quality), new Long(System.currentTimeMillis())});
		}
		catch(Exception e)
		{
			System.err.println("Exception while adding the signal history of "+muName+" : "+e);
		}
	}

	private static int toInt(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch(Exception e)
		{
			return 0;
		}
	}
}
