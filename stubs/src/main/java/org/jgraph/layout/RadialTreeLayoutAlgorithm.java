/*
 * Stand-in for RadialTreeLayoutAlgorithm of older JGraph releases (org.jgraph.layout, not in the served jgraph 5.13):
 * places the cells as a radial tree, handing the work to the served JGraphRadialTreeLayout.
 */
package org.jgraph.layout;

import com.jgraph.layout.tree.JGraphRadialTreeLayout;

public class RadialTreeLayoutAlgorithm extends JGraphLayoutAlgorithm
{
    public RadialTreeLayoutAlgorithm()
    {
        super(new JGraphRadialTreeLayout(), true);
    }
}
