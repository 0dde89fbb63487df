package com.adventnet.wifi.mediation;

import com.adventnet.wifi.mediation.exception.InvalidInputsException;
import com.adventnet.wifi.mediation.relational.Row;

/**
 * One access point: its address, mediation vendor and model, and the credentials to reach it.
 * Data travelling with the device (e.g. the task name of a firmware upgrade) is kept in a Row.
 */
public class Device {

    /** Mediation vendor ids; 0 is unknown. Model ids are those of the templates file. */
    public static final int VENDOR_UNKNOWN = 0;
    public static final int VENDOR_CISCO = 1;
    public static final int VENDOR_SYMBOL = 2;
    public static final int VENDOR_PROXIM = 3;
    public static final int VENDOR_DLINK = 4;
    public static final int VENDOR_SMC = 5;

    public static final int MODEL_UNKNOWN = 0;
    public static final int MODEL_CISCO_AP1200 = 1;

    private final String ipAddress;
    private final int vendor;
    private final int model;
    private SNMPCredentials snmpCredentials;
    private CLICredentials cliCredentials;
    private final Row data = new Row("Device");

    public Device(final String ipAddress, final int vendor, final int model) throws InvalidInputsException {
        if (ipAddress == null || ipAddress.trim().length() == 0) {
            throw new InvalidInputsException(ErrorConstants.INVALID_INPUT, "The device has no IP address");
        }
        this.ipAddress = ipAddress.trim();
        this.vendor = vendor;
        this.model = model;
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public int getVendor() {
        return vendor;
    }

    public int getModel() {
        return model;
    }

    public String getDeviceName() {
        return ipAddress;
    }

    public void setSNMPCredentials(final SNMPCredentials snmpCredentials) {
        this.snmpCredentials = snmpCredentials;
    }

    public SNMPCredentials getSNMPCredentials() {
        return snmpCredentials;
    }

    public void setCLICredentials(final CLICredentials cliCredentials) {
        this.cliCredentials = cliCredentials;
    }

    public CLICredentials getCLICredentials() {
        return cliCredentials;
    }

    /** The Row of data travelling with the device. */
    public Object getAllData() {
        return data;
    }

    public String toString() {
        return "Device[" + getDeviceName() + " " + ipAddress + " vendor=" + vendor + " model=" + model
                + (snmpCredentials != null ? " snmp port " + snmpCredentials.getPort() : "")
                + (cliCredentials != null ? " cli port " + cliCredentials.getPort() : "") + "]";
    }
}
