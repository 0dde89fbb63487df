/*
 * Reads and writes the SSID's authentication flags as Boolean values in the bean's Row and
 * combines them into the bit codes below. getBoolean treats a missing column as false, so each
 * flag reads as disabled until its setter has run.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * Authentication of an SSID. Columns: openAuth, sharedAuth, networkEAP, wpaPSK (booleans),
 * wpaPSKKey, macAuth. Types share one code space: OPEN 1, SHARED 2, EAP 4, MAC 8, WPA_PSK 16,
 * WPA 32; the open and EAP types add MAC when MAC authentication goes with them.
 */
public class AuthenticationSettings extends AbstractBean {

    /**
     * Each code is a power of two so they can be ORed, e.g. OPEN | MAC = 9.
     */
    public static final int OPEN = 1;
    public static final int SHARED = 2;
    public static final int EAP = 4;
    public static final int MAC = 8;
    public static final int WPA_PSK = 16;
    public static final int WPA = 32;

    public AuthenticationSettings() {
    }

    public AuthenticationSettings(final Row row) {
        super(row);
    }

    public boolean isOpenAuthEnabled() {
        return getBoolean("openAuth");
    }

    public void setOpenAuthEnabled(final boolean enabled) {
        set("openAuth", Boolean.valueOf(enabled));
    }

    public int getOpenAuthenticationType() {
        // Returns 0 when open authentication is off; when it is on it returns 1 | 8 = 9 if macAuth
        // is true, otherwise 1.
        return !isOpenAuthEnabled() ? 0 : OPEN | (getBoolean("macAuth") ? MAC : 0);
    }

    public boolean isSharedAuthEnabled() {
        return getBoolean("sharedAuth");
    }

    public void setSharedAuthEnabled(final boolean enabled) {
        set("sharedAuth", Boolean.valueOf(enabled));
    }

    public boolean isNetworkEAPEnabled() {
        return getBoolean("networkEAP");
    }

    public void setNetworkEAPEnabled(final boolean enabled) {
        set("networkEAP", Boolean.valueOf(enabled));
    }

    public int getNetworkEAPAuthType() {
        // Same pattern as the open type: 0 when off, 4 on its own, or 4 | 8 = 12 together with MAC
        // authentication.
        return !isNetworkEAPEnabled() ? 0 : EAP | (getBoolean("macAuth") ? MAC : 0);
    }

    public boolean isMACAuthEnabled() {
        return getBoolean("macAuth");
    }

    public void setMACAuthEnabled(final boolean enabled) {
        set("macAuth", Boolean.valueOf(enabled));
    }

    public boolean isWPAPSKEnabled() {
        return getBoolean("wpaPSK");
    }

    public void setWPAPSKEnabled(final boolean enabled) {
        set("wpaPSK", Boolean.valueOf(enabled));
    }

    /**
     * Null until setWPAPSKKey has stored a key.
     */
    public String getWPAPSKKey() {
        return getString("wpaPSKKey");
    }

    public void setWPAPSKKey(final String key) {
        set("wpaPSKKey", key);
    }
}
