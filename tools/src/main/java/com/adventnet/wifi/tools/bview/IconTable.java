/*
 * A JTable that acts as a drag source: dragging from a cell starts a copy drag whose payload is
 * the selected cell's value as text. The constructor registers the table with the default drag
 * source, which later calls dragGestureRecognized. That method reads the selection through
 * getSelectedIcon and the table model. Every cell is drawn by a CustomIconTableCellRenderer, and
 * the other drag-source callbacks do nothing.
 */
package com.adventnet.wifi.tools.bview;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class IconTable extends JTable implements DragGestureListener, DragSourceListener
{ 
    public IconTable()
   {    
      super();
      
      // Establish drag source
      
      DragSource dragSource = DragSource.getDefaultDragSource (); 
      // The recognizer reports back to this table, so drags made with either copy or move gestures
      // reach dragGestureRecognized.
      dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,this);
   }
   
   public TableCellRenderer getCellRenderer(int row, int column) 
   {
      // A new renderer is built on every call, so each cell lookup gets its own instance.
      return new CustomIconTableCellRenderer();
   }
   
   //implements DragGestureListener
   public void dragGestureRecognized(DragGestureEvent e)
   {
      // The payload comes from the current selection, so the cell under the gesture must already
      // be selected when the drag starts.
      e.startDrag (DragSource.DefaultCopyDrop,new StringSelection (getSelectedIcon()), this);
   }
   
   // implements DragSourceListener
   
   public void dragDropEnd(DragSourceDropEvent e) { }
   public void dragEnter (DragSourceDragEvent e) { }
   public void dragExit (DragSourceEvent e) { }
   public void dragOver (DragSourceDragEvent e) { }
   public void dropActionChanged (DragSourceDragEvent e) {  }
   
   public String getSelectedIcon()
   {
      int row = getSelectedRow();
      int col = getSelectedColumn();

      // The value is cast to String, so the model's cells must hold strings.
      Object obj = getModel().getValueAt(row, col);
      return ((String)obj);
   }
}
