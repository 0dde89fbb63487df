package com.adventnet.wifi.topology.server.rf;

/**
 * The network settings of an RF sensor as the sensor library reads them: whether the sensor uses
 * its preferred (static) IP address, that address, the subnet mask and the gateway.
 */
public class SensorNetworkDetails
{
	public int preferredIPAddress;
	public String ipAddress;
	public String subnetMask;
	public String gatewayAddress;

	public boolean isPreferredIPAddress()
	{
		return preferredIPAddress != 0;
	}

	public String getIPAddress()
	{
		return ipAddress;
	}

	public String getSubnetMask()
	{
		return subnetMask;
	}

	public String getGatewayAddress()
	{
		return gatewayAddress;
	}
}
