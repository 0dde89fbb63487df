/*
 * Stand-in for MoenLayoutAlgorithm of older JGraph releases (org.jgraph.layout, not in the served jgraph 5.13):
 * places the cells as a tree (Moen), handing the work to the served JGraphMoenLayout.
 */
package org.jgraph.layout;

import com.jgraph.layout.tree.JGraphMoenLayout;

public class MoenLayoutAlgorithm extends JGraphLayoutAlgorithm
{
    public MoenLayoutAlgorithm()
    {
        super(new JGraphMoenLayout(), true);
    }
}
