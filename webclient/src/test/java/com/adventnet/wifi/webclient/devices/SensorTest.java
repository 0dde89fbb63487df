package com.adventnet.wifi.webclient.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.webclient.WebTestBase;

import org.junit.Test;

public class SensorTest extends WebTestBase {

    @Test
    public void theSensorsKeysDwellTimeAndChannelsAreShown() throws Exception {
        // Deleting the row first lets the insert succeed when the test runs again against the same
        // database.
        HostServer.update("delete from SensorObject where NAME=?", "sensortest");
        // The channel bitmap sets bits 6, 11 and 15, that is 64 + 2048 + 32768 = 34880, and the
        // page is expected to list 6 and 11 in the 80211b list and 15 in the 80211a list; only the
        // first key pair carries a value, abcde.
        HostServer.update("insert into SensorObject (NAME, WEBKEY1, VALUE1, WEBKEY2, VALUE2, WEBKEY3, VALUE3, WEBKEY4, VALUE4,"
            + " CHANNELBITMAP, CHANNELDWELLTIME) values (?,?,?,?,?,?,?,?,?,?,?)", "sensortest", "1", "abcde", "0", "", "0", "", "0", "",
            String.valueOf((1 << 6) | (1 << 11) | (1 << 15)), "200");
        Page p = login().get("/devices/ConfigureSensor.do?sensorName=sensortest&ipAddress=127.0.0.1");
        assertTrue(p.body, p.body.contains("name=\"value1\" value=\"abcde\""));
        assertTrue(p.body, p.body.contains("name=\"channelDwellTime\" value=\"200\""));
        assertTrue(p.body, p.body.contains("name=\"modified80211bList\" value=\"6,11\""));
        assertTrue(p.body, p.body.contains("name=\"modified80211aList\" value=\"15\""));
    }

    @Test
    public void aSensorWithoutAddressOrChannelsGetsAnAnswer() throws Exception {
        Client c = login();
        Page noAddress = c.get("/devices/ConfigureSensor.do?sensorName=sensortest&ipAddress=0.0.0.0");
        assertEquals("failure", attribute(noAddress, "result"));
        // A set with both channel lists empty, for a sensor not in the table, must still answer
        // with status 200 and some message attribute, whatever its text.
        Page noChannels = c.post("/devices/ConfigureSensor.do", "reqType", "set", "sensorName", "no-such-sensor", "ipAddress", "127.0.0.1",
            "modified80211bList", "", "modified80211aList", "", "webDecrypt", "false", "channelDwellTime", "100");
        assertEquals(200, noChannels.status);
        assertTrue(noChannels.body, attribute(noChannels, "message") != null);
    }
}
