/*
 * Stand-in for SpringEmbeddedLayoutAlgorithm of older JGraph releases (org.jgraph.layout, not in the served jgraph 5.13):
 * places the cells as a spring-embedded graph, handing the work to the served JGraphSpringLayout.
 */
package org.jgraph.layout;

import com.jgraph.layout.graph.JGraphSpringLayout;

public class SpringEmbeddedLayoutAlgorithm extends JGraphLayoutAlgorithm
{
    public SpringEmbeddedLayoutAlgorithm()
    {
        super(new JGraphSpringLayout(), false);
    }
}
