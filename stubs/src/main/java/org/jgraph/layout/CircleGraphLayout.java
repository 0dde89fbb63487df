/*
 * Stand-in for CircleGraphLayout of older JGraph releases (org.jgraph.layout, not in the served jgraph 5.13):
 * places the cells as a ring, handing the work to the served JGraphSimpleLayout.
 */
package org.jgraph.layout;

import com.jgraph.layout.graph.JGraphSimpleLayout;

public class CircleGraphLayout extends JGraphLayoutAlgorithm
{
    public CircleGraphLayout()
    {
        super(new JGraphSimpleLayout(JGraphSimpleLayout.TYPE_CIRCLE), false);
    }
}
