package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.mediation.Device;

/**
 * A mediation Device that remembers the topology object it was built for, so that results of
 * configuration and firmware runs can be recorded against that object.
 */
public class ExtendedDevice extends Device
{
	private TopoObject mo = null;

	public ExtendedDevice(String ip, int vendor, int model, TopoObject mo) throws Exception
	{
		super(ip, vendor, model);
		this.mo = mo;
	}

	public ManagedObject getMO()
	{
		return mo;
	}

	/**
	 * The topology object's name.
	 */
	public String getDeviceName()
	{
		return mo.getName();
	}
}
