/*
 * Undo manager for the map graph that refreshes MapConfigUI's history buttons each time a new edit
 * is recorded.
 */
package com.adventnet.wifi.tools.bview;

import javax.swing.event.UndoableEditEvent;

import org.jgraph.graph.GraphUndoManager;

class MapConfigUIUndoManager extends GraphUndoManager {
	private final MapConfigUI mapConfigUI;

    MapConfigUIUndoManager (MapConfigUI mapConfigUI) {
        this.mapConfigUI = mapConfigUI;
    }

    @Override
	public void undoableEditHappened(UndoableEditEvent e) {
      // The edit is recorded first, so the refresh sees the new undo and redo state.
      super.undoableEditHappened(e);
      mapConfigUI.updateHistoryButtons();
    }
}
