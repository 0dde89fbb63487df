package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.topo.server.relational.RelationalQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Device groups, kept in the WLANGroups table. A group is either a default group of
 * DefaultGroups.xml (in the product home), whose members match its property criteria, or a group that
 * GroupDeviceListener makes under "Firmware Version", "Manufacturers" or "Channel", whose members
 * are the access points with that firmware version, vendor or radio channel. Each group shows a
 * custom view (criteriaId).
 */
public class GroupHandler
{
	/** Set to switch the automatic groups off. */
	public static boolean GROUP_DISABLED = false;

	private static GroupHandler instance = null;

	// parent group -> column of getSQLQuery that picks its members
	private static final String[][] PARENT_COLUMNS = {{"Firmware Version", "FIRMWAREVERSION"},
			{"Manufacturers", "VENDOR"}, {"Channel", "CHANNEL"}};

	private GroupHandler()
	{
	}

	/**
	 * The first call adds the groups of DefaultGroups.xml that are not stored yet.
	 */
	public static synchronized GroupHandler getInstance()
	{
		if(instance == null)
		{
			instance = new GroupHandler();
			instance.addDefaultGroups(new File(NmsUtil.AIM_ROOT+"DefaultGroups.xml"));
		}
		return instance;
	}

	private void addDefaultGroups(File file)
	{
		Properties groups = new GroupsXMLParser(file).getDefaultGroups();
		if(groups == null)
		{
			return;
		}
		for(Enumeration e = groups.elements(); e.hasMoreElements();)
		{
			Properties group = (Properties)e.nextElement();
			String name = group.getProperty("groupName");
			if(getGroup(name) != null)
			{
				continue;
			}
			// each criteria child gives one name/value pair of the members' properties
			Properties criteria = new Properties();
			ArrayList subgroups = (ArrayList)group.get("subgroups");
			for(int i = 0; i < subgroups.size(); i++)
			{
				Properties p = (Properties)subgroups.get(i);
				if(p.getProperty("name") != null && p.getProperty("value") != null)
				{
					criteria.setProperty(p.getProperty("name"), p.getProperty("value"));
				}
			}
			String cvId = GroupDeviceListener.getInstance().createCustom(name, null, (Properties)criteria.clone(),
					"TRUE".equalsIgnoreCase(group.getProperty("showAllColumns")));
			Properties row = new Properties();
			row.setProperty("groupName", name);
			if(group.getProperty("groupDescription") != null)
			{
				row.setProperty("groupDescription", group.getProperty("groupDescription"));
			}
			if(cvId != null)
			{
				row.setProperty("criteriaId", cvId);
			}
			if(group.getProperty("userName") != null)
			{
				row.setProperty("userName", group.getProperty("userName"));
			}
			if(group.getProperty("groupType") != null)
			{
				row.setProperty("groupType", group.getProperty("groupType"));
			}
			row.setProperty("criteria", toText(criteria));
			addGroupToDB(row);
		}
	}

