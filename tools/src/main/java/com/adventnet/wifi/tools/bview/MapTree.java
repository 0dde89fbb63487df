package com.adventnet.wifi.tools.bview;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the business views. Its nodes are MapMutableTreeNodes: each shows the map's label and
 * holds the map's name. One map is selected at a time.
 */
public class MapTree extends JTree {

    public MapTree() {
        super(new DefaultTreeModel(new MapMutableTreeNode("Business Views", "Business Views")));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }
}
