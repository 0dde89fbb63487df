/*
 * Stand-in for the host platform's tree-node renderer (com.adventnet.webclient.components.tree.
 * TreeNodeRenderer): what a page shows of one node of a tree (XmlTreeModel).
 */
package com.adventnet.webclient.components.tree;

import com.adventnet.webclient.ClientException;

import javax.swing.tree.TreeNode;

public interface TreeNodeRenderer
{
    void setTreeNode(TreeNode node) throws ClientException;

    String getID();

    String getDisplayName();

    String getActionLink();

    String getImageIcon();

    String getTarget();
}
