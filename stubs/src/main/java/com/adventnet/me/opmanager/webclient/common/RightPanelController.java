/*
 * Stand-in for the host platform's right-panel chooser (com.adventnet.me.opmanager.webclient.
 * common.RightPanelController): the page of the right panel for the request attribute
 * rightPanelKey, /webclient/common/rightpanel/<key>.jsp when the web app has one, as request
 * attribute rightPanelPage.
 */
package com.adventnet.me.opmanager.webclient.common;

import javax.servlet.http.HttpServletRequest;

public class RightPanelController
{
    private static final RightPanelController instance = new RightPanelController();

    public static RightPanelController getInstance()
    {
        return instance;
    }

    public void perform(HttpServletRequest request)
    {
        String page = "/webclient/common/rightpanel/" + request.getAttribute("rightPanelKey") + ".jsp";
        try
        {
            if (request.getSession().getServletContext().getResource(page) != null)
            {
                request.setAttribute("rightPanelPage", page);
            }
        }
        catch (java.net.MalformedURLException e)
        {
            // no such page
        }
    }
}
