package com.adventnet.wifi.topo.server.relational;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The VLANDetails table: the VLANs the user defines for configuration, keyed by VLANID. Keys of
 * the Properties: vlanId, vlanName, nativeVLAN, vlanSSID, servicePriority, maxClientsAllowed.
 */
public class RelationalVLANDetails
{
	private static final String COLUMNS = "VLANID,VLANNAME,NATIVEVLAN,VLANSSID,SERVICEPRIORITY,MAXCLIENTSALLOWED";
	private static final String[] KEYS = {"vlanId", "vlanName", "nativeVLAN", "vlanSSID", "servicePriority", "maxClientsAllowed"};

	private static RelationalVLANDetails instance = null;

	private RelationalVLANDetails()
	{
	}

	public static synchronized RelationalVLANDetails getInstance()
	{
		if(instance == null)
		{
			instance = new RelationalVLANDetails();
		}
		return instance;
	}

	private Object[] values(Properties props)
	{
		Object[] v = new Object[KEYS.length];
		for(int i = 0; i < KEYS.length; i++)
		{
			v[i] = props.getProperty(KEYS[i]);
		}
		return v;
	}

	private ArrayList select(String where, Object[] params) throws Exception
	{
		ArrayList rows = RelationalQuery.query("select "+COLUMNS+" from VLANDetails"+where, params);
		ArrayList result = new ArrayList();
		for(int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[])rows.get(i);
			Properties p = new Properties();
			for(int j = 0; j < KEYS.length; j++)
			{
				p.setProperty(KEYS[j], row[j] == null ? "" : row[j]);
			}
			result.add(p);
		}
		return result;
	}

	/**
	 * false when the VLAN id already exists or the insert fails.
	 */
	public boolean addNewVLAN(Properties props)
	{
		try
		{
			return RelationalQuery.update("insert into VLANDetails ("+COLUMNS+") values (?,?,?,?,?,?)", values(props)) == 1;
		}
		catch(Exception e)
		{
			System.err.println("Exception while adding VLAN "+props+" : "+e);
		}
		return false;
	}

	/**
	 * null when there is no such VLAN.
	 */
	public Properties getVLANDetails(String vlanId)
	{
		try
		{
			ArrayList rows = select(" where VLANID=?", new Object[] {vlanId});
			if(rows.size() > 0)
			{
				return (Properties)rows.get(0);
			}
		}
		catch(Exception e)
		{
			System.err.println("Exception while reading VLAN "+vlanId+" : "+e);
		}
		return null;
	}

	/**
	 * The VLAN named by vlanId takes every value of props, its id included.
	 */
	public boolean updateVLANDetails(String vlanId, Properties props)
	{
		Object[] v = values(props);
		Object[] params = new Object[v.length + 1];
		System.arraycopy(v, 0, params, 0, v.length);
		params[v.length] = vlanId;
		try
		{
			return RelationalQuery.update("update VLANDetails set VLANID=?,VLANNAME=?,NATIVEVLAN=?,VLANSSID=?,SERVICEPRIORITY=?,"
					+"MAXCLIENTSALLOWED=? where VLANID=?", params) > 0;
		}
		catch(Exception e)
		{
			System.err.println("Exception while updating VLAN "+vlanId+" : "+e);
		}
		return false;
	}

	/**
	 * Deletes the comma-separated VLAN ids; true when every one was deleted.
	 */
	public boolean deleteVLANDetails(String vlanIds) throws Exception
	{
		boolean all = true;
		StringTokenizer st = new StringTokenizer(vlanIds, ",");
		while(st.hasMoreTokens())
		{
			String id = st.nextToken().trim();
			if(RelationalQuery.update("delete from VLANDetails where VLANID=?", new Object[] {id}) != 1)
			{
				all = false;
			}
		}
		return all;
	}

	public ArrayList getAllVLANDetails()
	{
		try
		{
			return select(" order by VLANID", new Object[0]);
		}
		catch(Exception e)
		{
			System.err.println("Exception while reading the VLANs : "+e);
		}
		return new ArrayList();
	}
}
