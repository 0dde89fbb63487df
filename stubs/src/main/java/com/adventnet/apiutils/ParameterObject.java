/*
 * Stand-in for the host platform's beans framework (com.adventnet.apiutils): a bag of named
 * parameters that tells its listeners when parameters are set.
 */
package com.adventnet.apiutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ParameterObject
{
    private final Properties parameters = new Properties();
    private final List<ParameterChangeListener> listeners = new ArrayList<ParameterChangeListener>();

    public Object getParameter(String name)
    {
        return parameters.get(name);
    }

    /** Adds the given parameters (replacing those of the same name) and tells every listener. */
    public void setParameters(Properties p)
    {
        parameters.putAll(p);
        for (ParameterChangeListener l : new ArrayList<ParameterChangeListener>(listeners))
        {
            l.parameterChanged(this);
        }
    }

    public void addParameterChangeListener(ParameterChangeListener l)
    {
        if (!listeners.contains(l))
        {
            listeners.add(l);
        }
    }

    public void removeParameterChangeListener(ParameterChangeListener l)
    {
        listeners.remove(l);
    }
}
