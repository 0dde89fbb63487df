/*
 * Drives the map editor through its menus, dialogs and graph as a user would, then checks the
 * result both in the open graph and in what the server in this JVM stores. Tests start with
 * newMap, which returns the new map's name, build cells with symbol and linked, and run menu items
 * with command, all against the shared ui. Dialogs follow one pattern: the call that opens one
 * runs as a FutureTask from Gui.later, Gui.showing fetches the dialog, its fields change inside
 * Gui.onEdt, Gui.press clicks a button, and Gui.done finishes the task.
 */
package com.adventnet.wifi.tools.bview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.me.opmanager.beans.HelpWindow;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.Test;

/** The map editor's jobs, driven as a user does, against the server in this JVM. */
public class MapEditorTest extends EditorTest
{
    /** Changes a symbol or link in its dialog, opened from the map's popup menu (Edit). */
    private static <T extends Window> void edit(Object cell, Class<T> type, Consumer<T> change) throws Exception
    {
        // The cell becomes the graph's selection and also ui.selectedCell before the popup menu is
        // built for it.
        Gui.onEdt(() -> ui.jgraph.setSelectionCell(cell));
        ui.selectedCell = cell;
        // The click runs as a FutureTask so that this thread can go on to fill the dialog the
        // click opens, and a modal dialog would not block it; Gui.done at the end finishes the
        // task after Save.
        FutureTask<Object> edit = Gui.later(() -> {
            // Every button in the popup whose text is Edit is clicked, not only the first one
            // found.
            for (AbstractButton item : Gui.find(ui.createPopupMenu(new Point(0, 0), cell), AbstractButton.class))
            {
                if ("Edit".equals(item.getText()))
                {
                    item.doClick();
                }
            }
        });
        T dialog = Gui.showing(type);
        Gui.onEdt(() -> change.accept(dialog));
        Gui.press(type, "Save");
        Gui.done(edit);
    }

    /** The pixels of the open map as it is drawn. */
    private static int[] drawn() throws Exception
    {
        return Gui.onEdt(() -> {
            // The image takes the graph's current size. getRGB returns ARGB values row by row, so
            // index 0 is the top-left pixel, which the background test reads.
            BufferedImage image = new BufferedImage(ui.jgraph.getWidth(), ui.jgraph.getHeight(), BufferedImage.TYPE_INT_ARGB);
            ui.jgraph.paint(image.getGraphics());
            return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        });
    }

    @Test
    public void startShowsTheServersMaps() throws Exception
    {
        assertTrue(ui.isShowing());
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ui.slider.getMapTree().getModel().getRoot();
        assertEquals("Business Views", root.getUserObject());
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            shown.add((String) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
        }
        // Only maps whose topology is custom and whose parentMapKey is BusinessView.netmap must
        // appear as direct children of the root; extra children in the tree are not checked.
        for (Object name : Editor.mapApi().getMapNames())
        {
            MapDB map = Editor.mapApi().getMap((String) name);
            if ("custom".equals(map.getCurrentTopology()) && "BusinessView.netmap".equals(map.getProperties().getProperty("parentMapKey")))
            {
                assertTrue(name + " shown", shown.contains(name));
            }
        }
    }

    @Test
    public void addMapStoresItOnTheServerAndOpensIt() throws Exception
    {
        String map = newMap();
        assertNotNull(Editor.mapApi().getMap(map));
        // The new map must also be selected in the tree, and its graph must be the one held in
        // jgraphMap under its name and shown.
        assertEquals(map, ((DefaultMutableTreeNode) ui.slider.getMapTree().getLastSelectedPathComponent()).getUserObject());
        assertEquals(ui.jgraphMap.get(map), ui.jgraph);
        assertTrue(ui.jgraph.isShowing());
    }

