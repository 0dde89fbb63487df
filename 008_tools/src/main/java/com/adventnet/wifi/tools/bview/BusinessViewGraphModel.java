package com.adventnet.wifi.tools.bview;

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
}
