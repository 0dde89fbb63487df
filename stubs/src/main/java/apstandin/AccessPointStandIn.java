/*
 * AP stand-in: plays the part of a wireless access point for the mediation library and the
 * server. From a data folder it serves SNMP (v1/v2c GET, GETNEXT, GETBULK, SET on SNMP4J) out
 * of a walk file (walk.txt, `snmpwalk -On` form), a telnet console (login, enable, configure
 * mode, commands by the rules of cli.txt) and HTTP pages (the folder http/), on 127.0.0.1 (or the
 * address in the system property ap.address) at the ports given. A SET, or a configuration command, changes the value served. ap.properties holds
 * communities, logins, prompts, the OIDs of the firmware version and the tables whose rows a SET
 * creates and destroys; config.txt the settings that only the console shows (RADIUS, VLANs,
 * clients, neighbours ...).
 *
 * Start: java apstandin.AccessPointStandIn <snmpPort> <telnetPort> <httpPort> <dataFolder>
 * (a port of 0 leaves that service off).
 */
package apstandin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.sun.net.httpserver.HttpServer;

public class AccessPointStandIn implements CommandResponder
{
    private static final OID SYS_UPTIME = new OID("1.3.6.1.2.1.1.3.0");

    final Properties settings = new Properties();
    /** The values served over SNMP. */
    private final TreeMap mib = new TreeMap();
    /** The settings only the console shows, in file order. */
    final Map config = new java.util.LinkedHashMap();
    final List rules = new ArrayList();
    private final File folder;
    private long bootTime = System.currentTimeMillis();
    private volatile long downUntil;
    private Snmp snmp;
    private TelnetConsole console;
    private HttpServer http;

