/*
 * Stand-in for the host platform's telnet config provider, the base of the product's: logs in to
 * the device's shell over telnet (commons-net's TelnetClient) and sends each attribute's command;
 * the text the device answers up to its next shell prompt is the attribute's value and message.
 * A command without an answer in time gives status 1 "Timed Out" and ends the session.
 */
package com.adventnet.management.config.telnet;

import com.adventnet.management.config.AttributeEvent;
import com.adventnet.management.config.ConfigException;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.Device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetConfigProvider
{
    public AttributeResult[] configureDevice(String taskName, Attribute[] attributes, Device device)
    {
        AttributeResult[] results = new AttributeResult[attributes.length];
        Session s = null;
        String failure = null;
        try
        {
            s = new Session(device);
        }
        catch (IOException e)
        {
            failure = e.getMessage();
        }
        for (int i = 0; i < attributes.length; i++)
        {
            Attribute a = attributes[i];
            String out = null;
            if (failure == null)
            {
                try
                {
                    out = s.run(command(a));
                }
                catch (IOException e)
                {
                    failure = e.getMessage();
                }
            }
            results[i] = new AttributeResult(a.getIdentifier(), out != null ? 0 : 1, out != null ? out : failure);
            results[i].setAttribute("label", a.getAttribute("label"));
            results[i].setAttribute("value", out != null ? out : a.getAttribute("value"));
        }
        if (s != null)
        {
            s.close();
        }
        return results;
    }

    public AttributeEvent generateEvent(String taskName, String subTaskName, Device device, Attribute attribute,
        AttributeResult result, boolean endOfRetry)
    {
        return new AttributeEvent(taskName, device.getDeviceName(), result.getLabel() != null ? result.getLabel()
            : result.getIdentifier(), result.getAttribute("value"), result.getStatus(), result.getMessage());
    }

    /** The attributes with the device's answer to each command as value. */
    public Attribute[] getCurrentConfiguration(Device device, Attribute[] attributes) throws ConfigException
    {
        Session s = null;
        try
        {
            s = new Session(device);
            for (Attribute a : attributes)
            {
                a.setAttribute("value", s.run(command(a)));
            }
            return attributes;
        }
        catch (IOException e)
        {
            throw new ConfigException(device.getDeviceName() + ": " + e.getMessage());
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
    }

    private static String command(Attribute a)
    {
        String c = a.getAttribute("command");
        return c != null ? c : a.getIdentifier();
    }

    /** A logged-in shell on the device. */
    private static class Session
    {
        private final TelnetClient client = new TelnetClient();
        private final InputStream in;
        private final OutputStream out;
        private final String prompt;

        Session(Device d) throws IOException
        {
            int timeout = d.getTimeout();
            client.setConnectTimeout(timeout);
            try
            {
                client.connect(d.getDeviceName(), d.getPort() == null ? 23 : Integer.parseInt(d.getPort().trim()));
                client.setSoTimeout(timeout);
            }
            catch (IOException e)
            {
                throw new IOException("Connection to " + d.getDeviceName() + " failed: " + e.getMessage());
            }
            in = client.getInputStream();
            out = client.getOutputStream();
            String shell = d.getAttribute("shellPrompt");
            prompt = shell == null || shell.length() == 0 ? ">" : shell;
            String login = d.getAttribute("loginName");
            if (login != null && login.length() > 0)
            {
                readUntil(or(d.getAttribute("loginPrompt"), "ogin:"));
                send(login);
            }
            String password = d.getAttribute("password");
            if (password != null)
            {
                readUntil(or(d.getAttribute("passwordPrompt"), "assword:"));
                send(password.equals("\r") ? "" : password);
            }
            readUntil(prompt);
        }

        private static String or(String prompt, String fallback)
        {
            return prompt == null || prompt.length() == 0 ? fallback : prompt;
        }

        private void send(String line) throws IOException
        {
            out.write((line + "\r\n").getBytes("ISO-8859-1"));
            out.flush();
        }

        /** Sends a command and returns the answer without the echoed command and the prompt. */
        String run(String command) throws IOException
        {
            send(command);
            String answer = readUntil(prompt);
            answer = answer.substring(0, answer.length() - prompt.trim().length());
            int echo = answer.indexOf(command);
            if (echo >= 0 && answer.substring(0, echo).trim().length() == 0)
            {
                answer = answer.substring(echo + command.length());
            }
            return answer.trim();
        }

        private String readUntil(String end) throws IOException
        {
            StringBuilder sb = new StringBuilder();
            try
            {
                while (!sb.toString().trim().endsWith(end.trim()))
                {
                    int c = in.read();
                    if (c < 0)
                    {
                        throw new IOException("Connection closed by the device");
                    }
                    sb.append((char) c);
                }
            }
            catch (SocketTimeoutException e)
            {
                throw new IOException("Timed Out");
            }
            String s = sb.toString();
            return s.substring(0, s.lastIndexOf(end.trim()) + end.trim().length());
        }

        void close()
        {
            try
            {
                client.disconnect();
            }
            catch (IOException e)
            {
                // the session is over either way
            }
        }
    }
}
