/*
 * Checks the report pages against the discovered AP. This covers the Reports tab's links, the
 * inventory, association and snapshot reports, the frame rate report with its PDF, WLAN traffic
 * and the RF engine reports. Where a report needs data that discovery does not give, rows are
 * written first with HostServer.update. These are signal and noise levels, frame speed stats, or a
 * poll with an hourly value written through polled. RFRunProcessInterface.IS_AE_STARTED is a
 * static flag that one test sets and then restores around its requests.
 */
package com.adventnet.wifi.webclient.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.net.URLEncoder;

import org.junit.Test;

public class ReportsTest extends DiscoveredAPTestBase {

    @Test
    public void theReportsTabListsTheReportsOfTheTree() throws Exception {
        Page p = login().get("/mainLayout.do?selectedTab=Reports");
        // Links in the tab are HTML-escaped, so the query separators appear as &amp; in the body.
        assertTrue(p.body, p.body.contains("<li id=\"report-APVendor\"><a href=\"/reports/APVendor.do?selectedTab=Reports&amp;swipe=true\">"));
        assertTrue(p.body, p.body.contains("/reports/AssociationHistoryAction.do?reportType=Current&amp;swipe=true"));
        assertTrue(p.body, p.body.contains("/reports/WLANTraffic.do?DevType=Radio&amp;reportPeriod=Today&amp;swipe=true"));
    }

    @Test
    public void inventoryReportsCountTheDiscoveredAP() throws Exception {
        Client c = login();
        assertTrue(attribute(c.get("/reports/APVendor.do"), "VendorListObject").contains("Cisco Systems"));
        Page vendor = c.get("/reports/APVendor.do?Vendor=" + URLEncoder.encode("Cisco Systems", "UTF-8"));
        assertTrue(vendor.body, attribute(vendor, "ReportObject").contains(ap));
        assertTrue(attribute(c.get("/reports/APMedia.do?Media=80211a"), "ReportObject").contains(ap));
        assertTrue(attribute(c.get("/reports/APAuthenticity.do?device=0&repType=0&devtype=Rogue"), "ReportObject").contains(ap));
        Page security = c.get("/reports/SecuritySnapshotAction.do?category=corp");
        assertTrue(security.body, attribute(security, "ReportObject").contains(ap));
        // The AP's security row must show wlan, 80211b, any number, Cisco Systems and TKIP in that
        // order.
        assertTrue(security.body, security.body.matches("(?s).*<tr><td>" + ap + "</td><td>wlan</td><td>80211b</td><td>\\d+</td><td>Cisco Systems</td><td>TKIP</td>.*"));
        // Signal -40 against noise -95 is a 55 dB gap and is expected to draw snr_100.gif; further
        // down, -90 against -95 is a 5 dB gap and gives snr_0.gif.
        HostServer.update("update RadioInterface set SIGNALSTRENGTH=-40, NOISELEVEL=-95 where PARENTNODE=?", ap);
        Page rf = c.get("/reports/RFSignalReport.do");
        assertTrue(rf.body, attribute(rf, "ReportObject").contains(ap));
        // The first snr image path is cut out of the page and fetched, and the body must start
        // with the GIF header.
        assertTrue(c.get(rf.body.replaceFirst("(?s).*<img src=\"(/webclient/common/images/snr_\\d+\\.gif)\".*", "$1")).body.startsWith("GIF"));
        // Six text cells sit between the AP's name and the signal image in its row.
        assertTrue(rf.body, rf.body.matches("(?s).*<tr><td>" + ap + "</td>(<td>[^<]*</td>){6}<td><img src=\"/webclient/common/images/snr_100.gif\" alt=\"\"></td></tr>.*"));
        HostServer.update("update RadioInterface set SIGNALSTRENGTH=-90, NOISELEVEL=-95 where PARENTNODE=?", ap);
        assertTrue(c.get("/reports/RFSignalReport.do").body.contains("snr_0.gif"));
    }

    @Test
    public void associationsAndTheDeviceSnapshotAreShown() throws Exception {
        Client c = login();
        Page current = c.get("/reports/AssociationHistoryAction.do?reportType=Current");
        assertTrue(current.body, attribute(current, "ReportObject").contains("00 40 96 a1 b2 c3"));
        assertTrue(current.body, current.body.contains("<tr><td>00 40 96 a1 b2 c3</td><td>" + ap + "</td>"));
        Page snapshot = c.get("/reports/ChartSnapshot.do?snapshot=AccessPoint&nameOfTheMO=" + ap);
        assertEquals("Device Snapshot", attribute(snapshot, "mainRepName"));
        assertTrue(snapshot.body, attribute(snapshot, "Snapshot").contains("AssociatedMUCount"));
        Page noName = c.get("/reports/ChartSnapshot.do?snapshot=AccessPoint");
        assertTrue(noName.body, noName.body.contains("The request could not be done"));
    }

