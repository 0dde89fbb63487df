package com.adventnet.wifi.topology.server.rf;

import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.Properties;

/**
 * An RF sensor reported by the sniffer client. Run (on the discovery scheduler) it adds the
 * sensor to the topology, or updates the MAC address of the sensor known at that IP address.
 */
public class SensorDetails implements Runnable {

    public String name;
    public String type;
    public String ipAddress;
    public String macAddress;

    public String getName() {
        return name;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }

    public void run() {
        try {
            Properties props = new Properties();
            props.setProperty("ipAddress", ipAddress);
            props.setProperty("name", name == null || name.length() == 0 ? ipAddress : name);
            if (type != null) {
                props.setProperty("sysDescr", type);
            }
            if (macAddress != null) {
                props.setProperty("macAddress", WLANUtil.getSpacedPhysAddress(macAddress));
            }
            WLANDiscoveryManager.getInstance().addRFSensor(props, true);
        } catch (Exception e) {
            WLANLogManager.DISCERR.fail("Unable to add the RF sensor " + ipAddress, e);
        }
    }

    public String toString() {
        return "SensorDetails[name=" + name + ", type=" + type + ", ip=" + ipAddress + ", mac=" + macAddress + "]";
    }
}
