/*
 * Lays out the vertex views of the given cells in one horizontal row at y 100, spread over a
 * 500-wide span, while vertices whose anchored property is true keep their position.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.VertexView;
import org.jgraph.layout.JGraphLayoutAlgorithm;

public class FlowGraphLayout extends JGraphLayoutAlgorithm {

	/**
	 * Maps each vertex view to its anchored flag; entries from earlier runs stay in the table.
	 */
	Hashtable anchorhash = new Hashtable();

	/**
	 * Run the algorithm on a set of cells
	 */
	public void run(JGraph graph, Object[] cells) {


		CellView[] views = graph.getGraphLayoutCache().getMapping(cells);

		ArrayList vertices = new ArrayList();


		int max = views.length;

		int width =500;
		int height = 500;
		int y=100;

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

		int size = vertices.size();

		// Example: four vertices give a gap of 125, so the x positions are 0, 125, 250 and 375. An
		// anchored vertex still uses up its slot.
		double xgap =(double) width/(double)size;

		int count = 0;

		for (int i = 0; i <size; i++) {

			String isanchored = (String)anchorhash.get(vertices.get(i));

			Rectangle2D bounds = ((CellView) vertices.get(i)).getBounds();

			if (bounds != null) {

				if(isanchored.equals("false")){
					bounds.setFrame(count*xgap, y, bounds.getWidth(), bounds
							.getHeight());

				}
				count++;
			}



		}

	}
}
