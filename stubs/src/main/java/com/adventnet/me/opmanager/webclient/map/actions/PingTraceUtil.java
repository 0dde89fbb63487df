/*
 * Stand-in for the host platform's ping and trace route of the map pages (com.adventnet.me.
 * opmanager.webclient.map.actions.PingTraceUtil): runs the system's ping or traceroute on a host
 * and gives its output.
 */
package com.adventnet.me.opmanager.webclient.map.actions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class PingTraceUtil
{
    public static final Object Ping = "ping";
    public static final Object Trace = "traceroute";

    /** The command's output (stdout and stderr); the error when it cannot run. */
    public String getResult(String host, Object type)
    {
        String[] cmd = Trace.equals(type) ? new String[] {"traceroute", "-m", "15", "-w", "2", host}
            : new String[] {"ping", "-c", "4", "-W", "2", host};
        try
        {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream())
            {
                in.transferTo(out);
            }
            p.waitFor(60, TimeUnit.SECONDS);
            return out.toString();
        }
        catch (Exception e)
        {
            return cmd[0] + " " + host + " failed: " + e.getMessage();
        }
    }
}
