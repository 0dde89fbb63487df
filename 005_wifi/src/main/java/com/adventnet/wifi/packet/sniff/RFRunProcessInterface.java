/*
 * Launches and supervises an external AE-Client process and turns station, sensor, packet and
 * alert callbacks into scheduled tasks and events. callMain creates and starts the RF scheduler,
 * waits for the other run-process modules and the discovery scheduler, and initialises the alert
 * parser. It then calls init, which parses name/value arguments, opens a ServerSock on the chosen
 * port and starts a poll thread that relaunches the client command whenever it exits. Station,
 * sensor and packet callbacks are queued about 10 ms ahead on a scheduler, and expert alerts
 * become events through the event API. Sensor addresses reach the client over the shared static
 * socket only while IS_AE_STARTED is set.
 */
package com.adventnet.wifi.packet.sniff;

import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.netwatch.NetSearcher;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunCmd;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.wifi.discovery.server.StationInsertHandler;
import com.adventnet.wifi.fault.server.rf.ExpertAlert;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.topology.server.rf.SensorDetails;
import com.adventnet.wifi.topology.server.rf.StationInfo;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;

/** 
 * This class tries to start the AE-Client if AE has been enabled.
 * 
 */ 
public class RFRunProcessInterface implements RunProcessInterface{

    public static  boolean IS_AE_STARTED = false;// set once the AE-Client has been launched, cleared when it fails
    private static final boolean DEBUG=false;
    public static final boolean FOR_TESTING=false;
    /**
     * Created and started only in callMain; handlePacketInfo depends on it, so calling that method
     * before callMain fails with a NullPointerException.
     */
    private static Scheduler sch=null;
    /* Functions to make it implement the RunProcessInterface */
    public void handleStationAddition(StationInfo sinfo)
    {
        // The station is inserted through the handler at once, and the same handler is then queued
        // on the shared discovery scheduler 10 ms from now; callMain has waited for that scheduler
        // to become non-null.
        StationInsertHandler  insertHandler=new StationInsertHandler();
        insertHandler.insertStation(sinfo);
        NetSearcher.scheduler.scheduleTask(insertHandler,System.currentTimeMillis()+10);
    }

   /** 
     * Schedules the packet statistics for insertion into the history.
     */
    public void handlePacketInfo(PacketInfo pInfo)
    {
		// The packet record is itself the task: when the RF scheduler fires it about 10 ms later,
		// its run method stores the counters in the history.
		sch.scheduleTask(pInfo,System.currentTimeMillis()+10);
    }

	/** 
	 * For sensor discovery call back this is the method that is called.
	*/
	public synchronized void discoveryCallback(SensorDetails sensor)
	{
		try
		{
		   // A null sensor is ignored; otherwise the sensor object is queued on the discovery
		   // scheduler, and any exception is logged with its cause instead of reaching the caller.
		   if( sensor != null) 
		   {
				sensor.getMACAddress();
				NetSearcher.scheduler.scheduleTask(sensor,System.currentTimeMillis()+10);
		   }
		}
		catch(Exception ee)
		{
			System.err.println("Unable to fetch the sensor details");
			ee.printStackTrace();
			if(ee.getCause()!=null) { ee.getCause().printStackTrace(); }
		}
	}
	public void expertCallback(ExpertAlert expertAlert)
	{
		createEvent(expertAlert);
	}
	
	/**
	 * Always reports ready, so the module wait loop never blocks on an instance of this class.
	 */
	public boolean isInitialized()  { return true; }

	/** 
     * Called from Runprocess Manager
     */
	public void callMain(String args[])
	{
		try
		{
			// Order matters: the RF scheduler must exist before packet callbacks arrive, and the
			// other modules and the discovery scheduler must be up before init starts the client.
			eap = ExpertAlertParser.getInstance();	
			sch = Scheduler.createScheduler("RFDiscoveryScheduler");
  		    sch.start();
			waitTillWebNMSModulesAreStarted();
			getDiscoverySchedulerHandle();
			eap.init();
			init(args);
		}catch(Exception eee){eee.printStackTrace(); }
	}
	/** 
     * Called from Runprocess Manager
     */
	public void shutDown()
	{
		// The flag is read only at the top of each poll pass, so a running client is still waited
		// on; closing the socket cuts the channel that addSensorToAE and reDiscoverSensors write
		// to.
		shutdown=true;
		if( serverSock != null) { serverSock.closeServerSocket(); }
	}

