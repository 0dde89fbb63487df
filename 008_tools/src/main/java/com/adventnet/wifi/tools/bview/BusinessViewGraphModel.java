package com.adventnet.wifi.tools.bview;

import java.util.Properties;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;

/**
 * Graph model of one business view map. It also keeps the size of the map's canvas, which starts
 * at the default map size (812 x 565) so a new map is never laid out on a 0 x 0 graph.
 */
public class BusinessViewGraphModel extends DefaultGraphModel {

    private int width = 812;
    private int height = 565;

    public BusinessViewGraphModel() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** A pasted symbol is a symbol of its own: its own properties, named as a new symbol is. */
    protected Object cloneCell(Object cell) {
        DefaultGraphCell clone = (DefaultGraphCell) super.cloneCell(cell);
        if (!isEdge(clone) && clone.getUserObject() instanceof Properties) {
            Properties p = (Properties) ((Properties) clone.getUserObject()).clone();
            p.setProperty("name", MapConfigClientUtil.getInstance().getDefaultSymbolProps("", "").getProperty("name"));
            clone.setUserObject(p);
        }
        return clone;
    }
}
