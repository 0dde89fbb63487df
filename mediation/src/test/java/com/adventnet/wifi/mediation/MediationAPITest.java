/*
 * Runs the configuration and read jobs of MediationAPI against one AP, started by StandInAP for
 * the whole class, so every test sees changes the others made. Writes go through
 * configureAccessPoint, and most tests read back through details, a wrapper for
 * getAccessPointDetails with a numeric type. The casts show the types: 1 radios, 2 RADIUS, 3
 * SSIDs, 6 clients, 7 VLANs, 8 neighbours and 9 system data. Expected values mix what a test wrote
 * with what the AP already held. errorPaths checks the error code each failure carries.
 */
package com.adventnet.wifi.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.AuthenticationSettings;
import com.adventnet.wifi.mediation.beans.DataBean;
import com.adventnet.wifi.mediation.beans.DataRateSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.MobileClientBean;
import com.adventnet.wifi.mediation.beans.RadioBean;
import com.adventnet.wifi.mediation.beans.RadiusBean;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.mediation.beans.VLANBean;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.InvalidInputsException;
import com.adventnet.wifi.mediation.exception.MediationException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every MediationAPI job against the AP stand-in (reboot and firmware in FirmwareAndRebootTest).
 */
public class MediationAPITest {

    /**
     * These are static and shared by all tests. JUnit 4 promises no test order, so each assertion
     * must hold whichever tests ran before it.
     */
    private static StandInAP ap;
    private static Device device;

    @BeforeClass
    public static void startAP() throws Exception {
        ap = new StandInAP();
        device = ap.device("private");
    }

    @AfterClass
    public static void stopAP() throws Exception {
        MediationAPI.cleanUpResources(false);
        ap.ap.stop();
    }

    private static AbstractBean[] details(final int type) throws Exception {
        return MediationAPI.getAccessPointDetails(device, type);
    }

    @Test
    public void configureSSIDWithEncryptionAndAuthentication() throws Exception {
        final SSIDBean ssid = new SSIDBean();
        ssid.setRadioIndex(2);
        ssid.setSSID("visitors");
        ssid.setBroadcast(false);
        final EncryptionSettings encryption = new EncryptionSettings();
        encryption.enableWEPEncryption(1, "abcdefabcdefabcdefabcdef01", 104, true);
        ssid.setEncryptionDetails(encryption);
        final AuthenticationSettings auth = new AuthenticationSettings();
        auth.setSharedAuthEnabled(true);
        ssid.setAuthenticationDetails(auth);
        final ConfigResult result = MediationAPI.configureAccessPoint(device, ssid);
        assertEquals(result.toString(), 0, result.getStatus());
        // Each configured attribute gets its own CmdResult, keyed by attribute name, here "SSID".
        assertEquals(0, ((CmdResult) result.getAttributeResult().get("SSID")).getStatus());

        final AbstractBean[] ssids = details(3);
        // The SSID written with radio index 2 is read back at position 1, one below its index.
        final SSIDBean read = (SSIDBean) ssids[1];
        assertEquals("visitors", read.getSSID());
        assertFalse(read.isBroadcastEnabled());
        assertTrue(read.getEncryptionDetails().isWEPEnabled());
        assertEquals(104, read.getEncryptionDetails().getWEPKeyLength(1));
        assertEquals(1, read.getEncryptionDetails().getTransmitWEPKey());
        assertTrue(read.getAuthenticationDetails().isSharedAuthEnabled());
        // ssids[0] is not written in this test, so its WPA-PSK and VLAN 10 are what the AP already
        // held.
        assertTrue(((SSIDBean) ssids[0]).getAuthenticationDetails().isWPAPSKEnabled());
        assertEquals(10, ((SSIDBean) ssids[0]).getVLAN().getVLANID());
    }

