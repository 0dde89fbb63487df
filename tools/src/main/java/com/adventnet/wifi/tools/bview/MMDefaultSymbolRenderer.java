/*
 * Draws a map node as a JLabel with an icon, a label below it, a border and a small coloured
 * status rectangle. getRendererComponent stores the call's arguments, reads display flags from the
 * symbol properties, and sets the text, border and icon. paintComponent later draws the label and
 * the status rectangle. Both getSymbolBorder and paintComponent take their colour from
 * getStatusColor, which reads the symbolProps stored by the last getRendererComponent call, so
 * that call must come before painting. The protected get methods are the points subclasses
 * override.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.webclient.map.JGraphUtil;
import com.adventnet.nms.webclient.map.WebUISymbolRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;

public class MMDefaultSymbolRenderer extends JLabel implements WebUISymbolRenderer
{
    
   /**
    * Fallback colour used when SeverityInfo gives no colour for a status.
    */
   static Color defaultBg = (SeverityInfo.getInstance()).getColor(5);
   
   JGraph graph = null;
   CellView view = null;
   boolean sel = false;
   boolean focus = false;
   boolean preview = false;
   Map uiProps = null;
   Map symbolProps = null;
   /**
    * Icon size from the last render call; paintComponent uses it to place the status rectangle.
    */
   int iconWidth = 0;
   int iconHeight = 0;
   private boolean isStatusPainted = true;
   
    public MMDefaultSymbolRenderer()
    {
    }
    
    public Component getRendererComponent(JGraph graph,
                                         CellView view,
                                         boolean sel,
                                         boolean focus,
                                         boolean preview,
                                         Map uiProps)
    {
        boolean isIconPainted=true;
        boolean isLabelPainted=true;
        boolean isOpaque=true;
        boolean isBorderPainted = true;
        
       this.graph = graph;
       this.view = view;
       this.sel = sel;
       this.focus = focus;
       this.preview = preview;
       this.uiProps = uiProps;
       
       symbolProps = JGraphUtil.getInstance().getSymbolProps(view);
       // Boolean.valueOf returns false for a missing value or any text other than true (case
       // ignored), so each flag is off unless its property says true.
       isIconPainted = Boolean.valueOf((String)symbolProps.get("isIconPainted")).booleanValue();
       isStatusPainted = Boolean.valueOf((String)symbolProps.get("isStatusPainted")).booleanValue();
        isLabelPainted =Boolean.valueOf((String)symbolProps.get("isLabelPainted")).booleanValue();
        isOpaque = Boolean.valueOf((String)symbolProps.get("isOpaque")).booleanValue();
        isBorderPainted =Boolean.valueOf((String)symbolProps.get("isBorderPainted")).booleanValue();

        
        this.setOpaque(isOpaque);
        this.setBackground(getBackgroundColor());
        
        
        // The same renderer serves every symbol, so text, border, icon and icon size are reset
        // before being set. This keeps one symbol's values from showing on the next.
        this.setText(null);
        if(isLabelPainted)
        {
            String label = (String) symbolProps.get("label");
            this.setText(label);
        }
        
        Border border;
        setBorder(null);
        // A selected symbol gets the blue selection border even when isBorderPainted is false.
        if(sel)
        {
           border = getSymbolSelectedBorder();
           setBorder(border);
        }
        else if(isBorderPainted)
        {
           setBorder(getSymbolBorder());
        }
        
        Icon icon;
        this.setIcon(null);
        iconWidth = 0;
        iconHeight = 0;
        if(isIconPainted)
        {
           // When getImage returns null, no icon is set and the width and height stay 0.
           icon = getImage();
           if(icon !=null)
           {
              iconWidth = icon.getIconWidth();
              iconHeight = icon.getIconHeight();
              this.setIcon(icon);              
           }
        }
        
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        // The text goes under the icon, and both are centred horizontally.
        this.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setHorizontalTextPosition(SwingConstants.CENTER);
        
        return this;
    }  
    /**This method is used to returns the back ground Color. This method can
     * be overriden to give specific implementations for deriving the backgroundcolor.
     * Default implementation returns Color.white.
     *
     * @return Color
     */
    protected Color getBackgroundColor()
    {
       return Color.white;
    }
    /**
     * This is used to get the image
     *
     * @return Icon
     */
    protected Icon getImage()
    {
      try
      {
         Icon icon = null;
         // iconName is a class-loader resource path; a blank or missing name falls back to the
         // pc.png resource.
         String iconName = (String) symbolProps.get("iconName");
         if(iconName != null && iconName.trim().length() != 0)
         {
             java.net.URL url=this.getClass().getClassLoader().getResource(iconName);
             icon = new ImageIcon(url);
         }
         else
         {
              java.net.URL url=this.getClass().getClassLoader().getResource("pc.png");
             icon = new ImageIcon(url);
         }
          
          return icon;
      }
      catch(Exception e)
      {
         // Any exception, such as one from a resource the class loader cannot find, is printed and
         // null is returned, so no icon is shown.
         e.printStackTrace();
      }
      return null;
    }
    /**
     * This method is used to get the Border for the symbol.Override this
     * method to return any custom border for symbol.
     *
     * @return Border
     */
    protected Border getSymbolBorder()
    {
       Border border = BorderFactory.createMatteBorder(2,2,2,2,getStatusColor());
       return border;
    }
    /**
     * This method is to used to return the border for the selected symbols
     *
     * @return Border
     */
    protected Border getSymbolSelectedBorder()
    {
       Border border = BorderFactory.createMatteBorder(2,2,2,2,Color.blue);
       return border;
    }
    /**
     * Returns the color associated with the  severity
     *
     * @return Color
     */
    protected Color getStatusColor() 
    {
       String status = (String)symbolProps.get("status");
       // A missing status, or the literal text null, is treated as severity 5.
       if(status == null || status.trim().equals("null"))
       {
          status = "5";
       }
       int intStatus = Integer.parseInt(status);
       
       Color bg = SeverityInfo.getInstance().getColor(intStatus);
       if(bg == null)
       {
          bg = defaultBg;
       }
       return bg;
    }
    /**
     * This method is used to paint the symbols. paintComponent of JComponent
     * is overriden and used to draw the severity rectangle.
     *
     *
     * @param g the graphics context
     */
    public void paintComponent(Graphics g)
    {
       super.paintComponent(g);
       if(isStatusPainted)
       {
          int statusRectWidth = 12;
          int statusRectHeight = 7;

          Dimension size = getSize();
          // Positions the rectangle just above and to the left of the icon, working from the
          // component centre. For example, a 60 by 50 component with a 32 by 32 icon gives x =
          // 30-16-12 = 2 and y = 25-16-7 = 2.
          int statusRectX = (size.width)/2 - (iconWidth)/2 - statusRectWidth ;
          int statusRectY = (size.height)/2 - (iconHeight)/2 - statusRectHeight;

          g.setColor(getStatusColor());
          g.fillRect(statusRectX, statusRectY, statusRectWidth, statusRectHeight);
       }
    }
}
