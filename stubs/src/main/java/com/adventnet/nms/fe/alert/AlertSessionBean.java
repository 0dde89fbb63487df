/*
 * Stand-in for the host platform's alert front-end session: the alerts a view's criteria select,
 * as Properties (the alert's fields and user properties, stringseverity the severity's name).
 */
package com.adventnet.nms.fe.alert;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.ViewCriteria;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoDB;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class AlertSessionBean
{
    public ViewData getData(ViewCriteria vc)
    {
        List<Properties> rows = new ArrayList<Properties>();
        try
        {
            for (Object[] r : HostServer.query("select ENTITY from Alert"))
            {
                Alert a = AlertAPI.getInstance().getAlert((String) r[0]);
                if (a == null)
                {
                    continue;
                }
                Properties p = a.getProperties();
                p.setProperty("stringseverity", SeverityInfo.getInstance().getName(a.getSeverity()));
                if (TopoDB.matches(p, vc.getCriteria(), false))
                {
                    rows.add(p);
                }
            }
        }
        catch (SQLException e)
        {
            HostServer.log("alerts not read: " + e);
        }
        return CustomSessionBean.window(rows, vc, vc.getTableColumns());
    }
}
