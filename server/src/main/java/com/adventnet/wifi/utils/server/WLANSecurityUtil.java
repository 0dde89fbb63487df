/*
 * Models a wireless security setting as boolean flags: open, shared key, EAP, WPA key management
 * and pre-shared key on the authentication side, and WEP, TKIP and optional WPA/WEP on the
 * encryption side. Flags are set from a Properties bag (init), from a mode code (setSecurityMode),
 * or from encryption and auth codes (setEncryptionMode, setAuthMode, getSecurityMode(int,int)).
 * They are read back as codes by getEncFromState, getAuthFromState and getSecurityMode(), the last
 * of which gives the mode number as a string. Setters only turn flags on and never off, so state
 * accumulates until reInitializeState runs; getSecurityMode(int,int) calls it first.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.wifi.mediation.beans.AuthenticationSettings;

import java.util.Properties;

/**
  * This class contains constants and methods for modelling Security Mode.
  * */
public class WLANSecurityUtil {

    /**
     * Returns an instance of its own to each call, with every flag cleared, so the flags one caller
     * sets are not cleared or changed by another.
     */
    public static WLANSecurityUtil getInstance() {
        return new WLANSecurityUtil();
    }

    /**
     * All flags start false and securityMode starts null.
     */
    public WLANSecurityUtil() {
    }

    /**
     * Flags come from the property bag; see init for which keys must be present.
     */
    public WLANSecurityUtil(Properties secProps) {
        init(secProps);
    }

    /**
     * Flags come from a mode code from NONE to MIXEDWPA; any other code leaves every flag false.
     */
    public WLANSecurityUtil(int secMode) {
        setSecurityMode(secMode);
    }

    public static final int ENCRYPTION_UNKNOWN = 0;
    public static final int ENCRYPTION_DISABLED = 1;
    public static final int ENCRYPTION_WEP_ENABLED = 2;
    public static final int ENCRYPTION_TKIP_ENABLED = 3;
    public static final int ENCRYPTION_MIXED_ENABLED = 4;
    /**
     * Has the same value as ENCRYPTION_MIXED_ENABLED, so the two codes and their _STR strings
     * cannot be told apart; a switch can list only one of them, and either value takes that
     * branch.
     */
    public static final int ENCRYPTION_AES_ENABLED = 4;

    public static final String ENCRYPTION_UNKNOWN_STR = String
            .valueOf(ENCRYPTION_UNKNOWN);
    public static final String ENCRYPTION_DISABLED_STR = String
            .valueOf(ENCRYPTION_DISABLED);
    public static final String ENCRYPTION_WEP_ENABLED_STR = String
            .valueOf(ENCRYPTION_WEP_ENABLED);
    public static final String ENCRYPTION_TKIP_ENABLED_STR = String
            .valueOf(ENCRYPTION_TKIP_ENABLED);
    public static final String ENCRYPTION_MIXED_ENABLED_STR = String
            .valueOf(ENCRYPTION_MIXED_ENABLED);
    public static final String ENCRYPTION_AES_ENABLED_STR = String
            .valueOf(ENCRYPTION_AES_ENABLED);

    public static final int AUTH_TYPE_UNKNOWN = 0;
    public static final int AUTH_TYPE_OPEN = 1;
    public static final int AUTH_TYPE_SHARED = 2;
    public static final int AUTH_TYPE_EAP = 3;
    public static final int AUTH_TYPE_WPA = 4;
    public static final int AUTH_TYPE_WPA_PSK = 5;

    public static final String AUTH_TYPE_UNKNOWN_STR = String
            .valueOf(AUTH_TYPE_UNKNOWN);
    public static final String AUTH_TYPE_EAP_STR = String.valueOf(AUTH_TYPE_EAP);
    public static final String AUTH_TYPE_OPEN_STR = String
            .valueOf(AUTH_TYPE_OPEN);
    public static final String AUTH_TYPE_SHARED_STR = String
            .valueOf(AUTH_TYPE_SHARED);
    public static final String AUTH_TYPE_WPA_STR = String
            .valueOf(AUTH_TYPE_WPA);
    public static final String AUTH_TYPE_WPA_PSK_STR = String
            .valueOf(AUTH_TYPE_WPA_PSK);

    /**
     * Mode codes produced by getSecurityMode() and taken by setSecurityMode; they are a separate
     * numbering from AUTH_TYPE_* and ENCRYPTION_*, e.g. WPA is 4 here while AUTH_TYPE_WPA_PSK is
     * 5.
     */
    public static final int UNKNOWN = 0;
    public static final int NONE = 1;
    public static final int WEP = 2;
    public static final int DOT1X = 3;
    public static final int WPA = 4;
    public static final int MIXEDWPA = 5;
    public static final int WPAPSK = 6;

