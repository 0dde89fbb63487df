/*
 * Checks a configuration bean against fixed rules and the model's metadata before it is sent,
 * stopping at the first violation. forDevice takes the model's cached metadata. validate first
 * rejects attributes the model does not list, then routes the bean by type to a checker. Each
 * checker tests only the columns present in the bean's row, so a partial update is checked only
 * for the values it sets. Value failures go through check, which throws InvalidInputsException
 * with an ErrorConstants code, while unsupported attributes raise a MediationException.
 */
package com.adventnet.wifi.mediation.validator;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.AuthenticationSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.beans.MobileClientBean;
import com.adventnet.wifi.mediation.beans.RadioBean;
import com.adventnet.wifi.mediation.beans.RadiusBean;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.mediation.beans.VLANBean;
import com.adventnet.wifi.mediation.exception.InvalidInputsException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.metadata.APMetaData;
import com.adventnet.wifi.mediation.metadata.APMetaDataParser;
import com.adventnet.wifi.mediation.relational.Row;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Checks a configuration bean before it is sent: values in range, WEP keys well formed, the
 * encryption an authentication mode needs, and (by the model's metadata) only attributes the
 * model supports.
 */
public class BeanValidator {

    /**
     * Must stay in ascending order, because radio looks channels up with Arrays.binarySearch.
     */
    private static final int[] CHANNELS_A = {36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140, 149, 153, 157, 161, 165};
    /**
     * Rates are matched as exact strings, so "5.5" must be written that way; "5.50" fails.
     */
    private static final String[] RATES_BG = {"1", "2", "5", "5.5", "6", "9", "11", "12", "18", "24", "36", "48", "54"};
    private static final String[] RATES_A = {"6", "9", "12", "18", "24", "36", "48", "54"};

    private final APMetaData metaData;

    private BeanValidator(final APMetaData metaData) {
        this.metaData = metaData;
    }

    /** The validator of the device's model (without metadata when the model has none). */
    public static BeanValidator forDevice(final Device device) {
        // Any failure to load, including a model missing from the metadata file, gives a validator
        // without metadata. Attribute checks are then skipped, and the beacon range falls back to
        // 20..1000.
        try {
            return new BeanValidator(APMetaDataParser.getAPMetaData(device));
        } catch (final Exception e) {
            return new BeanValidator(null);
        }
    }

    public void validate(final AbstractBean bean) throws InvalidInputsException, MediationException {
        // Firmware beans skip every check, the metadata one included.
        if (bean instanceof FirmwareBean) {
            return;
        }
        // Runs before the value checks, so an unsupported column is reported even when its value
        // is also out of range.
        supported(bean);
        if (bean instanceof SSIDBean) {
            ssid((SSIDBean) bean);
        } else if (bean instanceof RadioBean) {
            radio((RadioBean) bean);
        } else if (bean instanceof RadiusBean) {
            radius((RadiusBean) bean);
        } else if (bean instanceof VLANBean) {
            vlan(((VLANBean) bean).getVLANID());
        } else if (bean instanceof EncryptionSettings) {
            encryption((EncryptionSettings) bean);
        } else if (bean instanceof MobileClientBean) {
            final String mac = ((MobileClientBean) bean).getMacAddress();
            // Accepts six hex pairs with an optional ':', '-' or space after each of the first
            // five; e.g. "00:1a:2B:3c:4D:5e" and "001A2B3C4D5E" pass, but "00:1A:2B:3C:4D" fails.
            check(mac != null && mac.matches("([0-9A-Fa-f]{2}[:\\- ]?){5}[0-9A-Fa-f]{2}"), ErrorConstants.INVALID_INPUT, "Invalid MAC address " + mac);
        }
    }

    private void supported(final AbstractBean bean) throws MediationException {
        // A bean class the metadata does not mention is accepted as a whole.
        if (metaData == null || !metaData.isDescribed(bean.getClass().getName())) {
            return;
        }
        final Row row = (Row) bean.getData();
        for (final Iterator it = row.getColumns(); it.hasNext();) {
            final String column = (String) it.next();
            if (!metaData.isSupported(bean.getClass().getName(), column)) {
                throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, column + " is not supported by this model");
            }
        }
        // The settings an SSID bean holds are checked recursively against their own classes'
        // entries.
        if (bean instanceof SSIDBean) {
            if (((SSIDBean) bean).getEncryptionDetails() != null) {
                supported(((SSIDBean) bean).getEncryptionDetails());
            }
            if (((SSIDBean) bean).getAuthenticationDetails() != null) {
                supported(((SSIDBean) bean).getAuthenticationDetails());
            }
        }
    }

    private void ssid(final SSIDBean bean) throws InvalidInputsException {
        final Row row = (Row) bean.getData();
        if (row.isColumnPresent("SSID")) {
            final String ssid = bean.getSSID();
            check(ssid != null && ssid.length() >= 1 && ssid.length() <= 32, ErrorConstants.INVALID_SSID, "The SSID must have 1 to 32 characters");
        }
        if (row.isColumnPresent("VLANID") && row.get("VLANID") != null) {
            // A VLAN bean attached to the SSID takes precedence over the raw column value.
            vlan(bean.getVLAN() != null ? bean.getVLAN().getVLANID() : Integer.parseInt(row.get("VLANID").toString()));
        }
        if (row.isColumnPresent("maxAssociations")) {
            check(bean.getMaxAssociations() >= 1 && bean.getMaxAssociations() <= 2007, ErrorConstants.INVALID_MU_ASSOCIATIONLIMIT, "Invalid association limit");
        }
        final EncryptionSettings encryption = bean.getEncryptionDetails();
        if (encryption != null) {
            // Encryption is checked before authentication, so a malformed WEP key is reported
            // ahead of a mismatched authentication mode.
            encryption(encryption);
        }
        final AuthenticationSettings auth = bean.getAuthenticationDetails();
        if (auth != null) {
            final boolean wep = encryption != null && encryption.isWEPEnabled();
            final boolean wpa = encryption != null && (encryption.isTKIPEnabled() || encryption.isAESCCMPEnabled());
            // Each rule binds only when its mode is on: shared key needs WEP enabled, and WPA-PSK
            // needs TKIP or AES-CCMP; e.g. WPA-PSK with only WEP fails with ENCRYPTION_NOT_SET.
            check(!auth.isSharedAuthEnabled() || wep, ErrorConstants.ENCRYPTION_NOT_SET, "Shared key authentication needs WEP");
            check(!auth.isWPAPSKEnabled() || wpa, ErrorConstants.ENCRYPTION_NOT_SET, "WPA-PSK needs TKIP or AES-CCMP");
            if (auth.isWPAPSKEnabled()) {
                final String key = auth.getWPAPSKKey();
                check(key != null && key.length() >= 8 && key.length() <= 63, ErrorConstants.INVALID_INPUT, "The WPA pre-shared key must have 8 to 63 characters");
            }
        }
    }

    private void encryption(final EncryptionSettings encryption) throws InvalidInputsException {
        boolean anyKey = false;
        // Checks the four WEP key slots 0..3; a slot whose length is -1 or -2 is skipped and does
        // not count as a key.
        for (int i = 0; i < 4; i++) {
            final int bits = encryption.getWEPKeyLength(i);
            if (bits == -1 || bits == -2) {
                continue;
            }
            anyKey = true;
            final String key = encryption.getWEPKeyValue(i);
            // Maps bit length to a character count: 40 to 5, 104 to 13 and 128 to 16, and any
            // other length to -1, which fails the next check. A key may have that many characters
            // or twice as many hex digits, e.g. 104 bits accepts 13 characters or 26 hex digits.
            final int ascii = bits == 40 ? 5 : bits == 104 ? 13 : bits == 128 ? 16 : -1;
            final int length = key == null ? 0 : key.length();
            // The error code for slot i is the key-1 code plus i.
            check(ascii > 0 && (length == ascii || length == ascii * 2), ErrorConstants.INVALID_WEPKEY1_LEN + i, "WEP key " + (i + 1) + " has a wrong length");
            // Only the double-length form must be hex; key cannot be null here, since a length of
            // 0 never equals a positive count and so failed the check above.
            check(length == ascii || key.matches("[0-9A-Fa-f]+"), ErrorConstants.INVALID_WEPKEY1 + i, "WEP key " + (i + 1) + " must be hexadecimal");
        }
        if (encryption.isWEPEnabled()) {
            check(anyKey, ErrorConstants.WEPKEY_NOT_SET, "WEP needs a key");
            final int transmit = encryption.getTransmitWEPKey();
            // The transmit index must be 0..3 and name a slot with a positive length; e.g.
            // transmit key 2 with slot 2 at -1 fails.
            check(transmit >= 0 && transmit <= 3 && encryption.getWEPKeyLength(transmit) > 0, ErrorConstants.INVALID_TRANSMIT_WEPKEY, "The transmit key is not an enabled key");
        }
    }

    private void radio(final RadioBean bean) throws InvalidInputsException {
        final Row row = (Row) bean.getData();
        final String type = bean.getRadioType();
        check(type == null || type.equals("80211a") || type.equals("80211b") || type.equals("80211g"), ErrorConstants.INVALID_RADIO_MODE, "Unknown radio type " + type);
        // Radio mode 1 is treated as 802.11a for channels, rates and the transmit-power error
        // code; any other mode is treated as 802.11b/g.
        final boolean a = bean.getRadioMode() == 1;
        range(row, "RTSThreshold", bean.getRTSThreshold(), 0, 2347, ErrorConstants.INVALID_RTSTHRESHOLD);
        range(row, "fragmentationThreshold", bean.getFragmentationThreshold(), 256, 2346, ErrorConstants.INVALID_FRAGMENTATION_THRESHOLD);
        final int[] beacon = metaData == null ? null : metaData.getLimit(RadioBean.class.getName(), "beaconPeriod");
        // A metadata limit for the beacon period, when present, replaces the default 20..1000.
        range(row, "beaconPeriod", bean.getBeaconPeriod(), beacon == null ? 20 : beacon[0], beacon == null ? 1000 : beacon[1], ErrorConstants.INVALID_BEACONPERIOD);
        range(row, "preamble", bean.getPreamble(), 1, 2, ErrorConstants.INVALID_RADIO_PREAMBLE);
        range(row, "transmitPower", bean.getTransmitPower(), -4, -1, a ? ErrorConstants.INVALID_RADIO_A_TRANSMITPOWER : ErrorConstants.INVALID_RADIO_BG_TRANSMITPOWER);
        if (row.isColumnPresent("channel")) {
            final int channel = bean.getChannel();
            // E.g. on 802.11a, channel 149 passes and 150 fails; 802.11b/g accepts 1..14.
            final boolean valid = a ? Arrays.binarySearch(CHANNELS_A, channel) >= 0 : channel >= 1 && channel <= 14;
            check(valid, ErrorConstants.INVALID_CHANNEL, "Channel " + row.get("channel") + " is not valid for " + (a ? "802.11a" : "802.11b/g"));
        }
        // Required and optional rates are both checked against the list for the radio's band.
        rates(bean.getReqDataRate(), a);
        rates(bean.getOptionalDataRate(), a);
    }

    private void rates(final String rates, final boolean a) throws InvalidInputsException {
        if (rates == null) {
            return;
        }
        // Tokens are split on commas and whitespace, so "1, 2 5.5" gives three; "11" fails on an
        // 802.11a radio, and a blank string yields one empty token, which is rejected.
        final String[] tokens = rates.trim().split("[\\s,]+");
        for (int i = 0; i < tokens.length; i++) {
            check(Arrays.asList(a ? RATES_A : RATES_BG).contains(tokens[i]), ErrorConstants.INVALID_DATA_RATE, "Data rate " + tokens[i] + " is not valid");
        }
    }

    private void radius(final RadiusBean bean) throws InvalidInputsException {
        final Row row = (Row) bean.getData();
        if (row.isColumnPresent("sharedSecret")) {
            check(bean.getSharedSecret() != null && bean.getSharedSecret().length() > 0, ErrorConstants.INVALID_SECRETKEY, "The shared secret is empty");
        }
        // Port ranges apply only when the column is set; 0 and 65536 fail.
        range(row, "authPort", bean.getAuthPort(), 1, 65535, ErrorConstants.INVALID_AUTH_PORT);
        range(row, "accountingPort", bean.getAccountingPort(), 1, 65535, ErrorConstants.INVALID_ACCOUNTING_PORT);
        range(row, "retries", bean.getRetries(), 0, 100, ErrorConstants.INVALID_RADIUS_RETRIES);
        range(row, "timeout", bean.getTimeout(), 1, 1000, ErrorConstants.INVALID_RADIUS_TIMEOUT);
        if (row.isColumnPresent("serverIP")) {
            check(resolvable(bean.getServerIP()), ErrorConstants.INVALID_RADIUS_HOST, "RADIUS host " + bean.getServerIP() + " is not known");
        }
    }

    private static boolean resolvable(final String host) {
        if (host == null || host.trim().length() == 0) {
            return false;
        }
        if (host.matches("[\\d.]+")) {
            final String[] parts = host.split("\\.");
            boolean valid = parts.length == 4;
            for (int i = 0; valid && i < 4; i++) {
                valid = parts[i].length() > 0 && parts[i].length() <= 3 && Integer.parseInt(parts[i]) <= 255;
            }
            return valid;
        }
        try {
            // Other names are resolved through InetAddress, which may query DNS; any failure
            // counts as an unknown host.
            InetAddress.getByName(host);
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    private static void vlan(final int id) throws InvalidInputsException {
        // The valid range is 1..4094, so 0 and 4095 both fail.
        check(id >= 1 && id <= 4094, ErrorConstants.INVALID_VLAN, "VLAN id " + id + " is out of 1..4094");
    }

    private static void range(final Row row, final String column, final int value, final int min, final int max, final int code) throws InvalidInputsException {
        // An absent column skips the check; the message shows the row's raw value rather than the
        // getter's.
        if (row.isColumnPresent(column)) {
            check(value >= min && value <= max, code, column + " " + row.get(column) + " is out of " + min + ".." + max);
        }
    }

    private static void check(final boolean ok, final int code, final String message) throws InvalidInputsException {
        if (!ok) {
            throw new InvalidInputsException(code, message);
        }
    }
}
