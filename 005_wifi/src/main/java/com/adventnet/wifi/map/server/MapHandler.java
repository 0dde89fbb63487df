package com.adventnet.wifi.map.server;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

/**
 * Keeps one map per SSID under the networks view: "<ssid>_SSID.netmap", showing the custom view
 * "<ssid>_SSID_AccessPoint" that GroupDeviceListener creates for the same SSID. Failures are
 * printed.
 */
public class MapHandler
{
	private static MapHandler instance = null;

	private MapHandler()
	{
	}

	public static synchronized MapHandler getInstance()
	{
		if(instance == null)
		{
			instance = new MapHandler();
		}
		return instance;
	}

	private static String getMapName(String ssid)
	{
		return ssid+"_SSID.netmap";
	}

	public void handleSSIDAddition(String ssid)
	{
		String mapName = getMapName(ssid);
		try
		{
			MapAPI mapApi = (MapAPI)NmsUtil.getMapAPI();
			if(mapApi == null || mapApi.doesTheMapExist(mapName))
			{
				return;
			}
			Properties p = new Properties();
			p.put("name",mapName);
			p.put("label",ssid);
			p.put("parentMapKey","Maps.netmap");
			p.put("autoPlacement",String.valueOf(true));
			p.put("topology","$grid(width=48;height=48;gapX=100;gapY=100;scroll=vertical;isPercentage=false)");
			p.put("currentTopology","grid");
			p.put("mapSymbolRenderer","com.adventnet.me.opmanager.client.util.ImageSymbolRendererImpl");
			p.put("mapLinkRenderer","com.adventnet.nms.mapui.MapLinkRendererImpl");
			p.put("backgroundColor","255,255,255");
			p.put("customViewId",ssid+"_SSID_AccessPoint");
			if(!mapApi.addMap(mapName,p))
			{
				System.err.println("MapHandler: map "+mapName+" could not be added");
			}
		}
		catch(Exception e)
		{
			System.err.println("MapHandler: exception while adding map "+mapName+" : "+e);
		}
	}

	public void handleSSIDDeletion(String ssid)
	{
		String mapName = getMapName(ssid);
		try
		{
			MapAPI mapApi = (MapAPI)NmsUtil.getMapAPI();
			if(mapApi != null && mapApi.doesTheMapExist(mapName))
			{
				mapApi.deleteMap(mapName);
			}
		}
		catch(Exception e)
		{
			System.err.println("MapHandler: exception while deleting map "+mapName+" : "+e);
		}
	}
}
