/*
 * Struts action that resolves the selected top tab and forwards to "reload". A selectedTab
 * parameter wins and is saved in the session. Otherwise the session value is used, and when
 * neither exists the tab is "Home" but is not saved.
 */
package com.adventnet.wifi.webclient.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WLANMainLayoutAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();

        String userName = (String) session.getAttribute("userName");

        String tab = request.getParameter("selectedTab");
        String leftPanelheader = request.getParameter("selectedNode");
        if (tab == null)
        {
            tab = (String) session.getAttribute("selectedTab");
            if (tab == null)
            {
                tab = "Home";
            }
        }
        else
        {

            session.setAttribute("selectedTab", tab);
        }

        // The resolved tab always reaches the forwarded page as the selectedTab request attribute.
        request.setAttribute("selectedTab", tab);

        return mapping.findForward("reload");
    }

}