    @Test
    public void symbolsAndLinksAreAddedAtTheirPlace() throws Exception
    {
        newMap();
        // The link is the third root, after the two symbols. The saved-map test below shows that
        // the first symbol takes the first number as x and the last as y.
        DefaultGraphCell[] ab = linked(100, 300, 40);
        DefaultGraphCell a = ab[0];
        DefaultGraphCell b = ab[1];
        assertEquals(100, (int) GraphConstants.getBounds(a.getAttributes()).getX());
        DefaultEdge link = (DefaultEdge) ui.jgraph.getRoots()[2];
        assertEquals(props(a).getProperty("name"), props(link).getProperty("source"));
        assertEquals(props(b).getProperty("name"), props(link).getProperty("dest"));
    }

    @Test
    public void aSymbolAddedAfterADeletedOneGetsAnObjectOfItsOwn() throws Exception
    {
        newMap();
        DefaultGraphCell a = symbol(10, 10);
        DefaultGraphCell b = symbol(100, 10);
        Gui.onEdt(() -> ui.jgraph.setSelectionCell(a));
        command("Delete");
        DefaultGraphCell c = symbol(200, 10);
        // b and c exist together after a is deleted, so c's objName must differ from b's.
        assertFalse(props(b).getProperty("objName").equals(props(c).getProperty("objName")));
    }

    @Test
    public void paletteIconDoubleClickedBecomesASymbol() throws Exception
    {
        newMap();
        Gui.onEdt(() -> {
            javax.swing.JTable palette = ui.slider.jTable[0];
            palette.changeSelection(0, 0, false, false);
            // A synthetic double click with button 1, at (5, 5) with a click count of 2, goes
            // straight to the palette table after its first cell is selected.
            palette.dispatchEvent(new java.awt.event.MouseEvent(palette, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 2, false, java.awt.event.MouseEvent.BUTTON1));
        });
        // The icon in palette cell (0, 0) must be the iconName of the map's first root.
        assertEquals(ui.slider.jTable[0].getValueAt(0, 0), props(ui.jgraph.getRoots()[0]).getProperty("iconName"));
    }

    @Test
    public void modifiedSymbolAndLinkKeepTheirNewProperties() throws Exception
    {
        newMap();
        DefaultGraphCell a = linked(10, 200, 10)[0];
        edit(a, ModifySymbolDialog.class, d -> {
            d.hrefLinkText.setText("/home.do");
            d.xText.setText("150");
            d.yText.setText("90");
            d.widthText.setText("70");
            d.heightText.setText("40");
        });
        assertEquals("/home.do", props(a).getProperty("hrefLink"));
        // All four typed values must end up exactly as the symbol's bounds: x 150, y 90, width 70,
        // height 40.
        assertEquals(new Rectangle(150, 90, 70, 40), GraphConstants.getBounds(a.getAttributes()).getBounds());
        Object link = ui.jgraph.getRoots()[2];
        // The link is root 2 as in linked, and the chosen thickness is stored as the text "5".
        edit(link, ModifyLinkDialog.class, d -> d.linkThicknessCombo.setSelectedItem("5"));
        assertEquals("5", props(link).getProperty("thickness"));
    }

    @Test
    public void savedMapIsReadBackFromTheServer() throws Exception
    {
        String map = newMap();
        DefaultGraphCell[] ab = linked(120, 320, 60);
        DefaultGraphCell a = ab[0];
        DefaultGraphCell b = ab[1];
        command("Save");

        // The model is read back through the client utility rather than from the open graph, so
        // the test checks what the server stored.
        BusinessViewGraphModel read = MapConfigClientUtil.getInstance().getJGraphModel(map);
        // Two symbols and one link give 3 roots.
        assertEquals(3, read.getRootCount());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < read.getRootCount(); i++)
        {
            Object cell = read.getRootAt(i);
            names.add(props(cell).getProperty("name"));
            if (cell instanceof DefaultEdge)
            {
                assertEquals(props(a).getProperty("name"), props(cell).getProperty("source"));
            }
            else if (props(cell).getProperty("name").equals(props(a).getProperty("name")))
            {
                Rectangle2D bounds = GraphConstants.getBounds(((DefaultGraphCell) cell).getAttributes());
                assertEquals(120, (int) bounds.getX());
                assertEquals(60, (int) bounds.getY());
            }
        }
        assertTrue(names.contains(props(b).getProperty("name")));

