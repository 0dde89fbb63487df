/*
 * The AP stand-in's telnet console: login (user name, password), then a command prompt
 * "<host>>"; "enable" (with its password) gives "<host>#", "configure terminal" gives
 * "<host>(config)#". Commands follow the rules of cli.txt, each line
 *   MODE REGEX => ACTION ;; ACTION ...
 * MODE is show (any exec mode), enable (enable mode) or config (configure mode). Actions:
 * set KEY VALUE, unset KEY, reply TEXT, confirm TEXT (asks; "n" stops), reload,
 * download URL, error TEXT. $1..$9 are the regex groups, ${KEY} a current value (an OID or a
 * setting of config.txt), ${each:PREFIX} every setting whose name begins with PREFIX, one a
 * line; \n is a line break. Anything else gets "% Invalid input detected".
 */
package apstandin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves telnet sessions on the given port at the address AccessPointStandIn.address() gives, with
 * one thread per accepted socket. While the access point is down, a new socket is closed at once.
 * Each session allows three login tries, then loops on a mode held in a local string. It handles
 * enable, configure, end, disable and exit itself and hands any other line to run, which applies
 * the first matching rule of the access point's rule list. Open sockets are kept in a shared list
 * so that close and dropSessions can cut every session, and each session removes its own socket
 * when it ends. Telnet option commands from the client are read and discarded without an answer,
 * and whether the last line ended on CR is kept per thread so that CR LF counts as one line end.
 */
class TelnetConsole
{
    static class Rule
    {
        final String mode;
        final Pattern pattern;
        final String[] actions;

        Rule(String line)
        {
            int space = line.indexOf(' ');
            int arrow = line.indexOf(" => ");
            mode = line.substring(0, space);
            pattern = Pattern.compile(line.substring(space + 1, arrow).trim());
            actions = line.substring(arrow + 4).split("\\s*;;\\s*");
        }
    }

    private final AccessPointStandIn ap;
    private final ServerSocket server;
    private final List sessions = new ArrayList();

