/*
 * Stand-in for the host platform's server start (the product runs as a module of that
 * platform, which is not to be had). It does the host's part and no more: reads the settings,
 * connects the database and creates the missing tables, reads the product's registration
 * files, starts the host's modules (discovery scheduler, poll engine, status polling, TFTP),
 * calls the run processes (each on its own thread; then the modules count as started), opens
 * the trap port and an RMI registry on localhost, and runs the web container.
 */
package com.adventnet.nms.startnms;

import com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller;
import com.adventnet.nms.netwatch.NetSearcher;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.tftp.NmsTftpServer;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunProcessInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jfree.chart.servlet.ServletUtilities;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.Request;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.AbstractHandler;
import org.mortbay.jetty.handler.ContextHandler;
import org.mortbay.jetty.handler.ContextHandlerCollection;
import org.mortbay.jetty.handler.HandlerList;
import org.mortbay.jetty.handler.ResourceHandler;
import org.mortbay.jetty.servlet.FilterHolder;
import org.mortbay.jetty.webapp.WebAppContext;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class HostServer
{
    /** Registration files: one line "kind class-name [argument]" per hook, # comments. */
    public static final String HOOKS = "META-INF/nms/hooks.conf";
    /** Table definitions (CREATE TABLE IF NOT EXISTS ...;), run at start. */
    public static final String SCHEMA = "META-INF/nms/schema.sql";
    /** The tables of the host's event, alert, poll and config modules, run at start before SCHEMA. */
    public static final String HOST_SCHEMA = "META-INF/nms/host-services.sql";

    private static Properties settings;
    private static final Map<String, List<Object>> hooks = new LinkedHashMap<String, List<Object>>();
    private static final Map<String, List<String>> hookArgs = new LinkedHashMap<String, List<String>>();
    private static Registry registry;
    private static Server web;
    private static final Object SETTINGS_LOCK = new Object();
    private static Object trapListener;

    public static void main(String[] args) throws Exception
    {
        start();
        log("server up: http://localhost:" + setting("web.port") + "/");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run()
            {
                stop();
            }
        });
        Thread.currentThread().join();
    }

    public static synchronized void start() throws Exception
    {
        createTables();
        readHooks();
        // the map store (with its networks map) before any other thread uses the database
        com.adventnet.nms.mapdb.MapAPIImpl.getInstance();
        startModules();
        NmsUtil.runProcessModules.clear();
        List<Object> processes = hooks("runprocess");
        List<String> processArgs = hookArguments("runprocess");
        for (int i = 0; i < processes.size(); i++)
        {
            if (processes.get(i) instanceof RunProcessInterface)
            {
                final RunProcessInterface p = (RunProcessInterface) processes.get(i);
                final String[] args = processArgs.get(i) == null ? new String[0] : processArgs.get(i).trim().split("\\s+");
                NmsUtil.runProcessModules.add(p);
                log("run process " + p.getClass().getName());
                Thread t = new Thread(() -> p.callMain(args), "RunProcess " + p.getClass().getSimpleName());
                t.setDaemon(true);
                t.start();
            }
        }
        NmsUtil.webNMSModulesStarted = true;
        startRegistry();
        trapListener = TrapReceiver.open(setting("trap.address"), Integer.parseInt(setting("trap.port")));
        log("trap port " + setting("trap.port"));
        startWeb();
    }

    public static synchronized void stop()
    {
        try
        {
            if (web != null)
            {
                web.stop();
            }
            TrapReceiver.close(trapListener);
        }
        catch (Exception e)
        {
            log("stop: " + e);
        }
        for (Object o : hooks("runprocess"))
        {
            if (o instanceof RunProcessInterface)
            {
                ((RunProcessInterface) o).shutDown();
            }
        }
        OpManagerStatusPoller.stop();
        PollAPI.getInstance().stop();
        NmsTftpServer.stop();
        NmsUtil.webNMSModulesStarted = false;
        web = null;
        trapListener = null;
    }

    /** The host's own modules: discovery's scheduler, the poll engine, status polling and the TFTP service. */
    static void startModules() throws Exception
    {
        NetSearcher.initializeScheduler(4);
        PollAPI.getInstance().start();
        OpManagerStatusPoller.start();
        try
        {
            NmsTftpServer.start(new File(home()), setting("tftp.address"), Integer.parseInt(setting("tftp.port")));
            log("TFTP port " + NmsTftpServer.tftpApi.getPort());
        }
        catch (IOException e)
        {
            log("TFTP service not started: " + e);
        }
    }

    /**
     * A setting: a system property of that name, else conf/server.properties of the product home.
     * It locks the settings alone, so a poller asking for one does not wait for stop().
     */
    public static String setting(String name)
    {
        synchronized (SETTINGS_LOCK)
        {
            if (settings == null)
            {
                settings = new Properties();
                File f = new File(home(), "conf" + File.separator + "server.properties");
                try (InputStream in = new FileInputStream(f))
                {
                    settings.load(in);
                }
                catch (IOException e)
                {
                    log("no settings file " + f + ": " + e);
                }
            }
            return System.getProperty(name, settings.getProperty(name));
        }
    }

    /** The product home (conf/, images/, ...): the product.home property, else the working directory. */
    public static String home()
    {
        return new File(System.getProperty("product.home", ".")).getAbsolutePath();
    }

    /** A new connection to the configured database. */
    public static Connection getConnection() throws SQLException
    {
        String pw = setting("db.password");
        return DriverManager.getConnection(setting("db.url"), setting("db.user"), pw == null ? "" : pw);
    }

    /** Runs an insert, update, delete or DDL statement, its values given as parameters. */
    public static int update(String sql, Object... values) throws SQLException
    {
        try (Connection c = getConnection())
        {
            return update(c, sql, values);
        }
    }

    /** The same on a connection of the caller's (one of its transaction). */
    public static int update(Connection c, String sql, Object... values) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
            {
                ps.setObject(i + 1, values[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** Runs a query, its values given as parameters; each row comes back as its column values. */
    public static List<Object[]> query(String sql, Object... values) throws SQLException
    {
        List<Object[]> rows = new ArrayList<Object[]>();
        try (Connection c = getConnection(); PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
            {
                ps.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next())
                {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++)
                    {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The objects registered under a kind in the registration files, in file order. */
    public static synchronized List<Object> hooks(String kind)
    {
        List<Object> l = hooks.get(kind);
        return l == null ? new ArrayList<Object>() : new ArrayList<Object>(l);
    }

    /** The arguments given beside the hooks of a kind, in the same order as hooks(kind). */
    public static synchronized List<String> hookArguments(String kind)
    {
        List<String> l = hookArgs.get(kind);
        return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
    }

    public static Registry getRegistry()
    {
        return registry;
    }

    static void createTables() throws Exception
    {
        try (Connection c = getConnection(); Statement st = c.createStatement())
        {
            log("database " + c.getMetaData().getURL());
            for (String schema : new String[] {HOST_SCHEMA, SCHEMA})
            {
                Enumeration<URL> e = HostServer.class.getClassLoader().getResources(schema);
                while (e.hasMoreElements())
                {
                    for (String sql : read(e.nextElement()).split(";\\s*\n"))
                    {
                        if (sql.trim().length() > 0)
                        {
                            st.execute(sql);
                        }
                    }
                }
            }
        }
    }

    static synchronized void readHooks() throws IOException
    {
        hooks.clear();
        hookArgs.clear();
        Enumeration<URL> e = HostServer.class.getClassLoader().getResources(HOOKS);
        while (e.hasMoreElements())
        {
            for (String line : read(e.nextElement()).split("\n"))
            {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                {
                    continue;
                }
                String[] f = line.split("\\s+", 3);
                Object hook;
                try
                {
                    hook = Class.forName(f[1]).getDeclaredConstructor().newInstance();
                }
                catch (ClassNotFoundException ex)
                {
                    log(f[0] + " " + f[1] + " is not built");
                    continue;
                }
                catch (Exception | LinkageError ex)
                {
                    log(f[0] + " " + f[1] + " failed: " + ex);
                    continue;
                }
                hooks.computeIfAbsent(f[0], k -> new ArrayList<Object>()).add(hook);
                hookArgs.computeIfAbsent(f[0], k -> new ArrayList<String>()).add(f.length > 2 ? f[2] : null);
                log(f[0] + " " + f[1]);
            }
        }
    }

    static void startRegistry() throws Exception
    {
        int port = Integer.parseInt(setting("rmi.port"));
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory local = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
        try
        {
            registry = LocateRegistry.createRegistry(port, null, local);
        }
        catch (java.rmi.server.ExportException alreadyHere)
        {
            registry = LocateRegistry.getRegistry("127.0.0.1", port);
        }
        log("RMI registry on localhost:" + port);
        // the map editor's link to the server: the topology and map stores
        for (java.rmi.Remote api : new java.rmi.Remote[] {com.adventnet.nms.topodb.TopoDB.getInstance(), com.adventnet.nms.mapdb.MapAPIImpl.getInstance()})
        {
            java.rmi.Remote stub;
            try
            {
                stub = java.rmi.server.UnicastRemoteObject.exportObject(api, 0, null, local);
            }
            catch (java.rmi.server.ExportException exportedBefore)
            {
                stub = java.rmi.server.RemoteObject.toStub(api);
            }
            registry.rebind(api instanceof com.adventnet.nms.topodb.TopoAPI ? "TopoAPI" : "MapAPI", stub);
        }
    }

    static void startWeb() throws Exception
    {
        int port = Integer.parseInt(setting("web.port"));
        web = new Server(port);
        File app = new File(home(), setting("web.app"));
        // the web client is built when its web app and its classes (their message resources) are there
        if (new File(app, "WEB-INF/web.xml").exists() && HostServer.class.getClassLoader().getResource("ApplicationResources.properties") != null)
        {
            WebAppContext ctx = new WebAppContext(app.getCanonicalPath(), "/");
            ctx.setParentLoaderPriority(true);
            // the class path's jars also as the web app's, so that JSP finds their tag libraries
            ctx.setExtraClasspath(System.getProperty("java.class.path").replace(File.pathSeparatorChar, ','));
            ctx.addFilter(new FilterHolder(new LoginFilter()), "/*", Handler.REQUEST);
            ContextHandlerCollection all = new ContextHandlerCollection();
            all.addHandler(ctx);
            // files the web client writes into the product home and its pages show: the users'
            // business-view pictures (/users/<user>/bview/...) and the charts (/temp/...)
            for (String dir : new String[] {"users", "temp"})
            {
                ContextHandler files = new ContextHandler("/" + dir);
                files.setResourceBase(new File(home(), dir).getPath());
                ResourceHandler resources = new ResourceHandler();
                files.setHandler(resources);
                if (dir.equals("temp"))
                {
                    // /temp also gives the charts JFreeChart's ServletUtilities wrote into java.io.tmpdir
                    HandlerList both = new HandlerList();
                    both.setHandlers(new Handler[] {resources, new AbstractHandler() {
                        public void handle(String target, HttpServletRequest req, HttpServletResponse resp, int dispatch)
                            throws IOException
                        {
                            File chart = new File(System.getProperty("java.io.tmpdir"), target.substring(1));
                            if (target.matches("/jfreechart-\\d+\\.png") && chart.isFile())
                            {
                                ServletUtilities.sendTempFile(chart, resp);
                                ((Request) req).setHandled(true);
                            }
                        }
                    }});
                    files.setHandler(both);
                }
                all.addHandler(files);
            }
            web.setHandler(all);
            log("web app " + app.getCanonicalPath());
        }
        else
        {
            web.setHandler(new AbstractHandler() {
                public void handle(String target, HttpServletRequest req, HttpServletResponse resp, int dispatch)
                    throws IOException
                {
                    resp.setContentType("text/plain");
                    resp.getWriter().println("WiFi manager server is running; the web client is not built.");
                    ((Request) req).setHandled(true);
                }
            });
        }
        web.start();
        log("web port " + port);
    }

    /**
     * The host's web layer: a request without a user in its session goes to the login page with
     * the path and parameters it asked for (LoginAction opens them after the login). The login
     * action, the login page, logout and static files need no login.
     */
    static class LoginFilter implements Filter
    {
        static final String LOGIN_PAGE = "/webclient/common/jsp/Login.jsp";

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException
        {
            HttpServletRequest req = (HttpServletRequest) request;
            // the path the container maps to the page (without ;jsessionid= or other path parameters)
            String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
            HttpSession session = req.getSession(false);
            boolean page = path.endsWith(".do") || path.endsWith(".jsp");
            if (!page || path.equals("/login.do") || path.equals("/logout.do") || path.equals(LOGIN_PAGE)
                || (session != null && session.getAttribute("userName") != null))
            {
                chain.doFilter(request, response);
                return;
            }
            StringBuilder to = new StringBuilder(LOGIN_PAGE).append("?requestPath=").append(URLEncoder.encode(path, "UTF-8"));
            for (Enumeration names = req.getParameterNames(); names.hasMoreElements();)
            {
                String name = (String) names.nextElement();
                to.append('&').append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(req.getParameter(name), "UTF-8"));
            }
            ((HttpServletResponse) response).sendRedirect(to.toString());
        }

        public void init(FilterConfig config)
        {
        }

        public void destroy()
        {
        }
    }

    private static String read(URL u) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(u.openStream(), "UTF-8")))
        {
            for (String l; (l = r.readLine()) != null;)
            {
                sb.append(l).append('\n');
            }
        }
        return sb.toString();
    }

    public static void log(String msg)
    {
        System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " [host] " + msg);
    }
}
