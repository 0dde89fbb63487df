/*
 * Stand-in for the host platform's ping (com.adventnet.nms.util.Ping): whether a host answers
 * (InetAddress.isReachable, within the setting PING_TIMEOUT in milliseconds, else 1000), and the
 * system's ARP table (/proc/net/arp) as IP address -> MAC address.
 */
package com.adventnet.nms.util;

import com.adventnet.nms.startnms.HostServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;

public class Ping
{
    public static boolean ping(String host)
    {
        int timeout = 1000;
        try
        {
            timeout = Integer.parseInt(HostServer.setting("PING_TIMEOUT").trim());
        }
        catch (RuntimeException e)
        {
            // the default
        }
        try
        {
            return InetAddress.getByName(host).isReachable(timeout);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /** The complete entries of the ARP table: IP address -> MAC address (aa:bb:cc:dd:ee:ff). */
    public static Hashtable getArpAddrs()
    {
        Hashtable arp = new Hashtable();
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/net/arp")))
        {
            r.readLine();
            for (String l; (l = r.readLine()) != null;)
            {
                String[] f = l.trim().split("\\s+");
                if (f.length >= 4 && !"00:00:00:00:00:00".equals(f[3]))
                {
                    arp.put(f[0], f[3]);
                }
            }
        }
        catch (IOException e)
        {
            // no ARP table on this system
        }
        return arp;
    }
}
