/*
 * Renders a map link as a quadratic curve from the edge's first point to its second, bent toward a
 * control point taken from the symbol properties. The curve is coloured by the link's severity
 * status. getRendererComponent reads the properties and endpoints into fields, sizes the component
 * to the box spanned by the endpoints, and calls initQuad to build the curve in that box's
 * coordinates. paint then strokes the curve. One component and its fields are reused for every
 * link it renders.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.webclient.map.JGraphUtil;
import com.adventnet.nms.webclient.map.WebUISymbolRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeView;

public class MMBendableLinkRenderer extends JComponent implements WebUISymbolRenderer
{

   Color defaultBg = (SeverityInfo.getInstance()).getColor(5);

   private int controlPtX = 0;
   private int startX = 0;
   private int endX = 0;
   private int controlPtY = 0;
   private int startY = 0;
   private int endY = 0;
   private Point start = null;
   private Point end = null;
   private Color bgColor = null;
   CellView view = null;
   
   public MMBendableLinkRenderer()
   {
      super();
   }
   
   
    public Component getRendererComponent(JGraph graph,
                                         CellView view,
                                         boolean sel,
                                         boolean focus,
                                         boolean preview,
                                         Map uiProps)
    {
       this.view = view;
        Properties symbolProps = JGraphUtil.getInstance().getSymbolProps(view);

      String status = (String)symbolProps.get("status");
      // The status property must hold an integer severity; SeverityInfo maps it to the stroke
      // colour.
      int intStatus = Integer.parseInt(status);
      bgColor = SeverityInfo.getInstance().getColor(intStatus);

      controlPtX =
         Integer.parseInt(symbolProps.getProperty("controlPtX"));
     
      controlPtY =
             Integer.parseInt(symbolProps.getProperty("controlPtY"));
      
      // The view is cast to EdgeView, so this renderer handles edges only, and it takes points 0
      // and 1 as the two ends.
      EdgeView ev = (EdgeView)view;
      

      startX = (int)ev.getPoint(0).getX();
      startY = (int)ev.getPoint(0).getY();
      
      endX =(int) ev.getPoint(1).getX();
      endY = (int)ev.getPoint(1).getY();
      
      // Size is the distance between start and end, e.g. start (10,20) and end (110,70) give 100 by 50.
      setBounds(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY));
      // initQuad reads getX and getY, so it has to run after setBounds.
      initQuad();
      return this;
   }

   /**
    * Labels are not drawn for these links.
    */
   public void paintLabel(Graphics g, String  label)
   {
   }
  public void paint(Graphics g)
   {
      super.paint(g);
      Graphics2D gr = (Graphics2D) g;
      gr.setPaint(bgColor);
      gr.draw(quad);
      
   } 
   QuadCurve2D.Double quad = new QuadCurve2D.Double();
   Point2D.Double qstart;
   Point2D.Double qend;
   Point2D.Double qcontrol;

    /**
     * Converts the stored absolute coordinates to component-local ones by subtracting the bounds
     * origin. With start (10,20), end (110,70) and control (60,0), the origin is (10,20), giving
     * start (0,0), end (100,50) and control (50,-20).
     */
    private void initQuad() {
     
        qstart = new Point2D.Double();
        qcontrol = new Point2D.Double();
        qend = new Point2D.Double();

        qstart.setLocation(startX - getX(), startY - getY());
        qend.setLocation(endX - getX(), endY - getY());
        qcontrol.setLocation(controlPtX - getX(), controlPtY - getY());
        quad.setCurve(qstart, qcontrol, qend); 
    }

  
}
