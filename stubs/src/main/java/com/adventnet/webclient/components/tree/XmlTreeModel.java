/*
 * Stand-in for the host platform's XML tree model (com.adventnet.webclient.components.tree.
 * XmlTreeModel): a tree of XmlTreeNodes over an element and its child elements, kept in the
 * request or session for a page to draw.
 */
package com.adventnet.webclient.components.tree;

import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlTreeModel extends DefaultTreeModel
{
    private static final long serialVersionUID = 1L;

    public XmlTreeModel(Element root)
    {
        super(build(root));
    }

    private static XmlTreeNode build(Element element)
    {
        XmlTreeNode node = new XmlTreeNode(element);
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element)
            {
                node.add(build((Element) child));
            }
        }
        return node;
    }
}
