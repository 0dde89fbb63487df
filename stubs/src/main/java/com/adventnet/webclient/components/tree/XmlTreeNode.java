/*
 * Stand-in for the host platform's XML tree node (com.adventnet.webclient.components.tree.
 * XmlTreeNode): a tree node whose user object is an element of a tree XML file.
 */
package com.adventnet.webclient.components.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

public class XmlTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    public XmlTreeNode(Element element)
    {
        super(element);
    }
}
