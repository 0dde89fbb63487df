package com.adventnet.wifi.common;

import com.adventnet.cli.CLIResourceManager;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.wifi.config.server.FirmwareUpgradeManager;
import com.adventnet.wifi.discovery.server.CDPHandler;
import com.adventnet.wifi.discovery.server.GroupHandler;
import com.adventnet.wifi.discovery.server.NetDiscoveryStatusHandler;
import com.adventnet.wifi.discovery.server.SeedParser;
import com.adventnet.wifi.fault.server.NotificationDBHandler;
import com.adventnet.wifi.fault.server.NotificationHandler;
import com.adventnet.wifi.model.AssociationHistory;
import com.adventnet.wifi.poll.server.WifiPollUnitObserver;
import com.adventnet.wifi.scheduler.RefreshController;
import com.adventnet.wifi.scheduler.ScheduleExecutor;
import com.adventnet.wifi.scheduler.Scheduler;
import com.adventnet.wifi.topology.server.InventoryCVHandler;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.Enumeration;

/**
 * Startup hook that splits WLAN initialisation into work done before and after the WebNMS modules
 * come up.
 */
public class WLANInitProcess implements RunProcessInterface
{

    /* (non-Javadoc)
     * @see com.adventnet.nms.util.RunProcessInterface#callMain(java.lang.String[])
     */
    public void callMain(String[] args)
    {
        //prior to starting webNMS
        preWebNMSProcessHandler();
        //wait until all WebNMS modules have been started
        waitTillWebNMSModulesAreStarted();
        //webnms modules initialised
        postWebNMSProcessHandler();
        //record the server start time
        System.setProperty("serverstarttime", System.currentTimeMillis()+"");
    }
    /* (non-Javadoc)
     * @see com.adventnet.nms.util.RunProcessInterface#shutDown()
     */
    public void shutDown()
    {
    }
    
    
    /* (non-Javadoc)
     * @see com.adventnet.nms.util.RunProcessInterface#isInitialized()
     */
    public boolean isInitialized()
    {
        // Reports ready at once, so modules that wait on every run process, including this class's
        // own wait loop, do not block on it.
        return true;
    }
    
    /**
     * <p>
     * This method will wait till all webnms modules have been started and all
     * registered run process modules report that they are initialized.
     */
    private void waitTillWebNMSModulesAreStarted()
    {
        // Polls every 30 ms with no timeout, so startup hangs here if the flag is never set.
        // Interrupts are swallowed and polling continues.
        while(!NmsUtil.webNMSModulesStarted)
        {
            try
            {
                Thread.sleep(30);
            } catch ( Exception ex){ }
        }
        // Modules are waited on one at a time, in enumeration order.
        Enumeration e = NmsUtil.runProcessModules.elements();
        while ( e.hasMoreElements() )
        {
            RunProcessInterface rpi = (RunProcessInterface) e.nextElement();
            while (!rpi.isInitialized() )
            {
                try
                {
                    Thread.sleep(30);
                }
                catch (Exception exp){}
            }
        }
    }
    
    /**
     * <p>
     * All handling before starting web NMS is taken care by this method
     */
    private void preWebNMSProcessHandler()
    {
        WLANLogManager.init();
        //Overriding the default limit for CLI connections
        CLIResourceManager.getInstance().setMaxConnections(0);
        APXmlParser.getInstance();
        CDPHandler.getInstance().startDiscovery();
        SeedParser.getInstance().init();
        initScheduler();
    }

    /**
     * <p>
     * All handling after starting web NMS is taken care by this method
     */
    private void postWebNMSProcessHandler()
    {
        // Constructed for its side effects; the instance itself is not kept.
        new NetDiscoveryStatusHandler();

        if(!GroupHandler.GROUP_DISABLED){
          GroupHandler.getInstance();
        }
        InventoryCVHandler.getInstance().init();
        if(!NmsUtil.isFreshStart())
        {
        	// Pending firmware jobs are handled only on a warm start; a fresh start skips this.
        	FirmwareUpgradeManager.getInstance().handleJobsOnWarmStart();
        }
        
        LinkDBOperation dbOper = LinkDBOperation.getInstance();
        // Default quick links are seeded only on a fresh start and only if admin has none yet, so
        // repeated fresh starts do not duplicate them.
        if ( NmsUtil.isFreshStart() && dbOper.getQuickLinkCount("admin")==0)
        {
          dbOper.addQuickLinksForUser("admin");
        }
        
        if ( NmsUtil.isFreshStart() )
        {
            AssociationHistory.createSessionsLimitTable();
        }
        
        NotificationHandler nh = new NotificationHandler();
        nh.start();
        
        if(NmsUtil.isFreshStart())
        {
        	NotificationDBHandler.getInstance().populateProfileTypes();
        }
        
        //poll handler
        try { 
        	
        	 // If fetching PollAPI or registering the observer fails, the error is printed and
        	 // startup carries on without it.
        	 PollAPI pollAPI = (PollAPI)NmsUtil.getAPI( "PollAPI" );
        	 WifiPollUnitObserver pollObser = new WifiPollUnitObserver();
        	 pollAPI.register(pollObser);
        	
        	}catch(Exception e){e.printStackTrace();}

    }

    /**
     * <p>
     * The schedulers are initialized and started.
     */
    private void initScheduler()
    {
        // The scheduler is started before the refresh and executor threads that run alongside it.
        Scheduler.start();
        new Thread(new RefreshController(),"RefreshController").start();
        new Thread(new ScheduleExecutor(),"ScheduleExecutor").start();
    }
    
}
