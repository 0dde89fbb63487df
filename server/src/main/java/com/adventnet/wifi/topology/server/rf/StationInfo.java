package com.adventnet.wifi.topology.server.rf;

import com.adventnet.wifi.utils.server.WLANConstants;
import com.adventnet.wifi.utils.server.WLANUtil;

/**
 * A station (access point, mobile unit or ad hoc node) seen by an RF sensor, as the sniffer
 * client reports it. processInputs() derives the texts the getters give.
 *
 * type: 0 mobile unit, 1 access point, 2 ad hoc node. ipAddress: the IPv4 address as an int in
 * network order. supportedRates, basicRates: bit i set for WLANConstants.DATARATES[i].
 * capabilities: the 802.11 capability field (bit 5 short preamble). security: 0 none, 1 WEP,
 * 2 TKIP. Times in seconds since 1970.
 */
public class StationInfo {

    public String stationAddress;
    public String bssid;
    public String sensorAddress;
    public String ssid;
    public int ipAddress;
    public int averageSignal;
    public int averageNoise;
    public int type;
    public int channel;
    public int security;
    public int supportedRates;
    public int beaconInterval;
    public int basicRates;
    public int capabilities;
    public int sensorLastSeen;
    public int firstSeen;
    public int lastSeen;
    public boolean rogue;

    private String ipText = "0.0.0.0";
    private String supportedRatesText = null;

    /** Derives the IP address and rate texts from the raw values. */
    public void processInputs() {
        ipText = ((ipAddress >>> 24) & 0xff) + "." + ((ipAddress >>> 16) & 0xff) + "." + ((ipAddress >>> 8) & 0xff) + "." + (ipAddress & 0xff);
        supportedRatesText = ratesOf(supportedRates | basicRates);
        stationAddress = WLANUtil.getSpacedPhysAddress(stationAddress);
        bssid = WLANUtil.getSpacedPhysAddress(bssid);
        sensorAddress = WLANUtil.getSpacedPhysAddress(sensorAddress);
    }

    private static String ratesOf(int bits) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < WLANConstants.DATARATES.length; i++) {
            if ((bits & (1 << i)) != 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(WLANConstants.DATARATES[i]);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public int getType() {
        return type;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public String getBSSID() {
        return bssid;
    }

    public String getSSID() {
        return ssid;
    }

    public String getIPAddress() {
        return ipText;
    }

    public int getChannel() {
        return channel;
    }

    /** The beacon interval (time units) as text. */
    public String getBeaconRate() {
        return String.valueOf(beaconInterval);
    }

    /** Supported rates in Mbps ("1 2 5.5 11"); null when none was reported. */
    public String getSupportedRates() {
        return supportedRatesText;
    }

    public boolean getCapability_isShortPreamble() {
        return (capabilities & 0x20) != 0;
    }

    /** MAC address of the sensor that saw the station. */
    public String getNearestSensor() {
        return sensorAddress;
    }

    public int getSignalStrength() {
        return averageSignal;
    }

    public int getNoiseLevel() {
        return averageNoise;
    }

    public int getSecurityStatus() {
        return security;
    }

    public String toString() {
        return "StationInfo[" + stationAddress + ", type=" + type + ", bssid=" + bssid + ", ssid=" + ssid + ", channel=" + channel + "]";
    }
}