    /**
     * Last value returned by getSecurityMode(int,int); null before that and after
     * reInitializeState.
     */
    private String            securityMode        = null;
    /**
     * Set only for an unknown auth code in getSecurityMode(int,int), where, together with
     * enc_unknown, it yields mode 0.
     */
    private boolean           auth_unknown        = false;
    private boolean           openauth            = false;
    private boolean           sharedKey           = false;
    private boolean           networkEAP          = false;
    private boolean           keyManagement       = false;
    private boolean           preSharedKey        = false;
    /**
     * optionalWPAEnabled alone forces MIXEDWPA in getSecurityMode(); optionalWEPEnabled is read by
     * none of the code or mode getters.
     */
    private boolean           optionalWPAEnabled  = false;
    private boolean           optionalWEPEnabled  = false;
    private boolean           enc_unknown         = false;
    private boolean           tkipEnabled         = false;
    private boolean           wepEnabled          = false;

    /**
     * Clears every flag and securityMode, putting the object back in its freshly built state
     * before reuse.
     */
    public void reInitializeState() {

        auth_unknown = false;
        openauth = false;
        sharedKey = false;
        networkEAP = false;
        keyManagement = false;
        preSharedKey = false;
        enc_unknown = false;
        tkipEnabled = false;
        wepEnabled = false;
        optionalWPAEnabled = false;
        optionalWEPEnabled = false;
        securityMode = null;
        return;
    }

    /**
     * ENCRYPTION_AES_ENABLED shares the mixed value and so gives Mixed; any code outside 0 to 4
     * gives UnKnown.
     */
    public static String getEncString(int enc) {
        switch (enc) {
            case ENCRYPTION_UNKNOWN:
                return "UnKnown";
            case ENCRYPTION_DISABLED:
                return "None";
            case ENCRYPTION_WEP_ENABLED:
                return "WEP";
            case ENCRYPTION_MIXED_ENABLED:
                return "Mixed";
            case ENCRYPTION_TKIP_ENABLED:
                return "TKIP";
            default:
                return "UnKnown";
        }
    }

    /**
     * Checks the most specific case first: TKIP plus WEP gives mixed, then TKIP alone, then WEP
     * alone. With neither flag set, the result is disabled unless enc_unknown is set, in which
     * case it is unknown.
     */
    public int getEncFromState() {
        if (tkipEnabled && wepEnabled) {
            return ENCRYPTION_MIXED_ENABLED;
        }
        if (tkipEnabled) {
            return ENCRYPTION_TKIP_ENABLED;
        }
        if (wepEnabled) {
            return ENCRYPTION_WEP_ENABLED;
        }
        if (enc_unknown != true) {
            return ENCRYPTION_DISABLED;
        }
        return ENCRYPTION_UNKNOWN;
    }

    /**
     * Fixed priority: EAP, then open, shared, pre-shared key and WPA. A state with both networkEAP
     * and keyManagement, as setWPAEnabled leaves it, therefore reports AUTH_TYPE_EAP rather than
     * AUTH_TYPE_WPA.
     */
    public int getAuthFromState() {
        if (networkEAP) {
            return AUTH_TYPE_EAP;
        }
        if (openauth) {
            return AUTH_TYPE_OPEN;
        }
        if (sharedKey) {
            return AUTH_TYPE_SHARED;
        }
        if (preSharedKey) {
            return AUTH_TYPE_WPA_PSK;
        }
        if (keyManagement) {
            return AUTH_TYPE_WPA;
        }
        return AUTH_TYPE_UNKNOWN;
    }

    /**
     * AUTH_TYPE_WPA has no case of its own, so it falls to the default and gives UnKnown.
     */
    public static String getAuthString(int auth) {
        switch (auth) {
            case AUTH_TYPE_UNKNOWN:
                return "UnKnown";
            case AUTH_TYPE_OPEN:
                return "open";
            case AUTH_TYPE_SHARED:
                return "SharedKey";
            case AUTH_TYPE_EAP:
                return "EAP";
            case AUTH_TYPE_WPA_PSK:
                return "PreSharedKey";
            default:
                return "UnKnown";
        }
    }

