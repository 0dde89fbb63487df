/*
 * Stand-in for the host platform's alarm view action (com.adventnet.me.opmanager.webclient.fault.
 * alarm.OpManagerAlarmAction, a DispatchAction).
 * fetchTempCV: the alarms, newest first, of a severity (parameter severity; empty or "All": any),
 * an alarm type (alarmType), a device (source, parameter or request attribute), and with
 * Chart=WatchListAlarms of the watch list's devices (table AlarmWatchList); window FROM_INDEX
 * (from 1) and viewLength. Request attributes viewData (Vector of the alarms' Properties with
 * stringseverity), RECORDS, viewLength, and back the parameters viewId, severity, Chart,
 * selectedOption, displayName (where the request has no such attribute yet); forward alarmView.
 * alarmProperties: the alarm of parameter entity as request attribute prop, forward
 * alarmProperties; with operation=Delete the alarm is deleted and the list is shown.
 */
package com.adventnet.me.opmanager.webclient.fault.alarm;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.fe.alert.AlertFE;
import com.adventnet.nms.fe.common.ViewCriteria;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.startnms.HostServer;

import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class OpManagerAlarmAction extends DispatchAction
{
    public ActionForward fetchTempCV(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        Properties criteria = new Properties();
        String severity = request.getParameter("severity");
        if (severity != null && severity.length() > 0 && !severity.equals("All"))
        {
            criteria.setProperty("stringseverity", severity);
        }
        String alarmType = request.getParameter("alarmType");
        if (alarmType != null && alarmType.length() > 0)
        {
            criteria.setProperty("alarmType", alarmType);
        }
        String source = request.getParameter("source") != null ? request.getParameter("source") : (String) request.getAttribute("source");
        if (source != null && source.length() > 0 && !source.equals("null"))
        {
            criteria.setProperty("source", source);
        }
        String chart = request.getParameter("Chart");
        ViewData data = new ViewData(new Vector(), 0);
        boolean none = false;
        if ("WatchListAlarms".equals(chart))
        {
            StringBuffer names = new StringBuffer();
            try
            {
                for (Object[] r : HostServer.query("select NAME from AlarmWatchList"))
                {
                    names.append(names.length() > 0 ? "," : "").append(r[0]);
                }
            }
            catch (SQLException e)
            {
                HostServer.log("watch list not read: " + e);
            }
            if (criteria.getProperty("source") == null)
            {
                criteria.setProperty("source", names.toString());
            }
            none = names.length() == 0 || !("," + names + ",").contains("," + criteria.getProperty("source") + ",");
        }
        if (!none)
        {
            ViewCriteria vc = new ViewCriteria((String) request.getSession().getAttribute("userName"), "Alarms");
            vc.setCriteria(criteria);
            vc.setOrderbyColumn("modTime");
            vc.setFromIndex(number(request.getParameter("FROM_INDEX"), 1));
            vc.setViewLength(number(request.getParameter("viewLength"), vc.getViewLength()));
            data = AlertFE.getAlertSession().getData(vc);
            request.setAttribute("viewLength", String.valueOf(vc.getViewLength()));
        }
        request.setAttribute("viewData", data.getData());
        request.setAttribute("RECORDS", new Long(data.getTotalCount()));
        for (String p : new String[] {"viewId", "severity", "Chart", "selectedOption", "displayName"})
        {
            if (request.getAttribute(p) == null && request.getParameter(p) != null)
            {
                request.setAttribute(p, request.getParameter(p));
            }
        }
        return mapping.findForward("alarmView");
    }

    public ActionForward alarmProperties(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String entity = request.getParameter("entity");
        Alert alert = entity == null ? null : AlertAPI.getInstance().getAlert(entity);
        if (alert == null)
        {
            request.setAttribute("failure", "No alarm " + entity);
            return fetchTempCV(mapping, form, request, response);
        }
        if ("Delete".equals(request.getParameter("operation")))
        {
            try
            {
                HostServer.update("delete from Alert where ENTITY=?", entity);
                HostServer.update("delete from ALERTUSERPROPS where NAME=?", entity);
                request.setAttribute("success", "Alarm deleted: " + entity);
            }
            catch (SQLException e)
            {
                request.setAttribute("failure", "Alarm not deleted: " + e.getMessage());
            }
            return fetchTempCV(mapping, form, request, response);
        }
        Properties prop = alert.getProperties();
        prop.setProperty("stringseverity", SeverityInfo.getInstance().getName(alert.getSeverity()));
        request.setAttribute("prop", prop);
        return mapping.findForward("alarmProperties");
    }

    private static int number(String s, int otherwise)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (RuntimeException e)
        {
            return otherwise;
        }
    }
}
