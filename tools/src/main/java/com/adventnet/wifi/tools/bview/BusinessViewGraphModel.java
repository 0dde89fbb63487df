package com.adventnet.wifi.tools.bview;

import java.util.Map;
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

    /** A pasted symbol or link is one of its own: its own properties, named as a new one is. */
    protected Object cloneCell(Object cell) {
        DefaultGraphCell clone = (DefaultGraphCell) super.cloneCell(cell);
        if (clone.getUserObject() instanceof Properties) {
            Properties p = (Properties) ((Properties) clone.getUserObject()).clone();
            p.setProperty("name", (isEdge(clone) ? MapConfigClientUtil.getInstance().getDefaultLinkProps("", "", "", "")
                : MapConfigClientUtil.getInstance().getDefaultSymbolProps("", "")).getProperty("name"));
            clone.setUserObject(p);
        }
        return clone;
    }

    /** A pasted link is joined to each of its ends that was pasted, as the editor joins a new link to its symbols. */
    public Map cloneCells(Object[] cells) {
        Map clones = super.cloneCells(cells);
        for (Object cell : cells) {
            if (isEdge(cell)) {
                Object source = getSource(cell) == null ? null : clones.get(getParent(getSource(cell)));
                Object target = getTarget(cell) == null ? null : clones.get(getParent(getTarget(cell)));
                Properties p = (Properties) ((DefaultGraphCell) clones.get(cell)).getUserObject();
                if (source != null) {
                    p.setProperty("source", ((Properties) ((DefaultGraphCell) source).getUserObject()).getProperty("name"));
                }
                if (target != null) {
                    p.setProperty("dest", ((Properties) ((DefaultGraphCell) target).getUserObject()).getProperty("name"));
                }
            }
        }
        return clones;
    }
}
