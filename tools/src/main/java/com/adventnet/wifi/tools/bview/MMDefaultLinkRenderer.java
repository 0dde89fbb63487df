/*
 * Configures JGraph's stock edge renderer from a link's symbol properties: colour, thickness, dash
 * pattern and arrow ends. getRendererComponent first lets EdgeRenderer set up for the view. It
 * then overrides the colour, line width, end decorations and dash fields before returning itself
 * for painting.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.webclient.map.JGraphUtil;
import com.adventnet.nms.webclient.map.SymbolConstants;
import com.adventnet.nms.webclient.map.WebUISymbolRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;
import java.util.Properties;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeRenderer;

public class MMDefaultLinkRenderer extends EdgeRenderer implements WebUISymbolRenderer
{

   public MMDefaultLinkRenderer()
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
      // This runs first so that the property-based settings below replace the ones EdgeRenderer
      // sets.
      super.getRendererComponent(graph, view, sel, focus, preview);

      Properties symbolProps = JGraphUtil.getInstance().getSymbolProps(view);

      // Blue is passed to getColor as the fallback colour.
      Color bg = MapConfigClientUtil.getColor((String)symbolProps.get("linkColor"), Color.blue);
      setForeground(bg);
      int linkType = MapConfigClientUtil.getInt (symbolProps ,"linkType");
      int linkArrow = MapConfigClientUtil.getInt (symbolProps ,"linkArrow");

      // Thickness falls back to 2 when the property gives no value.
      lineWidth = MapConfigClientUtil.getInt(symbolProps,"thickness", 2);
      // 1: arrow at the beginning, 2: arrow at the end, 3: arrows at both ends
      switch (linkArrow)
      {
         case 1 :
            beginDeco = 4;
            break;
         case 2 :
            endDeco = 4;
            break;
         case 3 :
            endDeco = 4;
            beginDeco = 4;
            break;
         default :
            break;
      }

      // Note : dashCount and dashPattern not set.
      lineDash = SymbolConstants.DASHCONSTANTS[linkType];
      return this;
   }

   public void paintLabel(Graphics g, String  label)
   {
   }

}
