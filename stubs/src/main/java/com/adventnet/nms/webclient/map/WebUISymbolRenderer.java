/*
 * Stand-in for the host platform's map UI (com.adventnet.nms.webclient.map): a renderer of map
 * symbols and links, named per cell in its properties ("webUISymbolRenderer").
 */
package com.adventnet.nms.webclient.map;

import java.awt.Component;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;

public interface WebUISymbolRenderer
{
    Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus,
                                   boolean preview, Map uiProps);
}