    public AccessPointStandIn(File folder) throws IOException
    {
        this.folder = folder;
        try (InputStream in = new FileInputStream(new File(folder, "ap.properties")))
        {
            settings.load(in);
        }
        readWalk(new File(folder, "walk.txt"));
        for (String line : readLines(new File(folder, "config.txt")))
        {
            int eq = line.indexOf('=');
            if (eq > 0)
            {
                config.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        for (String line : readLines(new File(folder, "cli.txt")))
        {
            rules.add(new TelnetConsole.Rule(line));
        }
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length != 4)
        {
            System.err.println("usage: java apstandin.AccessPointStandIn <snmpPort> <telnetPort> <httpPort> <dataFolder>");
            System.exit(1);
        }
        AccessPointStandIn ap = new AccessPointStandIn(new File(args[3]));
        ap.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        System.out.println("AP stand-in " + ap.settings.getProperty("hostname") + " on " + address() + ": snmp " + args[0]
            + ", telnet " + args[1] + ", http " + args[2]);
        Thread.currentThread().join();
    }

    /** The address it listens on: the system property ap.address, else 127.0.0.1. */
    static String address()
    {
        return System.getProperty("ap.address", "127.0.0.1");
    }

    public void start(int snmpPort, int telnetPort, int httpPort) throws IOException
    {
        if (snmpPort > 0)
        {
            snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(address()), snmpPort)));
            snmp.addCommandResponder(this);
            snmp.listen();
        }
        if (telnetPort > 0)
        {
            console = new TelnetConsole(this, telnetPort);
        }
        if (httpPort > 0)
        {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address()), httpPort), 0);
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                File page = new File(new File(folder, "http"), path.endsWith("/") ? path + "index.html" : path);
                boolean found = page.isFile() && page.getCanonicalPath().startsWith(new File(folder, "http").getCanonicalPath());
                byte[] body = found ? expand(new String(Files.readAllBytes(page.toPath()), "UTF-8")).getBytes("UTF-8")
                    : "Not found".getBytes("UTF-8");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            });
            http.start();
        }
    }

    public void stop() throws IOException
    {
        if (snmp != null)
        {
            snmp.close();
        }
        if (console != null)
        {
            console.close();
        }
        if (http != null)
        {
            http.stop(0);
        }
    }

    /** The current value of an OID (".1.3..." or "1.3...") or of a console setting; null if none. */
    public synchronized String get(String key)
    {
        if (isOid(key))
        {
            Variable v = value(new OID(strip(key)));
            return v == null ? null : v instanceof TimeTicks ? String.valueOf(((TimeTicks) v).getValue()) : v.toString();
        }
        return (String) config.get(key);
    }

    /** Sets an OID (keeping its type; a new one is a string or an integer) or a console setting. */
    public synchronized void set(String key, String value)
    {
        if (isOid(key))
        {
            OID oid = new OID(strip(key));
            Variable old = (Variable) mib.get(oid);
            mib.put(oid, parse(old == null ? (value.matches("-?\\d{1,9}") ? "INTEGER" : "STRING") : typeName(old), value));
        }
        else if (value == null)
        {
            config.remove(key);
        }
        else
        {
            config.put(key, value);
        }
    }

    /** Console settings whose name begins with the prefix, in order. */
    synchronized List keys(String prefix)
    {
        List found = new ArrayList();
        for (Iterator it = config.keySet().iterator(); it.hasNext();)
        {
            String k = (String) it.next();
            if (k.startsWith(prefix))
            {
                found.add(k);
            }
        }
        return found;
    }

    /** Text with ${key} replaced by current values. */
    String expand(String text)
    {
        StringBuffer out = new StringBuffer();
        int at = 0;
        for (int open; (open = text.indexOf("${", at)) >= 0;)
        {
            int close = text.indexOf('}', open);
            out.append(text, at, open);
            String v = get(text.substring(open + 2, close));
            out.append(v == null ? "" : v);
            at = close + 1;
        }
        return out.append(text.substring(at)).toString();
    }

    boolean isDown()
    {
        return System.currentTimeMillis() < downUntil;
    }

    /** Goes silent for the reboot time (settings: rebootSeconds), then runs again from uptime 0. */
    void reboot()
    {
        long seconds = Long.parseLong(settings.getProperty("rebootSeconds", "3"));
        downUntil = System.currentTimeMillis() + seconds * 1000;
        bootTime = downUntil;
        if (console != null)
        {
            console.dropSessions();
        }
    }

    /**
     * Fetches a firmware image over TFTP (tftp://host[:port]/path) and, if it is one, reboots
     * into it: the firmware OIDs then give the image's version. Returns the console's answer.
     */
    String download(String url)
    {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("tftp://([^/:]+)(?::(\\d+))?/(.+)").matcher(url);
        if (!m.matches())
        {
            return "%Error: parsing " + url + " (Invalid URL)";
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        TFTPClient tftp = new TFTPClient();
        try
        {
            tftp.setDefaultTimeout(java.time.Duration.ofSeconds(2));
            tftp.setMaxTimeouts(2);
            tftp.open();
            tftp.receiveFile(m.group(3), TFTP.BINARY_MODE, image, InetAddress.getByName(m.group(1)),
                m.group(2) == null ? TFTP.DEFAULT_PORT : Integer.parseInt(m.group(2)));
        }
        catch (IOException e)
        {
            return "%Error: opening " + url + " (File not found: " + e.getMessage() + ")";
        }
        finally
        {
            tftp.close();
        }
        String text = new String(image.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher version = java.util.regex.Pattern.compile("\\AAP-IMAGE version=(\\S+)").matcher(text);
        if (!version.find())
        {
            return "%Error: " + url + " is an invalid image";
        }
        String[] oids = settings.getProperty("firmwareOids", "").trim().split("\\s+");
        String newVersion = version.group(1);
        new Thread(() -> {
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                return;
            }
            reboot();
            for (int i = 0; i < oids.length; i++)
            {
                if (oids[i].length() > 0)
                {
                    set(oids[i], newVersion);
                }
            }
        }, "ap-upgrade").start();
        return "Loaded " + image.size() + " bytes, version " + newVersion + ". Reloading.";
    }

    public void processPdu(CommandResponderEvent event)
    {
        PDU request = event.getPDU();
        String community = new String(event.getSecurityName());
        boolean write = community.equals(settings.getProperty("writeCommunity"));
        if (request == null || isDown() || !write && !community.equals(settings.getProperty("readCommunity")))
        {
            return;
        }
        boolean v1 = event.getMessageProcessingModel() == 0;
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(0);
        response.setErrorIndex(0);
        synchronized (this)
        {
            if (request.getType() == PDU.SET)
            {
                set(request, response, write, v1);
            }
            else if (request.getType() == PDU.GETBULK)
            {
                response.setVariableBindings(new ArrayList<VariableBinding>());
                OID from = request.size() > 0 ? request.get(0).getOid() : new OID("0");
                // Unlike a standard GETBULK, only the first binding is walked and non-repeaters is
                // ignored. A max-repetitions of 0 still yields one binding, and the answer stops
                // at 50 bindings.
                for (int n = 0; n < Math.max(1, request.getMaxRepetitions()) && response.size() < 50; n++)
                {
                    Map.Entry next = mib.higherEntry(from);
                    if (next == null)
                    {
                        response.add(new VariableBinding(from, Null.endOfMibView));
                        break;
                    }
                    from = (OID) next.getKey();
                    response.add(new VariableBinding(from, value(from)));
                }
            }
            else
            {
                for (int i = 0; i < response.size(); i++)
                {
                    VariableBinding vb = response.get(i);
                    OID oid = vb.getOid();
                    if (request.getType() == PDU.GETNEXT)
                    {
                        Map.Entry next = mib.higherEntry(oid);
                        oid = next == null ? null : (OID) next.getKey();
                    }
                    Variable v = oid == null ? null : value(oid);
                    if (v == null && v1)
                    {
                        response.setErrorStatus(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME);
                        response.setErrorIndex(i + 1);
                        break;
                    }
                    vb.setOid(oid == null ? vb.getOid() : oid);
                    // A missing OID on GET always gets noSuchObject here, whereas a standard agent
                    // answers noSuchInstance for a missing instance of a known object.
                    vb.setVariable(v != null ? v : request.getType() == PDU.GETNEXT ? Null.endOfMibView : Null.noSuchObject);
                }
            }
        }
        if (response.getErrorStatus() != 0)
        {
            response.setVariableBindings(request.getVariableBindings());
        }
        try
        {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                event.getStateReference(), new StatusInformation());
        }
        catch (Exception e)
        {
            System.err.println("AP stand-in: no response sent: " + e);
        }
        event.setProcessed(true);
    }

    private void set(PDU request, PDU response, boolean write, boolean v1)
    {
        for (int i = 0; i < request.size(); i++)
        {
            VariableBinding vb = request.get(i);
            Variable old = (Variable) mib.get(vb.getOid());
            int error = 0;
            if (!write)
            {
                error = v1 ? SnmpConstants.SNMP_ERROR_NO_SUCH_NAME : SnmpConstants.SNMP_ERROR_NO_ACCESS;
            }
            else if (old == null && statusColumn(vb) == null || vb.getOid().equals(SYS_UPTIME))
            {
                error = v1 ? SnmpConstants.SNMP_ERROR_NO_SUCH_NAME : SnmpConstants.SNMP_ERROR_NOT_WRITEABLE;
            }
            else if (old != null && old.getSyntax() != vb.getVariable().getSyntax())
            {
                error = v1 ? SnmpConstants.SNMP_ERROR_BAD_VALUE : SnmpConstants.SNMP_ERROR_WRONG_TYPE;
            }
            if (error != 0)
            {
                response.setErrorStatus(error);
                response.setErrorIndex(i + 1);
                return;
            }
        }
        for (int i = 0; i < request.size(); i++)
        {
            VariableBinding vb = request.get(i);
            OID column = statusColumn(vb);
            if (column == null)
            {
                mib.put(vb.getOid(), vb.getVariable());
                continue;
            }
            // a row of a creatable table: the row's OIDs are <entry>.<column>.<index>
            OID entry = new OID(column).trim();
            int[] index = java.util.Arrays.copyOfRange(vb.getOid().getValue(), column.size(), vb.getOid().size());
            if (vb.getVariable().toInt() == 6)
            {
                for (Iterator it = mib.tailMap(entry).keySet().iterator(); it.hasNext();)
                {
                    OID k = (OID) it.next();
                    if (!k.startsWith(entry))
                    {
                        break;
                    }
                    if (k.size() == column.size() + index.length && k.rightMostCompare(index.length, vb.getOid()) == 0)
                    {
                        it.remove();
                    }
                }
                continue;
            }
            // createAndGo (4) makes the row active (1) and createAndWait (5) always notInService
            // (2). A standard RowStatus row still lacking columns would be notReady (3).
            mib.put(vb.getOid(), new Integer32(vb.getVariable().toInt() == 4 ? 1 : 2));
            for (String mac : settings.getProperty("macColumns", "").trim().split("\\s+"))
            {
                OID macColumn = new OID(strip(mac));
                if (mac.length() > 0 && new OID(macColumn).trim().equals(entry) && index.length >= 6)
                {
                    byte[] bytes = new byte[6];
                    for (int b = 0; b < 6; b++)
                    {
                        bytes[b] = (byte) index[b];
                    }
                    mib.put(new OID(macColumn.getValue(), index), new OctetString(bytes));
                }
            }
        }
    }

    /**
     * The RowStatus column (settings: rowStatusColumns) a SET of createAndGo (4), createAndWait (5)
     * or destroy (6) is for; else null.
     */
    private OID statusColumn(VariableBinding vb)
    {
        for (String c : settings.getProperty("rowStatusColumns", "").trim().split("\\s+"))
        {
            OID column = new OID(strip(c));
            if (column.size() > 0 && vb.getOid().size() > column.size() && vb.getOid().startsWith(column)
                && vb.getVariable() instanceof Integer32 && vb.getVariable().toInt() >= 4 && vb.getVariable().toInt() <= 6)
            {
                return column;
            }
        }
        return null;
    }

    private Variable value(OID oid)
    {
        if (oid.equals(SYS_UPTIME))
        {
            return new TimeTicks(Math.max(0, System.currentTimeMillis() - bootTime) / 10);
        }
        return (Variable) mib.get(oid);
    }

    private void readWalk(File file) throws IOException
    {
        for (String line : readLines(file))
        {
            int eq = line.indexOf(" = ");
            if (eq < 0)
            {
                continue;
            }
            String rest = line.substring(eq + 3);
            int colon = rest.indexOf(": ");
            String type = colon < 0 ? "STRING" : rest.substring(0, colon);
            String value = colon < 0 ? rest : rest.substring(colon + 2);
            mib.put(new OID(strip(line.substring(0, eq).trim())), parse(type, value));
        }
    }

    private static Variable parse(String type, String value)
    {
        String v = value.trim();
        switch (type)
        {
            case "INTEGER":
                int paren = v.indexOf('(');
                return new Integer32(Integer.parseInt(paren >= 0 ? v.substring(paren + 1, v.indexOf(')')) : v));
            case "Hex-STRING":
                return v.length() == 0 ? new OctetString() : OctetString.fromHexString(v.replace(' ', ':'));
            case "OID":
                return new OID(strip(v));
            case "Timeticks":
                return new TimeTicks(Long.parseLong(v.startsWith("(") ? v.substring(1, v.indexOf(')')) : v));
            case "IpAddress":
                return new IpAddress(v);
            case "Counter32":
                return new Counter32(Long.parseLong(v));
            case "Gauge32":
                return new Gauge32(Long.parseLong(v));
            case "Counter64":
                return new Counter64(Long.parseLong(v));
            default:
                return new OctetString(v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v);
        }
    }

    private static String typeName(Variable v)
    {
        if (v instanceof Integer32)
        {
            return "INTEGER";
        }
        if (v instanceof OctetString)
        {
            return "STRING";
        }
        if (v instanceof OID)
        {
            return "OID";
        }
        if (v instanceof IpAddress)
        {
            return "IpAddress";
        }
        if (v instanceof TimeTicks)
        {
            return "Timeticks";
        }
        if (v instanceof Counter64)
        {
            return "Counter64";
        }
        return v instanceof Counter32 ? "Counter32" : "Gauge32";
    }

    private static boolean isOid(String key)
    {
        return strip(key).matches("\\d+(\\.\\d+)+");
    }

    private static String strip(String oid)
    {
        return oid.startsWith(".") ? oid.substring(1) : oid;
    }

    static List<String> readLines(File file) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        if (!file.isFile())
        {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file)))
        {
            for (String line; (line = in.readLine()) != null;)
            {
                if (line.trim().length() > 0 && !line.trim().startsWith("#"))
                {
                    lines.add(line);
                }
            }
        }
        return lines;
    }
}
