/*
 * Adds an access point with one 80211b radio and one SSID through WLANDiscoveryManager,
 * deactivates the polled data made for it, and adds a POLICY polled data named "WEP Disabled" with
 * period 1. The test then looks every 300 ms, for up to 30 s, for the alert keyed by the AP name
 * followed by _1013, and checks its alarm type and message. The finally block removes the poll and
 * deletes the AP with its sub-elements.
 */
package com.adventnet.wifi.fault.server.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.wifi.discovery.server.TestServer;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

/**
 * The security policy poll as the start joins it: polled data of protocol POLICY, polled on its
 * interval, checks the access point's SSIDs (a vendor with no SNMP definition of the policy).
 */
public class PolicyPollTest {

    @Test
    public void anUnencryptedSsidRaisesTheWepDisabledAlert() throws Exception {
        TestServer.start();
        // 0x1000000 plus a remainder below 0xffffff gives seven hex digits beginning with 1, and
        // substring(1) drops that 1, keeping six digits with their leading zeros: a remainder of
        // 0xabc gives "1000abc", then "000abc".
        String mac = "02 0b 85 " + WLANUtil.getSpacedPhysAddress(Long.toHexString(0x1000000L + System.nanoTime() % 0xffffffL).substring(1));
        Properties apProps = new Properties();
        apProps.setProperty("macAddress", mac);
        apProps.setProperty("vendor", "Policy Test Vendor");
        apProps.setProperty("model", "PT-1");
        Properties radio = new Properties();
        radio.setProperty("interfaceMacAddress", mac);
        radio.setProperty("channel", "6");
        radio.setProperty("operationMode", "80211b");
        Properties ssid = new Properties();
        ssid.setProperty("apssid", "open-lab");
        ssid.setProperty("isPrimary", "true");
        // Names the radio added above by its MAC address and its 80211b operation mode.
        ssid.setProperty("radioName", mac + "-80211b");
        ssid.setProperty("encryptionType", "1");
        ssid.setProperty("authType", "1");
        ArrayList radios = new ArrayList();
        radios.add(radio);
        ArrayList ssids = new ArrayList();
        ssids.add(ssid);
        AccessPoint ap = WLANDiscoveryManager.getInstance().addWirelessDevices(apProps, radios, ssids, new ArrayList(), null, 1);
        assertNotNull(ap);

        // only the policy is polled here: the AP has no address for its SNMP polled data
        Vector others = PollAPI.getInstance().getPolledDataForAgent(ap.getName());
        // The list may be null, in which case the loop does nothing.
        for (int i = 0; others != null && i < others.size(); i++) {
            ((PolledData) others.elementAt(i)).setActive(false);
        }
        PolledData pd = new PolledData();
        pd.setName("WEP Disabled");
        pd.setPolicyName("WEP Disabled");
        pd.setAgent(ap.getName());
        pd.setParentObj(ap.getName());
        pd.setOid("policy");
        pd.setProtocol("POLICY");
        // Period 1 makes the policy due often enough to raise the alert within the 30 s wait
        // below.
        pd.setPeriod(1);
        pd.setActive(true);
        PollAPI.getInstance().addPolledData(pd, true);
        try {
            Alert alert = null;
            long end = System.currentTimeMillis() + 30000;
            while (alert == null && System.currentTimeMillis() < end) {
                Thread.sleep(300);
                // The alert key is the AP's name followed by _1013.
                alert = AlertAPI.getInstance().getAlert(ap.getName() + "_1013");
            }
            assertNotNull(alert);
            assertEquals("Vulnerability", alert.getUserProperty("alarmType"));
            assertEquals("Access point sends data unencrypted (WEP disabled)", alert.getMessage());
        } finally {
            PollAPI.getInstance().removePoll(pd, true);
            TopoDB.getInstance().deleteObjectAndSubElements(ap.getName());
        }
    }
}