        // The second part opens another map and adds a symbol, then reopens the saved map and
        // saves again, and the test expects ui.isGraphChanged to be true.
        newMap();
        symbol(10, 10);
        Editor.open(map);
        command("Save");
        assertTrue(ui.isGraphChanged);
    }

    @Test
    public void pastedSymbolsAndLinkAreSavedAsTheirOwn() throws Exception
    {
        String map = newMap();
        linked(10, 100, 10);
        // All three roots are copied, so one paste must store three more cells as separate
        // objects, 6 in all.
        Gui.onEdt(() -> ui.jgraph.setSelectionCells(ui.jgraph.getRoots()));
        command("Copy");
        command("Paste");
        command("Save");
        assertEquals(6, MapConfigClientUtil.getInstance().getJGraphModel(map).getRootCount());
    }

    @Test
    public void aLinkPastedWithOneEndJoinsThePastedSymbol() throws Exception
    {
        String map = newMap();
        DefaultGraphCell b = linked(10, 100, 10)[1];
        // The link is copied with b, its destination, but without its source symbol.
        Gui.onEdt(() -> ui.jgraph.setSelectionCells(new Object[] {b, ui.jgraph.getRoots()[2]}));
        command("Copy");
        command("Paste");
        command("Save");
        org.jgraph.graph.GraphModel stored = MapConfigClientUtil.getInstance().getJGraphModel(map);
        List<Properties> links = new ArrayList<Properties>();
        for (int i = 0; i < stored.getRootCount(); i++)
        {
            // Only edges are collected; the two assertions below need exactly the original link
            // and the pasted one, in either order.
            if (stored.isEdge(stored.getRootAt(i)))
            {
                links.add(props(stored.getRootAt(i)));
            }
        }
        // the original link and the pasted one: from the symbol not copied, to b and to the pasted symbol
        assertEquals(links.get(0).getProperty("source"), links.get(1).getProperty("source"));
        assertFalse(links.get(0).getProperty("dest").equals(links.get(1).getProperty("dest")));
    }

    @Test
    public void deletedMapLeavesServerTreeAndShortcuts() throws Exception
    {
        String target = newMap();
        String holder = newMap();
        // addMapAsSymbol opens AddMapDialog. The picked map becomes a symbol on holder whose
        // subviewName is target.
        FutureTask<Object> task = Gui.later(() -> ui.addMapAsSymbol(10, 10));
        AddMapDialog picker = Gui.showing(AddMapDialog.class);
        Gui.onEdt(() -> picker.mapList.setSelectedValue(target, false));
        Gui.press(AddMapDialog.class, "Add");
        Gui.done(task);
        assertEquals(target, props(ui.jgraph.getRoots()[0]).getProperty("subviewName"));
        command("Save");

        Editor.open(target);
        // Delete Map is sent to the toolbar action while target is the open map, and the
        // confirmation is answered with Yes.
        task = Gui.later(() -> ui.menuToolBarAction.actionPerformed(new ActionEvent(ui, 0, "Delete Map")));
        Gui.press(JDialog.class, "Yes");
        Gui.done(task);
        // Waits for the shortcut symbol to leave holder's graph, which then has no roots.
        Gui.until(() -> ((org.jgraph.JGraph) ui.jgraphMap.get(holder)).getRoots().length == 0);
        assertEquals(null, Editor.mapApi().getMap(target));
        assertFalse(ui.jgraphMap.containsKey(target));
    }

    @Test
    public void backgroundImageAndColourAreSavedWithTheMap() throws Exception
    {
        String map = newMap();
        // The first image in the viewer is chosen; the map stores its path as imageName.
        FutureTask<Object> task = Gui.later(() -> ui.updateMapBackGroundImage());
        MapBGImageViewer viewer = Gui.showing(MapBGImageViewer.class);
        Gui.onEdt(() -> viewer.imageList.setSelectedIndex(0));
        Gui.press(MapBGImageViewer.class, "Open");
        Gui.done(task);
        command("Save");
        assertEquals("./images/mapmaker/background/Floors/floor1.png", Editor.mapApi().getMap(map).getProperties().getProperty("imageName"));

        task = Gui.later(() -> ui.updateMapBGColor());
        JDialog chooser = Gui.showing(JDialog.class);
        Gui.onEdt(() -> Gui.find(chooser, JColorChooser.class).get(0).setColor(new Color(10, 20, 30)));
        Gui.press(JDialog.class, "OK");
        Gui.done(task);
        command("Save");
        Properties saved = Editor.mapApi().getMap(map).getProperties();
        // The colour is stored as red:green:blue joined by colons. Choosing it must clear
        // imageName; an absent property and an empty one both pass through the default "".
        assertEquals("10:20:30", saved.getProperty("bgColor"));
        assertEquals("", saved.getProperty("imageName", ""));
        command("Clear Background");
        // After Clear Background the top-left pixel of the drawn map must be white.
        assertEquals(Color.white.getRGB(), drawn()[0]);
    }

    @Test
    public void chosenGridIsShownAtOnce() throws Exception
    {
        newMap();
        command("On");
        command("Points");
        int[] points = drawn();
        command("Line");
        // Switching from points to lines must change the drawn pixels without any other step, so
        // the grid repaints as soon as it is chosen.
        assertFalse(java.util.Arrays.equals(points, drawn()));
    }

    @Test
    public void settingsRewriteTheDefaults() throws Exception
    {
        // Save writes the defaults, and Cancel then closes the dialog so the task can finish.
        FutureTask<Object> task = Gui.later(() -> ui.showSettingsDialog());
        SettingsDialog dialog = Gui.showing(SettingsDialog.class);
        Gui.onEdt(() -> dialog.widthText.setText("70"));
        Gui.press(SettingsDialog.class, "Save");
        Gui.press(SettingsDialog.class, "Cancel");
        Gui.done(task);
        // The defaults file under PureUtils.rootDir must hold the new width while keeping
        // grid_ncols at 5, and the server must return the same width.
        String xml = new String(Files.readAllBytes(new File(PureUtils.rootDir, "conf/mapmaker/MapMakerDefaultValues.xml").toPath()), "UTF-8");
        assertTrue(xml, xml.contains("width=\"70\""));
        assertTrue(xml, xml.contains("grid_ncols=\"5\""));
        assertEquals("70", MapConfigServerUtil.getInstance().getDefaultXMLSymbolProps().getProperty("width"));
    }

    @Test
    public void devicesFoundBySearchBecomeSymbols() throws Exception
    {
        // nanoTime makes the device name unique, so the search below finds only this object.
        String device = "router" + System.nanoTime();
        ManagedObject mo = new ManagedObject();
        mo.setName(device);
        Properties p = new Properties();
        p.setProperty("displayName", device + "-shown");
        p.setProperty("category", "Router");
        p.setProperty("isNode", "true");
        mo.setProperties(p);
        Editor.topoApi().addObject(mo, false, false);
        try
        {
            newMap();
            FutureTask<Object> task = Gui.later(() -> ui.addBulkSymbols());
            SearchMODialog dialog = Gui.showing(SearchMODialog.class);
            Gui.onEdt(() -> {
                // The first criteria row searches for displayName equal to the shown name. Load
                // runs the search and move-next-all moves every result to the chosen side before
                // Add Devices.
                CriteriaComponent row = Gui.find(dialog, CriteriaComponent.class).get(0);
                row.keyCombo.setSelectedItem("displayName");
                row.conditionCombo.setSelectedItem("equals");
                row.valueText.setText(device + "-shown");
                dialog.SearchUIComponent1.loadButton.doClick();
                dialog.SearchUIComponent1.moveNextAllButton.doClick();
            });
            Gui.press(SearchMODialog.class, "Add Devices");
            Gui.done(task);
            Properties symbol = props(ui.jgraph.getRoots()[0]);
            assertEquals(device, symbol.getProperty("objName"));
            assertEquals(device + "-shown", symbol.getProperty("label"));
            // The symbol takes objName from the device name, label from displayName, and an icon
            // ending in router.png for the Router category.
            assertTrue(symbol.getProperty("iconName").endsWith("router.png"));
        }
        finally
        {
            // The device is deleted even when an assertion fails, so later runs and other tests do
            // not see it.
            Editor.topoApi().deleteObject(mo);
        }
    }

    @Test
    public void everyLayoutPlacesTheSymbols() throws Exception
    {
        newMap();
        // All four symbols start at the origin. a is linked to b and to c, and alone has no link.
        DefaultGraphCell[] ab = linked(0, 0, 0);
        DefaultGraphCell c = symbol(0, 0);
        DefaultGraphCell alone = symbol(0, 0);
        Gui.onEdt(() -> ui.connect(ab[0], c));
        Object[] cells = {ab[0], ab[1], c, alone};
        for (String layout : new String[] {"Flow", "Grid", "Ring", "Circle", "Moen", "Radial Tree", "Spring Embedded", "Sugiyamma", "Tree"})
        {
            // Before each layout all four cells go back to (0, 0, 60, 60) in one edit, so every
            // layout starts from the same stacked state and not from the previous layout's result.
            Gui.onEdt(() -> {
                Map nested = new java.util.Hashtable();
                for (Object cell : cells)
                {
                    Map attributes = new org.jgraph.graph.AttributeMap();
                    GraphConstants.setBounds(attributes, new Rectangle2D.Double(0, 0, 60, 60));
                    nested.put(cell, attributes);
                }
                ui.jgraph.getGraphLayoutCache().edit(nested, null, null, null);
            });
            command(layout);
            java.util.Set<java.awt.geom.Point2D> places = new java.util.HashSet<java.awt.geom.Point2D>();
            for (Object cell : cells)
            {
                Rectangle2D r = GraphConstants.getBounds(((DefaultGraphCell) cell).getAttributes());
                places.add(new java.awt.geom.Point2D.Double(r.getX(), r.getY()));
            }
            // Four cells must give four distinct top-left corners.
            assertEquals(layout + " gives every symbol its own place", cells.length, places.size());
        }
    }

    @Test
    public void groupAndUngroup() throws Exception
    {
        newMap();
        DefaultGraphCell a = symbol(10, 10);
        DefaultGraphCell b = symbol(100, 10);
        Gui.onEdt(() -> ui.group(new Object[] {a, b}));
        Object group = ui.jgraph.getRoots()[0];
        // Grouping leaves a single root, the group, which becomes a's parent; ungrouping restores
        // the two roots and a loses its parent.
        assertEquals(1, ui.jgraph.getRoots().length);
        assertTrue(ui.isGroup(group));
        assertEquals(group, a.getParent());
        Gui.onEdt(() -> ui.ungroup(new Object[] {group}));
        assertEquals(2, ui.jgraph.getRoots().length);
        assertEquals(null, a.getParent());
    }

    @Test
    public void undoAndRedoAnAddedSymbol() throws Exception
    {
        newMap();
        symbol(10, 10);
        // Undo must remove the added symbol and Redo must bring it back.
        command("Undo");
        assertEquals(0, ui.jgraph.getRoots().length);
        command("Redo");
        assertEquals(1, ui.jgraph.getRoots().length);
    }

    @Test
    public void mapIsExportedAsAnImage() throws Exception
    {
        newMap();
        symbol(10, 10);
        File file = new File(Files.createTempDirectory("export").toFile(), "map.png");
        // exportToImage shows a file chooser in a JDialog, and approving a file in the temporary
        // folder writes the PNG there.
        FutureTask<Object> task = Gui.later(() -> ui.exportToImage("png"));
        JDialog dialog = Gui.showing(JDialog.class);
        Gui.onEdt(() -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Gui.done(task);
        // The exported image must be as wide as the graph.
        assertEquals(ui.jgraph.getWidth(), ImageIO.read(file).getWidth());
    }

    @Test
    public void helpWindowOpens() throws Exception
    {
        // The window is built, shown and disposed on the event thread.
        HelpWindow help = Gui.onEdt(() -> new HelpWindow(ui));
        Gui.onEdt(() -> help.setVisible(true));
        assertTrue(help.isShowing());
        assertEquals("Help", help.getTitle());
        Gui.onEdt(() -> help.dispose());
    }
}
