/*
 * Swing action that, when fired, asks the owning MapConfigUI to update the map background image;
 * the event is not inspected.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpdateBackgroundImageAction extends AbstractAction {
    private final MapConfigUI owner;
    UpdateBackgroundImageAction(final MapConfigUI owner, final String name) {
        super(name);
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent ev) {
        owner.updateMapBackGroundImage();
    }
}
