/*
 * Stand-in for the CLI API's session (com.adventnet.cli.CLISession): a telnet connection to a
 * device, handed on to commons-net's TelnetClient. open() connects and logs in (login name at
 * the login prompt, password at the password prompt, then the shell prompt); syncSend sends a
 * command and reads until its prompt, typing the message's prompt answers on the way (or until
 * the device closes the session after answering).
 * SSH is not served: a session over SSH options refuses to open.
 */
package com.adventnet.cli;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.net.telnet.TelnetClient;

import com.adventnet.cli.transport.ProtocolOptions;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;

public class CLISession
{
    private final ProtocolOptions options;
    private String transportProvider;
    private boolean debug;
    private boolean pooling;
    private int requestTimeout = 10000;
    private TelnetClient telnet;

    public CLISession(ProtocolOptions options)
    {
        this.options = options;
    }

    /** Naming an SSH provider makes open() refuse, as no SSH transport is served. */
    public void setTransportProviderClassName(String className)
    {
        transportProvider = className;
    }

    /** Prints what is sent and received. */
    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /** Kept for the callers; connections are never pooled here. */
    public void setPooling(boolean pooling)
    {
        this.pooling = pooling;
    }

    /** Milliseconds syncSend waits for the prompt (10000). */
    public void setRequestTimeout(int requestTimeout)
    {
        this.requestTimeout = requestTimeout;
    }

    public CLIResourceManager getResourceManager()
    {
        return CLIResourceManager.getInstance();
    }

    public synchronized void open() throws IOException
    {
        if (!(options instanceof TelnetProtocolOptionsImpl)
            || (transportProvider != null && transportProvider.toLowerCase().indexOf("ssh") >= 0))
        {
            throw new IOException("No SSH transport: only telnet sessions can be opened");
        }
        TelnetProtocolOptionsImpl telnetOptions = (TelnetProtocolOptionsImpl) options;
        getResourceManager().register(this);
        TelnetClient client = new TelnetClient();
        try
        {
            client.setConnectTimeout(telnetOptions.getLoginTimeout());
            client.setReaderThread(false);
            client.connect(telnetOptions.getRemoteHost(), telnetOptions.getRemotePort());
            client.setSoTimeout(100);
            telnet = client;
            int timeout = telnetOptions.getLoginTimeout();
            if (telnetOptions.getLoginName() != null)
            {
                read(new String[] {telnetOptions.getLoginPrompt()}, null, timeout);
                write(telnetOptions.getLoginName() + "\r");
            }
            if (telnetOptions.getPassword() != null)
            {
                read(new String[] {telnetOptions.getPasswdPrompt()}, null, timeout);
                write(line(telnetOptions.getPassword()));
            }
            if (telnetOptions.getPrompt() != null)
            {
                String reply = read(new String[] {telnetOptions.getPrompt(), telnetOptions.getLoginPrompt(),
                    telnetOptions.getPasswdPrompt()}, null, timeout);
                if (!endsWith(reply, telnetOptions.getPrompt()))
                {
                    throw new IOException("Login incorrect at " + telnetOptions.getRemoteHost());
                }
            }
        }
        catch (IOException e)
        {
            close();
            throw e;
        }
    }

    public synchronized CLIMessage syncSend(CLIMessage message) throws IOException
    {
        if (telnet == null)
        {
            throw new IOException("Session not open");
        }
        String prompt = message.getCLIPrompt() != null ? message.getCLIPrompt() : options.getPrompt();
        write(message.getData() + message.getMessageSuffix());
        String reply = read(new String[] {prompt}, message.getCLIPromptAction(), requestTimeout);
        return new CLIMessage(reply);
    }

    public synchronized void close()
    {
        getResourceManager().unregister(this);
        if (telnet != null)
        {
            try
            {
                telnet.disconnect();
            }
            catch (IOException e)
            {
                // already gone
            }
            telnet = null;
        }
    }

    private static String line(String text)
    {
        return text.endsWith("\r") || text.endsWith("\n") ? text : text + "\r";
    }

    private void write(String text) throws IOException
    {
        if (debug)
        {
            System.out.println("CLI >> " + text.trim());
        }
        OutputStream out = telnet.getOutputStream();
        out.write(text.getBytes("ISO-8859-1"));
        out.flush();
    }

    private static boolean endsWith(String text, String prompt)
    {
        return prompt != null && prompt.trim().length() > 0 && text.trim().endsWith(prompt.trim());
    }

    /**
     * Reads until the text ends with one of the prompts (or, without a prompt, until the device
     * is quiet for a moment) or the device closes after sending something, answering the prompt
     * actions; all that was read is returned.
     */
    private String read(String[] prompts, Properties actions, int timeout) throws IOException
    {
        InputStream in = telnet.getInputStream();
        StringBuffer text = new StringBuffer();
        int answered = 0;
        long deadline = System.currentTimeMillis() + timeout;
        long quietSince = System.currentTimeMillis();
        byte[] buf = new byte[4096];
        while (true)
        {
            for (int i = 0; i < prompts.length; i++)
            {
                if (endsWith(text.toString(), prompts[i]))
                {
                    if (debug)
                    {
                        System.out.println("CLI << " + text);
                    }
                    return text.toString();
                }
            }
            if (actions != null && text.length() > answered)
            {
                String fresh = text.substring(answered);
                for (Enumeration e = actions.propertyNames(); e.hasMoreElements();)
                {
                    String ask = (String) e.nextElement();
                    if (endsWith(fresh, ask))
                    {
                        answered = text.length();
                        write(actions.getProperty(ask));
                        break;
                    }
                }
            }
            boolean noPrompt = prompts.length == 1 && (prompts[0] == null || prompts[0].trim().length() == 0);
            if (noPrompt && text.length() > 0 && System.currentTimeMillis() - quietSince > 500)
            {
                return text.toString();
            }
            if (System.currentTimeMillis() > deadline)
            {
                throw new SocketTimeoutException("No prompt from " + options.getRemoteHost() + " within "
                    + timeout + " ms; received: " + text);
            }
            int n;
            try
            {
                n = in.read(buf);
            }
            catch (SocketTimeoutException e)
            {
                continue;
            }
            if (n < 0)
            {
                // the device answered and then closed (e.g. after 'reload'): what it sent is the reply
                if (text.length() > 0)
                {
                    return text.toString();
                }
                throw new IOException("Connection closed by " + options.getRemoteHost() + "; received: " + text);
            }
            text.append(new String(buf, 0, n, "ISO-8859-1"));
            quietSince = System.currentTimeMillis();
        }
    }
}
