/*
 * Swing action that updates the details of the owner's selected cell, either as a link or as a
 * symbol.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;

class UpdateDetailsAction extends AbstractAction {
    private final MapConfigUI owner;

    UpdateDetailsAction(MapConfigUI owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Edges are tested first because DefaultEdge extends DefaultGraphCell, so swapping the
        // order would send links to the symbol update; a null selection matches neither branch and
        // does nothing.
        if (owner.selectedCell instanceof DefaultEdge) {
            DefaultEdge cell1 = (DefaultEdge) owner.selectedCell;
            owner.updateMapLinkDetails(cell1);
        } else if (owner.selectedCell instanceof DefaultGraphCell) {
            DefaultGraphCell cell1 = (DefaultGraphCell) owner.selectedCell;
            owner.updateMapSymbolDetails(cell1);
        }
    }
}
