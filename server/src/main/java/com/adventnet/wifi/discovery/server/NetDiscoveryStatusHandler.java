/*
 * Listens to topology change events and routes each changed object to a handler chosen by its
 * kind. Network objects feed a per-network discovery-status tracker. Desktops, servers and access
 * points trigger application discovery and related setup. Radio interfaces are forwarded to the
 * group listener, and new services get a poll record. The constructor must run first: it makes
 * sure the shared scheduler exists, registers with the discovery manager and waits for the poll
 * API that the service and access point handlers use. The discovery status of each network is kept
 * in a static table shared by all instances.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.me.opmanager.application.discovery.ApplnDiscovery;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.applnfw.discovery.server.model.InetService;
import com.adventnet.nms.netwatch.NetSearcher;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoActionListener;
import com.adventnet.nms.topodb.TopoNotificationEvent;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.http.HttpScanner;
import com.adventnet.wifi.fault.server.chart.AlarmsDataSource;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;

import java.util.Hashtable;
import java.util.Vector;

public class NetDiscoveryStatusHandler implements TopoActionListener
{
	private GroupDeviceListener grpListener = null;
	private PollAPI papi = null;
	
	public NetDiscoveryStatusHandler()
	{
		if(NetSearcher.scheduler==null)
		{
			// The scheduler is created with argument 10 only when none exists, so access point
			// scans scheduled later have one to run on and several handlers share it.
			NetSearcher.initializeScheduler(10);
		}
		WLANDiscoveryManager.getInstance().registerAsObserver(this);
		grpListener = GroupDeviceListener.getInstance();
		// Blocks until the poll API is available, because papi is used when services and access
		// points gain polling.
		getPollAPI();
	}

	  /**
	   * Maps a network name to the last discovery status recorded for it, as a string; it is
	   * static, so every handler instance shares it across events.
	   */
	  private static Hashtable networkStatus = new Hashtable();
	/**
	 * The first branch picks one handler by object kind; a second, independent check then runs for
	 * every event, sending added nodes to CDP handling and pushing type changes on property
	 * updates. Any exception from either stage is printed and the method returns normally.
	 */
	public void update(TopoNotificationEvent evt)
	{
		String type = evt.getUpdateType();
        ManagedObject mObj = evt.getNewManagedObject();
        
        try
        {
            // The network test comes first, so a network object never reaches the category
            // branches below.
            if(mObj instanceof TopoObject && ((TopoObject)mObj).getIsNetwork())
            {
            	handleNetworkDiscoveryStatus(mObj);
            }
            else if(mObj instanceof OpManagerObject)
            {
            	String category = ((OpManagerObject)mObj).getCategory();

            	if(category.equals("Desktop") || category.equals("Server"))
            	{
            		handleDesktopServerNotification((OpManagerObject)mObj,type,category);
            	}
            	else if(category.equals("AccessPoint"))
            	{
            		handleAPNotification((AccessPoint)mObj,type,evt);
            	}
            }
            else if(mObj instanceof RadioInterface)
            {
            	handleRadioNotifications((RadioInterface)mObj,(RadioInterface)evt.getOldManagedObject(),type);
            }
            else if(mObj instanceof InetService)
            {
            	handleInetServiceNotification((InetService)mObj,type);
            }
            
            // Runs after the kind-specific handler, so an added node of any category also reaches
            // CDP handling.
            if(mObj instanceof Node && type.equals("Added"))
            {
            	CDPHandler.getInstance().handleNodeDiscovery((Node)mObj);
            }
            else if(type.equalsIgnoreCase("Property Update") )
            {
                ManagedObject oldObj=evt.getOldManagedObject();
                // A changed type string is propagated by object name; oldObj must be present for
                // property updates.
                if(!mObj.getType().equals(oldObj.getType())) //No I18N
                {
                    HostResourceAPI.getInstance().updateObjectType(mObj.getName(), mObj.getType());
                }
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}


	/**
	 * Acts only on additions: a server first has its service parent key updated, then desktops and
	 * servers both get application discovery.
	 */
	private void handleDesktopServerNotification( OpManagerObject opObj,
			String type, String category)
	{
		
		if(type.equals("Added"))
		{
			if(category.equals("Server"))
			{
				IPAndDisplayNameUpdater.getInstance().updateInetServiceParentKey(opObj.getName());
			}
			ApplnDiscovery.getInstance().performApplnDiscovery(type,opObj);
			
		}
	}
	
	/**
	 * Adds one inactive poll record for each newly added service, tied to its target by parent
	 * name and DNS name, with a period of 3600 and the SERPOLL protocol; failures while adding are
	 * printed, not rethrown.
	 */
	private void handleInetServiceNotification(InetService service, String type)
	{
		if(type.equals("Added"))
		{
			PolledData servicePoll = new PolledData();
			servicePoll.setName("servicestat");
			servicePoll.setAgent(service.getName());
			servicePoll.setOid("2.2.1.16");
			servicePoll.setPeriod(3600);
			servicePoll.setProtocol("SERPOLL");
			servicePoll.setParentObj(service.getTargetName());
			servicePoll.setDnsName(service.getTargetAddress());
			servicePoll.setActive(false);
			try
			{
				papi.addPolledData(servicePoll,true);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Update events also pass the old radio so the listener can compare the two; other event types
	 * are ignored.
	 */
	private void handleRadioNotifications(RadioInterface radio,RadioInterface oldRadio, String type)
	{
		if(type.equals("Added"))
		{
			grpListener.handleRadioAddedNotification(radio);
		}
		else if(type.equals("Property Update"))
		{
			grpListener.handleRadioUpdate(radio,oldRadio);
		}
		else if(type.equals("Deleted"))
		{
			grpListener.handleRadioDelete(radio);
		}
	}


	/**
	 * Set only around the IP and display-name refresh; because the method is synchronized, other
	 * threads never see it as true, so it only blocks a nested call on the same thread.
	 */
	private boolean alreadyUpdating=false; 
	/**
	 * Runs the IP and display-name refresh once a network goes from status 2 to 3; the first event
	 * for a name only records its status. Example: recorded 1, an event with 2 stores 2, the next
	 * event with 3 triggers the refresh and stores 3, and a later 3 does nothing because the
	 * record is no longer 2. After the first record only 2 or 3 is ever written.
	 */
	private synchronized void handleNetworkDiscoveryStatus(ManagedObject mObj)
	{
      
		String name = mObj.getName();
		String currentStatus = new Integer(((Network)mObj).getDiscoveryStatus()).toString();

		if(!networkStatus.containsKey(name))
		{
			networkStatus.put(name,currentStatus);
		}

		if(!((String)networkStatus.get(name)).equals(currentStatus) && currentStatus.equals("2"))
		{
			networkStatus.put(name,"2");
		}
		else if(((String)networkStatus.get(name)).equals("2") && currentStatus.equals("3"))
		{
			if(!alreadyUpdating){
    		  alreadyUpdating=true;
    	  	IPAndDisplayNameUpdater.getInstance().updateIPAndDisplayName();
    	  	alreadyUpdating=false;
			}
    	  networkStatus.put(name,"3");
		}
	}
	
	private void handleAPNotification(AccessPoint apObj,String type,TopoNotificationEvent evt)
	{
		if(type.equals("Added"))
		{
			IPAndDisplayNameUpdater.getInstance().updateInetServiceParentKey(apObj.getName());
			if(apObj.getIsSNMP())
			{
				try
				{
					APScanner scanner = new APScanner(apObj);
					// The scan starts about 100 ms from now on the shared scheduler; a scheduling
					// failure is printed and the rest of the addition still runs.
					NetSearcher.scheduler.scheduleTask(scanner, System.currentTimeMillis()+100);	
				}
				catch(Exception ee)
				{
					ee.printStackTrace();
				}
			}
			grpListener.handleAPAddedNotification(apObj);
			addToWatchListIfRequired(apObj);
			String ip = apObj.getIpAddress().trim();
		    if(!ip.equals("0.0.0.0"))
		    {
		    	ApplnDiscovery.getInstance().performApplnDiscovery(type,apObj);
		    }
		}
		
		else if(type.equals("Property Update"))
		{
			//Trying SNMP For The first Time
			TopoObject oldObject=(TopoObject)evt.getOldManagedObject();
			// Entered only when the old object did not use SNMP; inside it SNMP takes precedence
			// over HTTP.
			if(!oldObject.getIsSNMP() && !oldObject.getIsSNMP())
			{
				if(apObj.getIsSNMP())
				{
					// Scheduling here is not wrapped in a try, so a failure reaches the catch in
					// update and the group update below is skipped.
					APScanner scanner = new APScanner(apObj);
					NetSearcher.scheduler.scheduleTask(scanner, System.currentTimeMillis()+100);
					//SNMP Stats For the AP Will be Added For the First Time
					try
					{
						papi.addPolledDataForMO(apObj);
					}
					catch(Exception e){e.printStackTrace();}
				}
				else	if((oldObject.getWebNMS()==null || oldObject.getWebNMS().equals("")) && (apObj.getWebNMS()!=null && apObj.getWebNMS().equals("SNMPorHTTP")))
				{
					//HTTP Stats For the AP Will be Added For the First Time
					try
					{
						// HTTP polling is added only when the web setting moves from null or empty
						// to SNMPorHTTP; a null record from the scanner adds nothing.
						PolledData pd = HttpScanner.getInstance().addPolledDatas(apObj);
						if(pd!=null)
						{
							papi.addPoll(pd);
						}
					}
					catch(Exception e){e.printStackTrace();}
				}
			}
			
			// Runs for every property update, whether or not polling was added.
			grpListener.handleAccessPointUpdate(apObj,(AccessPoint)evt.getOldManagedObject());
		}
		else if(type.equals("IpAddress Update"))
		{
			TopoObject oldObject=(TopoObject)evt.getOldManagedObject();
			if(oldObject.getIpAddress().equals("0.0.0.0"))
			{
				ApplnDiscovery.getInstance().performApplnDiscovery(type,apObj);
			}
				
		}
		
		else if(type.equals("Deleted"))
		{
			grpListener.handleAccessPointDelete(apObj);
		}
	}
	
	/**
	 * Retries every 100 ms with no limit, so construction waits until the poll API exists.
	 */
	private void getPollAPI()
	{
		  papi = (PollAPI)NmsUtil.getPollAPI();
          while(papi==null)
          {
        	  try
          	  {
          		  Thread.sleep(100);
          	  }
        	  catch(Exception e){e.printStackTrace();}
        	  papi = (PollAPI)NmsUtil.getPollAPI();
          }
	}

	/**
	 * Counts the APs this instance has put on the watch list automatically.
	 */
	private int count=0;
	/**
	 * Adds the AP only while fewer than 10 have been added and the user has not configured the
	 * list; synchronized so the check and the increment stay together. Example: the 11th added AP
	 * is skipped. If the update throws, the error is printed and count is not incremented.
	 */
	private synchronized void addToWatchListIfRequired(AccessPoint apObj)
	{
		try
		{
			if(count < 10 && !AlarmsDataSource.isWatchListUserConfigured)
			{
				Vector toAdd = new Vector();
				toAdd.addElement(apObj.getName());
				AlarmsDataSource.updateWatchList(toAdd,null);
				count++;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}
