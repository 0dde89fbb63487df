/*
 * Stand-in for the host platform's custom view session of the topology module: custom views
 * (kept in CustomView, CustomViewColumns and CriteriaExpression) and the data of a view: the
 * managed objects whose properties match its criteria.
 */
package com.adventnet.nms.fe.common;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoDB;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class CustomSessionBean
{
    public static final String MODULE = "Network Database";

    /** Makes a view named by its own name; its id. */
    public String createCustomView(String user, String viewName, String parent, TableColumn[] columns, Properties panel,
        Properties criteria) throws CustomViewException
    {
        createCustomView(user, viewName, viewName, parent, columns, panel, criteria);
        return viewName;
    }

    /** Makes a view of the given id under a parent node of the tree (null: the top); false when the id is taken. */
    public boolean createCustomView(String user, String viewId, String viewName, String parent, TableColumn[] columns,
        Properties panel, Properties criteria) throws CustomViewException
    {
        try
        {
            if (!HostServer.query("select VIEWID from CustomView where VIEWID=? and USERNAME=?", viewId, user).isEmpty())
            {
                return false;
            }
            HostServer.update("insert into CustomView (VIEWID, MODULE, USERNAME, VIEWNAME, PARENT) values (?,?,?,?,?)",
                viewId, MODULE, user, viewName, parent == null ? "All" : parent);
            for (int i = 0; columns != null && i < columns.length; i++)
            {
                HostServer.update("insert into CustomViewColumns (VIEWID, USERNAME, COLUMNNAME, DISPLAYNAME, WIDTH, SEQ)"
                    + " values (?,?,?,?,?,?)", viewId, user, columns[i].getColumnName(), columns[i].getDisplayName(),
                    columns[i].getWidth(), i);
            }
            for (Enumeration e = criteria == null ? Collections.emptyEnumeration() : criteria.propertyNames(); e.hasMoreElements();)
            {
                String k = (String) e.nextElement();
                HostServer.update("insert into CriteriaExpression (VIEWID, USERNAME, COLUMN_NAME, VALUE) values (?,?,?,?)",
                    viewId, user, k, criteria.getProperty(k));
            }
            return true;
        }
        catch (SQLException e)
        {
            throw new CustomViewException("view " + viewId + " not made: " + e.getMessage());
        }
    }

    public void removeCustomView(String user, String viewId)
    {
        try
        {
            HostServer.update("delete from CustomView where VIEWID=? and USERNAME=?", viewId, user);
            HostServer.update("delete from CustomViewColumns where VIEWID=? and USERNAME=?", viewId, user);
            HostServer.update("delete from CriteriaExpression where VIEWID=? and USERNAME=?", viewId, user);
        }
        catch (SQLException e)
        {
            HostServer.log("view " + viewId + " not removed: " + e);
        }
    }

    /** The managed objects the criteria (else the kept view's) select, with the columns' properties (or all). */
    public ViewData getData(ViewCriteria vc)
    {
        Properties criteria = vc.getCriteria();
        TableColumn[] columns = vc.getTableColumns();
        try
        {
            if (criteria == null)
            {
                criteria = new Properties();
                for (Object[] r : HostServer.query("select COLUMN_NAME, VALUE from CriteriaExpression where VIEWID=? and"
                    + " USERNAME=?", vc.getViewId(), vc.getUserName()))
                {
                    criteria.setProperty((String) r[0], (String) r[1]);
                }
            }
            if (columns == null)
            {
                List<Object[]> rows = HostServer.query("select COLUMNNAME, DISPLAYNAME, WIDTH from CustomViewColumns where"
                    + " VIEWID=? and USERNAME=? order by SEQ", vc.getViewId(), vc.getUserName());
                columns = new TableColumn[rows.size()];
                for (int i = 0; i < columns.length; i++)
                {
                    Object[] r = rows.get(i);
                    columns[i] = new TableColumn((String) r[0], (String) r[1], ((Number) r[2]).intValue());
                }
            }
        }
        catch (SQLException e)
        {
            HostServer.log("view " + vc.getViewId() + " not read: " + e);
        }
        TopoDB topo = TopoDB.getInstance();
        List<Properties> rows = new ArrayList<Properties>();
        for (Object name : topo.getObjectNamesWithProps(criteria))
        {
            Properties p = topo.getPropertiesOfObject((String) name);
            if (p != null)
            {
                rows.add(p);
            }
        }
        return window(rows, vc, columns);
    }

    /**
     * The rows ordered (by a number column: largest first; by text: alphabetically) and cut to the
     * criteria's window, each with the columns' properties (or all of them).
     */
    public static ViewData window(List<Properties> rows, ViewCriteria vc, TableColumn[] columns)
    {
        final String order = vc.getOrderbyColumn();
        if (order != null)
        {
            rows.sort((a, b) -> {
                String x = a.getProperty(order, "");
                String y = b.getProperty(order, "");
                try
                {
                    return Long.compare(Long.parseLong(y), Long.parseLong(x));
                }
                catch (NumberFormatException e)
                {
                    return x.compareToIgnoreCase(y);
                }
            });
        }
        Vector out = new Vector();
        int from = Math.max(1, vc.getFromIndex()) - 1;
        for (int i = from; i < rows.size() && out.size() < vc.getViewLength(); i++)
        {
            Properties row = rows.get(i);
            if (!vc.getAllProperties() && columns != null && columns.length > 0)
            {
                Properties cut = new Properties();
                for (TableColumn c : columns)
                {
                    String v = row.getProperty(c.getColumnName());
                    if (v != null)
                    {
                        cut.setProperty(c.getColumnName(), v);
                    }
                }
                row = cut;
            }
            out.add(row);
        }
        return new ViewData(out, rows.size());
    }
}
