/*
 * Stand-in for the host platform's device snapshot action (com.adventnet.me.opmanager.webclient.
 * OpManagerObjectFetcherAction): the device named by parameter name (else request, else session
 * attribute name) as request attribute details, a Properties holding MO_PROPERTIES (its stored
 * properties); forward details. No such device: request attribute messages, forward onerror.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.nms.topodb.TopoDB;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpManagerObjectFetcherAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String name = request.getParameter("name");
        name = name != null ? name : request.getAttribute("name") != null ? (String) request.getAttribute("name")
            : (String) request.getSession().getAttribute("name");
        HttpSession session = request.getSession();
        Properties details = getDeviceData(name, (String) session.getAttribute("userName"), 0, request.getParameter("category"),
            session, response);
        if (((Properties) details.get("MO_PROPERTIES")).isEmpty())
        {
            ArrayList messages = new ArrayList();
            messages.add("No device " + name);
            request.setAttribute("messages", messages);
            return mapping.findForward("onerror");
        }
        request.setAttribute("details", details);
        return mapping.findForward("details");
    }

    /** MO_PROPERTIES: the device's stored properties, empty when there is no such device. */
    public Properties getDeviceData(String name, String userName, int requestId, String category, HttpSession session,
        HttpServletResponse response)
    {
        Properties p = name == null ? null : TopoDB.getInstance().getPropertiesOfObject(name);
        Properties details = new Properties();
        details.put("MO_PROPERTIES", p == null ? new Properties() : p);
        return details;
    }
}
