package com.adventnet.wifi.tools.bview;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jgraph.graph.DefaultGraphCell;
import org.junit.After;
import org.junit.BeforeClass;

/** What the editor's tests share: the editor, new maps (deleted after each test), symbols, commands. */
public abstract class EditorTest
{
    static MapConfigUI ui;
    private final List<String> maps = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception
    {
        ui = Editor.ui();
    }

    @After
    public void deleteMaps() throws Exception
    {
        for (String m : maps)
        {
            Editor.mapApi().deleteMap(m);
        }
    }

    /** A new map, added through the editor and opened. */
    String newMap() throws Exception
    {
        String map = Editor.addMap("T" + System.nanoTime());
        maps.add(map);
        return map;
    }

    /** A new symbol at x, y of the open map. */
    DefaultGraphCell symbol(int x, int y) throws Exception
    {
        Properties p = new Properties();
        p.setProperty("x", "" + x);
        p.setProperty("y", "" + y);
        int before = ui.jgraph.getRoots().length;
        Gui.onEdt(() -> ui.addNewMapSymbol(p));
        return (DefaultGraphCell) ui.jgraph.getRoots()[before];
    }

    /** Two new symbols at x1, y and x2, y of the open map, linked. */
    DefaultGraphCell[] linked(int x1, int x2, int y) throws Exception
    {
        DefaultGraphCell a = symbol(x1, y);
        DefaultGraphCell b = symbol(x2, y);
        Gui.onEdt(() -> ui.connect(a, b));
        return new DefaultGraphCell[] {a, b};
    }

    static Properties props(Object cell)
    {
        return (Properties) ((DefaultGraphCell) cell).getUserObject();
    }

    /** A command of the editor's menus. */
    static void command(String command) throws Exception
    {
        Gui.onEdt(() -> ui.menuToolBarAction.actionPerformed(new ActionEvent(ui, 0, command)));
    }
}
