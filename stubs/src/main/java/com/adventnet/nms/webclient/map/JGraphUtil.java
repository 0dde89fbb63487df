/*
 * Stand-in for the host platform's map UI (com.adventnet.nms.webclient.map): reads the symbol or
 * link properties a map cell carries as its user object.
 */
package com.adventnet.nms.webclient.map;

import java.util.Properties;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphModel;

public class JGraphUtil
{
    private static final JGraphUtil instance = new JGraphUtil();

    public static JGraphUtil getInstance()
    {
        return instance;
    }

    /** The cell's Properties; empty ones when the cell carries none. */
    public Properties getSymbolProps(CellView view)
    {
        Object o = DefaultGraphModel.getUserObject(view.getCell());
        return o instanceof Properties ? (Properties) o : new Properties();
    }
}
