package com.adventnet.wifi.topology.server.rf;

/**
 * An RF sensor as discovery reports it: name, type, IP address and MAC address. The sensor
 * library fills the fields; the sensor manager reads them.
 */
public class SensorDetails
{
	public String name;
	public String type;
	public String ipAddress;
	public String macAddress;

	public String getName()
	{
		return name;
	}

	public String getIPAddress()
	{
		return ipAddress;
	}

	public String getMACAddress()
	{
		return macAddress;
	}

	public String toString()
	{
		return "Name: " + name + "\nType: " + type + "\nIP Address: " + ipAddress + "\nMAC Address: " + macAddress + "\n";
	}
}
