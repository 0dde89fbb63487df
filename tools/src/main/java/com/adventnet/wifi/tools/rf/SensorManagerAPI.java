package com.adventnet.wifi.tools.rf;

import com.adventnet.wifi.topology.server.rf.SensorDetails;
import com.adventnet.wifi.topology.server.rf.SensorNetworkDetails;

import java.util.Hashtable;

/**
 * Native interface for discovering RF sensors and for reading and setting
 * their network details and SNMP parameters.
 */
public class SensorManagerAPI {

    /**
     * Native call to discover sensor details
     */
    public native void discoverSensors();

    /**
     * Native call to obtain the Sensor Network Details
     */
    public native SensorNetworkDetails getSensorNetworkDetails(String macAddress);

    /**
     * Native call to update the sensor network details.
     *
     * @return true if successful - false otherwise
     */
    public native boolean setSensorNetworkDetails(String macAddress, int preferredIPAddress, String ipAddress, String subnetMask, String gatewayAddress);

    /**
     * Retrieve a specified SNMP OID within the sensor from the specified device over SNMP
     *
     * @param macAddress address of the sensor
     * @param community the snmp community of the device specified in the sensor
     * @param oid the SNMP oid to be retreived
     * @param type type of the SNMP object. "i" -> Integer , "s" -> String , "o" -> OID, "a" -> IP address
     *
     * @return String which consists of the value specified in the given SNMP OID in the sensor.
     *   	   Returns null if operation unsuccessful.
     */
    public native String getSNMPParameter(String macAddress, String community, String oid, String type);

    /**
     * Set a specified SNMP OID within the sensor
     *
     * @param macAddress address of the sensor
     * @param community the snmp community of the device specified in the sensor
     * @param oid the SNMP oid to be set
     * @param type type of the SNMP object. "i" -> Integer , "s" -> String , "o" -> OID, "a" -> IP address
     * @param value value to set for the oid
     *
     * @return boolean value representing whether the set opeartion was successful. true -> if successful. false otherwise
     */
    public native boolean setSNMPParameter(String macAddress, String community, String oid, String type, String value);

    /**
     * Callback invoked by the native code for each discovered sensor.
     */
    public void discoverSensorCallback(SensorDetails sensor) {

        // Sensors whose details arrive as null are logged and skipped.
        if (sensor == null) {
            System.err.println("Unable to fetch the sensor details");
            return;
        }

        //Insert the details fetched into the hashtable
        String macAddress = sensor.getMACAddress();
        // The first record for a MAC address wins, and later reports of the same address are
        // ignored. A null MAC address makes Hashtable throw NullPointerException.
        if (sensorHash.get(macAddress) == null) {
            sensorHash.put(macAddress, sensor);
        }

        return;
    }

    /**
     * whether the given sensor has DHCP enabled
     *
     * @param macAddress of the sensor
     * @param comunity of the sensor
     *
     * @return true if the sensor DHCP is enabled. false otherwise
     */
    public boolean isSensorDHCPEnabled(String macAddress, String comunity) {

        // A failed read returns null and counts as disabled. Any value other than 1, after
        // trimming, also counts as disabled.
        String isDHCP = getSNMPParameter(macAddress, comunity, ".1.3.6.1.4.1.14422.1.2.1", "i");
        if (isDHCP != null && isDHCP.trim().equals("1")) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Set whether the given sensor has DHCP enabled
     *
     * @param macAddress of the sensor
     * @param comunity of the sensor
     * @param isDHCP whether dhcp is to be enabled for the sensor
     *
     * @return true if the set operation was successful. false otherwise
     */
    public boolean setSensorDHCP(String macAddress, String comunity, boolean isDHCP) {

        // The same integer object is written with 1 to enable and 0 to disable, matching what
        // isSensorDHCPEnabled reads.
        if (isDHCP) { // set sensor dhcp
            return (setSNMPParameter(macAddress, comunity, ".1.3.6.1.4.1.14422.1.2.1", "i", "1"));
        } else {
            return (setSNMPParameter(macAddress, comunity, ".1.3.6.1.4.1.14422.1.2.1", "i", "0"));
        }
    }

    /**
     * Set the sensorname for the sensor with given MAC address
     *
     * @param macAddress the MAC address of the sensor
     * @param community the snmp community
     * @param sensorName the name of the sensor to be set
     *
     * @return true -> if operation is successful.	false otherwise
     */
    public boolean setSensorName(String macAddress, String community, String sensorName) {
        return (setSNMPParameter(macAddress, community, ".1.3.6.1.2.1.1.5", "s", sensorName));
    }
    /**
     * Discovered sensors keyed by MAC address
     */
    private java.util.Hashtable sensorHash = new java.util.Hashtable();

    /**
     * Return the sensor hash.
     */
    public java.util.Hashtable getDiscoveredSensors() {
        // Returns the live table, not a copy, so callers see sensors added by later discoveries.
        // Nothing in this class removes entries.
        return (sensorHash);
    }

    /**
     * Private Constructor
     */
    private SensorManagerAPI() {
    }
    /**
     * The singleton object
     */
    private static SensorManagerAPI sensorMgr = null;

    /**
     * Load the applicable library
     */
    static {
        // Libraries load in the listed order, and one failure skips every library after it. The
        // error is only printed, so later native calls throw UnsatisfiedLinkError.
        try {
            if (System.getProperty("os.name") != null && System.getProperty("os.name").indexOf("Windows") != -1) {
                System.loadLibrary("zlib");
                System.loadLibrary("iconv");
                System.loadLibrary("libsnmp");
                System.loadLibrary("libxml2");
                System.loadLibrary("NeutrinoInterface");
                System.loadLibrary("NeutrinoStore");
                System.loadLibrary("NeutrinoReport");
                System.loadLibrary("StoreShell");
                System.loadLibrary("SensorManager");
                System.loadLibrary("UniqueID");
            } else {
                /* For Non Windows */
                System.loadLibrary("SensorManager");
            }
        } catch (Throwable th) {
            System.err.println("Error occurred while loading the RF Libraries");
            th.printStackTrace();
        }
    }

    /**
     * Returns the singleton object
     */
    public static SensorManagerAPI getInstance() {
        // The instance is created on first call. Every caller shares it, and with it the table of
        // discovered sensors.
        if (sensorMgr == null) {
            sensorMgr = new SensorManagerAPI();
        }
        return (sensorMgr);
    }
}
