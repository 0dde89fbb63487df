/*
 * Action that, when fired, asks MapConfigUI to add a new map symbol at the point it was created
 * with.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.AbstractAction;

class AddNewMapSymbolAction extends AbstractAction {

	private final Point pt;
	private final MapConfigUI mapConfigUI;
	  
	AddNewMapSymbolAction(MapConfigUI mapConfigUI,Point pt, String name) {
	      super(name);
	      this.mapConfigUI = mapConfigUI;
	      this.pt = pt;
	 }
	  
	public void actionPerformed(ActionEvent ev) {
		Properties p = new Properties();
		// Coordinates are passed as decimal strings under the keys "x" and "y". For example, point
		// (40, 75) gives "40" and "75".
		p.setProperty("x", ""+pt.x);
		p.setProperty("y", ""+pt.y);
		mapConfigUI.addNewMapSymbol(p);
	}
	  
}
