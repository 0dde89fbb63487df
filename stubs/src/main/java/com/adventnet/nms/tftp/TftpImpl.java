/*
 * Stand-in for the host platform's TFTP service: serves the files under a folder (the product
 * home, so devices fetch e.g. firmwares/<image>) to read requests, one transfer thread each, with
 * commons-net's TFTP packets. Write requests are refused.
 */
package com.adventnet.nms.tftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPAckPacket;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPPacketException;
import org.apache.commons.net.tftp.TFTPReadRequestPacket;
import org.apache.commons.net.tftp.TFTPWriteRequestPacket;

public class TftpImpl
{
    private static final int BLOCK = 512;
    private static final int TRIES = 5;

    private final File root;
    private final String address;
    private final int port;
    private volatile TFTP server;

    public TftpImpl(File root, String address, int port)
    {
        this.root = root;
        this.address = address;
        this.port = port;
    }

    public synchronized void start() throws IOException
    {
        if (server != null)
        {
            return;
        }
        final TFTP t = new TFTP();
        t.open(port, InetAddress.getByName(address));
        server = t;
        Thread listener = new Thread("TFTP") {
            public void run()
            {
                while (server == t)
                {
                    try
                    {
                        TFTPPacket p = t.receive();
                        if (p instanceof TFTPReadRequestPacket)
                        {
                            final TFTPReadRequestPacket rrq = (TFTPReadRequestPacket) p;
                            new Thread(() -> send(rrq), "TFTP " + rrq.getFilename()).start();
                        }
                        else if (p instanceof TFTPWriteRequestPacket)
                        {
                            t.send(new TFTPErrorPacket(p.getAddress(), p.getPort(), TFTPErrorPacket.ILLEGAL_OPERATION,
                                "Files are not taken here"));
                        }
                    }
                    catch (IOException | TFTPPacketException e)
                    {
                        if (server != t)
                        {
                            return;
                        }
                    }
                }
            }
        };
        listener.setDaemon(true);
        listener.start();
    }

    public synchronized void stop()
    {
        if (server != null)
        {
            server.close();
            server = null;
        }
    }

    public boolean isRunning()
    {
        return server != null && server.isOpen();
    }

    public int getPort()
    {
        return server != null ? server.getLocalPort() : port;
    }

    private void send(TFTPReadRequestPacket rrq)
    {
        TFTP t = new TFTP();
        try
        {
            t.open();
            t.setDefaultTimeout(Duration.ofSeconds(5));
            File f = new File(root, rrq.getFilename()).getCanonicalFile();
            if (!f.getPath().startsWith(root.getCanonicalPath()) || !f.isFile())
            {
                t.send(new TFTPErrorPacket(rrq.getAddress(), rrq.getPort(), TFTPErrorPacket.FILE_NOT_FOUND,
                    "No file " + rrq.getFilename()));
                return;
            }
            try (InputStream in = new FileInputStream(f))
            {
                byte[] buf = new byte[BLOCK];
                int block = 1;
                int n;
                do
                {
                    n = Math.max(0, in.readNBytes(buf, 0, BLOCK));
                    TFTPDataPacket data = new TFTPDataPacket(rrq.getAddress(), rrq.getPort(), block & 0xffff, buf, 0, n);
                    if (!sendAcked(t, data))
                    {
                        return;
                    }
                    block++;
                }
                while (n == BLOCK);
            }
        }
        catch (IOException e)
        {
            // the transfer is given up; the device asks again
        }
        finally
        {
            t.close();
        }
    }

    private static boolean sendAcked(TFTP t, TFTPDataPacket data) throws IOException
    {
        for (int tries = 0; tries < TRIES; tries++)
        {
            t.send(data);
            try
            {
                while (true)
                {
                    TFTPPacket p = t.receive();
                    if (p instanceof TFTPAckPacket && ((TFTPAckPacket) p).getBlockNumber() == data.getBlockNumber())
                    {
                        return true;
                    }
                    if (p instanceof TFTPErrorPacket)
                    {
                        return false;
                    }
                }
            }
            catch (SocketTimeoutException e)
            {
                // sent again
            }
            catch (TFTPPacketException e)
            {
                return false;
            }
        }
        return false;
    }
}
