package com.adventnet.wifi.tools.bview;

/**
 * Told when an icon of a palette is chosen (double-clicked): the icon set, the icon's path and
 * its row and column in the palette table.
 */
public interface IconSelectionListener {

    public void iconSelected(String setName, Object iconPath, int row, int col);
}