	private static String toText(Properties criteria)
	{
		StringBuffer sb = new StringBuffer();
		for(Enumeration e = criteria.propertyNames(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			sb.append(key).append('=').append(criteria.getProperty(key)).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Keys: groupName (required), parent, criteriaId, groupDescription; also userName (default
	 * "All"), groupType and criteria for default groups. A group of that name that exists is
	 * left as it is.
	 */
	public void addGroupToDB(Properties props)
	{
		String name = props.getProperty("groupName");
		if(name == null || getGroup(name) != null)
		{
			return;
		}
		try
		{
			RelationalQuery.update("insert into WLANGroups (GROUPNAME,PARENT,CRITERIAID,DESCRIPTION,USERNAME,GROUPTYPE,CRITERIA) values (?,?,?,?,?,?,?)",
					new Object[] {name, props.getProperty("parent"), props.getProperty("criteriaId"),
					props.getProperty("groupDescription"), props.getProperty("userName", "All"),
					props.getProperty("groupType", "Group"), props.getProperty("criteria")});
		}
		catch(Exception e)
		{
			System.err.println("GroupHandler: could not add group "+name+" : "+e);
		}
	}

	/**
	 * Removes the group, its sub groups and the user's custom view viewId.
	 */
	public void deleteGroup(String groupName, String viewId, String user)
	{
		try
		{
			RelationalQuery.update("delete from WLANGroups where GROUPNAME=? or PARENT=?", new Object[] {groupName, groupName});
			((CustomSessionBean)TopoFE.getTopoSession().getInstance()).removeCustomView(user, viewId);
		}
		catch(Exception e)
		{
			System.err.println("GroupHandler: could not delete group "+groupName+" : "+e);
		}
	}

	/**
	 * The query of the access points (name first, then the columns of their group's view) whose column (VENDOR, FIRMWAREVERSION, CHANNEL of
	 * a radio, or SSID of a radio) has the value, as a custom view's SQLString. null for another
	 * column.
	 */
	public static String getSQLQuery(String column, String value)
	{
		String sql = getSQLTemplate(column);
		if(sql == null)
		{
			return null;
		}
		String literal = value == null ? "NULL" : "'"+value.replace("'", "''")+"'";
		return sql.replace("?", literal);
	}

	// the columns of getAllColumnsToView, of the access points the condition after "where" picks
	private static final String AP_COLUMNS = "select ManagedObject.NAME,ManagedObject.DISPLAYNAME,ManagedObject.STATUS,"
		+"TopoObject.IPADDRESS,AccessPoint.VENDOR,AccessPoint.MODEL,AccessPoint.FIRMWAREVERSION,OpManagerObject.CATEGORY from AccessPoint"
		+" inner join ManagedObject on ManagedObject.NAME = AccessPoint.NAME inner join TopoObject on TopoObject.NAME = AccessPoint.NAME"
		+" left join OpManagerObject on OpManagerObject.NAME = AccessPoint.NAME where ";

	private static String getSQLTemplate(String column)
	{
		if("VENDOR".equals(column) || "FIRMWAREVERSION".equals(column))
		{
			return AP_COLUMNS+"AccessPoint."+column+" = ?";
		}
		if("CHANNEL".equals(column))
		{
			return AP_COLUMNS+"AccessPoint.NAME in (select PARENTNODE from RadioInterface where CHANNEL = ?)";
		}
		if("SSID".equals(column))
		{
			return AP_COLUMNS+"AccessPoint.NAME in (select RadioInterface.PARENTNODE from RadioInterface, SSIDDetails"
				+" where SSIDDetails.NAME = RadioInterface.NAME and SSIDDetails.APSSID = ?)";
		}
		return null;
	}

	/**
	 * True when a custom view with this id exists.
	 */
	public static boolean isCVExist(String viewId)
	{
		try
		{
			return RelationalQuery.query("select VIEWID from CustomView where VIEWID=?", new Object[] {viewId}).size() > 0;
		}
		catch(Exception e)
		{
			System.err.println("GroupHandler: could not look for custom view "+viewId+" : "+e);
		}
		return false;
	}

	/**
	 * The columns of a group's custom view.
	 */
	public static TableColumn[] getAllColumnsToView()
	{
		return new TableColumn[] {
			new TableColumn("displayName","Name",75),
			new TableColumn("status","Status",75),
			new TableColumn("ipAddress","IP Address",75),
			new TableColumn("vendor","Vendor",75),
			new TableColumn("model","Model",75),
			new TableColumn("firmwareVersion","Firmware Version",75),
			new TableColumn("category","Category",75)
		};
	}

	/**
	 * The members of a group of this user (or of "All"), each as Properties with "name"; null when
	 * there is no such group.
	 */
	public static Vector getstData(String user, String group)
	{
		String[] row = getGroup(group);
		if(row == null || !(row[3].equals("All") || row[3].equals(user)))
		{
			return null;
		}
		Vector result = new Vector();
		try
		{
			Vector names = new Vector();
			if(row[2] != null)
			{
				Properties criteria = new Properties();
				StringTokenizer st = new StringTokenizer(row[2], "\n");
				while(st.hasMoreTokens())
				{
					String pair = st.nextToken();
					criteria.setProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=')+1));
				}
				Vector found = ((TopoAPI)NmsUtil.getTopoAPI()).getObjectNamesWithProps(criteria);
				if(found != null)
				{
					names = found;
				}
			}
			else
			{
				for(int i = 0; i < PARENT_COLUMNS.length; i++)
				{
					if(PARENT_COLUMNS[i][0].equals(row[1]))
					{
						String value = "CHANNEL".equals(PARENT_COLUMNS[i][1]) ? group.substring(group.indexOf('-')+1) : group;
						ArrayList rows = RelationalQuery.query(getSQLTemplate(PARENT_COLUMNS[i][1]), new Object[] {value});
						for(int j = 0; j < rows.size(); j++)
						{
							names.addElement(((String[])rows.get(j))[0]);
						}
					}
				}
			}
			for(int i = 0; i < names.size(); i++)
			{
				Properties p = new Properties();
				p.setProperty("name", (String)names.elementAt(i));
				result.addElement(p);
			}
		}
		catch(Exception e)
		{
			System.err.println("GroupHandler: could not read the members of "+group+" : "+e);
		}
		return result;
	}

	/**
	 * {name, parent, criteria, user} of a stored group, or null.
	 */
	private static String[] getGroup(String name)
	{
		try
		{
			ArrayList rows = RelationalQuery.query("select GROUPNAME,PARENT,CRITERIA,USERNAME from WLANGroups where GROUPNAME=?", new Object[] {name});
			if(rows.size() > 0)
			{
				return (String[])rows.get(0);
			}
		}
		catch(Exception e)
		{
			System.err.println("GroupHandler: could not read group "+name+" : "+e);
		}
		return null;
	}
}
