/*
 * Stand-in for the layout base class of older JGraph releases (org.jgraph.layout, not in the
 * served jgraph 5.13): run(graph, cells) places the cells by moving their views' bounds, and
 * JGraphUtilities.applyLayout commits the new bounds to the graph. A subclass either overrides run
 * or hands the work to one of the served layouts (com.jgraph.layout) through this base.
 */
package org.jgraph.layout;

import java.awt.geom.Rectangle2D;
import java.util.Map;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;

public abstract class JGraphLayoutAlgorithm
{
    private final JGraphLayout served;
    private final boolean tree;

    protected JGraphLayoutAlgorithm()
    {
        this(null, false);
    }

    /** A layout done by a served one; tree: it starts from the graph's tree roots. */
    protected JGraphLayoutAlgorithm(JGraphLayout served, boolean tree)
    {
        this.served = served;
        this.tree = tree;
    }

    public void run(JGraph graph, Object[] cells)
    {
        JGraphFacade facade = new JGraphFacade(graph);
        if (tree)
        {
            facade.findTreeRoots();
        }
        served.run(facade);
        Map nested = facade.createNestedMap(true, true);
        CellView[] views = graph.getGraphLayoutCache().getMapping(cells);
        for (int i = 0; i < views.length; i++)
        {
            Map attributes = views[i] == null ? null : (Map) nested.get(views[i].getCell());
            Rectangle2D bounds = attributes == null ? null : GraphConstants.getBounds(attributes);
            if (bounds != null && views[i].getBounds() != null)
            {
                views[i].getBounds().setFrame(bounds);
            }
        }
    }
}
