/*
 * Arranges every root vertex view in the layout cache, not only the given cells, into a grid. The
 * column count, gaps and symbol size come from MapConfigServerUtil's default map and symbol
 * properties. Vertices marked anchored keep their position, and the model's width and height are
 * then grown to fit the grid.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexView;
import org.jgraph.layout.JGraphLayoutAlgorithm;

public class GridGraphLayout extends JGraphLayoutAlgorithm {

	Hashtable anchorhash = new Hashtable();

	/**
	 * Run the algorithm on a set of cells
	 */
	public void run(JGraph graph, Object[] cells) {

		CellView[] views = graph.getGraphLayoutCache().getRoots();

		ArrayList vertices = new ArrayList();


		int max = views.length;
		if(max == 0){
			return;
		}

		for (int i = 0; i < max; i++) {

			Properties props;
			AttributeMap attmap;
			if (views[i] instanceof VertexView) {

				attmap = views[i].getAllAttributes();
				props = (Properties)graph.getModel().getValue(views[i].getCell());

				String anchored = props.getProperty("anchored", "false");

				anchorhash.put(views[i],anchored);

				vertices.add(views[i]);

			}

		}	
		int symbolCount = vertices.size();
		Insets insets = new Insets(5, 5, 5, 5);

		// Grid dimensions and gaps come from the default map and symbol settings
		Properties mapprop = (Properties) MapConfigServerUtil.getInstance().getDefaultXMLMapProps();
		int ncols =Integer.parseInt(mapprop.getProperty("grid_ncols")); 

		int nrows = symbolCount / ncols;

		int hgap = Integer.parseInt(mapprop.getProperty("grid_hgap"));
		int vgap = Integer.parseInt(mapprop.getProperty("grid_vgap"));

		Properties symprop = (Properties) MapConfigServerUtil.getInstance().getDefaultXMLSymbolProps();
		int symbolwidth = Integer.parseInt(symprop.getProperty("width"));
		int symbolheight = 	Integer.parseInt(symprop.getProperty("height"));	


		// Rounds the row count up: five symbols in two columns give 2 rows at first, then 3.
		if ((nrows * ncols) != symbolCount) {
			nrows++;
		}

		int mapWidth = (ncols * symbolwidth) + (ncols * hgap);
		int mapHeight = (symbolheight * nrows) + (nrows * vgap);

		int x = 0;
		int y = 0;
		
		// Layout cells in a grid
		for (int c = 0; c < ncols; c++) {
			for (int r = 0; r < nrows; r++) {
				// The loops run column by column, but the index r * ncols + c fills rows left to
				// right. With ncols 2, vertex 3 lands at row 1, column 1, so x = symbolwidth +
				// hgap and y = symbolheight + vgap.
				int i = r * ncols + c;
				if (i < symbolCount) {
					String isanchored = (String)anchorhash.get(vertices.get(i));

					Rectangle2D bounds = ((CellView) vertices.get(i)).getBounds();

					if (bounds != null) {
						if(isanchored.equals("false")){
							bounds.setFrame(x, y, bounds.getWidth(), bounds
									.getHeight());
						}
					}
				}
				y += (symbolheight + vgap);
			}
			x += (symbolwidth + hgap);
			y = 0;
		}		

		BusinessViewGraphModel graphModel = (BusinessViewGraphModel) graph.getModel();

		// The size only grows here; a model already larger than the grid keeps its size.
		if(graphModel.getWidth() < mapWidth){
			graphModel.setWidth(mapWidth);
		}
		if(graphModel.getHeight() < mapHeight){
			graphModel.setHeight(mapHeight);
		}
	}

	
}
