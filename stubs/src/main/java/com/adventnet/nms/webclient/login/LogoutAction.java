/*
 * Stand-in for the host platform's logout action (com.adventnet.nms.webclient.login.LogoutAction):
 * saves the session's state (saveState, which subclasses extend) and ends the session, whose end
 * takes the user out of the logged-in users (SessionListener). Forward: logout (the login page).
 */
package com.adventnet.nms.webclient.login;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        HttpSession session = request.getSession(false);
        if (session != null)
        {
            if (session.getAttribute("userName") != null)
            {
                saveState(session);
            }
            session.invalidate();
        }
        return mapping.findForward("logout");
    }

    /** Called before the session of a logged-in user ends. */
    protected void saveState(HttpSession session)
    {
    }
}
