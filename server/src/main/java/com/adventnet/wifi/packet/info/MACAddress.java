package com.adventnet.wifi.packet.info;

import com.adventnet.wifi.utils.server.WLANUtil;

/**
 * A MAC address (six octets).
 */
public class MACAddress {

    private String address;

    private MACAddress(String address) {
        this.address = address;
    }

    /**
     * Parses a MAC address in any notation, or a vendor prefix ending in "*" ("00:0b:85:*" gives
     * "00 0b 85*"); IllegalArgumentException when it is neither.
     */
    public static MACAddress constructMACAddress(String text) {
        int star = text == null ? -1 : text.indexOf('*');
        if (star > 0) {
            String prefix = text.substring(0, star).trim();
            while (prefix.endsWith(":") || prefix.endsWith("-") || prefix.endsWith(".")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            return new MACAddress(WLANUtil.getSpacedPhysAddress(prefix) + "*");
        }
        if (!WLANUtil.isValidMAC(text)) {
            throw new IllegalArgumentException("Not a MAC address: " + text);
        }
        return new MACAddress(WLANUtil.getSpacedPhysAddress(text));
    }

    /** The stored form: lowercase hex pairs joined by spaces. */
    public String toString() {
        return address;
    }

    public boolean equals(Object o) {
        return o instanceof MACAddress && ((MACAddress) o).address.equals(address);
    }

    public int hashCode() {
        return address.hashCode();
    }
}
