/*
 * Defines integer error codes, one per kind of rejected configuration value or device-side
 * failure, grouped into numeric bands by area: 0 to 2 for general and MAC list input, 120 to 135
 * for SSID settings, 140 to 151 for radio settings, 160 to 165 for RADIUS server settings, and 500
 * to 520 for request and device failures. Any class that implements the interface can use the
 * names unqualified.
 */
package com.adventnet.wifi.mediation;

/**
 * Interface to hold couple of constants used to represent error codes.
 */
public interface ErrorConstants {
    // Common Constants.
    public static final int INVALID_INPUT							= 0;

    // APConfigBean Configuration Constants.
    public static final int INVALID_ALLOWED_MAC						= 1;
    /**
     * These are compile-time constants, so code compiled against them holds the number itself, and
     * renumbering one means recompiling every user.
     */
    public static final int INVALID_DISALLOWED_MAC					= 2;

    // RadioInterface Constants.
    public static final int INVALID_RADIO_MODE						= 140;
    /**
     * The radio band runs without gaps from 140 to 151. Nothing checks uniqueness across bands, so
     * a new code must take a free number by hand.
     */
    public static final int INVALID_RTSTHRESHOLD					= 141;
    public static final int INVALID_RTSRETRIES						= 142;
    public static final int INVALID_BEACONPERIOD					= 143;
    public static final int INVALID_DATARETRIES						= 144;
    public static final int INVALID_FRAGMENTATION_THRESHOLD			= 145;
    public static final int INVALID_RADIO_PREAMBLE					= 146;
    public static final int INVALID_RECEIVE_ANTENNA					= 147;
    public static final int INVALID_TRANSMIT_ANTENNA				= 148;
    /**
     * Transmit power has separate codes for the A radio and the BG radio, so a value can be
     * rejected for each band on its own.
     */
    public static final int INVALID_RADIO_A_TRANSMITPOWER			= 149;
    public static final int INVALID_RADIO_BG_TRANSMITPOWER			= 150;
    public static final int INVALID_CHANNEL							= 151;


    // AAA Radius Configuration constants.
    public static final int INVALID_SECRETKEY						= 160;
    public static final int INVALID_AUTH_PORT						= 161;
    public static final int INVALID_ACCOUNTING_PORT                 = 162;
    public static final int INVALID_RADIUS_RETRIES					= 163;
    public static final int INVALID_RADIUS_TIMEOUT                  = 164;

    /**
     * The RADIUS band is 160 to 165, with the host code last.
     */
    public static final int INVALID_RADIUS_HOST						= 165;

    // CSSIDConfiguration specific constants.
    public static final int INVALID_SSID                            = 121;
    /**
     * The SSID band is not declared in numeric order: 120 comes after 121, 123 and 135, and 122
     * follows the key codes. The whole block has to be read to see which numbers are taken, and
     * 133 is not assigned.
     */
    public static final int INVALID_MU_ASSOCIATIONLIMIT             = 123;
    public static final int RADIUS_NOT_SET							= 135;
    public static final int INVALID_VLAN                            = 120;

    /**
     * Each of the four key slots has a length code (124 + n) and a content code (128 + n). For
     * slot 3 these are 127 and 131.
     */
    public static final int INVALID_WEPKEY1_LEN                     = 125;
    public static final int INVALID_WEPKEY2_LEN                     = 126;
    public static final int INVALID_WEPKEY3_LEN                     = 127;
    public static final int INVALID_WEPKEY4_LEN                     = 128;
    public static final int INVALID_WEPKEY1                         = 129;
    public static final int INVALID_WEPKEY2                         = 130;
    public static final int INVALID_WEPKEY3                         = 131;
    public static final int INVALID_WEPKEY4                         = 132;
    public static final int INVALID_TRANSMIT_WEPKEY                 = 122;
    public static final int WEPKEY_NOT_SET                          = 124;
    public static final int ENCRYPTION_NOT_SET                      = 134;

    // Get Details Specific Constants
    public static final int INVALID_OPERATION_TYPE              	= 500;
    public static final int INVALID_NETWORKID 						= 501;
    public static final int INVALID_DATA_RATE  						= 502;

    /**
     * 503 to 509 are unassigned. From 510 on, the codes describe device-side conditions rather
     * than a single bad field.
     */
    public static final int DEVICE_NOT_REACHABLE             	    = 510;

    public static final int SSID_MAX_LIMIT_REACHED                  = 511;
    public static final int DEVICE_NOT_SUPPORTS_ATTR                = 512;
    public static final int DEVICE_SNMP_COMMUNITY_WRONG             = 513;
    /**
     * Key slot 4 has its own code, separate from the one for keys in general.
     */
    public static final int WEP_KEY4_NOT_ALLOWED                    = 514;
    public static final int WEP_KEYS_NOT_ALLOWED                    = 515;
    public static final int SSID_NOT_ASSOCIATED                     = 516;
    public static final int VLAN_ALREADY_MAPPED_TO_SSID             = 517;
    public static final int NETWORKID_ALREADY_MAPPED_TO_SSID        = 518;
    public static final int TKIP_NOT_ENABLED                        = 519;
    /**
     * 520 is the highest code in use.
     */
    public static final int LOCAL_SSID_CONFIGURED_GLOBALLY          = 520;
}
