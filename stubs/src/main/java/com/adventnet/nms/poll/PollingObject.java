/*
 * Stand-in for the host platform's polling object: a named set of data to collect from every
 * managed object it matches. Its Properties (live, edited in place before PollAPI's
 * modifyPollingObject) hold "CommonCriteria" (Properties: pollingPeriod in seconds and the
 * managed-object properties to match) and "CollectionCriteria" (Vector of Properties, one per
 * data: name, oid, protocol, multiple, and optionally Active, interval in seconds, threshold).
 */
package com.adventnet.nms.poll;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

public class PollingObject implements Serializable
{
    private String name;
    private boolean status = true;
    private Properties props = new Properties();

    public PollingObject(String name)
    {
        this.name = name;
        props.put("CommonCriteria", new Properties());
        props.put("CollectionCriteria", new Vector());
    }

    public String getName()
    {
        return name;
    }

    /** Whether its data are collected at all. */
    public boolean getStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public Properties getProperties()
    {
        return props;
    }

    public void setProperties(Properties props)
    {
        this.props = props;
    }
}
