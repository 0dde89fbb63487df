package com.adventnet.wifi.webclient.admin;

import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.webclient.WebTestBase;

import org.junit.Test;

/** The administrators' jobs refuse an operator. */
public class AuthorizationTest extends WebTestBase {

    @Test
    public void operatorIsRefusedTheAdministratorsJobs() throws Exception {
        Client c = login(OPERATOR);
        for (String path : new String[] {"/admin/DeviceCustomFields.do?operation=show", "/admin/ImportTrustedMac.do",
            "/admin/MaintenanceTaskList.do?keys=1", "/admin/PollConfig.do", "/admin/ProxySettings.do?operation=show",
            "/admin/MACToIPMapping.do?operation=show"}) {
            Page p = c.get(path);
            assertTrue(path + ": " + p.body, p.body.contains("You are not authorized to perform this operation."));
        }
    }
}
