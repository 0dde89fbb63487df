/*
 * Runs CLIUtilBean.executeTask against the telnet console of an AccessPointStandIn loaded from
 * devices/ap1, with the template written to a temporary file, and checks the responses kept in the
 * returned TelnetDeviceContext. Only the console is started, on a port picked by freePort. The
 * template file is deleted and the AP stopped in a finally block.
 */
package com.adventnet.wifi.utils.taskprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import apstandin.AccessPointStandIn;

import com.adventnet.wifi.utils.server.CLIUtilBean;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.Test;

/** The telnet task processor (CLIUtilBean.executeTask) run on the AP stand-in's console. */
public class TaskProcessorTest {

    /**
     * The version task sends show version and runs three parsers on the reply. A find parser
     * stores groups 1 and 2 as firmware and uptime, and two matches parsers set isIOS and
     * isVxWorks. The ssids task runs show ssid only if its PreProcessRule finds ${isVxWorks}, the
     * value the version task sets, equal to true.
     */
    private static final String TEMPLATE = "<Templates><Template name=\"inventory\" description=\"reads the firmware\""
        + " defaultTaskProcessor=\"com.adventnet.wifi.utils.taskprocessor.TelnetTaskProcessor\">"
        + "<Task name=\"version\"><Metadata><Command>show version</Command>"
        + "<ResultParser name=\"firmware\" expression=\"Firmware Version ([^,]+), uptime (\\d+)\">"
        + "<Group name=\"firmware\" index=\"1\"/><Group name=\"uptime\" index=\"2\"/></ResultParser>"
        + "<ResultParser name=\"ios\" type=\"matches\" expression=\"Version 12\\.\"><Group name=\"isIOS\" index=\"0\"/></ResultParser>"
        + "<ResultParser name=\"vx\" type=\"matches\" expression=\"VxWorks\"><Group name=\"isVxWorks\" index=\"0\"/></ResultParser>"
        + "</Metadata></Task>"
        + "<Task name=\"ssids\"><Metadata><Command>show ssid</Command>"
        + "<ResultParser name=\"ssid\" expression=\"ssid=(\\S+)\"><Group name=\"ssid\" index=\"1\"/></ResultParser></Metadata>"
        + "<PreProcessRule>${isVxWorks} == true</PreProcessRule></Task>"
        + "</Template></Templates>";

    @Test
    public void aTemplateRunsOnTheDeviceAndItsRulesReadTheResponses() throws Exception {
        // The data folder is resolved against the working directory, so devices/ap1 must exist
        // there.
        AccessPointStandIn ap = new AccessPointStandIn(new File("devices/ap1"));
        int telnet = freePort();
        // Ports of 0 leave SNMP and HTTP off.
        ap.start(0, telnet, 0);
        File template = File.createTempFile("template", ".xml");
        try {
            FileWriter w = new FileWriter(template);
            w.write(TEMPLATE);
            w.close();
            // These are the login settings executeTask reads: the port, user and password with the
            // prompts it waits for, and the prompt expected once logged in.
            Properties cli = new Properties();
            cli.setProperty("port", String.valueOf(telnet));
            cli.setProperty("userName", "admin");
            cli.setProperty("loginPrompt", "Username:");
            cli.setProperty("password", "admin");
            cli.setProperty("passwordPrompt", "Password:");
            cli.setProperty("prompt", "ap1>");

            TelnetDeviceContext device = new CLIUtilBean().executeTask("127.0.0.1", cli, template.getPath());

            // find: every match stores its groups numbered, under the name and the task's name
            assertEquals("12.3(8)JA2", device.getResponse("firmware.1"));
            assertEquals("12.3(8)JA2", device.getResponse("version.firmware.1"));
            // matches: the group name is true or false
            assertEquals("true", device.getResponse("isIOS"));
            // The reply contains "Version 12.3(8)JA2", which matches Version 12\., and no VxWorks,
            // so isIOS is true and isVxWorks false.
            assertEquals("false", device.getResponse("isVxWorks"));
            // a pre-process rule that is false skips its task
            assertNull(device.getResponse("ssid.1"));
        } finally {
            template.delete();
            ap.stop();
        }
    }

    /**
     * Binding port 0 lets the system pick a free port. The socket is closed again and only the
     * number is returned, for the AP to bind.
     */
    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        try {
            return s.getLocalPort();
        } finally {
            s.close();
        }
    }
}
