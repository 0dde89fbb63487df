/*
 * Tree node that stores a map name as its user object but displays the label, falling back to the
 * map name, then the text null.
 */
package com.adventnet.wifi.tools.bview;

import javax.swing.tree.DefaultMutableTreeNode;

class MapMutableTreeNode extends DefaultMutableTreeNode {
	String mapname;
	String labelname;

	MapMutableTreeNode(String mapName, String label) {
		super(mapName);
		this.mapname = mapName;
		this.labelname = label;
	}

	public String toString() {
		if (labelname != null) {
			return labelname;
		}
		else if (mapname != null) {
			return mapname;
		}
		else {
			return "null";
		}
	}
}
