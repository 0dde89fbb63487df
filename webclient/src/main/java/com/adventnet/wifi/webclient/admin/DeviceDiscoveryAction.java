/*
 * Shows and saves which device categories are enabled. Both paths walk the categories held by
 * CategoryInfoParser and skip Sensor, AAAServer, Server, Desktop and Printer, matched after
 * trimming and ignoring case. Saving sets each remaining category to "true" or "false" from the
 * request, writes the set through XmlWrite and setAllCategoryInfo, and exposes it as the device
 * attribute. Reading builds the same attribute from each category's enabled property.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.me.opmanager.server.util.CategoryInfoParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeviceDiscoveryAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
		String test =request.getParameter("operation");
		// A missing operation is treated as "read". Any other operation than "read", ignoring
		// case and surrounding spaces, saves the submitted settings.
		if(test!=null&&!(test.trim().equalsIgnoreCase("read")))
		{
			Properties towrite=new Properties();
			Hashtable hash=CategoryInfoParser.getInstance().getAllCategoryInfo();
			Enumeration type=hash.keys();
			while(type.hasMoreElements())
			{
				String Category=(String)type.nextElement();
				String val=request.getParameter(Category);
				if(!(Category.trim().equalsIgnoreCase("Sensor")||Category.trim().equalsIgnoreCase("AAAServer")||Category.trim().equalsIgnoreCase("Server")||Category.trim().equalsIgnoreCase("Desktop")||Category.trim().equalsIgnoreCase("Printer")))
				{
					// Only "on", ignoring case and spaces, counts as enabled; a missing parameter
					// stores false, so every listed category gets a value.
					if((val!=null)&&(val.trim().equalsIgnoreCase("on")))
							towrite.setProperty(Category,"true");
					else
							towrite.setProperty(Category,"false");	
				}
				
			}
			// The write to XML comes before the in-memory update; if XmlWrite throws,
			// setAllCategoryInfo is not called.
			CategoryInfoParser.getInstance().XmlWrite(towrite);
			CategoryInfoParser.getInstance().setAllCategoryInfo(towrite);
			request.setAttribute("device",towrite);
			request.setAttribute("status","successfully Updated");
			
		}
		else
		{
			Properties values=Xmlparse();
			request.setAttribute("device",values);
		}
		return mapping.findForward("success");
    }
	
	public Properties Xmlparse()
	{
		Hashtable hash=CategoryInfoParser.getInstance().getAllCategoryInfo();
		Properties values=new Properties();
		Enumeration type=hash.keys();
		while(type.hasMoreElements())
		{
			String Category=(String)type.nextElement();
			if(!(Category.trim().equalsIgnoreCase("Sensor")||Category.trim().equalsIgnoreCase("AAAServer")||Category.trim().equalsIgnoreCase("Server")||Category.trim().equalsIgnoreCase("Desktop")||Category.trim().equalsIgnoreCase("Printer")))
			{
				// Each category maps to its own Properties, whose enabled value is copied
				// unchanged.
				Properties temp=(Properties)hash.get(Category);
				String status=temp.getProperty("enabled");
				values.setProperty(Category,status);
			}
		}
		return values;
	}

}
