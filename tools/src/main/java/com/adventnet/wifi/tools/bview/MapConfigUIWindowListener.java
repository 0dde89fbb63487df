/*
 * Window listener for the map editor. On close, if the graph has changed, it asks whether to save,
 * saves on Yes, and then ends the JVM either way. An unchanged graph leaves closing to the
 * window's own close operation.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class MapConfigUIWindowListener extends WindowAdapter {
	
	  private final MapConfigUI mapConfigUI;

	  MapConfigUIWindowListener (MapConfigUI mapConfigUI) {
	      this.mapConfigUI = mapConfigUI;
	  }
	  
	public void windowClosing(WindowEvent e){
		if(mapConfigUI.isGraphChanged){
			int option = JOptionPane.showConfirmDialog(null, "Do you want to save the changes?","Exiting without save", JOptionPane.YES_NO_OPTION);
			if(option == JOptionPane.YES_OPTION){
				mapConfigUI.saveMap();
			}
			System.exit(0);
		}
	}
	
}
