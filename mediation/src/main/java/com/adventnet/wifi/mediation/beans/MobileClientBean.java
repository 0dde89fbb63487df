/*
 * Offers read-only access to a client's Row. When a column is missing, the string getters return
 * null. A missing or non-numeric value gives -1 for signal quality and 0 for signal strength.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * A client associated with the access point.
 */
public class MobileClientBean extends AbstractBean {

    public MobileClientBean() {
    }

    public MobileClientBean(final Row row) {
        super(row);
    }

    public String getMacAddress() {
        return getString("macAddress");
    }

    public String getIPAddress() {
        return getString("IPAddress");
    }

    public int getSignalQuality() {
        return getInt("signalQuality", -1);
    }

    public int getSignalStrength() {
        return getInt("signalStrength", 0);
    }
}
