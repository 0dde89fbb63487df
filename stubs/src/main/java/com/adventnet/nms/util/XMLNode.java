/*
 * Stand-in for the host platform's XML configuration node (com.adventnet.nms.util.XMLNode), which
 * the host hands to update(XMLNode) hooks when their configuration changes. The product only names
 * the type; this stand-in never sends one.
 */
package com.adventnet.nms.util;

public class XMLNode implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
}
