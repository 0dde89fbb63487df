/*
 * Prepares request attributes for the left menu of configuration pages. The selected link comes
 * from the request, then the session, then defaults to Express Setup, and is written back to both
 * so it stays selected across pages; selectType, deviceName and displayName are copied through,
 * and a given deviceName also gets its available radios. Exceptions are printed and the tile still
 * renders.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ControllerSupport;

/**
 *Handles the left side menu properties and data for config related pages
 */

public class ConfigLeftLinkController extends ControllerSupport {
  
  public void perform(ComponentContext tileContext,HttpServletRequest request,HttpServletResponse response,ServletContext servletContext) {
    try {
      HttpSession session=request.getSession();

      String selectedLink = (String)request.getParameter("configSelectedLink");
      // A link chosen on an earlier page is kept when this request does not name one.
      if(selectedLink ==null) {
        selectedLink=(String)session.getAttribute("configSelectedLink");
      }
      if(selectedLink == null) {
        selectedLink="Express Setup";
      }
      request.setAttribute("configSelectedLink",selectedLink);
      session.setAttribute("configSelectedLink",selectedLink);
      
      String selectType = (String)request.getParameter("selectType");//device/group
      request.setAttribute("selectType",selectType);
      
      String deviceName=(String)request.getParameter("deviceName");
      if(deviceName != null) {
        request.setAttribute("deviceName",deviceName);
        //find the radio types
        String radioType =WLANDiscoveryManager.getInstance().getAvailableRadios(deviceName);
        request.setAttribute("availableRadio",radioType);
      }
      
      String displayName=(String)request.getParameter("displayName");
      if(displayName != null) {
        request.setAttribute("displayName",displayName);
      }
      
    
    } catch (Exception ex) {
          ex.printStackTrace();
      }
    }
}