    /**
     * Resets the flags, sets them from the two codes and returns the mode string; the lock keeps
     * two callers sharing one instance from mixing their flags in between. Example: enc_id 3
     * (TKIP) and auth_id 5 (PSK) set tkipEnabled and preSharedKey, and getSecurityMode() then
     * returns 6 (WPAPSK) as a string.
     */
    public String getSecurityMode(int enc_id, int auth_id) {
        synchronized (this) {
            reInitializeState();
            switch (enc_id) {
                case ENCRYPTION_UNKNOWN:
                    enc_unknown = true;
                    break;
                case ENCRYPTION_DISABLED:
                    break;
                case ENCRYPTION_WEP_ENABLED:
                    wepEnabled = true;
                    break;
                case ENCRYPTION_TKIP_ENABLED:
                    tkipEnabled = true;
                    break;
                // ENCRYPTION_MIXED_ENABLED, having the same value, also lands here; setting both
                // TKIP and WEP makes getSecurityMode() answer MIXEDWPA.
                case ENCRYPTION_AES_ENABLED:
                    tkipEnabled = true;
                    wepEnabled = true;
                    break;
                default:
                    break;
            }
            switch (auth_id) {
                case AUTH_TYPE_UNKNOWN:
                    auth_unknown = true;
                    break;
                case AUTH_TYPE_OPEN:
                    openauth = true;
                    break;
                case AUTH_TYPE_SHARED:
                    sharedKey = true;
                    break;
                case AUTH_TYPE_EAP:
                    networkEAP = true;
                    break;
                // WPA sets networkEAP as well as keyManagement, so together with TKIP the mode
                // comes out as WPA rather than DOT1X.
                case AUTH_TYPE_WPA:
                    networkEAP = true;
                    keyManagement = true;
                    break;
                case AUTH_TYPE_WPA_PSK:
                    preSharedKey = true;
                    break;
                default:
                    break;
            }
            // Mode 0 (UNKNOWN) is given only when both codes are unknown. Otherwise the flags
            // decide, so an unknown encryption with open auth yields NONE.
            if ((auth_unknown == true) && (enc_unknown == true))
                securityMode = "0";
            else
                securityMode = getSecurityMode();
            return securityMode;
        }
    }

    /**
     * Priority order: TKIP with WEP, or optional WPA, gives MIXEDWPA; then TKIP with EAP gives
     * WPA; then TKIP with a pre-shared key gives WPAPSK; then EAP alone gives DOT1X; then WEP
     * gives WEP. Anything else, including only open or shared auth, gives NONE, so this method
     * never returns 0. The code is returned as a decimal string, e.g. 5 for MIXEDWPA.
     */
    public String getSecurityMode() {
        int securityMode = 0;
        if ((wepEnabled && tkipEnabled) || (optionalWPAEnabled == true)) {
            securityMode = MIXEDWPA;
        } else if (tkipEnabled && networkEAP) {
            securityMode = WPA;
        }// wpa & wpapreshared key
        else if (tkipEnabled && preSharedKey) {
            securityMode = WPAPSK;
        } else if (networkEAP) {
            securityMode = DOT1X;
        } else if (wepEnabled) {
            securityMode = WEP;
        } else {
            securityMode = NONE;
        }
        return new StringBuffer().append(securityMode).append("").toString();
    }

    /**
     * The value 1 means on and any other value off. openAuth, sharedAuth, networkEap, enableTKIP
     * and enableWEP must be present, since equals is called on them directly and a missing key
     * throws NullPointerException; the four WPA and optional keys may be absent. Flags are only
     * set, so call this on a fresh or reinitialised object.
     */
    public void init(Properties secProps) {
        String openAuth = secProps.getProperty("openAuth");
        String sharedAuth = secProps.getProperty("sharedAuth");
        String networkEap = secProps.getProperty("networkEap");
        String enableTKIP = secProps.getProperty("enableTKIP");
        String enableWEP = secProps.getProperty("enableWEP");
        String enableWPA = secProps.getProperty("enableWPA");
        String enableWPAPresharedKey = secProps
                .getProperty("enableWPAPresharedKey");
        String enableWPAOptional = secProps.getProperty("enableOptionalWPA");
        String enableWEPOptional = secProps.getProperty("enableOptionalWEP");

        if (networkEap.equals("1")) {
            networkEAP = true;
        }
        if (openAuth.equals("1")) {
            openauth = true;
        }
        if (sharedAuth.equals("1")) {
            sharedKey = true;
        }
        if (enableTKIP.equals("1")) {
            tkipEnabled = true;
        }
        if (enableWEP.equals("1")) {
            wepEnabled = true;
        }
        if (enableWPAPresharedKey != null
                && enableWPAPresharedKey.equals("1")) {
            preSharedKey = true;
        }
        if (enableWPA != null && enableWPA.equals("1")) {
            keyManagement = true;
        }
        if (enableWPAOptional != null && enableWPAOptional.equals("1")) {
            optionalWPAEnabled = true;
        }
        if (enableWEPOptional != null && enableWEPOptional.equals("1")) {
            optionalWEPEnabled = true;
        }
    }

    public void setWPAEnabled() {
        tkipEnabled = true;
        networkEAP = true;
        keyManagement = true;
    }

    /**
     * WEP plus EAP with no TKIP, which getSecurityMode() reads as DOT1X.
     */
    public void setDot1xEnabled() {
        wepEnabled = true;
        networkEAP = true;
    }

