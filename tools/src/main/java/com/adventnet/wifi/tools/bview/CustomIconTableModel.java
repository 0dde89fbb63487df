/*
 * A DefaultTableModel built from the given row and column vectors, with every cell read-only.
 */
package com.adventnet.wifi.tools.bview;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class CustomIconTableModel extends DefaultTableModel
{
    public CustomIconTableModel(Vector data, Vector columnNames) 
    {
        super(data, columnNames);
    }
    
    public boolean isCellEditable(int row,int col) 
    {
        return false; 
    }
}
