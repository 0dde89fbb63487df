/*
 * Swing action that forwards its event to the owning MapConfigUI, which then adds symbols in bulk.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddBulkSymbolsAction extends AbstractAction {
    private final MapConfigUI owner;
    AddBulkSymbolsAction(MapConfigUI owner, String name) {
        super(name);
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent ev) {
        owner.addBulkSymbols();
    }
}
