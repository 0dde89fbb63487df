/*
 * Action created for a fixed point. When fired, it asks MapConfigUI to add a map as a symbol at
 * that point's x and y.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddMapAsSymbolAction extends AbstractAction {


	/**
	 * Captured when the action is built, so a later mouse move does not change where the symbol
	 * goes.
	 */
	private final Point pt;
	private final MapConfigUI mapConfigUI;
	  
	AddMapAsSymbolAction(MapConfigUI mapConfigUI,Point pt, String name) {
	      super(name);
	      this.mapConfigUI = mapConfigUI;
	      this.pt = pt;
	 }
	  
	public void actionPerformed(ActionEvent ev) {
		mapConfigUI.addMapAsSymbol(pt.x,pt.y);
	}
	  
}
