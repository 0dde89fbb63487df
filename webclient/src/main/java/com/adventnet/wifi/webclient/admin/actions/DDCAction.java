/*
 * Serves a Struts page that shows and edits which devices depend on a chosen parent device.
 * execute finds the parent from the "name" parameter or, failing that, looks up the "displayName"
 * parameter in ManagedObject. On save it gathers added devices from the multi-valued
 * "downstreamDevices" parameter and removed ones from the comma-separated "removedDev" parameter.
 * It applies both in one transaction through updateDependency, which checks out, edits and unlocks
 * each device through the topology API. Every path forwards to "show"; when a parent is resolved,
 * the current dependents are reloaded with getDependentDevices first, so the page reflects any
 * change just committed.
 */
package com.adventnet.wifi.webclient.admin.actions;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DDCAction extends Action
{
	private static LogUser out = LogMgr.MISCUSER;
	private static LogUser err = LogMgr.MISCERR;
	
	/**
	 * Request attributes set here feed the page: "name", "displayName", "dependentDevices", and
	 * "successmsg" or "failuremsg".
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
								 HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		printParameters(request, true);
		String name = request.getParameter("name");
		out.log(" Name is "+name, 1);
		
		String displayName = request.getParameter("displayName");
		out.log(" Display Name is "+displayName, 1);
		
		// With neither parameter the page is shown without any parent selected.
		if(name == null && displayName == null)
		{
			return mapping.findForward("show");
		}
		if(name == null && displayName != null)
		{
			// A null result means no ManagedObject row matched, so the typed value is echoed back
			// with an error instead of continuing with a null parent.
			String nameAndDispName[] = checkValidity(displayName);
			if(nameAndDispName == null)
			{
				request.setAttribute("failuremsg", "Specify a valid Parent Device");
				request.setAttribute("displayName", displayName);
				return mapping.findForward("show");
			}
			else	//Valid Value
			{
				// From here on name holds the resolved device name, which is used both for the
				// save and for the reload below.
				name = nameAndDispName[0];
				
				request.setAttribute("name",nameAndDispName[0]);
				request.setAttribute("displayName", nameAndDispName[1]);
			}
		}
		
		String saveButton = null;	//This value will not be null only in Editmode
		saveButton = request.getParameter("save");
		
		// "save" arrives only from the edit form's save button, so a plain view skips straight to
		// the reload.
		if(saveButton != null)	//Editmode and SaveButton Pressed
		{
			out.log(" Updating the dependencies of added  devices ", 4);
			//To get downstream devices added/removed
			Enumeration paramNames = request.getParameterNames();
			Vector dependentDev = new Vector(10); 
			Vector removedDev = new Vector(10);
			// Parameter names are matched ignoring case, and any other parameter is only logged.
			while(paramNames.hasMoreElements())
			{
				String paramName = (String)paramNames.nextElement();
				out.log(" Name "+paramName +" Value is "+request.getParameter(paramName), 4);
				if("downstreamDevices".equalsIgnoreCase(paramName))
				{
					collectValues(request, paramName, dependentDev);
				}
				else if("removedDev".equalsIgnoreCase(paramName))
				{
					parseRemovedDev(request, paramName, removedDev);
				}
				
			}
			// All per-device updates share one transaction, so a failure on any device rolls back
			// those already applied in this save.
			TransactionAPI transAPI = null;
			try
			{
				transAPI = NmsUtil.relapi.getTransactionAPI();
				transAPI.begin();
				updateDependency(dependentDev, removedDev,name);
				transAPI.commit();
				request.setAttribute("successmsg", "Successfully Updated");				
			}
			catch(Exception e)
			{
				request.setAttribute("failuremsg", "Updation Failed. Refer log for more details.");
				e.printStackTrace();
				transAPI.rollback();
			}
		}
		
		// The reload runs after the save, whether or not the save succeeded, so the list shows
		// what is actually stored.
		Properties prop = getDependentDevices(name);
		// The "error" key is taken out so the page only receives the "list" and "displayList"
		// entries.
		String error = (String)prop.remove("error");
		if(error != null)	//Fetch failed
		{
			request.setAttribute("failuremsg", "Updation Failed. Refer log for more details.");
		}
		request.setAttribute("name", name);
		// Keeps the display name resolved by checkValidity when there was one, and otherwise
		// passes the raw parameter through.
		if(request.getAttribute("displayName") == null)
		{
			request.setAttribute("displayName", displayName);
		}
		request.setAttribute("dependentDevices", prop);
		
		printParameters(request, false);
		return mapping.findForward("show");
	}
	
	/**
	 * Splits one comma-separated value, so "r1,r2" adds "r1" and "r2"; StringTokenizer skips empty
	 * tokens between consecutive commas.
	 */
	private void parseRemovedDev(HttpServletRequest request, String paramName, Vector vec)
	{
		String val = request.getParameter(paramName);
		StringTokenizer tok = new StringTokenizer(val, ",");
		while(tok.hasMoreTokens())
		{
			vec.add(tok.nextElement());
		}
	}
	
	/**
	 * Copies every value of a repeated parameter, as sent by a multi-select; a missing parameter
	 * leaves the vector unchanged.
	 */
	private void collectValues(HttpServletRequest request, String paramName, Vector vec)
	{
		String values[] = request.getParameterValues(paramName);
		if(values == null)
		{
			return;
		}
		for (int i =0; i <  values.length; i++)
		{
			vec.add(values[i]);
		}
	}
	
	/**
	 * Returns a Properties whose "list" and "displayList" values are parallel Vectors ordered by
	 * display name, plus an "error" entry if the query failed. A null argument drops the DEPENDENT
	 * filter, so every device is listed.
	 */
	public static Properties getDependentDevices(String dependent)
	{
		StringBuffer sql = new StringBuffer("select OpManagerObject.NAME, ManagedObject.DISPLAYNAME from OpManagerObject, ManagedObject where OpManagerObject.NAME = ManagedObject.NAME ");
		if(dependent != null)
		{
			sql.append(" and DEPENDENT = ?");
		}
		sql.append(" order by DISPLAYNAME ");
		ResultSet rs = null;
		PreparedStatement ps = null;
		Vector list = new Vector();
		Vector displayList = new Vector();
		Properties p = new Properties();
		try
		{
			ps = NmsUtil.relapi.getPreparedStatement(sql.toString());
			if(dependent != null)
			{
				ps.setString(1, dependent);
			}
			rs = NmsUtil.relapi.executeQuery(ps);
			String name = null;
			String displayName = null;
			while(rs.next())
			{
				name = rs.getString(1);
				displayName = rs.getString(2);
				list.add(name);
				if(name.equals(displayName))
				{
					displayList.add(displayName);
				}
				else
				{
					displayList.add(displayName+" ["+name+"]");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			p.put("error", "Failed");
		}
		finally
		{
			close(rs, 1);
			close(ps, 0);
		}
		p.put("list", list);
		p.put("displayList", displayList);
		return p;
	}
	
	/**
	 * Handles the added devices first with criteria "Up" and then the removed ones with "Down",
	 * reusing one criteria object whose "device" is the parent. Returns a map from each device
	 * name to an icon path and a localized message. A name in both lists ends up with its removal
	 * entry, since that one is put last. Any exception from a device stops the loop and reaches
	 * the caller's transaction.
	 */
	public Properties updateDependency(Vector addedList, Vector delList, String deviceName) throws Exception
	{
		out.log(" Added List is "+addedList, 4);
		out.log(" Deleted List is "+delList, 4);
		out.log(" Device Name is "+deviceName, 4);
		Properties criteria = new Properties();
		criteria.setProperty("device", deviceName);
		
		Properties resProp = new Properties();
		boolean isVal = false;
		if(addedList.size() > 0)
		{
			criteria.setProperty("dependency", "Up");
			for(int i=0; i < addedList.size(); i++)
			{
				isVal = updateDependency((String)addedList.elementAt(i), criteria);
				Properties prop = new Properties();
				if(isVal )
				{
					prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
					prop.setProperty("message", NmsUtil.GetString("webclient.qcw.dep.success"));
				}
				else
				{
					prop.setProperty("message", NmsUtil.GetString("webclient.qcw.dep.failure"));
					prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
				}
				resProp.put((String)addedList.elementAt(i), prop);
			}
		}
		if(delList.size() > 0)
		{
			criteria.setProperty("dependency", "Down");
			for(int i=0; i < delList.size(); i++)
			{
				isVal = updateDependency((String)delList.elementAt(i), criteria);
				Properties prop = new Properties();
				if(isVal)
				{
					prop.setProperty("imageIcon", "/webclient/devices/images/status5.gif");
					prop.setProperty("message", NmsUtil.GetString("webclient.qcw.dep.success2"));
				}
				else
				{
					prop.setProperty("message", NmsUtil.GetString("webclient.qcw.dep.failure2"));
					prop.setProperty("imageIcon", "/webclient/devices/images/status1.gif");
				}
				resProp.put((String)delList.elementAt(i), prop);
			}
		}
		return resProp;
	}
	
	
	/**
	 * Checks out the named device, sets or clears its dependent, writes it back, and unlocks it
	 * even when the update throws. For parent "None", or for any dependency other than "Up", the
	 * dependent is cleared to an empty string and the up flag is set false. For "Up", the parent
	 * becomes the dependent. Returns true whenever no exception is thrown.
	 */
	public boolean updateDependency(String objectName, Properties depCriteria) throws Exception
	{
		out.log(" Updating Dependency Called "+objectName, 4);
		TopoAPI topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
        OpManagerObject obj = (OpManagerObject)topoAPI.checkOut(objectName);
		try
		{
		if(depCriteria != null)
		{
			
			String devDependent = (String)depCriteria.get("device");
			String upDown = (String)depCriteria.get("dependency");
			
			// The check trims first, so " None " also counts as "None" and clears the dependent.
			if(devDependent.trim().equals("None"))
			{
				obj.setDependent("");
				obj.setUpDependency(false);
			}
			else if(upDown.equals("Up"))
			{
				obj.setDependent(devDependent);
				obj.setUpDependency(true);
			}
			else
			{
				obj.setDependent("");
				obj.setUpDependency(false);
			}
		}
        topoAPI.updateObject(obj, true, true);
		}
		finally
		{
        topoAPI.unlock(obj);
		}
		return true;
	}
	
	/**
	 * Looks up a ManagedObject row whose name column equals the given value and returns its name
	 * and display name; if several rows match, the last one read wins. Returns null when nothing
	 * matches or the query fails.
	 */
	private String[] checkValidity(String displayName)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("select name,displayname from ManagedObject where name = ?");
		String query = buf.toString();
		out.log(" Query to Execute is "+query, 4);
		Statement statement = null;
		ResultSet rs = null;
		try
		{
			PreparedStatement ps = NmsUtil.relapi.getPreparedStatement(query);
			statement = ps;
			ps.setString(1, displayName);
			rs = NmsUtil.relapi.executeQuery(ps);
			boolean res = false;
			String toRet[] = new String[2];	//name and display name
			while(rs.next())
			{
				res = true;
				toRet[0] = rs.getString(1);
				toRet[1]= rs.getString(2);
			}
			if(res == true )
			{
				return toRet;
			}
			else
			{
				return null;
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			close(statement, 0);
			close(rs, 1);
		}
	}
	

	
	/**
	 * Type 0 closes a Statement and type 1 a ResultSet; null arguments and close errors are
	 * ignored, so cleanup in finally blocks cannot throw.
	 */
	private static void close(Object arg, int type)
	{
		if(arg == null )
		{
			return ;
		}
		try
		{
			if(type == 0)	//Statement
			{
				((Statement)arg).close();
			}
			else if(type == 1)	//Resultset	
			{
				((ResultSet)arg).close();
			}
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * True logs the request parameters and false logs the request attributes, each at level 4 and
	 * framed by marker lines.
	 */
	private void printParameters(HttpServletRequest request, boolean paramaters)
	{
		Enumeration keys= null;
		if(paramaters)
		{
			keys = request.getParameterNames();
		}
		else
		{
			keys = request.getAttributeNames();
		}
		if(paramaters)
		{
			out.log(" ********** Parameters ************* ", 4);
		}
		else
		{
			out.log(" ********** Attributes ************* ", 4);
		}
		while(keys.hasMoreElements())
		{
			String paramName = (String)keys.nextElement();
			Object val = null;
			if(paramaters)
			{
				val = request.getParameter(paramName);
			}
			else
			{
				val = request.getAttribute(paramName);
			}
			out.log("Name "+paramName + " Value is "+val, 4);
		}
		out.log(" *********************** ", 4);
	}
}
