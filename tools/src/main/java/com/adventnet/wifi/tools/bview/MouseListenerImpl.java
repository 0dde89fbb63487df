/*
 * Gives each JComponent it listens to a raised bevel border while the mouse is over it and removes
 * the border on exit; the event source must be a JComponent.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;

class MouseListenerImpl extends MouseAdapter
  {
    public void mouseEntered (MouseEvent e)
    {
      JComponent comp = (JComponent) e.getSource();
      comp.setBorder (new BevelBorder (BevelBorder.RAISED));
    }
 
    public void mouseExited (MouseEvent e)
    {
      JComponent comp = (JComponent) e.getSource();
      comp.setBorder (null);
    }
  }