    @Test
    public void theLatestFrameRatesOfARadioAndTheirPdf() throws Exception {
        HostServer.update("delete from StationPacketSpeedStats where MACADDRESS=?", "00 0b 85 aa bb 10");
        // The row holds 10 packets at speed 1 and 30 at speed 54 for the MAC 00 0b 85 aa bb 10,
        // stamped with the current time so the latest report can find it.
        HostServer.update("insert into StationPacketSpeedStats (MACADDRESS, TIMEVALUE, SPEED1PACKETS, SPEED54PACKETS) values (?,?,?,?)",
            "00 0b 85 aa bb 10", System.currentTimeMillis(), 10, 30);
        // The static flag is saved and set true for these requests, then restored in finally so
        // later tests see the earlier value.
        boolean started = RFRunProcessInterface.IS_AE_STARTED;
        RFRunProcessInterface.IS_AE_STARTED = true;
        try {
            Client c = login();
            Page latest = c.get("/reports/FrameSpeedReport.do?latest=true");
            String rows = attribute(latest, "APListVector");
            // The AP's row is expected to show the count 30 and the level HIGH.
            assertTrue(latest.body, rows.contains(ap) && rows.contains("<li>30</li>") && rows.contains("<li>HIGH</li>"));
            Page pdf = c.get("/reports/FrameSpeedReport.do?latest=true&generate_pdf=true");
            // The PDF link is cut out of the page and fetched, and the body must start with %PDF.
            String link = pdf.body.replaceFirst("(?s).*href=\"(/temp/[^\"]+\\.pdf)\".*", "$1");
            assertTrue(c.get(link).body.startsWith("%PDF"));
        } finally {
            RFRunProcessInterface.IS_AE_STARTED = started;
        }
    }

    /** A poll of the agent (the id given) with one value of 1000 this hour, as the traffic report reads it. */
    private static void polled(long id, String name, String agent, String instance) throws Exception {
        // Deleting by ID first lets the same ID be inserted again when the test reruns; the hourly
        // value uses the current time so it falls within the report's Today period.
        HostServer.update("delete from PolledData where ID=?", id);
        HostServer.update("insert into PolledData (ID, NAME, AGENT, PERIOD, ACTIVE, PORT, ISMULTIPLEPOLLEDDATA, LASTCOUNTERVALUE, LASTTIMEVALUE)"
            + " values (?,?,?,900,0,161,0,0,0)", id, name, agent);
        HostServer.update("insert into STATSDATA_HOURLY (POLLID, TTIME, INSTANCE, VAL) values (?,?,?,?)", id, System.currentTimeMillis(), instance, 1000);
    }

    @Test
    public void wlanTrafficShowsTheRowsOfTheChosenDeviceTypeAndPeriod() throws Exception {
        polled(987654321L, "InterfaceInOctets", "00 40 96 a1 b2 c3", "");
        Page p = login().get("/reports/WLANTraffic.do?DevType=MobileUnit&reportPeriod=Today");
        assertTrue(p.body, attribute(p, "Headers").contains("MobileUnit"));
        assertTrue(p.body, attribute(p, "ReportObject").contains("00 40 96 a1 b2 c3") && p.body.contains("<tr><td>10.1.1.21</td><td>7 Kbps</td>"));
        assertTrue(p.body, !p.body.contains("As PDF"));
    }

    @Test
    public void wlanTrafficShowsTheAPsEthernetInterfaceSortedByTx() throws Exception {
        // Rows for an eth0 interface of the AP are added so the Ethernet view has a named
        // interface; the poll's instance is .1 and the interface's IFINDEX is 1.
        String ifc = "IF-eth0-" + ap;
        HostServer.update("insert into IpAddress (NAME, PARENTNODE) values (?,?)", ifc, ap);
        polled(987654322L, "InterfaceInOctetsForAP", ap, ".1");
        HostServer.update("insert into SnmpInterface (NAME, IFINDEX, IFDESCR) values (?,?,?)", ifc, 1, "eth0");
        // The interface rows are removed in finally; the PolledData row stays until polled deletes
        // it on a later run.
        try {
            Page p = login().get("/reports/WLANTraffic.do?DevType=Ethernet&reportPeriod=Today&SortByColumn=3");
            assertTrue(p.body, p.body.contains("<td>eth0</td><td>1000 Bytes/s</td>"));
        } finally {
            HostServer.update("delete from SnmpInterface where NAME=?", ifc);
            HostServer.update("delete from IpAddress where NAME=?", ifc);
        }
    }

    @Test
    public void reportsOfTheRfEngineSayWhenItIsOffAndTheApHistoryAsksForADevice() throws Exception {
        Client c = login();
        // Both RF engine reports set rfDisabled to true here, as this test does not set
        // IS_AE_STARTED.
        assertEquals("true", attribute(c.get("/reports/FrameTypeReport.do?reportPeriod=Today"), "rfDisabled"));
        assertEquals("true", attribute(c.get("/reports/ChannelSNRReport.do"), "rfDisabled"));
        Page frames = c.get("/reports/APFrameTypeReport.do?reportPeriod=Yesterday&selectedAP=00%200b%2085%20aa%20bb%2010");
        assertTrue(frames.body, attribute(frames, "Headers").contains("Management Packets"));
        // The by-AP history with no chosen device asks the user to pick one.
        Page byAP = c.get("/reports/AssociationHistoryAction.do?reportName=AssociationReport&reportType=ByAP");
        assertTrue(byAP.body, byAP.body.contains("Select a device to view its history."));
    }
}
