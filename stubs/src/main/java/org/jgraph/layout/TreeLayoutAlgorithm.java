/*
 * Stand-in for TreeLayoutAlgorithm of older JGraph releases (org.jgraph.layout, not in the served jgraph 5.13):
 * places the cells as a tree, handing the work to the served JGraphTreeLayout.
 */
package org.jgraph.layout;

import com.jgraph.layout.tree.JGraphTreeLayout;

public class TreeLayoutAlgorithm extends JGraphLayoutAlgorithm
{
    public TreeLayoutAlgorithm()
    {
        super(new JGraphTreeLayout(), true);
    }
}
