/*
 * Stand-in for the host platform's node (com.adventnet.nms.topodb.Node): a TopoObject that is a
 * host on a network; its interfaces are IpAddress objects whose parentNode is the node's name.
 */
package com.adventnet.nms.topodb;

public class Node extends TopoObject
{
    private static final long serialVersionUID = 1L;

    public Node()
    {
        setIsNode(true);
        setType("Node");
    }
}
