/*
 * Checks that the sensor manager's table lists a sensor object that the test adds to the server's
 * topology. It is skipped unless the SensorManager library file exists under java.library.path.
 * When no RMI registry is running, a server starts in this JVM on free ports. The sensor is then
 * added through TopoAPI looked up by RMI, the manager is built on the event thread, and its table
 * must hold the sensor's row. The object is deleted in finally.
 */
package com.adventnet.wifi.tools.rf;

import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

import java.io.File;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Assume;
import org.junit.Test;

/** The sensor manager lists the sensors of the server, through the sensor library. */
public class SensorManagerTest
{
    @Test
    public void listsTheServersSensors() throws Exception
    {
        Assume.assumeTrue("sensor library built", new File(System.getProperty("java.library.path"), System.mapLibraryName("SensorManager")).exists());
        if (HostServer.getRegistry() == null)
        {
            // Port 0 makes each socket take a free port. The three sockets are open together, so
            // the ports differ, and they are closed at the end of the try before the server binds
            // them.
            try (ServerSocket s = new ServerSocket(0); ServerSocket w = new ServerSocket(0); ServerSocket t = new ServerSocket(0))
            {
                System.setProperty("rmi.port", String.valueOf(s.getLocalPort()));
                System.setProperty("web.port", String.valueOf(w.getLocalPort()));
                System.setProperty("trap.port", String.valueOf(t.getLocalPort()));
            }
            System.setProperty("web.app", "no-web-app");
            HostServer.start();
        }
        // sensor.server is set as host and RMI port, the server the lookup below uses.
        System.setProperty("sensor.server", "localhost:" + System.getProperty("rmi.port"));
        // The RMI URL takes the form //host:port/TopoAPI.
        TopoAPI topo = (TopoAPI) Naming.lookup("//" + System.getProperty("sensor.server") + "/TopoAPI");
        String name = "sensor" + System.nanoTime();
        ManagedObject sensor = new ManagedObject();
        sensor.setName(name);
        Properties p = new Properties();
        p.setProperty("category", "Sensor");
        p.setProperty("type", "Sensor");
        p.setProperty("ipAddress", "127.0.0.2");
        p.setProperty("macAddress", "00:11:22:33:44:55");
        sensor.setProperties(p);
        topo.addObject(sensor, false, false);
        try
        {
            SensorManager[] manager = new SensorManager[1];
            // The manager is built on the event thread. The one-element array carries it out of
            // the lambda, which can only capture effectively final locals.
            SwingUtilities.invokeAndWait(() -> manager[0] = new SensorManager(new JFrame(), false));
            Vector rows = ((DefaultTableModel) manager[0].getSensorTable().getModel()).getDataVector();
            // Vector.equals compares elements in order, so one row must be exactly name, MAC
            // address, IP address.
            assertTrue(rows.toString(), rows.contains(new Vector(Arrays.asList(name, "00:11:22:33:44:55", "127.0.0.2"))));
            manager[0].dispose();
        }
        finally
        {
            // The sensor is deleted even when the assertion fails.
            topo.deleteObject(sensor);
        }
    }
}