     private static  RFRunProcessInterface rfRPI = null;
	 /**
	  * Returns the most recently constructed instance, which the constructor records; a
	  * RuntimeException is thrown if none has been built yet.
	  */
	 public static RFRunProcessInterface getInstance()
	 {
		if( rfRPI == null) 
		{
			throw new RuntimeException("No Instance of RFRunProcessInterface has been created.");
		}
		return rfRPI;
	 }
       
	public void addSensorToAE(String ipAddress)
	{
		if( IS_AE_STARTED) // THE SOCKET CHAMBER EXISTS. CLIENT HASN'T FAILED
		{
			if( serverSock == null) 
			{
				System.err.println("Problem server socket is not Initialized ");
			}
			else
			{	
				// The message is the literal prefix IPADDRESS directly followed by the address,
				// with no separator; while the client isn't marked started, the address is dropped
				// without notice.
				serverSock.writeString("IPADDRESS"+ipAddress);
			}
		}
	}
    public StationInfo[] getAllAdhocClients()
    {
       throw new RuntimeException("Need to Implement");
    }
	public void reDiscoverSensors()
	{
		serverSock.writeString("REDISCOVER");
	}
	private void getDiscoverySchedulerHandle()
	{
		try
		{
			// Polls every 100 ms until the discovery scheduler has been set elsewhere; there is no
			// timeout, so callMain blocks here until it appears.
			while( NetSearcher.scheduler ==null) { Thread.sleep(100); }
		}catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * These defaults are overwritten by parseParameters and then passed, in a fixed order, on the
	 * client command line built in init.
	 */
	public static   boolean enableDebug=false;
	public static   boolean canWeStartAE=true;
	public static   boolean canWeStartShellServer=false;
	public static   int     sensorDiscoveryTimeout=5000; 
	public static   int     port=9090;
	public static   int     saveDBAndFetchInfoInterval=10*60*1000;
	public static   int     rediscoveryInterval=24*60*60*1000;
	public static   int     filemaxcount=10000;
	ExpertAlertParser eap=null;
	EventAPI				evtApi = null;
	/**
	 * Arguments are read as name/value pairs, with names matched ignoring case. No arguments keep
	 * every default, and an odd count prints usage and returns false. An unknown name returns
	 * false, though pairs before it have already been applied. For example, PORT 9191 DEBUG yes
	 * sets port to 9191 and enableDebug to false, because Boolean.valueOf is true only for true. A
	 * non-numeric value for a number throws NumberFormatException out of init.
	 */
	private boolean parseParameters(String[] args)
	{
		String usage="java "+RFRunProcessInterface.class.getName()+" [START_AE true/false START_SHELL_SERVER true/false DEBUG true=false SENSOR_DISCOVERY_TIMEOUT 5000 ]";	
	  	if(args==null || args.length==0) 
	    {
	         return true;
	    }
		if( args.length%2!=0) 
		{
			System.out.println(usage);
			return false;
		}
		for(int i=0; i< args.length ; i++)
		{
			if( args[i].equalsIgnoreCase("START_AE"))
			{
				String val=args[++i];
				canWeStartAE=Boolean.valueOf(val.trim()).booleanValue();	
			}
			else if( args[i].equalsIgnoreCase("START_SHELL_SERVER"))
			{
				String val=args[++i];
				canWeStartShellServer=Boolean.valueOf(val.trim()).booleanValue();	
			}
			else if( args[i].equalsIgnoreCase("DEBUG"))
			{
				String val=args[++i];
				enableDebug=Boolean.valueOf(val.trim()).booleanValue();	
			}
			else if( args[i].equalsIgnoreCase("REDISCOVERY_INTERVAL"))
			{
				String val=args[++i];
				rediscoveryInterval=Integer.parseInt(val.trim());
			}
			else if( args[i].equalsIgnoreCase("PORT"))
			{
				String val=args[++i];
				port=Integer.parseInt(val.trim());
			}
			else if( args[i].equalsIgnoreCase("SENSOR_DISCOVERY_TIMEOUT"))
			{
				String val=args[++i];
				sensorDiscoveryTimeout=Integer.parseInt(val.trim());
			}
			else if( args[i].equalsIgnoreCase("FETCH_INTERVAL"))
			{
				String val=args[++i];
				saveDBAndFetchInfoInterval=Integer.parseInt(val.trim());
			}
			else if( args[i].equalsIgnoreCase("FILE_COUNT"))
			{
				String val=args[++i];
				filemaxcount=Integer.parseInt(val.trim());
			}
			else
			{
				System.err.println("Unknown Parameter specified "+ args[i] );
				return false;
			}
		}
		return true;
	}
	private static boolean firstTime = true;
	private void registerAllTheSensorsInWarmStart()
	{
		// This static guard means sensors are registered only once per client launch. The poll
		// loop resets it when the client exits.
		if( !firstTime ) { return ; }
		firstTime = false;
		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			// Each sensor's IP address comes from joining topology objects to sensor objects on
			// name, and every row goes through addSensorToAE; that only sends anything while
			// IS_AE_STARTED is set, which the poll thread does just before calling here.
			String qry ="select TopoObject.IPADDRESS from TopoObject INNER JOIN SensorObject ON SensorObject.NAME=TopoObject.NAME;"; 
			stmt    = NmsUtil.relapi.query(qry, true);
			rs      = stmt.getResultSet();
			while(rs.next())
			{
				String ipAddress = rs.getString(1);
				addSensorToAE(ipAddress);
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		finally
		{
			try
			{
				if(stmt!=null) { stmt.close(); }
				if(rs!=null) { rs.close(); }
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		}
			
	}
	/**
	 * Volatile because shutDown writes it on the caller's thread while the poll thread reads it.
	 */
	private volatile boolean shutdown=false;
	private void init(String[] args) throws Exception
	{
		// A missing event API is only logged; the client still starts, and createEvent later drops
		// every alert.
		evtApi = (EventAPI)NmsUtil.getAPI("EventAPI");
		if( evtApi == null) { System.err.println("Error Unable to get EventAPI Handle");  }
		boolean parseStatus = parseParameters(args);
		if( parseStatus == false)
		{
			System.out.println("RFRunProcessInterface :: Not Started AE !!! Parsing Parameters failed");
			return ;
		}
		// When parsing fails or START_AE is false, no socket or poll thread is created, so
		// serverSock stays null.
		if( canWeStartAE == false)
		{
			System.out.println("RFRunProcessInterface :: Not Started AE !!! start AE is false ");
			return ;
		}
		// The server socket listens before the client is launched, because the client is given the
		// same port on its command line.
		serverSock = new ServerSock(port);
		serverSock.start();
		System.out.println("Sucessfully started AE Server..");
		String osname = System.getProperty("os.name").toLowerCase();
		String cmd;
		// With the defaults, the command is ./lib/snifferclient.bin false false 86400000 9090 5000
		// 600000 10000. The positions are shell server, debug, rediscovery interval (24*60*60*1000
		// ms), port, discovery timeout, fetch interval (10*60*1000 ms) and file count. Any OS name
		// not containing windows uses this form.
		if( osname.indexOf("windows") == -1 ) cmd = "./lib/snifferclient.bin "+canWeStartShellServer+" "+enableDebug+" "+rediscoveryInterval+" "+port+" "+sensorDiscoveryTimeout+" "+saveDBAndFetchInfoInterval+" "+filemaxcount; 
		else cmd = ".\\lib\\snifferclient.exe "+canWeStartShellServer+" "+enableDebug+" "+rediscoveryInterval+" "+port+" "+sensorDiscoveryTimeout+" "+saveDBAndFetchInfoInterval+" "+filemaxcount; 
		Runnable run = new Runnable() {
		public void run() {
			// Starts and Continuously monitors the Poll
			while(!shutdown)
			{
				// Each pass waits 30 s before launching, including the first, then starts the
				// command and marks the client started after 5 s.
				System.out.println("waiting for 30 seconds ..");
				try{Thread.sleep(30*1000);}catch(Exception ee){}
				try{
					System.out.println("starting the AE-Client");	
					RunCmd runc = new RunCmd(cmd);
					runc.start();
					try { Thread.sleep(5000); } catch(Exception e) { }
					IS_AE_STARTED = true;
					// On a warm start, the stored sensors are pushed to the new client once per
					// launch.
					if( NmsUtil.isFreshStart() ==false ) {     registerAllTheSensorsInWarmStart();   }
					// Checks every 10 s until the process ends; this loop has no other exit, so
					// shutdown is noticed only after the client finishes.
					do
					{
						try { Thread.sleep(10000); } catch(Exception e) { }
					}
					while(runc.isFinished() == false);
					// Re-arming the guard lets the next launch register the sensors again.
					firstTime = true;
					// Only a false result with exit code 0 counts as a clean exit; anything else
					// clears IS_AE_STARTED, so sensor messages stop until the next launch sets it
					// again.
					if(runc.result == false && runc.exitValue == 0 )
					{	
						System.out.println("snifferclient exited Successfully!!");
					}
					else
					{
						IS_AE_STARTED    = false;
						System.err.println("snifferclient exited !!"); 
					}	
					System.err.println("test : runc.stderr.toString()="+runc.stderr.toString());
				}
				catch(Exception ee)
				{
					// A failure to launch or monitor clears the started flag and re-arms sensor
					// registration, and the loop retries after the next 30 s wait.
					IS_AE_STARTED = false;
					firstTime = true;
					ee.printStackTrace();
				}
			}
		}
		};
		Thread pollThread= new Thread(run,"NSPoll-Thread");
		pollThread.start();
	}
	private void waitTillWebNMSModulesAreStarted()
	{
		// Spins at 50 ms until the module flag is set, then waits in turn for every registered
		// run-process module to report initialised; neither wait has a timeout.
		while(NmsUtil.webNMSModulesStarted ==false)
		{
			try { Thread.sleep(50); } catch(Exception ex) { }
		}
        	Enumeration e=NmsUtil.runProcessModules.elements();
		while(e.hasMoreElements())
		{
			RunProcessInterface rpi=(RunProcessInterface) e.nextElement();
			while(rpi.isInitialized() == false)
			{
				try { Thread.sleep(50); } catch(Exception exp) { }
			}
		}
	}

	private boolean canWeCreateEvent(int id,ExpertAlert ea)
	{
		// alert ids for which no event is raised
		switch(id)
		{
		case 1041: 
				return false;	
		case 1004: 
				return false;
		case 1022: 
				return false;
		case 1023: 
				return false;
		case 1006: 
				return false;
		case 1021: 
				return false;
		case 1009: 
				return false;
		case 1010: 
		{
			// For this id, the event is suppressed only when the message contains the given text;
			// otherwise the case falls out of the switch and the event is allowed.
			String alertMsg=ea.getMessage();
			if( alertMsg.indexOf("broadcasting its SSID of '.....'") >= 0) { return false; }
		}
		}
		return true;
	}
	private void createEvent(ExpertAlert ea)
	{
		if(evtApi == null) 
		 { 
        	System.err.println("EventAPI Handle is null"); 
		 	return ;
		 }
		try
		{
			String macAddress = WLANUtil.getSpacedPhysAddress(ea.getStationMACAddress());
			int id = ea.getID();
			if( canWeCreateEvent(id,ea) == false ) { return ; }	
			long timeStamp = (ea.getTimeStamp());
			String msg = ea.getMessage();
			Properties alertIDProps = eap.getAlertPropsForID(id+"");
			String enableVar = alertIDProps.getProperty("enabled");
			// Only an alert whose properties set enabled to exactly 1 produces an event; a missing
			// or different value drops it.
			if( enableVar != null && enableVar.equals("1") )
			{
				Event evt = new Event();
				// Events are keyed by address and alert id, for example the address followed by
				// _1010. Id 1036 instead takes the text from index 15 of the spaced address onward
				// and uses it in both source and entity.
				if(id != 1036)
				{
					evt.setSource(macAddress);
					evt.setEntity(macAddress+"_"+id);
				}
				else // the channel follows the address; form Channel <n> from it
				{
					String channelInfo = macAddress.substring(15,macAddress.length());
					evt.setSource( "Channel " + channelInfo);
					evt.setEntity(macAddress+"_"+channelInfo+"_"+id);
				}
				evt.setCategory("WirelessDevice");
				evt.setText(msg);
				// The alert time is multiplied by 1000, so it is taken as seconds and stored as
				// milliseconds.
				evt.setTime(timeStamp*1000L);
				// A missing or non-numeric severity, or a missing class, throws; the catch below
				// logs it and no event is added.
				evt.setSeverity(Integer.parseInt(alertIDProps.getProperty("severity")));
				String type = alertIDProps.getProperty("class");
				// Two class names are shortened for the alarm type; any other class passes through
				// unchanged.
				if( type.equals("Reconnaissance") ) { type = "Sniffers"; }
				else if( type.equals("Denial of Service") ) { type = "DoS"; }
				evt.setUserProperty("alarmType",type );
				evt.setUserProperty("alarmId" ,id+"");
				evtApi.addEvent(evt);
				
			}
		}
		catch(Exception e)
		{ e.printStackTrace(); }
	}
	/**
	 * Static, so every instance shares one socket; it stays null unless init reached the socket
	 * step.
	 */
	private static ServerSock serverSock = null;
	public RFRunProcessInterface() 
	{ 
		rfRPI = this;
	}

	public static void main(String[] args) throws Exception
	{
		// Runs init directly, skipping callMain's scheduler setup and waits, so the RF scheduler
		// and alert parser stay unset in this mode.
		new RFRunProcessInterface().init(args);
	}

}
