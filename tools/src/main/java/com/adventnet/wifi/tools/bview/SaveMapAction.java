/*
 * Swing action that forwards its event to the owner's saveMap, ignoring the event's source and
 * details.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveMapAction extends AbstractAction {
    private final MapConfigUI owner;

    SaveMapAction(MapConfigUI owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.saveMap();
    }
}