    @Test
    public void configureRadioWithDataRates() throws Exception {
        final RadioBean radio = new RadioBean();
        radio.setRadioIndex(1);
        radio.setRadioType("80211g");
        radio.setChannel(11);
        radio.setBeaconPeriod(200);
        radio.setTransmitPower(-3);
        radio.setReqDataRate("1 2");
        radio.setOptionalDataRate("5 11 54");
        final ConfigResult result = MediationAPI.configureAccessPoint(device, radio);
        assertEquals(result.toString(), 0, result.getStatus());

        final AbstractBean[] radios = details(1);
        // The AP reports two radios, and radio index 1 is read back at position 0.
        assertEquals(2, radios.length);
        final RadioBean read = (RadioBean) radios[0];
        assertEquals(11, read.getChannel());
        assertEquals(200, read.getBeaconPeriod());
        assertEquals(-3, read.getTransmitPower());
        assertEquals("00:0b:85:aa:bb:10", read.getRadioMac());
        assertTrue(read.isRadioEnabled());
        assertEquals("1 2", read.getReqDataRate());
        // The optional rate 5 is read back as 5.5, while 11 and 54 keep their form.
        assertEquals("5.5 11 54", read.getOptionalDataRate());
        // Radio 2 is not changed here, so mode 1 and channel 36 come from the AP as it started.
        assertEquals(1, ((RadioBean) radios[1]).getRadioMode());
        assertEquals(36, ((RadioBean) radios[1]).getChannel());
    }

    @Test
    public void aSetTheAPRefusesIsReportedWithItsError() throws Exception {
        // the AP has no radio 3: its reply refuses the SET (not a timeout, read as a wrong community)
        final RadioBean radio = new RadioBean();
        radio.setRadioIndex(3);
        radio.setBeaconPeriod(150);
        final ConfigResult result = MediationAPI.configureAccessPoint(device, radio);
        // The AP refuses the attribute, so the result has status 1. The AP's own reason is the
        // message, stored under the attribute name.
        assertEquals(1, result.getStatus());
        assertEquals("Not writable", ((CmdResult) result.getAttributeResult().get("beaconPeriod")).getMessage());
    }

    @Test
    public void configureDataRateOptimization() throws Exception {
        final DataRateSettings rates = new DataRateSettings();
        rates.optimizeDataRate(2);
        assertEquals(0, MediationAPI.configureAccessPoint(device, rates).getStatus());
        // ap.ap.get reads the value the AP stored directly, so this check does not go through
        // MediationAPI's read path.
        assertEquals("2", ap.ap.get("dot11.optimization"));
    }

    @Test
    public void configureRadius() throws Exception {
        final RadiusBean radius = new RadiusBean();
        radius.setServerIP("127.0.0.2");
        radius.setSharedSecret("s3cret");
        radius.setAuthPort(1645);
        radius.setTimeout(10);
        assertEquals(0, MediationAPI.configureAccessPoint(device, radius).getStatus());
        final RadiusBean read = (RadiusBean) details(2)[0];
        assertEquals("127.0.0.2", read.getServerIP());
        assertEquals(1645, read.getAuthPort());
        // The accounting port is never set in this test, yet it must read 1813.
        assertEquals(1813, read.getAccountingPort());
        assertEquals(10, read.getTimeout());
    }

    @Test
    public void configureVLAN() throws Exception {
        assertEquals(0, MediationAPI.configureAccessPoint(device, new VLANBean(30, "voice")).getStatus());
        final AbstractBean[] vlans = details(7);
        // The new VLAN is expected at the end of the list the AP returns.
        assertEquals("voice", ((VLANBean) vlans[vlans.length - 1]).getVLANName());
    }

    @Test
    public void clientsAndDisassociation() throws Exception {
        final AbstractBean[] clients = details(6);
        // The AP starts with three clients. Passing the third back to configureAccessPoint removes
        // it and leaves two, which holds only while no other test touches clients.
        assertEquals(3, clients.length);
        final MobileClientBean client = (MobileClientBean) clients[2];
        assertEquals("10.1.2.30", client.getIPAddress());
        assertEquals(-74, client.getSignalStrength());
        assertEquals(0, MediationAPI.configureAccessPoint(device, client).getStatus());
        assertEquals(2, details(6).length);
    }

