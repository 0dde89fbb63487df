/*
 * Stand-in for the host platform's map UI layout (com.adventnet.nms.webclient.map.layout): builds
 * the graph of a map from its symbols and links (Properties as the map database keeps them), each
 * symbol at its own x, y, width, height, each link between the symbols named by source and dest.
 * A subclass may override layout to place the cells otherwise.
 */
package com.adventnet.nms.webclient.map.layout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.ParentMap;

public class DefaultLayout
{
    public void layout(GraphModel model, DefaultGraphCell parent, List symbols, List links, Map attributes)
    {
        constructModel(model, parent, symbols, links);
    }

    /** Inserts the symbols and links into the model, as children of parent when one is given. */
    protected void constructModel(GraphModel model, DefaultGraphCell parent, List symbols, List links)
    {
        List<Object> cells = new ArrayList<Object>();
        Map<Object, Object> attributes = new Hashtable<Object, Object>();
        Map<String, DefaultPort> ports = new HashMap<String, DefaultPort>();
        ConnectionSet cs = new ConnectionSet();
        for (Object o : symbols)
        {
            Properties p = (Properties) o;
            DefaultGraphCell vertex = new DefaultGraphCell(p);
            DefaultPort port = new DefaultPort();
            vertex.add(port);
            AttributeMap a = new AttributeMap();
            GraphConstants.setBounds(a, new Rectangle2D.Double(number(p, "x"), number(p, "y"),
                                                               number(p, "width"), number(p, "height")));
            attributes.put(vertex, a);
            ports.put(p.getProperty("name"), port);
            cells.add(vertex);
        }
        for (Object o : links)
        {
            Properties p = (Properties) o;
            DefaultPort source = ports.get(p.getProperty("source"));
            DefaultPort target = ports.get(p.getProperty("dest"));
            if (source == null || target == null)
            {
                continue;
            }
            DefaultEdge edge = new DefaultEdge(p);
            cs.connect(edge, source, target);
            cells.add(edge);
        }
        ParentMap pm = null;
        if (parent != null)
        {
            pm = new ParentMap();
            for (Object c : cells)
            {
                pm.addEntry(c, parent);
            }
        }
        model.insert(cells.toArray(), attributes, cs, pm, null);
    }

    private static double number(Properties p, String key)
    {
        try
        {
            return Double.parseDouble(p.getProperty(key, "0").trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
