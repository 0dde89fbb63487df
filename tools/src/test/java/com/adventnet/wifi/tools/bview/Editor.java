/*
 * Builds, once per test JVM, the server and the map editor that the bview tests drive. ui starts
 * the host server on ports the OS reports free, copies the map maker defaults file into a
 * temporary root that PureUtils.rootDir then points at, runs the editor's main against the server
 * and keeps the MapConfigUI frame it opens. mapApi and topoApi look the server's remote APIs up
 * over RMI at the address startServer records. addMap and open act through the cached editor, so
 * ui must run first.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.PureUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.Naming;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The server (the host start on free ports, against the test database) and one map editor
 * started by its main() against it, shared by the tests of a run. The editor's map maker
 * defaults are a copy, since Settings rewrites them.
 */
final class Editor
{
    static String server;
    private static MapConfigUI ui;

    /**
     * Synchronized and cached, so every test in the JVM shares one editor; if main opens no
     * MapConfigUI frame, ui stays null and the next call tries again.
     */
    static synchronized MapConfigUI ui() throws Exception
    {
        if (ui == null)
        {
            startServer();
            File root = Files.createTempDirectory("mapmaker").toFile();
            File defaults = new File(root, "conf/mapmaker/MapMakerDefaultValues.xml");
            defaults.getParentFile().mkdirs();
            Files.copy(new File("conf/mapmaker/MapMakerDefaultValues.xml").toPath(), defaults.toPath(), StandardCopyOption.REPLACE_EXISTING);
            PureUtils.rootDir = root.getPath() + File.separator;
            // The streams are saved and restored around main so the test run's own output is kept
            // if main replaces System.out or System.err.
            PrintStream out = System.out;
            PrintStream err = System.err;
            MapConfigUI.main(new String[] {"./", server});
            System.setOut(out);
            System.setErr(err);
            for (Frame f : Frame.getFrames())
            {
                if (f instanceof MapConfigUI)
                {
                    ui = (MapConfigUI) f;
                }
            }
        }
        return ui;
    }

    static synchronized void startServer() throws Exception
    {
        // Starts the server only once; later calls just rebuild the address from the rmi.port
        // property, for example localhost:50123.
        if (HostServer.getRegistry() == null)
        {
            System.setProperty("rmi.port", freePort());
            System.setProperty("web.port", freePort());
            System.setProperty("trap.port", freePort());
            System.setProperty("web.app", "no-web-app");
            HostServer.start();
        }
        server = "localhost:" + System.getProperty("rmi.port");
    }

    static MapAPI mapApi() throws Exception
    {
        return (MapAPI) Naming.lookup("//" + server + "/MapAPI");
    }

    static TopoAPI topoApi() throws Exception
    {
        return (TopoAPI) Naming.lookup("//" + server + "/TopoAPI");
    }

    /** Adds a map through File > New Business View, answering its name. */
    static String addMap(String name) throws Exception
    {
        // Run with later rather than onEdt, because New opens a modal name dialog that holds the
        // event thread until answer fills it in.
        java.util.concurrent.FutureTask<Object> task = Gui.later(() -> {
            ui.slider.getMapTree().clearSelection();
            ui.menuToolBarAction.actionPerformed(new ActionEvent(ui, 0, "New"));
        });
        Gui.answer(name);
        Gui.done(task);
        // The map name with the .netmap suffix is the key the tests later pass to deleteMap.
        return name + ".netmap";
    }

    /** Opens a map of the tree in its own window, as a click on it does. */
    static void open(String mapName) throws Exception
    {
        Gui.onEdt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) ui.slider.getMapTree().getModel().getRoot();
            // Only the root's direct children are searched; if none has that name, nothing is
            // selected.
            for (int i = 0; i < root.getChildCount(); i++)
            {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
                if (mapName.equals(n.getUserObject()))
                {
                    ui.slider.getMapTree().setSelectionPath(new TreePath(n.getPath()));
                }
            }
        });
    }

    private static String freePort() throws Exception
    {
        // Port 0 lets the OS pick a free port; the socket closes at the end of the try, leaving
        // that port for the server to bind.
        try (ServerSocket s = new ServerSocket(0))
        {
            return String.valueOf(s.getLocalPort());
        }
    }
}