    @Test
    public void systemDetailsNeighboursAndFirmware() throws Exception {
        final DataBean system = (DataBean) details(9)[0];
        assertEquals("Lab, 2nd floor", system.getData("sysLocation"));
        assertEquals("00:0b:85:aa:bb:00", system.getData("macAddress"));
        // sysUpTime comes back as a Long, not as a string.
        assertTrue(system.getData("sysUpTime") instanceof Long);
        // This AP is never upgraded, so the version is the one it started with.
        // FirmwareAndRebootTest upgrades only its own AP.
        assertEquals("12.3(8)JA2", MediationAPI.getFirmwareVersion(device));
        final AbstractBean[] neighbours = details(8);
        assertEquals(2, neighbours.length);
        assertEquals("44", ((DataBean) neighbours[1]).getData("channel"));
    }

    @Test
    public void supportChecks() throws Exception {
        assertTrue(MediationAPI.isModelSupported(Device.VENDOR_CISCO, Device.MODEL_CISCO_AP1200));
        assertFalse(MediationAPI.isModelSupported(Device.VENDOR_CISCO, 99));
        assertTrue(MediationAPI.isFirmwareSupported(device));
        final Device noCli = new Device("127.0.0.1", Device.VENDOR_CISCO, Device.MODEL_CISCO_AP1200);
        noCli.setSNMPCredentials(device.getSNMPCredentials());
        // A Device with SNMP credentials but no CLI credentials is not firmware-capable, while the
        // full device is.
        assertFalse(MediationAPI.isFirmwareSupported(noCli));
    }

    @Test
    public void errorPaths() throws Exception {
        try {
            // An unknown type is reported as an input error, not as a device error.
            details(42);
            fail("unknown type");
        } catch (final InvalidInputsException e) {
            assertEquals(ErrorConstants.INVALID_OPERATION_TYPE, e.getErrorCode());
        }
        final RadioBean radio = new RadioBean();
        radio.setRadioIndex(1);
        radio.setBeaconPeriod(150);
        try {
            // The write community "wrong" raises DEVICE_SNMP_COMMUNITY_WRONG. This differs from
            // the refused SET above, which gives a status instead of an exception.
            MediationAPI.configureAccessPoint(ap.device("wrong"), radio);
            fail("wrong write community");
        } catch (final MediationException e) {
            assertEquals(ErrorConstants.DEVICE_SNMP_COMMUNITY_WRONG, e.getErrorCode());
        }
        final Device away = new Device("127.0.0.1", Device.VENDOR_CISCO, Device.MODEL_CISCO_AP1200);
        // Nothing listens on the free UDP port, so the query gets no answer and the agent counts
        // as unreachable.
        away.setSNMPCredentials(new SNMPCredentials(StandInAP.freeUdpPort(), "public", "private"));
        try {
            MediationAPI.getFirmwareVersion(away);
            fail("no agent");
        } catch (final AgentNotReachableException e) {
            assertEquals(ErrorConstants.DEVICE_NOT_REACHABLE, e.getErrorCode());
        }
        final SSIDBean ssid = new SSIDBean();
        ssid.setRadioIndex(1);
        // This name has 39 characters, more than the 32 that 802.11 allows an SSID. The call
        // throws instead of returning a result.
        ssid.setSSID("a-name-that-is-far-too-long-for-an-ssid");
        try {
            MediationAPI.configureAccessPoint(device, ssid);
            fail("invalid SSID");
        } catch (final InvalidInputsException e) {
            assertEquals(ErrorConstants.INVALID_SSID, e.getErrorCode());
        }
    }
}
