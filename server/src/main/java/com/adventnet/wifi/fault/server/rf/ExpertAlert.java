package com.adventnet.wifi.fault.server.rf;

/**
 * An expert alert of the RF sensors: the station it is about, when (seconds since 1970), the
 * alert id of the expert alert catalogue and its text.
 */
public class ExpertAlert {

    public String macAddress;
    public int timeStamp;
    public short expertAlertID;
    public boolean hidden;
    public String message;

    public String getStationMACAddress() {
        return macAddress;
    }

    public int getID() {
        return expertAlertID;
    }

    /** Seconds since 1970. */
    public long getTimeStamp() {
        return timeStamp & 0xffffffffL;
    }

    public String getMessage() {
        return message;
    }
}
