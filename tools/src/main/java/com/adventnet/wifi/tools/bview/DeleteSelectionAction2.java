/*
 * Swing action that removes every selected cell, together with all of its descendants, from the
 * JGraph model. It does nothing when the selection is empty.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DeleteSelectionAction2 extends AbstractAction {
    
    private final MapConfigUI mapConfigUI;
    
    DeleteSelectionAction2 (MapConfigUI mapConfigUI, String name, Icon icon) {
        super(name, icon);
        this.mapConfigUI = mapConfigUI;
    }
    
    @Override
	public void actionPerformed(ActionEvent e) {
        if (!mapConfigUI.jgraph.isSelectionEmpty()) {
            Object[] cells = mapConfigUI.jgraph.getSelectionCells();
            // Descendants are included so that child cells of a selected group, such as its ports,
            // are removed in the same model call rather than left behind.
            cells = mapConfigUI.jgraph.getDescendants(cells);
            mapConfigUI.jgraph.getModel().remove(cells);
        }
    }
}
