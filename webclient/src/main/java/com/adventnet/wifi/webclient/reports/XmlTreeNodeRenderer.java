/*
 * Supplies a tree component with the display values of one report tree node, read from the
 * attributes of the DOM element behind that node.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.webclient.ClientException;
import com.adventnet.webclient.components.tree.TreeNodeRenderer;
import com.adventnet.webclient.components.tree.XmlTreeNode;

import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;

public class XmlTreeNodeRenderer implements TreeNodeRenderer {
	private String actionLink   = null;
	private String displayName  = null;
	private String id           = null;
	private String imageIcon    = null;
	private String target       = null;

	
	public String getActionLink()
	{
		return actionLink;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getID()
	{
		return id;
	}

	public String getImageIcon()
	{
		return imageIcon;
	}

	public String getTarget()
	{
		return target;
	}

	/**
	 * The node must be an XmlTreeNode whose user object is an Element. getAttribute returns an
	 * empty string for an absent attribute, and each getter returns the value from the last call
	 * here.
	 */
	public void setTreeNode(TreeNode treeNode) throws ClientException
	{
		XmlTreeNode node = (XmlTreeNode) treeNode;
		Element userObject = (Element) node.getUserObject();
		id=userObject.getAttribute("id");
		actionLink=userObject.getAttribute("actionLink");
		// Only a non-empty link gets the flag, so view.do?id=3 becomes view.do?id=3&swipe=true
		// while an empty link stays empty.
		if(actionLink!=null && !actionLink.equals(""))
			actionLink = actionLink + "&swipe=true";
		displayName=userObject.getAttribute("displayName");
		imageIcon=userObject.getAttribute("imageIcon");
		target=userObject.getAttribute("target");

	}
}
