/*
 * Draws the map's rectangle symbols. getRendererComponent stores the cell's fill colour and
 * selected state in fields and returns this same instance for every cell, and paint then draws
 * with those fields, so each call replaces what the previous cell left.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.webclient.map.JGraphUtil;
import com.adventnet.nms.webclient.map.WebUISymbolRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;

/**
 * Renderer of the rectangle shapes drawn on a map ("MS_RECT_SYMBOL_*" symbols): the rectangle's
 * outline, filled with the symbol's bgColor ("red:green:blue") when it has one.
 */
public class MMShapeSymbolRenderer extends JComponent implements WebUISymbolRenderer
{
    private Color fill = null;
    private boolean sel = false;

    public Component getRendererComponent(JGraph graph,
                                         CellView view,
                                         boolean sel,
                                         boolean focus,
                                         boolean preview,
                                         Map uiProps)
    {
        Properties symbolProps = JGraphUtil.getInstance().getSymbolProps(view);
        String bgColor = symbolProps.getProperty("bgColor");
        // With no bgColor the fill is cleared, so a cell never keeps the previous cell's colour.
        fill = bgColor == null ? null : MapConfigClientUtil.getColor(bgColor, null);
        this.sel = sel;
        return this;
    }

    public void paint(Graphics g)
    {
        // The fill is painted before the outline, so the border stays visible on top of it.
        if (fill != null)
        {
            g.setColor(fill);
            g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        g.setColor(sel ? Color.blue : Color.black);
        // Subtracting one keeps the right and bottom edges inside the component: a 50x30 component
        // gets an outline from (0,0) to (49,29).
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
