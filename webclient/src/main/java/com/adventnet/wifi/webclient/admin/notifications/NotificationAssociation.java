/*
 * Lets a user change which devices are associated with a notification profile.
 * populateSelectedList finds the devices whose PROFILE column contains the profile. It puts their
 * names and display names in the request as "SelectedList" and keeps the names in the session as
 * "WatchList". storeSelectedList later compares the submitted selection with that session list to
 * work out additions and removals, hands both to NotificationAssoUtil, and clears "WatchList". It
 * therefore depends on populateSelectedList having run earlier in the same session.
 */
package com.adventnet.wifi.webclient.admin.notifications;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.webclient.fault.DeviceSearchAction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class NotificationAssociation extends DeviceSearchAction
{
	public NotificationAssociation()
	{
	}
	public void populateSelectedList(ActionForm form, HttpServletRequest request)
	{
		System.out.println("insideMethod populateSel====="+request);
		ResultSet rs=null,res=null;
		Statement sta=null;
		PreparedStatement ps = null;
		try
		{
			DynaValidatorForm staticSearchForm = (DynaValidatorForm)form;
			String profileName=request.getParameter("profileName");
			// Falls back to the "profileName" request attribute and copies it into the form; if
			// that attribute is also missing, the exception that follows lands in the catch below.
			if(profileName==null || "".equals(profileName))
				{
				profileName=request.getAttribute("profileName").toString();
					staticSearchForm.set("profileName",profileName);
				}
			request.setAttribute("profileName",profileName);
			System.out.println("Profilename===="+profileName);
			// the profile column holds a comma separated list of profile names
			String sql = "select OpManagerObject.NAME from OpManagerObject where OpManagerObject.PROFILE =?"+
					" or OpManagerObject.PROFILE like ?"+" or OpManagerObject.PROFILE like ?"+
					" or OpManagerObject.PROFILE like ?";
			Vector names = new Vector();
			Properties list=new Properties();
			PreparedStatement profileStmt=NmsUtil.relapi.getPreparedStatement(sql);
			sta=profileStmt;
			// The four patterns cover the profile being the whole value, in the middle, last or
			// first. For PROFILE "a,b,c", profile "b" matches the second, "c" the third and "a"
			// the fourth.
			profileStmt.setString(1,profileName);
			profileStmt.setString(2,"%,"+profileName+",%");
			profileStmt.setString(3,"%,"+profileName);
			profileStmt.setString(4,profileName+",%");
			rs=NmsUtil.relapi.executeQuery(profileStmt);
			while(rs.next())
				{
				String temp = rs.getString(1);
				String wlList="select NAME,DISPLAYNAME from ManagedObject where NAME=?";
				// The previous row's lookup is closed before the next one is prepared, since one
				// statement and result set are reused for each device.
				if(res!=null)
					res.close();
				if(ps!=null)
					ps.close();
				ps=NmsUtil.relapi.getPreparedStatement(wlList);
				ps.setString(1,temp);
				res=NmsUtil.relapi.executeQuery(ps);
				while(res.next())
					{
					String name=res.getString("NAME");
					String dispName=res.getString("DISPLAYNAME");
					names.addElement(name);
					System.out.println("name=="+name+"::"+"DisplayName===="+dispName);
					// Keyed by device name, so a duplicate name keeps only the last display name.
					list.setProperty(name,dispName);
					}
				}
			System.out.println("profileProerties==="+list);
			request.setAttribute("SelectedList",list);
			System.out.println(" setting for the session " );
			request.getSession().setAttribute("WatchList",names);
			System.out.println(" setting for the session " );
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// With "WatchList" gone, a later store treats every selected device as a new addition.
			request.getSession().removeAttribute("WatchList");
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
				if(res!=null)
					res.close();
				if(ps!=null)
					ps.close();
				if(sta!=null)
					sta.close();
			}
			catch(Exception e)
			{}
		}
	}

	public ActionForward storeSelectedList(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception
		{
			DynaValidatorForm staticSearchForm = (DynaValidatorForm)form;
			String profileName=request.getParameter("profileName");
			if(profileName==null || "".equals(profileName))
				{
				profileName=request.getAttribute("profileName").toString();
				}
			System.out.println("Profilename===="+profileName);
			String[] selectedList = (String[]) staticSearchForm.get("SelectedList");
			// "selitems" carries the comma-separated names now selected and must be present.
			String selList = request.getParameter("selitems");
			Vector oldWList = (Vector)request.getSession().getAttribute("WatchList");
			if(oldWList==null) oldWList=new Vector();
			System.out.println(" oldWList is from the session is  :: "+oldWList);
			Vector toAdd= new Vector();
			StringTokenizer strk = new StringTokenizer(selList,",");
			while(strk.hasMoreTokens())
			{
				String name = strk.nextToken();
				// Each selected name is removed from the old list. Names that were not there
				// become additions, and whatever remains in oldWList becomes the removals. For old
				// [a, b] and selitems "b,c", toAdd is [c] and [a] is removed.
				if(!oldWList.remove(name)) {
					toAdd.addElement(name);			
				}	
			}				
			System.out.println(" Total List called for saving items are :: "+selList);
			System.out.println(" New WatchList to be added : "+toAdd +"      ## And to be deleted is :: "+oldWList);
			boolean result=NotificationAssoUtil.getInstance().updateNotificationAssociation(toAdd,oldWList,profileName);
			if(result)
				request.setAttribute("success","Device Associated Successfully ");
			else
				request.setAttribute("failure","Can not Associate Device to Profile");
			// Cleared whatever the outcome, so another store needs populateSelectedList to run
			// again first.
			request.getSession().removeAttribute("WatchList");
		return mapping.findForward("WatchListPage");
	}
}
