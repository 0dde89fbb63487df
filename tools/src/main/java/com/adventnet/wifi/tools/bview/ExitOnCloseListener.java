/*
 * Window listener that, when the window is closing, saves and exits through the owner if the graph
 * changed, then always ends the JVM.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter {
    private final MapConfigUI owner;
    ExitOnCloseListener(final MapConfigUI owner) {
        this.owner = owner;
    }
    public void windowClosing(WindowEvent e) {
        // saving the map on Exit
        if (owner.isGraphChanged) {
            owner.saveAndExit();
		}
        System.exit(0);
    }
}
