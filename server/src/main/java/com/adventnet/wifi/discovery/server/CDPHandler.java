package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.Properties;
import java.util.Vector;

/**
 * Finds Cisco access points next to newly discovered SNMP nodes (switches and routers) through
 * their CDP neighbour table (CISCO-CDP-MIB cdpCacheTable): every neighbour whose platform is an
 * Aironet ("AIR-") and whose address is not known yet is added to the topology, so the host's
 * discovery and the discovery filters take it from there. Nodes are handled one at a time on a
 * worker thread, once startDiscovery has run.
 */
public class CDPHandler implements Runnable
{
	static final String CDP_ADDRESS = ".1.3.6.1.4.1.9.9.23.1.2.1.1.4";
	static final String CDP_PLATFORM = ".1.3.6.1.4.1.9.9.23.1.2.1.1.8";

	private static CDPHandler instance = null;
	private Vector queue = new Vector();
	private Thread worker = null;

	private CDPHandler()
	{
	}

	public static synchronized CDPHandler getInstance()
	{
		if(instance == null)
		{
			instance = new CDPHandler();
		}
		return instance;
	}

	public synchronized void startDiscovery()
	{
		if(worker == null)
		{
			worker = new Thread(this, "CDPDiscovery");
			worker.setDaemon(true);
			worker.start();
		}
	}

	/**
	 * Queues an SNMP node for a look at its CDP neighbours; others are ignored.
	 */
	public void handleNodeDiscovery(Node node)
	{
		if(node.getIsSNMP())
		{
			synchronized(queue)
			{
				queue.addElement(node);
				queue.notifyAll();
			}
		}
	}

	public void run()
	{
		while(true)
		{
			Node node = null;
			synchronized(queue)
			{
				while(queue.size() == 0)
				{
					try
					{
						queue.wait();
					}
					catch(InterruptedException e)
					{
						return;
					}
				}
				node = (Node)queue.remove(0);
			}
			try
			{
				addNeighbourAPs(node);
			}
			catch(Exception e)
			{
				WLANLogManager.DISCERR.fail("CDP discovery failed for "+node.getName(),e);
			}
		}
	}

	/**
	 * Returns the number of access points added.
	 */
	int addNeighbourAPs(TopoObject node) throws Exception
	{
		SnmpUtilBean util = new SnmpUtilBean(node.getIpAddress(), node.getSnmpport(), node.getCommunity());
		Vector rows = util.queryTable(new String[] {CDP_ADDRESS, CDP_PLATFORM});
		TopoAPI api = WLANDiscoveryManager.getInstance().getTopoAPI();
		int added = 0;
		for(int i = 0; i < rows.size(); i++)
		{
			Properties row = (Properties)rows.elementAt(i);
			String platform = row.getProperty(CDP_PLATFORM);
			String address = row.getProperty(CDP_ADDRESS);
			if(platform == null || address == null || platform.toUpperCase().indexOf("AIR-") < 0)
			{
				continue;
			}
			String ip = WLANUtil.convertInetAddress(address);
			if(MACToIP.validateIP(ip) && api.getNodeNameByIP(ip) == null)
			{
				WLANLogManager.DISCOUT.log("CDP neighbour "+ip+" ("+platform+") of "+node.getName()+" added for discovery",3);
				if(api.addNodeToTopoDB(ip, node.getNetmask()))
				{
					added++;
				}
			}
		}
		return added;
	}
}