    public void setWPAPSKEnabled() {
        preSharedKey = true;
        tkipEnabled = true;
        keyManagement = true;
    }

    /**
     * Sets every flag the mixed case tests; wepEnabled together with tkipEnabled would already be
     * enough to give MIXEDWPA.
     */
    public void setMixedWPAEnabled() {
        preSharedKey = true;
        networkEAP = true;
        tkipEnabled = true;
        wepEnabled = true;
        optionalWPAEnabled = true;
        optionalWEPEnabled = true;
    }

    public void setWEPEnabled() {
        wepEnabled = true;
    }

    public void setNoneEnabled() {
        openauth = true;
    }

    /**
     * On a fresh object, the flags set for NONE through MIXEDWPA make getSecurityMode() return the
     * same code, e.g. DOT1X gives 3. UNKNOWN and any other code set nothing, which
     * getSecurityMode() then reports as NONE.
     */
    public void setSecurityMode(int secMode) {
        switch (secMode) {
            case NONE:
                this.setNoneEnabled();
                break;
            case WEP:
                this.setWEPEnabled();
                break;
            case DOT1X:
                this.setDot1xEnabled();
                break;
            case WPA:
                this.setWPAEnabled();
                break;
            case WPAPSK:
                this.setWPAPSKEnabled();
                break;
            case MIXEDWPA:
                this.setMixedWPAEnabled();
                break;
        }
    }

    /**
     * Adds one encryption flag. ENCRYPTION_AES_ENABLED, which equals the mixed code, sets only
     * optionalWEPEnabled, a flag that getSecurityMode() and getEncFromState() do not read; unknown
     * and disabled codes set nothing.
     */
    public void setEncryptionMode(int encMode) {
        switch (encMode) {
            case ENCRYPTION_WEP_ENABLED:
                wepEnabled = true;
                break;
            case ENCRYPTION_TKIP_ENABLED:
                tkipEnabled = true;
                break;
            case ENCRYPTION_AES_ENABLED:
                optionalWEPEnabled = true;
                break;
            default:
                break;
        }
    }

    /**
     * Works like the auth switch of getSecurityMode(int,int), except that AUTH_TYPE_WPA_PSK also
     * sets keyManagement and AUTH_TYPE_UNKNOWN sets no flag at all.
     */
    public void setAuthMode(int authMode) {
        switch (authMode) {
            case AUTH_TYPE_OPEN:
                openauth = true;
                break;
            case AUTH_TYPE_SHARED:
                sharedKey = true;
                break;
            case AUTH_TYPE_EAP:
                networkEAP = true;
                break;
            case AUTH_TYPE_WPA:
                networkEAP = true;
                keyManagement = true;
                break;
            case AUTH_TYPE_WPA_PSK:
                preSharedKey = true;
                keyManagement = true;
                break;
            default:
                break;

        }
    }

    /***************************************************************************
     *
     *  Methods to query depending on enable mode.
     */
    public boolean isWEPEnabled() {
        return wepEnabled;
    }

    public boolean isTKIPEnabled() {
        return tkipEnabled;
    }

    public boolean isKeyManagementEnabled() {
        return keyManagement;
    }

    public boolean isPresharedKeyEnabled() {
        return preSharedKey;
    }

    public boolean isNetworkEAPEnabled() {
        return networkEAP;
    }

    public boolean isOpenAuthEnabled() {
        return openauth;
    }

    public boolean isSharedAuthEnabled() {
        return sharedKey;
    }

    /**
     * Auth type of the mediation library (AuthenticationSettings bits) as an AUTH_TYPE_* code;
     * PSK wins over WPA, WPA over EAP, EAP over shared and open.
     */
    public int getAuthFromMediation(int mediationAuthType) {
        if ((mediationAuthType & AuthenticationSettings.WPA_PSK) != 0) {
            return AUTH_TYPE_WPA_PSK;
        }
        // A value with both the WPA and SHARED bits set stops at this test and gives
        // AUTH_TYPE_WPA; a value with none of the five bits falls through to AUTH_TYPE_UNKNOWN.
        if ((mediationAuthType & AuthenticationSettings.WPA) != 0) {
            return AUTH_TYPE_WPA;
        }
        if ((mediationAuthType & AuthenticationSettings.EAP) != 0) {
            return AUTH_TYPE_EAP;
        }
        if ((mediationAuthType & AuthenticationSettings.SHARED) != 0) {
            return AUTH_TYPE_SHARED;
        }
        if ((mediationAuthType & AuthenticationSettings.OPEN) != 0) {
            return AUTH_TYPE_OPEN;
        }
        return AUTH_TYPE_UNKNOWN;
    }

}