    TelnetConsole(AccessPointStandIn ap, int port) throws IOException
    {
        this.ap = ap;
        server = new ServerSocket(port, 10, InetAddress.getByName(AccessPointStandIn.address()));
        Thread accept = new Thread(() -> {
            while (!server.isClosed())
            {
                try
                {
                    Socket socket = server.accept();
                    if (ap.isDown())
                    {
                        socket.close();
                        continue;
                    }
                    synchronized (sessions)
                    {
                        sessions.add(socket);
                    }
                    new Thread(() -> serve(socket), "ap-telnet").start();
                }
                catch (IOException e)
                {
                    // closed
                }
            }
        }, "ap-telnet-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void close() throws IOException
    {
        server.close();
        dropSessions();
    }

    void dropSessions()
    {
        synchronized (sessions)
        {
            for (int i = 0; i < sessions.size(); i++)
            {
                try
                {
                    ((Socket) sessions.get(i)).close();
                }
                catch (IOException e)
                {
                    // gone
                }
            }
            sessions.clear();
        }
    }

    private void serve(Socket socket)
    {
        try (Socket s = socket)
        {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String host = ap.settings.getProperty("hostname", "ap");
            boolean in_ = false;
            for (int tries = 0; tries < 3 && !in_; tries++)
            {
                write(out, "\r\nUser Access Verification\r\n\r\n" + ap.settings.getProperty("loginPrompt", "Username:") + " ");
                String user = readLine(in, out, true);
                write(out, ap.settings.getProperty("passwordPrompt", "Password:") + " ");
                String password = readLine(in, out, false);
                in_ = user != null && user.equals(ap.settings.getProperty("user"))
                    && password != null && password.equals(ap.settings.getProperty("password"));
                if (user == null || password == null)
                {
                    return;
                }
                if (!in_)
                {
                    write(out, "\r\n% Login invalid\r\n");
                }
            }
            if (!in_)
            {
                return;
            }
            String mode = "user";
            while (true)
            {
                write(out, "\r\n" + host + (mode.equals("user") ? ">" : mode.equals("enable") ? "#" : "(config)#"));
                String line = readLine(in, out, true);
                if (line == null)
                {
                    return;
                }
                line = line.trim();
                if (line.length() == 0)
                {
                    continue;
                }
                if (line.equals("enable") && !mode.equals("config"))
                {
                    write(out, ap.settings.getProperty("passwordPrompt", "Password:") + " ");
                    String password = readLine(in, out, false);
                    if (password == null)
                    {
                        return;
                    }
                    if (password.equals(ap.settings.getProperty("enablePassword")))
                    {
                        mode = "enable";
                    }
                    else
                    {
                        write(out, "% Access denied\r\n");
                    }
                }
                else if (mode.equals("enable") && line.matches("conf(igure)?( t(erminal)?)?"))
                {
                    mode = "config";
                }
                else if (mode.equals("config") && (line.equals("end") || line.equals("exit")))
                {
                    mode = "enable";
                }
                else if (line.equals("disable"))
                {
                    mode = "user";
                }
                else if (line.equals("exit") || line.equals("logout") || line.equals("quit"))
                {
                    return;
                }
                else if (!run(line, mode, in, out))
                {
                    write(out, "% Invalid input detected at '^' marker.\r\n");
                }
            }
        }
        catch (IOException e)
        {
            // the client went away or the AP rebooted
        }
        finally
        {
            synchronized (sessions)
            {
                sessions.remove(socket);
            }
        }
    }

    /** Runs the first rule of this mode that matches; false if none does. */
    private boolean run(String line, String mode, InputStream in, OutputStream out) throws IOException
    {
        for (int r = 0; r < ap.rules.size(); r++)
        {
            Rule rule = (Rule) ap.rules.get(r);
            boolean modeOk = rule.mode.equals(mode) || rule.mode.equals("show") && !mode.equals("config");
            Matcher m = rule.pattern.matcher(line);
            if (!modeOk || !m.matches())
            {
                continue;
            }
            for (int a = 0; a < rule.actions.length; a++)
            {
                String action = rule.actions[a];
                int space = action.indexOf(' ');
                String verb = space < 0 ? action : action.substring(0, space);
                String arg = space < 0 ? "" : groups(action.substring(space + 1), m);
                if (verb.equals("set"))
                {
                    int sp = arg.indexOf(' ');
                    ap.set(arg.substring(0, sp), arg.substring(sp + 1));
                }
                else if (verb.equals("unset"))
                {
                    ap.set(arg, null);
                }
                else if (verb.equals("reply") || verb.equals("error"))
                {
                    write(out, text(arg) + "\r\n");
                }
                else if (verb.equals("confirm"))
                {
                    write(out, text(arg));
                    String answer = readLine(in, out, true);
                    if (answer == null || answer.trim().toLowerCase().startsWith("n"))
                    {
                        return true;
                    }
                }
                else if (verb.equals("reload"))
                {
                    write(out, "Reloading...\r\n");
                    ap.reboot();
                    return true;
                }
                else if (verb.equals("download"))
                {
                    write(out, ap.download(arg) + "\r\n");
                }
            }
            return true;
        }
        return false;
    }

    private static String groups(String text, Matcher m)
    {
        for (int g = m.groupCount(); g >= 1; g--)
        {
            text = text.replace("$" + g, m.group(g) == null ? "" : m.group(g));
        }
        return text;
    }

    /** Expands ${each:PREFIX}, ${KEY} and \n. */
    private String text(String template)
    {
        StringBuffer out = new StringBuffer();
        int at = 0;
        for (int open; (open = template.indexOf("${each:", at)) >= 0;)
        {
            int close = template.indexOf('}', open);
            out.append(template, at, open);
            List keys = ap.keys(template.substring(open + 7, close));
            for (int i = 0; i < keys.size(); i++)
            {
                out.append(i > 0 ? "\r\n" : "").append(ap.get((String) keys.get(i)));
            }
            at = close + 1;
        }
        out.append(template.substring(at));
        return ap.expand(out.toString()).replace("\\n", "\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException
    {
        out.write(text.getBytes("ISO-8859-1"));
        out.flush();
    }

    /** One line, telnet commands left out; CR, LF, CR LF and CR NUL end it. Null at the end. */
    private static String readLine(InputStream in, OutputStream out, boolean echo) throws IOException
    {
        StringBuffer line = new StringBuffer();
        while (true)
        {
            int c = in.read();
            if (c < 0)
            {
                return null;
            }
            if (c == 255)
            {
                int command = in.read();
                if (command == 250)
                {
                    for (int p = 0, b; (b = in.read()) >= 0 && !(p == 255 && b == 240); p = b)
                    {
                        // skip the subnegotiation
                    }
                }
                else if (command >= 251)
                {
                    in.read();
                }
                continue;
            }
            if (c == '\n' && line.length() == 0 && lastWasCr.get())
            {
                lastWasCr.set(false);
                continue;
            }
            if (c == 0)
            {
                continue;
            }
            if (c == '\r' || c == '\n')
            {
                lastWasCr.set(c == '\r');
                if (echo)
                {
                    write(out, line + "\r\n");
                }
                else
                {
                    write(out, "\r\n");
                }
                return line.toString();
            }
            lastWasCr.set(false);
            line.append((char) c);
        }
    }

    private static final ThreadLocal<Boolean> lastWasCr = ThreadLocal.withInitial(() -> Boolean.FALSE);
}
