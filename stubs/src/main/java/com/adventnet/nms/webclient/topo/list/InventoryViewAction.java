/*
 * Stand-in for the host platform's inventory list action (com.adventnet.nms.webclient.topo.list.
 * InventoryViewAction): the rows of a custom view (request parameter viewId) for the session's
 * user, else the view of user "All". A view whose criteria hold SQLString lists that query's
 * rows, each column under the object property of its name (case ignored; a later column of the
 * same name wins); other views list the objects their criteria select. An id "Network Database.
 * <Category>s" that names no kept view lists the objects of that category. Request parameters
 * FROM_INDEX (from 1) and viewLength pick the window. Request attributes viewId, viewData
 * (Vector of Properties), headerList (TableColumn[]), RECORDS, FROM_INDEX, viewLength; forward
 * InventoryView, or the path messagePage with attribute message when the view has no rows.
 */
package com.adventnet.nms.webclient.topo.list;

import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.common.ViewCriteria;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.startnms.HostServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InventoryViewAction extends Action
{
    private static final String CATEGORY_VIEWS = "Network Database.";
    private static final TableColumn[] DEFAULT_COLUMNS = {new TableColumn("displayName", "Name", 75),
        new TableColumn("ipAddress", "IP Address", 75), new TableColumn("type", "Type", 75),
        new TableColumn("status", "Status", 50)};

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String viewId = request.getParameter("viewId");
        viewId = viewId == null ? "" : viewId;
        String user = (String) request.getSession().getAttribute("userName");
        String owner = owner(viewId, user);
        Properties criteria = new Properties();
        TableColumn[] columns = DEFAULT_COLUMNS;
        if (owner != null)
        {
            for (Object[] r : HostServer.query("select COLUMN_NAME, VALUE from CriteriaExpression where VIEWID=? and USERNAME=?",
                viewId, owner))
            {
                criteria.setProperty((String) r[0], (String) r[1]);
            }
            List<Object[]> cols = HostServer.query("select COLUMNNAME, DISPLAYNAME, WIDTH from CustomViewColumns where VIEWID=?"
                + " and USERNAME=? order by SEQ", viewId, owner);
            if (!cols.isEmpty())
            {
                columns = new TableColumn[cols.size()];
                for (int i = 0; i < columns.length; i++)
                {
                    Object[] r = cols.get(i);
                    columns[i] = new TableColumn((String) r[0], (String) r[1], ((Number) r[2]).intValue());
                }
            }
        }
        else if (viewId.startsWith(CATEGORY_VIEWS) && viewId.length() > CATEGORY_VIEWS.length())
        {
            criteria.setProperty("category", viewId.substring(CATEGORY_VIEWS.length()).replaceFirst("s$", ""));
        }
        request.setAttribute("viewId", viewId);
        request.setAttribute("headerList", columns);
        if (criteria.isEmpty())
        {
            request.setAttribute("message", viewId.length() == 0 ? "No view given" : "No view " + viewId);
            return new ActionForward("messagePage");
        }
        ViewCriteria vc = new ViewCriteria(user, viewId);
        vc.setAllProperties(true);
        vc.setFromIndex(number(request.getParameter("FROM_INDEX"), 1));
        vc.setViewLength(number(request.getParameter("viewLength"), vc.getViewLength()));
        String sql = criteria.getProperty("SQLString");
        ViewData data;
        if (sql != null)
        {
            data = CustomSessionBean.window(rows(sql), vc, columns);
        }
        else
        {
            vc.setCriteria(criteria);
            vc.setTableColumns(columns);
            data = new CustomSessionBean().getData(vc);
        }
        request.setAttribute("viewData", data.getData());
        request.setAttribute("RECORDS", new Long(data.getTotalCount()));
        request.setAttribute("FROM_INDEX", String.valueOf(vc.getFromIndex()));
        request.setAttribute("viewLength", String.valueOf(vc.getViewLength()));
        if (data.getTotalCount() == 0)
        {
            request.setAttribute("message", "No objects in view " + viewId);
            return new ActionForward("messagePage");
        }
        return mapping.findForward("InventoryView");
    }

    /** The user who keeps the view: the given one, else "All"; null when neither does. */
    private static String owner(String viewId, String user) throws Exception
    {
        for (String u : new String[] {user, "All"})
        {
            if (u != null && !HostServer.query("select VIEWID from CustomView where VIEWID=? and USERNAME=?", viewId, u).isEmpty())
            {
                return u;
            }
        }
        return null;
    }

    /** The query's rows, each column under the stored object property of the same name. */
    private static List<Properties> rows(String sql) throws Exception
    {
        Map<String, String> names = new HashMap<String, String>();
        for (Object[] r : HostServer.query("select distinct PROPNAME from TOPOUSERPROPS"))
        {
            names.putIfAbsent(((String) r[0]).toUpperCase(), (String) r[0]);
        }
        List<Properties> rows = new ArrayList<Properties>();
        try (Connection c = HostServer.getConnection(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
        {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next())
            {
                Properties p = new Properties();
                for (int i = 1; i <= md.getColumnCount(); i++)
                {
                    String label = md.getColumnLabel(i);
                    if (rs.getString(i) != null)
                    {
                        p.setProperty(names.getOrDefault(label.toUpperCase(), label), rs.getString(i));
                    }
                }
                rows.add(p);
            }
        }
        return rows;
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
