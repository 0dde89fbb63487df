/*
 * Holds one scanned BSS in eight fields that are set through setters and never read back by
 * getters, so equality, hashing and toString are the only ways out of it. equals and hashCode use
 * the same fields, so two scans of an unchanged access point map to the same key in a hash-based
 * collection.
 */
package com.adventnet.wifi.discovery.server.wmi;

/**
 * One BSS seen by the local wireless card. Two entries are equal when every field is, which is
 * how BSSInfoFetcher tells a changed access point from an unchanged one.
 */
public class BSSInfo
{
	private String macAddress = null;
	private int ssidLength = 0;
	private String ssid = null;
	private String rssi = null;
	private String supportedRateStr = null;
	private int frequency = 0;
	private boolean wepEnabled = false;
	private int beaconPeriod = 0;

	public BSSInfo()
	{
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public void setSSIDLength(int length)
	{
		ssidLength = length;
	}

	public void setSSID(String ssid)
	{
		this.ssid = ssid;
	}

	public void setRSSI(String rssi)
	{
		this.rssi = rssi;
	}

	public void setSupportedRateStr(String rates)
	{
		supportedRateStr = rates;
	}

	public void setFrequency(int frequency)
	{
		this.frequency = frequency;
	}

	public void setWepEnabled(boolean enabled)
	{
		wepEnabled = enabled;
	}

	public void setBeaconPeriod(int period)
	{
		beaconPeriod = period;
	}

	/**
	 * Null-aware comparison: two nulls match, a null never matches a non-null, otherwise the first
	 * value's equals decides.
	 */
	private static boolean same(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof BSSInfo))
		{
			return false;
		}
		BSSInfo b = (BSSInfo)o;
		// rssi and the rate string are compared as text, so "-40" and "-40.0" count as a change.
		return same(macAddress, b.macAddress) && ssidLength == b.ssidLength && same(ssid, b.ssid)
			&& same(rssi, b.rssi) && same(supportedRateStr, b.supportedRateStr) && frequency == b.frequency
			&& wepEnabled == b.wepEnabled && beaconPeriod == b.beaconPeriod;
	}

	/**
	 * Hashes exactly the fields equals compares, which keeps equal entries on equal hash codes;
	 * null fields are allowed.
	 */
	public int hashCode()
	{
		return java.util.Objects.hash(macAddress, ssidLength, ssid, rssi, supportedRateStr, frequency, wepEnabled, beaconPeriod);
	}

	public String toString()
	{
		return "BSSInfo["+macAddress+" ssid="+ssid+" rssi="+rssi+" rates="+supportedRateStr+" freq="+frequency
			+" wep="+wepEnabled+" beacon="+beaconPeriod+"]";
	}
}
