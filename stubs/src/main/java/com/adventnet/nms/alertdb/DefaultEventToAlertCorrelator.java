/*
 * Stand-in for the host platform's event-to-alert correlator, used when no "correlator" is
 * registered and the base of the product's own: a new alert copies the event; an update takes the
 * event's severity, text and time and keeps the earlier severity as the previous one.
 */
package com.adventnet.nms.alertdb;

import com.adventnet.nms.eventdb.Event;

import java.util.Enumeration;
import java.util.Properties;

public class DefaultEventToAlertCorrelator
{
    public Alert createNewAlert(Event event)
    {
        Alert a = new Alert();
        a.setId(event.getId());
        a.setEntity(event.getEntity());
        a.setSource(event.getSource());
        a.setCategory(event.getCategory());
        a.setSeverity(event.getSeverity());
        a.setPreviousSeverity(event.getSeverity());
        a.setMessage(event.getText());
        a.setOwnerName(event.getOwnerName());
        a.setGroupName(event.getGroupName());
        a.setWebNMS(event.getWebNMS());
        a.setCreateTime(event.getTime());
        a.setModTime(event.getTime());
        a.setProperties(event.getUserProperties());
        return a;
    }

    public Alert createUpdatedAlert(Event event, Alert alert)
    {
        if (alert.getSeverity() != event.getSeverity())
        {
            alert.setPreviousSeverity(alert.getSeverity());
        }
        alert.setSeverity(event.getSeverity());
        alert.setId(event.getId());
        alert.setMessage(event.getText());
        alert.setModTime(event.getTime());
        Properties p = event.getUserProperties();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (alert.getUserProperty(key) == null)
            {
                alert.setUserProperty(key, p.getProperty(key));
            }
        }
        return alert;
    }
}
