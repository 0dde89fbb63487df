/*
 * Calls WLANClientUtil directly. queryDB returns a Hashtable with errorMessage, a header Vector of
 * column names and a data Vector of row Vectors. The MAC address lookups are checked on empty
 * input.
 */
package com.adventnet.wifi.webclient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.webclient.WebTestBase;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The web client's database helpers that pages and reports call. */
public class WLANClientUtilTest extends WebTestBase {

    @Test
    public void adHocQueryReadsOnlyAndHidesPasswords() throws Exception {
        // A column named PASSWORD has its values masked as ******** while the other columns come
        // back as stored.
        Hashtable r = WLANClientUtil.queryDB("SELECT 'ap1' AS NAME, 'secret' AS PASSWORD");
        assertEquals(null, r.get("errorMessage"));
        assertEquals(new Vector(Arrays.asList("NAME", "PASSWORD")), r.get("header"));
        assertEquals(new Vector(Arrays.asList("ap1", "********")), ((Vector) r.get("data")).get(0));
        // A statement that is not a query returns null instead of a result.
        assertNull(WLANClientUtil.queryDB("DELETE FROM MAILSETTINGS"));
        // Masking follows the source column even under another alias, here P.
        r = WLANClientUtil.queryDB("SELECT T.PASSWORD AS P FROM (SELECT 'secret' AS PASSWORD) T");
        assertEquals(new Vector(Arrays.asList("********")), ((Vector) r.get("data")).get(0));
    }

    @Test
    public void macAddressesOfNoDevicesAreNone() throws Exception {
        // Empty device lists give empty MAC results for both APs and mobile units.
        assertTrue(WLANClientUtil.getAllMacAddressForAPs(new Vector()).isEmpty());
        assertTrue(WLANClientUtil.getAllMacAddressForMUs(new Vector()).isEmpty());
    }
}
