/*
 * A lazily created singleton that mirrors SSID membership onto the host's map database through
 * MapAPI. handleSSIDAddition builds the map's properties on every call but adds the map only if it
 * is absent, then adds a symbol for the AP. handleSSIDDeletion removes that AP's symbol and drops
 * the map once it has no symbols left. Both methods return quietly when no map API is available
 * and catch every exception, so a caller never learns of a failure.
 */
package com.adventnet.wifi.map.server;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.util.Properties;

/**
 * Keeps one map per SSID under the networks view: "<ssid>_SSID.netmap", showing the custom view
 * "<ssid>_SSID_AccessPoint" that GroupDeviceListener creates for the same SSID, with a symbol for
 * each AP of the SSID (named after the AP); the map goes when the SSID leaves its last AP. Failures
 * are printed.
 */
public class MapHandler
{
	/**
	 * Created on first use; getInstance is synchronized so concurrent first calls share one
	 * instance.
	 */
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

	/**
	 * Both methods find the map by this name, so they must derive it the same way: ssid "lab"
	 * gives "lab_SSID.netmap".
	 */
	private static String getMapName(String ssid)
	{
		return ssid+"_SSID.netmap";
	}

	public void handleSSIDAddition(String ssid, String apName)
	{
		String mapName = getMapName(ssid);
		try
		{
			MapAPI mapApi = (MapAPI)NmsUtil.getMapAPI();
			if(mapApi == null)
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
			// addMap runs only when the map is missing, so a second AP of the same SSID reuses it;
			// a failed add is only printed and the symbol add below still runs.
			if(!mapApi.doesTheMapExist(mapName) && !mapApi.addMap(mapName,p))
			{
				System.err.println("MapHandler: map "+mapName+" could not be added");
			}
			Properties s = new Properties();
			s.put("name",apName);
			s.put("objName",apName);
			// The label comes from the AP's topology object; if this lookup throws, the catch
			// below prints it and no symbol is added.
			s.put("label",((TopoAPI)NmsUtil.getTopoAPI()).getByName(apName).getDisplayName());
			s.put("iconName","images/mapmaker/palette/Devices/accesspoint.gif");
			s.put("hrefLink","/devices/objectdetails.do?name="+apName+"&requestid=SNAPSHOT");
			mapApi.addSymbol(mapName,s);
		}
		catch(Exception e)
		{
			System.err.println("MapHandler: exception while adding map "+mapName+" : "+e);
		}
	}

	public void handleSSIDDeletion(String ssid, String apName)
	{
		String mapName = getMapName(ssid);
		try
		{
			MapAPI mapApi = (MapAPI)NmsUtil.getMapAPI();
			if(mapApi != null && mapApi.doesTheMapExist(mapName))
			{
				mapApi.deleteSymbol(mapName,apName);
				// The map is deleted only after its last symbol goes, so it stays while any AP
				// still has a symbol on it.
				if(mapApi.getAllSymbolProperties(mapName).isEmpty())
				{
					mapApi.deleteMap(mapName);
				}
			}
		}
		catch(Exception e)
		{
			System.err.println("MapHandler: exception while deleting map "+mapName+" : "+e);
		}
	}
}
