package com.adventnet.wifi.tools.rf;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the rows of the sensor table; a sensor whose IP address is not configured (0.0.0.0 or
 * none) is shown in red.
 */
class SensorTableCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Object ip = table.getModel().getColumnCount() > 2 ? table.getModel().getValueAt(row, 2) : null;
		boolean unconfigured = table.getModel().getValueAt(row, 0) != null && (ip == null || "0.0.0.0".equals(ip));
		if (!isSelected)
		{
			setForeground(unconfigured ? Color.red : table.getForeground());
		}
		return this;
	}
}
