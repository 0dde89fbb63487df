package com.adventnet.wifi.mediation.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.AuthenticationSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.RadioBean;
import com.adventnet.wifi.mediation.beans.RadiusBean;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.mediation.beans.VLANBean;
import com.adventnet.wifi.mediation.exception.MediationException;

import org.junit.Test;

/**
 * The rules the validator applies before a bean reaches the AP.
 */
public class ValidatorTest {

    private static void rejected(final AbstractBean bean, final int code) throws Exception {
        try {
            BeanValidator.forDevice(new Device("127.0.0.1", Device.VENDOR_CISCO, Device.MODEL_CISCO_AP1200)).validate(bean);
            // fail throws AssertionError, which the catch below does not take, so an accepted bean
            // fails the test.
            fail("accepted " + bean);
        } catch (final MediationException e) {
            // The exception message becomes the assertion message, which shows which rule fired
            // when the code differs.
            assertEquals(e.getMessage(), code, e.getErrorCode());
        }
    }

    private static SSIDBean ssidWith(final EncryptionSettings encryption) {
        final SSIDBean ssid = new SSIDBean();
        ssid.setRadioIndex(1);
        ssid.setEncryptionDetails(encryption);
        return ssid;
    }

    @Test
    public void wepKeys() throws Exception {
        final EncryptionSettings shortKey = new EncryptionSettings();
        shortKey.enableWEPEncryption(1, "1234", 40, true);
        // A length fault in the key at index 1 is reported as key 2, so key indexes count from 0
        // while the error names count from 1.
        rejected(ssidWith(shortKey), ErrorConstants.INVALID_WEPKEY2_LEN);
        final EncryptionSettings notHex = new EncryptionSettings();
        notHex.enableWEPEncryption(0, "0123456789abcdefghijklmnop", 104, true);
        rejected(ssidWith(notHex), ErrorConstants.INVALID_WEPKEY1);
        final EncryptionSettings disabledTransmit = new EncryptionSettings();
        disabledTransmit.enableWEPEncryption(0, "abcde", 40, false);
        disabledTransmit.enableWEPEncryption(3, "abcde", 40, true);
        // Key 3 is made the transmit key and then disabled. The five-character keys are not what
        // is reported; the error is a transmit key that is switched off.
        disabledTransmit.disableWEPKey(3);
        rejected(ssidWith(disabledTransmit), ErrorConstants.INVALID_TRANSMIT_WEPKEY);
    }

    @Test
    public void authenticationNeedsEncryption() throws Exception {
        final SSIDBean ssid = ssidWith(new EncryptionSettings());
        final AuthenticationSettings auth = new AuthenticationSettings();
        auth.setSharedAuthEnabled(true);
        ssid.setAuthenticationDetails(auth);
        // The settings object is present but enables nothing, which counts as no encryption for
        // shared authentication.
        rejected(ssid, ErrorConstants.ENCRYPTION_NOT_SET);
        final EncryptionSettings tkip = new EncryptionSettings();
        tkip.enableTKIP(true);
        final SSIDBean psk = ssidWith(tkip);
        final AuthenticationSettings longKey = new AuthenticationSettings();
        longKey.setWPAPSKEnabled(true);
        // Sixty characters plus four give a 64-character key, which is refused with the generic
        // INVALID_INPUT code.
        longKey.setWPAPSKKey("0123456789".repeat(6) + "0123");
        psk.setAuthenticationDetails(longKey);
        rejected(psk, ErrorConstants.INVALID_INPUT);
        final SSIDBean vlan = new SSIDBean();
        // VLAN 4095 is refused even on an SSID with no radio index set.
        vlan.setVLAN(new VLANBean(4095, "x"));
        rejected(vlan, ErrorConstants.INVALID_VLAN);
    }

    @Test
    public void radioRanges() throws Exception {
        final RadioBean channel = new RadioBean();
        channel.setRadioType("80211a");
        channel.setChannel(6);
        rejected(channel, ErrorConstants.INVALID_CHANNEL);
        final RadioBean rts = new RadioBean();
        rts.setRTSThreshold(3000);
        rejected(rts, ErrorConstants.INVALID_RTSTHRESHOLD);
        final RadioBean rate = new RadioBean();
        rate.setRadioType("80211a");
        // 6 is an 802.11a rate but 11 is not, so the pair is refused for radio type 80211a.
        rate.setReqDataRate("6 11");
        rejected(rate, ErrorConstants.INVALID_DATA_RATE);
        final RadioBean preamble = new RadioBean();
        preamble.setPreamble(1);
        // A preamble setting is refused as unsupported on this model, not as out of range.
        rejected(preamble, ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR);
    }

    @Test
    public void radiusServer() throws Exception {
        final RadiusBean port = new RadiusBean();
        // 70000 is above 65535, the highest port number.
        port.setAuthPort(70000);
        rejected(port, ErrorConstants.INVALID_AUTH_PORT);
        final RadiusBean host = new RadiusBean();
        // The first octet, 300, is above 255.
        host.setServerIP("300.1.1.1");
        rejected(host, ErrorConstants.INVALID_RADIUS_HOST);
        final RadiusBean secret = new RadiusBean();
        secret.setSharedSecret("");
        rejected(secret, ErrorConstants.INVALID_SECRETKEY);
    }
}
