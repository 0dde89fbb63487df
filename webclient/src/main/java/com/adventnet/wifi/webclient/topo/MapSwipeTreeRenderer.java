/*
 * Renders one node of an XML-backed tree. setTreeNode reads attributes from the DOM element held
 * by the node and stores them in fields, and the getters return those fields. It must run before
 * any getter, because every field starts as null. The action link is a relative URL to
 * /map/bviewAction.do, built from the node's ID and tree name.
 */
package com.adventnet.wifi.webclient.topo;

import com.adventnet.webclient.ClientException;
import com.adventnet.webclient.components.tree.TreeNodeRenderer;
import com.adventnet.webclient.components.tree.XmlTreeNode;

import java.util.Properties;

import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;

public class MapSwipeTreeRenderer implements TreeNodeRenderer {
	private String actionLink = null;
	private String displayName = null;
	private String id = null;
	private String imageIcon = null;
	private String target = null;

	public String getActionLink() {
		return actionLink;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getID() {
		return this.id;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public String getTarget() {
		return this.target;
	}

	/**
	 * Returns a new, empty Properties on every call, so this renderer adds no extra node
	 * properties.
	 */
	public Properties getNodeProperties() {
		return new Properties();
	}

	public void setTreeNode( TreeNode node ) throws ClientException {
		// Both casts assume the node is an XmlTreeNode whose user object is a DOM Element; any
		// other node throws ClassCastException.
		final XmlTreeNode xmlNode = (XmlTreeNode)node;
		final Element e = (Element)(xmlNode.getUserObject());
		this.id = e.getAttribute("ID");
		this.displayName = e.getAttribute("TREE-NAME");
		this.imageIcon = e.getAttribute("ICON-FILE");
		this.target = e.getAttribute("TARGET");
		String parentName = e.getAttribute("parent");
		String viewId = e.getAttribute("viewId");

		// Values are appended as they are. For example, ID 12 and tree name Floor1 give
		// /map/bviewAction.do?selectedNode=12&displayName=Floor1&viewId=12.
		StringBuffer buffy2 = new StringBuffer();
		buffy2.append("/map/bviewAction.do?selectedNode=");
		buffy2.append(this.id);
		buffy2.append( "&displayName=");
		buffy2.append( this.displayName );
		buffy2.append( "&viewId=" );
		buffy2.append( this.id );
		this.actionLink = buffy2.toString();
	}
}
