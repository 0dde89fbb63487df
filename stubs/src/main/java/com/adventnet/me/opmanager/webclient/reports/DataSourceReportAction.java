/*
 * Stand-in for the host platform's report engine, which shows the rows of a report's data source
 * (a JRDataSourceProvider). The action's parameter is the report: the data source's class, then
 * after "?" its fixed properties as a query string. The request's parameters (e.g. DevType) go to
 * getResultVector with them, and its period (reportPeriod: Today, Yesterday, Last 7 Days or Last
 * 30 Days) as StartDate and EndDate; the first row it gives is Headers, the others ReportObject;
 * forward report.
 */
package com.adventnet.me.opmanager.webclient.reports;

import com.adventnet.me.opmanager.server.report.JRDataSourceProvider;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DataSourceReportAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String[] report = mapping.getParameter().split("\\?");
        Properties props = new Properties();
        for (String kv : report[1].split("&"))
        {
            props.setProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            props.setProperty(name, request.getParameter(name));
        }
        String period = request.getParameter("reportPeriod");
        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("Yesterday".equals(period))
        {
            end = c.getTimeInMillis();
        }
        c.add(Calendar.DAY_OF_MONTH, "Last 30 Days".equals(period) ? -30 : "Last 7 Days".equals(period) ? -7 : "Yesterday".equals(period) ? -1 : 0);
        props.setProperty("StartDate", String.valueOf(c.getTimeInMillis()));
        props.setProperty("EndDate", String.valueOf(end));
        Vector rows = ((JRDataSourceProvider) Class.forName(report[0]).getDeclaredConstructor().newInstance()).getResultVector(props);
        if (!rows.isEmpty())
        {
            request.setAttribute("Headers", rows.remove(0));
            request.setAttribute("ReportObject", rows);
        }
        return mapping.findForward("report");
    }
}
