/*
 * Stand-in for JGraphUtilities of older JGraph releases (org.jgraph.util, not in the served jgraph
 * 5.13): runs a layout on a graph and aligns cells, each as one edit of the graph.
 */
package org.jgraph.util;

import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.SwingConstants;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexView;
import org.jgraph.layout.JGraphLayoutAlgorithm;

/**
 * applyLayout lets the layout move the views' bounds and then commits only leaf vertex views that
 * have bounds, so edges and groups get no bounds of their own in the edit. alignCells skips cells
 * with no view or bounds, leaves positions unchanged for any other align value, and edits nothing
 * when no cell qualifies.
 */
public class JGraphUtilities
{
    /** Lays out every root cell of the graph and commits the vertices' new bounds. */
    public static void applyLayout(JGraph graph, JGraphLayoutAlgorithm layout)
    {
        Object[] cells = graph.getRoots();
        layout.run(graph, cells);
        Map nested = new Hashtable();
        CellView[] views = graph.getGraphLayoutCache().getMapping(cells);
        for (int i = 0; i < views.length; i++)
        {
            if (views[i] instanceof VertexView && views[i].isLeaf() && views[i].getBounds() != null)
            {
                AttributeMap attributes = new AttributeMap();
                GraphConstants.setBounds(attributes, (Rectangle2D) views[i].getBounds().clone());
                nested.put(views[i].getCell(), attributes);
            }
        }
        if (!nested.isEmpty())
        {
            graph.getGraphLayoutCache().edit(nested, null, null, null);
        }
    }

    /**
     * Moves the cells to one edge of their common bounds: SwingConstants.LEFT, RIGHT, TOP or
     * BOTTOM.
     */
    public static void alignCells(JGraph graph, Object[] cells, int align)
    {
        Rectangle2D all = graph.getCellBounds(cells);
        if (all == null)
        {
            return;
        }
        Map nested = new Hashtable();
        for (int i = 0; i < cells.length; i++)
        {
            CellView view = graph.getGraphLayoutCache().getMapping(cells[i], false);
            Rectangle2D b = view == null ? null : GraphConstants.getBounds(view.getAllAttributes());
            if (b == null)
            {
                continue;
            }
            Rectangle2D moved = (Rectangle2D) b.clone();
            double x = b.getX();
            double y = b.getY();
            switch (align)
            {
                case SwingConstants.LEFT:
                    x = all.getX();
                    break;
                case SwingConstants.RIGHT:
                    x = all.getMaxX() - b.getWidth();
                    break;
                case SwingConstants.TOP:
                    y = all.getY();
                    break;
                case SwingConstants.BOTTOM:
                    y = all.getMaxY() - b.getHeight();
                    break;
                default:
                    break;
            }
            moved.setFrame(x, y, b.getWidth(), b.getHeight());
            AttributeMap attributes = new AttributeMap();
            GraphConstants.setBounds(attributes, moved);
            nested.put(cells[i], attributes);
        }
        if (!nested.isEmpty())
        {
            graph.getGraphLayoutCache().edit(nested, null, null, null);
        }
    }
}
