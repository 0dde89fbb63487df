package com.adventnet.wifi.discovery.server;

/**
 * State of the discovery of access points through the local wireless card (WMI BSS lists, see
 * wmi.BSSInfoFetcher). That discovery needs Windows and its cscript scripts; nothing in this
 * server starts it, so it is reported as not running.
 */
public class BSSInfoMain
{
	private BSSInfoMain()
	{
	}

	public static boolean isDiscoveryStarted()
	{
		return false;
	}
}
