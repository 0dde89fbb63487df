/*
 * A table cell renderer treats each non-null cell value as a classpath resource name, shows the
 * image found there as the cell's icon, puts the value in the tooltip and draws a blue border on
 * selected cells.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class CustomIconTableCellRenderer extends DefaultTableCellRenderer
{

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass method is not called, so this label's text, colours and border are
        // changed only by the steps below.
        if(value!=null)
        {
            // 0 is CENTER and 3 is BOTTOM in SwingConstants.
            setVerticalAlignment(0);
            setHorizontalAlignment(0);
            setVerticalTextPosition(3);
            setHorizontalTextPosition(0);
            String modelName=(String)value;
            // The cell value must be a String naming a resource; the class's own class loader
            // resolves it.
            URL url=this.getClass().getClassLoader().getResource(modelName);
            // When no resource is found the icon is not replaced.
            if(url!=null) {
            	ImageIcon icon=new ImageIcon(url);
            	setIcon(icon);
            	setSize(icon.getIconWidth() , icon.getIconHeight());	
            }
            if(isSelected)
            {
                Border border=BorderFactory.createMatteBorder(2,2,2,2,Color.blue);
                setBorder(border);
            }
            setToolTipText(modelName);
        } 
        return this;
    }
}
