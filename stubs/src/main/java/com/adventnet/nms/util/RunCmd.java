/*
 * Stand-in for the host platform's command runner (com.adventnet.nms.util.RunCmd): runs an OS
 * command (split at white space) on a thread of its own; once finished, result tells whether it
 * ran and exited with 0, exitValue its exit status, stderr what it wrote there.
 */
package com.adventnet.nms.util;

import java.io.IOException;
import java.io.InputStream;

public class RunCmd extends Thread
{
    public boolean result;
    public int exitValue = -1;
    private final StringBuffer stdout = new StringBuffer();
    public StringBuffer stderr = new StringBuffer();

    private final String command;
    private volatile boolean finished;

    public RunCmd(String command)
    {
        super("RunCmd");
        setDaemon(true);
        this.command = command;
    }

    public void run()
    {
        try
        {
            Process p = new ProcessBuilder(command.trim().split("\\s+")).start();
            Thread err = copy(p.getErrorStream(), stderr);
            copy(p.getInputStream(), stdout).join();
            err.join();
            exitValue = p.waitFor();
            result = exitValue == 0;
        }
        catch (IOException | InterruptedException e)
        {
            stderr.append(e.toString());
        }
        finally
        {
            finished = true;
        }
    }

    public boolean isFinished()
    {
        return finished;
    }

    private static Thread copy(final InputStream in, final StringBuffer to)
    {
        Thread t = new Thread(() -> {
            byte[] b = new byte[4096];
            try
            {
                for (int n; (n = in.read(b)) > 0;)
                {
                    to.append(new String(b, 0, n));
                }
            }
            catch (IOException e)
            {
                // the process is gone
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }
}
