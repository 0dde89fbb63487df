/*
 * Places JGraph vertices in a roughly square grid, filling it row by row from the origin. Spacing
 * uses a fixed 30-pixel symbol plus a 20-pixel gap, so the step is 50 pixels in both directions
 * whatever each vertex's real size. Only vertex views with bounds move, and they keep their size.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexView;
import org.jgraph.layout.JGraphLayoutAlgorithm;

class GridGraphLayout
    extends JGraphLayoutAlgorithm {

    public void run(JGraph graph, Object[] cells) {

        CellView[] views = graph.getGraphLayoutCache().getMapping(cells);

        ArrayList vertices = new ArrayList();

        int max = views.length;

        //Take all the Vertices

        for (int i = 0; i < max; i++) {
            if (views[i] instanceof VertexView) {
                vertices.add(views[i]);
            }
        }

        int symbolCount = vertices.size(); //Total Number of Vertices

        int containerWidth = 500;
        int containerHeight = 500;
        int symbolWidth = 30;
        int symbolHeight = 30;

        Insets margin = new Insets(5, 5, 5, 5);

        int ncols = 0;
        int hgap = 0;
        int vgap = 0;

        int nrows = 0;

        // roughly square grid
        ncols = (int) Math.ceil(Math.sqrt(symbolCount));
        // For 10 vertices, ncols = ceil(sqrt 10) = 4 and nrows = 10 / 4 = 2; since 2 * 4 is not
        // 10, nrows becomes 3. For zero vertices, both stay 0 and nothing is placed.
        nrows = ncols == 0 ? 0 : symbolCount / ncols;
        if (nrows * ncols != symbolCount) {
            nrows++;
        }

        hgap = 20;
        vgap = 20;

        int yy;
        int xx = 0;
        int i;
        for (int col = 0; col < ncols; ++col) {
            yy = 0;
            for (int row = 0; row < nrows; ++row) {
                // The index runs across rows, so with 4 columns vertex 5 sits at row 1, column 1,
                // which is (50, 50).
                i = row * ncols + col;

                // The last row may be only partly filled; indexes past the vertex count are
                // skipped.
                if (i < symbolCount) {
                    Rectangle2D bounds = ( (CellView) vertices.get(i)).
                        getBounds();

                    if (bounds != null) {
                        bounds.setFrame(xx, yy, bounds.getWidth(),
                                        bounds.getHeight());
                    }
                }
                yy += (symbolWidth + vgap);

            }
            xx += (symbolWidth + hgap);

        }

    }

}
