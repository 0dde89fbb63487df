/*
 * Drives the shared editor through its real dialogs and commands to check how it handles taken,
 * blank or cancelled input, and what its layouts, saves and map reads keep. Each test that calls
 * newMap gets a fresh map that EditorTest deletes afterwards. An action that opens a modal dialog
 * is started with Gui.later, answered or clicked from the test thread, then awaited with Gui.done.
 */
package com.adventnet.wifi.tools.bview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;

import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.Test;

/** The checks the editor makes on what it is given, and the rules its jobs rest on. */
public class MapEditorChecksTest extends EditorTest
{
    /**
     * Counts the maps directly under the tree root, so a refused or cancelled add leaves the count
     * unchanged.
     */
    private static int rootMaps()
    {
        return ((DefaultMutableTreeNode) ui.slider.getMapTree().getModel().getRoot()).getChildCount();
    }

    @Test
    public void mapNameTakenInAnyCaseIsRefused() throws Exception
    {
        String map = newMap();
        int before = rootMaps();
        FutureTask<Object> task = Gui.later(() -> ui.addNewMap());
        // For a map stored as T123.netmap this answers t123, the same name in another case; the OK
        // press then dismisses the dialog shown after the answer.
        Gui.answer(map.replace(".netmap", "").toLowerCase());
        Gui.press(JDialog.class, "OK");
        Gui.done(task);
        assertEquals(before, rootMaps());
    }

    @Test
    public void blankMapNameIsAskedAgainAndCancelAddsNothing() throws Exception
    {
        int before = rootMaps();
        FutureTask<Object> task = Gui.later(() -> ui.addNewMap());
        // A name of spaces only; after OK on the dialog that follows, the name is asked for again
        // and Cancel ends the add.
        Gui.answer("  ");
        Gui.press(JDialog.class, "OK");
        Gui.press(JDialog.class, "Cancel");
        Gui.done(task);
        assertEquals(before, rootMaps());
    }

    @Test
    public void cancelledExportWritesNothing() throws Exception
    {
        newMap();
        FutureTask<Object> task = Gui.later(() -> ui.exportToImage("png"));
        JDialog dialog = Gui.showing(JDialog.class);
        // Cancels the file chooser inside the dialog; the test passes when the export action ends
        // within Gui.done's 20 s wait without throwing.
        Gui.onEdt(() -> Gui.find(dialog, JFileChooser.class).get(0).cancelSelection());
        Gui.done(task);
    }

    @Test
    public void mapNameWithoutSuffixIsItsOwnLabel()
    {
        // Both the bare name and the name with the .netmap suffix must give the label Floor.
        assertEquals("Floor", MapConfigServerUtil.getInstance().getDefaultMapProps("Floor", "null").getProperty("label"));
        assertEquals("Floor", MapConfigServerUtil.getInstance().getDefaultMapProps("Floor.netmap", "null").getProperty("label"));
    }

    @Test
    public void layoutsMoveSymbolsWithoutAnchorAndKeepAnchoredOnes() throws Exception
    {
        newMap();
        DefaultGraphCell loose = symbol(10, 10);
        DefaultGraphCell fixed = symbol(10, 10);
        // Both symbols start at 10, 10; only the second carries anchored=true.
        props(loose).remove("anchored");
        props(fixed).setProperty("anchored", "true");
        // Taken before both layouts, so the last assert checks that the anchored symbol kept its
        // bounds through Flow as well as Grid, while Flow moves the loose one to y 100.
        Rectangle2D before = GraphConstants.getBounds(fixed.getAttributes());
        command("Flow");
        assertEquals(100, (int) GraphConstants.getBounds(loose.getAttributes()).getY());
        command("Grid");
        assertEquals(before, GraphConstants.getBounds(fixed.getAttributes()));
    }

    @Test
    public void gridLayoutOfAnEmptyMapChangesNothing() throws Exception
    {
        newMap();
        int width = ((BusinessViewGraphModel) ui.jgraph.getModel()).getWidth();
        command("Grid");
        assertEquals(width, ((BusinessViewGraphModel) ui.jgraph.getModel()).getWidth());
    }

    @Test
    public void removedSymbolAndItsLinkAreDeletedFromTheServerOnSave() throws Exception
    {
        String map = newMap();
        DefaultGraphCell[] ab = linked(10, 100, 10);
        DefaultGraphCell kept = ab[0];
        DefaultGraphCell removed = ab[1];
        // On the new map the two symbols are roots 0 and 1, so the link that linked added is root
        // 2.
        Object link = ui.jgraph.getRoots()[2];
        command("Save");
        Gui.onEdt(() -> {
            ui.jgraph.setSelectionCell(removed);
            ui.jgraph.dispatchEvent(new KeyEvent(ui.jgraph, KeyEvent.KEY_PRESSED, 0, 0,
                KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });
        command("Save");
        // Server objects are keyed by the object's name, a tab character and the map key, for
        // example a symbol name followed by a tab and T123.netmap.
        String key = props(removed).getProperty("name") + "\t" + map;
        assertNull(Editor.mapApi().getObject(key));
        assertNull(Editor.mapApi().getObject(props(link).getProperty("name") + "\t" + map));
        assertFalse(Editor.mapApi().getObject(props(kept).getProperty("name") + "\t" + map) == null);
    }

    @Test
    public void mapStoredWithoutSizeIsReadWithTheDefaultSize() throws Exception
    {
        String map = "Demo" + System.nanoTime() + ".netmap";
        Properties p = new Properties();
        p.setProperty("label", "Demo");
        p.setProperty("currentTopology", "custom");
        p.setProperty("parentMapKey", "BusinessView.netmap");
        p.setProperty("imageName", "null");
        // Added straight through MapAPI with no width, so it is not in newMap's list and the
        // finally block deletes it instead.
        Editor.mapApi().addMap(map, p);
        try
        {
            for (Object o : MapConfigClientUtil.getInstance().getAllMapProperties())
            {
                Properties read = (Properties) o;
                if (map.equals(read.getProperty("name")))
                {
                    // 812 is the width the read fills in for a map stored without one.
                    assertEquals("812", read.getProperty("width"));
                    assertEquals("Demo", read.getProperty("label"));
                    return;
                }
            }
            throw new AssertionError(map + " not read");
        }
        finally
        {
            Editor.mapApi().deleteMap(map);
        }
    }
}
