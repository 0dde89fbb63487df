/*
 * Checks the refusals of the administration pages: a session logged in as OPERATOR must get the
 * not-authorized text on every page it requests, including a PollAdmin save. A session logged in
 * as an administrator that sends no operation, or an unknown one, must get each page's error
 * attribute.
 */
package com.adventnet.wifi.webclient.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.webclient.WebTestBase;

import org.junit.Test;

/** Requests the administration jobs refuse: from an operator, and without an operation. */
public class RefusedRequestsTest extends WebTestBase {

    @Test
    public void operatorIsRefusedTheAdministratorsJobs() throws Exception {
        Client c = login(OPERATOR);
        // Each path is requested with GET, and the path is put in the failure message to show
        // which page answered differently.
        for (String path : new String[] {"/admin/DeviceCustomFields.do?operation=show", "/admin/ImportTrustedMac.do",
            "/admin/MaintenanceTaskList.do?keys=1", "/admin/PollConfig.do", "/admin/ProxySettings.do?operation=show",
            "/admin/MACToIPMapping.do?operation=show"}) {
            Page p = c.get(path);
            assertTrue(path + ": " + p.body, p.body.contains("You are not authorized to perform this operation."));
        }
        // The post carries the same save form as the test that saves, so it is wrapped in keep in
        // the same way.
        try (AutoCloseable conf = keep("conf/PollAdmin.conf")) {
            Page p = c.post("/admin/PollAdmin.do", "save", "Save", "AccessPoint-Status", "on");
            assertTrue(p.body, p.body.contains("You are not authorized to perform this operation."));
        }
    }

    @Test
    public void requestWithoutAnOperationIsRefused() throws Exception {
        Client c = login();
        // The expected texts are matched exactly, with their spaces: a leading space here, while
        // MACToIPMapping has none and reports under "failure" rather than "message".
        assertEquals(" Could not able to fetch the operation to be perform ", attribute(c.get("/admin/DeviceCustomFields.do"), "message"));
        assertEquals(" Could not able to fetch the operation to be perform ", attribute(c.get("/admin/ProxySettings.do"), "message"));
        assertEquals("Could not able to fetch the operation to be perform ", attribute(c.get("/admin/MACToIPMapping.do"), "failure"));
        // A present but unknown operation gives a different message from a missing one.
        assertEquals(" Could not get the value", attribute(c.get("/admin/DeviceCustomFields.do?operation=nosuch"), "message"));
    }
}
