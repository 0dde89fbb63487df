/*
 * Stand-in for SugiyamaLayoutAlgorithm of older JGraph releases (org.jgraph.layout, not in the served jgraph 5.13):
 * places the cells as layers (Sugiyama), handing the work to the served JGraphHierarchicalLayout.
 */
package org.jgraph.layout;

import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

public class SugiyamaLayoutAlgorithm extends JGraphLayoutAlgorithm
{
    public SugiyamaLayoutAlgorithm()
    {
        super(new JGraphHierarchicalLayout(), false);
    }
}
