/*
 * Swing action that keeps the point given at creation and, when fired, asks the owner to add a map
 * as a symbol there.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddMapSymbolAction extends AbstractAction {
    private final Point pt;
    private final MapConfigUI owner;
    AddMapSymbolAction(MapConfigUI owner, String name, Point pt) {
        super(name) ;
        this.owner = owner;
        this.pt = pt;
    }
    public void actionPerformed(ActionEvent ev) {
        owner.addMapAsSymbol(pt.x,pt.y);
    }
}
