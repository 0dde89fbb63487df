/*
 * Stand-in for the host platform's map UI (com.adventnet.nms.webclient.map): the JGraph of one
 * map. It paints the map's background image, draws each cell with the WebUISymbolRenderer class
 * named in the cell's properties ("webUISymbolRenderer"), and hands a dropped string (a palette
 * icon's path) to its drop listeners with the drop point; graphs and other data it leaves to
 * JGraph's own transfer handler.
 */
package com.adventnet.nms.webclient.map;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeRenderer;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.GraphTransferHandler;
import org.jgraph.graph.GraphTransferable;
import org.jgraph.graph.VertexView;

public class NmsJGraph extends JGraph
{
    private String backgroundImagePath = "";
    private final List<NmsJGraphObjectDropListener> dropListeners = new ArrayList<NmsJGraphObjectDropListener>();
    private final Map<String, CellViewRenderer> renderers = new HashMap<String, CellViewRenderer>();

    public NmsJGraph(GraphModel model)
    {
        super(model);
        getGraphLayoutCache().setFactory(new Factory());
        getGraphLayoutCache().reload();
        setTransferHandler(new DropHandler());
    }

    /** A graph drawn for a picture of the map (the web client): antiAliased smooths its lines. */
    public NmsJGraph(GraphModel model, boolean antiAliased)
    {
        this(model);
        setAntiAliased(antiAliased);
    }

    /**
     * The map's background image, a class-path resource or a file under the working directory;
     * null or "" for none. A found image also sets the graph's size to its own.
     */
    public void setBackgroundImagePath(String path)
    {
        backgroundImagePath = path == null ? "" : path;
        ImageIcon icon = null;
        if (backgroundImagePath.trim().length() > 0)
        {
            URL url = getClass().getClassLoader().getResource(backgroundImagePath);
            if (url != null)
            {
                icon = new ImageIcon(url);
            }
            else if (new File(backgroundImagePath).isFile())
            {
                icon = new ImageIcon(backgroundImagePath);
            }
        }
        setBackgroundImage(icon);
        if (icon != null && icon.getIconWidth() > 0)
        {
            setSize(icon.getIconWidth(), icon.getIconHeight());
        }
        repaint();
    }

    /** The path last set, "" when there is none. */
    public String getBackgroundImagePath()
    {
        return backgroundImagePath;
    }

    public void addNmsJGraphObjectDropListner(NmsJGraphObjectDropListener l)
    {
        dropListeners.add(l);
    }

    /**
     * The renderer of the cell's "webUISymbolRenderer" class, as JGraph takes it: for an edge an
     * EdgeRenderer, for a vertex any renderer; null when the cell names none that can be made.
     * One per class and kind of cell, since JGraph works with the renderer it was last given.
     */
    private CellViewRenderer rendererOf(CellView view, boolean edge)
    {
        Object o = DefaultGraphModel.getUserObject(view.getCell());
        String name = o instanceof Properties ? ((Properties) o).getProperty("webUISymbolRenderer") : null;
        if (name == null || name.trim().length() == 0)
        {
            return null;
        }
        String key = (edge ? "edge " : "vertex ") + name.trim();
        if (!renderers.containsKey(key))
        {
            CellViewRenderer adapter = null;
            try
            {
                final WebUISymbolRenderer r = (WebUISymbolRenderer) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
                if (edge)
                {
                    adapter = new EdgeRenderer() {
                        public Component getRendererComponent(JGraph graph, CellView v, boolean sel, boolean focus, boolean preview)
                        {
                            super.getRendererComponent(graph, v, sel, focus, preview);
                            return r.getRendererComponent(graph, v, sel, focus, preview, v.getAllAttributes());
                        }
                    };
                }
                else
                {
                    adapter = (graph, v, sel, focus, preview) ->
                        r.getRendererComponent(graph, v, sel, focus, preview, v.getAllAttributes());
                }
            }
            catch (Exception e)
            {
                System.err.println("no map renderer " + name + ": " + e);
            }
            renderers.put(key, adapter);
        }
        return renderers.get(key);
    }

    private class Factory extends DefaultCellViewFactory
    {
        protected VertexView createVertexView(Object cell)
        {
            return new VertexView(cell) {
                public CellViewRenderer getRenderer()
                {
                    CellViewRenderer r = rendererOf(this, false);
                    return r == null ? super.getRenderer() : r;
                }
            };
        }

        protected EdgeView createEdgeView(Object cell)
        {
            return new EdgeView(cell) {
                public CellViewRenderer getRenderer()
                {
                    CellViewRenderer r = rendererOf(this, true);
                    return r == null ? super.getRenderer() : r;
                }
            };
        }
    }

    private class DropHandler extends GraphTransferHandler
    {
        public boolean canImport(TransferSupport s)
        {
            return s.isDataFlavorSupported(DataFlavor.stringFlavor) || super.canImport(s);
        }

        public boolean importData(TransferSupport s)
        {
            if (s.isDrop() && !s.isDataFlavorSupported(GraphTransferable.dataFlavor)
                && s.isDataFlavorSupported(DataFlavor.stringFlavor))
            {
                try
                {
                    Object data = s.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    Point p = s.getDropLocation().getDropPoint();
                    for (NmsJGraphObjectDropListener l : new ArrayList<NmsJGraphObjectDropListener>(dropListeners))
                    {
                        l.objectDropped(data, p);
                    }
                    return true;
                }
                catch (Exception e)
                {
                    System.err.println("drop failed: " + e);
                    return false;
                }
            }
            return super.importData(s);
        }
    }
}
