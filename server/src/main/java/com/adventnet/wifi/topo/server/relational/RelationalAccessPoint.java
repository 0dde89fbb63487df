package com.adventnet.wifi.topo.server.relational;

/**
 * Writes the classification (APTYPE) of stored access points.
 */
public class RelationalAccessPoint
{
	private static RelationalAccessPoint instance = null;

	private RelationalAccessPoint()
	{
	}

	public static synchronized RelationalAccessPoint getInstance()
	{
		if(instance == null)
		{
			instance = new RelationalAccessPoint();
		}
		return instance;
	}

	/**
	 * The AP is named by its key or by its MAC address; failures are printed.
	 */
	public void updateAPType(String apName, String apType)
	{
		try
		{
			RelationalQuery.update("update AccessPoint set APTYPE=? where NAME=? or MACADDRESS=?",
					new Object[] {apType, apName, apName});
		}
		catch(Exception e)
		{
			System.err.println("Exception while updating the AP type of "+apName+" : "+e);
		}
	}
}
