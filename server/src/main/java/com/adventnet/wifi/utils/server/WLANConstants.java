package com.adventnet.wifi.utils.server;

import java.util.Properties;

/**
 * Product constants: signal ranges, channels and their frequencies, data rates and the texts of
 * association states and power modes.
 */
public class WLANConstants {

    /** Range of the RSSI reported by access points (dBm below 0). */
    public static final int DEFAULT_MAX_RSSI = 100;

    /** Range of the RSSI reported by wireless cards (RF sensors). */
    public static final int DEFAULT_MAX_RSSI_FOR_WLANCARDS = 96;

    public static final double DEFAULT_MAX_RSSI_FOR_WLANCARDS_IN_DOUBLE = DEFAULT_MAX_RSSI_FOR_WLANCARDS;

    /** Channels of the 2.4 GHz band (802.11b/g). */
    public static final String[] CHANNELLIST_80211B = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};

    /** Channels of the 5 GHz band (802.11a). */
    public static final String[] CHANNELLIST_80211A = {"36", "40", "44", "48", "52", "56", "60", "64",
        "100", "104", "108", "112", "116", "120", "124", "128", "132", "136", "140",
        "149", "153", "157", "161", "165"};

    /** Channel number to frequency in MHz, both as text. */
    public static final Properties CHANNELFREQUENCYMAP = new Properties();

    public static final String[] CHANNELDISPLAYLIST_80211B = new String[CHANNELLIST_80211B.length];

    public static final String[] CHANNELDISPLAYLIST_80211A = new String[CHANNELLIST_80211A.length];

    /** Data rates in Mbps, in the order devices list them. */
    public static final String[] DATARATES = {"1", "2", "5.5", "6", "9", "11", "12", "18", "24", "36", "48", "54"};

    static {
        for (int i = 0; i < CHANNELLIST_80211B.length; i++) {
            int ch = Integer.parseInt(CHANNELLIST_80211B[i]);
            CHANNELFREQUENCYMAP.setProperty(CHANNELLIST_80211B[i], String.valueOf(ch == 14 ? 2484 : 2407 + 5 * ch));
        }
        for (int i = 0; i < CHANNELLIST_80211A.length; i++) {
            int ch = Integer.parseInt(CHANNELLIST_80211A[i]);
            CHANNELFREQUENCYMAP.setProperty(CHANNELLIST_80211A[i], String.valueOf(5000 + 5 * ch));
        }
        for (int i = 0; i < CHANNELLIST_80211B.length; i++) {
            CHANNELDISPLAYLIST_80211B[i] = CHANNELLIST_80211B[i] + " (" + CHANNELFREQUENCYMAP.getProperty(CHANNELLIST_80211B[i]) + " MHz)";
        }
        for (int i = 0; i < CHANNELLIST_80211A.length; i++) {
            CHANNELDISPLAYLIST_80211A[i] = CHANNELLIST_80211A[i] + " (" + CHANNELFREQUENCYMAP.getProperty(CHANNELLIST_80211A[i]) + " MHz)";
        }
    }

    private WLANConstants() {
    }

    /** 1 "Associated", 2 "Not Associated", else "Unknown". */
    public static String getAssocStateAsString(int state) {
        if (state == 1) {
            return "Associated";
        }
        if (state == 2) {
            return "Not Associated";
        }
        return "Unknown";
    }

    /** Power mode of a mobile unit: 1 "Active", 2 "Power Save", else "Unknown". */
    public static String getPowerModeAsString(int mode) {
        if (mode == 1) {
            return "Active";
        }
        if (mode == 2) {
            return "Power Save";
        }
        return "Unknown";
    }
}
