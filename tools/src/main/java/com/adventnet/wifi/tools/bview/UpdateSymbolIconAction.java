/*
 * Swing action that updates the icon image of the owner's selected cell.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.graph.DefaultGraphCell;

class UpdateSymbolIconAction extends AbstractAction {
    private final MapConfigUI owner;

    UpdateSymbolIconAction(MapConfigUI owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The instanceof test also rejects null, so with nothing selected the action does nothing.
        if (owner.selectedCell instanceof DefaultGraphCell) {
            DefaultGraphCell cell1 = (DefaultGraphCell) owner.selectedCell;
            owner.updateMapSymbolIconImage(cell1);
        }
    }
}
