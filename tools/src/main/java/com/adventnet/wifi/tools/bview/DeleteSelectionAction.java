/*
 * Swing action that deletes whatever is selected in the owner's graph and does nothing when the
 * selection is empty.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DeleteSelectionAction extends AbstractAction {
    private final MapConfigUI owner;
    DeleteSelectionAction(final MapConfigUI owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }
    /**
     * Removes the selected cells and their descendants from the graph model.
     */
    public void actionPerformed(ActionEvent e) {
        if (!owner.jgraph.isSelectionEmpty()) {
            Object[] cells = owner.jgraph.getSelectionCells();
            // Expanding to descendants sends the children of a selected group to the model's
            // remove along with the group itself.
            cells = owner.jgraph.getDescendants(cells);
            (owner.jgraph.getModel()).remove(cells);
        } // if !empty
    }
}
