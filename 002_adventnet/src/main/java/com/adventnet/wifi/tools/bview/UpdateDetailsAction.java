/*
 * Routes the MapConfigUI's selected cell to the right editor: edges go to the link-details update
 * and other graph cells to the symbol-details update. A null or other kind of selection does
 * nothing.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;

class UpdateDetailsAction extends AbstractAction {


	private final MapConfigUI mapConfigUI;
	  
	UpdateDetailsAction(MapConfigUI mapConfigUI,String name, Icon icon) {
	      super(name, icon);
	      this.mapConfigUI = mapConfigUI;
	 }
	  
	public void actionPerformed(ActionEvent e) {
		// The edge test has to come first: DefaultEdge extends DefaultGraphCell, so checking in
		// the other order would send edges to the symbol editor.
		if(mapConfigUI.selectedCell instanceof DefaultEdge){
			DefaultEdge cell = (DefaultEdge)mapConfigUI.selectedCell;
			mapConfigUI.updateMapLinkDetails(cell);
		}else if(mapConfigUI.selectedCell instanceof DefaultGraphCell){
			DefaultGraphCell cell = (DefaultGraphCell)mapConfigUI.selectedCell;
			mapConfigUI.updateMapSymbolDetails(cell);
		}
	}
}
