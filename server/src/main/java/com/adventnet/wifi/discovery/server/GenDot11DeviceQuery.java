package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.util.ArrayList;

/**
 * Fallback for wireless devices of no supported vendor: the AP, radio and SSID queries of
 * SnmpDeviceQuery read the standard IEEE 802.11 MIB. That MIB has no table of associated stations
 * nor of neighbouring access points, so both of those lists are empty.
 */
public class GenDot11DeviceQuery extends SnmpDeviceQuery
{
	public GenDot11DeviceQuery()
	{
		super();
	}

	public ArrayList queryMUProperties(SnmpUtilBean util,TopoObject apObj)
	{
		return new ArrayList();
	}

	public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject apObj)
	{
		return new ArrayList();
	}
}
