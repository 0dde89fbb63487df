/*
 * Callbacks a search component fires when items are selected, added or deleted.
 */
package com.adventnet.wifi.tools.bview;

public interface SearchComponentListener {
	public void itemsSelected(Object[]selectedItems);
	public void itemsAdded(Object[]selectedItems);
	public void itemsDeleted(Object[]selectedItems);
}
