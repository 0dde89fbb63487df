/*
 * Stand-in for the host's device object (com.adventnet.me.opmanager.topodb.OpManagerObject): an
 * SnmpNode with a device category (AccessPoint, Router, Server, Desktop ...), the device it
 * depends on (DEPENDENT, with the up-dependency flag) and its notification profiles (PROFILE,
 * a comma list).
 */
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.MOProperties;
import com.adventnet.nms.topodb.SnmpNode;

import java.util.Properties;

public class OpManagerObject extends SnmpNode
{
    private static final long serialVersionUID = 1L;

    private String category;
    private String dependent;
    private boolean upDependency;
    private String profile;

    public OpManagerObject()
    {
        setIsSNMP(false);
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getDependent()
    {
        return dependent;
    }

    public void setDependent(String dependent)
    {
        this.dependent = dependent;
    }

    public boolean getUpDependency()
    {
        return upDependency;
    }

    public void setUpDependency(boolean upDependency)
    {
        this.upDependency = upDependency;
    }

    public String getProfile()
    {
        return profile;
    }

    public void setProfile(String profile)
    {
        this.profile = profile;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        MOProperties.put(p, "category", category);
        MOProperties.put(p, "dependent", dependent);
        p.setProperty("upDependency", String.valueOf(upDependency));
        MOProperties.put(p, "profile", profile);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v;
        if ((v = MOProperties.take(p, "category")) != null)
        {
            category = v;
        }
        if ((v = MOProperties.take(p, "dependent")) != null)
        {
            dependent = v;
        }
        if ((v = MOProperties.take(p, "upDependency")) != null)
        {
            upDependency = MOProperties.toBoolean(v);
        }
        if ((v = MOProperties.take(p, "profile")) != null)
        {
            profile = v;
        }
        super.setProperties(p);
    }
}
