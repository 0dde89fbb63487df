/*
 * Stand-in for the host platform's TFTP server module: tftpApi is the running TFTP service (the
 * start opens it on the tftp.port setting, serving the product home).
 */
package com.adventnet.nms.tftp;

import java.io.File;
import java.io.IOException;

public class NmsTftpServer
{
    public static TftpImpl tftpApi;

    public static synchronized TftpImpl start(File root, String address, int port) throws IOException
    {
        if (tftpApi == null)
        {
            tftpApi = new TftpImpl(root, address, port);
        }
        tftpApi.start();
        return tftpApi;
    }

    public static synchronized void stop()
    {
        if (tftpApi != null)
        {
            tftpApi.stop();
        }
    }
}
