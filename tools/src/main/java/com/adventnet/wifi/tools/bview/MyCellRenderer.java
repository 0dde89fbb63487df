/*
 * Renders list items as a space plus the text after the last path separator, in the list's own
 * selection colours and a plain 12-point SansSerif font.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class MyCellRenderer extends JLabel implements ListCellRenderer {
                                            
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
     String tempStr = value.toString();
     int imagesIndex = tempStr.lastIndexOf("/");
     // The forward slash is checked first, and a backslash is used only when no slash appears,
     // e.g. "icons/router.png" shows router.png and "C:\maps\a.gif" shows a.gif.
     if(imagesIndex != -1)
         tempStr = tempStr.substring(imagesIndex+1, tempStr.length());

     else {
         imagesIndex = tempStr.lastIndexOf("\\");
         if(imagesIndex != -1)
             tempStr = tempStr.substring(imagesIndex+1, tempStr.length());

     }
     setText(" "+tempStr);
     if(isSelected){
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
  }
  else{
      setBackground(list.getBackground());
      setForeground(list.getForeground());
  }
    setEnabled(list.isEnabled());
    setFont(new java.awt.Font("SansSerif", 0, 12));
    setOpaque(true);
    return this;
   }

}
