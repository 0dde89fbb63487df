/*
 * Stand-in for the layout base class of older JGraph releases (org.jgraph.layout, not in the
 * served jgraph 5.13): run(graph, cells) places the cells by moving their views' bounds, and
 * JGraphUtilities.applyLayout commits the new bounds to the graph. A subclass either overrides run
 * or hands the work to one of the served layouts (com.jgraph.layout) through this base; a tree
 * layout places each tree of the graph (each group of linked cells) on its own, side by side.
 */
package org.jgraph.layout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;

public abstract class JGraphLayoutAlgorithm
{
    /** Room between two trees placed side by side. */
    private static final int GAP = 20;

    private final JGraphLayout served;
    private final boolean tree;

    protected JGraphLayoutAlgorithm()
    {
        this(null, false);
    }

    /** A layout done by a served one; tree: it starts from a tree's root. */
    protected JGraphLayoutAlgorithm(JGraphLayout served, boolean tree)
    {
        this.served = served;
        this.tree = tree;
    }

    public void run(JGraph graph, Object[] cells)
    {
        JGraphFacade facade = facade(graph, null, tree);
        if (!tree)
        {
            served.run(facade);
            Map nested = facade.createNestedMap(true, true);
            if (nested != null)
            {
                for (CellView v : graph.getGraphLayoutCache().getMapping(cells))
                {
                    Map attributes = v == null ? null : (Map) nested.get(v.getCell());
                    place(v, attributes == null ? null : GraphConstants.getBounds(attributes), 0, 0);
                }
            }
            return;
        }
        facade.findTreeRoots();
        Set<Object> done = new HashSet<Object>();
        double left = 0;
        for (Object root : facade.getRoots())
        {
            if (done.contains(root))
            {
                continue;
            }
            JGraphFacade one = facade(graph, new Object[] {root}, true);
            served.run(one);
            List<Object> treeCells = new ArrayList<Object>();
            treeCells.add(root);
            done.add(root);
            Rectangle2D box = null;
            for (int i = 0; i < treeCells.size(); i++)
            {
                for (Object next : one.getNeighbours(treeCells.get(i), done, false))
                {
                    done.add(next);
                    treeCells.add(next);
                }
                Rectangle2D b = one.getBounds(treeCells.get(i));
                box = box == null ? (Rectangle2D) b.clone() : box.createUnion(b);
            }
            for (Object c : treeCells)
            {
                place(graph.getGraphLayoutCache().getMapping(c, false), one.getBounds(c), left - box.getX(), -box.getY());
            }
            left += box.getWidth() + GAP;
        }
    }

    /** A facade of all the graph's cells, linked or not; a tree's links are followed both ways. */
    private static JGraphFacade facade(JGraph graph, Object[] roots, boolean tree)
    {
        JGraphFacade facade = roots == null ? new JGraphFacade(graph) : new JGraphFacade(graph, roots);
        facade.setIgnoresUnconnectedCells(false);
        facade.setDirected(!tree);
        return facade;
    }

    /** Moves the view to the given bounds, shifted by dx, dy. */
    private static void place(CellView view, Rectangle2D bounds, double dx, double dy)
    {
        if (view != null && bounds != null && view.getBounds() != null)
        {
            view.getBounds().setFrame(bounds.getX() + dx, bounds.getY() + dy, bounds.getWidth(), bounds.getHeight());
        }
    }
}
