package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * Encryption of an SSID. Columns: WEP, TKIP, AES (booleans); per key index 0..3 wepKey<i>,
 * wepKeyLength<i> (bits; -2 when the key is disabled) and wepKeyEnabled<i>; transmitKey.
 */
public class EncryptionSettings extends AbstractBean {

    public EncryptionSettings() {
    }

    public EncryptionSettings(final Row row) {
        super(row);
    }

    public boolean isWEPEnabled() {
        return getBoolean("WEP");
    }

    public void setWEPEnabled(final boolean enabled) {
        set("WEP", Boolean.valueOf(enabled));
    }

    public boolean isTKIPEnabled() {
        return getBoolean("TKIP");
    }

    public void enableTKIP(final boolean enabled) {
        set("TKIP", Boolean.valueOf(enabled));
    }

    public boolean isAESCCMPEnabled() {
        return getBoolean("AES");
    }

    public void enableAESCCMP(final boolean enabled) {
        set("AES", Boolean.valueOf(enabled));
    }

    /** -1 unset, -2 disabled, else the key size in bits. */
    public int getWEPKeyLength(final int index) {
        return getInt("wepKeyLength" + index, -1);
    }

    public String getWEPKeyValue(final int index) {
        return getString("wepKey" + index);
    }

    /** The index (0..3) of the key used to transmit; -1 when unset. */
    public int getTransmitWEPKey() {
        return getInt("transmitKey", -1);
    }

    public void disableWEPKey(final int index) {
        set("wepKeyLength" + index, Integer.valueOf(-2));
        set("wepKeyEnabled" + index, Boolean.FALSE);
    }

    public void enableWEPEncryption(final int index, final String key, final int length, final boolean transmit) {
        set("WEP", Boolean.TRUE);
        set("wepKey" + index, key);
        set("wepKeyLength" + index, Integer.valueOf(length));
        set("wepKeyEnabled" + index, Boolean.TRUE);
        if (transmit) {
            set("transmitKey", Integer.valueOf(index));
        }
    }
}
