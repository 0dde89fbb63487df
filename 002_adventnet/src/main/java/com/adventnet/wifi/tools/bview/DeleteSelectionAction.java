/*
 * Swing action that deletes the graph's current selection. When the selection is not empty, it
 * removes the selected cells from the JGraph model along with all of their descendants.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DeleteSelectionAction extends AbstractAction {

    private final MapConfigUI mapConfigUI;

    DeleteSelectionAction (MapConfigUI mapConfigUI, String name, Icon icon) {
        super(name, icon);
        this.mapConfigUI = mapConfigUI;
    }

    public void actionPerformed(ActionEvent e) {
        if (!mapConfigUI.jgraph.isSelectionEmpty()) {
            Object[] cells = mapConfigUI.jgraph.getSelectionCells();
            // Expanding to descendants also removes the child cells of a selected group cell, such
            // as ports, in the same remove call.
            cells = mapConfigUI.jgraph.getDescendants(cells);
            mapConfigUI.jgraph.getModel().remove(cells);
        }
    }
}
