package com.adventnet.wifi.webclient.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;

public class DeviceDetailsTest extends DiscoveredAPTestBase {

    @Test
    public void theSnapshotOfTheAPShowsItsSystemRadiosAndPolling() throws Exception {
        Page p = login().get("/devices/objectdetails.do?requestid=SNAPSHOT&name=" + ap);
        assertEquals(p.body, 200, p.status);
        assertTrue(p.body, p.body.contains("Access point " + ap));
        String data = attribute(p, "deviceData");
        assertTrue(data, data.contains("AP1200") && data.contains("80211a") && data.contains("80211b"));
        assertTrue(data, data.contains("APPollProperties"));
    }

    @Test
    public void theSnapshotOfAnAssociatedMobileUnit() throws Exception {
        List<Object[]> mus = HostServer.query("select NAME from MobileUnit where APNAME=?", ap);
        assertTrue(mus.size() > 0);
        Page p = login().get("/devices/objectdetails.do?requestid=SNAPSHOT&name=" + URLEncoder.encode((String) mus.get(0)[0], "UTF-8"));
        assertTrue(p.body, p.body.contains("Mobile unit " + mus.get(0)[0]));
        assertTrue(p.body, attribute(p, "deviceData").contains(ap));
    }

    @Test
    public void anUnknownOrMissingNameEndsOnTheErrorPage() throws Exception {
        Client c = login();
        Page unknown = c.get("/devices/objectdetails.do?name=no.such.device");
        assertTrue(unknown.body, unknown.body.contains("The request could not be done"));
        assertTrue(unknown.body, attribute(unknown, "messages").contains("no.such.device"));
        Page none = c.get("/devices/objectdetails.do");
        assertEquals("Unable to find the name of the Object from request.", attribute(none, "messages").replaceAll("<[^>]+>", ""));
    }
}
