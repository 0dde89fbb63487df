/*
 * Checks WLANUtil's static conversions by fixed inputs and expected outputs. These cover MAC
 * notations to the stored spaced form, MAC validity and the locally administered bit, radio names
 * and operation modes, 802.11 rate octets, and the formatting of signal percentages, durations,
 * admin strings and IP addresses.
 */
package com.adventnet.wifi.utils.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

/** MAC address and data-rate conversions every discovery, config and RF job rests on. */
public class WLANUtilTest {

    @Test
    public void macAddressesOfAnyNotationGetTheStoredForm() {
        // Colons, dashes, bare hex, dotted groups of four, one-digit octets, upper case and
        // padding spaces all become two-digit lower-case octets joined by single spaces. A
        // three-octet prefix is converted the same way, while an IP address comes back unchanged.
        String stored = "00 0b 85 11 22 33";
        assertEquals(stored, WLANUtil.getSpacedPhysAddress("00:0B:85:11:22:33"));
        assertEquals(stored, WLANUtil.getSpacedPhysAddress("00-0b-85-11-22-33"));
        assertEquals(stored, WLANUtil.getSpacedPhysAddress("000B85112233"));
        assertEquals(stored, WLANUtil.getSpacedPhysAddress("000b.8511.2233"));
        assertEquals(stored, WLANUtil.getSpacedPhysAddress("0:b:85:11:22:33"));
        assertEquals(stored, WLANUtil.getSpacedPhysAddress(" 00 0B 85 11 22 33 "));
        assertEquals("00 40 96", WLANUtil.getSpacedPhysAddress("00:40:96"));
        assertEquals("192.168.1.4", WLANUtil.getSpacedPhysAddress("192.168.1.4"));
        assertNull(WLANUtil.getSpacedPhysAddress(null));
    }

    @Test
    public void onlySixOctetsAreAValidMacAndLocallyAdministeredOnesAreAdHoc() {
        assertTrue(WLANUtil.isValidMAC("00:0b:85:11:22:33"));
        assertFalse(WLANUtil.isValidMAC("00:0b:85"));
        assertFalse(WLANUtil.isValidMAC("192.168.1.4"));
        assertFalse(WLANUtil.isValidMAC("ap-floor-1"));
        // Bit 0x02 of the first octet marks a locally administered address: 02 sets it, 00 does
        // not.
        assertTrue(WLANUtil.isIBSS("02:1a:2b:3c:4d:5e"));
        assertFalse(WLANUtil.isIBSS("00:1a:2b:3c:4d:5e"));
    }

    @Test
    public void radioNamesJoinTheMacAndTheModeOfTheChannel() {
        // Channel 36 gives 80211a and channel 6 gives 80211b, appended with a dash to the MAC in
        // stored form.
        Properties radio = new Properties();
        radio.setProperty("interfaceMacAddress", "00:0B:85:11:22:33");
        radio.setProperty("channel", "36");
        assertEquals("00 0b 85 11 22 33-80211a", WLANUtil.getRadioNameFromProps(radio));
        assertEquals("00 0b 85 11 22 33-80211b", WLANUtil.getRadioNameFromMacAndChannle("00 0B 85 11 22 33", 6));
        assertEquals("80211g", WLANUtil.formatOperationMode("IEEE 802.11g"));
        assertEquals("dual", WLANUtil.formatOperationMode("dual"));
        // A known mode label is reduced to its short form, dual passes through, and an unknown
        // mode gives null.
        assertNull(WLANUtil.formatOperationMode("bluetooth"));
    }

    @Test
    public void rateSetsSplitIntoRequiredAndOptionalRatesAndBack() {
        // Each octet is a rate in 500 kbit/s units, and bit 0x80 marks a basic rate. For example,
        // 0x8b is 0x80 + 11, which gives basic 5.5, and 0x0b is 11 without the bit, which gives
        // optional 5.5.
        assertEquals("1 2 5.5 11", WLANUtil.convertHexDataRate("82:84:8b:96"));
        assertArrayEquals(new String[] {"1 2", "5.5 11"}, WLANUtil.getBasicAndOptionalRates("82:84:0b:16"));
        assertEquals("82:84:0b:16", WLANUtil.convertToHexDataRate("1 2", "5.5 11"));
        // Here the basic rates come as a separate list ("02 16"), so 0x6c (108, which is 54) is
        // the only optional one. With true, convertToHexDataRate returns both hex lists again.
        assertArrayEquals(new String[] {"1 11", "54"}, WLANUtil.getBasicAndOptionalRates("02:16:6c", "02 16"));
        assertArrayEquals(new String[] {"02:16:6c", "02:16"}, WLANUtil.convertToHexDataRate("1 11", "54", true));
        // Rates are compared as numbers, since "5.5" sorts after "11" as text; an empty list gives
        // "0".
        assertEquals("11", WLANUtil.getHighestRate("1 2 11 5.5"));
        assertEquals("0", WLANUtil.getHighestRate(""));
        assertNull(WLANUtil.convertHexDataRate("no rates"));
    }

    @Test
    public void signalLevelsAndDurationsForTheReports() {
        // -40 dBm on a scale of 100 gives 59, and -120 gives 0.
        assertEquals(59.0, WLANUtil.getSignalInPercentage(-40, 100), 0.0);
        assertEquals(0.0, WLANUtil.getSignalInPercentage(-120, 100), 0.0);
        assertEquals("0 Mins,0 Secs", WLANUtil.getFormatedTimeString(0));
        // 90061000 ms is 90061 s: 86400 make one day, 3600 one hour and 60 one minute, leaving 1
        // second.
        assertEquals("1 Days,1 Hrs,1 Mins,1 Secs", WLANUtil.getFormatedTimeString(90061000L));
        // The trailing zero byte does not appear in the resulting text.
        assertEquals("MyAP", WLANUtil.convertSnmpAdminString("4d:79:41:50:00"));
        // Each hex octet becomes one decimal part: c0 is 192, a8 is 168, 01 is 1 and 0a is 10.
        assertEquals("192.168.1.10", WLANUtil.convertInetAddress("c0:a8:01:0a"));
    }
}
