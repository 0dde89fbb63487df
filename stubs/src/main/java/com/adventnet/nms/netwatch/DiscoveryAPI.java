/*
 * Stand-in for the host platform's discovery settings API (com.adventnet.nms.netwatch.DiscoveryAPI):
 * the discovery parameters (DISCOVER, SNMP_PORTS, READ_COMMUNITY, WRITE_COMMUNITY, SNMP_RETRIES,
 * SNMP_TIMEOUT ...) kept in conf/discovery.properties of the product home, with defaults for the
 * ones the file lacks.
 */
package com.adventnet.nms.netwatch;

import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DiscoveryAPI
{
    private static DiscoveryAPI instance;

    public static synchronized DiscoveryAPI getInstance()
    {
        if (instance == null)
        {
            instance = new DiscoveryAPI();
        }
        return instance;
    }

    private static File file()
    {
        return new File(HostServer.home(), "conf" + File.separator + "discovery.properties");
    }

    public synchronized Properties getDiscoveryParameters()
    {
        Properties p = new Properties();
        p.setProperty("DISCOVER", "true");
        p.setProperty("SNMP_PORTS", "161");
        p.setProperty("READ_COMMUNITY", "public");
        p.setProperty("WRITE_COMMUNITY", "private");
        p.setProperty("SNMP_RETRIES", "1");
        p.setProperty("SNMP_TIMEOUT", "5");
        File f = file();
        if (f.exists())
        {
            try (InputStream in = new FileInputStream(f))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                HostServer.log("DiscoveryAPI: cannot read " + f + ": " + e);
            }
        }
        return p;
    }

    /** Keeps the parameters given (others stay as they are). */
    public synchronized void setDiscoveryParameters(Properties changed) throws IOException
    {
        Properties p = getDiscoveryParameters();
        p.putAll(changed);
        try (OutputStream out = new FileOutputStream(file()))
        {
            p.store(out, "discovery parameters");
        }
    }
}
