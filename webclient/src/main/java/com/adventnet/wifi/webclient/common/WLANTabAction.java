/*
 * Tiles controller that keeps the selected tab in the session and passes it to the tile as a
 * request attribute. It also passes the license user type from Wield when one is available.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.tools.prevalent.Wield;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ControllerSupport;

public class WLANTabAction extends ControllerSupport
{
	public void perform(ComponentContext tileContext, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
	{
		HttpSession session = request.getSession();

		String selectedTab = request.getParameter("selectedTab");

		if (selectedTab != null)
		{
			session.setAttribute("selectedTab", selectedTab);
		}
		else
		{
			selectedTab = (String) session.getAttribute("selectedTab");
      // With no parameter and no session value, Home is stored for later requests, but this
      // request's selectedTab attribute is set to null.
      if(selectedTab == null) {
        session.setAttribute("selectedTab", "Home");
      }
		}

		request.setAttribute("selectedTab", selectedTab);
		
		// Getting the License info from Wield
		 Wield w = Wield.getInstance();
		 String licenseType=w.getUserType();
		 // UserType is set only when getUserType returns a value, so the page must handle its
		 // absence.
		 if(licenseType!= null)
			 request.setAttribute("UserType", licenseType);

	}

}
