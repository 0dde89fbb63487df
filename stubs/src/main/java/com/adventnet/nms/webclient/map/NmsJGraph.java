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
    private final Map<String, Object> renderers = new HashMap<String, Object>();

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

    /** The renderer named by the cell's "webUISymbolRenderer" property; null when there is none. */
    private WebUISymbolRenderer rendererOf(CellView view)
    {
        Object o = DefaultGraphModel.getUserObject(view.getCell());
        String name = o instanceof Properties ? ((Properties) o).getProperty("webUISymbolRenderer") : null;
        if (name == null || name.trim().length() == 0)
        {
            return null;
        }
        Object r = renderers.get(name);
        if (r == null && !renderers.containsKey(name))
        {
            try
            {
                r = Class.forName(name.trim()).getDeclaredConstructor().newInstance();
            }
            catch (Exception e)
            {
                System.err.println("no map renderer " + name + ": " + e);
            }
            renderers.put(name, r);
        }
        return r instanceof WebUISymbolRenderer ? (WebUISymbolRenderer) r : null;
    }

    private class Factory extends DefaultCellViewFactory
    {
        protected VertexView createVertexView(Object cell)
        {
            return new VertexView(cell) {
                public CellViewRenderer getRenderer()
                {
                    final WebUISymbolRenderer r = rendererOf(this);
                    if (r == null)
                    {
                        return super.getRenderer();
                    }
                    return (graph, view, sel, focus, preview) ->
                        r.getRendererComponent(graph, view, sel, focus, preview, view.getAllAttributes());
                }
            };
        }

        protected EdgeView createEdgeView(Object cell)
        {
            return new EdgeView(cell) {
                public CellViewRenderer getRenderer()
                {
                    final WebUISymbolRenderer r = rendererOf(this);
                    if (r == null)
                    {
                        return super.getRenderer();
                    }
                    return new EdgeRenderer() {
                        public Component getRendererComponent(JGraph graph, CellView view, boolean sel,
                                                              boolean focus, boolean preview)
                        {
                            return r.getRendererComponent(graph, view, sel, focus, preview, view.getAllAttributes());
                        }
                    };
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
