/*
 * Connects the server to an external sniffer client process. callMain starts a scheduler, waits
 * for the platform modules and the discovery scheduler, prepares the expert alert parser, checks
 * that the client binary exists and then runs init. init opens a ServerSock and starts a thread
 * that launches the client again each time it exits. Sensor IP addresses go to the client over
 * that socket, or are held in sensorVector while IS_AE_STARTED is false and sent after the next
 * launch. Callbacks schedule sensors, stations and packet info, and turn allowed, enabled expert
 * alerts into events.
 */
package com.adventnet.wifi.packet.sniff;

import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.netwatch.DiscoveryAPI;
import com.adventnet.nms.netwatch.NetSearcher;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunCmd;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.wifi.discovery.server.SeedParser;
import com.adventnet.wifi.discovery.server.StationInsertHandler;
import com.adventnet.wifi.fault.server.rf.ExpertAlert;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.topology.server.rf.SensorDetails;
import com.adventnet.wifi.topology.server.rf.StationInfo;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class RFRunProcessInterface implements RunProcessInterface {
    
    /**
     * Set by the poll thread about five seconds after each launch and cleared when the client
     * fails; addSensorToAE and shutDown read it to decide whether the client can take commands.
     */
    public static boolean IS_AE_STARTED = false;
    /**
     * Set only by isSnifferClientExist when the binary is found; init starts the poll thread only
     * if it is true.
     */
    public static boolean IS_SNIFFER_FILE_EXIST = false;

    private static final boolean DEBUG = false;
    public static final boolean FOR_TESTING = false;
    /**
     * Scheduler created in callMain; handlePacketInfo needs callMain to have run first.
     */
    private static Scheduler sch = null;

    public static boolean enableDebug = false;
    public static boolean canWeStartAE = true;
    public static boolean isRFScanEnabled = true;
    public static boolean canWeStartShellServer = false;
      
    /**
     * The seven tunables below are the defaults, which parseParameters can override; they are
     * passed to the client as positional command-line arguments.
     */
    public static int sensorDiscoveryTimeout = 5000;
    public static int port = 9090;
    public static int saveDBAndFetchInfoInterval = 600000;
    public static int rediscoveryInterval = 86400000;
    public static int filemaxcount = 10000;

    ExpertAlertParser eap = null;
    EventAPI evtApi = null;
    /**
     * The instance most recently constructed, returned by getInstance.
     */
    private static RFRunProcessInterface rfRPI = null;

    private static ServerSock serverSock = null;

    public static void main (String[] args) throws Exception {
        // Runs init directly without the setup in callMain, so sch and eap stay null and
        // IS_SNIFFER_FILE_EXIST stays false, which means the poll thread is not started.
        new RFRunProcessInterface().init(args);
    } 
    
    public void handleStationAddition(StationInfo sinfo) {
        // The station is handed to a new handler, and that handler is then queued on the discovery
        // scheduler to run about 10 ms from now.
        StationInsertHandler insertHandler = new StationInsertHandler();
        insertHandler.insertStation (sinfo);
        NetSearcher.scheduler.scheduleTask(insertHandler, System.currentTimeMillis()+10);
    }
    
    /* schedules the packet info for processing on the RF discovery scheduler */
    public void handlePacketInfo(PacketInfo  pInfo) {
        sch.scheduleTask(pInfo, System.currentTimeMillis()+10);
    }

    public synchronized void discoveryCallback(SensorDetails sensor) {
        try {
            if(sensor != null) {
                
                sensor.getMACAddress();
                
                // Sensor processing runs later on the discovery scheduler, not on the caller's
                // thread; any exception is printed along with its cause.
                NetSearcher.scheduler.scheduleTask(sensor,System.currentTimeMillis()+10);
            }
        } catch(Exception ee) {
            System.err.println("Unable to fetch the sensor details");
            ee.printStackTrace();
            if(ee.getCause() != null) {
                (ee.getCause()).printStackTrace();
            }
        }
    }
    
    public void expertCallback(ExpertAlert expertAlert) {
        // Filtering and building the event happen in createEvent, which drops the alert if no
        // EventAPI handle was found in init.
        createEvent(expertAlert);
    } 
    
    public boolean isInitialized() {
        // Always true, so waitTillWebNMSModulesAreStarted never blocks on this module if it is
        // registered there.
        return true;
    }

    public void callMain(String[] args) {
        try {         
            // Order matters: the scheduler must exist before packets arrive, eap must be set
            // before init, and the binary check must run before init decides whether to start the
            // poll thread.
            sch = Scheduler.createScheduler("RFDiscoveryScheduler");
            sch.start();
            waitTillWebNMSModulesAreStarted();         
            eap = ExpertAlertParser.getInstance();
            getDiscoverySchedulerHandle();
            eap.init();
            isSnifferClientExist();
            init(args);        
        }catch(Exception eee){
            eee.printStackTrace();
        }
    }

    public void shutDown() {
        // Does nothing before the client has started; otherwise it sets shutdown, which the poll
        // loop checks only when its current wait or run ends, and closes the socket.
        if(IS_AE_STARTED) {
            shutdown = true;
            serverSock.closeServerSocket();
        }
    }

    public static RFRunProcessInterface getInstance() {
        if(rfRPI == null) {
            // getInstance does not create an instance, so some caller must construct this class
            // first.
            throw new RuntimeException("No Instance of RFRunProcessInterface has been created.");
        }
        return rfRPI;
    }

    private Vector sensorVector = new Vector();
   
    public void addSensorToAE(String ipAddress) {
        // The lock pairs with the flush in the poll thread, so an address is either cached before
        // the flush or sent directly after IS_AE_STARTED is set.
        synchronized(sensorVector) {
        if(IS_AE_STARTED) {
            addSensorToAEInternal(ipAddress);
        } else {
            System.err.println("AE is not started hence caching Senosrs !!!"); 
            sensorVector.add(ipAddress);
        }
        }
        
    }

    private void addSensorToAEInternal(String ipAddress) 
    {
        if(serverSock != null) 
        {
            // The command is the word IPADDRESS with the address appended directly, with no
            // separator.
            serverSock.writeString("IPADDRESS"+ipAddress);
        } 
        else 
        {
            System.err.println("Problem server socket is not Initialized ");
        }
    }
        
    public StationInfo[] getAllAdhocClients() {
        throw new RuntimeException("Need to Implement");
    }
    
    public void reDiscoverSensors() {
        serverSock.writeString("REDISCOVER");
    }

    /** Asks the sniffer client to discover the sensors again. */
    public static void forceRediscoveryOfSensors() {
        getInstance().reDiscoverSensors();
    }

    private void getDiscoverySchedulerHandle() {
        try {
            // Polls every 100 ms with no timeout until the discovery scheduler exists, because
            // handleStationAddition and discoveryCallback schedule onto it.
            while(NetSearcher.scheduler == null) {
                Thread.sleep(100);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean parseParameters(String[] args) {
        
        
        String usage = "java com.adventnet.wifi.packet.sniff.RFRunProcessInterface "+
            "[START_AE true/false START_SHELL_SERVER true/false DEBUG true=false "+
            "SENSOR_DISCOVERY_TIMEOUT 5000 ]";
        
        try {
            // Discovery settings are read before the arguments. DISCOVER defaults to "false", so
            // if it is absent the client is not started; RFSCAN turns scanning off only when it is
            // explicitly "false".
            DiscoveryAPI discAPI = DiscoveryAPI.getInstance();
            Properties discoveryProp = discAPI.getDiscoveryParameters();
            String enable = discoveryProp.getProperty("DISCOVER","false");
            if(enable != null && enable.equalsIgnoreCase("false")) {
                canWeStartAE = false;
            }
        
            discoveryProp = SeedParser.getInstance().getDiscoveryProps(); 
            enable = discoveryProp.getProperty("RFSCAN");
            if(enable != null && enable.equalsIgnoreCase("false")) {
                isRFScanEnabled=false;
            }
        } catch(Exception ee) {
            System.err.println("RFRunProcessInterface: Exception while getting discovery params. ");
            ee.printStackTrace();
        }

        if(args == null || args.length == 0) {
            return true;
        }
        // Arguments are name-value pairs with names matched ignoring case. For example, PORT 9191
        // DEBUG true sets port to 9191 and enableDebug to true. An odd count prints the usage, an
        // unknown name returns false, and a bad number throws NumberFormatException to the caller.
        if((args.length)%2 == 0) {
            for(int i=0;i<args.length;i++) {
                String val;
                if(args[i].equalsIgnoreCase("START_AE")) {
                    // the value is skipped; START_AE is decided by the discovery settings
                    val = args[++i];
                } else if(args[i].equalsIgnoreCase("START_SHELL_SERVER")) {
                    val = args[++i];                    
                    canWeStartShellServer = Boolean.valueOf(val.trim()).booleanValue();
                } else if(args[i].equalsIgnoreCase("DEBUG")) {
                    val = args[++i];
                    enableDebug = Boolean.valueOf(val.trim()).booleanValue();                    
                } else if(args[i].equalsIgnoreCase("REDISCOVERY_INTERVAL")) {
                    val = args[++i];
                    rediscoveryInterval = Integer.parseInt(val.trim());
                } else if(args[i].equalsIgnoreCase("PORT")){
                    val = args[++i];
                    port = Integer.parseInt(val.trim());
                } else if(args[i].equalsIgnoreCase("SENSOR_DISCOVERY_TIMEOUT")) {
                    val = args[++i];
                    sensorDiscoveryTimeout = Integer.parseInt(val.trim());
                } else if(args[i].equalsIgnoreCase("FETCH_INTERVAL")) {
                    val = args[++i];
                    saveDBAndFetchInfoInterval = Integer.parseInt(val.trim());
                } else if(args[i].equalsIgnoreCase("FILE_COUNT")) { 
                    val = args[++i];
                    filemaxcount = Integer.parseInt(val.trim());
                }
                else {
                    System.err.println("Unknown Parameter specified "+args[i]);
                    return false;
                }                
            }
            System.out.println("PORT is "+port+"REDISCOVERY_INTERVAL is "+rediscoveryInterval+
                               "DEBUG is"+enableDebug+
                               "START_SHELL_SERVER is "+
                               canWeStartShellServer+"START_AE is "+canWeStartAE+
                               "SENSOR_DISCOVERY_TIMEOUT"+sensorDiscoveryTimeout+
                               "FETCH_INTERVAL"+saveDBAndFetchInfoInterval+
                               " isRFScanEnabled = "+isRFScanEnabled);
        } else { //args.length is not even;
            System.out.println(usage);
            return false;
        }
        
        return true;
    }
                
    private static boolean firstTime = true;
    
    /**
     * firstTime guards one client launch; the poll loop resets it when the client exits, so a
     * relaunched client is sent the stored sensors again.
     */
    private void registerAllTheSensorsInWarmStart() {
        
        if(!firstTime) {
            return;
        }

        firstTime = false;
        
        ResultSet rs = null;
        Statement stmt = null;
        try {
            String qry = "select TopoObject.IPADDRESS from TopoObject INNER JOIN"+
                " SensorObject ON SensorObject.NAME=TopoObject.NAME;";
            // Every sensor stored in the database is sent to the client by IP address; an
            // exception stops the loop, so the remaining rows are not sent.
            stmt = NmsUtil.relapi.query(qry,true);
            rs = stmt.getResultSet();
            while(rs.next()) {
                String ipAddress = rs.getString(1);
                addSensorToAEInternal(ipAddress);
            } 
        } catch(Exception ee) {
            ee.printStackTrace();
        } finally {
            try {
                if(stmt != null) {
                    stmt.close();
                }
                if(rs != null) {
                    rs.close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller must hold the sensorVector lock.
     */
    private void registerTheCachedSensors() {
        int totalsensors = sensorVector.size();
        if(sensorVector == null ||(totalsensors == 0)) {
            return;
        }
        
        while(true) {
            totalsensors = sensorVector.size();
            if(totalsensors == 0) {
                break;
            }
            // Removes from the end, so cached sensors are sent in the reverse of the order they
            // were added.
            String sensor = (String) sensorVector.remove(totalsensors-1);
            addSensorToAEInternal(sensor);
        }
    }


    /**
     * Volatile because shutDown sets it on another thread while the poll thread reads it.
     */
    static volatile boolean shutdown = false;
    private void init(String[] args) throws Exception {        

        evtApi = (EventAPI)NmsUtil.getAPI("EventAPI");
        // Startup continues without the handle, but createEvent then drops every alert.
        if(evtApi == null) {
            System.err.println("Error Unable to get EventAPI Handle");            
        }
       
        boolean parseStatus = parseParameters(args);

        if(!parseStatus) {
            
            System.out.println("RFRunProcessInterface :: Not Started AE !!! Parsing Parameters failed");
            // Returning here or at the next check leaves serverSock null, so nothing can be sent
            // to the client.
            return;
        }

        if((!canWeStartAE) || !(isRFScanEnabled)) {
            System.out.println("RFRunProcessInterface :: Not Started AE !!! start AE is "+
                               canWeStartAE+" and isRFScanEnabled == "+isRFScanEnabled);
            return;
        }

        // The socket is opened before the client launches so the client has something to connect
        // to on this port.
        serverSock = new ServerSock(port);

        serverSock.start();
        System.out.println("Sucessfully started AE Server..");              
 
       
        String osname = (System.getProperty("os.name")).toLowerCase();
        
        String cmd;
        
        if(osname.indexOf("windows")== -1) {           
            // With the defaults this gives "./lib/snifferclient.bin false false 86400000 9090 5000
            // 600000 10000", in the order shell server, debug, rediscovery interval, port,
            // discovery timeout, fetch interval and file count.
            cmd = "./lib/snifferclient.bin"+" "+canWeStartShellServer+" "+
                enableDebug+" "+rediscoveryInterval+" "+port+" "+sensorDiscoveryTimeout+" "+
                saveDBAndFetchInfoInterval+" "+filemaxcount;
        } else {
            cmd = ".\\lib\\snifferclient.exe"+" "+canWeStartShellServer+" "+
                enableDebug+" "+rediscoveryInterval+" "+port+" "+sensorDiscoveryTimeout+" "+
                saveDBAndFetchInfoInterval+" "+filemaxcount;
        }

        // Restart loop: each launch waits 30 seconds first, and the client is re-run after it
        // exits until shutdown is set. Any exception is printed, marks the client as not started,
        // and moves on to the next wait.
        Runnable run = new Runnable() {
                public void run() {
                    
                    while(shutdown == false) {                       
                        System.out.println("waiting for 30 seconds ..");
                        try {
                            Thread.sleep(30*1000);
                        } catch(Exception ee) {
                        }                           
                        try {
                            System.out.println("starting the AE-Client");
                            RunCmd runc = new RunCmd(cmd);                            
                            runc.start();

                            try{ 
                                
                                // IS_AE_STARTED is set after this fixed 5-second wait and not
                                // after any confirmation from the client.
                                Thread.sleep(5000);
                            } catch(Exception e){
                            }
                       
                            // The flag is set before the locked flush, so new addSensorToAE calls
                            // after this point write straight to the socket instead of being
                            // cached.
                            IS_AE_STARTED = true;                                                   
                            synchronized(sensorVector) {
                                registerTheCachedSensors();
                            }

                            // On a warm start all stored sensors are also re-sent, and firstTime
                            // limits this to once per launch.
                            if(!NmsUtil.isFreshStart()) {
                                registerAllTheSensorsInWarmStart();
                            }
                            
                            /* Poll every 10 seconds until the snifferclient exits. */
                            while((!runc.isFinished())){
                                    try {
                                        Thread.sleep(10*1000);
                                    } catch(Exception ee) {
                                    }
                            }
                            firstTime = true;
                            
                            // A false result with exit value 0 counts as a normal exit; in any
                            // other case the flag is cleared so new sensors are cached until the
                            // next launch.
                            if(runc.result != true && runc.exitValue==0)
                            {
                                System.out.println("snifferclient exited Successfully!! "+runc.stderr.toString());
                            }
                            else
                            { 
                                IS_AE_STARTED = false;
                                System.err.println("snifferclient exited !! "+runc.stderr.toString());
                            }
                            
                        } catch(Exception ee) {
                            // Clears both flags so the next pass through the loop caches sensors
                            // again and re-sends stored sensors after relaunching.
                            IS_AE_STARTED = false;
                            firstTime = true;
                            ee.printStackTrace();
                            continue;
                        } 
                    }
                }                
            };

        Thread pollThread = new Thread(run,"NSPoll-Thread");
        
        // The flag is set only by isSnifferClientExist, which callMain runs before init.
        if(IS_SNIFFER_FILE_EXIST) {
            pollThread.start();
        }else {
            System.err.println("FATAL ERROR : SnifferClient file Not Exist, So Quitting !! ");
        }
    }
    
    /**
     * The Unix path is used unless os.name contains "windows", ignoring case, matching the command
     * chosen in init.
     */
    private boolean isSnifferClientExist() {
        
        String pathName = ".\\lib\\snifferclient.exe";
            if(System.getProperty("os.name").toLowerCase().indexOf("windows") == -1) {
                pathName = "./lib/snifferclient.bin";
            }

        File file = new File(pathName);
        
        try{
            if(!file.exists()){
                return false;
            }
            // The flag is only ever set to true, never cleared.
            IS_SNIFFER_FILE_EXIST = true;
            return IS_SNIFFER_FILE_EXIST;
        } catch(SecurityException se) {
            System.err.println("FATAL ERROR: SecurityException Occured  While reading the file");
            return false;
        }
    }

    private void waitTillWebNMSModulesAreStarted() {
        // Polls every 50 ms, first until the platform modules are started and then until each
        // registered run-process module reports that it is initialised.
        while(NmsUtil.webNMSModulesStarted == false) 
        {           
            try {
                Thread.sleep(50);
            } catch(Exception ex) {
                continue;
            }           
        }  // end of while
        
        Enumeration e = NmsUtil.runProcessModules.elements();
        RunProcessInterface rpi;
        while(e.hasMoreElements()) {
            rpi = (RunProcessInterface) e.nextElement();
            while(rpi.isInitialized()==false) {
                try {
                    Thread.sleep(50);
                }catch(Exception exp) {
                    continue;
                }
            }               
        }  // end of while                        
    }
    
    private boolean canWeCreateEvent(int id, ExpertAlert ea) {    
        // Alert IDs 1004, 1006, 1009, 1021, 1022, 1023 and 1041 never produce events; 1010 is
        // suppressed only when its message contains the quoted text; every other ID is allowed.
        switch(id) {
        case 1004: return false;
        case 1006: return false;
        case 1009: return false;
        case 1010: 
            String alertMsg = ea.getMessage();
            if(alertMsg.indexOf("broadcasting its SSID of '.....'") >=0) {
                return false;
            }
            break;
        case 1021: return false;
        case 1022: return false;
        case 1023: return false;
        case 1041: return false;
        default:break;
        }
	return true;
    }
    
    private void createEvent(ExpertAlert ea) {
        if(evtApi == null) {
            System.err.println("EventAPI Handle is null");
            return;
        }
        
        try {
            String macAddress = WLANUtil.getSpacedPhysAddress(ea.getStationMACAddress());
            int id = ea.getID();
            if(!canWeCreateEvent(id,ea)) {
                return;
            }
            long timeStamp = ea.getTimeStamp();
            String msg = ea.getMessage();

            Properties alertIDProps = eap.getAlertPropsForID(id+"");
            String enableVar = alertIDProps.getProperty("enabled");
            
            // The alert's properties must have "enabled" set to exactly "1"; any other value, or
            // no value at all, drops the alert.
            if(enableVar == null || !(enableVar.equals("1"))) {
                return; // If this variable is not present we dont wanna generate the event
            }
            Event evt = new Event();
            if (id!=1036){
                evt.setSource(macAddress);
                evt.setEntity(macAddress + "_" + id);
            } else {
                // For alert 1036, the source is "Channel" followed by whatever comes after the
                // first 15 characters of the spaced MAC string, and the entity has that channel
                // text added.
                String channelInfo = macAddress.substring(15,macAddress.length());
                evt.setSource("Channel " + channelInfo);                
                evt.setEntity(macAddress +"_" +channelInfo+"_" + id);
            }        
            evt.setCategory("WirelessDevice");
            evt.setText(msg);
            // The alert's timestamp is multiplied by 1000, so 5 becomes 5000.
            evt.setTime(timeStamp*1000);
            // A missing or non-numeric severity, or a missing class, throws; the catch below
            // prints it and no event is added.
            evt.setSeverity(Integer.parseInt(alertIDProps.getProperty("severity")));
            String type = alertIDProps.getProperty("class");
            // Only the classes Reconnaissance and Denial of Service are renamed, to Sniffers and
            // DoS; every other class is stored unchanged.
            if(type.equals("Reconnaissance")) {
                type="Sniffers";
            } else if (type.equals("Denial of Service")) {
			   type="DoS";
            }
            evt.setUserProperty("alarmType",type);
            evt.setUserProperty("alarmId",id+"");
            evtApi.addEvent(evt);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public RFRunProcessInterface() {
        // Each construction replaces the instance that getInstance returns.
        rfRPI = this;
    }
}
