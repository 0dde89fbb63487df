/*
 * Maps SSIDDetails objects to rows of the SSIDDetails table through RelationalQuery. COLUMNS and
 * KEYS name the same ten fields in the same order. values() turns an object into statement
 * parameters, and select turns each row back into Properties by that shared index. getSSIDDetails
 * feeds such Properties to SSIDDetails.setProperties. One shared instance comes from the
 * synchronized getInstance.
 */
package com.adventnet.wifi.topo.server.relational;

import com.adventnet.wifi.topo.server.SSIDDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/**
 * The SSIDDetails table: one row per SSID of a radio, keyed by radio name (NAME) and SSID
 * (APSSID). Failures are printed; reads then give what was found so far.
 */
public class RelationalSSIDDetails
{
	/**
	 * The order must match KEYS, the ten placeholders of the insert, and the reordering in
	 * updateSSIDDetails.
	 */
	private static final String COLUMNS = "NAME,APSSID,RADIOINDEX,RADIONAME,ENCRYPTIONTYPE,AUTHTYPE,VLANID,ISPRIMARY,MAXASSOCIATEDSTA,MODE";
	private static final String[] KEYS = {"name", "apssid", "radioIndex", "radioName", "encryptionType", "authType",
			"vlanid", "isPrimary", "maxAssociatedSTA", "mode"};

	private static RelationalSSIDDetails instance = null;

	private RelationalSSIDDetails()
	{
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized RelationalSSIDDetails getInstance()
	{
		if(instance == null)
		{
			instance = new RelationalSSIDDetails();
		}
		return instance;
	}

	/**
	 * Every parameter is the string form from getProperties, for example isPrimary becomes "true"
	 * and vlanid becomes "0".
	 */
	private Object[] values(SSIDDetails ssid)
	{
		Properties p = ssid.getProperties();
		Object[] v = new Object[KEYS.length];
		for(int i = 0; i < KEYS.length; i++)
		{
			// v[i] ends up in the same position as the matching column in COLUMNS.
			v[i] = p.getProperty(KEYS[i]);
		}
		return v;
	}

	private ArrayList select(String where, Object[] params)
	{
		ArrayList result = new ArrayList();
		try
		{
			// The where text is appended as is. Callers pass fixed text with ? placeholders and
			// bind the values through params.
			ArrayList rows = RelationalQuery.query("select "+COLUMNS+" from SSIDDetails where "+where, params);
			for(int i = 0; i < rows.size(); i++)
			{
				String[] row = (String[])rows.get(i);
				Properties p = new Properties();
				for(int j = 0; j < KEYS.length; j++)
				{
					// A column that is SQL NULL is left out of the map, so
					// SSIDDetails.setProperties keeps its default for it.
					if(row[j] != null)
					{
						p.setProperty(KEYS[j], row[j]);
					}
				}
				result.add(p);
			}
		}
		catch(Exception e)
		{
			System.err.println("Exception while reading SSIDDetails : "+e);
		}
		return result;
	}

	/**
	 * The SSIDs of a radio, each as Properties with the SSIDDetails keys.
	 */
	public ArrayList getRadioSSIDDetails(String radioName)
	{
		return select("NAME=?", new Object[] {radioName});
	}

	/**
	 * The SSID names of a radio.
	 */
	public Collection getSSIDForRadio(String radioName)
	{
		// Rows come in whatever order the database returns, because the query has no order by.
		ArrayList rows = getRadioSSIDDetails(radioName);
		ArrayList ssids = new ArrayList();
		for(int i = 0; i < rows.size(); i++)
		{
			// A row whose APSSID is NULL has no apssid key, so a null entry is added for it.
			ssids.add(((Properties)rows.get(i)).getProperty("apssid"));
		}
		return ssids;
	}

	/**
	 * null when the radio has no such SSID.
	 */
	public SSIDDetails getSSIDDetails(String radioName, String ssid)
	{
		ArrayList rows = select("NAME=? and APSSID=?", new Object[] {radioName, ssid});
		// When more than one row matches, only the first is used.
		if(rows.size() == 0)
		{
			return null;
		}
		SSIDDetails details = new SSIDDetails();
		// Merges onto a new object, so columns missing from the row keep the defaults of empty
		// text, 0 and false.
		details.setProperties((Properties)rows.get(0));
		return details;
	}

	public void addSSIDDetails(SSIDDetails ssid)
	{
		try
		{
			// The ten placeholders take the values in COLUMNS order.
			RelationalQuery.update("insert into SSIDDetails ("+COLUMNS+") values (?,?,?,?,?,?,?,?,?,?)", values(ssid));
		}
		catch(Exception e)
		{
			System.err.println("Exception while adding SSIDDetails "+ssid+" : "+e);
		}
	}

	public void updateSSIDDetails(SSIDDetails ssid)
	{
		// values() gives NAME, APSSID and then eight more. The statement needs those eight first
		// and the two keys last, for its where clause. With a length of 10, v[2..9] go to
		// params[0..7], v[0] to params[8] and v[1] to params[9].
		Object[] v = values(ssid);
		Object[] params = new Object[v.length];
		System.arraycopy(v, 2, params, 0, v.length - 2);
		params[v.length - 2] = v[0];
		params[v.length - 1] = v[1];
		try
		{
			// NAME and APSSID only locate the row and are never changed. If no row matches,
			// nothing is updated and no error is printed.
			RelationalQuery.update("update SSIDDetails set RADIOINDEX=?,RADIONAME=?,ENCRYPTIONTYPE=?,AUTHTYPE=?,VLANID=?,ISPRIMARY=?,"
					+"MAXASSOCIATEDSTA=?,MODE=? where NAME=? and APSSID=?", params);
		}
		catch(Exception e)
		{
			System.err.println("Exception while updating SSIDDetails "+ssid+" : "+e);
		}
	}

	public void deleteSSIDDetails(String radioName, String ssid)
	{
		try
		{
			// Deleting a radio and SSID pair that is not stored changes no rows and reports
			// nothing.
			RelationalQuery.update("delete from SSIDDetails where NAME=? and APSSID=?", new Object[] {radioName, ssid});
		}
		catch(Exception e)
		{
			System.err.println("Exception while deleting SSID "+ssid+" of "+radioName+" : "+e);
		}
	}
}
