/*
 * Stand-in for the host platform's application discovery: when a device is added (or gets its
 * address), the well-known TCP services it answers on (the appln.ports setting, "port:Name,...")
 * are added as its InetService objects "<device>_<Name>_<port>", in the background.
 */
package com.adventnet.me.opmanager.application.discovery;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.topodb.TopoDB;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

public class ApplnDiscovery
{
    private static final String PORTS = "21:FTP,22:SSH,23:Telnet,25:SMTP,80:Web,443:HTTPS";
    private static final ApplnDiscovery instance = new ApplnDiscovery();

    public static ApplnDiscovery getInstance()
    {
        return instance;
    }

    public void performApplnDiscovery(String updateType, final OpManagerObject device)
    {
        final String ip = device.getIpAddress();
        if (ip == null || ip.length() == 0 || ip.equals("0.0.0.0"))
        {
            return;
        }
        Thread t = new Thread(() -> discover(device, ip), "ApplnDiscovery " + device.getName());
        t.setDaemon(true);
        t.start();
    }

    private void discover(OpManagerObject device, String ip)
    {
        String ports = HostServer.setting("appln.ports");
        TopoDB topo = TopoDB.getInstance();
        for (String entry : (ports == null ? PORTS : ports).split(","))
        {
            String[] f = entry.trim().split(":");
            int port = Integer.parseInt(f[0].trim());
            String service = f.length > 1 ? f[1].trim() : f[0].trim();
            String name = device.getName() + "_" + service + "_" + port;
            InetService s = new InetService();
            s.setName(name);
            Properties p = new Properties();
            p.setProperty("targetName", device.getName());
            p.setProperty("targetAddress", ip);
            p.setProperty("displayName", device.getName() + "_" + service);
            p.setProperty("type", service);
            p.setProperty("portNo", String.valueOf(port));
            s.setProperties(p);
            s.setParentKey(device.getName());
            s.setStatusPollEnabled(false);
            try
            {
                if (!topo.isManagedObjectPresent(name) && answers(ip, port))
                {
                    topo.addObject(s);
                }
            }
            catch (Exception e)
            {
                HostServer.log("service " + name + " not added: " + e);
            }
        }
    }

    private static boolean answers(String ip, int port)
    {
        try (Socket s = new Socket())
        {
            s.connect(new InetSocketAddress(ip, port), 1000);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
