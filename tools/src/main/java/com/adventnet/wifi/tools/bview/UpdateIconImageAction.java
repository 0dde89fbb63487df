/*
 * Action that, when the MapConfigUI's selected cell is a graph cell, asks MapConfigUI to update
 * that symbol's icon image. Otherwise it does nothing.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.graph.DefaultGraphCell;

class UpdateIconImageAction extends AbstractAction {

	private final MapConfigUI mapConfigUI;
	  
	UpdateIconImageAction(MapConfigUI mapConfigUI,String name, Icon icon) {
	      super(name, icon);
	      this.mapConfigUI = mapConfigUI;
	 }
	  
	public void actionPerformed(ActionEvent e) {
		// Edges also pass this test, since DefaultEdge extends DefaultGraphCell, while a null
		// selection fails it.
		if(mapConfigUI.selectedCell instanceof DefaultGraphCell){
			DefaultGraphCell cell = (DefaultGraphCell)mapConfigUI.selectedCell;
			mapConfigUI.updateMapSymbolIconImage(cell);
		}
	}
}
