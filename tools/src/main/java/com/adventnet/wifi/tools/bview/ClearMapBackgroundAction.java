/*
 * Swing action that forwards its event to the owner's clearMapBG method; the event itself is never
 * inspected.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearMapBackgroundAction extends AbstractAction {
    private final MapConfigUI owner;

    ClearMapBackgroundAction(MapConfigUI owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.clearMapBG();
    }
}
