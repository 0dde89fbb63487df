/*
 * Stand-in for the host platform's session listener of the web client (registered in web.xml): a
 * session that ends (logout or timeout) takes its user out of the front end's logged-in users
 * (GenericFEAPIImpl), which the login counts against the setting MAX_CLIENT_SESSIONS. A new
 * session gets the page lengths its list views offer (PAGE_LENGTHS, read by PageLengthConfig.jsp).
 */
package com.adventnet.nms.webclient.login;

import com.adventnet.nms.commonfe.GenericFEAPIImpl;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener
{
    public void sessionCreated(HttpSessionEvent event)
    {
        event.getSession().setAttribute("PAGE_LENGTHS", java.util.Arrays.asList("10", "25", "50", "75", "100"));
    }

    public void sessionDestroyed(HttpSessionEvent event)
    {
        Object user = event.getSession().getAttribute("userName");
        // a session that passed the login (LoginAction binds web_user last)
        if (user != null && event.getSession().getAttribute("web_user") != null)
        {
            GenericFEAPIImpl.getAPI().removeActiveUser(user.toString());
        }
    }
}
