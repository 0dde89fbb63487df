/*
 * Lays out JGraph vertices in one horizontal row at y = 100, spreading them evenly across a fixed
 * width of 500 pixels. Only the position of each vertex changes; its size stays the same, and
 * edges and other non-vertex views are skipped.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexView;

class FlowGraphLayout
    extends org.jgraph.layout.JGraphLayoutAlgorithm {

    public void run(JGraph graph, Object[] cells) {

        CellView[] views = graph.getGraphLayoutCache().getMapping(cells);

        ArrayList vertices = new ArrayList();
        int max = views.length;
        int width = 500;
        int height = 500;

        //Take all the Vertices

        for (int i = 0; i < max; i++) {
            if (views[i] instanceof VertexView) {
                vertices.add(views[i]);
            }
        }

        int size = vertices.size(); //Total Number of Vertices

        int y = 100;
        // With 4 vertices, xgap is 125, so the x positions are 0, 125, 250 and 375. With none, the
        // division is never used.
        double xgap = width / (double) size;

        int count = 0;
        for (int i = 0; i < size; i++) {

            Rectangle2D bounds = ( (CellView) vertices.get(i)).getBounds();

            if (bounds != null) {
                bounds.setFrame(xgap * count, y, bounds.getWidth(),
                                bounds.getHeight());
                // count advances only for placed vertices, so a vertex without bounds leaves no
                // gap in the row.
                count++;

            }
        }

    }

}
